/*
 * Wraps the MedicalTaskApi service for medical-waste collection tasks: car status, task lists, QR
 * scan and cleaning confirmation, emergency pickup companies, daily totals, ending a task and
 * confirming storage or car. Each public method calls one endpoint through the inherited
 * getService() and returns its Observable subscribed on the RxJava io scheduler and observed on
 * the Android main thread. The model holds no state; the scan flow is driven by callers, which
 * pass the same QREntity to the scan, count and submit calls.
 */
package com.dradetix.android.api;

import com.dradetix.android.api2.MedicalTaskApi;
import com.dradetix.android.entity.ConfirmCleanEntity;
import com.dradetix.android.entity.EmergencyCompanyEntity;
import com.dradetix.android.entity.MedicalTaskEntity;
import com.dradetix.android.entity.SingleScanCodeEntity;
import com.dradetix.android.entity.TaskCarStatusEntity;
import com.dradetix.android.entity.TaskListSumEntity;
import com.dradetix.android.entity.qr.QREntity;
import com.dradetix.android.entity.request.EmergencyCompanyRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.baseproject.http.ServiceHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

public class TaskModel extends ServiceHolder<MedicalTaskApi> {

    @Override
    protected Class<MedicalTaskApi> getServiceClass() {
        // Tells the ServiceHolder base which service interface getService() must return for this
        // model.
        return MedicalTaskApi.class;
    }

    /**
     * 任务车辆状态
     */
    public Observable<BaseResponse<TaskCarStatusEntity>> getTaskCarStatus() {
        return getService()
                .getTaskCarStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 医废任务列表
     */
    public Observable<BaseListResponse<MedicalTaskEntity>> getMedicalTasks(int pageSize, int pageNum) {
        // Page size comes before page number here, the reverse of TransferModel's page, pageSize
        // order; swapping them silently asks for the wrong page.
        return getService()
                .listMedicalTasks(pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 医废任务 - 多车次
     */
    public Observable<BaseListResponse<MedicalTaskEntity>> getMedicalTasksPage(int pageSize, int pageNum) {
        // Despite the multi-trip label, this calls the listMyConfirmedTasks endpoint, with the
        // same pageSize, pageNum order as above.
        return getService()
                .listMyConfirmedTasks(pageSize,pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 医废任务 - 单车次
     */
    public Observable<BaseResponse<SingleScanCodeEntity>> scanSingleCode(QREntity qrEntity) {
        // Sends the scanned QR data and returns the single-trip scan result before anything is
        // confirmed.
        return getService()
                .singleScanCode(qrEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 医废任务 - 扫码清点
     */
    public Observable<BaseResponse<ConfirmCleanEntity>> confirmCleanByQr(QREntity qrEntity) {
        // Sends the same QR data to the one-click cleaning confirmation endpoint and returns its
        // count result.
        return getService()
                .oneClickCleanConfirm(qrEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 医废任务 - 单车次 、多车次扫码提交
     */
    public Observable<BaseResponse> submitQrTask(QREntity qrEntity, String longitude, String latitude) {
        // Coordinates travel as strings, longitude first; callers must keep that order since both
        // parameters share one type.
        return getService()
                .confirmClean(qrEntity, longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取应急任务中的提货单位
     */
    public Observable<BaseListResponse<EmergencyCompanyEntity>> getEmergencyCompanies(EmergencyCompanyRequest request) {
        // Page 1, size 1000 and the values "date" and "1" are fixed ahead of the request, so
        // callers cannot page through the companies.
        return getService()
                .listEmergencyCompanies(1,1000,"date","1", request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 统计任务车辆的几种状态
     */
    public Observable<BaseResponse<TaskCarStatusEntity>> getTaskCarStatus(String carNumber) {
        // Overload of the no-argument getTaskCarStatus that queries a different endpoint filtered
        // by car number.
        return getService()
                .getTaskCarStatusByCarNumber(carNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 全天统计
     */
    public Observable<BaseResponse<TaskListSumEntity>> listTaskSum() {
        return getService()
                .listTaskSum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 结束任务确认
     */
    public Observable<BaseResponse> endTaskConfirm(String emergencyCompanyId, String storageId, String storageRegionId, String reWeight) {
        // All four values, including the reweighed weight, are passed as strings exactly as the
        // caller gives them.
        return getService()
                .endTaskConfirm(emergencyCompanyId, storageId, storageRegionId, reWeight)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 医废任务 - 扫码清点后提交
     */
    public Observable<BaseResponse> submitTaskWithQr(String longitude, String latitude, String transferTicketId, String status, QREntity request) {
        // Argument order differs from submitQrTask: coordinates, ticket id and status come first
        // and the QR data last.
        return getService()
                .singleScanCodeConfirm(longitude, latitude, transferTicketId, status, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 确认入库
     */
    public Observable<BaseResponse> confirmInStorage(String transferTicketId) {
        return getService()
                .confirmInStorage(transferTicketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 确认车辆
     */
    public Observable<BaseResponse<TaskCarStatusEntity>> confirmCar(RequestBody request) {
        // Takes a ready-built RequestBody, so the caller alone decides the body's content and
        // media type.
        return getService()
                .confirmCar(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
