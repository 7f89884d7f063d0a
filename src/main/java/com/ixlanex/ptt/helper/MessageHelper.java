/*
 * Connects chat SDK callbacks to the app's message manager. registListener fetches the session
 * manager, enables audio recording into the cache directory and attaches two listeners. One turns
 * text broadcasts into handleTextBroadcast calls. The other turns record status changes into
 * handleAudioMessage calls with user and group names resolved. unRegistListener detaches both from
 * the manager captured during registration, so it only has an effect after registListener.
 */
package com.ixlanex.ptt.helper;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.api.EChatSessionManager;
import com.ixlanex.echat.api.listener.EChatBroadcastListener;
import com.ixlanex.echat.api.listener.EChatRecordStatusListener;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.echat.model.User;

public class MessageHelper {

    private static final String TAG = "MessageHelper";
    private static MessageHelper instance;
    /**
     * Captured once, when the singleton is first built.
     */
    private final Context context;
    /**
     * Set by registListener and read by unRegistListener. It stays null until registration, in
     * which case removal does nothing.
     */
    private EChatSessionManager manager;


    public static MessageHelper get() {
        if (instance == null) {
            instance = new MessageHelper();
        }
        return instance;
    }

    private MessageHelper() {
        context = ContextHelper.get().context();
    }

    public void registListener() {
        manager = PocHelper.get().manager();
        // With no session manager, nothing is registered and recording is not enabled; the attempt
        // is only logged.
        if(manager!=null) {
            LogUtils.i(TAG,"manager不能为空！"+manager);
            manager.getTalkManager().addBroadcastListener(eChatBroadcastListener);
            manager.getDispatchManager().enableRecord(true, PocApi.getPathManager().getAudioCacheDirectory());
            manager.getDispatchManager().addEChatRecordStatusListener(eChatRecordStatusListener);
        }else{
            LogUtils.i(TAG,"manager为空！"+manager);
        }
    }

    public void unRegistListener() {
        if(manager!=null) {
            manager.getTalkManager().removeBroadcastListener(eChatBroadcastListener);
            manager.getDispatchManager().removeEChatRecordStatusListener(eChatRecordStatusListener);
        }
    }

    /**
     * The listener object is kept in a field so that removeBroadcastListener receives the same
     * instance that was added.
     */
    EChatBroadcastListener eChatBroadcastListener = new EChatBroadcastListener() {
        @Override
        public void onNewBroadcast(NewWorksheet newWorksheet) {
            RLog.d(TAG, "EChatBroadcastListener=" + newWorksheet.toString());
            String address = newWorksheet.getCurrentAddress();
            // Broadcasts with an empty or null address are dropped. Otherwise the sender's name is
            // looked up by uid, and the current user's uid, or 0 when there is no current user, is
            // passed as cid.
            if (!TextUtils.isEmpty(address)) {
                String name = PocHelper.get().getUserNameByUid(newWorksheet.getUid());
                RLog.i(TAG, "播报信息=", address, name, newWorksheet.getUid());
                User currentUser = PocHelper.get().accountManager().getCurrentUser();
                long cid = currentUser != null ? currentUser.uid : 0;
                PocApi.getMessageManager().handleTextBroadcast(address, cid, newWorksheet.getUid(), name);
            }
        }

        @Override
        public void onStartBroadcast(long l) {
            RLog.d("EChatBroadcastListener=onStartBroadcast=", l);
        }

        @Override
        public void onStopBroadcast(long l) {
            RLog.d("EChatBroadcastListener=onStopBroadcast=", l);
        }
    };

    EChatRecordStatusListener eChatRecordStatusListener = new EChatRecordStatusListener() {
        @Override
        public void onRecordStatusChanged(long audioMsgId, int status, long gid, long uid, String file_name) {
            LogUtils.d("eChatRecordStatusListener=", "audioMsgId=" + audioMsgId
                    + "/status=" + status + "/gid=" + gid + "/uid=" + uid + "/file_name=" + file_name);
            String userName = PocHelper.get().getUserNameByUid(uid);
            User currentUser = PocHelper.get().accountManager().getCurrentUser();
            long cid = currentUser != null ? currentUser.uid : 0;
            // Fetches the session manager afresh rather than using the field, and resolves a group
            // name only for a nonzero gid. With no manager, a gid of 0 or an unknown group, the
            // name stays empty; for example, gid 0 is passed on with groupName "".
            EChatSessionManager manager = PocHelper.get().manager();
            String groupName = "";
            if (manager != null && gid != 0) {
                Group group = manager.getGroupManager().getGroup(gid);
                groupName = group != null ? group.getName() : "";
            }
            PocApi.getMessageManager().handleAudioMessage(cid, status, gid, uid, userName, file_name, audioMsgId, groupName);
        }

        @Override
        public void onRecordStatusExChanged(long audioMessageId, int status, long gid, long uid, String fileName) {

        }
    };

}
