/*
 * Shows the user's bound company using values cached on the device, and lets the user dissolve
 * that binding. initData reads the cached company name, phone, area, contact and id. It then shows
 * either the info panel or the empty panel, depending on whether a name is cached. Tapping delete
 * opens a confirmation dialog, and confirming posts the company id to the server. On success the
 * cached company fields are blanked, the home and order fragments are refreshed and the screen
 * closes, so reopening it shows the empty panel.
 */
package com.calnovex.orderus.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.bridarex.library.Utils.LogUtils;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.Token_outbean;
import com.calnovex.orderus.fragment.HomePageFragment;
import com.calnovex.orderus.fragment.OrderFragment;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;
import com.calnovex.orderus.view.DeleteDialog;

import okhttp3.Call;

/**
 * describe:关于我的公司
 */

public class CompanyActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private TextView tv_title_name, tv_delete;
    private TextView tv_name, tv_mobile, tv_contactPerson, tv_contactArea;
    /**
     * Filled in initData from the local cache; comId is later sent as the request parameter when
     * unbinding.
     */
    private String name, contactArea, contactPerson, mobile, comId;
    private LinearLayout ll_cominfo, ll_empty;

    @Override
    protected void setData() {

    }

    @Override
    protected void initData() {

        tv_title_name.setText("我的公司");
        name= TheUtils.getHuanCun(this,"comname");
        mobile= TheUtils.getHuanCun(this,"cmobile");
        contactArea=TheUtils.getHuanCun(this,"contactArea");
        comId= TheUtils.getHuanCun(this,"comId");
        contactPerson=TheUtils.getHuanCun(this,"contactPerson");
        // An empty or missing name means there is no company; after a successful unbind the name
        // is cached as "", so this branch then shows the empty panel.
        if (TextUtils.isEmpty(name)) {
            ll_cominfo.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_cominfo.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        }

        // The text views are filled in both branches; while the info panel is hidden, these values
        // are simply not visible.
        tv_name.setText(name);
        tv_contactArea.setText("地址："+contactArea);
        tv_mobile.setText("电话："+mobile);
        tv_contactPerson.setText("联系人："+contactPerson);
        rl_finish.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_delete:
                // Nothing is sent until the right button is pressed; the left button only closes
                // the dialog.
                final DeleteDialog dialog = new DeleteDialog(this, "确定解除和该公司的关系吗？");
                dialog.show();
                dialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is asynchronous, so the dialog closes at once and the result
                        // is handled later in the callback.
                        Http_delBindCom();
                        dialog.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * 解除与该公司的关系
     */
    private void Http_delBindCom() {
        // The cached token goes in the request header and comId as a form parameter.
        OkHttpUtils.post().url(TheNote.delBindCom).addHeader("token", TheUtils.getHuanCun(this, "token"))
              .addParams("comId",comId).build().execute(new GenericsCallback<Token_outbean>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Failures are only logged; the user sees no message and the screen stays open.
                LogUtils.e("ggg", "=======" + e.getMessage());
            }

            @Override
            public void onResponse(Token_outbean token_outbean, int i) {
                LogUtils.e("ggg", "个人信息======" + token_outbean);
                // Only code 2000 counts as success; any other code leaves the cache and the screen
                // unchanged.
                if (token_outbean.getCode() == 2000) {
                    Toast.makeText(CompanyActivity.this, token_outbean.getMsg(), Toast.LENGTH_SHORT).show();
                    // The fragments are reached through static instances, which are checked for
                    // null so a refresh is skipped when no instance is held.
                    if (HomePageFragment.homePageFragment != null){

                        HomePageFragment.homePageFragment.Shuaxin();
                    }
                    if (OrderFragment.orderFragment != null){

                        OrderFragment.orderFragment.refreshNopull();
                    }
                    // Blanks the four display fields in the cache; comId and token keep their
                    // values.
                    TheUtils.huanCun(CompanyActivity.this,"","comname");
                    TheUtils.huanCun(CompanyActivity.this,"","contactArea");
                    TheUtils.huanCun(CompanyActivity.this,"","cmobile");
                    TheUtils.huanCun(CompanyActivity.this,"","contactPerson");
                  finish();
                }
            }
        });

    }
}
