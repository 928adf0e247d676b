/*
 * Gson model of the version check reply: the latest version name, its description and download
 * URL, and an int flag for a forced update.
 */
package com.calnovex.orderus.bean;

/**
 * Reply of appVersionUpdate: the latest version; mustUpdate 1 forces the update.
 */
public class appVersionUpdate_bean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String versionName;
        private String versionDesc;
        private String downloadUrl;
        /**
         * Stays 0 when the key is missing, so a reply without it counts as an optional update.
         */
        private int mustUpdate;

        public String getVersionName() {
            return versionName;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getMustUpdate() {
            return mustUpdate;
        }
    }
}
