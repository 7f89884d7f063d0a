package com.ixlanex.ptt.receiver;

import android.content.Intent;

import com.galdetia.pocapi.media.gen.EchatMessageDao;
import com.galdetia.pocapi.media.gen.EchatSessionDao;
import com.galdetia.pocapi.media.genHelper.DaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.PocApiServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The media server's pushes reach the registered receivers: a new message, a missed one, a session message. */
    @Test
    public void mediaMissedAndSessionPushesAreStored() {
        PocApiServer.install();
        App.online("alice", "alice123");
        EchatMessageDao messages = DaoManager.getInstance().getDaoSession().getEchatMessageDao();
        EchatSessionDao sessions = DaoManager.getInstance().getDaoSession().getEchatSessionDao();

        App.send(new Intent(PushJsonReceiver.action).putExtra("json", "{\"msg_type\":1,\"send_time\":1000,\"from\":1002,\"from_name\":\"Bob\","
                + "\"uuid\":\"u1\",\"msg\":\"hello\",\"source\":\"2001\",\"source_flag\":1,\"source_name\":\"Team A\"}"));
        App.await(() -> messages.count() == 1);
        assertEquals("hello", messages.loadAll().get(0).getContent());
        assertEquals(1001, messages.loadAll().get(0).getTableUserUid());

        // the media server's notice of a message sent while the app was away (the app keeps heard PTT clips only)
        App.send(new Intent(ElectronicFenceReceiver.action).putExtra("json", "{\"serviceType\":\"media_recorderType\",\"msgName\":\"media\",\"type\":\"2\","
                + "\"data\":{\"msg_type\":1,\"send_time\":2000,\"end_time\":2000,\"from\":1002,\"from_name\":\"Bob\",\"uuid\":\"u2\","
                + "\"msg\":\"missed\",\"source\":\"2001\",\"source_flag\":1,\"source_name\":\"Team A\"}}"));
        App.await(() -> messages.count() == 2);
        assertEquals("missed", messages.loadAll().get(1).getContent());

        App.send(new Intent(ElectronicFenceReceiver.action).putExtra("json", "{\"serviceType\":\"media_new\",\"msgName\":\"session\",\"type\":\"1\","
                + "\"data\":{\"userId\":1002,\"userName\":\"Bob\",\"sessionId\":12,\"sessionName\":\"room\",\"msgType\":1,\"msg\":\"hi all\",\"createTime\":3000}}"));
        App.await(() -> sessions.count() == 1);
        assertEquals("hi all", sessions.loadAll().get(0).getContent());
    }
}
