/*
 * Background service that keeps the messaging account logged in with the credentials held in
 * AppStore. It listens on EventBus for sticky Account and NetEvent events. onAccount either
 * finishes the job once the account is online, by setting the foreground notification and the
 * audio history service, or schedules delayed retries through handler and loginRunable.
 * onNetStatus logs in at once when the network is reported available. retryCount is shared: the
 * runnable increments it, while onAccount uses it both for the delay and as the cut-off, and the
 * service stops itself on success or once retries run out.
 */
package com.ixlanex.ptt.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.audio.EChatAudioManager;
import com.ixlanex.ptt.event.NetEvent;
import com.ixlanex.ptt.offer.AudioFile;
import com.ixlanex.ptt.utils.AppStore;
import com.ixlanex.ptt.utils.NetUtils;
import com.ixlanex.ptt.utils.NotificationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginService extends Service {

    private static final String TAG = LoginService.class.getSimpleName();
    private Account mAccount;
    private int retryCount = 0;
    /**
     * Checked with <= in onAccount, so retries are scheduled while retryCount is 0 through 5.
     */
    public static final int RETRYlOGINCOUNT=5;
    /**
     * Created in onCreate, so posted retries run on the thread that created the service.
     */
    private Handler handler;

    public static final void start(Context context){
        context.startService(new Intent(context,LoginService.class));
    }
    public static final void stop(Context context){
        context.stopService(new Intent(context,LoginService.class));
    }


    @Override
    public void onCreate() {
        super.onCreate();
        handler=new Handler();
        // Registering delivers any sticky Account or NetEvent already posted straight to the
        // subscribers below; the check keeps the service from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EChatApi.init(getApplicationContext());
        Log.i(TAG, "onCreate: " + "初始化自动登录服务");
        EChatAudioManager.getInstance(getApplication()).open();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Log.i(TAG, "onDestroy: " + "自动登录服务退出");
        super.onDestroy();
    }

    /**
     * One delayed login attempt. It counts itself in retryCount before acting and re-checks
     * isOnline, because the account may have come online, or been replaced by a newer event,
     * during the delay.
     */
    public Runnable loginRunable=new Runnable() {
        @Override
        public void run() {
            retryCount++;
            Log.i(TAG, "run: " + "登录次数：" + retryCount);
            if (mAccount != null && !mAccount.isOnline()) {
                mAccount.login(AppStore.getUserName(), AppStore.getPassword(), 0);
            }
        }
    };

    /**
     * Sticky, so the latest Account is delivered on registration as well as on each later post.
     */
    @Subscribe(sticky = true)
    public void onAccount(Account account) {
        mAccount = account;
        Log.i(TAG, "onAccount：" + mAccount);
        if (mAccount != null) {
           // An account that is not ready is only logged; no retry is scheduled for it.
           if (!mAccount.isReady()) {
                    Log.i(TAG, "onAccount：" + "初始化异常：" + mAccount.getError());
            } else {
                if (mAccount.isOnline()){
                    Log.i(TAG, "onAccount：" + "登录成功了0");
                    EChatApi.setForeground(NotificationUtils.getRunningNotification(getApplication(), mAccount));
                    Log.i(TAG, "onAccount：" + "登录成功了1");
                    Log.i(TAG, "onAccount：" + "登录成功了2");
                    AppStore.init(this);
                    Log.i(TAG, "onAccount：" + "登录成功了3");

                    // Audio history recording follows the stored history flag, which defaults to
                    // off.
                    if (AppStore.isTrue("history", false)) {
                        AudioFile.startService(this, AppStore.getUserName());
                    } else {
                        AudioFile.stopService();
                    }
                    Log.i(TAG, "onAccount：" + "登录成功了4");
                    this.stopSelf();
                    Log.i(TAG, "onAccount：" + "登录成功了5");
                }else{
                    Log.i(TAG, "onAccoutn：" + "其他");
                    // Offline: drop the foreground notification, then retry only when a network is
                    // available; otherwise wait for onNetStatus.
                    EChatApi.setForeground(null);
                    if(NetUtils.isEnable(this)){
                        Log.i(TAG, "onAccoutn：" + "初始化成功，网络可用，正在登录...");
                        // The delay grows with the count: offline events arriving with retryCount
                        // 0, 1, …, 5 post attempts after 0, 1, …, 5 seconds. Once the runnable has
                        // raised it to 6, the next offline event stops the service instead.
                        if(retryCount<=RETRYlOGINCOUNT){
                            handler.postDelayed(loginRunable,retryCount*1000);
                        }else{
                            Log.i(TAG, "onAccount,"+"登录失败，尝试次数： " + retryCount);
                            this.stopSelf();
                        }
                    }else{
                        Log.i(TAG, "onAccoutn：" + "初始化成功，但是网络不可用");
                    }
                }
            }
        }
    }

    @Subscribe(sticky = true)
    public void onNetStatus(NetEvent event){
        Log.i(TAG, "onNet："+"收到网络变化通知");
        // With no account yet, the only action is to initialise the API again; login waits for
        // onAccount.
        if(mAccount==null){
            Log.i(TAG, "onNet："+"Account没初始化");
            EChatApi.init(getApplicationContext());
        }else{
            // This path logs in immediately and touches neither retryCount nor the handler.
            if(!mAccount.isOnline()&&event.enable){
                Log.i(TAG, "onNet："+"Account初始化了，但是没在线，正好网络可用，正在登录...");
                mAccount.login(AppStore.getUserName(),AppStore.getPassword(),0);
            }else{
                Log.i(TAG, "onNet："+"Account在线："+mAccount.isOnline()+"//网络状态："+event.enable);
            }
        }
    }

    /**
     * Binding is refused; callers use start and stop instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
