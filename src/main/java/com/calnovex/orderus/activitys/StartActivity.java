/*
 * Splash screen that fades in a view over three seconds and then decides where to go from the
 * saved login flag and token. With no login flag it opens the login screen straight away.
 * Otherwise it posts the token to memTokenLogin: code 2000 rewrites the cached user and company
 * values and opens the main screen, 4010 clears them and opens login, and any other code or a
 * network error opens the main screen with the values already cached.
 */
package com.calnovex.orderus.activitys;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.Login_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import okhttp3.Call;

public class StartActivity extends BaseActivity {

    private LinearLayout rl_splash;
    /**
     * Overwritten in initData by the cached value before the animation can end.
     */
    private String is_login="0";
    private String token;

    @Override
    protected void initData() {
        // Both values are read before the animation starts, so onAnimationEnd and Http_token see
        // them.
        is_login=TheUtils.getHuanCun(this,"is_login");
        token=TheUtils.getHuanCun(this,"token");
        start_Animation();
    }

    @Override
    protected void setData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_start;
    }

    @Override
    public void onClick(View v) {

    }
    private void start_Animation() {
        //加载动画
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A "0" or empty flag means no saved login, so no network call is made.
                if(is_login.equals("0")||TextUtils.isEmpty(is_login)){
                    startActivity(LoginActivity.class);
                    finish();
                }else{
                    // The splash stays on screen until the token check responds; only 4010 ends
                    // the saved login, a network error or another code keeps it for the main
                    // screen.
                    Http_token();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(3000);
        rl_splash.startAnimation(animation);
    }
    /**
     * Sends the token as a form field. Every branch finishes the splash after starting the next
     * screen, so going back never returns here.
     */
    private void Http_token() {
        OkHttpUtils.post().url(TheNote.memTokenLogin)
                .addParams("token", token)
                .build()
                .execute(new GenericsCallback<Login_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("ggg", "=======" + e.getMessage());
                        startActivity(MainActivity.class);
                        finish();
                    }

                    @Override
                    public void onResponse(Login_bean response, int id) {
                        if (response.getCode() == 2000) {
                            // Each value is stored through "" + concatenation, so a null getter
                            // result is saved as the text "null"; signature is the one value
                            // stored as returned.
                            TheUtils.huanCun(StartActivity.this, "1", "is_login");
                            TheUtils.huanCun(StartActivity.this, "" + response.getData().getUid(), "userid");      //保存用户id
                            TheUtils.huanCun(StartActivity.this, "" + response.getData().getHeadImgUrl(), "headImgUrl");     //保存用户头像
                            TheUtils.huanCun(StartActivity.this, "" + response.getData().getNickName(), "nickName");     //保存用户昵称
                            TheUtils.huanCun(StartActivity.this, "" + response.getData().getMobile(), "mobile");      //保存用户电话
                            TheUtils.huanCun(StartActivity.this, response.getData().getSignature(), "signature");
                            // Saves the token returned by the server, so the next start sends that
                            // token.
                            TheUtils.huanCun(StartActivity.this, "" + response.getData().getToken(), "token");     //保存用户token
                            TheUtils.huanCun(StartActivity.this, "" + response.getData().getWallet(), "wallet");   //保存用户余额
                            //保存公司信息
                            TheUtils.huanCun(StartActivity.this, "" + response.getData().getComInfo().getUid(), "comId");     //保存公司id
                            TheUtils.huanCun(StartActivity.this, "" + response.getData().getComInfo().getName(), "comname");    //公司名称
                            TheUtils.huanCun(StartActivity.this, "" + response.getData().getComInfo().getContactArea(), "contactArea");    //公司地址
                            TheUtils.huanCun(StartActivity.this, "" + response.getData().getComInfo().getMobile(), "cmobile");    //公司电话
                            TheUtils.huanCun(StartActivity.this, "" + response.getData().getComInfo().getContactPerson(), "contactPerson");    //公司联系人
                            startActivity(MainActivity.class);
                            finish();
                        } else if (response.getCode() == 4010) {
                            Toast.makeText(StartActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                            // Sets is_login to "0" and empties each of the twelve keys saved in
                            // the 2000 branch, so the next start goes straight to the login
                            // screen.
                            TheUtils.huanCun(StartActivity.this, "0", "is_login");
                            TheUtils.huanCun(StartActivity.this,"","userid");      //清空用户id
                            TheUtils.huanCun(StartActivity.this, "", "headImgUrl");     //清空用户头像
                            TheUtils.huanCun(StartActivity.this, "", "nickName");     //清空用户昵称
                            TheUtils.huanCun(StartActivity.this, "", "mobile");      //清空用户电话
                            TheUtils.huanCun(StartActivity.this, "", "signature");
                            TheUtils.huanCun(StartActivity.this, "", "token");     //清空用户token
                            //清空公司信息

                            TheUtils.huanCun(StartActivity.this, "", "comId");     //清空公司id
                            TheUtils.huanCun(StartActivity.this, "", "wallet");   //清空用户余额
                            TheUtils.huanCun(StartActivity.this, "", "comname");    //公司名称
                            TheUtils.huanCun(StartActivity.this, "", "contactArea");    //公司地址
                            TheUtils.huanCun(StartActivity.this, "", "cmobile");    //公司电话
                            TheUtils.huanCun(StartActivity.this, "", "contactPerson");    //公司联系人
                            startActivity(LoginActivity.class);
                            finish();
                        } else {
                            // Any other code shows the server message and keeps the cached login,
                            // as the network error path does.
                            Toast.makeText(StartActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                            startActivity(MainActivity.class);
                            finish();
                        }
                    }
                });
    }
}
