/*
 * Asks EChatMedia for the upload fragment and closes at once when there is none. Otherwise it
 * shows the fragment under a toolbar whose up arrow finishes the screen.
 */
package com.ixlanex.ptt.ui.touch.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.offer.EChatMedia;
import com.ixlanex.ptt.ui.touch.base.CoolActivity;

/**
 * Hosts the media-upload plug-in fragment (EChatMedia); closes when the plug-in is not there.
 */
public class ModelActivity extends CoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = EChatMedia.getUploadFragment();
        // The return keeps the layout and the fragment transaction from running for an activity
        // that is already finishing.
        if (fragment == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_other);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.fragment_media_upload);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replace leaves only this fragment in the container.
        fragmentManager.beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
