/*
 * Links the YuYouG21Receiver singleton to the module lifecycle: loadDevices starts it with the
 * given context, and unloadDevices stops it again.
 */
package com.ixlanex.ptt.rom.yuyou;

import android.content.Context;

import com.ixlanex.ptt.rom.PlainModule;

/**
 * YuYouG21 设备：按键由 YuYouG21Receiver 处理。
 */
public class YuYouG21 extends PlainModule {

    @Override
    public void loadDevices(Context context) {
        YuYouG21Receiver.get().start(context);
    }

    @Override
    public void unloadDevices() {
        YuYouG21Receiver.get().stop();
    }
}
