/*
 * BottomSheetBehavior that can be switched off and can refuse gestures. Its three overrides for
 * intercept, touch and nested-scroll start hand off to handle methods. While disabled these return
 * false, so the sheet neither takes touches nor starts nested scrolls; otherwise they defer to
 * BottomSheetBehavior. A TouchFilter is asked once per gesture, at ACTION_DOWN, and its answer is
 * kept in touchAccepted for the rest of that gesture.
 */
package com.dradetix.android.ui.widget.dialog;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可设置禁用的 BottomSheetBehavior
 */
public class WFBottomSheetBehavior<V extends ViewGroup> extends BottomSheetBehavior {

    /**
     * Checked on every event, so setting it to false mid-gesture makes the following events return
     * false.
     */
    private boolean enabled = true;
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean handleStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        if (!enabled) {
            return false;
        }
        // Calls the base class directly; calling this class's onStartNestedScroll would loop back
        // here.
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }


    /**
     * Shared by both touch paths, and both recompute it on ACTION_DOWN, so interception and touch
     * handling agree within a gesture.
     */
    private boolean touchAccepted = true;

    public boolean handleTouch(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // 如果不可用，排除点击
        if (!enabled) {
            return false;
        }
        // 按下时检查此次触摸是否交给底部弹窗处理
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // With no filter, every gesture is accepted.
            touchAccepted = touchFilter == null || touchFilter.accept(parent, child, event);
        }
        if (!touchAccepted) {
           // A rejected gesture is refused for all of its events, not just the down.
           return false;
        }
        return super.onTouchEvent(parent, child, event);
    }

    public boolean handleInterceptTouch(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!enabled) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchAccepted = touchFilter == null || touchFilter.accept(parent, child, event);
        }

        if (!touchAccepted) {
            return false;
        }

        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        // The cast to V erases to ViewGroup, so the sheet view must be a ViewGroup.
        return handleInterceptTouch(parent, (V) child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        return handleStartNestedScroll(coordinatorLayout, (V) child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        return handleTouch(parent, (V) child, event);
    }

    private WFBottomSheetBehavior.TouchFilter touchFilter;

    /**
     * Asked at ACTION_DOWN from either touch path; returning false gives up the whole gesture.
     */
    public interface TouchFilter {
        boolean accept(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event);
    }
}
