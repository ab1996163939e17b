package com.dradetix.android.api2;

import com.dradetix.android.entity.LocusEntity;
import com.dradetix.android.entity.LocusListEntity;
import com.dradetix.android.entity.ViewLocationEntity;
import com.dradetix.android.entity.YsqyCarDirverEntity;
import com.dradetix.android.entity.YsqyCarsEntity;
import com.dradetix.android.entity.YsqyEnumsEntity;
import com.dradetix.android.entity.YsqyTransferTickesEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 转运接口
 */
public interface TransportService {

    /**
     * 驾驶-枚举
     */
    @GET("/enums/listRest/hwmonitor.drive/DriveEnum")
    Observable<BaseResponse<List<YsqyEnumsEntity>>> listDriverEnums();

    /**
     * 用车申请
     */
    @POST("/transferTickets/listTransport")
    Observable<BaseResponse<ListEntity<YsqyTransferTickesEntity>>> listTransferTickets(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("sortField") String sortField,
            @Query("sortOrder") String sortOrder,
            @Body Object body
    );

    /**
     * 运输许可证-列表
     */
    @POST("/cars/list")
    Observable<BaseResponse<ListEntity<YsqyCarsEntity>>> listCars(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("sortField") String sortField,
            @Query("sortOrder") String sortOrder,
            @Body Object body
    );

    /**
     * 运输许可证-修改
     */
    @PUT("/cars/selective/{id}")
    Observable<BaseResponse> updateCar(
            @Path("id") String id,
            @Body Object body
    );

    /**
     * 运输许可证-新增
     */
    @POST("/cars")
    Observable<BaseResponse> createCar(
            @Body Object body
    );

    /**
     * 驾驶人-列表
     */
    @POST("/carDrivers/list")
    Observable<BaseResponse<ListEntity<YsqyCarDirverEntity>>> listCarDrivers(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Body Object body
    );

    /**
     * 驾驶人-修改
     */
    @PUT("/carDrivers/selective/{id}")
    Observable<BaseResponse> updateCarDriver(
            @Path("id") String carDriverId,
            @Body Object body
    );

    /**
     * 修改驾驶人
     */
    @PUT("/carDrivers/selective/{ID}")
    Observable<BaseResponse> updateCarDriverByID(
            @Path("ID") String carDriverId,
            @Body Object body
    );

    /**
     * 驾驶人-新增
     */
    @POST("/carDrivers")
    Observable<BaseResponse> createCarDriver(
            @Body Object body
    );

    /**
     * 驾驶人-枚举
     */
    @GET("/enums/listRest/hwmonitor.drive/DriverEnum")
    Observable<BaseResponse<List<YsqyEnumsEntity>>> listDriveEnums();

    /**
     * 运输任务 - 审核
     */
    @POST("/transferTickets/transportAudit")
    Observable<BaseResponse> auditTransportTransfer(
            @Body Object body
    );

    /**
     * 运输任务 - 任务办理 - 轨迹查询
     */
    @POST("/transportTasks/listTransferTicketTrack")
    Observable<BaseListResponse<LocusListEntity>> listTransferTicketTracks(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Body Object body
    );

    /**
     * 运输任务 - 任务办理 - 查看轨迹
     */
    @GET("/carTracks/listCarTracks")
    Observable<BaseResponse<List<LocusEntity>>> listCarTracks(
            @Query("transferTicketId") String transferTicketId
    );

    /**
     * 运输任务 - 列表
     */
    @POST("/transferTickets/listTransportTask")
    Observable<BaseResponse<ListEntity<YsqyTransferTickesEntity>>> listTransportTasks(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Body Object body
    );

    /**
     * 运输任务 - 修改转运任务
     */
    @PUT("/transportTasks/selective/{id}")
    Observable<BaseResponse> updateTransportTask(
            @Path("id") String id,
            @Body Object body
    );

    /**
     * 运输任务 - 新增转运任务
     */
    @POST("/transportTasks")
    Observable<BaseResponse> createTransportTask(
            @Body Object body
    );

    /**
     * 定位1 - 上传当前位置
     */
    @GET("/carTracks/createMobileTrack")
    Observable<BaseResponse> createMobileTrack(
            @Query("longitude") String longitude,
            @Query("latitude") String latitude
    );

    /**
     * 定位2 - 获取单位定位数据
     */
    @GET("/companyInfos/getCompanyGps/{id}")
    Observable<BaseResponse<ViewLocationEntity>> getCompanyGps(
            @Path("id") String id
    );

}
