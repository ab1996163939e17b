/*
 * Declares medical task endpoints for car status, task lists and counts, emergency companies,
 * cleaning confirmation, scan-code confirmation and storage steps. Paging parameters are ordered
 * differently across methods. Two calls pass longitude and latitude as query strings alongside a
 * body object.
 */
package com.dradetix.android.api2;

import com.dradetix.android.entity.ConfirmCleanEntity;
import com.dradetix.android.entity.EmergencyCompanyEntity;
import com.dradetix.android.entity.MedicalTaskEntity;
import com.dradetix.android.entity.SingleScanCodeEntity;
import com.dradetix.android.entity.TaskCarStatusEntity;
import com.dradetix.android.entity.TaskListSumEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MedicalTaskApi {
    /**
     * Same path as getTaskCarStatusByCarNumber. This form sends no carNumber query.
     */
    @GET("/medicalTasks/getTaskCarStatus")
    Observable<BaseResponse<TaskCarStatusEntity>> getTaskCarStatus();

    /**
     * pageSize comes before the page number here and in listMyConfirmedTasks, while
     * listEmergencyCompanies takes the page first. Both are int, so swapped arguments compile and
     * send the wrong values.
     */
    @POST("/medicalTasks/list")
    Observable<BaseListResponse<MedicalTaskEntity>> listMedicalTasks(@Query("pageSize") int pageSize
            , @Query("pageNum") int currentPage);

    @POST("/emergencyCompanys/list")
    Observable<BaseListResponse<EmergencyCompanyEntity>> listEmergencyCompanies(@Query("pageNum") int currentPage
            , @Query("pageSize") int pageSize, @Query("sortField") String sortField
            , @Query("sortOrder") String sortOrder, @Body Object object);

    @POST("/medicalTasks/oneClickCleanConfirm")
    Observable<BaseResponse<ConfirmCleanEntity>> oneClickCleanConfirm(@Body Object object);

    /**
     * Mixes a body object with longitude and latitude query parameters, both passed as strings.
     */
    @POST("/medicalTasks/confirmClean")
    Observable<BaseResponse> confirmClean(@Body Object object
            , @Query("longitude") String longitude, @Query("latitude") String latitude);

    @GET("/medicalTasks/getTaskCarStatus")
    Observable<BaseResponse<TaskCarStatusEntity>> getTaskCarStatusByCarNumber(@Query("carNumber") String carNumber);

    /**
     * All four values, including reWeight, go in the query string as strings, and the POST carries
     * no body.
     */
    @POST("/medicalTasks/endTaskConfirm")
    Observable<BaseResponse> endTaskConfirm(@Query("emergencyCompanyId") String emergencyCompanyId
            , @Query("storageId") String storageId, @Query("storageRegionId") String storageRegionId
            , @Query("reWeight") String reWeight);

    /**
     * The ticket id is sent under the query key transfeTicketId, while confirmInStorage uses
     * transferTicketId. Each key must match the server as written.
     */
    @POST("/medicalTasks/singleScanCodeConfirm")
    Observable<BaseResponse> singleScanCodeConfirm(@Query("longitude") String longitude, @Query("latitude") String latitude
            , @Query("transfeTicketId") String transfeTicketId, @Query("status") String status, @Body Object object);

    /**
     * Takes a prebuilt RequestBody, so the caller chooses the media type and content rather than
     * the converter.
     */
    @POST("/medicalTasks/confirmCar")
    Observable<BaseResponse<TaskCarStatusEntity>> confirmCar(@Body RequestBody request);

    @POST("/medicalTasks/listSum")
    Observable<BaseResponse<TaskListSumEntity>> listTaskSum();

    @POST("/medicalTasks/listMyConfirm")
    Observable<BaseListResponse<MedicalTaskEntity>> listMyConfirmedTasks(@Query("pageSize") int pageSize
            , @Query("pageNum") int currentPage);

    @POST("/medicalTasks/singleScanCode")
    Observable<BaseResponse<SingleScanCodeEntity>> singleScanCode(@Body Object object);

    @POST("/medicalTasks/confirmInStorage")
    Observable<BaseResponse> confirmInStorage(@Query("transferTicketId") String transferTicketId);

}
