/*
 * Static recorder that writes incoming PTT speech to per-account files under a fixed
 * external-storage root, gated by the open flag. startService reads open after init: when open is
 * set it registers AudioPlayer and AudioRecorder with the EventBus and stores the history flag,
 * otherwise it calls stopService. createFile, saveData and closeFile handle one recording at a
 * time through shared static fields. init resets open to false, and both startService and
 * getAudioFile call init before they test open.
 */
package com.ixlanex.ptt.offer;

import android.content.Context;
import android.util.Log;

import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.audio.AudioConsole;
import com.ixlanex.ptt.audio.AudioPlayer;
import com.ixlanex.ptt.audio.AudioRecorder;
import com.ixlanex.ptt.ui.touch.base.CoolActivity;
import com.ixlanex.ptt.ui.touch.dialog.TipDialog;
import com.ixlanex.ptt.utils.AppStore;
import com.ixlanex.ptt.utils.CalendarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class AudioFile {
    public static final boolean ENABLE = false;
    public static final long mixSizeM = 0; //最小空间M
    private static int errorResId = 0;
    private static int audioSize = 0;//语音大小
    public static boolean open = false;
    private static long count = 0;
    public static final String FLAG_STRING_HISTORY = "history";
    public static Context mContext;

    public static final void init(Context context){
        open = false;
    }

    /**
     * The string resource is formatted with "0M" as its argument, and the result is null while
     * errorResId is 0.
     */
    public static final String getError(Context context){
        return errorResId != 0 ? context.getString(errorResId, "0M") : null;
    }

    /**
     * Sets the account name that getAudioPath puts between the root and the trailing slash. A null
     * name puts "null" into the path.
     */
    public static final void setAccount(String n){
        name = n;
        new File(getAudioPath());
    }



    public static String name;

    /**
     * Returns null when mContext is unset or when open is false after init. For group g with id 7
     * and user u with id 3, the path is root/g_7/yyyyMMdd/u_3_HH:mm:ss, and the day directory is
     * created before the file name is appended.
     */
    private static final File getAudioFile(PTTSpeakEvent event) {
        if (mContext == null) {
            return null;
        }
        init(mContext);
        if(!open){
            return null;
        }

        StringBuffer temp = new StringBuffer(getAudioPath());
        temp.append(event.getGroupName()).append("_").append(event.getGID());
        temp.append(File.separator);
        temp.append(getDay());
        temp.append(File.separator);
        createDir(temp.toString());

        temp.append(event.getUserName()).append("_").append(event.getUID()).append("_").append(getTime());
        logi("文件名称：" + temp.toString());
        return new File(temp.toString());
    }

    /**
     * Calls mkdirs when the path is missing or is not a directory, which also creates any missing
     * parents.
     */
    private static final void createDir(String path) {
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

    private static final String getDay() {
        return CalendarUtil.getNowTime("yyyyMMdd");
    }
    private static final String getTime() {
        return CalendarUtil.getNowTime("HH:mm:ss");
    }

    public static final String getAudioPath(){
        return "/sdcard/echat/audio/" + name + "/";
    }

    /**
     * 返回前台历史记录状态
     */
    public static final boolean startService(Context context, String account){
        // Returns false when open is false after init. Otherwise it returns the history flag read
        // back from AppStore after AudioConsole.useMyAudio() has been stored there.
        init(context);
        setAccount(account);
        boolean ret = open;
        if(open){
            logi("打开本地录音，可用空间：" + count + "M");
            // Registration is checked first because EventBus throws when the same subscriber is
            // registered twice.
            if( !EventBus.getDefault().isRegistered(AudioPlayer.instance())){
                EventBus.getDefault().register(AudioPlayer.instance());
            }

            if(!EventBus.getDefault().isRegistered(AudioRecorder.instance())){
                EventBus.getDefault().register(AudioRecorder.instance());
            }
            AppStore.setTrue(FLAG_STRING_HISTORY, AudioConsole.useMyAudio());
            ret = AppStore.isTrue(FLAG_STRING_HISTORY);
        }else{
            logi("无法打开，空间不足，可用空间：" + count + "M");
            stopService();
            ret = false;
        }

        return ret;

    }
    /**
     * Each unregister is guarded by isRegistered. The method clears the history flag and always
     * returns true, and startService also calls it when open is false.
     */
    public static final boolean stopService(){
        logi("关闭本地录音");

        if(EventBus.getDefault().isRegistered(AudioPlayer.instance())){
            EventBus.getDefault().unregister(AudioPlayer.instance());
        }

        if(EventBus.getDefault().isRegistered(AudioRecorder.instance())){
            EventBus.getDefault().unregister(AudioRecorder.instance());
        }

        AppStore.setTrue(FLAG_STRING_HISTORY, false);
        return true;

    }

    /**
     * The dialog text comes from getError, and the result listener ignores which button was
     * pressed.
     */
    public static final void showErrorDialog(final CoolActivity activity){
        TipDialog dialog = TipDialog.make(getError(activity),
                activity.getString(R.string.yes),
                activity.getString(R.string.no),
                new TipDialog.OnResultListener(){

            @Override
            public void onResult(boolean left) {

            }
        });

        dialog.show(activity.getSupportFragmentManager(), "abc");

    }

    private static final void logi(String msg) {
        Log.i(AudioFile.class.getSimpleName(), "logi: " + msg);
    }

    /**
     * These fields hold the single recording in progress, and createFile closes any earlier stream
     * before it opens a new one.
     */
    private static File audioFile;
    private static FileOutputStream fileOutStream;

    /**
     * Returns true once a new output stream is open. If createNewFile or the stream constructor
     * throws, the exception is swallowed and the last line still returns true because audioFile is
     * set, while fileOutStream stays null and saveData writes nothing.
     */
    public static final boolean createFile(PTTSpeakEvent event) {

        if(open) {
            closeFile();
            // audioSize is reset only after closeFile runs, because closeFile reads it to decide
            // whether to discard the previous file.
            audioSize = 0;
            init(mContext);
            audioFile = getAudioFile(event);
            if (audioFile == null) {
                return false;
            }
            // A second recording by the same user within the same second maps to the same name, so
            // the older file is deleted and replaced.
            if (audioFile.exists()) {
                audioFile.delete();
            }
            try {
                audioFile.createNewFile();
                fileOutStream = new FileOutputStream(audioFile);
                return true;
            } catch (IOException e) {

            }
        }else{
            audioFile = null;
            fileOutStream = null;
        }

        return audioFile != null;
    }

    /**
     * Writes only while open is set and a stream exists. audioSize counts the bytes in the current
     * file, and an IOException from write reaches the caller.
     */
    public static final void saveData(byte[] data, int offset, int length) throws IOException {
        if(open && fileOutStream!= null) {
            fileOutStream.write(data,offset,length);
            audioSize += length;
        }
    }

    /**
     * If flush or close throws, the exception is swallowed and fileOutStream is left set.
     */
    public static final void closeFile(){
        if(fileOutStream!= null) {
            try {
                fileOutStream.flush();
                fileOutStream.close();
                fileOutStream = null;
                Log.i("echat_jni", "closeFile: " +audioSize);
                //小于100毫秒语音无效舍弃
                if(audioSize <= 100 * 16 *2 && audioFile != null){
                    audioFile.delete();
                }
            } catch (IOException e) {

            }
        }
    }
}
