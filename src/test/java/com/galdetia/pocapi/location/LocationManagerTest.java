/*
 * Runs location reporting under Robolectric. Location permissions are granted, the GPS provider is
 * enabled, and the manager is asked to report every 5 s. The service it asked Android to start is
 * then built from the recorded start intent. Each alarm is fired by hand, so the service posts one
 * report per firing on the default EventBus, where Sink keeps the ConfigLocation payloads. The
 * first report has no fix and the second carries the simulated GPS fix. An SOS interval and its
 * reset must reach both the manager and the running service.
 */
package com.galdetia.pocapi.location;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.TestSdk;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.location.event.ConfigLocation;
import com.galdetia.pocapi.location.service2.GPSDaemonServiceDaemon;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationManagerTest {

    /**
     * Keeps only messages with code 1076; the cast assumes their data is a ConfigLocation. It is
     * registered per test and unregistered in tearDown, since the default bus is shared by every
     * test.
     */
    public static class Sink {
        final List<ConfigLocation> fixes = new ArrayList<>();

        @Subscribe
        public void onMessage(PocApiMessage<?> message) {
            if (message.getCode() == 1076) fixes.add((ConfigLocation) message.getData());
        }
    }

    private final Sink sink = new Sink();
    /**
     * Held as a field so tearDown can destroy the service even when an assertion fails midway.
     */
    private ServiceController<GPSDaemonServiceDaemon> controller;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(sink);
        if (controller != null) controller.destroy();
    }

    /** Lets the next location alarm go off. */
    private static void fireAlarm(AlarmManager am) throws Exception {
        // Returns null when no alarm is scheduled, and send() would then fail, so each call needs
        // an alarm already set by the service.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        alarm.operation.send();
        // Runs the work the firing queued on the main looper, so the report is posted before the
        // next assertion reads sink.fixes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startPostsGpsFixesAndSosTimeIsReset() throws Exception {
        Application app = TestSdk.init(TestSdk.appOption());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = app.getSystemService(android.location.LocationManager.class);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        AlarmManager am = app.getSystemService(AlarmManager.class);
        EventBus.getDefault().register(sink);

        // LocateHelper starts reporting every 5 s; Android then starts the service it asked for
        LocationManager locationManager = PocApi.getLocationManager();
        locationManager.startLocationService(5);
        // Robolectric records the startService request instead of running the service, so the
        // service is built from that intent and driven through onCreate and onStartCommand.
        Intent started = shadowOf(app).getNextStartedService();
        controller = Robolectric.buildService(GPSDaemonServiceDaemon.class, started).create().startCommand(0, 1);

        fireAlarm(am);
        assertEquals(1, sink.fixes.size());
        // No location has been simulated yet, so the first report is marked as not enabled.
        assertTrue(!sink.fixes.get(0).isEnable());

        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setAltitude(20);
        fix.setSpeed(36f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        fireAlarm(am);
        ConfigLocation sent = sink.fixes.get(1);
        assertTrue(sent.isEnable());
        assertEquals(51.5, sent.getLatitude(), 1e-9);
        assertEquals(-0.12, sent.getLongitude(), 1e-9);
        assertEquals(36.0, sent.getSpeed(), 1e-6);
        assertEquals(1, sent.getLocationType());

        // an SOS reports every 10 s until it is handled
        locationManager.changeLocationSOSTime(10);
        // The new interval must reach both the manager and the service's own field; resetTime then
        // restores the 5 s passed to startLocationService.
        assertEquals(10, locationManager.getTime());
        assertEquals(10, controller.get().time);
        locationManager.resetTime();
        assertEquals(5, locationManager.getTime());
        assertEquals(5, controller.get().time);
    }
}
