/*
 * Forwards user, company, dictionary and notification requests to UserApi, returning each call as
 * an Observable that subscribes on the io scheduler and observes on the Android main thread. The
 * only state is the service that ServiceHolder provides, so the methods are independent and can be
 * called in any order. Most methods pass their arguments through unchanged. A few fix some of the
 * arguments: the "businessCategory" dictionary type, page size 1000 and page 1 for notice counts,
 * and sorting by "u.register_time" with "-1" for the user list.
 */
package com.dradetix.android.api;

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
import com.dradetix.android.entity.request.AddUserRequest;
import com.dradetix.android.entity.request.CertificationRequest;
import com.dradetix.android.entity.request.NoticeRequest;
import com.dradetix.android.entity.request.PortraitRequest;
import com.dradetix.android.entity.request.UserListRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;
import com.dradetix.android.api2.UserApi;
import com.dradetix.baseproject.http.ServiceHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 用户管理service
 */

public class UserManagementService extends ServiceHolder<UserApi> {
    @Override
    protected Class<UserApi> getServiceClass() {
        // ServiceHolder uses this class to build the UserApi instance returned by getService(),
        // which every method below relies on.
        return UserApi.class;
    }

    /**
     * 获取用户角色列表
     *
     * @return
     */
    public Observable<BaseResponse<ListEntity<UserRolesEntity>>> fetchUserRoles() {
        return getService().listRoles()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 行业分类
     *
     * @return
     */
    public Observable<BaseResponse<List<IndustryParentEntity>>> fetchIndustryCategories() {
        // Uses the same "businessCategory" dictionary type as fetchBusinessCategories, but calls
        // listParentNullDicts with no key, so it needs no earlier selection.
        return getService().listParentNullDicts("businessCategory")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 行业分类
     *
     * @param key
     * @return
     */
    public Observable<BaseResponse<List<IndustryParentEntity>>> fetchBusinessCategories(String key) {
        // The dictionary type is fixed and only key varies, so fetchBusinessCategories("A") calls
        // listSubDicts("businessCategory", "A").
        return getService().listSubDicts("businessCategory", key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 客户归属公司
     *
     * @return
     */
    public Observable<BaseResponse<List<AscriptionCompanyEntity>>> fetchAscriptionCompanies() {
        return getService().listCompanies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 归属部门
     *
     * @param key
     * @return
     */
    public Observable<BaseResponse<List<AscriptionDepartmentEntity>>> fetchAscriptionDepartments(String key) {
        return getService().listDepartmentsByCompany(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 经营范围
     *
     * @param key
     * @return
     */
    public Observable<BaseResponse<List<IndustryParentEntity>>> fetchIndustriesByKey(String key) {
        // Unlike fetchBusinessCategories, key fills both arguments, so the dictionary type changes
        // with the key: fetchIndustriesByKey("x") calls listSubDicts("x", "x").
        return getService().listSubDicts(key, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 未读消息条数
     *
     * @return
     */
    public Observable<BaseResponse<String>> getNotReadNum() {
        // The count arrives as a String inside BaseResponse, so callers that need a number must
        // parse it and handle a null or non-numeric value.
        return getService().getNotReadNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 认证所在地区
     *
     * @param code
     * @return
     */
    public Observable<BaseResponse<List<CertificationRegionEntity>>> fetchCertificationRegions(String code) {
        return getService().listSubAreas(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 企业类型
     *
     * @return
     */
    public Observable<BaseResponse<List<YsqyEnumsEntity>>> fetchEnterpriseTypes() {
        return getService().listCompanyTypeEnums()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 主营业务
     *
     * @return
     */
    public Observable<BaseResponse<List<YsqyEnumsEntity>>> listCompanyMainBusinessEnums() {
        return getService().listCompanyMainBusinessEnums()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 消息类型
     */
    public Observable<BaseResponse<List<YsqyEnumsEntity>>> listNotificationTypeEnums() {
        return getService().listNotificationTypeEnums()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 加载证件类型
     *
     * @return
     */
    public Observable<BaseResponse<List<ICCardEnnumsEntity>>> fetchIcCardTypes() {
        return getService().listIcCardTypeEnums()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 公司信息
     *
     * @return
     */
    public Observable<BaseResponse<CompanyInfoEntity>> fetchCompanyInfo() {
        return getService().getLoginCompany()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 系统消息条数
     *
     * @param requestEntity
     * @return
     */
    public Observable<BaseResponse<NoticeListnNumEntity>> fetchNoticeListNum(NoticeRequest requestEntity) {
        // Page size 1000 and page number 1 are fixed, so only requestEntity changes what is
        // counted.
        return getService().getNotReadAndReadNum(1000, 1, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 消息列表
     *
     * @param pageSize
     * @param pageNum
     * @param requestEntity
     * @return
     */
    public Observable<BaseListResponse<NoticeEntity>> fetchNotices(int pageSize, int pageNum, NoticeRequest requestEntity) {
        // pageSize and pageNum are passed through unchanged, unlike fetchNoticeListNum, which
        // fixes them.
        return getService().listNotifications(pageSize, pageNum, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 消息详情
     *
     * @param id
     * @return
     */
    public Observable<BaseResponse<NoticeDescEntity>> fetchNoticeDetail(String id) {
        // The detail comes from markNotificationRead, so each detail load sends the mark-read
        // request rather than a separate read-only fetch.
        return getService().markNotificationRead(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 关于我们
     *
     * @return
     */
    public Observable<BaseResponse<AboutUsEntity>> fetchAboutUs() {
        // Takes no arguments and returns a single AboutUsEntity inside BaseResponse.
        return getService().getAbout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交认证信息
     *
     * @param id
     * @param certificationRequest
     * @return
     */
    public Observable<BaseResponse> submitCertification(String id, CertificationRequest certificationRequest) {
        // id selects the company record that certificationRequest updates; the result is an
        // untyped BaseResponse with no entity data.
        return getService().updateCompany(id, certificationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传头像接口
     *
     * @param id
     * @param portraitRequest
     * @return
     */
    public Observable<BaseResponse> uploadPortrait(String id, PortraitRequest portraitRequest) {
        // Uses updateUserSelective instead of updateUser, so for the given user id only the
        // PortraitRequest body is sent.
        return getService().updateUserSelective(id, portraitRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改用户信息
     *
     * @param id
     * @param addUserRequest
     * @return
     */
    public Observable<BaseResponse> updateUser(String id, AddUserRequest addUserRequest) {
        // Shares AddUserRequest with addUser; the difference is the id that selects an existing
        // user.
        return getService().updateUser(id, addUserRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改密码
     *
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public Observable<BaseResponse> modifyPassword(String oldPassword, String newPassword) {
        // Both passwords are forwarded as given, and nothing is checked on this side before the
        // request.
        return getService().modifyPassword(oldPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加用户
     *
     * @param addUserRequest
     * @return
     */
    public Observable<BaseResponse> addUser(AddUserRequest addUserRequest) {
        // No id is passed, which separates creation from updateUser, which takes the same request
        // type.
        return getService().createUser(addUserRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 分页获取用户列表，按注册时间排序
     *
     * @param pageSize
     * @param pageNum
     * @param userListRequest
     * @return
     */
    public Observable<BaseResponse<ListEntity<UserListEntity>>> fetchUserListPage(int pageSize, int pageNum, UserListRequest userListRequest) {
        // The sort column "u.register_time" and order "-1" are fixed here, so callers control only
        // paging and the filter in userListRequest; fetchUserListPage(20, 2, r) passes 20 and 2
        // straight through with that fixed sort.
        return getService().listUsers(pageSize, pageNum, "u.register_time", "-1", userListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改手机号
     *
     * @param oldPhone
     * @param msgCode
     * @param newPhone
     * @return
     */
    public Observable<BaseResponse> updatePhone(String oldPhone, String msgCode, String newPhone) {
        // oldPhone, msgCode and newPhone are forwarded in that order without any check here, so
        // argument order matters to callers.
        return getService().updatePhone(oldPhone, msgCode, newPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取未被驾驶人使用的用户
     *
     * @param pageSize
     * @return
     */
    public Observable<BaseResponse<List<UserListEntity>>> listUnusedUsers(int pageSize) {
        // Only pageSize is sent and there is no page number, so this returns one batch as a plain
        // List instead of a ListEntity page.
        return getService().listUnusedUsers(pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
