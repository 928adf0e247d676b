// Stand-in for com.tencent.tauth.UiError (the QQ open SDK), which is not served. Written from its
// caller (ShareActivity).
package com.tencent.tauth;

/**
 * Why a QQ request failed. The only failure here: sharing and sign-in go through the QQ app,
 * which is not installed.
 */
public class UiError {
    /**
     * Only a fixed message here. The QQ SDK's UiError also carries errorCode and errorDetail.
     */
    public String errorMessage = "未安装QQ客户端";
}
