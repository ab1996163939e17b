// Stands in for the gesture-lock library's GestureLockView (com.wangnan.library, not served): a 3x3
// pattern drawn by touch, reported as the string of point indices 0-8.
package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wangnan.library.listener.OnGestureLockListener;
import com.wangnan.library.painter.Painter;
import com.wangnan.library.painter.SystemStylePainter;

public class GestureLockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder pattern = new StringBuilder();
    private Painter painter = new SystemStylePainter();
    private OnGestureLockListener listener;
    private boolean error;
    private float touchX = -1, touchY = -1;
    private final Runnable clear = this::clearView;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setPainter(Painter painter) {
        this.painter = painter;
        invalidate();
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        this.listener = listener;
    }

    /** Shows the drawn pattern as wrong, then clears it after the given delay. */
    public void showErrorStatus(long millis) {
        error = true;
        invalidate();
        removeCallbacks(clear);
        postDelayed(clear, millis);
    }

    public void clearView() {
        removeCallbacks(clear);
        error = false;
        pattern.setLength(0);
        touchX = touchY = -1;
        invalidate();
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float cx(int point) {
        return (getWidth() - cell() * 3) / 2 + cell() * (point % 3 + 0.5f);
    }

    private float cy(int point) {
        return (getHeight() - cell() * 3) / 2 + cell() * (point / 3 + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearView();
                if (listener != null) {
                    listener.onStarted();
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                for (int p = 0; p < 9; p++) {
                    char c = (char) ('0' + p);
                    if (pattern.indexOf(String.valueOf(c)) < 0
                            && Math.hypot(touchX - cx(p), touchY - cy(p)) < cell() / 3) {
                        pattern.append(c);
                        if (listener != null) {
                            listener.onProgress(pattern.toString());
                        }
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = touchY = -1;
                invalidate();
                if (listener != null) {
                    listener.onComplete(pattern.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int state = error ? Painter.ERROR : Painter.PRESSED;
        paint.setColor(painter.color(state));
        for (int i = 1; i < pattern.length(); i++) {
            int a = pattern.charAt(i - 1) - '0', b = pattern.charAt(i) - '0';
            canvas.drawLine(cx(a), cy(a), cx(b), cy(b), paint);
        }
        if (pattern.length() > 0 && touchX >= 0) {
            int last = pattern.charAt(pattern.length() - 1) - '0';
            canvas.drawLine(cx(last), cy(last), touchX, touchY, paint);
        }
        for (int p = 0; p < 9; p++) {
            boolean on = pattern.indexOf(String.valueOf((char) ('0' + p))) >= 0;
            painter.drawPoint(canvas, cx(p), cy(p), cell() / 4, on ? state : Painter.NORMAL, paint);
        }
    }
}
