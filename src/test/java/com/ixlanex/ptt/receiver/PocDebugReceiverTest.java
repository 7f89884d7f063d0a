/*
 * Checks the debug broadcast hooks in order: joining group 2002 by gid, leaving the current group,
 * speaking a given text, and asking for location reports every 5 s. Joining and leaving finish on
 * the session's own thread, so both are awaited. The locate request shows up as a started service
 * whose action resolves through the manifest to BaiduLocService.
 */
package com.ixlanex.ptt.receiver;

import android.app.Application;
import android.content.Intent;

import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.locate.BaiduLocService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PocDebugReceiverTest {

    /** The adb test hooks: join a group by gid, leave it, speak a text, start location reports. */
    @Test
    public void joinLeaveTtsAndLocate() {
        Application app = App.online("alice", "alice123");
        // Three more seconds let login's follow-up work, such as joining the default group, finish
        // before the join is sent, so it does not override the requested group.
        App.run(3);
        App.send(new Intent(PocDebugReceiver.ACTION_GROUP_JOIN).putExtra("gid", 2002L));
        // The null check comes first because the current group can be empty while the switch is
        // still in progress.
        App.await(() -> PocHelper.get().groupManager().getCurrentGroup() != null
                && PocHelper.get().groupManager().getCurrentGroup().getGid() == 2002);

        App.send(new Intent(PocDebugReceiver.ACTION_GROUP_LEAVE));
        App.await(() -> PocHelper.get().groupManager().getCurrentGroup() == null);

        // With play set to 1 the text is spoken at once, so lastTts is checked right after the
        // broadcast.
        App.send(new Intent(PocDebugReceiver.ACTION_TTS_TEST).putExtra("play", 1).putExtra("tts", "testing one two"));
        assertEquals("testing one two", App.lastTts());

        // LocateHelper asks for the locate service by action; the manifest maps it to BaiduLocService
        App.send(new Intent(PocDebugReceiver.ACTION_LOCATION_UPLOAD_ENABLE).putExtra("time", 5));
        Intent locate = shadowOf(app).getNextStartedService();
        // The service is matched by action rather than by class, because the request names no
        // component. Other queued services are skipped.
        while (!"com.ixlanex.ptt.locate".equals(locate.getAction())) {
            locate = shadowOf(app).getNextStartedService();
        }
        assertEquals(5, locate.getIntExtra("time", 0));
        // Resolving the intent through the package manager confirms that the manifest entry for
        // that action is BaiduLocService.
        assertEquals(BaiduLocService.class.getName(), app.getPackageManager().resolveService(locate, 0).serviceInfo.name);
    }
}
