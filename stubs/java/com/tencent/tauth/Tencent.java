// Stand-in for com.tencent.tauth.Tencent (the QQ open SDK: sharing to QQ and Qzone, QQ sign-in),
// which is not served. Written from its caller (ShareActivity). QQ requests are carried out by
// the QQ app, and there is none here, so every share answers onError saying so.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

/**
 * Entry point of the QQ services for one app id.
 */
public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Shares {@code params} to a QQ friend; answers {@code listener.onError} (no QQ app). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError());
    }

    /** Shares {@code params} to Qzone; answers {@code listener.onError} (no QQ app). */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError());
    }

    // No QQ sign-in here, so there is no user token to set or hold.

    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public QQToken getQQToken() {
        return new QQToken();
    }

    /**
     * Hands a result of the QQ app to the waiting listener. No QQ screen is ever started here, so
     * there is none.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
