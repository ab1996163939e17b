/*
 * Declares transfer ticket endpoints: paged ticket lists, creating, updating, rejecting,
 * cancelling and auditing tickets, stock-out and return of hazardous waste, and compatibility
 * plan-out batches. Paged calls return BaseListResponse and take the page number before pageSize.
 * Updates use PUT with the id in the path. Removals of plan-out data use DELETE with query keys.
 * Several calls take a body typed as Object, which the configured converter serializes.
 */
package com.dradetix.android.api2;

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
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TransferTicketApi {
    /**
     * Sends no filter body, only paging.
     */
    @POST("/transferTickets/listScanOut")
    Observable<BaseListResponse<TransferTicketDetails>> listScanOutTickets(@Query("pageNum") int currentPage,
                                                                           @Query("pageSize") int pageSize);

    @POST("/transferTickets/list")
    Observable<BaseListResponse<TransferTicketDetails>> listTransferTickets(@Query("pageNum") int currentPage,
                                                                            @Query("pageSize") int pageSize,
                                                                            @Body() Object object);

    /**
     * sortOrder is an int here and in listBatchByPlanId, unlike the String sort order used in the
     * other interfaces.
     */
    @POST("/compatibilityPlanOuts/list")
    Observable<BaseListResponse<PlanOutListEntity>> listCompatiblePlanOuts(@Query("pageNum") int currentPage
            , @Query("pageSize") int pageSize, @Query("sortField") String sortField, @Query("sortOrder") int sortOrder
            , @Body Object object);

    @POST("/transferTickets")
    Observable<BaseResponse> createTransferTicket(@Body Object object);

    @GET("/hazardousWasteRepertorys/getOutHwList")
    Observable<BaseResponse<List<TransferWasteEntity>>> getOutHazardousWastes(@Query("transferTicketId") String transferTicketId);

    /**
     * Two selective-update paths exist: this one under updateSelectiveById/{id}, and
     * updateTransferTicketSelectiveById under selective/{id}. updateTransferTicketSelective sends
     * no path id at all.
     */
    @PUT("/transferTickets/updateSelectiveById/{id}")
    Observable<BaseResponse> updateTransferTicket(@Path("id") String id, @Body Object object);

    /**
     * rejectionInfo rides in the query string of a PUT with no body, so the text is URL-encoded
     * into the address.
     */
    @PUT("/transferTickets/rejection/{id}")
    Observable<BaseResponse> rejectTransferTicket(@Path("id") String id, @Query("rejectionInfo") String rejectionInfo);

    /**
     * The ticket id, longitude and latitude are all sent as query parameters with no body.
     */
    @POST("/hazardousWasteRepertorys/outRepertory")
    Observable<BaseResponse> outRepertory(@Query("transferTicketId") String transferTicketId
            , @Query("longitude") String longitude, @Query("latitude") String latitude);

    @POST("/transferTickets/listScanReturn")
    Observable<BaseListResponse<TransferTicketDetails>> listScanReturnTickets(@Query("pageNum") int currentPage,
                                                                              @Query("pageSize") int pageSize);

    @POST("/compatibilityPlanOuts/listBatchByPlanId")
    Observable<BaseListResponse<BatchListEntity>> listBatchByPlanId(@Query("pageNum") int currentPage
            , @Query("pageSize") int pageSize, @Query("sortField") String sortField, @Query("sortOrder") int sortOrder
            , @Body Object object);

    @PUT("/transferTickets/selective")
    Observable<BaseResponse> updateTransferTicketSelective(@Body Object object);

    @GET("/hazardousWasteRepertorys/getReturnHwList")
    Observable<BaseResponse<List<TransferWasteEntity>>> getReturnHazardousWastes(@Query("transferTicketId") String transferTicketId);

    @PUT("/transferTickets/selective/{id}")
    Observable<BaseResponse> updateTransferTicketSelectiveById(@Path("id") String id, @Body Object object);

    @POST("/transferTicketHazardousWastes/removeBatchNo")
    Observable<BaseResponse> removeBatchNo(@Query("transferTicketId") String transferTicketId, @Query("batchNo") String batchNo);

    /**
     * Needs planId, batchNo and arraySn. deleteOutHazardousWasteByBatchNo sends only the first
     * two.
     */
    @DELETE("/compatibilityPlanOuts/deleteOutHwInfoByArraySn")
    Observable<BaseResponse> deleteOutHazardousWasteByArraySn(@Query("planId") String planId, @Query("batchNo") String batchNo
            , @Query("arraySn") String arraySn);

    @POST("/transferTickets/listHandleScanIn")
    Observable<BaseListResponse<TransferTicketDetails>> listHandleScanIn(@Query("pageNum") int currentPage,
                                                                         @Query("pageSize") int pageSize);

    /**
     * A POST used as a read: the criteria go in the body and a list of TransferWasteEntity comes
     * back.
     */
    @POST("/transferTicketHazardousWastes/getTransferTicketCache")
    Observable<BaseResponse<List<TransferWasteEntity>>> getTransferTicketCache(@Body Object object);

    @POST("/hazardousWasteRepertorys/returnHwRepertory")
    Observable<BaseResponse> returnHazardousWasteRepertory(@Query("transferTicketId") String transferTicketId);

    @DELETE("/compatibilityPlanOuts/deleteOutHwInfoByBatchNo")
    Observable<BaseResponse> deleteOutHazardousWasteByBatchNo(@Query("planId") String planId, @Query("batchNo") String batchNo);

    /**
     * The page number goes under the query key page, whereas the other list calls in this
     * interface use pageNum.
     */
    @POST("/transferTickets/listCollectCompany")
    Observable<BaseListResponse<TransferTicketDetails>> listCollectCompanies(@Query("page") int currentPage,
                                                                             @Query("pageSize") int pageSize);

    @POST("/transferTickets/createCollectCompany")
    Observable<BaseResponse> createCollectCompany(@Body Object object);

    /**
     * companyType is passed as a string query value, and the response is a single totals entity.
     */
    @GET("/transferTickets/getSumNumAndSumWeight")
    Observable<BaseResponse<TransferTicketExtraEntity>> getSumNumAndSumWeight(@Query("companyType") String companyType);

    /**
     * Sends no paging parameters. The selection goes entirely in the body, though the result is a
     * BaseListResponse.
     */
    @POST("/compatibilityPlanOuts/listHwInfoByBatchNo")
    Observable<BaseListResponse<ProductWasteEntity2>> listHazardousWasteByBatchNo(@Body Object object);

    /**
     * Both planId and sn travel as query parameters with no body.
     */
    @POST("/compatibilityPlanOuts/addBatchInfo")
    Observable<BaseResponse> addBatchInfo(@Query("planId") String planId, @Query("sn") String sn);

    @PUT("/transferTickets/cancel/{id}")
    Observable<BaseResponse> cancelTransferTicket(@Path("id") String id);

    /**
     * getCarInfo and getDriverInfo are POSTs that return BaseListResponse pages despite the get
     * prefix, with the criteria in the body.
     */
    @POST("/contracts/carInfo")
    Observable<BaseListResponse<CarInfoEntity>> getCarInfo(@Body Object object);

    @POST("/contracts/driverInfo")
    Observable<BaseListResponse<DriverInfoEntity>> getDriverInfo(@Body Object object);

    @GET("/transferTickets/{id}")
    Observable<BaseResponse<TransferTicketApplyDetails>> getTransferTicketDetails(@Path("id") String id);

    @GET("/contracts/{id}")
    Observable<BaseResponse<ContractDetailsEntity>> getContractDetails(@Path("id") String id);

    @POST("/transferTickets/dispositionAudit")
    Observable<BaseResponse> auditDisposition(@Body Object object);

    /**
     * The enum class path is fixed in the URL, so the call takes no arguments.
     */
    @GET("/enums/listRest/hwmonitor.transfer/TransferEnum")
    Observable<BaseResponse<List<StatusEntity>>> getTransferEnums();

    /**
     * A PUT with only the id in the path and no body.
     */
    @PUT("/compatibilityPlanOuts/outPass/{id}")
    Observable<BaseResponse> outPass(@Path("id") String id);

}
