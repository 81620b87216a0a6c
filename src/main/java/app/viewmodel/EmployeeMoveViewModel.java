package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

import app.repository.SalesVisitRepository;
import app.util.Resource;
import com.galrimex.salesforceapp.data.Model.CallRecordSpinnerResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;

/**
 * Each method calls SalesVisitRepository, stores the MutableLiveData in its own field and returns it. A null
 * result throws NullPointerException.
 */
public final class EmployeeMoveViewModel extends ViewModel {
    private MutableLiveData moveSummary;
    private MutableLiveData moveByEmployee;
    private MutableLiveData employeeProfile;
    private MutableLiveData moveRowData;
    private MutableLiveData moveList;
    private MutableLiveData dealerMove;
    private MutableLiveData allMoves;
    private MutableLiveData customerMove;

    /**
     * This takes no arguments and calls fetchAllCement.
     */
    public final MutableLiveData<Resource<CallRecordSpinnerResponse>> fetchMoveList() {
        moveList = SalesVisitRepository.INSTANCE.fetchAllCement();
        Objects.requireNonNull(moveList);
        return moveList;
    }

    /**
     * This takes no arguments and calls fetchDiscussionTopics.
     */
    public final MutableLiveData<Resource<CallRecordSpinnerResponse>> fetchAllMoves() {
        allMoves = SalesVisitRepository.INSTANCE.fetchDiscussionTopics();
        Objects.requireNonNull(allMoves);
        return allMoves;
    }

    public final MutableLiveData fetchDealerMove(String dealerID) {
        dealerMove = SalesVisitRepository.INSTANCE.fetchDoInfo(dealerID);
        Objects.requireNonNull(dealerMove);
        return dealerMove;
    }

    /**
     * This takes no arguments and calls fetchNoOrderReasons.
     */
    public final MutableLiveData<Resource<CallRecordSpinnerResponse>> fetchMoveSummary() {
        moveSummary = SalesVisitRepository.INSTANCE.fetchNoOrderReasons();
        Objects.requireNonNull(moveSummary);
        return moveSummary;
    }

    public final MutableLiveData fetchMoveByEmployee(String empId, String moveDate) {
        moveByEmployee = SalesVisitRepository.INSTANCE.fetchSalesVisitSummary(empId,moveDate);
        Objects.requireNonNull(moveByEmployee);
        return moveByEmployee;
    }

    /**
     * This calls saveSalesSummary, passing empId, code and profile in that order.
     */
    public final MutableLiveData fetchEmployeeProfile(String empId, String code,String profile) {
        employeeProfile = SalesVisitRepository.INSTANCE.saveSalesSummary(empId,code,profile);
        Objects.requireNonNull(employeeProfile);
        return employeeProfile;
    }

    /**
     * The four strings go to saveCallRecord unchanged.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> saveMoveRow(String id, String moveDoc,String moveRow,String data) {
        moveRowData = SalesVisitRepository.INSTANCE.saveCallRecord(id,moveDoc,moveRow,data);
        Objects.requireNonNull(moveRowData);
        return moveRowData;
    }

    /**
     * This calls saveCallRecordHome with three strings, without the moveRow of saveMoveRow.
     */
    public final MutableLiveData saveCustomerMove(String id, String customerId,String data) {
        customerMove = SalesVisitRepository.INSTANCE.saveCallRecordHome(id,customerId,data);
        Objects.requireNonNull(customerMove);
        return customerMove;
    }
}
