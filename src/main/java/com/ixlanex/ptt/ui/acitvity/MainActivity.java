/*
 * Main screen that shows the group list layout and acts on two keys when they are released.
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BaseActivity;
import com.ixlanex.ptt.helper.PocHelper;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
    }

    /**
     * 返回键退出登录，菜单键打开账号页面
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returns true so the default Back handling, which would finish the activity, is
                // skipped after logging out.
                PocHelper.get().logout();
                return true;
            case KeyEvent.KEYCODE_MENU:
                startActivity(AccountActivity.class);
                // Breaks rather than returns, so after opening AccountActivity the key still goes
                // to the default handling.
                break;
        }
        return super.onKeyUp(keyCode, event);
    }


}
