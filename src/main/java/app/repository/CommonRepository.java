package app.repository;

import L3.D_2;
import L3.y_2;

import N2.b_2;

import O2.c_2;
import O2.f_2;

import android.util.Log;

import androidx.lifecycle.v_2;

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

import e3.a_2;

import network.RetrofitClientInstance;

import app.util.Resource;

import app.remote.SalesForceApi;

/**
 * Singleton with no fields of its own. Each public method builds its own request parts and its own
 * result holder, so calls share no state kept in this class.
 */
public final class CommonRepository {
    /**
     * The only instance; the private constructor below stops any other from being made.
     */
    public static final CommonRepository INSTANCE = new CommonRepository();

    private CommonRepository() {
    }

    /**
     * Success and error helpers come in pairs, one pair per request. The success side wraps the
     * response object unchanged. The error side passes null as data and keeps only the throwable's
     * message.
     */
    private static final void postCarRequisitions(v_2<Resource<CarRequisitionResponse>> liveData, CarRequisitionResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    /**
     * String.valueOf turns a missing message into the text "null". A Throwable built with no
     * message therefore reaches observers as the four-letter error text "null", not as a null
     * reference. The same holds for every error helper below.
     */
    private static final void postCarRequisitionsError(v_2<Resource<CarRequisitionResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postSaveCarRequisition(v_2<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postSaveCarRequisitionError(v_2<Resource<CommonSaveResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postEmployeeInfo(v_2<Resource<EmpResponse>> liveData, EmpResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postEmployeeInfoError(v_2<Resource<EmpResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postSubTypeData(v_2<Resource<TypeResponse>> liveData, TypeResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postSubTypeDataError(v_2<Resource<TypeResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postPayTypes(v_2<Resource<TypeResponse>> liveData, TypeResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postPayTypesError(v_2<Resource<TypeResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postDepartments(v_2<Resource<DepartmentResponse>> liveData, DepartmentResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postDepartmentsError(v_2<Resource<DepartmentResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postHolidays(v_2<Resource<HolidayResponse>> liveData, HolidayResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postHolidaysError(v_2<Resource<HolidayResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postMeetingRooms(v_2<Resource<MeetingRoomResponse>> liveData, MeetingRoomResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postMeetingRoomsError(v_2<Resource<MeetingRoomResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postOffers(v_2<Resource<OfferResponse>> liveData, OfferResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postOffersError(v_2<Resource<OfferResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postPromotionalReport(v_2<Resource<PromotionalReportResponse>> liveData, PromotionalReportResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postPromotionalReportError(v_2<Resource<PromotionalReportResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postPushMessages(v_2<Resource<PushMessageResponse>> liveData, PushMessageResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postPushMessagesError(v_2<Resource<PushMessageResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postSaveValue(v_2<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postSaveValueError(v_2<Resource<CommonSaveResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postPromotionOffer(v_2<Resource<PromotionOfferResponse>> liveData, PromotionOfferResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postPromotionOfferError(v_2<Resource<PromotionOfferResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postResetPass(v_2<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postResetPassError(v_2<Resource<CommonSaveResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postNotificationSent(v_2<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it2) {
        liveData.i(Resource.companion.success(it2));
    }

    private static final void postNotificationSentError(v_2<Resource<CommonSaveResponse>> liveData, Throwable e) {
        liveData.i(Resource.companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Sends emp, from and to as three separate JSON-typed parts and returns the holder at once.
     * The result arrives later through the callbacks. Each call gets a fresh holder, so a caller
     * must observe the one this call returns, not one kept from an earlier call.
     */
    public final v_2<Resource<CarRequisitionResponse>> fetchCarRequisitions(String emp, String from, String to) {
        // The parts are built before the try, so anything thrown while building them goes to the
        // caller instead of being logged below. The same order is used in every method that takes
        // arguments.
        D_2 empBody = D_2.a.c(y_2.g.b("application/json"), emp);
        D_2 fromBody = D_2.a.c(y_2.g.b("application/json"), from);
        D_2 toBody = D_2.a.c(y_2.g.b("application/json"), to);
        // Created before the try so that it can still be returned when building the call chain
        // fails.
        v_2<Resource<CarRequisitionResponse>> liveData = new v_2<>();
        try {
            // The service is looked up on every call rather than kept in a field. Because the
            // lookup is inside the try, a failure to get it ends in the catch and not at the
            // caller.
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<CarRequisitionResponse> observable = service.getCarRequisitions(empBody, fromBody, toBody);
            // Each step of the chain is null-checked. If any step yields null, no callback is
            // registered and the returned holder never gets a value from this call. Callers must
            // not assume a result always arrives. All methods below follow this same shape.
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            // The first callback receives the response and the second the
                            // throwable. Each callback casts its argument to the type the matching
                            // helper expects.
                            observed.h(it ->
                                postCarRequisitions(liveData, (CarRequisitionResponse) it),
			        throwable ->
				    postCarRequisitionsError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures while building the chain stop here. They are only logged, nothing is
            // posted, and the holder returned below stays without a value. Every method in this
            // class handles its catch this way.
            Log.e("Common_Repository", "carReqList: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Two parts, emp then saveValue, sent to saveCarRequisition. saveValue is passed through
     * exactly as given and is not parsed or checked here.
     */
    public final v_2<Resource<CommonSaveResponse>> saveCarRequisition(String emp, String saveValue) {
        D_2 empBody = D_2.a.c(y_2.g.b("application/json"), emp);
        D_2 saveValueBody = D_2.a.c(y_2.g.b("application/json"), saveValue);
        v_2<Resource<CommonSaveResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<CommonSaveResponse> observable = service.saveCarRequisition(empBody, saveValueBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
				    it ->
			            	postSaveCarRequisition(liveData, (CommonSaveResponse) it),
	    				throwable ->
		    			postSaveCarRequisitionError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged; the emp and saveValue contents are not.
            Log.e("Common_Repository", "saveCarRequisition: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Takes no arguments, so no parts are built and nothing can be thrown before the try.
     */
    public final v_2<Resource<EmpResponse>> fetchEmployeeInfo() {
        v_2<Resource<EmpResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            // getEmployees is called with no parameters, so the result does not depend on any
            // caller input.
            c_2<EmpResponse> observable = service.getEmployees();
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
                                    it ->
				        postEmployeeInfo(liveData, (EmpResponse) it),
				    	throwable ->
				        postEmployeeInfoError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("CommonRepository", "ERROR: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * code and subType become two parts, passed to getCodeSubTypes in that order. Swapping the
     * arguments swaps the parts that are sent.
     */
    public final v_2<Resource<TypeResponse>> fetchDataBySubType(String code, String subType) {
        D_2 codeBody = D_2.a.c(y_2.g.b("application/json"), code);
        D_2 subTypeBody = D_2.a.c(y_2.g.b("application/json"), subType);
        v_2<Resource<TypeResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<TypeResponse> observable = service.getCodeSubTypes(codeBody, subTypeBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
                                    it ->
                                        postSubTypeData(liveData, (TypeResponse) it),
				    throwable ->
				        postSubTypeDataError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Common_Repo", "getDataBySubType: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Uses the single-part getCodeTypes with only the code. The two-part variant with a sub type
     * is fetchDataBySubType.
     */
    public final v_2<Resource<TypeResponse>> fetchPayTypes(String code) {
        D_2 codeBody = D_2.a.c(y_2.g.b("application/json"), code);
        v_2<Resource<TypeResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<TypeResponse> observable = service.getCodeTypes(codeBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
                                    it ->
                                        postPayTypes(liveData, (TypeResponse) it),
				    throwable ->
				        postPayTypesError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This method logs under the tag "Collection_Repository", so a log filter on the other
            // tags in this class will not show its errors.
            Log.e("Collection_Repository", "Paytype: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * This is the only method here that uses getSecondaryRetrofitInstance. Every other method uses
     * getRetrofitInstance, so switching either call sends the request through the other client.
     */
    public final v_2<Resource<DepartmentResponse>> fetchDepartments() {
        v_2<Resource<DepartmentResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getSecondaryRetrofitInstance().b(SalesForceApi.class);
            c_2<DepartmentResponse> observable = service.getDepartments();
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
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
     * emp, year and month go out as three string parts. Nothing here checks their range or format,
     * so validation is left to the caller and the server.
     */
    public final v_2<Resource<HolidayResponse>> fetchHolidays(String emp, String year, String month) {
        D_2 empBody = D_2.a.c(y_2.g.b("application/json"), emp);
        D_2 yearBody = D_2.a.c(y_2.g.b("application/json"), year);
        D_2 monthBody = D_2.a.c(y_2.g.b("application/json"), month);
        v_2<Resource<HolidayResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<HolidayResponse> observable = service.getHolidays(empBody, yearBody, monthBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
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
     * Same three-part shape as fetchCarRequisitions, sent to getMeetingRoomBookings. The from and
     * to strings are passed through unchanged.
     */
    public final v_2<Resource<MeetingRoomResponse>> fetchMeetingRooms(String emp, String from, String to) {
        D_2 empBody = D_2.a.c(y_2.g.b("application/json"), emp);
        D_2 fromBody = D_2.a.c(y_2.g.b("application/json"), from);
        D_2 toBody = D_2.a.c(y_2.g.b("application/json"), to);
        v_2<Resource<MeetingRoomResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<MeetingRoomResponse> observable = service.getMeetingRoomBookings(empBody, fromBody, toBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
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
     * Sends projectName and codeType to getRandomDocument, and the reply is handled as
     * OfferResponse.
     */
    public final v_2<Resource<OfferResponse>> fetchOffers(String projectName, String codeType) {
        D_2 projectNameBody = D_2.a.c(y_2.g.b("application/json"), projectName);
        D_2 codeTypeBody = D_2.a.c(y_2.g.b("application/json"), codeType);
        v_2<Resource<OfferResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<OfferResponse> observable = service.getRandomDocument(projectNameBody, codeTypeBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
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
     * Same three-part shape as fetchCarRequisitions, sent to getSalesPromotions. The reply is
     * handled as PromotionalReportResponse.
     */
    public final v_2<Resource<PromotionalReportResponse>> fetchPromotionalReport(String emp, String from, String to) {
        D_2 empBody = D_2.a.c(y_2.g.b("application/json"), emp);
        D_2 fromBody = D_2.a.c(y_2.g.b("application/json"), from);
        D_2 toBody = D_2.a.c(y_2.g.b("application/json"), to);
        v_2<Resource<PromotionalReportResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<PromotionalReportResponse> observable = service.getSalesPromotions(empBody, fromBody, toBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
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
     * userID is the only part. Each call makes a new request, and this class keeps no earlier
     * messages.
     */
    public final v_2<Resource<PushMessageResponse>> fetchPushMessages(String userID) {
        D_2 userIdBody = D_2.a.c(y_2.g.b("application/json"), userID);
        v_2<Resource<PushMessageResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<PushMessageResponse> observable = service.getPushMessages(userIdBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
                                    it ->
				       postPushMessages(liveData, (PushMessageResponse) it),
				    throwable ->
				        postPushMessagesError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("CommonRepository", "ERROR: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Sends emp and saveValue to saveMeetingRoomBooking. The reply is a CommonSaveResponse, the
     * same type used by saveCarRequisition, resetPassword and sendNotification.
     */
    public final v_2<Resource<CommonSaveResponse>> saveValue(String emp, String saveValue) {
        D_2 empBody = D_2.a.c(y_2.g.b("application/json"), emp);
        D_2 saveValueBody = D_2.a.c(y_2.g.b("application/json"), saveValue);
        v_2<Resource<CommonSaveResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<CommonSaveResponse> observable = service.saveMeetingRoomBooking(empBody, saveValueBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
				    it ->
                                        postSaveValue(liveData, (CommonSaveResponse) it),
				    throwable ->
				        postSaveValueError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Common_Repository", "saveV: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * This is the only write here whose reply type is PromotionOfferResponse rather than
     * CommonSaveResponse, so its observers need their own handling of the data.
     */
    public final v_2<Resource<PromotionOfferResponse>> submitPromotionOffer(String emp, String values) {
        D_2 empBody = D_2.a.c(y_2.g.b("application/json"), emp);
        D_2 valuesBody = D_2.a.c(y_2.g.b("application/json"), values);
        v_2<Resource<PromotionOfferResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            // values is sent as one string part exactly as given. Any structure inside it is up to
            // the caller.
            c_2<PromotionOfferResponse> observable = service.saveSalesPromotion(empBody, valuesBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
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
     * Four parts are built in the order userID, device id, old password, new password, and
     * changePassword receives them in that order. Reordering the arguments here would put the old
     * and new passwords in the wrong places.
     */
    public final v_2<Resource<CommonSaveResponse>> resetPassword(String userID, String devidceId, String old, String newPass) {
        D_2 userIdBody = D_2.a.c(y_2.g.b("application/json"), userID);
        D_2 deviceIdBody = D_2.a.c(y_2.g.b("application/json"), devidceId);
        D_2 oldBody = D_2.a.c(y_2.g.b("application/json"), old);
        D_2 newPassBody = D_2.a.c(y_2.g.b("application/json"), newPass);
        v_2<Resource<CommonSaveResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<CommonSaveResponse> observable = service.changePassword(userIdBody, deviceIdBody, oldBody, newPassBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            observed.h(
					    it ->
						postResetPass(liveData, (CommonSaveResponse) it),
					throwable ->
						postResetPassError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged. The password strings are never written to the
            // log by this method.
            Log.e("Common_Repository", "resetPass: " + e.getMessage());
        }

        return liveData;
    }

    /**
     * Four parts are sent to sendBulkNotification in the order userID, title, body, empList.
     * empList goes out as one string, so any list encoding must already be done by the caller.
     */
    public final v_2<Resource<CommonSaveResponse>> sendNotification(String userID, String title, String body, String empList) {
        D_2 userIdBody = D_2.a.c(y_2.g.b("application/json"), userID);
        D_2 titleBody = D_2.a.c(y_2.g.b("application/json"), title);
        D_2 bodyBody = D_2.a.c(y_2.g.b("application/json"), body);
        D_2 empListBody = D_2.a.c(y_2.g.b("application/json"), empList);
        v_2<Resource<CommonSaveResponse>> liveData = new v_2<>();
        try {
            SalesForceApi service = (SalesForceApi) RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<CommonSaveResponse> observable = service.sendBulkNotification(userIdBody, titleBody, bodyBody, empListBody);
            if (observable != null) {
                f_2 source = observable.j();
                if (source != null) {
                    f_2 subscribed = source.k(a_2.a());
                    if (subscribed != null) {
                        f_2 observed = subscribed.d(b_2.c());
                        if (observed != null) {
                            // A single success or error value is posted for the whole request.
                            // This code does not report per-recipient results from empList.
                            observed.h(
                                    it ->
				        postNotificationSent(liveData, (CommonSaveResponse) it),
				    throwable ->
					postNotificationSentError(liveData, (Throwable) throwable));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("CommonRepository", "ERROR: " + e.getMessage());
        }

        return liveData;
    }
}
