/*
 * Lists drivers and other personnel in a paged, swipe-refreshable list, with a name search box,
 * add and edit entry points and a delete action on each row. Text typed in the search box is
 * stored in keyword, and after a 400 ms pause the first page is fetched with it; loadData uses the
 * same keyword for later pages. Edit hands the row to the edit screen through a sticky EventBus
 * post. A RefreshEvent or a successful delete reloads the list through the base class's initData.
 * The EventBus registration made in initView is undone in onDestroy.
 */
package com.dradetix.android.ui.ysqy.personnel;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransportPresenter;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.YsqyCarDirverEntity;
import com.dradetix.android.entity.request.CarDriverListRequest;
import com.dradetix.android.entity.request.DelCarDriverRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;
import com.dradetix.android.ui.ysqy.event.DriverEvent;
import com.dradetix.android.ui.ysqy.event.RefreshEvent;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 人员管理activity
 */
public class PersonnelMangerActivity extends BaseListActivity<YsqyCarDirverEntity> {

    @BindView(R.id.et_name)
    EditText etName;

    /**
     * Trimmed search text; when empty, the list request is built without a filter. It is written
     * on each text change and read by both the delayed search and loadData, so paging keeps the
     * current filter.
     */
    private String keyword;

    /**
     * Main-thread handler used only to delay searchRunnable; its pending posts are cleared in
     * onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Runs a search from the first page: it resets page to 1, asks for 15 rows, and passes true as
     * onLoadSuccess's refresh flag, the same flag loadData forwards from the base class.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            CarDriverListRequest request = TextUtils.isEmpty(keyword) ? new CarDriverListRequest() :
                    new CarDriverListRequest(keyword);
            page = 1;
            InstanceCache
                    .getInstance(TransportPresenter.class)
                    .listCarDrivers(page, 15, request)
                    .subscribe(new ResponseObserver<BaseResponse<ListEntity<YsqyCarDirverEntity>>>(PersonnelMangerActivity.this) {
                        @Override
                        protected void onSuccess(BaseResponse<ListEntity<YsqyCarDirverEntity>> response) {
                            onLoadSuccess(response.getData().getRows(), true);
                        }
                    });
        }
    };

    /**
     * Deletes one row on the server, keyed by its id. A loading indicator is shown from
     * subscription until the call ends, and doFinally hides it on success, error or disposal
     * alike. On success the swipe spinner is shown and initData reloads the list, so the row
     * disappears only once the server has confirmed the delete.
     */
    private void deleteDriver(final YsqyCarDirverEntity entity) {
        DelCarDriverRequest request = new DelCarDriverRequest(entity.id, "Y");
        InstanceCache
                .getInstance(TransportPresenter.class)
                .deleteCarDriver(entity.id,request)
                .doOnSubscribe(this::onDeleteSubscribed)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
                        mSwipeRefreshLayout.setRefreshing(true);
                        initData();
                    }
                });
    }

    /**
     * Used by doOnSubscribe only for the moment of subscription; the Disposable itself is not
     * needed.
     */
    private void onDeleteSubscribed(Disposable disposable) throws Exception {
        showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personnel_manger;
    }

    /**
     * Called for paging and refresh with the base class's current page. It applies the same
     * keyword filter as the search and a fixed size of 15 rows, and forwards refresh unchanged to
     * onLoadSuccess.
     */
    @Override
    public void loadData(final boolean refresh) {
        CarDriverListRequest request = TextUtils.isEmpty(keyword) ? new CarDriverListRequest() :
                new CarDriverListRequest(keyword);
        InstanceCache
                .getInstance(TransportPresenter.class)
                .listCarDrivers(page, 15, request)
                .subscribe(new ResponseObserver<BaseResponse<ListEntity<YsqyCarDirverEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<ListEntity<YsqyCarDirverEntity>> response) {
                        onLoadSuccess(response.getData().getRows(), refresh);
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister call in onDestroy; onEvent receives RefreshEvent only while
        // the activity is registered.
        EventBus.getDefault().register(this);//注册
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounces the search: each edit cancels the pending run and schedules a new one
                // 400 ms later. Typing 'a' then 'b' 100 ms apart therefore fires a single search
                // for "ab" about 500 ms after the first key.
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }
                keyword = etName.getText().toString().trim();
                handler.postDelayed(searchRunnable, 400);
            }
        });
    }

    @Override
    public String getTitleText() {
        return "人员管理";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_user_list_add;
    }

    @Override
    public void onRightClick() {
        // Opens the edit screen in "add" mode; unlike edit below, no entity is posted first.
        PersonnelEditActivity.start(this, "add");
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Gives each row 13 dp on both sides and 6 dp above, converted to pixels once when the
        // decoration is created.
        int horizontalMargin = ToastUtils.dp2px(this, 13);
        int verticalMargin = ToastUtils.dp2px(this, 6);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = outRect.right = horizontalMargin;
                outRect.top = verticalMargin;
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new CommonAdapter<YsqyCarDirverEntity>(PersonnelMangerActivity.this,
                R.layout.item_personnel_manger, dataList
        ) {

            @Override
            protected void convert(ViewHolder holder, final YsqyCarDirverEntity entity, int position) {
                // Binds the six text fields with their captions, then the edit and delete actions
                // for this row's entity.
                holder.setText(R.id.tv_type, String.format("类型：%s", entity.type.value));
                holder.setText(R.id.tv_driver_type, String.format("可驾车型：%s", entity.drivingLevel));
                holder.setText(R.id.tv_name, String.format("名字：%s", entity.name));
                holder.setText(R.id.tv_mobile, String.format("手机号：%s", entity.phoneNo));
                holder.setText(R.id.tv_car_no, String.format("身份证号：%s", entity.idCardNo));
                holder.setText(R.id.tv_card, String.format("从业资格证号：%s", entity.certificateNo));
                holder.setOnClickListener(R.id.tv_edit, view -> edit(entity, view));
                // Delete asks for confirmation first: only the positive button calls deleteDriver,
                // and the negative button just dismisses the dialog.
                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(PersonnelMangerActivity.this)
                                .setTitle("提示")
                                .setMessage("是否删除?")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteDriver(entity);
                                    }
                                })
                                .show();
                    }
                });
            }

            // The entity is posted as a sticky event before the edit screen starts. EventBus keeps
            // sticky events and delivers them to subscribers that register later, so a screen
            // started afterwards can still receive it.
            private void edit(YsqyCarDirverEntity entity, View view) {
                EventBus.getDefault().postSticky(new DriverEvent(entity));//发送
                PersonnelEditActivity.start(PersonnelMangerActivity.this, "edit");

            }
        };
    }

    protected FrameLayout getListContainer() {
        return (FrameLayout) findViewById(R.id.fl_list_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending delayed search so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Shows the swipe spinner before reloading so the refresh is visible, as after a delete.
        // The event is delivered on the main thread, so the view can be touched directly.
        SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setRefreshing(true);
        initData();
    }
}
