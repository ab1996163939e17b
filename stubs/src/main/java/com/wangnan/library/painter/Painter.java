// Stands in for the gesture-lock library's painter (com.wangnan.library, not served): draws the
// points and the line of a GestureLockView.
package com.wangnan.library.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Painter {
    public static final int NORMAL = 0;
    public static final int PRESSED = 1;
    public static final int ERROR = 2;

    public abstract int color(int state);

    public void drawPoint(Canvas canvas, float x, float y, float radius, int state, Paint paint) {
        paint.setColor(color(state));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, radius, paint);
        if (state != NORMAL) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, radius / 3, paint);
        }
    }
}
