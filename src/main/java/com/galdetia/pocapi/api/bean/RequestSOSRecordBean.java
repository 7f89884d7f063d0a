/*
 * Holds the filter and paging values for an SOS record query, built by chaining setters that each
 * return the same instance, e.g. Build().setTargetUid(42).setStatus(0).setPageNum(1). The
 * constructor puts -1 in the numeric filters, so a caller sets only the ones it needs and the
 * query side reads every value back through the getters.
 */
package com.galdetia.pocapi.api.bean;

public class RequestSOSRecordBean {
    /**
     * 我发出的搜索参数：
     * targetUid(必须有)
     * cgId或senderName
     * <p>
     * 我收到的紧急通知
     * 一级：targetUid(必须有)cgId或senderName
     * 二级：targetUid(必须有)cgId或senderName(sosIsMe)
     * <p>
     * 我处理的紧急通知
     * 一级：targetUid(必须有)cgId或senderName(sosIsMe)
     * 二级：targetUid(必须有)cgId或senderName(sosIsMe，handlerName)
     */
    private long targetUid;
    private int sosIsMe;// 是否是自己的求助 -1 全部 0不是 1是
    private String senderName;
    private long cgId;//发送人所在的组的id
    private String handlerName;
    private long sendTime;//发送时间毫秒
    private long endTime;//结束时间毫秒
    private int status;//处理状态 -1 全部 0未处理 1已处理
    private int pageNum;
    private int pageSize;

    public int getSosIsMe() {
        return sosIsMe;
    }

    public RequestSOSRecordBean setSosIsMe(int sosIsMe) {
        this.sosIsMe = sosIsMe;
        return this;
    }

    public RequestSOSRecordBean setTargetUid(long targetUid) {
        this.targetUid = targetUid;
        return this;
    }

    public RequestSOSRecordBean setSenderName(String senderName) {
        this.senderName = senderName;
        return this;
    }


    public RequestSOSRecordBean setCgId(long cgId) {
        this.cgId = cgId;
        return this;
    }

    public RequestSOSRecordBean setHandlerName(String handlerName) {
        this.handlerName = handlerName;
        return this;
    }

    public RequestSOSRecordBean setSendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public RequestSOSRecordBean setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public RequestSOSRecordBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public RequestSOSRecordBean setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public RequestSOSRecordBean setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public String getSenderName() {
        return senderName;
    }

    public long getCgId() {
        return cgId;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }


    /**
     * Static factory equal to the no-argument constructor, so a setter chain can start without
     * writing new.
     */
    public static RequestSOSRecordBean Build() {
        return new RequestSOSRecordBean();
    }

    /**
     * Sets -1 on targetUid, cgId, sendTime, endTime, status and sosIsMe. senderName and
     * handlerName stay null, and pageNum and pageSize stay 0, so paging has to be set explicitly.
     * The field comments give -1 as all for status and sosIsMe, so Build() alone applies no filter
     * on those two.
     */
    public RequestSOSRecordBean() {
        this.targetUid = -1;
        this.cgId = -1;
        this.sendTime = -1;
        this.endTime = -1;
        this.status = -1;
        this.sosIsMe = -1;
    }

}
