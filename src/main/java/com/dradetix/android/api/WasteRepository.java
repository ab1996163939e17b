/*
 * Gives the app one place to call the waste-management API. Each public method turns its arguments
 * into the inputs of one WasteService call, reached through the inherited getService(). It returns
 * that call's Observable with subscribeOn(Schedulers.io()) and
 * observeOn(AndroidSchedulers.mainThread()) added, so the work is scheduled on an IO thread and
 * results and errors reach subscribers on the Android main thread. Arguments go out as plain
 * values, as request objects passed unchanged, or as maps that several methods fill only with
 * non-null filters. The class declares no fields, and a few methods read AppConstants.version or
 * AccessUtils.getCurrentModuleType() at call time to pick the service method or fill a parameter.
 */
package com.dradetix.android.api;

import android.text.TextUtils;

import com.dradetix.android.api2.WasteService;
import com.dradetix.android.app.AppConstants;
import com.dradetix.android.app.util.AccessUtils;
import com.dradetix.android.app.util.JsonUtils;
import com.dradetix.android.entity.CompanyEntity;
import com.dradetix.android.entity.HandleInStorageListEntity;
import com.dradetix.android.entity.ProductWasteEntity;
import com.dradetix.android.entity.RegionListEntity;
import com.dradetix.android.entity.StatusEntity;
import com.dradetix.android.entity.StockOpUserEntity;
import com.dradetix.android.entity.StockWasteEntity;
import com.dradetix.android.entity.StorageListEntity;
import com.dradetix.android.entity.TransferPurposeEntity;
import com.dradetix.android.entity.TransferTicketExtraEntity;
import com.dradetix.android.entity.WasteCategoryEntity;
import com.dradetix.android.entity.WasteInfoEntity;
import com.dradetix.android.entity.WasteReportEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.report.ManagmentEntity;
import com.dradetix.android.entity.report.ManagmentWidthEntity;
import com.dradetix.android.entity.report.ReportWasteEntity;
import com.dradetix.android.entity.request.ReportSolidWasteRequest;
import com.dradetix.android.entity.request.StockQueryRequest;
import com.dradetix.android.entity.request.TransferInStorageRequest;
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

/**
 * getServiceClass names WasteService as the service type, and every method below reaches the API
 * only through the inherited getService(), so adding an endpoint means declaring it on
 * WasteService and wrapping it here the same way.
 */
public class WasteRepository extends ServiceHolder<WasteService> {
    @Override
    protected Class<WasteService> getServiceClass() {
        return WasteService.class;
    }

    /**
     * Takes no paging or filter arguments. The fixed value 1000 is the only input sent, so callers
     * cannot narrow or page this list.
     */
    public Observable<BaseListResponse<WasteCategoryEntity>> getWasteCategories() {
        return getService().listWasteCategories(1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取管理台账
     * @param page
     * @param size
     * @param reportType
     * @param outTime
     * @param outPurpose
     * @param outUserId
     * @return BaseListResponse<ManagmentEntity>
     */
    public Observable<BaseListResponse<ManagmentEntity>> getManagementReports(int page, int size,
                                                                              String reportType,
                                                                              String outTime,
                                                                              String outPurpose ,
                                                                              String outUserId) {
        // Only non-null filters are put in the map, so a null argument is left out rather than
        // sent as null. An empty string is not null and is still sent.
        Map<String, Object> params = new HashMap<>();
        if (reportType != null) {
            params.put("reportType", reportType);
        }
        // isApp is added on every call whatever the other arguments are, so the map is never empty
        // even when all four filters are null.
        params.put("isApp", "Y");
        if (outTime != null) {
            // The outTime argument travels under the key "outTimeStr", not "outTime".
            params.put("outTimeStr", outTime);
        }
        if (outPurpose != null) {
            params.put("outPurpose", outPurpose);
        }
        if (outUserId != null){
            params.put("outUserId",outUserId);
        }
        // The two literals after page and size are fixed here, so callers control only page, size
        // and the map. getManagementWidth builds the same map for its summary call, and changing
        // the keys in one method without the other would make the list and the summary filter
        // differently.
        return getService().listLoggedCompanyManagement(page, size, "hwr.out_time", "-1", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取库存产废查询
     *
     * @param query
     * @return BaseListResponse<StockWasteEntity>
     */
    public Observable<BaseListResponse<StockWasteEntity>> getStockWastePage(int page, int size,
                                                                            StockQueryRequest query) {
        // The StockQueryRequest is passed on unchanged with the fixed literals "time" and "-1".
        // getTransferTicketExtra takes the same request type, so one query instance can feed both
        // this page and those totals.
        return getService().listLoggedRepertory(page, size, "time", "-1", query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取废物产废报告统计
     *
     * @param date
     * @param wasteType
     * @return BaseListResponse<WasteReportEntity>
     */
    public Observable<BaseListResponse<WasteReportEntity>> getWasteReportPage(int page, int size,
                                                                              String date,
                                                                              String wasteType) {
        // Unlike most map builders here, both keys are put without null checks, so the map always
        // holds two entries even when date or wasteType is null.
        Map<String, Object> params = new HashMap<>();
        params.put("reportYearMonth", date);
        params.put("hazardousWasteType", wasteType);
        // Uses the same fixed literals "create_time" and "-1" as getReportWastePage, but calls
        // listLoggedGeneralReports instead of listLoggedCompanyReports.
        return getService().listLoggedGeneralReports(page, size, "create_time", "-1", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取固体废物产废报告
     *
     * @param page
     * @param size
     * @param startDate
     * @param endDate
     * @param hazardousWasteCategoryId
     * @param hazardousWasteCodeId
     * @return BaseListResponse<ReportWasteEntity>
     */
    public Observable<BaseListResponse<ReportWasteEntity>> getReportWastePage(int page, int size,
                                                                              String startDate,
                                                                              String endDate,
                                                                              String hazardousWasteCategoryId,
                                                                              String hazardousWasteCodeId) {
        // A null filter is omitted, but an empty string is still sent.
        Map<String, Object> params = new HashMap<>();
        if (startDate != null) {
            // The start date is sent under "startTime" exactly as given. No hyphen rewriting
            // happens here, unlike getTransferTicketByTime.
            params.put("startTime", startDate);
        }
        if (endDate != null) {
            params.put("endTime", endDate);
        }
        if (hazardousWasteCategoryId != null) {
            params.put("hazardousWasteCategoryId", hazardousWasteCategoryId);
        }
        if (hazardousWasteCodeId != null) {
            params.put("hazardousWasteCodeId", hazardousWasteCodeId);
        }
        // Calls listLoggedCompanyReports, where getWasteReportPage calls listLoggedGeneralReports,
        // with the same fixed literals after page and size.
        return getService().listLoggedCompanyReports(page, size, "create_time", "-1", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 固体废物上报
     *
     * @param requestEntity
     * @return BaseResponse
     */
    public Observable<BaseResponse> submitSolidWasteReport(ReportSolidWasteRequest requestEntity) {
        // The request is handed over unchanged. updateSolidWasteReport takes the same request type
        // and reads its id field before calling the service.
        return getService().createGeneralSolidWasteReport(requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 转移联单数量统计
     *
     * @param query
     * @return BaseResponse<TransferTicketExtraEntity>
     */
    public Observable<BaseResponse<TransferTicketExtraEntity>> getTransferTicketExtra(StockQueryRequest query) {
        // Passes the StockQueryRequest straight through, so the totals reflect exactly the filters
        // used for getStockWastePage when the same instance is reused.
        return getService().getRepertorySumNumAndSumWeight(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取产品废物列表
     *
     * @param query
     * @return BaseListResponse<ProductWasteEntity>
     */
    public Observable<BaseListResponse<ProductWasteEntity>> getProductWasteList(TransferInStorageRequest query) {
        // Delegates to listTransferInStorage with the request object unchanged. No paging
        // arguments are added here, unlike the paged list methods above.
        return getService().listTransferInStorage(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询废物信息
     *
     * @param id
     * @return BaseResponse<WasteInfoEntity>
     */
    public Observable<BaseResponse<WasteInfoEntity>> getWasteInfo(String id) {
        // The id is passed through unchecked, and a null id reaches the service as is.
        return getService().getWasteInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从暂存批次移除危废
     *
     * @param transferTicketId
     * @param sn
     * @return BaseResponse
     */
    public Observable<BaseResponse> removeFromInStorageList(String transferTicketId, String sn) {
        // Both the ticket id and the sn are needed to name the item to remove. Neither is
        // validated here.
        return getService().removeFromInStorageList(transferTicketId, sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<String>> handleFastInStorageScan(String sn, String longitude, String latitude) {
        // Takes only the sn and the two coordinate strings, with no ticket or batch number, unlike
        // handleInStorageScan. All three values are forwarded unchanged.
        return getService().handleFastInStorageScan(sn, longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 扫码退回到库房
     *
     * @param transferTicketId
     * @param sn
     * @param storageId
     * @param storageRegionId
     * @return BaseResponse
     */
    public Observable<BaseResponse> returnScanCode(String transferTicketId, String sn, String storageId, String storageRegionId) {
        // Forwards the ticket, sn and target storage and region ids in that order. Swapping
        // storageId and storageRegionId would compile silently because all four are strings.
        return getService().returnScanCode(transferTicketId, sn, storageId, storageRegionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ticket, sn and location go as separate arguments and the entity as an object, while
     * submitLocationQr sends its data as a map. Null arguments are passed through here rather
     * than dropped.
     */
    public Observable<BaseResponse> submitQrInfo(String transferTicketId, String sn, String longitude, String latitude, QREntity entity) {
        return getService().outScanCode(transferTicketId, sn, longitude, latitude, entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The update is keyed by the id inside the request, so that id must be filled in before
     * calling.
     */
    public Observable<BaseResponse> updateSolidWasteReport(ReportSolidWasteRequest requestEntity) {
        // requestEntity.id is read right away when this method is called, so a null request throws
        // NullPointerException here rather than reaching the Observable's error path.
        return getService().updateGeneralSolidWasteReport(requestEntity.id, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseListResponse<StorageListEntity>> getStorageList(String companyId) {
        // Uses a String-valued map, unlike the Object maps elsewhere. "available" is always
        // "ENABLE", and "type" comes from the module that is current at call time.
        Map<String, String> params = new HashMap<>();
        params.put("available", "ENABLE");
        params.put("type", AccessUtils.getCurrentModuleType());
        // TextUtils.isEmpty is true for both null and "", so an empty companyId is left out here,
        // whereas the null-only checks elsewhere still send empty strings.
        if (!TextUtils.isEmpty(companyId)) {
            params.put("companyId", companyId);
        }

        // 根据应用版本选择查询接口与排序字段
        Observable<BaseListResponse<StorageListEntity>> observable;
        // Three cases compared by ==. SJQY calls listStoragesByType with the extra "collectIn"
        // argument. YFCZQY or YFSJQY call listStorages with "s.create_time". Any other version
        // calls listStorages with "id". For example, with version YFSJQY the call is
        // listStorages(1, 1000, "1", "s.create_time", params).
        if (CompanyType.SJQY == AppConstants.version) {
            observable = getService().listStoragesByType(1, 1000, "1", "id", "collectIn", params);
        } else if (CompanyType.YFCZQY == AppConstants.version ||
                CompanyType.YFSJQY == AppConstants.version) {
            observable = getService().listStorages(1, 1000, "1", "s.create_time", params);
        } else {
            observable = getService().listStorages(1, 1000, "1", "id", params);
        }

        // The schedulers are added once after the branch, so all three service paths get the same
        // threading.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<BaseResponse<TransferTicketExtraEntity>> getTransferTicketsByMonth(String yearMonth,
                                                                                         String wasteType) {
        // Uses the same two keys as getWasteReportPage, with no null checks, so a month list and
        // its totals can share one filter pair.
        Map<String, String> params = new HashMap<>();
        params.put("reportYearMonth", yearMonth);
        params.put("hazardousWasteType", wasteType);
        return getService().getGeneralSumNumAndSumWeight(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse> handleInStorageSave(String batchNo, String storageId, String storageRegionId) {
        // Takes the same batchNo that handleInStorageScan and getHandleInStorageList use, plus the
        // chosen storage and region ids, all forwarded unchanged.
        return getService().handleInStorageSave(batchNo, storageId, storageRegionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse<ManagmentWidthEntity>> getManagementWidth(String reportType,
                                                                             String outTime,
                                                                             String outPurpose ,
                                                                             String outUserId) {
        // Builds the same map as getManagementReports, minus page and size. For example, with only
        // outPurpose non-null the map is {isApp=Y, outPurpose=that value}.
        Map<String, Object> params = new HashMap<>();
        if (reportType != null) {
            params.put("reportType", reportType);
        }

        params.put("isApp", "Y");

        if (outTime != null) {
            params.put("outTimeStr", outTime);
        }
        if (outPurpose != null) {
            params.put("outPurpose", outPurpose);
        }
        if (outUserId != null){
            params.put("outUserId",outUserId);
        }
        // Calls getManagementSummary with only the map. No fixed literals are added, unlike the
        // paged list call.
        return getService().getManagementSummary(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The entity goes out as a JSON string under "jsonObj", unlike submitQrInfo, which hands the
     * QREntity to the service as an object. A null argument is left out of the map entirely.
     */
    public Observable<BaseResponse<String>> submitLocationQr(String latitude, String longitude, String sn, String outPurpose, QREntity entity) {
        Map<String, Object> params = new HashMap<>();
        if (latitude != null) {
            params.put("latitude", latitude);
        }
        if (longitude != null) {
            params.put("longitude", longitude);
        }
        if (sn != null) {
            params.put("sn", sn);
        }
        if (outPurpose != null) {
            params.put("outPurpose", outPurpose);
        }
        if (entity != null) {
            // JsonUtils.toJson runs now and stores a String, so changes made to the QREntity after
            // this call do not alter the request.
            params.put("jsonObj", JsonUtils.toJson(entity));
        }
        // Calls outRepertorySelf with the map alone. No ticket id is sent, unlike submitQrInfo.
        return getService().outRepertorySelf(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 暂存扫码
     *
     * @param transferTicketId
     * @param batchNo
     * @param sn
     * @param longitude
     * @param latitude
     * @return BaseResponse<String>
     */
    public Observable<BaseResponse<String>> handleInStorageScan(String transferTicketId, String batchNo, String sn, String longitude, String latitude) {
        // Forwards ticket id, batch number, sn and coordinates in that order. The batch number
        // ties each scan to the batch later read by getHandleInStorageList and saved by
        // handleInStorageSave.
        return getService().handleInStorageScan(transferTicketId, batchNo, sn, longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取废物信息列表
     *
     * @return BaseResponse<List<WasteInfoEntity>>
     */
    public Observable<BaseResponse<List<WasteInfoEntity>>> getWasteInfoList() {
        // Takes no arguments. The result is a plain BaseResponse holding a List, not a
        // BaseListResponse.
        return getService().listSelfWasteInfos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询库区
     *
     * @param storageId
     * @return BaseResponse<List<RegionListEntity>>
     */
    public Observable<BaseResponse<List<RegionListEntity>>> getRegionList(String storageId) {
        // storageId is put without a null check, so the key is always present.
        Map<String, Object> params = new HashMap<>();
        params.put("storageId", storageId);
        Observable<BaseResponse<List<RegionListEntity>>> observable;
        // Only SJQY takes a different path here, passing the same "collectIn" literal as
        // getStorageList's SJQY branch. YFCZQY and YFSJQY fall to listStorageRegionDetails like
        // every other version.
        if (CompanyType.SJQY == AppConstants.version) {
            observable = getService().listStorageRegionDetailsByType(params, "collectIn");
        } else {
            observable = getService().listStorageRegionDetails(params);
        }
        // As in getStorageList, the schedulers are added after the branch so both paths share
        // them.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * 校验生产入库扫码
     *
     * @param sn
     * @param hwInfoId
     * @return BaseResponse
     */
    public Observable<BaseResponse> validateProduceScanIn(String sn, String hwInfoId) {
        // Forwards the sn and waste info id unchanged. validateProduceScanOut also needs a ticket
        // id and a weight.
        return getService().validateProduceScanIn(sn, hwInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 根据日期获取转移联单统计
     *
     * @param startTime
     * @param endTime
     * @param hazardousWasteCategoryId
     * @param hazardousWasteCodeId
     * @return BaseResponse<TransferTicketExtraEntity>
     */
    public Observable<BaseResponse<TransferTicketExtraEntity>> getTransferTicketByTime(String startTime, String endTime, String hazardousWasteCategoryId, String hazardousWasteCodeId) {
        // Every hyphen is replaced, not only date separators, so a value shaped like yyyy-MM-dd
        // goes out as yyyy/MM/dd. Null times pass through untouched, and the two id arguments
        // are never rewritten.
        if (startTime != null) {
            startTime = startTime.replace("-", "/");
        }
        if (endTime != null) {
            endTime = endTime.replace("-", "/");
        }
        // Only the two times may have been rewritten. Both ids, null or not, go out as given.
        return getService().getSumNumAndSumWeight(startTime, endTime, hazardousWasteCategoryId, hazardousWasteCodeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<BaseResponse<List<WasteInfoEntity>>> getWasteNames() {
        // Takes no arguments and forwards the service call unchanged.
        return getService().getWasteNames()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据运输联单号获取危废信息
     *
     * @param transferTicketId
     * @return BaseResponse<List < ProductWasteEntity>>
     */
    public Observable<BaseResponse<List<ProductWasteEntity>>> getProductWastes(String transferTicketId) {
        // Calls getHandleWasteList with the ticket id. The result is a list wrapped in
        // BaseResponse.
        return getService().getHandleWasteList(transferTicketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 判断是否已经做过产生出入库
     *
     * @param transferTicketId
     * @param sn
     * @return BaseResponse
     */
    public Observable<BaseResponse> isInOutScanList(String transferTicketId, String sn) {
        // Forwards the ticket id and sn. The response carries no typed body.
        return getService().isInOutScanList(transferTicketId, sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交转移出库信息
     *
     * @param wasteId
     * @param weight
     * @param outTime
     * @param outPurpose
     * @return BaseResponse
     */
    public Observable<BaseResponse> submitWasteTransfer(String wasteId, String weight, String outTime, String outPurpose) {
        // wasteId goes under "hazardousWasteInfo" and outTime under "reportTime". No null checks,
        // so all four keys are always present. submitWasteOutbound uses the same keys plus "id",
        // and the two should be kept aligned.
        Map<String, Object> params = new HashMap<>();
        params.put("hazardousWasteInfo", wasteId);
        params.put("weight", weight);
        params.put("reportTime", outTime);
        params.put("outPurpose", outPurpose);
        // Creates a new record, whereas submitWasteOutbound calls updatePrivateUseReport with an
        // id.
        return getService().createPrivateUseReport(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }






    /**
     * 查询转移用途
     *
     * @return BaseResponse<List<TransferPurposeEntity>>
     */
    public Observable<BaseResponse<List<TransferPurposeEntity>>> getTransferPurposes() {
        // Takes no arguments and forwards the service call unchanged.
        return getService().listTransferPurposes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取危废类别下的废物代码
     *
     * @param categoryId
     * @return BaseResponse<List<WasteInfoEntity>>
     */
    public Observable<BaseResponse<List<WasteInfoEntity>>> getHwCodeByCode(String categoryId) {
        // The categoryId argument is forwarded as the service's only input, unchecked.
        return getService().getHwCodeByCode(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交转移入库信息
     *
     * @param transferTicketId
     * @param weight
     * @param longitude
     * @param latitude
     * @return BaseResponse
     */
    public Observable<BaseResponse> submitWasteReceipt(String transferTicketId, String weight, String longitude, String latitude) {
        // Forwards ticket id, weight and coordinate strings in that order. Weight stays a String
        // and is not parsed here.
        return getService().handleInStorage(transferTicketId, weight, longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取委托运输企业列表
     *
     * @return BaseListResponse
     */
    public Observable<BaseListResponse<CompanyEntity>> getEntrustTransportCompanies() {
        // companyType is read from the current module at call time. getCooperativeCompanies calls
        // the same listContracts with a different purpose and an isLine flag, and without
        // companyType.
        Map<String, String> params = new HashMap<>();
        params.put("companyType", AccessUtils.getCurrentModuleType());
        params.put("cooperationPurpose", "ENTRUST_TRANSPORT");
        params.put("cooperationStatus", "NORMAL");
        return getService().listContracts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 根据SN重新入库
     *
     * @param sn
     * @return BaseResponse
     */
    public Observable<BaseResponse<String>> returnScanCodeSelf(String sn) {
        // Takes only the sn, with no ticket, storage or region, unlike returnScanCode.
        return getService().returnScanCodeSelf(sn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 校验生产出库扫码
     *
     * @param transferTicketId
     * @param sn
     * @param hwInfoId
     * @param weight
     * @return BaseResponse
     */
    public Observable<BaseResponse> validateProduceScanOut(String transferTicketId, String sn, String hwInfoId, String weight) {
        // Adds a ticket id and a weight to the inputs of validateProduceScanIn. All four values
        // are strings forwarded unchanged.
        return getService().validateProduceScanOut(transferTicketId, sn, hwInfoId, weight)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 危废处置方式
     *
     * @return BaseResponse<List<StatusEntity>>
     */
    public Observable<BaseResponse<List<StatusEntity>>> listDisposeWays() {
        // Takes no arguments and returns a status list wrapped in BaseResponse.
        return getService().listDisposeWays()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 管理台账详情
     *
     * @param id
     * @return BaseResponse<ManagmentEntity>
     */
    public Observable<BaseResponse<ManagmentEntity>> getManagementDetail(String id) {
        // The id is forwarded to getGeneratesById. The result type matches the items listed by
        // getManagementReports.
        return getService().getGeneratesById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 危废种类列表
     *
     * @return BaseResponse<List<StatusEntity>>
     */
    public Observable<BaseResponse<List<StatusEntity>>> listHazardousWasteTypes() {
        // Takes no arguments and forwards the service call unchanged.
        return getService().listHazardousWasteTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     * 根据合同id获取可见危废信息
     *
     * @param contractId
     * @return BaseListResponse<WasteInfoEntity>
     */
    public Observable<BaseListResponse<WasteInfoEntity>> listContractWasteInfos(String contractId) {
        // Returns a BaseListResponse, unlike the BaseResponse-wrapped lists of the neighbouring
        // lookups.
        return getService().listContractWasteInfos(contractId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 库存类型
     *
     * @return BaseResponse<List<StatusEntity>>
     */
    public Observable<BaseResponse<List<StatusEntity>>> listRepertoryTypes() {
        // Takes no arguments and forwards the service call unchanged.
        return getService().listRepertoryTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取合作企业列表
     * @param cooperationPurpose
     * @return BaseResponse<List<CompanyEntity>>
     */
    public Observable<BaseResponse<List<CompanyEntity>>> getCompaniesByType(String cooperationPurpose) {
        // Compares without case, so "interim_storage" also maps to "ENTRUST_COLLECT". A null
        // purpose fails every check and passes through unchanged, as does any value not listed.
        if ("INTERIM_STORAGE".equalsIgnoreCase(cooperationPurpose)) {
            cooperationPurpose = "ENTRUST_COLLECT";
        } else if ("UTILIZE".equalsIgnoreCase(cooperationPurpose) ||
                "DEAL_WITH".equalsIgnoreCase(cooperationPurpose) ||
                "HANDLE".equalsIgnoreCase(cooperationPurpose)) {
            // Three inputs collapse to one value. For example, "handle", "UTILIZE" and "deal_with"
            // are all sent as "ENTRUST_HANDLE".
            cooperationPurpose = "ENTRUST_HANDLE";
        }

        // The module type is read at call time and sent beside the mapped purpose.
        return getService().getCooperationCompanyNames(cooperationPurpose, AccessUtils.getCurrentModuleType()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取出库操作人员列表
     * @return BaseListResponse<StockOpUserEntity>
     */
    public Observable<BaseListResponse<StockOpUserEntity>> getStockOperators() {
        // Takes no paging arguments; the fixed value 1000 is the only input sent.
        return getService().listUsers(1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取运单未扫码危废数量
     * @return BaseResponse
     */
    public Observable<BaseResponse<String>> countTransferTicketNotScan(String transferTicketId) {
        // Forwards the ticket id. The count comes back as a String in BaseResponse, not as a
        // number.
        return getService().countTransferTicketNotScan(transferTicketId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<BaseResponse<HandleInStorageListEntity>> getHandleInStorageList(String batchNo) {
        // Reads the scans saved under batchNo, the same key that handleInStorageScan and
        // handleInStorageSave take.
        return getService().handleInStorageScanList(batchNo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 处置入库
     * @param hwInfoId
     * @param weight
     * @param operatorId
     * @param time
     * @param longitude
     * @param latitude
     * @param hazardousWasteGenerate
     * @param storage
     * @param storageRegion
     * @return BaseResponse<WasteInfoEntity>
     */
    public Observable<BaseResponse<WasteInfoEntity>> submitStorageWasteDetailed(String hwInfoId,
                                                                               String weight,
                                                                               String operatorId,
                                                                               String time,
                                                                               String longitude,
                                                                               String latitude,
                                                                               String hazardousWasteGenerate,
                                                                               String storage,
                                                                               String storageRegion){
        // Only these three values travel in the map; the other arguments, the location included,
        // go to the service separately. Null values are stored as they are.
        HashMap<String, String>keyValue = new HashMap<>();
        keyValue.put("hazardousWasteGenerate",hazardousWasteGenerate);
        keyValue.put("storage",storage);
        keyValue.put("storageRegion",storageRegion);
        // Argument order matters: the service receives six separate strings before the map, all of
        // the same type, so a swap would not be caught by the compiler.
        return getService().createWasteRepertory(hwInfoId,weight,
                operatorId,time,longitude,latitude,keyValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public  Observable<BaseResponse<WasteInfoEntity>>
    submitStorageWaste(String hwInfoId,
                       String weight,
                       String operatorId,
                       String time,
                       String hazardousWasteGenerate,
                       String storage,
                       String storageRegion,
                       String historyTime){
        // Same three-key map as submitStorageWasteDetailed. The history time is passed as a
        // separate argument, not in the map.
        HashMap<String, String>keyValue = new HashMap<>();
        keyValue.put("hazardousWasteGenerate",hazardousWasteGenerate);
        keyValue.put("storage",storage);
        keyValue.put("storageRegion",storageRegion);
        // historyTime goes after time and before the map, so the service gets both times.
        return getService().createHistoryWasteRepertory(hwInfoId,weight,
                operatorId,time,historyTime,keyValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public  Observable<BaseResponse<WasteInfoEntity>>
    submitStorageWasteFlag(String hwInfoId,
                       String weight,
                       String operatorId,
                       String time,
                       String hazardousWasteGenerate,
                       String storage,
                       String storageRegion,
                       boolean isSeparate){
        // Same three-key map as the two methods above, with null values stored as they are.
        HashMap<String, String>keyValue = new HashMap<>();
        keyValue.put("hazardousWasteGenerate",hazardousWasteGenerate);
        keyValue.put("storage",storage);
        keyValue.put("storageRegion",storageRegion);
        // The boolean becomes a string flag: true sends "Y" and false sends "N".
        String confirmBolCode = "N";
        if (isSeparate){
            confirmBolCode="Y";
        }

        // The flag takes the slot where submitStorageWaste passes historyTime, and no location is
        // sent.
        return getService().createSplitWasteRepertory(hwInfoId,weight,
                operatorId,time,
                confirmBolCode,keyValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse> submitWasteOutbound(String id,String hazardousWasteInfo,String weight,String reportTimeStr,String outPurpose){
        // The id is sent twice, once in the map and once as the first argument to the update call.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("hazardousWasteInfo", hazardousWasteInfo);
        params.put("weight", weight);
        params.put("reportTime", reportTimeStr);
        params.put("outPurpose", outPurpose);
        return getService().updatePrivateUseReport(id,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取合作企业列表
     * @param isInStorage
     * @return BaseListResponse<CompanyEntity>
     */
    public Observable<BaseListResponse<CompanyEntity>> getCooperativeCompanies(boolean isInStorage) {
        Map<String, String> params = new HashMap<>();
        params.put("cooperationPurpose", "UNDERTAKE_COLLECT");
        params.put("cooperationStatus", "NORMAL");
        // true sends "Y" and false sends "N". Unlike getEntrustTransportCompanies, no companyType
        // is added, so the module type does not affect this list.
        params.put("isLine", isInStorage ? "Y" : "N");
        return getService().listContracts(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
