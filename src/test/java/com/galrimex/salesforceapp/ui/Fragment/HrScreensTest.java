/*
 * Exercises the HR screens reached from the dashboard drawer: meal orders and the meal cost
 * report, the PIN-guarded payslip, car requisitions, meeting-room bookings, and sending and
 * reading push messages. Each test opens the dashboard as a given user and then opens one screen
 * with openFromDrawer. It drives that screen's dialogs through ShadowDialog and the pick, typePin
 * and type helpers. Finally it checks the rows the screen stored in the backend tables and the
 * text it displays. The toast helper reads toasts built with their own view, while ShadowToast and
 * shows cover plain toasts.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/** Meal orders and their cost, the payslip behind its PIN, car requisitions, meeting-room bookings, push messages. */
public class HrScreensTest extends AppTest {
    /**
     * Holds the payslip PIN under PaySlipPIN. Tests both read what the PIN dialog saved and write
     * a PIN before the screen opens.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.galrimex.salesforceapp", Context.MODE_PRIVATE);

    /** The title and message of the latest MotionToast (a toast with its own view). */
    private static String toast() {
        // Recorded toasts are read through the application shadow, so toasts from every screen
        // opened in the test are included.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Walks from the newest toast backwards and returns the first one that has a view, joining
        // its first two text children. The loop has no end condition, so if no toast has a view
        // the index goes below zero and get throws.
        for (int i = toasts.size() - 1; ; i--) {
            ViewGroup toast = (ViewGroup) toasts.get(i).getView();
            if (toast != null) {
                return ((TextView) toast.getChildAt(0)).getText() + ": " + ((TextView) toast.getChildAt(1)).getText();
            }
        }
    }

    /** Picks a day in the date picker on top and presses OK. */
    private static void pick(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass a 1-based month and updateDate takes a 0-based one, so pick(y, 11, d) sets
        // month index 10.
        picker.updateDate(year, month - 1, day);
        // The positive button fires the screen's date listener. Idling then runs whatever that
        // listener posts, such as opening the next picker.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typePin(Dialog dialog, String pin) {
        int[] fields = {R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4};
        // Fills the four one-digit boxes from the left and leaves boxes past the PIN's length
        // empty. Worked: "12" fills two boxes and "" fills none. OK then submits whatever is
        // there.
        for (int i = 0; i < 4; i++) {
            ((TextView) dialog.findViewById(fields[i])).setText(i < pin.length() ? pin.substring(i, i + 1) : "");
        }
        dialog.findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The order the test made: the row after the three seeded ones. */
    private JsonObject newMealOrder() {
        // Asserting the exact count makes a missing or doubled order fail here rather than on a
        // later field.
        assertEquals(4, backend.table("meal_bookings").size());
        return backend.table("meal_bookings").get(3).getAsJsonObject();
    }

    @Test
    public void confirmTheNextMealThenCancelIt() {
        openDashboard("E01-000002");
        View meal = openFromDrawer(R.id.nav_apply_meal).getView();
        // The menu text loading marks the screen as ready. Cancel stays hidden while the user has
        // no order.
        waitFor(() -> text(meal, R.id.txtMenu).contains("curry"));
        assertEquals(View.GONE, meal.findViewById(R.id.btnCancel).getVisibility());
        meal.findViewById(R.id.btnConfirm).performClick();
        // Confirm only opens a dialog; the dialog's own confirm button sends the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMealConfirm).performClick();
        waitFor(() -> shows("Your meal order has bean confirmed"));
        JsonObject order = newMealOrder();
        assertEquals("E01-000002", order.get("user_id").getAsString());
        assertEquals("Confirmed", order.get("ln_stat").getAsString());
        // The date line is the order's ln_date formatted with a leading space in the default
        // locale. The expected text is built the same way, so it holds on any day and in any
        // locale.
        assertEquals(LocalDate.parse(order.get("ln_date").getAsString()).format(DateTimeFormatter.ofPattern(" EEE, dd.MMM.yyyy", Locale.getDefault())),
                text(meal, R.id.txtDate));

        View again = openFromDrawer(R.id.nav_apply_meal).getView();
        // Opening the screen again reloads it. With an order in place, confirm is hidden and
        // cancel is offered instead.
        waitFor(() -> again.findViewById(R.id.btnConfirm).getVisibility() == View.GONE);
        again.findViewById(R.id.btnCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMealCancel).performClick();
        waitFor(() -> shows("Your meal order has bean canceled"));
        // Cancelling updates the same row to Canceled rather than adding one, so newMealOrder's
        // count of 4 still holds.
        assertEquals("Canceled", newMealOrder().get("ln_stat").getAsString());
    }

    @Test
    public void noMealToOrderIsTold() {
        // Dropping the whole meal_menus table leaves the screen no menu to offer.
        backend.tables.remove("meal_menus");
        openDashboard("E01-000002");
        openFromDrawer(R.id.nav_apply_meal);
        waitFor(() -> shows("Sorry, You don't have any meal info "));
    }

    @Test
    public void mealCostReportForADateRange() {
        openDashboard("E01-000002");
        View report = openFromDrawer(R.id.nav_meal_cost_report).getView();
        // The report opens a from-date picker and, once that is confirmed, a to-date picker, so
        // two picks in a row set the range.
        pick(2025, 11, 1);
        pick(2025, 11, 30);
        waitFor(() -> text(report, R.id.grand_total).length() > 0);
        assertEquals(3, ((RecyclerView) report.findViewById(R.id.rv_meal_cost_list)).getAdapter().getItemCount());
        // Worked totals over the three rows: quantity 2.0, rate 150 and overhead 60, and the grand
        // total is 150 + 60 = 210.
        assertEquals(" 2.0", text(report, R.id.total_quantity));
        assertEquals("৳  150", text(report, R.id.total_rate));
        assertEquals("৳ 60", text(report, R.id.total_overhead));
        assertEquals("৳ 210", text(report, R.id.grand_total));
    }

    @Test
    public void payslipOfAMonthBehindANewPin() {
        openDashboard("E01-000002");
        View payslip = openFromDrawer(R.id.nav_pay_slip).getView();
        Dialog create = ShadowDialog.getLatestDialog();
        // With no saved PIN the dialog's OK button reads Create PIN.
        assertEquals("Create PIN", text(create.getWindow().getDecorView(), R.id.ok_button));
        typePin(create, "2580");
        // Creating saves the four digits exactly as typed and then puts up a second dialog to
        // verify them.
        assertEquals("2580", prefs.getString("PaySlipPIN", ""));
        Dialog verify = ShadowDialog.getLatestDialog();
        typePin(verify, "2580");
        // A matching PIN closes the verify dialog and leaves the payslip screen in front.
        assertFalse(verify.isShowing());

        AutoCompleteTextView months = payslip.findViewById(R.id.month_dropDown);
        waitFor(() -> months.getAdapter() != null);
        assertEquals("Salary : November 2025", months.getAdapter().getItem(2));
        // The item click listener is called directly with position 2, as a tap on that month's
        // entry would trigger.
        months.getOnItemClickListener().onItemClick(null, null, 2, 2);
        // The text in color appearing marks the payslip as loaded. Its amount equals t18's less
        // t20's: 57,334 − 10,100 = 47,234.
        waitFor(() -> text(payslip, R.id.color).length() > 0);
        assertEquals("Karim Ahmed", text(payslip, R.id.user_name));
        assertEquals("৳  57,334", text(payslip, R.id.t18));
        assertEquals("৳  10,100", text(payslip, R.id.t20));
        assertEquals("৳  47,234", text(payslip, R.id.color));
    }

    @Test
    public void wrongPinIsRefusedAndTheFourthMissLeavesThePayslip() {
        openDashboard("E01-000002");
        // Writing a PIN before the screen opens makes it ask for verification straight away.
        // commit writes synchronously, so the screen sees the PIN.
        prefs.edit().putString("PaySlipPIN", "2580").commit();
        openFromDrawer(R.id.nav_pay_slip);
        Dialog verify = ShadowDialog.getLatestDialog();
        typePin(verify, "1111");
        // The first miss counts down to 3 remaining attempts and keeps the dialog up.
        assertEquals("Incorrect PIN: Please provide correct PIN, 3 attempt remains.", toast());
        assertTrue(verify.isShowing());
        // Three more misses make four in all. The fourth closes the dialog and sends the user back
        // to the dashboard.
        for (int miss = 2; miss <= 4; miss++) {
            typePin(verify, "1111");
        }
        assertEquals("PIN verification failed: Try again after some times", toast());
        assertFalse(verify.isShowing());
        assertTrue(currentScreen() instanceof Frag_Dashboard);
    }

    @Test
    public void emptyPinAsksForFourDigits() {
        openDashboard("E01-000002");
        openFromDrawer(R.id.nav_pay_slip);
        typePin(ShadowDialog.getLatestDialog(), "");
        assertEquals("Invalid input: PIN should be four digits numeric number.", toast());
        assertEquals("", prefs.getString("PaySlipPIN", ""));
        // Clearing the recorded toasts keeps the next check from passing on the first try's toast.
        // Both the empty and the two-digit PIN fail the four-digit check and save nothing.
        ShadowToast.reset();
        typePin(ShadowDialog.getLatestDialog(), "12");
        assertEquals("Invalid input: PIN should be four digits numeric number.", toast());
        assertEquals("", prefs.getString("PaySlipPIN", ""));
    }

    /** Types the text into the field of that id on the screen. */
    private static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void carRequisitionHistory() {
        openDashboard("E01-000001");
        openFromDrawer(R.id.nav_car_requisition_list);
        // The list opens with a dialog on top; it is dismissed so the floating button can open the
        // form.
        ShadowDialog.getLatestDialog().dismiss();
        currentScreen().getView().findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = currentScreen().getView();
        type(form, R.id.etFromLoc, "Head Office");
        type(form, R.id.etToLoc, "Narayanganj Depot");
        form.findViewById(R.id.etFromDate).performClick();
        pick(2025, 12, 1);
        form.findViewById(R.id.etToDate).performClick();
        pick(2025, 12, 2);
        type(form, R.id.etStartTime, "09:30");
        type(form, R.id.etEndTime, "13:00");
        type(form, R.id.etPurpose, "Stock count");
        form.findViewById(R.id.submitButton).performClick();
        waitFor(() -> currentScreen() instanceof Frag_CarRequisitionList);
        // The new requisition is numbered after the seeded one. to_date is stored without
        // zero-padding the day.
        JsonObject stored = backend.find("car_requisitions", "req_no", "CR-000002");
        assertEquals("Rahim Uddin", stored.get("emp_name").getAsString());
        assertEquals("2025-12-2", stored.get("to_date").getAsString());

        View list = currentScreen().getView();
        // Back on the list, the from and to pickers set a range that ends today, and both the
        // seeded requisition and the new one are expected in it.
        pick(2025, 11, 1);
        LocalDate today = LocalDate.now();
        pick(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        RecyclerView rows = list.findViewById(R.id.rvCarHistory);
        // Counting laid-out children rather than adapter items relies on the tall-screen qualifier
        // keeping both rows on screen.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Gazipur Depot", text(rows.getChildAt(0), R.id.txtCarTo));
        assertEquals("Narayanganj Depot", text(rows.getChildAt(1), R.id.txtCarTo));
        assertEquals("01 Dec 2025", text(rows.getChildAt(1), R.id.txtFromCDate));
        assertEquals("09:30", text(rows.getChildAt(1), R.id.txtFromTime));
        assertEquals("13:00", text(rows.getChildAt(1), R.id.txtToTime));
        assertEquals("Purpose: Stock count", text(rows.getChildAt(1), R.id.txtCarPurpose));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void meetingRoomBookings() {
        openDashboard("E01-000001");
        View screen = openFromDrawer(R.id.nav_meeting_room).getView();
        type(screen, R.id.etRoomName, "Training Room");
        screen.findViewById(R.id.etBookDate).performClick();
        pick(2025, 11, 25);
        type(screen, R.id.etDeptCode, "Sales");
        type(screen, R.id.etStartTime, "14:00");
        type(screen, R.id.etEndTime, "15:30");
        screen.findViewById(R.id.submitButton).performClick();
        // The booking is confirmed by its plain toast first, then by the stored row numbered after
        // the seeded one.
        waitFor(() -> "Meeting room booked successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("15:30", backend.find("room_bookings", "booking_no", "MR-000002").get("end_time").getAsString());

        // The from-date field opens the first picker of the list range, and the to-date picker
        // follows it.
        screen.findViewById(R.id.etFromDate).performClick();
        pick(2025, 11, 1);
        pick(2025, 11, 30);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Board Room", text(rows.getChildAt(0), R.id.txtRoomName));
        assertEquals("25.11.2025", text(rows.getChildAt(1), R.id.txtBookDate));
        assertEquals("Training Room", text(rows.getChildAt(1), R.id.txtRoomName));
        assertEquals("14:00", text(rows.getChildAt(1), R.id.txtStartTime));
    }

    @Test
    public void carRequisitionsOfAnEmptyRangeShowNoData() {
        openDashboard("E01-000002");
        View list = openFromDrawer(R.id.nav_car_requisition_list).getView();
        pick(2025, 11, 1);
        pick(2025, 11, 30);
        // This user has no requisitions in the range, so the list is hidden and the no-data text
        // is shown.
        waitFor(() -> list.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.rvCarHistory).getVisibility());
    }

    @Test
    public void carRequisitionsWhenTheServerFailsTellTheError() {
        openDashboard("E01-000001");
        View list = openFromDrawer(R.id.nav_car_requisition_list).getView();
        // The backend stops after the screen has opened, so only the range search fails. The
        // shimmer going GONE marks that the request has finished.
        backend.stop();
        pick(2025, 11, 1);
        pick(2025, 11, 30);
        waitFor(() -> list.findViewById(R.id.shimmerLayout).getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }

    /** Opens the recipient filter and searches with nothing chosen, which offers every employee. */
    private static RecyclerView allRecipients(View screen) {
        // Clearing the filter opens the filter dialog. Idling after the search lets rvRecipient
        // lay out its rows.
        screen.findViewById(R.id.btnClearFilter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.rvRecipient);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void sendAPushMessageToSelectedEmployees() {
        JsonObject support = new JsonObject();
        support.addProperty("user_id", "E09-000009");
        support.addProperty("hrc2", "Technical Support");
        backend.table("employees").add(support);
        openDashboard("E01-000001");
        Frag_PushNotification screen = (Frag_PushNotification) openFromDrawer(R.id.nav_push_message);
        // A non-null employee list shows the recipients have loaded before the form is filled.
        waitFor(() -> screen.getEmployeeList() != null);
        ((TextView) screen.getView().findViewById(R.id.txtMessageTitle)).setText("Stock count");
        ((TextView) screen.getView().findViewById(R.id.txtMessageDetails)).setText("Count the depot stock on Sunday.");
        RecyclerView rows = allRecipients(screen.getView());
        assertEquals(3, rows.getChildCount());
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.chkEmployee)).setChecked(true);
        ((CheckBox) rows.getChildAt(2).findViewById(R.id.chkEmployee)).setChecked(true);
        // Rows 1 and 2 were ticked, so one message row per recipient is appended after the two
        // seeded ones: 2 + 2 = 4.
        screen.getView().findViewById(R.id.btnSend).performClick();
        waitFor(() -> currentScreen() instanceof Frag_Dashboard);
        assertTrue(shows("Sent to 2 employee(s)"));
        assertEquals(4, backend.table("push_messages").size());
        // Index 3 is the first appended row.
        JsonObject stored = backend.table("push_messages").get(3).getAsJsonObject();
        assertEquals("E01-000003", stored.get("recipient").getAsString());
        assertEquals("Stock count", stored.get("not_title").getAsString());
        // not_rem carries the sender's id.
        assertEquals("E01-000001", stored.get("not_rem").getAsString());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void checkAllAfterTickingOneRowSendsToEveryRecipient() {
        openDashboard("E01-000001");
        Frag_PushNotification screen = (Frag_PushNotification) openFromDrawer(R.id.nav_push_message);
        waitFor(() -> screen.getEmployeeList() != null);
        ((TextView) screen.getView().findViewById(R.id.txtMessageTitle)).setText("Stock count");
        ((TextView) screen.getView().findViewById(R.id.txtMessageDetails)).setText("Count the depot stock on Sunday.");
        RecyclerView rows = allRecipients(screen.getView());
        assertEquals(3, rows.getChildCount());
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.chkEmployee)).setChecked(true);
        ((CheckBox) screen.getView().findViewById(R.id.checkAllRecipient)).setChecked(true);
        // Check-all covers every recipient regardless of the single tick, so all three get a row:
        // 2 + 3 = 5.
        screen.getView().findViewById(R.id.btnSend).performClick();
        waitFor(() -> currentScreen() instanceof Frag_Dashboard);
        assertEquals(5, backend.table("push_messages").size());
        assertTrue(shows("Sent to 3 employee(s)"));
    }

    @Test
    public void aRecipientTickedBelowTheScreenIsTheOneSent() {
        // Twelve extra employees, with ids from E09-000010 to E09-000021, make the list longer
        // than the default screen height this test runs at.
        for (int i = 10; i < 22; i++) {
            JsonObject officer = new JsonObject();
            officer.addProperty("user_id", "E09-0000" + i);
            officer.addProperty("user_name", "Field Officer " + i);
            backend.table("employees").add(officer);
        }
        openDashboard("E01-000001");
        Frag_PushNotification screen = (Frag_PushNotification) openFromDrawer(R.id.nav_push_message);
        waitFor(() -> screen.getEmployeeList() != null);
        ((TextView) screen.getView().findViewById(R.id.txtMessageTitle)).setText("Stock count");
        ((TextView) screen.getView().findViewById(R.id.txtMessageDetails)).setText("Count the depot stock on Sunday.");
        RecyclerView rows = allRecipients(screen.getView());
        ((CheckBox) screen.getView().findViewById(R.id.checkAllRecipient)).setChecked(true);
        ((CheckBox) screen.getView().findViewById(R.id.checkAllRecipient)).setChecked(false);
        // Ticking and then unticking check-all leaves every row unticked. Scrolling to position 14
        // binds that row; findViewByPosition is used because child indexes start at the first row
        // on screen.
        rows.scrollToPosition(14);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) rows.getLayoutManager().findViewByPosition(14).findViewById(R.id.chkEmployee)).setChecked(true);
        screen.getView().findViewById(R.id.btnSend).performClick();
        waitFor(() -> currentScreen() instanceof Frag_Dashboard);
        // Only the row ticked after scrolling is stored, 2 + 1 = 3 rows, and its recipient is the
        // employee at position 14.
        assertEquals(3, backend.table("push_messages").size());
        assertEquals("E09-000021", backend.table("push_messages").get(2).getAsJsonObject().get("recipient").getAsString());
    }

    @Test
    public void pushMessageWithoutRecipientIsNotSent() {
        openDashboard("E01-000001");
        Frag_PushNotification screen = (Frag_PushNotification) openFromDrawer(R.id.nav_push_message);
        waitFor(() -> screen.getEmployeeList() != null);
        // Sending with no recipient, title or details shows the recipient toast and sets both
        // field errors at once. Nothing is stored, so the two seeded messages remain.
        screen.getView().findViewById(R.id.btnSend).performClick();
        assertTrue(shows("Select minimum one recipient"));
        assertEquals("Provide message title", ((TextInputLayout) screen.getView().findViewById(R.id.txtLayoutTitle)).getError().toString());
        assertEquals("Provide message details", ((TextInputLayout) screen.getView().findViewById(R.id.txtLayoutDetails)).getError().toString());
        assertEquals(2, backend.table("push_messages").size());
    }

    @Test
    public void viewReceivedPushMessages() {
        openDashboard("E01-000001");
        Fragment screen = openFromDrawer(R.id.nav_message_list);
        RecyclerView rows = screen.getView().findViewById(R.id.rdPushMessage);
        // Waiting on laid-out children shows the list is bound; this user has one received message
        // among the seeded rows.
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Price update", text(rows.getChildAt(0), R.id.dlg_message_txtTitle));
        // A tap opens a dialog with the full message and its sent time.
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("New dealer prices apply from 1 December.", text(sheet, R.id.txtPMessageDetail));
        // The time reads as hh:mm a, EEE, dd MMM yyyy.
        assertEquals("03:45 PM, Thu, 20 Nov 2025", text(sheet, R.id.txtPMDate));
    }
}
