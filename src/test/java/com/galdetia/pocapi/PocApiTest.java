/*
 * Starts the SDK the way the app does, through TestSdk under Robolectric, and checks that init
 * keeps the given option, creates the audio cache directory, exposes each manager and API, and
 * leaves the message database open for writes.
 */
package com.galdetia.pocapi;

import android.app.Application;

import com.galdetia.pocapi.media.genHelper.DaoManager;
import com.galdetia.pocapi.media.model.EchatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PocApiTest {

    @Test
    public void initAsPocCenterDoesSetsUpTheSdk() throws Exception {
        PocApiOption option = TestSdk.appOption();
        TestSdk.init(option);

        assertSame(option, PocApi.getApiOption());
        assertEquals("GPS定位", PocApi.getLocationManager().getMapType());
        assertTrue(new File(PocApi.getPathManager().getAudioCacheDirectory()).isDirectory());
        // Two calls returning the same object show that the message manager is kept as one
        // instance rather than built on each call.
        assertSame(PocApi.getMessageManager(), PocApi.getMessageManager());
        assertNotNull(PocApi.getCacheManager().getCacheSize());
        assertNotNull(PocApi.getSOSApi());
        assertNotNull(PocApi.getCommonApi());
        assertNotNull(PocApi.getSessionManager());
        // the message database is open with its tables
        EchatMessage m = new EchatMessage();
        DaoManager.getInstance().getDaoSession().getEchatMessageDao().insert(m);
        // A count of exactly one also shows that the table was empty after init.
        assertEquals(1, DaoManager.getInstance().getDaoSession().getEchatMessageDao().count());
    }
}
