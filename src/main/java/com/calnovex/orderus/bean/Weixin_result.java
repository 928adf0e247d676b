package com.calnovex.orderus.bean;

/**
 * WeChat's sns/oauth2/access_token reply, read with fastjson (property names come from the
 * setters).
 */
public class Weixin_result {
    /**
     * Field names match the JSON keys access_token and openid through the setter names.
     */
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
