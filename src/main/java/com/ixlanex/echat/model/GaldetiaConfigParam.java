/*
 * Holds four string settings and carries them across an Android Parcel so they can be passed
 * between components. Its only constructor reads from a Parcel, and CREATOR uses that constructor
 * to rebuild instances written by writeToParcel.
 */
package com.ixlanex.echat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * E网对讲配置参数model
 */
public class GaldetiaConfigParam implements Parcelable {

    public String codec;
    public String agc_enable;
    public String amp_rate;
    public String stream_type;


    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * would put values into the wrong fields.
     */
    protected GaldetiaConfigParam(Parcel in) {
        codec = in.readString();
        agc_enable = in.readString();
        amp_rate = in.readString();
        stream_type = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<GaldetiaConfigParam> CREATOR = new Creator<GaldetiaConfigParam>() {
        @Override
        public GaldetiaConfigParam createFromParcel(Parcel in) {
            return new GaldetiaConfigParam(in);
        }

        @Override
        public GaldetiaConfigParam[] newArray(int size) {
            return new GaldetiaConfigParam[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(codec);
        parcel.writeString(agc_enable);
        parcel.writeString(amp_rate);
        parcel.writeString(stream_type);
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public String getAgc_enable() {
        return agc_enable;
    }

    public void setAgc_enable(String agc_enable) {
        this.agc_enable = agc_enable;
    }

    public String getAmp_rate() {
        return amp_rate;
    }

    public void setAmp_rate(String amp_rate) {
        this.amp_rate = amp_rate;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }
}
