/*
 * Runs a set of server calls for dealers, retailers, other parties, locations, stock and programs,
 * each behind one method of a single shared instance. Each public method turns its string
 * arguments into request bodies labelled application/json and asks a Retrofit-built SalesForceApi
 * for a Flowable. It then returns a new MutableLiveData at once. The request runs on RxJava's io
 * scheduler, and its result comes back on the Android main thread to a matching pair of private
 * static handlers. These store either a success Resource holding the response or an error Resource
 * holding the throwable's message. Two upload methods also turn a list of files into multipart
 * parts, with a placeholder part when the list is empty.
 */
package app.repository;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.CoverImageUploadResponse;
import com.galrimex.salesforceapp.data.Model.DealerResponse;
import com.galrimex.salesforceapp.data.Model.DistrictResponse;
import com.galrimex.salesforceapp.data.Model.DivisionResponse;
import com.galrimex.salesforceapp.data.Model.OtherCustomerResponse;
import com.galrimex.salesforceapp.data.Model.OtherNewCustomerResponse;
import com.galrimex.salesforceapp.data.Model.ProgramDetailsResponse;
import com.galrimex.salesforceapp.data.Model.RetailerResponse;
import com.galrimex.salesforceapp.data.Model.RetailerSaveResponse;
import com.galrimex.salesforceapp.data.Model.RouteResponse;
import com.galrimex.salesforceapp.data.Model.StockResponse;
import com.galrimex.salesforceapp.data.Model.ThanaResponse;

import app.network.RetrofitClientInstance;

import app.remote.SalesForceApi;

import app.util.Resource;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The only field is INSTANCE, so the object itself holds no request state. Each call's outcome
 * lives only in the LiveData that call returns, and repeated or overlapping calls do not touch
 * each other's results.
 */
public final class RetailerRepository {

    /**
     * Created eagerly when the class is initialised. Together with the private constructor, this
     * is the way outside code obtains the repository.
     */
    public static final RetailerRepository INSTANCE = new RetailerRepository();

    /**
     * Private so that outside code uses INSTANCE instead of creating its own copies.
     */
    private RetailerRepository() {
    }

    /**
     * Sends the user id, dealer id and update payload as three separate parts to updateDealerSale.
     * The raw MutableLiveData holds Resource<CommonSaveResponse> values. It starts with no value
     * and later receives success(response) or error(message, null), set on the main thread. If
     * building or subscribing to the call throws, the exception is only logged and the LiveData
     * never gets a value.
     */
    public final MutableLiveData updateDealer(String userId, String dealerId, String updateValue) {
        // These conversions sit before the try below, so an exception while creating a body
        // reaches the caller instead of being logged.
        RequestBody userID = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), userId);
        RequestBody did = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dealerId);
        RequestBody updateInfo = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), updateValue);

        // Created before the request starts so that both handler lambdas can capture it. This same
        // object is returned, so the caller never waits on the network here.
        var updateDealerInfo = new MutableLiveData<Resource<CommonSaveResponse>>();

        try {
            // A fresh API proxy is created on every call and is not kept once the subscription is
            // set up.
            SalesForceApi dealerUpdate = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Parts are passed in the order user id, dealer id, payload. Swapping the arguments
            // would send each value under the wrong position the API expects.
            Flowable<CommonSaveResponse> dealerUpdateCall = dealerUpdate.updateDealerSale(userID, did, updateInfo);
            Observable observable;

            // every step of the chain may yield null, so each is checked before use
            if (dealerUpdateCall != null) {
                observable = dealerUpdateCall.toObservable();
                if (observable != null) {
                    // subscribeOn moves the network work onto RxJava's io scheduler, which is why
                    // this method returns before the request completes.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        // observeOn must come after subscribeOn so that the handlers run on the
                        // main thread. LiveData.setValue throws when it is called from any other
                        // thread.
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        // Success goes to onDealerUpdated and failure to onDealerUpdateError, each
                        // handed the same updateDealerInfo created above.
                        if (observable != null)
                            observable.subscribe(it -> onDealerUpdated(updateDealerInfo, (CommonSaveResponse) it), throwable -> onDealerUpdateError(updateDealerInfo, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // Only synchronous failures land here, such as one thrown while creating the proxy or
            // the call. Errors that happen during the request are delivered to onDealerUpdateError
            // instead.
            Log.e("Update Dealer", ": "+ex.getMessage());
        }

        // Usually returned with no value yet. Observers see the result only when a handler runs
        // later.
        return updateDealerInfo;
    }

    /**
     * Follows the same flow as updateDealer, but the second part carries the retailer id and the
     * call goes to updateRetailSale. Results arrive through onRetailerUpdated and
     * onRetailerUpdateError, as a Resource of CommonSaveResponse.
     */
    public final MutableLiveData updateRetailer(String userId, String retailerId, String updateValue) {
        // Built outside the try, so an exception here propagates to the caller.
        RequestBody userID = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), userId);
        RequestBody did = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), retailerId);
        RequestBody updateInfo = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), updateValue);

        // Despite its name, this holds the retailer update result, a Resource of
        // CommonSaveResponse, not a customer list.
        var otherCustomerList = new MutableLiveData<Resource<CommonSaveResponse>>();

        try {
            SalesForceApi dealerUpdate = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Argument order is user id, retailer id, payload, matching the three bodies above.
            Flowable<CommonSaveResponse> dealerUpdateCall = dealerUpdate.updateRetailSale(userID, did, updateInfo);
            Observable observable;

            if (dealerUpdateCall != null) {
                observable = dealerUpdateCall.toObservable();
                if (observable != null) {
                    // The io scheduler runs the request; the main-thread hop on the next step
                    // keeps setValue legal.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onRetailerUpdated(otherCustomerList, (CommonSaveResponse) it), throwable -> onRetailerUpdateError(otherCustomerList, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            // When this runs, otherCustomerList is returned without any value and no handler will
            // fire.
            Log.e("Update Retailer", ": "+ex.getMessage());
        }

        return otherCustomerList;
    }

    /**
     * Follows the same flow as updateDealer, sending the user id, the other party's id and the
     * payload to updatePartnerSale. Outcomes go to onOtherUpdated and onOtherUpdateError.
     */
    public final MutableLiveData updateOtherInfo(String userId, String otherId, String updateValue) {
        // Built outside the try, so an exception here reaches the caller.
        RequestBody userID = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), userId);
        RequestBody oid = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), otherId);
        RequestBody updateInfo = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), updateValue);

        var updateOtherInfo = new MutableLiveData<Resource<CommonSaveResponse>>();

        try {
            SalesForceApi dealerUpdate = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Parts go in the order user id, other id, payload.
            Flowable<CommonSaveResponse> dealerUpdateCall = dealerUpdate.updatePartnerSale(userID, oid, updateInfo);
            Observable observable;

            if (dealerUpdateCall != null) {
                observable = dealerUpdateCall.toObservable();
                if (observable != null) {
                    // Network work on the io scheduler; the result is moved to the main thread
                    // next.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onOtherUpdated(updateOtherInfo, (CommonSaveResponse) it), throwable -> onOtherUpdateError(updateOtherInfo, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            // A synchronous failure leaves updateOtherInfo without a value; only the log records
            // it.
            Log.e("Update Other", ": "+ex.getMessage());
        }

        return updateOtherInfo;
    }

    /**
     * Runs on the main thread because of observeOn in updateDealer. Each emission replaces the
     * LiveData's current value with success(it).
     */
    private static final void onDealerUpdated(MutableLiveData<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * String.valueOf turns a null message into the text "null", so the error Resource always
     * carries a non-null string. Its data slot is left null.
     */
    private static final void onDealerUpdateError(MutableLiveData<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Main-thread success path for updateRetailer; each emission overwrites the previous value.
     */
    private static final void onRetailerUpdated(MutableLiveData<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Stores the message as text, with "null" when the throwable has no message, and no data.
     */
    private static final void onRetailerUpdateError(MutableLiveData<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Main-thread success path for updateOtherInfo; the response is wrapped unchanged.
     */
    private static final void onOtherUpdated(MutableLiveData<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path for updateOtherInfo. For example, an exception with message "timeout" becomes
     * error("timeout", null).
     */
    private static final void onOtherUpdateError(MutableLiveData<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    public final MutableLiveData uploadDocuments(String user_id, String party_code, String doc_ext, ArrayList all_images) {
        // These three text bodies, and the file parts below, are built outside the try.
        RequestBody userid = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody pcode = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), party_code);
        RequestBody ext = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), doc_ext);
        // Holds one part per input file, or a single placeholder when the list is empty. It
        // therefore always has at least one entry by the time it is sent below.
        ArrayList processImage = new ArrayList();
        // This is the only check on the list, and a null list throws NullPointerException here,
        // which reaches the caller.
        if (all_images.size() > 0) {
            // The raw iterator returns plain Objects, so each element is cast to File on the next
            // line.
            Iterator iterator = all_images.iterator();

            while(iterator.hasNext()) {
                // The cast throws ClassCastException for any element that is not a File, and this
                // is not caught inside this method.
                var start = (File)iterator.next();
                RequestBody fileReqBody = null;
                // the body and the part name both follow the current file
                if (!"pdf".equals(doc_ext)) {
                    // A body built from a File is read when the request is written on the io
                    // thread, not now. The file must therefore still exist and be readable at that
                    // later time.
                    fileReqBody = RequestBody.Companion.create(MediaType.Companion.parse("image/*"), start);
                } else {
                    // Only reached when doc_ext equals "pdf"; every file in the list then gets the
                    // same application/pdf type.
                    fileReqBody = RequestBody.Companion.create(MediaType.Companion.parse("application/pdf"), start);
                }

                // The part name is always "all_images", and the file name sent is the current
                // file's name. Example: for [a.jpg, b.jpg] one part carries a.jpg's bytes as a.jpg
                // and one b.jpg's as b.jpg.
                MultipartBody.Part fileToUpload = MultipartBody.Part.Companion.createFormData("all_images", start.getName(), fileReqBody);
                // Order of parts follows the list's iteration order. For [a.jpg, b.jpg], a.jpg's
                // part comes first.
                processImage.add(fileToUpload);
            }
        } else {
            // The placeholder body is empty and typed application/pdf whatever doc_ext says. For
            // example, an empty list with doc_ext "jpg" still sends one empty application/pdf
            // part.
            RequestBody attachmentEmpty = RequestBody.Companion.create(MediaType.Companion.parse("application/pdf"), "");
            // Uses the same part name as real files but an empty file name, so the request keeps
            // the same shape as in the non-empty case.
            MultipartBody.Part filePart = MultipartBody.Part.Companion.createFormData("all_images", "", attachmentEmpty);
            processImage.add(filePart);
        }

        // Holds Resource<CommonSaveResponse> values set by onDocumentsUploaded or
        // onDocumentsUploadError.
        var uploadDocuments = new MutableLiveData<Resource<CommonSaveResponse>>();

        try {
            // Created per call, like every other method here; the proxy is not cached.
            SalesForceApi save_common_expense = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Every part of processImage goes into the request; there is at least one because of
            // the empty-list placeholder. With three files, the request carries three parts.
            Flowable<CommonSaveResponse> processCall = save_common_expense.uploadDocumentImage(userid, pcode, ext,
                    processImage);

            Observable observable;

            if (processCall != null) {
                observable = processCall.toObservable();
                if (observable != null) {
                    // Uploading on the io scheduler means large files do not block the caller's
                    // thread.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        // Handlers must run on the main thread because they call setValue.
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onDocumentsUploaded(uploadDocuments, (CommonSaveResponse) it), throwable -> onDocumentsUploadError(uploadDocuments, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // Tag and text are shared with uploadPartyDocuments, so log lines from the two methods
            // look the same.
            Log.e("RetailerRepository", "ERROR: "+ex.getMessage());
        }

        // Returned before the upload finishes; observers learn the outcome through the Resource.
        return uploadDocuments;
    }

    /**
     * Main-thread success path for uploadDocuments; the server response is wrapped unchanged.
     */
    private static final void onDocumentsUploaded(MutableLiveData<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Upload failures, including network errors raised during sending, end up here with only their
     * message kept.
     */
    private static final void onDocumentsUploadError(MutableLiveData<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Sends five text fields and one image part to uploadPartnerImage. Latitude and longitude
     * travel as strings exactly as given, and nothing here parses or checks them. The LiveData
     * holds Resource<CoverImageUploadResponse>, a different type from the document uploads.
     */
    public final MutableLiveData uploadCoverImage(String user_id, String party_code, String party_type, String party_lat, String party_lon, File party_image) {
        // Like the file part below, these are built before the try, so failures here reach the
        // caller.
        RequestBody userid = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody pcode = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), party_code);
        RequestBody ptype = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), party_type);
        RequestBody plat = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), party_lat);
        RequestBody plon = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), party_lon);

        // The image is typed multipart/form-data rather than an image type. As with the list
        // uploads, the file is read only when the request is written.
        RequestBody imgReqBody = RequestBody.Companion.create(MediaType.Companion.parse("multipart/form-data"), party_image);
        // The part name is "party_image" and the sent file name is the file's own name.
        // party_image.getName() throws NullPointerException for a null file, and this happens
        // before the try.
        MultipartBody.Part imagePart = MultipartBody.Part.Companion.createFormData("party_image", party_image.getName(), imgReqBody);

        // Typed for CoverImageUploadResponse, so observers must cast to that rather than
        // CommonSaveResponse.
        var uploadImageInfo = new MutableLiveData<Resource<CoverImageUploadResponse>>();

        try {
            SalesForceApi coverUpload = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Argument order is user, party code, party type, latitude, longitude, image part.
            Flowable<CoverImageUploadResponse> processCall = coverUpload.uploadPartnerImage(userid, pcode, ptype, plat, plon, imagePart);
            Observable observable;

            if (processCall != null) {
                observable = processCall.toObservable();
                if (observable != null) {
                    // Upload work on the io scheduler; results are moved to the main thread next.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onCoverImageUploaded(uploadImageInfo, (CoverImageUploadResponse) it), throwable -> onCoverImageUploadError(uploadImageInfo, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex) {
            // A synchronous failure leaves uploadImageInfo without any value.
            Log.e("RetailerRep", "ERROR Upload Cover: "+ ex.getMessage());
        }

        return uploadImageInfo;
    }

    /**
     * Main-thread success path for the cover upload; the response is stored as is.
     */
    private static final void onCoverImageUploaded(MutableLiveData<Resource<CoverImageUploadResponse>> liveData, CoverImageUploadResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * The error Resource carries the message text ("null" if there is none) and no response.
     */
    private static final void onCoverImageUploadError(MutableLiveData<Resource<CoverImageUploadResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Same part building as uploadDocuments, plus party_type and doc_type fields. The fields go to
     * uploadPartyDocument in the order user, party code, party type, doc type, extension, then the
     * parts.
     */
    public final MutableLiveData uploadPartyDocuments(String user_id, String party_code, String party_type, String doc_type, String doc_ext, ArrayList all_images) {
        // All five text bodies and the file parts below are built outside the try, so their
        // failures propagate.
        RequestBody userid = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody pcode = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), party_code);
        RequestBody ptype = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), party_type);
        RequestBody pdcode = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), doc_type);
        RequestBody docext = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), doc_ext);

        // Same rule as uploadDocuments: after the branch below this list is never empty.
        ArrayList processImage = new ArrayList();
        // A null list throws here and reaches the caller, as in uploadDocuments.
        if (all_images.size() > 0) {
            Iterator iterator = all_images.iterator();

            while(iterator.hasNext()) {
                // A non-File element throws ClassCastException at this cast.
                var start = (File)iterator.next();
                RequestBody fileReqBody = null;
                // the body and the part name both follow the current file
                if (!"pdf".equals(doc_ext)) {
                    fileReqBody = RequestBody.Companion.create(MediaType.Companion.parse("image/*"), start);
                } else {
                    // A body built from a File is read at send time on the io thread, so the file
                    // must outlive this call.
                    fileReqBody = RequestBody.Companion.create(MediaType.Companion.parse("application/pdf"), start);
                }

                // Same naming as uploadDocuments: bytes and name from the current file.
                MultipartBody.Part fileToUpload = MultipartBody.Part.Companion.createFormData("all_images", start.getName(), fileReqBody);
                processImage.add(fileToUpload);
            }
        } else {
            // The placeholder is always typed application/pdf with an empty body, regardless of
            // doc_ext or doc_type.
            RequestBody attachmentEmpty = RequestBody.Companion.create(MediaType.Companion.parse("application/pdf"), "");
            // The empty file name marks the placeholder; the part name matches real file parts.
            MultipartBody.Part filePart = MultipartBody.Part.Companion.createFormData("all_images", "", attachmentEmpty);
            processImage.add(filePart);
        }

        // Named saveCommonExpense, but it carries the party document upload result as a Resource
        // of CommonSaveResponse.
        var saveCommonExpense = new MutableLiveData<Resource<CommonSaveResponse>>();

        try {
            // A new proxy for each upload, as elsewhere in this class.
            SalesForceApi save_common_expense = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // As in uploadDocuments, every part is sent, and there is at least one because of the
            // placeholder branch.
            Flowable<CommonSaveResponse> processCall = save_common_expense.uploadPartyDocument(userid, pcode, ptype, pdcode, docext,
                    processImage);
            Observable observable;

            if (processCall != null) {
                observable = processCall.toObservable();
                if (observable != null) {
                    // The upload runs on the io scheduler, so the method returns before any bytes
                    // are sent.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onCommonExpenseSaved(saveCommonExpense, (CommonSaveResponse) it), throwable -> onCommonExpenseSaveError(saveCommonExpense, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // Only synchronous failures reach this; the returned LiveData then stays empty.
            Log.e("RetailerRepository", "ERROR: "+ex.getMessage());
        }

        return saveCommonExpense;
    }

    /**
     * Main-thread success path for uploadPartyDocuments despite the handler's name.
     */
    private static final void onCommonExpenseSaved(MutableLiveData<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path for uploadPartyDocuments. For example, an error with a null message becomes
     * error("null", null).
     */
    private static final void onCommonExpenseSaveError(MutableLiveData<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Fetches one dealer by id through getDealerInfo, with a single request body. The LiveData
     * holds Resource<DealerResponse>.
     */
    public final MutableLiveData getDealerInfo(String dealerID) {
        // Built outside the try, so a failure while creating it reaches the caller.
        RequestBody dealerId = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dealerID);
        var dealerInfo = new MutableLiveData<Resource<DealerResponse>>();

        try {
            SalesForceApi dealerCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Only one part is sent; the request carries no user id.
            Flowable<DealerResponse> resultCall = dealerCall.getDealerInfo(dealerId);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // Fetch runs on the io scheduler; the handlers need the main thread for
                    // setValue.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onDealerInfoLoaded(dealerInfo, (DealerResponse) it), throwable -> onDealerInfoError(dealerInfo, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            // A synchronous failure here leaves dealerInfo without a value.
            Log.e("RetailerRepository", "DealerInfo: "+ex.getMessage());
        }

        return dealerInfo;
    }

    /**
     * Main-thread success path; each emitted DealerResponse replaces the previous value.
     */
    private static final void onDealerInfoLoaded(MutableLiveData<Resource<DealerResponse>> liveData, DealerResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Keeps only the message text, with "null" when the throwable has none.
     */
    private static final void onDealerInfoError(MutableLiveData<Resource<DealerResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Looks up dealers by country, division and district, sent as three parts in that order. It
     * uses the same DealerResponse type as getDealerInfo, so observers read both results the same
     * way.
     */
    public final MutableLiveData getDealerList(String country, String division, String district) {
        RequestBody co = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), country);
        RequestBody div = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), division);
        RequestBody dis = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), district);
        var dealerList = new MutableLiveData<Resource<DealerResponse>>();

        try {
            SalesForceApi dealerListCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Swapping these arguments would send each value in another field's position.
            Flowable<DealerResponse> resultCall = dealerListCall.getSalesDealers(co, div, dis);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // Moves the request off the caller's thread; the result comes back on the main
                    // thread.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onDealerListLoaded(dealerList, (DealerResponse) it), throwable -> onDealerListError(dealerList, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            // When this runs, dealerList is returned empty and stays so.
            Log.e("RetailerRepository", "DealerList: "+ ex.getMessage());
        }

        return dealerList;
    }

    /**
     * Main-thread success path for getDealerList.
     */
    private static final void onDealerListLoaded(MutableLiveData<Resource<DealerResponse>> liveData, DealerResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path for getDealerList; the data slot is null.
     */
    private static final void onDealerListError(MutableLiveData<Resource<DealerResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Requests program details for a retailer code over a date range given as strings. No parsing
     * or format check happens here; the strings are sent as they are.
     */
    public final MutableLiveData getProgramList(String retailerCode, String fromDate, String toDate) {
        // Built outside the try, so an exception here propagates.
        RequestBody rcode = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), retailerCode);
        RequestBody froD = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), fromDate);
        RequestBody toD = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), toDate);

        var programList = new MutableLiveData<Resource<ProgramDetailsResponse>>();

        try {
            SalesForceApi programListCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Order is retailer code, from date, to date; swapping the dates sends the range
            // reversed.
            Flowable<ProgramDetailsResponse> resultCall = programListCall.getProgramDetails(rcode, froD, toD);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // Network work on the io scheduler; the main-thread hop follows.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onProgramListLoaded(programList, (ProgramDetailsResponse) it), throwable -> onProgramListError(programList, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            // A synchronous failure leaves programList without a value.
            Log.e("RetailerRepository", " program list: "+ ex.getMessage());
        }

        return programList;
    }

    /**
     * Main-thread success path; the ProgramDetailsResponse is stored unchanged.
     */
    private static final void onProgramListLoaded(MutableLiveData<Resource<ProgramDetailsResponse>> liveData, ProgramDetailsResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path; the message becomes text and no details are kept.
     */
    private static final void onProgramListError(MutableLiveData<Resource<ProgramDetailsResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Loads districts for a country and division, sent in that order to getSalesDistricts. Results
     * arrive as Resource<DistrictResponse>.
     */
    public final MutableLiveData getDistrictList(String country, String division) {
        // Built outside the try, so failures here reach the caller.
        RequestBody co = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), country);
        RequestBody div = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), division);

        var districtInfo = new MutableLiveData<Resource<DistrictResponse>>();
        try {
            SalesForceApi districtCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Two parts only; a district lookup needs no district or thana value.
            Flowable<DistrictResponse> resultCall = districtCall.getSalesDistricts(co, div);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // The request runs on the io scheduler and returns before completion.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onDistrictInfoLoaded(districtInfo, (DistrictResponse) it), throwable -> onDistrictInfoError(districtInfo, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // A synchronous failure leaves districtInfo empty.
            Log.e("RetailerRepository", "District: "+ex.getMessage());
        }

        return districtInfo;
    }

    /**
     * Main-thread success path for getDistrictList.
     */
    private static final void onDistrictInfoLoaded(MutableLiveData<Resource<DistrictResponse>> liveData, DistrictResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Stores the message text, or "null", with no data.
     */
    private static final void onDistrictInfoError(MutableLiveData<Resource<DistrictResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Loads divisions from one value, passed to getSalesDivisions as its only part. Results arrive
     * as Resource<DivisionResponse>.
     */
    public final MutableLiveData getDivisionList(String xhrc1) {
        // The single body is created before the try, so an exception while creating it reaches the
        // caller.
        RequestBody hrc1 = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), xhrc1);
        var divisionInfo = new MutableLiveData<Resource<DivisionResponse>>();

        try {
            SalesForceApi divisionCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // The request carries just the one part built above.
            Flowable<DivisionResponse> resultCall = divisionCall.getSalesDivisions(hrc1);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // Runs on the io scheduler; the handlers run on the main thread.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onDivisionInfoLoaded(divisionInfo, (DivisionResponse) it), throwable -> onDivisionInfoError(divisionInfo, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // Logged under the text "ERROR login", so a failure in this division lookup appears in
            // the log with that wording.
            Log.e("RetailerRepository", "ERROR login: "+ex.getMessage());
        }

        return divisionInfo;
    }

    /**
     * Main-thread success path for getDivisionList.
     */
    private static final void onDivisionInfoLoaded(MutableLiveData<Resource<DivisionResponse>> liveData, DivisionResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path for getDivisionList; the data slot is null.
     */
    private static final void onDivisionInfoError(MutableLiveData<Resource<DivisionResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Looks up other customers by country, division, district, thana and xcode, passed to
     * getOtherPartners in that order. Results arrive as Resource<OtherCustomerResponse>.
     */
    public final MutableLiveData getOtherCustomerList(String country, String division, String district, String thana, String xcode) {
        // All five bodies are built before the try, so their failures propagate.
        RequestBody co = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), country);
        RequestBody div = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), division);
        RequestBody dis = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), district);
        RequestBody tha = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), thana);
        RequestBody xcoD = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), xcode);

        var otherCustomerList = new MutableLiveData<Resource<OtherCustomerResponse>>();

        try {
            SalesForceApi customerListCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Argument order must match the five bodies above, ending with xcoD.
            Flowable<OtherCustomerResponse> resultCall = customerListCall.getOtherPartners(co, div, dis, tha, xcoD);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // Network work on the io scheduler, with delivery on the main thread next.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onOtherCustomerListLoaded(otherCustomerList, (OtherCustomerResponse) it), throwable -> onOtherCustomerListError(otherCustomerList, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // A synchronous failure leaves otherCustomerList without a value.
            Log.e("RetailerRepository", "Other Customer: "+ex.getMessage());
        }

        return otherCustomerList;
    }

    /**
     * Main-thread success path; each emission overwrites the previous value.
     */
    private static final void onOtherCustomerListLoaded(MutableLiveData<Resource<OtherCustomerResponse>> liveData, OtherCustomerResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Keeps only the message text, or "null" when there is none.
     */
    private static final void onOtherCustomerListError(MutableLiveData<Resource<OtherCustomerResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Looks up retailers by country, division, district, thana and route code, passed to
     * getSalesRetailers in that order. The route code is the fifth part, where
     * getOtherCustomerList sends xcode.
     */
    public final MutableLiveData getRetailerList(String country, String division, String district, String thana, String routeCode) {
        // Built outside the try, like the bodies in every other method here.
        RequestBody co = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), country);
        RequestBody div = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), division);
        RequestBody dis = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), district);
        RequestBody tha = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), thana);
        RequestBody rcode = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), routeCode);

        var retailerList = new MutableLiveData<Resource<RetailerResponse>>();
        try {
            SalesForceApi routeListCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            // Order is country, division, district, thana, route code.
            Flowable<RetailerResponse> resultCall = routeListCall.getSalesRetailers(co, div, dis, tha, rcode);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // Runs on the io scheduler; results hop to the main thread next.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onRetailerListLoaded(retailerList, (RetailerResponse) it), throwable -> onRetailerListError(retailerList, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // Logged with the text "Route", the same text getRouteList uses, so these two failures
            // look alike in the log.
            Log.e("RetailerRepository", "Route: "+ex.getMessage());
        }

        return retailerList;
    }

    /**
     * Main-thread success path for getRetailerList.
     */
    private static final void onRetailerListLoaded(MutableLiveData<Resource<RetailerResponse>> liveData, RetailerResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path for getRetailerList; the data slot is null.
     */
    private static final void onRetailerListError(MutableLiveData<Resource<RetailerResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Loads routes for a country, division, district and thana, passed to getSalesRoutes in that
     * order. Results arrive as Resource<RouteResponse>.
     */
    public final MutableLiveData getRouteList(String country, String division, String district, String thana) {
        // These four bodies sit outside the try, so their failures propagate.
        RequestBody co = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), country);
        RequestBody div = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), division);
        RequestBody dis = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), district);
        RequestBody tha = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), thana);

        var routeInfo = new MutableLiveData<Resource<RouteResponse>>();
        try {
            SalesForceApi routeCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Four parts, one fewer than getRetailerList, which adds the route code.
            Flowable<RouteResponse> resultCall = routeCall.getSalesRoutes(co, div, dis, tha);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // Request work on the io scheduler; delivery on the main thread.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onRouteInfoLoaded(routeInfo, (RouteResponse) it), throwable -> onRouteInfoError(routeInfo, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // A synchronous failure leaves routeInfo without a value.
            Log.e("RetailerRepository", "Route: "+ex.getMessage());
        }

        return routeInfo;
    }

    /**
     * Main-thread success path for getRouteList.
     */
    private static final void onRouteInfoLoaded(MutableLiveData<Resource<RouteResponse>> liveData, RouteResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path for getRouteList; the message is kept as text, or "null".
     */
    private static final void onRouteInfoError(MutableLiveData<Resource<RouteResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Asks getPlantStock for stock of one item code at one plant code on behalf of a user id, in
     * that order. Results arrive as Resource<StockResponse>.
     */
    public final MutableLiveData getStock(String userId, String plantCode, String itemCode) {
        // Built before the try, so a failure while creating these bodies reaches the caller.
        RequestBody uid = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), userId);
        RequestBody pcode = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), plantCode);
        RequestBody icode = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), itemCode);

        var getStock = new MutableLiveData<Resource<StockResponse>>();

        try{
            SalesForceApi stockCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Argument order is user id, plant code, item code.
            Flowable<StockResponse> resultCall = stockCall.getPlantStock(uid, pcode, icode);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // The stock query runs on the io scheduler, so the caller's thread does not
                    // block.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onStockLoaded(getStock, (StockResponse) it), throwable -> onStockError(getStock, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            // A synchronous failure leaves getStock without a value.
            Log.e("RetailerRepository", " getStock "+ ex.getMessage());
        }

        return getStock;
    }

    /**
     * Main-thread success path; the StockResponse is stored unchanged.
     */
    private static final void onStockLoaded(MutableLiveData<Resource<StockResponse>> liveData, StockResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path for getStock; no stock data is kept.
     */
    private static final void onStockError(MutableLiveData<Resource<StockResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Loads thanas for a country, division and district, passed to getSalesThanas in that order.
     * Results arrive as Resource<ThanaResponse>.
     */
    public final MutableLiveData getThanaList(String country, String division, String district) {
        // Built outside the try, so failures here propagate to the caller.
        RequestBody co = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), country);
        RequestBody div = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), division);
        RequestBody dis = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), district);

        var thanaInfo = new MutableLiveData<Resource<ThanaResponse>>();
        try {
            SalesForceApi thanaCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Three parts, one more than getDistrictList, narrowing the lookup by district.
            Flowable<ThanaResponse> resultCall = thanaCall.getSalesThanas(co, div, dis);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // Runs on the io scheduler; results are delivered on the main thread.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onThanaInfoLoaded(thanaInfo, (ThanaResponse) it), throwable -> onThanaInfoError(thanaInfo, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // A synchronous failure leaves thanaInfo without a value.
            Log.e("RetailerRepository", "Thana: "+ex.getMessage());
        }

        return thanaInfo;
    }

    /**
     * Main-thread success path for getThanaList.
     */
    private static final void onThanaInfoLoaded(MutableLiveData<Resource<ThanaResponse>> liveData, ThanaResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path for getThanaList; the data slot is null.
     */
    private static final void onThanaInfoError(MutableLiveData<Resource<ThanaResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Submits a program for a user, dealer and retailer through submitRetailProgram. programInfo
     * goes as one string, and nothing here checks its contents. Results arrive as
     * Resource<CommonSaveResponse>.
     */
    public final MutableLiveData saveProgram(String userID, String dealerID, String retailerID, String programInfo) {
        // All four bodies sit outside the try, so a failure creating one reaches the caller.
        RequestBody uid = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), userID);
        RequestBody did = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dealerID);
        RequestBody riD = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), retailerID);
        RequestBody pro = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), programInfo);

        var saveProgram = new MutableLiveData<Resource<CommonSaveResponse>>();
        try {
            SalesForceApi proCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Order is user id, dealer id, retailer id, program info.
            Flowable<CommonSaveResponse> resultCall = proCall.submitRetailProgram(uid, did, riD, pro);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // The submit runs on the io scheduler; the handlers run on the main thread.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onProgramSaved(saveProgram, (CommonSaveResponse) it), throwable -> onProgramSaveError(saveProgram, (Throwable) throwable));
                    }
                }
            }

        }catch(Exception ex){
            // A synchronous failure leaves saveProgram without a value, so observers see no
            // result.
            Log.e("RetailerRepository", "save program: "+ex.getMessage());
        }

        return saveProgram;
    }
    /**
     * Main-thread success path for saveProgram; each emission replaces the value.
     */
    private static final void onProgramSaved(MutableLiveData<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path for saveProgram. For example, an error with message "HTTP 500" becomes
     * error("HTTP 500", null).
     */
    private static final void onProgramSaveError(MutableLiveData<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Adds another customer of the given type with values passed as one string, through
     * addOtherPartner. Unlike most save calls here, the result type is OtherNewCustomerResponse
     * rather than CommonSaveResponse.
     */
    public final MutableLiveData addOtherCustomer(String userID, String cusType, String values) {
        // These bodies are created before the try, so failures here propagate.
        RequestBody uid = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), userID);
        RequestBody ctype = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), cusType);
        RequestBody vals = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), values);

        var otherCusAdd = new MutableLiveData<Resource<OtherNewCustomerResponse>>();
        try{
            SalesForceApi addCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Order is user id, customer type, values.
            Flowable<OtherNewCustomerResponse> resultCall = addCall.addOtherPartner(uid, ctype, vals);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // The add request runs on the io scheduler and completes after this method
                    // returns.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onOtherCustomerAdded(otherCusAdd, (OtherNewCustomerResponse) it), throwable -> onOtherCustomerAddError(otherCusAdd, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // A synchronous failure leaves otherCusAdd without a value.
            Log.e("RetailerRepository", "otherCusAdd: "+ex.getMessage());
        }

        return otherCusAdd;
    }
    /**
     * Main-thread success path; the OtherNewCustomerResponse is wrapped unchanged.
     */
    private static final void onOtherCustomerAdded(MutableLiveData<Resource<OtherNewCustomerResponse>> liveData, OtherNewCustomerResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path for addOtherCustomer; the message is kept as text, or "null".
     */
    private static final void onOtherCustomerAddError(MutableLiveData<Resource<OtherNewCustomerResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Adds a retailer from a user id and one values string, through addRetailer. Results arrive as
     * Resource<RetailerSaveResponse>.
     */
    public final MutableLiveData addRetailer(String userID, String values) {
        // Both bodies are built before the try, so an exception here reaches the caller.
        RequestBody uid = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), userID);
        RequestBody vals = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), values);

        var retailerAdd = new MutableLiveData<Resource<RetailerSaveResponse>>();
        try{
            SalesForceApi addCall = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);

            // Two parts only: user id, then values.
            Flowable<RetailerSaveResponse> resultCall = addCall.addRetailer(uid, vals);
            Observable observable;

            if (resultCall != null) {
                observable = resultCall.toObservable();
                if (observable != null) {
                    // The request runs on the io scheduler; the next step brings results to the
                    // main thread.
                    observable = observable.subscribeOn(Schedulers.io());
                    if (observable != null) {
                        observable = observable.observeOn(AndroidSchedulers.mainThread());
                        if (observable != null)
                            observable.subscribe(it -> onRetailerAdded(retailerAdd, (RetailerSaveResponse) it), throwable -> onRetailerAddError(retailerAdd, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // A synchronous failure leaves retailerAdd without any value.
            Log.e("RetailerRepository", "retailerAdd: "+ex.getMessage());
        }

        return retailerAdd;
    }
    /**
     * Main-thread success path for addRetailer; each emission overwrites the previous value.
     */
    private static final void onRetailerAdded(MutableLiveData<Resource<RetailerSaveResponse>> liveData, RetailerSaveResponse it) {
        liveData.setValue(Resource.Companion.success(it));
    }

    /**
     * Error path for addRetailer; the data slot is null and the message is stored as text.
     */
    private static final void onRetailerAddError(MutableLiveData<Resource<RetailerSaveResponse>> liveData, Throwable it) {
        liveData.setValue(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }
}
