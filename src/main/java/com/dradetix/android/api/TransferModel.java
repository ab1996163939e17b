/*
 * Wraps the TransferTicketApi service for transfer tickets: listing, applying, creating, editing,
 * rejecting and cancelling tickets, their batches and wastes, out-storage and return, and the
 * cars, drivers, escorts and contracts that go with them. Each public method calls one endpoint
 * through the inherited getService() and returns an Observable subscribed on the RxJava io
 * scheduler and observed on the Android main thread. A few methods shape input first: they join
 * ids, wrap values in a map or fill in the current module type from AccessUtils. getTransferWastes
 * picks its endpoint from the global AppConstants.version, and getTransferTicketsByType answers
 * unknown types locally without a request.
 */
package com.dradetix.android.api;

import com.dradetix.android.api2.TransferTicketApi;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.entity.BatchListEntity;
import com.dradetix.android.entity.CarInfoEntity;
import com.dradetix.android.entity.ContractDetailsEntity;
import com.dradetix.android.entity.DriverInfoEntity;
import com.dradetix.android.entity.PlanOutListEntity;
import com.dradetix.android.entity.ProductWasteEntity2;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.TransferTicketApplyDetails;
import com.dradetix.android.entity.TransferTicketDetails;
import com.dradetix.android.entity.TransferTicketExtraEntity;
import com.dradetix.android.entity.TransferWasteEntity;
import com.dradetix.android.entity.request.AddTransferTicketRequest;
import com.dradetix.android.entity.request.AddTransferTicketSupplyRequest;
import com.dradetix.android.entity.request.PlanOutListRequest;
import com.dradetix.android.entity.request.QueryTransferApplyListRequest;
import com.dradetix.android.entity.request.ReplyCzqyTransferTicketRequest;
import com.dradetix.android.entity.request.SupplyTransferTicketRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.baseproject.http.ServiceHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferModel extends ServiceHolder<TransferTicketApi> {

    /**
     * Gives the ServiceHolder base the TransferTicketApi class so getService() returns that
     * interface.
     */
    @Override
    protected Class<TransferTicketApi> getServiceClass() {
        return TransferTicketApi.class;
    }

    /**
     * 运单列表
     */
    public Observable<BaseListResponse<TransferTicketDetails>> getTransferTickets(int page, int pageSize) {
        // Though labelled a ticket list, this calls listCollectCompanies with page and pageSize.
        return getService()
                .listCollectCompanies(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单列表
     *
     * @param type     0-运输待处理，1-运输已确认，2-处置待确认
     */
    public Observable<BaseListResponse<TransferTicketDetails>> getTransferTicketsByType(int type, int page, int pageSize) {
        // Chooses the endpoint by type: 0 lists scan-out tickets, 1 scan-return tickets, 2
        // handle-scan-in tickets.
        Observable<BaseListResponse<TransferTicketDetails>> result = null;
        if (0 == type) {
            result = getService().listScanOutTickets(page, pageSize);
        } else if (1 == type) {
            result = getService().listScanReturnTickets(page, pageSize);
        } else if (2 == type) {
            result = getService().listHandleScanIn(page, pageSize);
        }

        // Any other type, such as 3, makes no request: a local response with code "500" and a
        // fixed message is emitted through onNext, so subscribers see it as an ordinary reply, not
        // an error, and must check the code.
        if (result == null) {
            BaseListResponse<TransferTicketDetails> response = new BaseListResponse<>();
            response.setCode("500");
            response.setMessage("未对接！");
            result = Observable.just(response);
        }
        return result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单申请列表
     */
    public Observable<BaseListResponse<TransferTicketDetails>> getTransferApplyList(int page, int pageSize, QueryTransferApplyListRequest request) {
        // Overwrites companyType on the caller's request object with the current module type, so
        // whatever the caller set there is replaced and the change stays on that object after the
        // call.
        request.companyType = AccessUtils.getCurrentModuleType();
        return getService()
                .listTransferTickets(page, pageSize, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 批次列表
     */
    public Observable<BaseListResponse<BatchListEntity>> getBatchList(int page, int pageSize, String planId) {
        // planId travels under map key "id", with "create_time" and -1 passed ahead of the
        // map.
        Map<String, String> map = new HashMap<>();
        map.put("id", planId);
        // Same fixed "create_time" and -1 arguments as getPlanOutList below.
        return getService()
                .listBatchByPlanId(page, pageSize, "create_time", -1, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新增运单
     */
    public Observable<BaseResponse> addTransferTicket(AddTransferTicketRequest request) {
        return getService()
                .createTransferTicket(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新增运单补充
     */
    public Observable<BaseResponse> addTransferSupply(AddTransferTicketSupplyRequest request) {
        // The supplement request goes to the createCollectCompany endpoint, not a ticket endpoint.
        return getService()
                .createCollectCompany(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新增处置单位反馈
     */
    public Observable<BaseResponse> replyTransferTicket(ReplyCzqyTransferTicketRequest request) {
        // The disposal company's reply is sent to the auditDisposition endpoint.
        return getService()
                .auditDisposition(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单相关的废物
     */
    public Observable<BaseResponse<List<TransferWasteEntity>>> getTransferWastes(String transferTicket) {
        Observable<BaseResponse<List<TransferWasteEntity>>> observable = null;
        // Version 2 reads the ticket cache with the ticket under key "transferTicket". Every other
        // version lists the ticket's out-stored wastes.
        if(AppConstants.version == CompanyType.CZQY) {
            Map<String, String> map = new HashMap<>();
            map.put("transferTicket", transferTicket);
            observable = getService().getTransferTicketCache(map);
        } else {
            observable = getService().getOutHazardousWastes(transferTicket);
        }

        // Both branches yield the same response type, so scheduling is applied once after the
        // choice.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单编辑
     */
    public Observable<BaseResponse> updateTransferTicket(String id, AddTransferTicketRequest request) {
        // Edits by the id given separately from the request body; saveTransferTicket below sends a
        // request with no separate id.
        return getService()
                .updateTransferTicket(id, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单申请编辑
     */
    public Observable<BaseResponse> updateTransferSupply(String id, SupplyTransferTicketRequest request) {
        // Applies the supply request to the ticket with this id through the selective-by-id
        // endpoint.
        return getService()
                .updateTransferTicketSelectiveById(id, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 驳回运单
     */
    public Observable<BaseResponse> rejectTransferTicket(String id, String rejectionInfo) {
        return getService()
                .rejectTransferTicket(id, rejectionInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单危废出库
     */
    public Observable<BaseResponse> outRepertory(String transferTicketId, String longitude, String latitude) {
        // Coordinates are passed as strings, longitude before latitude, alongside the ticket id.
        return getService()
                .outRepertory(transferTicketId, longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单下删除危废,多个id逗号隔开
     */
    public Observable<BaseResponse> deleteWastes(String planId, String batchNo, List<String> ids) {
        // Builds a comma-separated id string by prefixing every id with a comma and then dropping
        // the first character, e.g. ["a","b"] gives ",a,b" then "a,b".
        StringBuilder stringBuilder = new StringBuilder();
        for (String id : ids) {
            stringBuilder.append(",").append(id);
        }
        // The length check keeps an empty list from failing: it sends an empty string. A null list
        // throws NullPointerException in the loop above, before any request.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(0);
        }

        return getService()
                .deleteOutHazardousWasteByArraySn(planId, batchNo, stringBuilder.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单附加信息
     */
    public Observable<BaseResponse<TransferTicketExtraEntity>> getTransferExtra() {
        // The module type comes from AccessUtils at call time, so the totals follow whichever
        // module is current.
        return getService()
                .getSumNumAndSumWeight(AccessUtils.getCurrentModuleType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单保存
     */
    public Observable<BaseResponse> saveTransferTicket(AddTransferTicketRequest request) {
        // Sends the whole request to the selective update endpoint with no separate id argument.
        return getService()
                .updateTransferTicketSelective(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单退回的废物
     */
    public Observable<BaseResponse<List<TransferWasteEntity>>> getReturnHazardousWastes(String transferTicketId) {
        // Looks up by transfer ticket id and always uses the same endpoint, whatever
        // AppConstants.version is.
        return getService()
                .getReturnHazardousWastes(transferTicketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 移除运单下的批次
     */
    public Observable<BaseResponse> removeBatchNo(String transferTicketId, String batchNo) {
        // Removes one batch from one ticket; both values are passed as given.
        return getService()
                .removeBatchNo(transferTicketId, batchNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取运单状态列表
     */
    public Observable<BaseResponse<List<StatusEntity>>> getStatusList() {
        // Fetches the ticket status values from the transfer enums endpoint.
        return getService()
                .getTransferEnums()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单危废退回入库
     */
    public Observable<BaseResponse> returnHazardousWasteRepertory(String transferTicketId) {
        return getService()
                .returnHazardousWasteRepertory(transferTicketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 按批次号删除出库危废
     */
    public Observable<BaseResponse> deleteOutHazardousWasteByBatchNo(String planId, String batchNo) {
        // Deletes by plan and batch number together, unlike deleteWastes, which also names
        // individual ids.
        return getService()
                .deleteOutHazardousWasteByBatchNo(planId, batchNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单撤销
     */
    public Observable<BaseResponse> cancelTransferTicket(String id) {
        // Cancels the ticket with this id; no local state changes.
        return getService()
                .cancelTransferTicket(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加批次信息
     */
    public Observable<BaseResponse> addBatchInfo(String planId, String sn) {
        // Adds the batch identified by sn to the given plan.
        return getService()
                .addBatchInfo(planId, sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运单申请详情
     */
    public Observable<BaseResponse<TransferTicketApplyDetails>> getTransferApplyDetails(String id) {
        // Looks up one ticket application by id.
        return getService()
                .getTransferTicketDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取车辆列表
     *
     * @param contractId 合同id
     */
    public Observable<BaseListResponse<CarInfoEntity>> getCarList(String contractId) {
        // The contract id is sent under map key "contractId".
        Map<String, String> map = new HashMap<>();
        map.put("contractId", contractId);
        return getService()
                .getCarInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取驾驶员列表
     */
    public Observable<BaseListResponse<DriverInfoEntity>> getDriverList(String contractId) {
        // Drivers and escorts share getDriverInfo. Only the "type" entry differs: "DRIVER"
        // here, "ESCORT" below.
        Map<String, String> map = new HashMap<>();
        map.put("contractId", contractId);
        map.put("type", "DRIVER");
        return getService()
                .getDriverInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取押运员列表
     */
    public Observable<BaseListResponse<DriverInfoEntity>> getEscortList(String contractId) {
        Map<String, String> map = new HashMap<>();
        map.put("contractId", contractId);
        // Same endpoint and contract key as getDriverList; only the "ESCORT" type differs.
        map.put("type", "ESCORT");
        return getService()
                .getDriverInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据合同id获取合同详情
     *
     * @param contractId 合同id
     */
    public Observable<BaseResponse<ContractDetailsEntity>> getContractDetails(String contractId) {
        // Unlike the car and driver lists, the contract id is passed directly instead of in a map.
        return getService()
                .getContractDetails(contractId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据批次号获取废物信息
     */
    public Observable<BaseListResponse<ProductWasteEntity2>> getProductWastes(String batchNo) {
        Map<String, String> map = new HashMap<>();
        // The batch number is sent under key "batchNo".
        map.put("batchNo", batchNo);
        return getService()
                .listHazardousWasteByBatchNo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 处置单出库通过
     */
    public Observable<BaseResponse> outPass(String id) {
        // Passes the disposal ticket id to the outPass endpoint.
        return getService()
                .outPass(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据批次计划查询计划下的废物及批次信息
     */
    public Observable<BaseListResponse<PlanOutListEntity>> getPlanOutList(int page, int pageSize, PlanOutListRequest request) {
        // Pages through plan out-lists with the request as filter; "create_time" and -1 are fixed
        // ahead of it, as in getBatchList.
        return getService()
                .listCompatiblePlanOuts(page, pageSize, "create_time", -1, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
