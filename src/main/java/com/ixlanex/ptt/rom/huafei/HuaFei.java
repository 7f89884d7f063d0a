/*
 * Links HuaFeiReceiver's singleton to the module lifecycle: loadDevices starts it with the given
 * context, and unloadDevices stops it again.
 */
package com.ixlanex.ptt.rom.huafei;

import android.content.Context;

import com.ixlanex.ptt.rom.PlainModule;

/**
 * HuaFei 设备：按键由 HuaFeiReceiver 处理。
 */
public class HuaFei extends PlainModule {

    @Override
    public void loadDevices(Context context) {
        HuaFeiReceiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
        HuaFeiReceiver.get().stop();
    }
}
