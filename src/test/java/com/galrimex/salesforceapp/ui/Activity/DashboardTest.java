/*
 * Tests the dashboard and its entry paths through Robolectric. Most tests open it as a seeded
 * employee through AppTest's helpers, then read the drawer header and menu visibility. Other tests
 * drive navigation through a notification extra or a local broadcast. Further tests cover the
 * permission requests, log out, the no-internet dialog and the demo login. Results are read
 * through Robolectric shadows: started and stopped activities and services, the latest dialog and
 * toast, the current NavController destination and the app's shared preferences.
 */
package com.galrimex.salesforceapp.ui.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.services.locationTracking.TrackingService;
import com.galrimex.salesforceapp.services.locationTracking.TravelTrackingService;
import com.galrimex.salesforceapp.ui.Fragment.Frag_Dashboard;
import com.galrimex.salesforceapp.ui.Fragment.Frag_Late_Approval;
import com.galrimex.salesforceapp.ui.Fragment.Frag_Leave_App_Auth;
import com.galrimex.salesforceapp.ui.Fragment.Frag_Push_Message_List;
import com.galrimex.salesforceapp.ui.Fragment.Frag_Tour_Approve_List;
import com.galrimex.salesforceapp.ui.Fragment.Frag_settings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import app.util.PermissionCodes;

/** The demo dashboard, log out, the dashboard and its drawer, the no-internet dialog. */
public class DashboardTest extends AppTest {
    /**
     * The preferences file named after the package is where the assertions expect username, pass
     * and UserInfo to be kept.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.galrimex.salesforceapp", Context.MODE_PRIVATE);

    private Menu drawerMenu() {
        return ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
    }

    private String header(int id) {
        // The drawer's header is the first header view of the NavigationView.
        return ((TextView) ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call sees the next start.
     * The short class name is relative to the package, for example .ui.Activity.Act_Login.
     */
    private static String nextStartedScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    private void loseConnection() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, followed by the connectivity broadcast, is what the app's
        // receiver sees as a lost connection. Idling delivers the broadcast.
        shadowOf(manager).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardShowsTheUserAndTheScreensTheirAccessAllows() {
        // The visible and hidden items below follow this seeded employee's access settings.
        openDashboard("E01-000002");
        assertEquals("Karim Ahmed", header(R.id.txt_user_name));
        assertEquals("Sales Officer", header(R.id.txt_user_desig));
        assertEquals("App Version: 1.0", header(R.id.txt_app_version));
        assertTrue(header(R.id.txt_copyright).startsWith("Copyright @" + Calendar.getInstance().get(Calendar.YEAR)));
        assertTrue(currentScreen() instanceof Frag_Dashboard);
        Menu menu = drawerMenu();
        for (int shown : new int[]{R.id.nav_retiler_report, R.id.nav_add_attendance, R.id.nav_retiler_list, R.id.nav_movement_plan_list,
                R.id.nav_attendance_report, R.id.nav_settings, R.id.nav_message_list, R.id.logout}) {
            assertTrue(menu.findItem(shown).getTitle().toString(), menu.findItem(shown).isVisible());
        }
        for (int hidden : new int[]{R.id.nav_att_summary, R.id.nav_push_message, R.id.nav_app_movement_plan,
                R.id.nav_payment_summary, R.id.nav_contractor_database, R.id.nav_engineer_database, R.id.nav_emp_wise_plan_report}) {
            assertFalse(menu.findItem(hidden).getTitle().toString(), menu.findItem(hidden).isVisible());
        }
        assertTrue(openFromDrawer(R.id.nav_settings) instanceof Frag_settings);
    }

    @Test
    public void headerPictureOpensThePasswordChange() {
        openDashboard("E01-000002");
        // Clears the starts made while opening, so the next started activity is the one the click
        // causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.profile_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(".ui.Activity.Act_Forget_Password", nextStartedScreen());
    }

    @Test
    public void accessKeysAreMatchedAsPartsOfTheAccessString() {
        openDashboard("E01-000002");
        // "nav_movement_plan_list" holds "nav_movement_plan", so the plan entry shows too.
        assertTrue(drawerMenu().findItem(R.id.nav_movement_plan).isVisible());
        // A second openDashboard replaces the dashboard field, so drawerMenu now reads this user's
        // menu.
        openDashboard("E01-000001");
        // The attendance approval item is unlocked by the key nav_att_approve.
        assertTrue(drawerMenu().findItem(R.id.nav_att_summary).isVisible());
        // The contractor database item, hidden for E01-000002, shows for this user.
        assertTrue(drawerMenu().findItem(R.id.nav_contractor_database).isVisible());
    }

    @Test
    public void attendanceItemIsHiddenWhenTheUserTakesNoAttendance() {
        // This user is expected to see neither the attendance item nor the plan item.
        openDashboard("E01-000003");
        assertFalse(drawerMenu().findItem(R.id.nav_add_attendance).isVisible());
        assertFalse(drawerMenu().findItem(R.id.nav_movement_plan).isVisible());
    }

    /** Opens the dashboard as the app's notifications do, with the screen to show in "send_to". */
    private void openFromNotification(String userId, String sendTo) {
        logIn(userId);
        // Only the first permission set is granted here, unlike in openDashboard. These tests
        // check only where send_to leads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCodes.INSTANCE.permissions());
        dashboard = Robolectric.buildActivity(Act_Dashboard.class, new Intent().putExtra("send_to", sendTo)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationOpensTheApprovalItNames() {
        openFromNotification("E01-000001", "Late");
        assertTrue(currentScreen() instanceof Frag_Late_Approval);
        openFromNotification("E01-000001", "Leave");
        assertTrue(currentScreen() instanceof Frag_Leave_App_Auth);
        // A Leave notification opens the nav_leave_report destination, which shows the leave
        // authorisation screen.
        assertEquals(R.id.nav_leave_report, navController().getCurrentDestination().getId());
        openFromNotification("E01-000001", "Travel");
        assertTrue(currentScreen() instanceof Frag_Tour_Approve_List);
        openFromNotification("E01-000001", "push_notification");
        assertTrue(currentScreen() instanceof Frag_Push_Message_List);
    }

    @Test
    public void localBroadcastOpensTheApprovals() {
        openDashboard("E01-000001");
        // The receiver listens for the action Act_Dashboard and reads the screen to open from the
        // FRAGMENT extra.
        LocalBroadcastManager.getInstance(dashboard).sendBroadcast(new Intent("Act_Dashboard").putExtra("FRAGMENT", "Leave"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_leave_report, navController().getCurrentDestination().getId());
        LocalBroadcastManager.getInstance(dashboard).sendBroadcast(new Intent("Act_Dashboard").putExtra("FRAGMENT", "Late"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_late_report, navController().getCurrentDestination().getId());
        assertTrue(currentScreen() instanceof Frag_Late_Approval);
    }

    @Test
    public void aStoppedDashboardIgnoresTheBroadcast() {
        logIn("E01-000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCodes.INSTANCE.permissions());
        ActivityController<Act_Dashboard> controller = Robolectric.buildActivity(Act_Dashboard.class).setup();
        dashboard = controller.get();
        // After pause and stop the broadcast is expected to have no effect, so navigation stays on
        // the start destination.
        controller.pause().stop();
        LocalBroadcastManager.getInstance(dashboard).sendBroadcast(new Intent("Act_Dashboard").putExtra("FRAGMENT", "Leave"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_retiler_report, navController().getCurrentDestination().getId());
    }

    @Test
    public void aStoredUserWithoutIdIsSentToLogin() {
        // A stored UserInfo whose user_id is empty must send the dashboard straight to login.
        prefs.edit().putString("UserInfo", "{\"user_id\":\"\"}").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCodes.INSTANCE.permissions());
        Robolectric.buildActivity(Act_Dashboard.class).setup();
        assertEquals(".ui.Activity.Act_Login", nextStartedScreen());
    }

    @Test
    public void dashboardAsksForThePermissionsThenTheBackgroundOnes() {
        logIn("E01-000002");
        // No permission is granted beforehand, so the dashboard requests the first set with
        // request code 1.
        Act_Dashboard screen = Robolectric.buildActivity(Act_Dashboard.class).setup().get();
        assertArrayEquals(PermissionCodes.INSTANCE.permissions(), shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);

        // The zero-filled array means PERMISSION_GRANTED for each entry. The shadow grants match,
        // so later checks see them as held.
        int[] granted = new int[PermissionCodes.INSTANCE.permissions().length];
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCodes.INSTANCE.permissions());
        answerPermissions(screen, granted);
        // Only after the first set is granted does the dashboard ask for the secondary set, with
        // request code 2.
        assertArrayEquals(PermissionCodes.INSTANCE.secondaryPermissions(), shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void refusedLocationPermissionIsAskedAgain() {
        logIn("E01-000002");
        Act_Dashboard screen = Robolectric.buildActivity(Act_Dashboard.class).setup().get();
        int[] refused = new int[PermissionCodes.INSTANCE.permissions().length];
        // -1 is PERMISSION_DENIED for every requested permission.
        Arrays.fill(refused, -1);
        answerPermissions(screen, refused);
        assertEquals("All permissions not granted", ShadowToast.getTextOfLatestToast());
        // Asking again shows up as another permission request intent started for a result.
        assertArrayEquals(PermissionCodes.INSTANCE.permissions(), shadowOf(screen).getNextStartedActivityForResult().intent
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
    }

    @Test
    public void logOutStopsTrackingAndForgetsTheUser() {
        // The pass value is set beforehand so the test can show that log out removes it.
        prefs.edit().putString("pass", "secret2").commit();
        openDashboard("E01-000002");
        ActivityManager manager = (ActivityManager) dashboard.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo tracking = new ActivityManager.RunningServiceInfo();
        tracking.service = new ComponentName(dashboard, TrackingService.class);
        ActivityManager.RunningServiceInfo travel = new ActivityManager.RunningServiceInfo();
        travel.service = new ComponentName(dashboard, TravelTrackingService.class);
        // The shadow reports both tracking services as running, so log out must stop both of them,
        // in the order asserted below.
        shadowOf(manager).setServices(Arrays.asList(tracking, travel));

        drawerMenu().performIdentifierAction(R.id.logout, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The confirm button of the log-out sheet triggers stopping the services, clearing the
        // preferences and finishing the screen.
        sheet.findViewById(R.id.btnYes).performClick();

        assertEquals(TrackingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(TravelTrackingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.contains("username"));
        assertFalse(prefs.contains("pass"));
        assertFalse(prefs.contains("UserInfo"));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void logOutCanBeCalledOff() {
        openDashboard("E01-000002");
        drawerMenu().performIdentifierAction(R.id.logout, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnNo).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(prefs.contains("UserInfo"));
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void lostConnectionOffersTheOfflineScreens() {
        // With automatic time on, the dialog hides its message.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        openDashboard("E01-000002");
        loseConnection();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_dialogMessage).getVisibility());

        // The Offline button opens the offline quick visit screen. The Retry button opens offline
        // attendance and closes the dialog.
        dialog.findViewById(R.id.btn_dialogOffline).performClick();
        assertEquals(".ui.Activity.Act_Offline_QuickVisit", nextStartedScreen());
        dialog.findViewById(R.id.btn_dialogRetry).performClick();
        assertEquals(".ui.Activity.Act_Offline_Attendance", nextStartedScreen());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineAttendanceNeedsAutomaticTime() {
        // With automatic time off, the attendance button is disabled and the message is shown.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 0);
        openDashboard("E01-000002");
        loseConnection();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(R.id.btn_dialogRetry).isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_dialogMessage).getVisibility());
        dialog.findViewById(R.id.btn_dialogCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aConnectionComingBackShowsNoDialog() {
        openDashboard("E01-000002");
        // The network is never set to null here, so the broadcast reports a working connection and
        // no dialog appears.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void baseActivityShowsTheNoInternetDialogToo() {
        // Base_Activity is built on its own, with no login and no dashboard.
        Robolectric.buildActivity(Base_Activity.class).setup();
        loseConnection();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogOffline).isShown());
    }

    @Test
    public void demoLoginOpensTheDashboardWithoutTheServer() {
        Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
        // Code 66 with a granted result answers the login screen's background-location request.
        login.onRequestPermissionsResult(66, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, new int[]{0});
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((TextView) login.findViewById(R.id.loginUserNameet)).setText("E00-000000");
        ((TextView) login.findViewById(R.id.pinLoginet)).setText("demo1234");
        login.findViewById(R.id.btn_login).performClick();
        Intent demo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Act_Demo_Dashboard.class.getName(), demo.getComponent().getClassName());

        // The demo dashboard starts Act_Dashboard. That intent is used to build the real dashboard
        // with its extras.
        Robolectric.buildActivity(Act_Demo_Dashboard.class, demo).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Act_Dashboard.class.getName(), next.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCodes.INSTANCE.permissions());
        dashboard = Robolectric.buildActivity(Act_Dashboard.class, next).setup().get();
        assertEquals("Demo User", header(R.id.txt_user_name));
        assertTrue(drawerMenu().findItem(R.id.nav_settings).isVisible());
        // The employees table gaining no device_id property shows that no login request reached
        // the backend.
        assertFalse("no login reached the server", backend.table("employees").toString().contains("device_id"));
    }
}
