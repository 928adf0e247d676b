/*
 * Binds rows of plain strings, each with a delete control that opens a confirmation dialog.
 */
package com.calnovex.orderus.adapter;

import android.content.Context;
import android.view.View;

import com.bridarex.library.pullrecyclerview.BaseRecyclerAdapter;
import com.bridarex.library.pullrecyclerview.BaseViewHolder;
import com.calnovex.orderus.R;
import com.calnovex.orderus.view.DeleteDialog;

import java.util.List;

public class GoldoneAdapter extends BaseRecyclerAdapter<String> {
    private Context mContext;
    private List<String> mData;

    public GoldoneAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mData = datas;

    }

    @Override
    protected void convert_item(BaseViewHolder holder, String item, int position) {
        // A fresh listener is set on every bind, so a recycled row drops the one from its previous
        // item.
        holder.getView().findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before its button listeners are set. This is fine because
                // both are set on the same thread, before any click can arrive.
                final DeleteDialog deleteDialog = new DeleteDialog(mContext, "确定删除？");
                deleteDialog.show();
                deleteDialog.setOnLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Either button only closes the dialog, so neither the row nor mData
                        // changes.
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
