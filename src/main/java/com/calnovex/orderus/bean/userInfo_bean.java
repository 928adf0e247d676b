package com.calnovex.orderus.bean;

/**
 * Reply of userInfo: the signed-in user and the company the user belongs to.
 */
public class userInfo_bean {
    private int code;
    private String msg;
    private Login_bean.DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Login_bean.DataBean getData() {
        return data;
    }
}
