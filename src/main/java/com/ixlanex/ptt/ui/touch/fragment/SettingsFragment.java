/*
 * Builds the settings tab as a scrolling column of SettingsItem rows followed by a logout button.
 * Switch changes go through onOpen and taps through onClick, both keyed by view IDs that match
 * string resource IDs. Switch states are saved in AppStore and read back in onShow. Account name,
 * locate status, the upgrade badge and headset battery are refreshed from Account, from onResume
 * and from main-thread EventBus handlers. Events are registered in onCreateView only after the
 * rows and the Bluetooth adapter exist, and are unregistered in onDestroyView.
 */
package com.ixlanex.ptt.ui.touch.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.event.LocateEvent;
import com.ixlanex.echat.model.event.ResultEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.audio.AudioConsole;
import com.ixlanex.ptt.event.BluetoothElectricity;
import com.ixlanex.ptt.event.VersionEvent;
import com.ixlanex.ptt.offer.EChatMedia;
import com.ixlanex.ptt.receiver.OldPTTReceiver;
import com.ixlanex.ptt.ui.touch.activity.LoginActivity;
import com.ixlanex.ptt.ui.touch.activity.ModelActivity;
import com.ixlanex.ptt.ui.touch.activity.OtherActivity;
import com.ixlanex.ptt.ui.touch.base.CoolActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.ui.touch.dialog.ModifyAccount;
import com.ixlanex.ptt.ui.touch.dialog.TipDialog;
import com.ixlanex.ptt.ui.touch.dialog.UpgradeDialog;
import com.ixlanex.ptt.ui.touch.widget.SettingsItem;
import com.ixlanex.ptt.utils.AndroidUtils;
import com.ixlanex.ptt.utils.AppStore;
import com.ixlanex.ptt.utils.BadgeViewUtils;
import com.ixlanex.ptt.utils.Log;
import com.ixlanex.ptt.utils.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends CoolFragment implements SettingsItem.OnSettingItemListener, View.OnLongClickListener {

    private LinearLayout root;
    /**
     * Only some of these rows are assigned in addSettingsItem; the rest stay null, so onShow tests
     * each one before use.
     */
    private SettingsItem me, pwd, locate, power, audio, autologin, autoRun, history, ptt, bluetooth, uploadMedia, upgrade, debug, app;
    private LinearLayout.LayoutParams itemLayoutParams;
    private AudioManager mAudioManager = null;
    private BluetoothAdapter bluetoothAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        // One params object serves both the inner column and every row: full width with wrapped
        // height, so the column can grow taller than the screen and scroll.
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(root, itemLayoutParams);
        scrollView.setBackgroundResource(R.color.divider);
        // Rows must exist before registerEvent, because sticky events are delivered as soon as the
        // fragment registers and their handlers update locate, upgrade and bluetooth.
        addSettingsItem(root, itemLayoutParams);
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // getDefaultAdapter returns null on devices without Bluetooth, which loadBlueInfo checks.
        // It is assigned before registerEvent so that a sticky BluetoothElectricity event
        // delivered during registration can already use it.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        registerEvent(this);
        // Starts the long-press counter over for each new view.
        count = 0;
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops event handlers from touching rows of a view that is being torn
        // down.
        unregisterEvent(this);
        if (progressDialog != null) {
            progressDialog.hide();
        }
        super.onDestroyView();
    }

    public void addSettingsItem(LinearLayout parent, LinearLayout.LayoutParams layoutParams) {
        me = SettingsItem.make(getContext(), R.string.settings_me).bindView(parent, layoutParams).setAlone().setName(Account.account().name())
                .showIcon(R.drawable.ic_user_online).showMore().setListener(this);
        pwd = SettingsItem.make(getContext(), R.string.settings_pwd)
                .bindView(parent, layoutParams).setAsTop().showMore().setListener(this);
        // Locate on shows the open label with the upload period formatted into the tip; locate off
        // shows the closed label with Account's error text as the tip. onLocateEvent and onShow
        // repeat this expression.
        locate = SettingsItem.make(getContext(), R.string.settings_locate).bindView(parent, layoutParams)
                .setName(Account.account().isLocateOn() ? R.string.settings_locate_open : R.string.settings_locate_closed)
                .setTip(Account.account().isLocateOn() ? getString(R.string.settings_locate_uploadtime_x, Account.account().getLocatePeriod()) : Account.account().getLocateError())
                .setAsCenter().showMore().setListener(this);
        // no power-mode switch is shown here, so keep it disabled
        if (mAccount != null) {
            mAccount.setPowerModEnable(false);
        }
        ptt = SettingsItem.make(getContext(), R.string.settings_ptt).bindView(parent, layoutParams)
                .setAsCenter()
                .setChecked(AppStore.isShowPTTBtn()).setListener(this);
        autologin = SettingsItem.make(getContext(), R.string.settings_autologin).bindView(parent, layoutParams)
                .setChecked(AppStore.isAutomaticLogin()).setListener(this);
        // Stores autorun as true only when both flags are already stored true. For example,
        // autologin false with autorun true stores false, so the autoRun row below starts
        // unchecked.
        AppStore.automaticRun(AppStore.isAutomaticLogin() && AppStore.isAutomaticRun());
        autoRun = SettingsItem.make(getContext(), R.string.settings_autorun).bindView(parent, layoutParams).setAsButton()
                .setChecked(AppStore.isAutomaticRun()).setListener(this);
        autologin.setAsCenter();
        bluetooth = SettingsItem.make(getContext(), R.string.bluetooth_electricity).bindView(parent, layoutParams).setAlone().showMore();
        AudioConsole.useNativeAudio();
        // The media upload row is built only when EChatMedia.enable() returns true; otherwise
        // uploadMedia stays null.
        if (EChatMedia.enable()) {
            uploadMedia = SettingsItem.make(getContext(), R.string.fragment_media_upload).bindView(parent, layoutParams).setListener(this).setAlone().showMore();
        }
        upgrade = SettingsItem.make(getContext(), R.string.settings_upgrade).bindView(parent, layoutParams).showMore().setListener(this);
        if (!TextUtils.isEmpty("")) {
            upgrade.setTip(AndroidUtils.getEchatVersion(getContext()) + ".");//dev. when in dev version, show
        } else {
            upgrade.setTip(AndroidUtils.getEchatVersion(getContext()));
        }
        upgrade.setAlone();
        Button logout = new Button(getContext());
        logout.setBackgroundResource(R.drawable.btn_exit);
        logout.setId(R.id.logout);
        logout.setText(R.string.logout);
        logout.setTextColor(Color.WHITE);
        // Routes the logout tap through onClick, where it is matched by R.id.logout.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.onClick(v);
            }
        });
        // The parent's params were set by scrollView.addView in onCreateView, giving full width
        // and wrapped height; the button adds 20 dp above it and 30 dp below.
        LinearLayout.LayoutParams btnP = new LinearLayout.LayoutParams(parent.getLayoutParams());
        btnP.setMargins(0, ScreenUtils.dip2px(getContext(), 20), 0, ScreenUtils.dip2px(getContext(), 30));
        parent.addView(logout, btnP);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the account name on every resume so a name changed while away shows up.
        me.setName(Account.account().name());
        loadBlueInfo();
    }

    /**
     * Because the subscription is sticky, the last posted LocateEvent is handled right at
     * registration. The event object itself is not read; the current state comes from Account.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocateEvent(LocateEvent event) {
        if (locate != null) {
            locate.setName(Account.account().isLocateOn() ? R.string.settings_locate_open : R.string.settings_locate_closed)
                    .setTip(Account.account().isLocateOn() ? getString(R.string.settings_locate_uploadtime_x, Account.account().getLocatePeriod()) : Account.account().getLocateError());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(ResultEvent event) {
        // Only NAME and PWD results are acted on; other result types are ignored.
        switch (event.getType()) {
            case NAME:
                me.setName(Account.account().name());
                Snackbar.make(me, event.success() ? R.string.name_modify_success : R.string.name_modify_fail, Snackbar.LENGTH_SHORT).show();
                break;
            case PWD:
                Snackbar.make(pwd, event.success() ? R.string.pwd_modify_success : R.string.pwd_modify_fail, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The returned flag reports whether the change was applied, as given by AppStore, the account
     * or AudioConsole; unmatched IDs return true.
     */
    @Override
    public boolean onOpen(View id, boolean open) {
        boolean result = true;
        switch (id.getId()) {
            case R.string.settings_autologin:
                if (open) {
                    AppStore.saveUser(true);
                } else {
                    // Turning auto-login off also turns auto-run off by clicking its row when it
                    // is checked.
                    if (autoRun.isChecked()) {
                        autoRun.performClick();
                    }
                }
                result = AppStore.automaticLogin(open);
                break;
            case R.string.settings_autorun:
                // Auto-run is only stored while auto-login is checked; otherwise false is returned
                // and AppStore is left untouched.
                result = autologin.isChecked() ? AppStore.automaticRun(open) : false;
                break;
            case R.string.settings_ptt:
                result = AppStore.showPTTBtn(open);
                break;
            case R.string.settings_powermod:
                result = mAccount.setPowerModEnable(open);
                break;
            case R.string.settings_audiochang:
                result = open ? AudioConsole.useMyAudio() : AudioConsole.useNativeAudio();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout:
                // The dialog is shown only when one exists.
                if (progressDialog != null)
                    progressDialog.show(R.string.app_name);
                // When online, logout is requested directly. When offline, the check runs again
                // after 2000 ms on the button's message queue, and only if still offline does it
                // close and open LoginActivity with false.
                if (Account.account().isOnline()) {
                    Account.account().logout();
                } else {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Account.account().isOnline()) {
                                finish();
                                LoginActivity.start((CoolActivity) getActivity(), false);
                            }
                        }
                    }, 2000L);
                }
                break;
            case R.string.settings_me:
                ModifyAccount.modifyName(getChildFragmentManager(), R.string.settings_me);
                break;
            case R.string.settings_pwd:
                ModifyAccount.modifyPwd(getChildFragmentManager(), R.string.settings_pwd);
                break;
            case R.string.settings_locate:
                showGPSSettingsDialog();
                break;
            case R.string.settings_upgrade:
                UpgradeDialog.make().show(getFragmentManager(), "apk");
                break;
            case R.string.settings_app:
                AndroidUtils.startAppDetailSettings(getContext());
                break;
            case R.string.fragment_media_upload:
                startActivity(new Intent(getActivity(), ModelActivity.class));
                break;
            case R.string.bluetooth_electricity:
                // The battery row only shows a toast with its own title.
                showToast(R.string.bluetooth_electricity);
                break;
            case R.string.fragment_debug:
                OtherActivity.startDebug(getActivity());
                break;
        }
    }

    private String getStringById(int id) {
        return getString(id);
    }

    /**
     * count tracks long presses since the last reset; okCount is the number needed before the
     * history screen opens, and it starts at 5.
     */
    private int count = 0;
    private int okCount = 5;

    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        switch (v.getId()) {
            case R.string.fragment_history_recording:
                // With okCount 5, presses one to five raise count to 5 and return false; the sixth
                // opens history, resets count, and lowers okCount to 4. Later thresholds go 3, 3,
                // and so on, since the floor is 3. The history row must also be checked.
                if (count >= okCount && history.isChecked()) {
                    OtherActivity.startHistory(getActivity(), null);
                    count = 0;
                    okCount--;
                    if (okCount < 3) {
                        okCount = 3;
                    }
                    result = true;
                } else {
                    count++;
                }
                break;
        }
        return result;
    }

    /**
     * Opens the system location settings only when the user answers yes.
     */
    private void showGPSSettingsDialog() {
        TipDialog.make(getString(R.string.settings_locate_tip_opengps), getString(R.string.yes), getString(R.string.no), new TipDialog.OnResultListener() {
            @Override
            public void onResult(boolean result) {
                if (result) openGpsSettings();
            }
        }).show(getChildFragmentManager(), "askGps");
    }

    @Override
    public boolean onShow() {
        // Resets the long-press counter and re-reads every switch from storage or the account each
        // time the tab is shown, so changes made elsewhere are reflected.
        count = 0;
        if (power != null)
            power.setChecked(mAccount.isPowerModEnable());
        if (ptt != null)
            ptt.setChecked(AppStore.isShowPTTBtn());
        if (autologin != null)
            autologin.setChecked(AppStore.isAutomaticLogin());
        if (audio != null)
            audio.setChecked(AudioConsole.isJavaAudio());
        if (history != null)
            history.setChecked(AppStore.isTrue("history"));
        if (autoRun != null) {
            autoRun.setChecked(AppStore.isAutomaticRun());
        }
        if (locate != null) {
            locate.setName(Account.account().isLocateOn() ? R.string.settings_locate_open : R.string.settings_locate_closed).setTip(Account.account().isLocateOn() ? getString(R.string.settings_locate_uploadtime_x, Account.account().getLocatePeriod()) : Account.account().getLocateError());
        }
        return super.onShow();
    }

    @Override
    public int getNameResId() {
        return R.string.fragment_settings;
    }

    @Override
    public View getTabView(Context context, ViewGroup container) {
        // Builds the tab header with the settings icon and the same title that getNameResId
        // returns.
        View view = LayoutInflater.from(context).inflate(R.layout.view_tab, container, false);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.icon_settings);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(getNameResId());
        return view;
    }

    /**
     * 跳转gps设置
     */
    private void openGpsSettings() {
        Intent i_gps = new Intent();
        i_gps.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Uses request code 0.
        startActivityForResult(i_gps, 0);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVersionEvent(VersionEvent event) {
        Log.i("SettingsFragment:onVersionEvent");
        // Adds a "new" badge at the top right of the upgrade row only when an update is needed;
        // nothing here removes it.
        if (event.needUpdate) {
            BadgeViewUtils.make(getContext(), upgrade).rightTop("new");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBluetoothElectricity(BluetoothElectricity electricity) {
        Log.i("SettingsFragment:onBluetoothElectricity");
        // Re-runs the same check as onResume whenever a battery event arrives.
        loadBlueInfo();
    }

    public void loadBlueInfo(){
        if (bluetooth != null) {
            // The row shows only when an adapter exists, the headset profile is connected, and
            // OldPTTReceiver.DellKing_Energy is above zero. If any of these fails, for example the
            // energy value is 0, the row is removed from layout with GONE.
            if (bluetoothAdapter != null && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED && OldPTTReceiver.DellKing_Energy > 0) {
                bluetooth.setVisibility(View.VISIBLE);
                bluetooth.setTip(OldPTTReceiver.DellKing_Energy);
            } else {
                bluetooth.setVisibility(View.GONE);
            }
        }
    }

}
