/*
 * Links XinWeiReceiver's singleton to the module lifecycle: loadDevices starts it with the given
 * context, and unloadDevices stops it again.
 */
package com.ixlanex.ptt.rom.xinwei;

import android.content.Context;

import com.ixlanex.ptt.rom.PlainModule;

/**
 * XinWei 设备：按键由 XinWeiReceiver 处理。
 */
public class XinWei extends PlainModule {

    @Override
    public void loadDevices(Context context) {
        XinWeiReceiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
        XinWeiReceiver.get().stop();
    }
}
