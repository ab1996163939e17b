/*
 * Spaces RecyclerView items by giving each one 12dp of inset on the left and right and 8dp on top,
 * converted to pixels once in the constructor. No bottom inset is set, so the gap between two
 * items is the 8dp top inset of the lower one.
 */
package com.dradetix.android.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradetix.baseproject.util.ToastUtils;

/**
 * 列表项间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    public SpaceItemDecoration(Context ctx) {
        this.horizontalSpacing = ToastUtils.dp2px(ctx,12.0F);
        this.verticalSpacing = ToastUtils.dp2px(ctx,8.0F);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call zeroes outRect first, so bottom stays 0 while the other three sides are
        // overwritten.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        outRect.top = verticalSpacing;
    }
}
