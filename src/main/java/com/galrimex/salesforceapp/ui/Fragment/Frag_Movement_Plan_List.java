/*
 * Loads the signed-in user's movement plan for the month after the current one, lists its dates in
 * a RecyclerView, and lets the user submit that month's plan from a bottom sheet. onCreateView
 * inflates the layout, gets the activity-scoped MovementViewModel, reads the username preference,
 * shows a loading dialog and works out the target month and year, which both the fetch and the
 * later submit use. Results arrive as Resource objects through LiveData observers tied to the view
 * lifecycle. Static handlers take the fragment, update the add-plan FAB, the list and toasts, and
 * dismiss the shared loading dialog.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Resource;
import app.util.Utility;

import app.adapter.MovementDateAdapter;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.MovementPlanResponse;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.factory.MovementViewModelFactory;
import app.res.ResourceIds;
import app.viewmodel.MovementViewModel;

public final class Frag_Movement_Plan_List extends Fragment {

    // ================================================================
    // UI COMPONENTS
    // ================================================================
    public View rootView;

    // ================================================================
    // VIEWMODEL
    // ================================================================
    public MovementViewModel movementViewModel;

    // ================================================================
    // USER DATA
    // ================================================================
    private String userName = "";

    // ================================================================
    // PLAN DATA
    // ================================================================
    private int month;
    /**
     * Target plan month and year, set in onCreateView to the month after the current one;
     * onDialogSubmitClick sends these same fields, so a submit goes for the month that was
     * fetched.
     */
    private int year;
    /**
     * Plan status from the last successful fetch, "" until then; a null status from the response
     * is stored as the string "null", which counts as non-empty in the scroll listener's check.
     */
    private String plnStatus = "";

    // ================================================================
    // MISCELLANEOUS
    // ================================================================
    public Dialog loadingAnim;
    /**
     * Holds null until a fetch succeeds with code 200, then a fresh ArrayList with the response
     * data each time.
     */
    public ArrayList planList;

    /**
     * Insertion-ordered map emptied by clearCache when the view is destroyed.
     */
    public Map<String, Object> cache = new LinkedHashMap<>();

    // ================================================================
    // ON CREATE
    // ================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // ================================================================
    // CREATE VIEW
    // ================================================================
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated first, because bindClickListeners and both result handlers reach views through
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_movement_plan_list, container, false);

        new MovementViewModelFactory();
        // Must run before loadPlans, which calls the view model.
        initViewModel();

        Utility util = Utility.INSTANCE;
        // requireNonNull throws NullPointerException if the username preference comes back null,
        // so the fragment needs a stored username.
        userName = Objects.requireNonNull(util.getPreference(requireActivity(), "username"));

        loadingAnim = util.showLoadingDialog(
                requireActivity(),
                new Dialog(requireActivity()),
                "P l e a s e    w a i t"
        );
        // Stays up until a result handler dismisses it; submitPlan shows this same dialog again.
        loadingAnim.show();

        // ---------------------------------------------------------
        // Determine next month/year
        // ---------------------------------------------------------
        month = Integer.parseInt(Objects.requireNonNull(util.formatCurrentTime("MM")));
        // Both parts are the current time formatted as text and parsed to int, e.g. "07" parses to
        // 7.
        year = Integer.parseInt(Objects.requireNonNull(util.formatCurrentTime("yyyy")));

        month++;
        // Roll over past December: current month 12 becomes 13, so it resets to 1 and the year
        // goes up by one.
        if (month > 12) {
            month = 1;
            year++;
        }

        // Month goes out without a leading zero, e.g. "8" or "1", since it is built with
        // String.valueOf on the int.
        loadPlans(userName, String.valueOf(year), String.valueOf(month));

        bindClickListeners();

        return rootView;
    }

    // ================================================================
    // CLICK LISTENERS
    // ================================================================
    private void bindClickListeners() {

        // Each tap builds and shows a new bottom sheet.
        rootView.findViewById(ResourceIds.addPlanFab).setOnClickListener(view -> {
            showAddPlanDialog();
        });
    }

    // ================================================================
    // VIEWMODEL INITIALIZATION
    // ================================================================
    private void initViewModel() {

        MovementViewModelFactory factory = new MovementViewModelFactory();

        // Scoped to the activity, so fragments of the same activity share one MovementViewModel
        // and it outlives this view; the factory is used only when that instance is first created.
        movementViewModel = new ViewModelProvider(
                requireActivity(),
                factory
        ).get(MovementViewModel.class);
    }

    // ================================================================
    // LOAD MONTHLY PLANS
    // ================================================================
    private void loadPlans(String username, String year, String month) {

        LiveData<Resource<MovementPlanResponse>> liveData =
                movementViewModel.fetchMonthlyMovement(username, year, month);

        if (liveData != null) {
            // The view is the lifecycle owner, so this observer is removed when the view is
            // destroyed. Each call adds another observer.
            liveData.observe(getViewLifecycleOwner(), resource ->
                    handleMovementPlanResult(this, resource)
            );
        }
    }

    // ================================================================
    // MOVEMENT PLAN RESULT HANDLER
    // ================================================================
    private static void handleMovementPlanResult(Frag_Movement_Plan_List fragment,
                                                 Resource<MovementPlanResponse> res) {

        // Only SUCCESS and ERROR change the screen; any other status falls to default and changes
        // nothing.
        switch (res.getStatus()) {

            case SUCCESS:

                MovementPlanResponse response = res.getData();

                if (response != null) {

                    // The code is turned into a string before comparing, so both a numeric 200 and
                    // the text "200" match.
                    if (String.valueOf(response.getCode()).equals("200")) {

                        // A fresh list each time, so a repeated emission replaces the earlier plan
                        // instead of appending to it.
                        fragment.setPlanList(new ArrayList<>());
                        fragment.getPlanList().addAll(response.getData());

                        fragment.plnStatus = String.valueOf(response.getPlnStatus());

                        // An approved plan gets no add button; other statuses leave its visibility
                        // as it was.
                        if ("Approved".equals(response.getPlnStatus())) {
                            fragment.getRootView().findViewById(ResourceIds.addPlanFab).setVisibility(View.GONE);
                        }

                        // The status goes to the adapter with the items; a null status arrives
                        // there as "null".
                        fragment.showPlanList(response.getData(),
                                String.valueOf(response.getPlnStatus()));

                    } else {

                        // Any code other than 200 is treated as no plan for the month: the add
                        // button is hidden and the server message shown with a warning icon.
                        fragment.getRootView().findViewById(ResourceIds.addPlanFab).setVisibility(View.GONE);

                        Utility.INSTANCE.showToast(
                                fragment.requireActivity(),
                                "Sorry,\nyou don't have any movement plan",
                                String.valueOf(response.getMessage()),
                                R.drawable.ic_warning_vector,
                                0
                        );
                    }

                    // Dismissed after either branch has updated the screen.
                    fragment.getLoadingAnim().dismiss();
                }

                break;

            case ERROR:

                fragment.getLoadingAnim().dismiss();

                // Hide FAB
                fragment.getRootView().findViewById(ResourceIds.secondaryFab).setVisibility(View.GONE);

                // Shows the message carried by the Resource for the failed request.
                Toast.makeText(
                        fragment.requireContext(),
                        res.getMessage(),
                        Toast.LENGTH_LONG
                ).show();

                break;

            default:
                break;
        }
    }

    // ================================================================
    // SHOW ADD PLAN DIALOG
    // ================================================================
    private void showAddPlanDialog() {

        // Inflated with no parent; the bottom sheet gets it through setContentView below, and the
        // lint warning about a null root is suppressed.
        @SuppressLint("InflateParams")
        View dialogView = getLayoutInflater().inflate(R.layout.fragment_movement_plan_dialog, null);

        BottomSheetDialog addPlanDialog = new BottomSheetDialog(requireContext());

        // Resize mode lets the sheet's window resize when the soft keyboard opens; getWindow is
        // required to be non-null.
        Objects.requireNonNull(addPlanDialog.getWindow())
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Button subTax = dialogView.findViewById(R.id.button4);
        ImageView edtClose = dialogView.findViewById(R.id.edtClose);

        addPlanDialog.setContentView(dialogView);
        addPlanDialog.setCancelable(true);
        // Listeners are set after show; they only act on taps, so this order has no effect.
        addPlanDialog.show();

        // Close dialog
        edtClose.setOnClickListener(v -> closeDialog(addPlanDialog, v));

        // Submit plan
        subTax.setOnClickListener(v -> onDialogSubmitClick(addPlanDialog, this, v));
    }

    private static void closeDialog(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Closes the sheet and submits the plan for the fragment's stored target month and year, not
     * the current month.
     */
    private static void onDialogSubmitClick(BottomSheetDialog addPlanDialog,
                                            Frag_Movement_Plan_List fragment,
                                            View v) {

        // dismiss() releases this dialog instance. Every tap on the add button inflates a new one.
        addPlanDialog.dismiss();

        String formattedMonth =
                Utility.INSTANCE.formatCurrentTime("MM");

        Objects.requireNonNull(formattedMonth);
        Integer.parseInt(formattedMonth); // not used

        // Submit plan
        fragment.submitPlan(
                fragment.userName,
                String.valueOf(fragment.year),
                String.valueOf(fragment.month)
        );
    }

    // ================================================================
    // SUBMIT PLAN
    // ================================================================
    private void submitPlan(String userName, String year, String month) {

        // Reuses the loading dialog from onCreateView; handleSubmitResult dismisses it.
        loadingAnim.show();

        LiveData<Resource<CommonSaveResponse>> liveData =
                movementViewModel.submitMonthlyPlan(userName, year, month);

        // As with the fetch, the observer is bound to the view lifecycle and each submit adds
        // another one.
        if (liveData != null) {
            liveData.observe(getViewLifecycleOwner(), resource ->
                    handleSubmitResult(this, resource)
            );
        }
    }

    // ================================================================
    // SUBMIT PLAN RESULT HANDLER
    // ================================================================
    private static void handleSubmitResult(Frag_Movement_Plan_List fragment,
                                           Resource<CommonSaveResponse> res) {

        switch (res.getStatus()) {

            case SUCCESS:

                CommonSaveResponse response = res.getData();

                if (response != null) {

                    // Same string comparison as the fetch; a 200 hides the add button and shows
                    // the server message under a "Submitted" title.
                    if (String.valueOf(response.getCode()).equals("200")) {

                        fragment.getRootView().findViewById(ResourceIds.addPlanFab).setVisibility(View.GONE);

                        Utility.INSTANCE.showToast(
                                fragment.requireActivity(),
                                "Submitted",
                                String.valueOf(response.getMessage()),
                                R.drawable.ic_check_circle,
                                1
                        );

                    } else {

                        // Other codes leave the add button as it is and show the server message
                        // under a "Sorry" title.
                        Utility.INSTANCE.showToast(
                                fragment.requireActivity(),
                                "Sorry",
                                String.valueOf(response.getMessage()),
                                R.drawable.ic_warning_vector,
                                0
                        );
                    }

                    fragment.getLoadingAnim().dismiss();
                }

                break;

            case ERROR:

                fragment.getLoadingAnim().dismiss();

                // The error path sets secondaryFab to GONE.
                fragment.getRootView().findViewById(ResourceIds.secondaryFab).setVisibility(View.GONE);

                Toast.makeText(
                        fragment.requireContext(),
                        res.getMessage(),
                        Toast.LENGTH_LONG
                ).show();

                break;

            default:
                break;
        }
    }

    // ================================================================
    // SHOW PLAN LIST (RecyclerView)
    // ================================================================
    private void showPlanList(ArrayList list, String status) {

        // A non-empty list fills the RecyclerView; an empty one hides both the list and the add
        // button.
        if (list.size() > 0) {

            getRootView().findViewById(ResourceIds.planRecyclerView).setVisibility(View.VISIBLE);

            MovementDateAdapter adapter = new MovementDateAdapter(list, status);
            // Vertical and not reversed, so the first item is at the top.
            LinearLayoutManager llm = new LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.VERTICAL,
                    false
            );

            ((RecyclerView) getRootView().findViewById(ResourceIds.planRecyclerView)).setLayoutManager(llm);
            ((RecyclerView) getRootView().findViewById(ResourceIds.planRecyclerView)).setAdapter(adapter);

            ((RecyclerView) getRootView().findViewById(ResourceIds.planRecyclerView)).addOnScrollListener(
                    new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                            // Hides the FAB on any downward scroll (dy > 0) and on upward scroll
                            // while it is shown; dy is the vertical change in pixels since the
                            // last callback.
                            if (dy > 0 || (dy < 0 && getRootView().findViewById(ResourceIds.addPlanFab).isShown())) {
                                ((ExtendedFloatingActionButton) getRootView().findViewById(ResourceIds.addPlanFab)).hide();
                            }
                        }

                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                            // When scrolling stops the FAB is shown again, and the next check may
                            // take it away at once.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                ((ExtendedFloatingActionButton) getRootView().findViewById(ResourceIds.addPlanFab)).show();
                            }

                            // Any non-empty plan status, including "null", sets the FAB to GONE
                            // after each state change; with status "" it stays visible after the
                            // idle show.
                            if (!getPlnStatus().equals("")) {
                                getRootView().findViewById(ResourceIds.addPlanFab).setVisibility(View.GONE);
                            }

                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    }
            );

            adapter.setOnClickListener(new PlanClickListener());

        } else {

            getRootView().findViewById(ResourceIds.planRecyclerView).setVisibility(View.GONE);
            getRootView().findViewById(ResourceIds.addPlanFab).setVisibility(View.GONE);
        }
    }

    // ================================================================
    // CACHE CLEANUP
    // ================================================================
    public void clearCache() {
        // Empties the map; onDestroyView calls it.
        cache.clear();
    }

    // ================================================================
    // DESTROY VIEW
    // ================================================================
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn down the view.
        clearCache();
    }

    // ================================================================
    // GETTERS / SETTERS
    // ================================================================
    public final String getPlnStatus() {
        return plnStatus;
    }

    /**
     * Accessors the static result handlers use, since they get the fragment as a parameter instead
     * of running as instance methods.
     */
    public final Dialog getLoadingAnim() {
        return loadingAnim;
    }

    public final MovementViewModel getMovementViewModel() {
        return movementViewModel;
    }

    public final ArrayList getPlanList() {
        return planList;
    }

    public final View getRootView() {
        return rootView;
    }

    public final void setLoadingAnim(Dialog loadingAnim) {
        this.loadingAnim = loadingAnim;
    }

    public final void setMovementViewModel(MovementViewModel movementViewModel1) {
        this.movementViewModel = movementViewModel1;
    }

    /**
     * Replaces the reference; handleMovementPlanResult then fills the new list.
     */
    public final void setPlanList(ArrayList planList) {
        this.planList = planList;
    }

    public final void setRootView(View v) {
        this.rootView = v;
    }
}
