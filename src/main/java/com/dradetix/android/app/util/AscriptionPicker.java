/*
 * Lets the user pick a company, then one of its departments, from dialog lists filled by
 * UserManagementService. loadCompanies and loadDepartments fetch only when nothing suitable is
 * held. Each request shows the view's loading indicator while it runs, and on success it replaces
 * the held list and opens the dialog. A click records the index and passes the chosen entity to
 * the matching listener, so listeners should be set before the dialogs are shown.
 */
package com.dradetix.android.app.util;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;

import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.AscriptionCompanyEntity;
import com.dradetix.android.entity.AscriptionDepartmentEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AscriptionPicker {
    BaseTitleActivity view;
    private int companyIndex = -1;
    private int departmentIndex = -1;
    private List<AscriptionCompanyEntity> companies = new ArrayList<>();
    private List<AscriptionDepartmentEntity> departments = new ArrayList<>();
    /**
     * Id of the company whose departments are currently held; it is set only when a department
     * fetch succeeds.
     */
    private String departmentsCompanyId;

    private CompanySelectedListener companyListener;
    private DepartmentSelectedListener departmentListener;

    public AscriptionPicker(BaseTitleActivity view) {
        this.view = view;
    }

    /**
     * which is a position in the items array built from departments in list order, so it indexes
     * the same entity.
     */
    private void onDepartmentClick(DialogInterface dialog, int which) {
        departmentIndex = which;
        if(departmentListener != null){
            departmentListener.onDepartmentSelected(departments.get(which));
        }
    }

    /**
     * The signature matches RxJava's doOnSubscribe consumer, so the method can be passed as a
     * method reference; the hide methods fit doFinally the same way.
     */
    private void showCompanyLoading(Disposable d) throws Exception {
        view.showLoading();
    }

    private void showCompanyDialog() {
        // With an empty list a toast is shown instead of the dialog, so no listener is called.
        if (this.companies.size() == 0) {
            ToastUtils.show("没有可选择的归属公司");
            return;
        }

        String[] items = new String[this.companies.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = this.companies.get(i).getPickerViewText();
        }

        new AlertDialog.Builder(view).setTitle("选择归属公司")
                .setItems(items, this::onCompanyClick).create().show();
    }

    private void onCompanyClick(DialogInterface dialog, int which) {
        companyIndex = which;
        if(companyListener != null){
            companyListener.onCompanySelected(companies.get(which));
        }
    }

    private void showDepartmentLoading(Disposable d) throws Exception {
        view.showLoading();
    }

    private void showDepartmentDialog() {
        if (this.departments.size() == 0) {
            ToastUtils.show("没有可选择的归属部门");
            return;
        }

        String[] items = new String[this.departments.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = this.departments.get(i).getPickerViewText();
        }

        new AlertDialog.Builder(view).setTitle("选择归属部门")
                .setItems(items, this::onDepartmentClick).create().show();
    }

    private void hideDepartmentLoading() throws Exception {
        view.hideLoading();
    }

    /**
     * Runs through doFinally, so the indicator is hidden after success, error or disposal alike.
     */
    private void hideCompanyLoading() throws Exception {
        view.hideLoading();
    }

    public void loadCompanies() {
        // The company list is fetched once and then reused; an empty response leaves it empty, so
        // the next call fetches again.
        if (companies.isEmpty()) {
            InstanceCache.getInstance(UserManagementService.class)
                    .fetchAscriptionCompanies()
                    .doOnSubscribe(this::showCompanyLoading)
                    .doFinally(this::hideCompanyLoading)
                    .subscribe(new ResponseObserver<BaseResponse<List<AscriptionCompanyEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<AscriptionCompanyEntity>> response) {
                            // The held list is replaced by the response rather than appended to.
                            AscriptionPicker.this.companies.clear();
                            if (response.getData() != null && response.getData().size() > 0) {
                                AscriptionPicker.this.companies.addAll(response.getData());
                            }
                            AscriptionPicker.this.showCompanyDialog();
                        }
                    });
        } else {
            showCompanyDialog();
        }
    }

    public void setCompanyListener(CompanySelectedListener listener) {
        this.companyListener = listener;
    }

    public void setDepartmentListener(DepartmentSelectedListener listener) {
        this.departmentListener = listener;
    }

    public void loadDepartments(String companyId) {
        // A fetch happens while the department list is empty or was held for another company;
        // otherwise the held list is shown.
        if (departments.isEmpty() || !TextUtils.equals(companyId, departmentsCompanyId)) {
            InstanceCache.getInstance(UserManagementService.class)
                    .fetchAscriptionDepartments(companyId)
                    .doOnSubscribe(this::showDepartmentLoading)
                    .doFinally(this::hideDepartmentLoading)
                    .subscribe(new ResponseObserver<BaseResponse<List<AscriptionDepartmentEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<AscriptionDepartmentEntity>> response) {
                            AscriptionPicker.this.departments.clear();
                            // The id is recorded only here. For example, while company A's
                            // departments are held, loadDepartments(B) fetches; if that request
                            // fails, the A list and id stay, so the next loadDepartments(B)
                            // fetches again.
                            AscriptionPicker.this.departmentsCompanyId = companyId;
                            if (response.getData() != null && response.getData().size() > 0) {
                                AscriptionPicker.this.departments.addAll(response.getData());
                            }
                            AscriptionPicker.this.showDepartmentDialog();
                        }
                    });
        } else {
            showDepartmentDialog();
        }
    }

    /**
     * Callback for a company chosen in the dialog, set through setCompanyListener.
     */
    public interface CompanySelectedListener {
        void onCompanySelected(AscriptionCompanyEntity company);
    }

    public interface DepartmentSelectedListener {
        void onDepartmentSelected(AscriptionDepartmentEntity department);
    }
}
