/*
 * Lets the user pick normal or power-saving mode from a two-row list. The stored "power_type" flag
 * (default false, meaning normal) decides which row starts selected. Every tap applies that mode's
 * heartbeat time and deep-sleep setting to the PocHelper manager and posts a SosStatusEvent. The
 * rows and the stored flag change only when the mode actually changes.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;
import com.ixlanex.ptt.event.SosStatusEvent;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.PowerBean;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.ui.adapter.PowerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功耗模式设置页面
 */
public class PowerActivity extends BasePocActivity {

    private TextView tvTitle;
    private ListView listView;
    private PowerAdapter adapter;
    private List<PowerBean> powerBeans = new ArrayList<>();
    /**
     * Tracks the stored flag; the initial true is overwritten in initView before any click can
     * read it.
     */
    private boolean isPowerSave = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power);
        initView();
    }

    private void initView() {
        // Row 0 is normal and row 1 is power saving, so a stored true selects row 1 and a missing
        // or false value selects row 0.
        isPowerSave = StoreHelper.get().getBoolean("power_type", false);
        powerBeans.add(new PowerBean(getString(R.string.normal_mode), !isPowerSave));
        powerBeans.add(new PowerBean(getString(R.string.power_saving_mode), isPowerSave));
        listView = (ListView) findViewById(R.id.power_lv);
        adapter = new PowerAdapter(PowerActivity.this, powerBeans);
        listView.setAdapter(adapter);
        Log.i(TAG, "isPowerSave: " + isPowerSave);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "onItemClick pos: " + position);
                switch (position) {
                    case 0:
                        // Applied on every tap, even when normal mode is already active; only the
                        // list update and the stored flag are guarded by isPowerSave.
                        PocHelper.get().manager().setHeartBeatTime(30);//正常模式
                        PocHelper.get().manager().setIsStartDeepSleep(false);
                        if (isPowerSave) {
                            powerBeans.get(0).setSelected(true);
                            powerBeans.get(1).setSelected(false);
                            adapter.notifyDataSetChanged();
                            StoreHelper.get().putBoolean("power_type", false);
                            isPowerSave = false;
                        }
                        // Posted on every tap, whether or not the mode changed.
                        EventBus.getDefault().post(new SosStatusEvent(true));
                        break;
                    case 1:
                        // Same pattern for power saving: heartbeat 40 and deep sleep on every
                        // time, with the rows and flag changed only when coming from normal mode.
                        PocHelper.get().manager().setHeartBeatTime(40);//节电模式
                        PocHelper.get().manager().setIsStartDeepSleep(true);
                        if (!isPowerSave) {
                            powerBeans.get(1).setSelected(true);
                            powerBeans.get(0).setSelected(false);
                            adapter.notifyDataSetChanged();
                            StoreHelper.get().putBoolean("power_type", true);
                            isPowerSave = true;
                        }
                        EventBus.getDefault().post(new SosStatusEvent(true));
                        break;
                }
            }
        });
    }
}
