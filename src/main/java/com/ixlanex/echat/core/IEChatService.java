/*
 * Declares the operations that EChat calls on its service, together with a Stub base class. Stub
 * is a Binder that registers itself under DESCRIPTOR, so asInterface on that same binder finds it
 * through queryLocalInterface and returns it as an IEChatService. A binder with no matching local
 * interface gives null, because no proxy is defined. Most methods return an int or boolean result
 * whose meaning is set by the implementation.
 */
package com.ixlanex.echat.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.echat.model.User;

/**
 * EChat 服务接口（EChat 与 EChatService 之间）。服务与调用方在同一进程内，Stub 只做本地接口查找。
 */
public interface IEChatService extends IInterface {

    /**
     * Abstract: an implementation extends Stub, supplies every IEChatService method and gets the
     * Binder registration from here.
     */
    abstract class Stub extends Binder implements IEChatService {
        private static final String DESCRIPTOR = "com.ixlanex.echat.core.IEChatService";

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on it returns itself;
            // without this asInterface would always return null.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a binder from another process has no local interface, so it also
         * gives null.
         */
        public static IEChatService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also rejects a local interface registered under the same
            // descriptor that does not implement IEChatService.
            return (iin instanceof IEChatService) ? (IEChatService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            // The stub serves as its own binder.
            return this;
        }
    }

    /**
     * Every method declares RemoteException, as binder interfaces do, although a local lookup
     * makes each call a direct Java call.
     */
    String getSoVersion() throws RemoteException;
    void saveServerDNS(String serverDNS) throws RemoteException;
    void saveContext(String context) throws RemoteException;
    void clearContext() throws RemoteException;
    boolean hasContext() throws RemoteException;
    String getSavedContext() throws RemoteException;
    int echatReset() throws RemoteException;
    void saveAccount(String account, String password, int role) throws RemoteException;
    void clearAccount() throws RemoteException;
    boolean hasAccount() throws RemoteException;
    String getSavedAccount() throws RemoteException;
    String getSavedPassword() throws RemoteException;
    int getSavedRole() throws RemoteException;
    /**
     * login takes the same account, password and role that saveAccount takes, while loginWithSaved
     * takes no arguments.
     */
    int login(String account, String password, int role) throws RemoteException;
    int loginWithSaved() throws RemoteException;
    int logout() throws RemoteException;
    int getOnlineStatus() throws RemoteException;
    long getUid() throws RemoteException;
    String getName() throws RemoteException;
    User getUser(long uid) throws RemoteException;
    User getCurrentUser() throws RemoteException;
    User[] getUsers(long[] uids) throws RemoteException;
    int changeName(String name) throws RemoteException;
    int changePassword(String old, String newPassword) throws RemoteException;
    int joinGroup(long gid) throws RemoteException;
    int leaveCurrentGroup() throws RemoteException;
    int call(long[] uids) throws RemoteException;
    int singlecall(long uid) throws RemoteException;
    long getGid() throws RemoteException;
    Group getCurrentGroup() throws RemoteException;
    Group getGroupByGid(long gid) throws RemoteException;
    Group[] getGroupList(boolean forceRefresh) throws RemoteException;
    int getMemberCount(long gid) throws RemoteException;
    /**
     * start and num are ints and gid is a long; getMemberCount takes the same gid.
     */
    Member[] getMemberList2(long gid, int start, int num, boolean forceRefresh) throws RemoteException;
    User[] getContactList() throws RemoteException;
    int makeContactsByUid(long[] uids, String message) throws RemoteException;
    int makeContactsByAccount(String[] accounts, String message) throws RemoteException;
    ContactshipRequest[] getContactshipAskList() throws RemoteException;
    /**
     * Takes two long arrays, uids and id.
     */
    int responseContacts(long[] uids, long[] id) throws RemoteException;
    int removeContacts(long[] uids) throws RemoteException;
    int startSpeak() throws RemoteException;
    int stopSpeak() throws RemoteException;
    boolean isSpeaking() throws RemoteException;
    boolean isListening() throws RemoteException;
    User[] getSpeakingUsers() throws RemoteException;
    User getPlayingSoundUser() throws RemoteException;
    NewWorksheet[] getBroadcastList() throws RemoteException;
    void clearBroadcastList() throws RemoteException;
    /**
     * Takes long keys, as do startPlayBroadcast and stopPlayBroadcast, while broadcastPlayRecord
     * takes an int.
     */
    void removeBroadcastList(long[] keys) throws RemoteException;
    int startPlayBroadcast(long key) throws RemoteException;
    int stopPlayBroadcast(long key) throws RemoteException;
    /**
     * watchGroup and stopWatchGroup take one gid, while addWatchGroup, RemoveWatchGroup and
     * WatchGroupEx take arrays of gids.
     */
    int watchGroup(long gid) throws RemoteException;
    int stopWatchGroup(long gid) throws RemoteException;
    int getWatchGroupCount() throws RemoteException;
    Group[] getWatchGroups() throws RemoteException;
    boolean isLocateOn() throws RemoteException;
    /**
     * Longitude comes before latitude here and in notityLocationsInfo_extend, which takes these
     * four values plus speed and orientation.
     */
    void notityLocationsInfo(double lng, double lat, double alt, int mobstatus) throws RemoteException;
    boolean setMute(boolean mute) throws RemoteException;
    boolean isAudioEnabled() throws RemoteException;
    String getPrivateProfileString(String section, String key) throws RemoteException;
    int writePrivateProfileString(String section, String key, String content) throws RemoteException;
    int setDspMode(int DspMode) throws RemoteException;
    int setBtdspData(byte[] BTdspData) throws RemoteException;
    int finishedBtdspData() throws RemoteException;
    boolean setAudioPrompt(boolean enable) throws RemoteException;
    boolean getAudioPrompt() throws RemoteException;
    boolean setLocaleLanguage(int language) throws RemoteException;
    int getLocaleLanguage() throws RemoteException;
    void setJoinDefaultGroup(boolean enable) throws RemoteException;
    boolean isJoinDefaultGroup() throws RemoteException;
    void setPowerMode(int poMode) throws RemoteException;
    int getPowerMode() throws RemoteException;
    void pingTimer() throws RemoteException;
    int configUser(long[] uids, int appGid, int taskGid, int sendRoom, int watchRoom) throws RemoteException;
    void setLogLevel(int level) throws RemoteException;
    void reportExcept(int apptHCode) throws RemoteException;
    void runExcept() throws RemoteException;
    int takeMic(long[] uids) throws RemoteException;
    int tempJoinGroup(long[] uids, long gid) throws RemoteException;
    int playAudioFile(int type, String path) throws RemoteException;
    int broadcastStartRecord() throws RemoteException;
    int broadcastStopRecord() throws RemoteException;
    int broadcastPlayRecord(int keys) throws RemoteException;
    int broadcastSendRecord(long[] uids) throws RemoteException;
    int broadcastSendText(String data, long[] uids) throws RemoteException;
    int enableRecord(boolean enable, String path) throws RemoteException;
    /**
     * Takes the payload as raw bytes and uids as a single int, unlike the long arrays used for
     * uids elsewhere.
     */
    int sendmms(byte[] data, int uids, String eventID) throws RemoteException;
    /**
     * Same first four parameters, in the same order, as notityLocationsInfo, then a double speed
     * and an int orientation.
     */
    void notityLocationsInfo_extend(double lng, double lat, double alt, int mobstatus, double speed, int orientation) throws RemoteException;
    int getmos() throws RemoteException;
    int recordExRun(int type, String recordingDir) throws RemoteException;
    int getWatchGroup() throws RemoteException;
    int addWatchGroup(long[] gid) throws RemoteException;
    int RemoveWatchGroup(long[] gid) throws RemoteException;
    int WatchGroupEx(long[] gid) throws RemoteException;
    int iswatchGroup(long gid) throws RemoteException;
}
