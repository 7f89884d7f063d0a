/*
 * Response of the config update request, with a config version number, a file id and an MD5 hex
 * string under data.
 */
package com.ixlanex.upgrade.model;

/**
 * 云配更新接口返回数据
 */
public class ConfigVersionInfo {
    /**
     * Stays null unless populated, so check it before reading its fields.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String versionNum;
        private String fileId;
        private String md5Hex;

        public String getVersionNum() {
            return versionNum;
        }

        public String getFileId() {
            return fileId;
        }

        public String getMd5Hex() {
            return md5Hex;
        }
    }
}
