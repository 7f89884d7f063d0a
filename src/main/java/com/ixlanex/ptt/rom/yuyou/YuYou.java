/*
 * Links YuYouReceiver's singleton to the module lifecycle: loadDevices starts it with the given
 * context, and unloadDevices stops it again.
 */
package com.ixlanex.ptt.rom.yuyou;

import android.content.Context;

import com.ixlanex.ptt.rom.PlainModule;

/**
 * YuYou 设备：按键由 YuYouReceiver 处理。
 */
public class YuYou extends PlainModule {

    @Override
    public void loadDevices(Context context) {
        YuYouReceiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
        YuYouReceiver.get().stop();
    }
}
