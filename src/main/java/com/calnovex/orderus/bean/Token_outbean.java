package com.calnovex.orderus.bean;

/**
 * Reply of delBindCom, subAdvice, memberFindPwd and memTokenLogin (logout); only code and msg
 * are read. No data field: memTokenLogin also sends a user object there.
 */
public class Token_outbean extends BaseBean {
}
