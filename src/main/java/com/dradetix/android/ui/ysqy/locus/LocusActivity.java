/*
 * Replays a vehicle track on an AMap map. The track for the intent's ticket id is loaded once and
 * drawn as a polyline, with a marker at its first point, and its total length becomes the seek bar
 * maximum. The play button switches a LocusMoveController between moving and paused, and a resume
 * after a pause continues from the marker's position. Messages to handler carry the remaining
 * distance, which moves the seek bar and ends playback at zero.
 */
package com.dradetix.android.ui.ysqy.locus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransportPresenter;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.locus.LocusMoveController;
import com.dradetix.android.app.locus.MOVE_STATE;
import com.dradetix.android.entity.LocusEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.ysqy.TimeUtils;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹回放
 */
public class LocusActivity extends BaseTitleActivity {

    MapView mMapView;
    SeekBar see_bar;
    ImageView imgPlay;
    TextView tvStartTime;
    TextView tvUseTime;

    public AMap aMap;
    public Marker moveMarker;
    /**
     * Filled once from the loaded track; if no track arrives it stays empty, and the play button
     * then does nothing.
     */
    private final List<LatLng> points = new ArrayList<>();
    private final LocusMoveController controller = new LocusMoveController(this);

    /**
     * 移动中的位置：arg1 为剩余距离
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Progress is the distance covered: with a maximum of 1000 and 300 left, the bar shows
            // 700.
            see_bar.setProgress(see_bar.getMax() - msg.arg1);
            // Zero or less marks the end, so the next tap replays the whole track.
            if (msg.arg1 <= 0) {
                controller.setMoveState(MOVE_STATE.FINISH_STATUS);
                imgPlay.setSelected(false);
            }
        }
    };

    public static void start(Context context, String id, String startTime, String endTime) {
        context.startActivity(new Intent(context, LocusActivity.class)
                .putExtra("id", id).putExtra("startTime", startTime).putExtra("endTime", endTime));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_locus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView needs onCreate with the saved state before getMap; loading starts only after
        // aMap exists, because showLocus draws on it.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        loadLocus();
    }

    @Override
    protected void initView() {
        String startTime = getIntent().getStringExtra("startTime");
        tvStartTime.setText(String.format("开始时间：%s", startTime));
        tvUseTime.setText(String.format("计时：%s", TimeUtils.formatDuration(startTime, getIntent().getStringExtra("endTime"))));
    }

    @Override
    protected void initData() {
    }

    private void loadLocus() {
        InstanceCache.getInstance(TransportPresenter.class).listLocusByTicketId(getIntent().getStringExtra("id"))
                .doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<List<LocusEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<List<LocusEntity>> res) {
                        showLocus(res.getData());
                    }
                });
    }

    private void showLocus(List<LocusEntity> list) {
        if (list != null) {
            for (LocusEntity entity : list) {
                // LatLng takes latitude first, and each coordinate string must parse as a double.
                points.add(new LatLng(Double.parseDouble(entity.latitude), Double.parseDouble(entity.longitude)));
            }
        }
        // Covers both a null list and an empty one.
        if (points.isEmpty()) {
            ToastUtils.showToast("暂无轨迹");
            return;
        }
        aMap.addPolyline(new PolylineOptions().addAll(points).width(10)
                .color(ContextCompat.getColor(this, R.color.colorPrimary)));
        moveMarker = aMap.addMarker(new MarkerOptions().position(points.get(0)).anchor(0.5f, 0.5f));
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        float distance = 0;
        // One pass widens the bounds and sums consecutive segment lengths, e.g. segments of 120.6
        // and 80.7 give 201.3, which truncates to a maximum of 201.
        for (int i = 0; i < points.size(); i++) {
            bounds.include(points.get(i));
            if (i > 0) {
                distance += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
            }
        }
        see_bar.setMax((int) distance);
        // 100 pixels of padding keep the whole track clear of the map edges.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    public void onViewClick() {
        if (points.isEmpty()) {
            return;
        }
        if (controller.getMoveState() == MOVE_STATE.MOVE_STATUS) {
            controller.stopMove();
            controller.setMoveState(MOVE_STATE.PAUSE_STATUS);
            imgPlay.setSelected(false);
            return;
        }
        // A paused playback resumes from the marker; a stopped or finished one replays all points.
        controller.drawLocus(controller.getMoveState() == MOVE_STATE.PAUSE_STATUS ? remainingPoints() : points);
        controller.setMoveState(MOVE_STATE.MOVE_STATUS);
        imgPlay.setSelected(true);
    }

    /**
     * 暂停后继续：从标记当前位置经最近的轨迹点走完余下的轨迹
     */
    private List<LatLng> remainingPoints() {
        LatLng at = moveMarker.getPosition();
        int nearest = 0;
        for (int i = 1; i < points.size(); i++) {
            // Strict less-than keeps the earliest point when two are equally near.
            if (AMapUtils.calculateLineDistance(at, points.get(i)) < AMapUtils.calculateLineDistance(at, points.get(nearest))) {
                nearest = i;
            }
        }
        List<LatLng> rest = new ArrayList<>();
        rest.add(at);
        // Continues after the nearest point: with five points and nearest index 2, the list is the
        // marker position, then points 3 and 4.
        rest.addAll(points.subList(nearest + 1, points.size()));
        // When the nearest point is the last one only the marker position remains, so playback
        // restarts on the full track.
        return rest.size() > 1 ? rest : points;
    }

    @Override
    public String getTitleText() {
        return "轨迹回放";
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending progress messages are dropped before the overlay and the map are torn down.
        handler.removeCallbacksAndMessages(null);
        controller.destroyOverlay();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
