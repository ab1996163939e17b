/*
 * Shows a paged list of cars that can be filtered by plate number, and lets the user add a car,
 * edit one, or switch its repair status. The base list activity pages through loadData. Typing in
 * the plate field instead schedules a delayed first-page search through searchRunnable on a
 * Handler; both paths end in onLoadSuccess. A repair toggle calls updateCars and then reloads
 * everything through initData, and so does any RefreshEvent arriving over EventBus. The activity
 * registers with EventBus in initView and unregisters in onDestroy, so events reach it only during
 * that span.
 */
package com.dradetix.android.ui.ysqy.car;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransportPresenter;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.YsqyCarsEntity;
import com.dradetix.android.entity.request.AddCarsRequest;
import com.dradetix.android.entity.request.CarListRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;
import com.dradetix.android.ui.ysqy.event.CarEvent;
import com.dradetix.android.ui.ysqy.event.RefreshEvent;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarManagerActivity extends BaseListActivity<YsqyCarsEntity> {

    @BindView(R.id.et_plate)
    EditText etPlate;

    /**
     * Created on the main thread with no looper argument, so it posts to the main looper and the
     * delayed search runs on the UI thread where it can read etPlate.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_manager;
    }

    @Override
    public void loadData(final boolean refresh) {
        // Paging loads send the plate currently in the search field, if any, and ask for 15 rows
        // per page.
        String plateNo = etPlate.getText().toString().trim();
        CarListRequest request = TextUtils.isEmpty(plateNo) ? new CarListRequest() : new CarListRequest(plateNo);
        // page is the base class's current page, and refresh is passed straight to onLoadSuccess,
        // so one callback serves both a refresh and a next-page load.
        InstanceCache.getInstance(TransportPresenter.class)
                .listCars(page, 15, request)
                .subscribe(new ResponseObserver<BaseResponse<ListEntity<YsqyCarsEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<ListEntity<YsqyCarsEntity>> response) {
                        onLoadSuccess(response.getData().getRows(), refresh);
                    }
                });

    }

    @Override
    protected void initView() {
        super.initView();
        // Registration is what lets onEvent receive RefreshEvent; it is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);

        etPlate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restart the delayed search on every edit
                if (searchRunnable != null){
                    handler.removeCallbacks(searchRunnable);
                }
                // Example: typing three characters 200 ms apart cancels the first two posts, so
                // only one search runs, 500 ms after the third character.
                handler.postDelayed(searchRunnable, 500);
            }
        });
    }

    @Override
    public String getTitleText() {
        return "车辆管理";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_user_list_add;
    }

    @Override
    public void onRightClick() {
        // Opens the editor in add mode with no CarEvent posted, unlike editCar.
        CarEditActivity.start(this, "add");
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Each card gets 13 dp on both sides and 6 dp above it, with no bottom offset, so
        // consecutive cards sit 6 dp apart.
        final int horizontalOffset = ToastUtils.dpToPx(this, 13);
        final int verticalOffset = ToastUtils.dpToPx(this, 6);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = horizontalOffset;
                outRect.right = horizontalOffset;
                outRect.top = verticalOffset;
            }
        };
    }


    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new CommonAdapter<YsqyCarsEntity>(this, R.layout.item_car_manger, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, final YsqyCarsEntity entity, int position) {
                viewHolder.setText(R.id.tv_car_no, String.format("车牌号：%s", entity.carNo));
                viewHolder.setText(R.id.tv_status, entity.taskStatus.value);
                // The task status text uses one colour when its name is FREE and a second colour
                // for any other value.
                viewHolder.setTextColor(R.id.tv_status, Color.parseColor(entity.taskStatus.name.equals("FREE") ? "#1291DA" : "#FF7900"));
                viewHolder.setText(R.id.tv_brand, String.format("品牌：%s", entity.brand));
                viewHolder.setText(R.id.tv_car_type, String.format("车型：%s", entity.type));
                // The span starts at index 4, the length of the label "载重量：", so only the capacity
                // value and its unit are red.
                SpannableString spannableString = new SpannableString(String.format("载重量：%s吨", entity.getLoadingCapacity()));
                TextView tv_zaizhong = viewHolder.getView(R.id.tv_zaizhong);
                tv_zaizhong.setText(SpanUtils.setForegroundColor(spannableString,
                        4, spannableString.length(),
                        getResources().getColor(R.color.text_color_red)));
                // Index 5 skips the five-character label "车辆状态：", so only the status value is
                // green.
                SpannableString spannableString1 = new SpannableString(String.format("车辆状态：%s", entity.carStatus.value));
                TextView tv_car_status = viewHolder.getView(R.id.tv_car_status);
                tv_car_status.setText(SpanUtils.setForegroundColor(spannableString1,
                        5, spannableString1.length(),
                        getResources().getColor(R.color.text_color_green)));
                viewHolder.setText(R.id.tv_register_time, String.format("注册时间：%s", entity.registerTime));
                viewHolder.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editCar(entity, v);
                    }
                });
                String repairStr;
                // The repair button's style and label follow carStatus: NORMAL gets the blue
                // stroke and "报修", and any other status gets the grey stroke and "已报修".
                if (entity.carStatus.name.equals("NORMAL")){
                    viewHolder.setBackgroundRes(R.id.tv_repair, R.drawable.shape_corner_4dp_stroke_blue);
                    viewHolder.setTextColorRes(R.id.tv_repair, R.color.text_color_blue);
                    repairStr = "报修";
                }else {
                    repairStr = "已报修";
                    viewHolder.setBackgroundRes(R.id.tv_repair, R.drawable.shape_corner_4dp_stroke_gray);
                    viewHolder.setTextColorRes(R.id.tv_repair, R.color.text_color_gray);
                }
                viewHolder.setText(R.id.tv_repair, repairStr);
                // The same NORMAL check decides the action at click time. A NORMAL car is sent to
                // INREPAIR, and any other status is set back to NORMAL, so the button toggles
                // between the two.
                viewHolder.setOnClickListener(R.id.tv_repair, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (entity.carStatus.name.equals("NORMAL")){
                            sendToRepair(entity.id);
                        }else {
                            sendToNormal(entity.id);
                        }
                    }
                });
            }

            private void editCar(YsqyCarsEntity entity, View v) {
                // Posted as sticky before the editor starts, so EventBus still holds the CarEvent
                // when the editor subscribes after the post.
                EventBus.getDefault().postSticky(new CarEvent(entity));
                CarEditActivity.start(CarManagerActivity.this, "edit");
            }

        };
    }

    /**
     * Reads the plate text when it runs, not when it was scheduled, so the search always uses the
     * latest text. An empty field sends an unfiltered request.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String plateNo = etPlate.getText().toString().trim();
            CarListRequest request;
            if (TextUtils.isEmpty(plateNo)) {
                request = new CarListRequest();
            } else {
                request = new CarListRequest(plateNo);
            }
            // Reset before the request so the search always asks for page 1, and the result is
            // reported as a refresh instead of continuing from a later page.
            page = 1;
            InstanceCache.getInstance(TransportPresenter.class)
                    .listCars(page, 15, request)
                    .subscribe(new ResponseObserver<BaseResponse<ListEntity<YsqyCarsEntity>>>(CarManagerActivity.this) {
                        @Override
                        protected void onSuccess(BaseResponse<ListEntity<YsqyCarsEntity>> responseBean) {
                            onLoadSuccess(responseBean.getData().getRows(), true);
                        }
                    });
        }
    };

    @Override
    protected FrameLayout getContentContainer() {
        // Looked up by id in the current layout each time it is called.
        return findViewById(R.id.fl_list_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the swipe indicator can be set directly before initData
     * reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent refreshEvent) {
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(true);
        initData();
    }

    /**
     * Sets the car to INREPAIR on the server. Loading shows on subscribe and is hidden in
     * doFinally, which runs on success, error or disposal. Only a success shows the refresh
     * spinner and reloads.
     */
    private void sendToRepair(String carId){
        AddCarsRequest request = new AddCarsRequest(carId, "INREPAIR");
        InstanceCache.getInstance(TransportPresenter.class)
                .updateCars(carId, request)
                .doOnSubscribe(this::showLoadingForRepair)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
                        swipeRefreshLayout.setRefreshing(true);
                        initData();
                    }
                });
    }

    /**
     * Matches the Disposable signature that doOnSubscribe expects; the disposable itself is
     * ignored.
     */
    private void showLoadingForRepair(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * Mirror of sendToRepair that sets the car back to NORMAL and reloads on success.
     */
    private void sendToNormal(String carId){
        AddCarsRequest request = new AddCarsRequest(carId, "NORMAL");
        InstanceCache.getInstance(TransportPresenter.class)
                .updateCars(carId, request)
                .doOnSubscribe(this::showLoadingForRelease)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
                        swipeRefreshLayout.setRefreshing(true);
                        initData();
                    }
                });
    }

    private void showLoadingForRelease(Disposable disposable) throws Exception {
        showLoading();
    }

}
