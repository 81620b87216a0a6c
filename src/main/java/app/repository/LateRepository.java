/*
 * Wraps a set of late-attendance server calls so that each returns a LiveData the caller observes
 * for the outcome. Every public method turns its string arguments into JSON-typed request bodies
 * and asks a fresh Retrofit proxy of SalesForceApi for a Flowable. It runs the request on the IO
 * scheduler and delivers the result on the Android main thread. A pair of private static handlers
 * for each method then puts a success or error Resource into the LiveData that the method created
 * and has already returned. Calls are independent of each other, and no state is shared beyond the
 * single INSTANCE.
 */
package app.repository;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.network.RetrofitClientInstance;
import app.remote.SalesForceApi;
import app.util.Resource;

import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.LateAppliedResponse;
import com.galrimex.salesforceapp.data.Model.LateApproveResponse;
import com.galrimex.salesforceapp.data.Model.LateResponse;

import io.reactivex.rxjava3.schedulers.Schedulers;

public final class LateRepository {
    /**
     * Single shared instance; the private constructor below stops other code from creating more,
     * and since the class has no other fields every call through it starts from nothing.
     */
    public static final LateRepository INSTANCE = new LateRepository();

    private LateRepository() {}

    /**
     * Fetches late-attendance data for a user and time and returns a LiveData that starts empty;
     * once the request finishes on the main thread, it receives either a success Resource holding
     * the LateResponse or an error Resource.
     */
    public final MutableLiveData<Resource> lateList(String user_id, String user_dtime) {

        // The request bodies are built before the try block, so an exception while building them
        // is not caught or logged here but propagates to the caller.
        RequestBody userId = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),user_id
        );
        RequestBody date = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),user_dtime
        );

        // Created anew on each call, so two calls to lateList never share a result; the caller
        // must observe this object to see the outcome.
        MutableLiveData<Resource> lateRes = new MutableLiveData<>();


        try {
            // A new SalesForceApi proxy is created on each call from the client instance; a
            // failure here lands in the catch below.
            SalesForceApi api = RetrofitClientInstance.Companion
                    .getRetrofitInstance().create(SalesForceApi.class);

            // any step of the chain may yield null; the request is then skipped
            Flowable<LateResponse> call = api.getLateAttendance(userId, date);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    // subscribeOn(Schedulers.io()) moves the network work off the calling thread,
                    // so calling lateList from the main thread does not block it.
                    Observable scheduledStream = stream.subscribeOn(Schedulers.io());
                    if (scheduledStream != null) {
                        // observeOn(mainThread()) is needed because the handlers call setValue,
                        // which LiveData rejects off the main thread; without it the handlers
                        // would run on an IO thread and throw.
                        Observable mainStream = scheduledStream.observeOn(AndroidSchedulers.mainThread());
                        if (mainStream != null) {
                            // Each item the stream emits overwrites the LiveData value through
                            // lateListSuccess; an error ends the stream and is turned into an
                            // error Resource by lateListError.
                            mainStream.subscribe(
                                    response -> lateListSuccess(lateRes,(LateResponse) response),
                                    error -> lateListError(lateRes,(Throwable) error)
                            );
                        }
                    }
                }
            }
        }
        catch (Exception e){
            // If setup throws, only a log line is written and the returned LiveData never receives
            // a value, so observers get no callback at all.
            Log.e("LateRepository","ERROR: "+e.getMessage());
        }

        // Returned before the request completes; the value arrives later, asynchronously.
        return lateRes;

    }

    /**
     * Wraps the LateResponse in a success Resource; this runs on the main thread because of the
     * observeOn above.
     */
    private static final void lateListSuccess(MutableLiveData<Resource> lateRes, LateResponse response) {
        lateRes.setValue(Resource.Companion.success(response));
    }

    /**
     * String.valueOf turns a null message into the text "null", so the error Resource always
     * carries a non-null string; its data part is null.
     */
    private static final void lateListError(MutableLiveData<Resource> lateRes, Throwable error) {
        lateRes.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Sends one late entry built from six strings and reports a CommonSaveResponse through the
     * returned LiveData, using the same scheduling and failure path as lateList.
     */
    public final MutableLiveData<Resource> submitLate(
            String user_id,
            String lt_date,
            String lt_iss_date,
            String lt_purpose,
            String lt_rem,
            String lv_not_to
    ){

        RequestBody userId = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),user_id
        );
        RequestBody date = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),lt_date
        );
        RequestBody issDate = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),lt_iss_date
        );
        RequestBody purpose = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),lt_purpose
        );
        RequestBody remarks = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),lt_rem
        );
        RequestBody notTo = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),lv_not_to
        );

        // A fresh result holder for this submission; it stays empty if setup fails in the try
        // below.
        MutableLiveData<Resource> lateEntry = new MutableLiveData<>();

        try {
            SalesForceApi api = RetrofitClientInstance.Companion
                    .getRetrofitInstance().create(SalesForceApi.class);

            // any step of the chain may yield null; the request is then skipped
            Flowable<CommonSaveResponse> call = api.saveLate(userId, date, issDate,purpose,remarks,notTo);
            // The six bodies go to saveLate positionally, in the order of this method's
            // parameters, so reordering them changes which saveLate parameter each value fills.
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduledStream = stream.subscribeOn(Schedulers.io());
                    if (scheduledStream != null) {
                        Observable mainStream = scheduledStream.observeOn(AndroidSchedulers.mainThread());
                        if (mainStream != null) {
                            mainStream.subscribe(
                                    response -> submitLateSuccess(lateEntry,(CommonSaveResponse) response),
                                    error -> submitLateError(lateEntry,(Throwable) error)
                            );
                        }
                    }
                }
            }
        }
        catch (Exception e){
            Log.e("LateRepository","ERROR: "+e.getMessage());
        }

        return lateEntry;
    }

    private static final void submitLateSuccess(MutableLiveData<Resource> lateEntry, CommonSaveResponse response) {
        lateEntry.setValue(Resource.Companion.success(response));
    }

    private static final void submitLateError(MutableLiveData<Resource> lateEntry, Throwable error) {
        lateEntry.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Fetches the applied-late data for a user and time via getLateList and reports a
     * LateAppliedResponse or an error Resource through the returned LiveData.
     */
    public final MutableLiveData<Resource> appliedLate(String user_id, String user_dtime) {

        RequestBody userId = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),user_id
        );
        RequestBody date = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),user_dtime
        );

        MutableLiveData<Resource> appliedLateRes = new MutableLiveData<>();


        try {
            SalesForceApi api = RetrofitClientInstance.Companion
                    .getRetrofitInstance().create(SalesForceApi.class);

            // any step of the chain may yield null; the request is then skipped
            Flowable<LateAppliedResponse> call = api.getLateList(userId, date);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduledStream = stream.subscribeOn(Schedulers.io());
                    if (scheduledStream != null) {
                        Observable mainStream = scheduledStream.observeOn(AndroidSchedulers.mainThread());
                        if (mainStream != null) {
                            mainStream.subscribe(
                                    response -> appliedLateSuccess(appliedLateRes,(LateAppliedResponse) response),
                                    error -> appliedLateError(appliedLateRes,(Throwable) error)
                            );
                        }
                    }
                }
            }
        }
        catch (Exception e){
            // Logged under the tag AppliedLateRepository rather than LateRepository, so log
            // filters must use that tag for this method.
            Log.e("AppliedLateRepository","ERROR: "+e.getMessage());
        }

        return appliedLateRes;

    }

    private static final void appliedLateSuccess(MutableLiveData<Resource> appliedLateRes, LateAppliedResponse response) {
        appliedLateRes.setValue(Resource.Companion.success(response));
    }

    private static final void appliedLateError(MutableLiveData<Resource> appliedLateRes, Throwable error) {
        appliedLateRes.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Sends a rejection via rejectLate with four string fields and reports the CommonSaveResponse
     * through a LiveData that is named lateApprove here.
     */
    public final MutableLiveData<Resource> denyLate(
            String user_id, String lt_trn_no, String lt_ap_row, String lt_deny_res
    ){

        RequestBody userId = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),user_id
        );
        RequestBody trn = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),lt_trn_no
        );
        RequestBody apRow = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),lt_ap_row
        );
        RequestBody denyRes = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),lt_deny_res
        );

        MutableLiveData<Resource> lateApprove = new MutableLiveData<>();

        try {
            SalesForceApi api = RetrofitClientInstance.Companion
                    .getRetrofitInstance().create(SalesForceApi.class);

            // any step of the chain may yield null; the request is then skipped
            Flowable<CommonSaveResponse> call = api.rejectLate(userId, trn, apRow,denyRes);
            // If any stage is null, the subscription is skipped silently and the LiveData stays
            // empty, just as after a caught exception.
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduledStream = stream.subscribeOn(Schedulers.io());
                    if (scheduledStream != null) {
                        Observable mainStream = scheduledStream.observeOn(AndroidSchedulers.mainThread());
                        if (mainStream != null) {
                            mainStream.subscribe(
                                    response -> denyLateSuccess(lateApprove,(CommonSaveResponse) response),
                                    error -> denyLateError(lateApprove,(Throwable) error)
                            );
                        }
                    }
                }
            }
        }
        catch (Exception e){
            Log.e("LateRepository","ERROR: "+e.getMessage());
        }

        return lateApprove;
    }

    private static final void denyLateSuccess(MutableLiveData<Resource> lateApprove, CommonSaveResponse response) {
        lateApprove.setValue(Resource.Companion.success(response));
    }

    private static final void denyLateError(MutableLiveData<Resource> lateApprove, Throwable error) {
        lateApprove.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Sends an approval via approveLate; lt_date goes as the fourth body, after the user id,
     * lt_trn_no and lt_ap_row.
     */
    public final MutableLiveData<Resource> approveLate(
            String user_id,
            String lt_trn_no,
            String lt_ap_row,
            String lt_date
    ){

        RequestBody userId = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),user_id
        );
        RequestBody trn = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),lt_trn_no
        );
        RequestBody apRow = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),lt_ap_row
        );
        RequestBody apDate = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),lt_date
        );

        // Despite sharing its name with the holder in denyLate, this is a separate object, since
        // each call creates its own.
        MutableLiveData<Resource> lateApprove = new MutableLiveData<>();

        try {
            SalesForceApi api = RetrofitClientInstance.Companion
                    .getRetrofitInstance().create(SalesForceApi.class);

            // any step of the chain may yield null; the request is then skipped
            Flowable<CommonSaveResponse> call = api.approveLate(userId, trn, apRow,apDate);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduledStream = stream.subscribeOn(Schedulers.io());
                    if (scheduledStream != null) {
                        Observable mainStream = scheduledStream.observeOn(AndroidSchedulers.mainThread());
                        if (mainStream != null) {
                            mainStream.subscribe(
                                    response -> approveLateSuccess(lateApprove,(CommonSaveResponse) response),
                                    error -> approveLateError(lateApprove,(Throwable) error)
                            );
                        }
                    }
                }
            }
        }
        catch (Exception e){
            Log.e("LateRepository","ERROR: "+e.getMessage());
        }

        return lateApprove;
    }

    private static final void approveLateSuccess(MutableLiveData<Resource> lateApprove, CommonSaveResponse response) {
        lateApprove.setValue(Resource.Companion.success(response));
    }

    private static final void approveLateError(MutableLiveData<Resource> lateApprove, Throwable error) {
        lateApprove.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Requests the late approvals for one user with a single body and reports a
     * LateApproveResponse through the returned LiveData.
     */
    public final MutableLiveData<Resource> approveList(String user_id) {

        RequestBody userId = RequestBody.Companion.create(
                MediaType.Companion.parse("application/json"),user_id
        );

        MutableLiveData<Resource> approveList = new MutableLiveData<>();

        try {
            SalesForceApi api = RetrofitClientInstance.Companion
                    .getRetrofitInstance().create(SalesForceApi.class);

            // any step of the chain may yield null; the request is then skipped
            Flowable<LateApproveResponse> call = api.getLateApprovals(userId);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduledStream = stream.subscribeOn(Schedulers.io());
                    if (scheduledStream != null) {
                        Observable mainStream = scheduledStream.observeOn(AndroidSchedulers.mainThread());
                        if (mainStream != null) {
                            mainStream.subscribe(
                                    response -> approveListSuccess(approveList,(LateApproveResponse) response),
                                    error -> approveListError(approveList,(Throwable) error)
                            );
                        }
                    }
                }
            }
        }
        catch (Exception e){
            Log.e("LateRepository","ERROR: "+e.getMessage());
        }

        return approveList;
    }

    /**
     * Same success wrapping as the other handlers; the parameter is named it but holds the
     * LateApproveResponse emitted by the stream.
     */
    private static final void approveListSuccess(MutableLiveData<Resource> approveList, LateApproveResponse it) {
        approveList.setValue(Resource.Companion.success(it));
    }

    private static final void approveListError(MutableLiveData<Resource> approveList, Throwable error) {
        approveList.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }
}
