/*
 * Checks that the manifest's PocCenter application, once its TTS engine reports ready and three
 * seconds pass, has a ready PocHelper with every manager and has spoken Welcome.
 */
package com.ixlanex.ptt;

import com.ixlanex.ptt.helper.PocHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PocCenterTest {

    /** The Application from the manifest starts the PocHelper session: ready, managers there, welcome spoken. */
    @Test
    public void startBringsUpSession() {
        // Without a @Config application, Robolectric creates the Application named in the
        // manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PocCenter);
        Host.ttsReady();
        Host.run(3);
        assertTrue(PocHelper.get().isReady());
        assertNotNull(PocHelper.get().accountManager());
        assertNotNull(PocHelper.get().groupManager());
        assertNotNull(PocHelper.get().talkManager());
        assertNotNull(PocHelper.get().contactManager());
        assertEquals("Welcome", Host.lastTts());
    }
}
