/*
 * Backs the payment-collection screens. It covers bank, branch and pay-type lookups, collection
 * lists and summaries over a date range, confirming a collection's status, and saving a deposit
 * with an attached file. Branch lookups depend on a chosen bank: loadBranches takes a bank code,
 * and loadBranchDetails needs that bank code plus a branch code. A caller therefore picks a bank
 * before asking for branch details. No other ordering between these calls is checked here.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.Objects;

import app.repository.SalesCollectionRepo;
import app.util.Resource;
import com.galrimex.salesforceapp.data.Model.BankResponse;
import com.galrimex.salesforceapp.data.Model.BranchDetailsResponse;
import com.galrimex.salesforceapp.data.Model.BranchResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.TypeResponse;

/**
 * Each method calls SalesCollectionRepo, keeps the MutableLiveData in its own field and returns it. A later
 * call replaces the stored reference.
 */
public final class PaymentViewModel extends ViewModel {
    /**
     * Fields are raw. Typed methods return them as MutableLiveData<Resource<...>> through an
     * unchecked conversion.
     */
    private MutableLiveData collectionsForApproval;
    private MutableLiveData allBanks;
    private MutableLiveData branchDetails;
    private MutableLiveData branches;
    private MutableLiveData depositSave;
    private MutableLiveData collectionSummary;
    private MutableLiveData transactionStatus;
    private MutableLiveData collectionRecords;
    private MutableLiveData payTypes;

    /**
     * The method name and the repository call differ: this goes to confirmCollection. id, tranId
     * and status pass through in that order.
     */
    public final MutableLiveData updateTransactionStatus(String id, String tranId,String status) {
        transactionStatus = SalesCollectionRepo.INSTANCE.confirmCollection(id,tranId,status);
        // The check follows the assignment, so a null result leaves transactionStatus null before
        // the exception is thrown.
        Objects.requireNonNull(transactionStatus);
        return transactionStatus;
    }

    /**
     * Takes no arguments, so every call asks the repository afresh and replaces allBanks.
     */
    public final MutableLiveData<Resource<BankResponse>> loadAllBanks() {
        allBanks = SalesCollectionRepo.INSTANCE.getBanks();
        Objects.requireNonNull(allBanks);
        return allBanks;
    }

    /**
     * Both bank and branch code go to getBranchDetails. loadBranches sends only the bank code,
     * to getBranch.
     */
    public final MutableLiveData<Resource<BranchDetailsResponse>> loadBranchDetails(String bankCode, String branchCode) {
        branchDetails = SalesCollectionRepo.INSTANCE.getBranchDetails(bankCode,branchCode);
        Objects.requireNonNull(branchDetails);
        return branchDetails;
    }

    public final MutableLiveData<Resource<BranchResponse>> loadBranches(String bankCode) {
        branches = SalesCollectionRepo.INSTANCE.getBranch(bankCode);
        Objects.requireNonNull(branches);
        return branches;
    }

    /**
     * This has the same arguments as loadCollectionSummary, but calls getPaymentCollectionList
     * instead of getPaymentCollectionSummary.
     */
    public final MutableLiveData loadCollectionsForApproval(String id,String from, String to) {
        collectionsForApproval = SalesCollectionRepo.INSTANCE.getPaymentCollectionList(id,from,to);
        Objects.requireNonNull(collectionsForApproval);
        return collectionsForApproval;
    }

    public final MutableLiveData loadCollectionSummary(String id,String from, String to) {
        collectionSummary = SalesCollectionRepo.INSTANCE.getPaymentCollectionSummary(id,from,to);
        Objects.requireNonNull(collectionSummary);
        return collectionSummary;
    }

    /**
     * code selects which pay types are listed and is passed through unchanged.
     */
    public final MutableLiveData<Resource<TypeResponse>> loadPayTypes(String code) {
        payTypes = SalesCollectionRepo.INSTANCE.getPayType(code);
        Objects.requireNonNull(payTypes);
        return payTypes;
    }

    /**
     * Unlike the three-argument list calls, this one also filters by customerCode, with fDate and
     * tDate bounding the range.
     */
    public final MutableLiveData loadCollectionRecords(String empId,String customerCode,String fDate,String tDate) {
        collectionRecords = SalesCollectionRepo.INSTANCE.getSalesCollectionList(empId,customerCode,fDate,tDate);
        Objects.requireNonNull(collectionRecords);
        return collectionRecords;
    }

    /**
     * Sixteen parameters, fifteen Strings and one File. Because nearly all share a type, the
     * compiler cannot catch swapped arguments, so the order here must match saveCollection
     * exactly. dp_amt stays a String, so this method does no number parsing or range check.
     */
    public final MutableLiveData<Resource<CommonSaveResponse>> saveDeposit(String user_id, String ent_date, String dp_bank, String dp_br, String dp_acc, String dp_brrt, String dp_date, String dp_acc_nam, String cus_code,String pay_typ,String doc_no,String emp_code,String dp_amt,String dp_rem,String extension,File all_images) {
        depositSave = SalesCollectionRepo.INSTANCE.saveCollection(user_id,ent_date,dp_bank, dp_br, dp_acc, dp_brrt,dp_date,dp_acc_nam,cus_code,pay_typ,doc_no,emp_code,dp_amt,dp_rem,extension,all_images);
        Objects.requireNonNull(depositSave);
        return depositSave;
    }
}
