/*
 * Shows the group list layout on a BaseActivity and logs its creation under its own tag; it has no
 * other behaviour.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.util.Log;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseActivity;

/**
 * 群组列表页面
 */
public class GroupListActivity extends BaseActivity {
    private static final String TAG = GroupListActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        Log.i(TAG, "onCreate");
    }
}
