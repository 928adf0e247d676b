/*
 * Shows an app update prompt whose version name and description come from the bean given at
 * construction. onCreate inflates the layout, finds the views, and when the bean marks the update
 * mandatory it hides the left button and its divider and blocks cancelling by back press or
 * outside touch. Callers attach button listeners after the dialog is shown, because the views
 * exist only once onCreate has run.
 */
package com.calnovex.orderus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnovex.orderus.R;
import com.calnovex.orderus.bean.appVersionUpdate_bean;

public class UpdateDialog extends Dialog {
    private Context mContext;
    private TextView tv_title, tv_left, tv_right, tv_versionName, tv_versionDesc;
    private appVersionUpdate_bean.DataBean mbean;
    View vw_line;

    public UpdateDialog(Context context, appVersionUpdate_bean.DataBean bean) {
        super(context, R.style.dialog);
        mContext = context;
        mbean = bean;
    }

    @Override
    public void show() {//直接将dialog设置成屏幕宽度的80%
        // Runs first so the window and content exist before their layout attributes are changed.
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The context is cast to Activity, so building this dialog with any other Context makes
        // show throw ClassCastException.
        Screen screen = new Screen((Activity) mContext);
        int w = screen.getWidth();
        // Example: a 1080-pixel-wide screen gives a width of 864; the int cast drops any fraction.
        params.width = (int) (w * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_update);
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());

        tv_title =  findViewById(R.id.tv_title);
        tv_left =  findViewById(R.id.tv_left);
        tv_right =  findViewById(R.id.tv_right);
        tv_versionName =  findViewById(R.id.tv_versionName);
        tv_versionDesc =  findViewById(R.id.tv_versionDesc);
        vw_line =  findViewById(R.id.vw_line);

        tv_versionName.setText("v" + mbean.getVersionName());
        tv_versionDesc.setText(mbean.getVersionDesc());

        // Only the value 1 forces the update; any other value leaves the dialog optional and
        // dismissible.
        if (mbean.getMustUpdate() == 1) {
            tv_left.setVisibility(View.GONE);
            vw_line.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);//外部点击取消
            setCancelable(false);
        } else {
            tv_left.setVisibility(View.VISIBLE);
            vw_line.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(true);//外部点击取消
            setCancelable(true);
        }
    }


    /**
     * @param listener 左边按钮点击事件
     */
    public void setOnLeftBtnClickListener(View.OnClickListener listener) {
        // tv_left is null until onCreate runs, so a listener set before the first show is dropped
        // without any error.
        if (tv_left != null)
            tv_left.setOnClickListener(listener);
    }

    /**
     * @param listener 右边按钮点击事件
     */
    public void setOnRightBtnClickListener(View.OnClickListener listener) {
        if (tv_right != null)
            tv_right.setOnClickListener(listener);
    }
}
