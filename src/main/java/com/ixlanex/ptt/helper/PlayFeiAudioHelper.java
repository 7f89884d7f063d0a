/*
 * Plays back the current user's recent incoming push-to-talk voice messages one after another
 * through the dispatch manager's file player. play() loads up to ten of them, newest first, into a
 * path array and starts the first clip, downloading it if the file is missing. Each time the
 * player reports a clip stopped, the status listener advances the shared index j and, after a 500
 * ms timer delay, plays or downloads the next entry. When j runs past the array, stop() halts
 * everything and resets the counters. A second play() call while k is set acts as a stop toggle.
 */
package com.ixlanex.ptt.helper;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.gen.EchatMessageDao;
import com.galdetia.pocapi.media.genHelper.DaoManager;
import com.galdetia.pocapi.media.help.MessageManager;
import com.galdetia.pocapi.media.model.AudioAttachment;
import com.galdetia.pocapi.media.model.EchatMessage;
import com.galdetia.pocapi.media.model.MsgDirectionEnum;
import com.galdetia.pocapi.media.model.MsgTypeEnum;
import com.ixlanex.echat.EChat;
import com.ixlanex.echat.api.listener.EChatAudioFilePlayStatusListener;
import com.ixlanex.echat.hal.Tts;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.utils.DataUtils;
import com.ixlanex.ptt.utils.FileUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayFeiAudioHelper {
    private static final String TAG = PlayFeiAudioHelper.class.getName();
    private static PlayFeiAudioHelper playFeiAudioHelper;
    private List<EchatMessage> echatMessages;
    /**
     * Index into strArray of the clip being played or downloaded; the status listener and download
     * errors advance it, reset() and the TTS branch zero it.
     */
    private int j = 0;
    /**
     * Set to 1 once play() has started the first clip; a non-zero value makes the next play() call
     * stop instead of starting again.
     */
    private int k = 0;
    /**
     * Local file paths in the same order as echatMessages; a slot stays null when its message has
     * no audio attachment, and a successful download overwrites slot j.
     */
    private String[] strArray;
    /**
     * Only while true does an end-of-playback event schedule the next clip.
     */
    private boolean isGoon = false;
    private TimerTask tast;
    Timer timer;

    private PlayFeiAudioHelper() {

    }

    public static synchronized PlayFeiAudioHelper getInstance() {
        if (playFeiAudioHelper == null) {
            playFeiAudioHelper = new PlayFeiAudioHelper();
        }
        return playFeiAudioHelper;
    }

    public boolean isGoon() {
        return isGoon;
    }

    public void setGoon(boolean goon) {
        isGoon = goon;
    }

    public void start(String path){
        isGoon = true;
        boolean resVlues = PocHelper.get().manager().getDispatchManager().startPlayAudioFile(path);
        Log.i(TAG,"是否播放成功："+resVlues);
    }
    /**
     * Because timer is nulled here, a later status event takes the else branch of the listener and
     * resets j instead of scheduling another task.
     */
    public void stop(){
        PocHelper.get().manager().getDispatchManager().stopPlayAudioFile();
        if (tast != null && timer != null) {
            tast.cancel();
            timer.cancel();
            timer = null;
            Log.d("TAG", "timer.cancel() 执行。。。。。");
        }
        reset();
    }

    public void reset(){
        isGoon = false;
        j = 0;
        k = 0;
    }

    /**
     * Needs a logged-in user; with no user or no matching messages it returns without playing
     * anything.
     */
    public void play(){
        User currentUser = PocHelper.get().accountManager().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        timer = new Timer();
        long uid = currentUser.getUid();

        // Filters on this user's uid, ptt audio type and incoming direction, orders by time
        // descending and keeps at most ten rows, so index 0 is the latest message.
        echatMessages = DaoManager.getInstance().getDaoSession().getEchatMessageDao().queryBuilder().where(EchatMessageDao.Properties.TableUserUid.eq(uid)).where(EchatMessageDao.Properties.TypeEnum.eq(MsgTypeEnum.pttAudio.getValue())).where(EchatMessageDao.Properties.DirectionEnum.eq(MsgDirectionEnum.In.getValue())).limit(10).orderDesc(EchatMessageDao.Properties.Time).list();

        PocHelper.get().manager().getDispatchManager().addEChatAudioFilePlayStatusListener(filePlayStatusListener);
        if (!echatMessages.isEmpty()) {
            Log.d(TAG, "onCreate:size: " + echatMessages.size());
            strArray = new String[echatMessages.size()];
            for (int i = 0; i < echatMessages.size(); i++) {
                EchatMessage echatMessage = echatMessages.get(i);
                Log.d(TAG, "onCreate: " + echatMessage.toString());
                Log.d(TAG, "onCreate: " + DataUtils.convertToString(echatMessage.getTime()));
                AudioAttachment audioAttachment = echatMessage.getAudioAttachment();

                if (audioAttachment != null) {
                    String path = audioAttachment.getPath();
                    LogUtils.i(TAG, "对讲语音文件路径： " + path);
                    strArray[i] = path;
                } else {
                    LogUtils.i(TAG, "audioAttachment 为null");
                }

            }

        }

        if (echatMessages.isEmpty()) {
            return;
        }

        Log.d(TAG, "timer.cancel() 执行。。。。。"+" k"+k);
        // Toggle: if a sequence was already started, this call stops it and returns rather than
        // restarting.
        if(k != 0){
            stop();
            k = 0;
            return;
        }
        isGoon = true;
        Log.i(TAG,"strArray文件长度："+strArray.length);
        // A missing first file is downloaded and played from the download callback, and k stays 0
        // in that branch.
        if (!FileUtils.fileIsExists(strArray[0]) && !echatMessages.isEmpty()) {
            downFile(echatMessages.get(0));
        } else {
            Log.i(TAG, "start：strArray.0");
            start(strArray[0]);
            k = 1;
        }
    }

    /**
     * Drives the sequence: each reported stop advances j and schedules the next clip on the shared
     * timer.
     */
    EChatAudioFilePlayStatusListener filePlayStatusListener = new EChatAudioFilePlayStatusListener() {
        @Override
        public void onFilePlayStatusChanged(boolean b, String s) {
            Log.i(TAG, "filePlayStatusListener: play: " + b + " path: " + s);
            // While text-to-speech is speaking, file playback is stopped and both counters
            // cleared.
            if (Tts.isTtsSpeaking()) {
                Log.i(TAG, "正在播报TTS语音");
                j = 0;
                k = 0;
                PocHelper.get().manager().getDispatchManager().stopPlayAudioFile();
                return;
            }
            Log.i(TAG, "isGoon: " + isGoon);
            // A false status is treated as the current clip having finished; with isGoon false
            // (after stop or reset) nothing is scheduled.
            if (!b && isGoon) {
                Log.i(TAG, "k = 0");
                j = j + 1;
                tast = new TimerTask() {
                    @Override
                    public void run() {
                        Log.i(TAG, "播放索引j : " + j);
                        if (strArray.length <= 0) {
                            return;
                        }
                        // With three paths, clips 0, 1 and 2 play in turn; the event after clip 2
                        // makes j 3, which ends the sequence here.
                        if (j >= strArray.length) {
                            j = 0;
                            k = 0;
                            stop();
                            if (tast != null) {
                                tast.cancel();
                                tast = null;
                            }
                            LogUtils.i(TAG, "停止播放");
                            return;
                        }

                        boolean recordExists = FileUtils.fileIsExists(strArray[j]);
                        Log.i(TAG, "j: " + j + "echatMessages.size(): " + echatMessages.size());

                        // An existing file is played directly; otherwise the message at the same
                        // index is downloaded, and it plays on success.
                        if (recordExists || strArray == null) {

                            if (j < strArray.length) {
                                LogUtils.i(TAG, "开始播放：" + j);
                                boolean b1 = PocHelper.get().manager().getDispatchManager().startPlayAudioFile(strArray[j]);
                                Log.i(TAG, "播放文件返回值b :" + b1);
                            }
                        }
                        else {
                            if (j < strArray.length) {
                                //文件不存在 下载此声音文件
                                EchatMessage echatMessage = echatMessages.get(j);

                                downFile(echatMessage);
                            }
                        }
                    }
                };

                // timer is null after stop(), so no task is scheduled and the index goes back to
                // the start.
                if (timer != null) {

                    timer.schedule(tast, 500);

                } else {
                    j = 0;
                }
            }
        }
    };

    /**
     * Fetches a message's audio from the media server address given by EChat, using the current
     * user's uid; returns silently with no user.
     */
    private void downFile(EchatMessage echatMessage) {
        String mmsIpPort = EChat.getInstance().getMMSIpPort();
        User currentUser = PocHelper.get().accountManager().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        long uid = currentUser.getUid();
        MessageManager.DownFlieListener downFlieListener = new MessageManager.DownFlieListener() {
            @Override
            public void start() {
                RLog.d(TAG, "开始下载");
            }

            @Override
            public void onSuccess(String localPath) {
                LogUtils.d(TAG, "下载成功 地址是===" + localPath);
                // Writes into the slot at the current j, so this assumes j still points at the
                // message being downloaded.
                strArray[j] = localPath;
                PocHelper.get().manager().getDispatchManager().startPlayAudioFile(localPath);
            }

            @Override
            public void onError(String errorMsg) {
                RLog.d(TAG, "下载失败");
                // A failed download skips that index but starts no playback itself.
                j = j + 1;
            }
        };


        PocApi.getMessageManager().downFile(echatMessage, mmsIpPort, uid, downFlieListener);

    }
}
