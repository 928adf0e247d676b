/*
 * Displays business cooperation contacts fetched from the server. initData shows a loading dialog
 * and wires the back button. setData posts a token-authenticated request whose response fills the
 * phone, QQ, WeChat and area text views. The loading dialog is hidden on a network error, on
 * success and on any non-success code.
 */
package com.calnovex.orderus.activitys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.businessInfo_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import okhttp3.Call;

/**
 * describe: 商务合作
 */

public class CooperationActivity extends BaseActivity {

    private TextView tv_title_name;
    private RelativeLayout rl_finish;
    /**
     * Filled only from a successful response; otherwise they keep whatever the layout gives them.
     */
    private TextView tv_touchMobile, tv_qqNum, tv_wxNum, tv_area;

    @Override
    protected void initData() {
        showProgressDialog("加载中...");
        tv_title_name.setText("商务合作");
        rl_finish.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        Http_businessInfo();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_cooperation;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }


    /**
     * 获取商务合作信息
     */
    public void Http_businessInfo() {
        OkHttpUtils.post()
                .url(TheNote.businessInfo)
                .addHeader("token", TheUtils.getHuanCun(CooperationActivity.this, "token"))
                .build().execute(new GenericsCallback<businessInfo_bean>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure shows a generic retry message and leaves the text views
                // unfilled.
                Toast.makeText(CooperationActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }

            @Override
            public void onResponse(businessInfo_bean info_bean, int i) {
                // Code 2000 means success; the data object is read once for each of the four
                // fields.
                if (info_bean.getCode() == 2000) {

                    tv_touchMobile.setText(info_bean.getData().getTouchMobile());
                    tv_qqNum.setText(info_bean.getData().getQqNum());
                    tv_wxNum.setText(info_bean.getData().getWxNum());
                    tv_area.setText(info_bean.getData().getArea());
                    hideProgressDialog();

                } else {
                    hideProgressDialog();
                    // Non-success codes show the server's own message instead of the generic one.
                    Toast.makeText(CooperationActivity.this, info_bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
