/*
 * Checks that a server notice switches periodic location reporting on and off. notifyLocate(true,
 * 5) must set the interval to 5 on the PocApi location manager and start GPSDaemonServiceDaemon
 * with that interval. Robolectric neither runs started services nor fires alarms, so the test
 * builds the service from the captured intent and sends the location alarm's PendingIntent itself.
 * The simulated fix must then reach the engine. notifyLocate(false, 0) must cancel that alarm, and
 * locationAlarm finding no alarm is the check that reporting has stopped.
 */
package com.ixlanex.ptt.helper;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.location.service2.GPSDaemonServiceDaemon;
import com.ixlanex.echat.notice.EchatNoticeSender;
import com.ixlanex.ptt.receiver.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import host.EngineShadow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerLocateTest {

    /** The location service's next alarm (the heartbeat has its own). */
    private static ShadowAlarmManager.ScheduledAlarm locationAlarm(AlarmManager am) {
        // The same AlarmManager also holds the heartbeat alarm, so alarms are told apart by the
        // saved intent's action rather than by position.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if ("com.gps.broadcast".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        // null means no location alarm is scheduled, which the last assertion relies on after
        // reporting is switched off.
        return null;
    }

    /** The PTT server switches location reporting on at 5 s: fixes reach it at that interval; switched off, reporting stops. */
    @Test
    public void serverEnablesAndDisablesLocationReports() throws Exception {
        Application app = App.online("alice", "alice123");
        // Both location permissions and an enabled GPS provider must be in place before the daemon
        // starts, or it has no fix to read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AlarmManager am = app.getSystemService(AlarmManager.class);

        EchatNoticeSender.notifyLocate(true, 5);
        App.run(1);
        // The interval from the notice is stored on the location manager before any service runs.
        assertEquals(5, PocApi.getLocationManager().getTime());
        Intent started = shadowOf(app).getNextStartedService();
        // Other services started during login sit in the same queue, so entries are skipped until
        // the daemon's intent appears.
        while (!GPSDaemonServiceDaemon.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // create() followed by startCommand() runs the daemon's onStartCommand with the captured
        // intent, which is where it reads the 5 s interval into its time field.
        ServiceController<GPSDaemonServiceDaemon> service = Robolectric.buildService(GPSDaemonServiceDaemon.class, started).create().startCommand(0, 1);
        assertEquals(5, service.get().time);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // The fix is simulated first, so firing the alarm by hand makes the daemon read that fix
        // and report it.
        locationAlarm(am).operation.send();
        // Reporting crosses to another thread, so the test polls rather than asserting straight
        // away.
        App.await(() -> EngineShadow.lastLocation() != null);
        // The engine's location array holds longitude at index 0 and latitude at index 1.
        assertEquals(-0.12, EngineShadow.lastLocation()[0], 1e-9);
        assertEquals(51.5, EngineShadow.lastLocation()[1], 1e-9);

        assertNotNull(locationAlarm(am));
        // The alarm is checked as present just before the switch-off, so its absence afterwards
        // shows that the notice cancelled it.
        EchatNoticeSender.notifyLocate(false, 0);
        App.run(1);
        assertNull(locationAlarm(am));
    }
}
