/*
 * Edits a single text field, either the name or the signature, chosen by the "title" extra, and
 * returns the entered text to the caller as an activity result. The "value" extra pre-fills the
 * input with the cursor at its end. Confirming with empty text shows a prompt and keeps the screen
 * open.
 */
package com.calnovex.orderus.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.orderus.R;

/**
 * describe: 个人信息里面各个字段编辑
 */

public class CompileActivity extends BaseActivity {

    private TextView tv_right, tv_title_name;
    private EditText edit_input;
    private String title, value;
    private RelativeLayout rl_finish;

    @Override
    protected void setData() {

    }

    @Override
    protected void initData() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("确定");
        title = getIntent().getStringExtra("title");
        value = getIntent().getStringExtra("value");
        // The title string both selects the mode here and becomes the page title, so only these
        // two exact strings get a hint here and a result code on confirm.
        if (title.equals("名称编辑")) {

            if (TextUtils.isEmpty(value)) {
                edit_input.setHint("请输入要名称");
            } else {
                edit_input.setText(value);
                edit_input.setHint("请输入要名称");
                // Places the cursor after the last character; for example, a 5-character value
                // puts it at index 5.
                edit_input.setSelection(value.length());
            }
        } else if (title.equals("签名编辑")) {

            if (TextUtils.isEmpty(value)) {
                edit_input.setHint("请输入要签名");
            } else {
                edit_input.setHint("请输入签名");
                edit_input.setText(value);
                edit_input.setSelection(value.length());
            }
        }
        tv_title_name.setText(title);
        rl_finish.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_compile;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_right:

                // Empty input stops here with a mode-specific prompt, so no result is returned and
                // the screen stays open.
                if (TextUtils.isEmpty(edit_input.getText().toString())) {

                    if (title.equals("名称编辑")) {

                        Toast.makeText(CompileActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();

                    } else if (title.equals("签名编辑")) {

                        Toast.makeText(CompileActivity.this, "请输入签名", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                Intent intent = new Intent(CompileActivity.this, UserDataActivity.class);
                Bundle bundle = new Bundle();
                // Both modes return the text under the same "name" key; the caller tells them
                // apart by result code, 100 for name and 200 for signature.
                bundle.putString("name", edit_input.getText().toString());
                intent.putExtras(bundle);

                if (title.equals("名称编辑")) {
                    setResult(100, intent);
                } else if (title.equals("签名编辑")) {
                    setResult(200, intent);
                }
                // The screen closes after any non-empty confirm, whether or not a result code was
                // set above.
                finish();
                break;
        }
    }
}
