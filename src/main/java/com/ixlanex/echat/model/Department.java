/*
 * Models one node of a department tree: its parent id `pid`, its own id `did`, a name, a depth
 * `level`, child departments and a `GroupList` of groups. `addDepartment` and `addGroup` link
 * children to this node by copying `did` into the child's `pid` or the group's `did`, and set a
 * child's level one deeper. Both collections are created lazily by getters and adders, and the
 * count methods report zero while a collection is still null. Parcelling writes `pid`, `did`,
 * name, the child list and the group list in the order `readFromParcel` reads them back. User
 * lookup and location refresh call manager singletons without passing this node's ids.
 */
package com.ixlanex.echat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlanex.echat.core.manager.DepartmentManager;
import com.ixlanex.echat.core.manager.LocateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类名:Department<br>
 * 描述:部门实体类，用于表示部门嵌套.<br>
 * 每个部门带有部门层级，默认为0.<br>
 * level的架构会随着部门的变化而变化.<br>
 * 
 */
public class Department implements Parcelable {
	/**
	 * Parent department id, filled in by the parent's `addDepartment` from its own `did`.
	 */
	public long pid;
	/**
	 * 级别
	 */
	public int level = 0;
	public long did;
	public String name;
	/**
	 * Stays null until `getDepartments` or `addDepartment` creates it; after `readFromParcel` it
	 * is never null.
	 */
	public ArrayList<Department> departments = null;
	public GroupList groups;

	/**
	 * Rebuilds a department from a parcel; `readArrayList` also uses this when a parent's list
	 * holds nested departments.
	 */
	public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
		@Override
		public Department createFromParcel(Parcel source) {
			return new Department(source);
		}

		@Override
		public Department[] newArray(int size) {
			return new Department[size];
		}
	};
	private String error;

	public Department(Parcel in) {
		readFromParcel(in);
	}

	public Department() {
	}

	/**
	 * 获取该部门的Id
	 * 
	 * @return 该部门的Id
	 */
	public long getId() {
		return did;
	}

	/**
	 * 设置ID记录该部门的Id
	 * 
	 * @param id
	 *            Id
	 */
	public void setId(long id) {
		did = id;
	}

	/**
	 * 获取部门名称
	 * 
	 * @return 部门名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置部门名称
	 * 
	 * @param name
	 *            部门名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取该部门下的子部门
	 * 
	 * @return 部门列表
	 */
	public ArrayList<Department> getDepartments() {
		// The list is created here and kept, so items a caller adds to the returned list stay part
		// of this department.
		if (departments == null) {
			departments = new ArrayList<Department>();
		}
		return departments;
	}

	/**
	 * 重置该子部门
	 * 
	 * @param departments
	 *            子部门
	 */
	public void setDepartments(ArrayList<Department> departments) {
		this.departments = departments;
	}

	/**
	 * 获取该部门下的群组
	 * 
	 * @return 群组列表
	 */
	public List<Group> getGroups() {
		if (groups == null) {
			// Uses the uid constructor with 0, the same as `addGroup` does.
			groups = new GroupList(0);
		}
		return groups;
	}

	/**
	 * 重置该子部门下的群组
	 * 
	 * @param groups
	 *            群组
	 */
	public void setGroups(List<Group> groups) {
		// Copies the given groups into a new `GroupList`; a null argument gives an empty list.
		this.groups = new GroupList(groups);
	}

	/**
	 * 设置群组列表
	 * 
	 * @param groups
	 *            组列表
	 */
	public void setGroups(GroupList groups) {
		this.groups = groups;
	}

	/**
	 * 获取该部门下的子部门 数量
	 * 
	 * @return
	 */
	public int getDepartmentCount() {
		// Reads the field directly, so asking for a count never creates an empty list.
		return this.departments == null ? 0 : this.departments.size();
	}

	/**
	 * 获取该部门下的群组的数量
	 * 
	 * @return
	 */
	public int getGroupCount() {
		return this.groups == null ? 0 : this.groups.size();
	}

	/**
	 * 为该部门添加群
	 * 
	 * @param group
	 *            群
	 */
	public Department addGroup(Group group) {
		if (groups == null) {
			groups = new GroupList(0);
		}
		// 关联所属部门
		group.did = did;
		groups.add(group);
		return this;
	}

	/**
	 * 为该部门添加下级部门
	 * 
	 * @param department
	 *            部门
	 */
	public Department addDepartment(Department department) {
		if (departments == null) {
			departments = new ArrayList<Department>();
		}
		// 同步级别
		department.pid = did;
		department.level = level + 1;
		departments.add(department);
		return this;
	}

	/**
	 * 获取该部门下所有用户
	 * 
	 * @return 用户集合
	 */
	public HashMap<Long, User> getUsers() {
		return DepartmentManager.instance().getUsers();
	}

	/**
	 * 为该部门下的成员发起刷新请求，该接口为异步请求，一般此接口多用于调度查询，成员未在线时会查询不到结果，并且此接口的返回值仅代表此次请求是否成功发出，切勿参
	 * 照此种方式进行用户在线与否的判断 此接口为查询此部门下所有用户是否在线，故此部门即使不在自身的部门内及自身的子部门内，也同样可以查询到结果
	 * 
	 * @return true为成功，false为失败
	 */
	public boolean requestAllUserForEvent() {
		// Always returns true; the manager call's outcome is not read.
		DepartmentManager.instance().requestAllUserForEvent();
		return true;
	}

	/**
	 * 为该部门下所有成员请求最新的位置<br>
	 * 该接口为异步请求，切忌根据此接口立刻进行地图的标点操作<br>
	 * 
	 * @return true为成功，false为失败
	 */
	public boolean requestAllUserLastLocateForEvent() {
		boolean flag = false;
		final HashMap<Long, User> users = DepartmentManager.instance().getUsers();
		// Returns false only when the manager gives a null map; an empty map still returns true
		// after passing an empty id array.
		if (users != null) {
			LocateManager.instance().loadLocationByUids(users.keySet().toArray(new Long[] {}));
			flag = true;
		}
		return flag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(pid);
		parcel.writeLong(did);
		parcel.writeString(name);
		// 始终写入列表，以便与readFromParcel的读取顺序保持一致
		parcel.writeList(departments);
		parcel.writeList(groups);
	}

	public void readFromParcel(Parcel parcel) {
		pid = parcel.readLong();
		did = parcel.readLong();
		name = parcel.readString();
		// `readArrayList` gives null when a null list was written, so it is replaced with an empty
		// list.
		departments = parcel.readArrayList(Department.class.getClassLoader());
		if (departments == null) {
			departments = new ArrayList<Department>();
		}
		// Groups are always non-null after reading, because `GroupList` turns a null list into an
		// empty one.
		groups = new GroupList(parcel.readArrayList(Group.class.getClassLoader()));
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(Department.class.getSimpleName());
		sb.append(">did:");
		sb.append(did);
		sb.append(" pid:");
		sb.append(pid);
		sb.append(" name:");
		sb.append(name);
		sb.append(" level:");
		sb.append(level);
		sb.append(" departments:/n");
		sb.append(departments);
		sb.append(" groups:/n");
		sb.append(groups);
		return sb.toString();
	}
}
