/*
 * Static bridge between native code and a pluggable EChatAudioRecord. Native start and stop
 * requests are checked against the recorder, then run either immediately or posted to uiHandler.
 * Captured audio travels back the other way: write passes each block to native code, and
 * finishData signals the end.
 */
package com.ixlanex.echat.hal;

import android.os.Handler;
import android.util.Log;

import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.utils.EChatLog;

public class BTAudioRecord {

    private static EChatAudioRecord audioManager;

    /**
     * Within this class it is only ever set to null, in init, so start and stop run directly on
     * the caller's thread.
     */
    private static Handler uiHandler;
    
    public static void init(EChatAudioRecord audioRecord) {
        setAudioRecord(audioRecord);
        uiHandler = null;
    }

    public static void setAudioRecord(EChatAudioRecord audioRecord) {
        audioManager = audioRecord;
    }

    public static int startRecord() {
        // Returns -1 when no recorder is set or it is disabled. A return of 0 only means the
        // request was accepted; when posted, it runs later.
        if (audioManager == null || !audioManager.isEnable()) {
            EChatLog.e("SL", "start record error:" + audioManager);
            return -1;
        }

        Log.i("echat_jni", "startRecord: jni回调开始1");
        EChatLog.i("SL", "start record!");
        if (BTAudioRecord.uiHandler != null) {
            BTAudioRecord.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    startRecordByManager();
                }
            });
        } else {
            startRecordByManager();
        }
        return 0;
    }

    private static void startRecordByManager() {
        // Checked again because a posted runnable may run after the recorder was replaced or
        // disabled.
        if (audioManager == null || !audioManager.isEnable()) {
            return;
        }
        audioManager.startRecord();
    }

    public static int stopRecord() {
        if (audioManager == null || !audioManager.isEnable()) {
            EChatLog.e("SL", "stop record error:" + audioManager);
            return -1;
        }

        EChatLog.i("SL", "stop record!");
        if (BTAudioRecord.uiHandler != null) {
            BTAudioRecord.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopRecordByManager();
                }
            });
        } else {
            stopRecordByManager();
        }
        return 0;
    }

    private static void stopRecordByManager() {
        if (audioManager == null || !audioManager.isEnable()) {
            return;
        }
        audioManager.stopRecord();
    }

    public static int write(byte[] auidoData) {
        // The bytes go straight to native code, and its status code is returned unchanged.
        return EchatJNI.setBTdspData(auidoData);
    }

    public static int finishData() {
        return EchatJNI.finishedBTdspData();
    }
}
