package com.calnovex.orderus.bean;

/**
 * Reply of qntoken; data is the upload token.
 */
public class Qntoken_bean {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
