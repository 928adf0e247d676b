/*
 * Settings screen whose rows open the feedback, about-us and share screens, with a back button
 * that closes it. initData sets the title and routes all four clicks to onClick, and setData has
 * nothing to do.
 */
package com.calnovex.orderus.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.orderus.R;

public class SettingActivity extends BaseActivity {
    private LinearLayout ll_feedback, ll_about, ll_share;
    private RelativeLayout rl_finish;
    private TextView tv_title_name;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        tv_title_name.setText("设置");
        rl_finish.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_share.setOnClickListener(this);

    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View view) {
        // Each id maps to one action, and any other view is ignored.
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.ll_feedback://意见反馈
                startActivity(FeedbackActivity.class);
                break;
            case R.id.ll_about://关于我们
                startActivity(AboutUsActivity.class);
                break;
            case R.id.ll_share://去分享
                startActivity(ShareActivity.class);
                break;

        }
    }
}
