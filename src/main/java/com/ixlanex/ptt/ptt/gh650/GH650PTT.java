/*
 * Takes over the device's talk key through the "gotakeymonitor" system service and turns its
 * presses into start and stop speaking on the account, but only while the account is online.
 * startWork stores the application context, which is the working flag, then looks up the service,
 * installs a key handler stub and registers this object for SWITCH_PHONE_SUCCESS broadcasts. The
 * handler returned by setHandler is kept and handed back to the service by stopWork. When a
 * broadcast reports phoneType 1, the receiver stops itself and logs the account out.
 */
package com.ixlanex.ptt.ptt.gh650;

import android.app.IGotaKeyHandler;
import android.app.IGotaKeyMonitor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.utils.Log;

/**
 * 通过gotakeymonitor服务接管对讲键，切换到DMO模式时还原原处理器并注销
 */
public class GH650PTT extends BroadcastReceiver {

    /**
     * Broadcast action registered in registerDmoReceiver; its phoneType extra picks the switch
     * that shuts this class down.
     */
    public static final String SWITCH_PHONE_SUCCESS = "com.ztegota.action.SWITCH_PHONE_SUCCESS";
    /**
     * Non-null only while this object is registered as a receiver, which is how
     * unregisterDmoReceiver knows there is something to remove.
     */
    private IntentFilter filter = null;
    private IGotaKeyMonitor keyMonitor = null;
    /**
     * Value returned by keyMonitor.setHandler when our stub was installed, passed back to
     * setHandler on stop; also guards against installing the stub twice.
     */
    private IGotaKeyHandler gotaHandler = null;
    private Context mContext = null;
    /**
     * String form of the kept handler, used only in the restore log.
     */
    private String gotaHandlerAddress = "";

    /**
     * 初始化对讲键，注册接收器
     *
     * @param context 上下文
     */
    public synchronized void startWork(Context context) {
        // Activity周期的context具有生命周期，所以需要使用全局的context
        mContext = context.getApplicationContext();
        // 监听所有按钮事件
        this.bindKeyMonitor();
    }

    /**
     * 释放对讲键，注销接收器
     */
    public synchronized void stopWork() {
        // A second stopWork is a no-op. Restore and unregister must run before mContext is
        // cleared, because unregisterDmoReceiver itself checks isWorking and would skip.
        if (isWorking()) {
            this.restoreGotaHandler();
            // 注销
            unregisterDmoReceiver();
            // 不容许有context保留
            mContext = null;
        }
    }

    /**
     * 是否工作中
     *
     * @return true：已开启
     */
    public boolean isWorking() {
        // True from startWork on, even if the service lookup failed and no handler was installed.
        return mContext != null;
    }

    /**
     * 注册底层按键监听
     */
    private void bindKeyMonitor() {
        if (isWorking()) {
            try {
                // 监听按键接口
                Object obj = mContext.getSystemService("gotakeymonitor");
                if (obj != null) {
                    // 为上面的监听接口设置监听方法
                    keyMonitor = (IGotaKeyMonitor) obj;
                    Log.i("SL", "keyMonitor获取成功");
                    registerKeyHandler();
                } else {
                    Log.i("SL", "非新按键事件监听方式？无法获取gotakeymonitor服务");
                }
            } catch (Exception e) {
                Log.e("SL", "获取gotakeymonitor服务失败" + e.getMessage());
            }
        }
    }

    /**
     * 通过gotakeymonitor注册按键监听方法
     */
    private void registerKeyHandler() {
        // With a handler already kept, a repeated startWork installs nothing new, so the kept
        // handler is never overwritten by our own stub.
        if (keyMonitor != null && gotaHandler == null) {
            try {
                // 事件处理器
                gotaHandler = keyMonitor.setHandler(new IGotaKeyHandler.Stub() {
                    // SOS key events are accepted and ignored.
                    @Override
                    public void onSOSKeyUp() throws RemoteException {

                    }

                    @Override
                    public void onSOSKeyDown() throws RemoteException {

                    }

                    @Override
                    public void onPTTKeyUp() throws RemoteException {
                        Log.i("SL", "gotakey up");
                        // Presses while offline are dropped rather than queued.
                        if (Account.account().isOnline()){
                            Account.account().stopSpeak();
                        }
                    }

                    @Override
                    public void onPTTKeyDown() throws RemoteException {
                        Log.i("SL", "gotakey down");
                        if (Account.account().isOnline()){
                            Account.account().startSpeak();
                        }

                    }
                });
                gotaHandlerAddress = gotaHandler.toString();
                Log.i("SL", "设置echathandler成功,备份gotahandler");
                // The broadcast receiver is registered only after the handler was installed, so a
                // failed install leaves nothing to unregister.
                registerDmoReceiver();
            } catch (Exception e) {
                Log.e("SL", "通过gotakeymonitor服务监听按键失败：" + e.getMessage());
            }
        } else {
            Log.i("SL", "无效gotakeymonitor服务，无法监听按键事件");
        }
    }

    /**
     * 还原原监听
     */
    private void restoreGotaHandler() {
        if (keyMonitor == null) {
            Log.i("SL", "无效gotakeymonitor服务");
        } else if (gotaHandler == null) {
            Log.i("SL", "无效gotahandler备份");
        } else {
            try {
                Log.i("SL", "要还原gotaHandler" + gotaHandlerAddress);
                Log.i("SL", "要还原gotaHandler" + gotaHandler);
                keyMonitor.setHandler(gotaHandler);
                // Both references are cleared so the next startWork can look up the service and
                // install the stub again; after a RemoteException they stay set.
                gotaHandler = null;
                keyMonitor = null;
                Log.i("SL", "gotahandler还原成功");
            } catch (RemoteException e) {
                Log.e("SL", "取消按键监听失败：" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册DMO监听器
     */
    private void registerDmoReceiver() {
        if (isWorking()) {
            filter = new IntentFilter(SWITCH_PHONE_SUCCESS);
            mContext.registerReceiver(this, filter);
            Log.i("SL", "开始监听DMO广播");
        }
    }

    /**
     * 取消监听DMO
     */
    private void unregisterDmoReceiver() {
        if (isWorking() && filter != null) {
            mContext.unregisterReceiver(this);
            filter = null;
            Log.i("SL", "结束监听DMO广播");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0 and is ignored; only the value 1, which the log calls the DMO
        // switch, triggers shutdown.
        if (intent != null && intent.getIntExtra("phoneType", 0) == 1) {
            Log.i("SL", "切换到了DMO模式,开始自杀");
            // stopWork restores the key handler and unregisters this receiver before the account
            // is logged out.
            this.stopWork();
            // 注销
            Account.account().logout();
        }
    }
}
