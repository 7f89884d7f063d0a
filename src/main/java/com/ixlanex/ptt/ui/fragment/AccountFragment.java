/*
 * Lists account and device settings as title and subtitle rows. onCreate turns the remaining
 * seconds reported by getExpiredSeconds into an absolute expiry time in StoreHelper and registers
 * on the EventBus. adapter() builds the rows once through items(), and onSosStatus rebuilds them
 * into the same list object so the adapter sees the change. Tapping a row starts its attached
 * Intent or, for the restart action, exits through PocCenter, and onDestroy unregisters from the
 * bus.
 */
package com.ixlanex.ptt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.log.RLog;
import com.ixlanex.echat.hal.Device;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.CommonListFragment;
import com.ixlanex.ptt.base.CommonViewHolder;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.event.SosStatusEvent;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.ui.acitvity.ClearCacheActivity;
import com.ixlanex.ptt.ui.acitvity.SOSCommonActivity;
import com.ixlanex.ptt.ui.acitvity.VoiceQualityActivity;
import com.ixlanex.ptt.ui.adapter.AccountAdapter;
import com.ixlanex.ptt.ui.widget.MarqueeTextView;
import com.ixlanex.ptt.ui.widget.SettingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountFragment extends CommonListFragment<SettingView.KeyValue, AccountAdapter> {

    /**
     * onItemClick checks this action code, but no row built in items() sets it; tapping those rows
     * does something only when they carry an Intent.
     */
    private final static int ITEM_ACTION_RESTART = 1;

    /**
     * The list handed to the adapter. onSosStatus refills this same instance, so the adapter keeps
     * reading it.
     */
    private List<SettingView.KeyValue> items;

    public AccountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RLog.i("GaldetiaPoc_UI", "onCreate");
        // A positive result becomes an absolute deadline. For example, 86400 seconds left at time
        // T stores T + 86,400,000 ms under account_time.
        long leftSeconds = getExpiredSeconds();
        if (leftSeconds > 0) {
            long time = System.currentTimeMillis() + leftSeconds * 1000;
            StoreHelper.get().putLong("account_time", time);
            logi("有效期", leftSeconds, System.currentTimeMillis(), StoreHelper.get().getLong("account_time"), time);
        } else {
            // Zero or negative means no known expiry, so the stored deadline is dropped.
            StoreHelper.get().remove("account_time");
        }
        // This registration must be undone in onDestroy; onSosStatus is delivered only between the
        // two calls.
        EventBus.getDefault().register(this);// 在需要接收到事件通知的类中注册自己，通过register方法
    }

    @Override
    protected void onSelectItem(SettingView.KeyValue keyValue) {

    }

    @Override
    protected String title() {
        return getString(R.string.title_account);
    }

    @Override
    protected AccountAdapter<SettingView.KeyValue> adapter() {
        // Keeps the built list in the field so onSosStatus can refill the adapter's own list
        // instead of handing it a new one.
        items = items();
        return new AccountAdapter<SettingView.KeyValue>(mContext, items, R.layout.item_common_2line) {

            @Override
            public void convert(CommonViewHolder holder, SettingView.KeyValue keyValue, int position) {
                // Hides the current-marker, icon, arrow and select-title views, so each row shows
                // only the marquee title and the coloured subtitle.
                if (keyValue != null) {
                    holder.setVisibility(R.id.iv_current, View.GONE);
                    holder.setVisibility(R.id.iv_icon, View.GONE);
                    holder.setVisibility(R.id.iv_more, View.GONE);
                    holder.setVisibility(R.id.tv_title_select, View.GONE);
                    MarqueeTextView marqueeTextView = (MarqueeTextView) holder.getView(R.id.tv_title);
                    marqueeTextView.setAutoFocused(true);
                    marqueeTextView.setText(keyValue.getTitle());
                    holder.setText(R.id.tv_title_sub, keyValue.getSubTitle(), keyValue.getSubTitleColorRes());
                    holder.setVisibility(R.id.tv_title_sub, View.VISIBLE);
                }
            }
        };
    }

    @Override
    protected void onItemClick(SettingView.KeyValue item) {
        // An attached Intent takes priority over the action code. Every Intent set in items()
        // opens the SOS, cache-clearing or voice-quality screen.
        if (item.getActionIntent() != null) {
            startActivity(item.getActionIntent());
        } else if (item.getAction() == ITEM_ACTION_RESTART) {
            PocCenter.exit();
        }
    }

    private List<SettingView.KeyValue> items() {
        List<SettingView.KeyValue> items = new ArrayList<>();
        // When offline, no rows are built: the fragment finishes and an empty list is returned.
        if (isOnline()) {
            User user = PocHelper.get().accountManager().getCurrentUser();
            items.add(new SettingView.KeyValue().setTitle(getString(R.string.account_item_name)).setSubTitle(name(user)));
            items.add(new SettingView.KeyValue().setTitle(getString(R.string.account_item_account)).setSubTitle(loginAccount()));
            items.add(new SettingView.KeyValue().setTitle(getString(R.string.account_item_iccid)).setSubTitle(iccid(user)));
            showExpiredTime(items);
            items.add(new SettingView.KeyValue().setTitle(getString(R.string.account_item_network)).setSubTitle(net()));
            items.add(new SettingView.KeyValue().setTitle(getString(R.string.account_item_language)).setSubTitle(Locale.getDefault().toString()));
            items.add(new SettingView.KeyValue().setTitle(getString(R.string.account_item_role)).setSubTitle(role(user)));
            String longitude = StoreHelper.get().getString("longitude", "");
            String latitude = StoreHelper.get().getString("latitude", "");
            if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
                longitude = this.getString(R.string.account_item_NoLocation);
                latitude = longitude;
            } else {
                longitude = "Lon:" + longitude + ",Lat:" + latitude;
            }
            // The switch row and the beep row open the same activity, and the sos_type extra
            // ("switch" or "beep") tells them apart.
            if (DevicesManager.get().getModule().isSupportSOS()) {
                Boolean sos_switch = StoreHelper.get().getBoolean("sos_witch", false);
                Log.i("GaldetiaPoc_UI", "sos_switch: " + sos_switch);
                Intent intent = new Intent(getActivity(), SOSCommonActivity.class);
                intent.putExtra("sos_type", "switch");
                // A stored true shows the sos_beep_off string; false, which is also the default,
                // shows sos_beep_on.
                items.add(new SettingView.KeyValue().setTitle(getString(R.string.sos_switch))
                        .setSubTitle(sos_switch ? getString(R.string.sos_beep_off) : getString(R.string.sos_beep_on))
                        .setActionIntent(intent));
            }
            if (DevicesManager.get().getModule().isSupportSOS()) {
                Boolean sos_beep = StoreHelper.get().getBoolean("sos_beep", false);
                Log.i("GaldetiaPoc_UI", "sos_beep: " + sos_beep);
                Intent intent = new Intent(getActivity(), SOSCommonActivity.class);
                intent.putExtra("sos_type", "beep");
                items.add(new SettingView.KeyValue().setTitle(getString(R.string.sos_beep))
                        .setSubTitle(sos_beep ? getString(R.string.sos_beep_off) : getString(R.string.sos_beep_on))
                        .setActionIntent(intent));
            }
            // The subtitle is the cache size PocApi reports at the moment the list is built, so it
            // only refreshes when items() runs again.
            if (DevicesManager.get().getModule().isSupportRecord()) {
                Intent intent = new Intent(getActivity(), ClearCacheActivity.class);
                items.add(new SettingView.KeyValue().setTitle(getString(R.string.clear_cache))
                        .setSubTitle(PocApi.getCacheManager().getCacheSize())
                        .setActionIntent(intent));
            }
            if (DevicesManager.get().getModule().isSupportRecord()) {
                // Maps the stored receive_cache value to a label. The default 80 gives
                // cache_400ms, 120 gives cache_600ms, 160 gives cache_800ms and 200 gives
                // cache_1s; any other value leaves the subtitle null.
                String cache = StoreHelper.get().getString("receive_cache", "80");
                String time = null;
                if ("80".equals(cache)) {
                    time = getString(R.string.cache_400ms);
                } else if ("120".equals(cache)) {
                    time = getString(R.string.cache_600ms);
                } else if ("160".equals(cache)) {
                    time = getString(R.string.cache_800ms);
                } else if ("200".equals(cache)) {
                    time = getString(R.string.cache_1s);
                }
                Intent intent = new Intent(getActivity(), VoiceQualityActivity.class);
                items.add(new SettingView.KeyValue().setTitle(getString(R.string.receiving_cache_setting))
                        .setSubTitle(time)
                        .setActionIntent(intent));
            }
            items.add(new SettingView.KeyValue().setTitle(getString(R.string.account_item_version)).setSubTitle(version()));
        } else {
            finish();
        }
        return items;
    }

    private String name(User user) {
        return (user != null ? user.getName() : "");
    }

    @Override
    public String loginAccount() {
        // An ICCID-based login shows a dash instead of the inherited account text.
        if (isICCIDAccount()) {
            return "-";
        }
        return super.loginAccount();
    }

    private String iccid(User user) {
        // The ICCID is read from the device, not from the user record.
        return Device.getICCID();
    }

    private String net() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // Any network type other than 2G, 3G, 4G or Wi-Fi, including no network, falls through to
        // a dash.
        switch (networkType) {
            case NETWORK_2G:
                return "2G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_4G:
                return "4G";
            case NETWORK_WIFI:
                return "WIFI";
        }
        return "-";
    }

    private String role(User user) {
        // With no current user the role shows as a dash; any role other than 3 shows the
        // normal-member string.
        if (user != null) {
            // role 3 is the dispatcher
            return getString(user.getRole() == 3 ? R.string.account_item_role_dispatcher : R.string.account_item_role_nomal);
        } else {
            return "-";
        }
    }

    private String version() {
        StringBuilder builder = new StringBuilder();
        builder.append("SSAPP_1.1.1_JJCC_1");
        return builder.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showExpiredTime(List<SettingView.KeyValue> items) {
        // 添加有效期
        long expiredTime = StoreHelper.get().getLong("account_time");
        logi("showExpiredTime", expiredTime);
        // Only a deadline still in the future gets a row, formatted as yyyy-MM-dd HH:mm.
        if (expiredTime > System.currentTimeMillis()) {
            Date date = new Date(expiredTime);
            SettingView.KeyValue accountTime = new SettingView.KeyValue().setTitle(getString(R.string.account_item_account_time))
                    .setSubTitle(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd HH:mm")));
            // The limit is 15 days, or 1,296,000,000 ms, which still fits in an int. With less
            // time left, for example 10 days, the subtitle is recoloured and a toast warns the
            // user. Because items() runs again on each SOS status event, the toast repeats on
            // every rebuild.
            if (expiredTime - System.currentTimeMillis() < 15 * 24 * 60 * 60 * 1000) {
                accountTime.setSubTitleColorRes(R.color.bg_audio_diable);
                showToast(getString(R.string.tip_account_time));
            }
            items.add(accountTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops holding this fragment.
        EventBus.getDefault().unregister(this);
    }

    //    贴上@Subscribe注解,标记该方法可以接收消息总线传递的事件
    @Subscribe(threadMode = ThreadMode.MAIN)            	// ThreadMode ：声明订阅方法应该在哪个线程中执行
    public void onSosStatus(SosStatusEvent event) {
        // Only a true status rebuilds. items() builds a new list, which is then copied into the
        // existing one because the adapter holds the old reference. If the fragment is offline at
        // that moment, items() finishes it and the shown list ends up empty.
        if (event.status && adapter != null) {
            List<SettingView.KeyValue> _items = items();
            items.clear();
            items.addAll(_items);
            adapter.notifyDataSetChanged();
        }
    }

}
