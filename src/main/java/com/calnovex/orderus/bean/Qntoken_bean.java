package com.calnovex.orderus.bean;

/**
 * Reply of qntoken; data is the upload token.
 */
public class Qntoken_bean extends BaseBean {
    /**
     * The upload token as a plain string, or null when the reply leaves it out.
     */
    private String data;

    public String getData() {
        return data;
    }
}
