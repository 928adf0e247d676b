/*
 * Signs a user in by one of three routes: a phone number with an SMS code, an account with a
 * password, or WeChat authorization. Button clicks go through onClick, which checks the input and
 * starts the matching POST. The WeChat route instead hands off to the WeChat app, picks up again
 * in onResume, and chains two WeChat web calls before the backend call. On server code 2000 each
 * route caches the returned user and company fields with TheUtils.huanCun under fixed keys, opens
 * MainActivity and closes this screen. login_type, is_code, openid and the countdown timer are
 * shared between the click handler and the network callbacks.
 */
package com.calnovex.orderus.activitys;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bridarex.library.Adapter.HttpUtils;
import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.Login_bean;
import com.calnovex.orderus.bean.Weixin_result;
import com.calnovex.orderus.bean.Weixin_userinfo;
import com.calnovex.orderus.bean.sendCode_bean;
import com.calnovex.orderus.bean.wxLogin_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;
import com.calnovex.orderus.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    /**
     * Created in initData and used by the WeChat button; being static, it is shared with any other
     * instance of this screen.
     */
    public static IWXAPI api;
    private TextView tv_verify, tv_login, tv_pwd_login, tv_find_pws;
    private EditText edit_number, edit_pwd;
    private ImageView tv_wx_login;
    /**
     * Filled from the WeChat user-info reply, then sent to the backend login and, when a phone
     * must be bound, passed to BindPhoneActivity; stays empty until that reply has been parsed.
     */
    public String openid = "";
    private String is_login = "0";
    /**
     * Resend countdown for the code button: built in initData, started only after the server
     * accepts a code request, and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * 0 means code login and 1 means password login; it decides which request tv_login sends and
     * which way tv_pwd_login toggles the form.
     */
    private int login_type = 0;
    /**
     * Cleared when a code request goes out and set again when its reply or error arrives, so
     * further taps while a request is pending send nothing.
     */
    private boolean is_code = true;

    @Override
    protected void setData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from updating tv_verify after the screen
        // is gone.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        LogUtils.e("ggg", "================LoginActivity");
        // The client is created without an app id; registerApp is called with
        // TheNote.WEIXIN_APP_ID right before each authorization request.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        // 60000 ms in total with a tick every 1000 ms gives the button label a per-second
        // countdown.
        time = new TimeCount(60000, 1000);
        tv_wx_login.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_pwd_login.setOnClickListener(this);
        tv_find_pws.setOnClickListener(this);
        tv_verify.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wx_login:
                // Without the WeChat app the authorization request cannot be handled, so the user
                // is told and nothing is sent.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(LoginActivity.this, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                api.registerApp(TheNote.WEIXIN_APP_ID);
                // The snsapi_userinfo scope is what lets the later userinfo call return nickname
                // and avatar; the result does not come back here but through WXEntryActivity and
                // then onResume.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_xb_live_state";
                api.sendReq(req);
                break;
            case R.id.tv_login:
                // Both branches only check that the fields are non-empty; the number format is
                // checked only when a code is requested.
                if (login_type == 0) {//验证码登录
                    if (TextUtils.isEmpty(edit_number.getText().toString())) {
                        Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(edit_pwd.getText().toString())) {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Http_memberVerifyLogin();
                } else {
                    if (TextUtils.isEmpty(edit_number.getText().toString())) {
                        Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(edit_pwd.getText().toString())) {
                        Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Http_memberPwdLogin();
                }
                break;
            case R.id.tv_pwd_login:
                // Toggling swaps hints, labels, which helper link is visible and the input type of
                // the second field; clearing that field keeps a typed code from being sent as a
                // password, or the reverse.
                if (login_type == 0) {
                    login_type = 1;
                    tv_verify.setText("密码登录");
                    edit_number.setHint("请输入账号");
                    edit_pwd.setHint("请输入密码");
                    tv_pwd_login.setText("验证码登录");
                    tv_find_pws.setVisibility(View.VISIBLE);
                    tv_verify.setVisibility(View.GONE);
                    edit_pwd.setText("");
                    edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    login_type = 0;
                    tv_verify.setText("获取验证码");
                    edit_number.setHint("请输入手机号码");
                    edit_pwd.setHint("请输入验证码");
                    tv_pwd_login.setText("密码登录");
                    tv_find_pws.setVisibility(View.GONE);
                    tv_verify.setVisibility(View.VISIBLE);
                    edit_pwd.setText("");
                    edit_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;
            case R.id.tv_verify:
                if (TextUtils.isEmpty(edit_number.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked before is_code is touched, so a rejected number never blocks later
                // requests.
                if (!TheUtils.checkMobileNumberValid(edit_number.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (is_code) {
                    is_code = false;
                    Http_sendCode();
                }

                break;
            case R.id.tv_find_pws:
                startActivity(Find_PwdActivity.class);
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // WXEntryActivity keeps the last WeChat response and code in static fields; when this
        // screen returns to the front after the WeChat app, a stored response of type 1 starts the
        // token exchange.
        if (WXEntryActivity.resp != null) {
            LogUtils.e("ggg", "销毁");
            if (WXEntryActivity.resp.getType() == 1) {
                WXGetAccessToken();
            }
        }

    }


    //获取微信信息
    private void WXGetAccessToken() {
        // Exchanges the authorization code stored by WXEntryActivity for an access token and
        // openid, using the OAuth authorization_code grant.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=" + TheNote.WEIXIN_APP_ID +
                "&secret=YOUR_WEIXIN_APP_SECRET" +
                "&code=" + WXEntryActivity.code +
                "&grant_type=authorization_code";


        HttpUtils httpUtils = new HttpUtils();
        httpUtils.get(url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.e("ggg", "data====");
                // Only the token and openid of this reply are read, and they go straight into
                // get_Userinfo.
                Weixin_result weixin_result = JSON.parseObject(data, Weixin_result.class);
                get_Userinfo(weixin_result.getAccess_token(), weixin_result.getOpenid());
            }
        });


    }

    private void get_Userinfo(String token, String userOpenid) {
        // Second WeChat call: with the token and openid it fetches the profile whose nickname and
        // avatar URL are passed on to the backend.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token +
                "&openid=" + userOpenid;

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.get(url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // A parse failure or a missing field ends the WeChat flow here; nothing is shown
                // to the user.
                try {
                    LogUtils.e("ggg", "获取用户信息====" + data);
                    Weixin_userinfo weixin_userinfo = JSON.parseObject(data, Weixin_userinfo.class);
                    // Kept in the field because http_wx_login and its phone-binding branch read
                    // openid from there, not from a parameter.
                    openid = weixin_userinfo.getOpenid();
                    LogUtils.e("ggg", "用户信息openid=====" + openid);

                    http_wx_login(weixin_userinfo.getNickname(), weixin_userinfo.getHeadimgurl());
                } catch (Exception e) {

                }

            }
        });

    }


    //发送验证码
    private void Http_sendCode() {
        // Posts the typed number with type LOGIN and the app type from TheNote; the reply is
        // parsed into sendCode_bean.
        OkHttpUtils.post().url(TheNote.sendCode)
                .addParams("mobile", edit_number.getText().toString())
                .addParams("type", "LOGIN")
                .addParams("appType", TheNote.APPTYPE)
                .build().execute(new GenericsCallback<sendCode_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                is_code = true;
                LogUtils.e("ggg", "=======" + e.getMessage());

            }

            @Override
            public void onResponse(sendCode_bean sendCode_bean, int id) {
                is_code = true;
                // Code 2000 counts as accepted, and only then does the countdown start and lock
                // tv_verify; any other code just shows the server's message, for longer.
                if (sendCode_bean.getCode() == 2000) {
                    Toast.makeText(LoginActivity.this, sendCode_bean.getMsg(), Toast.LENGTH_SHORT).show();
                    time.start();
                } else {
                    Toast.makeText(LoginActivity.this, sendCode_bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    //用户登录
    private void Http_memberVerifyLogin() {
        LogUtils.e("ggg", "===");
        // Sends the number and the typed code; a 2000 reply caches the session, any other shows
        // the server message, and a network error is only logged.
        OkHttpUtils.post().url(TheNote.memberVerifyLogin)
                .addParams("mobile", edit_number.getText().toString())
                .addParams("verify", edit_pwd.getText().toString())
                .build().execute(new GenericsCallback<Login_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg", "=======" + e.getMessage());
            }

            @Override
            public void onResponse(Login_bean login_bean, int id) {
                if (login_bean.getCode() == 2000) {

                    TheUtils.huanCun(LoginActivity.this, "1", "is_login");
                    // Appending an empty string turns the value into text; a null value would be
                    // stored as the word null.
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getUid() + "", "userid");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getHeadImgUrl() + "", "headImgUrl");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getNickName() + "", "nickName");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getMobile() + "", "mobile");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getSignature(), "signature");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getToken() + "", "token");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getWallet(), "wallet");

                    // The company keys are read through getComInfo, so this branch expects the
                    // reply to carry company info.
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getComInfo().getUid() + "", "comId");//企业账号ID
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getComInfo().getName() + "", "comname");//企业账号名称
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getComInfo().getContactArea() + "", "contactArea");//电话区号
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getComInfo().getMobile() + "", "cmobile");//企业电话
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getComInfo().getContactPerson() + "", "contactPerson");//联系人


                    // The main screen opens before finish, so the user lands there instead of
                    // leaving the app.
                    startActivity(MainActivity.class);
                    finish();

                } else {
                    Toast.makeText(LoginActivity.this, login_bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //用户登录
    private void Http_memberPwdLogin() {
        // Same flow as Http_memberVerifyLogin, except the second field is posted as pwd; the
        // success branch writes the same keys.
        OkHttpUtils.post().url(TheNote.memberPwdLogin)
                .addParams("mobile", edit_number.getText().toString())
                .addParams("pwd", edit_pwd.getText().toString())
                .build().execute(new GenericsCallback<Login_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg", "=======" + e.getMessage());
            }

            @Override
            public void onResponse(Login_bean login_bean, int id) {
                if (login_bean.getCode() == 2000) {

                    TheUtils.huanCun(LoginActivity.this, "1", "is_login");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getUid() + "", "userid");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getHeadImgUrl() + "", "headImgUrl");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getNickName() + "", "nickName");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getMobile() + "", "mobile");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getSignature(), "signature");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getToken() + "", "token");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getWallet(), "wallet");
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getComInfo().getUid() + "", "comId");//企业账号ID
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getComInfo().getName() + "", "comname");//企业账号名称
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getComInfo().getContactArea() + "", "contactArea");//电话区号
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getComInfo().getMobile() + "", "cmobile");//企业电话
                    TheUtils.huanCun(LoginActivity.this, login_bean.getData().getComInfo().getContactPerson() + "", "contactPerson");//联系人

                    startActivity(MainActivity.class);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, login_bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //微信登录
    private void http_wx_login(String nickname, String headimgurl) {
        // Signs the WeChat user in on the backend with nickname, openid, avatar, and whatever
        // number is cached under the mobile key that the login success branches write.
        OkHttpUtils.post().url(TheNote.wxLogin)
                .addParams("nickName", nickname)
                .addParams("openid", openid)
                .addParams("headImgUrl", headimgurl + "")
                .addParams("mobile", TheUtils.getHuanCun(this, "mobile"))
                .build().execute(new GenericsCallback<wxLogin_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("ggg", "=======" + e.getMessage());
            }

            @Override
            public void onResponse(wxLogin_bean wxLogin_bean, int id) {
                LogUtils.e("ggg", "微信登录====" + wxLogin_bean.getCode());
                // On 2000 the session is cached under the same keys as the other two logins.
                if (wxLogin_bean.getCode() == 2000) {

                    TheUtils.huanCun(LoginActivity.this, "1", "is_login");
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getUid() + "", "userid");
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getHeadImgUrl() + "", "headImgUrl");
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getNickName() + "", "nickName");
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getMobile() + "", "mobile");
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getSignature(), "signature");
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getToken() + "", "token");
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getWallet() + "", "wallet");
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getComInfo().getUid() + "", "comId");//企业账号ID
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getComInfo().getName() + "", "comname");//企业账号名称
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getComInfo().getContactArea() + "", "contactArea");//电话区号
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getComInfo().getMobile() + "", "cmobile");//企业电话
                    TheUtils.huanCun(LoginActivity.this, wxLogin_bean.getData().getComInfo().getContactPerson() + "", "contactPerson");//联系人


                    startActivity(MainActivity.class);
                    finish();
                } else if (wxLogin_bean.getCode() == 2040) {//需要绑定手机号
                    Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    intent.putExtra("openid", openid);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Locks tv_verify and shows the seconds left while running, then unlocks it when time is up.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the clickable, app-colored look and a retry label so another code can be
            // requested.
            tv_verify.setBackground(getResources().getDrawable(R.drawable.shape_appcolor5_line));
            tv_verify.setText("重新获取");
            tv_verify.setTextColor(getResources().getColor(R.color.appcolor));
            tv_verify.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled on every tick so the button cannot be tapped while the countdown runs.
            tv_verify.setClickable(false);
            tv_verify.setTextColor(getResources().getColor(R.color.defcolor2));
            tv_verify.setBackground(getResources().getDrawable(R.drawable.shape_defcolor2_line));
            // Integer division drops the fraction: 59800 ms left shows 59.
            tv_verify.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }
}
