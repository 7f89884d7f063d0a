/*
 * Contact request carried between components as a Parcelable: writeToParcel writes uid, name and
 * text, and the Parcel constructor reads them back in that order through CREATOR.
 */
package com.ixlanex.echat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 好友（联系人）申请：申请人 uid、名称和验证消息
 */
public class ContactshipRequest implements Parcelable {
    public long uid;                      //申请人编号
    public String name;                   //申请人名称
    public String text;                   //验证消息

    /**
     * Used when unparceling to rebuild single instances and arrays.
     */
    public final static Creator<ContactshipRequest> CREATOR = new Creator<ContactshipRequest>() {

        @Override
        public ContactshipRequest createFromParcel(Parcel source) {
            return new ContactshipRequest(source);
        }

        @Override
        public ContactshipRequest[] newArray(int size) {
            return new ContactshipRequest[size];
        }
    };

    public ContactshipRequest() {
    }

    /**
     * The read order must match writeToParcel exactly, so adding a field means changing both
     * methods together.
     */
    public ContactshipRequest(Parcel in) {
        uid = in.readLong();
        name = in.readString();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(name);
        dest.writeString(text);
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
