/*
 * Keeps a status TextView and the device LED in step with the push-to-talk client's state, and
 * drives the sign-in sequence. A single instance receives the EChat group, talk, account and
 * online-state callbacks and the EventBus network events. Each callback updates shared flags and
 * then posts refresh() to the UI handler. While offline and needing login, refresh() routes to a
 * network check, an upgrade check or a login attempt. nextStatusRunnable then cycles progress and
 * timeout texts on the status view and speaks some of them. loginStatus() marks the upgrade step
 * done, so later refreshes go straight to the login step.
 */
package com.ixlanex.ptt.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.utils.HandlerUtils;
import com.ixlanex.echat.EChat;
import com.ixlanex.echat.api.EChatAccountManager;
import com.ixlanex.echat.api.listener.EChatAccountConfigurationListener;
import com.ixlanex.echat.api.listener.EChatGroupListener;
import com.ixlanex.echat.api.listener.EChatListChangeListener;
import com.ixlanex.echat.api.listener.EChatStateListener;
import com.ixlanex.echat.api.listener.EChatTalkListener;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.SLUtils;
import com.ixlanex.ptt.base.BaseHelper;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.event.IsCall;
import com.ixlanex.ptt.event.NetEvent;
import com.ixlanex.ptt.event.VersionEvent;
import com.ixlanex.ptt.event.VersionUpEvent;
import com.ixlanex.ptt.rom.ConfigType;
import com.ixlanex.ptt.ui.acitvity.MemberListActivity;
import com.ixlanex.ptt.utils.DataUtils;
import com.ixlanex.ptt.utils.L;
import com.ixlanex.ptt.utils.NetworkUtil;
import com.ixlanex.upgrade.model.VersionUpgradeInfo;
import com.ixlanex.upgrade.okhttp.RequestManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Singleton that serves as the listener for five EChat listener interfaces at once. All of its
 * state lives in instance fields, and most of that state is read and written on the UI handler.
 * refresh() is the single place that turns this state into status text and LED calls.
 */
public class PocStatusHelper extends BaseHelper implements EChatGroupListener, EChatTalkListener, EChatAccountConfigurationListener, EChatStateListener, EChatListChangeListener {
    private static final String TAG = PocStatusHelper.class.getName();
    /**
     * The only instance, created eagerly and reached through get(). The constructor is private, so
     * every listener registration and every status update shares these same fields.
     */
    private static final PocStatusHelper instance = new PocStatusHelper();

    /**
     * Weak references, so this long-lived singleton does not keep the views alive. Once a view is
     * collected, getStatusView() and getAudioEnableView() return null, refresh() returns early,
     * and most upgrade methods do nothing.
     */
    private WeakReference<TextView> statusViewWeakReference;
    private WeakReference<TextView> audioDisableViewWeakReference;

    /**
     * These three flags mark which sign-in step is running. Each switch method sets its own flag
     * and clears the other two, and online-state 3 clears all three. nextStatusRunnable reads them
     * to pick the text it shows.
     */
    private boolean networkChecking = false;
    private boolean upgradeChecking = false;
    private boolean onlineChecking = false;
    /**
     * Toggled after every tick of nextStatusRunnable, so progress and timeout texts alternate. The
     * switch methods reset it to false, so each new check starts with the progress text.
     */
    private boolean timeout = false;
    /**
     * When true, the next timeout text is also spoken once and the flag is cleared. It is set from
     * isFirstLogin() at the start of each check, or by a PTT key press.
     */
    private boolean ttsTimeout = false;
    /**
     * Starts true only if this object is created within 60 seconds of boot, as measured by the
     * elapsedRealtime clock.
     */
    private boolean ttsSuccess = SystemClock.elapsedRealtime() < 60000;
    /**
     * True when the last group-list change reported a null or empty list. refresh() then shows the
     * no-group text instead of speaker or group information.
     */
    private boolean noGroups = false;
    //是否需要登陆服务器
    private boolean needLogin = true;
    //是否显示POC状态到状态栏
    private boolean showPocStatus = true;
    //是否检测玩更新
    private boolean upgradChecked = false;

    /**
     * Pairs a string resource with a display time in seconds. nextStatusRunnable multiplies the
     * time by 1000 to get its repost delay. For example, 13 becomes 13000 ms.
     */
    public class Status {
        @StringRes
        private int stringId;
        private int time;

        public Status(int stringId, int time) {
            this.stringId = stringId;
            this.time = time;
        }

        public int getStringId() {
            return stringId;
        }

        public int getTime() {
            return time;
        }

        /**
         * Resolves the text through the application context held by ContextHelper, not through a
         * view's context.
         */
        public String getString() {
            return ContextHelper.get().context().getString(stringId);
        }
    }

    /**
     * Indexed by position in nextStatusRunnable: 0 is the network-check progress text and 1 is its
     * timeout text. 2 is the login progress text and 3 is its timeout text. These are used when
     * PocHelper reports a first login. For example, a network check shows index 0 for 13 s, then
     * index 1 for 2 s, and then repeats.
     */
    private Status[] statuses = new Status[] {
            new PocStatusHelper.Status(R.string.tts_status_network_searching, 13),
            new PocStatusHelper.Status(R.string.tts_status_network_none, 2),
            new PocStatusHelper.Status(R.string.tts_status_logging, 13),
            new PocStatusHelper.Status(R.string.tts_status_logging_timeout, 2),
            new PocStatusHelper.Status(R.string.tts_status_logging_success, 2)
    };
    /**
     * Same layout as statuses, but used for re-logins (isFirstLogin() false). The progress slots
     * last 28 s instead of 13 s, so one network-check cycle takes 28 + 2 = 30 s.
     */
    private Status[] statuses_re = new Status[] {
            new PocStatusHelper.Status(R.string.tts_status_network_searching, 28),
            new PocStatusHelper.Status(R.string.tts_status_network_none, 2),
            new PocStatusHelper.Status(R.string.tts_status_logging_re, 28),
            new PocStatusHelper.Status(R.string.tts_status_logging_timeout_re, 2),
            new PocStatusHelper.Status(R.string.tts_status_logging_success_re, 2)
    };

    /**
     * Countdown for isRealNoGroupRunnable, in ticks of 100 ms. A value above 5 stops the
     * countdown, which is why onCurrentGroupChanged sets 6 when a real group is entered.
     */
    private int noGroupStatusTime = 5;//5*100 ms

    private PocStatusHelper() {
    }

    public static PocStatusHelper get() {
        return instance;
    }

    public PocStatusHelper setShowPocStatus(boolean show) {
        showPocStatus = show;
        return this;
    }
    /**
     * tv2 is the view shown while audio is disabled. Its presence alone decides showPocStatus, so
     * the one-argument overload below turns off online status text. The old view's text is copied
     * to the new view so the display does not blank during the swap. A null tv detaches the status
     * view, while a null tv2 leaves any earlier audio view reference in place.
     */
    public PocStatusHelper setStatusView(TextView tv,TextView tv2) {
        setShowPocStatus(tv2 != null);
        Log.i("设置了statusview ",showPocStatus+"");
        if(tv2 != null)
        audioDisableViewWeakReference = new WeakReference<>(tv2);
        if (tv == null) {
            statusViewWeakReference = null;
        } else {
            TextView textView = getStatusView();
            if (textView != null) {
                tv.setText(textView.getText());
            }
            statusViewWeakReference = new WeakReference<>(tv);
            refreshStatus();
        }
        return this;
    }
    @Override
    public void onLocated(boolean success,int type) {

    }
    /**
     * Passes a null second view, which sets showPocStatus to false. After this, refresh() only
     * handles the offline and login states.
     */
    public PocStatusHelper setStatusView(TextView tv) {
        logi("=============================================================isSimCard:",hasSimCard(),android.os.Process.myPid());
        return setStatusView(tv,null);
    }

    /**
     * Posts refresh() to the UI handler, so callbacks from any thread can request a redraw.
     * refresh() itself runs on whichever thread calls it.
     */
    public void refreshStatus() {
        HandlerHelper.uiHandler().post(() -> refresh());
    }

    /**
     * Decides the whole visible state. When online and showing status, audio disabled only toggles
     * the audio view. A phone call leaves the text untouched. Otherwise the order of precedence is
     * no groups, then a remote speaker, then self speaking, then the idle current-group text. When
     * offline, a cleared needLogin shows the server error. Otherwise control passes to the upgrade
     * or login step if the network is up, or to SIM checks and the network-check cycle if it is
     * not.
     */
    public PocStatusHelper refresh() {

        if (statusViewWeakReference == null || statusViewWeakReference.get() == null) {
            return this;
        }
        TextView tv = statusViewWeakReference.get();
        logi(TAG, showPocStatus, online(), needLogin, isNetConnected(), networkChecking, onlineChecking, upgradeChecking, tv.getText());
        if (online()) {  //on-line
            if (showPocStatus) {
                if (isAudioEnable()) {
                    showAudioEnable(true);
                    // Stored under "IS_PHONE". While it is true, the method returns here, so
                    // neither the status text nor the LED changes.
                    boolean isPhone = StoreHelper.get().getBoolean("IS_PHONE", false);
                    Log.i(TAG, "是否电话中: " + isPhone);
                    if (isPhone)//电话中不显示状态
                    {
                        return this;
                    }
                    if (noGroups) {  //无群组
                        updateStatusText(tv, getString(R.string.status_group_none));
                        DevicesManager.get().getModule().showLED("NORMAL");
                        // Only for one configuration type: the no-group text and the current
                        // user's name are also written to system settings. This write can fail
                        // without the permission to change system settings, so any exception is
                        // caught and printed.
                        if (ConfigType.getType().equals("shijitianyuan")) {
                            try {
                                Settings.System.putString(PocCenter.getContext().getContentResolver(), "settings_ppt_group_name",
                                        PocCenter.getContext().getString(R.string.status_group_none));
                                Settings.System.putString(PocCenter.getContext().getContentResolver(), "phoneNumQchat",
                                        PocHelper.get().accountManager().getCurrentUser().getName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A user whose audio is playing takes precedence over the local speaking
                        // state. The screen is also woken, so the caller's name is visible.
                        User soundUser = getSoundUser();
                        if (soundUser != null) { //有人讲话
                            LogUtils.i(TAG, "有人讲话：" + soundUser.getName());

                            updateStatusText(tv, soundUser.getName());
                            DevicesManager.get().getModule().showLED("RECEIVING");
                            boolean screenOn = PowerHelper.get().isScreenOn();
                            Log.i(TAG, "是否亮屏: " + screenOn);
                            if (!PowerHelper.get().isScreenOn()) {
                                Log.i(TAG, "点亮屏幕: ");
                                PowerHelper.get().checkScreenOn();
                            }
                        } else if (isSpeaking()) { //自己讲话发送麦
                            updateStatusText(tv, getString(R.string.status_speaking));
                            DevicesManager.get().getModule().showLED("SENDING");
                            RLog.i(TAG, "本人讲话");
                        } else if (!isSpeaking() && !isListening()) {//正常有组状态
                            DevicesManager.get().getModule().showLED("NORMAL");
                            Group current = currentGroup();
                            if (current != null) {
                                updateStatusText(tv, tv.getContext().getString(R.string.status_group_current) + current.getName());
                            } else {
                                updateStatusText(tv, getString(R.string.status_group_current_none));
                            }
                        }
                    }
                } else {//显示静音按钮
                    showAudioEnable(false);
                }
            }
        } else { //off-line
            // needLogin is cleared by online-state codes -1 to -10 or at most -60, and by a
            // completed download. In these cases the error message from PocHelper is shown instead
            // of restarting login, unless that message equals "0".
            if (!needLogin) {//服务异常
                String errMsg = PocHelper.get().getErrorMsg();
                if (!"0".equals(errMsg)) {
                    // Speech only happens when the text actually changed. Repeated refreshes with
                    // the same error therefore stay silent.
                    if (updateStatusText(tv, errMsg)) {
                        tts(errMsg, true);
                    }
                    PowerHelper.get().unLockCpu();
                }
            } else {  //需要login
                // With a network, control goes to switchUpgradeCheck(). That method goes straight
                // to the login step once loginStatus() has set upgradChecked.
                if (isNetConnected()) {//有网络
                    RLog.i(TAG, "isNetConnected");
                    switchUpgradeCheck();
                } else { //没网络
                    if (!SLUtils.hasSIMCard()) {//无卡
                        RLog.i(TAG, "hasSIMCard");
                        String simNoneText = getString(R.string.sim_none);
                        if (updateStatusText(tv, simNoneText)) {
                            tts(simNoneText, true);
                        }
                    } else {   //有卡
                        if (SLUtils.isSimCardLocked()) { //卡锁了
                            RLog.i(TAG, "isSimCardLocked");
                            String simLockText = getString(R.string.sim_lock);
                            if (updateStatusText(tv, simLockText)) {
                                tts(simLockText, true);
                            }
                        } else {
                            RLog.i(TAG, "switchNetCheck");
                            switchNetCheck();
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * Returns true only when the new text differs from what the view shows. Callers use this to
     * speak a message only on change. The setText call is posted to the UI thread, so the view
     * updates after this method has already returned true.
     */
    private boolean updateStatusText(TextView tv, final String text) {
        if (tv != null) {
            if (!tv.getText().toString().equals(text)) {
                HandlerUtils.UI(new Runnable() {
                    @Override
                    public void run() {
                        tv.setText(text);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false, and changes nothing, if a network check is already running. Otherwise it
     * makes network checking the only active step and starts the progress cycle at once. This
     * means repeated offline refreshes do not restart the animation.
     */
    public boolean switchNetCheck() {
        if (networkChecking) {
            return false;
        }
        networkChecking = true;
        upgradeChecking = false;
        onlineChecking = false;
        timeout = false;
        // Timeout texts are spoken only during a first login, unless a PTT press later sets this
        // flag.
        ttsTimeout = PocHelper.get().isFirstLogin();
        nextStatus();
        RLog.i(TAG, "检测网络状态:");
        return true;
    }

    /**
     * Once the upgrade step is done, this method only starts the login step. Otherwise it either
     * starts the server version check or, when the device module does not support upgrades, goes
     * to loginStatus() and returns false. A check already in progress also returns false.
     */
    public boolean switchUpgradeCheck() {
        if (upgradChecked) {
            switchOnlineCheck();
        } else {
            if (upgradeChecking) {
                return false;
            }
            if (DevicesManager.get().getModule().isUpgrade()) {
                upgradeChecking = true;
                networkChecking = false;
                onlineChecking = false;
                checkUpgradeSDKTWO();
            } else {
                Log.i(TAG, "柳州电信跳过升级");
                loginStatus();
                return false;
            }
        }

        return true;
    }

    /**
     * Guarded by onlineChecking, so only the first call starts a login. If needLogin is false, the
     * flag stays set and nothing else happens. During a phone call the flag is cleared again, so a
     * later refresh can retry.
     */
    public boolean switchOnlineCheck() {
        if (onlineChecking) {
            return false;
        }

        onlineChecking = true;

        if (needLogin) {
            if (StoreHelper.get().getBoolean("IS_PHONE", false)) {
                onlineChecking = false;
                return false;
            }
            PocHelper.get().loginWithSaved();  //login
            upgradeChecking = false;
            networkChecking = false;
            timeout = false;
            ttsTimeout = PocHelper.get().isFirstLogin();
            // Shows the login progress text right away, then keeps alternating it with the timeout
            // text until online-state 3 clears onlineChecking.
            nextStatus();
        }

        return true;
    }

    /**
     * Speaks whatever the status view currently shows, in synchronous mode. It also arms
     * ttsTimeout, so the next timeout text from nextStatusRunnable is spoken too.
     */
    public void onPTTKeyDown() {
        TextView tv = getStatusView();
        if (tv != null) {
            String tx = tv.getText().toString();
            tts(tx, false);
        }
        ttsTimeout = true;
        ttsSuccess = true;
    }

    /**
     * One step of the offline progress animation. It does nothing once the client is online or
     * needLogin is cleared. Each step shows a text, flips timeout and reposts itself after that
     * status's time, removing any pending copy first so only one chain runs. A phone call or an
     * upgrade check ends the chain, because nothing is reposted in those paths.
     */
    private Runnable nextStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (!online() && needLogin) {
                if (StoreHelper.get().getBoolean("IS_PHONE", false)) {
                    return;
                }
                RLog.i(TAG, "nextStatusRunnable start netStatus: ");
                TextView tv = getStatusView();
                if (tv != null) {
                    if (networkChecking) {
                        PocStatusHelper.Status status = null;
                        if (timeout) {
                            if (PocHelper.get().isFirstLogin()) {
                                status = statuses[1];
                            } else {
                                status = statuses_re[1];
                            }
                            if (ttsTimeout) {
                                ttsTimeout = false;
                                ttsSuccess = true;
                                tts(status.getString(), true);
                            }
                        } else {
                            if (PocHelper.get().isFirstLogin()) {
                                status = statuses[0];
                            } else {
                                status = statuses_re[0];
                            }
                        }
                        // The resource id is set directly, without updateStatusText. This works
                        // here only because the runnable runs on the UI handler, or on the
                        // caller's thread through nextStatus().
                        tv.setText(status.getStringId());
                        timeout = !timeout;
                        HandlerHelper.uiHandler().removeCallbacks(this);
                        HandlerHelper.uiHandler().postDelayed(this, status.getTime() * 1000);
                        RLog.i(TAG, "networkChecking delay: " + status.getTime() * 1000);
                    } else if (onlineChecking) {
                        PocStatusHelper.Status status = null;
                        if (timeout) {
                            if (PocHelper.get().isFirstLogin()) {
                                status = statuses[3];
                            } else {
                                status = statuses_re[3];
                            }
                            tv.setText(status.getStringId());
                            if (ttsTimeout) {
                                ttsTimeout = false;
                                ttsSuccess = true;
                                tts(status.getString(), true);
                            }
                        } else {
                            if (PocHelper.get().isFirstLogin()) {
                                status = statuses[2];
                            } else {
                                status = statuses_re[2];
                            }
                            tv.setText(status.getStringId());
                            // During a re-login, "group_login" is set to true.
                            // onCurrentGroupChanged then skips the join announcement once and
                            // resets the flag.
                            if (!PocHelper.get().isFirstLogin()) {
                                StoreHelper.get().putBoolean("group_login", true);//设置重连组内提示音不播放
                            }
                        }
                        timeout = !timeout;
                        HandlerHelper.uiHandler().removeCallbacks(this);
                        HandlerHelper.uiHandler().postDelayed(this, status.getTime() * 1000);
                        RLog.i(TAG, "onlineChecking delay: " + status.getTime() * 1000);
                    } else if (upgradeChecking) {
                        //do nothing
                    } else {
                        // No check is active but login is still needed, so a placeholder is shown
                        // and the chain stops.
                        tv.setText("...");
                    }
                }
            }
        }
    };
    /**
     * Once started, it requests the group list and reposts itself every 10000 ms. Nothing inside
     * it stops the repetition, so only removeCallbacks from outside ends it.
     */
    private Runnable groupListRequestRunnable = new Runnable() {
        @Override
        public void run() {
            RLog.i(TAG, "刷新最新的群组列表");
            PocHelper.get().groupManager().requestGroupList();
            HandlerHelper.uiHandler().postDelayed(this, 10000);
        }
    };

    /**
     * Confirms a no-group state before showing it. Starting at 5, it checks every 100 ms whether a
     * current group appeared. The text is set only after about 5 reposts, roughly 500 ms, with
     * still no group. A value above 5, set when a real group is entered, cancels it at the next
     * tick.
     */
    private Runnable isRealNoGroupRunnable = new Runnable() {
        @Override
        public void run() {
            RLog.i(TAG, "isRealNoGroupRunnable start noGroupStatusTime= " + noGroupStatusTime);
            if (noGroupStatusTime > 5) {
                RLog.i(TAG, "noGroupStatusTime>5");
                HandlerHelper.uiHandler().removeCallbacks(this);
                return;
            }
            //有组
            if (currentGroup() != null) {
                RLog.i(TAG, "当前已有群组");
                HandlerHelper.uiHandler().removeCallbacks(this);
                return;
            }
            //计数归零仍不在组 显示不在组
            if (noGroupStatusTime == 0) {
                RLog.i(TAG, "真实不在组状态");
                TextView tv = getStatusView();
                updateStatusText(tv, PocStatusHelper.getString(R.string.status_group_current_none));
                HandlerHelper.uiHandler().removeCallbacks(this);
            } else {
                noGroupStatusTime--;
                HandlerHelper.uiHandler().postDelayed(this, 100);
                RLog.i(TAG, "仍处不在组状态，noGroupStatusTime= " + noGroupStatusTime);
            }
        }
    };


    /**
     * Refreshes only if isRealMySpeaking is still true when the delayed post fires. Any speak or
     * sound callback in between clears the flag, so the delayed refresh is skipped.
     */
    private Runnable isRealMySpeakingRunnable = new Runnable() {
        @Override
        public void run() {
            RLog.i(TAG, "isRealMySpeakingRunnable");
            if (!isRealMySpeaking)
                return;
            RLog.i(TAG, "真实本人讲话状态");
            refreshStatus();
        }
    };

    /**
     * Each of these three methods runs its runnable synchronously on the current thread. Later
     * steps are scheduled on the UI handler by the runnables themselves.
     */
    private void nextStatus() {
        nextStatusRunnable.run();
    }

    private void nextNoGroupStatus() {
        isRealNoGroupRunnable.run();
    }

    private void nextMySpeakingStatus() {
        isRealMySpeakingRunnable.run();
    }

    private TextView getStatusView() {
        return statusViewWeakReference != null ? statusViewWeakReference.get() : null;
    }

    private TextView getAudioEnableView() {
        return audioDisableViewWeakReference != null ? audioDisableViewWeakReference.get() : null;
    }

    /**
     * The view is the audio-disabled indicator. Passing true (audio enabled) hides it, and passing
     * false shows it.
     */
    private void showAudioEnable(boolean show) {
        TextView tv = getAudioEnableView();
        if (tv != null)
            tv.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Removing "lastGid" makes the next group entry compare against the default 0, so that entry
     * counts as a group change.
     */
    public void clean() {
        RLog.i(TAG, "清空最后一次进组");
        StoreHelper.get().remove("lastGid");//清空最后一次进组
        ttsSuccess = true;
    }

    public boolean isPocServiceReady() {
        return PocHelper.get().isReady();
    }

    public boolean hasSimCard() {
        return PhoneUtils.isSimCardReady();
    }

    public boolean isSpeaking() {
        return PocHelper.get().talkManager().isSpeaking();
    }

    public boolean isListening() {
        Log.e(TAG, "正在收听");
        return PocHelper.get().talkManager().isListening();
    }

    public boolean isAudioEnable() { //摇开摇闭
        return PocHelper.get().accountManager().isAudioEable();
    }

    public User getSoundUser() {
        return PocHelper.get().talkManager().getPlayingSoundUser();
    }

    public Group currentGroup() {
        return PocHelper.get().groupManager().getCurrentGroup();
    }

    public List<Member> memberList(long groupId) {
        return PocHelper.get().groupManager().getMemberList(groupId);
    }

    /**
     * An online status of exactly 3 counts as online. This is the same value onChanged(int)
     * handles as a successful login.
     */
    public boolean online() {
        return EChat.getInstance().getOnlineStatus() == 3;
    }

    public boolean isNetConnected() {
        return NetworkUtils.isConnected();
    }

    /**
     * Returns false for network states 0, 2 and 5. checkUpgrade and checkUpgradeSDKTWO then skip
     * the upgrade and go straight to login.
     */
    private boolean isNetAvailable() {
        int networkState = NetworkUtil.getNetworkState(PocCenter.getContext());
        Log.i(TAG, "networkState= " + networkState);
        //0、2、5 视为网络不可用
        return networkState != 0 && networkState != 2 && networkState != 5;
    }

    @Override
    public void onAudioEnabled(boolean enabled) {
        logi("摇开摇闭", enabled);
        Log.e(TAG, "摇开摇闭" + enabled);
        refreshStatus();
    }

    private boolean isRealMySpeaking = false;

    @Override
    public void onMMSResult(String hostName, int port) {
        RLog.i(TAG, "ip + port: " + hostName + port);
        StoreHelper.get().putString("MEDIAIPANDPORT", hostName + ":" + port);
    }

    @Override
    public void onServerName(String ServerNmae) {
        Log.d(TAG, "SOS节点: " + ServerNmae);
        StoreHelper.get().putString("sos_node", ServerNmae);
    }

    /**
     * Group-list callback. It only recomputes noGroups from the list's size and redraws.
     */
    @Override
    public void onChanged() {
        Log.e(TAG, "群组改变--onChanged");
        List<Group> list = PocHelper.get().groupManager().getGroupList();
        noGroups = list == null || list.size() == 0;
        RLog.i(TAG, "群组列表发生变化" + noGroups);

        refreshStatus();
    }

    @Override
    public void onCurrentGroupChanged(long gid) {
        Log.e(TAG, "当前群组改变--onCurrentGroupChanged");
        RLog.i(TAG, "currentGid= " + gid);

        Group group = PocHelper.get().groupManager().getCurrentGroup();
        // The current group is read from the group manager rather than looked up by gid. If it is
        // null, nothing is recorded and no refresh happens.
        if (group == null) {
            return;
        }
        if (!PowerHelper.get().isScreenOn()) {
            Log.i(TAG, "点亮屏幕: ");
            PowerHelper.get().checkScreenOn();
        }
        if (gid != 0) {
            noGroupStatusTime = 6;
            Long lastGid = StoreHelper.get().getLong("lastGid", 0L);
            String user = PocHelper.get().accountManager().getCurrentUser().getName();
            if (ConfigType.getType().equals("shijitianyuan")) {
                if (PocHelper.get().isOnline()) {
                    try {
                        Settings.System.putString(PocCenter.getContext().getContentResolver(), "settings_ppt_group_name", group.getName());
                        Settings.System.putString(PocCenter.getContext().getContentResolver(), "phoneNumQchat", user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //如果当前群组不是正常组的时候，提醒用户
            if (group != null && group.type != Group.GROUP_NORMAL) {
                EventBus.getDefault().post(new IsCall(true));
                Intent intent = new Intent(PocCenter.getContext(), MemberListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("GroupList");
                PocCenter.getContext().startActivity(intent);
                L.e(TAG, "单呼列表!");
            } else {
                Log.e(TAG, "固定群组!" + gid);
                StoreHelper.get().putLong("normalGid", gid);
            }
            L.e(TAG, "上一个群组ID:" + lastGid + " 当前群组ID:" + gid);
            List MemberList = PocHelper.get().groupManager().getMemberList(lastGid);
            L.e(TAG, "上一个群组成员数量:" + MemberList.size());
            if (lastGid != gid) {
                StoreHelper.get().putLong("frontGid", lastGid);
            } else {
                RLog.i(TAG, "the same group no tts");
            }

            // Announces the group only when "group_login" is false. After a reconnect the flag is
            // true, so this entry is silent and the flag is reset to false. The next change is
            // then announced again.
            if (!StoreHelper.get().getBoolean("group_login") && group != null) {
                if (ConfigType.getType().equals("shijitianyuan")) {//进组播报另行配置
                    tts(group.getName(), true);
                } else {
                    tts(ContextHelper.get().get(R.string.joingroup_x, group.getName()), true);
                }
                String time = DataUtils.getTime();
                StoreHelper.get().putString("group_time", time);
            } else {
                StoreHelper.get().putBoolean("group_login", false);
            }
            StoreHelper.get().putLong("lastGid", gid);
            StoreHelper.get().putInt("LastGtoupType", group.type);
            logi("当前群组发生变化", gid);
            refreshStatus();
        } else {
            noGroupStatusTime = 5;
            nextNoGroupStatus();
        }
    }

    @Override
    public void onMemberListChanged(long l) {
        Log.e(TAG, "群组列表改变--onMemberListChanged");
    }

    @Override
    public void onMembersChanged(long groupId, long[] added, long[] updated, long[] changed, long[] removed) {
        Log.e(TAG, "群组成员改变--onMembersChanged");
        Group group = currentGroup();
        if (group != null && group.getType() == Group.GROUP_TEMP) {
            showTempMembersChange(groupId, added, updated, changed, removed);
        }
    }

    /**
     * When someone is removed and the member list then holds exactly one member, the call is
     * announced as unsupported and the current group is left. Additions and updates are not
     * inspected.
     */
    private void showTempMembersChange(long groupId, long[] added, long[] updated, long[] changed, long[] removed) {
        if (removed != null) {
            List<Member> memberList = memberList(groupId);
            Log.d(TAG, "有人离开了： 还剩下 " + memberList.size());
            if (memberList.size() == 1) {
                tts(ContextHelper.get().get(R.string.no_support_call), true);
                PocHelper.get().groupManager().leaveCurrentGroup();
            }
        }
    }

    @Override
    //当有人讲话回调 自己
    public void onStartSpeak() {
        RLog.i(TAG, "onStartSpeak");
        refreshStatus();
    }

    /**
     * Sets the flag and, 300 ms later, runs isRealMySpeakingRunnable. That runnable redraws only
     * if no other talk callback has cleared the flag in the meantime.
     */
    private void showMySpeakerLater() {
        isRealMySpeaking = true;
        HandlerHelper.uiHandler().postDelayed(() -> nextMySpeakingStatus(), 300);
    }

    @Override
    //当有人讲话回调 自己
    public void onStopSpeak() {
        RLog.i(TAG, "onStopSpeak");
        isRealMySpeaking = false;
        refreshStatus();
    }

    /**
     * Shows the current-group text and the normal LED. Unlike refresh(), it does not check whether
     * the view is null.
     */
    private void showNormalStatus() {
        TextView tv = getStatusView();
        DevicesManager.get().getModule().showLED("NORMAL");
        Group current = currentGroup();
        if (current != null) {
            tv.setText(tv.getContext().getString(R.string.status_group_current) + current.getName());
        } else {
            tv.setText(R.string.status_group_current_none);
        }
    }

    @Override
    //当有人讲话回调 除去自己
    public void onMemberStartSpeak(long groupId, String member, long uid, String extra) {
        PlayFeiAudioHelper.getInstance().stop();
        RLog.i(TAG, "onMemberStartSpeaks= " + member + " s1 " + extra);
        isRealMySpeaking = false;
        refreshStatus();
    }

    @Override
    public void onMemberStopSpeak(long groupId, String member, long uid, String extra) {
        RLog.i(TAG, "onMemberStopSpeaks= " + member + " s1 " + extra);
        PlayFeiAudioHelper.getInstance().reset();
        isRealMySpeaking = false;
        refreshStatus();
    }

    @Override
    public void onStartPlayingSound(long l, String member, long uid, String extra) {

        RLog.i(TAG, "onStartPlayingSounds= " + member + " s1 " + extra);
        PlayFeiAudioHelper.getInstance().stop();
        isRealMySpeaking = false;
        refreshStatus();
    }

    @Override
    public void onStopPlayingSound(long l, String member, long uid, String extra) {
        RLog.i(TAG, "onStopPlayingSounds= " + member + " s1 " + extra);
        PlayFeiAudioHelper.getInstance().reset();
        isRealMySpeaking = false;
        refreshStatus();
    }

    @Override
    public void onChanged(int status) {
        RLog.i(TAG, "在线状态 " + status);
        if (StoreHelper.get().getBoolean("IS_PHONE", false))
            return;
        switch (status) {
            case 1: {
                DevicesManager.get().getModule().showLED("OFFLINE");
                if (DevicesManager.get().getModule().isLinNotice()) {
                    Intent intent = new Intent();
                    intent.setAction("android.ptt.offline");
                    PocCenter.getContext().sendBroadcast(intent);
                }
                DevicesManager.get().getModule().showLED("OFFLINE");
                refreshStatus();
                return;
            }
            case 0:{
                Intent intent = new Intent();
                intent.setAction("com.qcomm.qchat.PTT_CHANGE_ACTION");
                intent.putExtra("status_index ", "202");
                PocCenter.getContext().sendBroadcast(intent);
                ConfigType.IS_SOS = false;
                DevicesManager.get().getModule().showLED("OFFLINE");
            }
            case 2: {
                needLogin = true;
                DevicesManager.get().getModule().showLED("OFFLINE");
                return;
            }
            case 3: {
                networkChecking = false;
                onlineChecking = false;
                upgradeChecking = false;
                String text ;
                // Only the first successful login shows and speaks the success text, and then
                // clears the first-login mark. Later reconnects show an empty text and silence the
                // next group announcement.
                if (PocHelper.get().isFirstLogin()) {
                    text = getString(R.string.tts_status_logging_success);
                    PocHelper.get().setFirstLogin(false);
                } else {
                    StoreHelper.get().putBoolean("group_login", true);//设置重连组内提示音不播放
                    text = "";
                }
                updateStatusText(getStatusView(), text);

                tts(text, true);
                ttsSuccess = false;

                // Stores the logged-in user's uid under "uid", guarding against a null account
                // manager or user.
                EChatAccountManager accountManager = PocHelper.get().accountManager();
                if (accountManager != null) {
                    User currentUser = accountManager.getCurrentUser();
                    if (currentUser != null) {
                        long uid = currentUser.getUid();
                        //用户真实uid
                        StoreHelper.get().putLong("uid", uid);
                    }
                }
                break;
            }
            default: {
                if (status <= -1 && status >= -10) {
                    needLogin = false;
                } else if (status <= -60) {
                    needLogin = false;
                }
                break;
            }
        }
        refreshStatus();
    }

    @Subscribe
    public void onNet(NetEvent event) {

        RLog.i(TAG, "网络状态" + event.isEnable() + needLogin);
        if (needLogin) {
            refreshStatus();
        }
        PocHelper.get().checkHeartBeatTime();
    }

    /**
     * An empty saved "loginname" selects the account-cleared message, and any other value selects
     * the new-account message. The message is always spoken, but shown on the status view only
     * while offline.
     */
    public void onAccountChanged() {
        String account = StoreHelper.get().getString("loginname");
        String tts = ContextHelper.get().get(account.isEmpty() ? R.string.tts_account_clean : R.string.tts_account_new);
        logi("onAccountChanged", tts, online());
        tts(tts, false);
        if (!online()) {
            updateStatusText(getStatusView(), tts);
        }
    }

    /**
     * Allows the welcome message at most once per instance.
     */
    private boolean ttsWelcome = true;

    /**
     * Within 60 s of boot, speaks the welcome message once: the built-in text for type 0 or the
     * configured text for type 1. It also clears "lastGid", so the first group entry after boot is
     * announced. ttsWelcome is cleared even when the type is neither 0 nor 1.
     */
    public void onPocServiceReady() {
        logi("onPocServiceReady", PocHelper.get().isReady(), online(), ttsWelcome);
        if (SystemClock.elapsedRealtime() < 60000) {
            if (ttsWelcome) {
                /** 设备播报的类型，0开机播报，1为配置播报 **/
                int ttsWelcome1 = DevicesManager.get().getModule().isTtsWelcome();
                String ttsWelcome2 = DevicesManager.get().getModule().getTtsWelcome();
                Log.i(TAG, "ttsWelcome: " + ttsWelcome1 + "   ttsWelcome1: " + ttsWelcome2);
                if (ttsWelcome1 == 0) {//开机播报
                    logi("播放欢迎语", tts(getString(R.string.tts_welcome), true));
                } else if (ttsWelcome1 == 1) {//配置播报
                    logi("播放欢迎语", tts(ttsWelcome2, true));
                }
            }
            ttsWelcome = false;
            clean();
        } else {
            RLog.i(TAG, "开机大于60时");
        }
        refreshStatus();
    }

    /**
     * Version check through UpgradeHelper. It runs only for a first login and only with a status
     * view attached. A newer version is downloaded on the UI thread when the network state allows
     * it. Every other outcome falls through to loginStatus().
     */
    public void checkUpgrade() {
        if (getStatusView() != null) {
            if (!PocHelper.get().isFirstLogin()) {
                RLog.i(TAG, "不是第一次登陆，由于异常导致重新登录，这时候跳过升级逻辑");
                loginStatus();
                return;
            }
            updateStatusText(getStatusView(), getString(R.string.upgrade_checking));
            UpgradeHelper.get().check(s -> {
                logi("checkUpdate: thread=" + android.os.Process.myTid(), s);
                RLog.i(TAG, "checkUpdate: thread=" + android.os.Process.myTid() + "  result: " + s);
                boolean version = DevicesManager.get().getModule().checkVersion(s);
                if (version) {
                    RLog.i(TAG, "checkUpdate: 检测到新版本，自动下载");
                    boolean netAvailable = isNetAvailable();
                    if (!netAvailable) {
                        RLog.i(TAG, "checkUpdate: 当前网络2G,停止下载，直接登录");
                        loginStatus();
                        return;
                    }
                    HandlerHelper.uiHandler().post(() -> downloadUpdate(s));
                } else {
                    RLog.i(TAG, "checkUpdate: 未检测到新版本");
                    loginStatus();
                }
            });
        }
    }

    /**
     * Version check used by switchUpgradeCheck(). Re-logins, network states 0, 2 or 5, and any
     * empty request field all skip straight to loginStatus(). Otherwise the server answer decides.
     * A "true" success with update way "1" only posts a sticky VersionEvent and does not call
     * loginStatus() here. Other update ways start downloadUpdate(). A failed request or a "false"
     * answer proceeds to login.
     */
    public void checkUpgradeSDKTWO() {
        if (getStatusView() != null) {
            if (!PocHelper.get().isFirstLogin()) {
                RLog.i(TAG, "不是第一次登陆，由于异常导致重新登录，这时候跳过升级逻辑");
                loginStatus();
                return;
            }
            updateStatusText(getStatusView(), getString(R.string.upgrade_checking));
            String actionUrl = UserHelper.get().getActionUrl();
            String account = UserHelper.get().getAccount();
            String deviceType = DevicesManager.get().getModule().getProductInfo();
            String developedew = DevicesManager.get().getModule().getModule();
            String developewhg = DevicesManager.get().getModule().getSolution();
            String brandhg = DevicesManager.get().getModule().getManufacturer();
            String branded = DevicesManager.get().getModule().getBrand();

            Log.e(TAG, "actionUrl:" + actionUrl + "当前账户:" + account + " 设备型号: " + deviceType + " 设备模块: " + developedew + " 方案商: " + developewhg + "  设备品牌:" + brandhg + " 品牌:" + branded);
            boolean netAvailable = isNetAvailable();
            if (!netAvailable) {
                RLog.i(TAG, "checkUpdate: 当前网络2G,停止下载，直接登录");
                loginStatus();
                return;
            }
            if (!(StringUtils.isEmpty(actionUrl) || StringUtils.isEmpty(account) || StringUtils.isEmpty(deviceType) || StringUtils.isEmpty(developedew) || StringUtils.isEmpty(developewhg) || StringUtils.isEmpty(brandhg) || StringUtils.isEmpty(branded))) {
                RequestManager.getInstance().requestVersionUpdate(actionUrl, account, deviceType, developedew, developewhg, brandhg, branded, new RequestManager.OnVersionUpgradeListener() {
                    @Override
                    public void onVersionRequestSuccess(VersionUpgradeInfo upgradeInfo) {

                        String success = upgradeInfo.getSuccess();
                        String msg = upgradeInfo.getMsg();
                        Log.e(TAG, "是否有新版本" + success);
                        if (success.equals("true")) {
                            if (upgradeInfo.getData().getUpdateWay().equals("1")) {
                                EventBus.getDefault().postSticky(new VersionEvent(true));
                            } else {
                                downloadUpdate();
                            }
                            Log.e(TAG, "有新版本进行更新");
                        } else {
                            RLog.i(TAG, "checkUpdate: 未检测到新版本");
                            Log.e(TAG, "未检测到新版本 :" + msg);
                            loginStatus();
                        }
                    }

                    @Override
                    public void onVersionRequestFail(String fail) {
                        loginStatus();
                        Log.e(TAG, "版本检测失败 :" + fail);
                    }
                });
            } else loginStatus();
        }
    }

    /**
     * Marks the upgrade step as done, so later switchUpgradeCheck calls go straight to
     * switchOnlineCheck. Both follow-up steps are posted. onPocServiceReady is delayed 500 ms when
     * PocHelper is not ready yet, and runs with no delay otherwise.
     */
    public void loginStatus() {
        upgradChecked = true;
        HandlerHelper.uiHandler().post(this::switchOnlineCheck);
        HandlerHelper.uiHandler().postDelayed(this::onPocServiceReady, PocHelper.get().isReady() ? 0 : 500);
        refreshStatus();
    }

    /**
     * Shows and speaks the downloading text, then installs once the callback reports exactly 100.
     * Any other percent takes the failure branch. That branch resets upgradChecked, so the next
     * refresh with a network runs the upgrade check again. needLogin is cleared on success, which
     * keeps refresh() from restarting login during installation.
     */
    private void downloadUpdate(String uri) {
        if (getStatusView() != null) {
            TextView tv = getStatusView();
            if (tv != null) {
                updateStatusText(tv, getString(R.string.upgrade_tip_downloading));
                tts(tv.getText().toString(), true);
            }
            UpgradeHelper.get().download(uri, (persent, s, filePath) -> {
                logi("checkUpdate: " + s);
                Log.i(TAG, "checkUpdate:" + s);

                HandlerHelper.uiHandler().post(() -> {
                    if (persent == 100) {
                        needLogin = false;
                        tv.setText(R.string.upgrade_installing);
                        Log.i(TAG, "checkUpdate：downloadok：" + s);
                        Log.i(TAG, "checkUpdate：downloadok：" + filePath);
                        Log.d(TAG, "开始安装");
                        DevicesManager.get().getModule().installIntent(filePath);
                    } else {
                        upgradChecked = false;
                        updateStatusText(tv, getString(R.string.upgrade_tip_download_failed));
                        Log.e(TAG, "下载失败！");
                    }
                });
            });
        }
    }

    /**
     * Downloads from the same action URL used for the version check. Sticky VersionUpEvent 1 marks
     * the start and 2 marks the end. After a successful install request, login resumes after 10000
     * ms, and after a failure it resumes at once.
     */
    public void downloadUpdate() {
        if (getStatusView() != null) {
            EventBus.getDefault().postSticky(new
                    VersionUpEvent(1));
            RequestManager.getInstance().download(UserHelper.get().getActionUrl(), new RequestManager.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    Log.e(TAG, "版本APK存放路径" + path);
                    DevicesManager.get().getModule().installIntent(path);
                    HandlerHelper.uiHandler().postDelayed(() -> {
                        EventBus.getDefault().postSticky(new
                                VersionUpEvent(2));
                        loginStatus();
                        refreshStatus();
                    }, 10000);
                }

                @Override
//                下载进度更新回调
                public void onDownloading(int progress) {
                    Log.e(TAG, "下载进度:" + progress);
                }

                @Override
//                下载失败回调
                public void onDownloadFailed(Exception e) {
                    Log.e(TAG, "下载失败:" + e);
                    loginStatus();
                }
            });
        }
    }

    private void download(String uri) {
        if (getStatusView() != null) {
            TextView tv = getStatusView();
            if (tv != null) {
                tv.setText(R.string.upgrade_tip_downloading);
                tts(tv.getText().toString(), true);
            }
        }
    }

    /**
     * Asks the system to view the given path as an APK through a file Uri. The intent is started
     * from PocCenter's activity with request code 0.
     */
    public void openFile(String fileName) {
        Log.v("OpenFile", fileName);
        File file = new File(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        PocCenter.getActivity().startActivityForResult(intent, 0);
    }

    /**
     * The async flag becomes mode 1 for true and 0 for false in TTSHelper. Every occurrence of one
     * character is replaced with another before the text is spoken.
     */
    private boolean tts(String text, boolean async) {
        String s = text.replace("重", "虫");
        return TTSHelper.get().tts(s, async ? 1 : 0);
    }

    /**
     * Returns 1 for a null or empty path, or for a file that is missing, empty or not a regular
     * file. Otherwise it runs "pm install -r" and returns 0 if the standard output contains
     * "Success" or "success", and 2 in every other case. This includes exceptions, which are
     * caught and printed. Standard output is read to the end before standard error is read, and
     * the process is destroyed in the finally block.
     */
    public static int installSlient(Context context, String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return 1;
        } else {
            File file1 = new File(filePath);
            if (file1.length() <= 0L || !file1.exists() || !file1.isFile()) {
                return 1;
            }
        }
        ProcessBuilder processBuilder = new ProcessBuilder("pm", "install", "-r", filePath);
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        Process process = null;
        try {

            process = processBuilder.start();

            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            String s;
            while ((s = successResult.readLine()) != null) {
                successMsg.append(s);
            }

            while ((s = errorResult.readLine()) != null) {
                errorMsg.append(s);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (successResult != null) {
                    successResult.close();
                }

                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                process.destroy();
            }

        }

        int result = successMsg.toString().contains("Success") || successMsg.toString().contains("success") ? 0 : 2;
        Log.d("installSlient", "successMsg:" + successMsg + ", ErrorMsg:" + errorMsg);
        return result;
    }

    private void sendTakllStatus(String text) {
    }
}
