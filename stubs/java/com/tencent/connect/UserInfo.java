// Stand-in for com.tencent.connect.UserInfo (the QQ open SDK: the signed-in QQ user's profile),
// which is not served. Written from its caller (ShareActivity). There is no QQ sign-in here, so a
// request answers onError saying the QQ app is not installed.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Fetches the profile of the user that {@code token} signed in.
 */
public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    /** Answers {@code listener.onError} (no QQ app, so no signed-in user). */
    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError());
    }
}
