/*
 * Its data is a SessionListMsgBean, so a pushed message has the same fields as a row of a fetched
 * page. serviceType and type stay as the strings sent by the server.
 */
package com.galdetia.pocapi.media.bean;

/**
 * Push of a session message: {"serviceType":"media_new", "type":"1"|"2", "data":{...}}.
 */
public class SessionNotifyBean {

    private String serviceType;
    private String type;
    private SessionListMsgBean data;

    public String getServiceType() {
        return serviceType;
    }

    public String getType() {
        return type;
    }

    public SessionListMsgBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SessionNotifyBean{serviceType='" + serviceType + "', type='" + type + "', data=" + data + '}';
    }
}
