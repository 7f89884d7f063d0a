/*
 * Static client that sends start, speak, silence and stop commands to a service reached by an
 * implicit intent pinned to this app's package. start stores the Context used by every later call,
 * so starTTS, stopTTS and stop do nothing until start has received a non-null context. starTTS
 * sends the message and priority as extras on a start command, and stopTTS sends an empty message
 * with type 0.
 */
package com.ixlanex.ptt.offer;

import android.content.Context;
import android.content.Intent;

/**
 * 该服务为把文字转为语音的服务
 **/
public class TTS {
    private static Context mContext;
    /**
     * A fresh Intent is built on each call, so extras added by starTTS or stopTTS never carry over
     * to a later command.
     */
    private static final Intent serviceIntent(){
        return new Intent("com.ixlanex.tts.service").setPackage("com.ixlanex.ptt");
    }
    public static final void start(Context context){
        mContext = context;
        if(mContext != null){
            mContext.startService(serviceIntent());
        }
    }
    public static final void stop(){
        if(mContext != null){
            mContext.stopService(serviceIntent());
        }
    }

    public static final void starTTS(String msg, int prority){
        if(mContext != null){
            mContext.startService(serviceIntent().putExtra("msg", msg).putExtra("type", prority));
        }
    }

    public static final void stopTTS(){
        if(mContext != null){
            Intent intent = serviceIntent().putExtra("msg", "").putExtra("type", 0);
            mContext.startService(intent);
        }
    }
}
