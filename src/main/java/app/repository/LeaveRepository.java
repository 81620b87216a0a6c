/*
 * Wraps each leave and staff-hierarchy call of the remote API as a LiveData holder that the UI can
 * observe. Every public method follows the same path. It turns its string arguments into
 * application/json request bodies and creates an empty MutableLiveData. It then gets the service
 * interface from the shared Retrofit instance, calls one endpoint that yields a Flowable, and
 * subscribes with the request on the IO scheduler and the results delivered on the Android main
 * thread. The holder is returned before the request finishes and is later set to a success
 * resource holding the response, or to an error resource holding the throwable's message and null
 * data. Each call makes a new request and a new holder, so nothing is cached between calls.
 */
package app.repository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.network.RetrofitClientInstance;
import app.remote.SalesForceApi;
import app.util.Resource;

import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.HierarchyResponse;
import com.galrimex.salesforceapp.data.Model.LeaveApplicationResponse;
import com.galrimex.salesforceapp.data.Model.LeaveApproveResponse;
import com.galrimex.salesforceapp.data.Model.LeaveConfirmResponse;
import com.galrimex.salesforceapp.data.Model.LeaveSaveResponse;
import com.galrimex.salesforceapp.data.Model.LeaveTypeSummaryResponse;
import com.galrimex.salesforceapp.data.Model.Subordinate;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class LeaveRepository {
    /**
     * The only instance, since the constructor is private; the class keeps no per-call state in
     * fields, so every method can be called repeatedly on this one object.
     */
    public static final LeaveRepository INSTANCE = new LeaveRepository();

    private LeaveRepository() {}

    /**
     * Returns a live holder at once. The two lambdas handed to h set it to a success resource or
     * an error resource with null data; a failure before subscribing posts an error resource.
     */
    public final MutableLiveData<Resource<HierarchyResponse>> fetchHierarchy(
        String user_id,
        String user_dtime,
        String repoType
    ) {
        // Each argument travels as its own part typed application/json, holding the raw string
        // bytes; for example, a user_id of 42 is sent as the characters 4 and 2, with no quotes or
        // JSON wrapping added.
        RequestBody user_id_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody user_dtime_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_dtime);
        RequestBody repoType_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), repoType);
        MutableLiveData<Resource<HierarchyResponse>> hierarchyInfo = new MutableLiveData<>();

        try {
            // A service object is built from the shared Retrofit instance on every call; anything
            // this step or the endpoint call throws synchronously lands in the catch below.
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(
                SalesForceApi.class
            );
            Flowable<HierarchyResponse> call = service.getHierarchy(user_id_rb, user_dtime_rb, repoType_rb);
            if (call != null) {
                // The raw Observable type means the lambdas receive plain Object values, which is
                // why each lambda casts the response and the throwable.
                Observable stream = call.toObservable();
                if (stream != null) {
                    // subscribeOn(io) runs the network request off the main thread, and
                    // observeOn(mainThread) moves both callbacks back, so the setValue calls in
                    // the lambdas run on the main thread, as LiveData requires.
                    Observable scheduled = stream.subscribeOn(Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            // The Disposable returned by subscribe is not kept, so the request
                            // runs until it succeeds or fails whether or not anything still
                            // observes the holder. String.valueOf on a null message yields the
                            // text "null", so the error resource's message is never a null
                            // reference.
                            observed.subscribe(
                                response -> hierarchyInfo.setValue(Resource.Companion.success((HierarchyResponse) response)),
                                throwable -> hierarchyInfo.setValue(
                                    Resource.Companion.error(
                                        String.valueOf(((Throwable) throwable).getMessage()),
                                        null
                                    )
                                )
                            );
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Logged, and the holder gets an error resource so observers learn of the failure.
            Log.e("LeaveRepository", "ERROR: " + ex.getMessage());
            // postValue is used rather than setValue because this catch may run off the main
            // thread; postValue hands the update to the main thread.
            hierarchyInfo.postValue(Resource.Companion.error(String.valueOf(ex.getMessage()), null));
        }

        return hierarchyInfo;
    }

    /**
     * Requests the employee leave status for user_id and user_dtime and returns a holder that is
     * filled later with the summary response or an error resource.
     */
    public final MutableLiveData<Resource<LeaveTypeSummaryResponse>> fetchLeaveTypeSummary(
        String user_id,
        String user_dtime
    ) {
        RequestBody user_id_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody user_dtime_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_dtime);
        // Created empty and returned at once; its observers are called only when one of the
        // subscription lambdas sets a value.
        MutableLiveData<Resource<LeaveTypeSummaryResponse>> leaveTypeInfo = new MutableLiveData<>();

        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(
                SalesForceApi.class
            );
            Flowable<LeaveTypeSummaryResponse> call = service.getEmpLeaveStatus(user_id_rb, user_dtime_rb);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduled = stream.subscribeOn(Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                response -> leaveTypeInfo.setValue(Resource.Companion.success((LeaveTypeSummaryResponse) response)),
                                throwable -> leaveTypeInfo.setValue(Resource.Companion.error(String.valueOf(((Throwable) throwable).getMessage()), null))
                            );
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Only logged here: unlike fetchHierarchy, no error resource is posted, so after a
            // synchronous failure on this path the returned holder keeps no value and its
            // observers are never called.
            Log.e("LeaveRepository", "ERROR: " + ex.getMessage());
        }

        return leaveTypeInfo;
    }

    /**
     * Lists leave applications for user_id, narrowed by the lv_year and lv_code strings, which are
     * sent as three json parts to the leave-list endpoint.
     */
    public final MutableLiveData<Resource<LeaveApplicationResponse>> fetchLeaveApplications(
        String user_id,
        String lv_year,
        String lv_code
    ) {
        RequestBody user_id_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody year_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), lv_year);
        RequestBody code_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), lv_code);
        MutableLiveData<Resource<LeaveApplicationResponse>> attInfo = new MutableLiveData<>();

        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(
                SalesForceApi.class
            );
            Flowable<LeaveApplicationResponse> call = service.getLeaveList(user_id_rb, year_rb, code_rb);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduled = stream.subscribeOn(Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                response -> attInfo.setValue(Resource.Companion.success((LeaveApplicationResponse) response)),
                                throwable -> attInfo.setValue(
                                    Resource.Companion.error(
                                        String.valueOf(((Throwable) throwable).getMessage()),
                                        null
                                    )
                                )
                            );
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // As in fetchLeaveTypeSummary, a synchronous failure reaches only the log and leaves
            // attInfo empty.
            Log.e("LeaveRepository", "ERROR: " + ex.getMessage());
        }

        return attInfo;

    }

    /**
     * Takes the same three inputs as fetchHierarchy but calls the subordinates endpoint, and the
     * holder carries a single Subordinate response.
     */
    public final MutableLiveData<Resource<Subordinate>> fetchSubordinates(
        String user_id,
        String user_dtime,
        String repoType
    ) {
        RequestBody user_id_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody user_dtime_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_dtime);
        RequestBody repoType_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), repoType);
        MutableLiveData<Resource<Subordinate>> subordinate = new MutableLiveData<>();

        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(
                SalesForceApi.class
            );
            Flowable<Subordinate> call = service.getSubordinates(user_id_rb, user_dtime_rb, repoType_rb);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduled = stream.subscribeOn(Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                response -> subordinate.setValue(Resource.Companion.success((Subordinate) response)),
                                throwable -> subordinate.setValue(
                                    Resource.Companion.error(
                                        String.valueOf(((Throwable) throwable).getMessage()),
                                        null
                                    )
                                )
                            );
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("LeaveRepository", "ERROR: " + ex.getMessage());
        }

        return subordinate;
    }

    /**
     * Submits a leave application in one multipart request: ten text fields go as json parts and
     * every attached file goes as an image part. The holder later receives the save response or an
     * error resource.
     */
    public final MutableLiveData<Resource<LeaveSaveResponse>> saveLeaveApplication(
        String user_id,
        String lv_date,
        String lv_fdate,
        String lv_tdate,
        String lv_code,
        String lv_purpose,
        String lv_add,
        String lv_phone,
        String lv_ap_emp,
        String lv_not_to,
        ArrayList<File> allImages
    ) {
        // These bodies and the file parts below are built outside the try, so any exception thrown
        // while building them goes to the caller instead of being logged.
        RequestBody user_id_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody lv_date_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), lv_date);
        RequestBody lv_fdate_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), lv_fdate);
        RequestBody lv_tdate_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), lv_tdate);
        RequestBody lv_code_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), lv_code);
        RequestBody lv_purpose_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), lv_purpose);
        RequestBody lv_add_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), lv_add);
        RequestBody lv_phone_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), lv_phone);
        RequestBody lv_ap_emp_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), lv_ap_emp);
        RequestBody lv_not_to_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), lv_not_to);
        MutableLiveData<Resource<LeaveSaveResponse>> saveResponse = new MutableLiveData<>();

        // Every part shares the form field name all_images, so the server receives them as one
        // repeated field, in the order of allImages.
        ArrayList<MultipartBody.Part> filesList = new ArrayList<>();

        // allImages must not be null: size() is called outside the try, so a null list throws to
        // the caller.
        if (allImages.size() > 0) {
            for (File i : allImages) {
                RequestBody requestFile = RequestBody.Companion.create(MediaType.Companion.parse("image/*"), i.getAbsoluteFile());
                filesList.add(
                    MultipartBody.Part.Companion.createFormData(
                        "all_images",
                        i.getName(),
                        requestFile
                    )
                );
            }
        } else {
            // No files: send a single empty all_images part
            RequestBody imgReqFile = RequestBody.Companion.create(MediaType.Companion.parse("image/*"), "");
            // With a filename of "" the part header still carries a filename attribute, so the
            // all_images field is present even when nothing is attached; the list therefore always
            // holds at least one part.
            filesList.add(MultipartBody.Part.Companion.createFormData("all_images", "", imgReqFile));
        }

        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(
                SalesForceApi.class
            );
            // All of these arguments except filesList are RequestBody, so swapping two of them
            // still compiles but sends the wrong value under a field name; keep this order matched
            // to saveLeave's parameters.
            Flowable<LeaveSaveResponse> call = service.saveLeave(
                user_id_rb,
                lv_date_rb,
                lv_fdate_rb,
                lv_tdate_rb,
                lv_code_rb,
                lv_purpose_rb,
                lv_add_rb,
                lv_phone_rb,
                lv_ap_emp_rb,
                lv_not_to_rb,
                filesList
            );
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduled = stream.subscribeOn(Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                response -> saveResponse.setValue(Resource.Companion.success((LeaveSaveResponse) response)),
                                throwable -> saveResponse.setValue(Resource.Companion.error(String.valueOf(((Throwable) throwable).getMessage()), null))
                            );
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("LeaveRepository", "ERROR: " + ex.getMessage());
        }

        return saveResponse;

    }

    /**
     * Sends lv_trn_no, lv_ap_row and lv_deny_res for user_id to the reject endpoint and returns a
     * holder that later receives the common save response or an error resource.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> rejectLeave(
        String user_id,
        String lv_trn_no,
        String lv_ap_row,
        String lv_deny_res
    ) {

        // Content comes first and the media type second here; in OkHttp this overload and the one
        // used in the other methods produce the same json-typed body of the raw string.
        RequestBody user_id_rb = RequestBody.Companion.create(user_id, MediaType.Companion.parse("application/json"));
        RequestBody lv_trn_no_rb = RequestBody.Companion.create(lv_trn_no, MediaType.Companion.parse("application/json"));
        RequestBody lv_ap_row_rb = RequestBody.Companion.create(lv_ap_row, MediaType.Companion.parse("application/json"));
        RequestBody lv_deny_res_rb = RequestBody.Companion.create(lv_deny_res, MediaType.Companion.parse("application/json"));

        MutableLiveData<Resource<CommonSaveResponse>> rejectLeaveApp = new MutableLiveData<>();

        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(
                SalesForceApi.class
            );
            Flowable<CommonSaveResponse> call = service.rejectLeave(user_id_rb, lv_trn_no_rb, lv_ap_row_rb, lv_deny_res_rb);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduled = stream.subscribeOn(Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                response -> rejectLeaveApp.setValue(Resource.Companion.success((CommonSaveResponse) response)),
                                throwable -> rejectLeaveApp.setValue(
                                    Resource.Companion.error(
                                        String.valueOf(((Throwable) throwable).getMessage()),
                                        null
                                    )
                                )
                            );
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A synchronous failure is logged and rejectLeaveApp is returned without a value.
            Log.e("LeaveRepository", "ERROR: " + ex.getMessage());
        }

        return rejectLeaveApp;
    }

    /**
     * Posts an approval for lv_trn_no and lv_ap_row, together with the lv_fdate and lv_tdate
     * strings, to the approve endpoint on behalf of user_id.
     */
    public final MutableLiveData<Resource<LeaveConfirmResponse>> confirmApproval(
        String user_id,
        String lv_trn_no,
        String lv_ap_row,
        String lv_fdate,
        String lv_tdate
    ) {

        RequestBody user_id_rb = RequestBody.Companion.create(user_id, MediaType.Companion.parse("application/json"));
        RequestBody lv_trn_no_rb = RequestBody.Companion.create(lv_trn_no, MediaType.Companion.parse("application/json"));
        RequestBody lv_ap_row_rb = RequestBody.Companion.create(lv_ap_row, MediaType.Companion.parse("application/json"));
        RequestBody lv_fdate_rb = RequestBody.Companion.create(lv_fdate, MediaType.Companion.parse("application/json"));
        RequestBody lv_tdate_rb = RequestBody.Companion.create(lv_tdate, MediaType.Companion.parse("application/json"));

        MutableLiveData<Resource<LeaveConfirmResponse>> approveConfirm = new MutableLiveData<>();

        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(
                SalesForceApi.class
            );
            // All five arguments are RequestBody, so a reordering still compiles; keep them in the
            // order of approveLeave's parameters.
            Flowable<LeaveConfirmResponse> call = service.approveLeave(user_id_rb, lv_trn_no_rb, lv_ap_row_rb, lv_fdate_rb, lv_tdate_rb);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduled = stream.subscribeOn(Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                response -> approveConfirm.setValue(Resource.Companion.success((LeaveConfirmResponse) response)),
                                throwable -> approveConfirm.setValue(
                                    Resource.Companion.error(
                                        String.valueOf(((Throwable) throwable).getMessage()),
                                        null
                                    )
                                )
                            );
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("LeaveRepository", "ERROR: " + ex.getMessage());
        }

        return approveConfirm;
    }

    /**
     * Loads the leave approvals for one user; user_id is the only part sent.
     */
    public final MutableLiveData<Resource<LeaveApproveResponse>> fetchApprovalList(
        String user_id
    ) {

        RequestBody user_id_rb = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);

        MutableLiveData<Resource<LeaveApproveResponse>> approvalList = new MutableLiveData<>();

        try {
            SalesForceApi service = RetrofitClientInstance.Companion.getRetrofitInstance().create(
                SalesForceApi.class
            );
            Flowable<LeaveApproveResponse> call = service.getLeaveApprovals(user_id_rb);
            if (call != null) {
                Observable stream = call.toObservable();
                if (stream != null) {
                    Observable scheduled = stream.subscribeOn(Schedulers.io());
                    if (scheduled != null) {
                        Observable observed = scheduled.observeOn(AndroidSchedulers.mainThread());
                        if (observed != null) {
                            observed.subscribe(
                                response -> approvalList.setValue(Resource.Companion.success((LeaveApproveResponse) response)),
                                throwable -> approvalList.setValue(
                                    Resource.Companion.error(
                                        String.valueOf(((Throwable) throwable).getMessage()),
                                        null
                                    )
                                )
                            );
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // As in every method here except fetchHierarchy, a synchronous failure reaches only
            // the log, and approvalList is returned empty.
            Log.e("LeaveRepository", "ERROR: " + ex.getMessage());
        }

        return approvalList;
    }

}
