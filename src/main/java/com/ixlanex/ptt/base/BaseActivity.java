/*
 * Base Activity for the app's screens. onCreate routes the volume keys to the music stream, and
 * onCreate and onStart hide the navigation bar. Helpers start or switch screens, show toasts, log
 * under one tag and inject key codes. Digit keys open the system dialer, and codes 1 and 138 send
 * a broadcast on press. Codes 135 and 136 send one broadcast for a short press and another for a
 * long press, using startTracking in onKeyDown, a flag set in onKeyLongPress and a check in
 * onKeyUp. Code 286 sends only a long-press broadcast, and every touch event is consumed.
 */
package com.ixlanex.ptt.base;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixlanex.ptt.helper.PlayFeiAudioHelper;

public class BaseActivity extends Activity {

    protected static final String TAG = BaseActivity.class.getName();

    protected Context context;
    private static final int BLU_HEAD_DOWN = 126;
    private static final int BLU_HEAD_UP = 127;
    private static final int HX_LEFT_UP = 135;
    private static final int HX_LEFT_DOWN = 136;
    private static final int AER_MEUN_CODE = 82;
    private static final int RS303_PHONE_CALL = 82;
    public static final String ACTION_ONKEY_1 = "com.ixlanex.1";
    public static final String ACTION_ONKEY_135 = "com.ixlanex.135";
    public static final String ACTION_ONKEY_136 = "com.ixlanex.136";
    public static final String ACTION_ONKEY_138 = "com.ixlanex.138";
    public static final String ACTION_ONKEY_136_LONG = "com.ixlanex.136.long";
    public static final String ACTION_ONKEY_135_LONG = "com.ixlanex.135.long";
    public static final String ACTION_ONKEY_286_LONG = "com.ixlanex.286.long";
    public static final String ACTION_ONKEY_DIALER = "com.ixlanex.dialer";
    /**
     * long135 and long136 are set when a long press fires and cleared on key up. While a flag is
     * set, the release skips the short-press broadcast.
     */
    private boolean shortPress = false;
    private boolean long135 = false;
    private boolean long136 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        context = this;
        hideBottomUIMenu();

    }

    protected void startActivity(Class<? extends BaseActivity> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Finishes this activity after starting the next one, so Back does not return to it.
     */
    protected void switchActivity(Class<? extends BaseActivity> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    protected void showToast(int strRes) {
        showToast(getString(strRes));
    }

    protected void showToast(String msg) {
        ToastUtils.showShort(msg);
        LogUtils.eTag(TAG, "showToast: " + msg);
    }

    protected void hideToast() {
        ToastUtils.cancel();
    }

    protected void sendKey(int keyCode) {
        // Injection runs on its own thread because Instrumentation's synchronous send methods may
        // not be called on the main thread. Any failure, such as a refused injection, is only
        // printed.
        new Thread(() -> {
            try {
                LogUtils.iTag(TAG, "run: sendKey1" + ">" + keyCode);
                Instrumentation inst = new Instrumentation();
                inst.sendCharacterSync(keyCode);
                LogUtils.iTag(TAG, "run: sendKey2" + ">" + keyCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public Intent buildIntent(Class<? extends BaseActivity> cls) {
        return new Intent(this, cls);
    }

    /**
     * TAG is static, so these helpers log under BaseActivity's class name for every subclass.
     */
    protected static void logd(Object... args) {
        LogUtils.dTag(TAG, args);
    }

    protected static void logw(Object... args) {
        LogUtils.wTag(TAG, args);
    }

    protected static void logi(Object... args) {
        LogUtils.iTag(TAG, args);
    }

    protected static void loge(Object... args) {
        LogUtils.eTag(TAG, args);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "keyCode= " + keyCode);
        Intent i;
        switch (keyCode) {
            // Codes 7 to 16 are KEYCODE_0 to KEYCODE_9. The raw code, not the digit, goes into the
            // "num" extra, so pressing 5 sends num=12. Any playback from PlayFeiAudioHelper stops
            // first.
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                PlayFeiAudioHelper.getInstance().stop();
                i = new Intent(Intent.ACTION_VIEW).putExtra("num", keyCode).setClassName("com.android.dialer",
                        "com.android.dialer.DialtactsActivity");
                startActivity(i);
                return true;

            case HX_LEFT_UP:
            case HX_LEFT_DOWN:
            case 286:
                // startTracking on the down event makes the framework call onKeyLongPress if the
                // key is held. Returning true keeps the default handling from running.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    event.startTracking();
                }
                return true;
            // Codes 1 and 138 are handled entirely here, with one broadcast per press and no
            // default handling.
            case 1:
                i = new Intent();
                i.setAction(ACTION_ONKEY_1);
                sendBroadcast(i);
                return true;
            case 138:
                i = new Intent();
                i.setAction(ACTION_ONKEY_138);
                sendBroadcast(i);
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyLongPress= " + keyCode);
        Intent i;
        // Only 135 and 136 set a flag; 286 has no short-press action, so it needs none.
        switch (keyCode) {
            case HX_LEFT_UP:
                long135 = true;
                i = new Intent();
                i.setAction(ACTION_ONKEY_135_LONG);
                sendBroadcast(i);
                break;
            case HX_LEFT_DOWN:
                long136 = true;
                i = new Intent();
                i.setAction(ACTION_ONKEY_136_LONG);
                sendBroadcast(i);
                break;
            case 286:
                i = new Intent();
                i.setAction(ACTION_ONKEY_286_LONG);
                sendBroadcast(i);
                break;
    }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyUp= " + keyCode);
        Intent i;
        // Example: holding 135 sends ACTION_ONKEY_135_LONG and sets long135, so the release sends
        // nothing and clears the flag. A quick tap never reaches onKeyLongPress, so its release
        // sends ACTION_ONKEY_135.
        switch (keyCode) {
            case HX_LEFT_UP:
                if (!long135) {
                    i = new Intent();
                    i.setAction(ACTION_ONKEY_135);
                    sendBroadcast(i);
                }
                long135 = false;
                break;
            case HX_LEFT_DOWN:
                if (!long136) {
                    i = new Intent();
                    i.setAction(ACTION_ONKEY_136);
                    sendBroadcast(i);
                }
                long136 = false;
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideBottomUIMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void hideBottomUIMenu() {

        // API 19 and later use sticky immersive mode, so a swipe shows the navigation bar only
        // briefly. The call also runs in onStart to apply the flags again each time the activity
        // returns to the foreground.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int act = ev.getActionIndex();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.i(TAG, "MotionEvent.ACTION_POINTER_DOWN");
                break;
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "MotionEvent.ACTION_DOWN");
                break;
        }

        // Returning true claims every touch that reaches the activity; only the two down actions
        // are logged.
        return true;
    }
}
