/*
 * Checks that a broadcast reporting a change on the music stream makes the app speak the new
 * volume level, formatted through sound_x with TTSHelper's number wording.
 */
package com.ixlanex.ptt.receiver;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;

import com.ixlanex.ptt.R;
import com.ixlanex.ptt.helper.TTSHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DynamicKeyValueReceiverTest {

    /** A volume change on the music stream is spoken. */
    @Test
    public void volumeChangeIsSpoken() {
        Application app = App.online("alice", "alice123");
        App.run(3);
        // The volume is set first, so the receiver reads 5 from AudioManager when the broadcast
        // arrives.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        App.send(new Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        // The expected text is built from the same resource and the same n2e conversion, so the
        // check does not depend on the device language.
        assertEquals(app.getString(R.string.sound_x, TTSHelper.get().n2e(5)), App.lastTts());
    }
}
