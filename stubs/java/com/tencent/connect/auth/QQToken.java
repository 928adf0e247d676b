// Stand-in for com.tencent.connect.auth.QQToken (the QQ open SDK), which is not served. Its
// caller (ShareActivity) gets it from Tencent.getQQToken and hands it to UserInfo.
package com.tencent.connect.auth;

/**
 * The app id and, after a QQ sign-in, the user's open id and access token.
 */
public class QQToken {
    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;
    private String mExpiresIn;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresIn = expiresIn;
    }
}
