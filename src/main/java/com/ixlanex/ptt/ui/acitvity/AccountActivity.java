/*
 * Shows the login screen layout on BasePocActivity; it adds nothing beyond setting its content
 * view.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;

/**
 * 登录页面
 */
public class AccountActivity extends BasePocActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
    }

}
