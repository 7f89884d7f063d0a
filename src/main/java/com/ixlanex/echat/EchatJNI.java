/*
 * Static bridge to the native chat engine. initialize loads the codec and engine shared libraries
 * once and keeps the application context. Every other member is a native method covering login and
 * saved accounts, groups and members, contacts, talk and broadcast control, audio and power
 * settings, profile strings and watched groups. A native method can only be called after
 * initialize has loaded the library that implements it; otherwise the runtime throws
 * UnsatisfiedLinkError.
 */
package com.ixlanex.echat;

import android.content.Context;

import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.hal.Hal;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.utils.AssetsUtil;
import com.ixlanex.echat.utils.EChatLog;

public class EchatJNI {

    /**
     * Non-null after the first initialize call, and doubles as the guard that makes later calls do
     * nothing.
     */
    private static Context appContext = null;

    public static void initialize(Context ctx){
        if(appContext ==null){
            // Logs the JVM library search path once, on first initialization, before any library
            // is loaded.
            EChatLog.i(EChatApi.TAG, "加载库时搜索的路径列表:\n" + System.getProperty("java.library.path"));
            // Set before any load, so if a load below throws, later initialize calls skip the
            // whole block and do not retry.
            appContext = ctx;
            // Prefer libraries bundled in assets, fall back to the system library path
            if(!AssetsUtil.loadLib(ctx, "armeabi-v7a/libevrcc.so", "libevrcc.so"))
                System.loadLibrary("evrcc");
            // The platform maps each fallback name passed to System.loadLibrary to lib<name>.so,
            // so "amrcc" becomes libamrcc.so, the same file name as the asset copy.
            if(!AssetsUtil.loadLib(ctx, "armeabi-v7a/libamrcc.so", "libamrcc.so"))
                System.loadLibrary("amrcc");
            Hal.initialize(ctx);
            if(!AssetsUtil.loadLib(ctx, "armeabi-v7a/libechat.so", "libechat.so"))
                System.loadLibrary("echat");
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static Context getAppContext(){
        return appContext;
    }


    /**
     * Each native below is resolved by its JNI name against the libraries loaded in initialize,
     * and its result is passed back from native code unchanged.
     */
    public static final native String getSoVersion();
    public static final native int changeName(String name);
    public static final native int changePassword(String oldPassword, String newPassword);
    public static final native int echatReset();
    public static final native int finishedBTdspData();
    public static final native long getCurrentGroup();
    public static final native Group getGroupByGid(long gid);
    public static final native Group[] getGroupList();
    public static final native int getIngroupStatus();
    public static final native int joinGroup(long gid);
    public static final native int leaveCurrentGroup();
    public static final native String getSavedAccount();
    public static final native String getSavedPassword();
    public static final native int getSavedRole();
    public static final native User getCurrentUser();
    public static final native User getPlayingSoundUser();
    public static final native User getUser(long uid);
    /**
     * The array forms, such as getUsers, take several ids in one call.
     */
    public static final native User[] getUsers(long[] uid);
    public static final native long getUid();
    public static final native String getName();
    public static final native int getOnlineStatus();
    public static final native boolean isJoinDefaultGroup();
    public static final native void setJoinDefaultGroup(boolean flag);
    public static final native int logout();
    public static final native boolean hasAccount();
    /**
     * saveAccount takes the same three arguments as login: account, password and int role.
     */
    public static final native int login(String account, String password, int role);
    /**
     * Contact requests address users either by account strings or by uid arrays, each together
     * with one request text.
     */
    public static final native int makeContactsByAccount(String[] accounts, String request);
    public static final native int makeContactsByUid(long[] uids, String request);
    public static final native ContactshipRequest[] getContactshipAskList();
    public static final native User[] getContactList();
    public static final native int removeContacts(long[] uids);
    public static final native int setBTdspData(byte[] data);
    public static final native void saveAccount(String account, String password, int role);
    public static final native void clearAccount();
    public static final native int setDspMode(int mode);
    public static final native int responseContacts(long[] uids, long[] request);
    public static final native int configUser(long[] uids, int option1, int option2, int option3, int option4);
    public static final native boolean isSpeaking();
    public static final native boolean isListening();
    public static final native int startSpeak();
    public static final native int stopSpeak();
    public static final native int startPlayBroadcast(long broadcastId);
    public static final native int stopPlayBroadcast(long broadcastId);
    public static final native boolean isAudioEnabled();
    public static final native User[] getSpeakingUsers();
    public static final native int call(long[] uids);
    /**
     * offset and limit select a window of a group's members, for example offset 20 and limit 20
     * for the second page of twenty.
     */
    public static final native Member[] getMemberList(long gid, int offset, int limit);
    public static final native int getMemberCount(long gid);
    public static final native boolean setMute(boolean flag);
    public static final native boolean setAudioPrompt(boolean flag);
    public static final native boolean isAudioPrompt();
    public static final native void setPowerMode(int mode);
    public static final native int getPowerMode();
    public static final native boolean setLocaleLanguage(int language);
    public static final native int getLocaleLanguage();
    public static final native String getPrivateProfileString(String lpAppName, String lpKeyName);
    public static final native int writePrivateProfileString(String lpAppName, String lpKeyName, String lpString);
    public static final native boolean isLocateOn();
    public static final native NewWorksheet[] getBroadcastList();
    public static final native void pingTimer();
    public static final native void clearBroadcastList();
    public static final native void removeBroadcastList(long[] broadcastIds);

    /**
     * Watched groups are handled here one gid at a time, and below by gid arrays in addWatchGroup,
     * RemoveWatchGroup and WatchGroupEx.
     */
    public static final native int watchGroup(long gid);
    public static final native int stopWatchGroup(long gid);
    public static final native Group[] getWatchGroups();
    public static final native int getWatchGroupCount();

    // 以下为 ServiceBinder（EChat 接口）使用的本地方法
    public static final native void saveServerDNS(String serverDNS);
    public static final native void saveContext(String context);
    public static final native void clearContext();
    public static final native boolean hasContext();
    public static final native String getSavedContext();
    public static final native int loginWithSaved();
    public static final native int singlecall(long uid);
    /**
     * The forceRefresh overloads of getGroupList and getMemberList are separate native functions,
     * because JNI encodes the argument types in the exported name of an overloaded native.
     */
    public static final native Group[] getGroupList(boolean forceRefresh);
    public static final native Member[] getMemberList(long gid, int offset, int limit, boolean forceRefresh);
    public static final native void setLogLevel(int level);
    public static final native void reportExcept(int code);
    public static final native void runExcept();
    public static final native int takeMic(long[] uids);
    public static final native int tempJoinGroup(long[] uids, long gid);
    public static final native int playAudioFile(int type, String path);
    public static final native int broadcastStartRecord();
    public static final native int broadcastStopRecord();
    public static final native int broadcastPlayRecord(int keys);
    public static final native int broadcastSendRecord(long[] uids);
    public static final native int broadcastSendText(String data, long[] uids);
    public static final native int enableRecord(boolean enable, String path);
    /**
     * Sends a raw byte array together with an int type and an event id string.
     */
    public static final native int sendmms(byte[] data, int type, String eventID);
    public static final native int getmos();
    public static final native int recordExRun(int type, String recordingDir);
    public static final native int getWatchGroup();
    public static final native int addWatchGroup(long[] gids);
    public static final native int RemoveWatchGroup(long[] gids);
    public static final native int WatchGroupEx(long[] gids);
    public static final native int iswatchGroup(long gid);

}
