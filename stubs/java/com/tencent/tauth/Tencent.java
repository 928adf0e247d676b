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
    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Shares {@code params} to a QQ friend; answers {@code listener.onError} (no QQ app). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(UiError.qqNotInstalled());
    }

    /** Shares {@code params} to Qzone; answers {@code listener.onError} (no QQ app). */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(UiError.qqNotInstalled());
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    /**
     * Hands a result of the QQ app to the waiting listener. No QQ screen is ever started here, so
     * no result is ever one of ours: returns false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
