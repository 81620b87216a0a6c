/*
 * Robolectric tests of the dashboard's attendance screens: check-in and check-out with a camera
 * selfie and a GPS fix, the employee's own report, the team summary with approve, reject and
 * absent actions, the map dialogs, the tracking services and the location settings helper. The
 * @Before method sets up a phone with a GPS fix, automatic date and time, media info and an
 * emptied FileProvider cache. Server rows are added to backend tables as JsonObject instances, and
 * approveAttendance and checkOutWithSelfieAndPosition wait on the object they hold changing, so
 * holding a row returned by checkedIn is enough to see what the screens sent. Services and map
 * callbacks run only when the tests drive the main looper or build them with Robolectric.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.InternalDB.AppRoomDatabase;
import com.galrimex.salesforceapp.services.locationTracking.TrackingService;
import com.galrimex.salesforceapp.services.locationTracking.TravelTrackingService;
import com.galrimex.salesforceapp.ui.Activity.Act_Dashboard;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import location.LocationSettingsHelper;
import location.SettingsFragment;
import app.util.Utility;
import backend.Backend;

/** Check in and out, the reports, team approval, and location tracking. */
public class AttendanceTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file, named after the package, that the screens store AttInfo
     * and the tracking flags in.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * JUnit creates a new instance for each test, so today is taken when that test starts.
     */
    private final String today = LocalDate.now().toString();

    /** The phone: GPS on with a fix, automatic date, time and time zone on, and a fresh FileProvider. */
    @Before
    public void phone() throws Exception {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.7808);
        fix.setLongitude(90.4176);
        fix.setTime(System.currentTimeMillis());
        // The tests assert this fix's coordinates on the check-in, the check-out and the tracked
        // point.
        shadowOf(locationManager).simulateLocation(fix);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // Both automatic time and automatic time zone are on.
        // checksTheTimeSettingsTheCameraAndTheServer turns the zone off to see the refusal.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        // ShadowMediaPlayer fails on a data source it has no media info for. This provider answers
        // every source with default info, so any sound the screens play can load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // FileProvider keeps its roots for the process, while each test has its own files directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The employee's attendance row on the server, as a check-in this morning left it. */
    private JsonObject checkedIn(String user) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", user);
        row.addProperty("att_date", today);
        row.addProperty("att_in", today + " 09:02:00.0");
        // An empty att_out marks the row as checked in but not yet checked out, which is why the
        // screen offers Check Out.
        row.addProperty("att_out", "");
        row.addProperty("att_shift", "General");
        row.addProperty("att_shiftno", 1);
        row.addProperty("att_img_in", "uploads/in.jpg");
        row.addProperty("att_lat_in", 23.75);
        row.addProperty("att_lon_in", 90.39);
        row.addProperty("att_stat", "");
        // The object itself is stored in the backend table, so changes the server makes show up in
        // the returned row.
        backend.table("attendance").add(row);
        return row;
    }

    /** The dashboard as a user opens it; the home screen stores the day's attendance row the screens read. */
    private void home(String user) {
        openDashboard(user);
        // The test waits for AttInfo because the attendance screens read that stored row when they
        // open.
        waitFor(() -> prefs.contains("AttInfo"));
    }

    /** The camera the screen opened writes the selfie into the file it was given and hands back RESULT_OK. */
    private void takeSelfie() throws Exception {
        // This is the image-capture request the screen started for a result.
        Intent camera = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written through the content resolver into the output URI the screen put in
        // EXTRA_OUTPUT, a 40 by 30 pixel JPEG at quality 90.
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries null data, so the screen has to read the photo from the file it
        // supplied.
        shadowOf(dashboard).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Opening the attendance screen starts the camera at once, so the selfie can be taken right
     * after it without a click.
     */
    private JsonObject checkInBy(String user) throws Exception {
        home(user);
        openFromDrawer(R.id.nav_add_attendance);
        takeSelfie();
        waitFor(() -> toast().equals("Check In: Attendance Entered Successfully"));
        return backend.find("attendance", "user_id", user);
    }

    /** The latest alert's title and text, "" before one. */
    private static String toast() {
        // Returns "" when there is no toast yet or when the toast has no ViewGroup view, such as a
        // plain text toast.
        Toast latest = ShadowToast.getLatestToast();
        if (latest == null || !(latest.getView() instanceof ViewGroup)) {
            return "";
        }
        ViewGroup toast = (ViewGroup) latest.getView();
        // The custom toast holds a title view and a message view, joined here as title, colon,
        // message. For example, "Failed" and "failed to take picture" become "Failed: failed to
        // take picture".
        return ((TextView) toast.getChildAt(0)).getText() + ": " + ((TextView) toast.getChildAt(1)).getText();
    }

    @Test
    public void checkInWithSelfieAndPosition() throws Exception {
        JsonObject row = checkInBy("E01-000002");
        waitFor(() -> {
            // Each call takes the next started activity off the shadow's queue, so non-dashboard
            // starts are skipped until the dashboard shows up.
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(Act_Dashboard.class.getName());
        });
        assertTrue(row.get("att_in").getAsString().startsWith(today));
        // A delta of 0 means the exact fix from the @Before method was sent.
        assertEquals(23.7808, row.get("att_lat_in").getAsDouble(), 0);
        assertEquals(90.4176, row.get("att_lon_in").getAsDouble(), 0);
        // The image path stored on the row is fetched from the backend, as a server would serve
        // it.
        byte[] served = new URL(backend.url() + row.get("att_img_in").getAsString()).openStream().readAllBytes();
        // Byte 1 becomes the high byte and byte 0 the low byte, so this holds when the file starts
        // with 0xFF followed by 0xD8.
        assertEquals("the kept selfie is a JPEG", 0xD8FF, (served[1] & 0xFF) << 8 | served[0] & 0xFF);
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A successful check-in starts the tracking service and sets the running flag.
        assertEquals("YES", prefs.getString("Is_Location_Tracking_Running", ""));
    }

    @Test
    public void checksTheTimeSettingsTheCameraAndTheServer() throws Exception {
        // With the automatic time zone off, the selfie is taken but the dialog refuses the
        // attendance and nothing reaches the server.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
        home("E01-000002");
        openFromDrawer(R.id.nav_add_attendance);
        takeSelfie();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Turn on automatic date and time and automatic time zone in the phone settings to give attendance"));
        assertEquals(0, backend.table("attendance").size());

        openFromDrawer(R.id.nav_add_attendance);
        // Cancelling the camera gives the "failed to take picture" alert.
        shadowOf(dashboard).receiveResult(shadowOf(dashboard).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Failed: failed to take picture", toast());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        // Every later AttendanceEntry call gets a 409 reply, whose message the screen shows after
        // "Sorry: ".
        backend.on("AttendanceEntry", request -> Backend.reply("409", "Attendance already entered for today", null));
        openFromDrawer(R.id.nav_add_attendance);
        takeSelfie();
        waitFor(() -> toast().equals("Sorry: Attendance already entered for today"));
        // A refused check-in starts no tracking service.
        assertNull(shadowOf(app).getNextStartedService());

        // location off: the system's location settings are offered
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openFromDrawer(R.id.nav_add_attendance);
        List<String> opened = new ArrayList<>();
        // The loop drains every queued for-result start, since the camera request may come before
        // or after the settings request.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(dashboard).getNextStartedActivityForResult()) != null; ) {
            opened.add(next.intent.getAction());
        }
        assertTrue(opened.contains(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Test
    public void checkOutWithSelfieAndPosition() throws Exception {
        JsonObject row = checkedIn("E01-000002");
        prefs.edit().putString("Is_Location_Tracking_Running", "YES").commit();
        home("E01-000002");
        View screen = openFromDrawer(R.id.nav_add_attendance).requireView();
        TextView button = screen.findViewById(R.id.btnAttendance);
        // The row seeded by checkedIn turns the button into Check Out and shows its in time in
        // 12-hour form.
        assertEquals("Check Out", button.getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tvCheckInTime)).getText().toString().endsWith("09:02:00 AM"));
        // On this screen the camera is started by the button click, not by opening the screen.
        button.performClick();
        takeSelfie();
        waitFor(() -> toast().equals("Check Out Completed: Check out time saved"));
        assertEquals(23.7808, row.get("att_lat_out").getAsDouble(), 0);
        // The check-out image path on the row matches a file the backend received.
        assertTrue(backend.files.containsKey(row.get("att_img_out").getAsString()));
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Check-out stops the tracking service and removes the running flag.
        assertTrue(!prefs.contains("Is_Location_Tracking_Running"));

        // The stopped tracking service schedules no restart after check-out
        TrackingService service = Robolectric.buildService(TrackingService.class).create().get();
        // The service's polling thread is reached by reflection and interrupted, so it stops
        // before the service is torn down.
        Field polling = TrackingService.class.getDeclaredField("locationThread");
        polling.setAccessible(true);
        ((Thread) polling.get(service)).interrupt();
        service.onTaskRemoved(new Intent());
        service.onDestroy();
        // With the flag removed above, neither onTaskRemoved nor onDestroy leaves an alarm behind.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    /** A row the list shows. */
    private static View row(View screen, int list, int position) {
        RecyclerView rows = screen.findViewById(list);
        // The list is measured and laid out on a 1000 by 4000 pixel frame so the holder at that
        // position is bound. Without a layout pass, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(View screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        // A list with no adapter yet, or one that is hidden, counts as 0 rows.
        return rows.getAdapter() == null || !rows.isShown() ? 0 : rows.getAdapter().getItemCount();
    }

    /** Picks the day in the date picker the field opened and confirms it. */
    private static void pick(View field, LocalDate day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so February is passed as 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the picker's date listener update the field before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LocalDate reportStart() {
        // The range comes back as "start,end", and index 0 is the start.
        return LocalDate.parse(Utility.INSTANCE.getPreviousMonthRange().split(",")[0]);
    }

    @Test
    public void ownReportForADateRange() {
        // The seeded row is moved to the report's first day, so it is row 0 of the default report.
        checkedIn("E01-000002").addProperty("att_date", reportStart().toString());
        home("E01-000002");
        View screen = openFromDrawer(R.id.nav_attendance_report).requireView();
        waitFor(() -> count(screen, R.id.recyclerView) > 0);
        LocalDate end = LocalDate.parse(Utility.INSTANCE.getPreviousMonthRange().split(",")[1]);
        // One row per day from the start to the end, capped at today, counting both ends. For
        // example, a start on the 1st and an end on the 30th give 30 rows.
        assertEquals(ChronoUnit.DAYS.between(reportStart(), end.isAfter(LocalDate.now()) ? LocalDate.now() : end) + 1, count(screen, R.id.recyclerView));
        assertEquals("Pending", text(row(screen, R.id.recyclerView, 0), R.id.txtAttStatus));
        // An empty att_stat is shown as Pending.
        assertEquals("09:02:00 AM", text(row(screen, R.id.recyclerView, 0), R.id.txtInTime));

        screen.findViewById(R.id.fabSearch).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Three consecutive days are picked. The leave row added next covers only the third day.
        pick(sheet.findViewById(R.id.fromDate), LocalDate.of(2025, 2, 20));
        pick(sheet.findViewById(R.id.toDate), LocalDate.of(2025, 2, 22));
        JsonObject leave = new JsonObject();
        leave.addProperty("lv_emp", "E01-000002");
        leave.addProperty("lv_fdate", "2025-02-22");
        leave.addProperty("lv_tdate", "2025-02-22");
        // Only the "3-Sanctioned" status marks the day as leave in this test.
        leave.addProperty("lv_stat", "3-Sanctioned");
        backend.table("leave_applications").add(leave);
        sheet.findViewById(R.id.search).performClick();
        waitFor(() -> count(screen, R.id.recyclerView) == 3);
        // a working day without attendance, a holiday (a Friday and a dated one), a sanctioned leave day
        assertEquals("Absent", text(row(screen, R.id.recyclerView, 0), R.id.txtAttStatus));
        assertEquals("Holiday", text(row(screen, R.id.recyclerView, 1), R.id.txtAttStatus));
        assertEquals("On Leave", text(row(screen, R.id.recyclerView, 2), R.id.txtAttStatus));
    }

    @Test
    public void checksTheDatesOfTheSearch() {
        home("E01-000002");
        View screen = openFromDrawer(R.id.nav_attendance_report).requireView();
        screen.findViewById(R.id.fabSearch).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.search).performClick();
        // Searching with no from date puts the error on the from date field.
        assertEquals("Select from date", ((TextInputLayout) sheet.findViewById(R.id.fromDate_layout)).getError());
        pick(sheet.findViewById(R.id.fromDate), reportStart());
        // A to date 31 days after the from date spans 32 days counting both ends. The sheet shows
        // the invalid-date message and empties the from date.
        pick(sheet.findViewById(R.id.toDate), reportStart().plusDays(31));
        assertTrue(sheet.findViewById(R.id.invalid_date).isShown());
        assertEquals("", ((TextView) sheet.findViewById(R.id.fromDate)).getText().toString());
        sheet.findViewById(R.id.search).performClick();
        // Because the from date was emptied, the next search asks for it again.
        assertEquals("Select from date", ((TextInputLayout) sheet.findViewById(R.id.fromDate_layout)).getError());
    }

    @Test
    public void toDatePickedBeforeTheFromDateAsksForTheFromDate() {
        home("E01-000002");
        View screen = openFromDrawer(R.id.nav_attendance_report).requireView();
        screen.findViewById(R.id.fabSearch).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Picking only the to date still leaves the from date error on search.
        pick(sheet.findViewById(R.id.toDate), reportStart());
        sheet.findViewById(R.id.search).performClick();
        assertEquals("Select from date", ((TextInputLayout) sheet.findViewById(R.id.fromDate_layout)).getError());
    }

    private View openTeam() {
        // The first employee's team summary is expected to list exactly two employees.
        home("E01-000001");
        View screen = openFromDrawer(R.id.nav_att_summary).requireView();
        waitFor(() -> count(screen, R.id.rvAttendanceAuth) == 2);
        return screen;
    }

    @Test
    public void teamAttendanceOfADateWithItsDrillDown() {
        checkedIn("E01-000002");
        View screen = openTeam();
        assertEquals("Karim Ahmed", text(row(screen, R.id.rvAttendanceAuth, 0), R.id.txtAttEmpName));
        // The empty att_out of the seeded row is shown as 12:00:00 AM.
        assertEquals("In: 09:02:00 AM | Out: 12:00:00 AM", text(row(screen, R.id.rvAttendanceAuth, 0), R.id.txtAttTime));
        assertTrue(row(screen, R.id.rvAttendanceAuth, 0).findViewById(R.id.btnApprove).isShown());
        // The approve button is shown only on the row that has an attendance record.
        assertTrue(!row(screen, R.id.rvAttendanceAuth, 1).findViewById(R.id.btnApprove).isShown());

        // Clicking a row drills into that employee. The attendance list then shows its no-data
        // text and the second list grows to two entries.
        row(screen, R.id.rvAttendanceAuth, 0).performClick();
        waitFor(() -> screen.findViewById(R.id.txtAttAuthNoData).isShown());
        assertEquals(2, count(screen, R.id.rvCafemenu));
        // Clicking the first entry of that list goes back to the team's two rows and one entry.
        row(screen, R.id.rvCafemenu, 0).performClick();
        waitFor(() -> count(screen, R.id.rvAttendanceAuth) == 2);
        assertEquals(1, count(screen, R.id.rvCafemenu));

        ((SearchView) screen.findViewById(R.id.theSearchView)).setQuery("nasima", true);
        assertEquals(1, count(screen, R.id.rvAttendanceAuth));
        assertEquals("E01-000003 | Sales Officer", text(row(screen, R.id.rvAttendanceAuth, 0), R.id.txtAttEmpID));
    }

    @Test
    public void approveAttendance() {
        JsonObject attendance = checkedIn("E01-000002");
        View screen = openTeam();
        row(screen, R.id.rvAttendanceAuth, 0).findViewById(R.id.btnApprove).performClick();
        // The approve button opens a confirmation dialog, and btnAttApprove there sends the
        // approval.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAttApprove).performClick();
        waitFor(() -> attendance.get("att_stat").getAsString().equals("Approved"));
        waitFor(() -> !row(screen, R.id.rvAttendanceAuth, 0).findViewById(R.id.btnApprove).isShown());
        // The approver recorded on the server is the logged-in team lead.
        assertEquals("E01-000001", attendance.get("att_ap_by").getAsString());
    }

    @Test
    public void rejectAttendance() {
        JsonObject attendance = checkedIn("E01-000002");
        View screen = openTeam();
        row(screen, R.id.rvAttendanceAuth, 0).findViewById(R.id.btnReject).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Reject Attendance", text(sheet.getWindow().getDecorView(), R.id.txtAttTitle));
        sheet.findViewById(R.id.btnAttYES).performClick();
        waitFor(() -> attendance.get("att_stat").getAsString().equals("Rejected"));
        // After rejection the reject button is hidden on that row.
        waitFor(() -> !row(screen, R.id.rvAttendanceAuth, 0).findViewById(R.id.btnReject).isShown());
    }

    @Test
    public void markAbsentWithAReason() {
        View screen = openTeam();
        // The second row has no attendance, so its details button opens the absent sheet.
        row(screen, R.id.rvAttendanceAuth, 1).findViewById(R.id.btnDetails).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Absent Attendance", text(sheet.getWindow().getDecorView(), R.id.txtAttTitle));
        sheet.findViewById(R.id.btnAttYES).performClick();
        // An empty reason is refused with an error on the reason field.
        assertEquals("Absent reason is required!!!", ((TextInputLayout) sheet.findViewById(R.id.layoutReason)).getError());
        ((TextView) sheet.findViewById(R.id.txtReason)).setText("No visit, no call");
        sheet.findViewById(R.id.btnAttYES).performClick();
        // Marking absent creates a new attendance row on the server for that employee, with the
        // reason in att_rem.
        waitFor(() -> backend.find("attendance", "user_id", "E01-000003") != null);
        assertEquals("No visit, no call", backend.find("attendance", "user_id", "E01-000003").get("att_rem").getAsString());
        waitFor(() -> row(screen, R.id.rvAttendanceAuth, 1).findViewById(R.id.txtAbsent).isShown());
    }

    private static GoogleMap map(Dialog dialog, int id) {
        // A one-element array lets the lambda hand the map out. It stays null if the callback has
        // not run after the looper is idled.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) dialog.findViewById(id)).getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void employeeLocationAndTrackedRouteOnTheMap() {
        JsonObject attendance = checkedIn("E01-000002");
        // With a check-out time and position on the row, the live location dialog uses them.
        attendance.addProperty("att_out", today + " 17:30:00.0");
        attendance.addProperty("att_lat_out", 23.81);
        attendance.addProperty("att_lon_out", 90.41);
        JsonObject uploaded = new JsonObject();
        uploaded.addProperty("user_id", "E01-000002");
        uploaded.addProperty("cap_time", today + " 13:00:00");
        uploaded.addProperty("cap_lat", 23.79);
        uploaded.addProperty("cap_lon", 90.40);
        backend.table("geo_points").add(uploaded);
        View screen = openTeam();

        row(screen, R.id.rvAttendanceAuth, 0).findViewById(R.id.animMap).performClick();
        Dialog live = ShadowDialog.getLatestDialog();
        // The out time 17:30 is shown as 05:30:00 PM.
        assertEquals("Location updated on 05:30:00 PM", text(live.getWindow().getDecorView(), R.id.txtLocationMessage));
        GoogleMap map = map(live, R.id.map_view);
        assertEquals(23.81, map.getMarkers().get(0).getPosition().latitude, 0);
        // The first marker sits at the check-out latitude, with a circle of radius 60 around it.
        assertEquals(60.0, map.getCircles().get(0).getRadius(), 0);

        row(screen, R.id.rvAttendanceAuth, 0).findViewById(R.id.imgPhoto).performClick();
        GoogleMap route = map(ShadowDialog.getLatestDialog(), R.id.tracking_map_view);
        // The route dialog draws five markers with the last titled END, and its second polyline
        // has three points.
        assertEquals(5, route.getMarkers().size());
        assertEquals("END", route.getMarkers().get(4).getTitle());
        assertEquals(3, route.getPolylines().get(1).getPoints().size());
    }

    @Test
    public void checkInStartsTrackingThatSendsThePositionsItStores() throws Exception {
        // The backend's geo_points table may already hold seeded rows, so its size is noted first
        // and the new point is expected at that index.
        int seeded = backend.table("geo_points").size();
        checkInBy("E01-000002");
        // The service is built from the intent the check-in started, as Android would start it.
        TrackingService service = Robolectric.buildService(TrackingService.class, shadowOf(app).getNextStartedService()).create().get();
        Field field = TrackingService.class.getDeclaredField("locationThread");
        field.setAccessible(true);
        Thread polling = (Thread) field.get(service);
        TimeZone zone = TimeZone.getDefault();
        try {
            // the polling thread's 15-minute report, at noon local time
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
            // reportLocation is a declared method of the thread's own class, so it is reached and
            // called by reflection.
            Method report = polling.getClass().getDeclaredMethod("reportLocation");
            report.setAccessible(true);
            report.invoke(polling);
            // The stored position goes up to the server and is deleted on the phone
            waitFor(() -> backend.table("geo_points").size() == seeded + 1 && AppRoomDatabase.getDatabase(app).getLocationTrackingDao().getAll().isEmpty());
        } finally {
            // The default zone is restored and the polling thread is interrupted even when the
            // wait fails, so later tests see the real zone.
            TimeZone.setDefault(zone);
            polling.interrupt();
        }
        JsonObject sent = backend.table("geo_points").get(seeded).getAsJsonObject();
        assertEquals("E01-000002", sent.get("user_id").getAsString());
        assertEquals(23.7808, sent.get("cap_lat").getAsDouble(), 0);
    }

    /** Android reports the service as running, as ActivityManager lists the app's own started services. */
    private void running(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        // The list is replaced with a single entry, so only this service is reported as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void tourTrackingIsRestartedByTheRepeater() throws Exception {
        // the running tour as the day's attendance row reports it, and the flag the tour start sets
        backend.find("tours", "tr_trno", "TRV-000001").addProperty("tour_exec_st", "2-Running");
        home("E01-000002");
        prefs.edit().putString("Is_Travel_Tracking_Running", "YES").commit();
        // Destroying the service is what leaves the alarm that the test then fires.
        Robolectric.buildService(TravelTrackingService.class).create().destroy();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sending the alarm's PendingIntent and running the looper makes the repeater start the
        // service again.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TravelTrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void gpsOffWhileTrackingPostsTheAlert() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With GPS still on and no tracking service listed, the provider change posts no
        // notification.
        assertEquals(0, shadowOf(notifications).size());

        running(TrackingService.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Once tracking is listed as running and GPS is off, the same broadcast posts the "Enable
        // Location" notification.
        assertEquals("Enable Location", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
    }

    /** A settings screen that hands the settings dialog's result to its helper, as the helper asks. */
    public static class LocationSettings extends SettingsFragment {
        /**
         * The test sets this after the fragment is attached. onActivityResult uses it, so it must
         * be set before any result arrives.
         */
        LocationSettingsHelper helper;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the request and result codes are passed on; the intent data is dropped.
            helper.onActivityResult(requestCode, resultCode);
        }
    }

    @Test
    public void locationSettingsHelperAsksToTurnLocationOn() {
        List<Boolean> results = new ArrayList<>();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocationSettings screen = new LocationSettings();
        // commitNow attaches the fragment at once, so the helper is given an attached fragment.
        host.getSupportFragmentManager().beginTransaction().add(screen, "settings").commitNow();
        screen.helper = new LocationSettingsHelper(screen, results::add);
        LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        screen.helper.checkLocationSettings(request);
        shadowOf(Looper.getMainLooper()).idle();
        // With GPS on, the check reports true once and opens nothing.
        assertEquals(Collections.singletonList(true), results);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        screen.helper.checkLocationSettings(request);
        shadowOf(Looper.getMainLooper()).idle();
        // With GPS off, the helper opens the system location settings for a result.
        Intent settings = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(host).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Cancelling those settings reports false as the second result.
        assertEquals(false, results.get(1));
    }
}
