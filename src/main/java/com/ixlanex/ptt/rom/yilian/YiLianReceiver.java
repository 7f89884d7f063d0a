/*
 * Singleton receiver for this handset's PTT hotkey and info broadcasts. start registers four
 * actions once on the application context and stop unregisters them. onReceive maps each action to
 * a command code, then starts or stops talking, or shows groups or members and announces status
 * through tts, with no login check.
 */
package com.ixlanex.ptt.rom.yilian;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.utils.AppUtil;

public class YiLianReceiver extends BaseReceiver {

    private static final String ACTION_PTT_DOWN = "unipro.hotkey.ptt.down";//对讲开始

    private static final String ACTION_PTT_UP = "unipro.hotkey.ptt.up";//对讲结束

    private static final String ACTION_SHOW_GROUPS = "android.intent.action.batt.level";//展示对讲组信息

    private static final String ACTION_SHOW_MEMBERS = "android.ptt.curr.info.play";//展示成员信息

    /**
     * Shared instance from get; its stored context records whether it is registered.
     */
    private static final YiLianReceiver instance = new YiLianReceiver();

    private Context context;

    public static final YiLianReceiver get() {
        return instance;
    }

    public void start(Context context) {
        // Skips registration while already registered, so YiLian.loadDevices can be called again
        // without a second registration.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PTT_DOWN);
            filter.addAction(ACTION_PTT_UP);
            filter.addAction(ACTION_SHOW_GROUPS);
            filter.addAction(ACTION_SHOW_MEMBERS);
            this.context.getApplicationContext().registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("SL_Receiver", "action : " + action);
        // Code -1 remains for any action not listed and matches no case below, so it is ignored.
        int commandCode = -1;
        switch (action) {
            case ACTION_PTT_DOWN:
                commandCode = 0;
                break;
            case ACTION_PTT_UP:
                commandCode = 1;
                break;
            case ACTION_SHOW_GROUPS:
                commandCode = 2;
                break;
            case ACTION_SHOW_MEMBERS:
                commandCode = 3;
                break;

        }
        switch (commandCode) {
            case 0:
                onPTTKeyDown();
                break;
            case 1:
                onPTTKeyUp();
                break;
            case 2:
                showGroups();

                // Each announcement is skipped when its value is null; e.g. online with no current
                // group, only the battery level is spoken.
                if (PocStatusHelper.get().currentGroup() != null) tts(context.getString(R.string.status_group_current) + PocStatusHelper.get().currentGroup().name, 0);
                tts(context.getString(R.string.battery_current, "" + AppUtil.get(context).getBatteryLevel()), 1);
                break;
            case 3:
                showMembers(true);
                // Group name then user name, each with tts argument 0 and each skipped when
                // absent.
                if (PocStatusHelper.get().currentGroup() != null) tts(context.getString(R.string.status_group_current) + PocStatusHelper.get().currentGroup().name, 0);
                if (PocHelper.get().accountManager().getCurrentUser() != null) tts(context.getString(R.string.status_user_current) + PocHelper.get().accountManager().getCurrentUser().getName(), 0);
                break;
        }

    }

    /**
     * Unregisters from the context stored by start and clears it so start can register again;
     * without a prior start it does nothing.
     */
    public void stop() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }

}
