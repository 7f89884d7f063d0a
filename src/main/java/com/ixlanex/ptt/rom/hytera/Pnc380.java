package com.ixlanex.ptt.rom.hytera;

import com.ixlanex.ptt.rom.PlainModule;

/**
 * Pnc380 设备：没有专用的按键广播。
 */
public class Pnc380 extends PlainModule {
}
