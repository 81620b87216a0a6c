/*
 * Serves the sales-visit screens through SalesVisitRepository. It covers lookup lists (cement
 * brands, discussion topics, no-order reasons), DO info for a dealer, an employee's visit summary
 * for a date, and saves of summaries and call records. Callers observe the returned LiveData. No
 * call here depends on another, and the view model adds no logic between caller and repository
 * beyond the null check.
 */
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
    /**
     * All fields are raw MutableLiveData. The methods that declare MutableLiveData<Resource<...>>
     * return them through an unchecked conversion, so the type argument is not checked at this
     * point.
     */
    private MutableLiveData noOrderReasons;
    private MutableLiveData salesVisitSummary;
    private MutableLiveData savedSalesSummary;
    private MutableLiveData savedCallRecord;
    private MutableLiveData cementBrands;
    private MutableLiveData doInfo;
    private MutableLiveData discussionTopics;
    private MutableLiveData savedCallRecordHome;

    public final MutableLiveData<Resource<CallRecordSpinnerResponse>> fetchCementBrands() {
        cementBrands = SalesVisitRepository.INSTANCE.fetchAllCement();
        // The check runs after the assignment, so on a null result the field already holds null
        // when the exception is thrown.
        Objects.requireNonNull(cementBrands);
        return cementBrands;
    }

    public final MutableLiveData<Resource<CallRecordSpinnerResponse>> fetchDiscussionTopics() {
        discussionTopics = SalesVisitRepository.INSTANCE.fetchDiscussionTopics();
        Objects.requireNonNull(discussionTopics);
        return discussionTopics;
    }

    /**
     * Takes one dealer ID and returns the raw LiveData, so callers cast what they observe.
     */
    public final MutableLiveData fetchDoInfo(String dealerID) {
        doInfo = SalesVisitRepository.INSTANCE.fetchDoInfo(dealerID);
        Objects.requireNonNull(doInfo);
        return doInfo;
    }

    public final MutableLiveData<Resource<CallRecordSpinnerResponse>> fetchNoOrderReasons() {
        noOrderReasons = SalesVisitRepository.INSTANCE.fetchNoOrderReasons();
        Objects.requireNonNull(noOrderReasons);
        return noOrderReasons;
    }

    public final MutableLiveData fetchSalesVisitSummary(String empId, String moveDate) {
        // empId and moveDate go to the repository unchanged and in this order; both are Strings,
        // so a swapped pair still compiles.
        salesVisitSummary = SalesVisitRepository.INSTANCE.fetchSalesVisitSummary(empId,moveDate);
        Objects.requireNonNull(salesVisitSummary);
        return salesVisitSummary;
    }

    /**
     * code and profile are forwarded as given; nothing here checks that they are non-empty.
     */
    public final MutableLiveData saveSalesSummary(String empId, String code,String profile) {
        savedSalesSummary = SalesVisitRepository.INSTANCE.saveSalesSummary(empId,code,profile);
        Objects.requireNonNull(savedSalesSummary);
        return savedSalesSummary;
    }

    /**
     * id, moveDoc, moveRow and data are passed in this order. data goes through as one string and
     * is not parsed here.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> saveCallRecord(String id, String moveDoc,String moveRow,String data) {
        savedCallRecord = SalesVisitRepository.INSTANCE.saveCallRecord(id,moveDoc,moveRow,data);
        Objects.requireNonNull(savedCallRecord);
        return savedCallRecord;
    }

    /**
     * This calls saveCallRecordHome with three strings, without the moveRow of saveCallRecord.
     */
    public final MutableLiveData saveCallRecordHome(String id, String customerId,String data) {
        savedCallRecordHome = SalesVisitRepository.INSTANCE.saveCallRecordHome(id,customerId,data);
        Objects.requireNonNull(savedCallRecordHome);
        return savedCallRecordHome;
    }
}
