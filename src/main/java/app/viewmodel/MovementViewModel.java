package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import app.repository.MovementRepository;

/**
 * Wrapper over MovementRepository. Like HrViewModel, it returns the assignment directly, so a null
 * repository result is passed back unchanged instead of throwing.
 */
public final class MovementViewModel extends ViewModel {
   /**
    * Each field keeps only the latest LiveData from its method and is not read elsewhere in the
    * class.
    */
   private LiveData movementList = (LiveData)null;
   private LiveData movementByDate = (LiveData)null;
   private LiveData movementTypes = (LiveData)null;
   private LiveData movementDetail = (LiveData)null;
   private LiveData movementSummary = (LiveData)null;
   private LiveData monthlyMovement = (LiveData)null;
   private LiveData routeMovement = (LiveData)null;
   private LiveData routeHistory = (LiveData)null;
   private LiveData movementReport = (LiveData)null;

   /**
    * Uses fetchActualPlan, while fetchMovementList calls approveMonthlyPlan with the same user_id
    * and movNo. Each call starts a new request.
    */
   public final LiveData fetchMovementDetail(String user_id, String movNo) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(movNo, "movNo");
      return this.movementDetail = MovementRepository.INSTANCE.fetchActualPlan(user_id, movNo);
   }

   public final LiveData fetchMovementList(String user_id, String movNo) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(movNo, "movNo");
      return this.movementList = MovementRepository.INSTANCE.approveMonthlyPlan(user_id, movNo);
   }

   public final LiveData fetchMovementTypes(String user_id) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      return this.movementTypes = MovementRepository.INSTANCE.fetchMovRoutes(user_id);
   }

   public final LiveData fetchMovementByDate(String user_id, String dateTime) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(dateTime, "dateTime");
      return this.movementByDate = MovementRepository.INSTANCE.fetchEmployee(user_id, dateTime);
   }

   /**
    * year and month travel as strings, for example "2024" and "3". Any parsing is left to the
    * repository.
    */
   public final LiveData fetchMovementSummary(String user_id, String year, String month) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(year, "year");
      Intrinsics.checkNotNullParameter(month, "month");
      return this.movementSummary = MovementRepository.INSTANCE.fetchMovementAcList(user_id, year, month);
   }

   public final LiveData fetchMonthlyMovement(String user_id, String year, String month) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(year, "year");
      Intrinsics.checkNotNullParameter(month, "month");
      return this.monthlyMovement = MovementRepository.INSTANCE.fetchMovementList(user_id, year, month);
   }

   /**
    * Uses saveRoutes, and fetchRouteHistory uses saveMovementDraft with identical arguments. The
    * only difference is the repository method.
    */
   public final LiveData fetchRouteMovement(String user_id, String date, String route) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(date, "date");
      Intrinsics.checkNotNullParameter(route, "route");
      return this.routeMovement = MovementRepository.INSTANCE.saveRoutes(user_id, date, route);
   }

   public final LiveData fetchRouteHistory(String user_id, String date, String route) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(date, "date");
      Intrinsics.checkNotNullParameter(route, "route");
      return this.routeHistory = MovementRepository.INSTANCE.saveMovementDraft(user_id, date, route);
   }

   /**
    * Uses submitMonthlyPlan. Calling twice issues two submissions, because nothing here
    * deduplicates.
    */
   public final LiveData fetchMovementReport(String user_id, String year, String month) {
      Intrinsics.checkNotNullParameter(user_id, "user_id");
      Intrinsics.checkNotNullParameter(year, "year");
      Intrinsics.checkNotNullParameter(month, "month");
      return this.movementReport = MovementRepository.INSTANCE.submitMonthlyPlan(user_id, year, month);
   }
}
