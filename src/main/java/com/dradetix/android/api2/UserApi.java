/*
 * Declares user, role, company, department, dictionary, area, notification and enum endpoints.
 * Every call except listNotifications returns BaseResponse, wrapping a List, a ListEntity or a
 * single entity. Paged calls put pageSize ahead of the page number. Enum lookups hit
 * /enums/listRest with the enum class fixed in the path.
 */
package com.dradetix.android.api2;

import com.dradetix.android.entity.AboutUsEntity;
import com.dradetix.android.entity.AscriptionCompanyEntity;
import com.dradetix.android.entity.AscriptionDepartmentEntity;
import com.dradetix.android.entity.CertificationRegionEntity;
import com.dradetix.android.entity.CompanyInfoEntity;
import com.dradetix.android.entity.ICCardEnnumsEntity;
import com.dradetix.android.entity.IndustryParentEntity;
import com.dradetix.android.entity.NoticeDescEntity;
import com.dradetix.android.entity.NoticeEntity;
import com.dradetix.android.entity.NoticeListnNumEntity;
import com.dradetix.android.entity.UserListEntity;
import com.dradetix.android.entity.UserRolesEntity;
import com.dradetix.android.entity.YsqyEnumsEntity;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * A POST with no body and no paging. The whole role list comes back as one ListEntity.
     */
    @POST("/roles/list")
    Observable<BaseResponse<ListEntity<UserRolesEntity>>> listRoles();

    /**
     * Only pageSize is sent, so callers cannot ask for a later page.
     */
    @POST("/carDrivers/getUserListNotUsed")
    Observable<BaseResponse<List<UserListEntity>>> listUnusedUsers(@Query("pageSize") int pageSize);

    @POST("/userNotifications/list")
    Observable<BaseListResponse<NoticeEntity>> listNotifications(@Query("pageSize") int pageSize, @Query("pageNum") int currentPage, @Body Object object);

    /**
     * Sort field and order are strings here. pageSize precedes pageNum, and both are int, so
     * swapping them still compiles.
     */
    @POST("/users/list")
    Observable<BaseResponse<ListEntity<UserListEntity>>> listUsers(@Query("pageSize") int pageSize, @Query("pageNum") int currentPage
            , @Query("sortField") String sortField, @Query("sortOrder") String sortOrder, @Body Object object);

    @POST("/users")
    Observable<BaseResponse> createUser(@Body Object object);

    /**
     * companyId goes in the query string of a POST with no body.
     */
    @POST("/departments/byCompanyId")
    Observable<BaseResponse<List<AscriptionDepartmentEntity>>> listDepartmentsByCompany(@Query("companyId") String companyId);

    @PUT("/users/{id}")
    Observable<BaseResponse> updateUser(@Path("id") String id, @Body Object object);

    /**
     * Pairs with listParentNullDicts, which takes only the key, in the path. This one sends key
     * and parentId as query values.
     */
    @POST("/dicts/sub")
    Observable<BaseResponse<List<IndustryParentEntity>>> listSubDicts(@Query("key") String key, @Query("parentId") String parentId);

    /**
     * The old phone, message code and new phone all travel in the query string of a POST, not a
     * form body.
     */
    @POST("/users/updatePhone")
    Observable<BaseResponse> updatePhone(@Query("oldPhone") String oldPhone, @Query("msgCode") String msgCode, @Query("newPhone") String newPhone);

    @GET("/companyInfos/comCompany")
    Observable<BaseResponse<List<AscriptionCompanyEntity>>> listCompanies();

    /**
     * Takes the same paging and body shape as listNotifications but returns counts in
     * NoticeListnNumEntity.
     */
    @POST("/userNotifications/getNotReadAndReadNum")
    Observable<BaseResponse<NoticeListnNumEntity>> getNotReadAndReadNum(@Query("pageSize") int pageSize
            , @Query("pageNum") int currentPage, @Body Object object);

    @GET("/dicts/parentNull/{key}")
    Observable<BaseResponse<List<IndustryParentEntity>>> listParentNullDicts(@Path("key") String key);

    @PUT("/companyInfos/{id}")
    Observable<BaseResponse> updateCompany(@Path("id") String id, @Body Object object);

    /**
     * Form-encoded, so both passwords go in the request body rather than the URL.
     */
    @FormUrlEncoded
    @POST("/users/modifyPassword")
    Observable<BaseResponse> modifyPassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    /**
     * The unread count arrives as a String payload, so callers convert it themselves.
     */
    @GET("/userNotifications/getNotReadNum")
    Observable<BaseResponse<String>> getNotReadNum();

    @GET("/areas/sub/{id}")
    Observable<BaseResponse<List<CertificationRegionEntity>>> listSubAreas(@Path("id") String id);

    /**
     * Same id-in-path PUT as updateUser, but under /users/selective.
     */
    @PUT("/users/selective/{id}")
    Observable<BaseResponse> updateUserSelective(@Path("id") String id, @Body Object object);

    @GET("/enums/listRest/hwmonitor.login/CompanyTypeEnum")
    Observable<BaseResponse<List<YsqyEnumsEntity>>> listCompanyTypeEnums();

    /**
     * A PUT whose response carries a NoticeDescEntity for the given id.
     */
    @PUT("/userNotifications/readNotification/{id}")
    Observable<BaseResponse<NoticeDescEntity>> markNotificationRead(@Path("id") String id);

    @GET("/enums/listRest/hwmonitor.login/CompanyMainBusinessEnum")
    Observable<BaseResponse<List<YsqyEnumsEntity>>> listCompanyMainBusinessEnums();

    @GET("/enums/listRest/hwmonitor.notification/NotificationTypeEnum")
    Observable<BaseResponse<List<YsqyEnumsEntity>>> listNotificationTypeEnums();

    @GET("/companyInfos/getLoginCompany")
    Observable<BaseResponse<CompanyInfoEntity>> getLoginCompany();


    @GET("/nodes/about")
    Observable<BaseResponse<AboutUsEntity>> getAbout();

    /**
     * Returns ICCardEnnumsEntity rather than the YsqyEnumsEntity used by the other enum lookups in
     * this interface.
     */
    @GET("/enums/listRest/archer.user/IcCardTypeEnum")
    Observable<BaseResponse<List<ICCardEnnumsEntity>>> listIcCardTypeEnums();
}
