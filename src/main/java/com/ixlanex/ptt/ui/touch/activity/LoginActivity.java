package com.ixlanex.ptt.ui.touch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.event.MessageEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.ui.touch.base.CoolActivity;
import com.ixlanex.ptt.utils.AppStore;
import com.ixlanex.ptt.utils.EChatCodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面: account and password prefilled from AppStore, an auto-login switch, and a login button
 * that logs in through Account. The sticky Account coming online opens the main screen; a login
 * error is shown as the text EChatCodeUtils maps.
 */
public class LoginActivity extends CoolActivity implements View.OnClickListener {
    public static final String PARAM_FROM_WELCOME = "PARAM_FROM_WELCOME";

    private EditText etUser, etPwd;
    private Switch swAutoLogin;
    private boolean logging = false;

    /**
     * @param fromWelcome true when opened from the splash screen, false after a logout or when the
     *                    account went offline
     */
    public static void start(Activity activity, boolean fromWelcome) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(PARAM_FROM_WELCOME, fromWelcome));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the screen that an offline account is sent to.
        setCheckLogin(false);
        setContentView(R.layout.activity_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.login);

        etUser = (EditText) findViewById(R.id.edittext1);
        etPwd = (EditText) findViewById(R.id.edittext2);
        swAutoLogin = (Switch) findViewById(R.id.settingsitem_switch);
        etUser.setText(AppStore.getUserName());
        etPwd.setText(AppStore.getPassword());
        swAutoLogin.setChecked(AppStore.isAutomaticLogin());
        findViewById(R.id.submit).setOnClickListener(this);

        registerEvent(this);
    }

    @Override
    protected void onDestroy() {
        unregisterEvent(this);
        // Hides a dialog still open from a pending login before the screen goes away.
        if (progressDialog != null) {
            progressDialog.hide();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        hideSoftInputView();
        // Marks a login started on this screen. Only such a login saves the account and the
        // auto-login choice when it comes online.
        logging = true;
        progressDialog.show(R.string.login);
        // The user name is trimmed, but the password is passed exactly as typed.
        Account.account().login(etUser.getText().toString().trim(), etPwd.getText().toString(), 0);
    }

    /**
     * Sticky: an account that is already online when this screen opens goes straight on.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAccount(Account account) {
        mAccount = account;
        // The isFinishing check keeps a later Account event from opening the main screen a second
        // time after finish().
        if (account.isOnline() && !isFinishing()) {
            progressDialog.hide();
            if (logging) {
                // Saved only for a login started here. An account that was already online leaves
                // the stored values as they are.
                AppStore.setString(StoreHelper.KEY_LOGIN_ACCOUNT, etUser.getText().toString().trim());
                AppStore.saveUser(true);
                AppStore.automaticLogin(swAutoLogin.isChecked());
            }
            finish();
            MainActivity.start(this);
        } else if (!account.isReady() && !TextUtils.isEmpty(account.getError())) {
            progressDialog.hide();
            showToast(account.getError());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        String error = EChatCodeUtils.getLoginErrorMsg(this, event);
        if (!TextUtils.isEmpty(error)) {
            // A login error clears logging, so an online Account arriving later without a new tap
            // does not save these fields.
            logging = false;
            progressDialog.hide();
            showToast(error);
        }
    }
}
