/*
 * Fans out dispatch events from the single EChatDispatchHandler to any number of registered
 * listeners, and sends dispatch commands (user audio and location settings, taking the mic,
 * temporary group calls, broadcast recording and sending, audio file playback, recording, MMS and
 * mos queries) to the session's service. init hands one private relay object per event type to
 * EChatDispatchHandler.get(). Each relay loops over its own CommonList while holding that list's
 * lock. Most command methods first check that a session and service exist, then return the
 * service's code or compare it with SUCCESS. removeAll kills the handler and sets every listener
 * list to null, so it must be the last call made on an instance.
 */
package com.ixlanex.echat.api;

import android.util.Log;

import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.api.handler.EChatDispatchHandler;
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
import com.ixlanex.echat.api.util.CommonList;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.User;

/**
 * 调度管理器
 */

public class EChatDispatchManager extends EChatManager {

    /**
     * Used only by the log lines in the broadcast record status relay.
     */
    private static final String TAG = EChatDispatchManager.class.getSimpleName();

    /**
     * The command methods below do not use this argument; they look up the session through
     * manager() on every call.
     */
    public EChatDispatchManager(EChatSessionManager sessionManager) {
        super(sessionManager);
    }

    ///////////////设置音频状态监听
    public CommonList<EChatSetAudioEnableListener> audioEnableListeners = new CommonList<>();

    /**
     * Relay handed to the handler in init. Listeners are called on whatever thread the handler
     * uses, while this list's lock is held, so a slow listener delays the ones after it.
     */
    private EChatSetAudioEnableListener audioEnableListener = new EChatSetAudioEnableListener() {
        @Override
        public void onSetAudioEnableResult(boolean result, User[] users) {
            // The count check skips taking the lock when no listener is registered.
            if (audioEnableListeners.count() > 0) {
                synchronized (audioEnableListeners.getLock()) {
                    for (EChatSetAudioEnableListener listener : audioEnableListeners.list()) {
                        listener.onSetAudioEnableResult(result, users);
                    }
                }
            }
        }
    };

    /**
     * Returns this so several registrations can be chained. A listener only receives events once
     * init has handed the relay to the handler.
     */
    public EChatDispatchManager addSetAudioEnableListener(EChatSetAudioEnableListener listener) {
        audioEnableListeners.add(listener);
        return this;
    }

    /**
     * Also chainable. After removeAll the list is null, so this must not be called then.
     */
    public EChatDispatchManager removeSetAudioEnableListener(EChatSetAudioEnableListener listener) {
        audioEnableListeners.remove(listener);
        return this;
    }

    ///////////////设置定位状态监听
    public CommonList<EChatSetLocateEnableListener> locateEnableListeners = new CommonList<>();

    /**
     * Same relay pattern as the audio relay, for the result of a location setting.
     */
    private EChatSetLocateEnableListener locateEnableListener = new EChatSetLocateEnableListener() {
        @Override
        public void onSetLocateEnableResult(boolean result, User[] users) {
            if (locateEnableListeners.count() > 0) {
                synchronized (locateEnableListeners.getLock()) {
                    for (EChatSetLocateEnableListener listener : locateEnableListeners.list()) {
                        listener.onSetLocateEnableResult(result, users);
                    }
                }
            }
        }
    };

    public EChatDispatchManager addSetLocateEnableListener(EChatSetLocateEnableListener listener) {
        locateEnableListeners.add(listener);
        return this;
    }

    public EChatDispatchManager removeSetLocateEnableListener(EChatSetLocateEnableListener listener) {
        locateEnableListeners.remove(listener);
        return this;
    }

    ///////////强拆话权监听
    private CommonList<EChatTakeMicListener> takeMicListeners = new CommonList<>();

    /**
     * Relays the user array from a take-mic result to every registered listener.
     */
    private EChatTakeMicListener takeMicListener = new EChatTakeMicListener() {
        @Override
        public void onTakeMicResult(User[] users) {
            if (takeMicListeners.count() > 0) {
                synchronized (takeMicListeners.getLock()) {
                    for (EChatTakeMicListener listener : takeMicListeners.list()) {
                        listener.onTakeMicResult(users);
                    }
                }
            }
        }
    };

    public EChatDispatchManager addTakeMicListener(EChatTakeMicListener listener) {
        takeMicListeners.add(listener);
        return this;
    }

    public EChatDispatchManager removeTakeMicListener(EChatTakeMicListener listener) {
        takeMicListeners.remove(listener);
        return this;
    }

    ////////////////////呼叫监听
    private CommonList<EChatTempJoinGroupListener> tempJoinGroupListeners = new CommonList<>();

    /**
     * Passes both the group and the user array of a temporary call result to each listener
     * unchanged.
     */
    private EChatTempJoinGroupListener tempJoinGroupListener = new EChatTempJoinGroupListener() {
        @Override
        public void onTempJoinGroupResult(Group group, User[] users) {
            if (tempJoinGroupListeners.count() > 0) {
                synchronized (tempJoinGroupListeners.getLock()) {
                    for (EChatTempJoinGroupListener listener : tempJoinGroupListeners.list()) {
                        listener.onTempJoinGroupResult(group, users);
                    }
                }
            }
        }
    };

    public EChatDispatchManager addTempJoinGroupListener(EChatTempJoinGroupListener listener) {
        tempJoinGroupListeners.add(listener);
        return this;
    }

    public EChatDispatchManager removeTempJoinGroupListener(EChatTempJoinGroupListener listener) {
        tempJoinGroupListeners.remove(listener);
        return this;
    }

    ///////////////////录音状态监听
    private CommonList<EChatBroadcastRecordStatusListener> recordStatusListeners = new CommonList<>();

    /**
     * Relays broadcast recording start and stop, where start is true when recording begins.
     */
    private EChatBroadcastRecordStatusListener broadcastRecordStatusListener = new EChatBroadcastRecordStatusListener() {
        @Override
        public void onRecordStatusChanged(boolean start) {
            // Logs the list size before the count check, so a zero size is logged even when
            // nothing is dispatched.
            Log.i(TAG, "onRecordStatusChanged: size=" + recordStatusListeners.count());
            if (recordStatusListeners.count() > 0) {
                synchronized (recordStatusListeners.getLock()) {
                    for (EChatBroadcastRecordStatusListener listener : recordStatusListeners.list()) {
                        listener.onRecordStatusChanged(start);
                        // Logged once per listener, after that listener returns.
                        Log.i(TAG, "onRecordStatusChanged: 通知了一个");
                    }
                }
            }
        }
    };

    public EChatDispatchManager addEChatBroadcastRecordStatusListener(EChatBroadcastRecordStatusListener listener) {
        recordStatusListeners.add(listener);
        return this;
    }

    public EChatDispatchManager removeEChatBroadcastRecordStatusListener(EChatBroadcastRecordStatusListener listener) {
        recordStatusListeners.remove(listener);
        return this;
    }

    ////////////////////录音播放状态回调
    private CommonList<EChatBroadcastRecordPlayStatusListener> recordPlayStatusListeners = new CommonList<>();

    /**
     * Relays the playback state of the broadcast recording.
     */
    private EChatBroadcastRecordPlayStatusListener broadcastRecordPlayStatusListener = new EChatBroadcastRecordPlayStatusListener() {
        @Override
        public void onRecordPlayStatusChanged(boolean start) {
            if (recordPlayStatusListeners.count() > 0) {
                synchronized (recordPlayStatusListeners.getLock()) {
                    for (EChatBroadcastRecordPlayStatusListener listener : recordPlayStatusListeners.list()) {
                        listener.onRecordPlayStatusChanged(start);
                    }
                }
            }
        }
    };

    public EChatDispatchManager addEChatBroadcastRecordPlayStatusListener(EChatBroadcastRecordPlayStatusListener listener) {
        recordPlayStatusListeners.add(listener);
        return this;
    }

    public EChatDispatchManager removeEChatBroadcastRecordPlayStatusListener(EChatBroadcastRecordPlayStatusListener listener) {
        recordPlayStatusListeners.remove(listener);
        return this;
    }

    ///////////////////播放器状态回调
    private CommonList<EChatAudioFilePlayStatusListener> audioFilePlayStatusListeners = new CommonList<>();

    /**
     * Forwards the start flag together with the file path the player reports.
     */
    private EChatAudioFilePlayStatusListener audioFilePlayStatusListener = new EChatAudioFilePlayStatusListener() {
        @Override
        public void onFilePlayStatusChanged(boolean start, String path) {
            if (audioFilePlayStatusListeners.count() > 0) {
                synchronized (audioFilePlayStatusListeners.getLock()) {
                    for (EChatAudioFilePlayStatusListener listener : audioFilePlayStatusListeners.list()) {
                        listener.onFilePlayStatusChanged(start, path);
                    }
                }
            }
        }
    };

    public EChatDispatchManager addEChatAudioFilePlayStatusListener(EChatAudioFilePlayStatusListener listener) {
        audioFilePlayStatusListeners.add(listener);
        return this;
    }

    public EChatDispatchManager removeEChatAudioFilePlayStatusListener(EChatAudioFilePlayStatusListener listener) {
        audioFilePlayStatusListeners.remove(listener);
        return this;
    }

    ///////////////////广播语音消息状态回调
    private CommonList<EChatBroadcastSendListener> broadcastSendListeners = new CommonList<>();

    /**
     * Forwards the handler's error code to each listener as is.
     */
    private EChatBroadcastSendListener broadcastSendListener = new EChatBroadcastSendListener() {
        @Override
        public void onBroadcastSendResult(int errorCode) {
            if (broadcastSendListeners.count() > 0) {
                synchronized (broadcastSendListeners.getLock()) {
                    for (EChatBroadcastSendListener listener : broadcastSendListeners.list()) {
                        listener.onBroadcastSendResult(errorCode);
                    }
                }
            }
        }
    };

    public EChatDispatchManager addEChatBroadcastSendListener(EChatBroadcastSendListener listener) {
        broadcastSendListeners.add(listener);
        return this;
    }

    public EChatDispatchManager removeEChatBroadcastSendListener(EChatBroadcastSendListener listener) {
        broadcastSendListeners.remove(listener);
        return this;
    }

    //////////////////录音文件监听///////////////////////
    private CommonList<EChatRecordStatusListener> recordStatusFileListeners = new CommonList<>();

    /**
     * A single relay serves both callbacks of this listener type, and both dispatch to
     * recordStatusFileListeners.
     */
    private EChatRecordStatusListener recordStatusListener = new EChatRecordStatusListener() {
        @Override
        public void onRecordStatusChanged(long time, int type, long id, long duration, String file) {
            if (recordStatusFileListeners.count() > 0) {
                synchronized (recordStatusFileListeners.getLock()) {
                    for (EChatRecordStatusListener listener : recordStatusFileListeners.list()) {
                        listener.onRecordStatusChanged(time, type, id, duration, file);
                    }
                }
            }
        }

        // The extended variant carries an event and a size instead of the type and id of the
        // callback above.
        @Override
        public void onRecordStatusExChanged(long time, int event, long duration, long size, String file) {
            if (recordStatusFileListeners.count() > 0) {
                synchronized (recordStatusFileListeners.getLock()) {
                    for (EChatRecordStatusListener listener : recordStatusFileListeners.list()) {
                        listener.onRecordStatusExChanged(time, event, duration, size, file);
                    }
                }
            }
        }
    };

    public EChatDispatchManager addEChatRecordStatusListener(EChatRecordStatusListener listener) {
        recordStatusFileListeners.add(listener);
        return this;
    }

    public EChatDispatchManager removeEChatRecordStatusListener(EChatRecordStatusListener listener) {
        recordStatusFileListeners.remove(listener);
        return this;
    }

    //////////////////////mos评级回调///////////
    private CommonList<EChatMosListener> mosListenerCommonList = new CommonList<>();

    /**
     * Relays the mos type pushed by the handler. The pull-style query is getmos below.
     */
    private EChatMosListener mosListener = new EChatMosListener() {
        @Override
        public void onMosType(int type) {
            if (mosListenerCommonList.count() > 0) {
                synchronized (mosListenerCommonList.getLock()) {
                    for (EChatMosListener listener : mosListenerCommonList.list()) {
                        listener.onMosType(type);
                    }
                }
            }
        }
    };

    public EChatDispatchManager addMosListener(EChatMosListener listener) {
        mosListenerCommonList.add(listener);
        return this;
    }

    public EChatDispatchManager removeMosListener(EChatMosListener listener) {
        mosListenerCommonList.remove(listener);
        return this;
    }

    //////////////////////实时音频分贝值回调///////////
    private CommonList<EChatPcmDBListener> pcmDBListenerCommonList = new CommonList<>();

    /**
     * Passes the id and the array of decibel values to each listener. The array is handed on as
     * received.
     */
    private EChatPcmDBListener pcmDBListener = new EChatPcmDBListener() {
        @Override
        public void onPcmDb(long id, long[] dbs) {
            if (pcmDBListenerCommonList.count() > 0) {
                synchronized (pcmDBListenerCommonList.getLock()) {
                    for (EChatPcmDBListener listener : pcmDBListenerCommonList.list()) {
                        listener.onPcmDb(id, dbs);
                    }
                }
            }
        }
    };

    public EChatDispatchManager addPcmDBListener(EChatPcmDBListener listener) {
        pcmDBListenerCommonList.add(listener);
        return this;
    }

    public EChatDispatchManager removePcmDBListener(EChatPcmDBListener listener) {
        pcmDBListenerCommonList.remove(listener);
        return this;
    }

    @Override
    void init() {
        // Hands all eleven relays to the singleton handler. Until this runs, no event reaches any
        // of the lists above.
        EChatDispatchHandler.get()
                .setAudioEnableListener(audioEnableListener)
                .setLocateEnableListener(locateEnableListener)
                .setTakeMicListener(takeMicListener)
                .setTempJoinGroupListener(tempJoinGroupListener)
                .setBroadcastSendListener(broadcastSendListener)
                .setBroadcastRecordPlayStatusListener(broadcastRecordPlayStatusListener)
                .setBroadcastRecordStatusListener(broadcastRecordStatusListener)
                .setAudioFilePlayStatusListener(audioFilePlayStatusListener)
                .setRecordStatusListener(recordStatusListener)
                .setMosListener(mosListener)
                .setPcmDBListener(pcmDBListener);
    }

    @Override
    void removeAll() {
        // Kills the handler before the lists are cleared and set to null. After this, every add,
        // remove and relay path refers to a null list.
        EChatDispatchHandler.get().kill();
        takeMicListeners.clear();
        takeMicListeners = null;

        audioEnableListeners.clear();
        audioEnableListeners = null;

        locateEnableListeners.clear();
        locateEnableListeners = null;

        tempJoinGroupListeners.clear();
        tempJoinGroupListeners = null;

        recordStatusListeners.clear();
        recordStatusListeners = null;

        recordPlayStatusListeners.clear();
        recordPlayStatusListeners = null;

        audioFilePlayStatusListeners.clear();
        audioFilePlayStatusListeners = null;

        broadcastSendListeners.clear();
        broadcastSendListeners = null;

        recordStatusFileListeners.clear();
        recordStatusFileListeners = null;

        pcmDBListenerCommonList.clear();
        pcmDBListenerCommonList = null;

        mosListenerCommonList.clear();
        mosListenerCommonList = null;
    }


    /**
     * Looks up the session twice: once to test it for null, and once to test its service.
     */
    private boolean isConnected() {
        return manager() != null && manager().getEChatService() != null;
    }

    /**
     * Reads the connection each time it is called instead of caching it, so the result follows the
     * current session.
     */
    private EChatSessionManager manager() {
        return EChatSessionManager.getConnection();
    }

    /**
     * 设置用户音频状态接口
     *
     * @param enable 设置用户音频是否可用
     * @return 调用结果{@link EChatStatusCode#SUCCESS}调用成功，其他值失败{@link EChatStatusCode}
     */
    public int setAudioEnable(boolean enable, long... userIds) {
        // Sets only the third configUser slot and passes -1 in the others. For example,
        // setAudioEnable(true, 7, 8) calls configUser([7, 8], -1, 1, -1, -1).
        if (isConnected()) {
            return manager().getEChatService().configUser(userIds, -1, enable ? 1 : 0, -1, -1);
        } else {
            // When there is no session or service, ERROR is returned without calling the service.
            return EChatStatusCode.ERROR;
        }
    }

    /**
     * 设置用户定位状态接口
     *
     * @param enable   设置是否开启定位
     * @param interval 定位时间间隔
     * @return 调用结果{@link EChatStatusCode#SUCCESS}调用成功，其他值失败{@link EChatStatusCode}
     */
    public int setLocateEnable(boolean enable, int interval, long... userIds) {
        if (isConnected()) {
            // The interval is checked only when enabling. enable=true with interval 20 returns
            // ERROR. enable=false with interval 0 reaches configUser unchanged.
            if (enable && (interval < 30 || interval > 300)) {
                //param error, range is 30-300
                return EChatStatusCode.ERROR;
            }
            // The fourth slot carries the location flag and the fifth the interval. For example,
            // enabling with 60 for user 5 calls configUser([5], -1, -1, 1, 60).
            return manager().getEChatService().configUser(userIds, -1, -1, enable ? 1 : 0, interval);
        } else {
            return EChatStatusCode.ERROR;
        }
    }

    /**
     * 强行拆话权
     *
     * @return 调用结果{@link EChatStatusCode#SUCCESS}调用成功，其他值失败{@link EChatStatusCode}
     */
    public int takeMic(long... userIds) {
        if (isConnected()) {
            // With no ids given, userIds is an empty array and is passed on as such.
            return manager().getEChatService().takeMic(userIds);
        } else {
            return EChatStatusCode.ERROR;
        }
    }

    /**
     * 临时呼叫
     *
     * @return 调用结果{@link EChatStatusCode#SUCCESS}调用成功，其他值失败{@link EChatStatusCode}
     */
    public int tempJoinGroup(long groupId, long... userIds) {
        if (isConnected()) {
            // groupId and the user ids go to the service unchanged. The outcome arrives later
            // through tempJoinGroupListener.
            return manager().getEChatService().tempJoinGroup(groupId, userIds);
        } else {
            return EChatStatusCode.ERROR;
        }
    }

    /**
     * 开始录音
     *
     */
    public boolean broadcastStartRecord() {
        // The boolean methods fold both "not connected" and every non-SUCCESS code into false, so
        // callers cannot tell which one happened.
        return isConnected() && manager().getEChatService().broadcastStartRecord() == EChatStatusCode.SUCCESS;
    }

    /**
     * 停止录音
     *
     */
    public boolean broadcastStopRecord() {
        return isConnected() && manager().getEChatService().broadcastStopRecord() == EChatStatusCode.SUCCESS;
    }

    /**
     * 录音播放
     *
     */
    public boolean broadcastRecordPlayBack(boolean play) {
        // play is forwarded unchanged to select playback on or off.
        return isConnected() && manager().getEChatService().broadcastRecordPlayBack(play) == EChatStatusCode.SUCCESS;
    }

    /**
     * 广播录音文件
     *
     */
    public boolean broadcastSendRecord(long... userIds) {
        // The service is given only the target user ids.
        return isConnected() && manager().getEChatService().broadcastSendRecord(userIds) == EChatStatusCode.SUCCESS;
    }

    /**
     * 广播文本
     *
     */
    public boolean broadcastSendText(String text, long... userIds) {
        // The text and the target ids are passed together. An empty id array is forwarded as is.
        return isConnected() && manager().getEChatService().broadcastSendText(text, userIds) == EChatStatusCode.SUCCESS;
    }

    /**
     * 语音文件播放器
     *
     */
    public boolean startPlayAudioFile(String filePath) {
        // The path is forwarded without being checked.
        return isConnected() && manager().getEChatService().startPlayAudioFile(filePath) == EChatStatusCode.SUCCESS;
    }

    /**
     * Takes no path and stops whatever file the service is playing.
     */
    public boolean stopPlayAudioFile() {
        return isConnected() && manager().getEChatService().stopPlayAudioFile() == EChatStatusCode.SUCCESS;
    }

    /**
     * 启停录音
     */
    public boolean enableRecord(boolean enable, String path){ //true时开启录音，flase停止录音
        // The path is forwarded whether enable is true or false.
        return isConnected() && manager().getEChatService().enableRecord(enable, path) == EChatStatusCode.SUCCESS;
    }

    /**
     * 发送MMS消息
     */
    public int sendmms(byte[] data, int data_type, String emap3dlonlat){ //传入要发送的消息数据 data; 传入消息数据的格式 data_type； 传入经纬度
        // Unlike the boolean broadcast methods, this returns the service's own status code.
        if (isConnected()) {
            return manager().getEChatService().sendmms(data, data_type, emap3dlonlat);
        }
        return EChatStatusCode.ERROR;
    }

    public int getmos(){ //获取mos类型
        // Uses the inherited mEChatConnection and its isOnLine state instead of isConnected, and
        // returns 0 instead of ERROR when offline.
        if ((mEChatConnection != null) && (mEChatConnection.isOnLine())) {
            return mEChatConnection.getEChatService().getmos();
        }
        return 0;
    }

    /**
     * 录音文件录制
     * @param event_type 录音事件类型
     * @param record_path 录音文件路径
     */

    public int recordExRun(int event_type, String record_path){
        // Follows the same offline rule as getmos, so a 0 result may mean either "offline" or the
        // service's own 0.
        if ((mEChatConnection != null) && (mEChatConnection.isOnLine())) {
            return mEChatConnection.getEChatService().recordExRun(event_type, record_path);
        }
        return 0;

    }
}
