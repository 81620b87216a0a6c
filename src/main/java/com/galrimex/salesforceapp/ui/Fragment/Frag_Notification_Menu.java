/*
 * Shows how many leave, late and tour requests await the user's approval, and opens the matching
 * report screen when one of three layouts is tapped. onCreateView inflates the layout, gets three
 * activity-scoped view models, reads the username preference and starts all three fetches, each
 * observed with the view lifecycle. Each static handler takes the fragment and, on SUCCESS, writes
 * the size of the response list into its own TextView; on ERROR it shows the Resource message in a
 * long toast. The leave handler updates on any non-null response and writes "0" for an empty list,
 * while the late and tour handlers need code "200" and a non-null list.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.LateViewModel;
import app.viewmodel.LeaveViewModel;
import app.viewmodel.TourViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.LateApproveResponse;
import com.galrimex.salesforceapp.data.Model.LeaveApproveResponse;
import com.galrimex.salesforceapp.data.Model.TourApproveResponse;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.util.Resource;
import app.util.Utility;

import app.factory.LateApproveViewModelFactory;
import app.factory.LeaveViewModelFactory;
import app.factory.TourViewModelFactory;
import app.res.ResourceIds;

public final class Frag_Notification_Menu extends Fragment {

    // ViewModels
    public LeaveViewModel leaveApproveViewModel;
    public LateViewModel lateViewModel;
    public TourViewModel tourViewModel;

    public View rootView;
    /**
     * Username from preferences, set in onCreateView before the three fetches use it.
     */
    public String user;

    /**
     * Insertion-ordered map emptied by clearCache in onDestroyView.
     */
    public Map<String, Object> cache = new LinkedHashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated before anything else, since the handlers and click listeners reach views
        // through rootView.
        rootView = inflater.inflate(R.layout.fragment_notification_menu, container, false);

        new LeaveViewModelFactory();
        new LateApproveViewModelFactory();
        new TourViewModelFactory();
        // Must come before the fetches, which reach the view models through the getters.
        initViewModels();

        // Load username from preferences
        user = Objects.requireNonNull(Utility.INSTANCE
                .getPreference(requireActivity(), "username"));

        // Fetch all pending approval counts
        loadLeaveCount(getUser());
        // The three requests are separate and each handler writes only its own TextView, so the
        // order in which results arrive does not affect the other counts.
        loadLateCount(getUser());
        loadTourCount(getUser());

        // ----------------------------------------------------------
        // Approval Buttons
        // ----------------------------------------------------------
        getRootView().findViewById(ResourceIds.leaveApprovalLayout)
                .setOnClickListener(v -> openLeaveApprovals(v));

        getRootView().findViewById(ResourceIds.lateApprovalLayout)
                .setOnClickListener(v -> openLateApprovals(v));

        getRootView().findViewById(ResourceIds.tourApprovalLayout)
                .setOnClickListener(v -> openTourApprovals(v));

        return getRootView();
    }

    // ----------------------------------------------------------------------------
    // Notification Screens
    // ----------------------------------------------------------------------------
    private void openLeaveApprovals(View v) {
        // Finds the NavController through the activity's nav_host_fragment container, so the
        // activity layout must hold that host.
        Navigation.findNavController(this.requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.nav_leave_report);
    }

    private void openLateApprovals(View v) {
        Navigation.findNavController(this.requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.nav_late_report);
    }

    private void openTourApprovals(View v) {
        Navigation.findNavController(this.requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.nav_travel_report);
    }

    // ----------------------------------------------------------------------------
    // Initialize all ViewModels
    // ----------------------------------------------------------------------------
    private void initViewModels() {
        // Scoped to the activity, so these instances are shared with other fragments in the same
        // activity and outlive this view; each factory is used only when its view model is first
        // created.
        leaveApproveViewModel = new ViewModelProvider(
                requireActivity(), new LeaveViewModelFactory()
        ).get(LeaveViewModel.class);

        // lateViewModel holds a LateViewModel built by LateApproveViewModelFactory.
        lateViewModel = new ViewModelProvider(
                requireActivity(), new LateApproveViewModelFactory()
        ).get(LateViewModel.class);

        tourViewModel = new ViewModelProvider(
                requireActivity(), new TourViewModelFactory()
        ).get(TourViewModel.class);
    }

    // ----------------------------------------------------------------------------
    // LATE APPROVAL COUNT LOAD
    // ----------------------------------------------------------------------------
    private void loadLateCount(String user) {
        LiveData<Resource<LateApproveResponse>> liveData =
                getLateViewModel().fetchLateApprovals(user);

        // Requires a non-null LiveData; observing null throws NullPointerException. The view is
        // the owner, so the observer ends with this view.
        liveData.observe(getViewLifecycleOwner(), resource ->
                handleLateCountResult(this, resource)
        );
    }

    /**
     * Takes a raw Resource and casts its data to LateApproveResponse, the type that loadLateCount
     * observes.
     */
    private static void handleLateCountResult(Frag_Notification_Menu frag, Resource resource) {

        switch (resource.getStatus()) {
            case SUCCESS:
                LateApproveResponse data = (LateApproveResponse) resource.getData();

                // Compares the code with the string "200"; any other code, or a null list, leaves
                // the count text as it was.
                if (data != null && "200".equals(data.getCode())) {
                    if (data.getData() != null) {
                        ((TextView) frag.getRootView()
                                .findViewById(ResourceIds.lateCountText))
                                .setText(String.valueOf(data.getData().size()));
                    }
                }
                break;

            case ERROR:
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the error arrives.
                Toast.makeText(frag.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;

            default:
                break;
        }
    }

    // ----------------------------------------------------------------------------
    // LEAVE APPROVAL COUNT LOAD
    // ----------------------------------------------------------------------------
    private void loadLeaveCount(String user) {
        // Same pattern as loadLateCount: the LiveData must be non-null and the observer ends with
        // the view.
        LiveData<Resource<LeaveApproveResponse>> liveData =
                getLeaveApproveViewModel().fetchLeaveApprovals(user);

        liveData.observe(getViewLifecycleOwner(), resource ->
                handleLeaveCountResult(this, resource)
        );
    }

    /**
     * Casts the raw Resource's data to LeaveApproveResponse, the type loadLeaveCount observes;
     * e.g. a list of 4 shows "4", an empty list shows "0".
     */
    private static void handleLeaveCountResult(Frag_Notification_Menu frag, Resource resource) {

        switch (resource.getStatus()) {
            case SUCCESS:
                LeaveApproveResponse data = (LeaveApproveResponse) resource.getData();

                // Any non-null response updates the count, whatever its code.
                if (data != null) {
                    // An empty or missing list writes "0" rather than leaving the old text.
                    if (data.getData() != null && data.getData().size() > 0) {
                        ((TextView) frag.getRootView()
                                .findViewById(ResourceIds.leaveCountText))
                                .setText(String.valueOf(data.getData().size()));
                    } else {
                        ((TextView) frag.getRootView()
                                .findViewById(ResourceIds.leaveCountText))
                                .setText("0");
                    }
                }
                break;

            case ERROR:
                Toast.makeText(frag.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;

            default:
                break;
        }
    }

    // ----------------------------------------------------------------------------
    // TOUR APPROVAL COUNT LOAD
    // ----------------------------------------------------------------------------
    private void loadTourCount(String user) {
        // Same pattern as the other loaders, feeding tourCountText.
        LiveData<Resource<TourApproveResponse>> liveData =
                getTourViewModel().fetchTourApprovals(user);

        liveData.observe(getViewLifecycleOwner(), resource ->
                handleTourCountResult(this, resource)
        );
    }

    private static void handleTourCountResult(Frag_Notification_Menu frag, Resource resource) {

        switch (resource.getStatus()) {
            case SUCCESS:
                TourApproveResponse data = (TourApproveResponse) resource.getData();

                // Same rule as the late count: only code "200" with a non-null list updates
                // tourCountText, e.g. a list of 3 shows "3".
                if (data != null && "200".equals(data.getCode())) {
                    if (data.getData() != null) {
                        ((TextView) frag.getRootView()
                                .findViewById(ResourceIds.tourCountText))
                                .setText(String.valueOf(data.getData().size()));
                    }
                }
                break;

            case ERROR:
                // Uses the activity as the toast context; like requireContext, requireActivity
                // throws IllegalStateException when the fragment is detached.
                Toast.makeText(frag.requireActivity(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;

            default:
                break;
        }
    }

    // ----------------------------------------------------------------------------
    // GETTERS / SETTERS
    // ----------------------------------------------------------------------------
    public final TourViewModel getTourViewModel() {
        // Accessors through which the loaders and static handlers reach this fragment's state.
        return this.tourViewModel;
    }

    public final String getUser() {
        return this.user;
    }

    public final LateViewModel getLateViewModel() {
        return this.lateViewModel;
    }

    public final LeaveViewModel getLeaveApproveViewModel() {
        return this.leaveApproveViewModel;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public final void setLateViewModel(LateViewModel lateViewModel) {
        this.lateViewModel = lateViewModel;
    }

    public final void setLeaveApproveViewModel(LeaveViewModel leaveViewModel) {
        this.leaveApproveViewModel = leaveViewModel;
    }

    public final void setRootView(View view) {
        this.rootView = view;
    }

    public final void setTourViewModel(TourViewModel tourViewModel1) {
        this.tourViewModel = tourViewModel1;
    }

    public final void setUser(String user) {
        this.user = user;
    }

    // ----------------------------------------------------------------------------
    // Cache Cleanup
    // ----------------------------------------------------------------------------
    public void clearCache() {
        // Empties the cache map; onDestroyView calls it.
        cache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has finished tearing down the view.
        clearCache();
    }
}
