/*
 * Runs the talk screen end to end under Robolectric as one logged-in session. It logs in as alice,
 * opens the second row of the main list and expects TalkActivity with three members. It then holds
 * and releases the PTT button, has EngineShadow make Bob speak and stop, and checks the status
 * line and the stored audio message. Last, it selects a member and calls from the grid. Each step
 * relies on the account, group and floor state the steps before it left, so their order matters.
 */
package com.ixlanex.ptt.ui.touch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.galdetia.pocapi.TestSdk;
import com.galdetia.pocapi.media.gen.EchatMessageDao;
import com.galdetia.pocapi.media.genHelper.DaoManager;
import com.galdetia.pocapi.media.model.EchatMessage;
import com.galdetia.pocapi.media.model.MsgTypeEnum;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.ptt.R;
import com.ixlanex.ptt.Screens;
import com.ixlanex.ptt.ui.touch.activity.MainActivity;
import com.ixlanex.ptt.ui.touch.activity.TalkActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import host.EngineShadow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TalkTest {

    /**
     * Dispatches one MotionEvent of the given action at (10, 10) in the view's own coordinates,
     * with down time and event time both set to the current uptime. The event goes straight to
     * dispatchTouchEvent, so the view's touch handling sees it without a window or a real finger.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void membersPttAndCallSelected() throws Exception {
        Screens.engine();
        Screens screens = new Screens();
        // The cast throws ClassCastException if login lands on any screen other than MainActivity.
        MainActivity main = (MainActivity) screens.login("alice", "alice123");
        // Row 1 of the first tab's list is the entry that has to open the talk screen; the next
        // two lines check that it did.
        Screens.clickRow((ListView) main.getCurrentFragment().getView().findViewById(R.id.list), 1);
        Activity talk = screens.run(1000);
        assertTrue(talk instanceof TalkActivity);
        ListView members = (ListView) talk.findViewById(R.id.list);
        assertEquals("[Alice, Bob, Dispatcher]", Screens.texts(members).toString());

        // holding the PTT button speaks, releasing it stops
        View ptt = talk.findViewById(R.id.ptt);
        touch(ptt, MotionEvent.ACTION_DOWN);
        screens.run(300);
        // getStickyEvent gives the last sticky PTTSpeakEvent posted, or null if none was, in which
        // case this line fails with a NullPointerException rather than an assertion.
        assertEquals(PTTSpeakEvent.SpeakType.STARTED, EventBus.getDefault().getStickyEvent(PTTSpeakEvent.class).getSpeakType());
        assertTrue(Account.account().iSpeaking());
        touch(ptt, MotionEvent.ACTION_UP);
        screens.run(300);
        assertFalse(Account.account().iSpeaking());

        // another member speaking shows on the status line
        EngineShadow.remoteSpeak(1002, true);
        screens.run(300);
        assertEquals("Team A Bob speaking", Screens.texts(talk.findViewById(R.id.status)).get(0));
        // On this stop, EngineShadow writes the clip file and reports status 0, but only if the
        // app had switched recording on with a directory before Bob started.
        EngineShadow.remoteSpeak(1002, false);
        screens.run(300);
        // the heard clip is kept as an audio message
        EchatMessageDao messages = DaoManager.getInstance().getDaoSession().getEchatMessageDao();
        // The message row may be written some time after the stop notice, so the count is waited
        // on through TestSdk.await instead of being asserted at once.
        TestSdk.await(() -> messages.count() == 1);
        // greenDAO's unique() returns the single matching row and throws if there is more than
        // one; the await above has already ensured there is exactly one.
        EchatMessage clip = messages.queryBuilder().unique();
        assertEquals(MsgTypeEnum.pttAudio, clip.getTypeEnum());
        assertEquals(1002, clip.getFrom());
        // 2001 has to be the gid of the group alice and Bob shared when the clip was heard, since
        // the engine reports that gid with the recording.
        assertEquals(2001, clip.getFromGid());
        assertTrue(new File(clip.getAudioAttachment().getPath()).exists());

        // selecting a member shows the grid; call calls the selected members
        GridView grid = (GridView) talk.findViewById(R.id.layout_grid);
        assertEquals(View.GONE, grid.getVisibility());
        Screens.clickRow(members, 1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Item 0 of the grid is the call action; picking it hides the grid again and shows the
        // calling dialog.
        Screens.clickRow(grid, 0);
        assertEquals(View.GONE, grid.getVisibility());
        ProgressDialog calling = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(calling.isShowing());
        assertEquals("Calling…", shadowOf(calling).getMessage().toString());
        // EngineShadow builds the temporary group from the caller plus each called user who is
        // online. A size of 2 therefore means alice plus exactly one selected member.
        screens.run(500);
        assertTrue(Account.account().currentGroup().isTempGroup());
        assertEquals(2, Account.account().currentGroup().getMembers().size());
    }
}
