/*
 * Builds one fragment and one tab view per entry, adds or reuses the fragments under the tags
 * "tab0" to "tab2", and shows the first. Tab clicks go through showTab, the only place that
 * changes the shown fragment and the current index. Key presses go first to the shown fragment.
 * EventBus handlers drive the status line for speaking start, speaking stop and audio enable, and
 * these states are also read once from sticky events at creation. The account going offline
 * triggers checkLogin.
 */
package com.ixlanex.ptt.ui.touch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.event.AudioEnableEvent;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.ui.touch.base.CoolActivity;
import com.ixlanex.ptt.ui.touch.base.CoolFragment;
import com.ixlanex.ptt.ui.touch.fragment.GroupFragment;
import com.ixlanex.ptt.ui.touch.fragment.MoreFragment;
import com.ixlanex.ptt.ui.touch.fragment.SettingsFragment;
import com.ixlanex.ptt.ui.touch.widget.AlwaysMarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen of the touch UI: one tab per CoolFragment that gives a tab view (groups, more,
 * settings), with the speaking-status line under the toolbar. Going offline opens the login screen.
 */
public class MainActivity extends CoolActivity implements View.OnClickListener {

    /**
     * Indexed in step with tabs: tabs[i] is the tab view of fragments[i].
     */
    private CoolFragment[] fragments;
    private View[] tabs;
    /**
     * Starts at -1 so the first showTab(0) is not taken as a repeat and skipped.
     */
    private int current = -1;
    private Toolbar mToolbar;
    private AlwaysMarqueeTextView speakStatus;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        speakStatus = (AlwaysMarqueeTextView) findViewById(R.id.status);
        setSupportActionBar(mToolbar);

        fragments = new CoolFragment[]{new GroupFragment(), new MoreFragment(), new SettingsFragment()};
        tabs = new View[fragments.length];
        ViewGroup tabBar = (ViewGroup) findViewById(R.id.layout_grid);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After recreation, the fragment manager already holds fragments under these tags.
            // Reusing them avoids adding a second copy, and the new instance made above is
            // dropped.
            CoolFragment restored = (CoolFragment) fragmentManager.findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            } else {
                transaction.add(R.id.fragment, fragments[i], "tab" + i);
            }
            tabs[i] = fragments[i].getTabView(this, tabBar);
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
            // Width 0 with weight 1 gives each tab an equal share of the bar.
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Every fragment starts hidden, restored ones included, so only showTab decides which
            // one is visible.
            transaction.hide(fragments[i]);
        }
        // Committed synchronously so the fragments are attached before showTab's own transaction
        // runs.
        transaction.commitNow();
        showTab(0);

        // Applies the latest sticky states before registering. Either may be null when none was
        // posted, and both handlers allow that.
        onAudioEnable(EventBus.getDefault().getStickyEvent(AudioEnableEvent.class));
        onPTTStatus(EventBus.getDefault().getStickyEvent(PTTSpeakEvent.class));
        registerEvent(this);
    }

    @Override
    protected void onDestroy() {
        unregisterEvent(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The tag set in onCreate is the tab index.
        showTab((Integer) v.getTag());
    }

    /**
     * Shows the tab at index, hides the others, and tells the shown fragment through onShow().
     */
    public void showTab(int index) {
        // Selecting the tab that is already shown does nothing, and onShow is not called again.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
        }
        // Allowing state loss lets a tab switch go through even after the activity's state has
        // been saved.
        transaction.commitNowAllowingStateLoss();
        current = index;
        setTitle(fragments[index].getNameResId());
        fragments[index].onShow();
    }

    public CoolFragment getCurrentFragment() {
        // Null until the first tab is shown.
        return current < 0 ? null : fragments[current];
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CoolFragment fragment = getCurrentFragment();
        // The shown fragment gets the key first; if it consumes the key, the activity does not see
        // it.
        if (fragment != null && fragment.useKeyDown(keyCode))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccount(Account account) {
        mAccount = account;
        // Logging out, or being logged out, leaves for the login screen.
        if (!account.isOnline()) {
            checkLogin();
        }
    }

    /**
     * PTT 拿话权提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPTTStatus(PTTSpeakEvent event) {
        if (!isFinishing() && event != null) {
            if (event.getSpeakType() == PTTSpeakEvent.SpeakType.START_PLAYING) {
                // The shown text joins the group name and the user name with a space.
                speakStatus.setText(getString(R.string.speak_start_x, event.getGroupName() + " " + event.getUserName()));
                speakStatus.setVisibility(View.VISIBLE);
            } else if (event.getSpeakType() == PTTSpeakEvent.SpeakType.STOP_PLAYING) {
                // While the account's audio is disabled, the line stays visible when playback
                // stops.
                if (mAccount == null || mAccount.isAudioEnable())
                    speakStatus.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioEnable(AudioEnableEvent event) {
        if (!isFinishing() && event != null) {
            if (!event.isAudioEnable()) {
                speakStatus.setText(R.string.speak_audio_disable);
                speakStatus.setVisibility(View.VISIBLE);
            } else
                speakStatus.setVisibility(View.GONE);
        }
    }
}
