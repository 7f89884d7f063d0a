package com.ixlanex.echat.listener;

/**
 * <p>电话状态</p>
 */
public interface EChatPhoneStatusListener {

	/**
	 * <p>当麦克风状态发生变化时回调此接口</p>
	 * @param onOrOff <ol><li>true:打开</li><li>false:关闭</li></ol>
	 */
	void onMute(boolean onOrOff);
	
}
