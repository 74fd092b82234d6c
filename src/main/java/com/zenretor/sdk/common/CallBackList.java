/*
 * Holds one shared set of listeners: a login/register listener and a local-login listener that
 * both receive Zhibo8UserInfo, and a payment listener that receives Zhibo8PayInfo. A listener is
 * registered through its setter, and the code that finishes that flow reads it back with the
 * matching getter. Each setter replaces whatever listener was held before, and each getter returns
 * null until its setter has run.
 */
package com.zenretor.sdk.common;

import com.zenretor.sdk.entries.Zhibo8PayInfo;
import com.zenretor.sdk.entries.Zhibo8UserInfo;

/**
 * 事件缓存集合
 * 
 */
public class CallBackList {
	private static CallBackList mInstance;
	private Zhibo8CallBackListener<Zhibo8UserInfo> loginCallBack;
	private Zhibo8CallBackListener<Zhibo8PayInfo> payCallBack;
	private Zhibo8CallBackListener<Zhibo8UserInfo> localCallBack;

	/**
	 * Creates the instance on the first call, and every later call returns that same object, so
	 * listeners set through one call are seen by all callers.
	 */
	public static CallBackList getInstance() {
		if (mInstance == null) {
			mInstance = new CallBackList();
		}
		return mInstance;
	}

	/**
	 * 获取登录注册回调监听
	 */
	public Zhibo8CallBackListener<Zhibo8UserInfo> getLoginCallBack() {
		return loginCallBack;
	}

	/**
	 * 设置登录注册回调监听
	 */
	public void setLoginCallBack(Zhibo8CallBackListener<Zhibo8UserInfo> loginCallBack) {
		this.loginCallBack = loginCallBack;
	}

	/**
	 * 获取支付事件回调监听
	 */
	public Zhibo8CallBackListener<Zhibo8PayInfo> getPayCallBack() {
		return payCallBack;
	}

	/**
	 * 设置支付事件回调监听
	 */
	public void setPayCallBack(Zhibo8CallBackListener<Zhibo8PayInfo> payCallBack) {
		this.payCallBack = payCallBack;
	}

	/**
	 * 获取本地登录回调监听
	 */
	public Zhibo8CallBackListener<Zhibo8UserInfo> getLocalCallBack() {
		return localCallBack;
	}

	/**
	 * 设置本地登录回调监听
	 */
	public void setLocalCallBack(Zhibo8CallBackListener<Zhibo8UserInfo> localCallBack) {
		this.localCallBack = localCallBack;
	}

}
