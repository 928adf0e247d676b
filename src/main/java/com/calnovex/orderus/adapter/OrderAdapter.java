/*
 * Binds rows of plain strings, each with a delete control that asks for confirmation in a dialog.
 */
package com.calnovex.orderus.adapter;

import android.content.Context;
import android.view.View;

import com.bridarex.library.pullrecyclerview.BaseRecyclerAdapter;
import com.bridarex.library.pullrecyclerview.BaseViewHolder;
import com.calnovex.orderus.R;
import com.calnovex.orderus.view.DeleteDialog;

import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter<String> {
    private Context mContext;
    private List<String> mData;

    public OrderAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mData = datas;

    }

    @Override
    protected void convert_item(BaseViewHolder holder, String item, int position) {
        // The listener is replaced on every bind, so a recycled row never keeps a handler from an
        // earlier position.
        holder.getView().findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listeners are attached right after show, on the same thread, so they are in
                // place before the user can tap.
                final DeleteDialog deleteDialog = new DeleteDialog(mContext, "确定删除？");
                deleteDialog.show();
                deleteDialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both buttons just dismiss the dialog, leaving the row and mData
                        // untouched.
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.setOnRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });

            }
        });
    }
}
