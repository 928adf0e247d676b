package com.calnovex.orderus.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between list and grid items: half the space on each side of every item, so two
 * neighbours are a whole space (px) apart.
 */
public class MySpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public MySpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division: a space of 5 gives 2 per side, so neighbours end up 4 px apart. The
        // outer edges also get the half.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
