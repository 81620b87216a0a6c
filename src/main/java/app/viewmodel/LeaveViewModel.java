/*
 * Routes leave lookups, approvals, denials and new applications to the LeaveRepository singleton
 * and returns the LiveData each call yields. Each method null-checks every argument through
 * Intrinsics, stores the repository's LiveData in a field of its own, reads the field back and
 * throws if it is null. The return types name the Resource payload each call carries, but the
 * fields are raw, so those types rest on unchecked conversions rather than a compile-time check. A
 * repeat call overwrites its field, keeping only the latest LiveData per action.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import app.repository.LeaveRepository;
import app.util.Resource;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.HierarchyResponse;
import com.galrimex.salesforceapp.data.Model.LeaveApplicationResponse;
import com.galrimex.salesforceapp.data.Model.LeaveApproveResponse;
import com.galrimex.salesforceapp.data.Model.LeaveConfirmResponse;
import com.galrimex.salesforceapp.data.Model.LeaveSaveResponse;
import com.galrimex.salesforceapp.data.Model.LeaveTypeSummaryResponse;
import com.galrimex.salesforceapp.data.Model.Subordinate;

public final class LeaveViewModel extends ViewModel {
   /**
    * Each field starts null and is written and read only in the one method that fills it.
    */
   private LiveData subordinates = (LiveData)null;
   private LiveData leaveApplications = (LiveData)null;
   private LiveData leaveTypeSummary = (LiveData)null;
   private LiveData hierarchy = (LiveData)null;
   private LiveData approvalList = (LiveData)null;
   private LiveData leaveRequest = (LiveData)null;
   private LiveData leaveApproval = (LiveData)null;
   private LiveData leaveDenial = (LiveData)null;

   public final LiveData<Resource<Subordinate>> fetchSubordinates(String user_id, String dateTime, String type) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(dateTime, "dateTime");
      Intrinsics.checkNotNullParameter(type, "type");
      // type is forwarded as the third argument; the same three values also feed fetchHierarchy,
      // which calls a different repository method.
      this.subordinates = LeaveRepository.INSTANCE.fetchSubordinates(user_id, dateTime, type);
      LiveData result = this.subordinates;
      Intrinsics.checkNotNull(result);
      // A null from the repository throws here, so callers never observe a null LiveData.
      return result;
   }

   public final LiveData<Resource<LeaveApplicationResponse>> fetchLeaveApplications(String user_id, String lv_year, String lv_code) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(lv_year, "lv_year");
      Intrinsics.checkNotNullParameter(lv_code, "lv_code");
      // lv_year and lv_code are Strings checked only for null, so an empty code is passed on as
      // is.
      this.leaveApplications = LeaveRepository.INSTANCE.fetchLeaveApplications(user_id, lv_year, lv_code);
      LiveData result = this.leaveApplications;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData<Resource<LeaveTypeSummaryResponse>> fetchLeaveTypeSummary(String user_id, String dateTime) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(dateTime, "dateTime");
      // The summary is keyed by user_id and one dateTime string.
      this.leaveTypeSummary = LeaveRepository.INSTANCE.fetchLeaveTypeSummary(user_id, dateTime);
      LiveData result = this.leaveTypeSummary;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData<Resource<HierarchyResponse>> fetchHierarchy(String user_id, String dateTime, String type) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(dateTime, "dateTime");
      Intrinsics.checkNotNullParameter(type, "type");
      this.hierarchy = LeaveRepository.INSTANCE.fetchHierarchy(user_id, dateTime, type);
      LiveData result = this.hierarchy;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData<Resource<LeaveApproveResponse>> fetchLeaveApprovals(String user_id) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      // Only user_id selects the list, and the repository method is fetchApprovalList.
      this.approvalList = LeaveRepository.INSTANCE.fetchApprovalList(user_id);
      LiveData result = this.approvalList;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData<Resource<LeaveConfirmResponse>> approveLeave(String user_id, String lv_trn_no, String lv_ap_row, String lv_fdate, String lv_tdate) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(lv_trn_no, "lv_trn_no");
      Intrinsics.checkNotNullParameter(lv_ap_row, "lv_ap_row");
      Intrinsics.checkNotNullParameter(lv_fdate, "lv_fdate");
      Intrinsics.checkNotNullParameter(lv_tdate, "lv_tdate");
      // confirmApproval gets the transaction number and row plus the leave's from and to dates, in
      // that order; nothing checks that lv_fdate precedes lv_tdate.
      this.leaveApproval = LeaveRepository.INSTANCE.confirmApproval(user_id, lv_trn_no, lv_ap_row, lv_fdate, lv_tdate);
      LiveData result = this.leaveApproval;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData<Resource<CommonSaveResponse>> denyLeave(String user_id, String lv_trn_no, String lv_ap_row, String lv_deny_res) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(lv_trn_no, "lv_trn_no");
      Intrinsics.checkNotNullParameter(lv_ap_row, "lv_ap_row");
      Intrinsics.checkNotNullParameter(lv_deny_res, "lv_deny_res");
      // Denial goes through rejectLeave with lv_deny_res in the fourth place, where approval
      // passes dates; an empty reason passes the check.
      this.leaveDenial = LeaveRepository.INSTANCE.rejectLeave(user_id, lv_trn_no, lv_ap_row, lv_deny_res);
      LiveData result = this.leaveDenial;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData<Resource<LeaveSaveResponse>> submitLeaveRequest(String user_id, String lv_date, String lv_fdate, String lv_tdate, String lv_code, String lv_purpose, String lv_add, String lv_phone, String lv_ap_emp, String lv_not_to, ArrayList allImages) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(lv_date, "lv_date");
      Intrinsics.checkNotNullParameter(lv_fdate, "lv_fdate");
      Intrinsics.checkNotNullParameter(lv_tdate, "lv_tdate");
      Intrinsics.checkNotNullParameter(lv_code, "lv_code");
      Intrinsics.checkNotNullParameter(lv_purpose, "lv_purpose");
      Intrinsics.checkNotNullParameter(lv_add, "lv_add");
      Intrinsics.checkNotNullParameter(lv_phone, "lv_phone");
      Intrinsics.checkNotNullParameter(lv_ap_emp, "lv_ap_emp");
      Intrinsics.checkNotNullParameter(lv_not_to, "lv_not_to");
      // allImages is a raw ArrayList checked only for null, so an empty list passes and its
      // element type is not checked here.
      Intrinsics.checkNotNullParameter(allImages, "allImages");
      // saveLeaveApplication receives all eleven arguments in declared order; since ten of them
      // are Strings, a swapped pair would still compile.
      this.leaveRequest = LeaveRepository.INSTANCE.saveLeaveApplication(user_id, lv_date, lv_fdate, lv_tdate, lv_code, lv_purpose, lv_add, lv_phone, lv_ap_emp, lv_not_to, allImages);
      LiveData result = this.leaveRequest;
      Intrinsics.checkNotNull(result);
      return result;
   }
}
