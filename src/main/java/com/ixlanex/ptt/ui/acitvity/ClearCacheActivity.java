/*
 * Asks the user to confirm clearing the PocApi cache, reusing the upgrade screen's layout with its
 * message and cancel label set in code. Confirming clears the cache, posts a SosStatusEvent on the
 * default EventBus and closes the screen. Cancelling only logs. Back closes the screen and calls
 * PocStatusHelper.loginStatus().
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdetia.pocapi.PocApi;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;
import com.ixlanex.ptt.event.SosStatusEvent;
import com.ixlanex.ptt.helper.PocStatusHelper;

import org.greenrobot.eventbus.EventBus;

public class ClearCacheActivity extends BasePocActivity implements View.OnClickListener {

    private Button btnYes;
    private Button btnNo;
    private TextView tvTip;

    private TextView tv_context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the layout UpgradeActivity uses, so the message text and cancel label below
        // replace what it shows there.
        setContentView(R.layout.activity_upgrade);
        tvTip = (TextView) this.findViewById(R.id.tip);
        tv_context = (TextView) this.findViewById(R.id.tv_context);
        tv_context.setText(R.string.is_clear_cache);
        btnYes = (Button) this.findViewById(R.id.ok);
        btnYes.setOnClickListener(this);
        btnNo = (Button) this.findViewById(R.id.no);
        btnNo.setOnClickListener(this);
        btnNo.setText(R.string.cancel);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            Log.e(TAG, "点击OK");
            PocApi.getCacheManager().clearCache();
            EventBus.getDefault().post(new SosStatusEvent(true));
            finish();
        } else if (view.getId() == R.id.no) {
            // Cancel only logs; the screen stays open until OK or Back.
            Log.e(TAG, "点击No");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.upgrade);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Runs after finish() is requested; finish only schedules the close, so this call
            // still executes.
            PocStatusHelper.get().loginStatus();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
