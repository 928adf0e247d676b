package com.calnovex.orderus.bean;

/**
 * Reply of sendCode (SMS code) and delOrder; only code and msg are read.
 */
public class sendCode_bean extends BaseBean {
}
