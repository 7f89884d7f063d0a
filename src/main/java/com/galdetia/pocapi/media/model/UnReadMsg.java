/*
 * A plain holder pairing a boxed message id with a gid and a tableUserUid. It has no behaviour
 * beyond its constructors and accessors.
 */
package com.galdetia.pocapi.media.model;

public class UnReadMsg {
    // 消息Id
    private Long msgID;
    //sessionId对应userId  gid
    private long gid;
    /**
     * //构造用户表的id
     */
    private long tableUserUid;
    /**
     * msgID may be null, unlike gid and tableUserUid, which default to 0 when the no-argument
     * constructor is used.
     */
    public UnReadMsg(Long msgID, long gid, long tableUserUid) {
        this.msgID = msgID;
        this.gid = gid;
        this.tableUserUid = tableUserUid;
    }

    public UnReadMsg() {
    }
    public Long getMsgID() {
        return msgID;
    }
    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }
    public long getGid() {
        return gid;
    }
    public void setGid(long gid) {
        this.gid = gid;
    }
    public long getTableUserUid() {
        return tableUserUid;
    }
    public void setTableUserUid(long tableUserUid) {
        this.tableUserUid = tableUserUid;
    }

}
