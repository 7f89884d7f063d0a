/*
 * Exposes the native eChat engine to other processes as the IEChatService Binder interface. The
 * AIDL-generated Stub unmarshals each incoming call and invokes the matching method here. In most
 * cases that method forwards its arguments unchanged to a static EchatJNI method and hands the
 * native result straight back to the caller. The class keeps no fields, so state such as the
 * account, the current group, watched groups and audio settings lives behind EchatJNI and is
 * shared by every client bound to it. Location reports go to the Location class instead,
 * getCurrentGroup is built from two of the binder's own calls, and Binder may run several calls at
 * once on its thread pool.
 */
package com.ixlanex.echat.core.impl;

import android.os.RemoteException;

import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.core.IEChatService;
import com.ixlanex.echat.hal.Location;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.utils.MyLog;

/**
 * A stateless bridge: int results from the native layer reach the client untouched, so what each
 * returned code means is decided by EchatJNI, not by this class.
 */
public class ServiceBinder extends IEChatService.Stub {

	@Override
	public String getSoVersion() throws RemoteException{
		return EchatJNI.getSoVersion();
	}
	@Override
	public void saveServerDNS(String serverDNS)throws RemoteException {
		EchatJNI.saveServerDNS(serverDNS);
	}

	
	@Override
	public void saveContext(String context) throws RemoteException {
		EchatJNI.saveContext(context);
	}

	@Override
	public void clearContext() throws RemoteException {
		EchatJNI.clearContext();
	}

	@Override
	public boolean hasContext() throws RemoteException {
		return  EchatJNI.hasContext();
	}

	@Override
	public String getSavedContext() throws RemoteException {
		return EchatJNI.getSavedContext();
	}
	
	@Override
	public int echatReset() throws RemoteException {
		return EchatJNI.echatReset();
	}
	@Override
	public void saveAccount(String account, String password, int role) throws RemoteException {
		EchatJNI.saveAccount(account, password, role);
	}

	@Override
	public void clearAccount() throws RemoteException {
		EchatJNI.clearAccount();
	}

	@Override
	public boolean hasAccount() throws RemoteException {
		return EchatJNI.hasAccount();
	}

	@Override
	public String getSavedAccount() throws RemoteException {
		return EchatJNI.getSavedAccount();
	}

	@Override
	public String getSavedPassword() throws RemoteException {
		return EchatJNI.getSavedPassword();
	}
	
	@Override
	public int getSavedRole() throws RemoteException {
		return EchatJNI.getSavedRole();
	}
	
	@Override
	public int login(String account, String password, int role) throws RemoteException {
		return EchatJNI.login(account, password, role);
	}

	/**
	 * Unlike login, this sends no credentials across the Binder boundary, so whatever account it
	 * uses must already be held on the native side.
	 */
	@Override
	public int loginWithSaved() throws RemoteException {
		return EchatJNI.loginWithSaved();
	}

	@Override
	public int logout() throws RemoteException {
		return EchatJNI.logout();
	}
 
	@Override
	public int getOnlineStatus() throws RemoteException {
		return EchatJNI.getOnlineStatus();
	}

	@Override
	public long getUid() throws RemoteException {
		return EchatJNI.getUid();
	}
	
	@Override
	public String getName() throws RemoteException {
		return EchatJNI.getName();
	}
	
	@Override
	public User getUser(long uid) throws RemoteException {
		return EchatJNI.getUser(uid);
	}
	
	@Override
	public User getCurrentUser() throws RemoteException {
		return EchatJNI.getCurrentUser();
	}
	@Override
	public User[] getUsers(long[] uids) throws RemoteException {
		return EchatJNI.getUsers(uids);
	}
	
	@Override
	public int changeName(String name) throws RemoteException {
		return EchatJNI.changeName(name);
	}

	@Override
	public int changePassword(String old, String newPassword) throws RemoteException {
		return EchatJNI.changePassword(old, newPassword);
	}
	
	@Override
	public int joinGroup(long gid) throws RemoteException {
		return EchatJNI.joinGroup(gid);
	}

	@Override
	public int leaveCurrentGroup() throws RemoteException {
		return EchatJNI.leaveCurrentGroup();
	}
	

	/**
	 * Takes an array of uids in one native call, while singlecall below takes a single uid; the
	 * array is passed with no null or length check here.
	 */
	@Override
	public int call(long[] uids) throws RemoteException {
		return EchatJNI.call(uids);
	}
	@Override
	public int singlecall(long uid) throws RemoteException {
		return EchatJNI.singlecall(uid);
	}
	

	/**
	 * Returns the id produced by EchatJNI.getCurrentGroup, not a Group object; getCurrentGroup
	 * below turns this id into a Group.
	 */
	@Override
	public long getGid() throws RemoteException {
		return EchatJNI.getCurrentGroup();
	}

	/**
	 * Makes two separate native calls: it reads the gid first and then resolves it through
	 * getGroupByGid. If the current group changes between the calls, the Group returned matches
	 * the id read in the first step.
	 */
	@Override
	public Group getCurrentGroup() throws RemoteException {
		return getGroupByGid(getGid());
	}

	@Override
	public Group getGroupByGid(long gid) throws RemoteException {
		return EchatJNI.getGroupByGid(gid);
	}

	@Override
	public Group[] getGroupList(boolean forceRefresh) throws RemoteException {
		// Logs the forceRefresh flag under the tag "SL" before the native lookup, so the log shows
		// whether a caller asked for a refresh.
		MyLog.i("SL", "获取群组列表，是否强制刷新：" + forceRefresh);
		return EchatJNI.getGroupList(forceRefresh);
	}

	@Override
	public int getMemberCount(long gid) throws RemoteException {
		return EchatJNI.getMemberCount(gid);
	}
	
	/**
	 * Maps onto EchatJNI.getMemberList; start and num are passed unchanged with no range check
	 * here, so any bounds on them are enforced only on the native side.
	 */
	@Override
	public Member[] getMemberList2(long gid, int start, int num, boolean forceRefresh) throws RemoteException {
		MyLog.i("SL", "获取成员列表，是否强制刷新：" + forceRefresh);
		return EchatJNI.getMemberList(gid, start, num, forceRefresh);
	}
	
	@Override
	public User[] getContactList() throws RemoteException {
		return EchatJNI.getContactList();
	}
	
	/**
	 * The uid array and the message go through as given, with no null or empty check in this
	 * method.
	 */
	@Override
	public int makeContactsByUid(long uids[], String message) throws RemoteException {
		return EchatJNI.makeContactsByUid(uids, message);
	}
	
	/**
	 * Works like makeContactsByUid but identifies users by account strings instead of numeric
	 * uids.
	 */
	@Override
	public int makeContactsByAccount(String accounts[], String message) throws RemoteException {
		return EchatJNI.makeContactsByAccount(accounts, message);
	}
	
	@Override
	public ContactshipRequest[] getContactshipAskList() throws RemoteException {
		return EchatJNI.getContactshipAskList();
	}
	
	/**
	 * uids and id are two parallel arrays handed over together, with no check here that their
	 * lengths match.
	 */
	@Override
	public int responseContacts(long uids[], long id[]) throws RemoteException {
		return EchatJNI.responseContacts(uids, id);
	}
	
	@Override
	public int removeContacts(long uids[]) throws RemoteException {
		return EchatJNI.removeContacts(uids);
	}
	
	
	@Override
	public int startSpeak() throws RemoteException {
		return EchatJNI.startSpeak();
	}

	@Override
	public int stopSpeak() throws RemoteException {
		return EchatJNI.stopSpeak();
	}

	@Override
	public boolean isSpeaking() throws RemoteException {
		return EchatJNI.isSpeaking();
	}


	@Override
	public boolean isListening() throws RemoteException {
		return EchatJNI.isListening();
	}
	

	@Override
	public User[] getSpeakingUsers() throws RemoteException {
		return EchatJNI.getSpeakingUsers();
	}


	@Override
	public User getPlayingSoundUser() throws RemoteException {
		return EchatJNI.getPlayingSoundUser();
	}


	@Override
	public NewWorksheet[] getBroadcastList() throws RemoteException {
		return EchatJNI.getBroadcastList();
	}


	@Override
	public void clearBroadcastList() throws RemoteException {
		EchatJNI.clearBroadcastList();
	}


	@Override
	public void removeBroadcastList(long[] keys) throws RemoteException {
		EchatJNI.removeBroadcastList(keys);
	}


	@Override
	public int startPlayBroadcast(long key) throws RemoteException {
		return EchatJNI.startPlayBroadcast(key);
	}


	@Override
	public int stopPlayBroadcast(long key) throws RemoteException {
		return EchatJNI.stopPlayBroadcast(key);
	}	
	
	@Override
	public int watchGroup(long gid) throws RemoteException {
		return EchatJNI.watchGroup(gid);
	}
	
	
	@Override
	public int stopWatchGroup(long gid) throws RemoteException {
		return EchatJNI.stopWatchGroup(gid);
	}
	
	
	@Override
	public int getWatchGroupCount() throws RemoteException {
		return EchatJNI.getWatchGroupCount();
	}
	
	
	@Override
	public Group[] getWatchGroups() throws RemoteException {
		return EchatJNI.getWatchGroups();
	}
	
	
	@Override
	public boolean isLocateOn() throws RemoteException {
		return EchatJNI.isLocateOn();
	}

	/**
	 * Goes to Location rather than EchatJNI. notityLocationsInfo_extend below sends the same four
	 * values, plus speed and orientation, through Location.notifyLocationsInfoExtend.
	 */
	@Override
	public void notityLocationsInfo(double lng, double lat, double alt, int mobstatus) throws RemoteException {
		Location.notityLocationsInfo(lng, lat, alt, mobstatus);
	}


	@Override
	public boolean setMute(boolean mute) throws RemoteException {
		return EchatJNI.setMute(mute);
	}


	@Override
	public boolean isAudioEnabled() throws RemoteException {
		return EchatJNI.isAudioEnabled();
	}

	
	/**
	 * Reads a value addressed by section and key from native code. writePrivateProfileString below
	 * takes the same pair plus content and returns the native int status.
	 */
	@Override
	public String getPrivateProfileString(String section, String key) throws RemoteException {
		return EchatJNI.getPrivateProfileString(section, key);
	}


	@Override
	public int writePrivateProfileString(String section, String key, String content) throws RemoteException {
		return EchatJNI.writePrivateProfileString(section, key, content);
	}

	
	@Override
	public int setDspMode(int DspMode) throws RemoteException{
		return EchatJNI.setDspMode(DspMode);
	}
	
	
	/**
	 * The whole byte array is passed to EchatJNI.setBTdspData in one call, and finishedBtdspData
	 * is a separate call to EchatJNI.finishedBTdspData.
	 */
	@Override
	public int setBtdspData(byte[] BTdspData)throws RemoteException{
		return EchatJNI.setBTdspData(BTdspData);
	}
	
	@Override
	public int finishedBtdspData()throws RemoteException{
		return EchatJNI.finishedBTdspData();
	}
	@Override
	public boolean setAudioPrompt(boolean enable)throws RemoteException{
		return EchatJNI.setAudioPrompt(enable);
	}
	/**
	 * The getter name differs from the native one: it returns EchatJNI.isAudioPrompt.
	 */
	@Override
	public boolean getAudioPrompt()throws RemoteException{
		return EchatJNI.isAudioPrompt();
	}
	@Override
	public boolean setLocaleLanguage(int language)throws RemoteException{
		return EchatJNI.setLocaleLanguage(language);
	}
	@Override
	public int getLocaleLanguage()throws RemoteException{
		return EchatJNI.getLocaleLanguage();
	}
	@Override
	public void setJoinDefaultGroup(boolean enable)throws RemoteException{
		EchatJNI.setJoinDefaultGroup(enable);
	}
	@Override
	public boolean isJoinDefaultGroup()throws RemoteException{
		return EchatJNI.isJoinDefaultGroup();
	}
	
	/**
	 * Declares no RemoteException, which an override may omit; it is still reached through Binder
	 * like the other methods.
	 */
	@Override
	public void setPowerMode(int poMode){		
		EchatJNI.setPowerMode(poMode);
	}
	@Override
	public int getPowerMode(){
		return EchatJNI.getPowerMode();
	}

	@Override
	public void pingTimer() throws RemoteException {
		EchatJNI.pingTimer();
	}

	/**
	 * Sends the uid array and four int settings to native code in a single call, so none of them
	 * is applied here on its own.
	 */
	@Override
	public int configUser(long[] uids, int appGid, int taskGid,
			int sendRoom, int watchRoom) throws RemoteException {
		
		return EchatJNI.configUser(uids, appGid, taskGid, sendRoom, watchRoom);
	}

	@Override
	public void setLogLevel(int level) throws RemoteException {
		
		EchatJNI.setLogLevel(level);
	}

	@Override
	public void reportExcept(int apptHCode) throws RemoteException {
		
		EchatJNI.reportExcept(apptHCode);
	}

	@Override
	public void runExcept() throws RemoteException {
		
		EchatJNI.runExcept();
	}

	@Override
	public int takeMic(long[] uids) throws RemoteException {
		
		return EchatJNI.takeMic(uids);
	}

	@Override
	public int tempJoinGroup(long[] uids, long gid) throws RemoteException {
	
		return EchatJNI.tempJoinGroup(uids, gid);
	}
	
	@Override
	public int playAudioFile(int type, String path) throws RemoteException {
	
		return EchatJNI.playAudioFile(type, path);
	}
	
	@Override
	public int broadcastStartRecord() throws RemoteException {
		
		return EchatJNI.broadcastStartRecord();
		
	}
	@Override
	public int broadcastStopRecord() throws RemoteException {
		
		return EchatJNI.broadcastStopRecord();
		
	}
	/**
	 * keys is an int here, while startPlayBroadcast and stopPlayBroadcast take a long key.
	 */
	@Override
	public int broadcastPlayRecord(int keys) throws RemoteException {
	
		return EchatJNI.broadcastPlayRecord(keys);
	}
	
	/**
	 * Takes a uid array like broadcastSendText below, which also carries the text to send.
	 */
	@Override
	public int broadcastSendRecord(long uids[]) throws RemoteException {
	
		return EchatJNI.broadcastSendRecord(uids);
	}
	
	@Override
	public int broadcastSendText(String data, long uids[])
			throws RemoteException {
		
		return EchatJNI.broadcastSendText(data, uids);
	}
	
	
	
	/**
	 * Like setPowerMode, it declares no RemoteException; enable and path go to native code
	 * unchanged.
	 */
	@Override
	public int enableRecord(boolean enable, String path)  {
	
		return EchatJNI.enableRecord(enable, path);
	}
	
	/**
	 * uids is a single int here, unlike the long arrays taken by the broadcast methods; data and
	 * eventID pass through unchanged.
	 */
	@Override
	public int sendmms(byte[] data, int uids, String eventID)
			throws RemoteException {
		
		return EchatJNI.sendmms(data, uids, eventID);
	}

	/**
	 * Unlike most methods, it goes to Location instead of EchatJNI and adds speed and orientation
	 * to the four values of notityLocationsInfo.
	 */
	@Override
	public void notityLocationsInfo_extend(double lng, double lat, double alt,
			int mobstatus, double speed, int orientation)throws RemoteException {

		Location.notifyLocationsInfoExtend(lng, lat, alt, mobstatus, speed, orientation);
	}
	
	@Override
	public int getmos()throws RemoteException{

		return EchatJNI.getmos();
	}
	/**
	 * type and recordingDir are passed to native code unchanged, and the native int result is
	 * returned.
	 */
	@Override
	public int recordExRun(int type ,String recordingDir) throws RemoteException{	
		return EchatJNI.recordExRun(type, recordingDir);
	}


   /**
    * Returns a single int from EchatJNI.getWatchGroup. It is separate from getWatchGroups, which
    * returns Group objects, and from getWatchGroupCount.
    */
   @Override
    public int getWatchGroup() throws RemoteException {
         return EchatJNI.getWatchGroup();
   }
     
   /**
    * Takes an array of group ids, unlike watchGroup and stopWatchGroup, which take one gid each.
    */
   @Override
    public int addWatchGroup(long[] gid) throws RemoteException{
	    return  EchatJNI.addWatchGroup(gid);
      } 
   @Override
    public int RemoveWatchGroup(long[] gid) throws RemoteException {
	   return  EchatJNI.RemoveWatchGroup(gid);
      }
   /**
    * Like addWatchGroup and RemoveWatchGroup, it passes the whole gid array to native code in one
    * call.
    */
   @Override
    public int WatchGroupEx(long[] gid) throws RemoteException {	  
	   return  EchatJNI.WatchGroupEx(gid);
   }
   
   @Override
   public int iswatchGroup(long gid )throws RemoteException {
	   return  EchatJNI.iswatchGroup(gid);
    }
	
	

}
