package com.zenretor.sdk.common;

/**
 * 事件回调监听
 * 
 * @param <Data>
 *            结果数据类型
 */
public interface Zhibo8CallBackListener<Data> {
	/**
	 * 事件回调方法
	 * 
	 * @param status
	 *            状态码，见Zhibo8Res
	 * @param data
	 *            结果数据
	 */
	void callBack(int status, Data data);
}
