package com.zenretor.sdk.common;

/**
 * 资源
 * 
 */
public class Zhibo8Res {
	
	/*** 初始化状态成功 ***/
	public static final int STATUS_INIT_SUCCEED = 1;

	/*** 初始化状态失败或者异常 ***/
	public static final int STATUS_INIT_FAIL = 2;

	/*** 登录状态成功 ***/
	public static final int STATUS_LOGIN_SUCCEED = 3;

	/*** 登录状态失败 ***/
	public static final int STATUS_LOGIN_FAIL = 4;
	
	/*** 未登录 ***/
	public static final int STATUS_NO_LOGIN = 5;
	
	/*** Context为null ***/
	public static final int STATUS_NOT_CONTEXT = 6;
	
	/*** 支付的时候-用户主动取消 ***/
	public static final int STATUS_USER_CANCEL = 7;
	
	/*** 支付的时候-失败 ***/
	public static final int STATUS_PAY_FAIL = 8;
	
	/*** 回调对象为Null ***/
	public static final int STATUS_NOT_LISTENER = 9;
	
	/*** 支付的时候-成功 ***/
	public static final int STATUS_PAY_SUCCEED = 10;


}
