/*
 * Holds one group member as a uid, a User and an in-group status code, and is Parcelable so it can
 * move between Android components. The contact and role calls (isMe, isDispatcher, inContactList,
 * addContact, delContact) go straight to the stored User, so user must be set before they are
 * used. getUser asks AccountManager for the current User with this uid and caches it in the field
 * when one comes back; otherwise it keeps the stored one. Two members are equal when both uid and
 * ingroup match.
 */
package com.ixlanex.echat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlanex.echat.core.manager.AccountManager;
import com.ixlanex.echat.utils.PermissionUtil;

/**
 * 群成员
 */

public class Member implements Parcelable {

    public static final int INGROUP_STATUS_UNKOWN = 0;               //未知
    public static final int INGROUP_STATUS_INGROUP = 1;              //在组内
    public static final int INGROUP_STATUS_STANDALONE = 2;           //没在组内，被移出组

    public long uid;                                   //用户编码
    public User user;                                  //用户
    /**
     * Only INGROUP_STATUS_INGROUP makes inGroup() true. The unknown and standalone codes both
     * count as not in the group.
     */
    public int ingroup;                                //是否在组内 取值查看 INGROUP_STATUS_ *
    public final static Creator<Member> CREATOR = new Creator<Member>() {

        @Override
        public Member createFromParcel(Parcel source) {

            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {

            return new Member[size];
        }
    };

    public boolean inGroup(){
        return ingroup == INGROUP_STATUS_INGROUP;

    }

    public boolean isMe(){
        return user.isMe();
    }

    public boolean isDispatcher() {
        return user.isDispatcher();
    }

    public boolean inContactList() {
        return user.inContactList();
    }

    public boolean addContact(String memo) {return user.addContact(memo);}

    public boolean delContact() {
        return user.delContact();
    }

    public long getGid(){
        return  0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Member(Parcel in) {
        readFromParcel(in);
    }

    public Member() {}
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeParcelable(user, flags);
        dest.writeInt(ingroup);
    }
    public void readFromParcel(Parcel in) {
        uid = in.readLong();
        // The User class loader is passed so the Parcel can find User.CREATOR when it rebuilds the
        // nested object.
        user = in.readParcelable(User.class.getClassLoader());
        ingroup = in.readInt();
    }

    public long getUid() {
        return uid;
    }

    public User getUser() {
        User tem = AccountManager.instance(PermissionUtil.getCheckKey()).getUser(uid);
        if(tem!=null){
            // The looked-up User replaces the field. Later direct reads of user, and the methods
            // that delegate to it, then see the refreshed copy.
            user = tem;
        }

        return user;

    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setIngroup(int ingroup) {
        this.ingroup = ingroup;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Member>[");
        sb.append(uid);
        sb.append("/");
        // A missing user prints as the text "null" instead of throwing.
        sb.append(user==null?"null":user);
        sb.append("/ingroup：");
        sb.append(this.inGroup());
        sb.append("]");
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if(other!=null&&other instanceof Member){
            // user is not compared. A member whose uid is unchanged but whose ingroup code changed
            // is not equal to its earlier copy.
            return this.uid==((Member)other).uid && this.ingroup==((Member)other).ingroup;
        }
        return false;
    }
}
