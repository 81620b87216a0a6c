/*
 * Checks how a Resource wraps the server's answer in three cases. These are unreadable text, a
 * refused connection, and a refusal the server states in its own response code. A last test checks
 * that the late-attendance replies survive Java serialization. Each test makes view-model calls
 * and reads the first value their LiveData delivers.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.LocalDate;

import app.util.Resource;
import app.util.ResourceStatus;

/** What every repository call does with the server's answer. */
public class DataLayerRulesTest extends AppTest {
    /**
     * This works like a success-asserting helper, but returns the Resource whatever its status, so
     * the error cases can be inspected.
     */
    private static Resource<?> received(LiveData<?> live) {
        Object[] received = new Object[1];
        live.observeForever(value -> received[0] = value);
        waitFor(() -> received[0] != null);
        return (Resource<?>) received[0];
    }

    @Test
    public void anAnswerTheModelCannotReadArrivesAsAnErrorWithItsMessage() {
        // The handler answers with plain text, which cannot be parsed into the expected model.
        backend.on("PickAdImage", request -> "Service unavailable");
        Resource<?> resource = received(new ProjectViewModel().fetchDashboardImages("SalesForce"));
        assertEquals(ResourceStatus.ERROR, resource.getStatus());
        assertFalse(resource.getMessage().isEmpty());
        assertNull(resource.getData());
    }

    @Test
    public void anUnreachableServerArrivesAsAnErrorWithItsMessage() {
        // Stopping the backend before the call makes the connection itself fail.
        backend.stop();
        Resource<?> resource = received(new PaymentViewModel().loadCollectionsForApproval("E01-000001", "2025-11-1", "2025-11-30"));
        assertEquals(ResourceStatus.ERROR, resource.getStatus());
        assertFalse(resource.getMessage().isEmpty());
    }

    @Test
    public void aRefusalByTheServerArrivesAsASuccessCarryingItsCodeAndMessage() {
        // The backend answers 404 for this user and collection. The Resource is still SUCCESS,
        // with the code inside its data. The unchanged Pending status shows nothing was written.
        Resource<?> resource = received(new PaymentViewModel().updateTransactionStatus("E01-000003", "COL-000001", "Approved"));
        assertEquals(ResourceStatus.SUCCESS, resource.getStatus());
        assertEquals("404", ((CommonSaveResponse) resource.getData()).getCode());
        assertEquals("Pending", backend.find("collections", "trn_no", "COL-000001").get("dep_status").getAsString());
    }

    @Test
    public void lateRepliesSerializeWithTheirRecords() throws IOException {
        String today = LocalDate.now().toString();
        // Posts a late entry as another user's app would, so that both fetches below have a record
        // to return.
        send("LateEntry", "user_id", "E01-000002", "lt_date", today, "lt_iss_date", today, "lt_purpose", "Traffic jam",
                "lt_rem", "Bridge closed", "lv_not_to", "E01-000001");
        for (LiveData<?> reply : new LiveData<?>[] {new LateViewModel().fetchLateAttendance("E01-000002", today),
                new LateViewModel().fetchAppliedLate("E01-000002", today)}) {
            Object data = received(reply).getData();
            assertTrue(data.toString().contains("E01-000002"));
            // writeObject throws NotSerializableException if any object reachable from the data is
            // not Serializable, and that fails the test.
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(data);
        }
    }
}
