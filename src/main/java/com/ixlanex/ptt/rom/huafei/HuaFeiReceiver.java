/*
 * Singleton broadcast receiver for another handset's hotkey intents plus two app-defined actions:
 * start registers it once on the application context and stop unregisters it. Each intent must
 * pass online and current-group checks, which toast and return on failure. PTT down and up go to
 * the base class. The groups action shows groups and speaks the current group and battery level,
 * the members action shows members and speaks the current user, and menu down opens settings.
 */
package com.ixlanex.ptt.rom.huafei;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.utils.AppUtil;

public class HuaFeiReceiver extends BaseReceiver {

    private Context context;

    private static final String ACTION_PTT_DOWN = "unipro.hotkey.ptt.down";
    private static final String ACTION_PTT_UP = "unipro.hotkey.ptt.up";
    public static final String ACTION_SHOW_MEMBERS = "com.ixlanex.ptt.members";
    public static final String ACTION_SHOW_GROUPS = "com.ixlanex..ptt.groups";
    private static final String ACTION_MENU_DOWN = "unipro.hotkey.menu.down";
    private static final String ACTION_HX_MENU_UP = "unipro.hotkey.menu.up";

    private static final HuaFeiReceiver instance = new HuaFeiReceiver();

    public static final HuaFeiReceiver get() {
        return instance;
    }

    /**
     * Guarded by context being null, so calling start twice registers only once; stop resets it to
     * allow re-registration.
     */
    public void start(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_PTT_DOWN);
            intentFilter.addAction(ACTION_PTT_UP);
            intentFilter.addAction(ACTION_SHOW_GROUPS);
            intentFilter.addAction(ACTION_SHOW_MEMBERS);
            intentFilter.addAction(ACTION_MENU_DOWN);
            intentFilter.addAction(ACTION_HX_MENU_UP);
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
        if (!isOnline()){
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
            case ACTION_SHOW_GROUPS:
                showGroups();
                // currentGroup() is known non-null here because the check above already returned
                // when it was null.
                tts(context.getString(R.string.status_group_current) + PocStatusHelper.get().currentGroup().name, 0);
                // Battery level comes from AppUtil and is formatted into the battery_current
                // string resource.
                tts(context.getString(R.string.battery_current,""+AppUtil.get(context).getBatteryLevel()),1);
                break;
            case ACTION_SHOW_MEMBERS:
                showMembers(true);
                tts(context.getString(R.string.status_user_current) + PocHelper.get().accountManager().getCurrentUser().getName(),0);
                break;
            case ACTION_MENU_DOWN:
                showSettings();
                break;
        }
    }

    /**
     * Unregisters with the same application context used in start; without a prior start this does
     * nothing.
     */
    public void stop() {
        if (this.context != null) {
            this.context.unregisterReceiver(this);
            this.context = null;
        }
    }
}
