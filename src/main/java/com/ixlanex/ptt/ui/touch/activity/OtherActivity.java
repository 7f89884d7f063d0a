/*
 * Hosts one of several secondary screens, chosen by an integer code in the launching intent. The
 * static start helpers put that code into the intent, plus a payload for the user-info and history
 * screens. onCreate maps the code to a fragment, sets the toolbar title and commits the fragment
 * into the container; if no fragment results, the activity finishes at once. Once the fragment is
 * placed, the speaking-status banner is filled from the latest sticky audio and PTT events. Bus
 * registration follows, so later events keep the banner current or close the screen when the
 * account drops.
 */
package com.ixlanex.ptt.ui.touch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.model.event.AudioEnableEvent;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.touch.base.CoolActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.ui.touch.fragment.AboutFragment;
import com.ixlanex.ptt.ui.touch.fragment.ContactFragment;
import com.ixlanex.ptt.ui.touch.fragment.ContactRequestFragment;
import com.ixlanex.ptt.ui.touch.fragment.DebugFragment;
import com.ixlanex.ptt.ui.touch.fragment.HistoryFragment;
import com.ixlanex.ptt.ui.touch.fragment.SearchFragment;
import com.ixlanex.ptt.ui.touch.fragment.UserInfoFragment;
import com.ixlanex.ptt.ui.touch.widget.AlwaysMarqueeTextView;
import com.ixlanex.ptt.utils.Log;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherActivity extends CoolActivity {
    /**
     * Intent extra keys: PARAM_FRAGMENT carries one of the FRAGMENT_* codes below, and PARAM_OTHER
     * carries the payload, a Serializable File for history or a Parcelable User for user info.
     */
    public static final String PARAM_FRAGMENT = "PARAM_FRAGMENT";
    public static final String PARAM_OTHER = "PARAM_OTHER";

    /**
     * Screen codes read back in onCreate; FRAGMENT_USERINFO also serves as the request code for
     * startActivityForResult, which onActivityResult matches.
     */
    private static final int FRAGMENT_HISTORY_RECORDING = 1;
    private static final int FRAGMENT_CONTACT = 2;
    private static final int FRAGMENT_CONTACTREQUEST = 3;
    private static final int FRAGMENT_SEARCH = 4;
    private static final int FRAGMENT_USERINFO = 5;
    private static final int FRAGMENT_ABOUT = 6;
    private static final int FRAGMENT_DEBUG = 7;

    /**
     * Marquee line under the toolbar showing who holds the floor or that audio is disabled; only
     * onPTTStatus and onAudioEnable write to it.
     */
    private AlwaysMarqueeTextView speakStatus;
    private Toolbar mToolbar;

    /**
     * The hosted fragment; it stays null when the intent has no screen code, which makes onCreate
     * finish, and it is also used to route key presses.
     */
    private CoolFragment fragment;

    public static final void startDebug(Activity activity) {
        activity.startActivity(new Intent(activity, OtherActivity.class).putExtra(PARAM_FRAGMENT, FRAGMENT_DEBUG));
    }

    public static final void startContact(Activity activity) {
        activity.startActivity(new Intent(activity, OtherActivity.class).putExtra(PARAM_FRAGMENT, FRAGMENT_CONTACT));
    }

    public static final void startContactRequest(Activity activity) {
        activity.startActivity(new Intent(activity, OtherActivity.class).putExtra(PARAM_FRAGMENT, FRAGMENT_CONTACTREQUEST));
    }

    public static final void startSearch(Activity activity) {
        activity.startActivity(new Intent(activity, OtherActivity.class).putExtra(PARAM_FRAGMENT, FRAGMENT_SEARCH));
    }

    /**
     * Started for a result with request code 5, so a RESULT_OK from the user-info screen can close
     * the calling screen too; see onActivityResult.
     */
    public static final void startUserInfo(Activity activity, User user) {
        activity.startActivityForResult(new Intent(activity, OtherActivity.class).putExtra(PARAM_FRAGMENT, FRAGMENT_USERINFO).putExtra(PARAM_OTHER, user), FRAGMENT_USERINFO);
    }

    public static final void startAbout(Activity activity) {
        activity.startActivity(new Intent(activity, OtherActivity.class).putExtra(PARAM_FRAGMENT, FRAGMENT_ABOUT));
    }

    /**
     * A null file starts history with no PARAM_OTHER extra; onCreate then reads null back and
     * passes it to HistoryFragment.instance.
     */
    public static final void startHistory(Activity activity, File file) {
        if (file == null)
            activity.startActivity(new Intent(activity, OtherActivity.class).putExtra(PARAM_FRAGMENT, FRAGMENT_HISTORY_RECORDING));
        else
            activity.startActivity(new Intent(activity, OtherActivity.class).putExtra(PARAM_FRAGMENT, FRAGMENT_HISTORY_RECORDING).putExtra(PARAM_OTHER, file));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a user-info screen launched from this activity returns RESULT_OK, this screen
        // closes as well, so both leave the stack together.
        if (requestCode == FRAGMENT_USERINFO && resultCode == Activity.RESULT_OK)
            finish();
    }

    /**
     * Does nothing before onCreate has found the toolbar; the one-argument setTitle call goes
     * through the CharSequence override below, so the title is also handed to ttsUIFlush.
     */
    public void setTitle(String title, String subtitle) {
        if(mToolbar!=null){
            setTitle(title);
            mToolbar.setSubtitle(subtitle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        speakStatus = (AlwaysMarqueeTextView) findViewById(R.id.status);
        setSupportActionBar(mToolbar);

        Intent intent = getIntent();
        // An intent without PARAM_FRAGMENT skips every branch and leaves fragment null, which
        // finishes the activity below; an unknown code finishes immediately. The history and debug
        // branches set no title here.
        if (intent != null && intent.hasExtra(PARAM_FRAGMENT)) {
            int index = intent.getIntExtra(PARAM_FRAGMENT, -1);
            if (index == FRAGMENT_HISTORY_RECORDING) {
                File file = (File) intent.getExtras().getSerializable(PARAM_OTHER);
                fragment = HistoryFragment.instance(file);
            } else if (index == FRAGMENT_CONTACT) {
                fragment = new ContactFragment();
                setTitle(fragment.getNameResId());
            } else if (index == FRAGMENT_CONTACTREQUEST) {
                fragment = new ContactRequestFragment();
                setTitle(fragment.getNameResId());
            } else if (index == FRAGMENT_SEARCH) {
                fragment = new SearchFragment();
                setTitle(fragment.getNameResId());
            } else if (index == FRAGMENT_USERINFO) {
                fragment = new UserInfoFragment();
                // A missing User finishes before any fragment transaction, so the fragment built
                // just above is never attached; otherwise the title is the user-screen label, with
                // the user's name as subtitle.
                User other = intent.getExtras().getParcelable(PARAM_OTHER);
                if (other == null) {
                    finish();
                    return;
                }
                setTitle(getString(R.string.fragment_user), other.name);
                fragment = UserInfoFragment.newInstance(other);
            } else if (index == FRAGMENT_ABOUT) {
                fragment = AboutFragment.newInstance();
                setTitle(fragment.getNameResId());
            }else if(index == FRAGMENT_DEBUG){
                fragment = new DebugFragment();
            }else{
                finish();
                return;
            }
        }
        if (fragment == null) {
            finish();
        } else {
            // commitAllowingStateLoss lets the commit go through even if state was already saved,
            // at the cost of that change being lost on restore.
            fragmentManager.beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Sticky events are replayed by hand before registering, so the banner shows the
            // current audio and speaking state at once. Either event may be null if none has been
            // posted; both handlers ignore null.
            onAudioEnable(EventBus.getDefault().getStickyEvent(AudioEnableEvent.class));
            onPTTStatus(EventBus.getDefault().getStickyEvent(PTTSpeakEvent.class));
            // Registration goes through the base class's delayed runOnUiThread overload with 500,
            // so bus events arrive only after that call runs; onDestroy unregisters.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    registerEvent(OtherActivity.this);
                }
            }, 500);
        }
    }

    /**
     * Both setTitle overrides send the text to ttsUIFlush as well as to the toolbar; the
     * CharSequence form needs a non-null title because toString is called on it.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        ttsUIFlush(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        ttsUIFlush(title.toString());
    }

    @Override
    protected void onDestroy() {
        unregisterEvent(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets first refusal on every key; only keys it reports as unused fall
        // through to default handling.
        if (fragment != null && fragment.useKeyDown(keyCode))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        // The toolbar Up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handle = true;
        }
        if (!handle)
            handle = super.onOptionsItemSelected(item);
        return handle;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccount(Account account) {
        // Any Account event reporting offline closes this screen.
        if (!isFinishing()) {
            if (!account.isOnline())
                finish();
        }
    }

    /**
     * PTT 拿话权提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPTTStatus(PTTSpeakEvent event) {
        Log.i("SL", "onPTTStatus1: " + event);
        // Logged before and after the finishing check, so events dropped while finishing can be
        // told apart in the log.
        if (!isFinishing()) {
            Log.i("SL", "onPTTStatus2: " + event);
            if (event != null) {
                // For a start event the banner shows the group and user joined by a space; for
                // example, group Ops and user Li give the format argument "Ops Li".
                if (event.getSpeakType() == PTTSpeakEvent.SpeakType.START_PLAYING) {
                    speakStatus.setText(getString(R.string.speak_start_x, event.getGroupName() + " " + event.getUserName()));
                    speakStatus.setVisibility(View.VISIBLE);
                } else if (event.getSpeakType() == PTTSpeakEvent.SpeakType.STOP_PLAYING) {
                    // On stop the banner hides only while audio is enabled, so an audio-disabled
                    // notice set by onAudioEnable stays visible.
                    if (mAccount.isAudioEnable())
                        speakStatus.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioEnable(AudioEnableEvent event) {
        if (!isFinishing()) {
            if (event != null) {
                // Disabled audio shows a fixed notice; enabled audio hides the banner, including
                // any speaker text left from a start event.
                if (!event.isAudioEnable()) {
                    speakStatus.setText(R.string.speak_audio_disable);
                    speakStatus.setVisibility(View.VISIBLE);
                } else
                    speakStatus.setVisibility(View.INVISIBLE);
            }
        }
    }

}
