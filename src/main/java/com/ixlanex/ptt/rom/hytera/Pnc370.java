package com.ixlanex.ptt.rom.hytera;

import com.ixlanex.ptt.rom.PlainModule;

/**
 * Pnc370 设备：没有专用的按键广播。
 */
public class Pnc370 extends PlainModule {
}
