/*
 * Fetches option lists from the waste repository, shows each list as a single-choice AlertDialog,
 * and remembers the chosen position for each category so callers can read the choice back or
 * receive it through a listener. Each load method either subscribes to a repository call, refills
 * its list and then opens the picker, or reopens the picker on the list it already holds.
 * Selection handlers store the position, dismiss the dialog and notify the matching listener. Some
 * categories depend on others: a company fetch needs a transfer purpose, a company-based waste
 * fetch needs a company, and changing a purpose or a company clears the selections that depend on
 * it. All user-facing work goes through the activity passed in, which gives dialogs their context
 * and shows the loading indicator.
 */
package com.dradetix.android.app.util;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.CompanyEntity;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.StockOpUserEntity;
import com.dradetix.android.entity.TransferPurposeEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 从api请求可选择的内容并弹出选择列表的包装类
 */
public class WasteSelector {

    /**
     * The activity that gives every dialog its context, is handed to every ResponseObserver, and
     * shows and hides the loading indicator around each request.
     */
    private BaseTitleActivity view;

    /**
     * Optional callbacks, one per category; each is null-checked before use, so leaving one unset
     * only skips that notification.
     */
    private WasteInfoListener wasteInfoListener;
    private TransferPurposeListener purposeListener;
    private CompanyListener companyListener;
    private DisposeWayListener disposeWayListener;
    private SolidWasteListener solidWasteListener;
    private WasteTypeListener wasteTypeListener;
    private OperatorListener operatorListener;
    private DispatchModeListener dispatchModeListener;

    /**
     * Position chosen in the dispatch-mode dialog; unlike the other indices it starts at 0, not
     * -1, so getDispatchMode reports the first option even before the user picks.
     */
    private int dispatchModeIndex;


    /**
     * Selected positions into the lists below, with -1 meaning nothing chosen; the getSelected
     * methods return null for -1 and otherwise index straight into the list, and most load methods
     * use -1 to decide whether to fetch again.
     */
    private int wasteIndex = -1;
    private int purposeIndex = -1;
    private int companyIndex = -1;
    private int disposeWayIndex = -1;
    private int solidWasteIndex = -1;
    private int wasteTypeIndex = -1;
    private int operatorIndex = -1;

    /**
     * Lists filled by the last successful fetch of each category; each is cleared before
     * refilling, so a new response replaces the old entries instead of adding to them.
     */
    private List<WasteInfoEntity> wasteInfos = new ArrayList<>();
    private List<TransferPurposeEntity> transferPurposes = new ArrayList<>();
    private List<CompanyEntity> companies = new ArrayList<>();
    private List<StatusEntity> disposeWays = new ArrayList<>();
    private List<StatusEntity> solidWastes = new ArrayList<>();
    private List<StatusEntity> wasteTypes = new ArrayList<>();
    private List<StockOpUserEntity> operators = new ArrayList<>();

    /**
     * Records whether the last loadWasteInfo call listed wastes by company; onCompanySelected
     * clears the waste selection on a company change only when this is true.
     */
    private boolean byCompany = false;

    /**
     * Being private, it leaves the two public constructors, both of which take an activity, as the
     * only way to create a selector.
     */
    private WasteSelector(){}

    /**
     * Sets the waste listener up front; every other listener is set through its setter.
     */
    public WasteSelector(BaseTitleActivity view, WasteInfoListener wasteInfoListener){
        this.view = view;
        this.wasteInfoListener = wasteInfoListener;
    }

    public WasteSelector(BaseTitleActivity view){
        this.view = view;
    }

    /**
     * Builds a new entity from the stored position with an empty label, so the id is "0" or "1"
     * but the option text is not carried; only the dispatch listener receives that text.
     */
    public StatusEntity getDispatchMode() {
        return new StatusEntity("" + dispatchModeIndex, "");
    }

    /**
     * Lets a caller restore a waste selection; while it is not -1, loadWasteInfo and
     * refreshWasteInfo reopen the picker on the held list instead of fetching, and
     * getSelectedWasteInfo reads the list at this position, so it has to fall within that list.
     */
    public void setWasteIndex(int index) {
        this.wasteIndex = index;
    }

    public void setCompanyListener(CompanyListener companyListener) {
        this.companyListener = companyListener;
    }

    public void setDisposeWayListener(DisposeWayListener listener) {
        this.disposeWayListener = listener;
    }

    public void setSolidWasteListener(SolidWasteListener listener) {
        this.solidWasteListener = listener;
    }

    public void setOperatorListener(OperatorListener listener) {
        this.operatorListener = listener;
    }

    public void setPurposeListener(TransferPurposeListener purposeListener) {
        this.purposeListener = purposeListener;
    }

    public void setWasteInfoListener(WasteInfoListener wasteInfoListener) {
        this.wasteInfoListener = wasteInfoListener;
    }

    public void setWasteTypeListener(WasteTypeListener wasteTypeListener) {
        this.wasteTypeListener = wasteTypeListener;
    }

    public void setDispatchModeListener(DispatchModeListener dispatchModeListener) {
        this.dispatchModeListener = dispatchModeListener;
    }

    /**
     * Fetches only while no waste is selected. With byCompany true it lists the contract wastes of
     * the selected company by its id; with false it lists all waste names. Both paths clear and
     * refill wasteInfos and then open the picker.
     */
    public void loadWasteInfo(boolean byCompany) {
        this.byCompany = byCompany;
        if(-1 == wasteIndex) {
            Observable<?> observable;
            ResponseObserver observer;
            if (byCompany) {
                // Without a selected company there is no id to query, so a toast asks for the
                // receiving company first and nothing is fetched; byCompany has still been
                // recorded above.
                if (getSelectedCompany() == null) {
                    ToastUtils.showToast("请先选择接收单位！");
                    return;
                }
                // doOnSubscribe shows the loading indicator when the request starts, and doFinally
                // hides it once the stream completes, fails or is disposed.
                observable = InstanceCache.getInstance(WasteRepository.class)
                        .listContractWasteInfos(getSelectedCompany().id)
                        .doOnSubscribe(WasteSelector.this::showCompanyWasteLoading)
                        .doFinally(WasteSelector.this::hideCompanyWasteLoading);
                // The contract list arrives as rows inside the data object, so both data and its
                // rows are null-checked; a missing or empty result leaves the list empty, and the
                // picker then shows a toast instead of a dialog.
                observer = new ResponseObserver<BaseListResponse<WasteInfoEntity>>(view) {
                    @Override
                    protected void onSuccess(BaseListResponse<WasteInfoEntity> data) {
                        wasteInfos.clear();
                        if(data.getData() != null && data.getData().getRows() != null && data.getData().getRows().size() > 0) {
                            wasteInfos.addAll(data.getData().getRows());
                        }
                        showWasteInfoPicker();
                    }
                };
            } else {
                // The full list arrives as a plain list in data, a different response shape from
                // the company branch, hence a separate observer type.
                observable = InstanceCache.getInstance(WasteRepository.class).getWasteNames()
                        .doOnSubscribe(WasteSelector.this::showAllWasteLoading)
                        .doFinally(WasteSelector.this::hideAllWasteLoading);
                observer = new ResponseObserver<BaseResponse<List<WasteInfoEntity>>>(view) {
                    @Override
                    protected void onSuccess(BaseResponse<List<WasteInfoEntity>> data) {
                        wasteInfos.clear();
                        if(data.getData() != null && data.getData().size() > 0) {
                            wasteInfos.addAll(data.getData());
                        }
                        showWasteInfoPicker();
                    }
                };
            }
            // Raw Observable and ResponseObserver types let this one subscribe call serve both
            // branches.
            observable.subscribe(observer);
        } else {
            // Once a waste is chosen, the list from the earlier fetch is shown again without a new
            // request.
            showWasteInfoPicker();
        }
    }

    /**
     * The throws clause on the hide hooks, and the Disposable parameter plus throws clause on the
     * show hooks, match the RxJava Action and Consumer signatures so these methods can be passed
     * as method references.
     */
    private void hideAllWasteLoading() throws Exception {
        view.hideLoading();
    }

    private void showAllWasteLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void hideCompanyWasteLoading() throws Exception {
        view.hideLoading();
    }

    private void showCompanyWasteLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    /**
     * Returns null until a waste is picked or an index is set; otherwise returns the entry at the
     * stored position in the current list.
     */
    public WasteInfoEntity getSelectedWasteInfo() {
        if(-1 == wasteIndex) {
            return null;
        } else {
            return wasteInfos.get(wasteIndex);
        }
    }

    public void setSolidWasteIndex(int  index){
        solidWasteIndex = index;
    }

    public TransferPurposeEntity getSelectedPurpose() {
        if(-1 == purposeIndex) {
            return null;
        } else {
            return transferPurposes.get(purposeIndex);
        }
    }

    public void setWasteTypeIndex(int index) {
        wasteTypeIndex = index;
    }

    /**
     * loadWasteInfo uses this to find the company whose contract wastes to list, and returns early
     * while it is null.
     */
    public CompanyEntity getSelectedCompany() {
        if(-1 == companyIndex) {
            return null;
        } else {
            return companies.get(companyIndex);
        }
    }

    public void setOperatorIndex(int index) {
        operatorIndex = index;
    }

    public StatusEntity getSelectedDisposeWay() {
        if(-1 == disposeWayIndex) {
            return null;
        } else {
            return disposeWays.get(disposeWayIndex);
        }
    }

    public StatusEntity getSelectedSolidWaste() {
        if(-1 == solidWasteIndex) {
            return null;
        } else {
            return solidWastes.get(solidWasteIndex);
        }
    }

    public StatusEntity getSelectedWasteType() {
        if(-1 == wasteTypeIndex) {
            return null;
        } else {
            return wasteTypes.get(wasteTypeIndex);
        }
    }

    public StockOpUserEntity getSelectedOperator() {
        if(-1 == operatorIndex) {
            return null;
        } else {
            return operators.get(operatorIndex);
        }
    }

    /**
     * Same as loadWasteInfo(false): it fetches the full name list only when no waste is selected,
     * otherwise reopens the picker on the held list, and in both cases resets byCompany to false.
     */
    public void refreshWasteInfo() {
        loadWasteInfo(false);
    }
    /**
     * 加载废物选择列表
     */
    public void loadAllWasteInfo() {
        // Unlike loadWasteInfo, this fetches on every call, uses a separate repository call and
        // leaves byCompany as it was; the result replaces wasteInfos and opens the same waste
        // picker.
        InstanceCache.getInstance(WasteRepository.class).getWasteInfoList()
                .doOnSubscribe(WasteSelector.this::showWasteInfoLoading)
                .doFinally(WasteSelector.this::hideWasteInfoLoading)
                .subscribe(new ResponseObserver<BaseResponse<List<WasteInfoEntity>>>(view) {
                    @Override
                    protected void onSuccess(BaseResponse<List<WasteInfoEntity>> data) {
                        wasteInfos.clear();
                        if(data.getData() != null && data.getData().size() > 0) {
                            wasteInfos.addAll(data.getData());
                        }
                        showWasteInfoPicker();
                    }
                });
    }

    /**
     * 加载外运目的列表
     */
    public void loadTransferPurposes() {
        // Transfer purposes are cached by list size rather than by selection: once a fetch
        // returned at least one entry, later calls reopen the picker without a request, while an
        // empty result means the next call fetches again.
        if(transferPurposes.size() == 0) {
            InstanceCache.getInstance(WasteRepository.class).getTransferPurposes()
                    .doOnSubscribe(WasteSelector.this::showTransferPurposeLoading)
                    .doFinally(WasteSelector.this::hideTransferPurposeLoading)
                    .subscribe(new ResponseObserver<BaseResponse<List<TransferPurposeEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<TransferPurposeEntity>> data) {
                            transferPurposes.clear();
                            if(data.getData() != null && data.getData().size() > 0) {
                                transferPurposes.addAll(data.getData());
                            }
                            showTransferPurposePicker();
                        }
                    });
        } else {
            showTransferPurposePicker();
        }
    }

    private void hideTransferPurposeLoading() throws Exception {
        view.hideLoading();
    }

    private void showTransferPurposeLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    /**
     * 加载公司
     */
    public void loadCompanies() {
//        先选择外运目的
        if (getSelectedPurpose() == null) {
            // Companies are queried by the selected purpose's name, so nothing is fetched until a
            // purpose is chosen.
            ToastUtils.showToast("请先选择外运目的！");
        } else {
            // A chosen company means the held list matches the current purpose, because changing
            // the purpose resets companyIndex to -1 and so forces a fetch with the new name.
            if (companyIndex == -1) {
                InstanceCache.getInstance(WasteRepository.class).getCompaniesByType(getSelectedPurpose().name)
                        .doOnSubscribe(WasteSelector.this::showCompanyLoading)
                        .doFinally(new Action() {
                            @Override public void run() throws Exception {
                                view.hideLoading();
                            }
                        })
                        .subscribe(new ResponseObserver<BaseResponse<List<CompanyEntity>>>(view) {
                            @Override
                            protected void onSuccess(BaseResponse<List<CompanyEntity>> data) {
                                companies.clear();
                                if (data.getData() != null && data.getData().size() > 0) {
                                    companies.addAll(data.getData());
                                }
                                showCompanyPicker();
                            }
                        });
            } else {
                showCompanyPicker();
            }
        }
    }

    /**
     * Offers two fixed options, the receiving company or our company arranging the transport
     * vehicle, with no request; the position picked becomes the dispatch mode id.
     */
    public void showDispatchModePicker() {
        final String[] items = new String[]{"接收单位联系运输公司派车", "我公司联系运输公司派车"};
        new AlertDialog.Builder(view)
                .setTitle("选择运输派车方")
                .setItems(items,  (dialog, which) ->
                            onDispatchModeSelected(items, dialog, which)
                )
                .create()
                .show();
    }

    /**
     * 加载处置方式
     */
    public void loadDisposeWays() {
        // Refetches on each call while nothing is selected and reuses the held list after a
        // selection, as the solid-waste, waste-type and operator loads also do.
        if(disposeWayIndex == -1) {
            InstanceCache.getInstance(WasteRepository.class).listDisposeWays()
                    .doOnSubscribe(WasteSelector.this::showDisposeWayLoading)
                    .doFinally(WasteSelector.this::hideDisposeWayLoading)
                    .subscribe(new ResponseObserver<BaseResponse<List<StatusEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<StatusEntity>> data) {
                            disposeWays.clear();
                            if(data.getData() != null && data.getData().size() > 0) {
                                disposeWays.addAll(data.getData());
                            }
                            showDisposeWayPicker();
                        }
                    });
        } else {
            showDisposeWayPicker();
        }
    }

    /**
     * 加载一般固废
     */
    public void loadSolidWastes() {
        if(solidWasteIndex == -1) {
            // Fills solidWastes from listHazardousWasteTypes; the entries are StatusEntity values
            // whose getValue text is shown in the picker.
            InstanceCache.getInstance(WasteRepository.class).listHazardousWasteTypes()
                    .doOnSubscribe(WasteSelector.this::showSolidWasteLoading)
                    .doFinally(WasteSelector.this::hideSolidWasteLoading)
                    .subscribe(new ResponseObserver<BaseResponse<List<StatusEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<StatusEntity>> data) {
                            solidWastes.clear();
                            if(data.getData() != null && data.getData().size() > 0) {
                                solidWastes.addAll(data.getData());
                            }
                            showSolidWastePicker();
                        }
                    });
        } else {
            showSolidWastePicker();
        }
    }

    /**
     * 加载危废类型
     */
    public void loadWasteTypes() {
        if(wasteTypeIndex == -1) {
            // Fills wasteTypes from listRepertoryTypes and shows each entry by its getValue text.
            InstanceCache.getInstance(WasteRepository.class).listRepertoryTypes()
                    .doOnSubscribe(WasteSelector.this::showWasteTypeLoading)
                    .doFinally(WasteSelector.this::hideWasteTypeLoading)
                    .subscribe(new ResponseObserver<BaseResponse<List<StatusEntity>>>(view) {
                        @Override
                        protected void onSuccess(BaseResponse<List<StatusEntity>> data) {
                            wasteTypes.clear();
                            if(data.getData() != null && data.getData().size() > 0) {
                                wasteTypes.addAll(data.getData());
                            }
                            showWasteTypePicker();
                        }
                    });
        } else {
            showWasteTypePicker();
        }
    }

    /**
     * 加载操作人员
     */
    public void loadOperators() {
        // Operators arrive as rows inside the data object, so data and rows are both null-checked,
        // as in the company-based waste branch.
        if(operatorIndex == -1) {
            InstanceCache.getInstance(WasteRepository.class).getStockOperators()
                    .doOnSubscribe(WasteSelector.this::showOperatorLoading)
                    .doFinally(WasteSelector.this::hideOperatorLoading)
                    .subscribe(new ResponseObserver<BaseListResponse<StockOpUserEntity>>(view) {
                @Override
                protected void onSuccess(BaseListResponse<StockOpUserEntity> data) {
                    operators.clear();
                    if (data.getData() != null && data.getData().getRows() != null && data.getData().getRows().size() > 0) {
                        operators.addAll(data.getData().getRows());
                    }
                    showOperatorPicker();
                }
            });
        } else {
            showOperatorPicker();
        }
    }

    private void hideOperatorLoading() throws Exception {
        view.hideLoading();
    }

    private void showOperatorLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void hideWasteTypeLoading() throws Exception {
        view.hideLoading();
    }

    private void showWasteTypeLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void hideSolidWasteLoading() throws Exception {
        view.hideLoading();
    }

    private void showSolidWasteLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void hideDisposeWayLoading() throws Exception {
        view.hideLoading();
    }

    private void showDisposeWayLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void showCompanyLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void hideWasteInfoLoading() throws Exception {
        view.hideLoading();
    }

    private void showWasteInfoLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    /**
     * 显示选择列表
     */
    private void showWasteInfoPicker() {
        // An empty list gives a toast and no dialog, so no selection handler runs and the stored
        // index keeps its previous value.
        if(wasteInfos.size() == 0) {
            ToastUtils.showToast("没有可选择的危废！");
        } else {
            final String[] items = new String[wasteInfos.size()];
            for(int i = 0; i < items.length; i++) {
                // Each label joins name and id; a waste named A with id 7 shows as "A(7)", so
                // entries that share a name can still be told apart.
                items[i] = wasteInfos.get(i).getName() + "(" + wasteInfos.get(i).getId() + ")";
            }
            new AlertDialog.Builder(view)
                    .setTitle("选择危废")
                    .setItems(items, (dialog, which) ->
                            onWasteInfoSelected(dialog, which)
                    )
                    .create()
                    .show();
        }
    }

    private void showTransferPurposePicker() {
        if(transferPurposes.size() == 0) {
            ToastUtils.showToast("没有可选择的外运目的！");
        } else {
            final String[] items = new String[transferPurposes.size()];
            for(int i = 0; i < items.length; i++) {
                // Shows the value field, while loadCompanies sends the name field of the chosen
                // purpose as the company type.
                items[i] = transferPurposes.get(i).value;
            }
            new AlertDialog.Builder(view)
                    .setTitle("选择外运目的")
                    .setItems(items, (dialog, which) ->
                            onTransferPurposeSelected(dialog, which)
                    )
                    .create()
                    .show();
        }
    }

    /**
     * 显示选择列表
     */
    private void showCompanyPicker() {
        if(companies.size() == 0) {
            ToastUtils.showToast("没有可选择的接收企业！");
        } else {
            final String[] items = new String[companies.size()];
            for(int i = 0; i < items.length; i++) {
                // Labels are the cooperation company names, in list order, so the picked position
                // maps back to the same entry in companies.
                items[i] = companies.get(i).cooperationCompanyName;
            }
            new AlertDialog.Builder(view)
                    .setTitle("选择接收企业")
                    .setItems(items,  (dialog, which) ->
                            onCompanySelected(dialog, which)
                    )
                    .create()
                    .show();
        }
    }


    /**
     * 显示处置方式列表
     */
    private void showDisposeWayPicker() {
        if(disposeWays.size() == 0) {
            ToastUtils.showToast("没有可选择的处置方式！");
        } else {
            final String[] items = new String[disposeWays.size()];
            for(int i = 0; i < items.length; i++) {
                // Dispose ways, solid wastes and waste types all show the getValue text of their
                // StatusEntity.
                items[i] = disposeWays.get(i).getValue();
            }
            new AlertDialog.Builder(view)
                    .setTitle("选择处置方式")
                    .setItems(items, (dialog, which) -> onDisposeWaySelected2(dialog, which))
                    .create()
                    .show();
        }
    }

    /**
     * 显示一般固废选择列表
     */
    private void showSolidWastePicker() {
        if(solidWastes.size() == 0) {
            ToastUtils.showToast("没有可选择的一般固废！");
        } else {
            final String[] items = new String[solidWastes.size()];
            for(int i = 0; i < items.length; i++) {
                items[i] = solidWastes.get(i).getValue();
            }
            new AlertDialog.Builder(view)
                    .setTitle("选择一般固废")
                    .setItems(items,  (dialog, which) ->
                            onSolidWasteSelected2(dialog, which)
                    )
                    .create()
                    .show();
        }
    }

    /**
     * 显示危废类型选择列表
     */
    private void showWasteTypePicker() {
        if(wasteTypes.size() == 0) {
            ToastUtils.showToast("没有可选择的危废类型！");
        } else {
            final String[] items = new String[wasteTypes.size()];
            for(int i = 0; i < items.length; i++) {
                items[i] = wasteTypes.get(i).getValue();
            }
            new AlertDialog.Builder(view)
                    .setTitle("选择危废类型")
                    .setItems(items,  (dialog, which) ->
                            onWasteTypeSelected(dialog, which)
                    )
                    .create()
                    .show();
        }
    }

    /**
     * 显示操作人员列表
     */
    private void showOperatorPicker() {
        if(operators.size() == 0) {
            ToastUtils.showToast("没有可选择的操作人员！");
        } else {
            final String[] items = new String[operators.size()];
            for(int i = 0; i < items.length; i++) {
                // Operators are listed by their realname field.
                items[i] = operators.get(i).realname;
            }
            new AlertDialog.Builder(view)
                    .setTitle("选择操作人员")
                    .setItems(items, (dialog, which) ->
                            onOperatorSelected(dialog, which)
                    )
                    .create()
                    .show();
        }
    }

    /**
     * which is the position in items, and items were built in list order, so it picks the same
     * entry in wasteInfos.
     */
    private void onWasteInfoSelected(DialogInterface dialog, int which){
        wasteIndex = which;
        dialog.dismiss();

        if(wasteInfoListener != null) {
            wasteInfoListener.onWasteInfoSelected(wasteInfos.get(wasteIndex));
        }
    }

    private void onTransferPurposeSelected(DialogInterface dialog, int which){
        // Any change, including the first pick from -1, invalidates the company and the waste,
        // since companies depend on the purpose; listeners get null before the new purpose
        // arrives. Example: purposeIndex 0 and the user picks 1, so companyIndex and wasteIndex
        // become -1, the company and waste listeners get null, then purposeIndex becomes 1 and the
        // purpose listener gets entry 1. Picking 1 again skips the reset.
        if(purposeIndex != which) {
//            外运目的不一样，清空选择的接收单位
            companyIndex = -1;
            if(companyListener != null) {
                companyListener.onCompanySelected(null);
            }

//            清空原来的危废列表
            wasteIndex = -1;
            if(wasteInfoListener != null) {
                wasteInfoListener.onWasteInfoSelected(null);
            }
        }

        // Stored only after the comparison above, which needs the old value.
        purposeIndex = which;
        dialog.dismiss();

        if(purposeListener != null) {
            purposeListener.onTransferPurposeSelected(transferPurposes.get(purposeIndex));
        }
    }

    private void onCompanySelected(DialogInterface dialog, int which){
        // Only a company-based waste list depends on the company, so a waste chosen from the full
        // list survives a company change, and picking the same company again keeps the waste too.
        if(byCompany && companyIndex != which) {
            //            清空原来的危废列表
            wasteIndex = -1;
            if(wasteInfoListener != null) {
                wasteInfoListener.onWasteInfoSelected(null);
            }
        }

        companyIndex = which;
        dialog.dismiss();

        if(companyListener != null) {
            companyListener.onCompanySelected(companies.get(companyIndex));
        }
    }

    /**
     * The dispose-way, solid-waste, waste-type and operator handlers have no dependents: each
     * stores the position, closes the dialog and passes the chosen entry on.
     */
    private void onDisposeWaySelected2(DialogInterface dialog, int which){
        disposeWayIndex = which;
        dialog.dismiss();

        if(disposeWayListener != null) {
            disposeWayListener.onDisposeWaySelected(disposeWays.get(disposeWayIndex));
        }
    }

    private void onSolidWasteSelected2(DialogInterface dialog, int which){
        solidWasteIndex = which;
        dialog.dismiss();

        if(solidWasteListener != null) {
            solidWasteListener.onSolidWasteSelected(solidWastes.get(solidWasteIndex));
        }
    }

    private void onWasteTypeSelected(DialogInterface dialog, int which){
        wasteTypeIndex = which;
        dialog.dismiss();

        if(wasteTypeListener != null) {
            wasteTypeListener.onWasteTypeSelected(wasteTypes.get(wasteTypeIndex));
        }
    }

    private void onOperatorSelected(DialogInterface dialog, int which){
        operatorIndex = which;
        dialog.dismiss();

        if(operatorListener != null) {
            operatorListener.onOperatorSelected(operators.get(operatorIndex));
        }
    }

    private void onDispatchModeSelected(String[] items, DialogInterface dialog, int which) {
        // Only the position is stored; the label from items reaches the listener, but
        // getDispatchMode later rebuilds the entity with an empty label.
        dialog.dismiss();
        dispatchModeIndex = which;
        if(dispatchModeListener != null) {
            // Picking the second option, for example, gives id "1" with that option's text as the
            // value.
            StatusEntity dispatchMode = new StatusEntity("" + which, items[which]);
            dispatchModeListener.onDispatchModeSelected(dispatchMode);
        }
    }

    public interface OperatorListener {
        void onOperatorSelected(StockOpUserEntity operator);
    }

    public interface WasteTypeListener {
        void onWasteTypeSelected(StatusEntity wasteType);
    }

    public interface SolidWasteListener {
        void onSolidWasteSelected(StatusEntity solidWaste);
    }

    public interface DisposeWayListener {
        void onDisposeWaySelected(StatusEntity disposeWay);
    }

    /**
     * Receives null when a purpose change clears the selected company.
     */
    public interface CompanyListener {
        void onCompanySelected(CompanyEntity company);
    }

    public interface TransferPurposeListener {
        void onTransferPurposeSelected(TransferPurposeEntity entity);
    }

    /**
     * Receives null when a purpose change, or a company change after a company-based waste load,
     * clears the selected waste.
     */
    public interface WasteInfoListener {
        void onWasteInfoSelected(WasteInfoEntity wasteInfo);
    }

    public interface DispatchModeListener {
        /**
         * Receives an entity whose id is the picked position and whose value is that option's
         * text.
         */
        void onDispatchModeSelected(StatusEntity dispatchMode);
    }
}
