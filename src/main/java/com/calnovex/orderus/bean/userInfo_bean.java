package com.calnovex.orderus.bean;

/**
 * Reply of userInfo: the signed-in user and the company the user belongs to, as in Login_bean.
 */
public class userInfo_bean extends Login_bean {
}
