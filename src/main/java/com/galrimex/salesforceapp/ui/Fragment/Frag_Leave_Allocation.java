/*
 * Shows a manager's subordinates in a horizontal list and lets the user drill down into each one's
 * leave records. onCreateView inflates the layout, creates view models scoped to the host
 * activity, reads the "username" preference and starts the first subordinate load; the refresh
 * icon repeats that load. Tapping an employee loads that employee's leave-type summary, and
 * tapping a summary item loads that employee's leave applications for the current year and that
 * leave code. Each request returns LiveData observed against the view lifecycle; SUCCESS data is
 * used only when its code is "200", and ERROR shows a long toast. The getters throw until their
 * fields are set, so onCreateView must run before any loader or click handler.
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.adapter.EmpSelectionAttendanceAdapter;
import app.adapter.LeaveApplicationAdapter;
import app.adapter.LeaveTypeSummaryAdapter;
import app.util.Resource;
import app.util.Utility;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.EmpInfo;
import com.galrimex.salesforceapp.data.Model.EmpResponse;
import com.galrimex.salesforceapp.data.Model.LeaveApplicationResponse;
import com.galrimex.salesforceapp.data.Model.LeaveTypeSummaryChild;
import com.galrimex.salesforceapp.data.Model.LeaveTypeSummaryResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class Frag_Leave_Allocation extends Fragment {
   public Map findViewCache = new LinkedHashMap();
   public Dialog progressDialog;
   public MovementViewModel movementViewModel;
   public LeaveViewModel leaveViewModel;
   public View rootView;
   /**
    * Rebuilt on each successful subordinate load. Click handlers index it by adapter position, so
    * it must hold the same items, in the same order, as the list given to the employee adapter.
    */
   public ArrayList empList;
   /**
    * Username read from preferences at view creation and on refresh, then passed as the first
    * subordinate query.
    */
   public String user;

   /**
    * A non-empty list shows both the card and the recycler and binds a new adapter. An empty list
    * hides both, so a stale summary never stays on screen.
    */
   private final void showLeaveTypeSummary(ArrayList summaries) {
      if (summaries.size() > 0) {
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvLeaveTypeSummary)).setVisibility(View.VISIBLE);
         ((CardView)this.getRootView().findViewById(ResourceIds.cardLeaveTypeSummary)).setVisibility(View.VISIBLE);
         LeaveTypeSummaryAdapter adapter = new LeaveTypeSummaryAdapter(summaries);
         LinearLayoutManager lm = new LinearLayoutManager(this.requireContext());
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvLeaveTypeSummary)).setLayoutManager(lm);
         // Orientation 0 is horizontal. This manager replaces the vertical one set just above, so
         // only this one takes effect.
         lm = new LinearLayoutManager(this.requireContext(), 0, false);
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvLeaveTypeSummary)).setLayoutManager(lm);
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvLeaveTypeSummary)).setAdapter(adapter);
         // A tap queries that item's employee and leave code for the current four-digit year, so
         // applications always come from the item that was tapped, not from the selected employee
         // row.
         adapter.setOnClickListener(new LeaveTypeSummaryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
               // String.valueOf turns a null employee field into the text "null" rather than
               // throwing.
               String employee = String.valueOf(((LeaveTypeSummaryChild)summaries.get(position)).getLvEmp());
               String year = Utility.instance.formatCurrentTime("yyyy");
               // Throws NullPointerException if the year could not be formatted, so a null year
               // never reaches the request.
               Intrinsics.checkNotNull(year);
               Frag_Leave_Allocation.this.requestLeaveApplications(employee, year, String.valueOf(((LeaveTypeSummaryChild)summaries.get(position)).getLvCode()));
            }
         });
      } else {
         ((CardView)this.getRootView().findViewById(ResourceIds.cardLeaveTypeSummary)).setVisibility(View.GONE);
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvLeaveTypeSummary)).setVisibility(View.GONE);
      }

   }

   /**
    * Reached through the lambda set in onCreateView. It spins the refresh icon, hides the summary
    * card and list, re-reads the username in case the preference changed, and reloads subordinates
    * from the top of the hierarchy. The applications list is left as it was.
    */
   private static final void onRefreshClick(Frag_Leave_Allocation fragment, View view) {
      Animation anim = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.rotate);
      ((ImageView)fragment.getRootView().findViewById(ResourceIds.imgRefresh)).startAnimation(anim);
      ((RecyclerView)fragment.getRootView().findViewById(ResourceIds.rvLeaveTypeSummary)).setVisibility(View.GONE);
      Utility utility = Utility.instance;
      FragmentActivity activity = fragment.requireActivity();
      String username = utility.getPreference(activity, "username");
      // A missing "username" preference throws here, before any network call.
      Intrinsics.checkNotNull(username);
      fragment.setUser(username);
      fragment.loadSubordinates(fragment.getUser(), String.valueOf(utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
      ((CardView)fragment.getRootView().findViewById(ResourceIds.cardLeaveTypeSummary)).setVisibility(View.GONE);
   }

   /**
    * Orientation 1 is vertical. Visibility of this list and its card is set by the caller,
    * requestLeaveApplications.
    */
   private final void showLeaveApplications(ArrayList list) {
      LeaveApplicationAdapter adapter = new LeaveApplicationAdapter(list);
      LinearLayoutManager lm = new LinearLayoutManager(this.requireContext());
      ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvLeaveApplications)).setLayoutManager(lm);
      lm = new LinearLayoutManager(this.requireContext(), 1, false);
      ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvLeaveApplications)).setLayoutManager(lm);
      ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvLeaveApplications)).setAdapter(adapter);
      adapter.setOnClickListener(new NoOpItemClickListener());
   }

   /**
    * An empty list returns without touching the recycler, so any earlier adapter and its rows stay
    * visible.
    */
   private final void showEmployees(ArrayList list) {
      if (list.size() > 0) {
         EmpSelectionAttendanceAdapter adapter = new EmpSelectionAttendanceAdapter(list);
         LinearLayoutManager lm = new LinearLayoutManager(this.requireContext(), 0, false);
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvEmployees)).setLayoutManager(lm);
         ((RecyclerView)this.getRootView().findViewById(ResourceIds.rvEmployees)).setAdapter(adapter);
         // The row tap hides the applications list and loads the tapped employee's leave summary.
         // The edit tap hides the summary list and reloads subordinates with the tapped employee
         // as the user, moving one level down the hierarchy and replacing empList.
         adapter.setOnItemClickListener(new EmpSelectionAttendanceAdapter.OnItemClickListener() {
            @Override
            public void onRowClick(View v, int pos) {
               ((RecyclerView)Frag_Leave_Allocation.this.getRootView().findViewById(ResourceIds.rvLeaveApplications)).setVisibility(View.GONE);
               // Position pos is valid here because empList was filled from the same data passed
               // to this adapter.
               String empId = ((EmpInfo)Frag_Leave_Allocation.this.getEmpList().get(pos)).getEmpId();
               Frag_Leave_Allocation.this.requestLeaveSummary(String.valueOf(empId), String.valueOf(Utility.instance.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
            }

            @Override
            public void onEditClick(View v, int pos) {
               ((RecyclerView)Frag_Leave_Allocation.this.getRootView().findViewById(ResourceIds.rvLeaveTypeSummary)).setVisibility(View.GONE);
               String empId = ((EmpInfo)Frag_Leave_Allocation.this.getEmpList().get(pos)).getEmpId();
               Frag_Leave_Allocation.this.loadSubordinates(String.valueOf(empId), String.valueOf(Utility.instance.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
            }
         });
      }

   }

   /**
    * The view models are scoped to the activity, not the fragment, so they outlive this fragment's
    * view and are shared with anything else in the activity that asks for the same classes.
    */
   private final void initViewModels() {
      this.setMovementViewModel(ViewModelProviders.of(this.requireActivity(), new MovementViewModelFactory()).get(MovementViewModel.class));
      this.setLeaveViewModel(ViewModelProviders.of(this.requireActivity(), new LeaveViewModelFactory()).get(LeaveViewModel.class));
   }

   /**
    * A null LiveData from the view model is silently ignored. Each call adds a new observer, and
    * observers are removed only when the view lifecycle ends.
    */
   private final void loadSubordinates(String user, String timestamp) {
      LiveData liveData = this.getMovementViewModel().fetchEmployees(user, timestamp);
      if (liveData != null) {
         liveData.observe(this.getViewLifecycleOwner(), new Observer<Resource>() {
            @Override
            public void onChanged(Resource resource) {
               switch (resource.getStatus()) {
                  case SUCCESS:
                     EmpResponse empResponse = (EmpResponse)resource.getData();
                     if (empResponse != null) {
                        // Comparing String.valueOf of the code accepts any code whose text is
                        // "200". For example, code 200 with three employees rebuilds empList with
                        // those three and shows them, while code 200 with zero employees falls to
                        // the warning toast carrying the server message.
                        if (String.valueOf(empResponse.getCode()).equals("200") && empResponse.getData().size() > 0) {
                           // A fresh list keeps positions from an earlier load from mixing with
                           // this one.
                           Frag_Leave_Allocation.this.setEmpList(new ArrayList());
                           Frag_Leave_Allocation.this.getEmpList().addAll(empResponse.getData());
                           Frag_Leave_Allocation.this.showEmployees(empResponse.getData());
                        } else {
                           Utility utility = Utility.instance;
                           FragmentActivity activity = Frag_Leave_Allocation.this.requireActivity();
                           utility.showToast(activity, "No subordinate set yet", String.valueOf(empResponse.getMessage()), R.drawable.ic_warning_amber_24dp, 0);
                        }
                     }
                     break;
                  case ERROR:
                     Toast.makeText(Frag_Leave_Allocation.this.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                     break;
                  // Any status other than SUCCESS and ERROR leaves the screen unchanged.
                  default:
                     break;
               }

            }
         });
      }

   }

   /**
    * The returned LiveData is used without a null check, so fetchLeaveTypeSummary must return one.
    */
   private final void requestLeaveSummary(String user, String timestamp) {
      LiveData liveData = this.getLeaveViewModel().fetchLeaveTypeSummary(user, timestamp);
      liveData.observe(this.getViewLifecycleOwner(), new Observer<Resource>() {
         @Override
         public void onChanged(Resource resource) {
            switch (resource.getStatus()) {
               case SUCCESS:
                  LeaveTypeSummaryResponse lvSummary = (LeaveTypeSummaryResponse)resource.getData();
                  // A null body or a code other than "200" is ignored, leaving whatever summary
                  // was already shown.
                  if (lvSummary != null && "200".equals(lvSummary.getCode())) {
                     Frag_Leave_Allocation.this.showLeaveTypeSummary(lvSummary.getData());
                  }
                  break;
               case ERROR:
                  Toast.makeText(Frag_Leave_Allocation.this.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                  break;
               default:
                  break;
            }

         }
      });
   }

   /**
    * Called only from a summary item tap. The year argument is the formatted current year.
    */
   private final void requestLeaveApplications(String user, String year, String leaveCode) {
      LiveData liveData = this.getLeaveViewModel().fetchLeaveApplications(user, year, leaveCode);
      liveData.observe(this.getViewLifecycleOwner(), new Observer<Resource>() {
         @Override
         public void onChanged(Resource resource) {
            switch (resource.getStatus()) {
               case SUCCESS:
                  LeaveApplicationResponse lvResponse = (LeaveApplicationResponse)resource.getData();
                  if (lvResponse != null) {
                     if ("200".equals(lvResponse.getCode())) {
                        // Code "200" with no rows hides the card and list. A code other than "200"
                        // leaves them as they were.
                        if (lvResponse.getData().size() > 0) {
                           ((RecyclerView)Frag_Leave_Allocation.this.getRootView().findViewById(ResourceIds.rvLeaveApplications)).setVisibility(View.VISIBLE);
                           ((CardView)Frag_Leave_Allocation.this.getRootView().findViewById(ResourceIds.cardLeaveApplications)).setVisibility(View.VISIBLE);
                           Frag_Leave_Allocation.this.showLeaveApplications(lvResponse.getData());
                        } else {
                           ((RecyclerView)Frag_Leave_Allocation.this.getRootView().findViewById(ResourceIds.rvLeaveApplications)).setVisibility(View.GONE);
                           ((CardView)Frag_Leave_Allocation.this.getRootView().findViewById(ResourceIds.cardLeaveApplications)).setVisibility(View.GONE);
                        }
                     }
                  }
                  break;
               case ERROR:
                  Toast.makeText(Frag_Leave_Allocation.this.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                  break;
               default:
                  break;
            }

         }
      });
   }

   /**
    * Follows the Kotlin lateinit pattern: reading before the setter runs throws
    * UninitializedPropertyAccessException, so the null return is never reached. The next three
    * getters behave the same way.
    */
   public final View getRootView() {
      View view = this.rootView;
      if (view != null) {
         return view;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         return null;
      }
   }

   public final void setRootView(View view) {
      this.rootView = view;
   }

   /**
    * Unset until the first successful subordinate load. Row clicks can only happen after that
    * load, so the click handlers never see it unset.
    */
   public final ArrayList getEmpList() {
      ArrayList list = this.empList;
      if (list != null) {
         return list;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("empList");
         return null;
      }
   }

   public final void setEmpList(ArrayList list) {
      this.empList = list;
   }

   public final String getUser() {
      String value = this.user;
      if (value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("user");
         return null;
      }
   }

   public final void setUser(String value) {
      this.user = value;
   }

   public final LeaveViewModel getLeaveViewModel() {
      LeaveViewModel model = this.leaveViewModel;
      if (model != null) {
         return model;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("leaveViewModel");
         return null;
      }
   }

   public final void setLeaveViewModel(LeaveViewModel model) {
      this.leaveViewModel = model;
   }

   public final MovementViewModel getMovementViewModel() {
      MovementViewModel model = this.movementViewModel;
      if (model != null) {
         return model;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("movementViewModel");
         return null;
      }
   }

   public final void setMovementViewModel(MovementViewModel model) {
      this.movementViewModel = model;
   }

   public final void setProgressDialog(Dialog dialog) {
      this.progressDialog = dialog;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The root view must be stored before anything else, because every later lookup goes through
      // getRootView.
      View finalView = inflater.inflate(R.layout.frag_leave_allocation, container, false);
      this.setRootView(finalView);
      new MovementViewModelFactory();
      new LeaveViewModelFactory();
      // Must run before loadSubordinates below, which reads movementViewModel through its throwing
      // getter.
      this.initViewModels();
      Utility utility = Utility.instance;
      FragmentActivity activity = this.requireActivity();
      this.setProgressDialog(utility.showLoadingDialog(activity, new Dialog(this.requireActivity()), "P l e a s e    w a i t"));
      FragmentActivity currentActivity = this.requireActivity();
      String username = utility.getPreference(currentActivity, "username");
      // A missing username preference throws here and aborts view creation.
      Intrinsics.checkNotNull(username);
      this.setUser(username);
      // The current timestamp goes to the fetch together with the user. The response arrives later
      // through the observer and drives showEmployees.
      this.loadSubordinates(this.getUser(), String.valueOf(utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
      ((ImageView)this.getRootView().findViewById(ResourceIds.imgRefresh)).setOnClickListener(view -> onRefreshClick(this, view));
      return this.getRootView();
   }

   @Override
   public void onDestroyView() {
      // The super call comes first. Afterwards the cache is emptied so no view from the destroyed
      // hierarchy is kept.
      super.onDestroyView();
      this.clearFindViewByIdCache();
   }

   public void clearFindViewByIdCache() {
      this.findViewCache.clear();
   }
}
