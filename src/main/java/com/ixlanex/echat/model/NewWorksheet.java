/*
 * Parcelable record of one broadcast item: its id, the sender uid, an address, a phone number and
 * metadata about an attached media file. play, stop, isPlaying and remove pass this item's id to
 * BroadcastManager, which holds the actual playback and storage. The parcel carries every field
 * except playingId.
 */
package com.ixlanex.echat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlanex.echat.core.manager.BroadcastManager;

public class NewWorksheet implements Parcelable {
    /**
     * The key used by every BroadcastManager call in this class.
     */
    public long id = 0;
    /**
     * Not written to the parcel, so a copy made through the parcel has it at 0.
     */
    public long playingId = 0;
    public String currentAddress;//当前地址
    public String phone;//电话
    public boolean hasMediaData;//是否有附加的媒体文件
    public int mime;//MIME类型

    public long mediaDatalen;//媒体文件长度
    public String mediaName;//文件名称
    public long uid;//发送者编号
    public final static Creator<NewWorksheet> CREATOR = new Creator<NewWorksheet>() {

        @Override
        public NewWorksheet createFromParcel(Parcel source) {

            return new NewWorksheet(source);
        }

        @Override
        public NewWorksheet[] newArray(int size) {

            return new NewWorksheet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public NewWorksheet() {

    }

    public NewWorksheet(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (address, phone, media flag, mime, length, name, id, uid) must match
        // readFromParcel one for one.
        dest.writeString(currentAddress);
        dest.writeString(phone);
        // The boolean is written as 1 or 0. The reader treats only 1 as true.
        dest.writeInt(hasMediaData?1:0);
        dest.writeInt(mime);
        dest.writeLong(mediaDatalen);
        dest.writeString(mediaName);
        dest.writeLong(id);
        dest.writeLong(uid);
    }

    public void readFromParcel(Parcel in) {
        currentAddress = in.readString();
        phone = in.readString();
        hasMediaData = in.readInt()==1;
        mime = in.readInt();
        mediaDatalen = in.readLong();
        mediaName = in.readString();
        id = in.readLong();
        uid = in.readLong();
    }



    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isHasMediaData() {
        return hasMediaData;
    }

    public void setHasMediaData(boolean hasMediaData) {
        this.hasMediaData = hasMediaData;
    }

    public int getMime() {
        return mime;
    }

    public void setMime(int mime) {
        this.mime = mime;
    }

    public long getMediaDatalen() {
        return mediaDatalen;
    }

    public void setMediaDatalen(long mediaDatalen) {
        this.mediaDatalen = mediaDatalen;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public long getUid() {
        return uid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean play(){
        return BroadcastManager.instance().startPlay(id);
    }
    public boolean stop(){
        return BroadcastManager.instance().stopPlay(id);
    }
    public boolean isPlaying(){
        // Compares BroadcastManager's current playing id with this item's id. No state is kept in
        // the item itself.
        return BroadcastManager.instance().getPlayingID()==id;
    }
    public boolean remove(){
        return BroadcastManager.instance().del(id);
    }
}
