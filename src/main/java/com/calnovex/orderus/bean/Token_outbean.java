package com.calnovex.orderus.bean;

/**
 * Reply of delBindCom, subAdvice, memberFindPwd and memTokenLogin (logout); only code and msg
 * are read. No data field: memTokenLogin also sends a user object there.
 */
public class Token_outbean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
