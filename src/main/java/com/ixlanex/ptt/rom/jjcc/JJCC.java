/*
 * Links JJCCReceiver's singleton to the module lifecycle: loadDevices starts it with the given
 * context, and unloadDevices stops it again.
 */
package com.ixlanex.ptt.rom.jjcc;

import android.content.Context;

import com.ixlanex.ptt.rom.PlainModule;

/**
 * JJCC 设备：按键由 JJCCReceiver 处理。
 */
public class JJCC extends PlainModule {

    @Override
    public void loadDevices(Context context) {
        JJCCReceiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
        JJCCReceiver.get().stop();
    }
}
