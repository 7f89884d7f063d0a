/*
 * Two levels of nesting, so both getData() and getRows() have to be checked for null before a page
 * can be read.
 */
package com.galdetia.pocapi.media.bean;

import java.util.List;

/**
 * A page of session messages: {"data":{"rows":[...]}}.
 */
public class SessionMsgBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SessionListMsgBean> rows;

        public List<SessionListMsgBean> getRows() {
            return rows;
        }
    }
}
