/*
 * Turns configured broadcast intents into push-to-talk actions. One shared instance takes
 * key-mapping entries from a ConfigDevice and registers itself for the broadcast action of each
 * entry whose keyType is "0". On each broadcast it finds the entries for that action and tests the
 * intent's extras the way the entry's match type says. The first entry that matches has its
 * function code run through DO. A press time kept between the group-key down and up codes lets one
 * key give two different announcements. start must run before any broadcast can arrive, and stop
 * undoes the registration.
 */
package com.ixlanex.ptt.rom;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseReceiver;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.rom.config.ConfigDevice;
import com.ixlanex.ptt.rom.config.FunctionType;
import com.ixlanex.ptt.rom.config.KeyType;
import com.ixlanex.ptt.utils.AppUtil;

import java.util.List;

public class DefaultReceiver extends BaseReceiver {
    private Context context;
    /**
     * Created when the class loads; every call to get returns this same receiver.
     */
    private static final DefaultReceiver instance = new DefaultReceiver();
    private static ConfigDevice baseModule;
    private List<ConfigDevice.KeyDataBean> data;
    /**
     * Each call puts a fresh ConfigDevice in the static baseModule, so start reads entries from
     * the object made by the most recent get.
     */
    public static final DefaultReceiver get() {
        baseModule = new ConfigDevice();
        return instance;
    }

    /**
     * 启动
     */
    public void start(Context context) {
        // context doubles as the registered flag: while it is set, start does nothing, so repeated
        // calls never register twice.
        if (this.context == null) {
            IntentFilter intentFilter=null;

            data = baseModule.getData();
            for (ConfigDevice.KeyDataBean datum : data) {
                String keyType = datum.getKeyType();// 是否生效 0-1
                int type = datum.getType();
                // context is stored only once an active entry is found, so with no active entry
                // nothing is registered and a later start can try again.
                if(keyType.equals("0")) {
                    this.context = context.getApplicationContext();
                    if (intentFilter == null) {
                        intentFilter = new IntentFilter();
                    }
                    intentFilter.addAction(datum.getBoradcastName());
                }
            }
            if (intentFilter != null) {
                // Registers on the application context, the same context stop later unregisters
                // from.
                context.getApplicationContext().registerReceiver(this, intentFilter);
            }
        }
    }


    /**
     * Press start in milliseconds, written by lastGroupDown and read by setLeftUp; it stays 0
     * until the first down code arrives.
     */
    private long time = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("SL_Receiver", "action : " + action);
        if(data!=null&&!data.isEmpty()) {
            // Entries are tried in list order, and every entry is scanned here, active or not. An
            // entry that fails its test falls through to the next one with the same action, and
            // the first match returns.
            for (ConfigDevice.KeyDataBean datum : data) {
                if (datum.getBoradcastName().equals(action)) {
                    Log.d("SL_Receiver", "datum:" + datum);
                    switch (datum.getType()) {
                        case KeyType.KeyEventkey:
                            if (!TextUtils.isEmpty(datum.getKeyVaue())) {
                                KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                                if (keyEvent != null) {
                                    Log.d("SL_Receiver", "KeyEventkey:" + keyEvent.getAction());
                                    // keyVaue is compared with KeyEvent.getAction(): "0" fires on
                                    // ACTION_DOWN and "1" on ACTION_UP. A non-integer keyVaue
                                    // makes parseInt throw NumberFormatException.
                                    if (keyEvent.getAction() == Integer.parseInt(datum.getKeyVaue())) {
                                        DO(datum.getKeyFunction());
                                        return;
                                    }
                                }
                            }
                            continue;
                        case KeyType.booleankey:
                            if (!TextUtils.isEmpty(datum.getKeyName()) && !TextUtils.isEmpty(datum.getKeyVaue())) {
                                if ((datum.getKeyName().equals("true") || datum.getKeyName().equals("false"))) {
                                    // A missing extra reads as false, so a keyVaue of "false"
                                    // matches an intent that lacks the extra.
                                    boolean booleanExtra = intent.getBooleanExtra(datum.getKeyName(), false);
                                    Log.d("SL_Receiver", "booleankey:" + booleanExtra);
                                    if (booleanExtra == Boolean.parseBoolean(datum.getKeyVaue())) {
                                        DO(datum.getKeyFunction());
                                        return;
                                    }
                                }
                            }
                            continue;
                        case KeyType.intkey:
                            if (!TextUtils.isEmpty(datum.getKeyName()) && !TextUtils.isEmpty(datum.getKeyVaue())) {
                                // A missing extra yields -1, so a keyVaue of "-1" also matches an
                                // intent without that extra.
                                int intExtra = intent.getIntExtra(datum.getKeyName(), -1);
                                Log.d("SL_Receiver", "intkey:" + intExtra);
                                if (intExtra == Integer.parseInt(datum.getKeyVaue())) {
                                    DO(datum.getKeyFunction());
                                    return;
                                }
                            }
                            continue;
                        case KeyType.stringkey:
                            if (!TextUtils.isEmpty(datum.getKeyName()) && !TextUtils.isEmpty(datum.getKeyVaue())) {
                                // Entries whose keyName is the key-event extra name or the text
                                // true or false are passed over by this match type.
                                if (    !datum.getKeyName().equals("android.intent.extra.KEY_EVENT") && !datum.getKeyName().equals("true") && !datum.getKeyName().equals("false")) {
                                    String stringExtra = intent.getStringExtra(datum.getKeyName());
                                    Log.d("SL_Receiver", "stringkey:" + stringExtra);
                                    // An absent or empty extra never matches, because keyVaue was
                                    // already required to be non-empty.
                                    if (!TextUtils.isEmpty(stringExtra) && stringExtra.equals(datum.getKeyVaue())) {
                                        DO(datum.getKeyFunction());
                                        return;
                                    }
                                }
                            }
                            continue;
                        case KeyType.onlyKey:
                            // Fires on the action alone, and only when both keyName and keyVaue
                            // are empty; an entry with either one set is skipped.
                            if (TextUtils.isEmpty(datum.getKeyName()) && TextUtils.isEmpty(datum.getKeyVaue())) {
                                Log.d("SL_Receiver", "onlyKey:");
                                DO(datum.getKeyFunction());
                                return;
                            }
                            continue;

                    }
                }
            }
        }
    }

    public void DO(int function) {
        Log.d("SL_Receiver", "functionType:" + function);
        // Codes other than these five are only logged; the SOS, slide and navigation codes in
        // FunctionType have no case here.
        switch (function) {
            case FunctionType.pttDown:// 按下PTT键
                onPTTKeyDown();
                break;
            case FunctionType.pttUp:// 放开PTT键
                onPTTKeyUp();
                break;
            case FunctionType.lastGroupDown:// 按下时开始计时
                // Saves the press moment so the matching lastGroupUp can measure how long the key
                // was held.
                time = System.currentTimeMillis();
                break;
            case FunctionType.lastGroupUp:// 短按播报群组，长按播报电量
                setLeftUp();
                break;
            case FunctionType.nextMemberDown:
                showMembers(true);
                // Uses the application context saved by start, so this code needs start to have
                // found an active entry first.
                tts(context.getString(R.string.status_user_current) + PocHelper.get().accountManager().getCurrentUser().getName(), 0);
                break;

        }

    }
    private void setLeftUp() {
        Log.e("SL_Receiver","语音播报群组=");
        Long pressed = System.currentTimeMillis() - time;
        Log.e("SL_Receiver","sssssss="+pressed);

        // Example: down at 10000 ms and up at 10400 gives 400, below 1000, so the current group is
        // spoken. Up at 11500 gives 1500, and the battery level is spoken instead. An up with no
        // earlier down measures from 0 and takes the battery branch.
        if (pressed < 1000 ) {
             Log.d("SL_Receiver", "up");
            showGroups();
            tts(context.getString(R.string.status_group_current) + PocStatusHelper.get().currentGroup().name, 0);
        } else {
            tts(context.getString(R.string.battery_current, AppUtil.get(context).getBatteryLevel() + ""), 1);
        }

    }



    public void stop() {
        // Unregisters only if start registered, then clears context so a later start can register
        // again.
        if (context != null) {
            context.unregisterReceiver(this);
            this.context = null;
        }
    }

}
