/*
 * Calls view models directly, with no screen, against the test backend. Each call returns
 * LiveData, and answer() observes it until a value arrives. answer() then asserts success and
 * unwraps the data. Each test either seeds or edits backend tables before the call, or reads a
 * table afterwards to check what the call stored.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.data.Model.*;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Test;

import app.util.Resource;
import app.util.ResourceStatus;

/** The view-model calls no screen of the app makes yet, each through its view model against the backend stand-in. */
public class CallerOnlyJobsTest extends AppTest {
    /** The first value the LiveData receives: a successful answer's data. */
    @SuppressWarnings("unchecked")
    static <T> T answer(LiveData<?> live) {
        // A one-element array lets the observer lambda store the value, because a lambda can only
        // capture effectively final locals.
        Object[] received = new Object[1];
        live.observeForever(value -> received[0] = value);
        // waitFor runs the main looper, which is where the network answer is posted. Without it
        // the observer would never fire. It fails the test after its time limit.
        waitFor(() -> received[0] != null);
        Resource<?> resource = (Resource<?>) received[0];
        // The resource's message is used as the assertion text, so a failed call reports its own
        // error.
        assertEquals(resource.getMessage(), ResourceStatus.SUCCESS, resource.getStatus());
        return (T) resource.getData();
    }

    @Test
    public void attendanceStatusCheck() {
        JsonObject checkIn = new JsonObject();
        checkIn.addProperty("user_id", "E01-000002");
        checkIn.addProperty("att_date", LocalDate.now().toString());
        checkIn.addProperty("att_in", LocalDate.now() + " 09:02:00.0");
        checkIn.addProperty("att_shift", "General");
        checkIn.addProperty("att_shiftno", 1);
        backend.table("attendance").add(checkIn);
        // Marking the seeded tour as running is what makes the detail answer carry its tour
        // number.
        backend.find("tours", "tr_trno", "TRV-000001").addProperty("tour_exec_st", "2-Running");
        Attendance attendance = answer(new AttendanceViewModel().fetchAttendanceDetail("E01-000002", LocalDate.now() + " 10:00:00"));
        assertEquals(LocalDate.now() + " 09:02:00.0", attendance.getData().getIntime());
        // The check-in row has no att_out property, and the answer returns this fixed value as the
        // out time.
        assertEquals("1900-01-01 00:00:00.0", attendance.getData().getOuttime());
        assertEquals("TRV-000001", attendance.getData().getTour_no());
    }

    @Test
    public void dailySalesVisitSummary() {
        SalesVisitSummaryResponse visits = answer(new EmployeeMoveViewModel().fetchSalesVisitSummary("E01-000002", "2025-11-10"));
        assertEquals(1, visits.getData().size());
        assertEquals("Maa Hardware", visits.getData().get(0).getPartyName());
    }

    @Test
    public void recordCallAgainstRetailer() {
        CommonSaveResponse saved = answer(new EmployeeMoveViewModel().saveCallRecordHome("E01-000002", "RT-000101", "{\"party_name\":\"Maa Hardware\",\"discuss_topic\":\"Price\"}"));
        assertEquals("200", saved.getCode());
        // The test expects the second row of visit_tags to be the one the call marked Done. It
        // also expects the call info string to be stored as a nested object.
        JsonObject tag = backend.table("visit_tags").get(1).getAsJsonObject();
        assertEquals("Done", tag.get("move_stat").getAsString());
        assertEquals("Price", tag.getAsJsonObject("call_info").get("discuss_topic").getAsString());
    }

}
