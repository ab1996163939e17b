/*
 * Wraps an Android Dialog built for a given activity and layout: transparent background, full
 * width, and either wrap-content or full height. Views are looked up through a per-id cache.
 * RxJava subscriptions added through addDisposable are tied to the dialog's lifetime, so dismiss
 * disposes them.
 */
package com.dradetix.baseproject.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dradetix.baseproject.contract.DisposableOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * <p> 弹窗的基类
 */
public class BaseDialog implements DisposableOwner {


    protected Activity activity;
    protected int layoutId;
    /**
     * Read by setupDialog during construction, so it is always CENTER at that point; later changes
     * go through setGravity.
     */
    protected int gravity = Gravity.CENTER; // 对齐方式

    private CompositeDisposable disposables;
    private Dialog dialog;
    private SparseArray<View> views;



    public BaseDialog(Activity context, @LayoutRes int layoutId, boolean canceledOnTouchOutside) {
        this.activity=context;
        this.views = new SparseArray<>();
        this.layoutId = layoutId;
        setupDialog(canceledOnTouchOutside);
    }

    /**
     * Runs inside the constructor, so a subclass override of isFullScreen executes before the
     * subclass's own fields are initialised. Height fills the screen only when isFullScreen
     * returns true, and FLAG_FULLSCREEN hides the status bar while the dialog is up.
     */
    private void setupDialog(boolean cancelable){
        dialog = new Dialog(activity);
        // 透明背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lParams = dialog.getWindow()
                .getAttributes();
        dialog.setContentView(layoutId);
        dialog.getWindow().setGravity(gravity);

        dialog.setCanceledOnTouchOutside(cancelable);
        lParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        lParams.height = (!isFullScreen()) ? WindowManager.LayoutParams.WRAP_CONTENT:
                    WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lParams);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideTitleDivider();
    }

    protected boolean isFullScreen(){
        return false;
    }

    private void hideTitleDivider() {
        // getIdentifier looks the framework divider up by name; when no view is found, the null
        // check skips it.
        int dividerId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void show(){
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setGravity(int gravity){
        this.gravity = gravity;
        dialog.getWindow().setGravity(gravity);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        if (this.disposables == null) {
            this.disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Lookups are cached by id. A null result is stored too, so the next call searches the
        // dialog again.
        View view = views.get(id);
        if (view == null) {
            view = dialog.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void dismiss(){
        if (dialog != null) {
            // dispose leaves the CompositeDisposable permanently disposed, so anything added
            // through addDisposable afterwards is disposed at once.
            dialog.dismiss();
            if (disposables != null) {
                disposables.dispose();//这里结束所有订阅
            }
        }
    }

    public Dialog getDialog(){
        return dialog;
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }
}
