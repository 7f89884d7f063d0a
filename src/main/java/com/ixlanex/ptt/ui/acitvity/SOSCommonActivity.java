/*
 * Shows a two-item list for one SOS flag, chosen by an intent extra, and marks the item that
 * matches the stored value. A click updates both marks, stores the new value and posts an event.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;
import com.ixlanex.ptt.event.SosStatusEvent;
import com.ixlanex.ptt.helper.PowerBean;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.ui.adapter.PowerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * SOS 设置页面: extra "sos_type" "switch" sets the stored "sos_witch" flag, "beep" the
 * "sos_beep" flag. Item 0 stores false, item 1 true; each change posts SosStatusEvent.
 */
public class SOSCommonActivity extends BasePocActivity {

    private List<PowerBean> beans = new ArrayList<>();
    private PowerAdapter adapter;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power);
        boolean beep = "beep".equals(getIntent().getStringExtra("sos_type"));
        // Any sos_type other than "beep", including a missing extra, edits the SOS switch flag.
        key = beep ? StoreHelper.KEY_SOS_BEEP : StoreHelper.KEY_SOS_SWITCH;
        setTitle(beep ? R.string.sos_beep : R.string.sos_switch);

        // An unset flag reads as false, so item 0 starts checked; item 0 is checked when the
        // stored flag is false and item 1 when it is true.
        boolean on = StoreHelper.get().getBoolean(key, false);
        beans.add(new PowerBean(getString(R.string.sos_beep_on), !on));
        beans.add(new PowerBean(getString(R.string.sos_beep_off), on));
        adapter = new PowerAdapter(this, beans);
        ListView listView = (ListView) findViewById(R.id.power_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 means true; for example, a click on item 1 checks it, unchecks item 0
                // and stores true.
                boolean value = position == 1;
                beans.get(0).setSelected(!value);
                beans.get(1).setSelected(value);
                adapter.notifyDataSetChanged();
                StoreHelper.get().putBoolean(key, value);
                // The posted event carries true whatever value was stored.
                EventBus.getDefault().post(new SosStatusEvent(true));
            }
        });
    }
}
