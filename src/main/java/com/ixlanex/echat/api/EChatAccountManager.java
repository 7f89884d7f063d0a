/*
 * Manages the signed-in account for the chat API. Most calls go to the service reached through
 * mEChatConnection, and each falls back to -1, 0, false, null or a cached field when the
 * connection or service is absent. The last username and password are kept in the default shared
 * preferences, and the current account is rebuilt from them on first use. init registers this
 * object with EChatAccountHandler as its remote-set listener. Configuration callbacks are cached
 * where relevant and passed on to configuration listeners, while onSuccess and onError become
 * integer codes for state listeners.
 */
package com.ixlanex.echat.api;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.api.handler.EChatAccountHandler;
import com.ixlanex.echat.api.listener.EChatAccountConfigurationListener;
import com.ixlanex.echat.api.listener.EChatCallBack;
import com.ixlanex.echat.api.listener.EChatResultListener;
import com.ixlanex.echat.api.listener.EChatStateListener;
import com.ixlanex.echat.api.model.EChatAccount;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 账号管理类
 */
public class EChatAccountManager extends EChatManager implements EChatCallBack, EChatAccountConfigurationListener {


	/**
	 * Shared by the setters and getters below; renaming either key orphans values already stored
	 * under the old one.
	 */
	private static final String PREF_KEY_LOGIN_USER = "echat.loginuser";
	private static final String PREF_KEY_LOGIN_PWD = "echat.loginpwd";

	/**
	 * Iteration and add/remove synchronize on this list itself; addRemoteSetListener rejects null
	 * and duplicates.
	 */
	public List<EChatAccountConfigurationListener> mRemoteSetListeners = new ArrayList<EChatAccountConfigurationListener>();
	public List<EChatStateListener> mStateChangedListeners = new ArrayList<EChatStateListener>();
	private EChatAccount mCurrentAccount = null;
	/**
	 * Fallback only: isAudioEable returns this when no service is reachable, otherwise it asks the
	 * service.
	 */
	private boolean isAudioEable=true;
	/**
	 * Last value read by isICCIDAccount; starts false and is returned unchanged while the service
	 * is unavailable.
	 */
	private boolean isICCIDAccount=false;
	/**
	 * Updated only by onLocated; getLocatePeriod returns 30 until the first such callback.
	 */
	private int locatePeriod = 30;

	EChatAccountManager(EChatSessionManager sessionManager) {
		super(sessionManager);
	}

	@Override
	void init() {
		EChatAccountHandler.get().setRemoteSetListener(this);
	}

	/**
	 * 设置最后一次登录成功的用户名
	 * @param user
	 */
	public void setLastLoginUser(String user){
		// commit writes synchronously, so a following getLastLoginUser already sees the new value.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(EChatApi.appContext).edit();
		editor.putString(PREF_KEY_LOGIN_USER, user);
		editor.commit();
	}

	/**
	 * 设置最后一次成功登陆的密码
	 * @param pwd
	 */
	public void setLastLoginPwd(String pwd){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(EChatApi.appContext).edit();
		editor.putString(PREF_KEY_LOGIN_PWD, pwd);
		editor.commit();
	}

	/**
	 * 获取上次登录成功的用户名
	 * @return
	 */
	String getLastLoginUser(){
		// Returns the empty default when nothing was stored, so getCurrentAccount then builds an
		// account from empty strings.
		return PreferenceManager.getDefaultSharedPreferences(EChatApi.appContext).getString(PREF_KEY_LOGIN_USER, "");
	}

	/**
	 * 获取上次登陆成功的密码
	 * @return
	 */
	String getLastLoginPwd(){
		return PreferenceManager.getDefaultSharedPreferences(EChatApi.appContext).getString(PREF_KEY_LOGIN_PWD, "");
	}

	@Override
	public void onSuccess() {
		// Called for its side effect: it creates the cached account if needed and refreshes its
		// owner before listeners are told.
		getCurrentAccount();
		// Success goes out as code 3 and onError passes its errorCode through unchanged, so both
		// share onChanged(int); desc is dropped.
		notifyStateListener(3);
	}

	@Override
	public void onError(final int errorCode, final String desc) {
		notifyStateListener(errorCode);
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	/**
	 * contains uses equals, so a listener equal to one already registered is not added twice.
	 */
	public void addStateListener(EChatStateListener listener) {
		if (listener == null || mStateChangedListeners == null) return;
		synchronized (mStateChangedListeners) {
			if (!mStateChangedListeners.contains(listener)) {
				mStateChangedListeners.add(listener);
			}
		}
	}

	public void removeStateListener(EChatStateListener listener) {
		if (listener == null || mStateChangedListeners == null) return;
		synchronized (mStateChangedListeners) {
			if (mStateChangedListeners.contains(listener)) {
				mStateChangedListeners.remove(listener);
			}
		}
	}

	// 是否使用了本机号码注册
	public boolean isICCIDAccount(){
		// Without a service the cached answer from the last successful read is returned.
		if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
			return isICCIDAccount;
		}
		String useiccid = mEChatConnection.getEChatService().getPrivateProfileString("account", "isiccid");
		// Only the exact string "1" counts: "1" gives true, while null, empty or "0" give false.
		isICCIDAccount = !TextUtils.isEmpty(useiccid) && useiccid.equals("1");
		return isICCIDAccount;

	}

	/**
	 * The lock is held while callbacks run, so a listener must not add or remove state listeners
	 * from inside onChanged; changing the list mid-iteration throws
	 * ConcurrentModificationException.
	 */
	private void notifyStateListener(int errorCode) {
		if (mStateChangedListeners != null) {
			synchronized (mStateChangedListeners) {
				for (EChatStateListener listener : mStateChangedListeners) {
					if (listener != null)
						listener.onChanged(errorCode);
				}
			}
		}
	}

	/**
	 * Replaces the cached account without writing it to preferences; its owner is filled in on the
	 * next getCurrentAccount call.
	 */
	public void setCurrentAccount(String user, String pwd) {
		mCurrentAccount = new EChatAccount(user, pwd);

	}

	/**
	 * Synchronized on this so the listener set on the handler and the request issued after it stay
	 * paired; returns the service's result, or -1 with no service.
	 */
	public synchronized int changeName(String newName, EChatResultListener listener) {
		if (mEChatConnection != null && mEChatConnection.getEChatService() != null) {
			EChatAccountHandler.get().setChangeNameListener(listener);
			return mEChatConnection.getEChatService().changeName(newName);
		}

		return -1;
	}

	public synchronized int changePassword(String oldPwd, String newPwd, EChatResultListener listener) {
		if (mEChatConnection != null && mEChatConnection.getEChatService() != null) {
			EChatAccountHandler.get().setChangePasswordListener(listener);
			return mEChatConnection.getEChatService().changePassword(oldPwd, newPwd);
		}

		return -1;
	}

	/**
	 * 保存登录账号
	 * @param account
	 * @param pwd
	 * @param role
     * @return
     */
	public int saveAccount(String account, String pwd, int role) {
		// Returns 0 whenever the service is reachable, regardless of what saveAccount does there;
		// -1 only when it is not.
		if (mEChatConnection != null && mEChatConnection.getEChatService() != null) {
			mEChatConnection.getEChatService().saveAccount(account, pwd, role);
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * 清除全局保存好的的登录信息
	 * @return
	 */
	public int clearAccount() {
		if (mEChatConnection != null && mEChatConnection.getEChatService() != null) {
			mEChatConnection.getEChatService().clearAccount();
			return 0;
		} else {
			return -1;
		}
	}
	
	public String getSavedAccount() {
		if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
			return null;
		}
		return mEChatConnection.getEChatService().getSavedAccount();
	}
	
	/**
	 * 0 when no service is reachable, so it cannot be told apart from a saved role of 0.
	 */
	public int getSavedRole() {
		if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
			return 0;
		}
		return mEChatConnection.getEChatService().getSavedRole();
	}

	/**
	 * 获取已保存的账号，返回是否有登录信息
	 * @return true：有账号信息，保存好的
	 * 		   false：没有账号信息
     */
	public boolean hasAccount() {
		if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
			return false;
		}
		
		return mEChatConnection.getEChatService().hasAccount();
	}

	/**
	 * Built from preferences only once; later calls reuse it, but the owner is refreshed every
	 * time and is null when no service is reachable.
	 */
	public EChatAccount getCurrentAccount() {
		if (mCurrentAccount == null) {
			String user = getLastLoginUser();
			String pwd = getLastLoginPwd();
			mCurrentAccount = new EChatAccount(user, pwd);
		}
		mCurrentAccount.setOwner(getCurrentUser());
		return mCurrentAccount;
	}

	public User getCurrentUser() {
		if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
			return null;
		}

		return mEChatConnection.getEChatService().getCurrentUser();
	}
	
	/**
	 * 0 stands for no service reachable.
	 */
	public long getUid() {
		if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
			return 0;
		}
		return mEChatConnection.getEChatService().getUid();
	}

	public boolean isLocateOn() {
		if (mEChatConnection == null || mEChatConnection.getEChatService() == null) {
			return false;
		}
		return mEChatConnection.getEChatService().isLocateOn();
	}

    /**
     * Read from the local cache, unlike isLocateOn, which asks the service.
     */
    public int getLocatePeriod() {
        return locatePeriod;
    }

	@Override
	public void onLocated(boolean locateOn, int period) {
		// Stored before the dispatch so a listener that calls getLocatePeriod inside onLocated
		// sees the new period.
		this.locatePeriod = period;
		if (mRemoteSetListeners != null) {
			synchronized (mRemoteSetListeners) {
				for (EChatAccountConfigurationListener listener : mRemoteSetListeners) {
					if (listener != null)
						listener.onLocated(locateOn, period);
				}
			}
		}
	}

	@Override
	public void onAudioEnabled(boolean enabled) {
		// Cached before dispatch for the same reason as the locate period, and as the fallback for
		// isAudioEable.
		isAudioEable =enabled;
		if (mRemoteSetListeners != null) {
			synchronized (mRemoteSetListeners) {
				for (EChatAccountConfigurationListener listener : mRemoteSetListeners) {
					if (listener != null)
						listener.onAudioEnabled(enabled);
				}
			}
		}
	}

	@Override
	public void onMMSResult(String pin, int result) {
		// Forwarded as is, with nothing cached; onServerName below works the same way.
		if (mRemoteSetListeners != null) {
			synchronized (mRemoteSetListeners) {
				for (EChatAccountConfigurationListener listener : mRemoteSetListeners) {
					if (listener != null)
						listener.onMMSResult(pin, result);
				}
			}
		}
	}

	@Override
	public void onServerName(String name) {
		if (mRemoteSetListeners != null) {
			synchronized (mRemoteSetListeners) {
				for (EChatAccountConfigurationListener listener : mRemoteSetListeners) {
					if (listener != null)
						listener.onServerName(name);
				}
			}
		}
	}

	/**
	 * 获取音频是否打开
	 * @return true:开启
	 * 			false:未开启
     */
	public boolean isAudioEable(){
		// The live service value wins, and the cached flag is used only when the service is
		// missing.
		if(mEChatConnection!= null && mEChatConnection.getEChatService() != null){
			return mEChatConnection.getEChatService().isAudioEnabled();
		}
		return isAudioEable;
	}
	/** 设置麦克风静音开关
	 * @return 0 表示正常,else表示错误
	 */
	public int setMute(boolean type) {
		// -1 covers both a missing service and setMute returning false.
		EChat service = mEChatConnection == null ? null : mEChatConnection.getEChatService();
		if (service != null && service.setMute(type)) {
			return 0;
		}
		return -1;
	}

	public void setPowerMode(int powerMode){
		// Does nothing when no service is reachable; getPowerMode then reports -1.
		if (mEChatConnection != null && mEChatConnection.getEChatService() != null){
			MyLog.i("TP","setPowerMode="+powerMode);
			mEChatConnection.getEChatService().setPowerMode(powerMode);
		}
	}


	public int getPowerMode(){
		if (mEChatConnection != null && mEChatConnection.getEChatService() != null){
			return mEChatConnection.getEChatService().getPowerMode();
		}
		return -1;
	}

	public void addRemoteSetListener(EChatAccountConfigurationListener listener) {
		if (listener == null || mRemoteSetListeners == null) return;
		synchronized (mRemoteSetListeners) {
			if (!mRemoteSetListeners.contains(listener)) {
				mRemoteSetListeners.add(listener);
			}
		}
	}

	public void removeRemoteSetListener(EChatAccountConfigurationListener listener) {
		if (listener == null || mRemoteSetListeners == null) return;
		synchronized (mRemoteSetListeners) {
			if (mRemoteSetListeners.contains(listener)) {
				mRemoteSetListeners.remove(listener);
			}
		}
	}

	@Override
	void removeAll() {
		// Empties both listener lists, so any caller must register again afterwards.
		if (mRemoteSetListeners != null) mRemoteSetListeners.clear();
		if (mStateChangedListeners != null) mStateChangedListeners.clear();
	}

	/**
	 * 如果上次已经保存登录密码,则用已保存好的登录信息进行登录
	 * @return
	 */
	public int loginWithSaved() {
		// -1 both when the service is missing and when it reports no saved account, so the caller
		// cannot tell which.
		if (mEChatConnection == null || mEChatConnection.getEChatService() == null || !hasAccount()) {
			return -1;
		}
		
		return mEChatConnection.getEChatService().loginWithSaved();
	}

	/**
	 *  上报位置信息
	 * @param type		上报类型
	 * @param latitude		纬度
	 * @param longitude		经度
	 * @param altitude		高程
	 * @return true 已上报
     */
	public boolean uploadLocate(int type, double latitude,double longitude,double altitude) {

		// Requires an online connection, but the report itself goes through the EChat singleton;
		// true means it was handed over, not confirmed.
		if (mEChatConnection != null && mEChatConnection.isOnLine()) {
			EChat.getInstance().notityLocationsInfo(latitude,longitude,altitude,type);
			return true;
		} else {
			// 应用未启动或者未登录
			return false;
		}
	}
	/**
	 *  上报位置信息
	 * @param type		上报类型
	 * @param latitude		纬度
	 * @param longitude		经度
	 * @param altitude		高程
	 * @param accuracy		定位精度
	 * @param locatetype	定位类型
	 * @return true 已上报
	 */
	public boolean uploadLocate_extend(int type, double latitude,double longitude,double altitude,double accuracy,int locatetype){
		// Same gate as uploadLocate; note that type moves after altitude in the call, followed by
		// accuracy and locatetype.
		if (mEChatConnection != null && mEChatConnection.isOnLine()) {
			EChat.getInstance().notityLocationsInfo_extend(latitude,longitude,altitude,type,accuracy,locatetype);
			return true;
		} else {
			// 应用未启动或者未登录
			return false;
		}


	}
}
