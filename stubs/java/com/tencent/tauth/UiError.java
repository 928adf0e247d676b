// Stand-in for com.tencent.tauth.UiError (the QQ open SDK), which is not served. Written from its
// caller (ShareActivity).
package com.tencent.tauth;

/**
 * Why a QQ request failed.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    /** The answer to every request here: sharing and sign-in go through the QQ app, which is not installed. */
    public static UiError qqNotInstalled() {
        return new UiError(-1, "未安装QQ客户端", "The QQ app is not installed on this device.");
    }
}
