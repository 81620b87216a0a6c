/*
 * Robolectric tests that drive the leave and late screens of the dashboard against the test
 * backend and check both what the screen shows and what lands in the backend tables. Records are
 * seeded with send before a screen opens. Screens are reached by logging in and then opening the
 * dashboard, a drawer item, a notification extra or a leave type card. Sheets and dialogs are read
 * through the latest shown dialog, so each sheet() call must come right after the tap that opened
 * it. Lists and replies are awaited with waitFor before any assertion.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.ui.Activity.Act_Dashboard;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Calendar;

import app.util.PermissionCodes;

/** Leave balance, applying, approval, allocation; late days, applying, history, approval. */
public class LeaveAndLateTest extends AppTest {
    /**
     * Computed once when the class loads, in ISO year-month-day form, and used as the application
     * date, the issue date and the one-day leave range of the seeds.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Seeds one casual leave ("CL") for E01-000002 that notifies E01-000001. The tests pass TODAY
     * for both ends, a one-day leave, and then expect it as LV-000001 in row 0 of
     * leave_applications.
     */
    private void applyLeave(String from, String to) throws IOException {
        send("LeaveEntry", "user_id", "E01-000002", "lv_date", TODAY, "lv_fdate", from, "lv_tdate", to, "lv_code", "CL",
                "lv_purpose", "Family event", "lv_add", "Gazipur", "lv_phone", "01711000002", "lv_ap_emp", "", "lv_not_to", "E01-000001");
    }

    /**
     * Seeds one late entry for E01-000003 for the day two days before today, issued today. Later
     * checks expect it as LT-000001 with status "1-Open".
     */
    private void applyLate() throws IOException {
        send("LateEntry", "user_id", "E01-000003", "lt_date", LocalDate.now().minusDays(2).toString(), "lt_iss_date", TODAY,
                "lt_purpose", "Traffic jam", "lt_rem", "Bridge closed", "lv_not_to", "E01-000001");
    }

    /**
     * Index 0 is the first stored row. Tests call this only after seeding or waiting for a row, so
     * that index exists.
     */
    private JsonObject stored(String table, int index) {
        return backend.table(table).get(index).getAsJsonObject();
    }

    /** Opens the dashboard as the app's notifications do, with the screen to show in "send_to". */
    private Fragment openFromNotification(String userId, String sendTo) {
        // The user is logged in before the activity is built, so the dashboard starts as that
        // user.
        logIn(userId);
        // Permissions are granted before setup(), so they are already held while the activity runs
        // its lifecycle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCodes.INSTANCE.permissions());
        // "send_to" is "Leave" or "Late" in these tests. The activity is kept in the shared
        // dashboard field, which the picker test later reads through shadowOf(dashboard).
        dashboard = Robolectric.buildActivity(Act_Dashboard.class, new Intent().putExtra("send_to", sendTo)).setup().get();
        // Runs the work posted during setup, such as fragment changes, before currentScreen() is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return currentScreen();
    }

    /** Taps a leave type card of the home screen, which opens the leave list of that type. */
    private Fragment openLeaveList(String userId, int type) {
        // The type is the card's adapter position. Position 0 leads to the casual leave summary,
        // and position 1 is used for the medical leave tests.
        openDashboard(userId);
        RecyclerView cards = currentScreen().requireView().findViewById(R.id.rvLeaveTypeSummary);
        row(cards, type).findViewById(R.id.txt_pie_chart_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The view is read after idling, so it belongs to the newly shown list screen rather than
        // the home screen.
        View header = currentScreen().requireView();
        // A non-empty type title marks that the summary of the chosen type has loaded.
        waitFor(() -> text(header, R.id.tv_lvType).length() > 0);
        return currentScreen();
    }

    /** The row of a list once the list has it on screen. */
    private static View row(RecyclerView list, int position) {
        // Each poll measures the list with an exact width and a capped height, then lays it out.
        // Without a layout pass, RecyclerView creates no view holders and the lookup stays null.
        // The pass is repeated because adapter data can arrive after the first poll. A position
        // that falls below the capped height would get no holder and the wait would not succeed.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Looked up again after the wait, because the holder found inside the lambda is not kept.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View sheet() {
        // Any dialog counts, including a DatePickerDialog. That is why tests keep the form's view
        // before opening a date picker.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Sets the text directly without key events. EditText fields work too, since they extend
     * TextView.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    @Test
    public void leaveBalanceAndOwnApplications() throws IOException {
        // Seeds the leave and then an approval step for it, so that it counts as taken.
        applyLeave(TODAY, TODAY);
        send("LeaveApp", "user_id", "E01-000002", "lv_trn_no", "LV-000001", "lv_ap_row", "1", "lv_fdate", TODAY, "lv_tdate", TODAY);
        View screen = openLeaveList("E01-000002", 0).requireView();
        // Waits for one taken day before reading the totals: 10 allocated minus 1 taken gives the
        // expected 9 remaining.
        waitFor(() -> text(screen, R.id.tv_lvTkn).equals("1"));
        assertEquals("Casual Leave Allocation Summary", text(screen, R.id.tv_lvType));
        assertEquals("10", text(screen, R.id.tv_total_allocation));
        assertEquals("9", text(screen, R.id.tv_lvRemaining));
        // Tapping the application row opens its detail sheet, which shows the transaction number
        // and the sanctioned status.
        row(screen.findViewById(R.id.recy_leaveApplications), 0).performClick();
        assertEquals("LV-000001", text(sheet(), R.id.tv_trno));
        assertEquals("3-Sanctioned", text(sheet(), R.id.tv_status));
    }

    @Test
    public void applyForLeave() {
        // No leave is seeded, so the empty-list message must be visible first. It is checked again
        // after submitting.
        View screen = openLeaveList("E01-000002", 0).requireView();
        waitFor(() -> screen.findViewById(R.id.tv_default_leave).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.fab_addLeave).performClick();
        View form = sheet();
        // The reporting boss's name must load into the form before submitting. The day count
        // starts at one day.
        waitFor(() -> text(form, R.id.tv_approving_authority).equals("Rahim Uddin"));
        assertEquals("1 Day", text(form, R.id.tv_count_days));
        type(form, R.id.tv_leavePurpose, "Family event");
        type(form, R.id.tv_leaveAddress, "Gazipur");
        type(form, R.id.tv_leaveMobile, "01711000002");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shows("Your application has been sent to your reporting boss."));
        // The form's choice of card 0 is stored as type CL, and an approval row routed to
        // E01-000001 is stored alongside it.
        assertEquals("CL", stored("leave_applications", 0).get("lv_type").getAsString());
        assertEquals("E01-000001", stored("leave_approvals", 0).get("lv_rep_usr").getAsString());
        // Waits for the new row to appear in the list, after which the empty-list message must be
        // gone.
        row(screen.findViewById(R.id.recy_leaveApplications), 0);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_default_leave).getVisibility());
    }

    @Test
    public void leaveFormAsksForThePurpose() {
        openLeaveList("E01-000002", 0).requireView().findViewById(R.id.fab_addLeave).performClick();
        View form = sheet();
        // Submitting with every field empty must set the purpose error and store nothing.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Leave purpose is required", ((TextInputLayout) form.findViewById(R.id.il_leavePurpose)).getError().toString());
        assertEquals(0, backend.table("leave_applications").size());
    }

    @Test
    public void leaveFormNeedsAnApprovalAuthority() {
        // E01-000001 has no approval authority, so opening the form shows a toast and leaves
        // submit disabled.
        openLeaveList("E01-000001", 0).requireView().findViewById(R.id.fab_addLeave).performClick();
        View form = sheet();
        waitFor(() -> "Leave application approval authority not found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void medicalLeaveNeedsDocumentsFromThePicker() throws IOException {
        Fragment list = openLeaveList("E01-000002", 1);
        list.requireView().findViewById(R.id.fab_addLeave).performClick();
        View form = sheet();
        // An enabled submit button marks that the approval authority has loaded.
        waitFor(() -> form.findViewById(R.id.btn_submit).isEnabled());
        form.findViewById(R.id.tv_leave_to_date).performClick();
        // The to-date field opens a DatePickerDialog, which becomes the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 2);
        // Calendar months count from 0, as DatePicker expects. Today through today+2 counted
        // inclusively gives "3 Days".
        picker.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets the date listener's updates reach the form before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 Days", text(form, R.id.tv_count_days));
        type(form, R.id.tv_leavePurpose, "Fever");
        type(form, R.id.tv_leaveAddress, "Gazipur");
        type(form, R.id.tv_leaveMobile, "01711000002");
        form.findViewById(R.id.btn_submit).performClick();
        // The first submit of the three-day medical leave without files must be refused with this
        // message on the form.
        waitFor(() -> shows(form, "Please attach valid documents for your medical leave application"));

        form.findViewById(R.id.ig_attachFile).performClick();
        // The attach icon must start a document picker for a result. peekNext leaves that request
        // in place for receiveResult to match.
        Intent pick = shadowOf(dashboard).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // Two file URIs are returned in ClipData, so two entries are expected later in lv_files.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(image("prescription.jpg")));
        picked.addItem(new ClipData.Item(Uri.fromFile(image("report.jpg"))));
        Intent result = new Intent();
        result.setClipData(picked);
        // The result is delivered to the activity that started the picker.
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, result);
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> backend.table("leave_applications").size() == 1);
        assertEquals(3, stored("leave_applications", 0).get("lv_days").getAsInt());
        assertEquals(2, stored("leave_applications", 0).getAsJsonArray("lv_files").size());
    }

    @Test
    public void reopenedLeaveFormChecksItsOwnDayCount() {
        // The first form is set to three days and then closed. The reopened form must start again
        // at one day.
        View list = openLeaveList("E01-000002", 1).requireView();
        list.findViewById(R.id.fab_addLeave).performClick();
        View first = sheet();
        waitFor(() -> first.findViewById(R.id.btn_submit).isEnabled());
        first.findViewById(R.id.tv_leave_to_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate last = LocalDate.now().plusDays(2);
        // getMonthValue runs 1 to 12 while DatePicker months run 0 to 11, hence the minus one.
        picker.updateDate(last.getYear(), last.getMonthValue() - 1, last.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 Days", text(first, R.id.tv_count_days));
        first.findViewById(R.id.ig_closeLvForm).performClick();

        list.findViewById(R.id.fab_addLeave).performClick();
        View form = sheet();
        waitFor(() -> form.findViewById(R.id.btn_submit).isEnabled());
        assertEquals("1 Day", text(form, R.id.tv_count_days));
        type(form, R.id.tv_leavePurpose, "Fever");
        type(form, R.id.tv_leaveAddress, "Gazipur");
        type(form, R.id.tv_leaveMobile, "01711000002");
        form.findViewById(R.id.btn_submit).performClick();
        // Idles first so that the documents message, if it were raised, would already show before
        // the assertFalse.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows(form, "Please attach valid documents for your medical leave application"));
        waitFor(() -> backend.table("leave_applications").size() == 1);
        // A one-day medical leave needs no files and is stored with one day.
        assertEquals(1, stored("leave_applications", 0).get("lv_days").getAsInt());
    }

    private File image(String name) throws IOException {
        // The file is created in the app's cache directory so that Uri.fromFile points at a real,
        // readable file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return file;
    }

    @Test
    public void leaveTheServerRefusesShowsItsMessage() throws IOException {
        // A leave for today is seeded, and the form's default one-day range covers the same day.
        applyLeave(TODAY, TODAY);
        openLeaveList("E01-000002", 0).requireView().findViewById(R.id.fab_addLeave).performClick();
        View form = sheet();
        waitFor(() -> form.findViewById(R.id.btn_submit).isEnabled());
        type(form, R.id.tv_leavePurpose, "Again");
        type(form, R.id.tv_leaveAddress, "Gazipur");
        type(form, R.id.tv_leaveMobile, "01711000002");
        form.findViewById(R.id.btn_submit).performClick();
        // The test expects the server's refusal text, including the existing number, to be shown.
        // The table still holds only the seeded row.
        waitFor(() -> shows("You already applied for leave on these days (LV-000001)"));
        assertEquals(1, backend.table("leave_applications").size());
    }

    @Test
    public void approveLeave() throws IOException {
        applyLeave(TODAY, TODAY);
        View screen = openFromNotification("E01-000001", "Leave").requireView();
        View application = row(screen.findViewById(R.id.rvLeaveAuth), 0);
        // The row is expanded before its primary action is tapped. That action opens the sheet
        // holding the approve button.
        application.findViewById(R.id.txtLeaveExpand).performClick();
        application.findViewById(R.id.imgLeavePrimary).performClick();
        sheet().findViewById(R.id.btnApplicationApprove).performClick();
        // The empty-state message marks that the approved application has left the pending list.
        waitFor(() -> screen.findViewById(R.id.txtLeaveAuthNoData).getVisibility() == View.VISIBLE);
        assertEquals("3-Sanctioned", stored("leave_applications", 0).get("lv_stat").getAsString());
        assertTrue(shows("Approved Successfully"));
    }

    @Test
    public void rejectLeaveWithReason() throws IOException {
        applyLeave(TODAY, TODAY);
        View screen = openFromNotification("E01-000001", "Leave").requireView();
        // The tertiary action opens the reject sheet.
        row(screen.findViewById(R.id.rvLeaveAuth), 0).findViewById(R.id.imgLeaveTertiary).performClick();
        View reject = sheet();
        reject.findViewById(R.id.btnAppYes).performClick();
        // The expected error includes its trailing space, so the text must match exactly.
        assertEquals("Please provide a reason for rejecting this leave application ",
                ((TextInputLayout) reject.findViewById(R.id.layoutRejectReason)).getError().toString());
        // After the reason is typed, the second tap goes through, and the reason is stored on the
        // approval row.
        type(reject, R.id.txtRejectReason, "Month-end closing");
        reject.findViewById(R.id.btnAppYes).performClick();
        waitFor(() -> screen.findViewById(R.id.txtLeaveAuthNoData).getVisibility() == View.VISIBLE);
        assertEquals("4-Denied", stored("leave_applications", 0).get("lv_stat").getAsString());
        assertEquals("Month-end closing", stored("leave_approvals", 0).get("lv_deny_reason").getAsString());
    }

    @Test
    public void subordinatesLeaveAllocation() throws IOException {
        applyLeave(TODAY, TODAY);
        openDashboard("E01-000001");
        // Opened from the drawer after the dashboard is up as the boss, E01-000001.
        View screen = openFromDrawer(R.id.nav_leave_allocation).requireView();
        RecyclerView team = screen.findViewById(R.id.rvEmployees);
        // Choosing the first team member and then its card 0 lists that member's applications,
        // here the one seeded leave.
        row(team, 0).performClick();
        row(screen.findViewById(R.id.rvLeaveTypeSummary), 0).findViewById(R.id.txt_pie_chart_layout).performClick();
        View application = row(screen.findViewById(R.id.rvLeaveApplications), 0);
        assertEquals(2, team.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rvLeaveApplications)).getAdapter().getItemCount());
        assertTrue(shows(application, "Purpose: Family event"));
        // The first member's detail button reports that member has no subordinates, shown as a
        // message.
        row(team, 0).findViewById(R.id.detailBtn).performClick();
        waitFor(() -> shows("No subordinate set yet"));
    }

    @Test
    public void lateDaysAndApplyForLate() {
        openDashboard("E01-000003");
        // The cast gives access to notificationSendTo. The test waits for it to be set before
        // tapping a row.
        Frag_Late_Application lateScreen = (Frag_Late_Application) openFromDrawer(R.id.nav_late_application);
        View screen = lateScreen.requireView();
        // Row 0 is the late day from two days ago, which is "Not Applied" yet.
        View late = row(screen.findViewById(R.id.rvLateList), 0);
        waitFor(() -> lateScreen.notificationSendTo != null);
        assertEquals("Not Applied", text(late, R.id.txtLateEntryStatus));
        late.findViewById(R.id.txtLateEntryStatus).performClick();
        View form = sheet();
        // Submitting without a reason must set the reason error.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter a reason", ((TextInputLayout) form.findViewById(R.id.tilReason)).getError().toString());
        type(form, R.id.etReason, "Traffic jam");
        type(form, R.id.etRemarks, "Bridge closed");
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> shows("Your late application LT-000001 has been sent for approval"));
        assertEquals(LocalDate.now().minusDays(2).toString(), stored("late_applications", 0).get("lt_date").getAsString());
        // Row 0 is fetched again on each poll, because the list may rebind after submitting. The
        // status turns into "Show" once applied.
        waitFor(() -> text(row(screen.findViewById(R.id.rvLateList), 0), R.id.txtLateEntryStatus).equals("Show"));
    }

    @Test
    public void trackedUserCanApplyOnlyForToday() {
        openDashboard("E01-000002");
        View screen = openFromDrawer(R.id.nav_late_application).requireView();
        // For this user, row 1 opens a sheet with only an OK button rather than a form.
        row(screen.findViewById(R.id.rvLateList), 1).findViewById(R.id.txtLateEntryStatus).performClick();
        assertTrue(sheet().findViewById(R.id.btnOk) != null);
        row(screen.findViewById(R.id.rvLateList), 0).findViewById(R.id.txtLateEntryStatus).performClick();
        // Row 0 opens the application form, whose date text ends with the current year.
        assertTrue(text(sheet(), R.id.tvLateDate).endsWith(String.valueOf(LocalDate.now().getYear())));
    }

    @Test
    public void lateApplicationHistory() throws IOException {
        applyLate();
        openDashboard("E01-000003");
        View screen = openFromDrawer(R.id.nav_late_application).requireView();
        // Tapping an applied day opens a sheet listing its earlier applications, here the seeded
        // one with status "1-Open".
        row(screen.findViewById(R.id.rvLateList), 0).findViewById(R.id.txtLateEntryStatus).performClick();
        View history = row(sheet().findViewById(R.id.rvLateApplied), 0);
        assertEquals("LT-000001", text(history, R.id.tv_application_id));
        assertEquals("1-Open", text(history, R.id.tv_status_text));
    }

    @Test
    public void approveLate() throws IOException {
        applyLate();
        View screen = openFromNotification("E01-000001", "Late").requireView();
        // The imgLateCancel action opens the sheet holding the approve button.
        row(screen.findViewById(R.id.rvLateAuth), 0).findViewById(R.id.imgLateCancel).performClick();
        sheet().findViewById(R.id.btnApplicationApprove).performClick();
        waitFor(() -> screen.findViewById(R.id.txtLateAuthNoData).getVisibility() == View.VISIBLE);
        assertEquals("3-Sanctioned", stored("late_applications", 0).get("lt_stat").getAsString());
    }

    @Test
    public void rejectLateWithReason() throws IOException {
        applyLate();
        View screen = openFromNotification("E01-000001", "Late").requireView();
        // The imgLateView action opens the reject sheet. Its first tap without a reason must show
        // an error that includes a trailing space.
        row(screen.findViewById(R.id.rvLateAuth), 0).findViewById(R.id.imgLateView).performClick();
        View reject = sheet();
        reject.findViewById(R.id.btnAppYes).performClick();
        assertEquals("Please provide a reason for rejecting this late application ",
                ((TextInputLayout) reject.findViewById(R.id.layoutRejectReason)).getError().toString());
        type(reject, R.id.txtRejectReason, "No proof");
        reject.findViewById(R.id.btnAppYes).performClick();
        waitFor(() -> screen.findViewById(R.id.txtLateAuthNoData).getVisibility() == View.VISIBLE);
        waitFor(() -> shows("Rejected"));
        assertEquals("4-Denied", stored("late_applications", 0).get("lt_stat").getAsString());
        assertEquals("No proof", stored("late_approvals", 0).get("lt_deny_reason").getAsString());
    }

    @Test
    public void approvalListShowsAFailedCall() {
        // The backend is stopped before the dashboard opens, so the approval list's first call
        // fails and its failure text is shown as a toast.
        backend.stop();
        openFromNotification("E01-000001", "Late");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
    }
}
