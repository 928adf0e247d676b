package com.calnovex.orderus.bean;

/**
 * Reply of wxLogin: the signed-in user and the company, as in Login_bean. Code 2040 means
 * the WeChat account still needs a phone number; data is not read then.
 */
public class wxLogin_bean extends Login_bean {
}
