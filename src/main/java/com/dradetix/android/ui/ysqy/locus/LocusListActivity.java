/*
 * Lists transfer-ticket tracks page by page, with a slide-down filter panel for ticket id and
 * applicant company, and opens LocusActivity for a tapped row. The filter values live in ticketId
 * and companyName, and only the query and reset buttons change them. loadData reads those fields,
 * not the edit texts, so typed text has no effect until query is pressed. The title-bar icon and
 * the shadow view toggle the panel through showQueryPanel and hideQueryPanel, which animate the
 * panel's offset and the shadow's alpha together.
 */
package com.dradetix.android.ui.ysqy.locus;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradetix.android.R;
import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransportPresenter;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.app.util.AnimatorEndListener;
import com.dradetix.android.app.util.SpanUtils;
import com.dradetix.android.entity.LocusListEntity;
import com.dradetix.android.entity.request.LocusListRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.ui.ysqy.KeyboardUtils;
import com.dradetix.android.ui.ysqy.TimeUtils;
import com.dradetix.baseproject.base.BaseListActivity;
import com.dradetix.baseproject.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class LocusListActivity extends BaseListActivity<LocusListEntity> {

    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindView(R.id.ll_query)
    LinearLayout mLlQuery;
    @BindView(R.id.et_id)
    EditText et_id;
    @BindView(R.id.et_company)
    EditText et_company;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_locus_list;
    }

    @Override
    public void loadData(final boolean refresh) {
        // TextUtils.isEmpty is true for both null and "". An unset filter, whether null at start
        // or "" after reset, is therefore sent as null instead of an empty string.
        LocusListRequest request = new LocusListRequest();
        request.applyCompanyName = TextUtils.isEmpty(companyName) ? null : companyName;
        request.transferTicketId = TextUtils.isEmpty(ticketId) ? null : ticketId;
        // getPage and getPageSize come from the base class, and refresh goes unchanged to
        // onLoadSuccess.
        InstanceCache.getInstance(TransportPresenter.class)
                .listLocus(getPage(), getPageSize(), request)
                .subscribe(new ResponseObserver<BaseListResponse<LocusListEntity>>(this) {
                    @Override
                    protected void onSuccess(BaseListResponse<LocusListEntity> response) {
                        onLoadSuccess(response.getData().getRows(), refresh);
                    }
                });

    }

    @Override
    public String getTitleText() {
        return "轨迹回放";
    }

    @Override
    public int getRightIconRes() {
        return R.mipmap.ic_filter;
    }

    @Override
    public void onRightClick() {
        // Toggles the panel. showQueryPanel slides it in when hidden, and hideQueryPanel slides it
        // out when shown.
        if (mLlQuery.getVisibility() != View.VISIBLE) {
            showQueryPanel();
        } else {
            hideQueryPanel();
        }
    }

    /**
     * The animated value is the animation fraction from 0 to 1, so alpha falls from 1 to 0 as the
     * panel leaves; at fraction 0.25 the shadow is at 0.75.
     */
    private void fadeShadowOut(ValueAnimator animation) {
        float f = (float) animation.getAnimatedValue();
        mVShadow.setAlpha(1 - f);
    }

    /**
     * Uses the fraction directly, so the shadow goes from transparent to opaque while the panel
     * slides down.
     */
    private void fadeShadowIn(ValueAnimator animation) {
        float f = (float) animation.getAnimatedValue();
        mVShadow.setAlpha(f);
    }

    private void showQueryPanel() {

        // The panel starts 152 dp above its resting place and slides to 0 over 300 ms at constant
        // speed.
        int slideDistance = ToastUtils.dpToPx(this, 152);

        // Offset and shadow alpha are set before either view becomes visible, so the first frame
        // already shows the start state.
        mLlQuery.setTranslationY(-slideDistance);
        mLlQuery.setVisibility(View.VISIBLE);
        mVShadow.setAlpha(0);
        mVShadow.setVisibility(View.VISIBLE);

        mLlQuery.animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .setUpdateListener(animation -> fadeShadowIn(animation))
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // onAnimationEnd also fires when the animation is cancelled, so the
                        // resting state is set here instead of relying on the last update frame.
                        mLlQuery.setTranslationY(0);
                        mVShadow.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    private void hideQueryPanel() {
        // Closes any soft keyboard opened from the filter fields before the panel slides away.
        KeyboardUtils.hideKeyboard(this);
        int slideDistance = ToastUtils.dpToPx(this, 152);
        // The start state is reset so the slide always runs from 0 to -152 dp, even if a show
        // animation was still in progress.
        mLlQuery.setTranslationY(0);
        mLlQuery.setVisibility(View.VISIBLE);
        mVShadow.setAlpha(0);
        mVShadow.setVisibility(View.VISIBLE);
        mLlQuery.animate()
                .translationY(-slideDistance)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .setUpdateListener(animation -> fadeShadowOut(animation))
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the slide, the panel is GONE with its offset back at 0, so
                        // onRightClick sees it as hidden. The shadow is GONE too, so it stops
                        // receiving taps.
                        mLlQuery.setVisibility(View.GONE);
                        mLlQuery.setTranslationY(0);
                        mVShadow.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    /**
     * Active filter values: null until the first query, set only in onViewClicked, and read by
     * loadData.
     */
    private String ticketId;
    private String companyName;
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Each card gets 13 dp on both sides and 6 dp above it, with no bottom offset, so cards
        // sit 6 dp apart.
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
        CommonAdapter<LocusListEntity> adapter = new CommonAdapter<LocusListEntity>(this, R.layout.item_locus, dataList) {
            @Override
            protected void convert(ViewHolder viewHolder, LocusListEntity entity, int i) {
                viewHolder.setText(R.id.tv_union_id, String.format("联单编号：%s", entity.transfeTicketId));
                viewHolder.setText(R.id.tv_apply_name, String.format("申请单位：%s", entity.applyCompanyName));
                viewHolder.setText(R.id.tv_receive_company, String.format("接收单位：%s", entity.receiveCompanyName));
                SpannableString spannableString = new SpannableString(String.format("申请转移量：%s吨", entity.getHazardousWasteWeight()));
                TextView tv_zaizhong = viewHolder.getView(R.id.tv_weight);
                // Index 6 skips the six-character label "申请转移量：", so only the weight and unit are
                // red.
                tv_zaizhong.setText(SpanUtils.setForegroundColor(spannableString,
                        6, spannableString.length(),
                        ContextCompat.getColor(LocusListActivity.this, R.color.text_color_red)));
                // outwardTransportPurpose may be null; in that case the line shows only its label.
                viewHolder.setText(R.id.tv_objective, String.format("外运目的：%s", entity.outwardTransportPurpose == null ? "" : entity.outwardTransportPurpose.value));
                viewHolder.setText(R.id.tv_apply_time, String.format("申请时间：%s", entity.applyDate));
                SpannableString spannableString1 = new SpannableString(String.format("计时：%s", TimeUtils.formatDuration(entity.startTime, entity.endTime)));
                TextView tv_time = viewHolder.getView(R.id.tv_time);
                // Index 3 skips the three-character label "计时：", so only the duration that
                // TimeUtils builds from the start and end times is blue.
                tv_time.setText(SpanUtils.setForegroundColor(spannableString1,
                        3, spannableString1.length(),
                        ContextCompat.getColor(LocusListActivity.this, R.color.text_color_blue)));
            }
        };
        // A tap passes the row's id and its start and end times to LocusActivity. Long clicks
        // return false, so they are not consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                LocusListEntity entity = adapter.getDatas().get(i);
                LocusActivity.start(LocusListActivity.this, entity.id, entity.startTime, entity.endTime);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        return adapter;
    }


    /**
     * The clicked view's id picks the branch. Tapping the shadow only hides the panel and leaves
     * the filters as they were.
     */
    @OnClick({R.id.v_shadow, R.id.tv_reset_query, R.id.tv_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_shadow:
                hideQueryPanel();
                break;
            case R.id.tv_query:
                // The trimmed field text is stored in the filter fields before postRefresh is
                // called.
                ticketId = et_id.getText().toString().trim();
                companyName = et_company.getText().toString().trim();
                postRefresh();
                hideQueryPanel();
                break;
            case R.id.tv_reset_query:

                // Reset clears both the stored filters and the visible fields, so a later query
                // does not bring the old text back.
                ticketId = "";
                companyName = "";
                et_id.setText("");
                et_company.setText("");
                hideQueryPanel();
                postRefresh();
                break;
        }
    }
}
