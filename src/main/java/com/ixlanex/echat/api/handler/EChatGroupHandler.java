/*
 * Routes group-related notice actions to registered listeners, and forwards watch-group results,
 * which arrive as direct method calls, to a watch-group listener. handleEvent matches the action
 * string and reads ids and uid arrays from the Intent extras. Each listener slot holds one
 * listener, replaced on every register call. Most callbacks are posted through HandlerHelper.UI,
 * but the two call-result actions invoke the temp-group listener directly on the calling thread.
 */
package com.ixlanex.echat.api.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixlanex.echat.api.listener.EChatGroupListener;
import com.ixlanex.echat.api.listener.EChatListChangeListener;
import com.ixlanex.echat.api.listener.EchatTempGroupListener;
import com.ixlanex.echat.core.HandlerHelper;
import com.ixlanex.echat.utils.MyLog;

/**
 * 群组信息事件handler
 */
public final class EChatGroupHandler implements EChatHandler {
    static private final String TAG = EChatGroupHandler.class.getName();
    /**
     * Created when the class loads and returned by every get() call.
     */
    private static EChatGroupHandler instance = new EChatGroupHandler();

    private EChatGroupListener groupListener = null;
    private EChatListChangeListener groupListListener = null;
    /**
     * Same listener type as groupListListener, but fed only by the WATCHGROUP_LIST action.
     */
    private EChatListChangeListener watchGroupListListener = null;
    private EchatTempGroupListener tempGroupListener = null;
    private EchatWatchGroupListener watchGroupListener = null;

    public static EChatGroupHandler get() {
        return instance;
    }

    /**
     * 注册群组相关事件的监听器
     */
    public void registerGroupListener(EChatGroupListener listener) {
        groupListener = listener;
    }

    /**
     * 注册群组列表事件的监听器
     */
    public void registerGroupListListener(EChatListChangeListener listener) {
        groupListListener = listener;
    }

    /**
     * 注册监视组列表事件的监听器
     */
    public void registerWatchGroupListLintener(EChatListChangeListener listener) {
        watchGroupListListener = listener;
    }

    public void registerTempGroupListener(EchatTempGroupListener listener) {
        tempGroupListener = listener;
    }
    public void registerWatchGroupListener(EchatWatchGroupListener listener){
        watchGroupListener = listener;
    }

    @Override
    public void handleEvent(String action, Intent intent) {
        // An empty or null action or a null intent is ignored before any listener is checked.
        if (TextUtils.isEmpty(action) || null == intent) {
            return;
        }
        switch (action) {
            case "com.ixlanex.echat.notice.CURRENT_GROUP":
                if (null != groupListener) {
                    // getExtras() is read inside the posted task; a missing GID yields 0 from
                    // Bundle.getLong.
                    HandlerHelper.UI(() -> groupListener.onCurrentGroupChanged(intent.getExtras().getLong("GID")));
                }
                break;
            case "com.ixlanex.echat.notice.MEMBER_LIST":
                if (null != groupListener) {
                    HandlerHelper.UI(() -> groupListener.onMemberListChanged(intent.getExtras().getLong("GID")));
                }
                break;
            case "com.ixlanex.echat.notice.MEMBERS_CHANGED":
                if (null != groupListener) {
                    long gid = intent.getExtras().getLong("GID");
                    MyLog.d("echat-api","MEMBERS_CHANGED:"+gid);
                    // The four arrays are read before posting; any absent key yields null, which
                    // is passed on as null.
                    long[] add_array = intent.getExtras().getLongArray("MEMBER_ADD_UIDARRAY");
                    long[] remove_array = intent.getExtras().getLongArray("MEMBER_REMOVE_UIDARRAY");
                    long[] join_array = intent.getExtras().getLongArray("MEMBER_JOIN_UIDARRAY");
                    long[] left_array = intent.getExtras().getLongArray("MEMBER_LEFT_UIDARRAY");
                    HandlerHelper.UI(() -> groupListener.onMembersChanged(gid, add_array, remove_array, join_array, left_array));
                }
                break;
            case "com.ixlanex.echat.notice.GROUP_LIST":
                if (groupListListener != null) {
                    // The method reference binds the listener registered at this moment, so a
                    // later register call does not redirect this queued callback.
                    HandlerHelper.UI(groupListListener::onChanged);
                }
                break;
            case "com.ixlanex.echat.notice.WATCHGROUP_LIST":
                if (null != watchGroupListListener) {
                    HandlerHelper.UI(watchGroupListListener::onChanged);
                }
                break;
            case "com.ixlanex.echat.notice.CALL_RESULT":
                if (tempGroupListener != null) {
                    // Called directly rather than posted, so the listener runs on whatever thread
                    // delivered the event; a missing extra reads as false.
                    tempGroupListener.onCallResult(intent.getExtras().getBoolean("CALL_RESULT"));
                }
                break;
            case "com.ixlanex.echat.notice.SINGLECALL_RESULT":
                if (tempGroupListener != null) {
                    tempGroupListener.onSinglecallResult(intent.getExtras().getBoolean("SINGLECALL_RESULT"));
                }
                break;
        }
    }

    /**
     * Each watch-group result method forwards its arguments unchanged and in the same order to the
     * matching watch-group callback, and only logs when no listener is registered.
     */
    public void handleWatchGroupResult(long gid){
        Log.i(TAG, "handleWatchGroupResult gid= " + gid);
        if(null != watchGroupListener) {
            HandlerHelper.UI(() -> watchGroupListener.onWatchGroupResult(gid));
        }else {
            Log.i(TAG, "handleWatchGroupResult null");
        }

    }

    public void handleGetWatchGroupResult(long gid, long[] uidArray) {
        Log.i(TAG, "handleGetWatchGroupResult gid= " + gid);
        if(null != watchGroupListener) {
            HandlerHelper.UI(() -> watchGroupListener.onGetWatchGroupResult(gid, uidArray));
        }else {
            Log.i(TAG, "handleGetWatchGroupResult null");
        }

    }

    /**
     * The long counts are passed exactly as received, without any check against the array lengths.
     */
    public void handleAddWatchGroupResult(long[] gidArray, long all, long[] uidArray, long all1) {
        Log.i(TAG, "handleAddWatchGroupResult gids= " + uidArray);
        if(null != watchGroupListener) {
            HandlerHelper.UI(() -> watchGroupListener.onAddWatchGroupResult(gidArray, all, uidArray, all1));
        }else {
            Log.i(TAG, "handleAddWatchGroupResult null");
        }

    }

    public void handleRemoveWatchGroupResult(long[] gidArray, long all, long[] uidArray, long all1) {
        Log.i(TAG, "handleRemoveWatchGroupResult gids= " + uidArray);
        if(null != watchGroupListener) {
            HandlerHelper.UI(() -> watchGroupListener.onRemoveWatchGroupResult(gidArray, all, uidArray, all1));
        }else {
            Log.i(TAG, "handleRemoveWatchGroupResult null");
        }

    }

    public void handleWatchGroupExResult(long gidCount, long[] gidArray) {
        Log.i(TAG, "handleWatchGroupExResult gid_count= " + gidCount);
        if(null != watchGroupListener) {
            HandlerHelper.UI(() -> watchGroupListener.onWatchGroupEx(gidCount, gidArray));
        }else {
            Log.i(TAG, "handleGetWatchGroupResult null");
        }

    }

}
