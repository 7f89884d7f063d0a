/*
 * Holds an `ArrayList` of `Group` with a cursor `index` for moving around it: `next` and
 * `previous` wrap at the ends, while `frist` and `last` jump to an end. Groups can be looked up by
 * `gid` or by focus, and users can be searched by name across all groups. A static list of watched
 * group ids is shared by every instance; `updataWatchGroup` replaces it as a whole and
 * `isWatching` reads it, which is what `Group.isWatching` relies on. The owner `uid` is fixed by
 * the constructor and is reported by `getUID` and `toString`.
 */
package com.ixlanex.echat.model;

import android.support.v4.util.LongSparseArray;

import com.ixlanex.echat.core.manager.BroadcastManager;
import com.ixlanex.echat.model.echatinterface.EChatList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类名:GroupList<br>
 * 描述:组列表<br>
 * 
 */
public class GroupList extends ArrayList<Group> implements EChatList<Group> {
	private static final String TAG = GroupList.class.getSimpleName();
	/**
	 * The cursor is not adjusted when items are added or removed; `next` and `previous` bring an
	 * out-of-range value back into range.
	 */
	protected int index;

	/* 当前多组监听的所有组ID */
	private static List<Long> watchIDs = new ArrayList<>();

	/**
	 * `Department` passes 0 here when it creates an empty list.
	 */
	public GroupList(long uid) {
		this.uid = uid;
	}

	/**
	 * Copies the elements of the given list; a null list leaves this list empty.
	 */
	public GroupList(List<Group> list) {
		uid = 0;
		if (list != null)
			addAll(list);
	}

	/**
	 * 向所有组发送广播
	 * 
	 * @return true为发送成功 false 为发送失败
	 */
	public boolean sendAudioBroadcasts() {
		return BroadcastManager.instance().buildNew();
	}

	/**
	 * 向所有组发送广播消息
	 * 
	 * @param msg
	 *            消息体
	 * @return true为发送成功 false 为发送失败
	 */
	public boolean sendTXTBroadcasts(String msg) {
		return BroadcastManager.instance().sendMsgBroadcast(msg);
	}

	/* 用给定的组替换当前监听的组ID */
	public static void updataWatchGroup(Group[] array) {
		// Builds a fresh list and then swaps the reference, so the list being read is never filled
		// in place; a null array clears all watched ids.
		List<Long> tmp = new ArrayList<>();
		if (array != null) {
			for (Group group : array) {
				tmp.add(group.gid);
			}
		}
		watchIDs = tmp;
	}

	public static boolean isWatching(long gid) {
		synchronized (watchIDs) {
			// `gid` is boxed to `Long`, and `contains` uses `equals`, so ids match by value.
			return watchIDs.contains(gid);
		}
	}

	private long uid;

	/**
	 * 获取当前账户
	 * 
	 * @return Account对象
	 */
	public Account getAccount() {
		return Account.account();
	}

	/**
	 * 依据组Id获取组实体
	 * 
	 * @param gid
	 *            组id
	 * @return 返回Group对象
	 */
	public Group getGroup(long gid) {
		// A linear scan; if two groups share a `gid`, the first one is returned.
		Iterator<Group> iterator = iterator();
		while (iterator.hasNext()) {
			Group group = iterator.next();
			if (group.gid == gid) {
				return group;
			}
		}
		return null;
	}

	/**
	 * 获取当前Group实体
	 * 
	 * @return Group对象
	 */
	public Group getCurrentGroup() {
		Iterator<Group> iterator = iterator();
		while (iterator.hasNext()) {
			Group group = iterator.next();
			// Depends on the static `Group.currentGid`, so it returns null while that value is 0.
			if (group.isCurrentGroup()) {
				return group;
			}
		}
		return null;
	}

	/**
	 * 根据用户名查找用户，优先查找本组用户<br>
	 * 注意:该函数为查找组列表中所有的组
	 * 
	 * @param name
	 *            用户名字
	 * @param ignoreCase
	 *            true为忽略大小写
	 * @return
	 */
	public LongSparseArray<User> findUsersByName(String name, boolean ignoreCase) {
		final LongSparseArray<User> array = new LongSparseArray<User>();
		for (Group group : this) {
			final LongSparseArray<User> tmps = group.findUsersByName(name, ignoreCase);
			for (int i = 0; i < tmps.size(); i++) {
				User u = tmps.valueAt(i);
				// Results are keyed by uid, so a user found in several groups appears once,
				// holding the object from the last group that matched.
				array.put(u.uid, u);
			}
		}
		return array;
	}

	/**
	 * 获取组列表中的下一个实体
	 * 
	 * @return Group对象
	 */
	public Group next() {
		if (0 == this.size()) {
			return null;
		} else {
			index++;
			// Example: with size 3 and index 2, the index goes to 3, wraps to 0, and the first
			// group is returned.
			if (index >= this.size()) {
				index = 0;
			}
			return get(index);
		}
	}

	/**
	 * 获取组列表中的上一个实体
	 * 
	 * @return Group对象
	 */
	public Group previous() {
		if (0 == this.size()) {
			return null;
		} else {
			index--;
			// Wraps to the last entry when the index is out of range, including a stale index left after removals.
			if (index < 0 || index >= this.size()) {
				index = this.size() - 1;
			}
			return get(index);
		}
	}

	/**
	 * 获取组列表中的最后一个实体
	 * 
	 * @return Group对象
	 */
	public Group last() {
		if (0 == this.size()) {
			return null;
		} else {
			this.index = this.size() - 1;
			return get(this.index);
		}
	}

	/**
	 * 获取组列表中的第一个实体
	 * 
	 * @return Group对象
	 */
	public Group frist() {
		if (0 == this.size()) {
			return null;
		} else {
			index = 0;
			return get(index);
		}
	}

	/**
	 * 获取组列表中实体的索引值
	 * 
	 * @return
	 */
	public int index() {
		return index;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(TAG);
		sb.append(">");
		sb.append("count:");
		sb.append(size());
		sb.append("/watchcount:");
		// This is the shared static watch count across all lists, not a count of this list's
		// groups.
		sb.append(watchIDs.size());
		sb.append("/uid:");
		sb.append(uid);
		return sb.toString();
	}

	public String toString(boolean format) {
		StringBuilder sb = new StringBuilder(toString());
		if (format) {
			for (Group group : this) {
				sb.append("\n\t\r");
				sb.append(group.toString());
			}
		}
		return sb.toString();
	}

	@Override
	public Group startSelect(boolean isAll) {
		return null;
	}

	public long getUID() {
		return this.uid;
	}
}
