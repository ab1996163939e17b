/*
 * Lets the user pick a stock status, and a department or operator, from dialogs hosted by a
 * BaseTitleActivity, keeping each choice as an index into a cached list. loadStatuses and
 * loadDepartmentsAndUsers fetch from WasteRepository only while nothing is selected, showing the
 * host's loading indicator during the request, then open the dialog; once an index is set they
 * reopen the dialog over the cached list. Dialog callbacks store the chosen indexes and notify the
 * registered listener. The getters read the cached lists through those indexes, so the index
 * setters need positions valid for lists already loaded.
 */
package com.dradetix.android.app.util;

import android.annotation.SuppressLint;

import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.StandingBookUserEntity;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.StockOpUserEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.ui.widget.dialog.StandingBookUserDialog;
import com.dradetix.android.ui.widget.dialog.StatusTypeDialog;
import com.dradetix.baseproject.base.BaseTitleActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StockPicker {

    /**
     * Built by loadDepartmentsAndUsers: slot 0 is a synthetic all-departments entry, then each
     * distinct department from the response. Every entry's userList starts with an all-staff
     * entry.
     */
    private List<StandingBookUserEntity> departments = new ArrayList<>();
    private List<StatusEntity> statuses = new ArrayList<>();
    private BaseTitleActivity view;
    private DepartmentUserListener departmentUserListener;
    private StatusListener statusListener;
    /**
     * -1 means nothing selected, for this and the two indexes below; the load methods treat -1 as
     * the cue to refetch.
     */
    private int userIndex = -1;
    private int departmentIndex = -1;
    private int statusIndex = -1;

    /**
     * Private, so every instance is built with a host activity.
     */
    private StockPicker() {
    }

    public StockPicker(BaseTitleActivity view) {
        this.view = view;
    }

    /**
     * Matches RxJava's doOnSubscribe consumer so it can be passed as a method reference; the
     * disposable is not used.
     */
    private void showDepartmentLoading(Disposable disposable) throws Exception {
        this.view.showLoading();
    }

    /**
     * A department is a duplicate only when both id and name match an entry already in the list.
     */
    private boolean hasDepartment(StockOpUserEntity.Department sse) {
        for (StandingBookUserEntity department : departments) {
            if (department.id.equals(sse.id) && department.name.equals(sse.name))
                return true;
        }
        return false;
    }

    private void showStatusLoading(Disposable disposable) throws Exception {
        this.view.showLoading();
    }

    /**
     * Built over the current statuses list. On a pick, the index is stored before the listener
     * reads statuses through it.
     */
    private void showStatusDialog() {
        StatusTypeDialog dialog = new StatusTypeDialog(view, statuses);
        dialog.show();
        dialog.setListener(new StatusTypeDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int postion) {
                statusIndex = postion;
                dialog.dismiss();
                if (statusListener != null) {
                    statusListener.onStatusSelected(statuses.get(statusIndex));
                }
            }
        });
    }

    private void showDepartmentDialog() {
        StandingBookUserDialog dialog = new StandingBookUserDialog(view, departments);
        dialog.show();
        dialog.setListener(new StandingBookUserDialog.OnUserSelectListener() {
            @Override
            public void onUserSelected(int depPos, int userPos) {
                // The dialog's positions become the new indexes without further checks.
                dialog.dismiss();
                userIndex = userPos;
                departmentIndex = depPos;
                // Both positions -1 report null for both arguments.
                if (departmentUserListener != null) {
                    //0,0情况是选择了所有科室和所有人员，0,-1情况是选择了所有科室
                    if (departmentIndex == -1 && userIndex == -1)
                        departmentUserListener.onDepartmentUserSelected(null, null);
                    else if (userIndex == -1) {
                        // Only a department chosen: it is reported with a null user.
                        departmentUserListener.onDepartmentUserSelected(departments.get(departmentIndex), null);
                    } else {
                        // A user chosen: the department argument is null, though
                        // getSelectedDepartment still returns it.
                        departmentUserListener.onDepartmentUserSelected(null, departments.get(departmentIndex).userList.get(userIndex));
                    }
                }
            }
        });
    }

    /**
     * Used with doFinally, which runs after success, error or disposal, so the indicator is
     * cleared on every outcome.
     */
    private void hideDepartmentLoading() throws Exception {
        this.view.hideLoading();
    }

    private void hideStatusLoading() throws Exception {
        this.view.hideLoading();
    }

    /**
     * Returns null while statusIndex is -1; otherwise the index must lie within the cached
     * statuses.
     */
    public StatusEntity getSelectedStatus() {
        if (-1 == statusIndex) {
            return null;
        }
        return statuses.get(statusIndex);
    }
    
    /**
     * A value other than -1 makes loadDepartmentsAndUsers skip the fetch and show the cached
     * lists.
     */
    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public void setDepartmentUserListener(DepartmentUserListener listener) {
        this.departmentUserListener = listener;
    }

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Looks the user up in the selected department's userList, so departmentIndex must also be
     * set; position 0 there is the all-staff entry.
     */
    public StockOpUserEntity getSelectedUser() {
        if (userIndex == -1)
            return null;
        else
            return departments.get(departmentIndex).userList.get(userIndex);
    }

    public void setDepartmentIndex(int departmentIndex) {
        this.departmentIndex = departmentIndex;
    }

    public StandingBookUserEntity getSelectedDepartment() {
        if (departmentIndex == -1)
            return null;
        else
            return departments.get(departmentIndex);
    }

    /**
     * A value other than -1 makes loadStatuses reuse the cached statuses.
     */
    public void setStatusIndex(int statusIndex) {
        this.statusIndex = statusIndex;
    }

    @SuppressLint("CheckResult")
    public void loadStatuses() {
        if (statusIndex == -1) {
            InstanceCache.getInstance(WasteRepository.class)
                    .listRepertoryTypes()
                    .doOnSubscribe(this::showStatusLoading)
                    .doFinally(this::hideStatusLoading)
                    .subscribe(new ResponseObserver<BaseResponse<List<StatusEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<StatusEntity>> response) {
                            // Cleared first so a repeat fetch doesn't duplicate entries; a null or
                            // empty result still opens the dialog, over an empty list.
                            statuses.clear();
                            if (response.getData() != null && response.getData().size() > 0) {
                                statuses.addAll(response.getData());
                            }
                            showStatusDialog();
                        }
                    });
        } else
            showStatusDialog();
    }

    /**
     * 请求所有科室和人员列表后显示选择框
     */
    @SuppressLint("CheckResult")
    public void loadDepartmentsAndUsers() {
        // Fetches only when neither index is set; if either is set, the dialog reopens over the
        // earlier lists.
        if (userIndex == -1 && departmentIndex == -1) {
            InstanceCache.getInstance(WasteRepository.class)
                    .getStockOperators()
                    .doOnSubscribe(this::showDepartmentLoading)
                    .doFinally(this::hideDepartmentLoading)
                    .subscribe(new ResponseObserver<BaseListResponse<StockOpUserEntity>>(view) {
                        @Override
                        protected void onSuccess(BaseListResponse<StockOpUserEntity> response) {
                            // Rebuilt from scratch, since the loop below appends an all-staff row
                            // to every department.
                            departments.clear();
                            final StandingBookUserEntity all_department = new StandingBookUserEntity("", "所有科室");
                            departments.add(all_department);
                            // Collects distinct departments in response order: operators in
                            // departments A, B, A give entries all-departments, A, B.
                            for (StockOpUserEntity sui : response.getData().getRows())
                                if (!hasDepartment(sui.department))
                                    departments.add(new StandingBookUserEntity(sui.department.id, sui.department.name));
                            // Second pass: each entry, the synthetic one too, gets its all-staff
                            // row, then the operators whose department id and name both match. The
                            // synthetic entry matches only operators whose department has that
                            // same empty id and name.
                            for (StandingBookUserEntity department : departments) {
                                StockOpUserEntity user = new StockOpUserEntity();
                                user.realname = "所有人员";
                                department.userList.add(user);
                                for (StockOpUserEntity sui : response.getData().getRows()) {
                                    if (sui.department.id.equals(department.id) && sui.department.name.equals(department.name))
                                        department.userList.add(sui);
                                }
                            }
                            showDepartmentDialog();
                        }
                    });
        } else
            showDepartmentDialog();
    }

    /**
     * Receives (null, null), (department, null) or (null, user), depending on the dialog's
     * positions.
     */
    public interface DepartmentUserListener {
        void onDepartmentUserSelected(StandingBookUserEntity department, StockOpUserEntity user);
    }

    public interface StatusListener {
        void onStatusSelected(StatusEntity status);
    }
}
