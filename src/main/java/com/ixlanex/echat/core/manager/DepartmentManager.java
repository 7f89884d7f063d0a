/*
 * Logs in with the credentials given to init, loads the organization tree, and also fetches
 * company users and group members from the web API, all on background threads. A login is a chain
 * of two requests: the login call returns Id and CompanyId, and those feed the department request.
 * The department result is parsed recursively into Department nodes, each holding its groups. The
 * root is kept in departmentRoot and posted as a sticky EventBus event. requestAllUserForEvent
 * depends on that root: it uses the root's did to fetch all users into a map keyed by user id,
 * which is cached and posted.
 */
package com.ixlanex.echat.core.manager;

import android.text.TextUtils;

import com.ixlanex.echat.model.Department;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.GroupList;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.utils.JsonUtils;
import com.ixlanex.echat.utils.MD5Utils;
import com.ixlanex.echat.webinterface.web.WebAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentManager {
    private static final String TAG = "SL";
    private static DepartmentManager instance;
    /**
     * Null until the first successful requestAllUserForEvent. Once it holds entries, later
     * requests post this map again instead of fetching.
     */
    private HashMap<Long, User> allUsers;
    /**
     * Null until a login finishes. init sets it back to null before each new login, so readers see
     * null while a new tree loads.
     */
    private Department departmentRoot;

    /**
     * pwd only ever holds the MD5 hash computed in init, never the plain text.
     */
    private String key, pwd;
    private int role;

    /**
     * Worker threads set these flags while a fetch runs. login returns early while
     * loadDepartmenting is set, and requestAllUserForEvent throws while loadAllUsering is set.
     */
    private boolean loadAllUsering = false;
    private boolean loadDepartmenting = false;

    private DepartmentManager() {
    }

    /**
     * Lazy creation with double-checked locking, so concurrent first calls build only one
     * instance.
     */
    public static DepartmentManager instance() {
        if (instance == null) {
            synchronized (DepartmentManager.class) {
                if (instance == null) {
                    instance = new DepartmentManager();
                }
            }
        }
        return instance;
    }

    public void init(String key, String pwd, int role) {
        // A new login starts only when no tree is loaded or the key changes. Calling init again
        // with the same key after a tree is loaded does nothing, even if pwd or role differ. The
        // key must not be null, since equals is called on it. Example: after init("a", p, 1) has
        // loaded a tree, init("a", q, 2) is ignored, while init("b", p, 1) clears the tree and
        // logs in again.
        if (departmentRoot == null || !key.equals(this.key)) {
            this.key = key;
            this.pwd = MD5Utils.getMD5(pwd);
            this.role = role;
            departmentRoot = null;
            login();
        }
    }

    public Department getDepartmentRoot() {
        return departmentRoot;
    }

    private void login() {
        // Also returns when a load is already running. In that case the running thread calls login
        // again at its end if the key has changed.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(pwd) || loadDepartmenting) return;
        // The thread works on these copies, so later init calls cannot change the credentials of a
        // request that is already in flight.
        final String loginKey = key, loginPwd = pwd;
        final int loginRole = role;
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebAPI api = new WebAPI();
                loadDepartmenting = true;
                try {
                    // Each failure below is thrown as a RuntimeException, caught at the end of
                    // run, and only printed. departmentRoot then stays null and no event is
                    // posted.
                    String loginResult = api.login(loginKey, loginPwd, loginRole);
                    if (TextUtils.isEmpty(loginResult))
                        throw new RuntimeException(key + "登录失败,请检查网络状态");
                    JSONObject loginJson = new JSONObject(loginResult);
                    String Error = JsonUtils.getResultError(loginJson);
                    if (!TextUtils.isEmpty(Error))
                        throw new RuntimeException("组织架构服务器登录失败：" + Error);

                    loginJson = loginJson.getJSONObject("Result");

                    if (!JsonUtils.jsonHas(loginJson, "Id") ) throw new RuntimeException("鉴权返回无效 Id：\n" + loginResult);
                    if (!JsonUtils.jsonHas(loginJson, "CompanyId") ) throw new RuntimeException("鉴权返回无效 CompanyId：\n" + loginResult);

                    int did = loginJson.getInt("CompanyId");
                    int uid = loginJson.getInt("Id");

                    String departmentResult = api.Department(uid, did);
                    if (TextUtils.isEmpty(departmentResult))
                        throw new RuntimeException("组织架构信息为空");
                    JSONObject jobj = new JSONObject(departmentResult);
                    Error = JsonUtils.getResultError(jobj);
                    if (!TextUtils.isEmpty(Error))
                        throw new RuntimeException("组织架构获取失败：" + Error);
                    Department root = getDepartmentFromJson(jobj.getJSONObject("Result"));
                    // The tree is published only if the key is still the one this thread logged in
                    // with. A result for a key that was replaced meanwhile is dropped.
                    if (loginKey.equals(key)) {
                        departmentRoot = root;
                        // The event is sticky, so subscribers that register after the load still
                        // receive the latest root.
                        EventBus.getDefault().postSticky(root);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is cleared before the key check so that the recursive login call is not
                // stopped by its own guard.
                loadDepartmenting = false;
                // Starts a fresh login for a key that init set while this thread was running.
                if (!loginKey.equals(key)) login();
            }
        }).start();
    }

    public HashMap<Long, User> getUsers() {
        return allUsers;
    }

    /**
     * 通过EVENTBUS发送所有集团人员列表
     * */
    public void requestAllUserForEvent() {
        // A cached, non-empty map is posted at once on the caller's thread. Otherwise the map is
        // fetched on a new thread and posted from that thread.
        if (allUsers != null && allUsers.size() > 0) {
            EventBus.getDefault().post(allUsers);
        } else {
            // The caller gets this exception when no tree has been loaded yet or a user fetch is
            // already in progress.
            if (departmentRoot == null || loadAllUsering)
                throw new RuntimeException("请先加载集团信息");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WebAPI api = new WebAPI();
                    loadAllUsering = true;
                    try {
                        String result = api.AllUsers(departmentRoot.did);
                        if (TextUtils.isEmpty(result))
                            throw new RuntimeException("获取集团用户失败，请稍后重试");
                        JSONObject jsonObj = new JSONObject(result);
                        String Error = JsonUtils.getResultError(jsonObj);
                        if (!TextUtils.isEmpty(Error))
                            throw new RuntimeException("获取集团用户失败，返回结果：" + Error);
                        // Replaces the whole map. An Error in the result or a parse failure leaves
                        // the previous map in place.
                        allUsers = getUsersFromJson(jsonObj);
                        EventBus.getDefault().post(allUsers);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadAllUsering = false;
                }
            }).start();
        }
    }

    /**
     * 加载群组成员
     * */
    public void requestGroupMemberForEvent(final long gid) {
        // A gid of 0 is ignored, and no thread is started.
        if (gid == 0) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebAPI api = new WebAPI();
                try {
                    String result = api.GroupMember(gid);
                    if (TextUtils.isEmpty(result))
                        throw new RuntimeException("加载群组成员失败：" + gid);
                    JSONObject jsonResult = new JSONObject(result);
                    String Error = JsonUtils.getResultError(jsonResult);
                    if (!TextUtils.isEmpty(Error))
                        throw new RuntimeException("加载群组成员失败：" + Error);
                    getMembersFromJson(jsonResult, gid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 解析组织架构
     * */
    private Department getDepartmentFromJson(final JSONObject jsonDepartment) throws Exception {
        // Returns null when any required key is missing. A child without these keys therefore ends
        // up as a null entry in its parent's list.
        if (jsonDepartment == null ||
                !jsonDepartment.has("Id") || !jsonDepartment.has("Name")
                || !jsonDepartment.has("ParentId")) return null;
        Department department = new Department();
        department.setId(jsonDepartment.getLong("Id"));
        department.setName(jsonDepartment.getString("Name"));
        department.pid = jsonDepartment.getLong("ParentId");
        // SubCompanies is read as a string first, so an empty value is skipped. If a non-empty
        // value is not an array, getJSONArray throws, and the exception reaches login's catch.
        if (jsonDepartment.has("SubCompanies")
                && !TextUtils.isEmpty(jsonDepartment.getString("SubCompanies"))) {
            JSONArray ds = jsonDepartment.getJSONArray("SubCompanies");
            if (ds != null) {
                ArrayList<Department> departments = new ArrayList<>();
                // Each child is parsed by recursion, so the recursion depth matches the depth of
                // the tree.
                for (int i = 0; i < ds.length(); i++) {
                    JSONObject jobj = ds.getJSONObject(i);
                    departments.add(getDepartmentFromJson(jobj));
                }
                department.setDepartments(departments);
            }
        }
        if (JsonUtils.jsonHas(jsonDepartment, "Groups")) {
            //群组列表
            JSONArray gs = jsonDepartment.getJSONArray("Groups");
            if (gs != null) {
                GroupList grouplist = new GroupList(department.did);
                for (int i = 0; i < gs.length(); i++) {
                    JSONObject jobj = gs.getJSONObject(i);
                    // A group is skipped when any of the four keys is missing. TalkLimit must be
                    // present but its value is not read.
                    if (jobj == null || !jobj.has("Id") || !jobj.has("Name")
                            || !jobj.has("Type") || !jobj.has("TalkLimit")) continue;
                    Group group = new Group();
                    group.gid = jobj.getLong("Id");
                    // Each group takes the did of the department it is listed under.
                    group.did = department.did;
                    group.name = jobj.getString("Name");
                    group.type = jobj.getInt("Type");
                    grouplist.add(group);
                }
                department.setGroups(grouplist);
            }
        }
        return department;
    }

    /**
     * 解析集团所有用户
     * */
    private HashMap<Long, User> getUsersFromJson(final JSONObject jsonObject) throws JSONException {
        // Returns an empty map rather than null when Result is missing or empty. Entries missing
        // Id, Name or Type are skipped. If an Id repeats, the later entry overwrites the earlier
        // one.
        HashMap<Long, User> users = new HashMap<>();
        if (jsonObject == null || !JsonUtils.jsonHas(jsonObject, "Result")) return users;
        JSONArray jsonMembers = jsonObject.getJSONArray("Result");
        if (jsonMembers == null || jsonMembers.length() <= 0) return users;
        for (int i = 0; i < jsonMembers.length(); i++) {
            JSONObject jsonMember = jsonMembers.getJSONObject(i);
            if (jsonMember == null || !jsonMember.has("Id") || !jsonMember.has("Name") || !jsonMember.has("Type"))
                continue;
            User user = new User();
            user.uid = jsonMember.getLong("Id");
            user.name = jsonMember.getString("Name");
            user.role = jsonMember.getInt("Type");
            users.put(user.uid, user);
        }
        return users;
    }

    /**
     * 解析群组成员
     * */
    private ArrayList<Member> getMembersFromJson(final JSONObject jsonObject, long gid) throws JSONException {
        // Returns an empty list rather than null when Result is missing or empty. Entries missing
        // UserId or UserName are skipped.
        ArrayList<Member> members = new ArrayList<>();
        if (jsonObject == null || !JsonUtils.jsonHas(jsonObject, "Result")) return members;
        JSONArray jsonMembers = jsonObject.getJSONArray("Result");
        if (jsonMembers == null || jsonMembers.length() <= 0) return members;
        for (int i = 0; i < jsonMembers.length(); i++) {
            JSONObject jsonMember = jsonMembers.getJSONObject(i);
            if (jsonMember == null
                    || !jsonMember.has("UserId") || !jsonMember.has("UserName")) continue;
            User user = new User();
            user.uid = jsonMember.getLong("UserId");
            user.name = jsonMember.getString("UserName");
            // Each parsed user gets role 0 and the requested gid, and is wrapped in a Member with
            // ingroup set to 1.
            user.role = 0;
            user.gid = gid;
            Member member = new Member();
            member.uid = user.uid;
            member.ingroup = 1;
            member.user = user;
            members.add(member);
        }
        return members;
    }
}
