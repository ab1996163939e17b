/*
 * Shows a paged, searchable list of users, lets the viewer enable or disable each one, and opens
 * the editor to add or edit a user. Normal paging and refresh go through loadData. Typing in the
 * name box schedules searchRunnable, which reloads from page one. Both paths render the total
 * count and hand the rows to onLoadSuccess, and both read the shared keyword field. EventBus
 * registration in initView is paired with unregistration in onDestroy. A RefreshEvent or a
 * successful status change reloads the list through initData.
 */
package com.dradetix.android.ui.mine.activity;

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
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.UserListEntity;
import com.dradetix.android.entity.request.AddUserRequest;
import com.dradetix.android.entity.request.UserListRequest;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;
import com.dradetix.android.ui.ysqy.event.RefreshEvent;
import com.dradetix.android.ui.ysqy.event.UserListEvent;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.AndroidUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListActivity extends BaseListActivity<UserListEntity> {

    @BindView(R.id.tv_user_num)
    TextView tv_user_num;
    @BindView(R.id.et_name)
    EditText etName;

    /**
     * Trimmed search text from the name box. An empty value is sent as null, so the request
     * carries no filter.
     */
    private String keyword;

    public static void start() {
        AndroidUtils.startActivity(UserListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_list;
    }

    /**
     * Joins non-empty role names, putting the separator only between names that are kept, so blank
     * names never leave doubled separators. A null or empty list gives an empty string. Example:
     * names "admin", "" and "ops" with "、" give "admin、ops".
     */
    public String joinRoleNames(List<UserListEntity.Roles> list, String space) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (UserListEntity.Roles item : list) {
            if (!TextUtils.isEmpty(item.name)) {
                if (first) {
                    first = false;
                } else {
                    result.append(space);
                }
                result.append(item.name);
            }
        }
        return result.toString();
    }


    @Override
    public void loadData(boolean isRefresh) {
        // Uses the current keyword so paging and pull-to-refresh keep the active search filter.
        UserListRequest request = new UserListRequest(TextUtils.isEmpty(keyword) ? null : keyword);
        InstanceCache.getInstance(UserManagementService.class)
                .fetchUserListPage(getPageSize(), getPage(), request)
                .subscribe(new ResponseObserver<BaseResponse<ListEntity<UserListEntity>>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<ListEntity<UserListEntity>> response) {
                        String nums = String.valueOf(response.getData().getTotalRecords());
                        String ss = String.format("共计：%s人", nums);
                        SpannableString spannableString = new SpannableString(ss);
                        // The label's prefix before the number is three characters long, so the
                        // red span starts at index 3 and covers the digits only. For 42 records it
                        // covers indices 3 to 5, exactly "42".
                        tv_user_num.setText(SpanUtils.setForegroundColor(spannableString, 3, 3 + nums.length(), getResources().getColor(R.color.text_color_red)));
                        onLoadSuccess(response.getData().getRows(), isRefresh);
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with unregister in onDestroy. Without this, RefreshEvent never reaches onEvent.
        EventBus.getDefault().register(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancels any search still waiting, so only the last edit within the 500 ms window
                // sends a request.
                if (searchRunnable != null) handler.removeCallbacks(searchRunnable);
                // Stored before posting, so the runnable sees the text as of the last keystroke.
                keyword = etName.getText().toString().trim();
                // search only once typing has paused for 500 ms
                handler.postDelayed(searchRunnable, 500);
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so searchRunnable runs on the
     * main thread and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Search counterpart of loadData. It resets page to 1 and always reports the result as a
     * refresh, so a new keyword replaces the list instead of appending to the page that was
     * showing.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            UserListRequest request = new UserListRequest(TextUtils.isEmpty(keyword) ? null : keyword);
            // page is inherited from the base list. Resetting it makes later load-more calls count
            // from the first page of the new search.
            page = 1;
            InstanceCache.getInstance(UserManagementService.class)
                    .fetchUserListPage(getPageSize(), page, request)
                    .subscribe(new ResponseObserver<BaseResponse<ListEntity<UserListEntity>>>(UserListActivity.this) {
                        @Override
                        protected void onSuccess(BaseResponse<ListEntity<UserListEntity>> response) {
                            String nums = String.valueOf(response.getData().getTotalRecords());
                            String ss = String.format("共计：%s人", nums);
                            SpannableString spannableString = new SpannableString(ss);
                            tv_user_num.setText(SpanUtils.setForegroundColor(spannableString, 3, 3 + nums.length(), getResources().getColor(R.color.text_color_red)));
                            onLoadSuccess(response.getData().getRows(), true);
                        }
                    });
        }
    };

    @Override
    public String getTitleText() {
        return "用户管理";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_user_list_add;
    }

    @Override
    public void onRightClick() {
        // Passes an empty id, unlike the edit button, which passes the row's id.
        AddEditorUserActivity.start(this, "");
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Each item gets 13 dp left and right and 6 dp above it. No bottom offset is set, so the
        // gap between rows is the next row's 6 dp top.
        int horizontalPadding = AndroidUtils.dpToPx(this, 13);
        int verticalPadding = AndroidUtils.dpToPx(this, 6);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = horizontalPadding;
                outRect.right = horizontalPadding;
                outRect.top = verticalPadding;
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new CommonAdapter<UserListEntity>(this, R.layout.item_user_info, dataList) {

            // Posts the whole entity sticky (the editor registers later), then opens the editor by id.
            private void onEditClick(UserListEntity m, View v) {
                EventBus.getDefault().postSticky(new UserListEvent(m));
                AddEditorUserActivity.start(UserListActivity.this, m.id);
            }

            @Override
            protected void convert(ViewHolder holder, UserListEntity m, int position) {
                holder.setText(R.id.tv_register_time, String.format("注册时间：%s", m.registerTime));
                holder.setText(R.id.tv_status, m.status.value);
                // A status name of ENABLE shows green and any other value shows red. The text
                // shown comes from status.value.
                holder.setTextColor(R.id.tv_status, Color.parseColor(m.status.name.equals("ENABLE") ? "#009944" : "#E20000"));
                holder.setText(R.id.tv_name, String.format("姓名：%s", m.realname));
                holder.setText(R.id.tv_mobile, String.format("手机号码：%s", m.mobileNumber));
                holder.setText(R.id.tv_type, String.format("角色：%s", joinRoleNames(m.roles, "、")));
                holder.setText(R.id.tv_company, String.format("公司：%s", m.company.name));
                holder.setText(R.id.tv_department, String.format("部门：%s", (m.department == null || TextUtils.isEmpty(m.department.name)) ? "" : m.department.name));

                TextView tvStop = holder.getView(R.id.tv_stop);
                TextView tvNormal = holder.getView(R.id.tv_normal);
                TextView tvEdit = holder.getView(R.id.tv_edit);

                // Only one action is visible per row: an enabled user offers the stop button, and
                // any other status offers the enable button.
                if (m.status.name.equals("ENABLE")) {
                    tvStop.setVisibility(View.VISIBLE);
                    tvNormal.setVisibility(View.GONE);
                } else {
                    tvStop.setVisibility(View.GONE);
                    tvNormal.setVisibility(View.VISIBLE);
                }

                // Listeners are set again on every bind because a recycled holder would otherwise
                // still act on the user from its previous position.
                tvEdit.setOnClickListener((view) -> onEditClick(m, view));
                tvStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserStatus("DISABLE", m.id);
                    }
                });

                tvNormal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserStatus("ENABLE", m.id);
                    }
                });

            }
        };
    }

    @Override
    protected FrameLayout getContentContainer() {
        return findViewById(R.id.fl_list_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops a search still pending in the handler, so it cannot send a request after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Delivered on the main thread, so it can show the swipe spinner directly before reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(true);
        initData();
    }

    /**
     * Sends the new status for one user. Loading is shown when the request is subscribed and
     * hidden in doFinally, on success and on error alike. On success the list reloads with the
     * spinner showing, so the row's button and colour reflect the change.
     */
    private void updateUserStatus(String status, String id) {
        AddUserRequest request = new AddUserRequest(status, id);
        InstanceCache.getInstance(UserManagementService.class).updateUser(id, request)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
                        swipeRefreshLayout.setRefreshing(true);
                        initData();
                    }
                });
    }

    /**
     * Matches the Consumer<Disposable> shape that doOnSubscribe takes, so showLoading can be
     * passed as a method reference. The disposable is ignored.
     */
    private void showLoading(Disposable disposable) throws Exception {
        showLoading();
    }
}
