package com.ixlanex.ptt.rom.yuyou;

import com.ixlanex.ptt.rom.PlainModule;

/**
 * YuYouJX700 设备：没有专用的按键广播。
 */
public class YuYouJX700 extends PlainModule {
}
