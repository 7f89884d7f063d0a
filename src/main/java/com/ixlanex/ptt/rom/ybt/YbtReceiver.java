/*
 * Singleton receiver for a handset's qmstar key broadcasts. start registers PTT, menu and volume
 * actions once on the application context, and stop unregisters them. onReceive acts directly with
 * no login or group check: PTT down and up start and stop talking, menu down opens settings, and
 * menu down and up record the current time.
 */
package com.ixlanex.ptt.rom.ybt;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.StoreHelper;

public class YbtReceiver extends BaseReceiver {

    private static final String VOLUME_UP_UP = "qmstar.keyflag.volumeup.down";//音量键上
    private static final String VOLUME_UP_DOWN = "qmstar.keyflag.volumeup.up";
    private static final String VOLUME_DOWN_UP = "qmstar.keyflag.volumedown.down";//音量下键
    private static final String VOLUME_DOWN_DOWN = "qmstar.keyflag.volumedown.up";
    /**
     * Wall-clock millisecond stamps written by onReceive on menu down and menu up.
     */
    private long startDownTime;
    private long startUpTime;
    private long time1;
    private long time2;
    private static final String ACTION_PTT_DOWN = "qmstar.keyflag.ptt.down";//对讲开始
    private static final String ACTION_PTT_UP = "qmstar.keyflag.ptt.up";//对讲结束
    private static final String ACTION_MENU_DOWN = "qmstar.keyflag.menu.down";
    private static final String ACTION_MENU_UP = "qmstar.keyflag.menu.up";
    private static final String ACTION_BACK_DOWN = "qmstar.keyflag.back.down";
    private static final String ACTION_BACK_UP = "qmstar.keyflag.back.up";
    private static final String ACTION_MENU_LONG = "qmstar.keyflag.menu.long";
    private static final String ACTION_BACK_LONG = "qmstar.keyflag.back.long";
    /**
     * Same string as ACTION_PTT_UP, so this action is handled as a PTT release.
     */
    private static final String ACTION_PTT_LONG = "qmstar.keyflag.ptt.up";
    private static final String ListenKeyAction_Down = "down";//按下
    private static final String ListenKeyAction_Up = "up";//松开
    private static final String ListenKeyAction_Long = "long";//长按
    private int dpad_number = 0;


    private static final YbtReceiver instance = new YbtReceiver();

    private Context context;

    public static final YbtReceiver get() {
        return instance;
    }

    public void start(Context context) {
        // Registration is skipped while already registered; the stored application context is what
        // stop later unregisters from.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PTT_DOWN);
            filter.addAction(ACTION_PTT_UP);
            filter.addAction(ACTION_PTT_UP);
            filter.addAction(ACTION_MENU_DOWN);
            filter.addAction(ACTION_MENU_LONG);
            filter.addAction(ACTION_MENU_UP);
            filter.addAction(VOLUME_UP_UP);
            filter.addAction(VOLUME_DOWN_UP);
            filter.addAction(VOLUME_UP_DOWN);
            filter.addAction(VOLUME_DOWN_DOWN);
            this.context.getApplicationContext().registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("SL_Receiver", "action : " + action);
        // Any action without a case here falls through and does nothing.
        switch (action) {
            case ACTION_PTT_DOWN:
                onPTTKeyDown();
                break;
            case ACTION_PTT_UP:
                onPTTKeyUp();
                break;
            case ACTION_MENU_UP:
                startUpTime = System.currentTimeMillis();
                break;
            case ACTION_BACK_LONG:
                showMembers(true);
                break;
            // Settings open on the press itself, not on release.
            case ACTION_MENU_DOWN:
                startDownTime = System.currentTimeMillis();
                showSettings();
                break;
            case VOLUME_UP_UP:
                break;
        }

    }

    public void stop() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }

    /**
     * Needs start to have run, since it formats text through the stored context. Battery comes
     * from the stored battery_percent, 0 if absent, while the intent's EXTRA_SCALE only gates the
     * first two announcements and defaults to 100, so a missing extra still speaks them.
     */
    private void ttsBattery(Intent intent) {
        int battery = StoreHelper.get().getSharedPreferences().getInt("battery_percent", 0);
        String userName = PocHelper.get().accountManager().getCurrentUser().getName();
        int level = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level != 0) {
            tts("当前账户" + userName, 0);
            tts(context.getString(R.string.battery_current, battery), 1);
        }
        // This warning is independent of the scale check; e.g. a stored 7 with no scale extra
        // speaks the account, the battery at 7, then the warning.
        if (battery < 10) {
            tts(context.getString(R.string.battery_current_police), 1);
        }

    }

}
