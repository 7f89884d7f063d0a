/*
 * Links YbtReceiver's singleton to the module lifecycle: loadDevices starts it with the given
 * context, and unloadDevices stops it again.
 */
package com.ixlanex.ptt.rom.ybt;

import android.content.Context;

import com.ixlanex.ptt.rom.PlainModule;

/**
 * Ybt 设备：按键由 YbtReceiver 处理。
 */
public class Ybt extends PlainModule {

    @Override
    public void loadDevices(Context context) {
        YbtReceiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
        YbtReceiver.get().stop();
    }
}
