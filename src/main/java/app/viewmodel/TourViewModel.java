package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Objects;

import app.repository.TourRepository;
import app.util.Resource;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.TourApproveResponse;

/**
 * Each method calls TourRepository, keeps the MutableLiveData in its own field and returns it. A null result
 * throws NullPointerException after the field is set.
 */
public final class TourViewModel extends ViewModel {
    private MutableLiveData tourList;
    private MutableLiveData tourByDate;
    private MutableLiveData expenseClaim;
    private MutableLiveData tourRange;
    private MutableLiveData tourReturn;
    private MutableLiveData tourApproval;
    private MutableLiveData tourRequest;
    private MutableLiveData tourStatus;
    private MutableLiveData tourLookup;
    private MutableLiveData tourDocument;
    private MutableLiveData tourDenial;
    private MutableLiveData tourDetails;

    /**
     * This calls deleteExpense with all four identifiers unchanged.
     */
    public final MutableLiveData fetchTourDocument(String id, String tranNo,String docNo, String docRow) {
        tourDocument = TourRepository.INSTANCE.deleteExpense(id,tranNo,docNo, docRow);
        Objects.requireNonNull(tourDocument);
        return tourDocument;
    }

    /**
     * user_id, tourNo and date go to fetchExpenseClaims in that order.
     */
    public final MutableLiveData fetchTourLookup(String user_id, String tourNo, String date) {
        tourLookup = TourRepository.INSTANCE.fetchExpenseClaims(user_id,tourNo,date);
        Objects.requireNonNull(tourLookup);
        return tourLookup;
    }

    public final MutableLiveData<Resource<TourApproveResponse>> fetchTourList(String user_id) {
        tourList = TourRepository.INSTANCE.fetchApproveList(user_id);
        Objects.requireNonNull(tourList);
        return tourList;
    }

    public final MutableLiveData fetchTourRange(String user_id, String from,String to) {
        tourRange = TourRepository.INSTANCE.fetchTourBill(user_id, from, to);
        Objects.requireNonNull(tourRange);
        return tourRange;
    }

    public final MutableLiveData fetchTourByDate(String id, String dateTime) {
        tourByDate = TourRepository.INSTANCE.fetchTourInfo(id, dateTime);
        Objects.requireNonNull(tourByDate);
        return tourByDate;
    }

    /**
     * Thirteen values are passed positionally. The amount tr_amt stays a string, and all_images is
     * handed over as received.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> saveExpenseClaim(String user_id,String tr_trn_no,String tr_date,String tr_exp_type,String tr_exp_sub,String tr_exp_source,String tr_frm_loc,String tr_to_loc,String tr_pay_mod,String tr_amt,String tr_rem,String extension,ArrayList all_images) {
        expenseClaim = TourRepository.INSTANCE.saveCommonExpense(user_id,tr_trn_no,tr_date,tr_exp_type,tr_exp_sub,tr_exp_source,tr_frm_loc,tr_to_loc,tr_pay_mod,tr_amt,tr_rem,extension,all_images);
        Objects.requireNonNull(expenseClaim);
        return expenseClaim;
    }

    /**
     * Nine strings go to saveTour in order. con and add pass through unchanged.
     */
    public final MutableLiveData saveTourRequest(String user_id,String tr_fdate,String tr_tdate,String tr_iss_date,String tr_purpose,String tr_rem,String tr_not_to,String con,String add) {
        tourRequest = TourRepository.INSTANCE.saveTour(user_id, tr_fdate, tr_tdate, tr_iss_date, tr_purpose,
                tr_rem,tr_not_to,con,add);
        Objects.requireNonNull(tourRequest);
        return tourRequest;
    }

    /**
     * This calls postTourExpense with only user_id and tourNo.
     */
    public final MutableLiveData fetchTourReturn(String user_id, String tourNo) {
        tourReturn = TourRepository.INSTANCE.postTourExpense(user_id,tourNo);
        Objects.requireNonNull(tourReturn);
        return tourReturn;
    }

    /**
     * The first three arguments match denyTour's positions: user, tr_trn_no and tr_ap_row.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> updateTourApproval(String user_id, String tr_trn_no,String tr_ap_row,String tr_fdate,String tr_tdate) {
        tourApproval = TourRepository.INSTANCE.updateTourApproval(user_id, tr_trn_no,tr_ap_row,tr_fdate,tr_tdate);
        Objects.requireNonNull(tourApproval);
        return tourApproval;
    }

    /**
     * tr_deny_res is the only argument that differs from updateTourApproval's first three.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> denyTour(String user_id, String tr_trn_no,String tr_ap_row,String tr_deny_res) {
        tourDenial = TourRepository.INSTANCE.denyTour(user_id, tr_trn_no,tr_ap_row,tr_deny_res);
        Objects.requireNonNull(tourDenial);
        return tourDenial;
    }

    /**
     * This calls startTour with the same two arguments as fetchTourReturn.
     */
    public final MutableLiveData fetchTourDetails(String user_id, String tourNo) {
        tourDetails = TourRepository.INSTANCE.startTour(user_id,tourNo);
        Objects.requireNonNull(tourDetails);
        return tourDetails;
    }

    /**
     * This calls stopTour with user_id and tourNo.
     */
    public final MutableLiveData fetchTourStatus(String user_id, String tourNo) {
        tourStatus = TourRepository.INSTANCE.stopTour(user_id,tourNo);
        Objects.requireNonNull(tourStatus);
        return tourStatus;
    }
}
