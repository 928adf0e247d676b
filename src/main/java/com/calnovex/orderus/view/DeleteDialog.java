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

/**
 * Confirm prompt: a message, a left cancel button and a right confirm button. The buttons exist
 * once show() has returned, so their listeners are set after show().
 */
public class DeleteDialog extends Dialog {
    private Context mContext;
    private String mMessage;
    private TextView tv_message, tv_left, tv_right;

    public DeleteDialog(Context context, String message) {
        super(context, R.style.dialog);
        mContext = context;
        mMessage = message;
    }

    @Override
    public void show() {//将dialog设置成屏幕宽度的80%
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Screen screen = new Screen((Activity) mContext);
        int w = screen.getWidth();
        params.width = (int) (w * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_delete);
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());

        tv_message = findViewById(R.id.dialog_delete_message);
        tv_left = findViewById(R.id.dialog_delete_left);
        tv_right = findViewById(R.id.dialog_delete_right);

        tv_message.setText(mMessage);
    }

    /**
     * @param listener 左边按钮（取消）点击事件
     */
    public void setOnLeftBtnClickListener(View.OnClickListener listener) {
        tv_left.setOnClickListener(listener);
    }

    /**
     * @param listener 右边按钮（确定）点击事件
     */
    public void setOnRightBtnClickListener(View.OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }
}
