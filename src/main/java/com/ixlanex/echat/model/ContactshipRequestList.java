package com.ixlanex.echat.model;

import com.ixlanex.echat.core.manager.ContactManager;
import com.ixlanex.echat.model.echatinterface.EChatList;

import java.util.ArrayList;

/**
 * 类名:ContactshipRequestList<br>
 * 描述:好友申请列表<br>
 * 
 */
public class ContactshipRequestList extends ArrayList<ContactshipRequest> implements EChatList<ContactshipRequest> {
	/**
	 * Cursor shared by the navigation methods; it is not reset when entries are added or removed.
	 */
	private int index = 0;
	private long uid = 0;

	/**
	 * 指向下一个Contact实体
	 * 
	 * @return Contact对象
	 */
	public ContactshipRequest next() {
		index++;
		// Wraps to the first entry; on an empty list frist() throws IndexOutOfBoundsException from
		// get(0).
		return index >= this.size() ? frist() : get(index);
	}

	/**
	 * 指向上一个Contact实体
	 * 
	 * @return Contact对象
	 */
	public ContactshipRequest previous() {
		index--;
		return index < 0 ? last() : get(index);
	}

	/**
	 * 指向最后一个Contact实体
	 * 
	 * @return Contact对象
	 */
	public ContactshipRequest last() {
		if (this.size() == 0) {
			return null;
		}
		index = this.size() - 1;
		return get(index);
	}

	/**
	 * 指向第一个Contact实体
	 * 
	 * @return Contact对象
	 */
	public ContactshipRequest frist() {
		index = 0;
		return get(index);
	}

	/**
	 * 返回当前Contact实体的索引位置
	 * 
	 * @return int
	 */
	public int index() {
		return index;
	}

	/**
	 * 开始选择好友添加请求
	 * 
	 */
	public ContactshipRequest startSelect(boolean isAll) {
		return null;
	}

	/**
	 * 接受好友添加申请
	 * 
	 * @param ids
	 *            目标账号
	 * @return true为成功， false为失败
	 */
	public boolean accept(long... ids) {
		return ContactManager.instance().accept(ids);
	}

	/**
	 * 拒绝好友添加申请
	 * 
	 * @param ids
	 *            目标账号
	 * @return true为成功， false为失败
	 */
	public boolean refuse(long... ids) {
		return ContactManager.instance().refuse(ids);
	}

	/**
	 * 接受所有的添加请求
	 * 
	 * @return true为成功， false为失败
	 */
	public boolean acceptAll() {
		// Locking on the list keeps size() and get(i) consistent only against other code that also
		// synchronizes on this list. The accept call also runs while the lock is held.
		synchronized (this) {
			// An empty list gives an empty id array, which is still passed on to accept.
			final long[] ids = new long[size()];
			for (int i = 0; i < size(); i++) {
				ids[i] = get(i).getUid();
			}
			return accept(ids);
		}
	}

	/**
	 * 拒绝所有的添加请求
	 * 
	 * @return true为成功， false为失败
	 */
	public boolean refuseAll() {
		synchronized (this) {
			// Same snapshot as acceptAll; refuse runs while the lock on the list is still held.
			final long[] ids = new long[size()];
			for (int i = 0; i < size(); i++) {
				ids[i] = get(i).getUid();
			}
			return refuse(ids);
		}
	}
}
