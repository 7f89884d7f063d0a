/*
 * Singleton receiver that turns F1 to F3 key broadcasts, and two actions this class publishes,
 * into push-to-talk and spoken status. start registers it on the application context and stop
 * unregisters it. onReceive requires the user to be online with a current group. It then maps the
 * action to a command code and either starts or stops talking, or shows a list and announces
 * status through tts.
 */
package com.ixlanex.ptt.rom.xinwei;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.utils.AppUtil;

public class XinWeiReceiver extends BaseReceiver {

    public static final String ACTION_SHOW_GROUPS_KEY = "com.ixlanex..ptt.groups";
    public static final String ACTION_SHOW_MEMBERS_KEY = "com.ixlanex.ptt.members";

    private static final String ACTION_PTT_DOWN = "com.simware.action.KEY_DOWN_F1";//对讲开始
    private static final String ACTION_PTT_UP = "com.simware.action.KEY_UP_F1";//对讲结束

    private static final String ACTION_SHOW_GROUPS = "com.simware.action.KEY_DOWN_F2";//展示对讲组信息
    private static final String ACTION_SHOW_MEMBERS = "com.simware.action.KEY_DOWN_F3";//展示成员信息


    private static final XinWeiReceiver instance = new XinWeiReceiver();

    /**
     * Application context used for registration; null means not registered, which is the test
     * start and stop rely on.
     */
    private Context context;

    public static final XinWeiReceiver get() {
        return instance;
    }

    /**
     * Registers only when not already registered, so repeated calls do nothing more; stop must run
     * before a new registration can happen.
     */
    public void start(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PTT_DOWN);
            filter.addAction(ACTION_PTT_UP);
            filter.addAction(ACTION_SHOW_GROUPS);
            filter.addAction(ACTION_SHOW_MEMBERS);
            filter.addAction(ACTION_SHOW_GROUPS_KEY);
            filter.addAction(ACTION_SHOW_MEMBERS_KEY);
            this.context.getApplicationContext().registerReceiver(this, filter);
        }
    }
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("SL_Receiver", "action : " + action);
        // These guards apply to every action, PTT release included, so while offline or without a
        // group even a key-up only shows a toast.
        if (!isOnline()) {
            showToast(getString(R.string.please_login));
            return;
        }
        if (PocStatusHelper.get().currentGroup() == null) {
            showToast(getString(R.string.status_group_current_none));
            return;
        }
        if (!isOnline()) {
            showToast(getString(R.string.please_login));
            return;
        }
        // Code -1 remains for any unlisted action and matches no case below, so it is ignored;
        // e.g. KEY_DOWN_F2 gives 2 and the published groups action gives 3, and both reach the
        // same branch.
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
            case ACTION_SHOW_GROUPS_KEY:
                commandCode = 3;
                break;
            case ACTION_SHOW_MEMBERS:
                commandCode = 4;
                break;
            case ACTION_SHOW_MEMBERS_KEY:
                commandCode = 5;
                break;

        }
        switch (commandCode) {
            case 0:
                // A stored IS_PHONE flag of true makes the PTT press do nothing.
                if (StoreHelper.get().getBoolean("IS_PHONE", false)) {
                    return;
                }
                boolean appOnForeground = PocHelper.get().isAppOnForeground();
                Log.i("SL_Receiver", "当前应用是否在前台: " + appOnForeground);
                // From the background the press only brings up the main screen; talking starts on
                // a later press made while the app is in front.
                if (!appOnForeground) {
                    showMain();
                } else {
                    onPTTKeyDown();
                }
                break;
            case 1:
                onPTTKeyUp();
                break;
            case 3:
            case 2:
                showGroups();

                // currentGroup() is non-null here because of the guard above; the group name is
                // spoken first, then the battery level formatted into battery_current.
                tts(context.getString(R.string.status_group_current) + PocStatusHelper.get().currentGroup().name, 0);
                tts(context.getString(R.string.battery_current, "" + AppUtil.get(context).getBatteryLevel()), 1);
                break;
            case 5:
            case 4:
                showMembers(true);
                tts(context.getString(R.string.status_user_current) + PocHelper.get().accountManager().getCurrentUser().getName(), 0);
                break;
        }

    }

    public void stop() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }

}
