/*
 * Lets the user set a new password with a code sent to the mobile number that TheUtils.getHuanCun
 * returns for "mobile". initData reads the number, builds the 60-second TimeCount and wires the
 * clicks, and setData shows the number masked. Tapping tv_getyzm asks the server for a code, and a
 * reply with code 2000 starts the countdown that locks the button. Tapping tv_update checks both
 * fields before posting the change. On success, "0" is written under "is_login", LoginActivity
 * opens, and both MainActivity and this screen close.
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

public class UpdatePwdActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private TextView tv_title_name;
    private TextView tv_update;
    private TextView tv_getyzm,tv_phone;
    private EditText edit_yzm,edit_pwd;
    private String mobile;
    private TimeCount time;
    /**
     * True while a code request may start. onClick sets it false before sending, and both
     * callbacks set it back, so a failed request can be retried at once.
     */
    private boolean is_code=true;
    @Override
    protected int getContentView() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initData() {
        mobile= TheUtils.getHuanCun(UpdatePwdActivity.this,"mobile");
        // 60000 ms in total with a tick every 1000 ms. onTick divides the remaining milliseconds
        // by 1000 with integer division, so 59998 ms left shows as 59.
        time=new TimeCount(60000,1000);
        rl_finish.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_getyzm.setOnClickListener(this);
        tv_title_name.setText("修改密码");
    }

    @Override
    protected void setData() {
        // Keeps the first three and the last characters from index 7 on. For example,
        // "12345678901" is shown as "123****8901". The substring calls need at least 7 characters.
        tv_phone.setText("验证码将发送到您的手机"+mobile.substring(0, 3)+"****"+mobile.substring(7, mobile.length()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no tick touches tv_getyzm after the activity is gone.
        if (time != null) {
            time.cancel();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_getyzm:
                if(is_code){
                    is_code=false;
                    Http_sendCode();
                }
                break;
            case R.id.tv_update:
                if(TextUtils.isEmpty(edit_yzm.getText().toString())){
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(edit_pwd.getText().toString())){
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks run in order and the first failing one shows its toast and stops. For
                // example, a 5-character password is refused and a 6-character one is sent.
                if(edit_pwd.getText().toString().length()<6){
                    Toast.makeText(this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                Http_updatepwd();
                break;
        }
    }

    private void Http_sendCode() {
        OkHttpUtils.post().url(TheNote.sendCode)
                .addParams("mobile",mobile)
                .addParams("type","FINDPWD")
                .addParams("appType", TheNote.APPTYPE)
                .build().execute(new GenericsCallback<sendCode_bean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Resetting the flag on error as well keeps the button from staying dead after a
                // network failure.
                is_code=true;
                LogUtils.e("ggg","======="+e.getMessage());
            }

            @Override
            public void onResponse(sendCode_bean sendCode_bean, int id) {
                is_code=true;
                if(sendCode_bean.getCode()==2000){
                    Toast.makeText(UpdatePwdActivity.this, sendCode_bean.getMsg(), Toast.LENGTH_SHORT).show();
                    // Only code 2000 starts the countdown. Any other code shows the server message
                    // as a long toast and leaves the button free to tap again.
                    time.start();
                }else{
                    Toast.makeText(UpdatePwdActivity.this, sendCode_bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,
            // 和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Undoes what onTick set (style, text, clickability) so that a new code can be asked
            // for.
            tv_getyzm.setBackground(getResources().getDrawable(R.drawable.shape_appcolor5_line));
            tv_getyzm.setText("重新获取");
            tv_getyzm.setTextColor(getResources().getColor(R.color.appcolor));
            tv_getyzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // While ticking, it is this non-clickable state, not is_code, that blocks further code
            // requests.
            tv_getyzm.setClickable(false);
            tv_getyzm.setTextColor(getResources().getColor(R.color.defcolor2));
            tv_getyzm.setBackground(getResources().getDrawable(R.drawable.shape_defcolor2_line));
            tv_getyzm.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }

    private void Http_updatepwd() {
        OkHttpUtils.post().url(TheNote.memberFindPwd)
                .addParams("mobile",mobile)
                .addParams("verify",edit_yzm.getText().toString())
                .addParams("password",edit_pwd.getText().toString())
                .build().execute(new GenericsCallback<Token_outbean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(UpdatePwdActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Token_outbean o, int id) {
                // LoginActivity is started before MainActivity and this activity finish, so that
                // the task never runs out of screens to show.
                if(o.getCode()==2000){
                    Toast.makeText(UpdatePwdActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(UpdatePwdActivity.this,LoginActivity.class);
                    startActivity(intent);
                    TheUtils.huanCun(UpdatePwdActivity.this,"0","is_login");
                    if(MainActivity.mainActivity!=null){
                        MainActivity.mainActivity.finish();
                    }
                    finish();
                }else{
                    Toast.makeText(UpdatePwdActivity.this, o.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
