/*
 * Links CarEditActivity's view fields and click handler to the views under a given root, and
 * undoes the links in unbind. The constructor must run before the activity touches any bound
 * field, and each lookup throws if the id is missing or has the wrong view type. All three
 * clickable views call onViewClicked, which tells them apart by id.
 */
package com.dradetix.android.ui.ysqy.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradetix.android.R;

public class CarEditActivity_ViewBinding implements Unbinder {
    private CarEditActivity target;

    /**
     * These three views are kept only so unbind can clear their click listeners.
     */
    private View carStatusView;
    private View registerTimeView;
    private View saveView;

    @UiThread
    public CarEditActivity_ViewBinding(CarEditActivity target, View source) {
        this.target = target;

        target.etPlate = Utils.findRequiredViewAsType(source, R.id.et_plate, "field 'etPlate'", EditText.class);
        target.etBrandType = Utils.findRequiredViewAsType(source, R.id.et_brand_type, "field 'etBrandType'", EditText.class);
        target.etCarType = Utils.findRequiredViewAsType(source, R.id.et_car_type, "field 'etCarType'", EditText.class);
        target.etDeadWeight = Utils.findRequiredViewAsType(source, R.id.et_dead_weight, "field 'etDeadWeight'", EditText.class);
        target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
        target.tvCarStatus = Utils.findRequiredViewAsType(source, R.id.tv_car_status, "field 'tvCarStatus'", TextView.class);
        View view;
        // ll_car_status is both a bound field and a click target, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.ll_car_status, "field 'llCarStatus' and method 'onViewClicked'");
        target.llCarStatus = Utils.castView(view, R.id.ll_car_status, "field 'llCarStatus'", LinearLayout.class);
        carStatusView = view;
        // Debouncing ignores further clicks until the main thread re-enables clicks, which guards
        // save against a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.et_gps_num = Utils.findRequiredViewAsType(source, R.id.et_gps_num, "field 'et_gps_num'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_register_time, "method 'onViewClicked'");
        registerTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarEditActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPlate = null;
        target.etBrandType = null;
        target.etCarType = null;
        target.etDeadWeight = null;
        target.tvRegisterTime = null;
        target.tvCarStatus = null;
        target.llCarStatus = null;
        target.et_gps_num = null;

        // Clearing the listeners stops the views from keeping the activity alive through these
        // anonymous listeners.
        carStatusView.setOnClickListener(null);
        carStatusView = null;
        registerTimeView.setOnClickListener(null);
        registerTimeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
