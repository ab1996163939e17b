/*
 * Puts every subclass layout under a shared title bar. Inflation replaces the given layout with a
 * title bar layout, then adds the subclass layout into its content frame. Afterwards getRootView
 * returns only that frame, while onCreateView returns and binds the whole layout. The bar is
 * filled from the TitleBarContract getters and getLeftIconRes.
 */
package com.dradetix.baseproject.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradetix.baseproject.R;
import com.dradetix.baseproject.contract.TitleBarContract;
import com.dradetix.baseproject.widget.TitleBar;

/**
 * <pre>
 *     desc   : fragment 本身有Fragment包含头部
 * </pre>
 */
public abstract class BaseTitleBarFragment extends BaseFragment implements TitleBarContract {

    protected TitleBar titleBar;
    private FrameLayout contentContainer;

    @Override
    public void inflateContentView(int layoutId, @NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        super.inflateContentView(R.layout.activity_title_bar, inflater, container);
        // Inflated without a parent, so layout params from its XML are dropped and full size is
        // set here.
        View view = inflater.inflate(layoutId, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // super.getRootView is needed because the override returns contentContainer, which is
        // still null at this point.
        contentContainer = (FrameLayout) super.getRootView().findViewById(R.id.fl_contenview);
        contentContainer.addView(view);

        titleBar = (TitleBar) super.getRootView().findViewById(R.id.titlebar);
        if (titleBar != null) {
            initTitleBar();
        }
    }

    protected void initTitleBar() {
        // The left button shows only with a nonzero icon; by default there is none.
        if (getLeftIconRes() != 0) {
            titleBar.setLeftVisible(true);
            titleBar.setLeftDrawable(getLeftIconRes());
            titleBar.setLeftClick(this::handleLeftClick);
        } else {
            titleBar.setLeftVisible(false);
        }

        if (!TextUtils.isEmpty(getTitleText())) {
            titleBar.setTitleText(getTitleText());
        }

        if (getRightIconRes() != 0 || !TextUtils.isEmpty(getRightText())) {
            titleBar.setRightImageAndClick(getRightIconRes(), getRightText(), this::handleRightClick);
        }
    }

    public int getLeftIconRes(){
        return 0;
    }

    /**
     * By default goes back through the host activity; nothing happens after detach.
     */
    public void onLeftClicked(){
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void onRightClicked() {

    }

    @Override
    public View getRootView() {
        return contentContainer;
    }

    private void handleRightClick(View v) {
        onRightClicked();
    }

    private void handleLeftClick(View v) {
        onLeftClicked();
    }
}
