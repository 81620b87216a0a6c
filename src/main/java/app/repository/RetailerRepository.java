package app.repository;

import L3.D_2;
import L3.y_2;
import L3.z_2;

import N2.b_2;

import O2.c_2;
import O2.f_2;

import android.util.Log;

import androidx.lifecycle.v_2;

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

import network.RetrofitClientInstance;

import app.remote.SalesForceApi;

import app.util.Resource;

import e3.a_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Repository for dealer, retailer and partner requests. Each public method builds its request
 * fields, starts the call and returns a holder at once. The result arrives later through the
 * matching private callback, which wraps the response in Resource.success or the throwable's
 * message in Resource.error.
 */
public final class RetailerRepository {

    /**
     * Sole instance. The private constructor keeps callers from making others, and the class has
     * no instance fields, so sharing it keeps no per-request data between calls.
     */
    public static final RetailerRepository instance = new RetailerRepository();

    private RetailerRepository() {
    }

    /**
     * Sends a dealer sale update. Each string becomes its own field with the "application/json"
     * type string, even plain identifiers. They go to updateDealerSale in the order user, dealer,
     * update value.
     */
    public final v_2 updateDealer(String userId, String dealerId, String updateValue) {
        D_2 userID = D_2.a.c(y_2.g.b("application/json"), userId);
        D_2 did = D_2.a.c(y_2.g.b("application/json"), dealerId);
        D_2 updateInfo = D_2.a.c(y_2.g.b("application/json"), updateValue);

        // Created before the try so it is still returned when building the call throws. The raw
        // return type hides the element type, so callers must treat its values as
        // Resource<CommonSaveResponse>.
        var updateDealerInfo = new v_2<Resource<CommonSaveResponse>>();

        try {
            SalesForceApi dealerUpdate = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<CommonSaveResponse> dealerUpdateCall = dealerUpdate.updateDealerSale(userID, did, updateInfo);
            f_2 observable;

            // every step of the chain may yield null, so each is checked before use
            if (dealerUpdateCall != null) {
                observable = dealerUpdateCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onDealerUpdated(updateDealerInfo, (CommonSaveResponse) it), throwable -> onDealerUpdateError(updateDealerInfo, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // Only a log line is written here. The holder gets no value, so an observer sees
            // neither success nor error for this request.
            Log.e("Update Dealer", ": "+ex.getMessage());
        }

        return updateDealerInfo;
    }

    /**
     * Same flow as updateDealer but calls updateRetailSale, with the retailer id as the second
     * field.
     */
    public final v_2 updateRetailer(String userId, String retailerId, String updateValue) {
        D_2 userID = D_2.a.c(y_2.g.b("application/json"), userId);
        D_2 did = D_2.a.c(y_2.g.b("application/json"), retailerId);
        D_2 updateInfo = D_2.a.c(y_2.g.b("application/json"), updateValue);

        var otherCustomerList = new v_2<Resource<CommonSaveResponse>>();

        try {
            SalesForceApi dealerUpdate = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<CommonSaveResponse> dealerUpdateCall = dealerUpdate.updateRetailSale(userID, did, updateInfo);
            f_2 observable;

            // As in updateDealer, a null at any step leaves the holder without a value, and the
            // request is never subscribed.
            if (dealerUpdateCall != null) {
                observable = dealerUpdateCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onRetailerUpdated(otherCustomerList, (CommonSaveResponse) it), throwable -> onRetailerUpdateError(otherCustomerList, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            // As in updateDealer, a failure here is only logged and the holder stays empty.
            Log.e("Update Retailer", ": "+ex.getMessage());
        }

        return otherCustomerList;
    }

    /**
     * Same flow as updateDealer but calls updatePartnerSale, with otherId as the second field.
     */
    public final v_2 updateOtherInfo(String userId, String otherId, String updateValue) {
        D_2 userID = D_2.a.c(y_2.g.b("application/json"), userId);
        D_2 oid = D_2.a.c(y_2.g.b("application/json"), otherId);
        D_2 updateInfo = D_2.a.c(y_2.g.b("application/json"), updateValue);

        var updateOtherInfo = new v_2<Resource<CommonSaveResponse>>();

        try {
            SalesForceApi dealerUpdate = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<CommonSaveResponse> dealerUpdateCall = dealerUpdate.updatePartnerSale(userID, oid, updateInfo);
            f_2 observable;

            if (dealerUpdateCall != null) {
                observable = dealerUpdateCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onOtherUpdated(updateOtherInfo, (CommonSaveResponse) it), throwable -> onOtherUpdateError(updateOtherInfo, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            // As in updateDealer, a failure here is only logged and the holder stays empty.
            Log.e("Update Other", ": "+ex.getMessage());
        }

        return updateOtherInfo;
    }

    /**
     * The response body is not inspected here. Whatever the server returned arrives wrapped as
     * success, so any status inside CommonSaveResponse is for the observer to read.
     */
    private static final void onDealerUpdated(v_2<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    /**
     * String.valueOf keeps a null message from failing. A throwable with no message yields the
     * text "null", giving Resource.error("null", null). On error the data slot is always null.
     */
    private static final void onDealerUpdateError(v_2<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Same wrapping as onDealerUpdated, so success and error look alike to every observer of an
     * update.
     */
    private static final void onRetailerUpdated(v_2<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    /**
     * Same null-message rule as onDealerUpdateError: a missing message becomes the text "null".
     */
    private static final void onRetailerUpdateError(v_2<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    private static final void onOtherUpdated(v_2<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onOtherUpdateError(v_2<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    public final v_2 uploadDocuments(String user_id, String party_code, String doc_ext, ArrayList all_images) {
        D_2 userid = D_2.a.c(y_2.g.b("application/json"), user_id);
        D_2 pcode = D_2.a.c(y_2.g.b("application/json"), party_code);
        D_2 ext = D_2.a.c(y_2.g.b("application/json"), doc_ext);
        // Holds one part per input file, or a single placeholder when the list is empty. It
        // therefore always has at least one entry by the time get(0) runs below.
        ArrayList processImage = new ArrayList();
        if (all_images.size() > 0) {
            Iterator iterator = all_images.iterator();

            while(iterator.hasNext()) {
                // Every element must be a File. Otherwise the cast throws ClassCastException, and
                // since this is outside the try the caller gets it.
                var start = (File)iterator.next();
                D_2 fileReqBody = null;
                // the body always carries the first file; only the part name follows the current file
                if (!"pdf".equals(doc_ext)) {
                    Object firstFile = all_images.get(0);
                    fileReqBody = D_2.a.b(y_2.g.b("image/*"), (File)firstFile);
                } else {
                    Object firstFile = all_images.get(0);
                    fileReqBody = D_2.a.b(y_2.g.b("application/pdf"), (File)firstFile);
                }

                // The part name is always "all_images", and the file name sent is the current
                // file's name. Example: for [a.jpg, b.jpg] both parts carry a.jpg's bytes, one
                // named a.jpg and one named b.jpg.
                z_2.c_2 fileToUpload = z_2.c_2.c.b("all_images", start.getName(), fileReqBody);
                processImage.add(fileToUpload);
            }
        } else {
            // For an empty list, the body is an empty string typed application/pdf whatever
            // doc_ext says, under an empty file name, so the field is still present in the
            // request.
            D_2 attachmentEmpty = D_2.a.c(y_2.g.b("application/pdf"), "");
            z_2.c_2 filePart = z_2.c_2.c.b("all_images", "", attachmentEmpty);
            processImage.add(filePart);
        }

        var uploadDocuments = new v_2<Resource<CommonSaveResponse>>();

        try {
            SalesForceApi save_common_expense = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            // Only index 0 of processImage goes into the request. Index 0 always exists because of
            // the empty-list placeholder. With three files, the request carries one part: the
            // first file under the first file's name.
            c_2<CommonSaveResponse> processCall = save_common_expense.uploadDocumentImage(userid, pcode, ext,
                    (z_2.c_2)processImage.get(0));

            f_2 observable;

            if (processCall != null) {
                observable = processCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onDocumentsUploaded(uploadDocuments, (CommonSaveResponse) it), throwable -> onDocumentsUploadError(uploadDocuments, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // A failure while starting the upload is only logged, and the holder stays empty.
            Log.e("RetailerRepository", "ERROR: "+ex.getMessage());
        }

        return uploadDocuments;
    }

    /**
     * Same wrapping as the update callbacks. The response is passed through unchecked.
     */
    private static final void onDocumentsUploaded(v_2<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    /**
     * A missing message becomes the text "null", as in the other error callbacks.
     */
    private static final void onDocumentsUploadError(v_2<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Sends party code, type and coordinates as separate fields plus one image part named
     * "party_image". Latitude and longitude pass through as strings unchanged, so their format is
     * up to the caller. party_image must not be null: getName() below runs outside the try and
     * would throw NullPointerException to the caller.
     */
    public final v_2 uploadCoverImage(String user_id, String party_code, String party_type, String party_lat, String party_lon, File party_image) {
        D_2 userid = D_2.a.c(y_2.g.b("application/json"), user_id);
        D_2 pcode = D_2.a.c(y_2.g.b("application/json"), party_code);
        D_2 ptype = D_2.a.c(y_2.g.b("application/json"), party_type);
        D_2 plat = D_2.a.c(y_2.g.b("application/json"), party_lat);
        D_2 plon = D_2.a.c(y_2.g.b("application/json"), party_lon);

        // The image is typed "multipart/form-data" rather than an image type. The file name sent
        // is party_image.getName().
        D_2 imgReqBody = D_2.a.b(y_2.g.b("multipart/form-data"), party_image);
        z_2.c_2 imagePart = z_2.c_2.c.b("party_image", party_image.getName(), imgReqBody);

        // Values are Resource<CoverImageUploadResponse>, unlike the other uploads, which carry
        // CommonSaveResponse.
        var uploadImageInfo = new v_2<Resource<CoverImageUploadResponse>>();

        try {
            SalesForceApi coverUpload = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<CoverImageUploadResponse> processCall = coverUpload.uploadPartnerImage(userid, pcode, ptype, plat, plon, imagePart);
            f_2 observable;

            if (processCall != null) {
                observable = processCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onCoverImageUploaded(uploadImageInfo, (CoverImageUploadResponse) it), throwable -> onCoverImageUploadError(uploadImageInfo, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex) {
            // A failure here is only logged, and uploadImageInfo stays without a value.
            Log.e("RetailerRep", "ERROR Upload Cover: "+ ex.getMessage());
        }

        return uploadImageInfo;
    }

    private static final void onCoverImageUploaded(v_2<Resource<CoverImageUploadResponse>> liveData, CoverImageUploadResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    /**
     * A missing message becomes the text "null", as in the other error callbacks.
     */
    private static final void onCoverImageUploadError(v_2<Resource<CoverImageUploadResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Same part building as uploadDocuments, plus party_type and doc_type fields. The fields go to
     * uploadPartyDocument in the order user, party code, party type, doc type, extension, then the
     * single part.
     */
    public final v_2 uploadPartyDocuments(String user_id, String party_code, String party_type, String doc_type, String doc_ext, ArrayList all_images) {
        D_2 userid = D_2.a.c(y_2.g.b("application/json"), user_id);
        D_2 pcode = D_2.a.c(y_2.g.b("application/json"), party_code);
        D_2 ptype = D_2.a.c(y_2.g.b("application/json"), party_type);
        D_2 pdcode = D_2.a.c(y_2.g.b("application/json"), doc_type);
        D_2 docext = D_2.a.c(y_2.g.b("application/json"), doc_ext);

        // Same rule as uploadDocuments: after the branch below this list is never empty, so get(0)
        // cannot fail.
        ArrayList processImage = new ArrayList();
        if (all_images.size() > 0) {
            Iterator iterator = all_images.iterator();

            while(iterator.hasNext()) {
                var start = (File)iterator.next();
                D_2 fileReqBody = null;
                // the body always carries the first file; only the part name follows the current file
                if (!"pdf".equals(doc_ext)) {
                    Object firstFile = all_images.get(0);
                    fileReqBody = D_2.a.b(y_2.g.b("image/*"), (File)firstFile);
                } else {
                    Object firstFile = all_images.get(0);
                    fileReqBody = D_2.a.b(y_2.g.b("application/pdf"), (File)firstFile);
                }

                // Same naming as uploadDocuments: bytes from the first file, name from the current
                // one.
                z_2.c_2 fileToUpload = z_2.c_2.c.b("all_images", start.getName(), fileReqBody);
                processImage.add(fileToUpload);
            }
        } else {
            D_2 attachmentEmpty = D_2.a.c(y_2.g.b("application/pdf"), "");
            z_2.c_2 filePart = z_2.c_2.c.b("all_images", "", attachmentEmpty);
            processImage.add(filePart);
        }

        var saveCommonExpense = new v_2<Resource<CommonSaveResponse>>();

        try {
            SalesForceApi save_common_expense = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            // As in uploadDocuments, only the first part is sent, and it is never missing because
            // of the placeholder branch.
            c_2<CommonSaveResponse> processCall = save_common_expense.uploadPartyDocument(userid, pcode, ptype, pdcode, docext,
                    (z_2.c_2)processImage.get(0));
            f_2 observable;

            if (processCall != null) {
                observable = processCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onCommonExpenseSaved(saveCommonExpense, (CommonSaveResponse) it), throwable -> onCommonExpenseSaveError(saveCommonExpense, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            Log.e("RetailerRepository", "ERROR: "+ex.getMessage());
        }

        return saveCommonExpense;
    }

    /**
     * Success wrapping for the party document upload.
     */
    private static final void onCommonExpenseSaved(v_2<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onCommonExpenseSaveError(v_2<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Looks up one dealer by id. It shares the DealerResponse type with getDealerList, so
     * observers of either read the same shape.
     */
    public final v_2 getDealerInfo(String dealerID) {
        D_2 dealerId = D_2.a.c(y_2.g.b("application/json"), dealerID);
        var dealerInfo = new v_2<Resource<DealerResponse>>();

        try {
            SalesForceApi dealerCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<DealerResponse> resultCall = dealerCall.getDealerInfo(dealerId);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onDealerInfoLoaded(dealerInfo, (DealerResponse) it), throwable -> onDealerInfoError(dealerInfo, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            Log.e("RetailerRepository", "DealerInfo: "+ex.getMessage());
        }

        return dealerInfo;
    }

    private static final void onDealerInfoLoaded(v_2<Resource<DealerResponse>> liveData, DealerResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onDealerInfoError(v_2<Resource<DealerResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * The country, division and district filters are sent in this order as separate fields. Empty
     * strings are sent as they are, with no check here.
     */
    public final v_2 getDealerList(String country, String division, String district) {
        D_2 co = D_2.a.c(y_2.g.b("application/json"), country);
        D_2 div = D_2.a.c(y_2.g.b("application/json"), division);
        D_2 dis = D_2.a.c(y_2.g.b("application/json"), district);
        var dealerList = new v_2<Resource<DealerResponse>>();

        try {
            SalesForceApi dealerListCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<DealerResponse> resultCall = dealerListCall.getSalesDealers(co, div, dis);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onDealerListLoaded(dealerList, (DealerResponse) it), throwable -> onDealerListError(dealerList, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            Log.e("RetailerRepository", "DealerList: "+ ex.getMessage());
        }

        return dealerList;
    }

    private static final void onDealerListLoaded(v_2<Resource<DealerResponse>> liveData, DealerResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onDealerListError(v_2<Resource<DealerResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * The dates are passed through as strings with no parsing or range check here, so fromDate
     * after toDate is sent as is.
     */
    public final v_2 getProgramList(String retailerCode, String fromDate, String toDate) {
        D_2 rcode = D_2.a.c(y_2.g.b("application/json"), retailerCode);
        D_2 froD = D_2.a.c(y_2.g.b("application/json"), fromDate);
        D_2 toD = D_2.a.c(y_2.g.b("application/json"), toDate);

        var programList = new v_2<Resource<ProgramDetailsResponse>>();

        try {
            SalesForceApi programListCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<ProgramDetailsResponse> resultCall = programListCall.getProgramDetails(rcode, froD, toD);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onProgramListLoaded(programList, (ProgramDetailsResponse) it), throwable -> onProgramListError(programList, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            Log.e("RetailerRepository", " program list: "+ ex.getMessage());
        }

        return programList;
    }

    private static final void onProgramListLoaded(v_2<Resource<ProgramDetailsResponse>> liveData, ProgramDetailsResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onProgramListError(v_2<Resource<ProgramDetailsResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Sends country and division, in that order, to getSalesDistricts.
     */
    public final v_2 getDistrictList(String country, String division) {
        D_2 co = D_2.a.c(y_2.g.b("application/json"), country);
        D_2 div = D_2.a.c(y_2.g.b("application/json"), division);

        var districtInfo = new v_2<Resource<DistrictResponse>>();
        try {
            SalesForceApi districtCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<DistrictResponse> resultCall = districtCall.getSalesDistricts(co, div);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onDistrictInfoLoaded(districtInfo, (DistrictResponse) it), throwable -> onDistrictInfoError(districtInfo, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            Log.e("RetailerRepository", "District: "+ex.getMessage());
        }

        return districtInfo;
    }

    private static final void onDistrictInfoLoaded(v_2<Resource<DistrictResponse>> liveData, DistrictResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onDistrictInfoError(v_2<Resource<DistrictResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Sends xhrc1 as the only field to getSalesDivisions.
     */
    public final v_2 getDivisionList(String xhrc1) {
        D_2 hrc1 = D_2.a.c(y_2.g.b("application/json"), xhrc1);
        var divisionInfo = new v_2<Resource<DivisionResponse>>();

        try {
            SalesForceApi divisionCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<DivisionResponse> resultCall = divisionCall.getSalesDivisions(hrc1);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onDivisionInfoLoaded(divisionInfo, (DivisionResponse) it), throwable -> onDivisionInfoError(divisionInfo, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            Log.e("RetailerRepository", "ERROR login: "+ex.getMessage());
        }

        return divisionInfo;
    }

    private static final void onDivisionInfoLoaded(v_2<Resource<DivisionResponse>> liveData, DivisionResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onDivisionInfoError(v_2<Resource<DivisionResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Five fields go to getOtherPartners by position, so their order must match the API: country,
     * division, district, thana, xcode.
     */
    public final v_2 getOtherCustomerList(String country, String division, String district, String thana, String xcode) {
        D_2 co = D_2.a.c(y_2.g.b("application/json"), country);
        D_2 div = D_2.a.c(y_2.g.b("application/json"), division);
        D_2 dis = D_2.a.c(y_2.g.b("application/json"), district);
        D_2 tha = D_2.a.c(y_2.g.b("application/json"), thana);
        D_2 xcoD = D_2.a.c(y_2.g.b("application/json"), xcode);

        var otherCustomerList = new v_2<Resource<OtherCustomerResponse>>();

        try {
            SalesForceApi customerListCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<OtherCustomerResponse> resultCall = customerListCall.getOtherPartners(co, div, dis, tha, xcoD);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onOtherCustomerListLoaded(otherCustomerList, (OtherCustomerResponse) it), throwable -> onOtherCustomerListError(otherCustomerList, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            Log.e("RetailerRepository", "Other Customer: "+ex.getMessage());
        }

        return otherCustomerList;
    }

    private static final void onOtherCustomerListLoaded(v_2<Resource<OtherCustomerResponse>> liveData, OtherCustomerResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onOtherCustomerListError(v_2<Resource<OtherCustomerResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Five positional fields, ending with routeCode, go to getSalesRetailers. The holder carries
     * RetailerResponse values.
     */
    public final v_2 getRetailerList(String country, String division, String district, String thana, String routeCode) {
        D_2 co = D_2.a.c(y_2.g.b("application/json"), country);
        D_2 div = D_2.a.c(y_2.g.b("application/json"), division);
        D_2 dis = D_2.a.c(y_2.g.b("application/json"), district);
        D_2 tha = D_2.a.c(y_2.g.b("application/json"), thana);
        D_2 rcode = D_2.a.c(y_2.g.b("application/json"), routeCode);

        var retailerList = new v_2<Resource<RetailerResponse>>();
        try {
            SalesForceApi routeListCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);
            c_2<RetailerResponse> resultCall = routeListCall.getSalesRetailers(co, div, dis, tha, rcode);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onRetailerListLoaded(retailerList, (RetailerResponse) it), throwable -> onRetailerListError(retailerList, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            Log.e("RetailerRepository", "Route: "+ex.getMessage());
        }

        return retailerList;
    }

    private static final void onRetailerListLoaded(v_2<Resource<RetailerResponse>> liveData, RetailerResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onRetailerListError(v_2<Resource<RetailerResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Four positional fields go to getSalesRoutes: country, division, district, thana.
     */
    public final v_2 getRouteList(String country, String division, String district, String thana) {
        D_2 co = D_2.a.c(y_2.g.b("application/json"), country);
        D_2 div = D_2.a.c(y_2.g.b("application/json"), division);
        D_2 dis = D_2.a.c(y_2.g.b("application/json"), district);
        D_2 tha = D_2.a.c(y_2.g.b("application/json"), thana);

        var routeInfo = new v_2<Resource<RouteResponse>>();
        try {
            SalesForceApi routeCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<RouteResponse> resultCall = routeCall.getSalesRoutes(co, div, dis, tha);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onRouteInfoLoaded(routeInfo, (RouteResponse) it), throwable -> onRouteInfoError(routeInfo, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            Log.e("RetailerRepository", "Route: "+ex.getMessage());
        }

        return routeInfo;
    }

    private static final void onRouteInfoLoaded(v_2<Resource<RouteResponse>> liveData, RouteResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onRouteInfoError(v_2<Resource<RouteResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Sends user id, plant code and item code, in that order, to getPlantStock.
     */
    public final v_2 getStock(String userId, String plantCode, String itemCode) {
        D_2 uid = D_2.a.c(y_2.g.b("application/json"), userId);
        D_2 pcode = D_2.a.c(y_2.g.b("application/json"), plantCode);
        D_2 icode = D_2.a.c(y_2.g.b("application/json"), itemCode);

        var getStock = new v_2<Resource<StockResponse>>();

        try{
            SalesForceApi stockCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<StockResponse> resultCall = stockCall.getPlantStock(uid, pcode, icode);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onStockLoaded(getStock, (StockResponse) it), throwable -> onStockError(getStock, (Throwable) throwable));
                    }
                }
            }

        } catch (Exception ex){
            Log.e("RetailerRepository", " getStock "+ ex.getMessage());
        }

        return getStock;
    }

    private static final void onStockLoaded(v_2<Resource<StockResponse>> liveData, StockResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onStockError(v_2<Resource<StockResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Sends country, division and district to getSalesThanas. The holder carries ThanaResponse
     * values.
     */
    public final v_2 getThanaList(String country, String division, String district) {
        D_2 co = D_2.a.c(y_2.g.b("application/json"), country);
        D_2 div = D_2.a.c(y_2.g.b("application/json"), division);
        D_2 dis = D_2.a.c(y_2.g.b("application/json"), district);

        var thanaInfo = new v_2<Resource<ThanaResponse>>();
        try {
            SalesForceApi thanaCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<ThanaResponse> resultCall = thanaCall.getSalesThanas(co, div, dis);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onThanaInfoLoaded(thanaInfo, (ThanaResponse) it), throwable -> onThanaInfoError(thanaInfo, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            Log.e("RetailerRepository", "Thana: "+ex.getMessage());
        }

        return thanaInfo;
    }

    private static final void onThanaInfoLoaded(v_2<Resource<ThanaResponse>> liveData, ThanaResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onThanaInfoError(v_2<Resource<ThanaResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * programInfo is sent as one string field, so any structure inside it must already be built by
     * the caller. The fields go to submitRetailProgram in the order user, dealer, retailer,
     * program.
     */
    public final v_2 saveProgram(String userID, String dealerID, String retailerID, String programInfo) {
        D_2 uid = D_2.a.c(y_2.g.b("application/json"), userID);
        D_2 did = D_2.a.c(y_2.g.b("application/json"), dealerID);
        D_2 riD = D_2.a.c(y_2.g.b("application/json"), retailerID);
        D_2 pro = D_2.a.c(y_2.g.b("application/json"), programInfo);

        var saveProgram = new v_2<Resource<CommonSaveResponse>>();
        try {
            SalesForceApi proCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<CommonSaveResponse> resultCall = proCall.submitRetailProgram(uid, did, riD, pro);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onProgramSaved(saveProgram, (CommonSaveResponse) it), throwable -> onProgramSaveError(saveProgram, (Throwable) throwable));
                    }
                }
            }

        }catch(Exception ex){
            // A failure is only logged, and saveProgram stays without a value.
            Log.e("RetailerRepository", "save program: "+ex.getMessage());
        }

        return saveProgram;
    }
    private static final void onProgramSaved(v_2<Resource<CommonSaveResponse>> liveData, CommonSaveResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onProgramSaveError(v_2<Resource<CommonSaveResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * values is sent as a single string field beside the user id and customer type. The result
     * type is OtherNewCustomerResponse, not CommonSaveResponse.
     */
    public final v_2 addOtherCustomer(String userID, String cusType, String values) {
        D_2 uid = D_2.a.c(y_2.g.b("application/json"), userID);
        D_2 ctype = D_2.a.c(y_2.g.b("application/json"), cusType);
        D_2 vals = D_2.a.c(y_2.g.b("application/json"), values);

        var otherCusAdd = new v_2<Resource<OtherNewCustomerResponse>>();
        try{
            SalesForceApi addCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<OtherNewCustomerResponse> resultCall = addCall.addOtherPartner(uid, ctype, vals);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onOtherCustomerAdded(otherCusAdd, (OtherNewCustomerResponse) it), throwable -> onOtherCustomerAddError(otherCusAdd, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // A failure is only logged, and otherCusAdd stays without a value.
            Log.e("RetailerRepository", "otherCusAdd: "+ex.getMessage());
        }

        return otherCusAdd;
    }
    private static final void onOtherCustomerAdded(v_2<Resource<OtherNewCustomerResponse>> liveData, OtherNewCustomerResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onOtherCustomerAddError(v_2<Resource<OtherNewCustomerResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }

    /**
     * Two fields only, user id then values. The result type is RetailerSaveResponse.
     */
    public final v_2 addRetailer(String userID, String values) {
        D_2 uid = D_2.a.c(y_2.g.b("application/json"), userID);
        D_2 vals = D_2.a.c(y_2.g.b("application/json"), values);

        var retailerAdd = new v_2<Resource<RetailerSaveResponse>>();
        try{
            SalesForceApi addCall = RetrofitClientInstance.Companion.getRetrofitInstance().b(SalesForceApi.class);

            c_2<RetailerSaveResponse> resultCall = addCall.addRetailer(uid, vals);
            f_2 observable;

            if (resultCall != null) {
                observable = resultCall.j();
                if (observable != null) {
                    observable = observable.k(a_2.a());
                    if (observable != null) {
                        observable = observable.d(b_2.c());
                        if (observable != null)
                            observable.h(it -> onRetailerAdded(retailerAdd, (RetailerSaveResponse) it), throwable -> onRetailerAddError(retailerAdd, (Throwable) throwable));
                    }
                }
            }

        }catch (Exception ex){
            // A failure is only logged, and retailerAdd stays without a value.
            Log.e("RetailerRepository", "retailerAdd: "+ex.getMessage());
        }

        return retailerAdd;
    }
    private static final void onRetailerAdded(v_2<Resource<RetailerSaveResponse>> liveData, RetailerSaveResponse it) {
        liveData.i(Resource.Companion.success(it));
    }

    private static final void onRetailerAddError(v_2<Resource<RetailerSaveResponse>> liveData, Throwable it) {
        liveData.i(Resource.Companion.error(String.valueOf(it.getMessage()), null));
    }
}
