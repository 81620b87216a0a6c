/*
 * Fetches banks, branches, payment types and collection records from a remote sales API, and sends
 * new collection entries and status changes to it, handing each result to the UI through a live
 * data holder. Each public method follows the same steps: it wraps its string arguments as
 * JSON-typed request bodies and builds the API service from the shared Retrofit instance. It then
 * runs the call on the IO scheduler and delivers the outcome on the Android main thread, where a
 * paired private helper sets a success or error Resource. The holder is returned at once and
 * filled later, and a new one is made on every call. The calls need no set order because no state
 * is kept between them.
 */
package app.repository;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Flowable;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.network.RetrofitClientInstance;

import app.remote.SalesForceApi;

import app.util.Resource;

import com.galrimex.salesforceapp.data.Model.BankResponse;
import com.galrimex.salesforceapp.data.Model.BranchDetailsResponse;
import com.galrimex.salesforceapp.data.Model.BranchResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.PaymentCollectionResponse;
import com.galrimex.salesforceapp.data.Model.SalesCollectionResponse;
import com.galrimex.salesforceapp.data.Model.TypeResponse;

import java.io.File;

// Each call returns a live data holder that later receives the API result or its error message.
public final class SalesCollectionRepo {
    /**
     * The single shared instance. The private constructor stops other instances, though no fields
     * hold per-request state, so every call stands alone.
     */
    public static final SalesCollectionRepo INSTANCE = new SalesCollectionRepo();
    private SalesCollectionRepo() {
    }
    /**
     * Sends the bank code as the first part and the branch code as the second, and asks for that
     * branch's details. The returned holder is empty until the response or the error arrives on
     * the main thread.
     */
    public final MutableLiveData<Resource<BranchDetailsResponse>> getBranchDetails(String bankCode, String branchCode) {
        // The request bodies are built before the try block, so an exception while creating them
        // reaches the caller instead of being logged below.
        RequestBody isBank = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), bankCode);
        RequestBody brNameBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), branchCode);
        // A fresh holder per call: observers of a holder from an earlier call never receive this
        // call's result.
        final MutableLiveData<Resource<BranchDetailsResponse>> branchDetails = new MutableLiveData<>();

        try {
            // The service proxy is created from the shared Retrofit instance on each call rather
            // than kept in a field.
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            Flowable<BranchDetailsResponse> observable = api.getBankBranchDetails(isBank, brNameBody);
            // When no stream comes back, the method skips the subscription and returns a holder
            // whose value is never set, so observers simply never fire.
            if (observable != null) {
                Observable<BranchDetailsResponse> branchDetailsObservable;
                branchDetailsObservable = observable.toObservable();
                if (branchDetailsObservable != null) {
                    // subscribeOn runs the network request on the IO scheduler, so the calling
                    // thread is not blocked while the request is in flight.
                    Observable<BranchDetailsResponse> scheduledObservable = branchDetailsObservable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduledObservable != null) {
                        // observeOn moves both callbacks to the Android main thread.
                        // LiveData.setValue must run on that thread, so without this step the post
                        // helpers would throw when called from the IO thread.
                        Observable<BranchDetailsResponse> observedObservable = scheduledObservable.observeOn(AndroidSchedulers.mainThread());
                        if (observedObservable != null) {
                            // The Disposable from subscribe is dropped, so the request cannot be
                            // cancelled from here and runs to completion even if no one observes
                            // the holder any more.
                            observedObservable.subscribe((branchDetailsResonse) -> {
                                postBranchDetails(branchDetails, (BranchDetailsResponse) branchDetailsResonse);

                            }, (throwable) -> {
                                postBranchDetailsError(branchDetails, (Throwable) throwable);
                            });
                        }
                    }
                }

                // Returns before any result exists; the subscribe callbacks fill the holder later.
                return branchDetails;
            }
        } catch (Exception e) {
            // A failure while setting up the call is only logged. The caller gets a holder that
            // never receives a value, not an error Resource as a failed request would give.
            Log.e("Sales_Collection_Repo", "branchDetails Error: "+e.getMessage());
        }
        return branchDetails;
    }
    /**
     * Wraps the response in a success Resource. The holder parameter is a raw type, so the
     * compiler does not check that it matches the response type; correctness depends on passing
     * the holder created for this request.
     */
    private static final void postBranchDetails ( MutableLiveData branchDetails, BranchDetailsResponse branchDetailsResonse){
        branchDetails.setValue(Resource.Companion.success(branchDetailsResonse));
    }
    /**
     * String.valueOf turns a null message into the text "null", so an exception without a message
     * still yields an error Resource whose message is "null". The data slot is left null.
     */
    private static final void postBranchDetailsError ( MutableLiveData branchDetails, Throwable throwable){
        branchDetails.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }
    /**
     * Requests the whole bank list. It takes no arguments and builds no request bodies, so every
     * step that can throw sits inside the try.
     */
    public final MutableLiveData<Resource<BankResponse>> getBanks() {
        final MutableLiveData<Resource<BankResponse>> bankInfo = new MutableLiveData<>();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            Flowable<BankResponse> banks = api.getBanks();
            // Same guarded chain as the branch details call: no stream means an empty holder is
            // returned.
            if (banks != null) {

                Observable<BankResponse> dataObservable = banks.toObservable();
                if (dataObservable != null) {
                    Observable<BankResponse> scheduledObservable = dataObservable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduledObservable != null) {
                        Observable<BankResponse> observedObservable = scheduledObservable.observeOn(AndroidSchedulers.mainThread());
                        if (observedObservable != null) {
                            // Each item the stream emits replaces the holder's value through
                            // postBankInfo, and an error replaces it with an error Resource.
                            observedObservable.subscribe((bankInfoResonse) -> {
                                postBankInfo(bankInfo, (BankResponse) bankInfoResonse);

                            }, (throwable) -> {
                                postBankInfoError(bankInfo, (Throwable) throwable);
                            });
                        }
                    }
                }
                // Returned straight away; the value arrives asynchronously.
                return bankInfo;
            }
        } catch (Exception e) {
            // Setup errors end up only in the log, and the caller sees an empty holder.
            Log.e("Sales_Collection_Repo", "ERROR login: "+e.getMessage());
        }
        return bankInfo;
    }

    /**
     * Posts the bank list as a success Resource on the main thread, where observeOn placed this
     * callback.
     */
    private static final void postBankInfo ( MutableLiveData bankInfo, BankResponse bankInfoResonse){
        bankInfo.setValue(Resource.Companion.success(bankInfoResonse));
    }
    /**
     * Converts the throwable's message to text, with null becoming "null", and posts it as an
     * error with no data.
     */
    private static final void postBankInfoError ( MutableLiveData bankInfo, Throwable throwable){
        bankInfo.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }
    /**
     * Sends the collection id, the transaction number and the new status to the supervisor status
     * update endpoint. The local part names do not describe what they carry, so when editing, the
     * argument order is what matters, not the names.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> confirmCollection(String id, String tranNo, String status) {
        RequestBody isBank = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), id);
        RequestBody branch = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), tranNo);
        RequestBody trantime = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), status);
        final MutableLiveData<Resource<CommonSaveResponse>> payType = new MutableLiveData<>();

        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            // The three parts are positional: id, then transaction number, then status, in the
            // order the API method declares its parameters.
            Flowable<CommonSaveResponse> observable = api.updateCollectionStatusForSupervisor(isBank, branch, trantime);
            if (observable != null) {
                Observable<CommonSaveResponse> dataObservable;
                dataObservable = observable.toObservable();
                if (dataObservable != null) {
                    Observable<CommonSaveResponse> scheduledObservable = dataObservable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduledObservable != null) {
                        Observable<CommonSaveResponse> observedObservable = scheduledObservable.observeOn(AndroidSchedulers.mainThread());
                        if (observedObservable != null) {
                            // Whatever CommonSaveResponse the server returns is posted as success;
                            // the response contents are not checked here.
                            observedObservable.subscribe((payTypeResonse) -> {
                                postConfirmCollection(payType, (CommonSaveResponse) payTypeResonse);

                            }, (throwable) -> {
                                postConfirmCollectionError(payType, (Throwable) throwable);
                            });
                        }
                    }
                }

                // Hands back the holder before the update completes.
                return payType;
            }
        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is not.
            Log.e("Collection_Repository", "confirmCollec: "+e.getMessage());
        }
        return payType;
    }
    /**
     * Wraps the update response in a success Resource.
     */
    private static final void postConfirmCollection ( MutableLiveData payType, CommonSaveResponse payTypeResonse){
        payType.setValue(Resource.Companion.success(payTypeResonse));
    }
    /**
     * Posts the failure text as an error Resource with null data.
     */
    private static final void postConfirmCollectionError ( MutableLiveData payType, Throwable throwable){
        payType.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }
    // Sends the entry fields as JSON parts and the image file as the "all_images" multipart part.
    public final MutableLiveData<Resource<CommonSaveResponse>> saveCollection
            (String user_id, String ent_date, String dp_bank, String dp_br, String dp_acc, String dp_brrt, String dp_date,
             String dp_acc_nam, String cus_code, String pay_typ, String doc_no,
             String emp_code, String dp_amt, String dp_rem, String extension, File all_images) {

        // Each text field becomes its own JSON-typed part, and all of them are built outside the
        // try, so a failure while building them propagates to the caller.
        RequestBody userIdBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody entDateBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), ent_date);
        RequestBody dpBankBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dp_bank);
        RequestBody dpBrBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dp_br);
        RequestBody dpAccBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dp_acc);
        RequestBody dpBrrtBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dp_brrt);
        RequestBody dpDateBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dp_date);
        RequestBody dpAccNamBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dp_acc_nam);
        RequestBody cusCodeBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), cus_code);
        RequestBody payTypBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), pay_typ);
        RequestBody docNoBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), doc_no);
        RequestBody empCodeBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), emp_code);
        RequestBody dpAmtBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dp_amt);
        RequestBody dpRemBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dp_rem);
        RequestBody extensionBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), extension);
        // The image file is sent with the wildcard image media type. all_images must not be null,
        // because getName is called on it on the next line outside the try.
        RequestBody file = RequestBody.Companion.create(MediaType.Companion.parse("image/*"), all_images);
        // The part is keyed "all_images" and uses the file's own name as its filename, so a file
        // named receipt.jpg is uploaded with that filename.
        MultipartBody.Part imagesPart = MultipartBody.Part.Companion.createFormData("all_images", all_images.getName(), file);
        // This holder receives the save outcome.
        final MutableLiveData<Resource<CommonSaveResponse>> saveCollection = new MutableLiveData<>();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            // Sixteen positional arguments: fifteen text parts and the image part, in the order
            // saveCollectionEntry declares them. Swapping two text parts would still compile but
            // send the wrong values to the server.
            Flowable<CommonSaveResponse> observable = api.saveCollectionEntry(userIdBody,
                    entDateBody, dpBankBody, dpBrBody,
                    dpAccBody, dpBrrtBody, dpDateBody,
                    dpAccNamBody, cusCodeBody, payTypBody,
                    docNoBody, empCodeBody, dpAmtBody,
                    dpRemBody, extensionBody, imagesPart);
            if (observable != null) {
                Observable<CommonSaveResponse> dataObservable;
                dataObservable = observable.toObservable();
                if (dataObservable != null) {
                    Observable<CommonSaveResponse> scheduledObservable = dataObservable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduledObservable != null) {
                        Observable<CommonSaveResponse> observedObservable = scheduledObservable.observeOn(AndroidSchedulers.mainThread());
                        if (observedObservable != null) {
                            // A successful upload posts the server's response unchanged; any
                            // acceptance or rejection flag inside it is left for the caller to
                            // read.
                            observedObservable.subscribe((saveResonse) -> {
                                postCollectionSave(saveCollection, (CommonSaveResponse) saveResonse);

                            }, (throwable) -> {
                                postCollectionSaveError(saveCollection, (Throwable) throwable);
                            });
                        }
                    }
                }

                // Returned while the upload may still be running.
                return saveCollection;
            }
        } catch (Exception e) {
            // An exception while building the service or the stream is logged here, and the caller
            // gets an empty holder.
            Log.e("SalesCollectionRepo", "saveCollection Save: "+e.getMessage());
        }
        return saveCollection;
    }

    /**
     * Posts the save response as a success Resource.
     */
    private static final void postCollectionSave ( MutableLiveData saveCollection, CommonSaveResponse saveResponse){
        saveCollection.setValue(Resource.Companion.success(saveResponse));
    }
    /**
     * Turns the upload failure into an error Resource carrying the message text.
     */
    private static final void postCollectionSaveError ( MutableLiveData saveCollection, Throwable throwable){
        saveCollection.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Sends the user id and a from/to date pair to the collection summary endpoint.
     * getPaymentCollectionList takes the same three arguments but calls the supervisor records
     * endpoint instead.
     */
    public final MutableLiveData<Resource<PaymentCollectionResponse>> getPaymentCollectionSummary(String user_id, String dep_fdate, String dep_tdate) {
        RequestBody userIdBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody start = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dep_fdate);
        RequestBody end = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dep_tdate);



        // Despite its name, this holder carries the summary response.
        final MutableLiveData<Resource<PaymentCollectionResponse>> saveCollection = new MutableLiveData<>();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            // The three parts go in the order user id, start date, end date; the dates are passed
            // as given with no format check.
            Flowable<PaymentCollectionResponse> observable = api.getCollectionSummary(userIdBody, start, end);
            if (observable != null) {
                Observable<PaymentCollectionResponse> dataObservable;
                dataObservable = observable.toObservable();
                if (dataObservable != null) {
                    Observable<PaymentCollectionResponse> scheduledObservable = dataObservable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduledObservable != null) {
                        Observable<PaymentCollectionResponse> observedObservable = scheduledObservable.observeOn(AndroidSchedulers.mainThread());
                        if (observedObservable != null) {
                            // The summary response is posted unchanged as success.
                            observedObservable.subscribe((saveResonse) -> {
                                postPaymentCollectionSummary(saveCollection, (PaymentCollectionResponse) saveResonse);

                            }, (throwable) -> {
                                postPaymentCollectionSummaryError(saveCollection, (Throwable) throwable);
                            });
                        }
                    }
                }

                return saveCollection;
            }
        } catch (Exception e) {
            // Setup failures only reach the log.
            Log.e("SalesCollectionRepo", "Collection summary: "+e.getMessage());
        }
        return saveCollection;
    }

    /**
     * Wraps the summary in a success Resource.
     */
    private static final void postPaymentCollectionSummary ( MutableLiveData saveCollection, PaymentCollectionResponse saveResonse){
        saveCollection.setValue(Resource.Companion.success(saveResonse));
    }
    /**
     * Posts the summary failure message, with null data.
     */
    private static final void postPaymentCollectionSummaryError ( MutableLiveData saveCollection, Throwable throwable){
        saveCollection.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Same inputs and response type as the summary call, but aimed at the supervisor's collection
     * records. Observers of this holder get the records list.
     */
    public final MutableLiveData<Resource<PaymentCollectionResponse>> getPaymentCollectionList(String user_id, String dep_fdate, String dep_tdate) {
        RequestBody userIdBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody start = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dep_fdate);
        RequestBody end = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dep_tdate);
        final MutableLiveData<Resource<PaymentCollectionResponse>> saveCollectionList = new MutableLiveData<>();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            // Calls the supervisor endpoint with user, start date and end date in that order.
            Flowable<PaymentCollectionResponse> observable = api.getCollectionRecordsForSupervisor(userIdBody, start, end);
            if (observable != null) {
                Observable<PaymentCollectionResponse> dataObservable;
                dataObservable = observable.toObservable();
                if (dataObservable != null) {
                    Observable<PaymentCollectionResponse> scheduledObservable = dataObservable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduledObservable != null) {
                        Observable<PaymentCollectionResponse> observedObservable = scheduledObservable.observeOn(AndroidSchedulers.mainThread());
                        if (observedObservable != null) {
                            // Success replaces the holder's value with the records response.
                            observedObservable.subscribe((saveResonse) -> {
                                postPaymentCollectionList(saveCollectionList, (PaymentCollectionResponse) saveResonse);

                            }, (throwable) -> {
                                postPaymentCollectionListError(saveCollectionList, (Throwable) throwable);
                            });
                        }
                    }
                }

                // Returns the holder before the records arrive.
                return saveCollectionList;
            }
        } catch (Exception e) {
            Log.e("SalesCollectionRepo", "Collection apr List: "+e.getMessage());
        }
        return saveCollectionList;
    }

    /**
     * Wraps the records response in a success Resource.
     */
    private static final void postPaymentCollectionList ( MutableLiveData saveCollectionList, PaymentCollectionResponse saveResonse){
        saveCollectionList.setValue(Resource.Companion.success(saveResonse));
    }
    /**
     * Posts the records failure as an error Resource holding the message text.
     */
    private static final void postPaymentCollectionListError ( MutableLiveData saveCollectionList, Throwable throwable){
        saveCollectionList.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Fetches collection records filtered by user, customer code and a date range, and sends the
     * four parts in that order.
     */
    public final MutableLiveData<Resource<SalesCollectionResponse>> getSalesCollectionList(String user_id,
                                                                         String cus_code, String dep_fdate, String dep_tdate
                                                                         ) {
        RequestBody userIdBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), user_id);
        RequestBody cusCodeBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), cus_code);
        RequestBody start  = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dep_fdate);
        RequestBody end = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), dep_tdate);


        final MutableLiveData<Resource<SalesCollectionResponse>> saveCollectionList = new MutableLiveData<>();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            // Argument order user, customer, start, end must match getCollectionRecords; two
            // adjacent strings could be swapped without a compile error.
            Flowable<SalesCollectionResponse> observable = api.getCollectionRecords(userIdBody, cusCodeBody, start, end);
            if (observable != null) {
                Observable<SalesCollectionResponse> dataObservable;
                dataObservable = observable.toObservable();
                if (dataObservable != null) {
                    Observable<SalesCollectionResponse> scheduledObservable = dataObservable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduledObservable != null) {
                        Observable<SalesCollectionResponse> observedObservable = scheduledObservable.observeOn(AndroidSchedulers.mainThread());
                        if (observedObservable != null) {
                            // The sales collection response is posted as success on the main
                            // thread.
                            observedObservable.subscribe((saveResonse) -> {
                                postSalesCollectionList(saveCollectionList, (SalesCollectionResponse) saveResonse);

                            }, (throwable) -> {
                                postSalesCollectionListError(saveCollectionList, (Throwable) throwable);
                            });
                        }
                    }
                }

                return saveCollectionList;
            }
        } catch (Exception e) {
            // Logs setup errors; the holder stays empty in that case.
            Log.e("SalesCollectionRepo", "saveCollection List: "+e.getMessage());
        }
        return saveCollectionList;
    }

    /**
     * Wraps the sales collection list in a success Resource.
     */
    private static final void postSalesCollectionList ( MutableLiveData saveCollectionList, SalesCollectionResponse saveResonse){
        saveCollectionList.setValue(Resource.Companion.success(saveResonse));
    }
    /**
     * Posts the list failure message with null data.
     */
    private static final void postSalesCollectionListError ( MutableLiveData saveCollectionList, Throwable throwable){
        saveCollectionList.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }
    /**
     * Sends one code as a JSON part to the code-types endpoint and returns the matching types
     * through the holder.
     */
    public final MutableLiveData<Resource<TypeResponse>> getPayType(String code) {
        RequestBody codeBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), code);
        final MutableLiveData<Resource<TypeResponse>> payType = new MutableLiveData<>();

        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            // getCodeTypes receives only the single code part built above.
            Flowable<TypeResponse> observable = api.getCodeTypes(codeBody);
            if (observable != null) {
                Observable<TypeResponse> dataObservable;
                dataObservable = observable.toObservable();
                if (dataObservable != null) {
                    Observable<TypeResponse> scheduledObservable = dataObservable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                    if (scheduledObservable != null) {
                        Observable<TypeResponse> observedObservable = scheduledObservable.observeOn(AndroidSchedulers.mainThread());
                        if (observedObservable != null) {
                            // The type list is posted as success once it arrives.
                            observedObservable.subscribe((payTypeResonse) -> {
                                postPayType(payType, (TypeResponse) payTypeResonse);

                            }, (throwable) -> {
                                postPayTypeError(payType, (Throwable) throwable);

                            });
                        }
                    }
                }

                // Returned before the lookup finishes.
                return payType;
            }

        } catch (Exception e) {
            // A setup failure leaves the holder empty; only this log line records it.
            Log.e("Collection_Repository", "Paytype: "+e.getMessage());
        }

        return payType;

    }
    /**
     * Wraps the type lookup result in a success Resource.
     */
    private static final void postPayType ( MutableLiveData payType, TypeResponse payTypeResonse){
        payType.setValue(Resource.Companion.success(payTypeResonse));
    }
    /**
     * Posts the lookup failure as an error with message text and no data.
     */
    private static final void postPayTypeError ( MutableLiveData payType, Throwable throwable){
        payType.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
    }


 /**
  * Asks for the branches of one bank, identified by the bank code sent as a single JSON part.
  */
 public final MutableLiveData<Resource<BranchResponse>> getBranch(String bankCode) {

                RequestBody isBank = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), bankCode);
                final MutableLiveData<Resource<BranchResponse>> branchInfo = new MutableLiveData<>();

                try {
                    SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                            create(SalesForceApi.class);
                    // getBankBranches takes only the bank code part.
                    Flowable<BranchResponse> observable = api.getBankBranches(isBank);
                    if (observable != null) {
                        Observable<BranchResponse> branchResponseObservable;
                        branchResponseObservable = observable.toObservable();
                        if (branchResponseObservable != null) {
                            Observable<BranchResponse> scheduledObservable = branchResponseObservable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
                            if (scheduledObservable != null) {
                                Observable<BranchResponse> observedObservable = scheduledObservable.observeOn(AndroidSchedulers.mainThread());
                                if (observedObservable != null) {
                                    // The branch list is posted as success on the main thread.
                                    observedObservable.subscribe((branchResonse) -> {
                                        postBranchInfo(branchInfo, (BranchResponse) branchResonse);

                                    }, (throwable) -> {
                                        postBranchInfoError(branchInfo, (Throwable) throwable);

                                    });
                                }
                            }
                        }

                        // The holder goes back to the caller right away and is filled when the
                        // branch list arrives.
                        return branchInfo;
                    }
                } catch (Exception e) {
                    // Setup exceptions are logged, and the caller receives an empty holder.
                    Log.e("Sales_Collection_Repo", "Branch Error: "+e.getMessage());
                }
                return branchInfo;
        }
        /**
         * Wraps the branch list in a success Resource.
         */
        private static final void postBranchInfo ( MutableLiveData branchInfo, BranchResponse branchResonse){
            branchInfo.setValue(Resource.Companion.success(branchResonse));
        }
        /**
         * Posts the branch lookup failure as an error Resource with the message text.
         */
        private static final void postBranchInfoError ( MutableLiveData branchInfo, Throwable throwable){
            branchInfo.setValue(Resource.Companion.error(String.valueOf(throwable.getMessage()), null));
        }

    }
