/*
 * Lists the signed-in user's movement plan for the current month. onCreateView reads the saved
 * username, shows a loading dialog, and asks an activity-scoped view model for plans by year and
 * month number. The observer stores the returned rows and plan status and fills a vertical list.
 * The response handler dismisses the dialog, and a failure also hides the floating action button.
 * Row clicks are ignored.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.MovementViewModel;
import app.factory.MovementViewModelFactory;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.MovementPlanResponse;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.res.ResourceIds;
import app.util.Resource;
import app.util.Utility;
import app.adapter.MovementDateAdapter;

public final class Frag_Current_Movement_Plan_List extends Fragment {
   public View rootView;
   /**
    * Copy of the rows from the latest response with code "200"; unset before then, so getPlanList
    * throws.
    */
   public ArrayList planList;
   private String username = "";
   /**
    * Plan status text from the latest "200" response; empty until one arrives, and "null" if the
    * response carried none.
    */
   private String plnStatus = "";
   public MovementViewModel movementViewModel;
   public Dialog loadingAnim;
   public Map viewCache;

   public Frag_Current_Movement_Plan_List() {
      this.viewCache = new LinkedHashMap();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   /**
    * Scoped to the activity, so this fragment shares the MovementViewModel with other fragments of
    * the same activity.
    */
   private final void initViewModel() {
      this.setMovementViewModel(ViewModelProviders.of(this.requireActivity(), new MovementViewModelFactory()).get(MovementViewModel.class));
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_current_movement_plan_list, container, false);
      this.setRootView(view);
      new MovementViewModelFactory();
      this.initViewModel();
      Utility utility = Utility.instance;
      String savedUsername = utility.getPreference(this.requireActivity(), "username");
      // Throws NullPointerException when no username is saved, before the dialog is shown or any
      // request starts.
      Objects.requireNonNull(savedUsername);
      this.username = savedUsername;
      Dialog loadingDialog = utility.showLoadingDialog(this.requireActivity(), new Dialog(this.requireActivity()), "P l e a s e    w a i t");
      this.setLoadingAnim(loadingDialog);
      // The dialog stays up until the plan response handler dismisses it.
      this.getLoadingAnim().show();
      String month = utility.formatCurrentTime("MM");
      Objects.requireNonNull(month);
      // Parsing drops the leading zero, so month "03" is sent as "3".
      int monthNumber = Integer.parseInt(month);
      this.fetchPlans(this.username, String.valueOf(utility.formatCurrentTime("yyyy")), String.valueOf(monthNumber));
      return this.getRootView();
   }

   /**
    * The third argument carries the month number as text, for example "3". No observer is added
    * when fetchMovementAcList gives null.
    */
   private final void fetchPlans(String username, String year, String monthName) {
      LiveData planSummary = this.getMovementViewModel().fetchMovementAcList(username, year, monthName);
      if (planSummary != null) {
         planSummary.observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
               this.handlePlanResponse((Resource) value);
            }

            // Statuses other than SUCCESS and ERROR are ignored and leave the dialog showing.
            private void handlePlanResponse(Resource result) {
               Frag_Current_Movement_Plan_List fragment = Frag_Current_Movement_Plan_List.this;
               switch (result.getStatus()) {
               case SUCCESS:
                  MovementPlanResponse data = (MovementPlanResponse) result.getData();
                  if (data != null) {
                     // The code is compared as text, so a numeric 200 and the string "200" both
                     // match; unlike the collection summary, an empty list still counts as success
                     // and reaches showPlanList.
                     if (Objects.equals(String.valueOf(data.getCode()), "200")) {
                        // A fresh list is filled instead of keeping the response's own list
                        // object.
                        fragment.setPlanList(new ArrayList());
                        fragment.getPlanList().addAll(data.getData());
                        // String.valueOf stores a null status as "null".
                        fragment.plnStatus = String.valueOf(data.getPlnStatus());
                        if (Objects.equals(data.getPlnStatus(), "Approved")) {
                        }

                        fragment.showPlanList(data.getData(), String.valueOf(data.getPlnStatus()));
                     } else {
                        Utility utility = Utility.instance;
                        utility.showToast(fragment.requireActivity(), "Sorry,\nyou don't have any movement plan", String.valueOf(data.getMessage()), R.drawable.ic_toast_error, 0);
                     }

                     // Reached for both the "200" code and any other code, but only when data is
                     // non-null.
                     fragment.getLoadingAnim().dismiss();
                  }
                  break;
               case ERROR:
                  fragment.getLoadingAnim().dismiss();
                  ((ExtendedFloatingActionButton) fragment.getRootView().findViewById(ResourceIds.fabMovementPlan)).setVisibility(View.GONE);
                  Toast.makeText(fragment.requireContext(), result.getMessage(), Toast.LENGTH_LONG).show();
                  break;
               default:
                  break;
               }
            }
         });
      }
   }

   /**
    * Builds a new adapter that receives the plan status, in a vertical list (orientation 1); each
    * call adds another scroll listener to the same recycler view, and an empty list just hides the
    * recycler view.
    */
   private final void showPlanList(ArrayList empPlanList, String status) {
      if (empPlanList.size() > 0) {
         ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvMovementPlan)).setVisibility(View.VISIBLE);
         MovementDateAdapter movementDateAdapter = new MovementDateAdapter(empPlanList, status);
         LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireContext(), 1, false);
         ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvMovementPlan)).setLayoutManager(layoutManager);
         ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvMovementPlan)).setAdapter(movementDateAdapter);
         ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvMovementPlan)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
               if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                  if (Objects.equals(Frag_Current_Movement_Plan_List.this.getPlnStatus(), "")) {
                  }
               }

               super.onScrollStateChanged(recyclerView, newState);
            }
         });
         // Row clicks on plan dates are ignored.
         movementDateAdapter.setOnClickListener(new EmptyPlanClickListener());
      } else {
         ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvMovementPlan)).setVisibility(View.GONE);
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   /**
    * Like the other non-null getters here, this throws Kotlin's
    * UninitializedPropertyAccessException while the field is null; onCreateView sets the dialog
    * before its first use.
    */
   public final Dialog getLoadingAnim() {
      Dialog dialog = this.loadingAnim;
      if (dialog != null) {
         return dialog;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
         return null;
      }
   }

   public final MovementViewModel getMovementViewModel() {
      MovementViewModel viewModel = this.movementViewModel;
      if (viewModel != null) {
         return viewModel;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("movementViewModel");
         return null;
      }
   }

   public final ArrayList getPlanList() {
      ArrayList list = this.planList;
      if (list != null) {
         return list;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("planList");
         return null;
      }
   }

   public final View getRootView() {
      View view = this.rootView;
      if (view != null) {
         return view;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         return null;
      }
   }

   public final void setLoadingAnim(Dialog loadingAnim) {
      this.loadingAnim = loadingAnim;
   }

   public final void setMovementViewModel(MovementViewModel movementViewModel) {
      this.movementViewModel = movementViewModel;
   }

   public final void setPlanList(ArrayList planList) {
      this.planList = planList;
   }

   public final void setRootView(View rootView) {
      this.rootView = rootView;
   }

   public void clearViewCache() {
      this.viewCache.clear();
   }

   /**
    * Read by the list's scroll listener each time scrolling stops.
    */
   public final String getPlnStatus() {
      return this.plnStatus;
   }
}
