/*
 * Holds configuration values: a player group, a payment QQ, a flag for showing an end-of-loading
 * page, and that page's address.
 */
package com.zenretor.sdk.entries;

public class ConfigInfo {
	private String player_group;
	
	private String pay_qq;
	
	/*** 是否显示结束加载页 ***/
	private boolean is_show_endloading = false;
	
	/*** 结束加载页的地址 ***/
	private String endloading_url;
	
	/**
	 * Leaves every string null and is_show_endloading false.
	 */
	public ConfigInfo(){
		
	}
	
	/**
	 * Sets only player_group and pay_qq; the end-loading fields keep their defaults of false and
	 * null.
	 */
	public ConfigInfo(String player_group,String pay_qq) {
		this.player_group = player_group;
		this.pay_qq = pay_qq;
	}

	public String getPlayer_group() {
		return player_group;
	}

	public void setPlayer_group(String player_group) {
		this.player_group = player_group;
	}

	public String getPay_qq() {
		return pay_qq;
	}

	public void setPay_qq(String pay_qq) {
		this.pay_qq = pay_qq;
	}

	public boolean isIs_show_endloading() {
		return is_show_endloading;
	}

	public void setIs_show_endloading(boolean is_show_endloading) {
		this.is_show_endloading = is_show_endloading;
	}

	public String getEndloading_url() {
		return endloading_url;
	}

	public void setEndloading_url(String endloading_url) {
		this.endloading_url = endloading_url;
	}

}
