/*
 * Passes movement-plan, route and employee requests to the MovementRepository singleton and
 * returns the LiveData each call yields. Each method null-checks its arguments through Intrinsics
 * and returns the assignment of the repository result to its own field in one expression. No
 * read-back check follows, so a null from the repository reaches the caller unchanged. A repeat
 * call overwrites the field, which keeps only the latest LiveData per action.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import app.repository.MovementRepository;

public final class MovementViewModel extends ViewModel {
   /**
    * Every field starts null, is written by one method and is never read in this class.
    */
   private LiveData approvedPlan = (LiveData)null;
   private LiveData employees = (LiveData)null;
   private LiveData movRoutes = (LiveData)null;
   private LiveData actualPlan = (LiveData)null;
   private LiveData movementAcList = (LiveData)null;
   private LiveData monthlyMovement = (LiveData)null;
   private LiveData savedRoutes = (LiveData)null;
   private LiveData movementDraft = (LiveData)null;
   private LiveData submittedPlan = (LiveData)null;

   /**
    * Uses fetchActualPlan, while approveMonthlyPlan calls approveMonthlyPlan with the same user_id
    * and movNo. Each call starts a new request.
    */
   public final LiveData fetchActualPlan(String user_id, String movNo) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(movNo, "movNo");
      return this.actualPlan = MovementRepository.INSTANCE.fetchActualPlan(user_id, movNo);
   }

   public final LiveData approveMonthlyPlan(String user_id, String movNo) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(movNo, "movNo");
      return this.approvedPlan = MovementRepository.INSTANCE.approveMonthlyPlan(user_id, movNo);
   }

   public final LiveData fetchMovRoutes(String user_id) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      // Routes are listed for user_id alone, with no date or month.
      return this.movRoutes = MovementRepository.INSTANCE.fetchMovRoutes(user_id);
   }

   public final LiveData fetchEmployees(String user_id, String dateTime) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(dateTime, "dateTime");
      // Employees come from fetchEmployee with user_id and one dateTime string.
      return this.employees = MovementRepository.INSTANCE.fetchEmployee(user_id, dateTime);
   }

   public final LiveData fetchMovementAcList(String user_id, String year, String month) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(year, "year");
      Intrinsics.checkNotNullParameter(month, "month");
      // year and month are Strings checked only for null, so a month such as "0" or "13" is passed
      // on unchanged.
      return this.movementAcList = MovementRepository.INSTANCE.fetchMovementAcList(user_id, year, month);
   }

   public final LiveData fetchMonthlyMovement(String user_id, String year, String month) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(year, "year");
      Intrinsics.checkNotNullParameter(month, "month");
      // Takes the same three arguments as fetchMovementAcList but makes a different repository
      // call, fetchMovementList.
      return this.monthlyMovement = MovementRepository.INSTANCE.fetchMovementList(user_id, year, month);
   }

   /**
    * Uses saveRoutes, and saveMovementDraft uses saveMovementDraft with identical arguments. The
    * only difference is the repository method.
    */
   public final LiveData saveRoutes(String user_id, String date, String route) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(date, "date");
      Intrinsics.checkNotNullParameter(route, "route");
      // route is one String, and it is not parsed or validated here.
      return this.savedRoutes = MovementRepository.INSTANCE.saveRoutes(user_id, date, route);
   }

   public final LiveData saveMovementDraft(String user_id, String date, String route) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(date, "date");
      Intrinsics.checkNotNullParameter(route, "route");
      return this.movementDraft = MovementRepository.INSTANCE.saveMovementDraft(user_id, date, route);
   }

   public final LiveData submitMonthlyPlan(String user_id, String year, String month) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(year, "year");
      Intrinsics.checkNotNullParameter(month, "month");
      // Submission is keyed by year and month, not by movNo as approval is.
      return this.submittedPlan = MovementRepository.INSTANCE.submitMonthlyPlan(user_id, year, month);
   }
}
