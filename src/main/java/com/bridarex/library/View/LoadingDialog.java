// Part of the app's own library com.bridarex.library, rewritten from its callers: the progress dialog of
// BaseActivity, a spinner with an optional message.
package com.bridarex.library.View;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bridarex.library.R;

public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView; Android throws when a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.library_loading_dialog);
        messageView = findViewById(R.id.library_loading_message);
    }

    /**
     * Shows the text beside the spinner; an empty message leaves only the spinner.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        // A null message also counts as empty and hides the text view.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
