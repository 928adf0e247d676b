/*
 * Offers four share targets and sends a fixed link to the app's share URL, either to WeChat (chat
 * or timeline) or to QQ (chat or Qzone). initData creates the QQ client and wires the click
 * handlers, and setData registers the WeChat client in the static api field. onClick routes each
 * button; the two WeChat buttons set Wx_flg first, and weixin_share reads it to pick the scene.
 * Both QQ paths report through BaseUiListener, which is reached through onActivityResult
 * forwarding results to the QQ client, while the WeChat and QQ-chat paths close the activity as
 * soon as the request is handed over.
 */
package com.calnovex.orderus.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bridarex.library.Utils.LogUtils;
import com.calnovex.orderus.R;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private TextView tv_finish;
    private LinearLayout ll_weixin_pyq;
    private LinearLayout ll_weixin;
    private LinearLayout ll_qq_pyq;
    private LinearLayout ll_qq;
    /**
     * Written by onClick right before each weixin_share call; any value other than 0 selects the
     * timeline scene.
     */
    private int Wx_flg = 0;  //0好友  1朋友圈
    private TextView tv_title_name;
    /**
     * Static, so one client is shared by every instance and replaced each time setData runs;
     * weixin_share depends on setData having run first.
     */
    public static IWXAPI api;
    private Tencent mTencent;

    @Override
    protected void initData() {
        tv_title_name.setText("推荐好友");
        // The QQ client used by QQ_share, qqQzoneShare and onActivityResult; onActivityResult
        // skips forwarding while it is still null.
        mTencent = Tencent.createInstance(TheNote.QQ_APP_ID, this);
        tv_finish.setOnClickListener(this);
        ll_weixin_pyq.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_qq_pyq.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        api = WXAPIFactory.createWXAPI(getApplicationContext(), TheNote.WEIXIN_APP_ID, true);
        api.registerApp(TheNote.WEIXIN_APP_ID);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_share;
    }

    @Override
    public void onClick(View v) {
        // tv_finish and rl_finish both only close the screen; the other four ids start a share.
        switch (v.getId()) {
            case R.id.tv_finish:
                finish();
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_weixin:
                Wx_flg = 0;
                weixin_share();
                break;
            case R.id.ll_weixin_pyq:
                Wx_flg = 1;
                weixin_share();
                break;
            case R.id.ll_qq:
                QQ_share();
                break;
            case R.id.ll_qq_pyq:
                qqQzoneShare();
                break;
        }
    }

    /**
     * 微信
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    private int WXSceneTimeline = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * Builds a webpage message for the share URL with the app name as title, a fixed description
     * and a PNG thumbnail made from the logo resource, then sends it to the scene chosen by
     * Wx_flg.
     */
    private void weixin_share() {
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = TheNote.SHARE_URL;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = TheUtils.getAppName(this);
        msg.description = "公司/团队点餐必备软件！";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // Passing true recycles the decoded logo once its bytes are taken, since the bitmap is not
        // used again.
        msg.thumbData = bmpToByteArray(thumb, true);  // 设置缩略图
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // For example, if the clock reads 12345 ms this gives "webpage12345", so two shares at
        // different milliseconds get different ids.
        req.transaction = buildTransaction("webpage");
        //transaction字段用于唯一标识一个请求
        req.message = msg;
        if (Wx_flg == 0) {
            req.scene = mTargetScene;
        } else {
            req.scene = WXSceneTimeline;
        }
        api.sendReq(req);  //调用api接口，发送数据到微信
        // Closes right after sendReq without waiting for any reply from WeChat.
        finish();
    }

    /**
     * Writes bmp as PNG into a memory stream and returns the bytes. Recycling happens only after
     * compress has read the pixels, so a caller passing true must not touch bmp afterwards. The
     * array is taken before close, and a failing close is only printed.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond count; any other type is used as a prefix to it.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * qq
     */
    private void QQ_share() {
        // Bundle for a QQ chat share: title, summary, target URL, a single image URL as a plain
        // string, and the app name; the activity is closed right after the call.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", TheUtils.getAppName(this));
        params.putString("summary", "公司/团队点餐必备软件！");
        params.putString("targetUrl", TheNote.SHARE_URL);
        params.putString("imageUrl", TheNote.SHARE_LOGO_URL);
        // getAppName returns null when the label lookup throws, so appName may be put as null.
        params.putString("appName", getAppName(this));
        params.putInt("cflag", 123);
        mTencent.shareToQQ(this, params, new BaseUiListener());
        finish();
    }

    /**
     * Reads this package's PackageInfo and resolves its application label resource id to a string,
     * once for the log and once for the return value. Any exception on the way is printed and the
     * method returns null. Being static synchronized, calls lock on the class.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            LogUtils.e("ggg", "app名字===" + context.getResources().getString(labelRes));
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * QQ空间
     */
    public void qqQzoneShare() {
        // req_type 0 together with a list of image URLs is the Qzone share format; unlike
        // QQ_share, the activity stays open here so the result can reach onActivityResult.
        final Bundle params = new Bundle();
        params.putInt("req_type", 0);
        params.putString("title", TheUtils.getAppName(this));//分享的标题
        params.putString("summary", "公司/团队点餐必备软件！");//分享的消息摘要
        params.putString("targetUrl", TheNote.SHARE_URL);//这条分享消息被好友点击后的跳转URL。
        ArrayList<String> imgUrl = new ArrayList<>();
        imgUrl.add(TheNote.SHARE_LOGO_URL);
        params.putStringArrayList("imageUrl", imgUrl);//分享的图片, 以ArrayList<String>的类型传入
        mTencent.shareToQzone(this, params, new BaseUiListener());
    }

    /**
     * Listener shared by both QQ share calls. onComplete casts the response to a fastjson
     * JSONObject, reads openid, access_token and expires_in, stores them on mTencent, then builds
     * a UserInfo from the resulting token and requests the user profile with callbacks that only
     * log. A JSONException is printed. onError and onCancel only show a toast.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(ShareActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                // Stored in the mUserInfo field declared below the listener, replacing any earlier
                // instance.
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        LogUtils.e("ggg","onComplete");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        LogUtils.e("ggg","onError");
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.e("ggg","分享成功");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(ShareActivity.this, "授权失败" + uiError.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(ShareActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    }

    private UserInfo mUserInfo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the QQ client so it can call the BaseUiListener passed to the
        // share methods.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }
}
