/*
 * Animates the activity's marker along a route on the AMap map through a MovingPointOverlay.
 * drawLocus builds one overlay per controller on first use, then each call replaces its points and
 * restarts the move. On every move step, the current position and remaining distance are posted to
 * the activity's handler as message 0. stopMove pauses the animation, and destroyOverlay releases
 * it so that the next drawLocus builds a fresh one. moveState is only stored and returned here.
 */
package com.dradetix.android.app.locus;

import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.dradetix.android.ui.ysqy.locus.LocusActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 轨迹回放控制
 */

public class LocusMoveController {

    public static final String TAG = "a";

    private MovingPointOverlay overlay;
    // 是否首次移动
    private boolean firstMove = true;

    // 移动状态
    private MOVE_STATE moveState = MOVE_STATE.START_STATUS;

    /**
     * The activity is held weakly, so this controller does not keep it reachable by itself.
     * drawLocus reads the map, marker and handler through this reference.
     */
    private WeakReference<LocusActivity> activityRef;

    public LocusMoveController(LocusActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public MOVE_STATE getMoveState() {
        return moveState;
    }

    public void setMoveState(MOVE_STATE moveState) {
        this.moveState = moveState;
    }

    /**
     * 绘制运单轨迹
     */
    public void drawLocus(List<LatLng> PointList) {
        // With a null or empty list, the method returns before any overlay is created or touched.
        if (PointList == null || PointList.size() == 0) {
            return;
        }
        final LocusActivity activity = activityRef.get();

        // The overlay and its listener are set up only once. Later calls reuse them and only swap
        // the points.
        if (overlay == null) {
            overlay = new MovingPointOverlay(activity.aMap, activity.moveMarker);
            // 轨迹移动总时长
            overlay.setTotalDuration(20);
            // 设置滑动监听事件
            overlay.setMoveListener(new MovingPointOverlay.MoveListener() {
                @Override
                public void move(double v) {
                    if (firstMove) {
                        firstMove = false;
                    }

                    LatLng locusPoint = overlay.getPosition();

                    // 把当前位置和剩余距离发给页面
                    Message m = Message.obtain();
                    m.what = 0;
                    m.obj = locusPoint;
                    // The remaining distance is truncated to an int, so 153.8 is sent as 153.
                    m.arg1 = (int) v;

                    activity.handler.sendMessage(m);

                    // Rotation is reset to 0 on each step, so the marker keeps a fixed heading.
                    overlay.setRotate(0.0f);
                }
            });

        }
        // Points must be set before startSmoothMove, because the move runs over the list given
        // here.
        overlay.setPoints(PointList);
        overlay.startSmoothMove();
    }

    public void stopMove() {
        if (overlay != null) {
            overlay.stopMove();
        }
    }

    public void destroyOverlay() {
        if (overlay != null) {
            overlay.destroy();
            // Clearing the field makes the next drawLocus build a new overlay with a new listener.
            overlay = null;
        }
    }
}
