/*
 * Maps talk notice actions to calls on one registered talk listener, all posted through
 * HandlerHelper.UI. handleEvent first turns the action string into a small code, then a second
 * switch picks the callback. Speaker and playback events carry uid, user name, gid and group name
 * from the Intent extras, while the local start and stop speak events carry no data.
 */
package com.ixlanex.echat.api.handler;

import android.content.Intent;
import android.util.Log;

import com.ixlanex.echat.api.listener.EChatTalkListener;
import com.ixlanex.echat.core.HandlerHelper;

/**
 * 通话事件handler
 */
public final class EChatTalkHandler implements EChatHandler {
    private static final String TAG = "TalkHandler";
    private static final EChatTalkHandler instance = new EChatTalkHandler();
    private EChatTalkListener mTalkListener = null;

    public static EChatTalkHandler get() {
        return instance;
    }

    /**
     * 注册通话相关事件的监听器
     */
    public void register(EChatTalkListener listener) {
        mTalkListener = listener;
    }

    @Override
    public void handleEvent(String action, Intent intent) {
        if (mTalkListener != null && action != null && intent != null) {
            // -1 marks an unknown action; it matches no case in the second switch, so nothing is
            // dispatched.
            int i = -1;
            switch (action) {
                case "com.ixlanex.echat.notice.START_SPEAK":
                    i = 4;
                    break;
                case "com.ixlanex.echat.notice.STOP_SPEAK":
                    i = 5;
                    break;
                case "com.ixlanex.echat.notice.START_PLAYING_SOUND":
                    i = 0;
                    break;
                case "com.ixlanex.echat.notice.STOP_PLAYING_SOUND":
                    i = 1;
                    break;
                case "com.ixlanex.echat.notice.USER_START_SPEAK":
                    i = 2;
                    break;
                case "com.ixlanex.echat.notice.USER_STOP_SPEAK":
                    i = 3;
                    break;
            }
            switch (i) {
                case 0:
                    // Extras are read when the posted task runs; an absent UID or GID reads as 0
                    // and absent names as null.
                    HandlerHelper.UI(() -> mTalkListener.onStartPlayingSound(intent.getLongExtra("UID", 0),
                            intent.getStringExtra("USER_NAME"),
                            intent.getLongExtra("GID", 0),
                            intent.getStringExtra("GROUP_NAME")));
                    break;
                case 1:
                    HandlerHelper.UI(() -> mTalkListener.onStopPlayingSound(intent.getLongExtra("UID", 0),
                            intent.getStringExtra("USER_NAME"),
                            intent.getLongExtra("GID", 0),
                            intent.getStringExtra("GROUP_NAME")));
                    break;
                case 2:
                    HandlerHelper.UI(() -> mTalkListener.onMemberStartSpeak(intent.getLongExtra("UID", 0),
                            intent.getStringExtra("USER_NAME"),
                            intent.getLongExtra("GID", 0),
                            intent.getStringExtra("GROUP_NAME")));
                    break;
                case 3:
                    HandlerHelper.UI(() -> mTalkListener.onMemberStopSpeak(intent.getLongExtra("UID", 0),
                            intent.getStringExtra("USER_NAME"),
                            intent.getLongExtra("GID", 0),
                            intent.getStringExtra("GROUP_NAME")));
                    break;
                case 4:
                    // The method reference binds the current listener now, unlike the lambdas
                    // above, which read mTalkListener only when they run.
                    HandlerHelper.UI(mTalkListener::onStartSpeak);
                    break;
                case 5:
                    HandlerHelper.UI(mTalkListener::onStopSpeak);
                    break;
            }
        } else {
            // Reached whenever the listener, action or intent is null, and only logs.
            Log.e(TAG, "handleAudioEnableAck: " + "null...");
        }
    }
}
