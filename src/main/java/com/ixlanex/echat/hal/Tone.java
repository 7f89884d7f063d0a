/*
 * Plays a prompt tone through the ToneManager set in the EChat option when one exists and
 * createInstance has stored a context, opening that manager once when it is first seen; otherwise
 * it hands the tone to BTone.
 */
package com.ixlanex.echat.hal;

import android.content.Context;

import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.hal.manager.ToneManager;

/**
 * 提示音入口：应用在 EChatOption 中设置了 ToneManager 时由它播放（首次使用时打开），否则交给 BTone（应用的 EChatAudioTone）
 */
public class Tone {

    private static Context sContext;
    private static ToneManager opened;

    public static void createInstance(Context context) {
        sContext = context;
    }

    public static int playTone(int type) {
        ToneManager manager = EChatApi.getOption() == null ? null : EChatApi.getOption().getToneManager();
        if (manager == null || sContext == null) {
            return BTone.playTone(type);
        }
        // Compared by reference, so a manager newly set in the option is opened once and the same
        // one is not reopened.
        if (manager != opened) {
            manager.open(sContext);
            opened = manager;
        }
        return manager.playTone(type) ? 0 : -1;
    }
}
