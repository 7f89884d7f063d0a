/*
 * Gives the API access to group, call, member and watch-group operations, and relays group events
 * to registered clients. Most query and command methods forward to
 * mEChatConnection.getEChatService(). Each is guarded by a connection or online check, and each
 * falls back to null, an empty list, 0 or EChatStatusCode.ERROR. In init this object registers
 * itself with the EChatGroupHandler singleton for group-list, group, temp-group and watch-group
 * callbacks, plus an anonymous relay for watch-group-list changes. Each incoming callback is
 * re-sent to one of five client lists while that list's monitor is held, and the add methods skip
 * duplicates.
 */
package com.ixlanex.echat.api;

import com.ixlanex.echat.EChatStatusCode;
import com.ixlanex.echat.api.handler.EChatGroupHandler;
import com.ixlanex.echat.api.handler.EchatWatchGroupListener;
import com.ixlanex.echat.api.listener.EChatGroupListener;
import com.ixlanex.echat.api.listener.EChatListChangeListener;
import com.ixlanex.echat.api.listener.EchatTempGroupListener;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.utils.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EChatGroupManager extends EChatManager implements EChatListChangeListener, EChatGroupListener,
		EchatTempGroupListener, EchatWatchGroupListener {

	/**
	 * Clients for current-group, member-list and member changes, read by the three
	 * EChatGroupListener callbacks; like the other lists, the list object is also its own lock.
	 */
	private List<EChatGroupListener> mGroupListenerClients = new ArrayList<EChatGroupListener>();
	/**
	 * Clients told of group-list changes through this class's own onChanged.
	 */
	private List<EChatListChangeListener> mGroupListListenerClients = new ArrayList<EChatListChangeListener>();
	/**
	 * Clients told of watch-group-list changes, fed only by mWatchGroupChangedListener so this
	 * stream stays apart from the group-list one.
	 */
	private List<EChatListChangeListener> mWatchGroupListenerClients = new ArrayList<EChatListChangeListener>();
	/**
	 * Clients for the results of call and singleCall.
	 */
	private List<EchatTempGroupListener> mTempGroupListeners = new ArrayList<EchatTempGroupListener>();
	/**
	 * Clients for the watch, get, add, remove and Ex watch-group result callbacks.
	 */
	private List<EchatWatchGroupListener> mWatchGroupListener = new ArrayList<EchatWatchGroupListener>();
	private EChatGroupHandler mGroupHandler = null;
	/**
	 * A separate relay object is needed because this class's own onChanged already answers the
	 * handler's group-list registration.
	 */
	private EChatListChangeListener mWatchGroupChangedListener;

	public EChatGroupManager(EChatSessionManager emsc) {
		super(emsc);
	}

	/**
	 * Runs from the EChatManager constructor, before this class's field initializers, so the
	 * client lists are still null here and are only created after super returns; the null checks
	 * in each relay method cover callbacks that come in that window.
	 */
	@Override
	void init() {
		mGroupHandler = EChatGroupHandler.get();
		mGroupHandler.registerGroupListListener(this);
		mGroupHandler.registerGroupListener(this);
		mGroupHandler.registerTempGroupListener(this);

		mWatchGroupChangedListener = new EChatListChangeListener() {

			@Override
			public void onChanged() {
				// The list can still be null if the handler calls back before construction has
				// finished.
				if (mWatchGroupListenerClients != null) {
					synchronized (mWatchGroupListenerClients) {
						for (EChatListChangeListener listener : mWatchGroupListenerClients) {
							if (listener != null) {
								listener.onChanged();
							}
						}
					}
				}
			}
		};
		mGroupHandler.registerWatchGroupListLintener(mWatchGroupChangedListener);
		mGroupHandler.registerWatchGroupListener(this);
		MyLog.i("echat-api", "EchatGroupManager>init");
	}

	/* Start of Group API */
	/**
	 * 获取群组列表
	 * 
	 * @return 返回Group列表
	 */
	public List<Group> getGroupList() {

		MyLog.i("echat-api", "EChatGroupManager>getGroupList()");
		List<Group> groupList = new ArrayList<Group>();
		try {
			// Gives null, not an empty list, when there is no connection or service; a null or
			// empty array, or an exception from the service, gives the empty list built above.
			if (mEChatConnection == null
					|| mEChatConnection.getEChatService() == null) {
				return null;
			}
			Group[] groupArray = mEChatConnection.getEChatService()
					.getGroupList();
			if (groupArray != null && groupArray.length > 0) {
				// Copied into an ArrayList, so unlike getMemberList a caller may add to or remove
				// from the result.
				for (Group g : groupArray) {
					groupList.add(g);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupList;
	}

	/**
	 * 请求获取群组列表
	 * 
	 * @return 成功与否
	 */
	public boolean requestGroupList() {

		// Only the online state is checked; when offline, or with no connection, the answer is
		// false and the service is not asked.
		if (mEChatConnection != null && mEChatConnection.isOnLine()) {
			return mEChatConnection.getEChatService().requestGroupList();
		}
		return false;
	}

	/**
	 * 获取群组列表，以数组的形式
	 */
	public Group[] getGroupArray() {
		// Unlike getGroupList, the service's array is handed back as is, with null on no
		// connection or on an exception; the log text names getGroupList.
		MyLog.i("echat-api", "EChatGroupManager>getGroupList()");
		Group[] groupArray = null;
		try {
			if (mEChatConnection != null
					&& mEChatConnection.getEChatService() != null) {
				return mEChatConnection.getEChatService().getGroupList();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return groupArray;
	}

	/**
	 * 获取当前群组
	 */
	public Group getCurrentGroup() {
		MyLog.i("echat-api", ">getCurrentGroup()");
		Group group = null;
		try {
			if (mEChatConnection != null
					&& mEChatConnection.getEChatService() != null) {
				return mEChatConnection.getEChatService().getCurrentGroup();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return group;
	}

	/**
	 * 根据群组编号获取群组
	 * 
	 * @param groupId
	 * @return 返回Group
	 */
	public Group getGroup(long groupId) {
		MyLog.i("echat-api", ">getGroup()");
		try {
			if (mEChatConnection != null
					&& mEChatConnection.getEChatService() != null) {
				// Null covers three cases: no service, an exception, or the service itself finding
				// no group.
				return mEChatConnection.getEChatService().getGroup(groupId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 加入群组，以群组编号
	 * 
	 * @param groupId
	 * @return 返回加入群组通知结果
	 */
	public int joinGroup(long groupId) {
		MyLog.i("echat-api", ">joinGroup()");
		if (mEChatConnection != null
				&& mEChatConnection.getEChatService() != null) {
			// Not wrapped in a try, so exceptions from the service reach the caller; ERROR is
			// returned only when there is no connection or service.
			return mEChatConnection.getEChatService().joinGroup(groupId);
		}
		return EChatStatusCode.ERROR;
	}

	public int call(long[] userIds) {
		// userIds must not be null, since its length is read for the log before any check.
		MyLog.i("echat-api", ">call()" + userIds.length);
		if (mEChatConnection != null
				&& mEChatConnection.getEChatService() != null) {
			return mEChatConnection.getEChatService().call(userIds);
		}
		return EChatStatusCode.ERROR;
	}

	public int singleCall(long userId) {
		if (mEChatConnection != null
				&& mEChatConnection.getEChatService() != null) {
			// Same guard and ERROR fallback as call, without the log line.
			return mEChatConnection.getEChatService().singlecall(userId);
		}
		return EChatStatusCode.ERROR;
	}

	/**
	 * 离开当前群组
	 * 
	 * @return 操作结果
	 */
	public int leaveCurrentGroup() {
		MyLog.i("echat-api", ">getCurrentGroup()");
		if (mEChatConnection != null
				&& mEChatConnection.getEChatService() != null) {
			// The log text here names getCurrentGroup.
			return mEChatConnection.getEChatService().leaveCurrentGroup();
		}
		return EChatStatusCode.ERROR;
	}

	/**
	 * 获取群成员列表
	 * 
	 * @param groupID
	 */
	public List<Member> getMemberList(long groupID) {
		List<Member> memberList = new ArrayList<Member>();
		try {
			// There is no null check on mEChatConnection here, so a missing connection throws
			// inside the try and gives the empty list; start index 0 and count -1 are passed in
			// the same places as getMembers passes index and count.
			Member[] members = mEChatConnection.getEChatService().getMemberList(
					groupID, 0, -1);
			if (members != null && members.length > 0) {
				// Arrays.asList gives a fixed-size view of the array, so a non-empty result
				// rejects add and remove, while the empty result is a modifiable ArrayList.
				memberList = Arrays.asList(members);
				MyLog.d("echat-api", "getMemberList>memberList:"
						+ memberList.size());
			} else {
				MyLog.d("echat-api", "getMemberList>memberList:空");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return memberList;
	}

	/**
	 * Ignores null and duplicate listeners (by contains, i.e. equals), and logs only when
	 * something is really added; the remove methods below mirror this.
	 */
	public void addGroupListener(EChatGroupListener listener) {
		if (listener != null && mGroupListenerClients != null) {
			synchronized (mGroupListenerClients) {
				if (!mGroupListenerClients.contains(listener)) {
					mGroupListenerClients.add(listener);
					EChatLog("添加群组编号监听：", listener.toString(), "\n监听个数：",
							String.valueOf(mGroupListenerClients.size()));
				}
			}
		}
	}

	public void removeGroupListener(EChatGroupListener listener) {
		if (listener != null && mGroupListenerClients != null) {
			synchronized (mGroupListenerClients) {
				if (mGroupListenerClients.contains(listener)) {
					mGroupListenerClients.remove(listener);
					EChatLog("移出群组编号监听：", listener.toString(), "\n监听个数：",
							String.valueOf(mGroupListenerClients.size()));
				}
			}
		}
	}

	public void addGroupListListener(EChatListChangeListener listener) {
		if (listener != null && mGroupListListenerClients != null) {
			synchronized (mGroupListListenerClients) {
				if (!mGroupListListenerClients.contains(listener)) {
					mGroupListListenerClients.add(listener);
					EChatLog("加入 群组列表变化监听：",
							listener + "\n当前监听个数：",
							String.valueOf(mGroupListListenerClients.size()));
				}
			}
		}
	}

	public void removeGroupListListener(EChatListChangeListener listener) {
		if (listener != null && mGroupListListenerClients != null) {
			synchronized (mGroupListListenerClients) {
				if (mGroupListListenerClients.contains(listener)) {
					mGroupListListenerClients.remove(listener);
					EChatLog("移出 群组列表变化监听：",
							listener + "\n当前监听个数：",
							String.valueOf(mGroupListListenerClients.size()));
				}
			}
		}
	}

	/**
	 * This overload takes list-change listeners for mWatchGroupListenerClients, and its partner
	 * for removal is removeWatchGroupListListener.
	 */
	public void addWatchGroupListener(EChatListChangeListener listener) {
		if (listener != null && mWatchGroupListenerClients != null) {
			synchronized (mWatchGroupListenerClients) {
				if (!mWatchGroupListenerClients.contains(listener)) {
					mWatchGroupListenerClients.add(listener);
					EChatLog("加入 监听群组列表变更：", listener.toString(), "\n当前监听个数：",
							String.valueOf(mWatchGroupListenerClients.size()));
				}
			}
		}
	}

	public void removeWatchGroupListListener(EChatListChangeListener listener) {
		if (listener != null && mWatchGroupListenerClients != null) {
			synchronized (mWatchGroupListenerClients) {
				if (mWatchGroupListenerClients.contains(listener)) {
					mWatchGroupListenerClients.remove(listener);
					EChatLog("移出 监听群组列表变更：", listener.toString(), "\n当前监听个数：",
							String.valueOf(mWatchGroupListenerClients.size()));
				}
			}
		}
	}

	/**
	 * The log text is the same as in addGroupListener, but the listener goes to
	 * mTempGroupListeners.
	 */
	public void addTempGroupListener(EchatTempGroupListener listener) {
		if (listener != null && mTempGroupListeners != null) {
			synchronized (mTempGroupListeners) {
				if (!mTempGroupListeners.contains(listener)) {
					mTempGroupListeners.add(listener);
					EChatLog("添加群组编号监听：", listener.toString(), "\n监听个数：",
							String.valueOf(mTempGroupListeners.size()));
				}
			}
		}
	}

	public void removeTempGroupListener(EchatTempGroupListener listener) {
		if (listener != null && mTempGroupListeners != null) {
			synchronized (mTempGroupListeners) {
				if (mTempGroupListeners.contains(listener)) {
					mTempGroupListeners.remove(listener);
					EChatLog("移出群组编号监听：", listener.toString(), "\n监听个数：",
							String.valueOf(mTempGroupListeners.size()));
				}
			}
		}
	}

	/**
	 * Overload for the watch-group result callbacks, stored in mWatchGroupListener; its partner
	 * for removal is removeWatchGroupListener.
	 */
	public void addWatchGroupListener(EchatWatchGroupListener listener) {
		if (listener != null && mWatchGroupListener != null) {
			synchronized (mWatchGroupListener) {
				if (!mWatchGroupListener.contains(listener)) {
					mWatchGroupListener.add(listener);
					EChatLog("添加群组编号监听：", listener.toString(), "\n监听个数：",
							String.valueOf(mWatchGroupListener.size()));
				}
			}
		}
	}

	public void removeWatchGroupListener(EchatWatchGroupListener listener) {
		if (listener != null && mWatchGroupListener != null) {
			synchronized (mWatchGroupListener) {
				if (mWatchGroupListener.contains(listener)) {
					mWatchGroupListener.remove(listener);
					EChatLog("移出群组编号监听：", listener.toString(), "\n监听个数：",
							String.valueOf(mWatchGroupListener.size()));
				}
			}
		}
	}

	/* End of Group API */

	@Override
	public void onChanged() {
		// Relays the handler's group-list change over the live list; the monitor is reentrant, so
		// a client that adds or removes on this list from inside onChanged can make the iterator
		// throw ConcurrentModificationException.
		if (mGroupListListenerClients != null) {
			synchronized (mGroupListListenerClients) {
				for (EChatListChangeListener listener : mGroupListListenerClients) {
					if (listener != null) {
						listener.onChanged();
					}
				}
			}
		}
	}

	@Override
	public void onCurrentGroupChanged(long groupID) {
		// With single-call dissolve on, a call that the user started is left after the option's idle time.
		if (EChatApi.appOption != null && EChatApi.appOption.isIsStartSingleCallDissolve()) {
			// The single-call check runs before any client hears of the new group.
			EChatSessionManager.getConnection().checkSingleCall(groupID);
		}

		if (mGroupListenerClients != null) {
			synchronized (mGroupListenerClients) {
				// Loops over a snapshot, so a client may add or remove group listeners from inside
				// this callback.
				for (EChatGroupListener listener : new ArrayList<EChatGroupListener>(mGroupListenerClients)) {
					if (listener != null) {
						listener.onCurrentGroupChanged(groupID);
					}
				}
			}
		}
	}

	@Override
	public void onMemberListChanged(long groupID) {

		if (mGroupListenerClients != null) {
			synchronized (mGroupListenerClients) {
				// Loops over the live list, unlike onCurrentGroupChanged, so clients must not add
				// or remove group listeners from inside this callback.
				for (EChatGroupListener listener : mGroupListenerClients) {
					if (listener != null) {
						listener.onMemberListChanged(groupID);
					}
				}
			}
		}
	}

	@Override
	public void onMembersChanged(long groupID, long[] joined, long[] leaved,
			long[] slienced, long[] voiced) {

		if (mGroupListenerClients != null) {
			synchronized (mGroupListenerClients) {
				for (EChatGroupListener listener : mGroupListenerClients) {
					if (listener != null) {
						listener.onMembersChanged(groupID, joined, leaved,
								slienced, voiced);
					}
				}
			}
		}
	}

	@Override
	public void onCallResult(boolean result) {

		if (mTempGroupListeners != null) {
			synchronized (mTempGroupListeners) {
				// A snapshot again, so temp-group clients can unregister from inside the result
				// callback.
				for (EchatTempGroupListener listener : new ArrayList<EchatTempGroupListener>(mTempGroupListeners)) {
					if (listener != null) {
						listener.onCallResult(result);
					}
				}
			}
		}

	}

	@Override
	public void onSinglecallResult(boolean result) {

		if (mTempGroupListeners != null) {
			synchronized (mTempGroupListeners) {
				for (EchatTempGroupListener listener : new ArrayList<EchatTempGroupListener>(mTempGroupListeners)) {
					if (listener != null) {
						listener.onSinglecallResult(result);
					}
				}
			}
		}
	}

	/* Start of WatchGroup API */

	/**
	 * 观看指定的群组
	 * 
	 * @param watchGroupID
	 */
	public int watchGroup(long watchGroupID) {
		// Any failure, a missing connection among them, is caught and reported as 0, which a
		// caller can't tell apart from a 0 returned by the service.
		try {
			return mEChatConnection.getEChatService().watchGroup(watchGroupID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 停止观看指定的群组
	 * 
	 * @param watchGroupID
	 */
	public int stopWatchGroup(long watchGroupID) {
		// Offline is also reported as 0, without the service being asked.
		if (mEChatConnection != null && mEChatConnection.isOnLine()) {
			return mEChatConnection.getEChatService().stopWatchGroup(
					watchGroupID);
		}
		return 0;
	}

	/**
	 * 获取观察群组数
	 */
	public int getWatchGroupCount() {
		try {
			return mEChatConnection.getEChatService().getWatchGroupCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取观察群组数组
	 */
	public Group[] getWatchGroups() {
		try {
			// Null on any failure; otherwise the service's array as is.
			return mEChatConnection.getEChatService().getWatchGroups();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取观察群组列表
	 */
	public List<Group> getWatchGroupList() {
		List<Group> groupList = new ArrayList<Group>();
		try {
			Group[] groupArray = mEChatConnection.getEChatService()
					.getWatchGroups();
			if (groupArray != null && groupArray.length > 0) {
				// Same fixed-size caveat as in getMemberList.
				groupList = Arrays.asList(groupArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupList;
	}

	/**
	 * 获取当前成员个数
	 * 
	 * @param watchGroupID
	 */
	public int getMemberCount(long watchGroupID) {
		if (mEChatConnection != null && mEChatConnection.isOnLine()) {
			return mEChatConnection.getEChatService().getMemberCount(
					watchGroupID);
		}
		return 0;
	}

	/**
	 * 从索引开始获取count个成员
	 * 
	 * @param watchGroupID
	 * @param index
	 *            开始索引
	 * @param count
	 *            成员个数
	 */
	public List<Member> getMembers(long watchGroupID, int index, int count) {
		List<Member> memberList = new ArrayList<Member>();
		// No try and no null check, so a missing connection throws to the caller, unlike
		// getMemberList.
		Member[] memberArray = mEChatConnection.getEChatService().getMemberList(
				watchGroupID, index, count);
		if (memberArray != null && memberArray.length > 0) {
			memberList = Arrays.asList(memberArray);
		}
		return memberList;
	}

	public Member getMemberByIndex(long watchGroupID, int index) {
		// Asks for one member starting at index, and returns null unless exactly one comes back.
		List<Member> memberList = getMembers(watchGroupID, index, 1);
		if (memberList != null && memberList.size() == 1) {
			return memberList.get(0);
		}
		return null;
	}

	/**
	 * 请求指定群/讨论组的成员列表
	 * 
	 * @param watchGroupID
	 */
	public boolean requestMemberList(long watchGroupID) {
		if (mEChatConnection != null && mEChatConnection.isOnLine()) {
			return mEChatConnection.getEChatService().requestMemberList(
					watchGroupID);
		}
		return false;
	}

	public int getWatchGroup() {
		if (mEChatConnection != null && mEChatConnection.isOnLine()) {
			return mEChatConnection.getEChatService().getWatchGroup();
		}
		return 0;
	}

	/**
	 * 添加观看群组
	 * 
	 * @param groupID
	 */
	public int addWatchGroup(long[] groupID) {
		// Offline returns 0 without contacting the service, as in the watch-group methods below.
		if (mEChatConnection != null && mEChatConnection.isOnLine()) {
			return mEChatConnection.getEChatService().addWatchGroup(groupID);
		}
		return 0;
	}

	public int RemoveWatchGroup(long[] groupID) {
		if (mEChatConnection != null && mEChatConnection.isOnLine()) {
			return mEChatConnection.getEChatService()
					.RemoveWatchGroup(groupID);
		}
		return 0;
	}

	public int WatchGroupExGroup(long[] groupID) {
		if (mEChatConnection != null && mEChatConnection.isOnLine()) {
			return mEChatConnection.getEChatService().WatchGroupEx(groupID);
		}
		return 0;
	}

	public int isWatchGroup(long groupID) {
		if (mEChatConnection != null && mEChatConnection.isOnLine()) {
			return mEChatConnection.getEChatService().isWatchGroup(groupID);
		}
		return 0;
	}

	@Override
	void removeAll() {
		// Empties the five client lists without unregistering from the handler, so later callbacks
		// still arrive but reach no client; exceptions are printed and swallowed.
		try {
			if (mGroupListenerClients != null)
				mGroupListenerClients.clear();
			if (mGroupListListenerClients != null)
				mGroupListListenerClients.clear();
			if (mWatchGroupListenerClients != null)
				mWatchGroupListenerClients.clear();
			if (mTempGroupListeners != null)
				mTempGroupListeners.clear();
			if (mWatchGroupListener != null)
				mWatchGroupListener.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* End of WatchGroup API */

	@Override
	public void onWatchGroupResult(long watchGroupID) {
		// The watch-group result relays below loop over the live list, so clients must not add or
		// remove watch-group listeners from inside them.
		if (mWatchGroupListener != null) {
			synchronized (mWatchGroupListener) {
				for (EchatWatchGroupListener listener : mWatchGroupListener) {
					if (listener != null) {
						listener.onWatchGroupResult(watchGroupID);
					}
				}
			}
		}
	}

	@Override
	public void onGetWatchGroupResult(long id, long[] watchGroups) {
		if (mWatchGroupListener != null) {
			synchronized (mWatchGroupListener) {
				for (EchatWatchGroupListener listener : mWatchGroupListener) {
					if (listener != null) {
						listener.onGetWatchGroupResult(id, watchGroups);
					}
				}
			}
		}
	}

	@Override
	public void onAddWatchGroupResult(long[] sucuuss, long addSucc,
			long[] fail, long addFail) {
		if (mWatchGroupListener != null) {
			synchronized (mWatchGroupListener) {
				for (EchatWatchGroupListener listener : mWatchGroupListener) {
					if (listener != null) {
						listener.onAddWatchGroupResult(sucuuss, addSucc, fail,
								addFail);
					}
				}
			}
		}
	}

	@Override
	public void onRemoveWatchGroupResult(long[] sucuuss, long addSucc,
			long[] fail, long addFail) {
		if (mWatchGroupListener != null) {
			synchronized (mWatchGroupListener) {
				for (EchatWatchGroupListener listener : mWatchGroupListener) {
					if (listener != null) {
						listener.onRemoveWatchGroupResult(sucuuss, addSucc,
								fail, addFail);
					}
				}
			}
		}
	}

	@Override
	public void onWatchGroupEx(long id, long[] watchGroups) {
		if (mWatchGroupListener != null) {
			synchronized (mWatchGroupListener) {
				for (EchatWatchGroupListener listener : mWatchGroupListener) {
					if (listener != null) {
						listener.onWatchGroupEx(id, watchGroups);
					}
				}
			}
		}

	}
}
