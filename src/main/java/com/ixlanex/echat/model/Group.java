/*
 * Holds one group record (type, `gid`, department id `did`, name) that can be parcelled, and
 * passes group operations on to `GroupManager`, `PTTManager` and `BroadcastManager`, keyed by
 * `gid` or by this object. Focus is shared state: the static `currentGid` is common to all `Group`
 * instances, changes only through `setCurrentGid` with a key that passes the check, and is
 * compared by `isCurrentGroup`. Watch state lives in `GroupList`'s static id list; `watch` and
 * `stopWatch` check it before calling the manager. Member-based counts fetch the member list on
 * each call and fall back to zero when it is null.
 */
package com.ixlanex.echat.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.LongSparseArray;

import com.ixlanex.echat.core.manager.AccountManager;
import com.ixlanex.echat.core.manager.BroadcastManager;
import com.ixlanex.echat.core.manager.GroupManager;
import com.ixlanex.echat.core.manager.PTTManager;
import com.ixlanex.echat.utils.EChatLog;
import com.ixlanex.echat.utils.PermissionUtil;

/**
 * 类名:Group<br>
 * 描述:群实体，主做一些群的操作<br>
 * <li>{@link #GROUP_UNUSED} 未使用的群，不会被使用<br>
 * <li>{@link #GROUP_NORMAL} 常规的群，该类型的群是由服务管理员设置<br>
 * <li>{@link #GROUP_TEMP} 临时组，该群由用户自己建立，群号由用户做出指定
 * 
 */
public class Group implements Parcelable {
	/**
	 * Shared by every `Group` instance; 0 means no group has focus, because `isCurrentGroup`
	 * rejects 0.
	 */
	private static long currentGid;

	private static final String TAG = Group.class.getSimpleName();

	public boolean join() {
		log("join:" + this.name);
		// Logs the name first, then returns the manager's join result.
		return GroupManager.instance(PermissionUtil.getCheckKey()).joinGroup(this);
	}

	/**
	 * 离开该群
	 * 
	 * @return true为成功，false为失败
	 */
	public boolean leave() {
		return GroupManager.instance(PermissionUtil.getCheckKey()).leaveGroup(this);
	}

	public MemberList getMembers() {
		// Fetched from the manager by `gid` on every call and may be null, which is why the
		// callers below check for null.
		return GroupManager.instance(PermissionUtil.getCheckKey()).getMemberList(gid);
	}

	/**
	 * 获取该群成员个数
	 * 
	 * @return 群成员个数
	 */
	public long getMemberCount() {
		return GroupManager.instance(PermissionUtil.getCheckKey()).getMemberCount(gid);
	}

	public long[] uidArray() {
		final MemberList members = getMembers();
		// A null member list gives an empty array, never null.
		return members != null ? members.uidArray() : new long[0];
	}

	/**
	 * 在用户从一个组切换到另一个组的时候调用.<br>
	 * 
	 * <font color="red">只针对当前处于聚焦当前状态的群</font>
	 * 
	 * @param gid
	 * @param key
	 *            唯一识别码
	 */
	public static void setCurrentGid(long gid, String key) {
		// If the key fails the check, nothing happens and `currentGid` stays unchanged.
		if (PermissionUtil.isRightKey(key)) {
			Group.currentGid = gid;
		}
	}

	/**
	 * 判断当前群是否处于聚焦状态
	 * 
	 * @return
	 */
	public boolean isCurrentGroup() {
		// Example: with `currentGid` 42, a group whose `gid` is 42 gives true; with `currentGid`
		// 0, even a group whose `gid` is 0 gives false.
		return gid == currentGid && currentGid != 0;
	}

	/**
	 * 判断是否为临时群
	 * 
	 * @return
	 */
	public boolean isTempGroup() {
		return type == GROUP_TEMP;
	}

	public boolean isWatching() {
		// Reads the static list that `GroupList.updataWatchGroup` replaces; `watch` and
		// `stopWatch` here do not change that list themselves.
		return GroupList.isWatching(gid);
	}

	/**
	 * 判断改组内是否有人正在张麦
	 * 
	 * @return
	 */
	public boolean hasSpeakingUser() {
		return PTTManager.instance().hasSpeakingUser(gid);
	}

	/**
	 * 根据组ID获取组中当前正在讲麦的人 且该目标只可能包含在自组和监控组中 <l> 当自身处于一个多组监听中时，一定存在一个自组<l>
	 * 无论正在说话或者正在收听，自身都可以在自组收听返回自身，除去正在对外放音的情况 <l> 亦可在监控组中收听到正在被指派使用权的下属
	 * 
	 * @return
	 */
	public User getSpeakingUser() {
		return PTTManager.instance().getSpeakingUser(gid);
	}

	/**
	 * 监控该群
	 * 
	 * @return true为成功，false为失败
	 */
	public boolean watch() {
		// If the group is already in the watch list, returns false without calling the manager;
		// otherwise returns the manager's result.
		return isWatching() ? false : GroupManager.instance(PermissionUtil.getCheckKey()).watchGroup(this);
	}

	/**
	 * 停止监控该群
	 * 
	 * @return true为成功，false为失败
	 */
	public boolean stopWatch() {
		// Mirrors `watch`: the manager is called only when the group is currently in the watch
		// list.
		return !isWatching() ? false : GroupManager.instance(PermissionUtil.getCheckKey()).stopWatchGroup(this);
	}

	/**
	 * 该群发送广播
	 * 
	 * @return true为成功，false为失败
	 */
	public boolean sendAudioBroadcasts() {
		// Passes no group id, so it makes the same call as `GroupList.sendAudioBroadcasts`.
		return BroadcastManager.instance().buildNew();
	}

	/**
	 * 向该群发送广播消息
	 * 
	 * @param msg
	 *            消息体
	 * @return true为发送成功 false 为发送失败
	 */
	public boolean sendTXTBroadcasts(String msg) {
		return BroadcastManager.instance().sendMsgBroadcast(msg);
	}

	/**
	 * 判断是否为自身的群组 注意:临时组，不会包含自组
	 * 
	 * @return
	 */
	public boolean isMyGroup() {
		// Both conditions must hold: the name equals the account name and the type is
		// `GROUP_TEMP`. `name` must be non-null, because `equals` is called on it.
		return name.equals(AccountManager.instance(PermissionUtil.getCheckKey()).NAME()) && isTempGroup();
	}

	/**
	 * 获取该群在组人数
	 * 
	 * @return
	 */
	public int getInGroupCount() {
		// Each count fetches the member list again, so three count calls mean three manager
		// lookups.
		final MemberList members = getMembers();
		return members != null ? members.getInGroupCount() : 0;
	}

	/**
	 * 获取该群不在组人数
	 * 
	 * @return
	 */
	public int getOutGroupCount() {
		final MemberList members = getMembers();
		return members != null ? members.getOutGroupCount() : 0;
	}

	/**
	 * 获取该群离线人数
	 * 
	 * @return
	 */
	public int getOfflineCount() {
		final MemberList members = getMembers();
		return members != null ? members.getOfflineCount() : 0;
	}

	/**
	 * 在当前已加入的组中进行用户查询，优先本组搜索
	 * 
	 * @param name
	 *            用户名
	 * @param ignoreCase
	 *            true为忽略大小写，false为不忽略大小写
	 * @return 所有符合的用户集
	 */
	public LongSparseArray<User> findUsersByName(String name, boolean ignoreCase) {
		return GroupManager.instance(PermissionUtil.getCheckKey()).findUsersByName(this, name, ignoreCase);
	}

	/**
	 * 判断用户是否在组中
	 * 
	 * @param user
	 * @return
	 */
	public boolean inGroup(User user) {
		return GroupManager.instance(PermissionUtil.getCheckKey()).inGroup(this, user);
	}

	/**
	 * 开启该群的所有人单呼
	 * 
	 * @param isOpen
	 *            是否开启，true为开启
	 * @return true为成功，false为失败
	 */
	public boolean setAudioEnable(boolean isOpen) {
		// Like the count getters, a null member list yields false.
		final MemberList members = getMembers();
		return members != null ? members.setAudioEnable(isOpen) : false;
	}

	/**
	 * The values stored in `type`; `isTempGroup` compares against `GROUP_TEMP`.
	 */
	public static int GROUP_UNUSED = 0; // 未使用的组
	public static int GROUP_NORMAL = 1; // 正常的组
	public static int GROUP_TEMP = 2; // 临时组

	public int type;
	public long gid;
	public long did;
	public String name;

	public Group(Parcel in) {
		readFromParcel(in);
	}

	public Group() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
		@Override
		public Group createFromParcel(Parcel source) {
			return new Group(source);
		}

		@Override
		public Group[] newArray(int size) {
			return new Group[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (type, gid, did, name) must match the read order in `readFromParcel`.
		dest.writeInt(type);
		dest.writeLong(gid);
		dest.writeLong(did);
		dest.writeString(name);
	}

	public void readFromParcel(Parcel in) {
		type = in.readInt();
		gid = in.readLong();
		did = in.readLong();
		name = in.readString();
	}

	public int getType() {
		return type;
	}

	public long getGid() {
		return gid;
	}

	public String getName() {
		return name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setGid(long gid) {
		this.gid = gid;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Calls `isWatching` and `isCurrentGroup`, so the text shows the shared static state at
		// the moment it is built.
		StringBuilder sb = new StringBuilder(TAG);
		sb.append(">[");
		sb.append(gid);
		sb.append("/");
		sb.append(name);
		sb.append("/临时群组：");
		sb.append(isTempGroup());
		sb.append("/isWatching:");
		sb.append(isWatching());
		sb.append("/isCurrentGroup：");
		sb.append(isCurrentGroup());
		sb.append("]");
		return sb.toString();
	}

	private static void log(String msg) {
		EChatLog.i(TAG, "log: " + msg);
	}
}
