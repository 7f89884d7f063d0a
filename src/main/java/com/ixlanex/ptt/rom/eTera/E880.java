/*
 * Links E880Receiver's singleton to the module lifecycle: loadDevices starts it with the given
 * context, and unloadDevices stops it.
 */
package com.ixlanex.ptt.rom.eTera;

import android.content.Context;

import com.ixlanex.ptt.rom.PlainModule;

/**
 * E880 设备：按键由 E880Receiver 处理。
 */
public class E880 extends PlainModule {

    @Override
    public void loadDevices(Context context) {
        E880Receiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
        E880Receiver.get().stop();
    }
}
