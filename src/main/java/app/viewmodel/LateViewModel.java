/*
 * Sends late-arrival requests, approvals and denials to the LateRepository singleton and returns
 * the LiveData each produces. Every method rejects null arguments through Intrinsics, stores the
 * repository result in its own field, reads it back and throws if it is null, so no method here
 * returns a null LiveData. A repeat call overwrites the field, leaving only the latest result per
 * action.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import app.repository.LateRepository;
import app.util.Resource;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.LateApproveResponse;

public final class LateViewModel extends ViewModel {
   /**
    * Each field starts null and is both written and read only inside the method that fills it.
    */
   private LiveData appliedLate = (LiveData)null;
   private LiveData lateAttendance = (LiveData)null;
   private LiveData lateApprovals = (LiveData)null;
   private LiveData submittedLate = (LiveData)null;
   private LiveData approvedLate = (LiveData)null;
   private LiveData deniedLate = (LiveData)null;

   /**
    * Uses appliedLate, while fetchLateAttendance uses lateList with the same two arguments. Keep the
    * two calls distinct when editing.
    */
   public final LiveData fetchAppliedLate(String user_id, String user_dtime) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(user_dtime, "user_dtime");
      this.appliedLate = LateRepository.INSTANCE.appliedLate(user_id, user_dtime);
      LiveData result = this.appliedLate;
      // The read-back check turns a null repository result into a throw here instead of a null for
      // the observer.
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData fetchLateAttendance(String user_id, String user_dtime) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(user_dtime, "user_dtime");
      this.lateAttendance = LateRepository.INSTANCE.lateList(user_id, user_dtime);
      LiveData result = this.lateAttendance;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData<Resource<LateApproveResponse>> fetchLateApprovals(String user_id) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      // The field is raw, so the typed return is an unchecked conversion; only user_id is sent,
      // with no date.
      this.lateApprovals = LateRepository.INSTANCE.approveList(user_id);
      LiveData result = this.lateApprovals;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData submitLate(String user_id, String lt_date, String lt_iss_date, String lt_purpose, String lt_rem, String lv_not_to) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(lt_date, "lt_date");
      Intrinsics.checkNotNullParameter(lt_iss_date, "lt_iss_date");
      Intrinsics.checkNotNullParameter(lt_purpose, "lt_purpose");
      Intrinsics.checkNotNullParameter(lt_rem, "lt_rem");
      Intrinsics.checkNotNullParameter(lv_not_to, "lv_not_to");
      // All six strings go to submitLate in declared order, and each is checked only for null, so
      // empty remarks or dates pass.
      this.submittedLate = LateRepository.INSTANCE.submitLate(user_id, lt_date, lt_iss_date, lt_purpose, lt_rem, lv_not_to);
      LiveData result = this.submittedLate;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData<Resource<CommonSaveResponse>> approveLate(String user_id, String lt_trn_no, String lt_ap_row, String lt_date) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(lt_trn_no, "lt_trn_no");
      Intrinsics.checkNotNullParameter(lt_ap_row, "lt_ap_row");
      Intrinsics.checkNotNullParameter(lt_date, "lt_date");
      // Approval sends lt_date alongside the transaction number and row; its typed return rests on
      // an unchecked conversion from the raw field.
      this.approvedLate = LateRepository.INSTANCE.approveLate(user_id, lt_trn_no, lt_ap_row, lt_date);
      LiveData result = this.approvedLate;
      Intrinsics.checkNotNull(result);
      return result;
   }

   /**
    * Mirrors approveLate, but its fourth argument is the denial reason, not a date. An
    * empty reason passes the null check.
    */
   public final LiveData<Resource<CommonSaveResponse>> denyLate(String user_id, String lt_trn_no, String lt_ap_row, String lt_deny_res) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(lt_trn_no, "lt_trn_no");
      Intrinsics.checkNotNullParameter(lt_ap_row, "lt_ap_row");
      Intrinsics.checkNotNullParameter(lt_deny_res, "lt_deny_res");
      // The repository's denyLate receives the same lt_trn_no and lt_ap_row pair that approveLate
      // would send.
      this.deniedLate = LateRepository.INSTANCE.denyLate(user_id, lt_trn_no, lt_ap_row, lt_deny_res);
      LiveData result = this.deniedLate;
      Intrinsics.checkNotNull(result);
      return result;
   }
}
