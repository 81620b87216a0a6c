/*
 * Lists the user's car requisitions for a date range chosen through two chained date dialogs. When
 * the view is created, the stored username is read, the activity-scoped HrViewModel is obtained
 * and the start-date dialog opens at once. Choosing a start date stores it and opens the end-date
 * dialog. Choosing an end date stores it, shows the shimmer placeholder and calls
 * fetchRequisitions. Results come back through LiveData to handleResponse, which hides the shimmer
 * and either fills the RecyclerView or shows a toast. Every view lookup goes through rootView, so
 * these steps depend on onCreateView having set it first.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.adapter.CarRequisitionAdapter;
import app.factory.CommonViewModelFactory;
import app.res.ResourceIds;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import app.viewmodel.HrViewModel;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.data.Model.CarRequisitionResponse;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import com.galrimex.salesforceapp.R;

public final class Frag_CarRequisitionList extends Fragment {
    public Map cache = (Map) (new LinkedHashMap());
    /**
     * Unpadded "year-month-day" strings built by the dialog callbacks; they stay empty until the
     * user picks a date.
     */
    private String fromDate = "";
    private String toDate = "";
    public HrViewModel commonViewModel;
    private String userName = "";
    /**
     * Holds only the most recently created dialog, because each picker method overwrites it;
     * onDestroyView dismisses whichever dialog is held here.
     */
    public DatePickerDialog picker;
    /**
     * The inflated layout set in onCreateView; getRootView returns null before that call.
     */
    public View rootView;

    private final void initViewModel() {
        // Scoped to the activity rather than the fragment, so any fragment in the same activity
        // that asks for HrViewModel.class gets this same instance.
        this.setCommonViewModel(ViewModelProviders.of(this.requireActivity(), new CommonViewModelFactory()).get(HrViewModel.class));
    }

    /**
     * Toggles between the list and the tvNoData label; a non-empty list also gets a fresh adapter
     * and layout manager on each call, which replaces any earlier results.
     */
    private final void showRequisitions(RecyclerView recyclerView, ArrayList list) {
        if (list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ((TextView) this.getRootView().findViewById(ResourceIds.tvNoData)).setVisibility(View.GONE);
            CarRequisitionAdapter adapter = new CarRequisitionAdapter(list);
            // Orientation 1 is vertical and false means not reversed, so rows stack top to bottom.
            recyclerView.setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) (new LinearLayoutManager(this.requireContext(), 1, false)));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new ItemClickListener());
        } else {
            recyclerView.setVisibility(View.GONE);
            ((TextView) this.getRootView().findViewById(ResourceIds.tvNoData)).setVisibility(View.VISIBLE);
        }

    }

    private final void showEndDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 5, 2 and 1 are day of month, zero-based month and year, so the dialog
        // opens on today's date.
        int day = calendar.get(5);
        int month = calendar.get(2);
        int year = calendar.get(1);
        this.setPicker(
                new DatePickerDialog(this.requireContext(), (android.app.DatePickerDialog.OnDateSetListener)(new
                        DatePickerDialog.OnDateSetListener() {
                            public final void onDateSet(DatePicker view, int year, int month, int day) {
                                // DatePicker months are zero-based and the parts are not
                                // zero-padded, so month index 2 and day 5 give "year-3-5";
                                // changeDateFormat must accept this form under the "yyyy-MM-dd"
                                // pattern.
                                String date = year + "-" + (month + 1) + "-" + day;
                                Frag_CarRequisitionList.this.toDate = date;
                                ((TextInputEditText) Frag_CarRequisitionList.this.getRootView().findViewById(ResourceIds.etToDate)).setText((CharSequence) Utility.instance.changeDateFormat(date, "yyyy-MM-dd", "dd MMM yyyy"));
                                ((ShimmerFrameLayout) Frag_CarRequisitionList.this.getRootView().findViewById(ResourceIds.shimmerLayout)).setVisibility(View.VISIBLE);
                                ((ShimmerFrameLayout) Frag_CarRequisitionList.this.getRootView().findViewById(ResourceIds.shimmerLayout)).startShimmer();
                                // This is the only place a fetch starts, and fromDate was already
                                // set by the start-date callback that opened this dialog.
                                Frag_CarRequisitionList.this.fetchRequisitions(Frag_CarRequisitionList.this.userName, Frag_CarRequisitionList.this.fromDate, Frag_CarRequisitionList.this.toDate);
                            }
                        }), year, month, day
                )
        );
        this.getPicker().show();
    }

    private final void showStartDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(5);
        int month = calendar.get(2);
        int year = calendar.get(1);
        this.setPicker(
                new DatePickerDialog(this.requireContext(), (android.app.DatePickerDialog.OnDateSetListener)(new
                        DatePickerDialog.OnDateSetListener() {
                            public final void onDateSet(DatePicker view, int year, int month, int day) {
                                String date = year + "-" + (month + 1) + "-" + day;
                                Frag_CarRequisitionList.this.fromDate = date;
                                ((TextInputEditText) Frag_CarRequisitionList.this.getRootView().findViewById(ResourceIds.etFromDate)).setText((CharSequence) Utility.instance.changeDateFormat(date, "yyyy-MM-dd", "dd MMM yyyy"));
                                // Chains straight into the end-date dialog; etToDate has no click
                                // listener, so the end date can only be chosen this way.
                                Frag_CarRequisitionList.this.showEndDatePicker();
                            }
                        }), year, month, day
                )
        );
        this.getPicker().show();
    }

    private final void fetchRequisitions(String user, String from, String to) {
        // Observed with the fragment's view as lifecycle owner, so updates stop when this
        // fragment's view is destroyed.
        LiveData liveData = (LiveData) this.getCommonViewModel().fetchCarRequisitions(user, from, to);
        liveData.observe(this.getViewLifecycleOwner(), new Observer<Resource>() {
            public final void onChanged(Resource it) {
                // Runs once for each value the LiveData emits.
                handleResponse(Frag_CarRequisitionList.this, it);
            }
        });
    }

    /**
     * Static, so the fragment is passed in explicitly.
     */
    private static final void handleResponse(Frag_CarRequisitionList fragment, Resource resource) {
        ResourceStatus status = resource.getStatus();
        switch (status) {
            case SUCCESS:
                CarRequisitionResponse response = (CarRequisitionResponse) resource.getData();
                // A SUCCESS without data leaves the shimmer running and the list unchanged.
                if (response != null) {
                    ((ShimmerFrameLayout) fragment.getRootView().findViewById(ResourceIds.shimmerLayout)).setVisibility(View.GONE);
                    ((ShimmerFrameLayout) fragment.getRootView().findViewById(ResourceIds.shimmerLayout)).stopShimmer();
                    RecyclerView rvCarHistory = (RecyclerView) fragment.getRootView().findViewById(ResourceIds.rvCarHistory);
                    fragment.showRequisitions(rvCarHistory, response.getData());
                }
                break;
            // Any other status falls through the switch without touching the view.
            case ERROR:
                ((ShimmerFrameLayout) fragment.getRootView().findViewById(ResourceIds.shimmerLayout)).setVisibility(View.GONE);
                ((ShimmerFrameLayout) fragment.getRootView().findViewById(ResourceIds.shimmerLayout)).stopShimmer();
                // The toast shows the message carried by the Resource.
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private final void setupListeners() {
        ((FloatingActionButton) this.getRootView().findViewById(ResourceIds.fab)).setOnClickListener((View.OnClickListener)(new
                View.OnClickListener() {
                    public final void onClick(View it) {
                        FragmentActivity activity = Frag_CarRequisitionList.this.requireActivity();
                        // navigate from the activity's navigation host to the next destination
                        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.nav_car_requisition);
                    }
                }));
        ((TextInputEditText) this.getRootView().findViewById(ResourceIds.etFromDate)).setOnClickListener((View.OnClickListener)(new
                View.OnClickListener() {
                    // Reopening the start dialog repeats the whole chain, so changing the range
                    // always asks for both dates and ends in a new fetch.
                    public final void onClick(View it) {
                        Frag_CarRequisitionList.this.showStartDatePicker();
                    }
                }));
    }

    public final void setCommonViewModel(HrViewModel commonViewModel) {
        this.commonViewModel = commonViewModel;
    }

    public final HrViewModel getCommonViewModel() {
        return this.commonViewModel;
    }

    public final DatePickerDialog getPicker() {
        return this.picker;
    }

    public final void setPicker(DatePickerDialog picker) {
        this.picker = picker;
    }

    public final void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public void clearCache() {
        // The map is cleared when the view is destroyed, so cached entries do not survive into a
        // recreated view.
        this.cache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_requisition_list, container, false);
        this.setRootView(view);
        Utility utility = Utility.instance;
        FragmentActivity activity = this.requireActivity();
        String key = "username";
        // The "username" preference value is passed unchanged as the user argument of every fetch.
        String storedUserName = utility.getPreference(activity, key);
        this.userName = storedUserName;
        this.initViewModel();
        // Opens the start-date dialog as soon as the view is created, before any list has been
        // shown.
        this.showStartDatePicker();
        // Runs after setRootView, because the listeners look up views through rootView.
        this.setupListeners();
        return this.getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps an open dialog from calling back into views that were just
        // destroyed.
        if (this.getPicker() != null) {
            this.getPicker().dismiss();
        }
        this.clearCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
