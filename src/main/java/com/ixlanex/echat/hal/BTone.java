/*
 * Plays prompt tones through a pluggable EChatAudioTone. createInstance builds one instance and
 * loads SoundResources from the Context. playTone, which is static, looks up the tone's data and
 * passes it to the tone player, directly or via uiHandler. playTone does not depend on the
 * instance, only on setEChatTone having been called.
 */
package com.ixlanex.echat.hal;

import android.content.Context;
import android.os.Handler;

import com.ixlanex.echat.hal.impl.SoundResources;
import com.ixlanex.echat.utils.EChatLog;

public class BTone {

    private static final String TAG = "BTone.java";

    private static EChatAudioTone audioManager;

    private Context mContext;
    private static BTone sInstance = null;
    private static Handler uiHandler;

    public static void setEChatTone(EChatAudioTone audioTone) {
        audioManager = audioTone;
        // Setting the player also clears the handler, so tones then play on the calling thread.
        uiHandler =null;
    }

    private BTone(Context context) {
        mContext = context;
    }

    /**
     * Only the first successful call has effect. If open throws, the instance is reset to null so
     * a later call can try again.
     */
    public static void createInstance(Context context) {
        if (sInstance != null) {
            return;
        }

        try {

            sInstance = new BTone(context);
            sInstance.open();
        } catch (Exception e) {
            EChatLog.e(TAG, "Exception: " + e.getMessage());
            sInstance = null;
        }
    }

    public static void destroyInstance() {
        if (sInstance != null) {
            // Only drops the reference; no resources loaded by open are released here.
            sInstance = null;
        }
    }

    public static int playTone(final int toneType) {
        // Only null is checked, not isEnable. A return of 0 means the request was dispatched, not
        // that the tone played.
        if (audioManager == null) {
            return -1;
        }

        if (uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    playToneByManager(toneType);
                }
            });
        } else {
            playToneByManager(toneType);
        }

        return 0;
    }

    private static void playToneByManager(int toneType) {
        int arr[] = SoundResources.getToneInfo(toneType);
        // Passes the tone type, the fixed value 22050 and the first two entries of the looked-up
        // array. A false result from the player is only logged.
        if (audioManager == null || !audioManager.playTone(toneType, 22050, arr[0], arr[1])) {
            EChatLog.d("SL", "playTone ERROR : " + toneType);
        } else {
            EChatLog.d("SL", "playTone OK : " + toneType);
        }
    }

    /**
     * Initializes the tone sound resources.
     */
    public void open() {
        EChatLog.d(TAG, "open");
        SoundResources.initialize(mContext);
    }
}
