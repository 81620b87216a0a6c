/*
 * Shows the signed-in user's attendance report for a date range. onCreateView inflates the layout
 * into rootView, starts the shimmer, gets the view model, reads the stored username and requests
 * the range from Utility.getPreviousMonthRange. It also fills the profile header and wires the
 * search FAB and the list's scroll listener. The FAB opens a bottom sheet whose two date pickers
 * write into shared Ref holders; Search checks the holders and the 30-day limit, then calls
 * observeAttendanceRange. Each emitted Resource goes through handleAttendanceResource to
 * showAttendanceReport or an error toast, and every view lookup goes through rootView, so nothing
 * here may touch views before onCreateView has set it.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import kotlin.text.StringsKt;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.AttendanceReport;
import com.galrimex.salesforceapp.data.Model.Data;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.AttendanceReportAdapter;
import app.factory.ViewModelFactory;
import app.network.RetrofitClientInstance;
import app.res.ResourceIds;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.util.Resource;
import app.util.Utility;
import app.viewmodel.AttendanceViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("ALL")
public final class Frag_Attendance_Report extends Fragment {
    /**
     * Set by initViewModel from a provider scoped to the host activity, so the same instance is
     * returned for this activity rather than one per fragment view.
     */
    public AttendanceViewModel atteViewModel;
    /**
     * The inflated fragment layout, assigned first thing in onCreateView; all findViewById calls
     * in this class, including those in static handlers, read it.
     */
    private View rootView;
    /**
     * Username from the "username" preference, passed as the first argument to each report fetch
     * and appended to the designation line of the header.
     */
    public String user;
    public Map findViewCache = new LinkedHashMap();

    /**
     * Builds a fresh adapter on every call, so each successful report replaces the whole list
     * rather than appending to it.
     */
    private final void setupRecyclerView(ArrayList arrayList) {
        AttendanceReportAdapter attendanceReportAdapter = new AttendanceReportAdapter(arrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        View rootView = this.rootView;
        RecyclerView findViewById = rootView.findViewById(ResourceIds.recyclerView);
        findViewById.setLayoutManager(linearLayoutManager);
        // This vertical, non-reversed manager replaces the one set just above, so the list lays
        // out top to bottom.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(requireActivity(), 1, false);
        View rootView2 = this.rootView;
        RecyclerView findViewById2 = rootView2.findViewById(ResourceIds.recyclerView);
        findViewById2.setLayoutManager(linearLayoutManager2);
        View rootView3 = this.rootView;
        RecyclerView findViewById3 = rootView3.findViewById(ResourceIds.recyclerView);
        // Setting a new adapter drops the previous adapter and its rows.
        findViewById3.setAdapter(attendanceReportAdapter);
        View rootView4 = this.rootView;
        RecyclerView findViewById4 = rootView4.findViewById(ResourceIds.recyclerView);
        // 1 is the vertical orientation. The divider is added only once per list.
        if (findViewById4.getItemDecorationCount() == 0) {
            findViewById4.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        }
        // Row taps go to a listener whose handler has an empty body, so tapping a row does
        // nothing.
        attendanceReportAdapter.setOnItemClickListener(new NoOpItemClickListener());
    }

    private final void initViewModel() {
        ViewModelFactory viewModelFactory = new ViewModelFactory();
        // Because the owner is requireActivity(), this must run while the fragment is attached, or
        // requireActivity throws IllegalStateException.
        AttendanceViewModel viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(AttendanceViewModel.class);
        setAtteViewModel(viewModel);
    }

    private final void setUserDetails() {
        Utility instance = Utility.instance;
        FragmentActivity requireActivity2 = requireActivity();
        Data userInfo = instance.getUserInfo(requireActivity2);
        // Throws a NullPointerException when no user info is stored, which aborts onCreateView.
        Intrinsics.checkNotNull(userInfo);
        View rootView = this.rootView;
        ((TextView) rootView.findViewById(ResourceIds.userName)).setText(userInfo.getUserName());
        View rootView2 = this.rootView;
        ((TextView) rootView2.findViewById(ResourceIds.userDesignation)).setText(userInfo.getUserDesig() + " | " + getUser());
        View rootView3 = this.rootView;
        ((TextView) rootView3.findViewById(ResourceIds.userDepartment)).setText("Department: " + userInfo.getUserDept());
        // The profile image loads only when the stored path's string form is not empty; otherwise
        // the ImageView keeps whatever the layout gives it.
        boolean areEqual = Intrinsics.areEqual(String.valueOf(userInfo.getUserProfileImagePath()), "");
        if (!areEqual) {
            RequestManager with = Glide.with(this);
            // The full image URL is the Retrofit base URL followed by the stored path, and if that
            // load fails Glide falls back to a second remote image.
            RequestBuilder<Drawable> url = with.load(RetrofitClientInstance.Companion.getBaseUrl() + userInfo.getUserProfileImagePath()).error("https://www.svgrepo.com/show/13656/user.svg");
            // The local user icon shows while the request is pending.
            RequestBuilder<Drawable> error = url.fitCenter().placeholder(R.drawable.ic_user_icon);
            View rootView4 = this.rootView;
            error.into((ImageView) rootView4.findViewById(ResourceIds.profileImage));
        }
    }

    /**
     * Builds a new bottom sheet on each call, so its date holders and error states always start
     * empty; the listeners below share state only through the final locals captured here.
     */
    private final void showDateRangeDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.search_date_dialog, (ViewGroup) null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext());
        // Holds the most recently opened DatePickerDialog; both date fields overwrite it.
        final Ref.ObjectRef<DatePickerDialog> picker = new Ref.ObjectRef<>();
        Window window = bottomSheetDialog.getWindow();
        Objects.requireNonNull(window);
        // The keyboard resizes the sheet instead of covering it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.close);
        final TextInputEditText textInputEditText = (TextInputEditText) inflate.findViewById(R.id.fromDate);
        final TextInputEditText textInputEditText2 = (TextInputEditText) inflate.findViewById(R.id.toDate);
        final Button button = (Button) inflate.findViewById(R.id.search);
        final TextInputLayout textInputLayout = (TextInputLayout) inflate.findViewById(R.id.fromDate_layout);
        final TextInputLayout textInputLayout2 = (TextInputLayout) inflate.findViewById(R.id.toDate_layout);
        final TextView textView = (TextView) inflate.findViewById(R.id.invalid_date);
        // The empty string means "not picked"; the pickers write unpadded year-month-day strings
        // here and Search reads these holders rather than the text fields.
        final Ref.ObjectRef fromDate = new Ref.ObjectRef();
        fromDate.element = "";
        final Ref.ObjectRef toDate = new Ref.ObjectRef();
        toDate.element = "";
        bottomSheetDialog.setContentView(inflate);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.show();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Frag_Attendance_Report.onCloseClick(bottomSheetDialog, view);
            }
        });
        textInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Frag_Attendance_Report.onFromDateClick(textInputLayout, textInputLayout2, Frag_Attendance_Report.this, picker, textInputEditText, fromDate, view);
            }
        });
        textInputEditText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Frag_Attendance_Report.onToDateClick(textInputLayout, textInputLayout2, Frag_Attendance_Report.this, picker, toDate, textView, textInputEditText, textInputEditText2, fromDate, view);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Frag_Attendance_Report.onSearchClick(fromDate, toDate, Frag_Attendance_Report.this, bottomSheetDialog, textInputEditText, textInputLayout, textInputEditText2, textInputLayout2, view);
            }
        });
    }

    /**
     * The click view is ignored and only the dialog is used.
     */
    private static final void onCloseClick(BottomSheetDialog dialog, View view) {
        // Closing dismisses the dialog, as a search does, and each FAB tap builds a fresh
        // dialog.
        dialog.dismiss();
    }

    /**
     * Clears both field errors first so a previous "Select ... date" message disappears once the
     * user starts picking again.
     */
    private static final void onFromDateClick(TextInputLayout fromDateLayout, TextInputLayout toDateLayout, Frag_Attendance_Report fragment, Ref.ObjectRef picker, final TextInputEditText fromDateInput, final Ref.ObjectRef fromDate, View view) {
        fromDateLayout.setErrorEnabled(false);
        toDateLayout.setErrorEnabled(false);
        Calendar instance = Calendar.getInstance();
        // Calendar fields 5, 2 and 1 are day of month, zero-based month and year, so the picker
        // opens on today's date.
        final int i = instance.get(5);
        final int i2 = instance.get(2);
        final int i3 = instance.get(1);
        DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view2, int i4, int i5, int i6) {
                StringBuilder sb = new StringBuilder();
                sb.append(i4);
                sb.append("-");
                // DatePicker months are zero-based, so picking 5 March 2024 arrives as (2024, 2,
                // 5) and is stored as "2024-3-5", without zero padding.
                sb.append(i5 + 1);
                sb.append("-");
                sb.append(i6);
                String obj = sb.toString();
                Ref.ObjectRef fromDate2 = fromDate;
                fromDate2.element = obj;
                TextInputEditText textInputEditText = fromDateInput;
                Utility instance2 = Utility.instance;
                String fromDate3 = (String) fromDate2.element;
                // The holder keeps the year-month-day string for the query while the field shows
                // the result of changeDateFormat with the yyyy-MM-dd input and dd-MMM-yyyy output
                // patterns.
                textInputEditText.setText(instance2.changeDateFormat(fromDate3, "yyyy-MM-dd", "dd-MMM-yyyy"));
            }
        }, i3, i2, i);
        // The dialog is kept in the shared holder and shown at once; nothing else reads the
        // holder.
        picker.element = datePickerDialog;
        DatePickerDialog datePickerDialog2 = (DatePickerDialog) picker.element;
        datePickerDialog2.show();
    }

    /**
     * Works like the from-date handler but also needs the from holder and both text fields,
     * because a range over the limit clears them all.
     */
    private static final void onToDateClick(TextInputLayout fromDateLayout, TextInputLayout toDateLayout, Frag_Attendance_Report fragment, Ref.ObjectRef picker, final Ref.ObjectRef toDate, final TextView invalidDate, final TextInputEditText fromDateInput, final TextInputEditText toDateInput, final Ref.ObjectRef fromDate, View view) {
        fromDateLayout.setErrorEnabled(false);
        toDateLayout.setErrorEnabled(false);
        Calendar instance = Calendar.getInstance();
        final int i = instance.get(5);
        final int i2 = instance.get(2);
        final int i3 = instance.get(1);
        final Frag_Attendance_Report frag_Attendance_Report = fragment;
        // The fragment is captured through a final local so the anonymous listener can call its
        // instance method isDateRangeTooLong.
        DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view2, int i4, int i5, int i6) {
                StringBuilder sb = new StringBuilder();
                sb.append(i4);
                sb.append("-");
                sb.append(i5 + 1);
                sb.append("-");
                sb.append(i6);
                String obj = sb.toString();
                Ref.ObjectRef toDate2 = toDate;
                toDate2.element = obj;
                // The range is checked only once a from date has been picked.
                boolean isDateRangeTooLong = !Intrinsics.areEqual(fromDate.element, "") && frag_Attendance_Report.isDateRangeTooLong((String) fromDate.element, obj);
                String str = "";
                // On a range over the limit, the warning shows and both text fields and holders are
                // cleared, so Search asks for a from date.
                if (isDateRangeTooLong) {
                    invalidDate.setVisibility(View.VISIBLE);
                    // Both holders reset to "" in one chained assignment, so Search sees neither
                    // date as picked.
                    fromDate.element = toDate2.element = "";
                    fromDateInput.setText("");
                } else {
                    invalidDate.setVisibility(View.GONE);
                    str = Utility.instance.changeDateFormat(obj, "yyyy-MM-dd", "dd-MMM-yyyy");
                }
                // On a range over the limit str is still "", so the to field is cleared as well;
                // otherwise it shows the formatted date.
                toDateInput.setText(str);
            }
        }, i3, i2, i);
        picker.element = datePickerDialog;
        DatePickerDialog datePickerDialog2 = (DatePickerDialog) picker.element;
        datePickerDialog2.show();
    }

    /**
     * Both holders must be non-empty before any query runs; otherwise only a field error is set
     * and the dialog stays open.
     */
    private static final void onSearchClick(Ref.ObjectRef fromDate, Ref.ObjectRef toDate, Frag_Attendance_Report fragment, BottomSheetDialog dialog, TextInputEditText fromDateInput, TextInputLayout fromDateLayout, TextInputEditText toDateInput, TextInputLayout toDateLayout, View view) {
        if (!Intrinsics.areEqual(fromDate.element, "") && !Intrinsics.areEqual(toDate.element, "")) {
            String str = fragment.getUser();
            Object obj = fromDate.element;
            Object obj2 = toDate.element;
            // Checked again here because picking the to date first and the from date second skips
            // the check in the to picker. For example, to 2024-3-31 then from 2024-1-1 gives 90
            // days, so the warning shows and nothing is fetched.
            if (fragment.isDateRangeTooLong((String) obj, (String) obj2)) {
                // The warning is found through the dialog because the dialog's content view is not
                // passed into this handler.
                dialog.findViewById(R.id.invalid_date).setVisibility(View.VISIBLE);
                return;
            }
            // The query runs before the dismiss, adding a new observer to the view model's result;
            // the shimmer is not restarted for it.
            fragment.observeAttendanceRange(str, (String) obj, (String) obj2);
            dialog.dismiss();
            return;
        }
        // Errors are chosen from the text fields: a blank from field is reported first, and the to
        // field is reported only when the from field has text.
        Editable fromText = fromDateInput.getText();
        if (fromText != null && !StringsKt.isBlank(fromText)) {
            Editable toText = toDateInput.getText();
            if (toText == null || StringsKt.isBlank(toText)) {
                toDateLayout.setError("Select to date");
                toDateLayout.setErrorEnabled(true);
                toDateLayout.setErrorIconDrawable(R.drawable.ic_error);
            }
        } else {
            fromDateLayout.setError("Select from date");
            fromDateLayout.setErrorEnabled(true);
            fromDateLayout.setErrorIconDrawable(R.drawable.ic_error);
        }
    }

    /**
     * Only the code "200" changes the list or the empty-state animation; any other code leaves the
     * current list visible and only stops the shimmer.
     */
    private final void showAttendanceReport(AttendanceReport attendanceReport) {
        boolean areEqual = Intrinsics.areEqual(attendanceReport.getCode(), "200");
        if (areEqual) {
            // A non-empty list hides the animation and rebuilds the list; an empty list shows the
            // animation and hides the list instead.
            if (!attendanceReport.getData().isEmpty()) {
                LottieAnimationView lottieAnimationView = rootView.findViewById(ResourceIds.noDataAnimation);
                lottieAnimationView.setVisibility(View.GONE);
                RecyclerView recyclerView = rootView.findViewById(ResourceIds.recyclerView);

                recyclerView.setVisibility(View.VISIBLE);
                setupRecyclerView(attendanceReport.getData());
            } else {
                LottieAnimationView lottieAnimationView = rootView.findViewById(ResourceIds.noDataAnimation);
                lottieAnimationView.setVisibility(View.VISIBLE);
                RecyclerView recyclerView = rootView.findViewById(ResourceIds.recyclerView);
                recyclerView.setVisibility(View.GONE);
            }
        }
        // Runs for every report, including non-200 codes, so the loading placeholder never stays
        // after a report arrives.
        ShimmerFrameLayout shimmerFrameLayout = rootView.findViewById(ResourceIds.shimmerLayout);
        shimmerFrameLayout.setVisibility(View.GONE);
        ShimmerFrameLayout shimmerFrameLayout2 = rootView.findViewById(ResourceIds.shimmerLayout);

        shimmerFrameLayout2.stopShimmer();
    }

    /**
     * The arguments are the username, the start date and the end date, passed to
     * fetchAttendanceReport in that order.
     */
    private final void observeAttendanceRange(String str, String str2, String str3) {
        // The observer is tied to the fragment view's lifecycle, and a new one is added on each
        // call.
        getAtteViewModel().fetchAttendanceReport(str, str2, str3).observe(getViewLifecycleOwner(), resource -> handleAttendanceResource(this, (Resource) resource));
    }

    /**
     * Routes each emitted Resource by status; for any status other than SUCCESS and ERROR the
     * screen is left unchanged.
     */
    private static final void handleAttendanceResource(Frag_Attendance_Report fragment, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                AttendanceReport attendanceReport = (AttendanceReport) resource.getData();
                // A SUCCESS carrying null data is ignored, which also leaves the shimmer running.
                if (attendanceReport != null) {
                    fragment.showAttendanceReport(attendanceReport);
                }
                return;
            case ERROR:
                View view = fragment.rootView;
                ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(ResourceIds.shimmerLayout);
                shimmerFrameLayout.setVisibility(View.GONE);
                View view2 = fragment.rootView;
                ShimmerFrameLayout shimmerFrameLayout2 = (ShimmerFrameLayout) view2.findViewById(ResourceIds.shimmerLayout);
                shimmerFrameLayout2.stopShimmer();
                // Shows the Resource's message for the long toast duration after stopping the
                // shimmer.
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                return;
            default:
        }
    }

    // True when the two yyyy-MM-dd dates lie more than 30 days apart
    private final boolean isDateRangeTooLong(String str, String str2) {
        try {
            // DAYS.convert truncates the millisecond difference toward zero, and the result must
            // exceed 30. For example, 2024-1-1 to 2024-1-31 gives 30 and passes, while 2024-1-1 to
            // 2024-2-1 gives 31 and is rejected; an end before the start gives a negative count
            // and passes.
            boolean z = TimeUnit.DAYS.convert(new SimpleDateFormat("yyyy-MM-dd").parse(str2).getTime() - new SimpleDateFormat("yyyy-MM-dd").parse(str).getTime(), TimeUnit.MILLISECONDS) > 30;
            return z;
        } catch (Throwable thrown) {
            // A parse failure leaves this method as the original exception, not wrapped, and
            // propagates out of the calling click handler.
            throw rethrow(thrown);
        }
    }

    /**
     * Each FAB tap builds and shows a new date-range sheet.
     */
    private static final void onSearchFabClick(Frag_Attendance_Report fragment, View view) {
        fragment.showDateRangeDialog();
    }

    public final void setAtteViewModel(AttendanceViewModel attendanceViewModel) {
        this.atteViewModel = attendanceViewModel;
    }

    public final void setUser(String user) {
        this.user = user;
    }

    public void clearViewCache() {
        this.findViewCache.clear();
    }

    public final AttendanceViewModel getAtteViewModel() {
        return this.atteViewModel;
    }

    public final String getUser() {
        return this.user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated without attaching it to the container, as onCreateView requires,
        // and the result is stored before any lookup.
        View inflate = inflater.inflate(R.layout.fragment_attendance_report, viewGroup, false);
        this.rootView = inflate;
        View view = this.rootView;
        ((ShimmerFrameLayout) view.findViewById(ResourceIds.shimmerLayout)).setVisibility(View.VISIBLE);
        View view2 = this.rootView;
        ((ShimmerFrameLayout) view2.findViewById(ResourceIds.shimmerLayout)).startShimmer();
        new ViewModelFactory();
        // Must run before observeAttendanceRange below, which reads atteViewModel.
        initViewModel();
        Object preference = Utility.instance.getPreference(requireActivity(), "username");
        // A missing username preference throws a NullPointerException here, before any query is
        // sent.
        Intrinsics.checkNotNull(preference);
        this.user = (String) preference;
        String str = getUser();
        // The helper returns one string with the start and end joined by a comma; part 0 is the
        // start and part 1 the end. A string without a comma makes get(1) throw.
        List<String> range = StringsKt.split(Utility.instance.getPreviousMonthRange(), new String[]{","}, false, 0);
        observeAttendanceRange(str, range.get(0), range.get(1));
        // Runs after the username is set, because the header's designation line reads getUser.
        setUserDetails();
        View view3 = this.rootView;
        ((FloatingActionButton) view3.findViewById(ResourceIds.fabSearch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view4) {
                Frag_Attendance_Report.onSearchFabClick(Frag_Attendance_Report.this, view4);
            }
        });
        View view4 = this.rootView;
        ((RecyclerView) view4.findViewById(ResourceIds.recyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The FAB comes back only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view6 = Frag_Attendance_Report.this.rootView;
                    ((FloatingActionButton) view6.findViewById(ResourceIds.fabSearch)).show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy (content moving up) always hides the FAB; dy of zero does nothing;
                // a negative dy hides it only when it is currently shown.
                if (dy > 0) {
                    View view6 = Frag_Attendance_Report.this.rootView;
                    ((FloatingActionButton) view6.findViewById(ResourceIds.fabSearch)).hide();
                } else if (dy >= 0) {
                } else {
                    View view7 = Frag_Attendance_Report.this.rootView;
                    // isShown guards the hide call so an already hidden FAB is not hidden again.
                    if (!((FloatingActionButton) view7.findViewById(ResourceIds.fabSearch)).isShown()) {
                        return;
                    }
                    View view8 = Frag_Attendance_Report.this.rootView;
                    ((FloatingActionButton) view8.findViewById(ResourceIds.fabSearch)).hide();
                }
            }
        });
        View view5 = this.rootView;
        return view5;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn down the view, emptying the lookup map for the next
        // onCreateView.
        clearViewCache();
    }

    // Rethrows a checked exception without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
