/*
 * A getters-only holder for one chat-room message, filled by JSON field name. sessionId is an int,
 * like the session id in SessionListBean, so the two can be compared directly. userId and
 * createTime are longs, and fileSize is a long, so large files fit. Missing keys leave numbers at
 * 0 and strings at null. toString prints every field, message text included.
 */
package com.galdetia.pocapi.media.bean;

/**
 * A session (chat-room) message. msgType is the same as MediaMsgBean.msg_type.
 */
public class SessionListMsgBean {

    private long userId;
    private String userName;
    private int sessionId;
    private String sessionName;
    private int msgType;
    private String msg;
    private long createTime;
    private String server;
    private String path;
    private long fileSize;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsg() {
        return msg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getServer() {
        return server;
    }

    public String getPath() {
        return path;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Prints every field, so message text appears wherever the bean is logged.
     */
    @Override
    public String toString() {
        return "SessionListMsgBean{userId=" + userId + ", userName='" + userName + "', sessionId=" + sessionId
                + ", sessionName='" + sessionName + "', msgType=" + msgType + ", msg='" + msg
                + "', createTime=" + createTime + ", server='" + server + "', path='" + path
                + "', fileSize=" + fileSize + '}';
    }
}
