/*
 * Shows employees' movement plans for the logged-in user. On view creation it loads that user's
 * subordinates for the current timestamp and lists them in a horizontal strip. Tapping a row loads
 * that employee's plans for the current year and month into a vertical list inside a card. The
 * edit action instead hides that card and reloads the strip with the tapped employee's own
 * subordinates. Both loads observe LiveData from activity-scoped view models, and each handler
 * copies the response into a list field before rebuilding the views; the refresh icon repeats the
 * initial load.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.LeaveViewModel;
import app.viewmodel.MovementViewModel;
import app.factory.LeaveViewModelFactory;
import app.factory.MovementViewModelFactory;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.EmpInfo;
import com.galrimex.salesforceapp.data.Model.EmpResponse;
import com.galrimex.salesforceapp.data.Model.MovementPlanResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.adapter.EmpSelectionAttendanceAdapter;
import app.adapter.MovementDateAdapter;
import app.res.ResourceIds;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;

public final class Frag_Emp_Wise_Pln_Report extends Fragment {
   /**
    * Taken from the host activity's view model store, so any fragment of that activity asking for
    * MovementViewModel gets this same instance; it serves both the employee fetch and the monthly
    * plan fetch.
    */
   public MovementViewModel movementViewModel;
   public LeaveViewModel leaveViewModel;
   /**
    * Built once per view in onCreateView, shown when a plan fetch starts and dismissed by the plan
    * response path.
    */
   public Dialog loadingAnim;
   /**
    * Username from preferences, read again on each refresh tap before the employee fetch.
    */
   public String user;
   /**
    * Copy of the plans from the last 200 response; replaced, not appended, each time.
    */
   public ArrayList planList;
   /**
    * Copy of the last non-empty employee list. The row listeners index into it by adapter
    * position, which matches because it holds the same items in the same order as the list given
    * to the adapter.
    */
   public ArrayList empList;
   /**
    * Set first in onCreateView because every view lookup in this class goes through it.
    */
   public View rootView;
   // Cleared when the view is destroyed.
   public Map cache = new LinkedHashMap();

   /**
    * Scoping to the activity rather than this fragment keeps the view models alive when this
    * fragment's view is recreated.
    */
   private final void initViewModels() {
      this.setMovementViewModel(ViewModelProviders.of(this.requireActivity(), new MovementViewModelFactory()).get(MovementViewModel.class));
      this.setLeaveViewModel(ViewModelProviders.of(this.requireActivity(), new LeaveViewModelFactory()).get(LeaveViewModel.class));
   }

   /**
    * Each call attaches a new observer with the fragment's view as lifecycle owner. That observer
    * is removed when this fragment's view is destroyed. If the LiveData is null, nothing is
    * observed and no message is shown.
    */
   private final void observeMovementByDate(String user, String date) {
      LiveData liveData = this.getMovementViewModel().fetchEmployees(user, date);
      if (liveData != null) {
         liveData.observe(this.getViewLifecycleOwner(), resource -> handleEmpResponse(this, (Resource) resource));
      }

   }

   /**
    * Only SUCCESS and ERROR act; any other status is ignored, and a success with a null body does
    * nothing. The code is compared as text through String.valueOf, so a numeric 200 and the string
    * "200" both match.
    */
   private static final void handleEmpResponse(Frag_Emp_Wise_Pln_Report this$0, Resource resource) {
      ResourceStatus status = resource.getStatus();
      switch (status) {
         case SUCCESS: {
            EmpResponse empResponse = (EmpResponse) resource.getData();
            if (empResponse != null) {
               // Both checks must pass: a 200 code with an empty data list gets the same warning
               // toast as a non-200 code.
               if (String.valueOf(empResponse.getCode()).equals("200") && empResponse.getData().size() > 0) {
                  // The field gets a fresh copy of the response data, which the row listeners
                  // later read by position.
                  this$0.setEmpList(new ArrayList());
                  this$0.getEmpList().addAll(empResponse.getData());
                  this$0.showEmployees(empResponse.getData());
               } else {
                  Utility utility = Utility.INSTANCE;
                  FragmentActivity activity = this$0.requireActivity();
                  utility.showToast(activity, "No subordinate set yet", String.valueOf(empResponse.getMessage()), R.drawable.icon_warning, 0);
               }
            }
            break;
         }
         case ERROR:
            // On error the strip keeps whatever it showed before; only the message is shown.
            Toast.makeText(this$0.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }

   /**
    * An empty list does nothing, leaving any earlier strip and adapter in place; otherwise a new
    * adapter replaces the old one on each call.
    */
   private final void showEmployees(ArrayList empList) {
      if (empList.size() > 0) {
         EmpSelectionAttendanceAdapter adapter = new EmpSelectionAttendanceAdapter(empList);
         // Orientation 0 is LinearLayoutManager.HORIZONTAL.
         LinearLayoutManager layoutHorizontal = new LinearLayoutManager(this.requireContext(), 0, false);
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvEmployees)).setLayoutManager(layoutHorizontal);
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvEmployees)).setAdapter(adapter);
         adapter.setOnItemClickListener(new EmpSelectionAttendanceAdapter.OnItemClickListener() {
            @Override
            public void onRowClick(View view, int position) {
               // The position comes from the adapter's list, which empList mirrors item for item,
               // so the index resolves to the tapped employee.
               String empId = ((EmpInfo)Frag_Emp_Wise_Pln_Report.this.getEmpList().get(position)).getEmpId();
               Utility utility = Utility.INSTANCE;
               // If the month comes back as two digits, parsing drops the leading zero: "03"
               // becomes 3 and is sent as "3". The year is sent as returned.
               String month = utility.formatCurrentTime("MM");
               int currentMonth = Integer.parseInt(month);
               // Shown before the request so it covers the wait; handleMovementResponse or
               // showMovementPlans dismisses it.
               Frag_Emp_Wise_Pln_Report.this.getLoadingAnim().show();
               Frag_Emp_Wise_Pln_Report.this.observeMonthlyMovement(String.valueOf(empId), String.valueOf(utility.formatCurrentTime("yyyy")), String.valueOf(currentMonth));
            }

            @Override
            public void onEditClick(View view, int position) {
               ((CardView)Frag_Emp_Wise_Pln_Report.this.getRootView().findViewById(ResourceIds.cardPlan)).setVisibility(View.GONE);
               String empId = ((EmpInfo)Frag_Emp_Wise_Pln_Report.this.getEmpList().get(position)).getEmpId();
               // The tapped employee takes the place of the logged-in user, with the current
               // timestamp as date, and the reply replaces the strip through handleEmpResponse.
               Frag_Emp_Wise_Pln_Report.this.observeMovementByDate(String.valueOf(empId), String.valueOf(Utility.INSTANCE.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
            }
         });
      }

   }

   /**
    * The dialog is dismissed first so it closes on both branches. An empty list hides both the
    * card and the list; plnStatus reaches the adapter as text.
    */
   private final void showMovementPlans(ArrayList plan, String plnStatus) {
      this.getLoadingAnim().dismiss();
      if (plan.size() > 0) {
         ((CardView)this.getRootView().findViewById(ResourceIds.cardPlan)).setVisibility(View.VISIBLE);
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvPlan)).setVisibility(View.VISIBLE);
         // A new adapter and layout manager are installed on each call. Scroll listeners are
         // cleared before one is added, so repeated loads do not stack listeners on the same
         // RecyclerView.
         MovementDateAdapter adapter = new MovementDateAdapter(plan, plnStatus);
         // Orientation 1 is LinearLayoutManager.VERTICAL.
         LinearLayoutManager layoutVertical = new LinearLayoutManager(this.requireContext(), 1, false);
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvPlan)).setLayoutManager(layoutVertical);
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvPlan)).setAdapter(adapter);
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvPlan)).clearOnScrollListeners();
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvPlan)).addOnScrollListener(new ScrollListener());
         adapter.setOnClickListener(new PlanClickListener());
      } else {
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvPlan)).setVisibility(View.GONE);
         ((CardView)this.getRootView().findViewById(ResourceIds.cardPlan)).setVisibility(View.GONE);
      }

   }

   /**
    * Same pattern as observeMovementByDate: a null LiveData means nothing is observed. Otherwise
    * each call adds one more observer tied to the view lifecycle.
    */
   private final void observeMonthlyMovement(String empId, String year, String month) {
      LiveData liveData = this.getMovementViewModel().fetchMonthlyMovement(empId, year, month);
      if (liveData != null) {
         liveData.observe(this.getViewLifecycleOwner(), resource -> handleMovementResponse(this, (Resource) resource));
      }

   }

   /**
    * Unlike the employee handler, a 200 code is enough here: an empty plan list still reaches
    * showMovementPlans, which then hides the card. Any other code dismisses the dialog and warns
    * with the server's message.
    */
   private static final void handleMovementResponse(Frag_Emp_Wise_Pln_Report this$0, Resource response) {
      ResourceStatus status = response.getStatus();
      switch (status) {
         case SUCCESS: {
            MovementPlanResponse movementResponse = (MovementPlanResponse) response.getData();
            if (movementResponse != null) {
               if (String.valueOf(movementResponse.getCode()).equals("200")) {
                  this$0.setPlanList(new ArrayList());
                  this$0.getPlanList().addAll(movementResponse.getData());
                  this$0.showMovementPlans(movementResponse.getData(), String.valueOf(movementResponse.getPlnStatus()));
               } else {
                  this$0.getLoadingAnim().dismiss();
                  Utility utility = Utility.INSTANCE;
                  FragmentActivity activity = this$0.requireActivity();
                  utility.showToast(activity, "Sorry,\nyou don't have any movement plan", String.valueOf(movementResponse.getMessage()), R.drawable.icon_warning, 0);
               }
            }
            break;
         }
         case ERROR:
            // Dismissed here because showMovementPlans, which normally closes the dialog, is not
            // reached on this path.
            this$0.getLoadingAnim().dismiss();
            Toast.makeText(this$0.requireContext(), response.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_emp_wise_plan_report, container, false);
      // Stored before anything else so the later lookups and the refresh listener can reach the
      // layout.
      this.setRootView(view);
      new MovementViewModelFactory();
      new LeaveViewModelFactory();
      // View models must exist before the first fetch below.
      this.initViewModels();
      Utility utility = Utility.INSTANCE;
      // Created here but not shown; only a row tap shows it.
      this.setLoadingAnim(utility.showLoadingDialog(this.requireActivity(), new Dialog(this.requireActivity()), "P l e a s e    w a i t"));
      String username = utility.getPreference(this.requireActivity(), "username");
      this.setUser(username);
      // First load uses the stored username and the current timestamp, so the strip starts with
      // that user's subordinates.
      this.observeMovementByDate(this.getUser(), String.valueOf(utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
      ((ImageView)this.getRootView().findViewById(ResourceIds.imgRefresh)).setOnClickListener((clicked) -> {
         onRefreshClick(Frag_Emp_Wise_Pln_Report.this, clicked);
      });
      return this.getRootView();
   }

   /**
    * Spins the refresh icon, reads the username again, reloads the strip for the current time and
    * hides any plan card. The card is hidden right after the request starts, before its response
    * arrives.
    */
   private static final void onRefreshClick(Frag_Emp_Wise_Pln_Report this$0, View it) {
      Animation animation = AnimationUtils.loadAnimation(this$0.requireContext(), R.anim.rotate);
      ((ImageView)this$0.getRootView().findViewById(ResourceIds.imgRefresh)).startAnimation(animation);
      Utility utility = Utility.INSTANCE;
      FragmentActivity activity = this$0.requireActivity();
      String username = utility.getPreference(activity, "username");
      this$0.setUser(username);
      this$0.observeMovementByDate(this$0.getUser(), String.valueOf(utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
      ((CardView)this$0.getRootView().findViewById(ResourceIds.cardPlan)).setVisibility(View.GONE);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearCache();
   }

   public void clearCache() {
      this.cache.clear();
   }

   public final MovementViewModel getMovementViewModel() {
      return this.movementViewModel;
   }

   public final void setMovementViewModel(MovementViewModel movementViewModel) {
      this.movementViewModel = movementViewModel;
   }

   public final void setLeaveViewModel(LeaveViewModel leaveViewModel) {
      this.leaveViewModel = leaveViewModel;
   }

   public final Dialog getLoadingAnim() {
      return this.loadingAnim;
   }

   public final void setLoadingAnim(Dialog loadingAnim) {
      this.loadingAnim = loadingAnim;
   }

   public final String getUser() {
      return this.user;
   }

   public final void setUser(String user) {
      this.user = user;
   }

   public final ArrayList getPlanList() {
      return this.planList;
   }

   public final void setPlanList(ArrayList planList) {
      this.planList = planList;
   }

   public final ArrayList getEmpList() {
      return this.empList;
   }

   public final void setEmpList(ArrayList empList) {
      this.empList = empList;
   }

   public final View getRootView() {
      return this.rootView;
   }

   public final void setRootView(View rootView) {
      this.rootView = rootView;
   }
}
