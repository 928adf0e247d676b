package com.calnovex.orderus.bean;

/**
 * Reply of editUserInfo and SubOrderAndPay; only code and msg are read.
 */
public class editUserInfo_bean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
