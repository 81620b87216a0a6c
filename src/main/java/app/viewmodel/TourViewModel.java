/*
 * Drives the tour workflow through TourRepository. It covers requesting a tour, listing, approving
 * and denying requests, starting and stopping a tour, and recording, listing, deleting and posting
 * expense claims and bills. Calls that act on one tour take the user and the tour number, as in
 * startTour, stopTour and postTourExpense. Approval and denial also take an approval row,
 * tr_ap_row. No order between these calls, such as start before stop, is checked here.
 */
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
    /**
     * All twelve fields are raw MutableLiveData. Methods declared with Resource types return them
     * through an unchecked conversion.
     */
    private MutableLiveData approveList;
    private MutableLiveData tourInfo;
    private MutableLiveData expenseClaim;
    private MutableLiveData tourBills;
    private MutableLiveData postedTourExpense;
    private MutableLiveData tourApproval;
    private MutableLiveData tourRequest;
    private MutableLiveData stoppedTour;
    private MutableLiveData expenseClaimList;
    private MutableLiveData deletedExpense;
    private MutableLiveData tourDenial;
    private MutableLiveData startedTour;

    /**
     * One expense is identified by transaction number, document number and document row, all
     * passed as strings in this order.
     */
    public final MutableLiveData deleteExpense(String id, String tranNo,String docNo, String docRow) {
        deletedExpense = TourRepository.INSTANCE.deleteExpense(id,tranNo,docNo, docRow);
        Objects.requireNonNull(deletedExpense);
        return deletedExpense;
    }

    /**
     * Lists claims for one tour on a single date, for the given user.
     */
    public final MutableLiveData fetchExpenseClaims(String user_id, String tourNo, String date) {
        expenseClaimList = TourRepository.INSTANCE.fetchExpenseClaims(user_id,tourNo,date);
        Objects.requireNonNull(expenseClaimList);
        return expenseClaimList;
    }

    /**
     * Only user_id filters the approval list, which is observed as Resource<TourApproveResponse>.
     */
    public final MutableLiveData<Resource<TourApproveResponse>> fetchTourApprovals(String user_id) {
        approveList = TourRepository.INSTANCE.fetchApproveList(user_id);
        Objects.requireNonNull(approveList);
        return approveList;
    }

    /**
     * Bills cover a from and to range for the user, where fetchExpenseClaims takes a tour and a
     * single date.
     */
    public final MutableLiveData fetchTourBills(String user_id, String from,String to) {
        tourBills = TourRepository.INSTANCE.fetchTourBill(user_id, from, to);
        Objects.requireNonNull(tourBills);
        return tourBills;
    }

    /**
     * id and dateTime go to fetchTourInfo unchanged.
     */
    public final MutableLiveData fetchTourInfo(String id, String dateTime) {
        tourInfo = TourRepository.INSTANCE.fetchTourInfo(id, dateTime);
        Objects.requireNonNull(tourInfo);
        return tourInfo;
    }

    /**
     * Thirteen arguments: twelve Strings and a raw image list. The order must match
     * saveCommonExpense exactly, since swapped Strings still compile. The method is named
     * saveExpenseClaim but calls saveCommonExpense, and tr_amt stays a String here.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> saveExpenseClaim(String user_id,String tr_trn_no,String tr_date,String tr_exp_type,String tr_exp_sub,String tr_exp_source,String tr_frm_loc,String tr_to_loc,String tr_pay_mod,String tr_amt,String tr_rem,String extension,ArrayList all_images) {
        expenseClaim = TourRepository.INSTANCE.saveCommonExpense(user_id,tr_trn_no,tr_date,tr_exp_type,tr_exp_sub,tr_exp_source,tr_frm_loc,tr_to_loc,tr_pay_mod,tr_amt,tr_rem,extension,all_images);
        Objects.requireNonNull(expenseClaim);
        return expenseClaim;
    }

    /**
     * All nine arguments, from user_id to add, pass to saveTour in the same order. The from, to
     * and issue dates are Strings and are not compared here.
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
    public final MutableLiveData postTourExpense(String user_id, String tourNo) {
        postedTourExpense = TourRepository.INSTANCE.postTourExpense(user_id,tourNo);
        Objects.requireNonNull(postedTourExpense);
        return postedTourExpense;
    }

    /**
     * Approval carries the from and to dates along with the approval row, where denyTour carries a
     * reason instead.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> updateTourApproval(String user_id, String tr_trn_no,String tr_ap_row,String tr_fdate,String tr_tdate) {
        tourApproval = TourRepository.INSTANCE.updateTourApproval(user_id, tr_trn_no,tr_ap_row,tr_fdate,tr_tdate);
        Objects.requireNonNull(tourApproval);
        return tourApproval;
    }

    public final MutableLiveData<Resource<CommonSaveResponse>> denyTour(String user_id, String tr_trn_no,String tr_ap_row,String tr_deny_res) {
        // tr_deny_res is forwarded as given; nothing here requires it to be non-empty.
        tourDenial = TourRepository.INSTANCE.denyTour(user_id, tr_trn_no,tr_ap_row,tr_deny_res);
        Objects.requireNonNull(tourDenial);
        return tourDenial;
    }

    /**
     * This calls startTour with the same two arguments as postTourExpense.
     */
    public final MutableLiveData startTour(String user_id, String tourNo) {
        startedTour = TourRepository.INSTANCE.startTour(user_id,tourNo);
        Objects.requireNonNull(startedTour);
        return startedTour;
    }

    /**
     * This calls stopTour with user_id and tourNo.
     */
    public final MutableLiveData stopTour(String user_id, String tourNo) {
        stoppedTour = TourRepository.INSTANCE.stopTour(user_id,tourNo);
        Objects.requireNonNull(stoppedTour);
        return stoppedTour;
    }
}
