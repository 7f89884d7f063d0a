package com.ixlanex.ptt.receiver;

import android.content.Intent;

import com.ixlanex.ptt.helper.PocHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PocDebugReceiverTest {

    /** The adb test hooks: join a group by gid, leave it, speak a text. */
    @Test
    public void joinLeaveAndTts() {
        App.online("alice", "alice123");
        App.run(3);
        App.send(new Intent(PocDebugReceiver.ACTION_GROUP_JOIN).putExtra("gid", 2002L));
        App.await(() -> PocHelper.get().groupManager().getCurrentGroup() != null
                && PocHelper.get().groupManager().getCurrentGroup().getGid() == 2002);

        App.send(new Intent(PocDebugReceiver.ACTION_GROUP_LEAVE));
        App.await(() -> PocHelper.get().groupManager().getCurrentGroup() == null);

        App.send(new Intent(PocDebugReceiver.ACTION_TTS_TEST).putExtra("play", 1).putExtra("tts", "testing one two"));
        assertEquals("testing one two", App.lastTts());
    }
}
