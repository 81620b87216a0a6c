/*
 * Wraps attendance calls on the SalesForceApi Retrofit service, each in a method that turns its
 * String arguments into request bodies, starts the request on RxJava's io scheduler and returns a
 * MutableLiveData at once. The reply arrives on the Android main thread, where a small static
 * helper stores it as a Resource success. A failed stream is stored instead as a Resource error
 * that carries the throwable's message. The class holds no state beyond its single INSTANCE, and
 * each call creates its own LiveData, so callers must observe the object a call returns.
 * Exceptions thrown while building the service or subscribing are only logged, which leaves that
 * LiveData without a value.
 */
package app.repository;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.galrimex.salesforceapp.data.Model.AttApproveResponse;
import com.galrimex.salesforceapp.data.Model.Attendance;
import com.galrimex.salesforceapp.data.Model.AttendanceReport;
import com.galrimex.salesforceapp.data.Model.AttendanceResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;

import java.io.File;

import app.network.RetrofitClientInstance;

import app.util.Resource;

import app.remote.SalesForceApi;

/**
 * Stateless singleton: nothing is shared between calls except the Retrofit instance each method
 * fetches from RetrofitClientInstance.
 */
public final class AttendanceRepository {
    /**
     * Eagerly created single instance; the private constructor below keeps it the only one.
     */
    public static final AttendanceRepository INSTANCE = new AttendanceRepository();

    private AttendanceRepository() {}

    /**
     * Each post helper runs inside a subscribe callback that observeOn has moved to the main
     * thread, where MutableLiveData.setValue must be called; the success helpers wrap the decoded
     * reply in Resource.success.
     */
    private static final void postApproveListResult(MutableLiveData attInfo, AttApproveResponse response) {
        attInfo.setValue(Resource.Companion.success(response));
    }

    /**
     * The error helpers pass the message through String.valueOf, so a throwable with no message is
     * stored as the four-character text "null" rather than a null string, and they attach no data.
     */
    private static final void postApproveListError(MutableLiveData attInfo, Throwable e) {
        attInfo.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postAttendanceResult(MutableLiveData attInfo, Attendance attendance) {
        attInfo.setValue(Resource.Companion.success(attendance));
    }

    private static final void postAttendanceError(MutableLiveData attInfo, Throwable e) {
        attInfo.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postReportResult(MutableLiveData attInfo, AttendanceReport report) {
        attInfo.setValue(Resource.Companion.success(report));
    }

    private static final void postReportError(MutableLiveData attInfo, Throwable e) {
        attInfo.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * The reject, approve and absent helper pairs all take a CommonSaveResponse and behave the
     * same; each pair is used by only one public method.
     */
    private static final void postRejectResult(MutableLiveData approve, CommonSaveResponse response) {
        approve.setValue(Resource.Companion.success(response));
    }

    private static final void postRejectError(MutableLiveData approve, Throwable e) {
        approve.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postApproveResult(MutableLiveData approve, CommonSaveResponse response) {
        approve.setValue(Resource.Companion.success(response));
    }

    private static final void postApproveError(MutableLiveData approve, Throwable e) {
        approve.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postAbsentResult(MutableLiveData approve, CommonSaveResponse response) {
        approve.setValue(Resource.Companion.success(response));
    }

    private static final void postAbsentError(MutableLiveData approve, Throwable e) {
        approve.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    /**
     * Entry and exit helpers both carry an AttendanceResponse; the first pair serves
     * submitAttendanceEntry, the second submitAttendanceExit.
     */
    private static final void postEntryResult(MutableLiveData attEntry, AttendanceResponse response) {
        attEntry.setValue(Resource.Companion.success(response));
    }

    private static final void postEntryError(MutableLiveData attEntry, Throwable e) {
        attEntry.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    private static final void postExitResult(MutableLiveData attEntry, AttendanceResponse response) {
        attEntry.setValue(Resource.Companion.success(response));
    }

    private static final void postExitError(MutableLiveData attEntry, Throwable e) {
        attEntry.setValue(Resource.Companion.error(String.valueOf(e.getMessage()), null));
    }

    public final MutableLiveData fetchAttendance(String id, String date_time) {
        // Every request body in these methods is built before the try block, so anything thrown
        // while building them reaches the caller instead of being logged.
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        MediaType.Companion mediaTypeFactory = MediaType.Companion;
        // Each argument is sent as the raw string labelled application/json, not wrapped in a JSON
        // object; id "E12" becomes a body whose content is exactly E12.
        RequestBody idBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), id);
        RequestBody dateTimeBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), date_time);
        // Returned before the request finishes; it stays empty until the main-thread callback sets
        // it, and stays empty for good if the try block throws.
        final MutableLiveData result = new MutableLiveData();
        try {
            // A service proxy is created on every call from the Retrofit instance
            // RetrofitClientInstance returns.
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            Flowable<Attendance> observable = api.getAttendanceStatus(idBody, dateTimeBody);
            // If the API method returns null, nothing is subscribed and the LiveData never gets a
            // value; each null check below has the same outcome.
            if (observable != null) {
                Observable upstream = observable.toObservable();
                if (upstream != null) {
                    // subscribeOn runs the network request on the io scheduler, keeping it off the
                    // main thread.
                    Observable scheduled = upstream.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduled != null) {
                        // observeOn moves delivery back to the main thread, which setValue
                        // requires; calling setValue from an io thread would throw
                        // IllegalStateException.
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            // Each emitted item replaces the LiveData's value, and an error
                            // replaces any earlier success, so observers see the latest outcome.
                            observed.subscribe(value -> postAttendanceResult(result, (Attendance) value),
                                    error -> postAttendanceError(result, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown synchronously while creating the service or subscribing land
            // here; a request that fails later reaches the error lambda instead.
            Log.e("LoginRepository", "ERROR login: " + e.getMessage());
        }

        return result;
    }

    /**
     * Same pipeline as fetchAttendance with a from date and a to date; the two date strings are
     * passed through unchanged, with no parsing or format check here.
     */
    public final MutableLiveData fetchAttendanceReport(String id, String att_fdate, String att_tdate) {
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        MediaType.Companion mediaTypeFactory = MediaType.Companion;
        RequestBody idBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), id);
        RequestBody fdateBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_fdate);
        RequestBody tdateBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_tdate);
        final MutableLiveData result = new MutableLiveData();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Bodies are passed in the order id, from date, to date, and the interface binds them
            // by position, so swapping them here swaps what the server receives.
            Flowable<AttendanceReport> observable = api.getAttendanceReport(idBody, fdateBody, tdateBody);
            if (observable != null) {
                Observable upstream = observable.toObservable();
                if (upstream != null) {
                    Observable scheduled = upstream.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(value -> postReportResult(result, (AttendanceReport) value),
                                    error -> postReportError(result, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LoginRepository", "ERROR login: " + e.getMessage());
        }
        return result;
    }

    /**
     * Sends five fields to the reject endpoint and reports the CommonSaveResponse through the
     * reject helpers.
     */
    public final MutableLiveData rejectAttendance(String id, String empID, String att_date, String shiftNo, String shift) {
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        MediaType.Companion mediaTypeFactory = MediaType.Companion;
        RequestBody idBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), id);
        RequestBody empIdBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), empID);
        RequestBody attDateBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_date);
        RequestBody shiftNoBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), shiftNo);
        RequestBody shiftBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), shift);
        final MutableLiveData result = new MutableLiveData();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Argument order id, empID, att_date, shiftNo, shift must match the interface's
            // parameter order, because Java binds them by position.
            Flowable<CommonSaveResponse> observable = api.rejectAttendanceUpdate(idBody, empIdBody, attDateBody, shiftNoBody, shiftBody);
            if (observable != null) {
                Observable upstream = observable.toObservable();
                if (upstream != null) {
                    Observable scheduled = upstream.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(value -> postRejectResult(result, (CommonSaveResponse) value),
                                    error -> postRejectError(result, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Repo-> Att Reject", ": " + e.getMessage());
        }
        return result;
    }

    /**
     * Approval sends only id, employee and date, with no shift fields, unlike reject and
     * markAbsent.
     */
    public final MutableLiveData approveAttendance(String id, String empID, String att_date) {
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        MediaType.Companion mediaTypeFactory = MediaType.Companion;
        RequestBody idBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), id);
        RequestBody empIdBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), empID);
        RequestBody attDateBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_date);
        final MutableLiveData result = new MutableLiveData();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // The supervisor update's reply is posted through the approve helpers, separate from
            // the reject pair though they behave alike.
            Flowable<CommonSaveResponse> observable = api.updateAttendanceBySupervisor(idBody, empIdBody, attDateBody);
            if (observable != null) {
                Observable upstream = observable.toObservable();
                if (upstream != null) {
                    Observable scheduled = upstream.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(value -> postApproveResult(result, (CommonSaveResponse) value),
                                    error -> postApproveError(result, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Att Approve", "ERROR Att approve: " + e.getMessage());
        }
        return result;
    }

    /**
     * Marks an employee absent with the same five fields as rejectAttendance plus a sixth,
     * absentReason.
     */
    public final MutableLiveData markAbsent(String id, String empID, String att_date, String shiftNo, String shift, String absentReason) {
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        MediaType.Companion mediaTypeFactory = MediaType.Companion;
        RequestBody idBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), id);
        RequestBody empIdBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), empID);
        RequestBody attDateBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_date);
        RequestBody shiftNoBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), shiftNo);
        RequestBody shiftBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), shift);
        // absentReason is sent last, after shift, matching the position order used in the
        // updateAbsentAttendance call below.
        RequestBody absentReasonBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), absentReason);
        final MutableLiveData result = new MutableLiveData();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            Flowable<CommonSaveResponse> observable = api.updateAbsentAttendance(idBody, empIdBody, attDateBody, shiftNoBody, shiftBody, absentReasonBody);
            if (observable != null) {
                Observable upstream = observable.toObservable();
                if (upstream != null) {
                    Observable scheduled = upstream.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(value -> postAbsentResult(result, (CommonSaveResponse) value),
                                    error -> postAbsentError(result, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Repo-> Att Absent", ": " + e.getMessage());
        }
        return result;
    }

    /**
     * Records an attendance entry: seven text fields plus the photo as a multipart file part, then
     * att_type.
     */
    public final MutableLiveData submitAttendanceEntry(
            String user_id,
            String att_date,
            String att_time,
            String shiftNo,
            String shift,
            File att_image,
            String att_lat,
            String att_lon,
            String att_type) {
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        MediaType.Companion mediaTypeFactory = MediaType.Companion;
        RequestBody userIdBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), user_id);
        RequestBody attDateBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_date);
        RequestBody attTimeBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_time);
        RequestBody shiftNoBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), shiftNo);
        RequestBody shiftBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), shift);
        RequestBody latBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_lat);
        RequestBody lonBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_lon);
        RequestBody imageBody = bodyFactory.create(mediaTypeFactory.parse("image/*"), att_image);
        RequestBody typeBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_type);
        // att_image.getName() runs before the try, so a null file throws NullPointerException to
        // the caller; the form field is att_image and the filename is the file's own name, so a
        // file at photos/IMG_1.jpg is sent as IMG_1.jpg.
        MultipartBody.Part imagePart =
                MultipartBody.Part.Companion.createFormData("att_image", att_image.getName(), imageBody);
        // Holds the AttendanceResponse success or error once the upload completes on the main
        // thread.
        final MutableLiveData result = new MutableLiveData();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // The image part sits between shift and latitude in the call, and att_type comes last;
            // the order must follow the interface's parameters.
            Flowable<AttendanceResponse> observable = api.submitAttendance(userIdBody, attDateBody, attTimeBody, shiftNoBody, shiftBody, imagePart, latBody, lonBody, typeBody);
            if (observable != null) {
                Observable upstream = observable.toObservable();
                if (upstream != null) {
                    Observable scheduled = upstream.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(value -> postEntryResult(result, (AttendanceResponse) value),
                                    error -> postEntryError(result, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("AttendanceRepo", "ERROR Attendance: " + e.getMessage());
        }
        return result;
    }

    /**
     * Records an exit with the same fields as submitAttendanceEntry except att_type, and calls
     * updateAttendance instead of submitAttendance.
     */
    public final MutableLiveData submitAttendanceExit(
            String user_id,
            String att_date,
            String att_time,
            String shiftNo,
            String shift,
            File att_image,
            String att_lat,
            String att_lon) {
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        MediaType.Companion mediaTypeFactory = MediaType.Companion;
        RequestBody userIdBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), user_id);
        RequestBody attDateBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_date);
        RequestBody attTimeBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_time);
        RequestBody shiftNoBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), shiftNo);
        RequestBody latBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_lat);
        RequestBody lonBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_lon);
        RequestBody shiftBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), shift);
        RequestBody imageBody = bodyFactory.create(mediaTypeFactory.parse("multipart/form-data"), att_image);
        MultipartBody.Part imagePart =
                MultipartBody.Part.Companion.createFormData("att_image", att_image.getName(), imageBody);
        final MutableLiveData result = new MutableLiveData();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Same positional order as the entry call, minus the trailing type body.
            Flowable<AttendanceResponse> observable = api.updateAttendance(userIdBody, attDateBody, attTimeBody, shiftNoBody, shiftBody, imagePart, latBody, lonBody);
            if (observable != null) {
                Observable upstream = observable.toObservable();
                if (upstream != null) {
                    Observable scheduled = upstream.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(value -> postExitResult(result, (AttendanceResponse) value),
                                    error -> postExitError(result, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from creating the service or subscribing are logged here and the returned
            // LiveData stays empty.
            Log.e("LoginRepository", "ERROR login: " + e.getMessage());
        }
        return result;
    }

    /**
     * Fetches the approvals for a given id and date; the AttApproveResponse is posted through the
     * approve-list helpers.
     */
    public final MutableLiveData fetchApprovalList(String id, String att_date) {
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        MediaType.Companion mediaTypeFactory = MediaType.Companion;
        RequestBody idBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), id);
        RequestBody attDateBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), att_date);
        final MutableLiveData result = new MutableLiveData();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Only the id and date are sent; filtering and contents of the list come entirely from
            // the reply.
            Flowable<AttApproveResponse> observable = api.getAttendanceApprovals(idBody, attDateBody);
            if (observable != null) {
                Observable upstream = observable.toObservable();
                if (upstream != null) {
                    Observable scheduled = upstream.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(value -> postApproveListResult(result, (AttApproveResponse) value),
                                    error -> postApproveListError(result, (Throwable) error));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Attendance", "ERROR Att approve list: " + e.getMessage());
        }
        return result;
    }

    /**
     * Sends one stored position to SendEmpGeoLoc. The reply is posted as a success Resource, a failed
     * send as an error Resource.
     */
    public final MutableLiveData sendLocation(String user_id, String cap_time, String cap_lat, String cap_lon) {
        // Four text bodies, all labelled application/json like the other methods.
        RequestBody.Companion bodyFactory = RequestBody.Companion;
        MediaType.Companion mediaTypeFactory = MediaType.Companion;
        RequestBody userIdBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), user_id);
        RequestBody capTimeBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), cap_time);
        RequestBody latBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), cap_lat);
        RequestBody lonBody = bodyFactory.create(mediaTypeFactory.parse("application/json"), cap_lon);
        final MutableLiveData result = new MutableLiveData();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Chained with no null checks, so a null return from sendLocation throws
            // NullPointerException, which the catch below logs; the lambdas set success or error
            // the same way the post helpers do.
            api.sendLocation(userIdBody, capTimeBody, latBody, lonBody).toObservable()
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(value -> result.setValue(Resource.Companion.success(value)),
                            error -> result.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null)));
        } catch (Exception e) {
            // The LiveData returned below stays empty when this path runs.
            Log.e("AttendanceRepo", "ERROR location: " + e.getMessage());
        }
        return result;
    }
}
