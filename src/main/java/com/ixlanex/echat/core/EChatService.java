/*
 * Bound Android service that hosts the SDK core. onCreate takes a non-reference-counted CPU wake
 * lock and, only while it is held, copies the pinyin asset, creates the binder, initializes the
 * JNI layer and the HAL with that binder, and creates the managers. onBind hands out that binder,
 * onUnbind stops the service, and onDestroy resets the native side, shuts down location and
 * releases the lock. setForeground and getAccount are reached by EChatApi through the binder's
 * getService().
 */
package com.ixlanex.echat.core;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.core.manager.AccountManager;
import com.ixlanex.echat.core.manager.BroadcastManager;
import com.ixlanex.echat.core.manager.CacheManager;
import com.ixlanex.echat.core.manager.ContactManager;
import com.ixlanex.echat.core.manager.GroupManager;
import com.ixlanex.echat.core.manager.LocateManager;
import com.ixlanex.echat.core.impl.ServiceBinder;
import com.ixlanex.echat.core.manager.PTTManager;
import com.ixlanex.echat.hal.impl.EChatHal;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.utils.AssetsUtil;
import com.ixlanex.echat.utils.EChatLog;
import com.ixlanex.echat.utils.MyLog;
import com.ixlanex.echat.utils.PermissionUtil;
import com.ixlanex.echat.utils.PowerUtils;

public class EChatService extends Service {

    private static final String TAG = EChatService.class.getSimpleName();
    /**
     * True between onCreate and onDestroy.
     */
    public static boolean imRunning = false;
    /**
     * Stays null if the wake lock was not held in onCreate, in which case onBind returns null.
     */
    private EChatServiceBinder mBinder = null;

    //CPU锁
    private PowerUtils cpuLock;

    /**
     * EChatApi 取 getService()，EChat 经 IEChatService 调用：两种接口共用这一个 binder
     */
    public class EChatServiceBinder extends ServiceBinder {
        public EChatService getService() {
            return EChatService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        imRunning = true;
        //申请CPU锁
        cpuLock = PowerUtils.makeCPULock(this, "echat_service").setReferenceCounted(false);
        cpuLock.acquire();
        MyLog.d(TAG, "onCreate");

        if (cpuLock.isHeld()) {
            MyLog.d(TAG, "onCreate>has cpu lock");
            //增加数据文件配置 pinyin.code
            if (!AssetsUtil.copyToFileDir(this, "pinyin", "pinyin.code")) {
                //拷贝失败，抛错误
                EChatLog.e("SL", "ERROR");
                // A failed asset copy aborts service creation by throwing.
                throw new Resources.NotFoundException("assets/pinyin");
            }
            // Created before EChatHal.initialize, which receives it.
            mBinder = new EChatServiceBinder();
            EchatJNI.initialize(this);  //初始化 EChatJNI
            EChatHal.initialize(this, mBinder);
            //加载manager
            loadManagers();
            log("onCreate");
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        MyLog.d(TAG, "onTrimMemory>" + level);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        MyLog.d(TAG, "onTaskRemoved>" + rootIntent);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("onStartCommand");
        //这个命令可以处理后台事物
        MyLog.d(TAG, "onCreate>start command" + flags + "/" + startId);
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        MyLog.d(TAG, "onDestory");
        imRunning = false;

        // Native reset and GPS shutdown run before the lock is released, keeping the CPU awake
        // during cleanup.
        EchatJNI.echatReset();

        LocateManager.instance().unInit(); //注销GPS模块

        //释放锁
        if (cpuLock != null) {
            cpuLock.release();
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        log("onBind");
        MyLog.d(TAG, "onBind");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        log("onUnBind");
        MyLog.d(TAG, "onUnBind");
        // Stops the service when a client unbinds, so EChatApi.unInit ends the service.
        stopSelf();
        return super.onUnbind(intent);
    }

    @Override
    public void onLowMemory() {
        MyLog.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * Creates the manager singletons eagerly; only LocateManager gets init(this), which is paired
     * with unInit in onDestroy.
     */
    private void loadManagers() {
        AccountManager.instance(PermissionUtil.getCheckKey());
        CacheManager.instance();
        ContactManager.instance();
        GroupManager.instance(PermissionUtil.getCheckKey());
        LocateManager.instance().init(this); //GPS模块初始化
        PTTManager.instance();
        BroadcastManager.instance();
    }

    public void setForeground(Notification nofication) {
        // A non-null notification promotes the service only while the account is online; otherwise
        // the call does nothing. A null notification leaves the foreground and removes the
        // notification.
        if (nofication != null) {
            if(AccountManager.instance(PermissionUtil.getCheckKey()).isOnline()) {
                // startForeground needs a non-zero id, and the platform's android.R.string.ok
                // value serves as that id.
                startForeground(android.R.string.ok, nofication);
                MyLog.d(TAG, "RUN FROEGRAND");
            }
        } else {
            stopForeground(true);
            MyLog.d(TAG, "RUN backgrand");
        }
    }

    /**
     * 从 echat core取登录数据（从 account 单例中）
     */
    public Account getAccount() {
        //EChatService是acount代理了
        return Account.account();
    }


    private void log(String msg) {
        EChatLog.i("SL", msg);
    }
}
