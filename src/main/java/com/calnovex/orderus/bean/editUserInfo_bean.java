package com.calnovex.orderus.bean;

/**
 * Reply of editUserInfo and SubOrderAndPay; only code and msg are read.
 */
public class editUserInfo_bean extends BaseBean {
}
