/*
 * Abstract broadcast receiver that turns hardware and broadcast events into push-to-talk actions
 * by delegating to singleton helpers. The central path is onPTTKeyDown, which chooses between
 * calling the selected users and talking in the current group, and onPTTKeyUp, which stops
 * talking. Member selection lives in SelectHelper and is shared with the member-list screen:
 * showMembers can start it, the PTT key uses it, and callSelect clears it. The remaining methods
 * let subclasses control volume, speech and screens, read lock and screen state, and log under one
 * tag.
 */
package com.ixlanex.ptt.base;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.support.annotation.StringRes;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.event.IsCall;
import com.ixlanex.ptt.helper.AudioHelper;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.helper.PowerHelper;
import com.ixlanex.ptt.helper.SelectHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.helper.TTSHelper;
import com.ixlanex.ptt.ui.acitvity.GroupListActivity;
import com.ixlanex.ptt.ui.acitvity.LauncherActivity;
import com.ixlanex.ptt.ui.acitvity.MemberListActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePocReceiver extends BroadcastReceiver {
    /**
     * Holds the fully qualified name of this base class, so every subclass logs under the same
     * tag.
     */
    private final static String TAG = BasePocReceiver.class.getName();

    /**
     * Returns true only when a call or a talk session was started. The mute state is checked
     * before anything else. When offline, PocStatusHelper handles the press and the result is
     * false.
     */
    protected boolean onPTTKeyDown() {
        AudioHelper.get().checkMute();
        if (!isOnline()) {
            PocStatusHelper.get().onPTTKeyDown();

            return false;
        }

        Group g = PocHelper.get().groupManager().getCurrentGroup();
        if (hasSelectUser()) {
            // When users are selected and the current group is not a normal group, the press only
            // ends selection mode and starts no call.
            if (null != g && g.getType() != Group.GROUP_NORMAL) {
                SelectHelper.get().stopSelect();
            } else {
                PocHelper.get().accountManager().getCurrentUser();
                boolean isCallAudioEnabled = EchatJNI.isAudioEnabled();
                RLog.i(TAG, "audio_enabled_onPTTKeyDown" + isCallAudioEnabled);
                // With call audio disabled, a temporary call is refused with a toast instead of
                // being created.
                if (isCallAudioEnabled == false){
                    ToastUtils.showShort(R.string.close_no_create);
                    return false;
                }

                return callSelect();
            }
        } else {
            // With no selection, the press speaks in the current group; with no group, a spoken
            // prompt is played instead.
            if (g == null) {
                TTSHelper.get().tts(ContextHelper.get().get(R.string.status_group_current_none));
            } else {
                // Speech prompts are stopped first so they do not overlap the outgoing talk.
                TTSHelper.get().stopTts();

                return PocHelper.get().startSpeak();
            }
        }


        // Reached when selection was stopped or no group exists; nothing was started.
        return false;
    }

    protected boolean onPTTKeyUp() {
        return PocHelper.get().stopSpeak();
    }


    /**
     * Posts IsCall(true) before dialing, whatever the dial result. Zero or one id uses singleCall,
     * so {5} becomes a single call and an empty array also goes there; {5, 7} uses call, which the
     * log describes as creating a temporary group.
     */
    protected boolean call(long... ids) {
        EventBus.getDefault().post(new IsCall(true));
        RLog.i(TAG, "create tempGroup uids.length= " + ids.length);
        if (ids.length <= 1) {
            return PocHelper.get().singleCall(ids);
        }
        return PocHelper.get().call(ids);
    }

    protected Group nextGroup() {
        return null;
    }

    protected boolean endCall() {
        return PocHelper.get().leaveCurrentGroup();
    }

    protected boolean joinGroup(long gid) {
        return PocHelper.get().joinGroup(gid);
    }

    /**
     * A tag of 0 flushes queued speech and plays txt at once; any other tag appends txt after what
     * is already queued.
     */
    protected void tts(String txt, int tag) {
        if (tag == 0) {
            TTSHelper.get().ttsFlush(txt);
        } else {
            TTSHelper.get().ttsAdd(txt);
        }
    }

    protected boolean isOnline() {
        return PocHelper.get().isOnline();
    }

    protected SharedPreferences sharedPreferences() {
        return StoreHelper.get().getSharedPreferences();
    }

    /**
     *  是否选择了用户
     */
    protected boolean hasSelectUser() {
        return SelectHelper.get().getCount() > 0;
    }

    /**
     * The selection is cleared after the call attempt whether or not it succeeded. The log reads
     * the ids before they are cleared.
     */
    protected boolean callSelect() {
        boolean success = call(SelectHelper.get().ids());
        Log.e(TAG, "是否发起单呼:" + success + SelectHelper.get().ids());
        SelectHelper.get().clear();

        return success;
    }

    protected int addValume() {
        return AudioHelper.get().addVolume(1);
    }

    protected int reduceVolume() {
        return AudioHelper.get().reduceVolume(1);
    }

    protected int getCurrentVolume() {
        return AudioHelper.get().currentVolume();
    }

    protected boolean config(String host1, String host2, String name) {
        return PocHelper.get().config(host1, host2, name);
    }

    protected void startActivity(Class<? extends BaseActivity> cls) {
        ActivityUtils.startActivity(cls);
    }

    protected void startActivity(Intent intent) {
        ActivityUtils.startActivity(intent);
    }

    protected BaseModule getDevice() {
        return DevicesManager.get().getModule();
    }

    protected void showToast(String txt) {
        ToastUtils.showShort(txt);
    }

    /**
     * True while the keyguard restricts input; false when no KeyguardManager is returned.
     */
    protected boolean isLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) ContextHelper.get().context()
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            boolean flag = keyguardManager.inKeyguardRestrictedInputMode();
            return flag;
        }
        return false;
    }

    protected boolean isScreenOn() {
        PowerManager pm = (PowerManager) ContextHelper.get().context().getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    protected void showMain() {
        startActivity(LauncherActivity.class);
    }

    protected void showSettings() {
        RLog.i(TAG, "showSettings");
        ActivityUtils.startActivity(getDevice().settingsIntent());
    }

    protected void showGroups() {
        startActivity(GroupListActivity.class);
    }


    /**
     * Returns null until PocHelper is ready, so callers never reach the group manager before that
     * point.
     */
    protected Group currentGroup() {
        return PocHelper.get().isReady() ? PocHelper.get().groupManager().getCurrentGroup() : null;
    }

    protected String getString(@StringRes int id) {
        return ContextHelper.get().get(id);
    }

    /**
     * With select set, selection mode starts only when a current group exists and is not
     * temporary; otherwise a toast explains why. The member list opens in every case.
     */
    protected void showMembers(boolean select) {
        if (select) {
            Group currentGroup = currentGroup();
            if (currentGroup == null) {
                showToast(getString(R.string.status_group_current_none));
            } else if (currentGroup.getType() == Group.GROUP_TEMP) {
                showToast(getString(R.string.tip_call_fail_inmygroup));
            } else {
                SelectHelper.get().startSelect();
            }
        }
        startActivity(MemberListActivity.class);
    }

    protected boolean lightUpScreen() {
        return PowerHelper.get().lightUpScreen(1 * 1000L);
    }

    protected boolean verifyIntent(Intent intent) {
        if (StringUtils.isEmpty("")) {
            return true;
        }
        return null != intent && intent.hasExtra("verify") &&
                "".equals(intent.getStringExtra("verify"));
    }

    /**
     * Static helpers use the context held by ContextHelper and LogUtils with this class's tag, so
     * subclasses can call them without an instance.
     */
    protected static Context context() {
        return ContextHelper.get().context();
    }

    protected static void logd(Object ...objects) {
        LogUtils.dTag(TAG, objects);
    }

    protected static void logw(Object ...objects) {
        LogUtils.wTag(TAG, objects);
    }

    protected static void logi(Object ...objects) {
        LogUtils.iTag(TAG, objects);
    }

    protected static void loge(Object ...objects) {
        LogUtils.eTag(TAG, objects);
    }
}
