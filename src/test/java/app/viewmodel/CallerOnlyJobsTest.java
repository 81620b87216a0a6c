package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.data.Model.*;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.util.Resource;
import app.util.ResourceStatus;

/** The view-model calls no screen of the app makes yet, each through its view model against the backend stand-in. */
public class CallerOnlyJobsTest extends AppTest {
    /** The first value the LiveData receives: a successful answer's data. */
    @SuppressWarnings("unchecked")
    static <T> T answer(LiveData<?> live) {
        Object[] received = new Object[1];
        live.observeForever(value -> received[0] = value);
        waitFor(() -> received[0] != null);
        Resource<?> resource = (Resource<?>) received[0];
        assertEquals(resource.getMessage(), ResourceStatus.SUCCESS, resource.getStatus());
        return (T) resource.getData();
    }

    private static List<File> photo() throws Exception {
        File file = File.createTempFile("party", ".jpg");
        Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        List<File> files = new ArrayList<>();
        files.add(file);
        return files;
    }

    private JsonObject retailer() {
        return backend.find("retailers", "party_code", "RT-000101");
    }

    @Test
    public void j20AttendanceStatusCheck() {
        JsonObject checkIn = new JsonObject();
        checkIn.addProperty("user_id", "E01-000002");
        checkIn.addProperty("att_date", LocalDate.now().toString());
        checkIn.addProperty("att_in", LocalDate.now() + " 09:02:00.0");
        checkIn.addProperty("att_shift", "General");
        checkIn.addProperty("att_shiftno", 1);
        backend.table("attendance").add(checkIn);
        backend.find("tours", "tr_trno", "TRV-000001").addProperty("tour_exec_st", "2-Running");
        Attendance attendance = answer(new AttendanceViewModel().fetchAttendanceDetail("E01-000002", LocalDate.now() + " 10:00:00"));
        assertEquals(LocalDate.now() + " 09:02:00.0", attendance.getData().getIntime());
        assertEquals("1900-01-01 00:00:00.0", attendance.getData().getOuttime());
        assertEquals("TRV-000001", attendance.getData().getTour_no());
    }

    @Test
    public void j46TourBillSummary() {
        TourExpenseResponse bills = answer(new TourViewModel().fetchTourRange("E01-000002", "2025-11-1", "2025-11-30"));
        assertEquals("TRV-000001", bills.getData().get(0).getTourNo());
        assertEquals(1100.0, bills.getData().get(0).getTotAmt(), 0);
        assertEquals(58.0, bills.getData().get(0).getTotHour(), 0);
        assertTrue(bills.getData().get(0).getTotDist() > 300_000);
    }

    @Test
    public void j46TourExpenseRecords() {
        ExpenseClaimResponse lines = answer(new TourViewModel().fetchTourLookup("E01-000002", "TRV-000001", "2025-11-2"));
        assertEquals(2, lines.getData().size());
        assertEquals("Bus", lines.getData().get(0).getTrExpSub());
    }

    @Test
    public void j46DeleteExpenseLine() {
        CommonSaveResponse saved = answer(new TourViewModel().fetchTourDocument("E01-000002", "TRV-000001", "EXP-000001", "2"));
        assertEquals("200", saved.getCode());
        assertEquals(1, backend.table("tour_expenses").size());
    }

    @Test
    public void j51SaveCarRequisition() {
        String request = "{\"from_loc\":\"Head Office\",\"to_loc\":\"Tongi\",\"from_date\":\"2025-12-01\",\"purpose\":\"Market visit\"}";
        CommonSaveResponse saved = answer(new HrViewModel().fetchEmployeeByValue("E01-000002", request));
        assertEquals("200", saved.getCode());
        JsonObject stored = backend.find("car_requisitions", "req_no", "CR-000002");
        assertEquals("Karim Ahmed", stored.get("emp_name").getAsString());
        assertEquals("Tongi", stored.get("to_loc").getAsString());
    }

    @Test
    public void j52BookMeetingRoom() {
        String booking = "{\"room_name\":\"Board Room\",\"book_date\":\"2025-12-02\",\"start_time\":\"15:00\",\"end_time\":\"16:00\"}";
        CommonSaveResponse saved = answer(new HrViewModel().fetchEmployeeByKey("E01-000002", booking));
        assertEquals("200", saved.getCode());
        assertEquals("Pending", backend.find("room_bookings", "booking_no", "MR-000002").get("bk_status").getAsString());
    }

    @Test
    public void j52MeetingRoomBookings() {
        MeetingRoomResponse bookings = answer(new HrViewModel().fetchEmployeeSchedule("E01-000001", "2025-11-1", "2025-11-30"));
        assertEquals(1, bookings.getData().size());
        assertEquals("Board Room", bookings.getData().get(0).getRoomName());
    }

    @Test
    public void j54AddRetailer() {
        RetailerSaveResponse saved = answer(new MasterDataViewModel().updateUserValue("E01-000002", "{\"party_name\":\"Nur Traders\",\"geo_hrc5\":\"R05\"}"));
        assertEquals("RT-000004", saved.getRetaildId());
        assertEquals("Nur Traders", backend.find("retailers", "party_code", "RT-000004").get("party_name").getAsString());
    }

    @Test
    public void j54AddOtherPartner() {
        OtherNewCustomerResponse saved = answer(new MasterDataViewModel().updateUserType("E01-000002", "Engineer", "{\"party_name\":\"Eng. Habib\"}"));
        assertEquals("BP-000005", saved.getBp_id());
        assertEquals("Engineer", backend.find("partners", "party_code", "BP-000005").get("party_type").getAsString());
    }

    @Test
    public void j60UploadPartyPhoto() throws Exception {
        JsonObject retailer = retailer();
        CoverImageUploadResponse uploaded = answer(new MasterDataViewModel().uploadPartyImage("E01-000002", "RT-000101", "Retailer", "23.89", "90.40", photo().get(0)));
        assertEquals(uploaded.getPartyImage(), retailer.get("party_image").getAsString());
        assertEquals(5, backend.files.get(uploaded.getPartyImage()).length);
    }

    @Test
    public void j60UploadPartyImages() throws Exception {
        retailer();
        CommonSaveResponse saved = answer(new MasterDataViewModel().uploadPartyImages("E01-000002", "RT-000101", "jpg", new ArrayList<>(photo())));
        assertEquals("200", saved.getCode());
        assertEquals("Image", backend.find("party_docs", "party_code", "RT-000101").get("doc_type").getAsString());
    }

    @Test
    public void j60UploadPartyDocument() throws Exception {
        JsonObject retailer = retailer();
        CommonSaveResponse saved = answer(new MasterDataViewModel().uploadDocument("E01-000002", "RT-000101", "Retailer", "NID", "jpg", new ArrayList<>(photo())));
        assertEquals("200", saved.getCode());
        assertTrue(backend.files.containsKey(retailer.get("nid_img").getAsString()));
    }

    @Test
    public void j61DailySalesVisitSummary() {
        SalesVisitSummaryResponse visits = answer(new EmployeeMoveViewModel().fetchMoveByEmployee("E01-000002", "2025-11-10"));
        assertEquals(1, visits.getData().size());
        assertEquals("Maa Hardware", visits.getData().get(0).getPartyName());
    }

    @Test
    public void j63TagRetailerVisit() {
        retailer();
        CommonSaveResponse saved = answer(new EmployeeMoveViewModel().fetchEmployeeProfile("E01-000002", "RT-000101", "{\"party_type\":\"Retailer\"}"));
        assertEquals("200", saved.getCode());
        JsonObject tag = backend.table("visit_tags").get(1).getAsJsonObject();
        assertEquals("Maa Hardware", tag.get("party_name").getAsString());
        assertEquals(LocalDate.now().toString(), tag.get("party_move_date").getAsString());
    }

    @Test
    public void j63RecordCallAgainstRetailer() {
        CommonSaveResponse saved = answer(new EmployeeMoveViewModel().saveCustomerMove("E01-000002", "RT-000101", "{\"party_name\":\"Maa Hardware\",\"discuss_topic\":\"Price\"}"));
        assertEquals("200", saved.getCode());
        JsonObject tag = backend.table("visit_tags").get(1).getAsJsonObject();
        assertEquals("Done", tag.get("move_stat").getAsString());
        assertEquals("Price", tag.getAsJsonObject("call_info").get("discuss_topic").getAsString());
    }

    @Test
    public void j67SupervisorCollectionList() {
        PaymentCollectionResponse collections = answer(new PaymentViewModel().loadTransactions("E01-000001", "2025-11-1", "2025-11-30"));
        assertEquals(2, collections.getData().size());
    }

    @Test
    public void j67AuthorizeCollection() {
        CommonSaveResponse saved = answer(new PaymentViewModel().updateTransactionStatus("E01-000001", "COL-000001", "Approved"));
        assertEquals("200", saved.getCode());
        assertEquals("Approved", backend.find("collections", "trn_no", "COL-000001").get("dep_status").getAsString());
    }

    @Test
    public void j68CustomerCollectionRecords() {
        SalesCollectionResponse records = answer(new PaymentViewModel().loadEmployeeSummary("E01-000002", "1042", "2025-11-1", "2025-11-30"));
        assertEquals(1, records.getData().size());
        assertEquals(Integer.valueOf(150000), records.getData().get(0).getDepoAmt());
    }

    @Test
    public void j70ProgramDeliveryList() {
        ProgramDetailsResponse programs = answer(new MasterDataViewModel().loadRetailerSummary("RT-000101", "2025-11-1", "2025-11-30"));
        assertEquals("SO-4500012", programs.getData().get(0).getOrderNo());
    }

    @Test
    public void j72PromotionReport() {
        PromotionalReportResponse offers = answer(new HrViewModel().fetchAttendanceReport("E01-000002", "2025-11-1", "2025-11-30"));
        assertEquals("Shah", offers.getData().get(0).getBrandCode());
    }
}
