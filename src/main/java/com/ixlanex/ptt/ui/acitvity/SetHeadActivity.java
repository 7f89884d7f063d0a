/*
 * Shows the activity_sethead layout on a BaseActivity and logs its creation under its own tag; it
 * has no other behaviour.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.util.Log;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseActivity;

/**
 * 设置呼号页面
 */
public class SetHeadActivity extends BaseActivity {
    private static final String TAG = SetHeadActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sethead);
        Log.i(TAG, "onCreate");
    }
}
