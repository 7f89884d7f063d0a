package com.galdetia.pocapi;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.galdetia.pocapi.media.genHelper.DaoUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the SDK for a test as PocCenter does, and waits for its background work. */
public final class TestSdk {

    /** The options PocCenter.initPocApi passes. */
    public static PocApiOption appOption() {
        // Any option PocCenter changes must be changed here too, or these tests start the SDK
        // differently from the app.
        PocApiOption option = new PocApiOption();
        option.setChina(false);
        option.setLog(false);
        option.setEnableGoogle(false);
        option.setNotifyIcon(android.R.drawable.sym_def_app_icon);
        option.setOnlyNeedHeardAudioRecord(true);
        option.setNeedImage(false);
        option.setNeedVedio(false);
        option.setNeedLocation(false);
        return option;
    }

    /** Static singletons outlive a Robolectric test: drop them so that init starts fresh. */
    public static Application init(PocApiOption option) throws Exception {
        // Only PocApi and DaoUtils are reset, and only fields that are static, not final and not
        // primitive; final and primitive fields keep their values between tests.
        for (Class<?> c : new Class<?>[]{PocApi.class, DaoUtils.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Free space is registered before PocApi.init, so the cache check made at start sees 1 GB.
        storage();
        PocApi.init(app, option);
        return app;
    }

    /** The device has 1 GB free where the cache lives (the SDK clears its cache below 10 MB). */
    public static void storage() {
        // 1 << 18 = 262144 blocks of ShadowStatFs's 4096 bytes = 1 GiB total, free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 18, 1 << 18, 1 << 18);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 18, 1 << 18, 1 << 18);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The main looper is drained before each check, so callbacks posted from background
            // threads have run when the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // The 20 ms pause lets background threads progress; at most about 500 passes fit in
            // the 10 s.
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
