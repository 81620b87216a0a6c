/*
 * Sends meal orders, cancellations, allocation checks and cost history requests to the
 * MealRepository singleton. Each method null-checks its arguments through Intrinsics, stores the
 * repository's LiveData in its own field, reads it back and throws if it is null. A repeat call
 * replaces the field.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import app.repository.MealRepository;

public final class MealViewModel extends ViewModel {
   /**
    * Each field starts null and is used only by the method that fills it.
    */
   private LiveData mealHistory = (LiveData)null;
   private LiveData mealAllocation = (LiveData)null;
   private LiveData mealCancel = (LiveData)null;
   private LiveData mealOrder = (LiveData)null;

   /**
    * Uses cancelMeal and orderMeal uses saveMeal, both with id and mealDate. Swapping them
    * changes which repository call runs.
    */
   public final LiveData cancelMeal(String id, String mealDate) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(mealDate, "mealDate");
      this.mealCancel = MealRepository.INSTANCE.cancelMeal(id, mealDate);
      LiveData result = this.mealCancel;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData orderMeal(String id, String mealDate) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(mealDate, "mealDate");
      this.mealOrder = MealRepository.INSTANCE.saveMeal(id, mealDate);
      LiveData result = this.mealOrder;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData checkMealAllocation(String id, String mealDate) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(mealDate, "mealDate");
      // Allocation for one id and mealDate comes from getMealAllocation.
      this.mealAllocation = MealRepository.INSTANCE.getMealAllocation(id, mealDate);
      LiveData result = this.mealAllocation;
      Intrinsics.checkNotNull(result);
      return result;
   }

   public final LiveData fetchMealHistory(String id, String fDate, String tDate) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(fDate, "fDate");
      Intrinsics.checkNotNullParameter(tDate, "tDate");
      // History is fetched with getMealCost over fDate to tDate, passed in that order with no
      // range check.
      this.mealHistory = MealRepository.INSTANCE.getMealCost(id, fDate, tDate);
      LiveData result = this.mealHistory;
      Intrinsics.checkNotNull(result);
      return result;
   }
}
