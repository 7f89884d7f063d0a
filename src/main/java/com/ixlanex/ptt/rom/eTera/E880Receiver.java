/*
 * Singleton broadcast receiver for a handset's hardware key intents: start registers it once on
 * the application context for PTT, SOS, channel and mute actions, and stop unregisters it and
 * clears the context so start can register again. Every intent first passes an online check and a
 * current-group check, and each check shows a toast and stops on failure. PTT presses go to the
 * base class and a mute intent calls AudioHelper. SOS uses a delayed Handler message that a key
 * release cancels. The class also keeps camera state for a torch toggle and a Timer helper that
 * requests the SOS URL repeatedly.
 */
package com.ixlanex.ptt.rom.eTera;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.AudioHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.utils.SOSUtil;

import java.util.Timer;
import java.util.TimerTask;

public class E880Receiver extends BaseReceiver {

    private Context context;
    private static final String ACTION_PTT_DOWN = "android.intent.action.PTT.down";
    private static final String ACTION_PTT_UP = "android.intent.action.PTT.up";
    private static final String ACTION_SOS_DOWN = "android.intent.action.SOS.down";
    private static final String ACTION_SOS_UP = "android.intent.action.SOS.up";
    private static final String ACTION_CHANNELUP_DOWN = "android.intent.action.CHANNELUP.down";
    private static final String ACTION_CHANNELUP_UP = "android.intent.action.CHANNELUP.up";
    private static final String ACTION_CHANNELDOWN_DOWN = "android.intent.action.CHANNELDOWN.down";
    private static final String ACTION_CHANNELDOWN_UP = "android.intent.action.CHANNELDOWN.up";
    private static final String ACTION_MUTE_ON = "android.intent.action.MUTE.on";
    private long time = 0;
    private long sosTime = 0;
    private long lightTime = 0;
    private static final E880Receiver instance = new E880Receiver();

    public static final E880Receiver get() {
        return instance;
    }

    public void start(Context context) {

        // Rebuilt on every call, outside the registration guard; the new Handler binds to the
        // Looper of the calling thread, which must have one.
        myHandler = new MyHandler();
        // A non-null context means the receiver is already registered, so repeated start calls do
        // not register it twice.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_PTT_DOWN);
            intentFilter.addAction(ACTION_PTT_UP);
            intentFilter.addAction(ACTION_SOS_DOWN);
            intentFilter.addAction(ACTION_SOS_UP);
            intentFilter.addAction(ACTION_CHANNELUP_DOWN);
            intentFilter.addAction(ACTION_CHANNELUP_UP);
            intentFilter.addAction(ACTION_CHANNELDOWN_DOWN);
            intentFilter.addAction(ACTION_CHANNELDOWN_UP);
            intentFilter.addAction(ACTION_MUTE_ON);
            context.getApplicationContext().registerReceiver(this, intentFilter);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d("SL_Receiver", "action : " + action);
        if (!isOnline()) {
            showToast(getString(R.string.please_login));
            return;
        }
        if (PocStatusHelper.get().currentGroup()==null){
            showToast(getString(R.string.status_group_current_none));
            return;
        }
        if (!isOnline()) {
            showToast(getString(R.string.please_login));
            return;
        }
        switch (action) {
            case ACTION_PTT_DOWN:
                onPTTKeyDown();
                break;
            case ACTION_PTT_UP:
                onPTTKeyUp();
                break;
            case ACTION_SOS_DOWN:
                down = System.currentTimeMillis();
                // SOS is sent only if the key is still held after 3 seconds
                myHandler.sendEmptyMessageDelayed(sos_time, 3000);
                break;
            case ACTION_SOS_UP:
                // Releasing within the delay drops the pending message: pressed at t=0 and
                // released at t=2000 ms, nothing is sent; held past 3000 ms, the message has
                // already fired and removal does nothing.
                myHandler.removeMessages(sos_time);
                break;
            case ACTION_MUTE_ON:
                Log.i("SL_Receiver", "静音  ");
                AudioHelper.get().isMinVolume();
                break;
        }
    }

    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == sos_time) {
                // With no network connection the SOS request is dropped silently rather than
                // retried.
                boolean connected = NetworkUtils.isConnected();
                if (!connected) {
                    return;
                }
                SOSUtil.get().getSosUrl();
            }
        }
    }

    private Camera camera;
    private Camera.Parameters parameters;
    Timer timer;
    TimerTask task;
    Handler handler;
    private MyHandler myHandler;
    public static final int sos_time = 4;

    private void sos() {

        // Runs at once and then every 3000 ms on the Timer's own thread until the Timer is
        // cancelled; the catch keeps an exception in one run from ending the Timer thread, which
        // would stop all later runs.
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
        timer.schedule(task, 0, 3000);

    }

    public void toggleLight() {



        // hasClosed starts true, so the first call opens the camera and turns the torch on; the
        // next call uses the stored camera and parameters to switch it off and release it, so
        // calls must alternate in that order.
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

    public boolean isSOS_time = true;
    long down = 0;

    public boolean hasClosed = true;

    public void stop() {
        if (this.context != null) {
            this.context.unregisterReceiver(this);
            this.context = null;
        }
    }


}
