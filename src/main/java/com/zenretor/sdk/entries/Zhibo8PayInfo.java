/*
 * The payment result that the pay listener receives: the order's user id, amount and the game's
 * extendInfo. A cancelled payment sends an empty one.
 */
package com.zenretor.sdk.entries;

public class Zhibo8PayInfo {
	private String user_id;
	private double rmb;
	private String extendInfo;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public double getRmb() {
		return rmb;
	}

	public void setRmb(double rmb) {
		this.rmb = rmb;
	}

	public String getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}
}
