package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;
import com.ixlanex.ptt.event.SOSNotifyBean;
import com.ixlanex.ptt.helper.TTSHelper;
import com.ixlanex.ptt.utils.PlaySosBeepUtil;
import com.ixlanex.ptt.utils.VibratorUtil;

/**
 * SOS 接收页面: shows a received SOS (extra "sos_message"). The receivers reach the open screen
 * through {@link #instance} and close it when the SOS has been handled; they set {@link #isTTS}
 * first when they announce that, so closing does not cut the announcement. Closing stops the beep
 * and the vibration.
 */
public class SosReceiverActivity extends BasePocActivity {
    public static SosReceiverActivity instance;
    public boolean isTTS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The most recently created screen is the one the receivers reach.
        instance = this;
        setContentView(R.layout.activity_message_details);
        setTitle(R.string.sos_message);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.sos_message);
        SOSNotifyBean bean = getIntent().getParcelableExtra("sos_message");
        // If the extra or its SOS content is missing, the subtitle and text stay as the layout has
        // them.
        SOSNotifyBean.SosContentBean content = bean == null ? null : bean.getSosContent();
        if (content != null) {
            ((TextView) findViewById(R.id.tv_title_sub)).setText(content.getCgName());
            ((TextView) findViewById(R.id.tv_context)).setText(content.getSosSendName());
        }
    }

    @Override
    protected void onDestroy() {
        PlaySosBeepUtil.getInstance(this).stopPlay();
        VibratorUtil.getInstance(this).cancelVibrator();
        // Speech keeps running when the receivers set isTTS before closing. The beep and vibration
        // stop either way.
        if (!isTTS) {
            TTSHelper.get().stopTts();
        }
        super.onDestroy();
    }
}
