/*
 * Wraps every subclass layout in a shared title-bar frame. setContentView inflates
 * activity_title_bar and adds the subclass layout into its content container, filling it. It then
 * either configures the TitleBar or hides it. Title text, right icon and right text come from the
 * TitleBarContract methods, and the back and right buttons lead to onBackClick and onRightClick
 * for subclasses to override.
 */
package com.dradetix.baseproject.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradetix.baseproject.R;
import com.dradetix.baseproject.contract.TitleBarContract;
import com.dradetix.baseproject.widget.TitleBar;

/**
 * <p> titlebar的activity基类
 */

public abstract class BaseTitleActivity extends BaseActivity implements TitleBarContract {

    protected TitleBar titleBar;
    private FrameLayout contentContainer;
    private final static int DEFAULT_BACK_ICON = R.mipmap.topbar_back_white;

    @Override
    public String getRightText(){
        return null;
    }

    /**
     * 是否显示titlebar
     *
     * @return 默认要titlebbar
     */
    public boolean hasTitleBar() {
        return true;
    }

    /**
     * 默认返回箭头的res，若不想要此按钮，在子类覆盖并返回0
     */
    public int getBackIconRes() {
        return DEFAULT_BACK_ICON;
    }
    /**
     * 初始化titleBar的监听相关的都在这儿
     * 除非当前类的方法不符合子类需求，就需子类重写
     */
    protected void initTitleBar() {
        //设置返回按钮
        if (getBackIconRes() != 0) {
            titleBar.setLeftVisible(true);
            titleBar.setLeftDrawable(getBackIconRes());
            titleBar.setLeftClick(v -> handleBackClick(v));
        } else {
            titleBar.setLeftVisible(false);
        }

        //设置标题名称
        if (!TextUtils.isEmpty(getTitleText())) {
            titleBar.setTitleText(getTitleText());
        }
        // The right button is set up when either an icon res or text is present; the other value
        // is passed as is, possibly 0 or null.
        if (getRightIconRes() != 0 || !TextUtils.isEmpty(getRightText())) {
            titleBar.setRightImageAndClick(getRightIconRes(), getRightText(),
                    v -> handleRightClick(v));
        }
    }

    private void handleBackClick(View v) {
        onBackClick();

    }

    private void handleRightClick(View v) {
        //如果要处理右边的事件，就重写
        onRightClick();
    }

    protected FrameLayout getContentContainer() {
        return contentContainer;
    }

    /**
     * 为了处理多状态页面，所以更改了{@link android.app.Activity#setContentView(int)}的逻辑，
     * 页面布局放进带标题栏的容器中
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_title_bar);
        // Inflating with a null parent drops the root's XML layout params, so MATCH_PARENT is set
        // explicitly before adding it to the container.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (FrameLayout) findViewById(R.id.fl_contenview);
        contentContainer.addView(contentView);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        // hasTitleBar and initTitleBar run here, inside BaseActivity.onCreate's setContentView
        // call, so overrides must not depend on state set up in initView or initData.
        if (titleBar != null){
            if (hasTitleBar()) {
                initTitleBar();
            } else {
                titleBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 返回事件的点击
     */
    public void onBackClick() {
        finish();
    }

    /**
     * 标题栏右侧按钮的点击，子类按需重写
     */
    public void onRightClick() {

    }


}
