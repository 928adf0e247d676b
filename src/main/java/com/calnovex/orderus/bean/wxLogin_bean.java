package com.calnovex.orderus.bean;

/**
 * Reply of wxLogin: the signed-in user and the company the user belongs to. Code 2040 means
 * the WeChat account still needs a phone number; data is not read then.
 */
public class wxLogin_bean {
    private int code;
    private Login_bean.DataBean data;

    public int getCode() {
        return code;
    }

    public Login_bean.DataBean getData() {
        return data;
    }
}
