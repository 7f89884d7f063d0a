/*
 * Intercom screen on BasePocActivity; the Menu key leaves the current group through the inherited
 * leaveGroup() and is consumed, while other keys get the default handling.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;

/**
 * 对讲页面
 */
public class TalkActivity extends BasePocActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_MENU:
                leaveGroup();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
