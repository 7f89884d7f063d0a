/*
 * Links TytReceiver's singleton to the module lifecycle: loadDevices starts it with the given
 * context, and unloadDevices stops it again.
 */
package com.ixlanex.ptt.rom.tyt;

import android.content.Context;

import com.ixlanex.ptt.rom.PlainModule;

/**
 * Tyt 设备：按键由 TytReceiver 处理。
 */
public class Tyt extends PlainModule {

    @Override
    public void loadDevices(Context context) {
        TytReceiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
        TytReceiver.get().stop();
    }
}
