/*
 * Shows the picked images in a RecyclerView grid and turns taps into index callbacks. getItemCount
 * adds one trailing slot while the list is below the cap. bind compares each position with the
 * list size to tell that slot, the add tile, from an image, and stores the value that onClick
 * later hands to the listener. setImages swaps in a new list reference and rebinds every row.
 */
package com.calnovex.orderus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnovex.orderus.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * Grid of the picked images followed by an "add" tile while fewer than maxImgCount are picked. The
 * adapter works on the list it is given, so the caller's list and the grid stay in step. A tap on
 * an image reports its index, a tap on the add tile reports -1.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    /**
     * Cap on picked images; once the list size reaches it, getItemCount drops the extra slot and
     * no add tile appears.
     */
    private int maxImgCount;
    private Context mContext;
    private List<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        this.mData = data;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return mData;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Example: with a cap of 9 and 3 images this gives 4 rows (3 images plus the add tile);
        // with 9 images it gives 9 rows and no add tile.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private int clickPosition;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.picker_item_image);
        }

        void bind(int position) {
            itemView.setOnClickListener(this);
            // A position equal to the list size exists only when getItemCount added the extra
            // slot, that is, when fewer than maxImgCount images are picked.
            if (position == mData.size()) {
                iv_img.setImageResource(R.drawable.image_picker_add);
                clickPosition = -1;
            } else {
                Glide.with(mContext).load(mData.get(position).path).centerCrop().into(iv_img);
                // clickPosition is rewritten on every bind, so a recycled holder reports the index
                // it shows now, not the one it showed before.
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before the first tap; the listener is used
            // here without a null check.
            listener.onItemClick(v, clickPosition);
        }
    }
}
