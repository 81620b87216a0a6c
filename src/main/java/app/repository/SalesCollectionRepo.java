package app.repository;

import L3.MediaType;
import L3.MultipartBody;
import L3.RequestBody;

import N2.AndroidSchedulers;

import O2.Observable;
import O2.c_2;

import android.util.Log;

import androidx.lifecycle.v_2;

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
     * The class has no instance fields, so this single shared instance carries no state between
     * calls and can be used from any caller.
     */
    public static final SalesCollectionRepo instance = new SalesCollectionRepo();
    private SalesCollectionRepo() {
    }
    /**
     * Sends the bank code and then the branch code as two separate bodies, in the order
     * getBankBranchDetails takes them.
     */
    public final v_2<Resource<BranchDetailsResponse>> getBranchDetails(String bankCode, String branchCode) {
        // The bodies are built before the try block, so anything that throws here goes to the
        // caller instead of being logged.
        RequestBody isBank = RequestBody.Companion.create(MediaType.Companion.b("application/json"), bankCode);
        RequestBody brNameBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), branchCode);
        // The holder is created before the try block, so every return path gives back this same
        // object, even when no request is ever made.
        final v_2<Resource<BranchDetailsResponse>> branchDetails = new v_2<>();

        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            c_2<BranchDetailsResponse> observable = api.getBankBranchDetails(isBank, brNameBody);
            // If the API call or any later step gives null, nothing is subscribed and the caller
            // gets a holder that never receives a value.
            if (observable != null) {
                Observable<BranchDetailsResponse> branchDetailsObservable;
                branchDetailsObservable = observable.j();
                if (branchDetailsObservable != null) {
                    Observable<BranchDetailsResponse> scheduledObservable = branchDetailsObservable.k(e3.Schedulers.a());
                    if (scheduledObservable != null) {
                        Observable<BranchDetailsResponse> observedObservable = scheduledObservable.d(AndroidSchedulers.c());
                        if (observedObservable != null) {
                            observedObservable.h((branchDetailsResonse) -> {
                                postBranchDetails(branchDetails, (BranchDetailsResponse) branchDetailsResonse);

                            }, (throwable) -> {
                                postBranchDetailsError(branchDetails, (Throwable) throwable);
                            });
                        }
                    }
                }

                // Returns the same holder as the final return below, so leaving either return out
                // changes nothing for the caller.
                return branchDetails;
            }
        } catch (Exception e) {
            Log.e("Sales_Collection_Repo", "branchDetails Error: "+e.getMessage());
        }
        return branchDetails;
    }
    /**
     * The holder parameter is a raw type, so the compiler does not check that it was created for
     * this response type.
     */
    private static final void postBranchDetails ( v_2 branchDetails, BranchDetailsResponse branchDetailsResonse){
        branchDetails.i(Resource.ResourceCompanion.success(branchDetailsResonse));
    }
    /**
     * String.valueOf turns a missing message into the four-character text "null", so the error
     * entry never carries a null message.
     */
    private static final void postBranchDetailsError ( v_2 branchDetails, Throwable throwable){
        branchDetails.i(Resource.ResourceCompanion.error(String.valueOf(throwable.getMessage()), null));
    }
    /**
     * Takes no arguments, so no request body is built and nothing before the try block can throw.
     */
    public final v_2<Resource<BankResponse>> getBanks() {
        final v_2<Resource<BankResponse>> bankInfo = new v_2<>();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().create(SalesForceApi.class);
            c_2<BankResponse> banks = api.getBanks();
            if (banks != null) {

                Observable<BankResponse> dataObservable = banks.j();
                if (dataObservable != null) {
                    Observable<BankResponse> scheduledObservable = dataObservable.k(e3.Schedulers.a());
                    if (scheduledObservable != null) {
                        Observable<BankResponse> observedObservable = scheduledObservable.d(AndroidSchedulers.c());
                        if (observedObservable != null) {
                            observedObservable.h((bankInfoResonse) -> {
                                postBankInfo(bankInfo, (BankResponse) bankInfoResonse);

                            }, (throwable) -> {
                                postBankInfoError(bankInfo, (Throwable) throwable);
                            });
                        }
                    }
                }
                return bankInfo;
            }
        } catch (Exception e) {
            // Log tags differ between methods ("Sales_Collection_Repo", "Collection_Repository",
            // "SalesCollectionRepo"), so filtering this class's logs needs all three.
            Log.e("Sales_Collection_Repo", "ERROR login: "+e.getMessage());
        }
        return bankInfo;
    }

    private static final void postBankInfo ( v_2 bankInfo, BankResponse bankInfoResonse){
        bankInfo.i(Resource.ResourceCompanion.success(bankInfoResonse));
    }
    private static final void postBankInfoError ( v_2 bankInfo, Throwable throwable){
        bankInfo.i(Resource.ResourceCompanion.error(String.valueOf(throwable.getMessage()), null));
    }
    /**
     * Sends id, tranNo and status, in that order, to submitAppCollection, which receives them by
     * position; the local variable names do not match their contents.
     */
    public final v_2<Resource<CommonSaveResponse>> confirmCollection(String id, String tranNo, String status) {
        RequestBody isBank = RequestBody.Companion.create(MediaType.Companion.b("application/json"), id);
        RequestBody branch = RequestBody.Companion.create(MediaType.Companion.b("application/json"), tranNo);
        RequestBody trantime = RequestBody.Companion.create(MediaType.Companion.b("application/json"), status);
        final v_2<Resource<CommonSaveResponse>> payType = new v_2<>();

        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            c_2<CommonSaveResponse> observable = api.submitAppCollection(isBank, branch, trantime);
            if (observable != null) {
                Observable<CommonSaveResponse> dataObservable;
                dataObservable = observable.j();
                if (dataObservable != null) {
                    Observable<CommonSaveResponse> scheduledObservable = dataObservable.k(e3.Schedulers.a());
                    if (scheduledObservable != null) {
                        Observable<CommonSaveResponse> observedObservable = scheduledObservable.d(AndroidSchedulers.c());
                        if (observedObservable != null) {
                            observedObservable.h((payTypeResonse) -> {
                                postConfirmCollection(payType, (CommonSaveResponse) payTypeResonse);

                            }, (throwable) -> {
                                postConfirmCollectionError(payType, (Throwable) throwable);
                            });
                        }
                    }
                }

                return payType;
            }
        } catch (Exception e) {
            Log.e("Collection_Repository", "confirmCollec: "+e.getMessage());
        }
        return payType;
    }
    private static final void postConfirmCollection ( v_2 payType, CommonSaveResponse payTypeResonse){
        payType.i(Resource.ResourceCompanion.success(payTypeResonse));
    }
    private static final void postConfirmCollectionError ( v_2 payType, Throwable throwable){
        payType.i(Resource.ResourceCompanion.error(String.valueOf(throwable.getMessage()), null));
    }
    // Sends the entry fields as JSON parts and the image file as the "all_images" multipart part.
    public final v_2<Resource<CommonSaveResponse>> saveCollection
            (String user_id, String ent_date, String dp_bank, String dp_br, String dp_acc, String dp_brrt, String dp_date,
             String dp_acc_nam, String cus_code, String pay_typ, String doc_no,
             String emp_code, String dp_amt, String dp_rem, String extension, File all_images) {

        // Each text field becomes its own request body built with the "application/json" media
        // string, and the string is sent as given.
        RequestBody userIdBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), user_id);
        RequestBody entDateBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), ent_date);
        RequestBody dpBankBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dp_bank);
        RequestBody dpBrBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dp_br);
        RequestBody dpAccBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dp_acc);
        RequestBody dpBrrtBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dp_brrt);
        RequestBody dpDateBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dp_date);
        RequestBody dpAccNamBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dp_acc_nam);
        RequestBody cusCodeBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), cus_code);
        RequestBody payTypBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), pay_typ);
        RequestBody docNoBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), doc_no);
        RequestBody empCodeBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), emp_code);
        RequestBody dpAmtBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dp_amt);
        RequestBody dpRemBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dp_rem);
        RequestBody extensionBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), extension);
        // The file is read when the request body is written, not at this line, so it must still
        // exist and be readable when the request goes out.
        RequestBody file = RequestBody.Companion.create(MediaType.Companion.b("image/*"), all_images);
        // Calls all_images.getName() outside the try block, so a null file throws to the caller.
        // The part is named "all_images", and its file name is the last path segment, e.g.
        // /data/files/receipt.jpg gives "receipt.jpg".
        MultipartBody.Part imagesPart = MultipartBody.Part.Companion.createFormData("all_images", all_images.getName(), file);
        // Created only after every body is built, so a failure above leaves the caller without any
        // holder.
        final v_2<Resource<CommonSaveResponse>> saveCollection = new v_2<>();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            // The arguments must follow the parameter order of saveCollectionEntry. They are all
            // RequestBody, so swapping two fields still compiles and sends each value under the
            // wrong field.
            c_2<CommonSaveResponse> observable = api.saveCollectionEntry(userIdBody,
                    entDateBody, dpBankBody, dpBrBody,
                    dpAccBody, dpBrrtBody, dpDateBody,
                    dpAccNamBody, cusCodeBody, payTypBody,
                    docNoBody, empCodeBody, dpAmtBody,
                    dpRemBody, extensionBody, imagesPart);
            if (observable != null) {
                Observable<CommonSaveResponse> dataObservable;
                dataObservable = observable.j();
                if (dataObservable != null) {
                    Observable<CommonSaveResponse> scheduledObservable = dataObservable.k(e3.Schedulers.a());
                    if (scheduledObservable != null) {
                        Observable<CommonSaveResponse> observedObservable = scheduledObservable.d(AndroidSchedulers.c());
                        if (observedObservable != null) {
                            observedObservable.h((saveResonse) -> {
                                postCollectionSave(saveCollection, (CommonSaveResponse) saveResonse);

                            }, (throwable) -> {
                                postCollectionSaveError(saveCollection, (Throwable) throwable);
                            });
                        }
                    }
                }

                return saveCollection;
            }
        } catch (Exception e) {
            Log.e("SalesCollectionRepo", "saveCollection Save: "+e.getMessage());
        }
        return saveCollection;
    }

    private static final void postCollectionSave ( v_2 saveCollection, CommonSaveResponse saveResponse){
        saveCollection.i(Resource.ResourceCompanion.success(saveResponse));
    }
    private static final void postCollectionSaveError ( v_2 saveCollection, Throwable throwable){
        saveCollection.i(Resource.ResourceCompanion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Takes the same three inputs as getPaymentCollectionList but calls getCollectionSummary. The
     * dates are sent as the strings the caller gives, with no format check here.
     */
    public final v_2<Resource<PaymentCollectionResponse>> getPaymentCollectionSummary(String user_id, String dep_fdate, String dep_tdate) {
        // User id, start date and end date are passed in this order, which must match
        // getCollectionSummary.
        RequestBody userIdBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), user_id);
        RequestBody start = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dep_fdate);
        RequestBody end = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dep_tdate);



        final v_2<Resource<PaymentCollectionResponse>> saveCollection = new v_2<>();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            c_2<PaymentCollectionResponse> observable = api.getCollectionSummary(userIdBody, start, end);
            if (observable != null) {
                Observable<PaymentCollectionResponse> dataObservable;
                dataObservable = observable.j();
                if (dataObservable != null) {
                    Observable<PaymentCollectionResponse> scheduledObservable = dataObservable.k(e3.Schedulers.a());
                    if (scheduledObservable != null) {
                        Observable<PaymentCollectionResponse> observedObservable = scheduledObservable.d(AndroidSchedulers.c());
                        if (observedObservable != null) {
                            observedObservable.h((saveResonse) -> {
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
            Log.e("SalesCollectionRepo", "Collection summary: "+e.getMessage());
        }
        return saveCollection;
    }

    private static final void postPaymentCollectionSummary ( v_2 saveCollection, PaymentCollectionResponse saveResonse){
        saveCollection.i(Resource.ResourceCompanion.success(saveResonse));
    }
    private static final void postPaymentCollectionSummaryError ( v_2 saveCollection, Throwable throwable){
        saveCollection.i(Resource.ResourceCompanion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Same inputs and response type as getPaymentCollectionSummary, but calls
     * getCollectionRecordsForSupervisor.
     */
    public final v_2<Resource<PaymentCollectionResponse>> getPaymentCollectionList(String user_id, String dep_fdate, String dep_tdate) {
        RequestBody userIdBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), user_id);
        RequestBody start = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dep_fdate);
        RequestBody end = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dep_tdate);
        final v_2<Resource<PaymentCollectionResponse>> saveCollectionList = new v_2<>();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            // User id, start date and end date are passed by position, so their order must match
            // the API method.
            c_2<PaymentCollectionResponse> observable = api.getCollectionRecordsForSupervisor(userIdBody, start, end);
            if (observable != null) {
                Observable<PaymentCollectionResponse> dataObservable;
                dataObservable = observable.j();
                if (dataObservable != null) {
                    Observable<PaymentCollectionResponse> scheduledObservable = dataObservable.k(e3.Schedulers.a());
                    if (scheduledObservable != null) {
                        Observable<PaymentCollectionResponse> observedObservable = scheduledObservable.d(AndroidSchedulers.c());
                        if (observedObservable != null) {
                            observedObservable.h((saveResonse) -> {
                                postPaymentCollectionList(saveCollectionList, (PaymentCollectionResponse) saveResonse);

                            }, (throwable) -> {
                                postPaymentCollectionListError(saveCollectionList, (Throwable) throwable);
                            });
                        }
                    }
                }

                return saveCollectionList;
            }
        } catch (Exception e) {
            Log.e("SalesCollectionRepo", "Collection apr List: "+e.getMessage());
        }
        return saveCollectionList;
    }

    private static final void postPaymentCollectionList ( v_2 saveCollectionList, PaymentCollectionResponse saveResonse){
        saveCollectionList.i(Resource.ResourceCompanion.success(saveResonse));
    }
    private static final void postPaymentCollectionListError ( v_2 saveCollectionList, Throwable throwable){
        saveCollectionList.i(Resource.ResourceCompanion.error(String.valueOf(throwable.getMessage()), null));
    }

    /**
     * Sends user id, customer code, start date and end date, in that order, to
     * getSalesCollectionList.
     */
    public final v_2<Resource<SalesCollectionResponse>> getSalesCollectionList(String user_id,
                                                                         String cus_code, String dep_fdate, String dep_tdate
                                                                         ) {
        RequestBody userIdBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), user_id);
        RequestBody cusCodeBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), cus_code);
        RequestBody start  = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dep_fdate);
        RequestBody end = RequestBody.Companion.create(MediaType.Companion.b("application/json"), dep_tdate);


        final v_2<Resource<SalesCollectionResponse>> saveCollectionList = new v_2<>();
        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            // All four arguments are RequestBody, so the compiler cannot catch a change in their
            // order.
            c_2<SalesCollectionResponse> observable = api.getSalesCollectionList(userIdBody, cusCodeBody, start, end);
            if (observable != null) {
                Observable<SalesCollectionResponse> dataObservable;
                dataObservable = observable.j();
                if (dataObservable != null) {
                    Observable<SalesCollectionResponse> scheduledObservable = dataObservable.k(e3.Schedulers.a());
                    if (scheduledObservable != null) {
                        Observable<SalesCollectionResponse> observedObservable = scheduledObservable.d(AndroidSchedulers.c());
                        if (observedObservable != null) {
                            observedObservable.h((saveResonse) -> {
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
            Log.e("SalesCollectionRepo", "saveCollection List: "+e.getMessage());
        }
        return saveCollectionList;
    }

    private static final void postSalesCollectionList ( v_2 saveCollectionList, SalesCollectionResponse saveResonse){
        saveCollectionList.i(Resource.ResourceCompanion.success(saveResonse));
    }
    private static final void postSalesCollectionListError ( v_2 saveCollectionList, Throwable throwable){
        saveCollectionList.i(Resource.ResourceCompanion.error(String.valueOf(throwable.getMessage()), null));
    }
    /**
     * Sends a single code to getCodeTypes. The same code always produces one body, and the result
     * depends only on what the server returns for it.
     */
    public final v_2<Resource<TypeResponse>> getPayType(String code) {
        RequestBody codeBody = RequestBody.Companion.create(MediaType.Companion.b("application/json"), code);
        final v_2<Resource<TypeResponse>> payType = new v_2<>();

        try {
            SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                    create(SalesForceApi.class);
            // A null from getCodeTypes skips the subscription, and the caller gets a holder that
            // never receives a value.
            c_2<TypeResponse> observable = api.getCodeTypes(codeBody);
            if (observable != null) {
                Observable<TypeResponse> dataObservable;
                dataObservable = observable.j();
                if (dataObservable != null) {
                    Observable<TypeResponse> scheduledObservable = dataObservable.k(e3.Schedulers.a());
                    if (scheduledObservable != null) {
                        Observable<TypeResponse> observedObservable = scheduledObservable.d(AndroidSchedulers.c());
                        if (observedObservable != null) {
                            observedObservable.h((payTypeResonse) -> {
                                postPayType(payType, (TypeResponse) payTypeResonse);

                            }, (throwable) -> {
                                postPayTypeError(payType, (Throwable) throwable);

                            });
                        }
                    }
                }

                return payType;
            }

        } catch (Exception e) {
            Log.e("Collection_Repository", "Paytype: "+e.getMessage());
        }

        return payType;

    }
    private static final void postPayType ( v_2 payType, TypeResponse payTypeResonse){
        payType.i(Resource.ResourceCompanion.success(payTypeResonse));
    }
    private static final void postPayTypeError ( v_2 payType, Throwable throwable){
        payType.i(Resource.ResourceCompanion.error(String.valueOf(throwable.getMessage()), null));
    }


 /**
  * Sends a single bank code to getBankBranches. As in the other calls, the body is built outside
  * the try block.
  */
 public final v_2<Resource<BranchResponse>> getBranch(String bankCode) {

                // A throw while building this body goes to the caller, not to the log below.
                RequestBody isBank = RequestBody.Companion.create(MediaType.Companion.b("application/json"), bankCode);
                final v_2<Resource<BranchResponse>> branchInfo = new v_2<>();

                try {
                    SalesForceApi api = RetrofitClientInstance.Companion.getRetrofitInstance().
                            create(SalesForceApi.class);
                    c_2<BranchResponse> observable = api.getBankBranches(isBank);
                    if (observable != null) {
                        Observable<BranchResponse> branchResponseObservable;
                        branchResponseObservable = observable.j();
                        if (branchResponseObservable != null) {
                            Observable<BranchResponse> scheduledObservable = branchResponseObservable.k(e3.Schedulers.a());
                            if (scheduledObservable != null) {
                                Observable<BranchResponse> observedObservable = scheduledObservable.d(AndroidSchedulers.c());
                                if (observedObservable != null) {
                                    observedObservable.h((branchResonse) -> {
                                        postBranchInfo(branchInfo, (BranchResponse) branchResonse);

                                    }, (throwable) -> {
                                        postBranchInfoError(branchInfo, (Throwable) throwable);

                                    });
                                }
                            }
                        }

                        return branchInfo;
                    }
                } catch (Exception e) {
                    Log.e("Sales_Collection_Repo", "Branch Error: "+e.getMessage());
                }
                return branchInfo;
        }
        /**
         * Wraps the response as a success entry with no further check, so a null response still
         * becomes a success entry.
         */
        private static final void postBranchInfo ( v_2 branchInfo, BranchResponse branchResonse){
            branchInfo.i(Resource.ResourceCompanion.success(branchResonse));
        }
        /**
         * As with every error helper here, a failure whose message is null reaches the holder as
         * the text "null".
         */
        private static final void postBranchInfoError ( v_2 branchInfo, Throwable throwable){
            branchInfo.i(Resource.ResourceCompanion.error(String.valueOf(throwable.getMessage()), null));
        }

    }
