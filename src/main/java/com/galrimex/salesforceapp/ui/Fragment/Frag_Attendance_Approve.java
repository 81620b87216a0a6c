/*
 * Shows the attendance entries awaiting approval for the logged-in user on a chosen date. It lets
 * the approver approve, reject or mark an entry absent, and view an employee's latest or full
 * recorded location on a map. onCreateView reads the user, sets today's date, starts the first
 * fetch and wires the search box and date field. Each fetch result goes through
 * handleAttendanceResponse into setupRecycler, whose row callbacks open the dialogs and sheets. A
 * breadcrumb trail of ids, starting with the user, records the drill-down path; its last entry is
 * the id whose list is reloaded after a successful approve, reject or absent action. One shared
 * loading dialog is shown before requests and dismissed by the response handlers.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.AttApproveResponse;
import com.galrimex.salesforceapp.data.Model.AttApproveResponseChild;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.logicbeanzs.uberpolylineanimation.MapAnimator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.adapter.AttApproveAdapter;
import app.adapter.BreadCrumbAdapter;
import app.factory.AttendanceViewModelFactory;
import app.network.RetrofitClientInstance;
import app.util.Resource;
import app.util.Utility;
import app.viewmodel.AttendanceViewModel;

/**
 * Most state lives in fields whose getters check the field when it is used. onCreateView fills
 * them before any handler can run, so a getter throwing IllegalStateException means the call came
 * before onCreateView, or before the date picker was first opened.
 */
public final class Frag_Attendance_Approve extends Fragment {

    /**
     * Inflated layout; every view lookup in this class goes through getRootView, so this must be
     * set first in onCreateView.
     */
    public View rootView;

    /**
     * Replaced by setupRecycler on each list render; only the latest adapter carries the row
     * listeners.
     */
    public AttApproveAdapter itemAdapter;

    /**
     * Obtained from the activity's ViewModelStore, so it outlives this fragment's view and is
     * shared with any other fragment of the same activity that asks for AttendanceViewModel.
     */
    public AttendanceViewModel attendanceViewModel;

    public Dialog loadingAnim;

    /**
     * User name read from preferences; it is also the root of the breadcrumb trail and the
     * approver sent with every approve, reject and absent request.
     */
    public String user;

    /**
     * Selected date as sent to the server; starts as today in yyyy-MM-dd form and is replaced
     * whenever a date is picked.
     */
    public String attApproveDate;

    /**
     * Set the first time the date field is tapped; getPicker throws until then.
     */
    public DatePickerDialog picker;

    /**
     * Emptied by clearCache when the fragment's view is destroyed.
     */
    public Map cache = new LinkedHashMap<>();

    /**
     * Full list from the last SUCCESS response with code 200 and at least one entry. Search
     * filters run over it, and clearing the search shows it again. An empty or failed response
     * leaves the previous list here.
     */
    private ArrayList<AttApproveResponseChild> allAttendance = new ArrayList<>();

    /**
     * Ids of the drill-down path, the user first. It is never empty after onCreateView, since
     * crumb taps only remove entries after the tapped one and re-add the user if it would empty.
     * Its last entry picks which list a successful action reloads.
     */
    private final ArrayList<String> breadCrumbs = new ArrayList<>();

    /**
     * Rasterizes a drawable resource at its intrinsic size so it can serve as a marker icon. A
     * missing resource fails requireNonNull; a drawable with no intrinsic size reports -1, and
     * createBitmap then throws IllegalArgumentException.
     */
    private final BitmapDescriptor vectorToBitmap(Context context, int drawableId) {
        Drawable vector = ContextCompat.getDrawable(context, drawableId);
        Objects.requireNonNull(vector);
        // A freshly loaded drawable has empty bounds and would draw nothing; the bounds are made
        // to match the bitmap exactly.
        vector.setBounds(0, 0, vector.getIntrinsicWidth(), vector.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vector.getIntrinsicWidth(), vector.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vector.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Marking absent uses the view model's markAbsent with a reason. The outcome is handled by
     * handleAbsentResponse.
     */
    private final void submitAbsentMark(String user, String empId, String attDate, String shiftNo, String shiftTiming, String reason) {
        // The observer is tied to the fragment view's lifecycle, so a response that comes after
        // the view is gone is dropped.
        getAttendanceViewModel().markAbsent(user, empId, attDate, shiftNo, shiftTiming, reason)
                .observe(getViewLifecycleOwner(), resource -> handleAbsentResponse(this, attDate, (Resource) resource));
    }

    /**
     * Scoped to the activity, so an AttendanceViewModel created earlier is reused. Must run before
     * fetchAttendance, whose getAttendanceViewModel call throws otherwise.
     */
    private final void initViewModel() {
        setAttendanceViewModel(ViewModelProviders.of(requireActivity(), new AttendanceViewModelFactory())
                .get(AttendanceViewModel.class));
    }

    /**
     * Static and given the fragment explicitly, reading its state only through getters. A code of
     * "200" counts as success; any other code dismisses the loading dialog and toasts the server's
     * message. A SUCCESS with no body changes nothing, so the loading dialog shown by the absent
     * sheet stays up. LOADING falls to default and is ignored.
     */
    private static void handleAbsentResponse(Frag_Attendance_Approve fragment, String att_date, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                CommonSaveResponse response = (CommonSaveResponse) resource.getData();
                if (response != null) {
                    if (Objects.equals(response.getCode(), "200")) {
                        // Throughout this class a success toast uses the tick icon with type 1 and
                        // a failure toast the error icon with type 0.
                        Utility.instance.showToast(fragment.requireActivity(), "Successfully", String.valueOf(response.getMessage()), R.drawable.ic_circle_tick, 1);
                        fragment.getLoadingAnim().show();
                        // Reloads the list of the last crumb. The loading dialog stays up until
                        // the reload's handler dismisses it.
                        fragment.fetchAttendance(fragment.getBreadCrumbs().get(fragment.getBreadCrumbs().size() - 1), att_date);
                        // Leaving the switch here skips the dismiss below, which would otherwise
                        // close the dialog just shown for the reload.
                        break;
                    }

                    fragment.getLoadingAnim().dismiss();
                    Utility.instance.showToast(fragment.requireActivity(), "Sorry", String.valueOf(response.getMessage()), R.drawable.ic_circle_error, 0);
                }
                break;
            }
            case ERROR:
                fragment.getLoadingAnim().dismiss();
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Full-screen map of all of an employee's recorded points, opened from a row's photo callback.
     * The MapView sits in a plain Dialog rather than a fragment, so its lifecycle is forwarded by
     * hand: onCreate and onResume after show, onPause and onDestroy on dismiss.
     */
    private final void showTrackingDialog(AttApproveResponseChild data) {
        View v = getLayoutInflater().inflate(R.layout.emp_tracking, null);
        Dialog dialog = new Dialog(v.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(v);
        TextView txtCancel = (TextView) v.findViewById(R.id.txtLocationTrackingCancel);
        TextView txtMessage = (TextView) v.findViewById(R.id.txtTrackingLocationMessage);
        MapView mapView = (MapView) v.findViewById(R.id.tracking_map_view);
        // Any recorded point shows the time of the latest one; with none, the no-data text is shown.
        txtMessage.setText(data.getLoc_data().size() > 0
                ? "Location updated on " + Utility.instance.changeDateFormat(data.getLoc_data().get(data.getLoc_data().size() - 1).getLocIntime(), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a")
                : "Location updated on: Sorry, no data found");
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.show();
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // Initializes the Maps library so the marker-icon and camera factories used in the map
        // callback can be called; requireNonNull fails if the fragment is no longer attached to an
        // activity.
        MapsInitializer.initialize(activity);
        // The dialog's own saved-state bundle is handed to the map as its initial state.
        mapView.onCreate(dialog.onSaveInstanceState());
        mapView.onResume();

        // Draws every recorded point, plus start/end markers and an animated route when there are two or more
        mapView.getMapAsync(googleMap -> {
            googleMap.clear();
            ArrayList<LatLng> pointList = new ArrayList<>();
            int size = data.getLoc_data().size();
            // Each point becomes a marker titled with its time in 12-hour form, e.g. a stored time
            // of 14:05:09 shows as 02:05:09 PM. A null latitude or longitude throws
            // NullPointerException from requireNonNull inside the callback.
            for (int i = 0; i < size; i++) {
                Double locLat = data.getLoc_data().get(i).getLocLat();
                Objects.requireNonNull(locLat);
                Double locLon = data.getLoc_data().get(i).getLocLon();
                Objects.requireNonNull(locLon);
                LatLng currentLocation = new LatLng(locLat, locLon);
                pointList.add(currentLocation);
                String time = Utility.instance.changeDateFormat(String.valueOf(data.getLoc_data().get(i).getLocIntime()), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a");
                Marker marker = googleMap.addMarker(new MarkerOptions().icon(vectorToBitmap(requireContext(), R.drawable.point)).position(currentLocation).title(String.valueOf(time)));
                if (marker != null) {
                    // Google Maps keeps only one info window open at a time, so after the loop
                    // only the last point's time stays open.
                    marker.showInfoWindow();
                }
            }

            // Together the tests require two or more points; with a single point its marker is
            // drawn but the camera is not moved to it.
            if (pointList.size() > 0 && pointList.size() > 1) {
                // Centred on the first point at zoom 13; later points can fall outside the initial
                // view.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pointList.get(0), 13.0F));
                LatLng startingPoint = pointList.get(0);
                googleMap.addMarker(new MarkerOptions().icon(vectorToBitmap(requireContext(), R.drawable.ic_map_start)).position(startingPoint).title("START"));

                LatLng endingPoint = pointList.get(pointList.size() - 1);
                googleMap.addMarker(new MarkerOptions().icon(vectorToBitmap(requireContext(), R.drawable.ic_map_end)).position(endingPoint).title("END"));
                // The route is drawn through the points in their recorded order, first to last.
                MapAnimator.getInstance().animateRoute(googleMap, pointList);
                MapAnimator.getInstance().setPrimaryLineColor(-16777216);
                MapAnimator.getInstance().setSecondaryLineColor(-65281);
                MapAnimator.getInstance().setColorFillCompletion(1000);
                MapAnimator.getInstance().setDelayTime(2000);
            }
            // The listener set two lines below replaces this one; its false return keeps the
            // default click behaviour of opening the marker's title and centring on it.
            googleMap.setOnMarkerClickListener(it -> true);
            googleMap.setTrafficEnabled(true);
            googleMap.setOnMarkerClickListener(clickedMarker -> false);
        });

        // dismiss closes the dialog, and the map is released with it.
        dialog.setOnDismissListener(d -> {
            mapView.onPause();
            mapView.onDestroy();
        });
        txtCancel.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Case-insensitive search over allAttendance, matching on name first and on employee id only
     * when the name misses, so each entry is added at most once. E.g. query "ra" keeps "Ravi" by
     * name and "RA12" by id. An empty query or empty full list only shows the no-request toast. A
     * null name or id on any entry throws from requireNonNull.
     */
    private final void filterList(String str) {
        if (str.length() > 0 && this.allAttendance.size() > 0) {
            ArrayList<AttApproveResponseChild> filteredList = new ArrayList<>();

            for (AttApproveResponseChild it : this.allAttendance) {
                String empName = it.getEmpName();
                Objects.requireNonNull(empName);
                String name = empName.toLowerCase(Locale.getDefault());
                String query = str.toLowerCase(Locale.getDefault());
                if (name.contains(query)) {
                    filteredList.add(it);
                } else {
                    String empId = it.getEmpId();
                    Objects.requireNonNull(empId);
                    String id = empId.toLowerCase(Locale.getDefault());
                    query = str.toLowerCase(Locale.getDefault());
                    if (id.contains(query)) {
                        filteredList.add(it);
                    }
                }
            }

            // With no match the list is detached entirely rather than shown empty, and the no-data
            // animation is not turned on.
            if (filteredList.isEmpty()) {
                Utility.instance.showToast(requireActivity(), "Sorry", "No data found", R.drawable.ic_circle_error, 0);
                ((RecyclerView) getRootView().findViewById(R.id.rvAttendanceAuth)).setAdapter(null);
            } else {
                RecyclerView rvAttendanceAuth = (RecyclerView) getRootView().findViewById(R.id.rvAttendanceAuth);
                // Rows built here index into filteredList, so tapping position 0 acts on the first
                // match, not the first entry of the full list.
                setupRecycler(rvAttendanceAuth, filteredList);
            }
        } else {
            Utility.instance.showToast(requireActivity(), "Sorry", "No attendance request for approve", R.drawable.ic_circle_error, 0);
        }
    }

    /**
     * A list is shown only for code 200 with at least one entry; otherwise the no-data animation
     * takes its place. The shimmer placeholder started in onCreateView is hidden and stopped in
     * both cases.
     */
    private final void showAttendanceList(AttApproveResponse res, RecyclerView rvAttendList, LottieAnimationView txtAttAuthNoData) {
        if (Objects.equals(res.getCode(), "200") && res.getData().size() > 0) {
            txtAttAuthNoData.setVisibility(View.GONE);
            rvAttendList.setVisibility(View.VISIBLE);
            setupRecycler(rvAttendList, res.getData());
        } else {
            txtAttAuthNoData.setVisibility(View.VISIBLE);
            rvAttendList.setVisibility(View.GONE);
        }

        ((ShimmerFrameLayout) getRootView().findViewById(R.id.shimmerLayout)).setVisibility(View.GONE);
        ((ShimmerFrameLayout) getRootView().findViewById(R.id.shimmerLayout)).stopShimmer();
    }

    private final void fetchAttendance(String user, String att_date) {
        // Every fetch registers a new observer scoped to the fragment's view. Each response goes to
        // handleAttendanceResponse, which dismisses the loading dialog on SUCCESS with a body and
        // on ERROR.
        getAttendanceViewModel().fetchAttendanceApprovals(user, att_date)
                .observe(getViewLifecycleOwner(), resource -> handleAttendanceResponse(this, (Resource) resource));
    }

    /**
     * On SUCCESS with a body the dialog is dismissed and the list redrawn even for a non-200 or
     * empty response, which then shows the no-data animation; only a 200 with entries replaces
     * allAttendance. A SUCCESS without a body leaves the dialog and shimmer as they are. ERROR
     * also stops the shimmer so it does not keep running over an empty screen.
     */
    private static void handleAttendanceResponse(Frag_Attendance_Approve fragment, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                AttApproveResponse response = (AttApproveResponse) resource.getData();
                if (response != null) {
                    if (Objects.equals(response.getCode(), "200") && response.getData().size() > 0) {
                        // allAttendance ends up holding the response's own list, the same object
                        // passed to the adapter below.
                        fragment.allAttendance = new ArrayList<>();
                        fragment.allAttendance = response.getData();
                    }

                    fragment.getLoadingAnim().dismiss();
                    RecyclerView rvAttendanceAuth = (RecyclerView) fragment.getRootView().findViewById(R.id.rvAttendanceAuth);
                    LottieAnimationView txtAttAuthNoData = (LottieAnimationView) fragment.getRootView().findViewById(R.id.txtAttAuthNoData);
                    fragment.showAttendanceList(response, rvAttendanceAuth, txtAttAuthNoData);
                }
                break;
            }
            case ERROR:
                fragment.getLoadingAnim().dismiss();
                ((ShimmerFrameLayout) fragment.getRootView().findViewById(R.id.shimmerLayout)).setVisibility(View.GONE);
                ((ShimmerFrameLayout) fragment.getRootView().findViewById(R.id.shimmerLayout)).stopShimmer();
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Linear scan over the trail with Objects.equals; onItemClick uses it so each id enters the
     * trail at most once.
     */
    private final boolean containsCrumb(String empId) {
        for (String item : this.breadCrumbs) {
            if (Objects.equals(empId, item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Confirmation sheet shared by reject and absent; the title selects the action, and the reason
     * field is visible only for "Absent". Any title other than "Reject" takes the absent path,
     * which requires a non-empty reason.
     */
    private final void showActionSheet(AttApproveResponseChild data, String title) {
        View sheet = getLayoutInflater().inflate(R.layout.confirm_att_modification, null);
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        Objects.requireNonNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView txtTitle = (TextView) sheet.findViewById(R.id.txtAttTitle);
        TextView txtCancel = (TextView) sheet.findViewById(R.id.txtAttCancel);
        TextInputEditText txtReason = (TextInputEditText) sheet.findViewById(R.id.txtReason);
        TextInputLayout layoutReason = (TextInputLayout) sheet.findViewById(R.id.layoutReason);
        // E.g. title "Reject" gives "Reject Attendance".
        txtTitle.setText(title + " Attendance");
        layoutReason.setVisibility(Objects.equals(title, "Absent") ? View.VISIBLE : View.GONE);
        MaterialButton btnYes = (MaterialButton) sheet.findViewById(R.id.btnAttYES);
        MaterialButton btnNo = (MaterialButton) sheet.findViewById(R.id.btnAttNO);
        TextView txtMessage = (TextView) sheet.findViewById(R.id.txtConAttMessage);
        CircleImageView imgEmployee = (CircleImageView) sheet.findViewById(R.id.imgAttConfirm);
        txtMessage.setText("You are going to " + title + " " + data.getEmpName() + " attendance");

        // The photo path is appended to the API base URL; the avatar drawable shows while loading
        // and stays if the load fails.
        Glide.with(sheet.getContext()).load(RetrofitClientInstance.Companion.getBaseUrl() + data.getEmpImg()).error(R.drawable.avatar)
                .fitCenter().placeholder(R.drawable.avatar).into(imgEmployee);

        dialog.setContentView(sheet);
        dialog.setCancelable(true);
        dialog.show();
        txtCancel.setOnClickListener(view -> dialog.dismiss());

        btnNo.setOnClickListener(view -> dialog.dismiss());

        // Rejecting needs no reason; marking absent requires one
        btnYes.setOnClickListener(view -> {
            if (Objects.equals(title, "Reject")) {
                dialog.dismiss();
                getLoadingAnim().show();
                submitReject(getUser(), String.valueOf(data.getEmpId()), String.valueOf(data.getAttDate()), String.valueOf(data.getAtt_shftno()), String.valueOf(data.getAtt_shift()));
            } else if (!Objects.equals(String.valueOf(txtReason.getText()), "")) {
                dialog.dismiss();
                clearLayoutError(layoutReason);
                getLoadingAnim().show();
                submitAbsentMark(getUser(), String.valueOf(data.getEmpId()), String.valueOf(data.getAttDate()), String.valueOf(data.getAtt_shftno()), String.valueOf(data.getAtt_shift()), String.valueOf(txtReason.getText()));
            } else {
                showLayoutError(layoutReason, "Absent reason is required!!!");
            }
        });
    }

    /**
     * Approve confirmation; its reject button only closes the sheet and sends nothing. Approval
     * sends the selected attApproveDate rather than the row's own date, and the loading dialog is
     * left to the LOADING case of handleApproveResponse.
     */
    private final void showApproveDialog(AttApproveResponseChild data) {
        View sheet = getLayoutInflater().inflate(R.layout.confirm_att_approve, null);
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        Objects.requireNonNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        MaterialButton btnApprove = (MaterialButton) sheet.findViewById(R.id.btnAttApprove);
        MaterialButton btnReject = (MaterialButton) sheet.findViewById(R.id.btnAttReject);
        TextView txtCancel = (TextView) sheet.findViewById(R.id.txtAttCancel);
        TextView txtMessage = (TextView) sheet.findViewById(R.id.txtConAttMessage);
        CircleImageView imgEmployee = (CircleImageView) sheet.findViewById(R.id.imgAttConfirm);
        txtMessage.setText("You are going to approve " + data.getEmpName() + " attendance");

        Glide.with(sheet.getContext()).load(RetrofitClientInstance.Companion.getBaseUrl() + data.getEmpImg()).error(R.drawable.avatar)
                .fitCenter().placeholder(R.drawable.avatar).into(imgEmployee);

        dialog.setContentView(sheet);
        dialog.setCancelable(true);
        dialog.show();

        txtCancel.setOnClickListener(view -> dialog.dismiss());

        btnReject.setOnClickListener(view -> dialog.dismiss());

        btnApprove.setOnClickListener(view -> {
            dialog.dismiss();
            approveAttendance(getUser(), String.valueOf(data.getEmpId()), getAttApproveDate());
        });
    }

    /**
     * Full-screen map of the employee's latest recorded point, opened from a row's map callback.
     * With no points the dialog shows only the no-data text; the map is never created and no
     * dismiss listener is set.
     */
    private final void showLiveLocation(AttApproveResponseChild data) {
        View v = getLayoutInflater().inflate(R.layout.emp_live_att, null);
        Context context = v.getContext();
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        TextView txtCancel = (TextView) v.findViewById(R.id.txtLocationCancel);

        TextView txtMessage = (TextView) v.findViewById(R.id.txtLocationMessage);

        MapView mapView = (MapView) v.findViewById(R.id.map_view);

        txtMessage.setText(data.getLoc_data().size() > 0
                ? "Location updated on " + Utility.instance.changeDateFormat(data.getLoc_data().get(data.getLoc_data().size() - 1).getLocIntime(), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a")
                : "Location updated on : Sorry no data found");
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.show();

        if (data.getLoc_data().size() > 0) {
            // The latest recorded point is shown as the employee's current location
            Double locLat = data.getLoc_data().get(data.getLoc_data().size() - 1).getLocLat();
            Objects.requireNonNull(locLat);
            Double locLon = data.getLoc_data().get(data.getLoc_data().size() - 1).getLocLon();
            Objects.requireNonNull(locLon);
            LatLng currentLocation = new LatLng(locLat, locLon);
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            MapsInitializer.initialize(activity);
            mapView.onCreate(dialog.onSaveInstanceState());
            mapView.onResume();
            mapView.getMapAsync(googleMap -> {
                googleMap.clear();
                googleMap.addMarker(new MarkerOptions().position(currentLocation).title(data.getEmpName()));
                // Zoom 15 is closer than the tracking view's 13, since only one point is shown.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15.0F));
                // Returning true consumes the click, so tapping the marker neither opens its title
                // nor moves the camera.
                googleMap.setOnMarkerClickListener(it -> true);
                // CircleOptions radius is in metres, so a 60 m ring is drawn around the point.
                googleMap.addCircle(new CircleOptions().center(currentLocation).radius(60.0).strokeWidth(3.0F).strokeColor(-16711936).fillColor(Color.argb(70, 50, 150, 50)));
                googleMap.setTrafficEnabled(true);
            });
            dialog.setOnDismissListener(d -> {
                mapView.onPause();
                mapView.onDestroy();
            });
        }
        txtCancel.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Redraws the trail as a horizontal list; orientation 0 is LinearLayoutManager.HORIZONTAL, and
     * that second layout manager replaces the first. Each call builds a new adapter over the same
     * list, so clicks always see the current trail.
     */
    private final void setupBreadCrumbs() {
        if (this.breadCrumbs.size() > 0) {
            BreadCrumbAdapter breadCramAdapter = new BreadCrumbAdapter(this.breadCrumbs);
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(requireContext());
            ((RecyclerView) getRootView().findViewById(R.id.rvCafemenu)).setLayoutManager(horizontalLayoutManagaer);
            LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), 0, false);
            ((RecyclerView) getRootView().findViewById(R.id.rvCafemenu)).setLayoutManager(layoutManager);
            ((RecyclerView) getRootView().findViewById(R.id.rvCafemenu)).setAdapter(breadCramAdapter);
            breadCramAdapter.setOnItemClickListener(new BreadCrumbAdapter.BreadCrumbClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // E.g. with the trail [U, A, B, C], tapping position 1 loads A's list and
                    // trims the trail to [U, A].
                    getLoadingAnim().show();
                    fetchAttendance(getBreadCrumbs().get(position), getAttApproveDate());

                    // Drops every crumb after the tapped one from the trail
                    for (String crumb : new ArrayList<>(getBreadCrumbs().subList(position + 1, getBreadCrumbs().size()))) {
                        int index = getBreadCrumbs().indexOf(crumb);
                        if (index != -1) {
                            getBreadCrumbs().remove(index);
                        }
                    }

                    // The tapped crumb stays in the trail; should the trail be empty, the user is
                    // put back, giving [U].
                    if (getBreadCrumbs().size() == 0) {
                        getBreadCrumbs().add(getUser());
                    }

                    setupBreadCrumbs();
                }
            });
        }
    }

    /**
     * Wires the search box and the date field; called once from onCreateView after the first fetch
     * has been started.
     */
    private final void setupListeners() {
        ((SearchView) getRootView().findViewById(R.id.theSearchView)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the search box restores the full list. Returning false leaves the
                // default SearchView handling in place.
                if (newText.length() > 0) {
                    filterList(newText);
                } else {
                    setupRecycler((RecyclerView) getRootView().findViewById(R.id.rvAttendanceAuth), allAttendance);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting an empty query does nothing; emptying the box restores the full list
                // through onQueryTextChange instead.
                if (query.length() > 0) {
                    filterList(query);
                }
                return false;
            }
        });
        ((TextInputEditText) getRootView().findViewById(R.id.txtAttDate)).setOnClickListener(view -> {
            // Fields 5, 2 and 1 are Calendar.DAY_OF_MONTH, MONTH and YEAR, so the picker always
            // opens on today, whatever date was chosen before.
            Calendar c = Calendar.getInstance();
            int mDay = c.get(5);
            int mMonth = c.get(2);
            int mYear = c.get(1);
            setPicker(new DatePickerDialog(requireContext(), (datePicker, year, monthOfYear, dayOfMonth) -> {
                // monthOfYear is zero-based, hence the +1; parts are not zero-padded, e.g. month
                // index 2 and day 7 end the string in "-3-7".
                String attendanceDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                setAttApproveDate(attendanceDate);
                ((TextInputEditText) getRootView().findViewById(R.id.txtAttDate)).setText(Utility.instance.changeDateFormat(attendanceDate, "yyyy-MM-dd", "EEE, dd MMM yyyy"));
                getLoadingAnim().show();
                // A new date reloads the user's own list, while the breadcrumb trail is left as it
                // was.
                fetchAttendance(getUser(), getAttApproveDate());
            }, mYear, mMonth, mDay));
            getPicker().show();
        });
    }

    /**
     * Builds a fresh adapter over items and routes its row callbacks to the dialogs and sheets.
     * Callback positions index into the list passed here, so the full list and a filtered list
     * each map taps to their own entries. Orientation 1 is LinearLayoutManager.VERTICAL.
     */
    private final void setupRecycler(RecyclerView recyclerView, ArrayList<AttApproveResponseChild> items) {
        setItemAdapter(new AttApproveAdapter(items));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        recyclerView.setAdapter(getItemAdapter());

        getItemAdapter().setOnClickListener(new AttApproveAdapter.AttApproveListener() {
            @Override
            public void onApproveClick(View view, int position) {
                showApproveDialog(items.get(position));
            }

            @Override
            public void onMapClick(View view, int position) {
                showLiveLocation(items.get(position));
            }

            @Override
            public void onPhotoClick(View view, int position) {
                showTrackingDialog(items.get(position));
            }

            @Override
            public void onItemClick(View view, int position) {
                // String.valueOf turns a null id into the text "null", which is then stored and
                // fetched like any other id.
                if (!containsCrumb(String.valueOf(items.get(position).getEmpId()))) {
                    getBreadCrumbs().add(String.valueOf(items.get(position).getEmpId()));
                }

                // The trail is redrawn before the fetch, so it shows the new id while its list
                // loads; an id already in the trail is fetched without trimming the entries after
                // it.
                setupBreadCrumbs();
                getLoadingAnim().show();
                fetchAttendance(String.valueOf(items.get(position).getEmpId()), getAttApproveDate());
            }

            @Override
            public void onRejectClick(View view, int position) {
                showActionSheet(items.get(position), "Reject");
            }

            @Override
            public void onDetailClick(View view, int position) {
                showActionSheet(items.get(position), "Absent");
            }

            @Override
            public void onSwitchChanged(View view, int position) {
            }
        });
    }

    /**
     * The error text stays under the field until clearLayoutError turns it off.
     */
    private final void showLayoutError(TextInputLayout layout, String msg) {
        layout.setErrorEnabled(true);
        layout.setError(msg);
    }

    private final void clearLayoutError(TextInputLayout layout) {
        layout.setErrorEnabled(false);
        layout.setError(null);
    }

    /**
     * Sends the row's own date, shift number and shift timing; handleRejectResponse reloads the
     * list for that same date.
     */
    private final void submitReject(String user, String empId, String attDate, String shiftNo, String shiftTiming) {
        getAttendanceViewModel().rejectAttendance(user, empId, attDate, shiftNo, shiftTiming)
                .observe(getViewLifecycleOwner(), resource -> handleRejectResponse(this, attDate, (Resource) resource));
    }

    /**
     * On code 200 the dialog is dismissed, the success toast shown, the dialog shown again and the
     * reload started; any other code toasts the server's message. LOADING is ignored, and a
     * SUCCESS without a body changes nothing.
     */
    private static void handleRejectResponse(Frag_Attendance_Approve fragment, String att_date, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                CommonSaveResponse response = (CommonSaveResponse) resource.getData();
                if (response != null) {
                    if (Objects.equals(response.getCode(), "200")) {
                        fragment.getLoadingAnim().dismiss();
                        Utility.instance.showToast(fragment.requireActivity(), "Attendance Rejected Successfully", String.valueOf(response.getMessage()), R.drawable.ic_circle_tick, 1);
                        fragment.getLoadingAnim().show();
                        // Reloads the list of the employee at the end of the breadcrumb trail.
                        fragment.fetchAttendance(fragment.getBreadCrumbs().get(fragment.getBreadCrumbs().size() - 1), att_date);
                    } else {
                        Utility.instance.showToast(fragment.requireActivity(), "Sorry", String.valueOf(response.getMessage()), R.drawable.ic_circle_error, 0);
                        fragment.getLoadingAnim().dismiss();
                    }

                    // Runs on both the 200 and the non-200 path, after the reload has been
                    // started.
                    fragment.getLoadingAnim().dismiss();
                }
                break;
            }
            case ERROR:
                fragment.getLoadingAnim().dismiss();
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Observed on the view's lifecycle; the handler reacts to a LOADING emission as well as to the
     * final result.
     */
    private final void approveAttendance(String user, String empId, String att_date) {
        getAttendanceViewModel().approveAttendance(user, empId, att_date)
                .observe(getViewLifecycleOwner(), resource -> handleApproveResponse(this, att_date, (Resource) resource));
    }

    /**
     * The only handler that acts on LOADING, by showing the loading dialog, which the approve
     * sheet does not show itself. A 200 toasts a fixed message instead of the server's.
     */
    private static void handleApproveResponse(Frag_Attendance_Approve fragment, String att_date, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                CommonSaveResponse response = (CommonSaveResponse) resource.getData();
                if (response != null) {
                    if (Objects.equals(response.getCode(), "200")) {
                        fragment.getLoadingAnim().dismiss();
                        Utility.instance.showToast(fragment.requireActivity(), "Approved", "Attendance approved successfully", R.drawable.ic_circle_tick, 1);
                        fragment.getLoadingAnim().show();
                        // Reloads the list of the employee at the end of the breadcrumb trail
                        ArrayList<String> crumbs = fragment.breadCrumbs;
                        String lastCrumb = crumbs.get(crumbs.size() - 1);
                        fragment.fetchAttendance(lastCrumb, att_date);
                        break;
                    }

                    fragment.getLoadingAnim().dismiss();
                    Utility.instance.showToast(fragment.requireActivity(), "Sorry", String.valueOf(response.getMessage()), R.drawable.ic_circle_error, 0);
                }
                break;
            }
            case LOADING:
                fragment.getLoadingAnim().show();
                break;
            case ERROR:
                fragment.getLoadingAnim().dismiss();
                Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Throws IllegalStateException until onCreateView sets today's date; the same check-or-throw
     * pattern backs every getter below except getBreadCrumbs.
     */
    public final String getAttApproveDate() {
        String attApproveDate = this.attApproveDate;
        if (attApproveDate != null) {
            return attApproveDate;
        }
        throw new IllegalStateException("attApproveDate has not been initialized");
    }

    public final void setAttApproveDate(String attApproveDate) {
        this.attApproveDate = attApproveDate;
    }

    public final AttendanceViewModel getAttendanceViewModel() {
        AttendanceViewModel attendanceViewModel = this.attendanceViewModel;
        if (attendanceViewModel != null) {
            return attendanceViewModel;
        }
        throw new IllegalStateException("atteViewModel has not been initialized");
    }

    public final void setAttendanceViewModel(AttendanceViewModel attendanceViewModel) {
        this.attendanceViewModel = attendanceViewModel;
    }

    /**
     * Returns the live list, so callers' adds and removes change the trail itself.
     */
    public final ArrayList<String> getBreadCrumbs() {
        return this.breadCrumbs;
    }

    public final AttApproveAdapter getItemAdapter() {
        AttApproveAdapter itemAdapter = this.itemAdapter;
        if (itemAdapter != null) {
            return itemAdapter;
        }
        throw new IllegalStateException("itemAdapter has not been initialized");
    }

    public final void setItemAdapter(AttApproveAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    /**
     * The single dialog shared by every request; show and dismiss calls from different handlers
     * all act on it.
     */
    public final Dialog getLoadingAnim() {
        Dialog loadingAnim = this.loadingAnim;
        if (loadingAnim != null) {
            return loadingAnim;
        }
        throw new IllegalStateException("loadingAnim has not been initialized");
    }

    public final void setLoadingAnim(Dialog loadingAnim) {
        this.loadingAnim = loadingAnim;
    }

    public final DatePickerDialog getPicker() {
        DatePickerDialog picker = this.picker;
        if (picker != null) {
            return picker;
        }
        throw new IllegalStateException("picker has not been initialized");
    }

    public final void setPicker(DatePickerDialog picker) {
        this.picker = picker;
    }

    public final View getRootView() {
        View rootView = this.rootView;
        if (rootView != null) {
            return rootView;
        }
        throw new IllegalStateException("rootView has not been initialized");
    }

    public final void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public final String getUser() {
        String user = this.user;
        if (user != null) {
            return user;
        }
        throw new IllegalStateException("user has not been initialized");
    }

    public final void setUser(String user) {
        this.user = user;
    }

    /**
     * Order matters: rootView first since every lookup uses it, the user before the trail, the
     * date and loading dialog before anything can call their getters, and the view model before
     * the first fetch. The first fetch passes today's date directly, the same value stored in
     * attApproveDate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_attendance_approve, container, false);
        setRootView(view);
        ((ShimmerFrameLayout) getRootView().findViewById(R.id.shimmerLayout)).setVisibility(View.VISIBLE);
        ((ShimmerFrameLayout) getRootView().findViewById(R.id.shimmerLayout)).startShimmer();
        Utility utility = Utility.instance;

        // If the preference comes back null, String.valueOf yields the text "null", so getUser
        // does not throw.
        setUser(String.valueOf(utility.getPreference(requireActivity(), "username")));

        // The logged-in user is the first entry of the breadcrumb trail
        this.breadCrumbs.clear();
        this.breadCrumbs.add(getUser());
        setupBreadCrumbs();
        ((TextInputEditText) getRootView().findViewById(R.id.txtAttDate)).setText(String.valueOf(utility.formatCurrentTime("EEE, dd MMM yyyy")));
        setAttApproveDate(String.valueOf(utility.formatCurrentTime("yyyy-MM-dd")));
        // Utility builds the dialog with its wait message; it is shown here and again before each
        // later request.
        setLoadingAnim(utility.showLoadingDialog(requireActivity(), new Dialog(requireActivity()), "P l e a s e    w a i t"));
        new AttendanceViewModelFactory();
        initViewModel();
        getLoadingAnim().show();
        fetchAttendance(getUser(), String.valueOf(utility.formatCurrentTime("yyyy-MM-dd")));
        setupListeners();
        return getRootView();
    }

    /**
     * Clears the cache once the view is gone; fields that point at views stay set until the next
     * onCreateView replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        this.cache.clear();
    }
}
