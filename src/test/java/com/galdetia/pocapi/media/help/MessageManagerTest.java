/*
 * Feeds server pushes and engine events into MessageManager and checks the rows it writes to the
 * message table: pushed text, missed PTT clips, a heard local clip, a text broadcast and a
 * downloaded voice attachment, then the cache size and clear. Results can appear later than the
 * call, so each step polls with TestSdk.await until the row count or stored value shows up before
 * asserting.
 */
package com.galdetia.pocapi.media.help;

import android.app.Application;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.PocApiOption;
import com.galdetia.pocapi.TestSdk;
import com.galdetia.pocapi.media.gen.EchatMessageDao;
import com.galdetia.pocapi.media.genHelper.DaoManager;
import com.galdetia.pocapi.media.model.EchatMessage;
import com.galdetia.pocapi.media.model.MsgDirectionEnum;
import com.galdetia.pocapi.media.model.MsgTypeEnum;
import com.galdetia.pocapi.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import host.PocApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageManagerTest {

    private static EchatMessageDao dao() {
        return DaoManager.getInstance().getDaoSession().getEchatMessageDao();
    }

    /**
     * Ordering by Time keeps row positions predictable when several pushes arrive together.
     */
    private static List<EchatMessage> rows() {
        return dao().queryBuilder().orderAsc(EchatMessageDao.Properties.Time).list();
    }

    @Test
    public void mediaPushAndMissedMessagesBecomeRows() throws Exception {
        PocApiServer.install();
        TestSdk.init(new PocApiOption());
        String mms = PocApiServer.ipPort();
        // a text message to group 7, pushed as PushJsonReceiver hands it on
        PocApi.getMessageManager().handleMediaPush("{\"msg_type\":1,\"send_time\":1000,\"from\":5,\"from_name\":\"ann\","
                + "\"uuid\":\"u1\",\"msg\":\"hello\",\"source\":\"7\",\"source_flag\":1,\"source_name\":\"team\"}", mms, 9);
        // The text push becomes one row whose group id comes from the source field, 7, and whose
        // direction is In.
        TestSdk.await(() -> dao().count() == 1);
        EchatMessage text = rows().get(0);
        assertEquals("hello", text.getContent());
        assertEquals(7, text.getFromGid());
        assertEquals(MsgDirectionEnum.In, text.getDirectionEnum());

        // the missed PTT clips list ("type":"1") that ElectronicFenceReceiver passes on
        String missed = "{\"serviceType\":\"media_recorderType\",\"type\":\"1\",\"data\":["
                + "{\"msg_type\":7,\"send_time\":2000,\"end_time\":4000,\"from\":6,\"from_name\":\"bob\",\"uuid\":\"p2\","
                + "\"source\":\"7\",\"source_flag\":1,\"source_name\":\"team\",\"file_type\":\".amr\",\"server\":\"" + mms + "\",\"path\":\"slmedia/files/p2\"},"
                + "{\"msg_type\":7,\"send_time\":1500,\"end_time\":1800,\"from\":6,\"from_name\":\"bob\",\"uuid\":\"p1\","
                + "\"source\":\"7\",\"source_flag\":1,\"source_name\":\"team\",\"file_type\":\".amr\",\"server\":\"" + mms + "\",\"path\":\"slmedia/files/p1\"}]}";
        PocApi.getMessageManager().handleMissMsg(missed, 9, 7, mms);
        TestSdk.await(() -> dao().count() == 3);
        // Ordered by time, the rows are the text at 1000, clip p1 at 1500 and clip p2 at 2000, so
        // index 1 is p1 even though it comes second in the pushed list.
        EchatMessage clip = rows().get(1);
        assertEquals(MsgTypeEnum.pttAudio, clip.getTypeEnum());
        assertEquals("http://" + mms + "/slmedia/files/p1", clip.getAudioAttachment().getUrl());
        // the next query for missed clips starts after the newest one, kept per user (written after the rows)
        TestSdk.await(() -> Long.valueOf(4000L).equals(SPUtils.get("key_lastTime9", 0L)));
        // The stored value is the largest end_time in the batch, p2's 4000 rather than p1's 1800,
        // under a key built from user id 9.
        assertEquals(4000L, SPUtils.get("key_lastTime9", 0L));
    }

    @Test
    public void heardPttClipAndTextBroadcastAreRecorded() throws Exception {
        TestSdk.init(TestSdk.appOption());
        MessageManager mm = PocApi.getMessageManager();
        // The clip is placed in the audio cache under the name the events pass, and the row's path
        // is expected to match this file.
        File clip = new File(PocApi.getPathManager().getAudioCacheDirectory(), "42.amr");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{1, 2, 3});
        }
        // the engine's record-status events, as MessageHelper passes them: start, then end
        mm.handleAudioMessage(9, 1, 7, 5, "ann", "42.amr", 42, "team");
        // The start and end pair, status 1 then 0, together yield a single pttAudio row.
        mm.handleAudioMessage(9, 0, 7, 5, "ann", "42.amr", 42, "team");
        mm.handleTextBroadcast("evacuate", 9, 1, "");
        // Two rows in all: the clip and the broadcast.
        TestSdk.await(() -> dao().count() == 2);

        EchatMessage ptt = dao().queryBuilder().where(EchatMessageDao.Properties.TypeEnum.eq(MsgTypeEnum.pttAudio.getValue())).unique();
        assertEquals(clip.getPath(), ptt.getAudioAttachment().getPath());
        assertEquals(".amr", ptt.getAudioAttachment().getExtension());
        assertEquals("team", ptt.getFromGroupName());
        EchatMessage broadcast = dao().queryBuilder().where(EchatMessageDao.Properties.IsBroadCastInfo.eq(true)).unique();
        assertEquals("evacuate", broadcast.getContent());
        // With an empty name passed in, the broadcast row's sender name is expected to read
        // Dispatcher.
        assertEquals("Dispatcher", broadcast.getFromName());
    }

    @Test
    public void downloadAttachmentThenCacheSizeAndClear() throws Exception {
        PocApiServer.install();
        TestSdk.init(new PocApiOption());
        String mms = PocApiServer.ipPort();
        byte[] voice = new byte[2048];
        voice[7] = 9;
        // The server keeps the bytes and returns the uuid that the push must name; byte 7 is set
        // so the comparison below would catch a file of zeros.
        String uuid = PocApiServer.storeFile(voice);
        PocApi.getMessageManager().handleMediaPush("{\"msg_type\":3,\"send_time\":1000,\"from\":5,\"from_name\":\"ann\",\"uuid\":\"" + uuid
                + "\",\"msg\":\"\",\"source\":\"7\",\"source_flag\":1,\"source_name\":\"team\",\"file_type\":\".amr\",\"file_size\":2048}", mms, 9);
        TestSdk.await(() -> dao().count() == 1);

        AtomicReference<String> path = new AtomicReference<>();
        // The listener records the path on success and an error text on failure, so the wait ends
        // either way and a failure then shows up in the path assertions.
        PocApi.getMessageManager().downFile(rows().get(0), mms, 9, new MessageManager.DownFlieListener() {
            @Override
            public void start() {
            }

            @Override
            public void onSuccess(String filePath) {
                path.set(filePath);
            }

            @Override
            public void onError(String msg) {
                path.set("error " + msg);
            }
        });
        TestSdk.await(() -> path.get() != null);
        File file = new File(path.get());
        assertEquals(PocApi.getPathManager().getAudioCacheDirectory(), file.getParent());
        assertArrayEquals(voice, java.nio.file.Files.readAllBytes(file.toPath()));
        // The row's attachment path may be updated after the callback, so it is polled rather than
        // asserted at once.
        TestSdk.await(() -> file.getPath().equals(dao().loadAll().get(0).getAudioAttachment().getPath()));

        CacheManager cache = PocApi.getCacheManager();
        assertNotEquals("0 B", cache.getCacheSize());
        cache.clearCache();
        // clearCache removes the downloaded file, and the reported size drops back to 0 B.
        assertFalse(file.exists());
        assertEquals("0 B", cache.getCacheSize());
    }
}
