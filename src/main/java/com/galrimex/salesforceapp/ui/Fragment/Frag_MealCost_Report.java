/*
 * Shows a meal cost report for the signed-in user over a date range picked through two chained
 * date pickers. onCreateView inflates the layout, starts a shimmer placeholder, gets an
 * activity-scoped view model, reads the stored username and at once opens the "from" picker.
 * Choosing a from date opens the "to" picker, and choosing that starts a fetch for the range. The
 * observed result either fills a list and a totals panel or shows an empty-state animation, and
 * then stops the shimmer. The user and both dates live in fields whose getters throw until they
 * are set, and a fetch is started only from the "to" callback, after both dates have been stored.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.res.ResourceIds;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import app.viewmodel.MealViewModel;
import app.factory.MealViewModelFactory;
import app.adapter.MealCostAdapter;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.MealCost;
import com.galrimex.salesforceapp.data.Model.MealCostResponse;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class Frag_MealCost_Report extends Fragment {
   /**
    * Set in onCreateView and read by every later callback; most reads check it and throw if it is
    * still unset.
    */
   private View rootView;
   private MealViewModel mealViewModel;
   public String fromDate;
   public String toDate;
   /**
    * Holds whichever picker was created most recently, so onDestroyView can dismiss it; a picker
    * that has been replaced here is no longer tracked.
    */
   private DatePickerDialog datePickerDialog;
   public String user;
   /**
    * Holds the last list received with a "200" response code.
    */
   public ArrayList mealCosts;
   /**
    * Insertion-ordered map that clearCache empties when the view is destroyed.
    */
   public Map viewCache = new LinkedHashMap();

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Dismissing the open picker here keeps its dialog from outliving the view that its callback
      // writes into.
      if (this.datePickerDialog != null) {
         this.datePickerDialog.dismiss();
      }
      this.clearCache();
   }

   public void clearCache() {
      viewCache.clear();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_meal_cost_report, container, false);
      this.rootView = view;


        // The placeholder runs until the fetch callback hides it after a successful response.
        View shimmerView = rootView.findViewById(ResourceIds.shimmer_view_container);
        shimmerView.setVisibility(View.VISIBLE);
        ((ShimmerFrameLayout) shimmerView).startShimmer();
       new MealViewModelFactory();
       this.initViewModel();

      Utility utility = Utility.instance;
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // The stored username is required: checkNotNull throws if the preference holds no value, so
      // the view cannot be created without it.
      String username = utility.getPreference(activity, "username");
      Intrinsics.checkNotNull(username);
      this.setUser(username);

      String previousMonthRange = Utility.instance.getPreviousMonthRange();
      StringsKt.split(previousMonthRange, new String[]{","}, false, 0);

      // Show the date picker for the "from" date; picking it opens the one for the "to" date.
      showInitialFromDatePicker();

      // Set the click listener for the "from" date field
      setFromDateClickListener();

      View root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      return root;
   }

   private final void initViewModel() {
      // Scoping the provider to the activity gives every fragment of that activity the same
      // MealViewModel instance, and the instance outlives this fragment's view.
      ViewModelProvider provider = ViewModelProviders.of(this.requireActivity(), new MealViewModelFactory());
      this.mealViewModel = (MealViewModel)provider.get(MealViewModel.class);
   }

   private final void setFromDateClickListener() {
      // Each tap on the from field builds a fresh picker preset to today, and it chains into the
      // "to" picker in the same way as the automatic picker.
      TextInputEditText fromDateInput = (TextInputEditText)this.rootView.findViewById(ResourceIds.date_from);
      fromDateInput.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            Calendar calendar = Calendar.getInstance();
            // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH is zero-based,
            // which is why every date callback adds 1 to monthOfYear.
            int day = calendar.get(5);
            int month = calendar.get(2);
            int year = calendar.get(1);
            Frag_MealCost_Report.this.datePickerDialog = new DatePickerDialog(Frag_MealCost_Report.this.requireContext(), new OnDateSetListener() {
               public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                  // The string is not zero-padded: monthOfYear 2 and dayOfMonth 7 give
                  // "<year>-3-7", which changeDateFormat then reads with the yyyy-MM-dd pattern
                  // for display.
                  String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                  Frag_MealCost_Report.this.setFromDate(date);
                  ((TextInputEditText)Frag_MealCost_Report.this.rootView.findViewById(ResourceIds.date_from)).setText(Utility.instance.changeDateFormat(date, "yyyy-MM-dd", "dd MMM yyyy"));
                  // After setting the "from" date, show the date picker for the "to" date field.
                  Frag_MealCost_Report.this.showToDatePicker();
               }
            }, year, month, day);
            DatePickerDialog dialog = Frag_MealCost_Report.this.datePickerDialog;
            if (dialog != null) {
               dialog.show();
            }
         }
      });
   }

   /**
    * Opens the second picker preset to today, not to the chosen from date, and replaces
    * datePickerDialog so that only this dialog is dismissed on destroy.
    */
   private final void showToDatePicker() {
      Calendar calendar = Calendar.getInstance();
      int day = calendar.get(5);
      int month = calendar.get(2);
      int year = calendar.get(1);
      DatePickerDialog dialog = new DatePickerDialog(this.requireContext(), (OnDateSetListener)(new OnDateSetListener() {
         public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            // This must run before loadMealCosts below, because getToDate throws while the field
            // is unset.
            Frag_MealCost_Report.this.setToDate(date);
            // Set the selected date to the "to" date field
            ((TextInputEditText)Frag_MealCost_Report.this.rootView.findViewById(ResourceIds.date_to)).setText(Utility.instance.changeDateFormat(date, "yyyy-MM-dd", "dd MMM yyyy"));
            // Show the shimmer while the meal costs load
            View root = Frag_MealCost_Report.this.rootView;
            if (root == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                root = null;
            }
            // The shimmer is shown again here because the previous load's result hid it.
            View shimmerViewContainer = root.findViewById(ResourceIds.shimmer_view_container);
            shimmerViewContainer.setVisibility(View.VISIBLE);
            ((ShimmerFrameLayout) shimmerViewContainer).startShimmer();

            // Each chosen "to" date starts a new fetch and registers a new observer, so the screen
            // shows whichever response arrives last.
            loadMealCosts(getUser(), getFromDate(), getToDate());
         }
      }), year, month, day);
      this.datePickerDialog = dialog;
      if (dialog != null) {
         dialog.show();
      }

   }

   private final void loadMealCosts(String user, String startDate, String endDate) {
      
      MealViewModel viewModel = this.mealViewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mealViewModel");
         viewModel = null;
      }

      // Bound to this fragment's view lifecycle, so the observer is removed when the view is
      // destroyed. Each call registers one more observer.
      viewModel.fetchMealHistory(user, startDate, endDate).observe(this.getViewLifecycleOwner(), new Observer<Resource>() {
         public final void onChanged(Resource resource) {
            MealCostResponse response;
            Toast toast;
            // Only SUCCESS and ERROR are acted on; any other status leaves the screen as it is.
            switch(resource.getStatus()) {
            case SUCCESS:
               response = (MealCostResponse)resource.getData();
               // A SUCCESS with null data changes nothing, so the shimmer keeps running in that
               // case.
               if (response != null) {
                  // The code is compared as the string "200". Any other code, null included, hides
                  // the list and shows the empty animation, and the shimmer is still stopped below
                  // in both branches.
                  if (Intrinsics.areEqual(response.getCode(), "200")) {
                     View root = Frag_MealCost_Report.this.rootView;
                     if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        root = null;
                     }

                     ((LottieAnimationView)root.findViewById(ResourceIds.empty_animation)).setVisibility(View.GONE);
                     View listRoot = Frag_MealCost_Report.this.rootView;
                     if (listRoot == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        listRoot = null;
                     }

                     ((RecyclerView)listRoot.findViewById(ResourceIds.rv_meal_cost_list)).setVisibility(View.VISIBLE);
                     // The same list is stored and then passed to setupMealList, so the stored
                     // list and the displayed rows match.
                     Frag_MealCost_Report.this.setMealCosts(response.getData());
                     Frag_MealCost_Report.this.setupMealList(response.getData());
                  } else {
                     View root = Frag_MealCost_Report.this.rootView;
                     if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        root = null;
                     }

                     ((LottieAnimationView)root.findViewById(ResourceIds.empty_animation)).setVisibility(View.VISIBLE);
                     View listRoot = Frag_MealCost_Report.this.rootView;
                     if (listRoot == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        listRoot = null;
                     }

                     ((RecyclerView)listRoot.findViewById(ResourceIds.rv_meal_cost_list)).setVisibility(View.GONE);
                  }
                  // Hide shimmer effect
                  View shimmerRoot = Frag_MealCost_Report.this.rootView;
                  View shimmerViewContainer = null;
                  if (shimmerRoot == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("rootView");
                     shimmerRoot = null;
                  }
                  shimmerViewContainer = shimmerRoot.findViewById(ResourceIds.shimmer_view_container);
                  shimmerViewContainer.setVisibility(View.GONE);
                  ((ShimmerFrameLayout) shimmerViewContainer).stopShimmer();
               }
               break;
            case ERROR:
               // ERROR falls through into the empty default, so nothing else runs.
               toast = Toast.makeText(Frag_MealCost_Report.this.requireContext(), resource.getMessage(), Toast.LENGTH_LONG);
               toast.show();
            default:
            }
         }
      });
   }

   /**
    * Builds a new adapter on every successful load instead of updating the old one, so the list
    * always holds exactly the latest response's rows.
    */
   private final void setupMealList(ArrayList data) {
      MealCostAdapter adapter = new MealCostAdapter(data);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireContext());
      View root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      int listId = ResourceIds.rv_meal_cost_list;
      ((RecyclerView)root.findViewById(listId)).setLayoutManager(layoutManager);
      // The list keeps this second manager, which is vertical (1) and not reversed.
      layoutManager = new LinearLayoutManager(this.requireContext(), 1, false);
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      ((RecyclerView)root.findViewById(listId)).setLayoutManager(layoutManager);
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      ((RecyclerView)root.findViewById(listId)).setAdapter(adapter);
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      RecyclerView list = (RecyclerView)root.findViewById(listId);
      // Dividers would pile up with each load, so one is added only while the list has none; the 1
      // selects vertical orientation.
      if (list.getItemDecorationCount() == 0) {
         list.addItemDecoration(new DividerItemDecoration(this.getContext(), 1));
      }
      adapter.setOnClickListener(new NoOpItemClickListener());
      // Totals come from the same list that was handed to the adapter, so the panel agrees with
      // the visible rows.
      this.updateTotals(data);
   }

   /**
    * Sums three string fields over every row: lnQty into the quantity total, lnRate into the rate
    * total and lnOvh into the overhead total. All parsing happens before any text is set, so a
    * null field (checkNotNull) or a non-numeric one (NumberFormatException) throws and leaves the
    * panel unchanged. An empty list shows zero in every total.
    */
   private final void updateTotals(ArrayList data) {
      double totalControlMeal = (double)0.0F;
      double totalOvertimeAmount = (double)0.0F;
      double totalOvertimeControlMeal = (double)0.0F;
      Iterator iterator = ((Iterable)data).iterator();

      while(iterator.hasNext()) {
         MealCost cost = (MealCost)iterator.next();
         String value = cost.getLnQty();
         Intrinsics.checkNotNull(value);
         // Each value is parsed as a float and then widened to double, so sums carry float
         // precision. Rows with lnRate "10.5" and "20" and lnOvh "2" and "3" give a rate total of
         // 30.5, an overhead total of 5.0 and a grand total of 35.5.
         totalControlMeal += (double)Float.parseFloat(value);
         value = cost.getLnRate();
         Intrinsics.checkNotNull(value);
         totalOvertimeAmount += (double)Float.parseFloat(value);
         value = cost.getLnOvh();
         Intrinsics.checkNotNull(value);
         totalOvertimeControlMeal += (double)Float.parseFloat(value);
      }

      View root = this.rootView;
      View totalRoot = null;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      // The quantity is shown as a raw double after one space, without formatNumber: a sum of 3
      // displays as " 3.0".
      String text = " " + totalControlMeal;
      ((TextView)root.findViewById(ResourceIds.total_quantity)).setText((CharSequence)text);
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      TextView totalView = (TextView)root.findViewById(ResourceIds.total_rate);
      Utility utility = Utility.instance;
      // The rate, overhead and grand totals all go through formatNumber behind a currency sign.
      // Only the rate label puts two spaces after the sign.
      text = "৳  " + utility.formatNumber(totalOvertimeAmount);
      totalView.setText((CharSequence)text);
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         root = null;
      }

      totalView = (TextView)root.findViewById(ResourceIds.total_overhead);
      utility = Utility.instance;
      text = "৳ " + utility.formatNumber(totalOvertimeControlMeal);
      totalView.setText((CharSequence)text);
      // The grand total leaves out the quantity sum and adds only the rate and overhead sums.
      double total = totalOvertimeAmount + totalOvertimeControlMeal;
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
      } else {
         totalRoot = root;
      }

      text = "৳ " + Utility.instance.formatNumber(total);
      ((TextView)totalRoot.findViewById(ResourceIds.grand_total)).setText((CharSequence)text);
   }

   /**
    * Called from onCreateView, so the report asks for a range as soon as it appears; its callback
    * follows the same path as the from-field click.
    */
   private final void showInitialFromDatePicker() {
      // Get the current date to initialize the date picker
      Calendar calendar = Calendar.getInstance();
      int day = calendar.get(5);
      int month = calendar.get(2);
      int year = calendar.get(1);

      // Show the date picker dialog for the "from" date field
      DatePickerDialog dialog = new DatePickerDialog(this.requireContext(), (OnDateSetListener)(new OnDateSetListener() {
         public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // This is called when a date is selected
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            // Set the selected date to the "from" date field
            Frag_MealCost_Report.this.setFromDate(date);
            ((TextInputEditText)Frag_MealCost_Report.this.rootView.findViewById(ResourceIds.date_from)).setText(Utility.instance.changeDateFormat(date, "yyyy-MM-dd", "dd MMM yyyy"));
            // After setting the "from" date, show the date picker for the "to" date field
            Frag_MealCost_Report.this.showToDatePicker();
         }
      }), year, month, day);
      this.datePickerDialog = dialog;
      if (dialog != null) {
         dialog.show();
      }
   }

   /**
    * Returns fromDate, or throws UninitializedPropertyAccessException if no date has been picked
    * yet, instead of returning null.
    */
   public final String getFromDate() {
      String value = this.fromDate;
      if (value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("fromDate");
         return null;
      }
   }

   public final void setFromDate(String fromDate) {
      // Null is rejected with an exception, so once a date is set the field can only be replaced
      // by another non-null string.
      Intrinsics.checkNotNullParameter(fromDate, "<set-?>");
      this.fromDate = fromDate;
   }

   public final String getToDate() {
      String value = this.toDate;
      if (value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("toDate");
         return null;
      }
   }

   public final void setToDate(String toDate) {
      Intrinsics.checkNotNullParameter(toDate, "<set-?>");
      this.toDate = toDate;
   }

   public final String getUser() {
      // The user is set from preferences in onCreateView before any picker can fire, so a fetch
      // never reaches the throwing branch.
      String value = this.user;
      if (value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("user");
         return null;
      }
   }

   public final void setUser(String user) {
      Intrinsics.checkNotNullParameter(user, "<set-?>");
      this.user = user;
   }

   public final void setMealCosts(ArrayList mealCosts) {
      // A null argument throws here, so a "200" response whose getData() returns null stops before
      // setupMealList runs.
      Intrinsics.checkNotNullParameter(mealCosts, "<set-?>");
      this.mealCosts = mealCosts;
   }


}
