/*
 * Drives the movement-plan screens and the holiday calendar under Robolectric against the test
 * backend, then checks both what the screens show and the rows stored in the backend's tables.
 * Setup goes one of two ways. Plans are made through the app's own MovementRepository calls (plan,
 * answered), so stored rows look as the app writes them. Holidays are changed by editing backend
 * tables directly (holiday, removing the holiday tables). Screen helpers find calendar days by
 * walking the view tree, tap them to open the route dialog, and wait for lists to fill before
 * reading rows. Each test opens the dashboard as a seeded employee and one drawer screen.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import app.repository.MovementRepository;
import app.util.Resource;

/** Movement plans and the holiday calendar. */
public class MovementPlanTest extends AppTest {
    /**
     * Next month's date, fixed when the class loads; the planning tests enter, submit and approve
     * plans in this month.
     */
    private static final LocalDate NEXT = LocalDate.now().plusMonths(1);

    /** The dashboard of a seeded user with a screen opened from its drawer. */
    private Activity open(int drawerItem, String user) {
        // Logs in as the given seeded user, then navigates; the returned activity is the dashboard
        // field set by openDashboard, which hosts the opened screen.
        openDashboard(user);
        openFromDrawer(drawerItem);
        return dashboard;
    }

    /** Waits for a call of the app's repository to answer, as a setup step. */
    private static void answered(LiveData<?> call) {
        // Collects every emission; observeForever needs no lifecycle owner, so the call runs even
        // though no screen observes it.
        List<Object> answers = new ArrayList<>();
        call.observeForever(answers::add);
        waitFor(() -> !answers.isEmpty());
        // Only the first answer is checked: its data must be a CommonSaveResponse with code "200",
        // so a failed setup stops here rather than in a later assertion.
        assertEquals("200", ((CommonSaveResponse) ((Resource<?>) answers.get(0)).getData()).getCode());
    }

    /** An employee's plan of a month saved, and submitted or approved when asked, through the app's calls. */
    private void plan(String emp, LocalDate day, String routes, String status) {
        // The draft is always saved first; an empty status stops there and leaves a draft.
        answered(MovementRepository.INSTANCE.saveMovementDraft(emp, day.toString(), routes));
        if (!status.isEmpty()) {
            // Any non-empty status submits the whole month of the day, sent as year and month
            // numbers, e.g. a day in March sends "3".
            answered(MovementRepository.INSTANCE.submitMonthlyPlan(emp, "" + day.getYear(), "" + day.getMonthValue()));
        }
        if (status.equals("Approved")) {
            // Approval needs the plan's trn_no, which exists only after the save, so it is read
            // back from the stored row; E01-000001 approves, as approveASubordinatesPlan checks in
            // app_by.
            answered(MovementRepository.INSTANCE.approveMonthlyPlan("E01-000001", planRow(emp).get("trn_no").getAsString()));
        }
    }

    private JsonObject planRow(String emp) {
        // The employee's movement_plans row, looked up by emp_no; tests read pln_status, app_by
        // and trn_no from it.
        return backend.find("movement_plans", "emp_no", emp);
    }

    private List<String> storedRoutes(String table, String emp, LocalDate day) {
        // Route codes for one employee and day in the table's order, so comparing with a list also
        // checks the order the rows were written in.
        List<String> codes = new ArrayList<>();
        for (JsonElement row : backend.table(table)) {
            JsonObject route = row.getAsJsonObject();
            if (route.get("pln_emp").getAsString().equals(emp) && route.get("pln_date").getAsString().equals(day.toString())) {
                codes.add(route.get("rt_code").getAsString());
            }
        }
        return codes;
    }

    private static boolean banner(Activity activity, String text) {
        // Searches the whole window, not just the fragment's view, so status banners outside the
        // list count too.
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** A day of the month the calendar shows on screen, once laid out. */
    private static TextView day(View view, LocalDate date) {
        // A day is matched by class name, shown state, a visible rectangle and its day-of-month
        // text. Days of other months laid out off screen carry the same numbers, so only the one
        // visible on screen is taken.
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().toString().equals("" + date.getDayOfMonth())) {
            return (TextView) view;
        }
        // Depth-first search; for a leaf view the loop runs zero times and the method returns
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = day(((ViewGroup) view).getChildAt(i), date);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void pick(Activity activity, LocalDate date) {
        // The day may not be laid out yet, so the test waits for it and then looks it up afresh
        // for the click.
        waitFor(() -> day(activity.findViewById(R.id.calendarView), date) != null);
        day(activity.findViewById(R.id.calendarView), date).performClick();
    }

    /** Whether a day carries the holiday decorator's colour. */
    private static boolean marked(Activity activity, LocalDate date) {
        // Null when the day is not on screen, so a month that is not shown reads as unmarked.
        TextView shown = day(activity.findViewById(R.id.calendarView), date);
        // A holiday day carries a ForegroundColorSpan in its text; a plain day has either
        // non-Spanned text or no such span.
        return shown != null && shown.getText() instanceof Spanned
                && ((Spanned) shown.getText()).getSpans(0, shown.length(), ForegroundColorSpan.class).length > 0;
    }

    private void holiday(LocalDate date, String name) {
        // Adds a row straight to the backend's holidays table with the date, type and description
        // the calendar screen reads.
        JsonObject holiday = new JsonObject();
        holiday.addProperty("date", date.toString());
        holiday.addProperty("type", "Govt");
        holiday.addProperty("desc", name);
        backend.table("holidays").add(holiday);
    }

    private static LocalDate workday(LocalDate day) {
        // A Friday is the seeded weekly holiday (aHolidayOfTheStubCannotBePlanned expects the
        // holiday toast on one), so it moves to Saturday: if the 10th is a Friday the test plans
        // the 11th.
        return day.getDayOfWeek() == DayOfWeek.FRIDAY ? day.plusDays(1) : day;
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Waits for an adapter and at least one laid-out row, so it is only used where rows are
        // expected.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static Dialog dialog() {
        // Robolectric's latest dialog, so a call right after a tap gives the dialog that tap
        // opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void enterNextMonthsRoutesDayByDay() {
        // The 10th of next month, moved off a Friday.
        LocalDate day = workday(NEXT.withDayOfMonth(10));
        Activity screen = open(R.id.nav_movement_plan, "E01-000002");
        pick(screen, day);
        Dialog routes = dialog();
        GridView grid = routes.findViewById(R.id.idGRV);
        waitFor(() -> grid.getAdapter() != null);
        // Grid positions 0 and 2 become routes R01 and R03, as the stored rows show; each tap adds
        // one chip.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 0);
        assertEquals(2, ((ChipGroup) routes.findViewById(R.id.routeChipGroup)).getChildCount());
        // Add opens a confirmation dialog whose confirm button saves the day.
        routes.findViewById(R.id.btnAdd).performClick();
        dialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> screen.findViewById(R.id.rvMovement).isShown());
        assertEquals(List.of("R01", "R03"), storedRoutes("movement_plan_rows", "E01-000002", day));
        // R03 is listed under its code 103 with its place names.
        assertTrue(shows(list(screen, R.id.rvMovement), "103 > Mawna, Mawna Chowrasta, Sreepur"));
        // The next working day opens with no chips, so the routes picked for one day do not carry
        // over to the next.
        pick(screen, workday(day.plusDays(1)));
        assertEquals(0, ((ChipGroup) dialog().findViewById(R.id.routeChipGroup)).getChildCount());
    }

    @Test
    public void aHolidayOfTheStubCannotBePlanned() {
        // First Friday of next month, which the calendar must mark as a holiday before it is
        // tapped.
        LocalDate friday = NEXT.with(TemporalAdjusters.firstInMonth(DayOfWeek.FRIDAY));
        Activity screen = open(R.id.nav_movement_plan, "E01-000002");
        waitFor(() -> marked(screen, friday));
        pick(screen, friday);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error: You can't add movement plan on a holiday", toastText());
    }

    @Test
    public void savingNeedsOneRoute() {
        Activity screen = open(R.id.nav_movement_plan, "E01-000002");
        pick(screen, workday(NEXT.withDayOfMonth(3)));
        // Add with no route tapped is refused with a toast, and nothing reaches the backend.
        dialog().findViewById(R.id.btnAdd).performClick();
        assertEquals("Error: Please select minimum one route", toastText());
        assertTrue(backend.table("movement_plan_rows").isEmpty());
    }

    @Test
    public void viewAndSubmitNextMonthsPlan() {
        // A draft (empty status) for R02; the plan list shows it as 102 and still offers the
        // submit button.
        plan("E01-000002", workday(NEXT.withDayOfMonth(5)), "R02", "");
        Activity screen = open(R.id.nav_movement_plan_list, "E01-000002");
        assertTrue(shows(list(screen, R.id.planRecyclerView), "102"));
        screen.findViewById(R.id.addPlanFab).performClick();
        // button4 confirms the submit dialog; afterwards the status is Submitted and the fab
        // hides, so a plan is submitted only once.
        dialog().findViewById(R.id.button4).performClick();
        waitFor(() -> banner(screen, "Submitted"));
        assertEquals("Submitted", planRow("E01-000002").get("pln_status").getAsString());
        assertFalse(screen.findViewById(R.id.addPlanFab).isShown());
    }

    @Test
    public void noPlanSaysSo() {
        // With no plan at all both messages show and submitting is not offered.
        Activity screen = open(R.id.nav_movement_plan_list, "E01-000002");
        waitFor(() -> banner(screen, "Sorry,\nyou don't have any movement plan"));
        assertTrue(banner(screen, "No movement plan found"));
        assertFalse(screen.findViewById(R.id.addPlanFab).isShown());
    }

    @Test
    public void approveASubordinatesPlan() {
        // A submitted plan of E01-000002 awaits E01-000001, who opens the approval screen and taps
        // the first employee row.
        plan("E01-000002", workday(NEXT.withDayOfMonth(7)), "R01,R02", "Submitted");
        Activity screen = open(R.id.nav_app_movement_plan, "E01-000001");
        list(screen, R.id.empRecyclerView).getChildAt(0).performClick();
        assertTrue(shows(list(screen, R.id.planRecyclerView), "101"));
        // The title ends with the seeded name of the employee whose plan is shown.
        assertTrue(((TextView) screen.findViewById(R.id.planTitleText)).getText().toString().endsWith("Karim Ahmed"));
        screen.findViewById(R.id.approveFab).performClick();
        // EM7 confirms the approval dialog; approval sets pln_status and records the approver in
        // app_by.
        dialog().findViewById(R.id.EM7).performClick();
        waitFor(() -> banner(screen, "Approved"));
        assertEquals("Approved", planRow("E01-000002").get("pln_status").getAsString());
        assertEquals("E01-000001", planRow("E01-000002").get("app_by").getAsString());
    }

    @Test
    public void aDraftIsNotYetForApproval() {
        // Only a draft exists, so the approver sees the not-submitted message and no approve
        // button.
        plan("E01-000002", workday(NEXT.withDayOfMonth(7)), "R01", "");
        Activity screen = open(R.id.nav_app_movement_plan, "E01-000001");
        list(screen, R.id.empRecyclerView).getChildAt(0).performClick();
        waitFor(() -> banner(screen, "User doesn't submit movement plan yet"));
        assertFalse(screen.findViewById(R.id.approveFab).isShown());
    }

    @Test
    public void modifyASubordinatesPlanForToday() {
        // Removing both holiday tables keeps today plannable whatever weekday the test runs on.
        backend.tables.remove("weekly_holidays");
        backend.tables.remove("holidays");
        LocalDate today = LocalDate.now();
        // An approved plan for today is what the actual-plan change screen edits.
        plan("E01-000002", today, "R01", "Approved");
        Activity screen = open(R.id.nav_change_ac_move_plan, "E01-000001");
        list(screen, R.id.rvAcMovPlnEmp).getChildAt(0).findViewById(R.id.txtEmpPrimary).performClick();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.idAcGRV) != null);
        Dialog routes = dialog();
        GridView grid = routes.findViewById(R.id.idAcGRV);
        waitFor(() -> grid.getAdapter() != null);
        assertTrue(shows(routes.findViewById(R.id.routeAcChipGroup), "101"));
        // Adds grid position 2 (R03) beside the R01 chip already shown.
        grid.performItemClick(null, 2, 0);
        routes.findViewById(R.id.btnAcAdd).performClick();
        dialog().findViewById(R.id.btnCnfmMov).performClick();
        waitFor(() -> banner(screen, "Successful"));
        // The change is written as actual rows, R01 and R03, while the approved plan rows keep
        // only R01.
        assertEquals(List.of("R01", "R03"), storedRoutes("movement_actual_rows", "E01-000002", today));
        assertEquals(List.of("R01"), storedRoutes("movement_plan_rows", "E01-000002", today));
    }

    @Test
    public void noActualPlanToday() {
        // With no plan for today, the first employee's entry reports that no actual plan exists.
        Activity screen = open(R.id.nav_change_ac_move_plan, "E01-000001");
        list(screen, R.id.rvAcMovPlnEmp).getChildAt(0).findViewById(R.id.txtEmpPrimary).performClick();
        waitFor(() -> banner(screen, "Actual Movement Plan Not Found"));
    }

    @Test
    public void ownCurrentMonthActualPlan() {
        backend.tables.remove("weekly_holidays");
        backend.tables.remove("holidays");
        LocalDate today = LocalDate.now();
        plan("E01-000002", today, "R01", "Approved");
        // Today's actual routes become R02, so the report shows the actual 102 and not the planned
        // 101.
        answered(MovementRepository.INSTANCE.saveRoutes("E01-000002", today.toString(), "R02"));
        Activity screen = open(R.id.nav_current_move_plan_report, "E01-000002");
        RecyclerView plan = list(screen, R.id.rvMovementPlan);
        assertTrue(shows(plan, "102"));
        assertFalse(shows(plan, "101"));
    }

    @Test
    public void employeeWisePlanReport() {
        backend.tables.remove("weekly_holidays");
        backend.tables.remove("holidays");
        // A submitted plan on the 1st of this month, so the report has routes R02 and R03 to show
        // as 102 and 103.
        plan("E01-000002", LocalDate.now().withDayOfMonth(1), "R02,R03", "Submitted");
        Activity screen = open(R.id.nav_emp_wise_plan_report, "E01-000001");
        list(screen, R.id.rvEmployees).getChildAt(0).performClick();
        RecyclerView plan = list(screen, R.id.rvPlan);
        assertTrue(screen.findViewById(R.id.cardPlan).isShown());
        assertTrue(shows(plan, "102") && shows(plan, "103"));
        // detailBtn opens the employee's own subordinates; E01-000002 has none, so the message
        // shows and the plan card hides.
        list(screen, R.id.rvEmployees).getChildAt(0).findViewById(R.id.detailBtn).performClick();
        waitFor(() -> banner(screen, "No subordinate set yet"));
        assertFalse(screen.findViewById(R.id.cardPlan).isShown());
    }

    @Test
    public void holidayCalendarFollowsTheMonth() {
        // The first Monday of this month and the first Monday of next month are the holiday dates,
        // one for each month shown.
        LocalDate thisMonth = LocalDate.now().with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
        holiday(thisMonth, "Test Day");
        holiday(thisMonth.plusMonths(1).with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY)), "Next Day");
        openDashboard("E01-000001");
        openFromDrawer(R.id.nav_alternative_holiday);
        RecyclerView holidays = list(dashboard, R.id.rvHolidays);
        assertTrue(shows(holidays, "Test Day"));
        // The calendar colours the listed holiday's day.
        assertTrue(marked(dashboard, thisMonth));
        ((MaterialCalendarView) dashboard.findViewById(R.id.calendarView)).goToNext();
        // Lets the month change settle on the main looper; the list must then hold only next
        // month's holiday.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shows(holidays, "Next Day") && !shows(holidays, "Test Day"));
    }

    @Test
    public void aMonthWithoutHolidays() {
        // With no holidays at all, the empty card shows in place of the list.
        backend.tables.remove("weekly_holidays");
        backend.tables.remove("holidays");
        openDashboard("E01-000001");
        openFromDrawer(R.id.nav_alternative_holiday);
        Activity screen = dashboard;
        waitFor(() -> screen.findViewById(R.id.cardNoHolidays).isShown());
        assertFalse(screen.findViewById(R.id.rvHolidays).isShown());
    }

    @Test
    public void aServerErrorIsShown() {
        openDashboard("E01-000002");
        // The backend stops after the dashboard has loaded, so only the plan list's request fails
        // and its failure toast is checked.
        backend.stop();
        openFromDrawer(R.id.nav_movement_plan_list);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
    }
}
