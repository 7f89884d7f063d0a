package com.ixlanex.echat.model;

import android.location.Location;
import android.text.TextUtils;

import com.ixlanex.echat.api.EChatException;
import com.ixlanex.echat.core.manager.AccountManager;
import com.ixlanex.echat.core.manager.ContactManager;
import com.ixlanex.echat.core.manager.DepartmentManager;
import com.ixlanex.echat.core.manager.DispatchManager;
import com.ixlanex.echat.core.manager.GroupManager;
import com.ixlanex.echat.core.manager.LocateManager;
import com.ixlanex.echat.core.manager.PTTManager;
import com.ixlanex.echat.utils.PermissionUtil;

/**
 * 类名:Account<br>
 * 描述:账户管理类,每个应用应当仅保持一个对象存在.警告:对象是重量级对象,请不要在疯狂地在任意地方创建它.<BR>
 * 如果你要这样做的话,记得不用时及时手工回收它,使用{@link #release()}<br>
 * 
 */
public class Account {
	/**
	 * Lazily created on first call to account() and then shared; there is no synchronization, so
	 * two threads racing on the first call can each build an instance.
	 */
	private static Account mInstance = null;

	private Account() {
	}

	/**
	 * 获取账户实体
	 * 
	 * @return 返回账户实体
	 */
	public static Account account() {
		if (mInstance == null) {
			mInstance = new Account();
		}
		return mInstance;
	}

	/**
	 * Null or empty means the account is ready; any non-empty text makes isReady() return false.
	 */
	private String accountError;

	/**
	 * 设置账户初始化创建时发生的异常描述。<BR>
	 * 只有在模块内部线程调用时才能成功，其他线程无权使用。<BR>
	 * 请勿误用
	 * 
	 * @param msg
	 *            异常描述
	 */
	public void setError(String msg, String key) {
		// Writes are ignored unless PermissionUtil accepts the key, so a wrong key leaves the
		// previous error in place without any signal.
		if (PermissionUtil.isRightKey(key)) {
			this.accountError = msg;
		}
	}

	/**
	 * 获取账户异常描述
	 * 
	 * @return
	 */
	public String getError() {
		return accountError;
	}

	/**
	 * 获取部门实体
	 * 
	 * @return Department对象
	 */
	public Department getDepartment() {
		return DepartmentManager.instance().getDepartmentRoot();
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String name() {
		return AccountManager.instance(PermissionUtil.getCheckKey()).NAME();
	}

	/**
	 * 获取用户Id
	 * 
	 * @return
	 */
	public long uid() {
		return AccountManager.instance(PermissionUtil.getCheckKey()).UID();
	}

	/**
	 * 获取用户密码
	 * 
	 * @return
	 */
	public String pwd() {
		return AccountManager.instance(PermissionUtil.getCheckKey()).PWD();
	}

	/**
	 * 获取账户准备状态
	 * 
	 * @return true为准备就绪，false为出现异常
	 */
	public boolean isReady() {
		// TextUtils.isEmpty treats both null and "" as no error.
		return TextUtils.isEmpty(accountError);
	}

	/**
	 * 当前通信服务在线，准备就绪
	 * 
	 * @return 统信服务在线返回true
	 */
	public boolean isOnline() {
		// Only status code 3 counts as online; every other code, including 2, returns false here.
		return getOnlineStatus() == 3L;
	}

	/**
	 * 判断账号泪那个是否登录
	 * 
	 * @return
	 */
	public boolean isLogging() {
		// Status code 2 is the logging-in state; it is separate from 3, so a caller polling both
		// sees at most one true.
		return getOnlineStatus() == 2L;
	}

	/**
	 * 返回EChatAccount状态码，不同状态码表严舅呓通信服务状态
	 * 
	 * @return
	 */
	public long getOnlineStatus() {
		return AccountManager.instance(PermissionUtil.getCheckKey()).getOnlineStatus();
	}

	/**
	 * 获取单呼
	 * 
	 * @return 返回单呼使能标志
	 */
	public boolean isAudioEnable() {
		return AccountManager.instance(PermissionUtil.getCheckKey()).isAudioEnable();
	}

	public boolean isLocateOn() {
		return LocateManager.instance().isLocateOn();
	}

	public int getLocatePeriod() {
		return LocateManager.instance().getLocatePeriod();
	}

	/**
	 * 获取定位信息初始化错误描述
	 * 
	 * @return 错误描述
	 */
	public String getLocateError() {
		return LocateManager.instance().getError();
	}

	/**
	 * 登录到通信服务中
	 * 
	 * @param name
	 *            用户名账号
	 * @param pwd
	 *            用户密码
	 * @param type
	 *            登录类型
	 */
	public void login(String name, String pwd, int type) {
		AccountManager.instance(PermissionUtil.getCheckKey()).login(name, pwd, type);
	}

	/**
	 * 登出通信服务
	 */
	public void logout() {
		AccountManager.instance(PermissionUtil.getCheckKey()).logout();
	}

	/**
	 * 向配置文件写入内容
	 * 
	 * @param section
	 *            配置块
	 * @param name
	 *            配置项名称
	 * @param value
	 *            配置项值
	 * @return
	 */
	public boolean writeSettings(String section, String name, String value) {
		return AccountManager.instance(PermissionUtil.getCheckKey()).writeSettings(section, name, value);
	}

	/**
	 * 
	 * 读取配置文件的内容
	 * 
	 * @param section
	 *            配置块
	 * @param name
	 *            获取配置项的名称
	 * @return 返回配置项的值
	 */
	public String readSettings(String section, String name) {
		return AccountManager.instance(PermissionUtil.getCheckKey()).readSettings(section, name);
	}

	/**
	 * 开始放音
	 */
	public void startSpeak() {
		AccountManager.instance(PermissionUtil.getCheckKey()).startSpeak();
	}

	/**
	 * 停止放音
	 */
	public void stopSpeak() {
		AccountManager.instance(PermissionUtil.getCheckKey()).stopSpeak();
	}

	/**
	 * 判断自身是否处于放音状态
	 * 
	 * @return 处于放音返回true
	 */
	public boolean iSpeaking() {
		return PTTManager.instance().iSpeaking();
	}

	/**
	 * 判断当前是否处于收听状态
	 * 
	 * @return 处于收听返回true
	 */
	public boolean isListening() {
		return PTTManager.instance().isListening();
	}

	/**
	 * 获取调度权限
	 * 
	 * @return true为有调度权限
	 */
	public boolean isDispatcher() {
		return AccountManager.instance(PermissionUtil.getCheckKey()).isDispatcher();
	}

	/**
	 * 返回联系人列表
	 * 
	 * @return 返回点对点会话列表
	 */
	public ContactList getContactList() {
		return ContactManager.instance().getContactList();
	}

	/**
	 * 获取申请的联系人列表
	 * 
	 * @return 申请列表
	 */
	public ContactshipRequestList getContactshipRequestList() {
		return ContactManager.instance().getContactshipRequestList();
	}

	/**
	 * 获取群组列表
	 * 
	 * @return 返回群组列表
	 */
	public GroupList getGroupList() {
		return GroupManager.instance(PermissionUtil.getCheckKey()).getGroupList();
	}

	/**
	 * 根据uuid列表获取目标数组<B>已更新过数据库中的信息</B>
	 * 
	 * @param uuid
	 *            目标的id列表
	 * @return 目标数组
	 */
	public User[] getUser(long... uuid) {
		return AccountManager.instance(PermissionUtil.getCheckKey()).getUsers(uuid);
	}

	/**
	 * 根据uuid获取目标<B>已更新过数据库中的信息</B>
	 * 
	 * @param uuid
	 *            目标的id
	 * @return 目标
	 */
	public User getUser(long uuid) {
		return AccountManager.instance(PermissionUtil.getCheckKey()).getUser(uuid);
	}

	/**
	 * 获取当前正在被关注的群，即最后一个被加入的组
	 * 
	 * 
	 * @return 当前群
	 */
	public Group currentGroup() {
		return GroupManager.instance(PermissionUtil.getCheckKey()).getCurrentGroup();
	}

	/**
	 * 进行定位数据的上传
	 * 
	 * @param location
	 *            定位
	 * @param type
	 *            定位方式
	 */
	public void uploadLocate(Location location, com.ixlanex.echat.hal.Location.LOCATION_TYPE type) {
		LocateManager.instance().upLoadLocate(location, type);
	}

	/**
	 * 获取正在讲话的用户列表
	 * 
	 * @return
	 */
	public User[] getSpeakingUsers() {
		return PTTManager.instance().getSpeakingUsers();
	}

	/**
	 * 获取当前正在说话的人
	 * 
	 * @return
	 */
	public User getSoundUser() {
		// Returns null whenever isListening() is false, even if PTTManager still holds a speaking
		// user.
		return isListening() ? PTTManager.instance().getSpeakingUser() : null;
	}

	/**
	 * 进行多人点呼,多人点呼如需点到用户列表,需用户自己手动添加每个用户的用户id到一个数组中
	 * 
	 * @param uuids
	 *            用户ids
	 * @return
	 */
	public boolean call(long... uuids) {
		return PTTManager.instance().call(uuids);
	}

	/**
	 * 退出当前组
	 * 
	 */
	public void leaveGroup() {
		// currentGroup() is looked up again on each call, so the group that was null-checked may
		// not be the one whose leave() runs if the current group changes in between.
		currentGroup();
		if (currentGroup() != null)
			currentGroup().leave();
	}

	/**
	 * 在自组中
	 * 
	 * @return
	 */
	public boolean inMyGroup() {
		Group current = currentGroup();
		// The null check is made on the local copy, but isMyGroup() is called on a fresh lookup
		// that may differ from it.
		return current != null ? currentGroup().isMyGroup() : false;
	}

	/**
	 * 设置静音
	 * 
	 * @param isOn
	 *            是否静音
	 * @return true为成功，false为失败
	 */
	public boolean setMute(boolean isOn) {
		return AccountManager.instance(PermissionUtil.getCheckKey()).setMute(isOn);
	}

	/**
	 * 更改名字<br>
	 * 
	 * @param newName
	 *            新名字
	 * @return true为成功，false为失败
	 */
	public boolean modifyName(String newName) {
		return AccountManager.instance(PermissionUtil.getCheckKey()).modifyName(newName);
	}

	/**
	 * 更改密码
	 * 
	 * @param oldPwd
	 *            旧密码
	 * @param newPwd
	 *            新密码
	 * @return true为成功，false为失败
	 */
	public boolean modifyPwd(String oldPwd, String newPwd) {
		return AccountManager.instance(PermissionUtil.getCheckKey()).modifyPwd(oldPwd, newPwd);
	}

	/**
	 * Throws EChatException on every call and never returns normally.
	 */
	private void error(String log) {
		throw new EChatException(log);
	}

	/**
	 * 判断省电模式是否开启
	 * 
	 * @return true开启,false关闭
	 */
	public boolean isPowerModEnable() {
		return AccountManager.instance(PermissionUtil.getCheckKey()).inPowerMode();
	}

	/**
	 * 设置是否在省电模式
	 * 
	 * @param isPowerMod
	 *            true为省电模式
	 * @return true为成功，false为失败
	 */
	public boolean setPowerModEnable(boolean isPowerMod) {
		return AccountManager.instance(PermissionUtil.getCheckKey()).setPowerModeEnable(isPowerMod);
	}

	/**
	 * 释放Account创建的资源，释放完毕后，禁止进行任何行为操作 1、如非必要,请勿手工释放 2、谨慎使用当前账号，调用后，该账号所有功能都被锁掉
	 * 
	 * @return true为成功，false为失败
	 */
	public boolean release() {
		// After this succeeds every feature of the account is locked, but mInstance is kept, so
		// account() still returns the same released object.
		return AccountManager.instance(PermissionUtil.getCheckKey()).release();
	}

	/**
	 * 调度中心，主要做调度人员一些操作。
	 * 
	 * @return
	 */
	public DispatchManager dispatchCenter() {
		return DispatchManager.instance();
	}
}
