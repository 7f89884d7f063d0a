/*
 * Defines the in-memory store for the account credentials and role, the current user, groups,
 * member lists per group, users by uid, contacts and contact requests; CacheManager implements it.
 * The two updateAccount overloads differ: one stores the credentials and role, and the other
 * stores the current user.
 */
package com.ixlanex.echat.core.manager;

import com.ixlanex.echat.model.ContactList;
import com.ixlanex.echat.model.ContactshipRequestList;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.GroupList;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.MemberList;
import com.ixlanex.echat.model.User;

public interface CacheInterface {

    // 初始化Account
    void updateAccount(String account, String pwd, int role);

    // 获得Account
    String getAccount();
    int getRole();

    // 更新ME
    void updateAccount(User user);

    //获得昵称
    String getName();

    // 获得密码
    String getPwd();

    // 获取Group
    Group getGroup(long gid);

    // 获取GroupList
    GroupList getGroupList();

    // 更新GroupList
    void updateGroupList(GroupList gList);

    // 更新群组信息(可变参数)
    void updateGroups(Group... group);

    //更新单个MemberList
    void updateMemberlist(MemberList mList);

    // 获取MemberList
    MemberList getMemberList(long gid);

    // 获得本地User信息
    User getUser(long uid);

    // 加载用户信息
    void updateUser(User... user);

    // 获取group个数
    int getGroupCount();

    // 获取成员个数
    int getMemberCount(long gid);

    // 加载成员信息(可变参数)
    void updateMember(long gid, Member... member);

    // 获得成员信息
    Member getMember(long uid);

    //获得ME
    long getUID();

    //更新联系人列表
    void updateContactList(ContactList cList);

    //获得联系人列表
    ContactList getContactList();

    //更新好友请求列表
    void updateContactshipRequestList(ContactshipRequestList csrList);

    //获得好友请求列表
    ContactshipRequestList getContactshipRequestList();

}
