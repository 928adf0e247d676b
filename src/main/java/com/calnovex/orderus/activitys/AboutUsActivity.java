/*
 * Shows the app name and version on an about screen. Tapping the version row asks the server for
 * the latest member-app version. When the server's version name differs from the installed one, an
 * update dialog appears whose right button opens the download link through an ACTION_VIEW intent.
 * A transport error is ignored and any other reply code shows the server message.
 */
package com.calnovex.orderus.activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridarex.library.Http.OkHttpUtils;
import com.bridarex.library.Http.callback.GenericsCallback;
import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.appVersionUpdate_bean;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;
import com.calnovex.orderus.view.UpdateDialog;

import okhttp3.Call;

public class AboutUsActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    /**
     * Views are assigned by BaseActivity's reflective binding from ids that share these field
     * names, before initData runs.
     */
    private TextView tv_app_name,tv_banben,tv_get,tv_Version;
    private TextView tv_title_name;
    @Override
    protected void initData() {
        tv_title_name.setText("关于我们");
        rl_finish.setOnClickListener(this);

        tv_app_name.setText(TheUtils.getAppName(this));
        tv_banben.setText("版本："+TheUtils.packageName(this));

        tv_get.setOnClickListener(this);
        tv_Version.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }


    @Override
    public void onClick(View view) {
        // Only the back row and the version row are handled; any other click has no effect.
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_Version:
                Http_appVersionUpdate();
                break;
        }
    }
    public void Http_appVersionUpdate(){
        // The reply is parsed into appVersionUpdate_bean by GenericsCallback, which reads the
        // anonymous subclass's type argument.
        OkHttpUtils.post()
                .url(TheNote.appVersionUpdate)
                .addParams("appType", "MEM")
                .build()
                .execute(new GenericsCallback<appVersionUpdate_bean>() {
                    // A transport failure is ignored, so the user sees no feedback.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(appVersionUpdate_bean response, int id) {
                        // Code 2000 marks success; any other code shows the server's msg in a
                        // toast.
                        if (response.getCode() == 2000 ) {
                            // Any mismatch opens the dialog, not only a newer version: a server
                            // version 1.0.2 against an installed 1.0.3 still prompts.
                            if (!response.getData().getVersionName().equals(TheUtils.packageName(AboutUsActivity.this))) {
                                UpdateDialog updateDialog=new UpdateDialog(AboutUsActivity.this,response.getData());
                                updateDialog.show();
                                // The left button only closes the dialog.
                                updateDialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                      updateDialog.dismiss();
                                    }
                                });
                                updateDialog.setOnRightBtnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Hands the download URL to whatever activity handles
                                        // ACTION_VIEW for it, then closes the dialog.
                                        Uri uri = Uri.parse(response.getData().getDownloadUrl());
                                        Intent send_intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(send_intent);
                                        updateDialog.dismiss();
                                    }
                                });

                                } else {
                                    Toast.makeText(AboutUsActivity.this, "暂无新版本！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                            Toast.makeText(AboutUsActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * The layout must hold views whose ids match the field names above for the reflective binding
     * to fill them.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_about_us;
    }

}
