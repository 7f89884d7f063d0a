/*
 * Turns account-related notice intents into callbacks on three static listeners, and stores remote
 * configuration values before reporting them. handleEvent maps each known action string to a small
 * code. A second switch then reads the matching intent extra, which defaults to false or 0, and
 * posts the call to the UI thread through HandlerHelper.UI. handleMMSResult and handleServerName
 * take plain values instead of an intent, save them in PocSDKStore and then notify the
 * configuration listener if one is set.
 */
package com.ixlanex.echat.api.handler;

import android.content.Intent;
import android.util.Log;

import com.ixlanex.echat.api.listener.EChatAccountConfigurationListener;
import com.ixlanex.echat.api.listener.EChatResultListener;
import com.ixlanex.echat.core.HandlerHelper;
import com.ixlanex.echat.utils.PocSDKStore;
import com.ixlanex.echat.utils.SLSDKUtils;

public final class EChatAccountHandler implements EChatHandler {

    private static final String TAG = "com.ixlanex.echat.api.handler.EChatAccountHandler";
    private static final EChatAccountHandler instance;

    static {
        instance = new EChatAccountHandler();
    }

    /**
     * Static, one slot per event kind; each setter replaces the previous listener, and null turns
     * that callback off.
     */
    private static EChatResultListener mChangeNameResultListener = null;
    private static EChatResultListener mChangePasswordResultListener = null;
    private static EChatAccountConfigurationListener mRemoteSetListener = null;

    public static EChatAccountHandler get() {
        return instance;
    }

    public void setChangeNameListener(EChatResultListener resultListener) {
        EChatAccountHandler.mChangeNameResultListener = resultListener;
    }

    public void setChangePasswordListener(EChatResultListener resultListener) {
        EChatAccountHandler.mChangePasswordResultListener = resultListener;
    }

    public void setRemoteSetListener(EChatAccountConfigurationListener remoteSetListener) {
        EChatAccountHandler.mRemoteSetListener = remoteSetListener;
    }

    @Override
    public void handleEvent(String action, Intent intent) {
        // 65535 marks an action that matched none of the cases; the second switch has no case for
        // it, so unknown actions are ignored. action must not be null, since switching on a null
        // String throws NullPointerException.
        char c = 65535;
        switch (action) {
            case "com.ixlanex.echat.notice.CHANGE_NAME":
                c = 0;
                break;
            case "com.ixlanex.echat.notice.AUDIO_ENABLED":
                c = 3;
                break;
            case "com.ixlanex.echat.notice.LOCATED":
                c = 2;
                break;
            case "com.ixlanex.echat.notice.CHANGE_PASSWORD":
                c = 1;
                break;
        }

        switch (c) {
            case 0:
                if (mChangeNameResultListener != null) {
                    HandlerHelper.UI(() -> {
                        // A missing CHANGE_NAME extra is reported as a failed change, false.
                        mChangeNameResultListener.onResult(intent.getBooleanExtra("CHANGE_NAME", false));
                    });
                }

                break;
            case 1:
                if (mChangePasswordResultListener != null) {
                    HandlerHelper.UI(() -> {
                        mChangePasswordResultListener.onResult(intent.getBooleanExtra("CHANGE_PASSOWRD", false));
                    });
                }

                break;
            case 2:
                // LOCATED and AUDIO_ENABLED both go to the same configuration listener; a missing
                // LOCATE_PERIOD is passed as 0.
                if (mRemoteSetListener != null) {
                    HandlerHelper.UI(() -> {
                        mRemoteSetListener.onLocated(intent.getBooleanExtra("LOCATE_ENABLE", false), intent.getIntExtra("LOCATE_PERIOD", 0));
                    });
                }

                break;
            case 3:
                if (mRemoteSetListener != null) {
                    HandlerHelper.UI(() -> {
                        mRemoteSetListener.onAudioEnabled(intent.getBooleanExtra("AUDIO_ENABLE", false));
                    });
                }
        }

    }

    public void handleMMSResult(int ipNumber, int port) {
        Log.i(TAG, "notifyMMSResult ip= " + ipNumber + " /port= " + port);
        String ip = SLSDKUtils.integterToIP(ipNumber);
        int value = SLSDKUtils.portToReal(port);
        PocSDKStore.setStoreLocalMMSIpPort(ip + ":" + value);
        if (mRemoteSetListener != null) {
            HandlerHelper.UI(() -> {
                mRemoteSetListener.onMMSResult(ip, value);
            });
        } else {
            Log.i(TAG, "null");
        }

    }

    public void handleServerName(String name) {
        Log.i(TAG, "handleServerName name= " + name);
        // Saved before the listener check, so the name is kept even when nobody is notified.
        PocSDKStore.setStoreLocalServerName(name);
        if (mRemoteSetListener != null) {
            HandlerHelper.UI(() -> {
                mRemoteSetListener.onServerName(name);
            });
        } else {
            Log.i(TAG, "handleServerName null");
        }

    }
}
