/*
 * Robolectric tests that drive the offline attendance and offline quick-visit screens and check
 * the rows those screens keep in the Room database. Every test reaches its screen through the
 * no-internet dialog. tapInNoInternetDialog opens the dashboard, drops the network, clicks one of
 * the dialog's buttons and checks which activity was started. openFromNoInternetDialog then builds
 * that activity from the returned intent. Tests that need a GPS fix call locate before the screen
 * opens. Results are read back through db, which is opened before each test.
 */
package com.galrimex.salesforceapp.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.InternalDB.AppRoomDatabase;
import com.galrimex.salesforceapp.data.Model.OfflineAttendance;
import com.galrimex.salesforceapp.data.Model.OfflineQuickVisit;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import app.util.PermissionCodes;

/** Offline attendance and offline quick visit, kept in the local database while there is no internet. */
public class OfflineTest extends AppTest {
    /**
     * Reassigned before every test. It reads the rows the screens save and seeds rows for them to
     * list.
     */
    private AppRoomDatabase db;

    @Before
    public void openDatabase() {
        // The assertions below expect rows saved by the screens to show up through this handle, so
        // it must be taken from the same application context.
        db = AppRoomDatabase.getDatabase(RuntimeEnvironment.getApplication());
    }

    /** The device's position, as its GPS reports it. */
    private static void locate(double latitude, double longitude) {
        // Tests that skip this method leave the GPS provider without a fix, which is the case
        // behind the "Location not found" assertions.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current wall-clock time, like a reading taken just now.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Opens the dashboard, loses the connection and taps a button of the no-internet dialog; gives what it starts. */
    private Intent tapInNoInternetDialog(int button, Class<?> screen) {
        // Automatic time is switched on before the dashboard is opened.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        openDashboard("E01-000002");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection at all.
        shadowOf(manager).setActiveNetworkInfo(null);
        // The connectivity broadcast is what tells the app the connection changed; clearing the
        // network info alone sends nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the main looper delivers the broadcast, so the no-internet dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // In these tests btn_dialogRetry leads to Act_Offline_Attendance and btn_dialogOffline
        // leads to Act_Offline_QuickVisit.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Robolectric only records a started activity and does not run it. The intent is returned
        // so the caller can build the screen with the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T openFromNoInternetDialog(int button, Class<T> screen) {
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers are ready when this returns.
        return Robolectric.buildActivity(screen, tapInNoInternetDialog(button, screen)).setup().get();
    }

    @Test
    public void offlineAttendanceIsKeptOnTheDevice() {
        locate(23.81, 90.41);
        Act_Offline_Attendance screen = openFromNoInternetDialog(R.id.btn_dialogRetry, Act_Offline_Attendance.class);
        screen.findViewById(R.id.btnAttendance).performClick();
        // LocalDate.toString gives the ISO form, such as year-month-day, which is the key
        // getByCreateDate looks up.
        String today = LocalDate.now().toString();
        waitFor(() -> shows(screen.getWindow().getDecorView(), "Your offline attendance has been saved"));
        OfflineAttendance row = db.getAttendanceDao().getByCreateDate(today);
        assertEquals("E01-000002", row.getCreateBy());
        assertEquals(23.81, row.getLatitude(), 1e-9);
        assertEquals(90.41, row.getLongitude(), 1e-9);
        // A freshly saved row has not been uploaded yet.
        assertFalse(row.getUploadStatus());
    }

    @Test
    public void offlineAttendanceIsKeptOnceADay() {
        locate(23.81, 90.41);
        Act_Offline_Attendance screen = openFromNoInternetDialog(R.id.btn_dialogRetry, Act_Offline_Attendance.class);
        screen.findViewById(R.id.btnAttendance).performClick();
        waitFor(() -> shows(screen.getWindow().getDecorView(), "Your offline attendance has been saved"));
        // A second tap by the same employee on the same day is refused, not stored again.
        screen.findViewById(R.id.btnAttendance).performClick();
        waitFor(() -> shows(screen.getWindow().getDecorView(), "Today's attendance is already saved"));
        // another employee on the same phone keeps his own
        logIn("E01-000003");
        screen.findViewById(R.id.btnAttendance).performClick();
        // A count of 2 rather than 3 shows that the repeated tap at the first step added no row.
        waitFor(() -> db.getAttendanceDao().getAll().size() == 2);
    }

    @Test
    public void offlineAttendanceGoesUpWhenTheDashboardOpensOnline() {
        locate(23.81, 90.41);
        Act_Offline_Attendance screen = openFromNoInternetDialog(R.id.btn_dialogRetry, Act_Offline_Attendance.class);
        screen.findViewById(R.id.btnAttendance).performClick();
        // This waits until the row is on the device before the dashboard is reopened.
        waitFor(() -> db.getAttendanceDao().getAll().size() == 1);

        // Reopening the dashboard is what triggers the upload of the stored row.
        openDashboard("E01-000002");
        // This waits for both the server copy and the local delete, so the asserts below do not
        // race either step.
        waitFor(() -> backend.find("attendance", "att_type", "Offline") != null && db.getAttendanceDao().getAll().isEmpty());
        JsonObject sent = backend.find("attendance", "att_type", "Offline");
        assertEquals("E01-000002", sent.get("user_id").getAsString());
        assertEquals("Offline", sent.get("att_type").getAsString());
        assertEquals(23.81, sent.get("att_lat_in").getAsDouble(), 1e-9);
        // The check-in timestamp sent to the server starts with today's ISO date.
        assertTrue(sent.get("att_in").getAsString().startsWith(LocalDate.now().toString()));
    }

    @Test
    public void offlineAttendanceNeedsALocation() {
        // No locate call here, so the screen has no fix when the button is pressed.
        Act_Offline_Attendance screen = openFromNoInternetDialog(R.id.btn_dialogRetry, Act_Offline_Attendance.class);
        screen.findViewById(R.id.btnAttendance).performClick();
        assertEquals("Error: Location not found", toastText());
        // A null row for today shows the refusal stored nothing.
        assertNull(db.getAttendanceDao().getByCreateDate(LocalDate.now().toString()));
    }

    private Act_Offline_QuickVisit openQuickVisit() {
        // Permissions are granted before the screen is built, so it skips its permission requests.
        // quickVisitAsksForPermissionsFirst denies them instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCodes.INSTANCE.permissions());
        return openFromNoInternetDialog(R.id.btn_dialogOffline, Act_Offline_QuickVisit.class);
    }

    private static void pickClientType(Activity screen, int position) {
        AutoCompleteTextView type = screen.findViewById(R.id.acOfflineClient);
        // The drop-down list is shown and the looper is run so the list is populated before a
        // position is selected.
        type.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        type.setListSelection(position);
        // performCompletion commits the highlighted entry into the field the way a tap would.
        // Position 2 ends up stored as "Retailer".
        type.performCompletion();
    }

    @Test
    public void offlineQuickVisitIsKeptOnTheDevice() {
        locate(23.89, 90.40);
        Act_Offline_QuickVisit screen = openQuickVisit();
        pickClientType(screen, 2);
        ((TextView) screen.findViewById(R.id.et_clientName)).setText("Maa Hardware");
        ((TextView) screen.findViewById(R.id.et_unitName)).setText("Tongi Bazar");
        // Sign in only opens a confirmation dialog. The visit is saved by that dialog's btnQVisit.
        screen.findViewById(R.id.btnQSignin).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnQVisit).performClick();
        waitFor(() -> shows(screen.getWindow().getDecorView(), "your offline quick visit has been saved"));

        List<OfflineQuickVisit> rows = db.getQuickVisitDao().getByCreateDate(LocalDate.now().toString());
        assertEquals(1, rows.size());
        assertEquals("Retailer", rows.get(0).getClientType());
        assertEquals("Maa Hardware", rows.get(0).getClientName());
        // The unit name field is stored as the row's remarks.
        assertEquals("Tongi Bazar", rows.get(0).getRemarks());
        assertEquals("E01-000002", rows.get(0).getCreateBy());
        assertEquals(23.89, rows.get(0).getLatitude(), 1e-9);
        // After a save the client name field is cleared, ready for the next visit.
        assertEquals("", ((TextView) screen.findViewById(R.id.et_clientName)).getText().toString());
        // The day's list on the same screen picks up the new row.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rvOfflineQuickVisit)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void theDaysOfflineVisitsAreListedAndALongClickDeletesOne() {
        String today = LocalDate.now().toString();
        db.getQuickVisitDao().insert(new OfflineQuickVisit(0, "Dealer", "Rahman Traders", 23.8, 90.4, "E01-000002", today, "09:30:00", "Tongi"));
        db.getQuickVisitDao().insert(new OfflineQuickVisit(0, "Retailer", "Maa Hardware", 23.8, 90.4, "E01-000002", today, "14:05:00", "Gazipur"));
        // This row is dated yesterday, so only the first two rows belong to today's list.
        db.getQuickVisitDao().insert(new OfflineQuickVisit(0, "Retailer", "Old Shop", 23.8, 90.4, "E01-000002", LocalDate.now().minusDays(1).toString(), "11:00:00", ""));
        Act_Offline_QuickVisit screen = openQuickVisit();
        RecyclerView list = screen.findViewById(R.id.rvOfflineQuickVisit);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // A list row shows the client as name(type). A stored time of 09:30:00 is shown in 12-hour
        // form as 09:30 AM.
        assertEquals("Rahman Traders(Dealer)", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtQuickVisitClientName));
        assertEquals("09:30 AM", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtTime));
        assertEquals("Tongi", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtRemarks));

        // A long click on the client name deletes that visit. The remaining visit then moves up to
        // position 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtQuickVisitClientName).performLongClick();
        // This waits for the list to rebind after the delete before its holder is read.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Maa Hardware(Retailer)", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtQuickVisitClientName));
        List<OfflineQuickVisit> left = db.getQuickVisitDao().getByCreateDate(today);
        assertEquals(1, left.size());
        assertEquals("Maa Hardware", left.get(0).getClientName());
    }

    @Test
    public void quickVisitNeedsTypeThenName() {
        locate(23.89, 90.40);
        Act_Offline_QuickVisit screen = openQuickVisit();
        screen.findViewById(R.id.btnQSignin).performClick();
        assertEquals("Select client type", ((TextInputLayout) screen.findViewById(R.id.autoClientTypeLt)).getError());
        pickClientType(screen, 1);
        screen.findViewById(R.id.btnQSignin).performClick();
        // Once a type is picked, the type error is cleared and the name error is the one reported.
        assertNull(((TextInputLayout) screen.findViewById(R.id.autoClientTypeLt)).getError());
        assertEquals("Provide client name", ((TextInputLayout) screen.findViewById(R.id.et_clientNameLt)).getError());
        // This passes only if the latest dialog has no btnQVisit view, which means no confirmation
        // dialog opened after the no-internet one.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnQVisit));
    }

    @Test
    public void quickVisitWithoutGpsIsRefused() {
        Act_Offline_QuickVisit screen = openQuickVisit();
        // With no GPS provider enabled, the warning appears as soon as the screen opens.
        assertEquals("Location off: Turn on your location ", toastText());
        pickClientType(screen, 1);
        ((TextView) screen.findViewById(R.id.et_clientName)).setText("Rahman Traders");
        screen.findViewById(R.id.btnQSignin).performClick();
        assertEquals("Error: Location not found", toastText());
        assertTrue(db.getQuickVisitDao().getByCreateDate(LocalDate.now().toString()).isEmpty());
    }

    @Test
    public void quickVisitAsksForPermissionsFirst() {
        // Only the intent is taken here. Permissions must be denied before the screen is created,
        // or its first request would already be answered.
        Intent intent = tapInNoInternetDialog(R.id.btn_dialogOffline, Act_Offline_QuickVisit.class);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionCodes.INSTANCE.permissions());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionCodes.INSTANCE.secondaryPermissions());
        Act_Offline_QuickVisit screen = Robolectric.buildActivity(Act_Offline_QuickVisit.class, intent).setup().get();
        // The location request comes first, and the date stays empty while permissions are
        // missing.
        assertEquals(PermissionCodes.INSTANCE.locationRequestCode(), shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals("", ((TextView) screen.findViewById(R.id.tvDate)).getText().toString());

        // A fresh int array is all zeros, which is PERMISSION_GRANTED, one entry for each
        // requested permission.
        int[] granted = new int[PermissionCodes.INSTANCE.permissions().length];
        answerPermissions(screen, granted);
        // Granting the first group leads to the background request, and the date is still empty.
        assertEquals(PermissionCodes.INSTANCE.backgroundRequestCode(), shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals("", ((TextView) screen.findViewById(R.id.tvDate)).getText().toString());
        answerPermissions(screen, new int[]{0, 0});
        // The date is filled in only after both groups are granted.
        assertTrue(((TextView) screen.findViewById(R.id.tvDate)).getText().length() > 0);
    }
}
