/*
 * Declares the hazardous-waste HTTP calls as a Retrofit interface: Retrofit generates the
 * implementation, each annotation fixes the verb and path, @Query arguments are appended to the
 * URL in parameter order, @Path arguments fill the braces, and @Body objects are serialized by
 * whatever converter the Retrofit instance has. Every call returns an RxJava Observable that wraps
 * the reply in BaseResponse or in BaseListResponse for list calls. Paths starting with "/" resolve
 * from the host root and drop any path in the base URL, while getHwCodeByCode has no leading slash
 * and so resolves relative to the base URL. listContracts fixes its paging and sort in the path
 * string itself.
 */
package com.dradetix.android.api2;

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
import com.dradetix.android.entity.report.ManagmentEntity;
import com.dradetix.android.entity.report.ManagmentWidthEntity;
import com.dradetix.android.entity.report.ReportWasteEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 危废接口
 */
public interface WasteService {

    /**
     * 经营人员列表
     */
    @POST("/users/list")
    Observable<BaseListResponse<StockOpUserEntity>> listUsers(
            @Query("pageSize") int pageSize
    );

    /**
     * 危废类别列表
     */
    @POST("/hazardousWasteCategorys/list")
    Observable<BaseListResponse<WasteCategoryEntity>> listWasteCategories(
            @Query("pageSize") int pageSize
    );

    /**
     * 经营库房列表
     */
    @POST("/storages/list")
    Observable<BaseListResponse<StorageListEntity>> listStorages(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("sortOrder") String sortOrder,
            @Query("sortFiled") String sortFiled,
            @Body Object body
    );

    @POST("/storages/list")
    Observable<BaseListResponse<StorageListEntity>> listStoragesByType(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("sortOrder") String sortOrder,
            @Query("sortFiled") String sortFiled,
            @Query("selectType") String selectType,
            @Body Object body
    );

    /**
     * Posts the filter body to "/storageRegions/listRegoinDetails", which is spelled this way and
     * must match the server route exactly. There are no paging or sort parameters here. Unlike the
     * storage list calls, the reply is a BaseResponse holding a plain List of RegionListEntity
     * rather than a BaseListResponse, so callers must unwrap it differently. The body object is
     * serialized as given, so its fields act as the only filter on which regions come back.
     */
    @POST("/storageRegions/listRegoinDetails")
    Observable<BaseResponse<List<RegionListEntity>>> listStorageRegionDetails(
            @Body Object body
    );

    /**
     * Calls the same region-details endpoint as listStorageRegionDetails and adds a selectType
     * query parameter. Declaring the body before the query changes nothing on the wire, because
     * Retrofit places query values in the URL and the body in the request payload whatever their
     * parameter order. A null selectType is omitted from the URL, which makes this call send the
     * same request as listStorageRegionDetails. A value of "A", for example, yields
     * "/storageRegions/listRegoinDetails?selectType=A" with the same body as before.
     */
    @POST("/storageRegions/listRegoinDetails")
    Observable<BaseResponse<List<RegionListEntity>>> listStorageRegionDetailsByType(
            @Body Object body,
            @Query("selectType") String selectType
    );

    /**
     * 危废库 - 台账
     */
    @POST("/hazardousWasteRepertorys/listLoggedRepertoryVO")
    Observable<BaseListResponse<StockWasteEntity>> listLoggedRepertory(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("sortField") String sortField,
            @Query("sortOrder") String sortOrder,
            @Body Object body
    );

    /**
     * 获取危废信息
     */
    @GET("/hazardousWasteInfos/{id}")
    Observable<BaseResponse<WasteInfoEntity>> getWasteInfo(
            @Path("id") String id
    );

    /**
     * 根据运输联单号获取所有的危废信息通过
     */
    @GET("/hazardousWasteRepertorys/getHandleHwList")
    Observable<BaseResponse<List<ProductWasteEntity>>> getHandleWasteList(
            @Query("transferTicketId") String transferTicketId
    );

    /**
     * 根据运输联单号获取所有的危废信息 - 暂存
     */
    @POST("/hazardousWasteRepertorys/listTransferInStorage")
    Observable<BaseListResponse<ProductWasteEntity>> listTransferInStorage(
            @Body Object body
    );

    /**
     * 根据运输联单号获取所有的危废信息 - 暂存
     */
    @POST("/transferTicketHazardousWastes/handleInStorageScanList")
    Observable<BaseResponse<HandleInStorageListEntity>> handleInStorageScanList(
            @Query("batchNo") String batchNo
    );

    /**
     * 提交保存暂存批次
     */
    @POST("/transferTicketHazardousWastes/handleInStorageSave")
    Observable<BaseResponse> handleInStorageSave(
            @Query("batchNo") String batchNo,
            @Query("storageId") String storageId,
            @Query("storageRegionId") String storageRegionId
    );

    /**
     * 程序内，产生生成危废入库
     */
    @POST("/hazardousWasteRepertorys/createHwRepertory")
    Observable<BaseResponse<WasteInfoEntity>> createWasteRepertory(
            @Query("hwInfoId") String hwInfoId,
            @Query("weight") String weight,
            @Query("operatorId") String operatorId,
            @Query("time") String time,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Body Object body
    );

    /**
     * 程序内，历史库存生成危废入库
     */
    @POST("/hazardousWasteRepertorys/createHwHistoryRepertory")
    Observable<BaseResponse<WasteInfoEntity>> createHistoryWasteRepertory(
            @Query("hwInfoId") String hwInfoId,
            @Query("weight") String weight,
            @Query("operatorId") String operatorId,
            @Query("time") String time,
            @Query("historyTime") String historyTime,
            @Body Object body
    );

    /**
     * 程序内，分割生成危废入库
     */
    @POST("/hazardousWasteRepertorys/createHwSplitRepertory")
    Observable<BaseResponse<WasteInfoEntity>> createSplitWasteRepertory(
            @Query("hwInfoId") String hwInfoId,
            @Query("weight") String weight,
            @Query("operatorId") String operatorId,
            @Query("time") String time,
            @Query("isSeparate") String isSeparate,
            @Body Object body
    );

    /**
     * 输入sn转移出库
     */
    @POST("/hazardousWasteRepertorys/outScanCode")
    Observable<BaseResponse> outScanCode(
            @Query("transferTicketId") String transferTicketId,
            @Query("sn") String sn,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude,
            @Body Object body
    );

    /**
     * 输入sn暂存扫码接口
     */
    @POST("/transferTicketHazardousWastes/handleInStorageScan")
    Observable<BaseResponse<String>> handleInStorageScan(
            @Query("transferTicketId") String transferTicketId,
            @Query("batchNo") String batchNo,
            @Query("sn") String sn,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude
    );

    /**
     * 输入sn快速暂存扫码接口
     */
    @POST("/transferTicketHazardousWastes/handleFastInStorageScan")
    Observable<BaseResponse<String>> handleFastInStorageScan(
            @Query("sn") String sn,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude
    );

    /**
     * 输入SN退回到库房
     */
    @POST("/hazardousWasteRepertorys/returnScanCode")
    Observable<BaseResponse> returnScanCode(
            @Query("transferTicketId") String transferTicketId,
            @Query("sn") String sn,
            @Query("storageId") String storageId,
            @Query("storageRegionId") String storageRegionId
    );

    /**
     * 危废移除扫码暂存批次
     */
    @POST("/transferTicketHazardousWastes/removeFromInStorageList")
    Observable<BaseResponse> removeFromInStorageList(
            @Query("transferTicketId") String transferTicketId,
            @Query("sn") String sn
    );

    /**
     * 危废库 - 台账（程序内，根据SN重新入库）
     */
    @POST("/hazardousWasteRepertorys/returnScanCodeSelf")
    Observable<BaseResponse<String>> returnScanCodeSelf(
            @Query("sn") String sn
    );

    /**
     * 程序内，输入SN生产出库
     */
    @POST("/hazardousWasteRepertorys/outRepertorySelf")
    Observable<BaseResponse<String>> outRepertorySelf(
            @Body Object body
    );

    /**
     * 校验生产出库扫码
     */
    @GET("/hazardousWasteRepertorys/validateProduceScanOut")
    Observable<BaseResponse> validateProduceScanOut(
            @Query("transferTicketId") String transferTicketId,
            @Query("sn") String sn,
            @Query("hwInfoId") String hwInfoId,
            @Query("weight") String weight
    );

    /**
     * 校验生产入库扫码
     */
    @GET("/hazardousWasteRepertorys/validateProduceScanIn")
    Observable<BaseResponse> validateProduceScanIn(
            @Query("sn") String sn,
            @Query("hwInfoId") String hwInfoId
    );

    /**
     * 提交产生入库
     */
    @POST("/transferTicketHazardousWastes/handleInStorage")
    Observable<BaseResponse> handleInStorage(
            @Query("transferTicketId") String transferTicketId,
            @Query("weight") String weight,
            @Query("longitude") String longitude,
            @Query("latitude") String latitude
    );

    /**
     * 判断是否已经做过产生出入库
     */
    @GET("/hazardousWasteRepertorys/isInOutScanList")
    Observable<BaseResponse> isInOutScanList(
            @Query("transferTicketId") String transferTicketId,
            @Query("sn") String sn
    );

    /**
     * 根据时间和危废类别获取危废数量与重量
     */
    @GET("/privateUseReports/getSumNumAndSumWeight")
    Observable<BaseResponse<TransferTicketExtraEntity>> getSumNumAndSumWeight(
            @Query("startTime") String startTime,
            @Query("endTime") String endTime,
            @Query("hazardousWasteCategoryId") String hazardousWasteCategoryId,
            @Query("hazardousWasteCodeId") String hazardousWasteCodeId
    );

    /**
     * 获取库存危废数量与重量
     */
    @POST("/hazardousWasteRepertorys/getSumNumAndSumWeight")
    Observable<BaseResponse<TransferTicketExtraEntity>> getRepertorySumNumAndSumWeight(
            @Body Object body
    );

    /**
     * 根据transferTicketId获取未扫码危废数量
     */
    @POST("/transferTicketHazardousWastes/countTransferTicketNotScan")
    Observable<BaseResponse<String>> countTransferTicketNotScan(
            @Query("transferTicketId") String transferTicketId
    );

    /**
     * 产废单位出库申报 - 列表
     */
    @POST("/privateUseReports/listLoggedCompany")
    Observable<BaseListResponse<ReportWasteEntity>> listLoggedCompanyReports(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("sortField") String sortField,
            @Query("sortOrder") String sortOrder,
            @Body Object body
    );

    /**
     * 根据自产生成危废id获取详情
     */
    @GET("/hazardousWasteGenerates/getGeneratesSelfById/{sn}")
    Observable<BaseResponse<ManagmentEntity>> getGeneratesById(
            @Path("sn") String sn
    );

    /**
     * 创建危废申报
     */
    @POST("/privateUseReports")
    Observable<BaseResponse> createPrivateUseReport(
            @Body Object body
    );

    /**
     * 更新危废申报
     */
    @PUT("/privateUseReports/selective/{id}")
    Observable<BaseResponse> updatePrivateUseReport(
            @Path("id") String id,
            @Body Object body
    );

    /**
     * 危废联单统筹接口
     */
    @POST("/privateUseReports/listLoggedCompanySelf")
    Observable<BaseListResponse<ManagmentEntity>> listLoggedCompanyManagement(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("sortField") String sortField,
            @Query("sortOrder") String sortOrder,
            @Body Object body
    );

    /**
     * 危废转移联单统筹合计数据
     */
    @POST("/privateUseReports/listLoggedCompanySelfSum")
    Observable<BaseResponse<ManagmentWidthEntity>> getManagementSummary(
            @Body Object body
    );

    /**
     * 工业固废 - 出库申报 - 列表
     */
    @POST("/generalSolidWasteReports/listLoggedCompany")
    Observable<BaseListResponse<WasteReportEntity>> listLoggedGeneralReports(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("sortField") String sortField,
            @Query("sortOrder") String sortOrder,
            @Body Object body
    );

    /**
     * 工业固废 - 出库申报 - 更新
     */
    @PUT("/generalSolidWasteReports/selective/{id}")
    Observable<BaseResponse> updateGeneralSolidWasteReport(
            @Path("id") String id,
            @Body Object body
    );

    /**
     * 工业固废 - 出库申报 - 申报
     */
    @POST("/generalSolidWasteReports")
    Observable<BaseResponse> createGeneralSolidWasteReport(
            @Body Object body
    );

    /**
     * 工业固废 - 出库申报 - 统筹账号合计（此方法请用post）
     */
    @POST("/generalSolidWasteReports/getSumNumAndSumWeight")
    Observable<BaseResponse<TransferTicketExtraEntity>> getGeneralSumNumAndSumWeight(
            @Body Object body
    );

    /**
     * 根据合同id获取可见危险废物信息
     */
    @POST("/contracts/hwInfo")
    Observable<BaseListResponse<WasteInfoEntity>> listContractWasteInfos(
            @Query("id") String contractId
    );

    /**
     * 根据合作单位名称和经营用途获取合同列表
     */
    @POST("/contracts/list?pageNum=1&pageSize=10000&sortField=id&sortOrder=1")
    Observable<BaseListResponse<CompanyEntity>> listContracts(
            @Body Object body
    );

    /**
     * 获取危废id下体可见废物码
     */
    @GET("hazardousWasteCategorys/getHwCodeByCode/{id}")
    Observable<BaseResponse<List<WasteInfoEntity>>> getHwCodeByCode(
            @Path("id") String categoryId
    );

    /**
     * 危废种类列表
     */
    @GET("/enums/listRest/hwmonitor.report/HazardousWasteTypeEnum")
    Observable<BaseResponse<List<StatusEntity>>> listHazardousWasteTypes();

    /**
     * 根据合作单位名称和经营用途获取合作单位列表
     */
    @GET("/contracts/getCooperationName")
    Observable<BaseResponse<List<CompanyEntity>>> getCooperationCompanyNames(
            @Query("cooperationPurpose") String cooperationPurpose,
            @Query("companyType") String companyType
    );

    /**
     * 危废处置方式
     */
    @GET("/enums/listRest/hwmonitor.transfer/HazardousWasteDisposeWayEnum")
    Observable<BaseResponse<List<StatusEntity>>> listDisposeWays();

    /**
     * 可见的所有危废信息
     */
    @GET("/hazardousWasteInfos/getHwNameSelf")
    Observable<BaseResponse<List<WasteInfoEntity>>> listSelfWasteInfos();

    /**
     * 危废名称列表
     */
    @GET("/hazardousWasteInfos/getHwName")
    Observable<BaseResponse<List<WasteInfoEntity>>> getWasteNames();

    /**
     * 库存类型
     */
    @GET("/enums/listRest/hwmonitor.repertory/RepertoryTypeEnum")
    Observable<BaseResponse<List<StatusEntity>>> listRepertoryTypes();

    /**
     * 获取运输目的
     */
    @GET("/enums/listRest/hwmonitor.transfer/OutwardTransportPurposeEnum")
    Observable<BaseResponse<List<TransferPurposeEntity>>> listTransferPurposes();


}
