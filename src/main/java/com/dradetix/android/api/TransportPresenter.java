/*
 * Wraps each TransportService call in an Observable that subscribes on the RxJava IO scheduler and
 * delivers results on the Android main thread, so observers can touch views directly. The service
 * instance comes from getService() in ServiceHolder, typed by getServiceClass. Each method
 * forwards its arguments to one service call. Two of them add fixed sort arguments. Several public
 * names differ from the service method they invoke, for example deleteCarDriver calls
 * updateCarDriverByID and stopTask calls updateTransportTask. The class declares no fields of its
 * own.
 */
package com.dradetix.android.api;

import com.dradetix.android.api2.TransportService;
import com.dradetix.android.entity.LocusEntity;
import com.dradetix.android.entity.LocusListEntity;
import com.dradetix.android.entity.ViewLocationEntity;
import com.dradetix.android.entity.YsqyCarDirverEntity;
import com.dradetix.android.entity.YsqyCarsEntity;
import com.dradetix.android.entity.YsqyEnumsEntity;
import com.dradetix.android.entity.YsqyTransferTickesEntity;
import com.dradetix.android.entity.request.AddCarDriversRequest;
import com.dradetix.android.entity.request.AddCarsRequest;
import com.dradetix.android.entity.request.CarDriverListRequest;
import com.dradetix.android.entity.request.CarListRequest;
import com.dradetix.android.entity.request.DelCarDriverRequest;
import com.dradetix.android.entity.request.LocusListRequest;
import com.dradetix.android.entity.request.MyTaskRequest;
import com.dradetix.android.entity.request.ReplyTransferTicketsRequest;
import com.dradetix.android.entity.request.StartTaskRequest;
import com.dradetix.android.entity.request.StopTaskRequest;
import com.dradetix.android.entity.request.TransferTickestListRequest;
import com.dradetix.android.entity.response.BaseListResponse;
import com.dradetix.android.entity.response.BaseResponse;
import com.dradetix.android.entity.response.ListEntity;
import com.dradetix.baseproject.http.ServiceHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TransportPresenter extends ServiceHolder<TransportService>{
    /**
     * Page number comes before page size, and the filter object goes along unchanged. No sort
     * arguments are sent, so the ordering is whatever the service applies.
     */
    public Observable<BaseResponse<ListEntity<YsqyCarDirverEntity>>> listCarDrivers(int pageNum , int pageSize, CarDriverListRequest carDriverListRequest){
        return getService().listCarDrivers(pageNum,pageSize,carDriverListRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The sort field "car.create_time" and order "-1" are fixed literals, so every caller gets the
     * same ordering and only paging and the filter vary.
     */
    public Observable<BaseResponse<ListEntity<YsqyCarsEntity>>> listCars(int pageNum , int pageSize,CarListRequest request){
        return getService().listCars(pageNum,pageSize,"car.create_time","-1",request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other list methods here, this returns BaseListResponse rather than BaseResponse
     * wrapping a ListEntity, so observers unwrap the page differently. The data comes from
     * listTransferTicketTracks.
     */
    public Observable<BaseListResponse<LocusListEntity>> listLocus(int pageNum , int pageSize,LocusListRequest locusListRequest){
        return getService().listTransferTicketTracks(pageNum,pageSize,locusListRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Backed by listTransportTasks. It yields the same page shape as listTransferTickets, both
     * carrying YsqyTransferTickesEntity items.
     */
    public Observable<BaseResponse<ListEntity<YsqyTransferTickesEntity>>> listMyTasks(int pageNum , int pageSize,MyTaskRequest myTaskRequest){
        return getService().listTransportTasks(pageNum,pageSize,myTaskRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sorts on "apply_date" with order "-1", the same order literal listCars uses. Only paging and
     * the filter request vary per call.
     */
    public Observable<BaseResponse<ListEntity<YsqyTransferTickesEntity>>> listTransferTickets(int pageNum ,
                                                                                              int pageSize,
                                                                                              TransferTickestListRequest request){
        return getService().listTransferTickets(pageNum,pageSize,"apply_date","-1",request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creation counterpart of updateCarDrivers. Both send the same AddCarDriversRequest type, and
     * the update adds the driver id.
     */
    public Observable<BaseResponse> addCarDrivers(AddCarDriversRequest request){
        return getService().createCarDriver(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creation counterpart of updateCars, sending the same AddCarsRequest type without an id.
     */
    public Observable<BaseResponse> addCars(AddCarsRequest request){
        return getService().createCar(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Routed to auditTransportTransfer. The result carries no typed payload.
     */
    public Observable<BaseResponse> replyTransferTickets(ReplyTransferTicketsRequest request){
        return getService().auditTransportTransfer(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Routed to createTransportTask, while stopTask goes through updateTransportTask keyed by an
     * id, so the two use different service calls.
     */
    public Observable<BaseResponse> startTask(StartTaskRequest request){
        return getService().createTransportTask(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes a single ticket id and returns the whole track list at once, with no paging, in
     * contrast to listLocus.
     */
    public Observable<BaseResponse<List<LocusEntity>>> listLocusByTicketId(String ticketId){
        return getService().listCarTracks(ticketId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse> updateCarDrivers(String carDriverId, AddCarDriversRequest request){
        return getService().updateCarDriver(carDriverId, request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The id is passed first and selects the car the request applies to.
     */
    public Observable<BaseResponse> updateCars(String id, AddCarsRequest request){
        return getService().updateCar(id, request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Despite the name, this calls updateCarDriverByID with a DelCarDriverRequest body. It goes
     * through the service's update-by-id call rather than a separate delete call.
     */
    public Observable<BaseResponse> deleteCarDriver(String id,DelCarDriverRequest request){
        return getService().updateCarDriverByID(id, request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse> stopTask(String id, StopTaskRequest stopTaskRequest){
        return getService().updateTransportTask(id,stopTaskRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseResponse> createMobileTrack(String longitude, String latitude){
        // Forwards longitude and latitude unchanged to createMobileTrack. The response has no
        // typed payload.
        return getService().createMobileTrack(longitude, latitude).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The generic signature ties the returned class to the TransportService type argument on the
     * class declaration, so the compiler rejects a mismatch.
     */
    @Override
    protected Class<TransportService> getServiceClass() {
        return TransportService.class;
    }

    public Observable<BaseResponse<List<YsqyEnumsEntity>>> listCarStatusEnums(){
        // listDriveEnums and listDriverEnums are different service calls, used here and by
        // listDriverTypeEnums respectively. Keep each pairing as it is.
        return getService().listDriveEnums().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches through getCompanyGps for the given id and yields a single ViewLocationEntity rather
     * than a list.
     */
    public Observable<BaseResponse<ViewLocationEntity>> getViewLocation(String id){
        return getService().getCompanyGps(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same result shape as listCarStatusEnums: a List of YsqyEnumsEntity, with no arguments.
     */
    public Observable<BaseResponse<List<YsqyEnumsEntity>>> listDriverTypeEnums(){
        return getService().listDriverEnums().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
