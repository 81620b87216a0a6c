/*
 * Wraps calls to the SalesForceApi service in LiveData for the UI layer. Each public method turns
 * its String arguments into JSON-typed request bodies, builds a service proxy from
 * RetrofitClientInstance, runs the returned Flowable on the io scheduler and handles the outcome
 * on the Android main thread. A private static helper pair for each request then stores either a
 * success Resource holding the response or an error Resource holding the exception message into
 * the MutableLiveData that the method has already returned. Nothing is cached or shared between
 * calls: every call creates a new LiveData and starts a new subscription.
 */
package app.repository;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.galrimex.salesforceapp.data.Model.CarRequisitionResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.DepartmentResponse;
import com.galrimex.salesforceapp.data.Model.EmpResponse;
import com.galrimex.salesforceapp.data.Model.HolidayResponse;
import com.galrimex.salesforceapp.data.Model.MeetingRoomResponse;
import com.galrimex.salesforceapp.data.Model.OfferResponse;
import com.galrimex.salesforceapp.data.Model.PromotionOfferResponse;
import com.galrimex.salesforceapp.data.Model.PromotionalReportResponse;
import com.galrimex.salesforceapp.data.Model.PushMessageResponse;
import com.galrimex.salesforceapp.data.Model.TypeResponse;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.network.RetrofitClientInstance;

import app.util.Resource;

import app.remote.SalesForceApi;

/**
 * Holds no fields with request state, so calls made from different screens share nothing except
 * the static helpers, which write only to the LiveData passed to them.
 */
public final class CommonRepository {
    /**
     * Eager singleton created when the class loads; callers reach every repository method through
     * this reference because the constructor is private.
     */
    public static final CommonRepository INSTANCE = new CommonRepository();

    /**
     * Private, so no second instance can be made outside this class.
     */
    private CommonRepository() {
    }

    /**
     * Success callback for fetchCarRequisitions. It runs on the main thread because of the
     * observeOn step. setValue replaces whatever the LiveData held, so each emitted item
     * overwrites the previous value.
     */
    private static final void postCarRequisitions(MutableLiveData<Resource<CarRequisitionResponse>> liveData, CarRequisitionResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for fetchCarRequisitions. String.valueOf turns a missing message into the
     * text "null", so the error Resource always gets a non-null String. For example, a Throwable
     * built with no message gives "null". The data slot is null because no response was received.
     */
    private static final void postCarRequisitionsError(MutableLiveData<Resource<CarRequisitionResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for saveCarRequisition. CommonSaveResponse is shared with the meeting-room,
     * password and notification helpers, but each helper writes only to the LiveData it is handed,
     * so results never cross between requests.
     */
    private static final void postSaveCarRequisition(MutableLiveData<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for saveCarRequisition. It stores null data with the message text, or "null"
     * when the Throwable has no message.
     */
    private static final void postSaveCarRequisitionError(MutableLiveData<Resource<CommonSaveResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Delivers the fetchEmployeeInfo response. It is called on the main thread, where LiveData
     * accepts setValue.
     */
    private static final void postEmployeeInfo(MutableLiveData<Resource<EmpResponse>> liveData, EmpResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error side of fetchEmployeeInfo. A failure signalled by the Flowable arrives here, not in
     * the method's catch block.
     */
    private static final void postEmployeeInfoError(MutableLiveData<Resource<EmpResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for fetchDataBySubType. postPayTypes uses the same TypeResponse type, but
     * each helper is bound to its own request's LiveData.
     */
    private static final void postSubTypeData(MutableLiveData<Resource<TypeResponse>> liveData, TypeResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for fetchDataBySubType, using the same String.valueOf message conversion as
     * the other error helpers.
     */
    private static final void postSubTypeDataError(MutableLiveData<Resource<TypeResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for fetchPayTypes, whose request sends only a code.
     */
    private static final void postPayTypes(MutableLiveData<Resource<TypeResponse>> liveData, TypeResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for fetchPayTypes. It is reached only after subscription, never for setup
     * exceptions.
     */
    private static final void postPayTypesError(MutableLiveData<Resource<TypeResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for fetchDepartments, the one request built on the secondary Retrofit
     * instance.
     */
    private static final void postDepartments(MutableLiveData<Resource<DepartmentResponse>> liveData, DepartmentResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for fetchDepartments.
     */
    private static final void postDepartmentsError(MutableLiveData<Resource<DepartmentResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for fetchHolidays.
     */
    private static final void postHolidays(MutableLiveData<Resource<HolidayResponse>> liveData, HolidayResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for fetchHolidays, storing the message text and null data.
     */
    private static final void postHolidaysError(MutableLiveData<Resource<HolidayResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for fetchMeetingRooms.
     */
    private static final void postMeetingRooms(MutableLiveData<Resource<MeetingRoomResponse>> liveData, MeetingRoomResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for fetchMeetingRooms.
     */
    private static final void postMeetingRoomsError(MutableLiveData<Resource<MeetingRoomResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for fetchOffers, storing the OfferResponse produced by getRandomDocument.
     */
    private static final void postOffers(MutableLiveData<Resource<OfferResponse>> liveData, OfferResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for fetchOffers.
     */
    private static final void postOffersError(MutableLiveData<Resource<OfferResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for fetchPromotionalReport.
     */
    private static final void postPromotionalReport(MutableLiveData<Resource<PromotionalReportResponse>> liveData, PromotionalReportResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for fetchPromotionalReport.
     */
    private static final void postPromotionalReportError(MutableLiveData<Resource<PromotionalReportResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for fetchPushMessages.
     */
    private static final void postPushMessages(MutableLiveData<Resource<PushMessageResponse>> liveData, PushMessageResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for fetchPushMessages.
     */
    private static final void postPushMessagesError(MutableLiveData<Resource<PushMessageResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for saveMeetingRoomBooking.
     */
    private static final void postSaveMeetingRoomBooking(MutableLiveData<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for saveMeetingRoomBooking.
     */
    private static final void postSaveMeetingRoomBookingError(MutableLiveData<Resource<CommonSaveResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for submitPromotionOffer. It is the only save path here whose result type
     * is PromotionOfferResponse.
     */
    private static final void postPromotionOffer(MutableLiveData<Resource<PromotionOfferResponse>> liveData, PromotionOfferResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for submitPromotionOffer.
     */
    private static final void postPromotionOfferError(MutableLiveData<Resource<PromotionOfferResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for resetPassword.
     */
    private static final void postResetPass(MutableLiveData<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for resetPassword. Only the exception message reaches the LiveData, not the
     * Throwable itself.
     */
    private static final void postResetPassError(MutableLiveData<Resource<CommonSaveResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Success callback for sendNotification.
     */
    private static final void postNotificationSent(MutableLiveData<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it2) {
        liveData.setValue(Resource.Companion.success(it2));
    }

    /**
     * Error callback for sendNotification.
     */
    private static final void postNotificationSentError(MutableLiveData<Resource<CommonSaveResponse>> liveData, Throwable e) {
        liveData.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Requests car requisitions using the emp, from and to strings. The LiveData is returned at
     * once, before the request is sent, and the result lands in it later as a success or error
     * Resource. The same build, subscribe and post steps are repeated by every public method
     * below.
     */
    public final MutableLiveData<Resource<CarRequisitionResponse>> fetchCarRequisitions(String emp, String from, String to) {
        // Each argument becomes its own body with the JSON media type and the raw string as
        // content, and nothing is quoted or encoded here. For example, "E1" is sent as the two
        // characters E1, not as a quoted JSON string. These bodies are built before the try block,
        // so an exception while building them reaches the caller instead of the log.
        RequestBody empBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), emp);
        RequestBody fromBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), from);
        RequestBody toBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), to);
        // Created before the try block so it can be returned even if setup throws. In that case it
        // never receives a value, and observers see nothing.
        MutableLiveData<Resource<CarRequisitionResponse>> liveData = new MutableLiveData<>();
        try {
            // Builds a fresh service proxy on every call from the Retrofit instance. An exception
            // thrown here, or while obtaining the Flowable, is caught below and only logged.
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Obtaining the Flowable does not send anything. With Retrofit's RxJava adapter, the
            // call starts when the chain is subscribed.
            Flowable<CarRequisitionResponse> observable = service.getCarRequisitions(empBody, fromBody, toBody);
            // Each null check in this ladder skips the subscription when a step yields null. The
            // LiveData then stays empty and nothing is logged.
            if (observable != null) {
                // Converts to Observable, so the rest of the chain and the two-callback subscribe
                // use the Observable API.
                Observable source = observable.toObservable();
                if (source != null) {
                    // subscribeOn(Schedulers.io()) runs the network call off the calling thread,
                    // so calling this method from the main thread does not block it.
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        // observeOn(mainThread) is required because the helpers use setValue.
                        // LiveData accepts setValue only on the main thread, so calling it from an
                        // io thread would throw.
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            // Subscribes with a success consumer and an error consumer. The raw
                            // Observable type makes the casts necessary. The returned Disposable
                            // is not stored, so the request keeps running even if the caller stops
                            // observing.
                            observed.subscribe(it ->
                                postCarRequisitions(liveData, (CarRequisitionResponse) it),
			        throwable ->
				    postCarRequisitionsError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only synchronous setup failures land here. Failures during the request itself go to
            // postCarRequisitionsError.
            Log.e("Common_Repository", "carReqList: " + e.getMessage());
        }

        // Returned before any response arrives; callers observe it to receive the result.
        return liveData;
    }

    /**
     * Sends emp and the saveValue payload to saveCarRequisition and reports the CommonSaveResponse
     * through the returned LiveData, using the same steps as fetchCarRequisitions.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> saveCarRequisition(String emp, String saveValue) {
        RequestBody empBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), emp);
        RequestBody saveValueBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), saveValue);
        MutableLiveData<Resource<CommonSaveResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // As with every request here, nothing is sent until the subscribe call further down.
            Flowable<CommonSaveResponse> observable = service.saveCarRequisition(empBody, saveValueBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
				    it ->
			            	postSaveCarRequisition(liveData, (CommonSaveResponse) it),
	    				throwable ->
		    			postSaveCarRequisitionError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // After this log line the LiveData is still returned, but it stays without a value.
            Log.e("Common_Repository", "saveCarRequisition: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Takes no arguments, so it builds no request bodies. It fetches the employee data and reports
     * it through the returned LiveData.
     */
    public final MutableLiveData<Resource<EmpResponse>> fetchEmployeeInfo() {
        MutableLiveData<Resource<EmpResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // getEmployees takes no parameters, so every call asks for the same data. Results are
            // not cached, and each call repeats the request.
            Flowable<EmpResponse> observable = service.getEmployees();
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                    it ->
				        postEmployeeInfo(liveData, (EmpResponse) it),
				    	throwable ->
				        postEmployeeInfoError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logs under the CommonRepository tag, without the underscore that several other
            // methods use, so a log filter on one tag misses the other.
            Log.e("CommonRepository", "ERROR: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Looks up type entries by a code and a sub-type string, each sent as a JSON-typed body, and
     * reports the TypeResponse through the returned LiveData.
     */
    public final MutableLiveData<Resource<TypeResponse>> fetchDataBySubType(String code, String subType) {
        RequestBody codeBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), code);
        RequestBody subTypeBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), subType);
        MutableLiveData<Resource<TypeResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // codeBody goes first, then subTypeBody. Both are RequestBody, so swapping them would
            // still compile and change the request.
            Flowable<TypeResponse> observable = service.getCodeSubTypes(codeBody, subTypeBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                    it ->
                                        postSubTypeData(liveData, (TypeResponse) it),
				    throwable ->
				        postSubTypeDataError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logs under the Common_Repo tag with a getDataBySubType prefix.
            Log.e("Common_Repo", "getDataBySubType: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Single-argument form of the type lookup: only the code is sent, via getCodeTypes, and the
     * result uses the same TypeResponse as fetchDataBySubType.
     */
    public final MutableLiveData<Resource<TypeResponse>> fetchPayTypes(String code) {
        RequestBody codeBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), code);
        MutableLiveData<Resource<TypeResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Calls a different service method from fetchDataBySubType even though both methods
            // yield TypeResponse.
            Flowable<TypeResponse> observable = service.getCodeTypes(codeBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                    it ->
                                        postPayTypes(liveData, (TypeResponse) it),
				    throwable ->
				        postPayTypesError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logs under the Collection_Repository tag with a Paytype prefix, which no other
            // method in this class uses.
            Log.e("Collection_Repository", "Paytype: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Fetches departments without arguments. It is the only method here that builds its service
     * from the secondary Retrofit instance.
     */
    public final MutableLiveData<Resource<DepartmentResponse>> fetchDepartments() {
        MutableLiveData<Resource<DepartmentResponse>> liveData = new MutableLiveData<>();
        try {
            // Uses getSecondaryRetrofitInstance instead of getRetrofitInstance, so this request
            // follows that instance's configuration. Changing that instance affects only this
            // method.
            SalesForceApi service = RetrofitClientInstance.Companion.getSecondaryRetrofitInstance().create(SalesForceApi.class);
            Flowable<DepartmentResponse> observable = service.getDepartments();
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                    it ->
                                        postDepartments(liveData, (DepartmentResponse) it),
				    throwable ->
				        postDepartmentsError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("CommonRepository", "Departments: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Sends emp, year and month as three JSON-typed bodies to getHolidays. The strings pass
     * through unchanged, so a month given as "3" or as "03" reaches the request exactly as typed.
     */
    public final MutableLiveData<Resource<HolidayResponse>> fetchHolidays(String emp, String year, String month) {
        RequestBody empBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), emp);
        RequestBody yearBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), year);
        RequestBody monthBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), month);
        MutableLiveData<Resource<HolidayResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // The order emp, year, month must match getHolidays' parameters. All three are
            // RequestBody, so a swap would still compile.
            Flowable<HolidayResponse> observable = service.getHolidays(empBody, yearBody, monthBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                    it ->
				        postHolidays(liveData, (HolidayResponse) it),
				    throwable ->
				        postHolidaysError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Common_Repository", "Holiday: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Same three-argument shape as fetchCarRequisitions, but it calls getMeetingRoomBookings and
     * yields a MeetingRoomResponse.
     */
    public final MutableLiveData<Resource<MeetingRoomResponse>> fetchMeetingRooms(String emp, String from, String to) {
        RequestBody empBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), emp);
        RequestBody fromBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), from);
        RequestBody toBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), to);
        MutableLiveData<Resource<MeetingRoomResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Arguments are passed by position as emp, from, to. Because all are RequestBody,
            // swapping from and to would compile and silently change the request.
            Flowable<MeetingRoomResponse> observable = service.getMeetingRoomBookings(empBody, fromBody, toBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
				    it ->
			                postMeetingRooms(liveData, (MeetingRoomResponse) it),
				    throwable ->
				        postMeetingRoomsError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Common_Repository", "meetingList: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Sends projectName and codeType to getRandomDocument and reports the result as an
     * OfferResponse through the returned LiveData.
     */
    public final MutableLiveData<Resource<OfferResponse>> fetchOffers(String projectName, String codeType) {
        RequestBody projectNameBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), projectName);
        RequestBody codeTypeBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), codeType);
        MutableLiveData<Resource<OfferResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // The service method's name differs from this method's name; the OfferResponse type is
            // what ties them together.
            Flowable<OfferResponse> observable = service.getRandomDocument(projectNameBody, codeTypeBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
			            it ->
			                postOffers(liveData, (OfferResponse) it),
			            throwable ->
			                postOffersError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Common_Repository", "offerList: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Requests the report from getSalesPromotions using emp, from and to, each as its own
     * JSON-typed body.
     */
    public final MutableLiveData<Resource<PromotionalReportResponse>> fetchPromotionalReport(String emp, String from, String to) {
        RequestBody empBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), emp);
        RequestBody fromBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), from);
        RequestBody toBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), to);
        MutableLiveData<Resource<PromotionalReportResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Follows the same parameter order as fetchCarRequisitions, so the argument-order
            // rules there apply here too.
            Flowable<PromotionalReportResponse> observable = service.getSalesPromotions(empBody, fromBody, toBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
				    it ->
                                    	postPromotionalReport(liveData, (PromotionalReportResponse) it),
				    throwable ->
				        postPromotionalReportError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Common_Repository", "Promotional_List: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Requests push messages for one user id. The single body carries the id string unchanged.
     */
    public final MutableLiveData<Resource<PushMessageResponse>> fetchPushMessages(String userID) {
        RequestBody userIdBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), userID);
        MutableLiveData<Resource<PushMessageResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // A single-body request. An empty userID still produces a body, with empty content.
            Flowable<PushMessageResponse> observable = service.getPushMessages(userIdBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                    it ->
				       postPushMessages(liveData, (PushMessageResponse) it),
				    throwable ->
				        postPushMessagesError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Uses the generic ERROR: prefix that fetchEmployeeInfo and sendNotification also use,
            // so the log line alone does not tell these three apart.
            Log.e("CommonRepository", "ERROR: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Saves a meeting room booking from emp and a saveValue payload. It has the same shape as
     * saveCarRequisition but goes through saveMeetingRoomBooking.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> saveMeetingRoomBooking(String emp, String saveValue) {
        RequestBody empBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), emp);
        RequestBody saveValueBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), saveValue);
        MutableLiveData<Resource<CommonSaveResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Shares the CommonSaveResponse type with saveCarRequisition, but it posts into its
            // own LiveData via its own helpers.
            Flowable<CommonSaveResponse> observable = service.saveMeetingRoomBooking(empBody, saveValueBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
				    it ->
                                        postSaveMeetingRoomBooking(liveData, (CommonSaveResponse) it),
				    throwable ->
				        postSaveMeetingRoomBookingError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logs with a saveV prefix under the Common_Repository tag.
            Log.e("Common_Repository", "saveV: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Submits the values string through saveSalesPromotion. Unlike the other save methods, its
     * result type is PromotionOfferResponse rather than CommonSaveResponse.
     */
    public final MutableLiveData<Resource<PromotionOfferResponse>> submitPromotionOffer(String emp, String values) {
        RequestBody empBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), emp);
        RequestBody valuesBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), values);
        MutableLiveData<Resource<PromotionOfferResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // The emp body comes first, then the values body, matching saveSalesPromotion's
            // parameters.
            Flowable<PromotionOfferResponse> observable = service.saveSalesPromotion(empBody, valuesBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
				    it ->
                                        postPromotionOffer(liveData, (PromotionOfferResponse) it),
				    throwable ->
					postPromotionOfferError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Common_Repository", "Promotional_Offer: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Sends the user id, device id, old password and new password as four JSON-typed bodies to
     * changePassword, and returns a LiveData that later carries the CommonSaveResponse.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> resetPassword(String userID, String devidceId, String old, String newPass) {
        RequestBody userIdBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), userID);
        // The order userID, device id, old, newPass must match changePassword's positions. All
        // four bodies share one type, so a mix-up would compile.
        RequestBody deviceIdBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), devidceId);
        RequestBody oldBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), old);
        RequestBody newPassBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), newPass);
        MutableLiveData<Resource<CommonSaveResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // The passwords travel as plain body content. Only the exception message, never these
            // values, reaches the log below.
            Flowable<CommonSaveResponse> observable = service.changePassword(userIdBody, deviceIdBody, oldBody, newPassBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
					    it ->
						postResetPass(liveData, (CommonSaveResponse) it),
					throwable ->
						postResetPassError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logs only the exception message under the Common_Repository tag.
            Log.e("Common_Repository", "resetPass: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Sends userID, title, body and empList as four JSON-typed bodies to sendBulkNotification.
     * empList is passed as one string, in whatever form the caller built it.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> sendNotification(String userID, String title, String body, String empList) {
        RequestBody userIdBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), userID);
        RequestBody titleBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), title);
        // Holds the body text argument; the name only avoids a clash with the body parameter.
        RequestBody bodyBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), body);
        RequestBody empListBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), empList);
        MutableLiveData<Resource<CommonSaveResponse>> liveData = new MutableLiveData<>();
        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // The order of the four bodies must match sendBulkNotification. All share one type, so
            // swapping title and body would compile.
            Flowable<CommonSaveResponse> observable = service.sendBulkNotification(userIdBody, titleBody, bodyBody, empListBody);
            if (observable != null) {
                Observable source = observable.toObservable();
                if (source != null) {
                    Observable subscribed = source.subscribeOn(Schedulers.io());
                    if (subscribed != null) {
                        Observable observed = subscribed.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                    it ->
				        postNotificationSent(liveData, (CommonSaveResponse) it),
				    throwable ->
					postNotificationSentError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Another ERROR: log under the CommonRepository tag, shared with two other methods.
            Log.e("CommonRepository", "ERROR: " + e.getMessage());
        }

        // Returned at once; the notification result arrives later on the main thread through
        // postNotificationSent or postNotificationSentError.
        return liveData;
    }
}
