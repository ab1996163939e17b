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
        return getService().listSubDicts(key, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取公司key
     *
     * @return
     */
    public Observable<BaseResponse<String>> fetchCompanyKey() {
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
     * 企业规模
     *
     * @return
     */
    public Observable<BaseResponse<List<YsqyEnumsEntity>>> fetchEnterpriseScales() {
        return getService().listCompanyMainBusinessEnums()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 企业状态
     */
    public Observable<BaseResponse<List<YsqyEnumsEntity>>> fetchEnterpriseStatus() {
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
        return getService().getNotReadAndReadNum(1000, 1, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 消息列表
     *
     * @param pageNum
     * @param pageSize
     * @param requestEntity
     * @return
     */
    public Observable<BaseListResponse<NoticeEntity>> fetchNotices(int pageNum, int pageSize, NoticeRequest requestEntity) {
        return getService().listNotifications(pageNum, pageSize, requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 消息详情
     *
     * @param channelId
     * @return
     */
    public Observable<BaseResponse<NoticeDescEntity>> fetchNoticeDetail(String channelId) {
        return getService().markNotificationRead(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 关于我们
     *
     * @return
     */
    public Observable<BaseResponse<AboutUsEntity>> fetchAboutUs() {
        return getService().getAbout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交认证信息
     *
     * @param code
     * @param certificationRequest
     * @return
     */
    public Observable<BaseResponse> submitCertification(String code, CertificationRequest certificationRequest) {
        return getService().updateCompany(code, certificationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传头像接口
     *
     * @param code
     * @param portraitRequest
     * @return
     */
    public Observable<BaseResponse> uploadPortrait(String code, PortraitRequest portraitRequest) {
        return getService().updateUserSelective(code, portraitRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改用户信息
     *
     * @param code
     * @param addUserRequest
     * @return
     */
    public Observable<BaseResponse> updateUser(String code, AddUserRequest addUserRequest) {
        return getService().updateUser(code, addUserRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新用户数据
     *
     * @param type
     * @param content
     * @return
     */
    public Observable<BaseResponse> updateUserInfo(String type, String content) {
        return getService().modifyPassword(type, content)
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
        return getService().createUser(addUserRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 分页获取用户列表，按注册时间排序
     *
     * @param pageNum
     * @param pageSize
     * @param userListRequest
     * @return
     */
    public Observable<BaseResponse<ListEntity<UserListEntity>>> fetchUserListPage(int pageNum, int pageSize, UserListRequest userListRequest) {
        return getService().listUsers(pageNum, pageSize, "u.register_time", "-1", userListRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 筛选用户
     *
     * @param companys
     * @param departments
     * @param userRole
     * @return
     */
    public Observable<BaseResponse> fetchFilteredUsers(String companys, String departments, String userRole) {
        return getService().updatePhone(companys, departments, userRole)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取全部用户
     *
     * @param companyId
     * @return
     */
    public Observable<BaseResponse<List<UserListEntity>>> fetchUserList(int companyId) {
        return getService().listUnusedUsers(companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
