/*
 * Abstract broadcast receiver for push-to-talk devices that maps key and broadcast events onto the
 * POC session through singleton helpers. Pressing PTT either calls the users chosen in
 * SelectHelper or talks in the current group, and PlayFeiAudioHelper playback is stopped on press
 * and reset on release. Beyond this it announces the volume, checks login state and speaks the
 * reason when offline, derives a SIM or network status message, and opens the main, group, member
 * and settings screens.
 */
package com.ixlanex.ptt.base;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.model.Group;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.SLUtils;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.event.IsCall;
import com.ixlanex.ptt.helper.AudioHelper;
import com.ixlanex.ptt.helper.ContextHelper;
import com.ixlanex.ptt.helper.PlayFeiAudioHelper;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.helper.SelectHelper;
import com.ixlanex.ptt.helper.TTSHelper;
import com.ixlanex.ptt.ui.acitvity.GroupListActivity;
import com.ixlanex.ptt.ui.acitvity.LauncherActivity;
import com.ixlanex.ptt.ui.acitvity.MemberListActivity;
import com.ixlanex.ptt.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseReceiver extends BroadcastReceiver {

    /**
     * A fixed tag shared by every subclass's log output.
     */
    protected final static String TAG = "SL_Receiver";

    /**
     * Returns true only if a call or talk session started. The mute check runs first; when
     * offline, PocStatusHelper handles the press and false is returned.
     */
    protected boolean onPTTKeyDown() {
        AudioHelper.get().checkMute();
        if (!isOnline()) {
            PocStatusHelper.get().onPTTKeyDown();
            return false;
        }
        // Playback is stopped only when online, because the offline branch has already returned.
        PlayFeiAudioHelper.getInstance().stop();

        Group g = PocHelper.get().groupManager().getCurrentGroup();
        if (hasSelectUser()) {
            // With users selected but a current group that is not normal, the press ends selection
            // instead of calling.
            if (null != g && g.getType() != Group.GROUP_NORMAL) {
                SelectHelper.get().stopSelect();
            } else {
                boolean isCallAudioEnabled = EchatJNI.isAudioEnabled();
                Log.e(TAG, "audio_enabled_onPTTKeyDown" + isCallAudioEnabled);
                // With call audio disabled, no call is created and a toast is shown.
                if (isCallAudioEnabled == false){
                    ToastUtils.showShort(R.string.close_no_create);
                   return  false;
                }

                return callSelect();
            }
        } else {

            if (g == null) {
                TTSHelper.get().tts(ContextHelper.get().get(R.string.status_group_current_none));
            } else {
                RLog.i(TAG, "开始讲话");
                // Speech prompts are stopped so they do not overlap the outgoing talk.
                TTSHelper.get().stopTts();
                return PocHelper.get().startSpeak();
            }
        }

        // Reached after selection was stopped or when no group exists.
        return false;
    }

    /**
     * PlayFeiAudioHelper is reset before talking stops.
     */
    protected boolean onPTTKeyUp() {
        PlayFeiAudioHelper.getInstance().reset();
        return PocHelper.get().stopSpeak();
    }

    protected BaseModule getDevice() {
        return DevicesManager.get().getModule();
    }

    protected void startActivity(Class<? extends BaseActivity> cls) {
        ActivityUtils.startActivity(cls);
    }

    protected void showSettings() {
        Log.d(TAG, "showSettings");
        ActivityUtils.startActivity(DevicesManager.get().getModule().settingsIntent());
    }

    protected void tts(String txt, int tag) {
        if (tag == 0) {
            TTSHelper.get().ttsFlush(txt);
        } else {
            TTSHelper.get().ttsAdd(txt);
        }
    }

    protected void showGroups() {
        startActivity(GroupListActivity.class);
    }

    /**
     * With select set, selection starts whenever a current group exists, whatever its type. The
     * member list opens in every case.
     */
    protected void showMembers(boolean select) {
        if (select) {
            Group currentGroup = currentGroup();
            if (currentGroup == null) {
                showToast(getString(R.string.status_group_current_none));
            } else {
                SelectHelper.get().startSelect();
            }
        }
        startActivity(MemberListActivity.class);
    }

    protected boolean isOnline() {
        return PocHelper.get().isOnline();
    }

    /**
     * Null until PocHelper is ready, which keeps the group manager from being read too early.
     */
    protected Group currentGroup() {
        return PocHelper.get().isReady() ? PocHelper.get().groupManager().getCurrentGroup() : null;
    }

    /**
     *  是否选择了用户
     */
    protected boolean hasSelectUser() {
        return SelectHelper.get().getCount() > 0;
    }

    protected void showToast(String txt) {
        ToastUtils.showShort(txt);
    }

    /**
     * Clears the selection after the attempt whether or not it succeeded; the log reads the ids
     * before the clear.
     */
    protected boolean callSelect() {
        boolean success = call(SelectHelper.get().ids());
        Log.e(TAG, "是否发起单呼:" + success + SelectHelper.get().ids());
        SelectHelper.get().clear();

        return success;
    }

    /**
     * Posts IsCall(true) first. Zero or one id uses singleCall (an empty array too); two or more
     * use call, which per the log creates a temporary group.
     */
    protected boolean call(long... ids) {
        EventBus.getDefault().post(new IsCall(true));
        Log.i(TAG, "create tempGroup uids.length= " + ids.length);
        if (ids.length <= 1) {
            return PocHelper.get().singleCall(ids);
        }
        return PocHelper.get().call(ids);
    }

    protected String getString(@StringRes int id) {
        return ContextHelper.get().get(id);
    }

    protected void showMain() {
        startActivity(LauncherActivity.class);
    }

    protected int getCurrentVolume() {
        return AudioHelper.get().currentVolume();
    }

    /**
     * At the minimum volume the sound_min text is used; otherwise sound_x is formatted with the
     * level converted by n2e. The text is shown as a toast and spoken with tag 0, so it replaces
     * queued speech.
     */
    public void ttsCurrentVolume(final Context context) {
        final int volumeValue = getCurrentVolume();
        String volume;
        if (AudioHelper.get().isMinVolume()) {
            volume = context.getString(R.string.sound_min);
        } else {
            volume = context.getString(R.string.sound_x, TTSHelper.get().n2e(volumeValue));
        }
        showToast(volume);
        tts(volume, 0);
        Log.i(TAG, "currentVolume= " + volumeValue);
    }

    /**
     *  判断是否登录
     */
    public boolean isLoginstatus(Context mContext, String noLoginString) {
        int errorCode = PocHelper.get().getErrorCode();
        // Makes the code zero or negative before the message lookup: 5 becomes -5, while -3 and 0
        // stay as they are.
        int code = errorCode > 0 ? -1 * errorCode : errorCode;
        Log.i(TAG, "errorCode : " + errorCode);
        if (TextUtils.isEmpty(noLoginString)) {
            return false;
        } else if (!isOnline()) {
            Log.i(TAG,"是否登录" + isOnline());
            tts(getSIMStatus(mContext), 0);
            tts(PocHelper.get().getErrorMsg(code), 1);
            return false;
        }

        return true;
    }

    /**
     *  获取设备当前sim卡状态
     */
    public String getSIMStatus(Context context) {
        String noLoginString = "";
        if (!SLUtils.hasSIMCard()
                && !NetworkUtil.isNetConnected(context)) {
            Log.i(TAG, "hasSIMCard");
            noLoginString = getString(R.string.sim_none);
        } else if (SLUtils.isSimCardLocked()) {
            Log.i(TAG, "isSimCardLocked");
            noLoginString = getString(R.string.sim_lock);
        } else if (!NetworkUtil.isNetConnected(context)) {
            Log.i(TAG, "isNetConnected");
            noLoginString = context.getString(R.string.tts_status_network_searching);
        }
        return noLoginString;
    }

    /**
     * True while the keyguard restricts input; false when the service is unavailable.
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
}
