/*
 * Drives four single-choice pick dialogs: industry category, sub-category for a parent key,
 * enterprise type and main business. Each load method fetches its list from UserManagementService
 * on first use, showing the host activity's loading indicator for the request's lifetime, then
 * stores the result and opens an AlertDialog built from each entry's value. A tap records the
 * index and passes the chosen entity to the matching listener if one is set. Lists are kept for
 * the selector's lifetime, so later calls reopen the dialog without a request; only the
 * sub-category list is refetched when the parent key changes.
 */
package com.dradetix.android.app.util;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.UserManagementService;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.IndustryParentEntity;
import com.dradetix.android.entity.YsqyEnumsEntity;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one activity and four cached lists; create one per screen and call the load methods from
 * the UI thread, since they open dialogs.
 */
public class IndustrySelector {

    /**
     * Used as the dialog Context, as the owner passed to each ResponseObserver, and for
     * showLoading/hideLoading.
     */
    BaseTitleActivity view;
    /**
     * Indices of the last tapped row in each dialog, -1 until a row is chosen; each is an index
     * into the list as it was when its dialog was shown.
     */
    private int selectedIndustryIndex = -1;
    private int selectedSonIndex = -1;
    private int selectedCompanyIndex = -1;
    private int selectedBusinessIndex = -1;
    /**
     * Caches filled by the load methods; an empty list means "not fetched yet", so an empty server
     * answer leads to a new request on the next call.
     */
    private List<IndustryParentEntity> industryList = new ArrayList<>();
    private List<IndustryParentEntity> industrySonList = new ArrayList<>();
    private List<YsqyEnumsEntity> companyList = new ArrayList<>();
    private List<YsqyEnumsEntity> businessList = new ArrayList<>();
    private IndustryListener industryListener;
    private IndustrySonListener sonListener;
    private CompanyListener companyListener;
    private BusinessListener businessListener;
    /**
     * Parent key the sub-category list was last fetched for; null until the first successful
     * sub-category fetch.
     */
    private String lastParentKey;


    public IndustrySelector(BaseTitleActivity view) {
        this.view = view;
    }

    /**
     * which is the row position, which matches businessList because the dialog items were built
     * from that list in order.
     */
    private void onBusinessClicked(DialogInterface dialog, int which) {
        selectedBusinessIndex = which;
        if (businessListener != null) {
            businessListener.onBusinessSelected(businessList.get(which));
        }
    }

    /**
     * The Disposable parameter and throws clause exist only to fit the doOnSubscribe callback
     * signature; the parameter is not used.
     */
    private void showBusinessLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void onCompanyClicked(DialogInterface dialog, int which) {
        selectedCompanyIndex = which;
        if (companyListener != null) {
            companyListener.onCompanySelected(companyList.get(which));
        }
    }

    private void showCompanyLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    /**
     * Records the row even when no listener is set; the entity is only handed out through
     * sonListener.
     */
    private void onIndustrySonClicked(DialogInterface dialog, int which) {
        selectedSonIndex = which;
        if (sonListener != null) {
            sonListener.onIndustrySonSelected(industrySonList.get(which));
        }
    }

    private void showSonLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    /**
     * With an empty list the user gets a toast instead of a dialog with no rows, so
     * onIndustryClicked is never reached with an out-of-range index.
     */
    private void showIndustryDialog() {
        if (industryList.size() == 0) {
            ToastUtils.showToast("没有可选择的行业类别");
            return;
        }
        // Row labels are each entity's value field, in list order, so row i maps to
        // industryList.get(i).
        String[] items = new String[industryList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = industryList.get(i).value;
        }
        new AlertDialog.Builder(view)
                .setTitle("选择行业类别")
                .setItems(items, (dialog, which) -> onIndustryClicked(dialog, which))
                .create()
                .show();
    }

    private void onIndustryClicked(DialogInterface dialog, int which) {
        selectedIndustryIndex = which;
        if (industryListener != null) {
            industryListener.onIndustrySelected(industryList.get(which));
        }
    }

    private void showIndustryLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    /**
     * Same pattern as showIndustryDialog over industrySonList.
     */
    private void showIndustrySonDialog() {
        if (industrySonList.size() == 0) {
            ToastUtils.showToast("没有可选择的行业细分");
            return;
        }
        String[] items = new String[industrySonList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = industrySonList.get(i).value;
        }
        new AlertDialog.Builder(view)
                .setTitle("选择行业细分")
                .setItems(items, (dialog, which) -> onIndustrySonClicked(dialog, which))
                .create()
                .show();
    }

    private void showCompanyDialog() {
        if (companyList.size() == 0) {
            ToastUtils.showToast("没有可选择的企业类型");
            return;
        }
        String[] items = new String[companyList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = companyList.get(i).value;
        }
        new AlertDialog.Builder(view)
                .setTitle("选择企业类型")
                .setItems(items, (dialog, which) -> onCompanyClicked(dialog, which))
                .create()
                .show();
    }

    private void showBusinessDialog() {
        if (businessList.size() == 0) {
            ToastUtils.showToast("没有可选择的主营业务");
            return;
        }
        String[] items = new String[businessList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = businessList.get(i).value;
        }
        new AlertDialog.Builder(view)
                .setTitle("选择主营业务")
                .setItems(items, (dialog, which) -> onBusinessClicked(dialog, which))
                .create()
                .show();
    }

    /**
     * The four hide methods match the doFinally callback signature, so the loading indicator is
     * dismissed on success, error and disposal alike.
     */
    private void hideBusinessLoading() throws Exception {
        view.hideLoading();
    }

    private void hideCompanyLoading() throws Exception {
        view.hideLoading();
    }

    private void hideSonLoading() throws Exception {
        view.hideLoading();
    }

    private void hideIndustryLoading() throws Exception {
        view.hideLoading();
    }

    /**
     * Fetches categories only while the cache is empty; otherwise the cached list is shown at once
     * with no loading indicator.
     */
    public void loadIndustries() {
        if (industryList.isEmpty()) {
            InstanceCache.getInstance(UserManagementService.class)
                    .fetchIndustryCategories()
                    .doOnSubscribe(disposable -> showIndustryLoading(disposable))
                    .doFinally(() -> hideIndustryLoading())
                    .subscribe(new ResponseObserver<BaseResponse<List<IndustryParentEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<IndustryParentEntity>> baseResponse) {
                            // Cleared before adding so a response never adds to stale entries, and
                            // a null or empty data field leaves the list empty.
                            industryList.clear();
                            if (baseResponse.getData() != null && baseResponse.getData().size() > 0) {
                                industryList.addAll(baseResponse.getData());
                            }
                            // Called even when the response had no data; showIndustryDialog then
                            // shows the "nothing to choose" toast.
                            showIndustryDialog();
                        }
                    });
        } else {
            showIndustryDialog();
        }
    }

    public void setIndustryListener(IndustryListener industryListener) {
        this.industryListener = industryListener;
    }

    public void setSonListener(IndustrySonListener sonListener) {
        this.sonListener = sonListener;
    }

    public void setBusinessListener(BusinessListener businessListener) {
        this.businessListener = businessListener;
    }

    public void setCompanyListener(CompanyListener companyListener) {
        this.companyListener = companyListener;
    }

    /**
     * The sub-list is fetched again when parentKey differs from the one it was fetched for.
     */
    public void loadIndustrySons(String parentKey) {
        // parentKey must not be null, since equals is called on it. Example: after loading for key
        // "A", a call with "A" reuses the list, a call with "B" fetches again.
        if (industrySonList.isEmpty() || !parentKey.equals(lastParentKey)) {
            InstanceCache.getInstance(UserManagementService.class)
                    .fetchBusinessCategories(parentKey)
                    .doOnSubscribe(disposable -> showSonLoading(disposable))
                    .doFinally(() -> hideSonLoading())
                    .subscribe(new ResponseObserver<BaseResponse<List<IndustryParentEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<IndustryParentEntity>> baseResponse) {
                            // The key is stored only on a successful response, so after a failed
                            // request for a new key the next call still refetches.
                            lastParentKey = parentKey;
                            industrySonList.clear();
                            if (baseResponse.getData() != null && baseResponse.getData().size() > 0) {
                                industrySonList.addAll(baseResponse.getData());
                            }
                            showIndustrySonDialog();
                        }
                    });
        } else {
            showIndustrySonDialog();
        }
    }

    /**
     * Same cache-or-fetch flow as loadIndustries, using fetchEnterpriseTypes and companyList.
     */
    public void loadCompanies() {
        if (companyList.isEmpty()) {
            InstanceCache.getInstance(UserManagementService.class)
                    .fetchEnterpriseTypes()
                    .doOnSubscribe(disposable -> showCompanyLoading(disposable))
                    .doFinally(() -> hideCompanyLoading())
                    .subscribe(new ResponseObserver<BaseResponse<List<YsqyEnumsEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<YsqyEnumsEntity>> baseResponse) {
                            companyList.clear();
                            if (baseResponse.getData() != null && !baseResponse.getData().isEmpty()) {
                                companyList.addAll(baseResponse.getData());
                            }
                            showCompanyDialog();
                        }
                    });
        } else {
            showCompanyDialog();
        }
    }

    /**
     * listCompanyMainBusinessEnums fills businessList, which backs the 主营业务 dialog.
     */
    public void loadBusinesses() {
        // Fetches only while businessList is empty; the success handler replaces the list and
        // opens the dialog.
        if (businessList.isEmpty()) {
            InstanceCache.getInstance(UserManagementService.class)
                    .listCompanyMainBusinessEnums()
                    .doOnSubscribe(disposable -> showBusinessLoading(disposable))
                    .doFinally(() -> hideBusinessLoading())
                    .subscribe(new ResponseObserver<BaseResponse<List<YsqyEnumsEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<YsqyEnumsEntity>> baseResponse) {
                            businessList.clear();
                            if (baseResponse.getData() != null && !baseResponse.getData().isEmpty()) {
                                businessList.addAll(baseResponse.getData());
                            }
                            showBusinessDialog();
                        }
                    });
        } else {
            showBusinessDialog();
        }
    }

    /**
     * Callback for a chosen industry category; the entity comes straight from the cached list.
     */
    public interface IndustryListener {
        void onIndustrySelected(IndustryParentEntity industry);
    }

    public interface IndustrySonListener {
        void onIndustrySonSelected(IndustryParentEntity industrySon);
    }

    public interface CompanyListener {
        void onCompanySelected(YsqyEnumsEntity company);
    }

    public interface BusinessListener {
        void onBusinessSelected(YsqyEnumsEntity business);
    }
}
