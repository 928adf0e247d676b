/*
 * Gson model of the business contact reply: a data object with a phone number, QQ and WeChat ids
 * and an area, all kept as strings.
 */
package com.calnovex.orderus.bean;

/**
 * Reply of businessInfo: contact data for business cooperation.
 */
public class businessInfo_bean extends BaseBean {
    /**
     * Null when the reply has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String touchMobile;
        private String qqNum;
        private String wxNum;
        private String area;

        public String getTouchMobile() {
            return touchMobile;
        }

        public String getQqNum() {
            return qqNum;
        }

        public String getWxNum() {
            return wxNum;
        }

        public String getArea() {
            return area;
        }
    }
}
