package com.ixlanex.echat.listener;

/**
 * 执行业务处理时调用的对象
 */
public interface EChatChangedListener {

	/**
	 * 当用户名发生改变时调用
	 */
	void onNameChanged();
	
}
