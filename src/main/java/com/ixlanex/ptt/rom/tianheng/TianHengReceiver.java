/*
 * Singleton broadcast receiver that turns the device's global-button key events into PTT and SOS
 * actions. start registers it once on the application context for the GLOBAL_BUTTON and 135-long
 * actions. stop unregisters it and clears the stored context, so start can register again.
 * onReceive reads the KeyEvent from the broadcast: keycodes 265 and 266 start and stop talking,
 * and 286 arms a three-second delayed message on myHandler that requests the SOS URL unless the
 * key is released first. toggleLight opens and releases the camera torch and keeps its on/off
 * state in hasClosed.
 */
package com.ixlanex.ptt.rom.tianheng;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.blankj.utilcode.util.NetworkUtils;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.utils.SOSUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TianHengReceiver extends BaseReceiver {

    public static final String ACTION_ONKEY_135_LONG = "com.ixlanex.135.long";
    Handler handler;

    private static final String ACTION_TIANHENG_KEY = "android.intent.action.GLOBAL_BUTTON";
    /**
     * Created eagerly, so every caller of get() shares the same registration state and handler.
     */
    private static final TianHengReceiver instance = new TianHengReceiver();
    private Context context;
    private long time = 0;
    private long sosTime = 0;
    private long lightTime = 0;
    private Camera camera;
    private Camera.Parameters parameters;
    SOSThread sosThread;
    Timer timer;
    TimerTask task;
    private MyHandler myHandler;
    public static final int sos_time = 0x04;
    public boolean isSOS_time = true;

    public static final TianHengReceiver get() {
        return instance;
    }

    public void start(Context context) {

        // Handler() with no arguments binds to the calling thread's Looper. start must therefore
        // run on a thread that has one, normally the main thread, and the delayed SOS message is
        // handled there.
        myHandler = new MyHandler();

        // A non-null context doubles as the "already registered" flag, so a second start does not
        // register twice.
        if (this.context != null) {
            return;
        }

        // The receiver is registered on the application context so it outlives any Activity, and
        // stop unregisters on this same stored context.
        this.context = context.getApplicationContext();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_TIANHENG_KEY);
        filter.addAction(ACTION_ONKEY_135_LONG);
        context.getApplicationContext().registerReceiver(this, filter);
    }

    long down = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        Log.d("SL_Receiver", "action : " + action);
        switch (action) {

            case ACTION_ONKEY_135_LONG:
                showSettings();
                break;
            case ACTION_TIANHENG_KEY:
                // The key code and direction come from the KeyEvent that the platform attaches
                // under EXTRA_KEY_EVENT.
                KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                int keycode = keyEvent.getKeyCode();
                int actionKey = keyEvent.getAction();

                Log.i("SL_Receiver", "PNC——keycode" + keycode);
                Log.i("SL_Receiver", "PNC——actionKey" + actionKey);
                switch (keycode) {
                    // PTT keys
                    case 265:
                    case 266:
                        // If the user is not logged in, is offline, or has no current group, the
                        // key press is dropped without any feedback.
                        if (!isLoginstatus(context, action) || !isOnline()
                                || PocStatusHelper.get().currentGroup() == null) {
                            return;
                        }

                        if (!isOnline()) {
                            showToast(getString(R.string.please_login));
                            return;
                        }

                        if (PocStatusHelper.get().currentGroup() == null) {
                            showToast(getString(R.string.status_group_current_none));
                            return;
                        }

                        // Down starts talking and up stops it; any other key action is ignored.
                        if (actionKey == KeyEvent.ACTION_DOWN) {
                            onPTTKeyDown();
                        } else if (actionKey == KeyEvent.ACTION_UP) {
                            onPTTKeyUp();
                        }
                        break;
                    // SOS
                    case 286:
                        if (!isLoginstatus(context, action) || !isOnline()
                                || PocStatusHelper.get().currentGroup() == null) {
                            return;
                        }

                        if (!isOnline()) {
                            showToast(getString(R.string.please_login));
                            return;
                        }

                        if (PocStatusHelper.get().currentGroup() == null) {
                            showToast(getString(R.string.status_group_current_none));
                            return;
                        }

                        // The SOS key is a hold-to-trigger: down posts sos_time with a 3000 ms
                        // delay, and up removes it. Pressed at t=0 and released at t=2000, the
                        // message is removed and no SOS goes out; held past t=3000, MyHandler
                        // fires.
                        if (actionKey == KeyEvent.ACTION_DOWN) {
                            down = System.currentTimeMillis();
                            myHandler.sendEmptyMessageDelayed(sos_time, 3000);
                        } else if (actionKey == KeyEvent.ACTION_UP) {
                            myHandler.removeMessages(sos_time);
                        }
                        break;
                }
        }
    }

    /**
     * The class is static, so pending messages hold no reference to the receiver. When a sos_time
     * message arrives without a network connection, it is dropped and not retried.
     */
    private static class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == sos_time) {
                if (!NetworkUtils.isConnected()) {
                    return;
                }
                SOSUtil.get().getSosUrl();
            }
        }
    }

    /**
     * Requests the SOS URL at once and then every 3 s on the Timer's own thread. Exceptions are
     * caught because an uncaught one would end the Timer thread and stop the repeats.
     */
    private void sos() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    SOSUtil.get().getSosUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 0, 3000);//立即执行task,之后每3s再次执行
    }


    /**
     * Waits 3 s, then requests SOS if isSOS_time is true. Otherwise it only resets the flag to
     * true, so a false value cancels exactly one pending request.
     */
    class SOSThread extends Thread {
        @Override
        public void run() {
            System.out.println("返回正在执行该代码的线程名称:" + Thread.currentThread().getName());
            System.out.println("当前线程对象的名称:" + getName());
           try {
                Thread.sleep(3000);
               RLog.i("SL_Receiver", "isSOS_time : " + !isSOS_time);
               if (isSOS_time) {
                   SOSUtil.get().getSosUrl();
               } else {
                   isSOS_time = true;
               }
           } catch (InterruptedException e) {
               e.printStackTrace();
           }
        }
    }

    /**
     * A true value means the torch is off and the camera is released.
     */
    public boolean hasClosed = true;

    public void toggleLight() {

        // Camera.open() takes the first back-facing camera, and TORCH mode keeps the flash lit
        // continuously. The else branch reuses these parameters, switches the flash off and
        // releases the camera so other apps can open it.
        if (hasClosed) {
            camera = Camera.open();
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            hasClosed = false;
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            hasClosed = true;
            camera.release();
        }
    }

    /**
     * Does nothing if start never ran. Clearing context afterwards lets a later start register
     * again.
     */
    public void stop() {

        if (context == null) {
            return;
        }

        context.unregisterReceiver(this);
        context = null;
    }
}
