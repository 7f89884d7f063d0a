/*
 * Covers both directions of SOS. Pressing the SOS key sends a launch to the SOS server found
 * through the app center. The launch carries the user, the group and the members to alert, and the
 * location interval switches to 10 s. An incoming SOS_START push opens SosReceiverActivity, speaks
 * the sender and rings a looping beep. The plain SOS_HANDLE_END push returns the interval to 30 s,
 * and the Ex variant closes the screen and speaks who handled it. Once an SOS address is set on
 * the device, one press sends exactly one launch.
 */
package com.ixlanex.ptt.receiver;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.galdetia.pocapi.PocApi;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.helper.StoreHelper;
import com.ixlanex.ptt.ui.acitvity.SosReceiverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.PocApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SosTest {

    /**
     * Builds an SOS push whose message name, service type and msgType vary, for group 2001 from
     * Bob with Dispatcher as handler.
     */
    private static String sos(String name, String type, String msgType) {
        return "{\"msgName\":\"" + name + "\",\"serviceType\":\"" + type + "\",\"sosContent\":{\"msgType\":\"" + msgType
                + "\",\"cgId\":2001,\"cgName\":\"Team A\",\"sosSendName\":\"Bob\",\"sosSenderName\":\"Dispatcher\"}}";
    }

    /** The SOS key held reaches the SOS server with the group's members; an incoming SOS rings until it is handled. */
    @Test
    public void sosKeySendsAndIncomingSosShowsUntilHandled() {
        // The fake PocApi server must be installed before login, so the app's SOS and app center
        // requests reach it.
        PocApiServer.install();
        // the app center lists its SOS server under the PTT server's name ("loopback"), which the app takes as its node
        String[] hostPort = PocApiServer.ipPort().split(":");
        PocApiServer.addService("loopback", "sos", hostPort[0], hostPort[1], "sos");
        // Every source reports a 1000 ms duration with no preparation delay, so ShadowMediaPlayer
        // can prepare and play the beep.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> beeps = new ArrayList<>();
        // Each created player is kept, so the newest one can be checked as the SOS ring.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps.add(player));
        Application app = App.online("alice", "alice123");
        // the app center that lists the SOS server
        StoreHelper.get().putString("Upgrade_IP", PocApiServer.ipPort());
        // Launches already recorded are counted first, so only the ones from this press are looked
        // at.
        int launches = PocApiServer.sosLaunches.size();

        // A global button broadcast with key code 286 pressed down is how the SOS key reaches the
        // app.
        App.send(new Intent("android.intent.action.GLOBAL_BUTTON").putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 286)));
        App.await(() -> PocApiServer.sosLaunches.size() > launches);
        Map<String, String> launch = PocApiServer.sosLaunches.get(launches);
        assertEquals("1001", launch.get("sponsorId"));
        assertEquals("2001", launch.get("cgId"));
        // Wrapping the list in commas matches 1009 only as a whole id: ",1009,1010," contains
        // ",1009," but ",10091," does not.
        assertTrue(launch.get("ats"), ("," + launch.get("ats") + ",").contains(",1009,"));
        // Sending an SOS shortens the location interval to 10 s. It is awaited because the launch
        // finishes on another thread.
        App.await(() -> PocApi.getLocationManager().getTime() == 10);

        App.send(new Intent(ElectronicFenceReceiver.action).putExtra("json", sos("sosTransparentMsg", "sosTranssparentType", "SOS_START")));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(SosReceiverActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(app.getString(R.string.sos_name, "Bob"), App.lastTts());
        // The newest player must be both playing and looping, so the ring continues until the SOS
        // is handled.
        MediaPlayer beep = beeps.get(beeps.size() - 1);
        assertTrue(beep.isPlaying());
        assertTrue(beep.isLooping());
        // The screen is built from the captured intent, so its finishing state can be checked
        // after the Ex push.
        SosReceiverActivity activity = Robolectric.buildActivity(SosReceiverActivity.class, screen).setup().get();

        App.send(new Intent(ElectronicFenceReceiver.action).putExtra("json", sos("sosTransparentMsg", "sosTranssparentType", "SOS_HANDLE_END")));
        // The plain SOS_HANDLE_END push resets the location interval. The next push is what closes
        // the screen.
        assertEquals(30, PocApi.getLocationManager().getTime()); // the interval the server set (30 s by default)
        App.send(new Intent(ElectronicFenceReceiver.action).putExtra("json", sos("sosTransparentMsgEx", "sosTranssparentTypeEx", "SOS_HANDLE_END")));
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.sos_name_processed, "Dispatcher"), App.lastTts());

        // with an SOS address set on the device, one press sends one alert, to that address
        StoreHelper.get().putString("SOS_IP", PocApiServer.ipPort());
        int before = PocApiServer.sosLaunches.size();
        App.send(new Intent("android.intent.action.GLOBAL_BUTTON").putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 286)));
        App.await(() -> PocApiServer.sosLaunches.size() > before);
        // The test waits 1.5 s past the first new launch so a second launch from the same press
        // would have time to arrive before the exact count is checked.
        long settled = System.currentTimeMillis() + 1500;
        App.await(() -> System.currentTimeMillis() > settled);
        assertEquals(before + 1, PocApiServer.sosLaunches.size());
    }
}
