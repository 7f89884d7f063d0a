/*
 * Base activity that, on creation, caches the application as PocCenter, initialises AppStore with
 * it, reads the sticky Account from EventBus and routes the volume keys to the EChatHal audio
 * stream. On each resume, unless login checking was switched off, checkLogin closes the activity
 * and opens LoginActivity when the cached account is missing or offline. accountReady and isOnline
 * re-read the sticky Account into mAccount before testing it, so calling either one also changes
 * what checkLogin later sees. Subclasses register and unregister themselves with the default
 * EventBus through guarded helpers.
 */
package com.ixlanex.ptt.ui.touch.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixlanex.base.ui.BaseActivity;
import com.ixlanex.echat.hal.impl.EChatHal;
import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.offer.TTS;
import com.ixlanex.ptt.ui.touch.activity.LoginActivity;
import com.ixlanex.ptt.utils.AppStore;
import com.ixlanex.ptt.utils.BadgeViewUtils;
import com.ixlanex.ptt.utils.Log;

import org.greenrobot.eventbus.EventBus;

public class CoolActivity extends BaseActivity {
    protected Account mAccount;
    protected PocCenter app;

    /**
     * True by default, so every resume runs checkLogin; a subclass that must stay open without an
     * online account turns it off through setCheckLogin.
     */
    private boolean checkLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (PocCenter) getApplication();

        AppStore.init(app);

        // Null when no Account has been posted as a sticky event; checkLogin then treats the user
        // as logged out.
        mAccount = EventBus.getDefault().getStickyEvent(Account.class);
        setVolumeControlStream(EChatHal.AUDIO_STREAMTYPE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkLogin tests mAccount as last cached and does not re-read the sticky event, so an
        // account posted after onCreate is only seen if accountReady or isOnline ran in between.
        if (checkLogin)
            checkLogin();
    }

    public void debugTost(String s) {
    }

    public void setCheckLogin(boolean checkLogin) {
        this.checkLogin = checkLogin;
    }

    protected boolean accountReady() {
        mAccount = EventBus.getDefault().getStickyEvent(Account.class);
        return mAccount != null && mAccount.isReady();
    }

    public boolean isOnline() {
        mAccount = EventBus.getDefault().getStickyEvent(Account.class);
        return mAccount != null && mAccount.isOnline();
    }

    public void checkLogin() {
        // The isFinishing guard keeps a resume during shutdown from finishing twice and opening a
        // second login screen.
        if (!isFinishing() && (mAccount == null || !mAccount.isOnline())) {
            finish();
            Log.i("SL", "CoolActivity>checkLogin 打开了登录界面");
            LoginActivity.start(this, false);
        }
    }

    public void registerEvent(CoolActivity a) {
        // EventBus throws if an object is registered twice, so the isRegistered check makes
        // repeated calls harmless; unregisterEvent mirrors it.
        if (!EventBus.getDefault().isRegistered(a)) {
            EventBus.getDefault().register(a);
        }
    }

    public void unregisterEvent(CoolActivity a) {
        if (EventBus.getDefault().isRegistered(a)) {
            EventBus.getDefault().unregister(a);
        }
    }

    /**
     * Always returns a badge helper bound to targetView; the rightTop label is only added when
     * versionTip is non-empty.
     */
    public BadgeViewUtils showVersionTip(View targetView) {
        String versionTip = "";

        if (!TextUtils.isEmpty(versionTip)) {
            BadgeViewUtils utils = BadgeViewUtils.make(this, targetView).rightTop(versionTip);
            return utils;
        }

        return BadgeViewUtils.make(this, targetView);
    }

    public void ttsUIAdd(String str) {

    }

    public void ttsUIFlush(String str) {

    }

    /**
     * Stops speech through the static TTS entry point, so it affects speech from any screen, not
     * just this activity.
     */
    public void ttsFinish() {
        TTS.stopTTS();
    }
}
