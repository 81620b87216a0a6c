package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.v_2;

import java.util.Objects;

import app.repository.SalesVisitRepository;

/**
 * Each method calls SalesVisitRepository, stores the v_2 in its own field and returns it. A null
 * result throws NullPointerException.
 */
public final class EmployeeMoveViewModel extends ViewModel {
    private v_2 moveSummary;
    private v_2 moveByEmployee;
    private v_2 employeeProfile;
    private v_2 moveRowData;
    private v_2 moveList;
    private v_2 dealerMove;
    private v_2 allMoves;
    private v_2 customerMove;

    /**
     * This takes no arguments and calls fetchAllCement.
     */
    public final v_2 fetchMoveList() {
        moveList = SalesVisitRepository.Companion.fetchAllCement();
        Objects.requireNonNull(moveList);
        return moveList;
    }

    /**
     * This takes no arguments and calls fetchDiscussionTopics.
     */
    public final v_2 fetchAllMoves() {
        allMoves = SalesVisitRepository.Companion.fetchDiscussionTopics();
        Objects.requireNonNull(allMoves);
        return allMoves;
    }

    public final v_2 fetchDealerMove(String dealerID) {
        dealerMove = SalesVisitRepository.Companion.fetchDoInfo(dealerID);
        Objects.requireNonNull(dealerMove);
        return dealerMove;
    }

    /**
     * This takes no arguments and calls fetchNoOrderReasons.
     */
    public final v_2 fetchMoveSummary() {
        moveSummary = SalesVisitRepository.Companion.fetchNoOrderReasons();
        Objects.requireNonNull(moveSummary);
        return moveSummary;
    }

    public final v_2 fetchMoveByEmployee(String empId, String moveDate) {
        moveByEmployee = SalesVisitRepository.Companion.fetchSalesVisitSummary(empId,moveDate);
        Objects.requireNonNull(moveByEmployee);
        return moveByEmployee;
    }

    /**
     * This calls saveSalesSummary, passing empId, code and profile in that order.
     */
    public final v_2 fetchEmployeeProfile(String empId, String code,String profile) {
        employeeProfile = SalesVisitRepository.Companion.saveSalesSummary(empId,code,profile);
        Objects.requireNonNull(employeeProfile);
        return employeeProfile;
    }

    /**
     * The four strings go to saveCallRecord unchanged.
     */
    public final v_2 saveMoveRow(String id, String moveDoc,String moveRow,String data) {
        moveRowData = SalesVisitRepository.Companion.saveCallRecord(id,moveDoc,moveRow,data);
        Objects.requireNonNull(moveRowData);
        return moveRowData;
    }

    /**
     * This calls saveCallRecordHome with three strings, without the moveRow of saveMoveRow.
     */
    public final v_2 saveCustomerMove(String id, String customerId,String data) {
        customerMove = SalesVisitRepository.Companion.saveCallRecordHome(id,customerId,data);
        Objects.requireNonNull(customerMove);
        return customerMove;
    }
}
