/*
 * Holds the reply with the user's session list. There are no setters, so the values come only from
 * filling the private fields by their JSON names; a missing key leaves code at 0 and data at null.
 */
package com.galdetia.pocapi.api.bean;

import java.util.List;

/**
 * The user's sessions: {"code":200, "data":[{"sessionId":1, "name":"...", "unRead":0}]}.
 */
public class SessionListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One session entry; unRead is a count, so it is 0 when the key is missing.
     */
    public static class DataBean {
        private int sessionId;
        private String name;
        private int unRead;

        public int getSessionId() {
            return sessionId;
        }

        public String getName() {
            return name;
        }

        public int getUnRead() {
            return unRead;
        }
    }
}
