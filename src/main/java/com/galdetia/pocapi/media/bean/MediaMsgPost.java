/*
 * The nesting follows the JSON reply. Because response or result can be missing, a caller must
 * check getResponse() and then getResult() for null before reading code or uuid.
 */
package com.galdetia.pocapi.media.bean;

/**
 * Reply of the media server to a send: {"response":{"result":{"code":200,"uuid":"..."}}}.
 */
public class MediaMsgPost {

    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }
    }

    /**
     * code and uuid are 0 and null when their keys are missing.
     */
    public static class ResultBean {
        private int code;
        private String uuid;

        public int getCode() {
            return code;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * Used when logging the result of a send.
         */
        @Override
        public String toString() {
            return "ResultBean{code=" + code + ", uuid='" + uuid + "'}";
        }
    }
}
