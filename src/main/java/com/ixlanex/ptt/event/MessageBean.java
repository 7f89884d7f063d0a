/*
 * Serializable entry of the message list, holding the sender's ids and names, a group name, a
 * session name, a time, the text and a type number. toString leaves out the group name and the
 * session name.
 */
package com.ixlanex.ptt.event;

import java.io.Serializable;

/**
 * 消息列表的一项：文字消息（类型 1、2）或会话（类型 3）。
 */
public class MessageBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class structure, and adding or
     * removing fields changes it for previously serialized instances.
     */
    private long fromId;
    private long fromGid;
    private String fromGroupName;
    private String fromName;
    private String fromSeesionName;
    private long time;
    private String content;
    /**
     * A plain int with no checks, so any value is accepted.
     */
    private int messageType;

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public long getFromGid() {
        return fromGid;
    }

    public void setFromGid(long fromGid) {
        this.fromGid = fromGid;
    }

    public String getFromGroupName() {
        return fromGroupName;
    }

    public void setFromGroupName(String fromGroupName) {
        this.fromGroupName = fromGroupName;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromSeesionName() {
        return fromSeesionName;
    }

    public void setFromSeesionName(String fromSeesionName) {
        this.fromSeesionName = fromSeesionName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public String toString() {
        return "MessageBean{fromId=" + fromId + ", fromGid=" + fromGid + ", fromName=" + fromName
                + ", time=" + time + ", content=" + content + ", messageType=" + messageType + "}";
    }
}
