/*
 * Static registry that holds the app's tone, recorder and player implementations and the service
 * stub, and forwards each implementation to its BT backend. Each setter forwards at once, and
 * initialize forwards again whatever is stored at that moment. changeAudioHal then tells the
 * service whether the app-side implementations handle audio (mode 1) or the DSP does (mode 0).
 */
package com.ixlanex.echat.hal;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.core.IEChatService;

/**
 * EChat Hal
 */
public class EChatHal {

    private static Context sContext;
    private static IEChatService.Stub echatService;

    private static EChatAudioTone tone;
    private static EChatAudioRecord audioRecord;
    private static EChatAudioTrack audioTrack;

    /**
     * True when all three implementations have been registered; it does not ask whether each one
     * is currently usable.
     */
    public static boolean isEChatHalEnable() {
        return tone != null
                && audioRecord != null
                && audioTrack != null;
    }

    /**
     * 切换音频处理方式：全部可用时使用 hal，否则由dsp处理
     */
    public static int changeAudioHal() {
        if (echatService != null) {
            try {
                // isEChatHalEnable runs first, so the isEnable calls never reach a null reference.
                if (isEChatHalEnable()
                        && audioRecord.isEnable() && audioTrack.isEnable()
                        && tone.isEnable()){
                    echatService.setDspMode(1);
                    Log.i("EChatHal","setDsp:1");
                }else{
                    echatService.setDspMode(0);
                }
                return EChatStatusCode.SUCCESS;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Reached when initialize has not supplied a service yet, or when the remote call threw.
        return EChatStatusCode.ERROR;
    }

    public static void setTone(EChatAudioTone tone) {
        EChatHal.tone = tone;
        BTone.setEChatTone(tone);
    }

    public static void setAudioRecord(EChatAudioRecord audioRecord) {
        EChatHal.audioRecord = audioRecord;
        BTAudioRecord.setAudioRecord(audioRecord);
    }


    public static void setAudioTrack(EChatAudioTrack audioTrack) {
        EChatHal.audioTrack = audioTrack;
        BTAudioTrack.init(audioTrack);
    }


    public static void writeAudioData(byte[] buffer) {
        BTAudioRecord.write(buffer);
    }


    public static void initialize(Context context, IEChatService.Stub service) {
        // tone
        sContext = context;
        // The tone backend is created here, before the stored tone is attached to it at the end of
        // this method.
        BTone.createInstance(sContext);

        // audio record
        echatService = service;
        BTAudioRecord.init(audioRecord);

        // audio track
        BTAudioTrack.init(audioTrack);

        BTone.setEChatTone(tone);
    }
}
