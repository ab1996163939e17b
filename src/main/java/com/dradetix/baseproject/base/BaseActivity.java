/*
 * Abstract FragmentActivity that fixes the startup order: layout, status bar, optional features,
 * then the subclass's initView and initData. On destroy it hides the loading dialog and undoes
 * those features. It owns a lazily created CompositeDisposable for RxJava subscriptions, cleared
 * in releaseFeatures, and one lazily created ProgressDialog reused for every loading message.
 */
package com.dradetix.baseproject.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradetix.baseproject.contract.DisposableOwner;
import com.dradetix.baseproject.util.statusbar.StatusBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * <p> activity基类
 */

public abstract class BaseActivity extends FragmentActivity implements DisposableOwner {

    protected Unbinder unbinder;
    private ProgressDialog progressDialog;
    protected RxPermissions rxPermissions;

    /**
     * Static, so the switches apply to every subclass alike. Register and unregister both read
     * eventBusEnabled, which keeps them paired.
     */
    private static boolean butterKnifeEnabled = true;//是否使用butterKnife
    private static boolean eventBusEnabled = false; //是否使用eventBus

    protected CompositeDisposable disposables;//按需初始化

    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes in first because initFeatures binds ButterKnife to the inflated views
        // and initView uses those bindings; initData runs last.
        setContentView(getLayoutId());
        initStatusBar();
        initFeatures();
        initView();
        initData();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before super.onDestroy so it is not left attached to a
        // window that is being torn down.
        hideLoading();
        super.onDestroy();
        releaseFeatures();
    }

    /**
     * 若页面的状态栏跟整体主题不同，则子类需重写如下两个方法
     */
    public boolean isStatusBarLight() {
        return false;
    }

    public boolean isStatusBarDefault() {
        return false;
    }

    /**
     * 在setContentView之后调用
     */
    public void initStatusBar() {
        if (isStatusBarLight()) {
            StatusBarUtil.setLightMode(this, true);
        }

        if (isStatusBarDefault()) {
            StatusBarUtil.setTransparent(this);
        }
    }

    /**
     * 在setContentView之后，加载view之前调用
     * 子类如果需要使用这些特性，在super.initFeatures()基础上加上自己的特性
     * 如需要使用<code>butterKnife、RxPermissions</code>等
     */
    public void initFeatures() {

        //初始化绑定
        if (butterKnifeEnabled) {
            unbinder = ButterKnife.bind(this);
        }

        //注册eventBus
        if (eventBusEnabled) {
            EventBus.getDefault().register(this);
        }

        // rxPermissions stays null unless a subclass returns true from isRxPermissionEnabled, so
        // getRxPermissions can return null.
        if (isRxPermissionEnabled()){
            initRxPermissions();
        }

    }

    /**
     * 用于初始化对象，子类重写
     * <code>getRxPermissions()==null</code>时，直接调用该方法
     */
    public void initRxPermissions(){
        rxPermissions = new RxPermissions(this);
    }

    public void releaseFeatures() {
        //解绑
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        unbinder = null;

        //解绑eventBus
        if (eventBusEnabled) {
            EventBus.getDefault().unregister(this);
        }

        rxPermissions = null;

        // clear rather than dispose: the composite disposes its current subscriptions but still
        // accepts new ones.
        clearDisposables();
    }

    /**
     * 需要使用权限处理时，重写
     * @return 默认为不使用，false
     */
    public boolean isRxPermissionEnabled(){
        return false;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    //------------------------loading-------------------------------

    public void showProgress(String msg) {
        showProgress(msg, false);
    }

    public void showProgress(String msg, boolean cancelable) {
        // The dialog is created once and reused, so cancelable only takes effect on the first
        // call. Example: showProgress("a", true) then showProgress("b", false) leaves it
        // cancelable and showing "b".
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(cancelable);
        }

        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    public void showLoading() {
        showProgress("正在加载...");
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public RxPermissions getRxPermissions() {
        return rxPermissions;
    }


}
