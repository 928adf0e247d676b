/*
 * Shows the signed-in user's profile tab. It asks the server for user info, caches each returned
 * field through TheUtils.huanCun, then reads those cached keys back to fill the name, mobile,
 * signature, wallet and avatar views. setData sends the first request, and the static
 * personalFragment handle with Shuaxin lets other screens ask for a refresh. Screens opened with
 * request code 100 trigger another request, plus a home-tab refresh, when they return. When the
 * server answers with code 4010, it wipes the cached login data, opens LoginActivity and finishes
 * the main activity.
 */
package com.calnovex.orderus.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.calnovex.orderus.R;
import com.calnovex.orderus.activitys.AboutUsActivity;
import com.calnovex.orderus.activitys.CompanyActivity;
import com.calnovex.orderus.activitys.CooperationActivity;
import com.calnovex.orderus.activitys.FeedbackActivity;
import com.calnovex.orderus.activitys.LoginActivity;
import com.calnovex.orderus.activitys.MainActivity;
import com.calnovex.orderus.activitys.MygoldActivity;
import com.calnovex.orderus.activitys.ShareActivity;
import com.calnovex.orderus.activitys.UserDataActivity;
import com.calnovex.orderus.bean.userInfo_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import okhttp3.Call;

public class PersonalFragment extends BaseFragment{
    private ImageView iv_headImgUrl,iv_user_data;
    private TextView tv_nickName,tv_mobile,tv_signature,tv_wallet;
    private LinearLayout ll_about,ll_feedback,ll_cooperation,ll_company,ll_share,ll_mygold;

    /**
     * These fields mirror the cache keys of the same names and are refreshed only by Update_user,
     * so until a request succeeds they keep their defaults, with is_login starting at "0".
     */
    private String is_login="0";//0,未登录
    private String nickName="";//昵称
    private String mobile="";//手机号
    private String headImgUrl="";//头像
    private String wallet="";//钱包余额
    private String signature="";//签名
    /**
     * Filled once in initData from the cached token. Http_userInfo reads the token from the cache
     * again on each call, so a token saved later still reaches the server.
     */
    private String token="";

    /**
     * Set to the live instance in initData and cleared when that instance is destroyed.
     */
    public static  PersonalFragment  personalFragment;

    @Override
    protected int getContentView() {
        return R.layout.fragment_personal;
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected void initData() {
        // Publishing this instance lets other screens call Shuaxin, and onDestroy clears it only
        // while it still points here.
        personalFragment=this;
        token= TheUtils.getHuanCun(getContext(),"token");

        // This fragment is the shared click listener for all seven views, and onClick tells them
        // apart by view id.
        iv_user_data.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_cooperation.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_mygold.setOnClickListener(this);
        ll_company.setOnClickListener(this);
    }
    //刷新个人信息
    public  void Shuaxin(){
        Http_userInfo();
    }

    @Override
    protected void setData() {
        // Fires the first profile request; the views stay empty until its answer arrives and
        // Update_user runs.
        Http_userInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_data://个人资料
                // The profile, company and wallet screens all use request code 100, which
                // onActivityResult answers by refreshing both this tab and the home tab.
                startActivityForResult(new Intent(getContext(), UserDataActivity.class), 100);
                break;
            case R.id.ll_about://关于我们
                startActivity(AboutUsActivity.class);
                break;
            case R.id.ll_feedback://意见反馈
                startActivity(FeedbackActivity.class);
                break;
            case R.id.ll_cooperation://商务合作
                startActivity(CooperationActivity.class);
                break;
            case R.id.ll_share://分享好友
                startActivity(ShareActivity.class);
                break;
            case R.id.ll_company://企业用户
                startActivityForResult(new Intent(getContext(), CompanyActivity.class), 100);
                break;
            case R.id.ll_mygold://我的钱包
                Intent intent =new Intent(getContext(), MygoldActivity.class);
                // Passes the balance as the cached string from the last Update_user run, or "" if
                // no refresh has finished yet.
                intent.putExtra("wallet",wallet);
                startActivityForResult(intent, 100);
                break;

        }
    }
    /**
     * Reads every profile value back from the cache rather than from the response, so the views
     * show exactly what was just stored. An empty nickname or signature gets placeholder text,
     * while mobile and wallet are shown as stored, even when empty.
     */
    private void Update_user() {
        is_login=TheUtils.getHuanCun(getContext(),"is_login");
        nickName=TheUtils.getHuanCun(getContext(),"nickName");
        mobile=TheUtils.getHuanCun(getContext(),"mobile");
        signature=TheUtils.getHuanCun(getContext(),"signature");
        headImgUrl=TheUtils.getHuanCun(getContext(),"headImgUrl");
        wallet=TheUtils.getHuanCun(getContext(),"wallet");

        if(TextUtils.isEmpty(nickName)){
            tv_nickName.setText("暂无昵称");
        }else{
            tv_nickName.setText(nickName);
        }
        tv_mobile.setText(mobile);
        if(TextUtils.isEmpty(signature)){
            tv_signature.setText("暂无签名");
        }else{
            tv_signature.setText(signature);
        }
        tv_wallet.setText(wallet);
        LogUtils.e("ggg","headImgUrl=="+headImgUrl);
        TheUtils.loadCircleImageView(getContext(),headImgUrl,iv_headImgUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so leaving one of those screens with the back key also
        // refreshes. The home tab is refreshed only if its static handle is set.
        if (requestCode==100){
            if (HomePageFragment.homePageFragment!=null){
                HomePageFragment.homePageFragment.Shuaxin();
            }
            Http_userInfo();
        }
    }

    /*
     * 个人信息
     * 请求头：token
     * code = 2000  查询成功
     */
    public void Http_userInfo(){
        // onResponse branches on the code: 2000 caches the profile and company fields and redraws,
        // 4010 logs the user out, and any other code just shows the server message.
        OkHttpUtils
                .post()
                .url(TheNote.userInfo)
                .addHeader("token",  TheUtils.getHuanCun(getContext(),"token"))
                .build()
                .execute(new GenericsCallback<userInfo_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only logs, and the views keep what they last showed.
                        LogUtils.e("ggg","======="+e.getMessage());;
                    }

                    @Override
                    public void onResponse(userInfo_bean response, int id) {
                        LogUtils.e("ggg","个人信息======"+response);
                        // A fragment that has left its screen has no context to handle the answer
                        // with.
                        if (getContext() == null) {
                            return;
                        }
                        if(response.getCode()==2000){
                            // Appending "" turns each value into text for the cache, so a null
                            // field is stored as the string "null". Signature is passed as
                            // returned, without that conversion.
                            TheUtils.huanCun(getContext(),response.getData().getUid()+"","userid");
                            TheUtils.huanCun(getContext(),response.getData().getHeadImgUrl()+"","headImgUrl");
                            TheUtils.huanCun(getContext(),response.getData().getNickName()+"","nickName");
                            TheUtils.huanCun(getContext(),response.getData().getMobile()+"","mobile");
                            TheUtils.huanCun(getContext(),response.getData().getSignature(),"signature");
                            TheUtils.huanCun(getContext(),response.getData().getWallet()+"","wallet");

                            // Assumes getComInfo() is not null on success; a user without company
                            // info would throw here before Update_user runs.
                            TheUtils.huanCun(getContext(),response.getData().getComInfo().getUid()+"","comId");
                            TheUtils.huanCun(getContext(),response.getData().getComInfo().getName()+"","comname");
                            TheUtils.huanCun(getContext(),response.getData().getComInfo().getContactArea()+"","contactArea");
                            TheUtils.huanCun(getContext(),response.getData().getComInfo().getMobile()+"","cmobile");
                            TheUtils.huanCun(getContext(),response.getData().getComInfo().getContactPerson()+"","contactPerson");
                            // Update_user runs only after all keys are written, because it reads
                            // them back from the cache.
                            Update_user();

                        }else if (response.getCode()==4010){
                            Toast.makeText(getContext(),response.getMsg(),Toast.LENGTH_SHORT).show();
                            // Clears the login flag, token, profile and company keys before
                            // opening LoginActivity, so the next screen starts logged out.
                            TheUtils.huanCun(getContext(),"0","is_login");
                            TheUtils.huanCun(getContext(),"","userid");
                            TheUtils.huanCun(getContext(),"","headImgUrl");
                            TheUtils.huanCun(getContext(),"","nickName");
                            TheUtils.huanCun(getContext(),"","mobile");
                            TheUtils.huanCun(getContext(),"","signature");
                            TheUtils.huanCun(getContext(),"","token");
                            TheUtils.huanCun(getContext(), "", "comId");
                            TheUtils.huanCun(getContext(),"","wallet");
                            TheUtils.huanCun(getContext(),"","comname");
                            TheUtils.huanCun(getContext(),"","contactArea");
                            TheUtils.huanCun(getContext(),"","cmobile");
                            TheUtils.huanCun(getContext(),"","contactPerson");
                            // The main activity is finished through its static handle only if that
                            // handle is set, which closes the tab host behind the login screen.
                            startActivity(LoginActivity.class);
                            if (MainActivity.mainActivity!=null) {
                                MainActivity.mainActivity.finish();
                            }
                        }
                        else {
                            // Other codes only show the server message, and the cache and views
                            // stay as they were.
                            Toast.makeText(getContext(),response.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older instance being destroyed from clearing a handle that a
        // newer instance has already set in initData.
        if (personalFragment == this) {
            personalFragment = null;
        }
    }

}
