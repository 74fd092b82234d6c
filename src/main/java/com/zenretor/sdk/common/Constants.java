/*
 * Holds fixed addresses for Weibo and QQ OAuth authorization and for the Alipay web payment page.
 */
package com.zenretor.sdk.common;

public class Constants {
	/*** 微博参数 ***/
	public static final String WEIBO_URL = "https://api.weibo.com/oauth2/authorize?client_id=YOUR_WEIBO_APP_KEY&response_type=code&redirect_uri=http://www.game-portal.example/user/weibo";
	
	/*** QQ参数 ***/
	public static final String QQ_URL = "https://openmobile.qq.com/oauth2.0/m_authorize?response_type=code&client_id=YOUR_QQ_APP_ID&state=test&scope=get_user_info,add_share,get_info,add_t&redirect_uri=";
	/**
	 * QQ_URL ends with redirect_uri= and no value, while WEIBO_URL carries its redirect inline;
	 * this is the matching QQ redirect.
	 */
	public static final String QQ_REDIRECT_URI = "http://www.game-portal.example/user/qq";
	
	/*** 支付宝地址 ***/
	public static final String ALIPAY_URL = "http://www.game-portal.example/pay/alipaywap";
}
