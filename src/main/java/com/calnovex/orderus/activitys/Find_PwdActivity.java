/*
 * Resets a forgotten password by phone number. tv_getyzm requests a verification code, and after a
 * successful send TimeCount locks that button for 60 seconds; tv_find posts the number, the code
 * and the new password. On success it opens the login screen, stores "0" under "is_login", and
 * finishes MainActivity if its static reference is set, then itself. is_code keeps a second code
 * request from starting while one is pending, and onDestroy cancels the timer.
 */
package com.calnovex.orderus.activitys;

import android.content.Intent;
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
import com.calnovex.orderus.bean.Token_outbean;
import com.calnovex.orderus.bean.sendCode_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import okhttp3.Call;

/**
 * 描述：找回密码
 */

public class Find_PwdActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private TextView tv_title_name, tv_pwd_login, tv_find,tv_getyzm;
    private EditText edit_number, edit_verify,edit_pwd;
    private TimeCount time;
    /**
     * Set to false when a code request starts and back to true in both callbacks, so repeated taps
     * send one request at a time.
     */
    private boolean is_code=true;

    @Override
    protected int getContentView() {
        return R.layout.activity_find__pwd;
    }

    @Override
    protected void initData() {
        tv_title_name.setText("找回密码");
        // 60000 ms in total with a tick every 1000 ms.
        time = new TimeCount(60000, 1000);
        rl_finish.setOnClickListener(this);
        tv_pwd_login.setOnClickListener(this);
        tv_find.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            // The login link leaves the same way as the back button, by finishing this screen.
            case R.id.tv_pwd_login:
                finish();
                break;
            case R.id.tv_find:
                // Fields are checked in order: number, code, then password. Only the prompt for
                // the first empty one is shown and nothing is sent; only emptiness is checked.
                if (TextUtils.isEmpty(edit_number.getText().toString())) {
                    Toast.makeText(Find_PwdActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edit_verify.getText().toString())) {
                    Toast.makeText(Find_PwdActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edit_pwd.getText().toString())) {
                    Toast.makeText(Find_PwdActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                Http_updatepwd();
                break;
            case R.id.tv_getyzm:
                if (is_code) {
                    is_code=false;
                    Http_sendCode();
                }
                break;
        }
    }

    /**
     * Sends the number with type FINDPWD and the app type.
     */
    private void Http_sendCode() {
        OkHttpUtils
                .post()
                .url(TheNote.sendCode)
                .addParams("mobile", edit_number.getText().toString())
                .addParams("type", "FINDPWD")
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
                            Toast.makeText(Find_PwdActivity.this, "找回密码成功", Toast.LENGTH_SHORT).show();
                            // The countdown starts only after a success code, so after an error or
                            // a rejected send the button stays usable.
                            time.start();
                        } else {
                            Toast.makeText(Find_PwdActivity.this, response.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void Http_updatepwd() {
        OkHttpUtils
                .post()
                .url(TheNote.memberFindPwd)
                .addParams("mobile", edit_number.getText().toString())
                .addParams("verify", edit_verify.getText().toString())
                .addParams("password", edit_pwd.getText().toString())
                .build()
                .execute(new GenericsCallback<Token_outbean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Find_PwdActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Token_outbean response, int id) {
                        // Any other code returns without a message or navigation.
                        if (response.getCode() == 2000) {
                            Toast.makeText(Find_PwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                            //跳转登陆界面
                            Intent i = new Intent(Find_PwdActivity.this, LoginActivity.class);
                            startActivity(i);
                            // Writes "0" under "is_login" in the local cache before the old main
                            // screen is closed.
                            TheUtils.huanCun(Find_PwdActivity.this, "0", "is_login");
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.finish();
                            }
                            finish();
                        }
                    }
                });
    }

    /**
     * onTick disables the button and shows the seconds left; onFinish restores its style and text
     * and makes it clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_getyzm.setBackground(getResources().getDrawable(R.drawable.shape_appcolor5_line));
            tv_getyzm.setText("重新获取");
            tv_getyzm.setTextColor(getResources().getColor(R.color.appcolor));
            tv_getyzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_getyzm.setClickable(false);
            tv_getyzm.setTextColor(getResources().getColor(R.color.defcolor2));
            tv_getyzm.setBackground(getResources().getDrawable(R.drawable.shape_defcolor2_line));
            // Integer division drops the fraction: 59999 ms shows 59.
            tv_getyzm.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }
}
