/*
 * Keeps the listener and names from the constructor and builds everything in onCreate, which runs
 * when the dialog is first shown. The window is pinned and sized first, then the list gets an
 * adapter over the names, and both click handlers are set.
 */
package com.calnovex.orderus.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnovex.orderus.R;

import java.util.List;

/**
 * Bottom list dialog: one row per name and a cancel button. A tapped row closes the dialog and
 * reports its position in names.
 */
public class SelectDialog extends Dialog {
    private SelectDialogListener mListener;
    private List<String> mNames;

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        mListener = listener;
        mNames = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);

        getWindow().setGravity(Gravity.BOTTOM);
        // Full width with wrapped height, set on the window after setContentView, makes the dialog
        // a strip along the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ListView listView = findViewById(R.id.dialog_select_list);
        TextView cancel = findViewById(R.id.dialog_select_cancel);

        // ArrayAdapter shows each string in an item_select row, so a row's position is its index
        // in mNames.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_select, mNames));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so anything the listener opens
                // is not covered by this dialog.
                dismiss();
                mListener.onItemClick(parent, view, position, id);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
