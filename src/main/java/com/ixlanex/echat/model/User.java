/*
 * Describes one account: role, online state, right to speak and group membership, and is
 * Parcelable for passing between components. Its action methods pass this uid to PTTManager,
 * ContactManager, DispatchManager, GroupManager or AccountManager. isMe compares against the
 * signed-in account's UID. Parcel packing groups the fields into fixed two-slot arrays, so writer
 * and reader must stay in step.
 */
package com.ixlanex.echat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlanex.echat.core.manager.AccountManager;
import com.ixlanex.echat.core.manager.ContactManager;
import com.ixlanex.echat.core.manager.DispatchManager;
import com.ixlanex.echat.core.manager.GroupManager;
import com.ixlanex.echat.core.manager.PTTManager;
import com.ixlanex.echat.utils.PermissionUtil;

import java.util.List;

public class User implements Parcelable {
    /**
     * 在线状态，判断是否在线可使用方法online()
     */
    public final static int ONLINE_STATUS_UNKNOWN = 0;              //未知
    public final static int ONLINE_STATUS_OFFLINE = 1;              //无网络
    public final static int ONLINE_STATUS_LOGINING = 2;             //正在尝试上线
    /**
     * online() is true only for this value. LOGINING and UNKNOWN count as not online.
     */
    public final static int ONLINE_STATUS_ONLINE = 3;               //有网络

    /**
     * 用户角色
     */
    public final static int ROLE_NORMAL = 0;                        //普通用户，终端用户
    /**
     * isDispatcher checks only this role value.
     */
    public final static int ROLE_DISPATCHER = 3;                    //调度员角色

    public long uid;                          //用户编号
    public String name;                   //用户昵称
    public int role;                      //用户可能具备角色（普通用户、调度员等）
    public int online;                    //用户在线状态
    public boolean audio_enabled;         //是否可以说话
    /**
     * Written to and read from the parcel, but inGroup() decides from gid, not from this flag.
     */
    public boolean has_gid;               //是否已经在组内
    public long gid;                      //所在的组id


    public final static Creator<User> CREATOR = new Creator<User>() {

        @Override
        public User createFromParcel(Parcel source) {

            return new User(source);
        }

        @Override
        public User[] newArray(int size) {

            return new User[size];
        }
    };

    public boolean isDispatcher(){
        return ROLE_DISPATCHER == role;
    }

    public boolean call() {
        return PTTManager.instance().call(this.uid);
    }

    public boolean online() {
        return this.online == User.ONLINE_STATUS_ONLINE;
    }


    public boolean setAudioEnable(boolean enable) {
        // The DispatchManager call happens only when the local account is a dispatcher; otherwise
        // false is returned with no call.
        return AccountManager.instance(PermissionUtil.getCheckKey()).isDispatcher()?DispatchManager.instance().setAudioEnable(enable, uid):false;
    }

    public boolean audioEnable(){
        return this.audio_enabled;
    }

    public boolean isLocateOn(){
        return false;
    }

    public int getLocatePeriod(){
        return 30;
    }

    public boolean setLocate(boolean on,int period){
        return  false;
    }

    public boolean inGroup() {
        // Any non-zero gid counts as being in a group.
        return  gid != 0;
    }

    public boolean iSpeaking() {
        return PTTManager.instance().iSpeaking(uid);
    }


    public boolean inContactList() {
        return  ContactManager.instance().isContact(this.uid);
    }

    public String getContactshipRequestMsg() {
        // The result of getContactshipRequest is dereferenced at once. Check hasContactshipRequest
        // first, or a null result will throw here.
        return ContactManager.instance().getContactshipRequest(this.uid).getText();
    }

    public boolean hasContactshipRequest() {
        return ContactManager.instance().hasContactshipRequest(this.uid);
    }


    /**
     * The single uid is wrapped in a one-element array to fit the multi-uid ContactManager call.
     */
    public boolean addContact(String memo) {return ContactManager.instance().addContact(memo,new long[]{uid});
    }

    public boolean delContact() {
        return ContactManager.instance().delContacts(uid);
    }

    public List<Group> getGroups() {
       return GroupManager.instance(PermissionUtil.getCheckKey()).getGroups(uid);
    }


    public boolean isMe(){
        return uid==AccountManager.instance(PermissionUtil.getCheckKey()).UID();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public User(Parcel in) {
        readFromParcel(in);
    }

    public User() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are packed as int, boolean and long arrays of length 2, then the name.
        // readFromParcel must read the same array kinds in the same order.
        dest.writeIntArray(new int[]{role, online});
        dest.writeBooleanArray(new boolean[]{audio_enabled, has_gid});
        dest.writeLongArray(new long[]{uid, gid});
        dest.writeString(name);
    }

    public void readFromParcel(Parcel in) {
        // Pre-sized to 2 to match the writer. Parcel.readIntArray and the other array readers
        // throw if the stored length differs.
        int[] data = new int[2];
        in.readIntArray(data);
        this.role = data[0];
        this.online = data[1];

        boolean[] bolData = new boolean[2];
        in.readBooleanArray(bolData);
        this.audio_enabled = bolData[0];
        this.has_gid = bolData[1];

        long[]  l = new long[2];
        in.readLongArray(l);
        this.uid = l[0];
        this.gid = l[1];

        this.name = in.readString();
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public boolean isAudio_enabled() {
        return audio_enabled;
    }

    public void setAudio_enabled(boolean audio_enabled) {
        this.audio_enabled = audio_enabled;
    }

    public boolean isHas_gid() {
        return has_gid;
    }

    public void setHas_gid(boolean has_gid) {
        this.has_gid = has_gid;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[User:");
        sb.append(uid);
        sb.append("/");
        sb.append(name);
        sb.append("/online:");
        // Prints the online() boolean, not the raw status code.
        sb.append(this.online());
        sb.append("/audioEnable:");
        sb.append(audio_enabled);
        sb.append("]");
        return sb.toString();
    }

}
