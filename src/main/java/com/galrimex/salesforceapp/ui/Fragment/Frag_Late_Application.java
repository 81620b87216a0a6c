/*
 * Shows the signed-in user's late-attendance entries and lets them apply for a late entry or view
 * applications already filed, each in a bottom sheet. onCreateView sets up the header, the loading
 * dialog and the activity-scoped view models, then loadLateResponse fetches the entries. On
 * success, showLateData fills the list and checkLeaveStatus fetches the reporting hierarchy, whose
 * first child's rep code applyHierarchy stores in notificationSendTo. Tapping a row either lists
 * applications already made or opens the apply sheet, with a same-day rule when location tracking
 * is on. Submitting goes through submitLate, and onSubmitResponse reports the result and reloads
 * the list.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.Data;
import com.galrimex.salesforceapp.data.Model.HierarchyChild;
import com.galrimex.salesforceapp.data.Model.HierarchyResponse;
import com.galrimex.salesforceapp.data.Model.Late;
import com.galrimex.salesforceapp.data.Model.LateAppliedResponse;
import com.galrimex.salesforceapp.data.Model.LateResponse;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.adapter.LateApplicationAdapter;
import app.adapter.LateApplicationListAdapter;
import app.factory.LateApproveViewModelFactory;
import app.factory.LeaveViewModelFactory;
import app.network.RetrofitClientInstance;
import app.util.Resource;
import app.util.Utility;
import app.viewmodel.LateViewModel;
import app.viewmodel.LeaveViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class Frag_Late_Application extends Fragment {
    /**
     * Root of the inflated layout, set in onCreateView. Every lookup of the list, shimmer and
     * header views goes through it, so none of them may run before onCreateView assigns it.
     */
    private View rootView;
    /**
     * Logged-in user's details from Utility.getUserInfo. Its loc_track_status decides whether the
     * same-day rule applies when a row is tapped.
     */
    public Data userInfo;
    /**
     * Value of the "username" preference. It is passed as the first argument of every late-list
     * fetch and shown after the designation in the header.
     */
    private String user;
    public Map cache;

    /**
     * Both view models are assigned in initViewModels. Every fetch method throws if it runs before
     * that.
     */
    private LateViewModel lateViewModel;
    private LeaveViewModel leaveViewModel;

    /**
     * One progress dialog for the whole view. It is shown on LOADING states and before a submit,
     * and dismissed on errors, when the late list arrives, and when a submit result with a body
     * arrives.
     */
    public Dialog loadingAnim;
    /**
     * Rep code of the first hierarchy child, set only by applyHierarchy after a successful
     * hierarchy fetch. It stays null until then, which the submit click checks by reading the
     * field directly.
     */
    public String notificationSendTo;

    public void clearCache() {
        cache.clear();
    }

    public Frag_Late_Application() {
        // The cache map starts empty here and is emptied again in onDestroyView.
        cache = new LinkedHashMap();
    }

    /**
     * Lateinit-style accessor: throws UninitializedPropertyAccessException while loadingAnim is
     * unset, so it may be called only after onCreateView has created the dialog.
     */
    public final Dialog getLoadingAnim() {
        Dialog loadingAnim = this.loadingAnim;
        if (loadingAnim != null) {
            return loadingAnim;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
        return null;
    }

    /**
     * Throws unless applyHierarchy has stored a rep code. This is why the submit click tests the
     * field itself before calling this getter.
     */
    public final String getNotificationSendTo() {
        String notificationSendTo = this.notificationSendTo;
        if (notificationSendTo != null) {
            return notificationSendTo;
        }
        Intrinsics.throwUninitializedPropertyAccessException("notificationSendTo");
        return null;
    }

    /**
     * Throws until onCreateView has stored the user details. Row clicks read loc_track_status
     * through it.
     */
    public final Data getUserInfo() {
        Data userInfo = this.userInfo;
        if (userInfo != null) {
            return userInfo;
        }
        Intrinsics.throwUninitializedPropertyAccessException("userInfo");
        return null;
    }

    /**
     * The three setters reject null through checkNotNullParameter, so a lateinit field can be
     * filled but never cleared through them.
     */
    public final void setLoadingAnim(Dialog loadingAnim) {
        Intrinsics.checkNotNullParameter(loadingAnim, "<set-?>");
        this.loadingAnim = loadingAnim;
    }

    public final void setNotificationSendTo(String notificationSendTo) {
        Intrinsics.checkNotNullParameter(notificationSendTo, "<set-?>");
        this.notificationSendTo = notificationSendTo;
    }

    public final void setUserInfo(Data userInfo) {
        Intrinsics.checkNotNullParameter(userInfo, "<set-?>");
        this.userInfo = userInfo;
    }

    /**
     * Fetches the late entries and sends each emitted Resource to onLateResponse. Callers pass the
     * username preference and the current time as yyyy-MM-dd HH:mm:ss. Each call registers a new
     * observer on the LiveData returned for that call.
     */
    private final void loadLateResponse(String empId, String userId) {
        LateViewModel viewModel = lateViewModel;
        // Throws if initViewModels has not run yet.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lateViewModel");
            viewModel = null;
        }
        LiveData responseLeaveBal = viewModel.fetchLateAttendance(empId, userId);
        // Observed with the view's lifecycle owner, so the observer ends with this fragment's
        // view.
        responseLeaveBal.observe(getViewLifecycleOwner(), response -> onLateResponse(this, empId, (Resource) response));
    }

    /**
     * Handles each state of the late-list fetch. Only a SUCCESS that carries data refreshes the
     * list and then starts the hierarchy lookup, so notificationSendTo is requested again after
     * every reload. A SUCCESS without data leaves the progress dialog and shimmer as they are.
     */
    private static final void onLateResponse(Frag_Late_Application frag_Late_Application, String empId, Resource response) {
        Intrinsics.checkNotNullParameter(frag_Late_Application, "this$0");
        Intrinsics.checkNotNullParameter(empId, "$empId");
        switch (response.getStatus()) {
            case SUCCESS:
                LateResponse response1 = (LateResponse) response.getData();
                if (response1 != null) {
                    frag_Late_Application.showLateData(response1);
                    // The hierarchy is requested for the same empId, with today's date as
                    // yyyy-MM-dd and the type "Late".
                    frag_Late_Application.checkLeaveStatus(empId, String.valueOf(Utility.instance.formatCurrentTime("yyyy-MM-dd")), "Late");
                    return;
                }
                return;
            case LOADING:
                // LOADING shows the dialog. showLateData or the ERROR branch dismisses it later.
                frag_Late_Application.getLoadingAnim().show();
                return;
            case ERROR:
                frag_Late_Application.getLoadingAnim().dismiss();
                Toast.makeText(frag_Late_Application.requireContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    /**
     * Requests the reporting hierarchy from the leave view model. The parameter named userName
     * receives today's date when called from onLateResponse.
     */
    private final void checkLeaveStatus(String empId, String userName, String type) {
        LeaveViewModel leaveViewModel = this.leaveViewModel;
        if (leaveViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leaveViewModel");
            leaveViewModel = null;
        }
        LiveData hierarchyResponse = leaveViewModel.fetchHierarchy(empId, userName, type);
        hierarchyResponse.observe(getViewLifecycleOwner(), (androidx.lifecycle.Observer) (response) -> onHierarchyResponse(this, (Resource) response));
    }

    /**
     * LOADING falls to the default branch, so the hierarchy fetch never shows the progress dialog,
     * and an error only shows a toast. A missing body is ignored.
     */
    private static final void onHierarchyResponse(Frag_Late_Application this$0, Resource response) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        switch (response.getStatus()) {
            case SUCCESS:
                HierarchyResponse data = (HierarchyResponse) response.getData();
                if (data != null) {
                    this$0.applyHierarchy(data);
                    return;
                }
                return;
            case ERROR:
                Toast.makeText(this$0.requireContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    /**
     * Builds the apply sheet for one late entry. The location field is prefilled from lt_hrcpath,
     * and lt_date is turned from yyyy-MM-dd into the EEE, dd MMM yyyy display form before the
     * sheet is shown.
     */
    private final void showApplyDialog(Late late) {
        View v = getLayoutInflater().inflate(R.layout.add_late_application, null);
        Intrinsics.checkNotNullExpressionValue(v, "layoutInflater.inflate(R…d_late_application, null)");
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        Window sheetwindow = dialog.getWindow();
        // A BottomSheetDialog has a window once it is constructed. requireNonNull throws
        // NullPointerException if it ever does not.
        Objects.requireNonNull(sheetwindow);
        Intrinsics.checkNotNull(sheetwindow);
        // The sheet resizes above the keyboard instead of the keyboard covering the fields.
        sheetwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Button btnApply = (Button) v.findViewById(R.id.btnSubmit);
        ImageView btnClose = (ImageView) v.findViewById(R.id.btnClose);
        TextView tvLateDate = (TextView) v.findViewById(R.id.tvLateDate);
        String locPath = late.getLt_hrcpath();
        ((TextInputEditText) v.findViewById(R.id.etLocation)).setText(locPath);
        tvLateDate.setText(Utility.instance.changeDateFormat(late.getLt_date(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
        dialog.setContentView(v);
        // Not cancellable, so outside taps and back do nothing. Only btnClose closes the sheet.
        dialog.setCancelable(false);
        dialog.show();
        // Close just dismisses the sheet, and any typed reason or remarks are lost.
        btnClose.setOnClickListener((View.OnClickListener) (View it) -> {
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
        });
        btnApply.setOnClickListener((View.OnClickListener) (View it) -> {
            Intrinsics.checkNotNullParameter(v, "$v");
            Intrinsics.checkNotNullParameter(late, "$late");
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            // validateInput marks the reason field and stops here when the reason is blank, so no
            // request is made.
            if (validateInput(v)) {
                if (Frag_Late_Application.this.notificationSendTo == null) {
                    Toast.makeText(requireContext(), "User hierarchy not found", Toast.LENGTH_LONG).show();
                    return;
                }
                // Disabled before the request so a second tap cannot send the same application
                // twice. It is enabled again only if the request fails.
                btnApply.setEnabled(false);
                getLoadingAnim().show();
                // Submitting needs a reporting code stored by applyHierarchy, so without one a
                // toast is shown instead. The arguments are the entry's employee, the entry's date, today as
                // appliedOn, then reason and remarks as typed.
                submitLate(String.valueOf(late.getLt_emp()), String.valueOf(late.getLt_date()), String.valueOf(Utility.instance.formatCurrentTime("yyyy-MM-dd")), String.valueOf(((TextInputEditText) v.findViewById(R.id.etReason)).getText()), String.valueOf(((TextInputEditText) v.findViewById(R.id.etRemarks)).getText()), Frag_Late_Application.this.getNotificationSendTo(), dialog);
            }
        });
    }

    /**
     * Opens a cancellable sheet listing the late applications already filed for the tapped row's
     * employee. The fetch starts before the sheet is shown, and its response later fills rv or
     * noData inside this sheet.
     */
    private final void showLateListDialog(Late item) {
        View v = getLayoutInflater().inflate(R.layout.late_applied_list, null);
        Intrinsics.checkNotNullExpressionValue(v, "layoutInflater.inflate(R….late_applied_list, null)");
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        Window sheetwindow = dialog.getWindow();
        Objects.requireNonNull(sheetwindow);
        Intrinsics.checkNotNull(sheetwindow);
        sheetwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View btnClose = (TextView) v.findViewById(R.id.btnClose_dialog);
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.rvLateApplied);
        LottieAnimationView noData = (LottieAnimationView) v.findViewById(R.id.txtAppLateNoData);
        String empCode = item.getLt_emp();
        // lt_emp must be non-null here, or Intrinsics.checkNotNull throws before the sheet opens.
        Intrinsics.checkNotNull(empCode);
        // The current time with seconds is passed as the today argument of fetchAppliedLate.
        String format = String.valueOf(Utility.instance.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        Intrinsics.checkNotNullExpressionValue(rv, "rvLateApplied");
        Intrinsics.checkNotNullExpressionValue(noData, "txtAppLateNoData");
        loadLateApplied(empCode, format, rv, noData);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.show();
        btnClose.setOnClickListener((View.OnClickListener) (View it) -> {
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
        });
    }

    /**
     * First clears any earlier error, so a corrected reason stops showing it. Then a reason that
     * is empty or whitespace only, such as "" or "   ", gets the Enter_Reason message and an error
     * icon, and the method returns false. Remarks are never checked.
     */
    private final boolean validateInput(View v) {
        View findViewById = v.findViewById(R.id.tilReason);
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById<TextInput…out>(R.id.tilReason).setError(null)");
        ((TextInputLayout) findViewById).setError(null);
        View findViewById2 = v.findViewById(R.id.tilReason);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById<TextInput…ilReason).isErrorEnabled = false");
        ((TextInputLayout) findViewById2).setErrorEnabled(false);
        if (StringsKt.isBlank(String.valueOf(((TextInputEditText) v.findViewById(R.id.etReason)).getText()))) {
            ((TextInputLayout) v.findViewById(R.id.tilReason)).setError(getString(R.string.Enter_Reason));
            ((TextInputLayout) v.findViewById(R.id.tilReason)).setErrorEnabled(true);
            ((TextInputLayout) v.findViewById(R.id.tilReason)).setErrorIconDrawable(getResources().getDrawable(R.drawable.leave_row_bg_tomato));
            return false;
        }
        return true;
    }

    /**
     * Posts the application through the late view model. The sheet's dialog is passed on so the
     * response handler can close it on success or re-enable its submit button on error.
     */
    private final void submitLate(String appliedBy, String lateDate, String appliedOn, String reason, String remarks, String sendTo, Dialog dialog) {
        LateViewModel viewModel = this.lateViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lateViewModel");
            viewModel = null;
        }
        LiveData applicationResponse = viewModel.submitLate(appliedBy, lateDate, appliedOn, reason, remarks, sendTo);
        applicationResponse.observe(getViewLifecycleOwner(), (androidx.lifecycle.Observer) (response) -> onSubmitResponse(this, dialog, (Resource) response));
    }

    /**
     * LOADING is not handled here because the progress dialog was already shown by the submit
     * click.
     */
    private static final void onSubmitResponse(Frag_Late_Application this$0, Dialog dialog, Resource response) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        switch (response.getStatus()) {
            case SUCCESS:
                CommonSaveResponse data = (CommonSaveResponse) response.getData();
                if (data != null) {
                    // The sheet closes whenever a response body arrives, whether its code is "200"
                    // or not. Only the exact code "200" gets the success toast, and any other code
                    // shows the message as a failure.
                    dialog.dismiss();
                    String str = "Successful";
                    if (Intrinsics.areEqual(data.getCode(), "200")) {
                        this$0.getLoadingAnim().dismiss();
                        Utility.instance.showToast(this$0.requireActivity(), str, String.valueOf(data.getMessage()), R.drawable.ic_confetti_just_married_svgrepo_com, 1);
                    } else {
                        this$0.getLoadingAnim().dismiss();
                        Utility.instance.showToast(this$0.requireActivity(), "Failed", String.valueOf(data.getMessage()), R.drawable.ic_failed, 2);
                    }
                }
                // After any SUCCESS, even one without a body, the shimmer restarts and the list
                // reloads so the entry's new status appears. The reload also repeats the hierarchy
                // lookup.
                View findViewById = this$0.rootView;
                if (findViewById == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    findViewById = null;
                }
                View findViewById2 = findViewById.findViewById(R.id.shimmerLoading);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById<Sh…ou>(R.id.shimmerLoading)");
                View view = (ShimmerFrameLayout) findViewById2;
                view.setVisibility(View.VISIBLE);
                View findViewById3 = this$0.rootView;
                if (findViewById3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    findViewById3 = null;
                }
                View findViewById4 = findViewById3.findViewById(R.id.shimmerLoading);
                Intrinsics.checkNotNullExpressionValue(findViewById4, "rootView.findViewById<Sh…ou>(R.id.shimmerLoading)");
                ((ShimmerFrameLayout) findViewById4).startShimmer();
                String str2 = this$0.user;
                if (str2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("user");
                    str2 = null;
                }
                String format = Utility.instance.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
                Intrinsics.checkNotNull(format);
                this$0.loadLateResponse(str2, format);
                return;
            case ERROR:
                this$0.getLoadingAnim().dismiss();
                // Re-enables the button that the submit click disabled, so the user can retry with
                // the sheet and its input still open.
                dialog.findViewById(R.id.btnSubmit).setEnabled(true);
                Toast.makeText(this$0.requireContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    /**
     * Fills a sheet's RecyclerView with the applied-late records. The list scrolls vertically top
     * to bottom, since orientation 1 is vertical and it is not reversed.
     */
    private final void setupLateList(RecyclerView rvist, ArrayList itemList) {
        LateApplicationAdapter bindingList = new LateApplicationAdapter(itemList);
        rvist.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvist.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        rvist.setAdapter(bindingList);
        bindingList.setOnClickListener(new LateApplicationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    /**
     * Binds the late entries to rvLateList in the fragment's root layout and decides, per tapped
     * row, which sheet opens. Each call creates a fresh adapter over the given list, replacing the
     * previous one.
     */
    private final void setupRecyclerView(ArrayList items) {
        LateApplicationListAdapter binding = new LateApplicationListAdapter(items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
        View findViewById = rootView;
        if (findViewById == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            findViewById = null;
        }
        View findViewById2 = findViewById.findViewById(R.id.rvLateList);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById<Re…erView>(R.id.rvLateList)");
        RecyclerView recyclerView = (RecyclerView) findViewById2;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        View findViewById3 = rootView;
        if (findViewById3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            findViewById3 = null;
        }
        View findViewById4 = findViewById3.findViewById(R.id.rvLateList);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "rootView.findViewById<Re…erView>(R.id.rvLateList)");
        RecyclerView recyclerView2 = (RecyclerView) findViewById4;
        recyclerView2.setAdapter(binding);
        binding.setClickListener(new LateApplicationListAdapter.LateClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped row is taken from the same list the adapter was built with, so the
                // position indexes it directly.
                Object item = items.get(position);
                Intrinsics.checkNotNullExpressionValue(item, "items[position]");
                // Rule order: a status of exactly "Applied" always shows the filed applications.
                // Otherwise, with tracking "Yes", only today's entry can be applied for. For
                // example, an unapplied entry dated yesterday opens the expired sheet, while the
                // same entry for a user without tracking opens the apply sheet.
                if (Intrinsics.areEqual(((Late) item).getLt_ent_stat(), "Applied")) {
                    Frag_Late_Application.openLateList(Frag_Late_Application.this, (Late) items.get(position));
                } else if (Intrinsics.areEqual(Frag_Late_Application.this.getUserInfo().getLoc_track_status(), "Yes")) {
                    // The date is compared as text against today in yyyy-MM-dd, so lt_date matches
                    // only when stored in that exact form.
                    if (!Intrinsics.areEqual(String.valueOf(((Late) items.get(position)).getLt_date()), Utility.instance.formatCurrentTime("yyyy-MM-dd"))) {
                        FragmentActivity activity = Frag_Late_Application.this.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                        Frag_Late_Application.openExpiredDialog(Frag_Late_Application.this, activity);
                        return;
                    }
                    Frag_Late_Application.openApplyDialog(Frag_Late_Application.this, (Late) items.get(position));
                } else {
                    Frag_Late_Application.openApplyDialog(Frag_Late_Application.this, (Late) items.get(position));
                }
            }
        });
    }

    /**
     * Fills the header from the stored user details, which it reads again through Utility rather
     * than from userInfo. It needs rootView and user set first, so onCreateView calls it only
     * after reading the preference.
     */
    private final void bindUserHeader() {
        Utility utility = Utility.instance;
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        Data empDetails = utility.getUserInfo(requireActivity);
        Intrinsics.checkNotNull(empDetails);
        View view = rootView;
        View view2 = null;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view = null;
        }
        ((TextView) view.findViewById(R.id.tvUserName)).setText(empDetails.getUserName());
        View view3 = rootView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view3 = null;
        }
        TextView textView = (TextView) view3.findViewById(R.id.tvUserDesig);
        // Designation and username are joined by " | ". For example, designation "Sales Officer"
        // and username "e101" give "Sales Officer | e101".
        StringBuilder append = new StringBuilder().append(empDetails.getUserDesig()).append(" | ");
        String str = this.user;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            str = null;
        }
        textView.setText(append.append(str).toString());
        View view4 = rootView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            view4 = null;
        }
        ((TextView) view4.findViewById(R.id.tvDepartment)).setText("Department: " + empDetails.getUserDept());
        // The image load is skipped only when the path's string form is exactly the empty string.
        if (!Intrinsics.areEqual(String.valueOf(empDetails.getUserProfileImagePath()), "")) {
            // The image URL is the Retrofit base URL followed by the stored path. Glide shows
            // ako_logo while loading, loads a fallback image URL on failure, and crops the result
            // to the view's centre.
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with((Fragment) this).load(RetrofitClientInstance.Companion.getBaseUrl() + empDetails.getUserProfileImagePath()).error("https://www.svgrepo.com/show/13656/user.svg").centerCrop();
            RequestBuilder placeholderRequest = (RequestBuilder) requestBuilder.placeholder(R.drawable.ako_logo);
            View view5 = rootView;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootView");
            } else {
                view2 = view5;
            }
            placeholderRequest.into((ImageView) view2.findViewById(R.id.ivProfile));
        }
    }

    /**
     * Both providers use requireActivity(), so these view models belong to the host activity. They
     * outlive this fragment's view and are shared with any fragment of that activity that asks for
     * the same classes.
     */
    private final void initViewModels() {
        LateApproveViewModelFactory factory = new LateApproveViewModelFactory();
        lateViewModel = ViewModelProviders.of(requireActivity(), factory).get(LateViewModel.class);
        leaveViewModel = ViewModelProviders.of(requireActivity(), new LeaveViewModelFactory()).get(LeaveViewModel.class);
    }

    /**
     * Shows the filed applications in the sheet when the code is exactly "200". A non-empty list
     * replaces the animation, and an empty one shows it. Any other code leaves both views
     * unchanged.
     */
    private final void showLateApplied(LateAppliedResponse response, RecyclerView rv, LottieAnimationView noData) {
        if (StringsKt.equals(response.getCode(), "200", false)) {
            if (!response.getData().isEmpty()) {
                noData.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                setupLateList(rv, response.getData());
                return;
            }
            noData.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the late entries into the main screen. The list or the no-data animation is chosen the
     * same way as in showLateApplied.
     */
    private final void showLateData(LateResponse response) {
        // Dismissed first, so the progress dialog closes even when the code is not "200".
        getLoadingAnim().dismiss();
        if (StringsKt.equals(response.getCode(), "200", false)) {
            if (!response.getData().isEmpty()) {
                View v = rootView;
                if (v == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    v = null;
                }
                ((LottieAnimationView) v.findViewById(R.id.lottieNoData)).setVisibility(View.GONE);
                View v2 = rootView;
                if (v2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    v2 = null;
                }
                ((RecyclerView) v2.findViewById(R.id.rvLateList)).setVisibility(View.VISIBLE);
                setupRecyclerView(response.getData());
            } else {
                View v3 = rootView;
                if (v3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    v3 = null;
                }
                ((LottieAnimationView) v3.findViewById(R.id.lottieNoData)).setVisibility(View.VISIBLE);
                View v4 = rootView;
                if (v4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    v4 = null;
                }
                ((RecyclerView) v4.findViewById(R.id.rvLateList)).setVisibility(View.GONE);
            }
        }
        // Runs for every response code, ending the shimmer started in onCreateView or after a
        // submit.
        View v5 = rootView;
        View view = null;
        if (v5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            v5 = null;
        }
        ((ShimmerFrameLayout) v5.findViewById(R.id.shimmerLoading)).setVisibility(View.GONE);
        View v6 = rootView;
        if (v6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        } else {
            view = v6;
        }
        ((ShimmerFrameLayout) view.findViewById(R.id.shimmerLoading)).stopShimmer();
    }

    /**
     * Only the first child's rep code is used. For example, children with rep codes "A" and "B"
     * leave notificationSendTo as "A". A code other than "200" or an empty list shows a toast and
     * keeps any earlier value.
     */
    private final void applyHierarchy(HierarchyResponse response) {
        if (StringsKt.equals(response.getCode(), "200", false) && response.getData().size() > 0) {
            setNotificationSendTo(String.valueOf(((HierarchyChild) response.getData().get(0)).getRepCode()));
            return;
        }
        Toast.makeText(requireContext(), "User hierarchy not found", Toast.LENGTH_LONG).show();
    }

    /**
     * Static entry points used by the row click listener in setupRecyclerView to reach the private
     * sheet builders. Each one simply forwards the fragment and argument.
     */
    public static final void openExpiredDialog(Frag_Late_Application $this, Activity activity) {
        $this.showExpiredDialog(activity);
    }

    public static final void openApplyDialog(Frag_Late_Application $this, Late item) {
        $this.showApplyDialog(item);
    }

    public static final void openLateList(Frag_Late_Application $this, Late item) {
        $this.showLateListDialog(item);
    }

    /**
     * Informational sheet shown when tracking is on and the tapped entry is not today's. It offers
     * no action and closes through btnOk, back or an outside tap.
     */
    private final void showExpiredDialog(Activity activity) {
        View v = activity.getLayoutInflater().inflate(R.layout.expired_dialog, null);
        Intrinsics.checkNotNullExpressionValue(v, "activity.layoutInflater.…out.expired_dialog, null)");
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        Window sheetwindow = dialog.getWindow();
        Objects.requireNonNull(sheetwindow);
        Intrinsics.checkNotNull(sheetwindow);
        sheetwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Button btnOk = (Button) v.findViewById(R.id.btnOk);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.show();
        btnOk.setOnClickListener((View.OnClickListener) (View it) -> {
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
        });
    }

    /**
     * Fetches applications filed by empId and routes each state to onLateAppliedResponse, together
     * with the sheet's own list and animation views.
     */
    private final void loadLateApplied(String empId, String today, RecyclerView rv, LottieAnimationView noData) {
        LateViewModel viewModel = this.lateViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lateViewModel");
            viewModel = null;
        }
        LiveData responseLeaveAppliedStencilLiveData = viewModel.fetchAppliedLate(empId, today);
        responseLeaveAppliedStencilLiveData.observe(getViewLifecycleOwner(), (androidx.lifecycle.Observer) (response) -> onLateAppliedResponse(this, rv, noData, (Resource) response));
    }

    /**
     * Handles LOADING and ERROR like onLateResponse, but on SUCCESS with data it only fills the
     * sheet through showLateApplied.
     */
    private static final void onLateAppliedResponse(Frag_Late_Application this$0, RecyclerView rv, LottieAnimationView noData, Resource response) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(rv, "$rv");
        Intrinsics.checkNotNullParameter(noData, "$noData");
        switch (response.getStatus()) {
            case SUCCESS:
                LateAppliedResponse data = (LateAppliedResponse) response.getData();
                if (data != null) {
                    this$0.showLateApplied(data, rv, noData);
                    return;
                }
                return;
            case LOADING:
                this$0.getLoadingAnim().show();
                return;
            case ERROR:
                this$0.getLoadingAnim().dismiss();
                Toast.makeText(this$0.requireContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        View inflate = inflater.inflate(R.layout.fragment_late_application, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…cation, container, false)");
        // Must be assigned before any of the rootView lookups below, each of which would throw
        // otherwise.
        rootView = inflate;
        Utility utility = Utility.instance;
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        Data userInfo = utility.getUserInfo(requireActivity);
        Intrinsics.checkNotNull(userInfo);
        setUserInfo(userInfo);
        Utility utility2 = Utility.instance;
        FragmentActivity requireActivity2 = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
        // A single dialog is created per view and reused by every loading state in this fragment.
        setLoadingAnim(utility2.showLoadingDialog(requireActivity2, new Dialog(requireContext()), "P l e a s e    w a i t"));
        View findViewById = rootView;
        if (findViewById == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            findViewById = null;
        }
        View findViewById2 = findViewById.findViewById(R.id.shimmerLoading);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById<Sh…ou>(R.id.shimmerLoading)");
        View view = (ShimmerFrameLayout) findViewById2;
        // The shimmer stays visible and animating until showLateData hides and stops it.
        view.setVisibility(View.VISIBLE);
        View findViewById3 = rootView;
        if (findViewById3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            findViewById3 = null;
        }
        View findViewById4 = findViewById3.findViewById(R.id.shimmerLoading);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "rootView.findViewById<Sh…ou>(R.id.shimmerLoading)");
        ((ShimmerFrameLayout) findViewById4).startShimmer();
        LateApproveViewModelFactory lateApproveViewModelFactory = new LateApproveViewModelFactory();
        LeaveViewModelFactory leaveViewModelFactory = new LeaveViewModelFactory();
        // Must run before loadLateResponse, which reads lateViewModel.
        initViewModels();
        FragmentActivity requireActivity3 = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity3, "requireActivity()");
        // The "username" preference must exist, or checkNotNull throws and the view is never
        // created.
        String preference = utility2.getPreference(requireActivity3, "username");
        Intrinsics.checkNotNull(preference);
        this.user = preference;
        // Runs after user is set, because the header prints it.
        bindUserHeader();
        String str = this.user;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            str = null;
        }
        String formatCurrentTime = utility2.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
        Intrinsics.checkNotNull(formatCurrentTime);
        // The first fetch passes the username and the current time. Its success chain then loads
        // the list and the hierarchy.
        loadLateResponse(str, formatCurrentTime);
        View view2 = rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            return null;
        }
        return view2;
    }

    @Override
    public void onDestroyView() {
        // Empties the cache together with the view, so a recreated view starts without its
        // entries.
        super.onDestroyView();
        clearCache();
    }
}
