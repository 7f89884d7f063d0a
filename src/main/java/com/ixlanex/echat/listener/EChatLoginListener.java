package com.ixlanex.echat.listener;

/**
 * 登录接口
 */
public interface EChatLoginListener {

	/**
	 * 登录成功并初始化完成时调用
	 */
	void onSuccess();

	/**
	 * 错误回调接口
	 * 
	 * @param code
	 *            错误码
	 * @param message
	 *            错误信息
	 */
	void onError(int code,String message);

	/**
	 * 过程中信息
	 * 
	 * @param code
	 *            编码
	 * @param message
	 *            信息
	 */
	void onProgress(int code, String message);

}
