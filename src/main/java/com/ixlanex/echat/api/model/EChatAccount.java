/*
 * Parcelable holder for a login name, a password and an owner User. The public constructor sets
 * only the credentials, and owner stays null until setOwner is called; getLoginUser reads it back.
 * CREATOR rebuilds instances through the private Parcel constructor.
 */
package com.ixlanex.echat.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlanex.echat.model.User;

public class EChatAccount implements Parcelable {

    private String loginName;
    private String password;
    private User owner;

    public User getLoginUser() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginName);
        dest.writeString(password);
        dest.writeParcelable(owner, flags);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: the two strings first, then
     * owner. Changing either order assigns values to the wrong fields. User's class loader lets
     * readParcelable resolve the User type.
     */
    private EChatAccount(Parcel parcel) {
        loginName = parcel.readString();
        password = parcel.readString();
        owner = parcel.readParcelable(User.class.getClassLoader());
    }

    public EChatAccount(String name, String password) {
        this.loginName = name;
        this.password = password;
    }

    public static final Creator<EChatAccount> CREATOR = new Creator<EChatAccount>() {
        @Override
        public EChatAccount createFromParcel(Parcel source) {
            return new EChatAccount(source);
        }

        @Override
        public EChatAccount[] newArray(int size) {
            return new EChatAccount[size];
        }
    };
}
