/*
 * Lists notices page by page, with a filter panel that slides in. The panel's type, date-range and
 * title views double as the query state. The type picker stores the chosen type's display text and
 * puts its name in the tag. The date picker writes "start—end" into the date view. Both loadData
 * and loadNoticeCounts read these views back to build the same request. Querying or resetting
 * hides the panel, reloads the read/unread counts and refreshes the list. Opening a notice starts
 * the detail screen for a result, and a RESULT_OK return triggers a refresh.
 */
package com.dradetix.android.ui.mine.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AnimationHelper;
import com.dradetix.android.app.util.NoticeTypeSelector;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.NoticeEntity;
import com.dradetix.android.entity.NoticeListnNumEntity;
import com.dradetix.android.entity.YsqyEnumsEntity;
import com.dradetix.android.entity.request.NoticeRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.DatePickerDialog;
import com.dradetix.android.ui.ysqy.TimeUtils;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

/**
 * 通知列表
 */
public class NoticeListActivity extends BaseListActivity<NoticeEntity> {

    @BindView(R.id.ll_query)
    LinearLayout mLlQuery;
    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindView(R.id.tv_no_read_number)
    TextView mtvNoReadNum;
    @BindView(R.id.tv_read_number)
    TextView mtvReadNum;
    @BindView(R.id.tv_message_type)
    TextView mTvMessageType;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_title)
    EditText mTvTitle;
    /**
     * Created in initView; its callback feeds setMessageType.
     */
    private NoticeTypeSelector typePicker;

    private void showQueryPanel() {
        // Both directions use the same 200dp slide distance, so the panel returns to where it
        // started.
        int distance = ToastUtils.dpToPx(this,200);
        AnimationHelper.slideIn(mLlQuery,mVShadow,distance);
    }

    private void hideQueryPanel() {
        int distance = ToastUtils.dpToPx(this,200);
        AnimationHelper.slideOut(mLlQuery,mVShadow,distance);
    }

    private void setMessageType(YsqyEnumsEntity type) {
        mTvMessageType.setText(type.value);
        // The tag carries the type's name, which is what the request sends; the text is only for
        // display.
        mTvMessageType.setTag(type.name);
    }

    private void setDateRange(String start,String end) {
        // The em dash is the separator that both request builders split on, so the two must match.
        mTvDate.setText(String.format(Locale.CHINA,"%s—%s",start,end));
    }

    private void showLoading(Disposable d) throws Exception {
        showLoading();
    }

    public static void start(){
        ToastUtils.startActivity(NoticeListActivity.class);
    }

    private void loadNoticeCounts(){
        NoticeRequest request = new NoticeRequest();
        // An empty tag, as set by reset, leaves the type filter out of the request.
        if(mTvMessageType.getTag()!=null&&mTvMessageType.getTag() instanceof String){
            String type = (String) mTvMessageType.getTag();
            if(!TextUtils.isEmpty(type)){
                request.type=type;
            }
        }
        if(!TextUtils.isEmpty(mTvDate.getText().toString())){
            // Expects exactly the "start—end" form, and an empty text skips the date filter. For
            // example, "A—B" splits into ["A","B"], and TimeUtils turns each part into a
            // date-time.
            String dates[] = mTvDate.getText().toString().split("—");
            request.startTime=TimeUtils.formatDateToDateTime(dates[0]);
            request.endTime= TimeUtils.formatDateToDateTime(dates[1]);
        }
        // The title is trimmed, so input made only of whitespace adds no filter.
        if(!TextUtils.isEmpty(mTvTitle.getText().toString().trim())){
            request.title=mTvTitle.getText().toString().trim();
        }
        InstanceCache.getInstance(UserManagementService.class).fetchNoticeListNum(request)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .subscribe(new ResponseObserver<BaseResponse<NoticeListnNumEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseResponse<NoticeListnNumEntity> res) {
                        NoticeListnNumEntity data = res.getData();
                        // The prefix before the number is five characters, so the count starts at
                        // index 5. For 12 unread the text is "未读消息：12条", and indices 5 to 7 are
                        // colored red.
                        SpannableString signAllStr = new SpannableString(String.format(Locale.CHINA,"未读消息：%d条",data.not_read_num));
                        SpanUtils.setForegroundColor(signAllStr,5,5+String.valueOf(data.not_read_num).length(),
                                getResources().getColor(R.color.text_color_red));
                        mtvNoReadNum.setText(signAllStr);

                        // The read count uses the same layout, so the same offset of 5 applies.
                        SpannableString unsignAllStr = new SpannableString(String.format(Locale.CHINA,"已读消息：%d条",data.read_num));
                        SpanUtils.setForegroundColor(unsignAllStr,5,5+String.valueOf(data.read_num).length(),
                                getResources().getColor(R.color.text_color_red));
                        mtvReadNum.setText(unsignAllStr);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Builds the same request as loadNoticeCounts from the current filter views.
        NoticeRequest request = new NoticeRequest();
        if(mTvMessageType.getTag()!=null&&mTvMessageType.getTag() instanceof String){
            String type = (String) mTvMessageType.getTag();
            if(!TextUtils.isEmpty(type)){
                request.type=type;
            }
        }
        if(!TextUtils.isEmpty(mTvDate.getText().toString())){
            String dates[] = mTvDate.getText().toString().split("—");
            request.startTime=TimeUtils.formatDateToDateTime(dates[0]);
            request.endTime= TimeUtils.formatDateToDateTime(dates[1]);
        }
        if(!TextUtils.isEmpty(mTvTitle.getText().toString().trim())){
            request.title=mTvTitle.getText().toString().trim();
        }
        // page and the page size come from the base list class. Unlike the counts request, this
        // one shows no loading indicator.
        InstanceCache.getInstance(UserManagementService.class).fetchNotices(getPageSize(),page,request)
                .subscribe(new ResponseObserver<BaseListResponse<NoticeEntity>>(this) {
            @Override
            protected void onSuccess(BaseListResponse<NoticeEntity> listResponse) {
                // isRefresh is passed on to onLoadSuccess unchanged.
                onLoadSuccess(listResponse.getData().getRows(), isRefresh);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        typePicker = new NoticeTypeSelector(this);
        typePicker.setNoticeTypeListener(this::setMessageType);
    }

    @Override
    protected void initData() {
        super.initData();
        // Counts are loaded once at start; after that, only the query and reset actions reload
        // them.
        loadNoticeCounts();
    }

    @Override
    public String getTitleText() {
        return "通知公告";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_filter;
    }

    @Override
    public void onRightClick() {
        // The panel's visibility serves as its open or closed state.
        if (mLlQuery.getVisibility() == View.VISIBLE) {
            hideQueryPanel();
        } else {
            showQueryPanel();
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        final int margin = ToastUtils.dpToPx(this,6);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets a 6dp gap below it, on top of the default offsets.
                outRect.bottom = margin;
            }
        };
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        com.zhy.adapter.recyclerview.CommonAdapter<NoticeEntity> adapter = new com.zhy.adapter.recyclerview.CommonAdapter<NoticeEntity>(this, R.layout.item_notice, dataList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, NoticeEntity item, int position) {
                holder.setText(R.id.tv_time, item.publishTime);
                if(item.message!=null) {
                    holder.setText(R.id.tv_type, item.message.type == null?"":item.message.type.value);
                    holder.setText(R.id.tv_title, item.message.title);
                    // The type name EARLYWARNINGNOTICE picks the reminder icon and any other name
                    // the notice icon; a null type leaves the icon unset.
                    if (item.message.type != null){
                        holder.setImageResource(R.id.img_type, item.message.type.name.equals("EARLYWARNINGNOTICE")? R.mipmap.img_type_remind: R.mipmap.img_type_notice);
                    }
                }
                if(item.isReaded!=null){
                    // The unread marker shows unless the read flag's name is "Y"; when the flag is
                    // null, its visibility is not touched.
                    holder.setVisible(R.id.is_read,!item.isReaded.name.equals("Y"));
                }
            }
        };
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // The position indexes dataList directly, which is the list the adapter was built
                // on.
                NoticeEntity msg = dataList.get(i);
                Intent intent = new Intent(NoticeListActivity.this,NoticeDescActivity.class);
                intent.putExtra("id",msg.id);
                // onActivityResult matches 1000 to refresh the list after the detail screen
                // returns.
                startActivityForResult(intent,1000);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        return adapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen sets RESULT_OK when it loads successfully, so viewing a notice
        // refreshes the list.
        if(requestCode==1000&&resultCode==RESULT_OK) {
            postRefresh();
        }
    }

    /**
     * These five ids are the ones the view binding forwards to this method.
     */
    @OnClick({R.id.tv_message_type, R.id.tv_date, R.id.tv_reset_query, R.id.tv_query,R.id.v_shadow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_message_type:
                typePicker.loadNoticeTypes();
                break;
            case R.id.tv_date:
                // The dialog reports start and end strings, which are stored in the date view for
                // later requests.
                new DatePickerDialog(this,(start, end) -> {
                    setDateRange(start,end);
                }).show();
                break;
            case R.id.tv_reset_query:
                // Clearing both the text and the tag removes every filter from the next request.
                mTvDate.setText("");
                mTvTitle.setText("");
                mTvMessageType.setText("");
                mTvMessageType.setTag("");
                // 重置后继续执行查询
            case R.id.tv_query:
                hideQueryPanel();
                loadNoticeCounts();
                postRefresh();
                break;
            case R.id.v_shadow:
                // Tapping the shadow behind the panel closes it without running a query.
                hideQueryPanel();
                break;
        }
    }
}
