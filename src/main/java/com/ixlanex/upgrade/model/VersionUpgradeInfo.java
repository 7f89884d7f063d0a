/*
 * Response of the version update request: success and msg as strings, plus data with the update
 * way, a file id and an MD5 hex string.
 */
package com.ixlanex.upgrade.model;

/**
 * 版本更新接口返回数据
 */
public class VersionUpgradeInfo {
    /**
     * Kept as text rather than a boolean, so callers compare strings.
     */
    private String success;
    private String msg;
    private Data data;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * "1" 提示用户更新，其他自动下载
         */
        private String updateWay;
        private String fileId;
        private String md5Hex;

        public String getUpdateWay() {
            return updateWay;
        }

        public String getFileId() {
            return fileId;
        }

        public String getMd5Hex() {
            return md5Hex;
        }
    }
}
