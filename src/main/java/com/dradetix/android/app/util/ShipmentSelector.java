/*
 * Drives a step-by-step picker for a shipment: a producing company, then a hazardous waste from
 * that company's contract, then a transport company with its cars, drivers and escorts. Each
 * public load method either fetches its list through a repository or model taken from
 * InstanceCache, or reuses a list it already holds, and then shows an AlertDialog of the entries.
 * The fetching path shows the activity's loading indicator while the request runs. A tap in a
 * dialog stores the row position in the matching index field and notifies the matching listener,
 * and each getter turns that index back into an entity, with -1 meaning nothing chosen. Waste
 * depends on the producing company, and car, driver and escort depend on the transport company, so
 * those loaders refuse to run until the parent is picked.
 */
package com.dradetix.android.app.util;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dradetix.android.api.InstanceCache;
import com.dradetix.android.api.TransferModel;
import com.dradetix.android.api.WasteRepository;
import com.dradetix.android.app.ResponseObserver;
import com.dradetix.android.entity.CarInfoEntity;
import com.dradetix.android.entity.CompanyEntity;
import com.dradetix.android.entity.ContractDetailsEntity;
import com.dradetix.android.entity.DriverInfoEntity;
import com.dradetix.android.entity.ProductWasteEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.base.BaseTitleActivity;
import com.dradetix.baseproject.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次选择产废单位、危废、运输单位、车辆、驾驶员和押运员的组件
 */
public class ShipmentSelector {
    /**
     * Host activity: the context for every dialog, the owner of the loading indicator, and the
     * argument handed to each ResponseObserver.
     */
    private BaseTitleActivity view;

    /**
     * Optional callbacks, one per step; any of them may be null, and each notification checks for
     * null before calling.
     */
    private WasteSelectedListener wasteListener;
    private ProduceCompanySelectedListener produceCompanyListener;
    private TransportCompanySelectedListener transportCompanyListener;
    private CarSelectedListener carListener;
    private DriverSelectedListener driverListener;
    private EscortSelectedListener escortListener;
    /**
     * Position of the current choice in the matching list below, or -1 when nothing is chosen; the
     * getters index the list with it directly.
     */
    private int wasteIndex = -1;
    private int produceCompanyIndex = -1;
    private int transportCompanyIndex = -1;
    private int carIndex = -1;
    private int driverIndex = -1;
    private int escortIndex = -1;

    /**
     * Entries shown in the dialogs, in the order they are shown. A non-empty list is reused
     * without a new request, except the waste list, which loadWastes requests again on every call.
     */
    private List<ProductWasteEntity> wasteList = new ArrayList<>();
    private List<CompanyEntity> produceCompanyList = new ArrayList<>();
    private List<CompanyEntity> transportCompanyList = new ArrayList<>();
    private List<CarInfoEntity> carList = new ArrayList<>();
    private List<DriverInfoEntity> driverList = new ArrayList<>();
    private List<DriverInfoEntity> escortList = new ArrayList<>();

    /**
     * The hide helpers run from doFinally and the show helpers from doOnSubscribe, so the
     * indicator goes up when a request subscribes and comes down once it completes, fails or is
     * disposed; throws Exception matches RxJava's Action signature.
     */
    private void hideEscortLoading() throws Exception {
        view.hideLoading();
    }

    private void hideDriverLoading() throws Exception {
        view.hideLoading();
    }

    private void hideCarLoading() throws Exception {
        view.hideLoading();
    }

    private void hideTransportCompanyLoading() throws Exception {
        view.hideLoading();
    }

    private void hideWasteLoading() throws Exception {
        view.hideLoading();
    }

    private void hideProduceCompanyLoading() throws Exception {
        view.hideLoading();
    }

    public interface ProduceCompanySelectedListener {
        void onProduceCompanySelected(CompanyEntity produceCompany);
    }

    public interface WasteSelectedListener {
        void onWasteSelected(ProductWasteEntity waste);
    }

    /**
     * Returns null while the index is still -1; loadWastes uses that null as its sign that no
     * producing company is chosen yet.
     */
    public CompanyEntity getProduceCompany() {
        if (-1 == produceCompanyIndex) {
            return null;
        }
        return produceCompanyList.get(produceCompanyIndex);
    }

    public ProductWasteEntity getWaste() {
        if (-1 == wasteIndex) {
            return null;
        }
        return wasteList.get(wasteIndex);
    }

    /**
     * A null result here is what makes loadCars, loadDrivers and loadEscorts stop with a toast.
     */
    public CompanyEntity getTransportCompany() {
        if (-1 == transportCompanyIndex) {
            return null;
        }
        return transportCompanyList.get(transportCompanyIndex);
    }

    public CarInfoEntity getCar() {
        if (-1 == carIndex) {
            return null;
        }
        return carList.get(carIndex);
    }

    public DriverInfoEntity getDriver() {
        if (-1 == driverIndex) {
            return null;
        }
        return driverList.get(driverIndex);
    }

    public DriverInfoEntity getEscort() {
        if (-1 == escortIndex) {
            return null;
        }
        return escortList.get(escortIndex);
    }

    public interface TransportCompanySelectedListener {
        void onTransportCompanySelected(CompanyEntity transportCompany);
    }

    public interface CarSelectedListener {
        void onCarSelected(CarInfoEntity car);
    }

    public interface DriverSelectedListener {
        void onDriverSelected(DriverInfoEntity driver);
    }

    public interface EscortSelectedListener {
        void onEscortSelected(DriverInfoEntity escort);
    }

    /**
     * Stores the position without checking it against wasteList, so any value other than -1 must
     * be a valid position by the time getWaste is called.
     */
    public void setWasteIndex(int wasteIndex) {
        this.wasteIndex = wasteIndex;
    }

    public void setCarListener(CarSelectedListener carListener) {
        this.carListener = carListener;
    }

    public void setDriverListener(DriverSelectedListener driverListener) {
        this.driverListener = driverListener;
    }

    public void setEscortListener(EscortSelectedListener escortListener) {
        this.escortListener = escortListener;
    }

    public void setProduceCompanyListener(ProduceCompanySelectedListener produceCompanyListener) {
        this.produceCompanyListener = produceCompanyListener;
    }

    public void setTransportCompanyListener(TransportCompanySelectedListener transportCompanyListener) {
        this.transportCompanyListener = transportCompanyListener;
    }

    public void setWasteListener(WasteSelectedListener wasteListener) {
        this.wasteListener = wasteListener;
    }

    public ShipmentSelector(BaseTitleActivity view) {
        this.view = view;
    }

    /**
     * With no entries a toast appears instead, so an empty dialog is never shown.
     */
    private void showProduceCompanyDialog() {
        if (produceCompanyList.size() == 0) {
            ToastUtils.show("没有可选择的单位！");
            return;
        }

        // Labels are built in list order, so the row position the dialog reports is also the index
        // into produceCompanyList.
        String[] produceCompanies = new String[produceCompanyList.size()];
        for (int i = 0; i < produceCompanies.length; i++) {
            produceCompanies[i] = produceCompanyList.get(i).cooperationCompanyName;
        }
        new AlertDialog.Builder(view)
                .setTitle("选择产废单位")
                .setItems(produceCompanies, (dialog, which) -> onProduceCompanyItemSelected(dialog,which))
                .create()
                .show();
    }

    private void showWasteDialog() {
        if (wasteList.size() == 0) {
            ToastUtils.show("没有可选择的危废！");
            return;
        }
        String[] wastes = new String[wasteList.size()];
        for (int i = 0; i < wastes.length; i++) {
            // A waste with no hazardous-waste info gets a null label instead of being skipped,
            // which keeps labels aligned with positions; with three wastes where the second has no
            // info, tapping the third row still reports which = 2.
            wastes[i] = wasteList.get(i).getHazardousWasteInfo() == null ? null : wasteList.get(i).getHazardousWasteInfo().getName();
        }
        new AlertDialog.Builder(view)
                .setTitle("选择危废")
                .setItems(wastes, (dialog, which) -> onWasteItemSelected(dialog,which))
                .create()
                .show();
    }

    private void showTransportCompanyDialog() {
        if (transportCompanyList.size() == 0) {
            ToastUtils.show("没有可选择的单位！");
            return;
        }
        String[] transportCompanies = new String[transportCompanyList.size()];
        for (int i = 0; i < transportCompanies.length; i++) {
            // Transport companies are labelled by cooperationCompanyName, the same field used for
            // producing companies.
            transportCompanies[i] = transportCompanyList.get(i).cooperationCompanyName;
        }
        new AlertDialog.Builder(view)
                .setTitle("选择运输单位")
                .setItems(transportCompanies, (dialog, which) -> onTransportCompanyItemSelected(dialog,which))
                .create()
                .show();
    }
    private void showCarDialog() {
        if (carList.size() == 0) {
            ToastUtils.show("没有可选择的车辆！");
            return;
        }

        String[] cars = new String[carList.size()];
        for (int i = 0; i < cars.length; i++) {
            // Cars are labelled by their carNo.
            cars[i] = carList.get(i).carNo;
        }
        new AlertDialog.Builder(view)
                .setTitle("选择车辆")
                .setItems(cars, (dialog, which) -> onCarItemSelected(dialog,which))
                .create()
                .show();
    }

    private void showDriverDialog() {
        if (driverList.size() == 0) {
            ToastUtils.show("没有可选择的驾驶员！");
            return;
        }

        String[] drivers = new String[driverList.size()];
        for (int i = 0; i < drivers.length; i++) {
            // Drivers and escorts share DriverInfoEntity and are both labelled by name.
            drivers[i] = driverList.get(i).name;
        }
        new AlertDialog.Builder(view)
                .setTitle("选择驾驶员")
                .setItems(drivers, (dialog, which) -> onDriverItemSelected(dialog,which))
                .create()
                .show();
    }

    private void showEscortDialog() {
        if (escortList.size() == 0) {
            ToastUtils.show("没有可选择的押运员！");
            return;
        }

        String[] escorts = new String[escortList.size()];
        for (int i = 0; i < escorts.length; i++) {
            escorts[i] = escortList.get(i).name;
        }
        new AlertDialog.Builder(view)
                .setTitle("选择押运员")
                .setItems(escorts, (dialog, which) -> onEscortItemSelected(dialog,which))
                .create()
                .show();
    }

    /**
     * 加载【产废单位】列表数据
     */
    public void loadProduceCompanies() {
        // Requests the list only while it is empty; only the success callback below clears this
        // list, so after a load that returned rows every later call goes straight to the dialog.
        if (produceCompanyList.size() == 0) {
            InstanceCache.getInstance(WasteRepository.class)
                    .getCooperativeCompanies(false)
                    .doOnSubscribe(disposable -> showProduceCompanyLoading(disposable))
                    .doFinally(() -> hideProduceCompanyLoading())
                    .subscribe(new ResponseObserver<BaseListResponse<CompanyEntity>>(view) {
                        @Override
                        protected void onSuccess(BaseListResponse<CompanyEntity> response) {
                            // Clearing before filling keeps a repeated success from duplicating
                            // entries; the dialog step runs even when no rows came back, and then
                            // only the empty-list toast appears.
                            produceCompanyList.clear();
                            if (response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                                produceCompanyList.addAll(response.getData().getRows());
                            }
                            showProduceCompanyDialog();
                        }
                    });
        } else {
            showProduceCompanyDialog();
        }
    }

    /**
     * 加载【危废】列表数据
     */
    public void loadWastes() {
        // Contract details are requested by the producing company's id, so a company has to be
        // chosen first.
        if (getProduceCompany() == null) {
            ToastUtils.show("请先选择产废单位！");
            return;
        }
        // No cache check here: the waste list is requested on each call, so it follows whichever
        // producing company is currently chosen.
        InstanceCache.getInstance(TransferModel.class).
                getContractDetails(getProduceCompany().id)
                .doOnSubscribe(disposable -> showWasteLoading(disposable))
                .doFinally(() -> hideWasteLoading())
                .subscribe(new ResponseObserver<BaseResponse<ContractDetailsEntity>>(view) {
                    @Override
                    protected void onSuccess(BaseResponse<ContractDetailsEntity> response) {
                        wasteList.clear();
                        // Wastes come from the contract's hwInfo; a null body or a null or empty
                        // hwInfo leaves wasteList empty, and showWasteDialog then shows its toast.
                        if (response.getData() != null && response.getData().hwInfo != null &&
                                response.getData().hwInfo.size() > 0) {
                            wasteList.addAll(response.getData().hwInfo);
                        }
                        showWasteDialog();
                    }
                });
    }
    /**
     * 加载【运输单位】列表数据
     */
    public void loadTransportCompanies() {
        // Like producing companies, the transport company list is requested only while it is
        // empty.
        if (transportCompanyList.size() == 0) {
            InstanceCache.getInstance(WasteRepository.class)
                    .getEntrustTransportCompanies()
                    .doOnSubscribe(disposable -> showTransportCompanyLoading(disposable))
                    .doFinally(() -> hideTransportCompanyLoading())
                    .subscribe(new ResponseObserver<BaseListResponse<CompanyEntity>>(view) {
                        @Override
                        protected void onSuccess(BaseListResponse<CompanyEntity> response) {
                            transportCompanyList.clear();
                            if (response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                                transportCompanyList.addAll(response.getData().getRows());
                            }
                            showTransportCompanyDialog();
                        }
                    });
        } else {
            showTransportCompanyDialog();
        }
    }
    /**
     * 加载【车辆】列表数据
     */
    public void loadCars() {
        // Cars are requested with the transport company's id, so one has to be chosen first.
        if (getTransportCompany() == null) {
            ToastUtils.show("请先选择运输单位");
            return;
        }

        // This cache holds cars of the current transport company only;
        // onTransportCompanyItemSelected empties it when the company changes, which sends the next
        // call down the request branch.
        if (carList.size() == 0) {
            InstanceCache.getInstance(TransferModel.class)
                    .getCarList(getTransportCompany().id)
                    .doOnSubscribe(disposable -> showCarLoading(disposable))
                    .doFinally(() -> hideCarLoading())
                    .subscribe(new ResponseObserver<BaseListResponse<CarInfoEntity>>(view) {
                        @Override
                        protected void onSuccess(BaseListResponse<CarInfoEntity> response) {
                            carList.clear();
                            if (response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                                carList.addAll(response.getData().getRows());
                            }
                            showCarDialog();
                        }
                    });
        } else {
            showCarDialog();
        }
    }

    /**
     * 加载【驾驶员】列表数据
     */
    public void loadDrivers() {
        if (getTransportCompany() == null) {
            ToastUtils.show("请先选择运输单位");
            return;
        }

        // Same rule as the car list: emptied on a change of transport company, then requested
        // again here.
        if (driverList.size() == 0) {
            InstanceCache.getInstance(TransferModel.class)
                    .getDriverList(getTransportCompany().id)
                    .doOnSubscribe(disposable -> showDriverLoading(disposable))
                    .doFinally(() -> hideDriverLoading())
                    .subscribe(new ResponseObserver<BaseListResponse<DriverInfoEntity>>(view) {
                        @Override
                        protected void onSuccess(BaseListResponse<DriverInfoEntity> response) {
                            driverList.clear();
                            if (response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                                driverList.addAll(response.getData().getRows());
                            }
                            showDriverDialog();
                        }
                    });
        } else {
            showDriverDialog();
        }
    }

    /**
     * 加载【押运员】列表数据
     */
    public void loadEscorts() {
        if (getTransportCompany() == null) {
            ToastUtils.show("请先选择运输单位");
            return;
        }

        // Escorts have their own request by transport company id but reuse DriverInfoEntity and
        // the driver-style label.
        if (escortList.size() == 0) {
            InstanceCache.getInstance(TransferModel.class)
                    .getEscortList(getTransportCompany().id)
                    .doOnSubscribe(disposable -> showEscortLoading(disposable))
                    .doFinally(() -> hideEscortLoading())
                    .subscribe(new ResponseObserver<BaseListResponse<DriverInfoEntity>>(view) {
                        @Override
                        protected void onSuccess(BaseListResponse<DriverInfoEntity> response) {
                            escortList.clear();
                            if (response.getData().getRows() != null && response.getData().getRows().size() > 0) {
                                escortList.addAll(response.getData().getRows());
                            }
                            showEscortDialog();
                        }
                    });
        } else {
            showEscortDialog();
        }
    }

    //region 以下是RxJava的Action及对话框选择回调相关的方法
    private void showProduceCompanyLoading(Disposable disposable) throws Exception {
        // Takes the Disposable only to fit doOnSubscribe's consumer signature, and raises the
        // activity's loading indicator.
        view.showLoading();
    }

    private void onProduceCompanyItemSelected(DialogInterface dialog, int which) {
        // which is the tapped row, equal to the index into produceCompanyList because labels were
        // built in list order; the dialog is dismissed before the listener runs.
        produceCompanyIndex = which;

        dialog.dismiss();
        if (produceCompanyListener != null) {
            produceCompanyListener.onProduceCompanySelected(produceCompanyList.get(produceCompanyIndex));
        }
    }

    private void showWasteLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void onWasteItemSelected(DialogInterface dialog, int which) {
        // Picking a waste stores its position and notifies the waste listener with that entity.
        wasteIndex = which;

        dialog.dismiss();
        if (wasteListener != null) {
            wasteListener.onWasteSelected(wasteList.get(wasteIndex));
        }
    }
    private void showTransportCompanyLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void onTransportCompanyItemSelected(DialogInterface dialog, int which) {
        // The comparison uses the previous index, so the first pick, from -1, also counts as a
        // change. Switching from row 0 to row 1 clears cars, drivers and escorts, while tapping
        // row 0 again keeps them.
        if (transportCompanyIndex != which) { //选择了其它公司，则清除现有车辆驾驶员、押运员信息
            carIndex = -1;
            driverIndex = -1;
            escortIndex = -1;
            // 列表按运输单位加载，换单位后需重新加载
            carList.clear();
            driverList.clear();
            escortList.clear();
            // Listeners get null so the screen can blank the dependent fields; getCar, getDriver
            // and getEscort now return null as well.
            if (carListener != null) {
                carListener.onCarSelected(null);
            }
            if (driverListener != null) {
                driverListener.onDriverSelected(null);
            }

            if (escortListener != null) {
                escortListener.onEscortSelected(null);
            }
        }

        // Assigned only after the reset above, so that comparison still sees the previous choice.
        transportCompanyIndex = which;
        dialog.dismiss();

        // The transport company listener is always notified, even when the same company is tapped
        // again.
        if (transportCompanyListener != null) {
            transportCompanyListener.onTransportCompanySelected(transportCompanyList.get(transportCompanyIndex));
        }
    }

    private void showCarLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void onCarItemSelected(DialogInterface dialog, int which) {
        // Car, driver and escort choices do not reset each other; only a change of transport
        // company resets them.
        carIndex = which;
        dialog.dismiss();

        if (carListener != null) {
            carListener.onCarSelected(carList.get(carIndex));
        }
    }

    private void showDriverLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void onDriverItemSelected(DialogInterface dialog, int which) {
        // Stores the driver's row position, which indexes driverList, and passes that driver to
        // the listener.
        driverIndex = which;
        dialog.dismiss();

        if (driverListener != null) {
            driverListener.onDriverSelected(driverList.get(driverIndex));
        }
    }

    private void showEscortLoading(Disposable disposable) throws Exception {
        view.showLoading();
    }

    private void onEscortItemSelected(DialogInterface dialog, int which) {
        // Stores the escort's row position, which indexes escortList, and passes that escort to
        // the listener.
        escortIndex = which;
        dialog.dismiss();

        if (escortListener != null) {
            escortListener.onEscortSelected(escortList.get(escortIndex));
        }
    }
    //endregion
}
