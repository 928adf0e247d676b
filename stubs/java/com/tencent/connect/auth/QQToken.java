// Stand-in for com.tencent.connect.auth.QQToken (the QQ open SDK), which is not served. Its
// caller (ShareActivity) gets it from Tencent.getQQToken and hands it to UserInfo.
package com.tencent.connect.auth;

/**
 * The signed-in QQ user's token. There is no QQ sign-in here, so it holds nothing.
 */
public class QQToken {
}
