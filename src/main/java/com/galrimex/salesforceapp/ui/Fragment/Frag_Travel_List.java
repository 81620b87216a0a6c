/*
 * Shows the signed-in user's tours and lets them apply for a new tour, start or complete a tour,
 * or send a claim request, each through a bottom sheet. When the view is created, the fragment
 * reads the stored username, starts a shimmer and loads the tours through TourViewModel. That
 * result either fills the list or shows the empty animation. Confirming a row's sheet sends a
 * TourViewModel request, and its handler shows a toast, updates the stored tour keys and the
 * tracking service, then reloads the list if a view still exists. The add button opens an
 * application sheet that gets the reporting hierarchy through LeaveViewModel, checks the form and
 * submits it with the hierarchy's rep code. One loading dialog is shown before each action or
 * submission and dismissed in its result handler.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.LeaveViewModel;
import app.viewmodel.TourViewModel;
import app.factory.LeaveViewModelFactory;
import app.factory.TourViewModelFactory;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.HierarchyChild;
import com.galrimex.salesforceapp.data.Model.HierarchyResponse;
import com.galrimex.salesforceapp.data.Model.TourResponse;
import com.galrimex.salesforceapp.data.Model.TourResponseChild;
import com.galrimex.salesforceapp.services.locationTracking.TravelTrackingService;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;

import app.res.ResourceIds;

import app.adapter.TourListAdapter;

import androidx.navigation.Navigation;

import kotlin.jvm.internal.Ref;
import com.galrimex.salesforceapp.R;

/**
 * State is kept per instance: user, rootView and the view models are set during onCreateView, and
 * repCode is filled when a hierarchy load succeeds.
 */
public final class Frag_Travel_List extends Fragment {
    /**
     * Scoped to the activity and set in initViewModels; the tour list load, the application submit
     * and all three tour actions go through it.
     */
    public TourViewModel tourViewModel;
    /**
     * Used here only for the reporting-hierarchy lookup that the application sheet makes.
     */
    public LeaveViewModel leaveViewModel;
    /**
     * Username from stored preferences, set in initView; it is the user argument of every request
     * in this class.
     */
    public String user;
    public View rootView;
    /**
     * Built once in initView and reused: shown before a tour action or submission, and dismissed
     * in the matching result handler or submit response.
     */
    private Dialog loadingDialog;
    /**
     * Starts as an empty LinkedHashMap in the constructor and is emptied in onDestroyView.
     */
    public Map cache;

    /**
     * Rep code of the first hierarchy entry from the last successful hierarchy load; it is sent
     * with the travel application and stays empty until such a load arrives.
     */
    private String repCode = "";

    /**
     * Replaced as a whole by each hierarchy response with code 200.
     */
    private ArrayList<HierarchyChild> hierarchyChildren = new ArrayList();

    /**
     * Public static entry point that lets the adapter listener open the private trip-over sheet
     * for a row.
     */
    public static final void openStopExpenseClaim(Frag_Travel_List fragment, TourResponseChild item) {
        fragment.showStopExpenseClaimDialog(item);
    }

    /**
     * Same pattern for the upcoming-row sheet.
     */
    public static final void openStartTour(Frag_Travel_List fragment, TourResponseChild item) {
        fragment.showStartTourDialog(item);
    }

    /**
     * Same pattern for the running-row sheet.
     */
    public static final void openCompleteTour(Frag_Travel_List fragment, TourResponseChild item) {
        fragment.showCompleteTourDialog(item);
    }

    /**
     * The observer is tied to the activity, not the view, so the result still arrives after the
     * sheet or this view is gone. Each call adds a new observer to the observable the view model
     * returns for this request.
     */
    private final void submitTravelApplication(String user, String from, String to, String date, String agenda, String remarks, String repCode, String country, String location) {
        this.getTourViewModel().saveTourRequest(user, from, to, date, agenda, remarks, repCode, country, location)
                .observe(this.requireActivity(), given -> onSubmitTravelResult(this, (Resource) given));
    }

    /**
     * On ERROR the loading dialog is closed here. On SUCCESS, handleSubmitResponse closes it in
     * each of its branches. Any other status leaves the dialog showing and waits for a later
     * emission.
     */
    private static final void onSubmitTravelResult(Frag_Travel_List fragment, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                CommonSaveResponse response = (CommonSaveResponse) resource.getData();
                if (response != null) {
                    fragment.handleSubmitResponse(response);
                }
                break;
            }
            case ERROR:
                fragment.loadingDialog.dismiss();
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the trip-over sheet. Only its confirm button sends a request (cancelTourClaim); the
     * label and the cancel button just close the sheet.
     */
    private final void showStopExpenseClaimDialog(TourResponseChild child) {
        View v = this.getLayoutInflater().inflate(R.layout.sheet_tour_trip_over, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());
        Window window = dialog.getWindow();
        // Throws a NullPointerException if the dialog has no window, before the soft-input mode is
        // set.
        Objects.requireNonNull(window);
        // Adjust-resize makes the sheet shrink to stay above the on-screen keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The lookups are cast to their widget types but kept as View, since only click listeners
        // are set on them.
        View cancel = (MaterialButton) v.findViewById(R.id.btnCancelTourB);
        View start = (MaterialButton) v.findViewById(R.id.btnStartTourB);
        View cancel_label = (TextView) v.findViewById(R.id.cancelLabelB);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.show();
        // Listeners are attached after show; they take the dialog and row item so the static
        // handlers need no fields.
        cancel_label.setOnClickListener(clickedView -> onStopExpenseClaimCancelLabelClick(dialog, clickedView));
        cancel.setOnClickListener(clickedView -> onStopExpenseClaimCancelClick(dialog, clickedView));
        start.setOnClickListener(clickedView -> onStopExpenseClaimConfirmClick(dialog, this, child, clickedView));
    }

    /**
     * The text label and the cancel button do the same thing: they close the sheet without sending
     * a request.
     */
    private static final void onStopExpenseClaimCancelLabelClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void onStopExpenseClaimCancelClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void onStopExpenseClaimConfirmClick(BottomSheetDialog dialog, Frag_Travel_List fragment, TourResponseChild child, View view) {
        // The sheet is closed before the request starts. The same tour number string goes to every
        // tour action.
        dialog.dismiss();
        fragment.cancelTourClaim(fragment.getUser(), String.valueOf(child.getTrTrno()));
    }

    /**
     * Upcoming-row sheet with the same structure and ids ending in A; its confirm button calls
     * startTour.
     */
    private final void showStartTourDialog(TourResponseChild child) {
        View v = this.getLayoutInflater().inflate(R.layout.sheet_tour_upcoming, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View cancel = (MaterialButton) v.findViewById(R.id.btnCancelTourA);
        View start = (MaterialButton) v.findViewById(R.id.btnStartTourA);
        View cancel_label = (TextView) v.findViewById(R.id.cancelLabelA);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.show();
        cancel_label.setOnClickListener(clickedView -> onStartTourCancelLabelClick(dialog, clickedView));
        cancel.setOnClickListener(clickedView -> onStartTourCancelClick(dialog, clickedView));
        start.setOnClickListener(clickedView -> onStartTourConfirmClick(dialog, this, child, clickedView));
    }

    /**
     * Closing the sheet here sends nothing.
     */
    private static final void onStartTourCancelLabelClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void onStartTourCancelClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void onStartTourConfirmClick(BottomSheetDialog dialog, Frag_Travel_List fragment, TourResponseChild child, View view) {
        // The sheet is closed first, then the tour is started for this row's tour number.
        dialog.dismiss();
        fragment.startTour(fragment.getUser(), String.valueOf(child.getTrTrno()));
    }

    /**
     * Running-row sheet with ids ending in C; its confirm button calls completeTour.
     */
    private final void showCompleteTourDialog(TourResponseChild child) {
        View v = this.getLayoutInflater().inflate(R.layout.sheet_tour_running, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View cancel = (MaterialButton) v.findViewById(R.id.btnCancelTourC);
        View start = (MaterialButton) v.findViewById(R.id.btnStartTourC);
        View cancel_label = (TextView) v.findViewById(R.id.cancelLabelC);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.show();
        cancel_label.setOnClickListener(clickedView -> onCompleteTourCancelLabelClick(dialog, clickedView));
        cancel.setOnClickListener(clickedView -> onCompleteTourCancelClick(dialog, clickedView));
        start.setOnClickListener(clickedView -> onCompleteTourConfirmClick(dialog, this, child, clickedView));
    }

    /**
     * Closing the sheet here sends nothing.
     */
    private static final void onCompleteTourCancelLabelClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void onCompleteTourCancelClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void onCompleteTourConfirmClick(BottomSheetDialog dialog, Frag_Travel_List fragment, TourResponseChild child, View view) {
        // The sheet is closed first, then the tour is marked complete for this row's tour number.
        dialog.dismiss();
        fragment.completeTour(fragment.getUser(), String.valueOf(child.getTrTrno()));
    }

    /**
     * Every call adds a fresh observer, scoped to this fragment's view, for the given date string.
     * The result handlers call it only while the view stands; a new view loads the tours itself.
     */
    private final void loadTours(String user, String date) {
        // The date argument callers pass is the current time formatted as yyyy-MM-dd HH:mm:ss.
        this.getTourViewModel().fetchTourInfo(user, date)
                .observe(this.getViewLifecycleOwner(), given -> onToursLoaded(this, (Resource) given));
    }

    /**
     * On SUCCESS with code 200, the list is shown and showTourList decides between rows and the
     * empty animation. With any other code, the empty animation replaces the list. A null response
     * leaves both views as they were. The shimmer stops on SUCCESS and on ERROR.
     */
    private static final void onToursLoaded(Frag_Travel_List fragment, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                TourResponse response = (TourResponse) resource.getData();
                if (response != null) {
                    // The code is compared as a string, so a numeric 200 or a null code goes to
                    // the empty branch.
                    if (Objects.equals(response.getCode(), "200")) {
                        ((LottieAnimationView) fragment.getRootView().findViewById(ResourceIds.emptyAnimation)).setVisibility(View.GONE);
                        ((RecyclerView) fragment.getRootView().findViewById(ResourceIds.tourRecycler)).setVisibility(View.VISIBLE);
                        // Even after the list was made visible, an empty data list makes
                        // showTourList switch back to the empty animation.
                        fragment.showTourList(response.getData());
                    } else {
                        ((LottieAnimationView) fragment.getRootView().findViewById(ResourceIds.emptyAnimation)).setVisibility(View.VISIBLE);
                        ((RecyclerView) fragment.getRootView().findViewById(ResourceIds.tourRecycler)).setVisibility(View.GONE);
                    }
                }
                ((ShimmerFrameLayout) fragment.getRootView().findViewById(ResourceIds.shimmerLayout)).setVisibility(View.GONE);
                ((ShimmerFrameLayout) fragment.getRootView().findViewById(ResourceIds.shimmerLayout)).stopShimmer();
                break;
            }
            case ERROR:
                ((ShimmerFrameLayout) fragment.getRootView().findViewById(ResourceIds.shimmerLayout)).setVisibility(View.GONE);
                ((ShimmerFrameLayout) fragment.getRootView().findViewById(ResourceIds.shimmerLayout)).stopShimmer();
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            // Any other status leaves the shimmer running until a SUCCESS or ERROR arrives.
            default:
                break;
        }
    }

    /**
     * The observer is scoped to the view lifecycle, so it stops once this view is destroyed. The
     * sheet view v is captured so the reply can fill that sheet's fields.
     */
    private final void loadHierarchy(String user, String date, String type, View v) {
        this.getLeaveViewModel().fetchHierarchy(user, date, type)
                .observe(this.getViewLifecycleOwner(), given -> onHierarchyLoaded(this, v, (Resource) given));
    }

    /**
     * Only a non-null SUCCESS reaches populateHierarchy; an ERROR only shows a toast, so the
     * submit button keeps its layout state.
     */
    private static final void onHierarchyLoaded(Frag_Travel_List fragment, View v, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                HierarchyResponse response = (HierarchyResponse) resource.getData();
                if (response != null) {
                    fragment.populateHierarchy(response, v);
                }
                break;
            }
            case ERROR:
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * The cache map is created here, so clearCache can run at any point after construction.
     */
    public Frag_Travel_List() {
        super();
        this.cache = new LinkedHashMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initView must come first because it sets rootView, which setupAddButton and the return value
     * rely on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.initView(inflater, container);
        this.setupAddButton();
        return this.getRootView();
    }

    private final void initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        View view = inflater.inflate(R.layout.fragment_travel_list, container, false);
        this.setRootView(view);
        ((ShimmerFrameLayout) this.getRootView().findViewById(ResourceIds.shimmerLayout)).setVisibility(View.VISIBLE);
        ((ShimmerFrameLayout) this.getRootView().findViewById(ResourceIds.shimmerLayout)).startShimmer();
        new TourViewModelFactory();
        new LeaveViewModelFactory();
        this.initViewModels();
        Utility utility = Utility.instance;
        FragmentActivity activity = this.requireActivity();
        // A missing username makes the next line throw, so this screen needs a prior login that
        // stored it.
        String username = utility.getPreference(activity, "username");
        Objects.requireNonNull(username);
        this.setUser(username);
        // The first tour load starts while the shimmer runs; onToursLoaded stops the shimmer.
        this.loadTours(this.getUser(), String.valueOf(utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
        FragmentActivity dialogActivity = this.requireActivity();
        // The loading dialog is built from the helper with a new Dialog and kept for later
        // requests.
        this.loadingDialog = utility.showLoadingDialog(dialogActivity, new Dialog(this.requireContext()), "P l e a s e    w a i t");
    }

    /**
     * The floating button opens the application sheet, and each tap builds a new sheet.
     */
    private final void setupAddButton() {
        ((FloatingActionButton) this.getRootView().findViewById(ResourceIds.addButton)).setOnClickListener(view -> onAddButtonClick(this, view));
    }

    private static final void onAddButtonClick(Frag_Travel_List fragment, View view) {
        fragment.showAddTravelDialog();
    }

    /**
     * The tours list is the one the adapter shows, so each click position indexes the same item
     * the row displays. An empty list shows the empty animation instead.
     */
    private final void showTourList(ArrayList tours) {
        if (tours.size() > 0) {
            ((LottieAnimationView) this.getRootView().findViewById(ResourceIds.emptyAnimation)).setVisibility(View.GONE);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.tourRecycler)).setVisibility(View.VISIBLE);
            TourListAdapter adapter = new TourListAdapter(tours);
            LinearLayoutManager lLayout = new LinearLayoutManager(this.requireContext());
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.tourRecycler)).setLayoutManager(lLayout);
            // Orientation 1 is vertical, not reversed; this second manager replaces the one set
            // just before it.
            LinearLayoutManager lLayout1 = new LinearLayoutManager(this.requireContext(), 1, false);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.tourRecycler)).setLayoutManager(lLayout1);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.tourRecycler)).setAdapter(adapter);
            // The adapter's callbacks are named after the row's state. Upcoming opens the
            // start-tour sheet, trip over opens the stop-expense-claim sheet, and running opens the
            // complete-tour sheet.
            adapter.setClickListener(new TourListAdapter.TourClickListener() {
                // Saves the row as JSON under selectedExpenseInfo for the claim screen, then
                // navigates there within the nav host.
                @Override
                public void onTourActionClick(View view, int position) {
                    try {
                        // Gson serializes the row's fields into JSON, and the claim screen gets it
                        // through the saved preference, not a navigation argument.
                        String expense = new Gson().toJson(tours.get(position));
                        Utility utility = Utility.instance;
                        FragmentActivity activity = Frag_Travel_List.this.requireActivity();
                        utility.savePreference(activity, "selectedExpenseInfo", expense.toString());
                        // The expense-date screen that would pick the claim's day is not in the
                        // code, so the claim is for today.
                        utility.savePreference(activity, "selectedDate", utility.formatCurrentTime("yyyy-MM-dd"));
                        FragmentActivity navActivity = Frag_Travel_List.this.requireActivity();
                        Navigation.findNavController(navActivity, R.id.nav_host_fragment).navigate(R.id.nav_tour_expense_claim);
                    } catch (Exception e) {
                        // Any failure in saving or navigating is only logged, and the user stays
                        // on this list.
                        Log.e("Travel_List", "OnExpenseClaim: " + e.getMessage());
                    }
                }

                @Override
                public void onUpcomingClick(View view, int position) {
                    // Rows are cast to TourResponseChild because the list is raw; an item of
                    // another type would throw ClassCastException.
                    Object item = tours.get(position);
                    Frag_Travel_List.openStartTour(Frag_Travel_List.this, (TourResponseChild) item);
                }

                @Override
                public void onTripOverClick(View view, int position) {
                    Object item = tours.get(position);
                    Frag_Travel_List.openStopExpenseClaim(Frag_Travel_List.this, (TourResponseChild) item);
                }

                @Override
                public void onRunningClick(View view, int position) {
                    Object item = tours.get(position);
                    Frag_Travel_List.openCompleteTour(Frag_Travel_List.this, (TourResponseChild) item);
                }
            });
        } else {
            ((LottieAnimationView) this.getRootView().findViewById(ResourceIds.emptyAnimation)).setVisibility(View.VISIBLE);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.tourRecycler)).setVisibility(View.GONE);
        }

    }

    /**
     * The super call runs first; the cache is emptied each time the view goes away, while the
     * other fields keep their values.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    // Drops the trailing '>' separator left by the name join.
    private final String trimTrailingArrow(String text) {
        // Example: the joined names A>B> lose their last character and become A>B. Text without a
        // trailing '>', and null or empty text, are returned unchanged.
        if (text != null && text.length() > 0 && text.charAt(text.length() - 1) == '>') {
            text = text.substring(0, text.length() - 1);
        }

        return text;
    }

    /**
     * Code 200 gives a success toast with a fixed message. Code 500 shows the server's own
     * message. Any other code, null included, gives a fixed failure message. After the toast, the
     * shimmer restarts and the list reloads if a view exists.
     */
    private final void handleSubmitResponse(CommonSaveResponse response) {
        String code = response.getCode();
        Utility utility;
        FragmentActivity activity;
        int icon;
        int type;
        String title;
        String message;
        if (Objects.equals(code, "200")) {
            this.loadingDialog.dismiss();
            utility = Utility.instance;
            activity = this.getActivity();
            Objects.requireNonNull(activity);
            icon = R.drawable.ic_toast_success;
            // The numeric type goes to showToast unchanged, together with the icon and title
            // picked in this branch.
            type = 1;
            title = "Successful";
            message = "Your application has been sent to your reporting boss.";
        } else if (Objects.equals(code, "500")) {
            this.loadingDialog.dismiss();
            utility = Utility.instance;
            activity = this.getActivity();
            Objects.requireNonNull(activity);
            message = String.valueOf(response.getMessage());
            icon = R.drawable.ic_toast_error;
            type = 0;
            title = "Failed";
        } else {
            this.loadingDialog.dismiss();
            utility = Utility.instance;
            activity = this.requireActivity();
            icon = R.drawable.ic_toast_error;
            type = 2;
            title = "Failed";
            message = "Sorry failed to process your travel application.";
        }

        // The toast uses the title, message, icon and type chosen by whichever branch ran.
        utility.showToast(activity, title, message, icon, type);
        ((ShimmerFrameLayout) this.getRootView().findViewById(ResourceIds.shimmerLayout)).setVisibility(View.VISIBLE);
        ((ShimmerFrameLayout) this.getRootView().findViewById(ResourceIds.shimmerLayout)).startShimmer();
        // The result observer belongs to the activity, so this can run after the view is gone; the
        // guard skips the reload then, and a new view loads its own list.
        if (this.getView() != null) this.loadTours(this.getUser(), String.valueOf(Utility.instance.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
    }

    /**
     * Checks country, address, from date, to date and agenda in that order, stops at the first
     * empty one, and marks only that field. Remarks are never checked. Example: country filled and
     * address empty gives the address error and false, whatever the dates hold.
     */
    private final boolean validateTravelForm(View v) {
        ((TextInputLayout) v.findViewById(ResourceIds.fromDateLayout)).setErrorEnabled(false);
        ((TextInputLayout) v.findViewById(ResourceIds.fromDateLayout)).setError(null);
        ((TextInputLayout) v.findViewById(ResourceIds.toDateLayout)).setErrorEnabled(false);
        ((TextInputLayout) v.findViewById(ResourceIds.toDateLayout)).setError(null);
        ((TextInputLayout) v.findViewById(ResourceIds.agendaLayout)).setErrorEnabled(false);
        ((TextInputLayout) v.findViewById(ResourceIds.agendaLayout)).setError(null);
        ((TextInputLayout) v.findViewById(ResourceIds.countryLayout)).setErrorEnabled(false);
        ((TextInputLayout) v.findViewById(ResourceIds.countryLayout)).setError(null);
        ((TextInputLayout) v.findViewById(ResourceIds.addressLayout)).setErrorEnabled(false);
        ((TextInputLayout) v.findViewById(ResourceIds.addressLayout)).setError(null);
        TextInputLayout errorLayout;
        String error;
        // String.valueOf turns a null text into "null", which has length 4 and passes this check.
        if (String.valueOf(((TextInputEditText) v.findViewById(ResourceIds.countryInput)).getText()).length() == 0) {
            ((TextInputLayout) v.findViewById(ResourceIds.countryLayout)).setErrorEnabled(true);
            errorLayout = (TextInputLayout) v.findViewById(ResourceIds.countryLayout);
            error = "Country name is required";
        } else {
            // The date fields hold the formatted text set by the pickers, so they count as filled
            // only after a date has been picked or typed.
            if (String.valueOf(((TextInputEditText) v.findViewById(ResourceIds.addressInput)).getText()).length() != 0) {
                if (String.valueOf(((TextInputEditText) v.findViewById(ResourceIds.fromDateInput)).getText()).length() == 0) {
                    ((TextInputLayout) v.findViewById(ResourceIds.fromDateLayout)).setErrorEnabled(true);
                    ((TextInputLayout) v.findViewById(ResourceIds.fromDateLayout)).setError("This date is required");
                    return false;
                }

                if (String.valueOf(((TextInputEditText) v.findViewById(ResourceIds.toDateInput)).getText()).length() == 0) {
                    ((TextInputLayout) v.findViewById(ResourceIds.toDateLayout)).setErrorEnabled(true);
                    ((TextInputLayout) v.findViewById(ResourceIds.toDateLayout)).setError("This date is required");
                    return false;
                }

                // Reaching true means all five required fields have text.
                if (String.valueOf(((TextInputEditText) v.findViewById(ResourceIds.agendaInput)).getText()).length() != 0) {
                    return true;
                }

                ((TextInputLayout) v.findViewById(ResourceIds.agendaLayout)).setErrorEnabled(true);
                errorLayout = (TextInputLayout) v.findViewById(ResourceIds.agendaLayout);
                error = "Provide your travel agenda";
                errorLayout.setError(error);
                return false;
            }

            ((TextInputLayout) v.findViewById(ResourceIds.addressLayout)).setErrorEnabled(true);
            errorLayout = (TextInputLayout) v.findViewById(ResourceIds.addressLayout);
            error = "Tour address is required";
        }

        errorLayout.setError(error);
        return false;
    }

    /**
     * Both view models come from the activity's store, so they are shared with other fragments of
     * the same activity and outlive this fragment's view.
     */
    private final void initViewModels() {
        this.setTourViewModel(ViewModelProviders.of(this.requireActivity(), new TourViewModelFactory()).get(TourViewModel.class));
        this.setLeaveViewModel(ViewModelProviders.of(this.requireActivity(), new LeaveViewModelFactory()).get(LeaveViewModel.class));
    }

    /**
     * The dialog is shown before the request, and onStartTourResult dismisses it for ERROR and for
     * a non-null SUCCESS.
     */
    private final void startTour(String user, String TRNO) {
        this.loadingDialog.show();
        this.getTourViewModel().startTour(user, TRNO)
                .observe(this.requireActivity(), given -> onStartTourResult(this, TRNO, (Resource) given));
    }

    /**
     * TRNO is captured so the tour number can be stored with the start time. A non-200 code shows
     * the server message and keeps the stored tour keys unchanged.
     */
    private static final void onStartTourResult(Frag_Travel_List fragment, String TRNO, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                CommonSaveResponse response = (CommonSaveResponse) resource.getData();
                if (response != null) {
                    if (Objects.equals(response.getCode(), "200")) {
                        Utility utility = Utility.instance;
                        FragmentActivity activity = fragment.requireActivity();
                        // Stored as tour number, a bar, then the day formatted EEE, MMM.dd.yyyy;
                        // for tour number 42 the value begins with 42|.
                        utility.savePreference(activity, "Tour", TRNO + "|" + utility.formatCurrentTime("EEE, MMM.dd.yyyy"));
                        activity = fragment.requireActivity();
                        // This flag and the Tour key are removed together in onCompleteTourResult.
                        utility.savePreference(activity, "Is_Travel_Tracking_Running", "YES");
                        // The action string travels with the intent to the tracking service.
                        Intent trackingService = new Intent(fragment.requireContext(), TravelTrackingService.class);
                        trackingService.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                        // From API 26 a service started from the app must be started as a
                        // foreground service, and it then has to call startForeground within the
                        // platform's time limit.
                        if (Build.VERSION.SDK_INT >= 26) {
                            fragment.requireContext().startForegroundService(trackingService);
                        } else {
                            fragment.requireContext().startService(trackingService);
                        }

                        activity = fragment.requireActivity();
                        utility.showToast(activity, "Successful", "Your tour has been started", R.drawable.ic_toast_success, 1);
                        // The guard keeps a reload from starting when the result arrives after
                        // this view is destroyed.
                        if (fragment.getView() != null) fragment.loadTours(fragment.getUser(), String.valueOf(utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
                    } else {
                        Utility utility = Utility.instance;
                        FragmentActivity activity = fragment.requireActivity();
                        utility.showToast(activity, "Error", String.valueOf(response.getMessage()), R.drawable.ic_toast_error, 0);
                    }

                    fragment.loadingDialog.dismiss();
                }
                break;
            }
            case ERROR:
                fragment.loadingDialog.dismiss();
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }

    }

    /**
     * Sends the tour number through postTourExpense; the result handler shows the server's message
     * on success and on failure.
     */
    private final void cancelTourClaim(String user, String TRNO) {
        this.loadingDialog.show();
        this.getTourViewModel().postTourExpense(user, TRNO)
                .observe(this.requireActivity(), given -> onCancelTourClaimResult(this, (Resource) given));
    }

    /**
     * Unlike start and complete, success here changes no stored keys or services; it only toasts
     * and reloads the list.
     */
    private static final void onCancelTourClaimResult(Frag_Travel_List fragment, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                CommonSaveResponse response = (CommonSaveResponse) resource.getData();
                if (response != null) {
                    if (Objects.equals(response.getCode(), "200")) {
                        Utility utility = Utility.instance;
                        FragmentActivity activity = fragment.requireActivity();
                        utility.showToast(activity, "Successful", String.valueOf(response.getMessage()), R.drawable.ic_toast_success, 1);
                        if (fragment.getView() != null) fragment.loadTours(fragment.getUser(), String.valueOf(utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
                    } else {
                        Utility utility = Utility.instance;
                        FragmentActivity activity = fragment.requireActivity();
                        utility.showToast(activity, "Error", String.valueOf(response.getMessage()), R.drawable.ic_toast_error, 0);
                    }

                    fragment.loadingDialog.dismiss();
                }
                break;
            }
            case ERROR:
                fragment.loadingDialog.dismiss();
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }

    }

    /**
     * Sends the tour number through stopTour; on success the handler clears what startTour stored.
     */
    private final void completeTour(String user, String TRNO) {
        this.loadingDialog.show();
        this.getTourViewModel().stopTour(user, TRNO)
                .observe(this.requireActivity(), given -> onCompleteTourResult(this, (Resource) given));
    }

    /**
     * Code 200 removes the Tour and Is_Travel_Tracking_Running keys and stops
     * TravelTrackingService. Any other code only shows the server message. The loading dialog is
     * dismissed in both cases.
     */
    private static final void onCompleteTourResult(Frag_Travel_List fragment, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                CommonSaveResponse response = (CommonSaveResponse) resource.getData();
                if (response != null) {
                    if (Objects.equals(response.getCode(), "200")) {
                        Utility utility = Utility.instance;
                        FragmentActivity activity = fragment.requireActivity();
                        utility.removePreference(activity, "Tour");
                        activity = fragment.requireActivity();
                        utility.removePreference(activity, "Is_Travel_Tracking_Running");
                        Intent trackingService = new Intent(fragment.requireContext(), TravelTrackingService.class);
                        // stopService on the same service class ends the service that
                        // onStartTourResult started.
                        fragment.requireActivity().stopService(trackingService);
                        activity = fragment.requireActivity();
                        utility.showToast(activity, "Tour Completed", "Your tour has been marked as completed", R.drawable.ic_toast_success, 1);
                        if (fragment.getView() != null) fragment.loadTours(fragment.getUser(), String.valueOf(utility.formatCurrentTime("yyyy-MM-dd HH:mm:ss")));
                    } else {
                        Utility utility = Utility.instance;
                        FragmentActivity activity = fragment.requireActivity();
                        utility.showToast(activity, "Error", String.valueOf(response.getMessage()), R.drawable.ic_toast_error, 0);
                    }

                    fragment.loadingDialog.dismiss();
                }
                break;
            }
            case ERROR:
                fragment.loadingDialog.dismiss();
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }

    }

    /**
     * Code 200 enables submit and fills the reporting field. Any other code disables submit, so
     * the sheet cannot be sent without a hierarchy.
     */
    private final void populateHierarchy(HierarchyResponse response, View v) {
        if (Objects.equals(response.getCode(), "200")) {
            ((Button) v.findViewById(ResourceIds.submitButton)).setEnabled(true);
            // Reads the first entry with no size check, so a code-200 reply is expected to carry
            // at least one entry.
            this.repCode = String.valueOf(((HierarchyChild) response.getData().get(0)).getRepCode());
            this.hierarchyChildren = response.getData();
            // Several entries are joined with '>' after each name and the last one is trimmed; for
            // names A and B the field shows A>B. A single entry shows its name alone.
            if (response.getData().size() > 1) {
                Iterator iterator = response.getData().iterator();
                String names = "";
                while (iterator.hasNext()) {
                    names = names + ((HierarchyChild) iterator.next()).getRepName() + ">";
                }

                ((TextInputEditText) v.findViewById(ResourceIds.reportingToInput)).setText(this.trimTrailingArrow(names));
            } else {
                ((TextInputEditText) v.findViewById(ResourceIds.reportingToInput)).setText(((HierarchyChild) response.getData().get(0)).getRepName());
            }
        } else {
            ((Button) v.findViewById(ResourceIds.submitButton)).setEnabled(false);
            Toast.makeText(this.requireContext(), "User hierarchy not found", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Each tap builds a new sheet with its own date holders and date-picker holder. The hierarchy
     * request starts before the sheet is shown, and its reply writes into this sheet's views.
     */
    private final void showAddTravelDialog() {
        View v = this.getLayoutInflater().inflate(R.layout.dialog_tour_apply, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());
        // Holds the most recently opened date picker; the from and to handlers both write to it.
        Ref.ObjectRef<Dialog> picker = new Ref.ObjectRef<>();
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Selected dates in yyyy-M-d form, filled by the date pickers.
        Ref.ObjectRef<String> from = new Ref.ObjectRef<>();
        from.element = "";
        Ref.ObjectRef<String> to = new Ref.ObjectRef<>();
        to.element = "";
        // The hierarchy is looked up with today's date and the type string "Leave".
        this.loadHierarchy(this.getUser(), String.valueOf(Utility.instance.formatCurrentTime("yyyy-MM-dd")), "Leave", v);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        // The close, submit and both date-field listeners all capture this sheet's view and its
        // holders.
        dialog.show();
        ((ImageView) v.findViewById(ResourceIds.closeButton)).setOnClickListener(clickedView -> onAddTravelClose(dialog, clickedView));
        ((Button) v.findViewById(ResourceIds.submitButton)).setOnClickListener(clickedView -> onAddTravelSubmit(this, v, dialog, from, to, clickedView));
        ((TextInputEditText) v.findViewById(ResourceIds.fromDateInput)).setOnClickListener(clickedView -> onFromDateClick(picker, this, from, v, clickedView));
        ((TextInputEditText) v.findViewById(ResourceIds.toDateInput)).setOnClickListener(clickedView -> onToDateClick(picker, this, to, v, clickedView));
    }

    /**
     * Closing uses dismiss, like the tour sheets above.
     */
    private static final void onAddTravelClose(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Nothing is sent until validation passes; then the sheet closes, the loading dialog shows and
     * the form goes out.
     */
    private static final void onAddTravelSubmit(Frag_Travel_List fragment, View v, BottomSheetDialog dialog, Ref.ObjectRef<String> from, Ref.ObjectRef<String> to, View view) {
        if (fragment.validateTravelForm(v)) {
            dialog.dismiss();
            fragment.loadingDialog.show();
            // The dates sent are the picker holders in yyyy-M-d form, not the displayed text; the
            // date argument is today's yyyy-MM-dd.
            fragment.submitTravelApplication(fragment.getUser(), from.element, to.element, String.valueOf(Utility.instance.formatCurrentTime("yyyy-MM-dd")), String.valueOf(((TextInputEditText) v.findViewById(ResourceIds.agendaInput)).getText()), String.valueOf(((TextInputEditText) v.findViewById(ResourceIds.remarksInput)).getText()), fragment.repCode, String.valueOf(((TextInputEditText) v.findViewById(ResourceIds.countryInput)).getText()), String.valueOf(((TextInputEditText) v.findViewById(ResourceIds.addressInput)).getText()));
        }

    }

    /**
     * Calendar fields 5, 2 and 1 are day of month, zero-based month and year, so the picker opens
     * on today.
     */
    private static final void onFromDateClick(Ref.ObjectRef<Dialog> picker, Frag_Travel_List fragment, Ref.ObjectRef<String> from, View v, View view) {
        final Calendar c = Calendar.getInstance();
        int day = c.get(5);
        int month = c.get(2);
        int year = c.get(1);
        Dialog datePickerDialog = new DatePickerDialog(fragment.requireContext(),
                (datePicker, pickedYear, pickedMonth, pickedDay) -> onFromDateSet(from, v, datePicker, pickedYear, pickedMonth, pickedDay),
                year, month, day);
        // The new picker is kept in the shared holder and then shown.
        picker.element = datePickerDialog;
        datePickerDialog.show();
    }

    private static final void onFromDateSet(Ref.ObjectRef<String> from, View v, DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, hence the +1. There is no zero padding, so month index
        // 2 with day 5 ends in -3-5.
        String date = year + "-" + (month + 1) + "-" + day;
        from.element = date;
        ((TextInputEditText) v.findViewById(ResourceIds.fromDateInput)).setText(Utility.instance.changeDateFormat(date, "yyyy-MM-dd", "dd MMM yyyy"));
    }

    /**
     * Same as the from-date handler, but the picked value goes to the to holder and field.
     */
    private static final void onToDateClick(Ref.ObjectRef<Dialog> picker, Frag_Travel_List fragment, Ref.ObjectRef<String> to, View v, View view) {
        final Calendar c = Calendar.getInstance();
        int day = c.get(5);
        int month = c.get(2);
        int year = c.get(1);
        Dialog datePickerDialog = new DatePickerDialog(fragment.requireContext(),
                (datePicker, pickedYear, pickedMonth, pickedDay) -> onToDateSet(to, v, datePicker, pickedYear, pickedMonth, pickedDay),
                year, month, day);
        picker.element = datePickerDialog;
        datePickerDialog.show();
    }

    private static final void onToDateSet(Ref.ObjectRef<String> to, View v, DatePicker view, int year, int month, int day) {
        // Same zero-based month handling; the raw string is what gets submitted as the end date.
        String date = year + "-" + (month + 1) + "-" + day;
        to.element = date;
        ((TextInputEditText) v.findViewById(ResourceIds.toDateInput)).setText(Utility.instance.changeDateFormat(date, "yyyy-MM-dd", "dd MMM yyyy"));
    }

    /**
     * Empties the map without replacing it.
     */
    public void clearCache() {
        this.cache.clear();
    }

    /**
     * Null until initView stores the username.
     */
    public final String getUser() {
        return this.user;
    }

    public final void setUser(String user) {
        this.user = user;
    }

    /**
     * Set in each initView. Nothing in this class clears it, so after onDestroyView it still
     * points to the last inflated view.
     */
    public final View getRootView() {
        return this.rootView;
    }

    public final void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Null until initViewModels runs inside onCreateView.
     */
    public final TourViewModel getTourViewModel() {
        return this.tourViewModel;
    }

    public final void setTourViewModel(TourViewModel tourViewModel) {
        this.tourViewModel = tourViewModel;
    }

    /**
     * Null until initViewModels runs; only loadHierarchy reads it.
     */
    public final LeaveViewModel getLeaveViewModel() {
        return this.leaveViewModel;
    }

    public final void setLeaveViewModel(LeaveViewModel leaveViewModel) {
        this.leaveViewModel = leaveViewModel;
    }
}
