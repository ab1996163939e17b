/*
 * Base for fragments that inflate a layout id, bind views with ButterKnife and then run subclass
 * setup. onCreateView fixes the order inflate, bind, initView, initData, so bound fields already
 * hold views when initView runs. The host Activity is held from attach to detach and used to
 * forward loading dialogs. Rx disposables added through addDisposable are cleared in onDestroy
 * together with the view binding.
 */
package com.dradetix.baseproject.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.dradetix.baseproject.base.BaseActivity;
import com.dradetix.baseproject.contract.DisposableOwner;

public abstract class BaseFragment extends Fragment implements DisposableOwner {

    protected Activity activity;
    private Unbinder unbinder;
    protected RxPermissions rxPermissions;
    protected CompositeDisposable disposables;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses override this to wrap the layout; it must set rootView before binding,
        // because the bind below reads the field directly.
        inflateContentView(getLayoutId(), inflater, container);

        unbinder = ButterKnife.bind(this, rootView);

        initView(rootView);
        initData();

        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void inflateContentView(int layoutId, @NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        this.rootView = inflater.inflate(layoutId, container, false);
    }

    protected abstract int getLayoutId();
    protected abstract void initView(View rootView);
    protected abstract void initData();

    /**
     * Uses clear rather than dispose, so the composite stays usable and later addDisposable calls
     * still work.
     */
    public void clearDisposables(){
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Created on first use; a fragment that never subscribes allocates nothing.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void showLoading() {
        showProgress("正在加载...", false);
    }

    public void showProgress(String msg, boolean cancelable){
        // Only a BaseActivity host can show the dialog; any other host, or a detached fragment,
        // makes this a no-op.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity)activity).showProgress(msg, cancelable);
        }
    }

    public void hideLoading() {
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity)activity).hideLoading();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null && unbinder != Unbinder.EMPTY)
            unbinder.unbind();
        this.unbinder = null;
        this.rxPermissions = null;
        clearDisposables();
    }
}
