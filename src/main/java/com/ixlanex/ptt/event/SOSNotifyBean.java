/*
 * Parcelable form of an SOS notification: a few header fields plus a nested SosContentBean, so the
 * data can travel in an Intent or Bundle. Each class writes its fields to a Parcel in a fixed
 * order, and its protected Parcel constructor reads them back in that same order. The outer class
 * writes the nested bean with writeParcelable and reads it back using that bean's class loader.
 */
package com.ixlanex.ptt.event;

import android.os.Parcel;
import android.os.Parcelable;

public class SOSNotifyBean implements Parcelable {

    private String serviceType;
    private String msgName;
    private int targetId;
    /**
     * May be null; writeParcelable then writes a null marker, and readParcelable gives null back.
     */
    private SosContentBean sosContent;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public SosContentBean getSosContent() {
        return sosContent;
    }

    public void setSosContent(SosContentBean sosContent) {
        this.sosContent = sosContent;
    }

    /**
     * No-argument constructor for building the bean through setters.
     */
    public SOSNotifyBean() {
    }

    @Override
    public int describeContents() {
        // 0 means the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (string, string, int, parcelable) must match the reads in
        // SOSNotifyBean(Parcel). A new field has to be added at the same position in both places.
        dest.writeString(this.serviceType);
        dest.writeString(this.msgName);
        dest.writeInt(this.targetId);
        dest.writeParcelable(this.sosContent, flags);
    }

    protected SOSNotifyBean(Parcel in) {
        this.serviceType = in.readString();
        this.msgName = in.readString();
        this.targetId = in.readInt();
        // Passing SosContentBean's class loader lets readParcelable find the nested class's
        // CREATOR.
        this.sosContent = in.readParcelable(SosContentBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<SOSNotifyBean> CREATOR = new Creator<SOSNotifyBean>() {
        @Override
        public SOSNotifyBean createFromParcel(Parcel source) {
            return new SOSNotifyBean(source);
        }

        @Override
        public SOSNotifyBean[] newArray(int size) {
            return new SOSNotifyBean[size];
        }
    };

    /**
     * Nested payload with its own Parcel round trip, separate from the outer bean's fields.
     */
    public static class SosContentBean implements Parcelable {

        private String msgType;
        private long sosSt;
        private int cgId;
        private long sosStamp;
        private int sosMode;
        private int sosFromId;
        private int sosMsgId;
        private String sosSendName;
        private String cgName;
        private String sosSenderName;

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public long getSosSt() {
            return sosSt;
        }

        public void setSosSt(long sosSt) {
            this.sosSt = sosSt;
        }

        public int getCgId() {
            return cgId;
        }

        public void setCgId(int cgId) {
            this.cgId = cgId;
        }

        public long getSosStamp() {
            return sosStamp;
        }

        public void setSosStamp(long sosStamp) {
            this.sosStamp = sosStamp;
        }

        public int getSosMode() {
            return sosMode;
        }

        public void setSosMode(int sosMode) {
            this.sosMode = sosMode;
        }

        public int getSosFromId() {
            return sosFromId;
        }

        public void setSosFromId(int sosFromId) {
            this.sosFromId = sosFromId;
        }

        public int getSosMsgId() {
            return sosMsgId;
        }

        public void setSosMsgId(int sosMsgId) {
            this.sosMsgId = sosMsgId;
        }

        public String getSosSendName() {
            return sosSendName;
        }

        public void setSosSendName(String sosSendName) {
            this.sosSendName = sosSendName;
        }

        public String getCgName() {
            return cgName;
        }

        public void setCgName(String cgName) {
            this.cgName = cgName;
        }

        public String getSosSenderName() {
            return sosSenderName;
        }

        public void setSosSenderName(String sosSenderName) {
            this.sosSenderName = sosSenderName;
        }

        /**
         * Empty constructor for filling the bean through setters.
         */
        public SosContentBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eight values in the order long, int, long, int, int, int, String, String. The
            // Parcel constructor must read the same types in the same order, or every later value
            // is taken from the wrong position.
            dest.writeLong(this.sosSt);
            dest.writeInt(this.cgId);
            dest.writeLong(this.sosStamp);
            dest.writeInt(this.sosMode);
            dest.writeInt(this.sosFromId);
            dest.writeInt(this.sosMsgId);
            dest.writeString(this.sosSendName);
            dest.writeString(this.cgName);
        }

        protected SosContentBean(Parcel in) {
            // Reads back in exactly the write order; a mismatch in type or position would shift
            // every value read after it.
            this.sosSt = in.readLong();
            this.cgId = in.readInt();
            this.sosStamp = in.readLong();
            this.sosMode = in.readInt();
            this.sosFromId = in.readInt();
            this.sosMsgId = in.readInt();
            this.sosSendName = in.readString();
            this.cgName = in.readString();
        }

        /**
         * Same role as the outer CREATOR: it rebuilds instances through the protected Parcel
         * constructor.
         */
        public static final Creator<SosContentBean> CREATOR = new Creator<SosContentBean>() {
            @Override
            public SosContentBean createFromParcel(Parcel source) {
                return new SosContentBean(source);
            }

            @Override
            public SosContentBean[] newArray(int size) {
                return new SosContentBean[size];
            }
        };
    }


}
