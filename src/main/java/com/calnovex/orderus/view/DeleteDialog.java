package com.calnovex.orderus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnovex.orderus.R;

/**
 * Confirm prompt: a message, a left cancel button and a right confirm button. The buttons exist
 * once show() has returned, so their listeners are set after show().
 */
public class DeleteDialog extends Dialog {
    private Context mContext;
    private String mMessage;
    private TextView tv_left, tv_right;

    public DeleteDialog(Context context, String message) {
        super(context, R.style.dialog);
        mContext = context;
        mMessage = message;
    }

    @Override
    public void show() {//将dialog设置成屏幕宽度的80%
        // On the first call show() runs onCreate, and the button fields are null until then.
        super.show();
        // mContext must be an Activity or the cast throws ClassCastException. On a 1080px-wide
        // screen the dialog is 864px wide.
        getWindow().setLayout((int) (new Screen((Activity) mContext).getWidth() * 0.8),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_delete);
        ((TextView) findViewById(R.id.dialog_delete_message)).setText(mMessage);
        tv_left = findViewById(R.id.dialog_delete_left);
        tv_right = findViewById(R.id.dialog_delete_right);
    }

    /**
     * @param listener 左边按钮（取消）点击事件
     */
    public void setOnLeftBtnClickListener(View.OnClickListener listener) {
        // Throws NullPointerException if called before show(), because tv_left is still null.
        tv_left.setOnClickListener(listener);
    }

    /**
     * @param listener 右边按钮（确定）点击事件
     */
    public void setOnRightBtnClickListener(View.OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }
}
