/*
 * Shows the friend list layout on a BaseActivity and adds no other behaviour.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseActivity;

/**
 * 个人列表页面
 */
public class FriendListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
    }


}
