/*
 * Shows the message screen layout on BasePocActivity and logs its creation with the TAG it
 * inherits.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.util.Log;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;

/**
 * 消息页面
 */
public class MessageActivity extends BasePocActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Log.i(TAG, "onCreate");
    }

}
