package com.calnovex.orderus.bean;

/**
 * The code and msg every backend reply carries; Gson also fills these fields of the subclasses.
 */
public class BaseBean {
    /**
     * When the reply leaves them out, code stays 0 and msg stays null.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
