/*
 * Routes results and status changes, which arrive as plain method calls with primitive arguments,
 * to at most one registered listener per event kind, posting each callback through
 * HandlerHelper.UI. A single shared instance is reached via get(). Callers register listeners with
 * chained setters, and each handle* method logs the event and forwards it only when the matching
 * listener is non-null. User and group ids are turned into objects through EChat.getInstance()
 * inside the posted task. kill() drops every listener and the shared instance, so get() returns
 * null afterwards.
 */
package com.ixlanex.echat.api.handler;

import android.util.Log;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.api.listener.EChatAudioFilePlayStatusListener;
import com.ixlanex.echat.api.listener.EChatBroadcastRecordPlayStatusListener;
import com.ixlanex.echat.api.listener.EChatBroadcastRecordStatusListener;
import com.ixlanex.echat.api.listener.EChatBroadcastSendListener;
import com.ixlanex.echat.api.listener.EChatMosListener;
import com.ixlanex.echat.api.listener.EChatPcmDBListener;
import com.ixlanex.echat.api.listener.EChatRecordStatusListener;
import com.ixlanex.echat.api.listener.EChatSetAudioEnableListener;
import com.ixlanex.echat.api.listener.EChatSetLocateEnableListener;
import com.ixlanex.echat.api.listener.EChatTakeMicListener;
import com.ixlanex.echat.api.listener.EChatTempJoinGroupListener;
import com.ixlanex.echat.core.HandlerHelper;
import com.ixlanex.echat.utils.SLSDKUtils;

public final class EChatDispatchHandler {

    private static final String TAG = EChatDispatchHandler.class.getSimpleName();
    /**
     * Created eagerly when the class loads; kill() sets it to null and no other code here assigns
     * it again.
     */
    private static volatile EChatDispatchHandler instance = new EChatDispatchHandler();

    /**
     * 禁麦监听
     */
    private EChatSetAudioEnableListener audioEnableListener;
    /**
     * 禁止位置上报监听
     */
    private EChatSetLocateEnableListener locateEnableListener;
    /**
     * 抱麦监听
     */
    private EChatTakeMicListener takeMicListener;
    /**
     * 临时组监听
     */
    private EChatTempJoinGroupListener tempJoinGroupListener;

    /**
     * 录制状态监听
     */
    private EChatBroadcastRecordStatusListener broadcastRecordStatusListener;
    /**
     * 录播文件播放监听
     */
    private EChatBroadcastRecordPlayStatusListener broadcastRecordPlayStatusListener;
    /**
     * 文件播放状态监听
     */
    private EChatAudioFilePlayStatusListener audioFilePlayStatusListener;
    /**
     * 广播发送监听
     */
    private EChatBroadcastSendListener broadcastSendListener;

    /**
     * Serves both handleRecordStatusFile and handleRecordStatusExFile, which call different
     * methods on it.
     */
    private EChatRecordStatusListener recordStatusListener;

    private EChatMosListener mosListener;

    private EChatPcmDBListener pcmDBListener;

    /**
     * The constructor is public, but the handle* calls reached through get() only see listeners
     * set on the shared instance, not on separately constructed objects.
     */
    public EChatDispatchHandler() {
    }

    /**
     * Each setter replaces the previous listener of its kind (null unregisters it) and returns
     * this, so registrations chain, e.g. get().setMosListener(a).setPcmDBListener(b).
     */
    public EChatDispatchHandler setAudioEnableListener(EChatSetAudioEnableListener audioEnableListener) {
        this.audioEnableListener = audioEnableListener;
        return this;
    }

    public EChatDispatchHandler setLocateEnableListener(EChatSetLocateEnableListener locateEnableListener) {
        this.locateEnableListener = locateEnableListener;
        return this;
    }

    public EChatDispatchHandler setTakeMicListener(EChatTakeMicListener takeMicListener) {
        this.takeMicListener = takeMicListener;
        return this;
    }

    public EChatDispatchHandler setTempJoinGroupListener(EChatTempJoinGroupListener tempJoinGroupListener) {
        this.tempJoinGroupListener = tempJoinGroupListener;
        return this;
    }

    public EChatDispatchHandler setBroadcastRecordStatusListener(EChatBroadcastRecordStatusListener broadcastRecordStatusListener) {
        this.broadcastRecordStatusListener = broadcastRecordStatusListener;
        return this;
    }

    public EChatDispatchHandler setBroadcastRecordPlayStatusListener(EChatBroadcastRecordPlayStatusListener broadcastRecordPlayStatusListener) {
        this.broadcastRecordPlayStatusListener = broadcastRecordPlayStatusListener;
        return this;
    }

    public EChatDispatchHandler setAudioFilePlayStatusListener(EChatAudioFilePlayStatusListener audioFilePlayStatusListener) {
        this.audioFilePlayStatusListener = audioFilePlayStatusListener;
        return this;
    }

    public EChatDispatchHandler setBroadcastSendListener(EChatBroadcastSendListener broadcastSendListener) {
        this.broadcastSendListener = broadcastSendListener;
        return this;
    }

    public EChatDispatchHandler setRecordStatusListener(EChatRecordStatusListener recordStatusListener) {
        this.recordStatusListener = recordStatusListener;
        return this;
    }

    public EChatDispatchHandler setMosListener(EChatMosListener mosListener) {
        this.mosListener = mosListener;
        return this;
    }

    public EChatDispatchHandler setPcmDBListener(EChatPcmDBListener pcmDBListener) {
        this.pcmDBListener = pcmDBListener;
        return this;
    }

    /**
     * After this every get() returns null, so callers must not chain setters or handle* calls on
     * get() once it has run.
     */
    public void kill() {
        audioEnableListener = null;
        locateEnableListener = null;
        takeMicListener = null;
        tempJoinGroupListener = null;
        broadcastRecordStatusListener = null;
        broadcastRecordPlayStatusListener = null;
        audioFilePlayStatusListener = null;
        broadcastSendListener = null;
        recordStatusListener = null;
        mosListener = null;
        pcmDBListener = null;
        instance = null;
    }

    public static EChatDispatchHandler get() {
        return instance;
    }

    /**
     * 禁麦应答
     * audio 是否禁麦
     * uids 操作人
     */
    public void handleAudioEnableAck(boolean result, boolean audio, long[] uids) {
        // result only goes to the log; the listener receives just the audio flag and the resolved
        // users.
        Log.i(TAG, "handleAudioEnableAck: "
                + "result=" + result
                + "/hasListener=" + (audioEnableListener != null));
        if (audioEnableListener != null) {
            // The uid array is resolved to users by EChat.getInstance().getUsers inside the posted
            // task, so the lookup happens when the task runs, not when the ack arrives.
            HandlerHelper.UI(() -> audioEnableListener.onSetAudioEnableResult(audio, EChat.getInstance().getUsers(uids)));
        }
    }

    /**
     * 位置上报开关应答
     */
    public void handleLocateEnableAck(boolean result, boolean locate, long[] uids) {
        Log.i(TAG, "handleLocateEnableAck: "
                + "result=" + result
                + "/hasListener=" + (locateEnableListener != null));
        // Same shape as the audio ack: result is logged only, and locate plus the resolved users
        // reach the listener.
        if (locateEnableListener != null) {
            HandlerHelper.UI(() -> locateEnableListener.onSetLocateEnableResult(locate, EChat.getInstance().getUsers(uids)));
        }
    }

    /**
     * 抱麦应答
     */
    public void handleTakeMicAck(int result, long[] uids) {
        Log.i(TAG, "handleTakeMicAck: "
                + "result=" + result
                + "/hasListener=" + (takeMicListener != null));
        if (takeMicListener != null) {
            // The numeric result is not passed on; only the users resolved from uids reach the
            // listener.
            HandlerHelper.UI(() -> takeMicListener.onTakeMicResult(EChat.getInstance().getUsers(uids)));
        }
    }

    /**
     * 临时组应答
     */
    public void handleTempJoinGroupAck(int result, long gid, long[] uids) {
        Log.i(TAG, "handleTempJoinGroupAck: "
                + "result=" + result
                + "/gid=" + gid
                + "/hasListener=" + (tempJoinGroupListener != null));
        if (tempJoinGroupListener != null) {
            // Both the group for gid and the users for uids are looked up when the posted task
            // runs.
            HandlerHelper.UI(() -> tempJoinGroupListener.onTempJoinGroupResult(EChat.getInstance().getGroup(gid), EChat.getInstance().getUsers(uids)));
        }
    }

    /**
     * 录制状态改变
     * status:1 开始录播
     */
    public void handleRecordStatus(int status) {
        Log.i(TAG, "handleRecordStatus: "
                + "status=" + status
                + "/hasListener=" + (broadcastRecordStatusListener != null));
        if (broadcastRecordStatusListener != null) {
            // Only status 1 counts as started: 1 gives true, while 0, 2 or any other value gives
            // false.
            HandlerHelper.UI(() -> broadcastRecordStatusListener.onRecordStatusChanged(status == 1));
        }
    }

    /**
     * 录播文件播放状态改变
     * status:1开始播放
     */
    public void handleRecordPlayStatus(int status) {
        Log.i(TAG, "handleRecordPlayStatus: "
                + "status=" + status
                + "/hasListener=" + (broadcastRecordPlayStatusListener != null));
        if (broadcastRecordPlayStatusListener != null) {
            // Same mapping as the record status: 1 becomes true, every other value false.
            HandlerHelper.UI(() -> broadcastRecordPlayStatusListener.onRecordPlayStatusChanged(status == 1));
        }
    }

    /**
     * 广播发送应答
     */
    public void handleBroadcastSendAck(int result, int postCount) {
        Log.i(TAG, "handleBroadcastSendAck: "
                + "result=" + result
                + "/post_count=" + postCount
                + "/hasListener=" + (broadcastSendListener != null));
        if (broadcastSendListener != null) {
            // The listener gets only postCount; result is logged and dropped.
            HandlerHelper.UI(() -> broadcastSendListener.onBroadcastSendResult(postCount));
        }
    }

    /**
     * 文件播放状态改变
     * status:1 开始播放
     */
    public void handleFilePlayStatus(int status, String path) {
        Log.i(TAG, "handleFilePlayStatus: "
                + "status=" + status
                + "/path=" + path
                + "/hasListener=" + (audioFilePlayStatusListener != null));
        if (audioFilePlayStatusListener != null) {
            // Uses the same 1-means-true mapping, and path is handed on unchanged, even when it is
            // null.
            HandlerHelper.UI(() -> audioFilePlayStatusListener.onFilePlayStatusChanged(status == 1, path));
        }
    }

    /**
     * 录音状态
     */
    public void handleRecordStatusFile(long recordId, int status, long gid, long uid, String fileName) {
        Log.i(TAG, "notifyRecordStatus status= " + status
                + " /gid= " + gid
                + " /uid= " + uid
                + " /file_name= " + fileName);
        if (recordStatusListener != null) {
            // All five values go to the listener as received, and status keeps its raw int value,
            // unlike the handlers above that turn status into a boolean.
            HandlerHelper.UI(() -> recordStatusListener.onRecordStatusChanged(recordId, status, gid, uid, fileName));
        }
    }

    /**
     * 录音状态
     */
    public void handleRecordStatusExFile(long recordId, int status, long gid, long uid, String fileName) {
        Log.i(TAG, "notifyRecordStatus status= " + status
                + " /gid= " + gid
                + " /uid= " + uid
                + " /file_name= " + fileName);
        if (recordStatusListener != null) {
            // Differs from handleRecordStatusFile only in calling onRecordStatusExChanged on the
            // same listener.
            HandlerHelper.UI(() -> recordStatusListener.onRecordStatusExChanged(recordId, status, gid, uid, fileName));
        }
    }

    /**
     * 保存并通知 MOS 类型
     */
    public void handleMosType(int mosType) {
        Log.i(TAG, "handleMosType: mos_type=" + mosType);
        // Stored on the SLSDKUtils handle before the listener check, so the value is kept even
        // when no MOS listener is registered.
        SLSDKUtils.GetHandle().mosType = mosType;
        if (mosListener != null) {
            HandlerHelper.UI(() -> mosListener.onMosType(mosType));
        }
    }

    /**
     * 通知 PCM 分贝数据
     */
    public void handlePcmdB(long frame_per_packet, long[] percent) {
        Log.i(TAG, "handlePcmdB: frame_per_packet=" + frame_per_packet);
        if (pcmDBListener != null) {
            // Only frame_per_packet is logged; the percent array reference itself is captured and
            // passed to the listener.
            HandlerHelper.UI(() -> pcmDBListener.onPcmDb(frame_per_packet, percent));
        }
    }
}
