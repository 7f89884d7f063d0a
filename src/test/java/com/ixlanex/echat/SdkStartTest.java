package com.ixlanex.echat;

import android.app.Application;

import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.model.Account;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.EngineShadow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class SdkStartTest {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        EngineShadow.install(app);
        EChatApi.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        Account a = EventBus.getDefault().getStickyEvent(Account.class);
        assertNotNull(a);
        EChat.getInstance().connect(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("engine stand-in 1.0", EChat.getInstance().getNativeVersion());
        a.login("alice", "alice123", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isOnline());
        System.out.println("group " + a.currentGroup() + " " + a.getGroupList());
    }
}
