package com.calnovex.orderus.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.calnovex.orderus.httputils.TheNote;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls back here after login and share. The last response is kept in resp (and a login's
 * auth code in code) for LoginActivity to read in onResume; the screen has no UI and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static so the values outlive this activity, which finishes at once. Each response overwrites
     * resp, while code changes only on a login response.
     */
    public static BaseResp resp;
    public static String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls onReq / onResp before it returns.
        WXAPIFactory.createWXAPI(this, TheNote.WEIXIN_APP_ID, false).handleIntent(getIntent(), this);
        // Safe to finish now: handleIntent has already delivered the response.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Stored whatever its errCode, so cancels and failures replace the previous response as
        // well.
        resp = baseResp;
        if (baseResp instanceof SendAuth.Resp) {
            code = ((SendAuth.Resp) baseResp).code;
        }
    }
}
