/*
 * Backs the master-data and party screens. It covers location lookups, dealer, retailer and
 * other-customer lists, program and stock queries, and writes that add or update parties and
 * upload their images and documents. The location lookups form a chain whose filters grow one step
 * at a time: loadDivisions needs a country, loadDistricts adds division, loadThanas adds district,
 * loadRoutes adds thana and loadRetailers adds route. A caller therefore passes every parent
 * selection made so far; for example, country and division give districts, and those plus a
 * district give thanas.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.repository.RetailerRepository;
import app.util.Resource;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.DealerResponse;
import com.galrimex.salesforceapp.data.Model.DistrictResponse;
import com.galrimex.salesforceapp.data.Model.DivisionResponse;
import com.galrimex.salesforceapp.data.Model.OtherCustomerResponse;
import com.galrimex.salesforceapp.data.Model.RetailerResponse;
import com.galrimex.salesforceapp.data.Model.RouteResponse;
import com.galrimex.salesforceapp.data.Model.ThanaResponse;

/**
 * Every method here follows one pattern: it asks RetailerRepository for a new MutableLiveData, stores it in
 * that method's own field and returns it. No field is read before it is overwritten, so each field
 * holds only the result of the latest call.
 */
public final class MasterDataViewModel extends ViewModel {
    /**
     * Fields are raw MutableLiveData. Methods declared with a Resource type argument hand them out
     * through an unchecked conversion, which the compiler accepts.
     */
    private MutableLiveData dealers;
    private MutableLiveData byDealer;
    private MutableLiveData districts;
    private MutableLiveData divisions;
    private MutableLiveData otherCustomers;
    private MutableLiveData programs;
    private MutableLiveData retailers;
    private MutableLiveData routes;
    private MutableLiveData byItem;
    private MutableLiveData thanas;
    private MutableLiveData addedOtherCustomer;
    private MutableLiveData programInfo;
    private MutableLiveData addedRetailer;
    private MutableLiveData dealerValue;
    private MutableLiveData otherValue;
    private MutableLiveData retailerValue;
    private MutableLiveData uploadImages;
    private MutableLiveData uploadDocument;
    private MutableLiveData partyImage;

    /**
     * Dealers are filtered down to district level, not to thana or route, and are observed as
     * Resource<DealerResponse>.
     */
    public final MutableLiveData<Resource<DealerResponse>> loadDealers(String country,String division, String district) {
        dealers = RetailerRepository.INSTANCE.getDealerList(country,division,district);
        // requireNonNull runs after the assignment, so on a null result dealers is already null
        // when the NullPointerException is thrown.
        Objects.requireNonNull(dealers);
        return dealers;
    }

    /**
     * Fetches one dealer by ID, where loadDealers lists many. The return type is raw, so callers
     * cast what they observe.
     */
    public final MutableLiveData loadDealer(String dealerID) {
        byDealer = RetailerRepository.INSTANCE.getDealerInfo(dealerID);
        Objects.requireNonNull(byDealer);
        return byDealer;
    }

    /**
     * The result of getDistrictList is stored in districts.
     */
    public final MutableLiveData<Resource<DistrictResponse>> loadDistricts(String country,String division) {
        districts = RetailerRepository.INSTANCE.getDistrictList(country,division);
        Objects.requireNonNull(districts);
        return districts;
    }

    /**
     * Top of the location chain: only the country is needed.
     */
    public final MutableLiveData<Resource<DivisionResponse>> loadDivisions(String country) {
        divisions = RetailerRepository.INSTANCE.getDivisionList(country);
        Objects.requireNonNull(divisions);
        return divisions;
    }

    /**
     * The filters run from country down to thana, then xcode. All five go to getOtherCustomerList
     * in this order, and being Strings, a swapped pair would still compile.
     */
    public final MutableLiveData<Resource<OtherCustomerResponse>> loadOtherCustomers(String country,String division, String district,String thana,String xcode) {
        otherCustomers = RetailerRepository.INSTANCE.getOtherCustomerList(country,division,district,thana,xcode);
        Objects.requireNonNull(otherCustomers);
        return otherCustomers;
    }

    /**
     * retailerID plus a from and to pair bound the programs listed. Their format is not checked in
     * this method.
     */
    public final MutableLiveData loadPrograms(String retailerID,String from, String to) {
        programs = RetailerRepository.INSTANCE.getProgramList(retailerID,from,to);
        Objects.requireNonNull(programs);
        return programs;
    }

    /**
     * Same five-string shape as loadOtherCustomers, but the last argument is route and the call is
     * getRetailerList.
     */
    public final MutableLiveData<Resource<RetailerResponse>> loadRetailers(String country,String division, String district,String thana,String route) {
        retailers = RetailerRepository.INSTANCE.getRetailerList(country,division,district,thana,route);
        Objects.requireNonNull(retailers);
        return retailers;
    }

    /**
     * This calls getRouteList with four filters, one fewer than loadRetailers.
     */
    public final MutableLiveData<Resource<RouteResponse>> loadRoutes(String country,String division, String district,String thana) {
        routes = RetailerRepository.INSTANCE.getRouteList(country,division,district,thana);
        Objects.requireNonNull(routes);
        return routes;
    }

    /**
     * The field is named byItem but holds the result of getStock, for one item at one plant for
     * the given user.
     */
    public final MutableLiveData loadItemStock(String userId,String plantCode, String itemCode) {
        byItem = RetailerRepository.INSTANCE.getStock(userId,plantCode,itemCode);
        Objects.requireNonNull(byItem);
        return byItem;
    }

    /**
     * This calls getThanaList with the same three filters as loadDealers.
     */
    public final MutableLiveData<Resource<ThanaResponse>> loadThanas(String country,String division, String district) {
        thanas = RetailerRepository.INSTANCE.getThanaList(country,division,district);
        Objects.requireNonNull(thanas);
        return thanas;
    }

    /**
     * type and value are forwarded as plain strings without parsing here.
     */
    public final MutableLiveData addOtherCustomer(String user, String type, String value) {
        addedOtherCustomer = RetailerRepository.INSTANCE.addOtherCustomer(user,type,value);
        Objects.requireNonNull(addedOtherCustomer);
        return addedOtherCustomer;
    }

    /**
     * The parameter programInfo has the same name as the field, so every use of the field needs
     * this.
     */
    public final MutableLiveData saveProgram(String userID,String dealerID,String retailerID, String programInfo) {
        // Without this. the assignment would overwrite the parameter, the field would stay
        // unchanged, and the null check would test the wrong value.
        this.programInfo = RetailerRepository.INSTANCE.saveProgram(userID,dealerID,retailerID,programInfo);
        Objects.requireNonNull(this.programInfo);
        return this.programInfo;
    }


    /**
     * Unlike addOtherCustomer, there is no type argument: only the user and one value string.
     */
    public final MutableLiveData addRetailer(String user,String value) {
        addedRetailer = RetailerRepository.INSTANCE.addRetailer(user,value);
        Objects.requireNonNull(addedRetailer);
        return addedRetailer;
    }

    /**
     * The three update methods share one shape: user, the party's code, and a value string. They
     * go to updateDealer, updateOtherInfo and updateRetailer respectively.
     */
    public final MutableLiveData updateDealerValue(String user, String dealer, String value) {
        dealerValue = RetailerRepository.INSTANCE.updateDealer(user,dealer,value);
        Objects.requireNonNull(dealerValue);
        return dealerValue;
    }

    /**
     * Of the three updates, only this one declares a typed return, Resource<CommonSaveResponse>.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> updateOtherValue(String user, String other, String value) {
        otherValue = RetailerRepository.INSTANCE.updateOtherInfo(user,other,value);
        Objects.requireNonNull(otherValue);
        return otherValue;
    }

    public final MutableLiveData updateRetailerValue(String user, String retailer, String value) {
        retailerValue = RetailerRepository.INSTANCE.updateRetailer(user,retailer,value);
        Objects.requireNonNull(retailerValue);
        return retailerValue;
    }

    /**
     * One doc_ext string goes with the whole all_images list. The list is raw, so its element type
     * is not checked here.
     */
    public final MutableLiveData uploadPartyImages(String user_id, String party_code, String doc_ext, ArrayList all_images) {
        uploadImages = RetailerRepository.INSTANCE.uploadDocuments(user_id,party_code,doc_ext,all_images);
        Objects.requireNonNull(uploadImages);
        return uploadImages;
    }

    /**
     * Sends one File as the party's cover image, together with party_type and a latitude and
     * longitude pair given as strings.
     */
    public final MutableLiveData uploadPartyImage(String user_id, String party_code, String party_type, String party_lat, String party_lon,File party_image) {
        partyImage = RetailerRepository.INSTANCE.uploadCoverImage(user_id,party_code,party_type,party_lat,party_lon,party_image);
        Objects.requireNonNull(partyImage);
        return partyImage;
    }

    /**
     * Like uploadPartyImages, but also passes party_type and doc_type. The field uploadDocument
     * shares this method's name, which Java allows because fields and methods live in separate
     * namespaces.
     */
    public final MutableLiveData uploadDocument(String user_id,String party_code,String party_type,String doc_type,String doc_ext,ArrayList all_images) {
        uploadDocument = RetailerRepository.INSTANCE.uploadPartyDocuments(user_id,party_code,party_type,doc_type,doc_ext,all_images);
        Objects.requireNonNull(uploadDocument);
        return uploadDocument;
    }
}
