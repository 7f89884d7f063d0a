/*
 * Stand-in for the native PTT engine (libechat, with libevrcc/libamrcc) and its PTT server: a Robolectric
 * shadow of the native methods of com.ixlanex.echat.EchatJNI (registered in robolectric.properties).
 * Its data (accounts with passwords and roles, groups and members, contacts, contact requests, broadcasts)
 * comes from stubs/host/engine.json; it keeps who is online, in which group, who speaks, the contacts and
 * requests, the profile strings (in the file Device.getConfigPathName(0) names) and, while recording is on,
 * writes the clips the user hears into the recording directory. It answers the SDK from
 * that state and calls back EchatNoticeSender (on the main looper, as the engine thread would) in the order
 * the managers expect. install(app) lets Robolectric bind EChatService for the app.
 */
package host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixlanex.echat.api.handler.EChatAccountHandler;
import com.ixlanex.echat.core.EChatService;
import com.ixlanex.echat.hal.Device;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.NewWorksheet;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.notice.EchatNotice;
import com.ixlanex.echat.notice.EchatNoticeSender;
import com.ixlanex.echat.notice.UIThreadEventHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@Implements(className = "com.ixlanex.echat.EchatJNI", isInAndroidSdk = false)
public class EngineShadow {

    static final String DATA = "stubs/host/engine.json";

    private static final Object LOCK = new Object();
    private static State state;

    static final class U {
        long uid;
        String account, password, name;
        int role;
        boolean online;
        long gid;       // current group (0: none)
        long last;      // last group
    }

    static final class G {
        long gid;
        int type = 1;
        String name;
        List<Long> members = new ArrayList<>();
    }

    static final class B {
        long id, from;
        String address, phone;
        Set<Long> to = new HashSet<>();
    }

    static final class State {
        String server;
        final Map<Long, U> users = new LinkedHashMap<>();
        final Map<Long, G> groups = new LinkedHashMap<>();
        final Set<String> contacts = new HashSet<>();
        final List<long[]> requests = new ArrayList<>();       // {from, to}
        final Map<String, String> requestText = new HashMap<>();
        final List<B> broadcasts = new ArrayList<>();
        final Map<Long, Long> speakers = new HashMap<>();      // gid -> speaking uid
        final Set<Long> audioOff = new HashSet<>();            // users whose audio a dispatcher switched off
        U me;
        long status = 1;
        long playing;
        boolean joinDefaultGroup = true;
        boolean audioPrompt = true, mute;
        int powerMode, language, dspMode, pings;
        double[] location;
        long lastCall = 9000;                                  // gid of the last temporary group
        String recordDir;                                      // enableRecord's directory (null: off)
        long lastRecord;                                       // id of the last recorded clip
        final Map<Long, Long> records = new HashMap<>();       // gid -> clip being recorded
    }

    /**
     * Starts the engine and server afresh from the data file and binds EChatService for this app the way
     * Android would: call before the SDK binds (EChatApi.init).
     */
    public static EChatService install(Application app) {
        reset();
        // as on Android, unbindService does not call onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        EChatService service = Robolectric.buildService(EChatService.class).create().get();
        Intent intent = new Intent(app, EChatService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, EChatService.class), service.onBind(intent));
        return service;
    }

    /** Back to the data file's state (install does this; Robolectric keeps statics between tests). */
    public static void reset() {
        synchronized (LOCK) {
            state = null;
        }
    }

    static State s() {
        if (state == null) {
            state = load();
        }
        return state;
    }

    private static State load() {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
            State st = new State();
            st.server = json.getString("server");
            JSONArray a = json.getJSONArray("users");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                U u = new U();
                u.uid = o.getLong("uid");
                u.account = o.getString("account");
                u.password = o.getString("password");
                u.name = o.getString("name");
                u.role = o.getInt("role");
                u.last = o.optLong("group");
                u.online = o.optBoolean("online");
                u.gid = u.online ? u.last : 0;
                st.users.put(u.uid, u);
            }
            a = json.getJSONArray("groups");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                G g = new G();
                g.gid = o.getLong("gid");
                g.name = o.getString("name");
                JSONArray m = o.getJSONArray("members");
                for (int j = 0; j < m.length(); j++) g.members.add(m.getLong(j));
                st.groups.put(g.gid, g);
            }
            a = json.getJSONArray("contacts");
            for (int i = 0; i < a.length(); i++) {
                st.contacts.add(pair(a.getJSONArray(i).getLong(0), a.getJSONArray(i).getLong(1)));
            }
            a = json.getJSONArray("requests");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                addRequest(st, o.getLong("from"), o.getLong("to"), o.optString("text"));
            }
            a = json.getJSONArray("broadcasts");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                B b = new B();
                b.id = o.getLong("id");
                b.from = o.getLong("from");
                b.address = o.getString("address");
                b.phone = o.optString("phone");
                JSONArray to = o.getJSONArray("to");
                for (int j = 0; j < to.length(); j++) b.to.add(to.getLong(j));
                st.broadcasts.add(b);
            }
            return st;
        } catch (Exception e) {
            throw new IllegalStateException("engine data " + DATA, e);
        }
    }

    /** What the server does after answering: runs on the main looper, after the call returns. */
    private static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (LOCK) {
                r.run();
            }
        });
    }

    private static String pair(long a, long b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private static void addRequest(State st, long from, long to, String text) {
        st.requests.add(new long[]{from, to});
        st.requestText.put(from + ">" + to, text);
    }

    private static boolean removeRequest(State st, long from, long to) {
        return st.requests.removeIf(r -> r[0] == from && r[1] == to);
    }

    private static User user(U u) {
        if (u == null) return null;
        User user = new User();
        user.uid = u.uid;
        user.name = u.name;
        user.role = u.role;
        user.online = u.online ? User.ONLINE_STATUS_ONLINE : User.ONLINE_STATUS_OFFLINE;
        user.audio_enabled = !s().audioOff.contains(u.uid);
        user.has_gid = u.gid != 0;
        user.gid = u.gid;
        return user;
    }

    private static Group group(G g) {
        if (g == null) return null;
        Group group = new Group();
        group.gid = g.gid;
        group.name = g.name;
        group.type = g.type;
        return group;
    }

    private static String groupName(long gid) {
        G g = s().groups.get(gid);
        return g == null ? "" : g.name;
    }

    private static boolean online() {
        return s().me != null;
    }

    // ---------------------------------------------------------------- account

    @Implementation
    protected static int login(String account, String password, int role) {
        synchronized (LOCK) {
            State st = s();
            U u = null;
            for (U x : st.users.values()) if (x.account.equals(account)) u = x;
            final U found = u;
            final int code = u == null ? -3 : !u.password.equals(password) ? -1 : (role == 3 && u.role != 3) ? -2 : 0;
            later(() -> {
                EchatNoticeSender.notifyOnlineStatus(2);
                if (code != 0) {
                    EchatNoticeSender.notifyOnlineStatus(1);
                    EchatNoticeSender.notifyError(code == -3 ? "account does not exist" : code == -1 ? "wrong password" : "wrong role", code);
                    return;
                }
                st.me = found;
                st.status = 3;
                found.online = true;
                String last = profile("account", "join_last_group");
                long gid = found.last != 0 && !"0".equals(last) && !last.isEmpty() ? found.last : 0;
                if (gid == 0 && st.joinDefaultGroup) {
                    for (G g : st.groups.values()) if (gid == 0 && g.members.contains(found.uid)) gid = g.gid;
                }
                found.gid = gid;
                if (gid != 0) found.last = gid;
                EchatNoticeSender.notifyOnlineStatus(3);
                EchatNoticeSender.notifyGrouplist();
                EchatNoticeSender.notifyCurrentGroupChanged(gid, groupName(gid));
                if (gid != 0) EchatNoticeSender.notifyMemberlist(gid);
                EchatNoticeSender.notifyContactlist();
                EchatNoticeSender.notifyRequestContactlist();
                EchatNoticeSender.notifyAudioEnable(!st.audioOff.contains(found.uid));
                EChatAccountHandler.get().handleServerName(st.server);
                int port = LoopbackServer.get().port();
                // 127.0.0.1 in network byte order, the port with its two bytes swapped
                EChatAccountHandler.get().handleMMSResult(127 | (1 << 24), ((port & 0xFF) << 8) | ((port >> 8) & 0xFF));
                EchatNoticeSender.notifyPingTimer(3);
            });
            return 0;
        }
    }

    @Implementation
    protected static int logout() {
        synchronized (LOCK) {
            State st = s();
            later(() -> {
                endSession(st);
                EchatNoticeSender.notifyPingTimer(0);
                EchatNoticeSender.notifyOnlineStatus(1);
            });
            return 0;
        }
    }

    private static void endSession(State st) {
        if (st.me != null) {
            if (st.me.gid != 0 && Long.valueOf(st.me.uid).equals(st.speakers.get(st.me.gid))) {
                st.speakers.remove(st.me.gid);
            }
            st.me.online = false;
            long call = st.me.gid;
            st.me.gid = 0;
            dropCall(st, call);
            st.me = null;
        }
        st.status = 1;
    }

    @Implementation
    protected static int echatReset() {
        synchronized (LOCK) {
            endSession(s());
            return 0;
        }
    }

    @Implementation
    protected static int getOnlineStatus() {
        synchronized (LOCK) {
            return (int) s().status;
        }
    }

    @Implementation
    protected static User getCurrentUser() {
        synchronized (LOCK) {
            return user(s().me);
        }
    }

    @Implementation
    protected static long getUid() {
        synchronized (LOCK) {
            return online() ? s().me.uid : 0;
        }
    }

    @Implementation
    protected static String getName() {
        synchronized (LOCK) {
            return online() ? s().me.name : "";
        }
    }

    @Implementation
    protected static User getUser(long uid) {
        synchronized (LOCK) {
            return user(s().users.get(uid));
        }
    }

    @Implementation
    protected static User[] getUsers(long[] uids) {
        synchronized (LOCK) {
            List<User> list = new ArrayList<>();
            if (uids != null) for (long uid : uids) if (s().users.containsKey(uid)) list.add(user(s().users.get(uid)));
            return list.toArray(new User[0]);
        }
    }

    @Implementation
    protected static int changeName(String name) {
        synchronized (LOCK) {
            if (!online()) return -1;
            s().me.name = name;
            later(() -> EchatNoticeSender.notifyChangeName(true));
            return 0;
        }
    }

    @Implementation
    protected static int changePassword(String oldPassword, String newPassword) {
        synchronized (LOCK) {
            if (!online()) return -1;
            U me = s().me;
            boolean ok = me.password.equals(oldPassword);
            if (ok) me.password = newPassword;
            later(() -> EchatNoticeSender.notifyChangePassword(ok));
            return 0;
        }
    }

    @Implementation
    protected static void saveAccount(String account, String password, int role) {
        writePrivateProfileString("saved", "account", account);
        writePrivateProfileString("saved", "password", password);
        writePrivateProfileString("saved", "role", String.valueOf(role));
    }

    @Implementation
    protected static void clearAccount() {
        saveAccount("", "", 0);
    }

    @Implementation
    protected static boolean hasAccount() {
        return !getSavedAccount().isEmpty();
    }

    @Implementation
    protected static String getSavedAccount() {
        return profile("saved", "account");
    }

    @Implementation
    protected static String getSavedPassword() {
        return profile("saved", "password");
    }

    @Implementation
    protected static int getSavedRole() {
        String role = profile("saved", "role");
        return role.isEmpty() ? 0 : Integer.parseInt(role);
    }

    @Implementation
    protected static int loginWithSaved() {
        return hasAccount() ? login(getSavedAccount(), getSavedPassword(), getSavedRole()) : -1;
    }

    @Implementation
    protected static void saveContext(String context) {
        writePrivateProfileString("account", "context", context);
    }

    @Implementation
    protected static String getSavedContext() {
        return profile("account", "context");
    }

    @Implementation
    protected static boolean hasContext() {
        return !getSavedContext().isEmpty();
    }

    @Implementation
    protected static void clearContext() {
        saveContext("");
    }

    @Implementation
    protected static void saveServerDNS(String dns) {
        writePrivateProfileString("network", "dns", dns);
    }

    @Implementation
    protected static String getSoVersion() {
        return "engine stand-in 1.0";
    }

    // ---------------------------------------------------------------- groups

    @Implementation
    protected static Group[] getGroupList() {
        synchronized (LOCK) {
            List<Group> list = new ArrayList<>();
            if (online()) {
                for (G g : s().groups.values()) if (g.members.contains(s().me.uid)) list.add(group(g));
            }
            return list.toArray(new Group[0]);
        }
    }

    @Implementation
    protected static Group[] getGroupList(boolean forceRefresh) {
        return getGroupList();
    }

    @Implementation
    protected static Group getGroupByGid(long gid) {
        synchronized (LOCK) {
            return group(s().groups.get(gid));
        }
    }

    @Implementation
    protected static long getCurrentGroup() {
        synchronized (LOCK) {
            return online() ? s().me.gid : 0;
        }
    }

    @Implementation
    protected static int getIngroupStatus() {
        return getCurrentGroup() != 0 ? 1 : 0;
    }

    @Implementation
    protected static Member[] getMemberList(long gid, int offset, int limit) {
        synchronized (LOCK) {
            G g = s().groups.get(gid);
            List<Member> list = new ArrayList<>();
            if (g != null) {
                int end = limit < 0 ? g.members.size() : Math.min(g.members.size(), offset + limit);
                for (int i = Math.max(0, offset); i < end; i++) {
                    Member m = new Member();
                    m.uid = g.members.get(i);
                    U u = s().users.get(m.uid);
                    m.user = user(u);
                    // in the group now: online with it as current group
                    m.ingroup = u != null && u.online && u.gid == gid ? Member.INGROUP_STATUS_INGROUP : Member.INGROUP_STATUS_STANDALONE;
                    list.add(m);
                }
            }
            return list.toArray(new Member[0]);
        }
    }

    @Implementation
    protected static Member[] getMemberList(long gid, int offset, int limit, boolean forceRefresh) {
        return getMemberList(gid, offset, limit);
    }

    @Implementation
    protected static int getMemberCount(long gid) {
        synchronized (LOCK) {
            G g = s().groups.get(gid);
            return g == null ? 0 : g.members.size();
        }
    }

    @Implementation
    protected static int joinGroup(long gid) {
        synchronized (LOCK) {
            State st = s();
            if (!online()) return -1;
            U me = st.me;
            later(() -> {
                G g = st.groups.get(gid);
                if (g == null || !g.members.contains(me.uid)) {
                    EchatNoticeSender.notifyError("not a member of group " + gid, -30);
                    return;
                }
                long old = me.gid;
                if (old != gid) {
                    stopMySpeech(st);
                    me.gid = gid;
                    me.last = gid;
                }
                EchatNoticeSender.notifyCurrentGroupChanged(gid, g.name);
                EchatNoticeSender.notifyMemberlist(gid);
                if (old != 0 && old != gid) EchatNoticeSender.notifyMemberlist(old);
            });
            endCallLater(st, me.gid);
            return 0;
        }
    }

    @Implementation
    protected static int leaveCurrentGroup() {
        synchronized (LOCK) {
            State st = s();
            if (!online() || st.me.gid == 0) return -1;
            U me = st.me;
            later(() -> {
                long old = me.gid;
                stopMySpeech(st);
                me.gid = 0;
                EchatNoticeSender.notifyCurrentGroupChanged(0, "");
                EchatNoticeSender.notifyMemberlist(old);
            });
            endCallLater(st, me.gid);
            return 0;
        }
    }

    @Implementation
    protected static void setJoinDefaultGroup(boolean flag) {
        synchronized (LOCK) {
            s().joinDefaultGroup = flag;
        }
    }

    @Implementation
    protected static boolean isJoinDefaultGroup() {
        synchronized (LOCK) {
            return s().joinDefaultGroup;
        }
    }

    // ---------------------------------------------------------------- calls (temporary groups)

    /**
     * Calls users into a temporary group (type GROUP_TEMP, named after the caller, as Group.isMyGroup
     * reads it): the caller and each called user who is online move into it; it becomes the caller's
     * current group and ends when the caller leaves it, joins another group, calls again or goes offline.
     */
    @Implementation
    protected static int call(long[] uids) {
        return call(uids, EchatNotice.Action.CALL_RESULT, EchatNotice.Key.CALL_RESULT);
    }

    @Implementation
    protected static int singlecall(long uid) {
        return call(new long[]{uid}, EchatNotice.Action.SINGLECALL_RESULT, EchatNotice.Key.SINGLECALL_RESULT);
    }

    private static int call(long[] uids, String action, String key) {
        synchronized (LOCK) {
            State st = s();
            if (!online() || uids == null || uids.length == 0) return -1;
            U me = st.me;
            later(() -> {
                G g = new G();
                g.type = Group.GROUP_TEMP;
                g.name = me.name;
                g.members.add(me.uid);
                for (long uid : uids) {
                    U u = st.users.get(uid);
                    if (u != null && u.online && u != me && !g.members.contains(uid)) g.members.add(uid);
                }
                if (g.members.size() < 2) {
                    EchatNoticeSender.notifyError("no called user is online", -30);
                    callResult(action, key, false);
                    return;
                }
                g.gid = ++st.lastCall;
                st.groups.put(g.gid, g);
                long old = me.gid;
                stopMySpeech(st);
                for (long uid : g.members) {
                    U u = st.users.get(uid);
                    if (u.gid != 0 && Long.valueOf(uid).equals(st.speakers.get(u.gid))) st.speakers.remove(u.gid);
                    u.gid = g.gid;
                }
                EchatNoticeSender.notifyGrouplist();
                EchatNoticeSender.notifyCurrentGroupChanged(g.gid, g.name);
                EchatNoticeSender.notifyMemberlist(g.gid);
                if (old != 0) EchatNoticeSender.notifyMemberlist(old);
                callResult(action, key, true);
                endCall(st, old);
            });
            return 0;
        }
    }

    /** The call's result as the engine sends it to the EChat facade (EChatGroupHandler). */
    private static void callResult(String action, String key, boolean ok) {
        UIThreadEventHandler.get().handleEvent(new Intent(action).putExtra(key, ok));
    }

    /** After what the caller does next has run: the call it was in ends if it has left it. */
    private static void endCallLater(State st, long gid) {
        G g = st.groups.get(gid);
        if (g != null && g.type == Group.GROUP_TEMP) later(() -> endCall(st, gid));
    }

    private static void endCall(State st, long gid) {
        if (st.me != null && st.me.gid != gid && dropCall(st, gid)) EchatNoticeSender.notifyGrouplist();
    }

    /** Ends the temporary group gid: its called users go back to the group they were in. */
    private static boolean dropCall(State st, long gid) {
        G g = st.groups.get(gid);
        if (g == null || g.type != Group.GROUP_TEMP) return false;
        st.groups.remove(gid);
        st.speakers.remove(gid);
        for (long uid : g.members) {
            U u = st.users.get(uid);
            if (u.gid == gid) u.gid = u.online ? u.last : 0;
        }
        return true;
    }

    /**
     * The server side of a called user hanging up: it leaves the temporary group it was called into and
     * goes back to its group; the caller, if still in the call, hears it leave. False when it is in no call.
     */
    public static boolean remoteHangUp(long uid) {
        synchronized (LOCK) {
            State st = s();
            U u = st.users.get(uid);
            G g = u == null ? null : st.groups.get(u.gid);
            if (g == null || g.type != Group.GROUP_TEMP || u == st.me) return false;
            if (Long.valueOf(uid).equals(st.speakers.get(g.gid))) st.speakers.remove(g.gid);
            g.members.remove(Long.valueOf(uid));
            u.gid = u.last;
            long[] left = {uid};
            later(() -> {
                if (st.me != null && st.me.gid == g.gid) EchatNoticeSender.notifyMembersChanged(g.gid, null, left, null, left);
            });
            return true;
        }
    }

    // ---------------------------------------------------------------- talk

    @Implementation
    protected static int startSpeak() {
        synchronized (LOCK) {
            State st = s();
            if (!online() || st.me.gid == 0) return -1;
            U me = st.me;
            later(() -> {
                Long speaker = st.speakers.get(me.gid);
                if (speaker != null && speaker != me.uid) {
                    EchatNoticeSender.notifyError("another member is speaking", -41);
                    return;
                }
                st.speakers.put(me.gid, me.uid);
                EchatNoticeSender.notifyStartSpeak(me.gid, groupName(me.gid));
            });
            return 0;
        }
    }

    @Implementation
    protected static int stopSpeak() {
        synchronized (LOCK) {
            State st = s();
            if (!isSpeaking()) return -1;
            later(() -> stopMySpeech(st));
            return 0;
        }
    }

    private static void stopMySpeech(State st) {
        U me = st.me;
        if (me != null && me.gid != 0 && Long.valueOf(me.uid).equals(st.speakers.get(me.gid))) {
            st.speakers.remove(me.gid);
            EchatNoticeSender.notifyStopSpeak(me.gid, groupName(me.gid));
        }
    }

    @Implementation
    protected static boolean isSpeaking() {
        synchronized (LOCK) {
            return online() && Long.valueOf(s().me.uid).equals(s().speakers.get(s().me.gid));
        }
    }

    @Implementation
    protected static boolean isListening() {
        return getPlayingSoundUser() != null;
    }

    @Implementation
    protected static User getPlayingSoundUser() {
        synchronized (LOCK) {
            if (!online() || s().me.gid == 0) return null;
            Long speaker = s().speakers.get(s().me.gid);
            return speaker == null || speaker == s().me.uid ? null : user(s().users.get(speaker));
        }
    }

    @Implementation
    protected static User[] getSpeakingUsers() {
        synchronized (LOCK) {
            if (!online() || s().me.gid == 0 || !s().speakers.containsKey(s().me.gid)) return null;
            return new User[]{user(s().users.get(s().speakers.get(s().me.gid)))};
        }
    }

    /**
     * The server side of another member's PTT key: that member (online, in a group) takes or gives up
     * the floor of its group; members there hear it. False when the floor is taken or the member can't speak.
     */
    public static boolean remoteSpeak(long uid, boolean start) {
        synchronized (LOCK) {
            State st = s();
            U u = st.users.get(uid);
            if (u == null || !u.online || u.gid == 0) return false;
            long gid = u.gid;
            Long speaker = st.speakers.get(gid);
            if (start ? speaker != null : speaker == null || speaker != uid) return false;
            if (start) st.speakers.put(gid, uid);
            else st.speakers.remove(gid);
            later(() -> {
                if (st.me == null || st.me.gid != gid) return;
                if (start) {
                    EchatNoticeSender.notifyUserStartSpeak(uid, u.name, gid, groupName(gid));
                    EchatNoticeSender.notifyStartPlayingSound(uid, u.name, gid, groupName(gid));
                } else {
                    EchatNoticeSender.notifyUserStopSpeak(uid, u.name, gid, groupName(gid));
                    EchatNoticeSender.notifyStopPlayingSound(uid, u.name, gid, groupName(gid));
                }
                record(st, start, gid, uid);
            });
            return true;
        }
    }

    /** A heard clip, while recording is on: status 1 at its start; at its end the file, then status 0. */
    private static void record(State st, boolean start, long gid, long uid) {
        if (start && st.recordDir != null) {
            st.records.put(gid, ++st.lastRecord);
            EchatNoticeSender.notifyRecordStatus(st.lastRecord, 1, gid, uid, st.lastRecord + ".amr");
        } else if (!start && st.records.containsKey(gid)) {
            long id = st.records.remove(gid);
            String name = id + ".amr";
            try {
                File dir = new File(st.recordDir);
                dir.mkdirs();
                Files.write(new File(dir, name).toPath(), "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            EchatNoticeSender.notifyRecordStatus(id, 0, gid, uid, name);
        }
    }

    @Implementation
    protected static int enableRecord(boolean enable, String path) {
        synchronized (LOCK) {
            if (enable && path == null) return -1;
            s().recordDir = enable ? path : null;
            return 0;
        }
    }

    @Implementation
    protected static boolean isAudioEnabled() {
        synchronized (LOCK) {
            return online() && !s().audioOff.contains(s().me.uid);
        }
    }

    /**
     * A dispatcher's remote control of users (-1: leave unchanged). Only the audio switch is kept: the
     * dispatcher gets the ack and the changed users, and the logged-in user, when among uids, hears that its
     * audio changed.
     */
    @Implementation
    protected static int configUser(long[] uids, int enable, int audio, int locate, int cycle) {
        synchronized (LOCK) {
            State st = s();
            if (!online() || st.me.role != 3 || uids == null) return -1;
            if (audio != -1) {
                later(() -> EchatNoticeSender.notifyConfigureUserAck(true, audio == 1, uids));
                setAudio(st, audio == 1, uids);
            }
            return 0;
        }
    }

    /** The server side of dispatcher uid (on another terminal) switching the users' audio on or off. */
    public static boolean remoteAudioEnable(long dispatcher, boolean enable, long... uids) {
        synchronized (LOCK) {
            State st = s();
            U d = st.users.get(dispatcher);
            if (d == null || d.role != 3) return false;
            setAudio(st, enable, uids);
            return true;
        }
    }

    private static void setAudio(State st, boolean enable, long[] uids) {
        List<User> changed = new ArrayList<>();
        for (long uid : uids) {
            if (!st.users.containsKey(uid)) continue;
            if (enable) st.audioOff.remove(uid);
            else st.audioOff.add(uid);
            changed.add(user(st.users.get(uid)));
            if (st.me != null && st.me.uid == uid) later(() -> EchatNoticeSender.notifyAudioEnable(enable));
        }
        if (st.me != null && !changed.isEmpty()) {
            later(() -> EchatNoticeSender.notifyUsersChanged(changed.toArray(new User[0])));
        }
    }

    @Implementation
    protected static boolean setMute(boolean flag) {
        synchronized (LOCK) {
            s().mute = flag;
            return true;
        }
    }

    /** Whether the app muted the engine (setMute). */
    public static boolean muted() {
        synchronized (LOCK) {
            return s().mute;
        }
    }

    @Implementation
    protected static void pingTimer() {
        synchronized (LOCK) {
            s().pings++;
        }
    }

    /** Heartbeats (pingTimer) the engine got. */
    public static int pings() {
        synchronized (LOCK) {
            return s().pings;
        }
    }

    @Implementation
    protected static boolean setAudioPrompt(boolean flag) {
        synchronized (LOCK) {
            s().audioPrompt = flag;
            return true;
        }
    }

    @Implementation
    protected static boolean isAudioPrompt() {
        synchronized (LOCK) {
            return s().audioPrompt;
        }
    }

    @Implementation
    protected static int setDspMode(int mode) {
        synchronized (LOCK) {
            s().dspMode = mode;
            return 0;
        }
    }

    @Implementation
    protected static void setPowerMode(int mode) {
        synchronized (LOCK) {
            s().powerMode = mode;
        }
    }

    @Implementation
    protected static int getPowerMode() {
        synchronized (LOCK) {
            return s().powerMode;
        }
    }

    @Implementation
    protected static boolean setLocaleLanguage(int language) {
        synchronized (LOCK) {
            s().language = language;
            return true;
        }
    }

    @Implementation
    protected static int getLocaleLanguage() {
        synchronized (LOCK) {
            return s().language;
        }
    }

    // ---------------------------------------------------------------- contacts

    @Implementation
    protected static User[] getContactList() {
        synchronized (LOCK) {
            List<User> list = new ArrayList<>();
            if (online()) {
                for (U u : s().users.values()) if (s().contacts.contains(pair(s().me.uid, u.uid))) list.add(user(u));
            }
            return list.toArray(new User[0]);
        }
    }

    @Implementation
    protected static int makeContactsByUid(long[] uids, String request) {
        synchronized (LOCK) {
            State st = s();
            if (!online() || uids == null) return -1;
            long me = st.me.uid;
            boolean mutual = false;
            for (long uid : uids) {
                if (uid == me || !st.users.containsKey(uid) || st.contacts.contains(pair(me, uid))) continue;
                if (removeRequest(st, uid, me)) {
                    st.contacts.add(pair(me, uid));
                    mutual = true;
                } else if (st.requests.stream().noneMatch(r -> r[0] == me && r[1] == uid)) {
                    addRequest(st, me, uid, request);
                }
            }
            if (mutual) {
                later(() -> {
                    EchatNoticeSender.notifyContactlist();
                    EchatNoticeSender.notifyRequestContactlist();
                });
            }
            return 0;
        }
    }

    @Implementation
    protected static int makeContactsByAccount(String[] accounts, String request) {
        List<Long> uids = new ArrayList<>();
        synchronized (LOCK) {
            for (U u : s().users.values()) for (String a : accounts) if (u.account.equals(a)) uids.add(u.uid);
        }
        long[] array = new long[uids.size()];
        for (int i = 0; i < array.length; i++) array[i] = uids.get(i);
        return makeContactsByUid(array, request);
    }

    @Implementation
    protected static int removeContacts(long[] uids) {
        synchronized (LOCK) {
            if (!online() || uids == null) return -1;
            for (long uid : uids) s().contacts.remove(pair(s().me.uid, uid));
            later(EchatNoticeSender::notifyContactlist);
            return 0;
        }
    }

    @Implementation
    protected static ContactshipRequest[] getContactshipAskList() {
        synchronized (LOCK) {
            List<ContactshipRequest> list = new ArrayList<>();
            if (online()) {
                for (long[] r : s().requests) {
                    if (r[1] != s().me.uid) continue;
                    ContactshipRequest req = new ContactshipRequest();
                    req.uid = r[0];
                    req.name = s().users.get(r[0]).name;
                    req.text = s().requestText.get(r[0] + ">" + r[1]);
                    list.add(req);
                }
            }
            return list.toArray(new ContactshipRequest[0]);
        }
    }

    @Implementation
    protected static int responseContacts(long[] accept, long[] refuse) {
        synchronized (LOCK) {
            State st = s();
            if (!online()) return -1;
            long me = st.me.uid;
            boolean added = false;
            if (accept != null) {
                for (long uid : accept) {
                    if (removeRequest(st, uid, me)) {
                        st.contacts.add(pair(me, uid));
                        added = true;
                    }
                }
            }
            if (refuse != null) for (long uid : refuse) removeRequest(st, uid, me);
            boolean contactsChanged = added;
            later(() -> {
                if (contactsChanged) EchatNoticeSender.notifyContactlist();
                EchatNoticeSender.notifyRequestContactlist();
            });
            return 0;
        }
    }

    /** The server side of user from asking user to for contactship (as makeContactsByUid does for the app's user). */
    public static boolean remoteRequestContact(long from, long to, String text) {
        synchronized (LOCK) {
            State st = s();
            if (from == to || !st.users.containsKey(from) || !st.users.containsKey(to) || st.contacts.contains(pair(from, to))
                    || st.requests.stream().anyMatch(r -> r[0] == from && r[1] == to)) return false;
            addRequest(st, from, to, text);
            if (st.me != null && st.me.uid == to) later(EchatNoticeSender::notifyRequestContactlist);
            return true;
        }
    }

    /** The server side of user uid answering the contact request that user from sent to it. */
    public static boolean respondContact(long uid, long from, boolean accept) {
        synchronized (LOCK) {
            State st = s();
            if (!removeRequest(st, from, uid)) return false;
            if (accept) {
                st.contacts.add(pair(from, uid));
                if (st.me != null && st.me.uid == from) later(EchatNoticeSender::notifyContactlist);
            }
            return true;
        }
    }

    // ---------------------------------------------------------------- broadcasts

    @Implementation
    protected static NewWorksheet[] getBroadcastList() {
        synchronized (LOCK) {
            List<NewWorksheet> list = new ArrayList<>();
            if (online()) {
                for (B b : s().broadcasts) {
                    if (b.to.contains(s().me.uid)) list.add(worksheet(b));
                }
            }
            return list.toArray(new NewWorksheet[0]);
        }
    }

    private static NewWorksheet worksheet(B b) {
        NewWorksheet w = new NewWorksheet();
        w.id = b.id;
        w.uid = b.from;
        w.currentAddress = b.address;
        w.phone = b.phone;
        return w;
    }

    /** The server side of dispatcher from sending a new broadcast (an address) to all other users. */
    public static boolean remoteBroadcast(long from, String address) {
        synchronized (LOCK) {
            State st = s();
            U d = st.users.get(from);
            if (d == null || d.role != 3) return false;
            B b = new B();
            for (B old : st.broadcasts) b.id = Math.max(b.id, old.id);
            b.id++;
            b.from = from;
            b.address = address;
            b.phone = "";
            b.to.addAll(st.users.keySet());
            b.to.remove(from);
            st.broadcasts.add(b);
            if (st.me != null && b.to.contains(st.me.uid)) later(() -> EchatNoticeSender.notifyHaveBroadcast(worksheet(b)));
            return true;
        }
    }

    private static boolean mine(long id) {
        for (B b : s().broadcasts) if (b.id == id && online() && b.to.contains(s().me.uid)) return true;
        return false;
    }

    @Implementation
    protected static int startPlayBroadcast(long id) {
        synchronized (LOCK) {
            if (!mine(id)) return -1;
            later(() -> {
                s().playing = id;
                EchatNoticeSender.notifyStartBroadcast(id);
            });
            return 0;
        }
    }

    @Implementation
    protected static int stopPlayBroadcast(long id) {
        synchronized (LOCK) {
            if (s().playing != id) return -1;
            later(() -> {
                s().playing = 0;
                EchatNoticeSender.notifyStopBroadcast(id);
            });
            return 0;
        }
    }

    @Implementation
    protected static void removeBroadcastList(long[] ids) {
        synchronized (LOCK) {
            if (!online() || ids == null) return;
            for (long id : ids) for (B b : s().broadcasts) if (b.id == id) b.to.remove(s().me.uid);
        }
    }

    @Implementation
    protected static void clearBroadcastList() {
        synchronized (LOCK) {
            if (!online()) return;
            for (B b : s().broadcasts) b.to.remove(s().me.uid);
        }
    }

    // ---------------------------------------------------------------- profile strings and location

    private static File profileFile() {
        String path = Device.getConfigPathName(0);
        return path == null ? null : new File(path);
    }

    private static Map<String, Map<String, String>> readProfile(File file) {
        Map<String, Map<String, String>> ini = new LinkedHashMap<>();
        if (file == null || !file.isFile()) return ini;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            Map<String, String> section = null;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = new LinkedHashMap<>();
                    ini.put(line.substring(1, line.length() - 1), section);
                } else if (section != null && line.contains("=")) {
                    section.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ini;
    }

    static String profile(String section, String key) {
        return getPrivateProfileString(section, key);
    }

    @Implementation
    protected static String getPrivateProfileString(String section, String key) {
        synchronized (LOCK) {
            Map<String, String> s = readProfile(profileFile()).get(section);
            String value = s == null ? null : s.get(key);
            return value == null ? "" : value;
        }
    }

    @Implementation
    protected static int writePrivateProfileString(String section, String key, String value) {
        synchronized (LOCK) {
            File file = profileFile();
            if (file == null || section == null || key == null) return -1;
            Map<String, Map<String, String>> ini = readProfile(file);
            ini.computeIfAbsent(section, k -> new LinkedHashMap<>()).put(key, value == null ? "" : value);
            file.getParentFile().mkdirs();
            try (FileWriter out = new FileWriter(file)) {
                for (Map.Entry<String, Map<String, String>> s : ini.entrySet()) {
                    out.write("[" + s.getKey() + "]\n");
                    for (Map.Entry<String, String> e : s.getValue().entrySet()) out.write(e.getKey() + "=" + e.getValue() + "\n");
                }
            } catch (IOException e) {
                return -1;
            }
            return 0;
        }
    }

    static void located(double longitude, double latitude) {
        synchronized (LOCK) {
            if (online()) s().location = new double[]{longitude, latitude};
        }
    }

    /** Last position the logged-in user reported (longitude, latitude), or null. */
    public static double[] lastLocation() {
        synchronized (LOCK) {
            return s().location;
        }
    }
}
