package com.calnovex.orderus.bean;

/**
 * Reply of businessInfo: contact data for business cooperation.
 */
public class businessInfo_bean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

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
