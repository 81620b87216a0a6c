/*
 * Shows a summary of payment collections for the signed-in user or a chosen subordinate over a
 * date range. onCreateView sets the range to today and starts two requests through activity-scoped
 * view models: subordinates fill a horizontal employee strip, and collections fill a vertical list
 * with total and approved sums. Tapping an employee makes that employee the username and reloads
 * collections for the current range, while its edit action loads that employee's subordinates
 * instead. A new range is chosen through a start dialog followed by an end dialog, and only the
 * end choice reloads. Results arrive through LiveData observers tied to the fragment's view.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.MovementViewModel;
import app.viewmodel.PaymentViewModel;
import app.factory.MovementViewModelFactory;
import app.factory.PaymentViewModelFactory;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.EmpInfo;
import com.galrimex.salesforceapp.data.Model.EmpResponse;
import com.galrimex.salesforceapp.data.Model.PaymentCollectionResponse;
import com.galrimex.salesforceapp.data.Model.PaymentCollectionResponseChild;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.res.ResourceIds;
import app.util.Resource;
import app.util.Utility;
import app.adapter.SalesCollectionSummaryAdapter;
import app.adapter.EmpSelectionAttendanceAdapter;

public final class Frag_Collection_Summary extends Fragment {
   public View rootView;
   public DatePickerDialog picker;
   /**
    * Adapter of the collection list, replaced by a new one on every load that returns rows; unset
    * until the first such load.
    */
   public SalesCollectionSummaryAdapter itemAdapter;
   private ArrayList paymentList;
   /**
    * Start of the range as text, first in yyyy-MM-dd form; empty while a new range is being
    * picked.
    */
   private String startDate = "";
   private String endDate = "";
   /**
    * Employee whose collections are loaded: the signed-in user at first, then whichever employee
    * row was last tapped.
    */
   private String username = "";
   public PaymentViewModel paymentViewModel;
   public MovementViewModel movementViewModel;
   /**
    * Subordinates from the latest successful response, in the same order as the employee adapter,
    * so a row position indexes straight into it.
    */
   public ArrayList empList;
   public Dialog loadingAnim;
   public Map viewCache;

   public Frag_Collection_Summary() {
      this.viewCache = new LinkedHashMap();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   /**
    * Both view models are scoped to the hosting activity, so this fragment shares one instance of
    * each with other fragments of that activity that ask for the same class.
    */
   private final void initViewModels() {
      this.setMovementViewModel(ViewModelProviders.of(this.requireActivity(), new MovementViewModelFactory()).get(MovementViewModel.class));
      this.setPaymentViewModel(ViewModelProviders.of(this.requireActivity(), new PaymentViewModelFactory()).get(PaymentViewModel.class));
   }

   /**
    * Each call adds an observer owned by the fragment's view, so updates arrive for as long as
    * the view lives.
    */
   private final void fetchSubordinates(String username, String formatDateTime) {
      LiveData fetchHierarchy = this.getMovementViewModel().fetchEmployees(username, formatDateTime);
      // When fetchEmployees gives null, no observer is added and the employee strip stays as it
      // was.
      if (fetchHierarchy != null) {
         fetchHierarchy.observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
               this.handleSubordinatesResponse((Resource) value);
            }

            // Statuses other than SUCCESS and ERROR fall to the default branch and change nothing
            // on screen.
            private void handleSubordinatesResponse(Resource result) {
               Frag_Collection_Summary fragment = Frag_Collection_Summary.this;
               switch (result.getStatus()) {
               case SUCCESS:
                  EmpResponse data = (EmpResponse) result.getData();
                  if (data != null) {
                     // The code is turned into text before comparing, so a numeric 200 and the
                     // string "200" both pass; an empty list counts as failure and shows the
                     // server message in a toast.
                     if (Objects.equals(String.valueOf(data.getCode()), "200") && data.getData().size() > 0) {
                        // A fresh list replaces the old one, so empList holds exactly the rows
                        // handed to the adapter built next, which keeps row positions and list
                        // indexes aligned.
                        fragment.setEmpList(new ArrayList());
                        fragment.getEmpList().addAll(data.getData());
                        fragment.setupEmployeeList(data.getData());
                     } else {
                        Utility utility = Utility.instance;
                        utility.showToast(fragment.requireActivity(), "No subordinate set yet", String.valueOf(data.getMessage()), R.drawable.ic_toast_error, 0);
                     }
                  }
                  break;
               case ERROR:
                  // A failure only shows the message; the employee strip keeps whatever it showed
                  // before.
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
    * Each call adds another observer on the returned LiveData for the view's lifetime; a SUCCESS
    * carrying data rebuilds the list and totals, and other statuses apart from ERROR are ignored.
    */
   private final void loadPaymentCollections(String username, String startDate, String endDate) {
      LiveData transactionHistory = this.getPaymentViewModel().loadCollectionSummary(username, startDate, endDate);
      transactionHistory.observe(this.getViewLifecycleOwner(), new Observer() {
         @Override
         public void onChanged(Object value) {
            this.handlePaymentResponse((Resource) value);
         }

         private void handlePaymentResponse(Resource result) {
            Frag_Collection_Summary fragment = Frag_Collection_Summary.this;
            switch (result.getStatus()) {
            case SUCCESS:
               PaymentCollectionResponse data = (PaymentCollectionResponse) result.getData();
               if (data != null) {
                  fragment.paymentList = new ArrayList();
                  fragment.paymentList = data.getData();
                  RecyclerView rvSalesCollectionSum = (RecyclerView) fragment.getRootView().findViewById(ResourceIds.rvSalesCollectionSum);
                  LottieAnimationView txtSalesCollectionNoDataSum = (LottieAnimationView) fragment.getRootView().findViewById(ResourceIds.txtSalesCollectionNoDataSum);
                  fragment.updateCollectionView(data, rvSalesCollectionSum, txtSalesCollectionNoDataSum);
               }
               break;
            // On failure the shimmer placeholder is hidden and stopped, and the old list stays as
            // it was.
            case ERROR:
               ((ShimmerFrameLayout) fragment.getRootView().findViewById(ResourceIds.shimmerCollectionSum)).setVisibility(View.GONE);
               ((ShimmerFrameLayout) fragment.getRootView().findViewById(ResourceIds.shimmerCollectionSum)).stopShimmer();
               Toast.makeText(fragment.requireContext(), result.getMessage(), Toast.LENGTH_LONG).show();
               break;
            default:
               break;
            }
         }
      });
   }

   /**
    * Here the code is compared as-is with the string "200", without converting it to text first.
    * With a match and at least one row the list is shown; otherwise the no-data animation appears
    * and the total reads "00". The shimmer is stopped in both cases.
    */
   private final void updateCollectionView(PaymentCollectionResponse response, RecyclerView recycleView, LottieAnimationView noDataView) {
      if (Objects.equals(response.getCode(), "200") && response.getData().size() > 0) {
         noDataView.setVisibility(View.GONE);
         recycleView.setVisibility(View.VISIBLE);
         this.showCollections(recycleView, response.getData());
      } else {
         noDataView.setVisibility(View.VISIBLE);
         recycleView.setVisibility(View.GONE);
         ((TextView) this.getRootView().findViewById(ResourceIds.txtTotalCollection)).setText("00");
      }

      ((ShimmerFrameLayout) this.getRootView().findViewById(ResourceIds.shimmerCollectionSum)).setVisibility(View.GONE);
      ((ShimmerFrameLayout) this.getRootView().findViewById(ResourceIds.shimmerCollectionSum)).stopShimmer();
   }

   /**
    * Adds each item's getDepoAmt as a double and returns the sum as text, which showCollections
    * parses back; for example amounts 100.0 and 250.5 give "350.5", and an empty list gives "0.0".
    * Each element must be a PaymentCollectionResponseChild, or the loop throws ClassCastException.
    */
   private final String sumAllAmounts(ArrayList collectionList) {
      double totalAmount = 0.0;

      for (PaymentCollectionResponseChild item : (ArrayList<PaymentCollectionResponseChild>) collectionList) {
         totalAmount += item.getDepoAmt();
      }

      return String.valueOf(totalAmount);
   }

   /**
    * Same sum, limited to items whose getDepStatus equals "Approved" exactly, case included, with
    * a null status skipped; for example 100.0 marked Approved and 50.0 with any other status give
    * "100.0".
    */
   private final String sumApprovedAmount(ArrayList collectionList) {
      double totalAmount = 0.0;

      for (PaymentCollectionResponseChild item : (ArrayList<PaymentCollectionResponseChild>) collectionList) {
         if (Objects.equals(item.getDepStatus(), "Approved")) {
            totalAmount += item.getDepoAmt();
         }
      }

      return String.valueOf(totalAmount);
   }

   /**
    * Order matters here: rootView is set first because every later view lookup goes through
    * getRootView, and the view models must exist before the two fetches. Both dates start as
    * today, so the first load covers a single day.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_collection_summary, container, false);
      this.setRootView(view);
      Utility utility = Utility.instance;
      Dialog loadingDialog = utility.showLoadingDialog(this.requireActivity(), new Dialog(this.requireActivity()), "P l e a s e    w a i t");
      this.setLoadingAnim(loadingDialog);
      this.initViewModels();
      // String.valueOf turns a missing preference into the text "null", whereas
      // refreshSubordinates throws NullPointerException in the same case.
      this.username = String.valueOf(utility.getPreference(this.requireActivity(), "username"));
      ((ShimmerFrameLayout) this.getRootView().findViewById(ResourceIds.shimmerCollectionSum)).setVisibility(View.VISIBLE);
      ((ShimmerFrameLayout) this.getRootView().findViewById(ResourceIds.shimmerCollectionSum)).startShimmer();
      // Dates are kept in yyyy-MM-dd form and shown in the fields as dd MMM yy.
      this.startDate = String.valueOf(utility.formatCurrentTime("yyyy-MM-dd"));
      ((TextInputEditText) this.getRootView().findViewById(ResourceIds.edtStartDate)).setText(utility.changeDateFormat(this.startDate, "yyyy-MM-dd", "dd MMM yy"));
      this.endDate = String.valueOf(utility.formatCurrentTime("yyyy-MM-dd"));
      ((TextInputEditText) this.getRootView().findViewById(ResourceIds.edtEndDate)).setText(utility.changeDateFormat(this.endDate, "yyyy-MM-dd", "dd MMM yy"));
      // Subordinates are requested as of the current moment, to the second, regardless of the
      // chosen range.
      this.fetchSubordinates(this.username, String.valueOf(utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
      this.loadPaymentCollections(this.username, this.startDate, this.endDate);
      ((TextInputEditText) this.getRootView().findViewById(ResourceIds.edtStartDate)).setOnClickListener(clicked -> this.openStartDatePicker());
      ((ImageView) this.getRootView().findViewById(ResourceIds.imgRefresh)).setOnClickListener(clicked -> this.refreshSubordinates());
      return this.getRootView();
   }

   // Reloads the subordinates of the signed-in user while the refresh icon animates
   private final void refreshSubordinates() {
      Animation animation = AnimationUtils.loadAnimation(this.requireContext(), R.anim.rotate);
      ((ImageView) this.getRootView().findViewById(ResourceIds.imgRefresh)).startAnimation(animation);
      Utility utility = Utility.instance;
      String savedUsername = utility.getPreference(this.requireActivity(), "username");
      // Throws NullPointerException when no username is saved, before any request starts.
      Objects.requireNonNull(savedUsername);
      // Resetting username means later range changes load the signed-in user's collections again,
      // not those of the last tapped employee.
      this.username = savedUsername;
      this.fetchSubordinates(savedUsername, String.valueOf(utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
   }

   // Picking a start date clears the range and then asks for the end date
   private final void openStartDatePicker() {
      // Clearing both dates first means a cancelled start or end dialog leaves the range partly or
      // wholly empty, and no reload runs until an end date is picked.
      this.startDate = "";
      this.endDate = "";
      Calendar calendar = Calendar.getInstance();
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      // Calendar months are zero-based, which is what DatePickerDialog expects, so the dialog
      // opens on today.
      int month = calendar.get(Calendar.MONTH);
      int year = calendar.get(Calendar.YEAR);
      this.setPicker(new DatePickerDialog(this.requireContext(), (datePicker, selectedYear, selectedMonth, selectedDay) -> {
         // The month gets its +1 back, and neither month nor day is zero-padded, so a pick of the
         // fifth day of the third month yields the year followed by "-3-5".
         String date = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
         this.startDate = date;
         ((TextInputEditText) this.getRootView().findViewById(ResourceIds.edtStartDate)).setText(Utility.instance.changeDateFormat(date, "yyyy-MM-dd", "dd MMM yy"));
         // The end dialog opens only after a start date is chosen; it replaces picker, so
         // onDestroyView dismisses the newer dialog.
         this.openEndDatePicker();
      }, year, month, day));
      this.getPicker().show();
   }

   /**
    * Stores the end date and reloads collections for the current username over the new range,
    * showing the shimmer until the response handler stops it.
    */
   private final void openEndDatePicker() {
      Calendar calendar = Calendar.getInstance();
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      int month = calendar.get(Calendar.MONTH);
      int year = calendar.get(Calendar.YEAR);
      this.setPicker(new DatePickerDialog(this.requireContext(), (datePicker, selectedYear, selectedMonth, selectedDay) -> {
         String date = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
         this.endDate = date;
         ((TextInputEditText) this.getRootView().findViewById(ResourceIds.edtEndDate)).setText(Utility.instance.changeDateFormat(date, "yyyy-MM-dd", "dd MMM yy"));
         ((ShimmerFrameLayout) this.getRootView().findViewById(ResourceIds.shimmerCollectionSum)).setVisibility(View.VISIBLE);
         ((ShimmerFrameLayout) this.getRootView().findViewById(ResourceIds.shimmerCollectionSum)).startShimmer();
         this.loadPaymentCollections(this.username, this.startDate, this.endDate);
      }, year, month, day));
      this.getPicker().show();
   }

   private final void setupEmployeeList(ArrayList empSubordinates) {
      // The only caller passes a non-empty list; an empty one would leave the previous strip in
      // place.
      if (empSubordinates.size() > 0) {
         EmpSelectionAttendanceAdapter attendanceAdapter = new EmpSelectionAttendanceAdapter(empSubordinates);
         // Orientation 0 is LinearLayoutManager.HORIZONTAL, laying the employees out in a single
         // row.
         LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireContext(), 0, false);
         ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvEmployeeList)).setLayoutManager(layoutManager);
         ((RecyclerView) this.getRootView().findViewById(ResourceIds.rvEmployeeList)).setAdapter(attendanceAdapter);
         attendanceAdapter.setOnItemClickListener(new EmpSelectionAttendanceAdapter.OnItemClickListener() {
            @Override
            public void onRowClick(View view, int position) {
               Frag_Collection_Summary fragment = Frag_Collection_Summary.this;
               // position indexes empList, which holds the same items as this adapter.
               String empId = ((EmpInfo) Frag_Collection_Summary.this.getEmpList().get(position)).getEmpId();
               Objects.requireNonNull(empId);
               // Storing the employee id as username makes later date-range reloads keep showing
               // this employee.
               fragment.setUsername(empId);
               ((ShimmerFrameLayout) Frag_Collection_Summary.this.getRootView().findViewById(ResourceIds.shimmerCollectionSum)).setVisibility(View.VISIBLE);
               ((ShimmerFrameLayout) Frag_Collection_Summary.this.getRootView().findViewById(ResourceIds.shimmerCollectionSum)).startShimmer();
               Frag_Collection_Summary.this.loadPaymentCollections(Frag_Collection_Summary.this.getUsername().toString(), Frag_Collection_Summary.this.getStartDate(), Frag_Collection_Summary.this.getEndDate());
            }

            @Override
            public void onEditClick(View view, int position) {
               ((RecyclerView) Frag_Collection_Summary.this.getRootView().findViewById(ResourceIds.rvSalesCollectionSum)).setVisibility(View.GONE);
               // The edit action hides the collection list and loads this employee's subordinates;
               // a success rebuilds the strip and empList but leaves username unchanged, and the
               // list stays hidden until the next load with rows shows it.
               String username = ((EmpInfo) Frag_Collection_Summary.this.getEmpList().get(position)).getEmpId();
               Frag_Collection_Summary.this.fetchSubordinates(String.valueOf(username), String.valueOf(Utility.instance.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
            }
         });
      }
   }

   private final void showCollections(RecyclerView recycleView, ArrayList collectionList) {
      // A new adapter is built on every load rather than updating the old one.
      this.setItemAdapter(new SalesCollectionSummaryAdapter(collectionList));
      recycleView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
      // Orientation 1 is VERTICAL; this layout manager replaces the one set on the line before.
      recycleView.setLayoutManager(new LinearLayoutManager(this.requireContext(), 1, false));
      recycleView.setAdapter(this.getItemAdapter());
      ((TextView) this.getRootView().findViewById(ResourceIds.txtTotalCollection)).setText(Utility.instance.formatNumber(Double.parseDouble(this.sumAllAmounts(collectionList))) + " /-");
      ((TextView) this.getRootView().findViewById(ResourceIds.txtApprovedCollection)).setText(Utility.instance.formatNumber(Double.parseDouble(this.sumApprovedAmount(collectionList))) + " /-");
      // Row clicks on the collection list are ignored.
      this.getItemAdapter().setListener(new EmptyCollectionClickListener());
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The picker field is read directly instead of through getPicker, because getPicker throws
      // when no dialog was ever opened; dismissing stops an open dialog from outliving the view.
      if (this.picker != null) {
         this.picker.dismiss();
      }
      this.clearViewCache();
   }

   /**
    * Like the other non-null getters here, this throws Kotlin's
    * UninitializedPropertyAccessException while the field is null, so the return after the throw
    * is never reached.
    */
   public final MovementViewModel getMovementViewModel() {
      MovementViewModel viewModel = this.movementViewModel;
      if (viewModel != null) {
         return viewModel;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("movementViewModel");
         return null;
      }
   }

   public final PaymentViewModel getPaymentViewModel() {
      PaymentViewModel viewModel = this.paymentViewModel;
      if (viewModel != null) {
         return viewModel;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
         return null;
      }
   }

   /**
    * Throws until a date dialog has been opened at least once.
    */
   public final DatePickerDialog getPicker() {
      DatePickerDialog dialog = this.picker;
      if (dialog != null) {
         return dialog;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("picker");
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

   public final String getEndDate() {
      return this.endDate;
   }

   public final String getUsername() {
      return this.username;
   }

   public final void setEmpList(ArrayList empList) {
      this.empList = empList;
   }

   public final void setItemAdapter(SalesCollectionSummaryAdapter itemAdapter) {
      this.itemAdapter = itemAdapter;
   }

   public final void setLoadingAnim(Dialog loadingAnim) {
      this.loadingAnim = loadingAnim;
   }

   public final void setMovementViewModel(MovementViewModel movementViewModel) {
      this.movementViewModel = movementViewModel;
   }

   public final void setPaymentViewModel(PaymentViewModel paymentViewModel) {
      this.paymentViewModel = paymentViewModel;
   }

   public final void setPicker(DatePickerDialog picker) {
      this.picker = picker;
   }

   public final void setRootView(View rootView) {
      this.rootView = rootView;
   }

   public final void setUsername(String username) {
      this.username = username;
   }

   public void clearViewCache() {
      this.viewCache.clear();
   }

   /**
    * Throws until the first successful subordinate response; row clicks can only come after that,
    * since the strip is built from the same response.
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

   public final String getStartDate() {
      return this.startDate;
   }

   /**
    * Throws until a collection load has returned rows.
    */
   public final SalesCollectionSummaryAdapter getItemAdapter() {
      SalesCollectionSummaryAdapter adapter = this.itemAdapter;
      if (adapter != null) {
         return adapter;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("itemAdapter");
         return null;
      }
   }
}
