/*
 * Base class an app extends to supply recording; audio passed to sendAudioDate and the end-of-data
 * signal both go to BTAudioRecord.
 */
package com.ixlanex.echat.hal;

/**
 * 应用录音对象
 * @see BTAudioRecord
 */
public abstract class EChatAudioRecord {

	public abstract boolean isEnable();

	public abstract void startRecord();
	
	public abstract void stopRecord();
	
	
	/**
	 * 该方法使用录音接口相同
	 * 
	 * @param buf 录音音频数据
	 */
	public final void sendAudioDate(byte[] buf){
		EChatHal.writeAudioData(buf);
	}
	
	/**
	 * 通知录音结束
	 */
	public final void finishAudioData(){
		BTAudioRecord.finishData();
	}
	
}
