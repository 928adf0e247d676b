/*
 * Binds a phone number to the account named by the openid passed in the Intent. The user first
 * requests a BIND verification code, and a success reply starts a 60-second countdown on the code
 * button. The user then submits the number and code to wxBindMobile. On success the returned
 * profile, token and company are cached through TheUtils.huanCun, and the main screen opens while
 * this one closes.
 */
package com.calnovex.orderus.activitys;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.Login_bean;
import com.calnovex.orderus.bean.sendCode_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import okhttp3.Call;

public class BindPhoneActivity   extends BaseActivity {
    private EditText edit_number,edit_pwd;
    private RelativeLayout rl_finish;
    private TextView tv_getyzm, tv_title_name,tv_send;

    /**
     * Created in initData and cancelled in onDestroy, so ticks stop updating the views once the
     * screen is destroyed.
     */
    private TimeCount time;
    private String openid;
    private boolean is_code=true;

    @Override
    protected void initData() {
        tv_title_name.setText("请绑定手机号码");
        openid=getIntent().getStringExtra("openid");
        // 60000 ms in total, ticking every 1000 ms.
        time = new TimeCount(60000, 1000);
        tv_send.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        tv_getyzm.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
    }
    /**
     * Locks and greys the code button while counting down, then restores it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Restores the clickable, app-coloured 重新获取 button.
         */
        @Override
        public void onFinish() {
            //计时完毕时触发
            tv_getyzm.setBackground(getResources().getDrawable(R.drawable.shape_appcolor5_line));
            tv_getyzm.setText("重新获取");
            tv_getyzm.setTextColor(getResources().getColor(R.color.appcolor));
            tv_getyzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            tv_getyzm.setClickable(false);
            tv_getyzm.setTextColor(getResources().getColor(R.color.defcolor2));
            tv_getyzm.setBackground(getResources().getDrawable(R.drawable.shape_defcolor2_line));
            // Integer division gives whole seconds left: 42500 ms shows 42秒后重新发送.
            tv_getyzm.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_finish:
                finish();
                break;
            // Only emptiness is checked here; the number's format is left to the server.
            case R.id.tv_getyzm:
                if(TextUtils.isEmpty(edit_number.getText().toString())){
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                Http_sendCode();
                break;
            case R.id.tv_send:
                // Both the number and the code must be non-empty before binding is attempted.
                if(TextUtils.isEmpty(edit_number.getText().toString())){
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(edit_pwd.getText().toString())){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else {
                    Http_wxBindMobile();
                }
                break;
        }
    }
    private void Http_sendCode() {
        // The countdown starts only on a 2000 reply, so a refused request leaves the button
        // clickable.
        OkHttpUtils.post()
                .url(TheNote.sendCode)
                .addParams("mobile", edit_number.getText().toString())
                .addParams("type", "BIND")
                .addParams("appType", TheNote.APPTYPE)
                .build()
                .execute(new GenericsCallback<sendCode_bean>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        is_code=true;
                        LogUtils.e("ggg", "=======" + e.getMessage());
                    }

                    @Override
                    public void onResponse(sendCode_bean response, int id) {
                        is_code=true;
                        if (response.getCode() == 2000) {
                            Toast.makeText(BindPhoneActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                            time.start();
                        }else {
                            Toast.makeText(BindPhoneActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    private void  Http_wxBindMobile(){
        // Sends the typed number and code with the openid from the Intent.
        OkHttpUtils.post()
                .url(TheNote.wxBindMobile)
                .addParams("mobile", edit_number.getText().toString())
                .addParams("verifyCode", edit_pwd.getText().toString())
                .addParams("openid", openid)
                .addParams("pwd", "")
                .build()
                .execute(new GenericsCallback<Login_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error only shows a toast, and the screen stays open for
                        // another try.
                        Toast.makeText(BindPhoneActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(Login_bean bean, int id) {
                        if (bean.getCode() == 2000) {
                            // Each profile value is cached under its key for later screens;
                            // AffirmOrderActivity reads token, nickName and mobile, and shows
                            // comname as the address. Most values are prefixed with "" to store
                            // them as text, but signature and wallet are stored as returned.
                            TheUtils.huanCun(BindPhoneActivity.this, "1", "is_login");
                            TheUtils.huanCun(BindPhoneActivity.this,""+bean.getData().getUid(),"userid");
                            TheUtils.huanCun(BindPhoneActivity.this,""+bean.getData().getHeadImgUrl(),"headImgUrl");
                            TheUtils.huanCun(BindPhoneActivity.this,""+bean.getData().getNickName(),"nickName");
                            TheUtils.huanCun(BindPhoneActivity.this,""+bean.getData().getMobile(),"mobile");
                            TheUtils.huanCun(BindPhoneActivity.this,bean.getData().getSignature(),"signature");
                            TheUtils.huanCun(BindPhoneActivity.this,""+bean.getData().getToken(),"token");
                            TheUtils.huanCun(BindPhoneActivity.this,bean.getData().getWallet(),"wallet");
                            // On success getComInfo() must be non-null, or these calls throw.
                            TheUtils.huanCun(BindPhoneActivity.this,""+bean.getData().getComInfo().getUid(),"comId");
                            TheUtils.huanCun(BindPhoneActivity.this,""+bean.getData().getComInfo().getName(),"comname");
                            // The main screen opens first, then this screen finishes so Back does
                            // not return to binding.
                            startActivity(MainActivity.class);
                            finish();
                        }else {
                            Toast.makeText(BindPhoneActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_bind_phone;
    }
}
