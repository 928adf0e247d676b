// Stand-in for com.tencent.tauth.IUiListener (the QQ open SDK), which is not served. Written
// from its caller (ShareActivity).
package com.tencent.tauth;

/**
 * Receives the answer to a QQ request (share, sign-in, user info).
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
