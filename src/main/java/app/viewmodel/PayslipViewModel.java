/*
 * Fetches payslip data from the PaySlipRepository singleton, storing each LiveData in a field,
 * reading it back and throwing if it is null.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import app.repository.PaySlipRepository;

public final class PayslipViewModel extends ViewModel {
   private LiveData payslipList = (LiveData)null;
   private LiveData payslip = (LiveData)null;

   public final LiveData fetchPayslip(String id, String paydCode) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(paydCode, "paydCode");
      // One payslip is chosen by id and paydCode through paySlip.
      this.payslip = PaySlipRepository.INSTANCE.paySlip(id, paydCode);
      LiveData result = this.payslip;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData fetchPayslipList(String id) {
      Intrinsics.checkNotNullParameter(id, "id");
      // The list for an id comes from salaryMonth.
      this.payslipList = PaySlipRepository.INSTANCE.salaryMonth(id);
      LiveData result = this.payslipList;
      Intrinsics.checkNotNull(result);
      return result;
   }
}
