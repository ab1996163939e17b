// Stands in for the gesture-lock library's GestureLockThumbnailView (com.wangnan.library, not
// served): a small 3x3 grid marking the points of a pattern string.
package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GestureLockThumbnailView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String pattern = "";
    private int color;

    public GestureLockThumbnailView(Context context) {
        this(context, null);
    }

    public GestureLockThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbnailView(String pattern, int color) {
        this.pattern = pattern == null ? "" : pattern;
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int p = 0; p < 9; p++) {
            boolean on = pattern.indexOf((char) ('0' + p)) >= 0;
            paint.setColor(on ? color : 0xFFBBBBBB);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cell * (p % 3 + 0.5f), cell * (p / 3 + 0.5f), cell / 4, paint);
        }
    }
}
