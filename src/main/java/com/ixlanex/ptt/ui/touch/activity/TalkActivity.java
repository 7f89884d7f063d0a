/*
 * Hosts the group talk screen: startTalk opens it with a Group, whose name becomes the title, and
 * onCreate places a TalkFragment in the shared container layout. It fills a speaking-status banner
 * from sticky audio and PTT events before registering on the event bus. It closes when the account
 * goes offline or when any Group event is posted.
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
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.event.AudioEnableEvent;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.touch.base.CoolActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.ui.touch.fragment.TalkFragment;
import com.ixlanex.ptt.ui.touch.widget.AlwaysMarqueeTextView;
import com.ixlanex.ptt.utils.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalkActivity extends CoolActivity {
    public static final String PARAM_FRAGMENT = "PARAM_FRAGMENT";
    /**
     * PARAM_OTHER carries the Parcelable Group that onCreate requires.
     */
    public static final String PARAM_OTHER = "PARAM_OTHER";

    private CoolFragment fragment;
    private AlwaysMarqueeTextView speakStatus;

    public static final void startTalk(Activity activity, Group group) {
        // SINGLE_TOP with REORDER_TO_FRONT brings an instance already in the task forward instead
        // of stacking a second one, and NO_ANIMATION suppresses the transition.
        activity.startActivity(new Intent(activity, TalkActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra(PARAM_OTHER, group));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        speakStatus = (AlwaysMarqueeTextView) findViewById(R.id.status);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // Without the group extra the fragment stays null, and the activity shows a toast and
        // finishes; with it, the group must be non-null because its name is read directly.
        if (intent != null && intent.hasExtra(PARAM_OTHER)) {
            Group group = intent.getExtras().getParcelable(PARAM_OTHER);
            setTitle(group.name);
            fragment = TalkFragment.newInstance();
        }

        if (fragment == null) {
            showToast("空的");
            finish();
        } else {
            fragmentManager.beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Sticky state is applied first so the banner is correct right away; registration then
            // waits on the base class's delayed runOnUiThread overload with 500.
            onAudioEnable(EventBus.getDefault().getStickyEvent(AudioEnableEvent.class));
            onPTTStatus(EventBus.getDefault().getStickyEvent(PTTSpeakEvent.class));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    registerEvent(TalkActivity.this);
                }
            }, 500);

            // showVersionTip is given the fragment container view, after the fragment transaction
            // has been committed.
            showVersionTip(findViewById(R.id.fragment));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEvent(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // TalkFragment sees each key first; keys it does not handle reach the default handling.
        if (fragment != null && fragment.useKeyDown(keyCode))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        if (item.getItemId() == android.R.id.home) {
            // Only the toolbar Up item leaves the group here before going back; the back key does
            // not pass through this method.
            Account.account().leaveGroup();
            onBackPressed();
            handle = true;
        }
        if (!handle)
            handle = super.onOptionsItemSelected(item);
        return handle;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccount(Account account) {
        if (!isFinishing()) {
            // An offline Account event closes the talk screen.
            if (!account.isOnline())
                finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroup(Group group) {
        // Any Group event, whatever group it carries, closes this screen; overriding the
        // transition with 0, 0 after finish drops the exit animation.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * PTT 拿话权提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPTTStatus(PTTSpeakEvent event) {
        Log.i("SL", "onPTTStatus1: " + event);
        if (!isFinishing()) {
            Log.i("SL", "onPTTStatus2: " + event);
            if (event != null) {
                if (event.getSpeakType() == PTTSpeakEvent.SpeakType.START_PLAYING) {
                    speakStatus.setText(getString(R.string.speak_start_x, event.getGroupName() + " " + event.getUserName()));
                    speakStatus.setVisibility(View.VISIBLE);
                } else if (event.getSpeakType() == PTTSpeakEvent.SpeakType.STOP_PLAYING) {
                    // Hiding on stop is skipped while audio is disabled, so the disabled notice
                    // stays up.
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
                // Disabled audio shows a fixed notice; enabled audio hides the banner, clearing
                // any speaker line too.
                if (!event.isAudioEnable()) {
                    speakStatus.setText(R.string.speak_audio_disable);
                    speakStatus.setVisibility(View.VISIBLE);
                } else
                    speakStatus.setVisibility(View.INVISIBLE);
            }
        }
    }
}
