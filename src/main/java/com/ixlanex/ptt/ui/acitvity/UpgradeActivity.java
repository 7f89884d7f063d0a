/*
 * Asks the user to confirm an update. OK starts the download through PocStatusHelper and closes
 * the screen, and cancel only logs. Back closes the screen and calls
 * PocStatusHelper.loginStatus().
 */
package com.ixlanex.ptt.ui.acitvity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.base.BasePocActivity;
import com.ixlanex.ptt.helper.PocStatusHelper;

public class UpgradeActivity extends BasePocActivity implements View.OnClickListener {

    private Button btnYes;
    private Button btnNo;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        tvTip = (TextView) this.findViewById(R.id.tip);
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
            Log.e(TAG,  "点击OK");
            PocStatusHelper.get().downloadUpdate();
            finish();
        } else if (view.getId() == R.id.no) {
            // Cancel leaves the screen open; only OK or Back closes it.
            Log.e(TAG,  "点击No");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, so it is applied again each time the screen comes back to the front.
        setTitle(R.string.upgrade);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Called only on Back, after finish(), which just schedules the close; closing through
            // OK skips this call.
            PocStatusHelper.get().loginStatus();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
