/*
 * Sends tour and expense requests to a remote API and hands each result back through a
 * MutableLiveData. Every public method turns its String arguments into RequestBody parts and asks
 * the Retrofit-created SalesForceApi for a Flowable. It converts that Flowable to an Observable
 * that runs on the io scheduler and delivers on the Android main thread, then subscribes a success
 * handler and an error handler. Each handler pair writes a Resource into the holder captured by
 * that call: success with the typed response, or error with the failure text and null data.
 * saveCommonExpense alone adds multipart file parts, choosing each part's media type from its
 * extension argument.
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

import app.network.RetrofitClientInstance;

import app.remote.SalesForceApi;

import app.util.Resource;

import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.ExpenseClaimResponse;
import com.galrimex.salesforceapp.data.Model.TourApproveResponse;
import com.galrimex.salesforceapp.data.Model.TourExpenseResponse;
import com.galrimex.salesforceapp.data.Model.TourResponse;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

/**
 * Singleton that keeps no state between calls. Every public method builds a new request and a new
 * MutableLiveData, so two calls send two requests and get two separate holders. Each method returns its MutableLiveData at
 * once, and a value arrives only later, from one of the on... handlers at the bottom of the class.
 */
public final class TourRepository {
    /**
     * The one shared instance, created when the class loads; callers reach every method through
     * it.
     */
    public static final TourRepository INSTANCE = new TourRepository();

    /**
     * Private so that INSTANCE stays the only instance; there is nothing to set up because the
     * class has no other fields.
     */
    private TourRepository() {

    }

    /**
     * Sends nine text fields in a fixed order. On success the MutableLiveData gets Resource.success wrapping
     * the CommonSaveResponse; on failure it gets Resource.error with the failure message and null
     * data.
     */
    public final MutableLiveData saveTour(
        String user_id,
        String tr_fdate,
        String tr_tdate,
        String tr_iss_date,
        String tr_purpose,
        String tr_rem,
        String tr_not_to,
        String country,
        String address
    ) {
        // The RequestBody parts are built before the try block, so an exception thrown while
        // building them reaches the caller instead of being logged below.
        RequestBody.Companion companion = RequestBody.Companion;
        // Each argument becomes its own RequestBody labelled application/json. The order of these
        // variables is the order passed to SalesForceApi.saveTour, so adding or moving a field
        // means changing both places together.
        RequestBody requestUserId = companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody requestFDate = companion.create(MediaType.Companion.parse("application/json"), tr_fdate);
        RequestBody requestTDate = companion.create(MediaType.Companion.parse("application/json"), tr_tdate);
        RequestBody requestIssDate = companion.create(MediaType.Companion.parse("application/json"), tr_iss_date);
        RequestBody requestPurpose = companion.create(MediaType.Companion.parse("application/json"), tr_purpose);
        RequestBody requestRem = companion.create(MediaType.Companion.parse("application/json"), tr_rem);
        RequestBody requestToTo = companion.create(MediaType.Companion.parse("application/json"), tr_not_to);
        RequestBody requestCountry = companion.create(MediaType.Companion.parse("application/json"), country);
        RequestBody requestAddress = companion.create(MediaType.Companion.parse("application/json"), address);
        // Created before the request so the method can return it even when the try block fails.
        // Callers observe this object; they must not expect a value in it at the moment it is
        // returned.
        final MutableLiveData livedata = new MutableLiveData();
        Flowable<CommonSaveResponse> observable;
        try {
            // getRetrofitInstance and create both run inside the try, so a failure in either is
            // caught, logged, and leaves the returned MutableLiveData without a value.
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).saveTour(
                    requestUserId,
                    requestFDate,
                    requestTDate,
                    requestIssDate,
                    requestPurpose,
                    requestRem,
                    requestToTo,
                    requestCountry,
                    requestAddress
            );
            // A null at any step of the Rx chain skips the subscription without logging
            // anything, and the returned MutableLiveData then never gets a value. The same nested checks
            // repeat in every method below.
            if (observable != null) {
                // Converts the Flowable to an Observable so that the same subscribeOn, observeOn
                // and subscribe sequence used by every other method can follow.
                Observable lc = observable.toObservable();
                if (lc != null) {
                    // The network call is made on the io scheduler so that it stays off the main
                    // thread.
                    Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        // Results are delivered on the main thread, which lets the handlers call
                        // setValue directly. MutableLiveData.setValue must be called on the main
                        // thread, so dropping this step would make every handler below fail.
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            // livedata is final so both lambdas can capture it. Whichever handler
                            // runs supplies the only value this MutableLiveData receives from this call. The
                            // casts match the Flowable type parameter declared above.
                            lcOnMainThread.subscribe(res -> {
                                // Runs once the response has been parsed; the handler stores
                                // Resource.success(res) in livedata.
                                onTourSaveSuccess(livedata, (CommonSaveResponse) res);
                            }, error -> {
                                onTourSaveError(livedata, (Throwable) error);
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown synchronously while building the chain or subscribing land
            // here. A failure of the request itself arrives later through the error lambda
            // instead.
            Log.e("TourRepository", "ERROR: " + e.getMessage());
        }
        // Returned at once, while the request is still running on the io scheduler, so observers
        // first see no value and only later see the Resource.
        return livedata;
    }

    /**
     * Sends user_id and dateTime and reports a TourResponse. It uses the same pipeline as
     * saveTour, with onTourInfoSuccess and onTourInfoError as the handler pair.
     */
    public final MutableLiveData fetchTourInfo(
        String user_id,
        String dateTime
    ) {
        RequestBody.Companion companion = RequestBody.Companion;
        // dateTime goes in as the second part, matching the second argument passed to
        // SalesForceApi.getTours below.
        RequestBody requestUserId = companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody requestDate = companion.create(MediaType.Companion.parse("application/json"), dateTime);
        final MutableLiveData livedata = new MutableLiveData();
        Flowable<TourResponse> observable;
        try {
            // Result type is TourResponse, so the MutableLiveData from this method carries a different
            // Resource payload than the save methods do.
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).getTours(
                    requestUserId,
                    requestDate
            );
            // As in saveTour, a null anywhere along the chain leaves livedata without a value and
            // logs nothing.
            if (observable != null) {
                Observable lc = observable.toObservable();
                if (lc != null) {
                Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            // Success passes the response cast to TourResponse; failure passes the
                            // Throwable, whose message becomes the error text.
                            lcOnMainThread.subscribe(
                                    response -> {
                                        onTourInfoSuccess(livedata, (TourResponse) response);
                                    }
                                    , error -> {
                                        onTourInfoError(livedata, (Throwable) error);
                                    }
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logged under the tag TourRepository; the caller still gets back the holder, which
            // never receives a value.
            Log.e("TourRepository", "ERROR: " + e.getMessage());
        }
        return livedata;
    }

    /**
     * Sends user_id and a from date and a to date, and reports a TourExpenseResponse through
     * onTourBillSuccess or onTourBillError.
     */
    public final MutableLiveData fetchTourBill(
        String user_id,
        String tr_fdate,
        String tr_tdate
    ) {
        RequestBody.Companion companion = RequestBody.Companion;
        RequestBody requestUserId = companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody requestFDate = companion.create(MediaType.Companion.parse("application/json"), tr_fdate);
        RequestBody requestTDate = companion.create(MediaType.Companion.parse("application/json"), tr_tdate);
        // Named liveData here and in every later method, unlike livedata in saveTour and
        // fetchTourInfo; both lambdas capture this one object.
        final MutableLiveData liveData = new MutableLiveData();
        Flowable<TourExpenseResponse> observable;
        try {
            // Three parts in the order user, from date, to date. This order must match the
            // parameter order of getTourExpenseSummary, since all three are RequestBody and a swap
            // would still compile.
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).getTourExpenseSummary(
                    requestUserId,
                    requestFDate,
                    requestTDate
            );
            if (observable != null) {
                Observable lc = observable.toObservable();
                if (lc != null) {
                    Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            lcOnMainThread.subscribe(
                                    response -> {
                                        onTourBillSuccess(liveData, (TourExpenseResponse) response);
                                    }
                                    , error -> {
                                        onTourBillError(liveData, (Throwable) error);
                                    }
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logged under the tag tourBill rather than TourRepository, so a log filter on
            // TourRepository will not show failures from this method.
            Log.e("tourBill", "ERROR: " + e.getMessage());
        }
        return liveData;
    }

    /**
     * startTour, postTourExpense and stopTour send the same two fields, user_id and tr_trn_no.
     * They differ only in the SalesForceApi method they call and the handler pair they wire up, so
     * a change to one usually belongs in all three.
     */
    public final MutableLiveData startTour(
        String user_id,
        String tr_trn_no
    ) {
        RequestBody.Companion companion = RequestBody.Companion;
        RequestBody requestUserId = companion.create(MediaType.Companion.parse("application/json"), user_id);
        // tr_trn_no travels as the second part in all three of startTour, postTourExpense and
        // stopTour.
        RequestBody requestUserTrTRnNo = companion.create(MediaType.Companion.parse("application/json"), tr_trn_no);
        final MutableLiveData liveData = new MutableLiveData();
        Flowable<CommonSaveResponse> observable;
        try {
            // Calls SalesForceApi.startTour. The response type is CommonSaveResponse, as in
            // saveTour, but the handlers are the onStTourSave pair.
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).startTour(
                    requestUserId,
                    requestUserTrTRnNo
            );
            if (observable != null) {
                Observable lc = observable.toObservable();
                if (lc != null) {
                    Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            lcOnMainThread.subscribe(
                                    response -> {
                                        onStTourSaveSuccess(liveData, (CommonSaveResponse) response);
                                    }, error -> {
                                        onStTourSaveError(liveData, (Throwable) error);
                                    }
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TourRepository", "ERROR: " + e.getMessage());
        }
        return liveData;
    }

    /**
     * Same two fields as startTour. Success goes through onStTourUpdated, whose name drops the
     * "Success" suffix used by most other handlers.
     */
    public final MutableLiveData postTourExpense(
        String user_id,
        String tr_trn_no
    ) {
        RequestBody.Companion companion = RequestBody.Companion;
        RequestBody requestUserId = companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody requestUserTrTRnNo = companion.create(MediaType.Companion.parse("application/json"), tr_trn_no);
        final MutableLiveData liveData = new MutableLiveData();
        Flowable<CommonSaveResponse> observable;
        try {
            // Calls SalesForceApi.postTourExpense with only the user and the transaction number.
            // No amount, date or file goes with it, unlike saveCommonExpense.
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).postTourExpense(
                    requestUserId,
                    requestUserTrTRnNo
            );
            if (observable != null) {
                Observable lc = observable.toObservable();
                if (lc != null) {
                    Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            lcOnMainThread.subscribe(
                                    response -> {
                                        onStTourUpdated(liveData, (CommonSaveResponse) response);
                                    }, error -> {
                                        onStTourUpdateError(liveData, (Throwable) error);
                                    }
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TourRepository", "ERROR: " + e.getMessage());
        }
        return liveData;
    }

    /**
     * Same two fields as startTour. Success and failure land in onStTourDeleted and
     * onStTourDeleteError.
     */
    public final MutableLiveData stopTour(
        String user_id,
        String tr_trn_no
    ) {
        RequestBody.Companion companion = RequestBody.Companion;
        RequestBody requestUserId = companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody requestUserTrTRnNo = companion.create(MediaType.Companion.parse("application/json"), tr_trn_no);
        final MutableLiveData liveData = new MutableLiveData();
        Flowable<CommonSaveResponse> observable;
        try {
            // The API method is postTourStop while the handlers carry Deleted in their names. Both
            // handlers only write a Resource, so the names have no effect on behaviour.
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).postTourStop(
                    requestUserId,
                    requestUserTrTRnNo
            );
            if (observable != null) {
                Observable lc = observable.toObservable();
                if (lc != null) {
                    Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            lcOnMainThread.subscribe(
                                    response -> {
                                        onStTourDeleted(liveData, (CommonSaveResponse) response);
                                    }, error -> {
                                        onStTourDeleteError(liveData, (Throwable) error);
                                    }
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TourRepository", "ERROR: " + e.getMessage());
        }
        return liveData;
    }

    /**
     * Sends five parts (user, transaction number, approval row, from date and to date) and reports
     * a CommonSaveResponse through the onTourApprove pair.
     */
    public final MutableLiveData updateTourApproval(
        String user_id,
        String tr_trn_no,
        String tr_ap_row,
        String tr_fdate,
        String tr_tdate

    ) {
        RequestBody.Companion companion = RequestBody.Companion;
        RequestBody requestUserId = companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody requestUserTrTRnNo = companion.create(MediaType.Companion.parse("application/json"), tr_trn_no);
        RequestBody requestApRow = companion.create(MediaType.Companion.parse("application/json"), tr_ap_row);
        RequestBody requestFDate = companion.create(MediaType.Companion.parse("application/json"), tr_fdate);
        RequestBody requestTDate = companion.create(MediaType.Companion.parse("application/json"), tr_tdate);
        final MutableLiveData liveData = new MutableLiveData();
        Flowable<CommonSaveResponse> observable;
        try {
            // The argument order here must match approveTour: user, transaction number, row, from
            // date, to date. Swapping the two dates would compile but send each in the other's
            // place.
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).approveTour(
                    requestUserId,
                            requestUserTrTRnNo,
                            requestApRow,
                            requestFDate,
                            requestTDate
            );
            if (observable != null) {
                Observable lc = observable.toObservable();
                if (lc != null) {
                    Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            lcOnMainThread.subscribe(
                                    response -> {
                                        onTourApproveSuccess(liveData, (CommonSaveResponse) response);
                                    }, error -> {
                                        onTourApproveError(liveData, (Throwable) error);
                                    }
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TourRepository", "ERROR: " + e.getMessage());
        }
        return liveData;
    }

    /**
     * Sends only the user id and reports a TourApproveResponse through onApproveListSuccess or
     * onApproveListError.
     */
    public final MutableLiveData fetchApproveList(
        String user_id
    ) {
        RequestBody.Companion companion = RequestBody.Companion;
        RequestBody requestUserId = companion.create(MediaType.Companion.parse("application/json"), user_id);
        final MutableLiveData liveData = new MutableLiveData();
        Flowable<TourApproveResponse> observable;
        try {
            // getTourApprovals takes a single part, making this the shortest request in the class.
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).getTourApprovals(
                    requestUserId
            );
            if (observable != null) {
                Observable lc = observable.toObservable();
                if (lc != null) {
                    Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            lcOnMainThread.subscribe(
                                    successRes -> {
                                        onApproveListSuccess(liveData, (TourApproveResponse) successRes);
                                    },
                                    errorRes -> {
                                        onApproveListError(liveData, (Throwable) errorRes);
                                    }
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TourRepository", "ERROR: " + e.getMessage());
        }
        return liveData;
    }

    /**
     * Sends the user, transaction number, approval row and the reason text in tr_deny_res, and
     * reports the outcome through the onTourDeny pair.
     */
    public final MutableLiveData denyTour(
        String user_id,
        String tr_trn_no,
        String tr_ap_row,
        String tr_deny_res
    ) {
        RequestBody.Companion companion = RequestBody.Companion;
        RequestBody requestUserId = companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody requestUserTrTRnNo = companion.create(MediaType.Companion.parse("application/json"), tr_trn_no);
        RequestBody requestApRow = companion.create(MediaType.Companion.parse("application/json"), tr_ap_row);
        RequestBody requestDenyRes = companion.create(MediaType.Companion.parse("application/json"), tr_deny_res);
        final MutableLiveData liveData = new MutableLiveData();
        Flowable<CommonSaveResponse> observable;
        try {
            // rejectTour takes four parts, with tr_deny_res passed last.
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).rejectTour(
                    requestUserId,
                            requestUserTrTRnNo,
                            requestApRow,
                            requestDenyRes
            );
            if (observable != null) {
                Observable lc = observable.toObservable();
                if (lc != null) {
                    Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            lcOnMainThread.subscribe(
                                    response -> {
                                        onTourDenySuccess(liveData, (CommonSaveResponse) response);
                                    }, error -> {
                                        onTourDenyError(liveData, (Throwable) error);
                                    }
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TourRepository", "ERROR: " + e.getMessage());
        }
        return liveData;
    }

    /**
     * Uploads one expense entry as twelve text parts plus a list of file parts built from
     * allImages. allImages must be non-null and hold only File objects, because size() and the
     * element cast run before the try block. Any exception there reaches the caller, and no
     * MutableLiveData is returned.
     */
    public final MutableLiveData saveCommonExpense(
        String user_id,
        String tr_trn_no,
        String tr_date,
        String tr_exp_type,
        String tr_exp_sub,
        String tr_exp_source,
        String tr_frm_loc,
        String tr_to_loc,
        String tr_pay_mod,
        String tr_amt,
        String tr_rem,
        String extension,
        ArrayList allImages
    ) {
        RequestBody.Companion companion = RequestBody.Companion;
        RequestBody requestUserId = companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody requestUserTrTRnNo = companion.create(MediaType.Companion.parse("application/json"), tr_trn_no);
        RequestBody requestDate = companion.create(MediaType.Companion.parse("application/json"), tr_date);
        RequestBody requestExpType = companion.create(MediaType.Companion.parse("application/json"), tr_exp_type);
        RequestBody requestExpSub = companion.create(MediaType.Companion.parse("application/json"), tr_exp_sub);
        RequestBody requestExpSource = companion.create(MediaType.Companion.parse("application/json"), tr_exp_source);
        RequestBody requestFrmLoc = companion.create(MediaType.Companion.parse("application/json"), tr_frm_loc);
        RequestBody requestToLoc = companion.create(MediaType.Companion.parse("application/json"), tr_to_loc);
        RequestBody requestPayMod = companion.create(MediaType.Companion.parse("application/json"), tr_pay_mod);
        RequestBody requestAmt = companion.create(MediaType.Companion.parse("application/json"), tr_amt);
        // The tr_rem argument goes into requestFee and is passed eleventh, right after the amount
        // part.
        RequestBody requestFee = companion.create(MediaType.Companion.parse("application/json"), tr_rem);
        // extension is sent as a text part of its own and also decides the media type of every
        // file part built below.
        RequestBody requestType = companion.create(MediaType.Companion.parse("application/json"), extension);
        // Collects the file parts in the same order as allImages; the whole list is passed as the
        // last argument of saveTourExpense.
        ArrayList<MultipartBody.Part> processImage = new ArrayList<>();

        // One part per file, each with that file's content; every part is uploaded.
        if (allImages.size() > 0) {
            // The unchecked cast lets the loop read File elements. A non-File element throws
            // ClassCastException here, outside the try block.
            for (File file : (ArrayList<File>) allImages) {
                RequestBody requestImages;
                if (!"pdf".equals(extension)) {
                    RequestBody.Companion companionImage = RequestBody.Companion;
                    MediaType mediaTypeImage = MediaType.Companion.parse("image/*");
                    // The body is built from the File object itself rather than from bytes read in
                    // this method.
                    requestImages = companionImage.create(mediaTypeImage, file);
                } else {
                    RequestBody.Companion companionPdf = RequestBody.Companion;
                    MediaType mediaTypePDF = MediaType.Companion.parse("application/pdf");

                    // Same part shape as the image branch; only the media type differs.
                    requestImages = companionPdf.create(mediaTypePDF, file);
                }
                // The form field name is always "all_images". The file name and content both come
                // from the loop variable.
                MultipartBody.Part partImages = MultipartBody.Part.Companion.createFormData("all_images", file.getName(), requestImages);
                processImage.add(partImages);
            }
        } else {
            // With an empty list, one part with empty content is still added under all_images,
            // labelled application/pdf and with an empty file name. The request therefore always
            // carries an all_images part.
            RequestBody requestImages = companion.create(MediaType.Companion.parse("application/pdf"), "");
            MultipartBody.Part partImages = MultipartBody.Part.Companion.createFormData("all_images", "", requestImages);
            processImage.add(partImages);
        }

        // Created only after every part is built, so a failure while building them means the
        // method throws instead of returning a holder.
        final MutableLiveData liveData = new MutableLiveData();
        Flowable<CommonSaveResponse> observable;
        try {
            // Both branches above add at least one part. A list of three files builds three parts
            // and sends all three.
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).saveTourExpense(
                    requestUserId,
                    requestUserTrTRnNo,
                    requestDate,
                    requestExpType,
                    requestExpSub,
                    requestExpSource,
                    requestFrmLoc,
                    requestToLoc,
                    requestPayMod,
                    requestAmt,
                    requestFee,
                    requestType,
                    processImage
            );
            // Same null-guarded chain as in the other methods; a null at any step leaves liveData
            // without a value.
            if (observable != null) {
                Observable lc = observable.toObservable();
                if (lc != null) {
                    Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            // The success handler receives the response cast to
                            // CommonSaveResponse, and the error handler receives the Throwable.
                            lcOnMainThread.subscribe(
                                    successRes -> {
                                        onSaveCommonExpenseSuccess(liveData, (CommonSaveResponse) successRes);
                                    },
                                    errorRes -> {
                                        onSaveCommonExpenseError(liveData, (Throwable) errorRes);
                                    }
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TourRepository", "ERROR: " + e.getMessage());
        }
        return liveData;
    }

    /**
     * Sends the user, transaction number and date, and reports an ExpenseClaimResponse through the
     * onClaimList pair.
     */
    public final MutableLiveData fetchExpenseClaims(
        String user_id,
        String tr_trn_no,
        String tr_date
    ) {
        RequestBody.Companion companion = RequestBody.Companion;
        RequestBody requestUserId = companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody requestTrTrnNo = companion.create(MediaType.Companion.parse("application/json"), tr_trn_no);
        RequestBody requestTrDate = companion.create(MediaType.Companion.parse("application/json"), tr_date);
        final MutableLiveData liveData = new MutableLiveData();
        Flowable<ExpenseClaimResponse> observable;
        try {
            // The three parts go to getTourExpenses in the order user, transaction number, date.
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).getTourExpenses(
                    requestUserId,
                    requestTrTrnNo,
                    requestTrDate
            );
            if (observable != null) {
                Observable lc = observable.toObservable();
                if (lc != null) {
                    Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            lcOnMainThread.subscribe(
                                    successRes -> {
                                        onClaimListSuccess(liveData, (ExpenseClaimResponse) successRes);
                                    },
                                    errorRes -> {
                                        onClaimListError(liveData, (Throwable) errorRes);
                                    }
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TourRepository", "ERROR: " + e.getMessage());
        }
        return liveData;
    }

    /**
     * Removes one expense row identified by id, tranNo, docNo and docRow, and reports a
     * CommonSaveResponse through the onDeleteRow pair.
     */
    public final MutableLiveData deleteExpense(
        String id,
        String tranNo,
        String docNo,
        String docRow
    ) {
        RequestBody.Companion companion = RequestBody.Companion;
        // These parameters are named id, tranNo, docNo and docRow instead of user_id and
        // tr_trn_no, but each is packed the same way as every other field.
        RequestBody requestId = companion.create(MediaType.Companion.parse("application/json"), id);
        RequestBody requestTranNo = companion.create(MediaType.Companion.parse("application/json"), tranNo);
        RequestBody requestDocNo = companion.create(MediaType.Companion.parse("application/json"), docNo);
        RequestBody requestDocRow = companion.create(MediaType.Companion.parse("application/json"), docRow);
        final MutableLiveData liveData = new MutableLiveData();
        Flowable<CommonSaveResponse> observable;
        try {
            observable = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class).deleteTourExpense(
                    requestId,
                    requestTranNo,
                    requestDocNo,
                    requestDocRow
            );
            if (observable != null) {
                Observable lc = observable.toObservable();
                if (lc != null) {
                    Observable lcOnIo = lc.subscribeOn(Schedulers.io());
                    if (lcOnIo != null) {
                        Observable lcOnMainThread = lcOnIo.observeOn(AndroidSchedulers.mainThread());
                        if (lcOnMainThread != null) {
                            lcOnMainThread.subscribe(
                                    successRes -> {
                                        onDeleteRowSuccess(liveData, (CommonSaveResponse) successRes);
                                    },
                                    errorRes -> {
                                        onDeleteRowError(liveData, (Throwable) errorRes);
                                    }
                            );
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Uses the tag Tour_Repository and the prefix deleteExpense, unlike the TourRepository
            // tag and ERROR prefix used by most other methods.
            Log.e("Tour_Repository", "deleteExpense: " + e.getMessage());
        }
        return liveData;
    }

    /**
     * Every success handler has this one-line form: wrap the response in Resource.success and set
     * it. The separate names only show which public method wired them.
     */
    private static final void onTourSaveSuccess(MutableLiveData liveData, CommonSaveResponse response) {
        liveData.setValue(Resource.Companion.success(response));
    }

    /**
     * String.valueOf turns a null message into the text "null", so an exception without a message
     * yields Resource.error("null", null) rather than a null error string.
     */
    private static final void onTourSaveError(MutableLiveData liveData, Throwable error) {
        liveData.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Wired by saveCommonExpense.
     */
    private static final void onSaveCommonExpenseSuccess(MutableLiveData liveData, CommonSaveResponse response) {
        liveData.setValue(Resource.Companion.success(response));
    }

    /**
     * Like every error handler, stores the Throwable's message, or "null", with no data.
     */
    private static final void onSaveCommonExpenseError(MutableLiveData liveData, Throwable error) {
        liveData.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Wired by fetchExpenseClaims; the payload is an ExpenseClaimResponse.
     */
    private static final void onClaimListSuccess(MutableLiveData liveData, ExpenseClaimResponse response) {
        liveData.setValue(Resource.Companion.success(response));
    }

    private static final void onClaimListError(MutableLiveData liveData, Throwable error) {
        liveData.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Wired by deleteExpense.
     */
    private static final void onDeleteRowSuccess(MutableLiveData liveData, CommonSaveResponse response) {
        liveData.setValue(Resource.Companion.success(response));
    }

    private static final void onDeleteRowError(MutableLiveData liveData, Throwable error) {
        liveData.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Wired by startTour.
     */
    private static final void onStTourSaveSuccess(MutableLiveData liveData, CommonSaveResponse response) {
        liveData.setValue(Resource.Companion.success(response));
    }

    private static final void onStTourSaveError(MutableLiveData liveData, Throwable error) {
        liveData.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Wired by postTourExpense.
     */
    private static final void onStTourUpdated(MutableLiveData liveData, CommonSaveResponse response) {
        liveData.setValue(Resource.Companion.success(response));
    }

    private static final void onStTourUpdateError(MutableLiveData liveData, Throwable error) {
        liveData.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Wired by stopTour.
     */
    private static final void onStTourDeleted(MutableLiveData liveData, CommonSaveResponse response) {
        liveData.setValue(Resource.Companion.success(response));
    }

    private static final void onStTourDeleteError(MutableLiveData liveData, Throwable error) {
        liveData.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Wired by updateTourApproval.
     */
    private static final void onTourApproveSuccess(MutableLiveData liveData, CommonSaveResponse response) {
        liveData.setValue(Resource.Companion.success(response));
    }

    private static final void onTourApproveError(MutableLiveData liveData, Throwable error) {
        liveData.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Wired by fetchTourInfo; the payload is a TourResponse.
     */
    private static final void onTourInfoSuccess(MutableLiveData liveData, TourResponse response) {
        liveData.setValue(Resource.Companion.success(response));
    }

    private static final void onTourInfoError(MutableLiveData liveData, Throwable error) {
        liveData.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Wired by fetchTourBill; the payload is a TourExpenseResponse.
     */
    private static final void onTourBillSuccess(MutableLiveData liveData, TourExpenseResponse response) {
        liveData.setValue(Resource.Companion.success(response));
    }

    private static final void onTourBillError(MutableLiveData liveData, Throwable error) {
        liveData.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }

    /**
     * Wired by fetchApproveList; the payload is a TourApproveResponse.
     */
    private static final void onApproveListSuccess(
        MutableLiveData liveData,
        TourApproveResponse successRes
    ) {
        liveData.setValue(Resource.Companion.success(successRes));
    }

    /**
     * A failure whose message is "timeout" gives Resource.error("timeout", null); one with no
     * message gives Resource.error("null", null).
     */
    private static final void onApproveListError(MutableLiveData liveData, Throwable errorRes) {
        liveData.setValue(Resource.Companion.error(String.valueOf(errorRes.getMessage()), null));
    }

    /**
     * Wired by denyTour.
     */
    private static final void onTourDenySuccess(MutableLiveData liveData, CommonSaveResponse response) {
        liveData.setValue(Resource.Companion.success(response));
    }

    /**
     * Like the others, runs on the main thread because of observeOn, so it can call setValue
     * directly.
     */
    private static final void onTourDenyError(MutableLiveData liveData, Throwable error) {
        liveData.setValue(Resource.Companion.error(String.valueOf(error.getMessage()), null));
    }
}
