/*
 * Wraps native group and member calls from EchatJNI with a CacheManager cache and EventBus
 * notifications. Getters read the cache first; on a miss they ask the native layer and store what
 * it returns. The on* callbacks refresh the cache and then post events. Group lists and the
 * current group are posted as sticky events, and member lists as plain events. currentGid is
 * written only by onCurrentGroup and read by getCurrentGroup.
 */
package com.ixlanex.echat.core.manager;

import android.support.v4.util.LongSparseArray;

import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.EchatJNI;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.GroupList;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.MemberList;
import com.ixlanex.echat.model.User;
import com.ixlanex.echat.utils.EChatLog;
import com.ixlanex.echat.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupManager {
    private static final String TAG = GroupManager.class.getSimpleName();

    private static GroupManager inst;

    /**
     * A value of 0 means there is no current group.
     */
    private long currentGid = 0;

    static {
        inst = new GroupManager();
    }

    private GroupManager() {

    }

    public static GroupManager instance(String key) {
        // Returns null for a key that fails PermissionUtil.isRightKey, so callers must check for
        // null.
        return PermissionUtil.isRightKey(key) ? inst : null;
    }
	
	/*/////////////////////fetch////////////////////////*/

    /**
     * 返回所有的群
     */
    private GroupList getGroupListFromWeb() {
        // The list is built from EchatJNI.getGroupList and the account UID. A null native result
        // gives an empty list, never null.
        GroupList groups = new GroupList(
                AccountManager.instance(PermissionUtil.getCheckKey()).UID());
        Group[] tmps = EchatJNI.getGroupList();
        if (tmps != null) {
            groups.addAll(Arrays.asList(tmps));
        }
        return groups;
    }

    /**
     * 先在缓存中取群，没有就重新获取并更新缓存
     */
    public GroupList getGroupList() {
        GroupList groups = CacheManager.instance().getGroupList();

        // On a cache miss, the fetched list is passed to updateGroupList even when it is empty.
        if (null == groups) {
            groups = getGroupListFromWeb();
            CacheManager.instance().updateGroupList(groups);
        }
        return groups;
    }

    private MemberList getMemberListFromServer(long gid) {
        // Passes start 0 and count -1 on to EchatJNI.getMemberList.
        return getMemberListFromServer(gid, 0, -1);
    }

    /**
     * Hands the fetch to a DepartmentManager background thread and returns at once.
     */
    private void requestMemberListFromWeb(long gid) {
        DepartmentManager.instance().requestGroupMemberForEvent(gid);
    }

    /**
     * Returns null for gid 0 or a null native result, so callers can tell "no data" apart from an
     * empty list.
     */
    private MemberList getMemberListFromServer(long gid, int start, int count) {
        MemberList members = null;

        if (gid != 0) {
            Member[] tmps = EchatJNI.getMemberList(gid, start, count);
            log("getMemberListFromServer>" + gid + ",size:" + (tmps == null ? "null" : tmps.length));
            if (tmps != null) {
                members = new MemberList(gid);
                members.addAll(Arrays.asList(tmps));
            }
        }
        return members;
    }

    /**
     * 先看缓存中有没有，没有就去SDCORE中拿，拿到添加进缓存
     */
    public MemberList getMemberList(long gid) {
        // Never returns null. When the native layer has nothing, an empty MemberList is returned
        // but not cached, so the next call asks the native layer again.
        MemberList members = CacheManager.instance().getMemberList(gid);
        if (members == null) {
            log("getMemberList,没有缓存");
            members = getMemberListFromServer(gid);
            if (members != null) {
                log("从web拿到的不是空了,更新缓存");
                CacheManager.instance().updateMemberlist(members);
            } else {
                members = new MemberList(gid);
                log("构建了个新的:" + members.size());
            }
        }
        log("getMemberList:" + gid + "/" + members.size());
        return members;
    }

    /*//////////////////opt///////////////////////////*/

    /**
     * 加入指定的群
     */
    public boolean joinGroup(Group group) {
        // Returns true only when the account is offline and nothing was sent. If the group is
        // already current, it is posted again as a sticky event so subscribers refresh. Otherwise
        // only the native join request is made, and its outcome is not returned here.
        boolean jincached = false;
        log("加入群组：" + group.gid);
        if (!AccountManager.instance(PermissionUtil.getCheckKey()).isOnline()) {
            log("不在线，不处理");
            jincached = true;
        } else if (group.isCurrentGroup()) {
            log("已经是当前群组了，不处理");
            EventBus.getDefault().postSticky(group);
        } else {
            EchatJNI.joinGroup(group.gid);
            log("已处理，等待通知");
        }

        return jincached;
    }

    /**
     * 离开指定的群
     *
     * @return 是否已经离开
     */
    public boolean leaveGroup(Group group) {
        boolean status = false;
        log("离开群组:" + group.gid);
        // The native leave is called only for the current group. The method returns true only when
        // that call returns SUCCESS.
        if (group.isCurrentGroup()) {
            log("已处理处理");
            if (EchatJNI.leaveCurrentGroup() == EChatStatusCode.SUCCESS) {
                status = true;
            }
        } else {
            log("已经不在这个组了");
        }
        return status;
    }

    public boolean leaveCurrentGroup() {
        boolean success = EchatJNI.leaveCurrentGroup() == EChatStatusCode.SUCCESS;
        return success;
    }

    public Group[] getGroupsFromWeb() {
        return EchatJNI.getGroupList();
    }

    public Group getGroup(long gid) {
        // A gid of 0 returns null without calling the native layer.
        if (gid == 0) return null;
        return EchatJNI.getGroupByGid(gid);
    }

    public int getMemberCount(long gid) {
        return EchatJNI.getMemberCount(gid);
    }

    /**
     * 返回当前的会话群
     */
    public Group getCurrentGroup() {
        Group group = null;
        // Returns null while currentGid is 0. Otherwise the cache is read first, with a native
        // lookup as fallback.
        if (currentGid != 0) {
            group = CacheManager.instance().getGroup(currentGid);
            if (group == null) {
                group = EchatJNI.getGroupByGid(currentGid);
            }
        }
        return group;
    }

    /*//////////////////notify/////////////////////////*/

    /**
     * 群组发生变化，重新加载群组列表
     */
    public void onGroupListChanged() {
        // Rebuilds the list from the native layer regardless of the cache, then updates the cache
        // and posts it as a sticky event.
        GroupList list = getGroupListFromWeb();
        CacheManager.instance().updateGroupList(list);
        notifyGroupListChanged(list);
    }

    /**
     * 监听群组变化，做缓存通知处理
     * */
    public void onWatchGroupListChanged() {
        log("监听群组发生变化");
        // Watch groups are read only when the native count is positive. Otherwise null is passed
        // to updataWatchGroup.
        if (EchatJNI.getWatchGroupCount() > 0) {
            GroupList.updataWatchGroup(EchatJNI.getWatchGroups());
        } else {
            GroupList.updataWatchGroup(null);
        }

        log("监听群组发生变化,缓存更新完成,开始通知");
        // Posts the cached group list without rebuilding it. Nothing is posted when the cache has
        // no list.
        notifyGroupListChanged(CacheManager.instance().getGroupList());
        log("监听群组发生变化 over");
    }

    /**
     * 群组列表发生变化，发送粘性事件通知
     */
    private void notifyGroupListChanged(GroupList list) {
        if (list == null) return;
        EventBus.getDefault().postSticky(list);
    }

    /**
     * SDCORE中的群成员发生改变，重新获取成员列表
     */
    public void onMemberListChanged(long gid) {
        log("群组列表更新:" + gid);
        // A gid of 0 is ignored. When the native fetch returns null, the cache is left untouched
        // and nothing is posted.
        if (gid == 0) return;
        MemberList list = getMemberListFromServer(gid);
        if (list != null) {
            CacheManager.instance().updateMemberlist(list);
            EventBus.getDefault().post(list);
            log("群组列表更新:" + list);
        }
    }

    /**
     * 来自sdcore的群组改变
     */
    public void onMembersChanged(long gid, long[] add_uids, long[] remove_uids,
                                 long[] joind_uids, long[] left_uids) {
        // A group that is not cached is fetched in full. A cached list is patched in place in the
        // order add, remove, join, leave. It is stored and posted only when at least one of the
        // arrays is non-empty.
        MemberList list = CacheManager.instance().getMemberList(gid);
        if (list == null) {
            log("onMembersChanged>缓存没有这个群组");
            list = getMemberListFromServer(gid);
            if (list != null) {
                CacheManager.instance().updateMemberlist(list);
                EventBus.getDefault().post(list);
            }
        } else {
            log("onMembersChanged>更新缓存的群组》" + list.getGroup());
            boolean changed = false;
            if (add_uids != null && add_uids.length > 0) {
                log("onMembersChanged,add>" + getString(add_uids));
                changed = true;
                list.addUids(add_uids);
            }
            if (remove_uids != null && remove_uids.length > 0) {
                log("onMembersChanged,remove>" + getString(remove_uids));
                changed = true;
                list.removeUids(remove_uids);
            }
            if (joind_uids != null && joind_uids.length > 0) {
                log("onMembersChanged,join>" + getString(joind_uids));
                changed = true;
                list.joinUids(joind_uids);
            }
            if (left_uids != null && left_uids.length > 0) {
                log("onMembersChanged,left>" + getString(left_uids));
                changed = true;
                list.leaveUids(left_uids);
            }
            if (changed) {
                log("onMembersChanged");
                CacheManager.instance().updateMemberlist(list);
                EventBus.getDefault().post(list);
            }
        }
    }

    /**
     * Every id is followed by a comma, so {3, 7} gives "3,7,".
     */
    private String getString(long... uids) {
        StringBuffer sb = new StringBuffer();
        for (long uid : uids) {
            sb.append(uid);
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * mini内部，加入指定群组之后的处理
     */
    public void onCurrentGroup(long gid) {
        // The current gid is recorded both in Group and in this manager, so both reads follow each
        // join or leave.
        Group.setCurrentGid(gid, PermissionUtil.getCheckKey());
        currentGid = gid;
        Group group;
        // For a non-zero gid, the group comes from the cache or else the native layer. If neither
        // has it, nothing is posted.
        if (gid != 0) {
            group = CacheManager.instance().getGroup(gid);
            if (group == null) {
                group = EchatJNI.getGroupByGid(gid);
            }
        } else {
            // A gid of 0 means the group was left. The last sticky Group is used to stop listening
            // to it, and its name and type are copied into a placeholder with gid 0. Posting that
            // placeholder as a sticky event replaces the old current group.
            Group lastGroup = EventBus.getDefault().getStickyEvent(Group.class);
            group = new Group();
            if (null != lastGroup) {
                PTTManager.instance().onStopListen(lastGroup.gid, null, 0, null);
                group.name = lastGroup.name;
                group.type = lastGroup.type;
            }
            group.gid = 0;
        }
        if (group != null) {
            EventBus.getDefault().postSticky(group);
        }
    }

    /*//////////////////relation////////////////////*/

    /**
     * 对传进来的群进行监听
     * */
    public boolean watchGroup(Group group) {
        // Delegates to the gid overload and returns whether the native call returned SUCCESS.
        return watchGroup(group.gid);
    }

    public boolean watchGroup(long gid) {
        return EchatJNI.watchGroup(gid) == EChatStatusCode.SUCCESS;
    }

    /**
     * 停止监听传进来的群
     * */
    public boolean stopWatchGroup(Group group) {
        return stopWatchGroup(group.gid);
    }

    /**
     * 停止监听
     * */
    public boolean stopWatchGroup(long gid) {
        return EchatJNI.stopWatchGroup(gid) == EChatStatusCode.SUCCESS;
    }

    /**
     * 是否在某个群组中
     */
    public boolean inGroup() {
        // Only a native status of 1 counts as being in a group.
        return EchatJNI.getIngroupStatus() == 1;
    }

    /**
     * 当前指定用户拥有哪些组
     */
    public List<Group> getGroups(long uid) {
        List<Group> groups = new ArrayList<Group>();
        // Iterates getGroupList, so a cache miss triggers a native fetch. Groups with a null
        // member list are skipped.
        for (Group group : getGroupList()) {
            if (group != null && group.getMembers() != null && group.getMembers().hasUser(uid)) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * 该用户是否在这个组中
     */
    public boolean inGroup(Group group, User user) {
        // Returns false if the group, its member list or the user is null.
        return (null != group && null != group.getMembers() && null != user)
                && group.getMembers().inUser(user.uid);
    }

    /**
     * 当前群的成员里面找某个名字或者模糊匹配该名字的成员
     *
     * @param isLike 为true时模糊匹配，否则精确匹配
     */
    public LongSparseArray<User> findUsersByName(Group group, String sameOrLike, boolean isLike) {

        // The group must not be null, and each user name must be non-null for contains or equals.
        // Matching is case-sensitive. Example: "Li" matches "Li Wei" when isLike is true, but only
        // "Li" itself when it is false. Results are keyed by uid, so repeated users collapse into
        // one entry.
        MemberList memberList = group.getMembers();
        LongSparseArray<User> users = new LongSparseArray<User>();
        if (null != memberList) {
            User user = null;
            Member member = null;
            for (int i = 0, count = memberList.size(); i < count; i++) {
                member = memberList.get(i);
                user = member.user;
                if (user != null) {
                    if (isLike) {
                        if (user.name.contains(sameOrLike))
                            users.put(user.uid, user);
                    } else {
                        if (user.name.equals(sameOrLike))
                            users.put(user.uid, user);
                    }
                }
            }
        }

        return users;
    }

    private void log(String msg) {
        EChatLog.i(TAG, msg);
    }
}
