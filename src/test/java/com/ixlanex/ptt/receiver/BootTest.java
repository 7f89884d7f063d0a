/*
 * Checks the boot path with auto-run and auto-login both set and an account saved. The boot
 * broadcast must start LoginService. The test runs that service from the captured intent and waits
 * for the account to come online as uid 1001. It then checks that the service stopped itself once
 * the login had finished.
 */
package com.ixlanex.ptt.receiver;

import android.app.Application;
import android.content.Intent;

import com.ixlanex.echat.model.Account;
import com.ixlanex.ptt.service.LoginService;
import com.ixlanex.ptt.utils.AppStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    /** With auto-run and auto-login set, the boot broadcast starts LoginService, which logs the saved account in and ends. */
    @Test
    public void bootWithAutoLoginLogsInThroughLoginService() {
        Application app = App.started();
        // Both flags and the saved name and password must be stored before the broadcast, since
        // the boot receiver and LoginService read them when they run.
        AppStore.automaticRun(true);
        AppStore.automaticLogin(true);
        AppStore.setString("loginname", "alice");
        AppStore.setString("password", "alice123");

        App.send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Other services may have been queued first, so entries are skipped until the LoginService
        // intent appears.
        Intent started = shadowOf(app).getNextStartedService();
        while (!LoginService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Robolectric only records started services, so the service is built and its
        // onStartCommand is run here.
        ServiceController<LoginService> service = Robolectric.buildService(LoginService.class, started).create().startCommand(0, 1);
        App.await(() -> Account.account().isOnline());
        assertEquals(1001, Account.account().uid());
        // One more second lets the service finish its work after login before stopSelf is checked.
        App.run(1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
