/*
 * Lets the user pick the voice jitter buffer size from four rows, reusing the power screen's
 * layout and PowerAdapter. The rows labelled by cache_400ms, cache_600ms, cache_800ms and cache_1s
 * map to the stored "receive_cache" strings "80", "120", "160" and "200". A tap selects only that
 * row and saves its value in StoreHelper. It then writes the value as "watermark" in the "play"
 * section through EChat and posts a SosStatusEvent.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlanex.echat.EChat;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;
import com.ixlanex.ptt.event.SosStatusEvent;
import com.ixlanex.ptt.helper.PowerBean;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.ui.adapter.PowerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态抖动缓存设置界面
 */
public class VoiceQualityActivity extends BasePocActivity {

    private TextView tvTitle;
    private ListView listView;
    private PowerAdapter adapter;
    private List<PowerBean> powerBeans = new ArrayList<>();
    /**
     * Read once in initView; clicks write the store directly and never update this field, so it
     * only sets the starting selection.
     */
    private String receive_cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power);
        initView();
    }

    private void initView() {
        // Defaults to "80", so with nothing stored the first row starts selected; a stored value
        // other than the four exact strings leaves no row selected.
        receive_cache = StoreHelper.get().getString("receive_cache", "80");
        powerBeans.add(new PowerBean(getString(R.string.cache_400ms), "80".equals(receive_cache)));
        powerBeans.add(new PowerBean(getString(R.string.cache_600ms), "120".equals(receive_cache)));
        powerBeans.add(new PowerBean(getString(R.string.cache_800ms), "160".equals(receive_cache)));
        powerBeans.add(new PowerBean(getString(R.string.cache_1s), "200".equals(receive_cache)));
        listView = (ListView) findViewById(R.id.power_lv);
        adapter = new PowerAdapter(VoiceQualityActivity.this, powerBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "onItemClick pos: " + position);
                switch (position) {
                    case 0:
                        // Each case clears every flag but its own, so exactly one row is selected
                        // after any tap, even when none was selected before.
                        powerBeans.get(0).setSelected(true);
                        powerBeans.get(1).setSelected(false);
                        powerBeans.get(2).setSelected(false);
                        powerBeans.get(3).setSelected(false);
                        adapter.notifyDataSetChanged();
                        // Stored locally first and then passed to EChat, so both always get the
                        // same string for the row.
                        StoreHelper.get().putString("receive_cache", "80");
                        // Written on every tap, even when that row was already selected; unlike
                        // PowerActivity, there is no check for a changed value.
                        EChat.getInstance().writePrivateProfileString("play", "watermark", "80");
                        break;
                    case 1:
                        powerBeans.get(0).setSelected(false);
                        powerBeans.get(1).setSelected(true);
                        powerBeans.get(2).setSelected(false);
                        powerBeans.get(3).setSelected(false);
                        adapter.notifyDataSetChanged();
                        StoreHelper.get().putString("receive_cache", "120");
                        EChat.getInstance().writePrivateProfileString("play", "watermark", "120");
                        break;
                    case 2:
                        powerBeans.get(0).setSelected(false);
                        powerBeans.get(1).setSelected(false);
                        powerBeans.get(2).setSelected(true);
                        powerBeans.get(3).setSelected(false);
                        adapter.notifyDataSetChanged();
                        StoreHelper.get().putString("receive_cache", "160");
                        EChat.getInstance().writePrivateProfileString("play", "watermark", "160");
                        break;
                    case 3:
                        powerBeans.get(0).setSelected(false);
                        powerBeans.get(1).setSelected(false);
                        powerBeans.get(2).setSelected(false);
                        powerBeans.get(3).setSelected(true);
                        adapter.notifyDataSetChanged();
                        StoreHelper.get().putString("receive_cache", "200");
                        EChat.getInstance().writePrivateProfileString("play", "watermark", "200");
                        break;
                }
                // Placed after the switch, so it is posted for every tap.
                EventBus.getDefault().post(new SosStatusEvent(true));
            }
        });
    }
}
