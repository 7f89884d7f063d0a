/*
 * Sends session pushes through handleSessionMember as the receiver would. It checks that a
 * member's message becomes one session row with its content, session id and direction, that the
 * user's own echo is left out, that the session's last time follows createTime, and that a type 2
 * notice without data is posted on the EventBus.
 */
package com.galdetia.pocapi.media.help;

import android.app.Application;

import com.galdetia.pocapi.PocApi;
import com.galdetia.pocapi.TestSdk;
import com.galdetia.pocapi.event.base.PocApiMessage;
import com.galdetia.pocapi.media.gen.EchatSessionDao;
import com.galdetia.pocapi.media.genHelper.DaoManager;
import com.galdetia.pocapi.media.model.EchatSession;
import com.galdetia.pocapi.media.model.MsgDirectionEnum;
import com.galdetia.pocapi.media.model.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {

    @Test
    public void sessionPushBecomesRowAndMovesLastTime() throws Exception {
        TestSdk.init(TestSdk.appOption());
        String push = "{\"serviceType\":\"media_new\",\"type\":\"1\",\"data\":{\"userId\":5,\"userName\":\"ann\",\"sessionId\":12,"
                + "\"sessionName\":\"room\",\"msgType\":1,\"msg\":\"hi all\",\"createTime\":3000}}";
        // as ElectronicFenceReceiver passes it; the user's own echo is dropped
        PocApi.getSessionManager().handleSessionMember(push.replace("\"userId\":5", "\"userId\":9"), 9);
        // The first call carries userId 9, the same as the current user passed as the second
        // argument, so only this push with userId 5 should be stored.
        PocApi.getSessionManager().handleSessionMember(push, 9);
        EchatSessionDao dao = DaoManager.getInstance().getDaoSession().getEchatSessionDao();
        // getLastTime(12) reaching the push's createTime of 3000 shows the push has been handled.
        TestSdk.await(() -> PocApi.getSessionManager().getLastTime(12) == 3000);

        // One row, not two, shows the echo was dropped.
        assertEquals(1, dao.count());
        EchatSession row = dao.queryBuilder().where(EchatSessionDao.Properties.TableUserUid.eq(9),
                EchatSessionDao.Properties.TypeEnum.eq(MsgTypeEnum.text.getValue())).unique();
        assertEquals("hi all", row.getContent());
        assertEquals(12, row.getSessionId());
        assertEquals(MsgDirectionEnum.In, row.getDirectionEnum());

        // a live notice (type 2) may come without data; it is passed on as it is
        PocApi.getSessionManager().handleSessionMember("{\"serviceType\":\"media_new\",\"type\":\"2\"}", 9);
        // The notice is polled as the sticky PocApiMessage, whose code is expected to be 1056.
        TestSdk.await(() -> EventBus.getDefault().getStickyEvent(PocApiMessage.class).getCode() == 1056);
    }
}
