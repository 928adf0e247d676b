/*
 * Builds every backend URL once, when the class loads, from HOST, so setting the property after
 * that has no effect. Also holds the third-party keys, the app type sent with SMS code requests,
 * and the file and share addresses on the same host. Endpoint constants keep the server's path
 * spelling and case.
 */
package com.calnovex.orderus.httputils;

/**
 * Backend addresses and app keys. The backend base address is the system property "orderus.host";
 * every endpoint is that address plus "/" and the constant's own name.
 */
public class TheNote {
    /**
     * Falls back to a local address when the property is unset. The value should have no trailing
     * slash, because each constant adds its own "/"; one ending in "/" gives a double slash in
     * every URL.
     */
    public static final String HOST = System.getProperty("orderus.host", "http://localhost:8090");

    // 第三方 key
    public static final String UMKEY = "YOUR_UMENG_APPKEY";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    // 验证码的 appType：会员端
    public static final String APPTYPE = "MEM";

    // 图片、分享
    public static final String QN_IMG_URL = HOST + "/files/";
    /**
     * The file base, share page and share logo sit on the same host, so they move with HOST.
     */
    public static final String SHARE_URL = HOST + "/share";
    public static final String SHARE_LOGO_URL = HOST + "/files/logo.png";

    // 登录、账号
    public static final String sendCode = HOST + "/sendCode";
    public static final String memberVerifyLogin = HOST + "/memberVerifyLogin";
    public static final String memberPwdLogin = HOST + "/memberPwdLogin";
    public static final String memTokenLogin = HOST + "/memTokenLogin";
    public static final String wxLogin = HOST + "/wxLogin";
    public static final String wxBindMobile = HOST + "/wxBindMobile";
    public static final String memberFindPwd = HOST + "/memberFindPwd";

    // 商家、点餐
    public static final String orderMercList = HOST + "/orderMercList";
    public static final String mercGoodsInfo = HOST + "/mercGoodsInfo";
    public static final String addGoodsCache = HOST + "/addGoodsCache";
    public static final String goodsCache = HOST + "/goodsCache";
    /**
     * The path keeps the server's capital S; paths in URLs are case-sensitive.
     */
    public static final String SubOrderAndPay = HOST + "/SubOrderAndPay";

    // 订单
    public static final String showOrderDetail = HOST + "/showOrderDetail";
    public static final String orderInfo = HOST + "/orderInfo";
    public static final String delOrder = HOST + "/delOrder";

    // 个人中心
    public static final String userInfo = HOST + "/userInfo";
    public static final String walletChangeLog = HOST + "/walletChangeLog";
    public static final String delBindCom = HOST + "/delBindCom";
    public static final String editUserInfo = HOST + "/editUserInfo";

    // 其他
    public static final String appVersionUpdate = HOST + "/appVersionUpdate";
    public static final String businessInfo = HOST + "/businessInfo";
    public static final String subAdvice = HOST + "/subAdvice";
    public static final String qntoken = HOST + "/qntoken";
}
