/*
 * Gives every item the same fixed pixel insets, so neighbours are separated by the sum of the
 * facing insets, such as bottom plus top.
 */
package com.dradetix.baseproject.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每个列表项四周的固定间距（px）
 */
public class LinearDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom;

    public LinearDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
