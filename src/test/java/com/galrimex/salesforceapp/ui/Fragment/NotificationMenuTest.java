/*
 * Checks the pending-approval hub for user E01-000001. Applications sent in as other employees,
 * each naming E01-000001 to be notified, show up as counts, and tapping a count opens its approval
 * screen. Setup posts the applications through send before the dashboard opens. The menu's view is
 * then polled with waitFor, since the counts arrive after the screen is shown.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;

/** The pending-approval hub: the counts of leave, late and tour applications waiting for the user, and their screens. */
public class NotificationMenuTest extends AppTest {
    private static final String TODAY = LocalDate.now().toString();

    private void applications() throws IOException {
        // Two leave, one late and one tour application, each with E01-000001 as the one notified,
        // give the counts 2, 1 and 1; the late one is for two days ago and issued today.
        send("LeaveEntry", "user_id", "E01-000002", "lv_date", TODAY, "lv_fdate", TODAY, "lv_tdate", TODAY, "lv_code", "CL",
                "lv_purpose", "Family event", "lv_add", "Gazipur", "lv_phone", "01711000002", "lv_ap_emp", "", "lv_not_to", "E01-000001");
        send("LeaveEntry", "user_id", "E01-000003", "lv_date", TODAY, "lv_fdate", TODAY, "lv_tdate", TODAY, "lv_code", "CL",
                "lv_purpose", "Doctor", "lv_add", "Narayanganj", "lv_phone", "01711000003", "lv_ap_emp", "", "lv_not_to", "E01-000001");
        send("LateEntry", "user_id", "E01-000003", "lt_date", LocalDate.now().minusDays(2).toString(), "lt_iss_date", TODAY,
                "lt_purpose", "Traffic jam", "lt_rem", "Bridge closed", "lv_not_to", "E01-000001");
        send("TourEntry", "user_id", "E01-000002", "tr_iss_date", TODAY, "tr_fdate", TODAY, "tr_tdate", TODAY,
                "tr_purpose", "Dealer visits in Sylhet", "tr_rem", "", "tr_not_to", "E01-000001");
    }

    private View openMenu(String userId) {
        openDashboard(userId);
        // requireView throws if the fragment has no view, so the returned menu is always laid out.
        return openFromDrawer(R.id.nav_notification_menu).requireView();
    }

    @Test
    public void pendingApprovalCountsAreShown() throws IOException {
        applications();
        View menu = openMenu("E01-000001");
        waitFor(() -> text(menu, R.id.leaveCountText).equals("2") && text(menu, R.id.lateCountText).equals("1")
                && text(menu, R.id.tourCountText).equals("1"));
    }

    @Test
    public void eachCountOpensItsApprovalScreen() throws IOException {
        applications();
        View menu = openMenu("E01-000001");
        waitFor(() -> text(menu, R.id.leaveCountText).equals("2"));
        menu.findViewById(R.id.leaveApprovalLayout).performClick();
        // Runs the navigation posted by the click before the current screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentScreen() instanceof Frag_Leave_App_Auth);
        // Back to the hub, then it is opened afresh from the drawer so the next layout's view is
        // current.
        navController().popBackStack();
        openFromDrawer(R.id.nav_notification_menu).requireView().findViewById(R.id.lateApprovalLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentScreen() instanceof Frag_Late_Approval);
        // The late and tour layouts land on destinations named after reports rather than approval,
        // so the destination id is checked as well as the fragment class.
        assertEquals(R.id.nav_late_report, navController().getCurrentDestination().getId());
        navController().popBackStack();
        openFromDrawer(R.id.nav_notification_menu).requireView().findViewById(R.id.tourApprovalLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentScreen() instanceof Frag_Tour_Approve_List);
        assertEquals(R.id.nav_travel_report, navController().getCurrentDestination().getId());
    }

    @Test
    public void nothingPendingCountsNothing() {
        // E01-000002 is named in no application, so every count reads 0.
        View menu = openMenu("E01-000002");
        waitFor(() -> text(menu, R.id.leaveCountText).equals("0") && text(menu, R.id.tourCountText).equals("0"));
        assertEquals("0", text(menu, R.id.lateCountText));
    }

    @Test
    public void serverOutOfReachIsTold() {
        openDashboard("E01-000001");
        backend.stop();
        // Clears toasts shown while the dashboard loaded, so the wait sees only the hub's failure.
        ShadowToast.reset();
        openFromDrawer(R.id.nav_notification_menu);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The failure toast must name the local backend's host; the toast text doubles as the
        // message if the assertion fails.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }
}
