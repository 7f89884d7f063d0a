/*
 * Reads the serialized MessageBean from the intent and fills the title, subtitle and body views;
 * without that extra the screen closes at once.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;
import com.ixlanex.ptt.event.MessageBean;
import com.ixlanex.ptt.utils.DataUtils;

/**
 * 消息详情页面: the message of the extra "messageBean": sender, group, time and text.
 */
public class MessageDetailsActivity extends BasePocActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        MessageBean bean = (MessageBean) getIntent().getSerializableExtra("messageBean");
        // finish() alone does not end onCreate, so the return is needed before any field of the
        // null bean is read.
        if (bean == null) {
            finish();
            return;
        }
        setTitle(R.string.launcher_message);
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getFromName());
        String group = bean.getFromGroupName();
        // The subtitle becomes the group, two spaces, then the formatted time, or only the time
        // when the group name is empty.
        String time = DataUtils.convertToString(bean.getTime());
        ((TextView) findViewById(R.id.tv_title_sub)).setText(TextUtils.isEmpty(group) ? time : group + "  " + time);
        ((TextView) findViewById(R.id.tv_context)).setText(bean.getContent());
    }
}
