/*
 * Drives the home screen in Robolectric against a local backend. Each test changes that backend's
 * tables before calling openDashboard. It then reads what the screen shows: the visit and
 * leave-type lists, the pie-chart legends, the ad slider, the offer list and the intent a tapped
 * offer starts. visitToday and sanctionedLeave add rows to the backend tables. visits, leaveTypes
 * and row pull views and their text back out of whichever fragment is current. The shared
 * preferences field checks what a tapped row hands on to the next screen.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Set;

/** The home screen: the day's sales visits, the leave balance, the ads and offer documents, and where their rows lead. */
public class DashboardHomeTest extends AppTest {
    /**
     * The preferences file that tapped rows write hand-over JSON into. Tests read quickVisitInfo
     * and selectedLvInfo from it after a tap, and check that quickVisitInfo is absent when a tap
     * is refused.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.galrimex.salesforceapp", Context.MODE_PRIVATE);

    /** A visit of the user tagged today, as SalesCallMoveTag keeps it; status "Done" once its call is recorded. */
    private void visitToday(String user, String party, String status) {
        // deepCopy keeps the seeded first row unchanged while the new row inherits every other
        // column of it, such as the party mobile and move_doc that the tests assert on.
        JsonObject visit = backend.table("visit_tags").get(0).getAsJsonObject().deepCopy();
        visit.addProperty("party_name", party);
        visit.addProperty("entry_user", user);
        // The current day rather than a fixed one, so the visit stays among the day's visits
        // whenever the test runs.
        visit.addProperty("party_move_date", LocalDate.now().toString());
        // The 10:15:00 time part is what homeShowsTheDaysSalesVisits expects to see rendered as
        // (10:15 AM).
        visit.addProperty("party_move_time", LocalDate.now() + " 10:15:00");
        visit.addProperty("move_stat", status);
        backend.table("visit_tags").add(visit);
    }

    /**
     * Looks the list up on the current screen at each call instead of keeping a reference, so it
     * follows whichever fragment is in front.
     */
    private RecyclerView visits() {
        return currentScreen().requireView().findViewById(R.id.rvSalesVisitSummary);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * first wait until the position they read is bound.
     */
    private String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheDaysSalesVisits() {
        // Two visits of the signed-in user, one open and one Done, plus one of another user that
        // must stay out, which gives the count of 2 below.
        visitToday("E01-000002", "Maa Hardware", "");
        visitToday("E01-000002", "Rahman Traders", "Done");
        visitToday("E01-000003", "Other User's Shop", "");
        openDashboard("E01-000002");
        waitFor(() -> visits().getAdapter() != null && visits().findViewHolderForAdapterPosition(0) != null);
        assertEquals(2, visits().getAdapter().getItemCount());
        // The serial reads position over total, here row 1 of the 2.
        assertEquals("1/2", row(visits(), 0, R.id.txtSerial));
        // The bracketed Retailer is not set by visitToday; it comes from the copied seed row.
        assertEquals("Maa Hardware(Retailer)", row(visits(), 0, R.id.txtPartyName));
        assertEquals("01711000101", row(visits(), 0, R.id.txtPartyMobile));
        // Only the tail is pinned: the 10:15:00 time in 12-hour form. Whatever comes before it is
        // left free.
        assertTrue(row(visits(), 0, R.id.txtMoveTime).endsWith("(10:15 AM)"));
    }

    @Test
    public void aVisitToRecordOpensItsCallRecord() {
        visitToday("E01-000002", "Maa Hardware", "");
        openDashboard("E01-000002");
        waitFor(() -> visits().getAdapter() != null && visits().findViewHolderForAdapterPosition(0) != null);
        visits().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap's navigation is posted to the main looper, so idling it lets the call record
        // screen take over before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped visit is handed on as JSON under quickVisitInfo. Its move_doc value comes
        // from the copied seed row.
        JsonObject saved = new Gson().fromJson(prefs.getString("quickVisitInfo", ""), JsonObject.class);
        assertEquals("Maa Hardware", saved.get("party_name").getAsString());
        assertEquals("MV-000001", saved.get("move_doc").getAsString());
        assertTrue(currentScreen() instanceof Frag_Call_Record);
        assertEquals(R.id.nav_call_record, navController().getCurrentDestination().getId());
    }

    @Test
    public void aVisitWithItsCallRecordedIsRefused() {
        visitToday("E01-000002", "Rahman Traders", "Done");
        openDashboard("E01-000002");
        waitFor(() -> visits().getAdapter() != null && visits().findViewHolderForAdapterPosition(0) != null);
        visits().findViewHolderForAdapterPosition(0).itemView.performClick();
        // A visit whose move_stat is Done is refused on the click itself, with no idle needed.
        // Nothing reaches preferences and the dashboard stays in front.
        assertTrue(shows("You have already added this call record"));
        assertFalse(prefs.contains("quickVisitInfo"));
        assertTrue(currentScreen() instanceof Frag_Dashboard);
    }

    /** A leave of the user the approvers have sanctioned, as LeaveApp leaves it. */
    private void sanctionedLeave(String user, String code, int days) {
        // One row suffices: a CL leave of the given days whose lv_stat carries the sanctioned
        // value.
        JsonObject leave = new JsonObject();
        leave.addProperty("lv_trno", "LV-000001");
        leave.addProperty("lv_emp", user);
        leave.addProperty("lv_type", code);
        leave.addProperty("lv_fdate", LocalDate.now().toString());
        leave.addProperty("lv_days", days);
        leave.addProperty("lv_stat", "3-Sanctioned");
        backend.table("leave_applications").add(leave);
    }

    private RecyclerView leaveTypes() {
        return currentScreen().requireView().findViewById(R.id.rvLeaveTypeSummary);
    }

    @Test
    public void homeShowsTheLeaveBalanceOfEachType() {
        sanctionedLeave("E01-000002", "CL", 3);
        openDashboard("E01-000002");
        waitFor(() -> leaveTypes().getAdapter() != null && leaveTypes().findViewHolderForAdapterPosition(0) != null);
        // Three leave types come from the seeded leave_allocation rows, and Casual Leave sits
        // first.
        assertEquals(3, leaveTypes().getAdapter().getItemCount());
        assertEquals("Casual Leave", row(leaveTypes(), 0, R.id.txtLveType));
        LegendEntry[] legend = ((PieChart) leaveTypes().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pieChart)).getLegend().getEntries();
        // 3 days taken and 7 due means the seeded Casual Leave allocation is 10 days: 10 − 3 = 7.
        assertEquals("3Taken", legend[0].label);
        assertEquals("7 Due", legend[1].label);
    }

    @Test
    public void aLeaveTypeOpensItsLeaveList() {
        openDashboard("E01-000002");
        waitFor(() -> leaveTypes().getAdapter() != null && leaveTypes().findViewHolderForAdapterPosition(1) != null);
        // The click is sent to the chart's text layout inside the row, not to the row itself.
        // Position 1 is the ML type, whose code is then handed on under selectedLvInfo.
        leaveTypes().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_pie_chart_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ML", new Gson().fromJson(prefs.getString("selectedLvInfo", ""), JsonObject.class).get("lv_code").getAsString());
        assertTrue(currentScreen() instanceof Frag_Leave_List);
        assertEquals(R.id.nav_leave_list, navController().getCurrentDestination().getId());
    }

    @Test
    public void noLeaveAllocatedShowsNoBalance() {
        // Removing index 3 three times drops the rows at indexes 3, 4 and 5, because each removal
        // shifts the next row down into index 3. These are the rows behind the listed leave types.
        backend.table("leave_allocation").remove(3);
        backend.table("leave_allocation").remove(3);
        backend.table("leave_allocation").remove(3);
        openDashboard("E01-000002");
        // The visits adapter appearing shows the screen has loaded. Idling then lets the leave
        // result be handled, after which the leave list is left with no adapter at all rather than
        // an empty one.
        waitFor(() -> visits().getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(leaveTypes().getAdapter());
    }

    @Test
    public void noVisitsTodayShowsAnEmptyList() {
        openDashboard("E01-000002");
        waitFor(() -> visits().getAdapter() != null);
        // Unlike the leave list, an empty visit result still gets an adapter, with zero rows.
        assertEquals(0, visits().getAdapter().getItemCount());
    }

    /** The width of the ad image the slider shows, 0 while none is loaded. */
    private int adWidth() {
        // The slider's first child is read as the image view. A drawable that is not a bitmap,
        // such as a placeholder, counts as width 0.
        Drawable image = ((ImageView) ((ViewGroup) currentScreen().requireView().findViewById(R.id.imageSlider)).getChildAt(0)).getDrawable();
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap().getWidth() : 0;
    }

    @Test
    public void homeShowsTheAdImagesOneAfterTheOther() {
        openDashboard("E01-000002");
        // The two seeded ads differ in width, 96 then 64 pixels, so the width tells which one is
        // showing. A click on the slider moves on to the next one.
        waitFor(() -> adWidth() == 96);
        currentScreen().requireView().findViewById(R.id.imageSlider).performClick();
        waitFor(() -> adWidth() == 64);
    }

    @Test
    public void homeListsTheOfferDocumentsAndATapOpensOne() {
        openDashboard("E01-000002");
        RecyclerView offers = currentScreen().requireView().findViewById(R.id.rvOffer);
        waitFor(() -> offers.getAdapter() != null && offers.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, offers.getAdapter().getItemCount());
        // The row order is not fixed, so a set compares both titles. The date stamp of whichever
        // title came first is then picked to build its expected date text and file name.
        assertEquals(Set.of("Winter Offer", "Dealer Incentive"), Set.of(row(offers, 0, R.id.txtOfferTitle), row(offers, 1, R.id.txtOfferTitle)));
        String title = row(offers, 0, R.id.txtOfferTitle);
        String date = title.equals("Winter Offer") ? "20251101" : "20251015";
        assertEquals(title.equals("Winter Offer") ? "Published on: 01 Nov 2025" : "Published on: 15 Oct 2025", row(offers, 0, R.id.txtOfferDate));

        offers.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap starts a viewer activity from the dashboard activity. getNextStartedActivity
        // returns that intent without running it.
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The file name is the title and the yyyyMMdd stamp joined by an underscore, under offers/
        // at the backend's base URL, passed to the embedded document viewer.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + backend.url() + "offers/" + title + "_" + date + ".pdf", opened.getDataString());
    }

    @Test
    public void offerTitleWithUnderscoresKeepsItsDate() {
        // Replaces every seeded offer with one copy whose title itself holds an underscore. The
        // title Eid_Offer is only right if the name is cut at the last underscore before the date
        // stamp.
        JsonArray docs = backend.table("offer_docs");
        JsonObject eid = docs.get(0).getAsJsonObject().deepCopy();
        eid.addProperty("file_path", "offers/Eid_Offer_20251101.pdf");
        while (docs.size() > 0) {
            docs.remove(0);
        }
        docs.add(eid);
        openDashboard("E01-000002");
        RecyclerView offers = currentScreen().requireView().findViewById(R.id.rvOffer);
        waitFor(() -> offers.getAdapter() != null && offers.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Eid_Offer", row(offers, 0, R.id.txtOfferTitle));
        assertEquals("Published on: 01 Nov 2025", row(offers, 0, R.id.txtOfferDate));
    }

    @Test
    public void serverOutOfReachIsToldOnTheHomeScreen() {
        // The backend is stopped before the screen opens, so the failure surfaces as a toast whose
        // text names the backend host.
        backend.stop();
        openDashboard("E01-000002");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }
}
