/*
 * Loads emergency companies through TaskModel and shows their names in a dialog. The chosen
 * company is kept for getSelectedCompany and also passed to the listener. The list is fetched
 * once, while empty, and the view's loading indicator stays up until the request ends.
 */
package com.dradetix.android.app.util;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TaskModel;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.EmergencyCompanyEntity;
import com.dradetix.android.entity.request.EmergencyCompanyRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 应急企业（仓库）选择
 */
public class EmergencyCompanyPicker {
    private BaseTitleActivity view;
    private int selectedIndex = -1;
    private List<EmergencyCompanyEntity> companies = new ArrayList<>();
    private EmergencyCompanySelectedListener listener;

    /**
     * Private, so every instance has a view to show its dialogs and loading indicator on.
     */
    private EmergencyCompanyPicker() {}

    public EmergencyCompanyPicker(BaseTitleActivity view,
                                  EmergencyCompanySelectedListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * which indexes companies directly, because the items were built from companies in the same
     * order.
     */
    private void onCompanyClick(DialogInterface dialog, int which) {
        selectedIndex = which;
        dialog.dismiss();
        if (listener != null) {
            listener.onCompanySelected(companies.get(which));
        }
    }

    private void showLoading(Disposable d) throws Exception {
        view.showLoading();
    }

    private void showCompanyDialog() {
        if (this.companies.size() == 0) {
            ToastUtils.show("没有可选择的企业！");
            return;
        }

        String[] items = new String[this.companies.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = this.companies.get(i).getName();
        }


        new AlertDialog.Builder(view)
                .setTitle("选择仓库").setItems(items, this::onCompanyClick)
                .create()
                .show();
    }

    private void hideLoading() throws Exception {
        view.hideLoading();
    }

    /**
     * Clears only the selection; the held list stays, so loadCompanies reuses it without a
     * request.
     */
    public void reset() {
        selectedIndex = -1;
    }

    /**
     * Returns null until a company is clicked, and again after reset.
     */
    public EmergencyCompanyEntity getSelectedCompany() {
        if (-1 == selectedIndex) {
            return null;
        }

        return this.companies.get(selectedIndex);
    }

    public void loadCompanies() {
        // Fetched only while empty; an empty or failed response leaves the list empty, so the next
        // call requests again.
        if (companies.size() == 0) {
            EmergencyCompanyRequest request = new EmergencyCompanyRequest("Y");
            InstanceCache.getInstance(TaskModel.class).getEmergencyCompanies(request)
                    .doOnSubscribe(this::showLoading)
                    .doFinally(this::hideLoading)
                    .subscribe(new ResponseObserver<BaseListResponse<EmergencyCompanyEntity>>(view) {
                        @Override
                        protected void onSuccess(BaseListResponse<EmergencyCompanyEntity> response) {
                            EmergencyCompanyPicker.this.companies.clear();
                            // The list payload exposes a size and rows; rows are copied only when
                            // the size is above zero.
                            if (response.getData() != null && response.getData().getSize() > 0) {
                                EmergencyCompanyPicker.this.companies.addAll(response.getData().getRows());
                            }
                            EmergencyCompanyPicker.this.showCompanyDialog();
                        }
                    });
        } else {
            showCompanyDialog();
        }
    }

    public interface EmergencyCompanySelectedListener {
        void onCompanySelected(EmergencyCompanyEntity entity);
    }
}
