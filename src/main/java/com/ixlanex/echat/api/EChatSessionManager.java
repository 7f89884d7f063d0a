/*
 * Keeps one process-wide chat session whose service and managers live in static fields, so every
 * instance shares them. start() checks that EChatApi is initialised, connects the EChat service
 * and creates the group, contact, talk, account and dispatch managers. login() runs loginSync on a
 * new thread, and the outcome reaches registered listeners through defaultEChatLoginListener. A
 * successful login schedules heartbeat and dispatch-info tasks through PocAlarm or PocTimer;
 * onAlarmTime and onTimer receive them and stop all tasks once the account is offline. stop()
 * stops the service and reset() clears everything, so start() must run again before the getters
 * return non-null values.
 */
package com.ixlanex.echat.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixlanex.echat.EChat;
import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.api.handler.EChatErrorHandler;
import com.ixlanex.echat.api.handler.EChatLoginHandler;
import com.ixlanex.echat.api.listener.EChatCallBack;
import com.ixlanex.echat.api.listener.EChatErrorListener;
import com.ixlanex.echat.hal.Device;
import com.ixlanex.echat.hal.EChatAudioRecord;
import com.ixlanex.echat.hal.EChatAudioTone;
import com.ixlanex.echat.hal.EChatAudioTrack;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.TerminalInfoProto;
import com.ixlanex.echat.receiver.BatteryReceiver;
import com.ixlanex.echat.utils.MyLog;
import com.ixlanex.echat.utils.PermissionUtils;
import com.ixlanex.echat.utils.PocAlarm;
import com.ixlanex.echat.utils.PocTimer;
import com.ixlanex.echat.utils.SLSDKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 您可在此连接中操作聊天，紧急呼叫以及联系，分组管理操作
 */
@SuppressLint("DefaultLocale")
public class EChatSessionManager implements PocAlarm.PocAlarmListener, PocTimer.PocTimerListener {

    /**
     * Also used as the tag of the heartbeat alarm or timer; onAlarmTime sends any tag containing
     * this text to the heartbeat branch.
     */
    private static final String TAG = "EChatSessionManager";
    /**
     * Preference key read with a default of true, so low-power alarm mode is tried first.
     * onAlarmTime writes false when the alarm drifts, and the value persists, so later
     * startHeatbeat calls skip low-power mode.
     */
    private static final String FLAG_LOWPOWER = "GALDETIA_LOWPOWER_V1";
    /**
     * Created by start() and set back to null by reset(); getConnection() returns it as is.
     */
    private static volatile EChatSessionManager mInstance;
    /**
     * Set by each start() and set to null by stop(), so service-backed methods return their
     * fallback values while it is null.
     */
    private static EChat mEChatService;
    private static EChatGroupManager mGroupManager;
    private static EChatContactManager mContactManager;
    private static EChatTalkManager mTalkManager;
    private static EChatAccountManager mAccountManager;
    private static EChatDispatchManager mDispatchManager;
    /**
     * Receives the login callbacks that defaultEChatLoginListener fans out. Code that iterates or
     * edits it locks the list itself.
     */
    public static List<EChatCallBack> mLoginListeners = new ArrayList<EChatCallBack>();
    /**
     * Sets the listener on the shared EChatErrorHandler; reset() sets it back to null.
     */
    public static void setEChatErrorListener(EChatErrorListener listener) {
        EChatErrorHandler.get().setListener(listener);
    }
    
    // 单例实例化EChat Service
    private EChatSessionManager() {
    }
    
    /**
     * Throws UNINIT when EChatApi has not been initialised. Each call registers the default login
     * listener and calls init and connect on the service again. Managers are built only when their
     * field is null, so a second start() without reset() keeps the existing managers.
     */
    public static EChatSessionManager start() throws EChatConnectionException {
        long starttime = System.currentTimeMillis();
        if (!EChatApi.isInited) {
            throw new EChatConnectionException(EChatStatusCode.UNINIT, "api 未初始化，请执行  EChatApi.Init()");
        }
        if (mInstance == null) {
            mInstance = new EChatSessionManager();
        }
        

        // Must be registered before any login, because its onSuccess starts the heartbeat and
        // dispatch-info tasks.
        EChatLoginHandler.get().register(defaultEChatLoginListener);

        // 实例化EChatService
        mEChatService = EChat.getInstance();
        mEChatService.init(EChatApi.appContext);
    	mEChatService.connect(EChatApi.appContext);
    	
        // 通知栏合理设置
        if (EChatApi.appOption != null) {
            // Notification settings are applied only when appOption is set.
            mEChatService.setNotification(EChatApi.appOption.getAppIcon(), 
                    EChatApi.appOption.getNoticeTitleRes(), 
                    EChatApi.appOption.getNoticeIntent(), 
                    EChatApi.appOption.getNoticeDefaule());
        }
        

        if (mGroupManager == null) {
            mGroupManager = new EChatGroupManager(mInstance);
        }
        
        if (mContactManager == null) {
            mContactManager = new EChatContactManager(mInstance);
        }
        
        if (mTalkManager == null) {
            mTalkManager = new EChatTalkManager(mInstance);
        }
        
        // The account manager is also added as a login listener, so it receives the same success,
        // progress and error callbacks as other listeners.
        if (mAccountManager == null) {
            mAccountManager = new EChatAccountManager(mInstance);
            mAccountManager.init();
            mInstance.addLoginListener(mAccountManager);
        }

        if (mDispatchManager == null) {
            mDispatchManager = new EChatDispatchManager(mInstance);
            mDispatchManager.init();
        }

        MyLog.d("SL", "初始化完成，使用时间："+(System.currentTimeMillis() - starttime)+"毫秒");
        return mInstance;
    }
    
    // 重置所有资源
    public void reset() {
    	
    	// Unregisters the handlers first and empties the listener list, then calls each manager's
    	// removeAll before dropping it. The EChat service itself is not stopped here; stop() does
    	// that before calling reset().
    	EChatErrorHandler.get().setListener(null);
        EChatLoginHandler.get().register(null);
        
        if (mLoginListeners != null) {
            mLoginListeners.clear();
        }
        
        if (mGroupManager != null) {
            mGroupManager.removeAll();
        }
        
        if (mContactManager != null) {
            mContactManager.removeAll();
        }

        if (mTalkManager != null) {
            mTalkManager.removeAll();
        }

        if (mAccountManager != null) {
            mAccountManager.removeAll();
        }

        if (mDispatchManager != null) {
            mDispatchManager.removeAll();
        }
        
        mGroupManager = null;
        mContactManager = null;
        mTalkManager = null;
        mAccountManager = null;
        mDispatchManager = null;
        mInstance = null;
   }

    // 停止应用，回复初始状态
    public void stop() {
        
        // The service is stopped before its reference is dropped, so its own shutdown still runs.
        if (mEChatService != null) {
            mEChatService.stop();
        }
        
        // 关键语句，重置mEChatService
        mEChatService = null;
        
        reset();

    }

    /**
     * Returns null before start() and after reset().
     */
    public static EChatSessionManager getConnection() {
        return mInstance;
    }
    
    public EChat getEChatService() {
        return mEChatService;
    }
    
    public EChatGroupManager getGroupManager() {
        return mGroupManager;
    }

    public EChatContactManager getContactManager() {
        return mContactManager;
    }
    
    public EChatTalkManager getTalkManager() {
        return mTalkManager;
    }
    
    public EChatAccountManager getAccountManager() {
        return mAccountManager;
    }

    public EChatDispatchManager getDispatchManager() {
        return mDispatchManager;
    }

    /**
     * 异步登录
     * 
     * @param Username
     *            用户名
     * @param Password
     *            密码
     */
    public synchronized void login(final String Username, final String Password) {

    	// The synchronized keyword covers only the creation of the thread; loginSync itself runs
    	// outside the lock on the new thread.
    	MyLog.e("echat-api", "EMSession login in porcess :"+android.os.Process.myPid());
    	new Thread(){
    		public void run() {
    			loginSync(Username, Password);
    		}
    	}.start();
	}
    
    private void loginSync(String Username, final String Password) {
    	// True only when both the name and the password equal the remembered ones. This needs the
    	// account manager from start(). Example: remembered "a"/"p" and login("a","p") while
    	// online takes the shortcut below.
    	boolean reLogin = getLastLoginUser().equals(Username) && getLastLoginPwd().equals(Password);
    	
    	int onlineStatus = getOnlineStatus();
    	MyLog.d("echat-api", TAG + ">onlineStatus:" + onlineStatus);
    	// Status 3 is the same value that isOnLine() treats as online.
    	if(onlineStatus == 3){
    		// 在线
    		if(reLogin){
    			MyLog.d("echat-api", "已经登陆了,直接进入吧");
    			// An existing session is reused: the success callbacks run without calling the
    			// service login.
    			mAccountManager.onSuccess();
    			defaultEChatLoginListener.onSuccess();
    			return;
    		}else{
        		MyLog.d("echat-api", "已经登陆了,但是用户变了，需要先logout登录用户");
        		// logout runs on this thread, so the old session has finished logging out before
        		// the new login below starts.
        		logoutSync();
    		}
    	}else{	// 游客 || 未登录
    		MyLog.d("echat-api", "登录用户");
    	}
    	
    	// The appOption flags are applied again on every fresh login, before the service login
    	// call.
    	setJoinDefaultGroup(EChatApi.appOption.isJoinDefaultGroup());
    	setJoinLastGroup(EChatApi.appOption.isJoinLastGroup());
    	
    	//如果自定义服务器
        if(EChatApi.appOption.isAudioServerCustom()){
        	// A custom audio server is saved through configAudioServer before the login, so the
        	// login uses it.
        	configAudioServer(EChatApi.appOption.getAudioServerContext(),
        			EChatApi.appOption.getAudioServerDns());
        }
        
        // 全新登录
        try {
            // Removing and then adding moves the account manager to the end of the list, so it is
            // notified after the other listeners, and it appears only once.
            removeLoginListener(mAccountManager);
            addLoginListener(mAccountManager);

            mAccountManager.setCurrentAccount(Username, Password);
            
            mEChatService.setAudioPrompt(EChatApi.appOption.isTtsOn());
            // Any exception from these steps is reported to all listeners as code -1003. The
            // return then skips saving the credentials.
            mEChatService.login(Username, Password, EChatApi.appOption.getRole());
        } catch (Exception e) {
            MyLog.e("echat-api", "Exception:" + e.toString());
            
            defaultEChatLoginListener.onError(-1003, "连接服务器错误：" + e.toString());
            return;
        }
        
        // The password is saved only when the name also changed. Example: remembered "a"/"p",
        // login "b"/"p" saves only "b". Login "a"/"q" saves nothing, because the name is the same.
        if (!Username.equals(getLastLoginUser())) {
            mAccountManager.setLastLoginUser(Username);
            if (!Password.equals(getLastLoginPwd())) {
                mAccountManager.setLastLoginPwd(Password);
            }
        }
		MyLog.i("echat-api", "Ptt Server connected.");
    }
    
    /**
     * Runs logoutSync on a new thread, so the caller does not wait for the service logout.
     */
    public void logout() {
        new Thread(() -> logoutSync()).start();
    }

    private void logoutSync() {
        // Error state is cleared and the service logs out, if it exists. The remembered name and
        // password are then emptied, so the next loginSync skips the reuse shortcut unless the
        // empty strings are passed.
        EChatErrorHandler.get().clean();
        if (mEChatService != null) {
            mEChatService.logout();
        }
        // 完成退出登录
        mAccountManager.setLastLoginUser("");
        mAccountManager.setLastLoginPwd("");
    }
 
    /**
     * 
     * @return 当前记住用户名
     */
    public String getLastLoginUser() {
        // Reads through the account manager, so it needs start() to have created it.
        return mAccountManager.getLastLoginUser();
    }
    
    /**
     * 
     * @return 当前记住密码
     */
    private String getLastLoginPwd() {
        return mAccountManager.getLastLoginPwd();
    }

    /**
     * Returns 0 when there is no service; otherwise it returns the service's raw status.
     */
    public int getOnlineStatus() {
        
        int status = 0;
        if (mEChatService != null) {
            status = mEChatService.getOnlineStatus();
        }
        
        return status;
    }

    public boolean isOnLine() {

        // Only status 3 counts as online; 0, the value used without a service, does not.
        return getOnlineStatus() == 3 ? true : false;
    }

    
    // 当前登录监听器
    static EChatCallBack defaultEChatLoginListener = new EChatCallBack() {

        // onLoginSuccess截取流程
        @Override
        public void onSuccess() {
        	// Uses mInstance, so start() must have run. The heartbeat and dispatch-info tasks are
        	// restarted before the listeners hear of the success.
        	Log.i(TAG, "登录成功，设置AlarmManager心跳");

        	mInstance.startHeatbeat();
            mInstance.startDispatchInfo();
			EChatErrorHandler.get().clean();
            if (mLoginListeners != null) {
                // Listeners run while the list is locked, so a callback must not add or remove
                // login listeners from inside it. Doing so changes the list during the for-each
                // loop.
                synchronized (mLoginListeners) {
                    for (EChatCallBack listener : mLoginListeners) {
                        if (listener != null)
                            listener.onSuccess();
                    }
                }
            }
            
        }
        
        // Forwards progress to every non-null listener in list order.
        @Override
        public void onProgress(int progress, String status) {
            if (mLoginListeners != null) {
                synchronized (mLoginListeners) {
                    for (EChatCallBack listener : mLoginListeners) {
                        if (listener != null)
                            listener.onProgress(progress, status);
                    }
                }
            }
        }

        // Forwards the code and message unchanged to every non-null listener.
        @Override
        public void onError(final int code, final String message) {
            if (mLoginListeners != null) {
                synchronized (mLoginListeners) {
                    for (EChatCallBack listener : mLoginListeners) {
                        if (listener != null)
                            listener.onError(code, message);
                    }
                }
            }
        }
    };

    // EChat当前登录监听器维护
    public void addLoginListener(EChatCallBack Listener) {
        // Null listeners are ignored, and a listener already in the list, by equals, is not added
        // again.
        if (Listener != null && mLoginListeners != null) {
            synchronized (mLoginListeners) {
                if (!mLoginListeners.contains(Listener))
                    mLoginListeners.add(Listener);
            }
        }
    }

    /**
     * Null listeners and listeners not in the list are ignored.
     */
    public void removeLoginListener(EChatCallBack Listener) {
        if (mLoginListeners != null && Listener != null) {
            synchronized (mLoginListeners) {
                if (mLoginListeners.contains(Listener))
                    mLoginListeners.remove(Listener);
            }
        }
    }

    // 查询当前源
    public String getAudioContext() {
        
        // Returns null when no service exists.
        if (mEChatService != null) {
            return mEChatService.getAudioContext();
        }
        
        return null;
    }
    public String getAudioDNS(){
        
        if(mEChatService != null){
            return mEChatService.getAudioDNS();
        }
        
        return null;
    }
    // 配置当前登陆服务器地址
    public boolean configAudioServer(String strAudioServerContext, String strAudioServerDNS) {
        
        // Returns false without saving when no service exists; otherwise it returns the service's
        // own result.
        if (mEChatService != null) {
            return mEChatService.saveConfig(strAudioServerContext, strAudioServerDNS);
        }
        
        return false;
    }

    /**
     * 自动重登陆
     */
    public void autoRun(String Username, String Password, int Level) {
        // Sets the current account and starts the service with the given level. The remembered
        // credentials and the listener list are left unchanged, and nothing happens without a
        // service.
        if (mEChatService != null) {
            mAccountManager.setCurrentAccount(Username, Password);
            mEChatService.start(Username, Password, Level);
        }
    }
    
    /**
     * 配置音频iO
     * @param Ea
     * @param Eat
     * @param Eto
     */
    @Deprecated
    public void setEChatAudio(EChatAudioRecord Ea, EChatAudioTrack Eat,EChatAudioTone Eto) {
        // Forwards the audio objects to the service when it exists.
        if (mEChatService != null) {
            mEChatService.setEChatAudio(Ea, Eat, Eto);
        }
    }
    
    /**
     * Ignored when no service exists.
     */
    public void setJoinDefaultGroup(boolean islogin){
        if (mEChatService!=null)
        {
            mEChatService.setJoinDefaultGroup(islogin);
        }

    }

    public boolean setJoinLastGroup(boolean isJoinLastGroup)
    {
        if (mEChatService!=null)
        {
           // Returns false when no service exists.
           return mEChatService.setJoinLastGroup(isJoinLastGroup);
        }
        return false;
    }
    
    public boolean isJoinLastGroup()
    {
        // False when there is no service.
        return mEChatService!=null && mEChatService.isJoinLastGroup() ;
    }

    public boolean isJoinDefaultGroup()
    {
        return mEChatService!=null && mEChatService.isJoinDefaultGroup();
    }

    /**
     * 写入私有文档
     * @param section XML配置中的段
     * @param key 对应每个字段名称
     * @param value 对应字段
     * 
     */
    public boolean writeConfig(String section, String key, String value){
    	
    	// Returns false without writing when no service exists.
    	if (mEChatService != null) {
            return mEChatService.writePrivateProfileString(section,key,value);
        }
    	
    	return false;
    }
    
    /**
     * 从私有文档读取配置信息
     * @param section XML配置中的段
     * @param key 对应每个字段名称
     */
    public String readConfig(String section, String key){
    	
    	// Returns null when no service exists.
    	if (mEChatService != null) {
            return mEChatService.getPrivateProfileString(section,key);
        }
    	
    	return null;
    }
    
    /**
     * 获取当前组的GID，如果当前无组返回0
     * @return 返回gid
     */
    public long getCurrentGroupGid(){
    	// Returns 0 both when there is no service and when there is no current group.
    	if( mEChatService!= null && mEChatService.getCurrentGroup() != null){
    		return mEChatService.getCurrentGroup().getGid();
    	}
    	return 0;
    }

    public void setNetQualityEstimateOpen(boolean state){

        // Does nothing when no option object is available.
        if(EChatApi.option()!=null)
        {
            EChatApi.option().setNetQualityEstimateOpen(state);
        }
    }

    /**
     * Both log helpers write at debug level under TAG.
     */
    private void logi(String s) {
    	MyLog.d(TAG, s);
    }

    private void loge(String s) {
    	MyLog.d(TAG, s);
    }

    /**
     * 设置心跳时间
     * @param t
     */
    public void setHeartBeatTime(int t) {
        // Writes the value and restarts the heartbeat only when it differs, so the new interval
        // takes effect at once. Example: stored 40, then setHeartBeatTime(55) commits 55 and
        // reschedules. Calling it again with 55 only logs.
        if (getHeartbeatTime() != t) {
            SharedPreferences.Editor s = PreferenceManager.getDefaultSharedPreferences(EChatApi.appContext).edit();
            boolean b = s.putInt("HeartbeatTime", t).commit();
            logi("setHeartBeatTime: " + b);
            startHeatbeat();
        } else {
            logi("setHeartBeatTime: " +"已经是这个值了");
        }
    }

    public int getHeartbeatTime() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                EChatApi.appContext);
        // The interval is in seconds; onAlarmTime multiplies it by 1000. The appOption value
        // applies until a value has been stored.
        return sharedPreferences.getInt("HeartbeatTime", EChatApi.appOption.getHeartbeatTime());
    }

    /**
     * 设置定时上报调度台信息周期
     * @param t
     */
    public void setDispatchInfoTime(int t) {
        // Stores and reschedules only when dispatch info is enabled and the value changed. In
        // every other case it only writes the same log line.
        if (EChatOption.isDispatchInfoEnable() && getDispatchInfoTime() != t) {
            SharedPreferences.Editor s = PreferenceManager.getDefaultSharedPreferences(EChatApi.appContext).edit();
            boolean b = s.putInt("DispatchInfoTime", t).commit();
            logi("setDispatchInfoTime: " + b);
            startDispatchInfo();
        } else {
            logi("setDispatchInfoTime: " +"已经是这个值了");
        }
    }

    public int getDispatchInfoTime() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                EChatApi.appContext);
        // The interval is in seconds; the appOption value applies until a value has been stored.
        return sharedPreferences.getInt("DispatchInfoTime", EChatApi.appOption.getDispatchInfoTime());
    }

    /**
     * Tag of the dispatch-info alarm. It is checked after TAG in onAlarmTime.
     */
    private static final String TAG2 = "DispatchInfoTime";
    /**
     * Time of the last heartbeat; 0 means the next tick counts as the first. stopHeatbeat and
     * stopAllAlarmTimer reset it.
     */
    private long lastTime;
    @Override
    public void onAlarmTime(String tag) {
        Log.i(TAG,"onAlarmTime tag= "+tag);
        if (tag.indexOf(TAG) != -1) {
            if (isOnLine()) {
                long t = System.currentTimeMillis();
                Log.i(TAG,"onAlarmTime: "+tag);
                EChat.getInstance().check();
                long time = System.currentTimeMillis() - t;
                // When this changes the interval, setHeartBeatTime restarts the heartbeat, and
                // that sets lastTime to 0. This tick is then logged as the first one and no drift
                // is checked.
                isDeepSleepStart();
                if (lastTime > 0) {
                    long curT = System.currentTimeMillis() - lastTime;
                    logi(String.format("心跳耗时：%d ms,距离上次执行时间：%d ms", time, curT));
                    if (curT - getHeartbeatTime()*1000 > 5 * 1000) {
                        loge("使用AlarmManager定时任务偏差超过5s！！！！");
                        if (PermissionUtils.has(EChatApi.appContext,Manifest.permission.WAKE_LOCK)) {
                            if (EChatApi.option().useCPULock()) {
                                // Persisting false makes later startHeatbeat calls go straight to
                                // the timer path.
                                PreferenceManager.getDefaultSharedPreferences(EChatApi.appContext).edit().putBoolean(FLAG_LOWPOWER,false).commit();
                                PocAlarm.instance().stopAlarmByTag(TAG);
                                PocTimer.instance().init(EChatApi.appContext).setListener(this).start(TAG,getHeartbeatTime());
                                lastTime = 0;
                                loge("启动PocTimer定时任务，需要持有电源锁，功耗会增加【该机型无法支持低功耗模式】");
                            } else {
                                loge("EChatOption 设置禁用电源锁，继续使用AlarmManager，无法保证语音及时性");
                            }
                        } else {
                            loge("应用无电源锁权限，无法开启高性能模式，因此无法保证对讲功能稳定");
                        }
                    }
                } else {
                    logi(String.format("心跳耗时：%d ms,首次心跳", time));
                }
                lastTime = System.currentTimeMillis();
            } else {
                // Offline stops every task, dispatch info included, so ticks end until the next
                // login success.
                stopAllAlarmTimer();
                logi(String.format("账号已经离线。当前设置心跳间隔：%d 秒", getHeartbeatTime()));
            }
        } else if (tag.indexOf(TAG2) != -1) {
            if (isOnLine()) {
                // The dispatch alarm reports only while online.
                reportDispatchInfo();
            } else {
                stopAllAlarmTimer();
                logi(String.format("账号已经离线。当前设置调度台信息间隔：%d 秒", getDispatchInfoTime()));
            }
        }
    }

    /**
     * Only stores the flag; isDeepSleepStart reads it on the next heartbeat tick.
     */
    public void setIsStartDeepSleep(boolean isStartDeepSleep){
        EChatApi.option().setIsStartDynamicSleep(isStartDeepSleep);
        logi("设置是否开启动态心跳: "+isStartDeepSleep);
    }

    /**
     * Chooses a 55 s interval once 10 minutes (600000 ms) have passed since lastMic, and 40 s
     * otherwise. Example: lastMic 15 minutes ago gives 900000 ms, so 55 is chosen. While lastMic
     * is still 0, the period is the whole current time, so 55 is chosen.
     */
    private void isDeepSleepStart(){
        if (EChatOption.isIsStartDynamicSleep()){
            long timePeriod = System.currentTimeMillis() - lastMic;

            Log.i(TAG,"timePeriod= "+timePeriod);
            if (timePeriod >= 10 * 60 * 1000 ){
                setHeartBeatTime(55);
            }else {

                setHeartBeatTime(40);
            }
        }
    }

    /**
     * Epoch milliseconds that isDeepSleepStart measures from; it is public and static, so code
     * outside this class can set it.
     */
    public static long lastMic=0;

    @Override
    public void onTimer(String tag) {
        if (isOnLine()) {
            Log.i(TAG,"onTimer: "+tag);
            long t = System.currentTimeMillis();
            getEChatService().check();
            long time = System.currentTimeMillis() - t;
            if (lastTime > 0) {
                long curT = System.currentTimeMillis() - lastTime;
                logi(String.format("Timer 心跳耗时：%d ms,距离上次执行时间：%d ms", time, curT));
            } else {
                logi(String.format("Timer 心跳耗时：%d ms,首次心跳", time));
            }
            lastTime = System.currentTimeMillis();
        } else {
            stopAllAlarmTimer();
            logi(String.format("账号已经离线。当前设置心跳间隔：%d 秒", getHeartbeatTime()));
        }
    }

    /**
     * Stops any running heartbeat first, so only one is scheduled. The low-power alarm is used
     * when the flag is still true and network quality estimation is off. Otherwise PocTimer runs
     * when WAKE_LOCK is granted, and the alarm is kept when it is not.
     */
    private void startHeatbeat() {
        stopHeatbeat();
        if (PreferenceManager.getDefaultSharedPreferences(EChatApi.appContext).getBoolean(FLAG_LOWPOWER,true) && !EChatApi.option().isNetQualityEstimateOpen()) {
            PocAlarm.instance().setListener(this).startBySet(EChatApi.appContext, TAG, getHeartbeatTime());
            logi(String.format("尝试使用低功耗模式，检测失败后自动调整为普通模式。普通模式需要持有CPU锁来保持网络通讯。当前设置心跳间隔：%d 秒", getHeartbeatTime()));
        } else {
            if (PermissionUtils.has(EChatApi.appContext,Manifest.permission.WAKE_LOCK)) {
                PocTimer.instance().setListener(this).start(TAG, getHeartbeatTime());
                logi(String.format("对讲运行在普通模式下。当前设置心跳间隔：%d 秒", getHeartbeatTime()));
            } else {
                PocAlarm.instance().setListener(this).startBySet(EChatApi.appContext, TAG, getHeartbeatTime());
                loge(String.format("设备不支持低功耗模式，但是APK无电源锁权限，因此继续保持低功耗模式运行。该情况下可能无法保证语音功能正常使用，请修正APK！当前设置心跳间隔：%d 秒", getHeartbeatTime()));
            }
        }
    }
    /**
     * Replaces any earlier dispatch alarm, then schedules one with the stored period.
     */
    private void startDispatchInfo() {
        stopDispatchInfoPeriod();
        PocAlarm.instance().setListener(this).startBySet(EChatApi.appContext, TAG2, getDispatchInfoTime());
        logi(String.format("调度台信息上报", getDispatchInfoTime()));
    }
    private void stopDispatchInfoPeriod() {
        logi("stopDispatchInfoPeriod");
        PocAlarm.instance().stopAlarmByTag(TAG2);
    }

    /**
     * Stops alarms and timers for all tags, including dispatch info, and clears lastTime.
     */
    private void stopAllAlarmTimer() {
        logi("stopAllAlarmTimer");
        PocAlarm.instance().init(EChatApi.appContext).stopAll("shilei");
        PocTimer.instance().init(EChatApi.appContext).stopAll("shilei");
        lastTime = 0;
    }
 
    /**
     * Stops only the heartbeat tag in both the alarm and the timer, leaving the dispatch alarm
     * running.
     */
    private void stopHeatbeat() {
        logi("stopHeatbeat");
        PocAlarm.instance().init(EChatApi.appContext).stopAlarmByTag(TAG);
        PocTimer.instance().init(EChatApi.appContext).stop(TAG);
        lastTime = 0;
    }

    /**
     * Sends the current uid, battery level, signal value and IMEI as a serialized status message.
     * The uid goes through a string to reach parseInt. Any exception, such as a missing current
     * user or a uid outside the int range, is logged and the report is skipped.
     */
    private void reportDispatchInfo() {
        logi("reportDispatchInfo mos="+ SLSDKUtils.GetHandle().mosType+"\nbattery= "+ BatteryReceiver.battery);
        try {
            TerminalInfoProto.TerminalStatusDetail statusDetail = TerminalInfoProto.TerminalStatusDetail.newBuilder()
                    .setUid(Integer.parseInt(EChat.getInstance().getCurrentUser().getUid() + ""))
                    .setBattery(BatteryReceiver.battery)
                    .setSignal(SLSDKUtils.GetHandle().mosType)
                    .setImei(Device.getIMEI())
                    .build();
            EChat.getInstance().sendmms(statusDetail.toByteArray(),
                    4, "terminal.status.TerminalStatusDetail");
        }catch (Exception e){
            Log.e(TAG,"e="+e.toString());
        }

    }

    /**
     * Maps dBm to a level from 0 to 4 in 15 dB steps. Example: -60 is below -55 but at least -70,
     * so it gives 3; -100 gives 1 and -101 gives 0.
     */
    private int getSignalNum(int dbm) {
        Log.i(TAG,"getSingalNum: "+dbm);
        if (dbm >= -55) {
            return 4;
        } else if (dbm < -55 && dbm >= -70) {
            return 3;
        } else if (dbm < -70 && dbm >= -85) {
            return 2;
        } else if (dbm < -85 && dbm >= -100) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 检测是否需要有单呼计时器运行
     */
    public void checkSingleCall(long gid){
        // The gid is only tested against 0; the group actually checked is the group manager's
        // current group. A null or normal group stops the temporary-group timer, and any other
        // type starts it.
        if(gid == 0){
            //错误的gid号
        }else{
            Group group = getConnection().getGroupManager().getCurrentGroup();
            if(group == null){
                SLSDKUtils.GetHandle().stoptempgrouptimer();
                return;
            }
            if(group.type != Group.GROUP_NORMAL){
                //开启单呼计时
                SLSDKUtils.GetHandle().starttempgrouptimer(group);
            }else {
                //停止计时
                SLSDKUtils.GetHandle().stoptempgrouptimer();
            }
        }
    }
}
