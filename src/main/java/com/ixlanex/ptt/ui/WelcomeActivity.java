/*
 * Launch screen that decides where the user goes: straight to the main screen when already online,
 * otherwise it waits for the SDK's Account, then tries an automatic login with stored credentials
 * or opens the login screen. The Account arrives as a sticky bus event in onService, which may
 * write settings, start an update check and set isAccountOk. A 100 ms polling loop on the progress
 * bar reads that flag and hands over to doWork, the routing method. A negative MessageEvent code
 * sends the user to login. The permission helpers collect ungranted runtime permissions and, after
 * the result, open the app settings if any was refused.
 */
package com.ixlanex.ptt.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.event.MessageEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.event.VersionEvent;
import com.ixlanex.ptt.offer.EChatMedia;
import com.ixlanex.ptt.ui.touch.activity.LoginActivity;
import com.ixlanex.ptt.ui.touch.activity.MainActivity;
import com.ixlanex.ptt.ui.touch.base.CoolActivity;
import com.ixlanex.ptt.utils.AndroidUtils;
import com.ixlanex.ptt.utils.AppStore;
import com.ixlanex.ptt.utils.Log;
import com.ixlanex.ptt.utils.UpgradeUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends CoolActivity {

    /**
     * AppStore key, read with default true, that enables the settings writes in onService.
     */
    public static final String KEY_BOOLEAN_LOADCONFIG = "KEY_BOOLEAN_LOADCONFIG";

    private ProgressBar mTip;

    /**
     * 权限的请求！
     */
    private String permissionInfo;

    /**
     * Set by onService once an Account has been received; read by the polling loop.
     */
    private boolean isAccountOk = false;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not check it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This screen runs before login, so the base class's login check is turned off.
        setCheckLogin(false);

        //检测硬件支持
        AndroidUtils.checkFeature(this);

        setContentView(R.layout.activity_welcome);

        if (!isOnline()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Registering before init lets a sticky Account that is already posted reach
                    // onService.
                    registerEvent(WelcomeActivity.this);
                    EChatApi.init(getApplicationContext());
                }
            }, 500);

            mTip = (ProgressBar) findViewById(R.id.status);
            mTip.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // Polling loop: first tick after 1000 ms, then every 100 ms, with the tick count kept
            // in the progress bar's tag. Ticks raise it 0→1 … 5→6. The tick that reads 6 calls
            // doWork and stops if isAccountOk, else resets to 0 and stores 1. The flag is
            // therefore checked first 1600 ms after posting and then every 600 ms. EChatMedia.init
            // runs on every tick.
            mTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EChatMedia.init(WelcomeActivity.this);
                    int count = mTip.getTag() == null ? 0 : (int) mTip.getTag();

                    if (count == 6) {
                        if (isAccountOk) {
                            doWork(getClass().getSimpleName());
                            return;
                        }
                        count = 0;
                    }

                    mTip.setTag(++count);
                    mTip.postDelayed(this, 100);
                }
            }, 1000);

            showVersionTip(findViewById(R.id.child))
                    .bgColor(0)
                    .rightBottom(AndroidUtils.getEchatVersion(this));
        } else {
            doWork(getClass().getSimpleName());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent(this);
    }

    /**
     * Receives the sticky Account on the main thread; this is the only place in the class that
     * sets isAccountOk and stores the account for doWork.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onService(Account account) {
        debugTost(account.getError() + "///");
        mAccount = account;

        // Unless the stored flag is false, writes the given values to the account/context and
        // network/dns settings and logs what is read back through Account.account().
        if (AppStore.isTrue(KEY_BOOLEAN_LOADCONFIG, true)) {
            mAccount.writeSettings("account",
                    "context",
                    "");
            Log.i("onService: " + Account.account().readSettings("account",
                    "context")
            );

            Account.account().writeSettings("network",
                    "dns",
                    "");

            Log.i("onService: " + Account.account().readSettings("network",
                    "dns"));
        }

        isAccountOk = true;

        // The upgrade check is skipped once a sticky VersionEvent exists.
        if (EventBus.getDefault().getStickyEvent(VersionEvent.class) == null) {
            UpgradeUtils.instance().check(getApplicationContext());
        }

        // An online account is routed straight away and a not-ready one shows its error. In the
        // other cases the polling loop calls doWork on its next check.
        if (account.isOnline()) {
            doWork("onAccount");
        } else if (!account.isReady()) {
            showToast(account.getError());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        debugTost(event.toString());

        // A negative code closes this screen and opens login.
        if (event.getCode() < 0) {

            finish();
            Log.i("SL", "WelcomeActivity>onMessage 打开了登录界面");
            LoginActivity.start(WelcomeActivity.this, true);
        }
    }

    /**
     * Routes by the stored account: nothing happens while it is null, and online opens
     * MainActivity. Offline logs in with the saved credentials when auto login is on and both are
     * non-empty, else opens LoginActivity. After the login call the screen stays open, and a later
     * online Account reaching onService calls doWork again.
     */
    public void doWork(String from) {
        Log.i("SL", "FROM:" + from);
        if (mAccount != null) {
            if (mAccount.isOnline()) {
                finish();
                MainActivity.start(WelcomeActivity.this);
            } else {

                if (AppStore.isAutomaticLogin() && !TextUtils.isEmpty(AppStore.getUserName()) && !TextUtils.isEmpty(AppStore.getPassword())) {
                    mAccount.login(AppStore.getUserName(), AppStore.getPassword(), 0);
                } else {
                    finish();
                    Log.i("SL", "WelcomeActivity>doWork 打开了登录界面");
                    LoginActivity.start(WelcomeActivity.this, true);
                }
            }
        }
    }

    /***************新版本权限处理******************************/
    /***
     * Android 6.0 之前(-23)
     * 没有运行时权限的概念，只要申请就会授予
     *
     * Android 6.0 申请的权限分为两类:
     * Normal Permissions:不会直接给用户隐私权带来风险的。系统会自动授予。
     * Dangerous Permissions: 会涉及用户隐私，需要用户进行授权。
     */

    // Android 6.0+ 系统的权限，将权限标记(true)代表已开启。
    @TargetApi(23)
    private void getPersimmions() {
        // Location and audio are added whenever ungranted. Storage and phone state go through
        // addPermission, and permissionInfo is appended to whenever it returns true. Everything
        // collected is requested in one call; nothing is requested when the list is empty.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);


            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)//录音需要的权限
                permissions.add(Manifest.permission.RECORD_AUDIO);
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//写存储卡的权限
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {//电话或者是短信需要的权限的权限
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
                showToast("申请权限：" + permissions);
            }
        }
    }

    // 授权
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns false only after adding an ungranted permission that needs no rationale. A
        // granted permission, or one for which a rationale should be shown, returns true and is
        // not added.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission))
                return true;
            else {
                permissionsList.add(permission);
                return false;
            }
        } else return true;

    }

    // 重写权限回调申请结果，在结果中有是否同意授权的判断。
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ok ends true only if every result is granted: once one is not, the && keeps it false. An
        // empty array leaves it true, so the settings screen is not opened.
        boolean ok = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (ok && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                ok = true;
            } else {
                ok = false;
            }
        }

        // Any refusal sends the user to the app's details page in system settings.
        if(!ok) {
            AndroidUtils.startAppDetailSettings(this);
        }
    }
}
