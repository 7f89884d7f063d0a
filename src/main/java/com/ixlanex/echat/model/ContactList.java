package com.ixlanex.echat.model;

import com.ixlanex.echat.core.manager.AccountManager;
import com.ixlanex.echat.core.manager.ContactManager;
import com.ixlanex.echat.core.manager.DispatchManager;
import com.ixlanex.echat.core.manager.PTTManager;
import com.ixlanex.echat.model.echatinterface.EChatList;
import com.ixlanex.echat.utils.PermissionUtil;

import java.util.ArrayList;

/**
 * 类名:ContactList<br>
 * 描述:联系人list<br>
 * 
 */
public class ContactList extends ArrayList<Long> implements EChatList<User> {
	/**
	 * Cursor shared by next/previous/first/last; it stays between calls and is not adjusted when
	 * the list changes size.
	 */
	private int index = 0;
	private long uid = 0;

	/**
	 * 指向下一个用户实体
	 * 
	 * @return Contact对象
	 */
	public User next() {
		// Wraps to the first entry after the end; frist() returns null on an empty list.
		index++;
		return index >= this.size() ? frist() : getUser(index);
	}

	/**
	 * 指向上一个用户实体
	 * 
	 * @return Contact对象
	 */
	public User previous() {
		// Wraps to the last entry below zero; last() returns null on an empty list and leaves
		// index at -1.
		index--;
		return index < 0 ? last() : getUser(index);
	}

	/**
	 * 指向最后一个用户实体
	 * 
	 * @return Contact对象
	 */
	public User last() {
		if (this.size() == 0) {
			return null;
		}
		index = this.size() - 1;
		return getUser(index);
	}

	/**
	 * 指向第一个用户实体
	 * 
	 * @return Contact对象
	 */
	public User frist() {
		if (this.size() == 0) {
			return null;
		}
		index = 0;
		return getUser(index);
	}

	/**
	 * 返回目标用户
	 * 
	 * @param index
	 *            索引
	 * @return 返回用户
	 */
	public User getUser(int index) {
		// The list stores only user ids; each user is looked up through AccountManager on every
		// access.
		return AccountManager.instance(PermissionUtil.getCheckKey()).getUser(get(index));
	}

	/**
	 * 返回当前用户实体的索引位置
	 * 
	 * @return int
	 */
	public int index() {
		return index;
	}

	/**
	 * 开始选择用户
	 * 
	 */
	public User startSelect(boolean isAll) {
		return null;
	}

	/**
	 * 对多个指定的目标进行多呼<br>
	 * 
	 * @param ids
	 *            目标的ID
	 * @return true为成功，false为失败
	 */
	public boolean call(long... ids) {
		return PTTManager.instance().call(ids);
	}

	/**
	 * 进行添加联系人请求
	 * 
	 * @param addMsg
	 *            添加验证信息
	 * @param ids
	 *            要添加联系人的ID
	 * @return 填加的结果
	 */
	public boolean addContacts(String addMsg, long... ids) {
		return ContactManager.instance().addContact(addMsg, ids);
	}

	/**
	 * 进行添加联系人请求
	 * 
	 * @param addMsg
	 *            添加验证信息
	 * @param accounts
	 *            要添加联系人的账号
	 * @return 填加的结果
	 */
	public boolean addContacts(String addMsg, String... accounts) {
		return ContactManager.instance().addContact(addMsg, accounts);
	}

	/**
	 * 进行删除选中的联系人
	 * 
	 * @param ids
	 *            联系人的ID
	 * @return 删除的结果
	 */
	public boolean delContacts(long... ids) {
		return ContactManager.instance().delContacts(ids);
	}

	/**
	 * 开启或者关闭单呼
	 * 
	 * @param isOn
	 *            是否开启，true为开启
	 * @param ids
	 *            目标id
	 * @return 修改的结果
	 */
	public boolean setAudioEnable(boolean isOn, long... ids) {
		return DispatchManager.instance().setAudioEnable(isOn, ids);
	}

	/**
	 * 返回当前指向的帐号
	 * 
	 * @return Account
	 */
	public Account getAccount() {
		return Account.account();
	}
}
