/*
 * Checks four RecyclerView adapters through real bound rows on a Robolectric activity. Each test
 * parses its items from JSON with Gson, binds them through row(), then taps views and reads their
 * texts. Listener calls are appended to clicks as text naming the action and the position. One
 * list comparison therefore checks both which callbacks fired and in what order.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.AttendanceReportChild;
import com.galrimex.salesforceapp.data.Model.EmpInfo;
import com.galrimex.salesforceapp.data.Model.LeaveApproveChild;
import com.galrimex.salesforceapp.data.Model.LeaveTypeSummaryChild;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Rows of the list adapters as a screen shows them: bound in a RecyclerView, tapped, reported to the listener. */
public class RecyclerAdaptersTest extends AppTest {
    private AppCompatActivity activity;
    private RecyclerView list;
    /**
     * A new list for each test, since JUnit builds a new test instance for each test method.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void showList() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * Measuring and laying out at exactly 1080 by 1920 makes the RecyclerView create and bind its
     * visible rows, and idling the main looper runs any posted work. A position that was not laid
     * out has no holder, so the dereference throws.
     */
    private View row(RecyclerView.Adapter<?> adapter, int position) {
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Parses each JSON string into one item of the given type, keeping the order.
     */
    private static <T> ArrayList<T> rows(Class<T> type, String... json) {
        ArrayList<T> rows = new ArrayList<>();
        for (String row : json) {
            rows.add(new Gson().fromJson(row, type));
        }
        return rows;
    }

    @Test
    public void employeeSelectionRowShowsTheEmployeeAndBothActionsReachTheListener() {
        AcPlanEmpSelectionAdapter adapter = new AcPlanEmpSelectionAdapter(rows(EmpInfo.class,
                "{\"emp_id\":\"E1\",\"emp_name\":\"Rahim\",\"emp_desig\":\"Officer\",\"emp_img\":\"\"}",
                "{\"emp_id\":\"E2\",\"emp_name\":\"Karim\",\"emp_desig\":\"Manager\",\"emp_img\":\"\"}"));
        adapter.setOnItemClickListener(new AcPlanEmpSelectionAdapter.OnItemClickListener() {
            @Override
            public void onPrimaryAction(View view, int i) {
                clicks.add("primary " + i);
            }

            @Override
            public void onSecondaryAction(View view, int i) {
                clicks.add("secondary " + i);
            }
        });

        // Position 1 is the second employee, so both taps report 1.
        View row = row(adapter, 1);
        row.findViewById(R.id.txtEmpPrimary).performClick();
        row.findViewById(R.id.txtEmpSecondary).performClick();

        // Name, id and designation come from the item at that position.
        assertEquals("Karim", text(row, R.id.txtEmpNa));
        assertEquals("E2", text(row, R.id.txtEmpI));
        assertEquals("Manager", text(row, R.id.txtEmpD));
        assertEquals(List.of("primary 1", "secondary 1"), clicks);
    }

    @Test
    public void leaveApprovalRowShowsTheStatusAfterTheDashAndOpensItsDetails() {
        LeaveApplicationApproveAdapter adapter = new LeaveApplicationApproveAdapter(rows(LeaveApproveChild.class,
                "{\"lv_trno\":\"LV-7\",\"lv_emp\":\"E1\",\"lv_emp_name\":\"Rahim\",\"lv_type\":\"CL\",\"lv_days\":3,"
                        + "\"lv_stat\":\"2-Recommended\",\"lv_fdate\":\"2024-05-05\",\"lv_tdate\":\"2024-05-07\","
                        + "\"lv_ent_time\":\"2024-05-01 09:30:00\",\"lv_purpose\":\"Family\"}"));
        adapter.setOnItemClickListener(new LeaveApplicationApproveAdapter.OnItemClickListener() {
            @Override
            public void onPrimaryAction(View view, int i) {
                clicks.add("primary " + i);
            }

            @Override
            public void onSecondaryAction(View view, int i) {
                clicks.add("secondary " + i);
            }

            @Override
            public void onTertiaryAction(View view, int i) {
                clicks.add("tertiary " + i);
            }
        });

        // The details stay hidden until the expand tap, and that tap is not reported to the
        // listener; only the tertiary image's tap lands in clicks.
        View row = row(adapter, 0);
        assertEquals(View.GONE, row.findViewById(R.id.layoutLeaveDetails).getVisibility());
        row.findViewById(R.id.txtLeaveExpand).performClick();
        row.findViewById(R.id.imgLeaveTertiary).performClick();

        // The status shows the part after the dash, the code CL reads as Casual, and the day count
        // gets the Day's leave suffix. The from-date shows weekday, day, month name and year, and
        // the applicant is shown as the name with the id in brackets.
        assertEquals("Recommended", text(row, R.id.txtApplicationStatus));
        assertEquals("Casual", text(row, R.id.txtApplicationType));
        assertEquals("3 Day's leave", text(row, R.id.txtLeaveDays));
        assertEquals("From: Sun, 05 May 2024", text(row, R.id.txtLeaveDate));
        assertEquals("Rahim(E1)", text(row, R.id.txtLeaveApplicant));
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutLeaveDetails).getVisibility());
        assertEquals(List.of("tertiary 0"), clicks);
    }

    @Test
    public void attendanceReportRowShowsTheDayAndAnOutTimeOf1900AsZero() {
        AttendanceReportAdapter adapter = new AttendanceReportAdapter(rows(AttendanceReportChild.class,
                "{\"att_date\":\"2024-05-03\",\"att_stat\":\"Late\",\"att_in\":\"2024-05-03 09:45:00\",\"att_out\":\"1900-01-01 00:00:00\"}"));
        // Here the whole row is the tap target, unlike the leave-balance card, where a view inside
        // the row is.
        adapter.setOnItemClickListener((view, i) -> clicks.add("row " + i));

        View row = row(adapter, 0);
        row.performClick();

        // The entry date splits into day number, month-year and weekday. The in-time is shown on a
        // 12-hour clock with AM, and the out-time dated 1900 shows as 0:0.
        assertEquals("03", text(row, R.id.txtAttDate));
        assertEquals("May-2024", text(row, R.id.txtAttMonth));
        assertEquals("Fri", text(row, R.id.txtAttDay));
        assertEquals("09:45:00 AM", text(row, R.id.txtInTime));
        assertEquals("0:0", text(row, R.id.txtOutTime));
        assertEquals(List.of("row 0"), clicks);
    }

    @Test
    public void leaveBalanceCardChartsTakenAgainstRemainingAndReportsTheTap() {
        LeaveTypeSummaryAdapter adapter = new LeaveTypeSummaryAdapter(rows(LeaveTypeSummaryChild.class,
                "{\"lv_code\":\"CL\",\"lv_due\":14,\"lv_tkn\":4}",
                "{\"lv_code\":\"ML\",\"lv_due\":10,\"lv_tkn\":3}"));
        adapter.setOnClickListener((view, i) -> clicks.add("card " + i));

        // Position 1 is ML, with 10 due and 3 taken, so the legend shows 3 taken and 10 - 3 = 7
        // due, and ML reads as Medical Leave.
        View row = row(adapter, 1);
        row.findViewById(R.id.txt_pie_chart_layout).performClick();

        LegendEntry[] legend = ((PieChart) row.findViewById(R.id.pieChart)).getLegend().getEntries();
        assertEquals("Medical Leave", text(row, R.id.txtLveType));
        assertEquals("3Taken", legend[0].label);
        assertEquals("7 Due", legend[1].label);
        assertEquals(List.of("card 1"), clicks);
    }
}
