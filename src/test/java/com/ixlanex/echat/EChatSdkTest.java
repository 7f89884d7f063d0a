/*
 * Exercises the SDK as an app would, through Account, Group and list objects, the EChat facade and
 * the EChatSessionManager listeners, with EngineShadow answering the native calls. Results come
 * back as EventBus events. The current Account, Group, PTTSpeakEvent, MessageEvent and request
 * list are read as sticky events, while Recorder keeps every posted event in order. Replies are
 * delivered on the main looper, so each action is followed by idle() before it is checked. start()
 * and stop() clear the shared bus and log out any leftover session, so each test begins offline.
 */
package com.ixlanex.echat;

import android.app.Application;
import android.os.Looper;

import com.ixlanex.echat.api.EChatApi;
import com.ixlanex.echat.api.EChatSessionManager;
import com.ixlanex.echat.api.listener.EChatGroupListener;
import com.ixlanex.echat.api.listener.EChatTalkListener;
import com.ixlanex.echat.core.manager.BroadcastManager;
import com.ixlanex.echat.core.manager.GroupManager;
import com.ixlanex.echat.model.Account;
import com.ixlanex.echat.model.ContactList;
import com.ixlanex.echat.model.ContactshipRequestList;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.MemberList;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.echat.model.NewWorksheetList;
import com.ixlanex.echat.model.event.BroadcastsEvent;
import com.ixlanex.echat.model.event.MessageEvent;
import com.ixlanex.echat.model.event.PTTSpeakEvent;
import com.ixlanex.echat.utils.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import host.EngineShadow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's jobs as the app calls them (EChatApi layer and EChat facade), answered by the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EChatSdkTest {

    /**
     * Subscribes to Object, so EventBus hands it every event posted on the default bus while it is
     * registered, in posting order.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            events.add(event);
        }

        <T> T last(Class<T> type) {
            // Scanning from the end returns the newest event of that type or a subtype; null means
            // none was posted since registration.
            for (int i = events.size() - 1; i >= 0; i--) if (type.isInstance(events.get(i))) return type.cast(events.get(i));
            return null;
        }
    }

    private Application app;
    private final Recorder recorder = new Recorder();

    /**
     * SDK replies are queued on the main looper, so without running them the checks would still
     * see the old state.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the last sticky event stored for exactly this class, or null if none is stored.
     */
    static <T> T sticky(Class<T> type) {
        return EventBus.getDefault().getStickyEvent(type);
    }

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Sticky events outlive a test on the process-wide default bus, so they are cleared before
        // init posts a fresh Account; otherwise a previous test's Group or speak state would be
        // read.
        EventBus.getDefault().removeAllStickyEvents();
        EngineShadow.install(app);
        EChatApi.init(app);
        // Lets init's queued work finish, so the Account sticky event read below exists.
        idle();
        // Registered after setup, so the recorder holds only events from the test itself; as a
        // non-sticky subscriber it is not handed the stored sticky events.
        EventBus.getDefault().register(recorder);
        if (sticky(Account.class).isOnline()) logout();
    }

    @After
    public void stop() {
        // Logs out first, then stops recording, uninitialises the API and stops the facade, and
        // drains the looper last so their queued work does not leak into the next test.
        if (Account.account().isOnline()) logout();
        EventBus.getDefault().unregister(recorder);
        EChatApi.unInit();
        EChat.getInstance().stop();
        idle();
    }

    /**
     * Logs in through the sticky Account and runs the reply; the same Account object is returned,
     * so callers read its updated state.
     */
    static Account login(String name, String pwd) {
        Account account = sticky(Account.class);
        account.login(name, pwd, 0);
        idle();
        return account;
    }

    static void logout() {
        Account.account().logout();
        // the facade's login handler reports a failure or logout 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    @Test
    public void startBindsServiceAndFacadeAnswersThroughSameBinder() {
        Account account = sticky(Account.class);
        assertNotNull(account);
        assertFalse(account.isOnline());

        EChat.getInstance().connect(app);
        idle();
        assertEquals("engine stand-in 1.0", EChat.getInstance().getNativeVersion());
        login("alice", "alice123");
        // The uid read through the facade matches the login made through Account, so both layers
        // share one session.
        assertEquals(1001, EChat.getInstance().getCurrentUser().uid);
    }

    @Test
    public void loginWithRightPasswordGoesOnlineWithGroups() {
        Account account = login("alice", "alice123");
        assertTrue(account.isOnline());
        assertEquals(1001, account.uid());
        assertEquals("Alice", account.name());
        assertEquals(2, account.getGroupList().size());
        assertEquals(2001, sticky(Group.class).gid);
        assertEquals("Team A", account.currentGroup().name);
        assertEquals("127.0.0.1:" + host.LoopbackServer.get().port(), EChat.getInstance().getMMSIpPort());
    }

    @Test
    public void wrongPasswordGivesErrorAndOffline() {
        Account account = login("alice", "nope");
        assertFalse(account.isOnline());
        assertEquals(1, account.getOnlineStatus());
        MessageEvent error = recorder.last(MessageEvent.class);
        assertEquals(EChatStatusCode.ERROR_LOGIN_BAD_PASSWORD, error.getCode());
        assertEquals(app.getString(com.ixlanex.ptt.R.string.error_code_1), com.ixlanex.ptt.utils.EChatCodeUtils.getMessage(app, error));

        // An unknown account name yields a different error code than a bad password.
        login("nobody", "x");
        assertEquals(EChatStatusCode.ERROR_LOGIN_UNEXIST_ACCOUNT, recorder.last(MessageEvent.class).getCode());
    }

    @Test
    public void refusedPasswordChangeKeepsThePassword() {
        Account account = login("alice", "alice123");
        // With a wrong old password the change is refused, and the Account keeps the password it
        // logged in with.
        account.modifyPwd("nope", "secret");
        idle();
        assertEquals("alice123", account.pwd());
    }

    @Test
    public void logoutGoesOffline() {
        Account account = login("alice", "alice123");
        logout();
        assertFalse(account.isOnline());
        // Logout also clears the current user seen through EchatJNI.
        assertNull(EchatJNI.getCurrentUser());
    }

    @Test
    public void joinLeaveAndMembers() {
        Account account = login("alice", "alice123");
        Group teamB = account.getGroupList().get(1);
        teamB.join();
        idle();
        assertEquals(2002, sticky(Group.class).gid);
        assertTrue(teamB.isCurrentGroup());
        MemberList members = teamB.getMembers();
        assertEquals(3, members.size());
        assertTrue(members.hasUser(1003));
        // each list keeps its own cursor, and stepping back after clear() wraps to the last entry
        members.next();
        members.next();
        assertEquals(0, account.getGroupList().get(0).getMembers().index());
        members.clear();
        assertNotNull(members.previous());

        teamB.leave();
        idle();
        // After leaving, the sticky Group has gid 0 and teamB no longer reports being the current
        // group.
        assertEquals(0, sticky(Group.class).gid);
        assertFalse(teamB.isCurrentGroup());
    }

    @Test
    public void joiningAGroupOfOthersFails() {
        Account account = login("bob", "bob123");
        assertEquals(1, account.getGroupList().size());
        // This account's list holds only group 2001, so group 2002 is fetched through GroupManager
        // with the check key; joining it ends in MessageEvent code -30 and leaves 2001 as the
        // current group.
        Group teamB = GroupManager.instance(PermissionUtil.getCheckKey()).getGroup(2002);
        teamB.join();
        idle();
        assertEquals(-30, recorder.last(MessageEvent.class).getCode());
        assertEquals(2001, account.currentGroup().gid);
    }

    @Test
    public void speakAndHearAnotherMember() {
        Account account = login("alice", "alice123");
        account.startSpeak();
        idle();
        assertEquals(PTTSpeakEvent.SpeakType.STARTED, sticky(PTTSpeakEvent.class).getSpeakType());
        assertTrue(account.iSpeaking());
        account.stopSpeak();
        idle();
        assertEquals(PTTSpeakEvent.SpeakType.STOPED, sticky(PTTSpeakEvent.class).getSpeakType());

        // EngineShadow.remoteSpeak makes member 1002 speak; the reply shows as START_PLAYING
        // carrying that uid.
        assertTrue(EngineShadow.remoteSpeak(1002, true));
        idle();
        PTTSpeakEvent heard = sticky(PTTSpeakEvent.class);
        assertEquals(PTTSpeakEvent.SpeakType.START_PLAYING, heard.getSpeakType());
        assertEquals(1002, heard.getUID());
        account.startSpeak();
        idle();
        // While member 1002 is playing, a local start attempt ends in a sticky MessageEvent with
        // code -41.
        assertEquals(-41, sticky(MessageEvent.class).getCode());
        EngineShadow.remoteSpeak(1002, false);
        idle();
        assertEquals(PTTSpeakEvent.SpeakType.STOP_PLAYING, sticky(PTTSpeakEvent.class).getSpeakType());
    }

    @Test
    public void callMakesATemporaryGroupThatEndsWhenLeft() {
        Account account = login("alice", "alice123");
        // Calling two users makes a temporary group of three, the caller plus both callees. It is
        // added to the group list, taking it from 2 to 3, and user 1003's gid moves to it.
        assertTrue(account.call(1002, 1003));
        idle();
        Group call = sticky(Group.class);
        assertTrue(call.isTempGroup());
        assertTrue(account.inMyGroup());
        assertEquals(3, call.getMembers().size());
        assertEquals(call.gid, EchatJNI.getUser(1003).gid);
        assertEquals(3, account.getGroupList().size());

        // Leaving the call drops the temporary group, so the list goes back to 2 groups and user
        // 1003 returns to group 2002.
        account.leaveGroup();
        idle();
        assertEquals(0, sticky(Group.class).gid);
        assertEquals(2, account.getGroupList().size());
        assertEquals(2002, EchatJNI.getUser(1003).gid);
    }

    @Test
    public void contactsAndRequests() {
        Account account = login("alice", "alice123");
        assertTrue(account.getContactList().contains(1002L));

        assertTrue(account.getUser(1009).addContact("hello"));
        // The other side accepts through EngineShadow.respondContact(1009, 1001, true); after idle
        // the new contact is listed.
        assertTrue(EngineShadow.respondContact(1009, 1001, true));
        idle();
        assertTrue(account.getContactList().contains(1009L));
        assertTrue(account.getUser(1009).delContact());
        idle();
        assertFalse(account.getContactList().contains(1009L));

        ContactshipRequestList requests = account.getContactshipRequestList();
        // One request, from user 1003, is waiting after login; accepting it adds 1003 as a contact
        // and empties the sticky request list.
        assertEquals(1, requests.size());
        assertEquals("Carol from Team B", requests.get(0).getText());
        requests.accept(1003);
        idle();
        assertTrue(account.getContactList().contains(1003L));
        assertEquals(0, sticky(ContactshipRequestList.class).size());
        // A fresh, empty ContactList returns null from next().
        assertNull(new ContactList().next());
    }

    @Test
    public void refuseRequest() {
        Account account = login("alice", "alice123");
        // Refusing empties the request list as well, but adds no contact.
        account.getContactshipRequestList().refuse(1003);
        idle();
        assertEquals(0, sticky(ContactshipRequestList.class).size());
        assertFalse(account.getContactList().contains(1003L));
    }

    @Test
    public void broadcastsListPlayStop() {
        login("alice", "alice123");
        // After login the broadcast list holds one worksheet from user 1009; play and stop each
        // post a BroadcastsEvent that the recorder catches.
        NewWorksheetList list = BroadcastManager.instance().getList();
        assertEquals(1, list.size());
        NewWorksheet sheet = list.get(0);
        assertEquals(1009, sheet.getUid());
        assertEquals("North gate", sheet.getCurrentAddress());
        sheet.play();
        idle();
        assertEquals(BroadcastsEvent.TYPE.START, recorder.last(BroadcastsEvent.class).getType());
        sheet.stop();
        idle();
        assertEquals(BroadcastsEvent.TYPE.STOP, recorder.last(BroadcastsEvent.class).getType());
    }

    @Test
    public void profileStringsWriteThenRead() {
        Account account = login("alice", "alice123");
        assertTrue(account.writeSettings("play", "amp_rate", "3"));
        assertEquals("3", account.readSettings("play", "amp_rate"));

        EChat.getInstance().connect(app);
        idle();
        // After connect the facade reads the same profile store, so the value written through
        // Account is visible here too.
        assertTrue(EChat.getInstance().writePrivateProfileString("account", "join_last_group", "1"));
        assertEquals("1", EChat.getInstance().getPrivateProfileString("account", "join_last_group"));
        assertEquals("3", EChat.getInstance().getPrivateProfileString("play", "amp_rate"));
    }

    @Test
    public void facadeListenersHearTheSameChanges() throws Exception {
        EChatSessionManager session = EChatSessionManager.start();
        idle();
        List<String> heard = new ArrayList<>();
        session.getAccountManager().addStateListener(state -> heard.add("state " + state));
        // a listener may remove itself when called; the others still hear the change
        session.getGroupManager().addGroupListener(new EChatGroupListener() {
            // Removes itself during its first current-group callback; the single "group 2001"
            // entry expected below shows the next listener was still called.
            public void onCurrentGroupChanged(long gid) { session.getGroupManager().removeGroupListener(this); }
            public void onMemberListChanged(long gid) { }
            public void onMembersChanged(long gid, long[] a, long[] d, long[] o, long[] n) { }
        });
        session.getGroupManager().addGroupListener(new EChatGroupListener() {
            public void onCurrentGroupChanged(long gid) { heard.add("group " + gid); }
            public void onMemberListChanged(long gid) { }
            public void onMembersChanged(long gid, long[] a, long[] d, long[] o, long[] n) { }
        });
        session.getTalkManager().addTalkListener(new EChatTalkListener() {
            public void onStartSpeak() { heard.add("speak"); }
            public void onMemberStartSpeak(long g, String gn, long u, String un) { }
            public void onMemberStopSpeak(long g, String gn, long u, String un) { }
            public void onStopSpeak() { heard.add("stop"); }
            public void onStartPlayingSound(long g, String gn, long u, String un) { }
            public void onStopPlayingSound(long g, String gn, long u, String un) { }
        });

        try {
            Account account = login("alice", "alice123");
            account.startSpeak();
            idle();
            account.stopSpeak();
            idle();
            logout();
            // Expected order: state 3 on login, group 2001 as the current group, speak start and
            // stop, then state 0 after logout.
            assertEquals(java.util.Arrays.asList("state 3", "group 2001", "speak", "stop", "state 0"), heard);
        } finally {
            // Runs even when an assertion fails, so the session's listeners do not carry into
            // later tests.
            session.reset();
        }
    }
}
