/*
 * Runs the tour screens end to end against the test backend. It covers the tour list, applying for
 * a tour, starting and completing one, closing its claims, claiming expenses with gallery
 * receipts, the tour bill list, and a supervisor approving or rejecting. Setup goes through the
 * app's own TourRepository in applied and tour, and the tour number or row is read back from the
 * backend's tables. Tests then tap through the dashboard and check texts, alerts found in the view
 * tree, preferences and stored rows. Receipts come from the Gallery provider, backed by files
 * written to the app's files directory. The picker's answer is delivered as an activity result.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.services.locationTracking.TravelTrackingService;
import com.galrimex.salesforceapp.ui.Activity.Act_Dashboard;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.repository.TourRepository;
import app.util.PermissionCodes;
import app.util.Resource;

/** Own tours, tour bills, applying, starting, completing, closing claims, claiming expenses, approving and rejecting. */
public class TourTest extends AppTest {
    /**
     * This is the preferences file where the app keeps the running tour, the tracking flag and the
     * selected claim date.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.galrimex.salesforceapp", Context.MODE_PRIVATE);

    /** The gallery's media store: a picked image's row (_data, _display_name). */
    public static class Gallery extends ContentProvider {
        /**
         * The map is static because galleryPicture fills it before Robolectric creates the
         * provider instance that reads it. It is keyed by the content Uri handed to the screen,
         * and a later picture with the same Uri replaces the earlier one.
         */
        static final java.util.Map<Uri, File> pictures = new java.util.HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns a single row with the file's path and name for the asked Uri, and ignores
            // the projection, selection and order. An unregistered Uri has no file in the map, so
            // getPath throws a NullPointerException.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_display_name"});
            cursor.addRow(new Object[]{pictures.get(uri).getPath(), pictures.get(uri).getName()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a JPEG image.
            return "image/jpeg";
        }

        /**
         * Writes are not supported: insert gives null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- helpers: the app's own calls for the state a test starts from, and reading the screen

    /** Waits for a repository call of the app and gives its answer. */
    private static Object answer(LiveData<?> call) {
        // Polls until the LiveData holds any non-null value, then returns getData of that Resource
        // without checking anything else on it.
        waitFor(() -> call.getValue() != null);
        return ((Resource<?>) call.getValue()).getData();
    }

    /** E01-000002's tour applied through the app's repository, sent to E01-000001; its number. */
    private String applied() {
        // Applies for E01-000002 with E01-000001 as reporting boss. The call does not hand back
        // the tour number, so it is read from the last row of the "tours" table, which relies on
        // the backend appending new tours.
        answer(TourRepository.INSTANCE.saveTour("E01-000002", "2026-3-2", "2026-3-4", "2026-02-20", "Dealer meeting",
                "", "E01-000001", "Bangladesh", "Chattogram"));
        JsonElement last = backend.table("tours").get(backend.table("tours").size() - 1);
        return last.getAsJsonObject().get("tr_trno").getAsString();
    }

    /** A tour of E01-000002 brought to an execution state through the app's repository. */
    private String tour(String state) {
        String trno = applied();
        // Approves the tour with "1" for the same date range, and starts it unless the wanted
        // state is "1-Upcoming". The assertion checks that the backend really reached the asked
        // state, for example "2-Running" after startTour.
        answer(TourRepository.INSTANCE.updateTourApproval("E01-000002", trno, "1", "2026-3-2", "2026-3-4"));
        if (!state.equals("1-Upcoming")) {
            answer(TourRepository.INSTANCE.startTour("E01-000002", trno));
        }
        assertEquals(state, stored(trno).get("tour_exec_st").getAsString());
        return trno;
    }

    private JsonObject stored(String trno) {
        return backend.find("tours", "tr_trno", trno);
    }

    /** The dashboard of a user with the tour list open, once its list arrived. */
    private Frag_Travel_List openTours(String user) {
        openDashboard(user);
        Frag_Travel_List screen = (Frag_Travel_List) openFromDrawer(R.id.nav_travel_list);
        // The list has arrived once its shimmer placeholder is gone.
        waitFor(() -> screen.getRootView().findViewById(R.id.shimmerLayout).getVisibility() == View.GONE);
        return screen;
    }

    /** A row of the tour list by tour number, scrolled into view. */
    private View row(String trno) {
        RecyclerView list = dashboard.findViewById(R.id.tourRecycler);
        // A one-slot array, because the lambda cannot assign a local variable.
        View[] found = new View[1];
        waitFor(() -> {
            // Re-reads the adapter on every pass, because it may arrive late. Each position is
            // scrolled to and the looper idled, because a holder exists only for bound positions,
            // so rows below the screen would otherwise never be seen. waitFor repeats the whole
            // scan until one row's txtTourNo matches.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && trno.contentEquals(((TextView) holder.itemView.findViewById(R.id.txtTourNo)).getText())) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps a view of the row and gives the bottom sheet it opens. */
    private static Dialog tapForSheet(View row, int id) {
        row.findViewById(id).performClick();
        // The dialog shown last is the sheet that this click opened.
        return ShadowDialog.getLatestDialog();
    }

    /** Whether an alert with this title and text is on the dashboard. */
    private boolean alerted(String title, String text) {
        // Searches the whole window under one key, "title|text". For example, "Failed" and "No
        // pending approval for this tour" are found as two TextViews in a row inside one group.
        return alerted((ViewGroup) dashboard.getWindow().getDecorView(), title + "|" + text, "");
    }

    /**
     * Depth-first walk. Within a group, each TextView's text is joined to the previous TextView's
     * text in that group; other non-matching children leave that text unchanged. Each nested group
     * starts from an empty text, so a title and message split across groups never match.
     */
    private static boolean alerted(ViewGroup group, String wanted, String before) {
        String previous = before;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                String text = ((TextView) child).getText().toString();
                if ((previous + "|" + text).equals(wanted)) {
                    return true;
                }
                previous = text;
            } else if (child instanceof ViewGroup && alerted((ViewGroup) child, wanted, "")) {
                return true;
            }
        }
        return false;
    }

    private static void type(Dialog sheet, int id, String text) {
        ((TextView) sheet.findViewById(id)).setText(text);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Callers pass the TextInputLayout itself as the parent; View.findViewById matches a view's
     * own id, so the layout itself is returned.
     */
    private static CharSequence error(View parent, int layout) {
        return ((TextInputLayout) parent.findViewById(layout)).getError();
    }

    /** Picks a date in the date picker that a tap on the field opens. */
    private static void pickDate(Dialog sheet, int field, int year, int month, int day) {
        sheet.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2026, 2, 5) is 5 March 2026, which applyForATour reads back
        // as "2026-03-05".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of a dropdown as a tap on it in the shown list does. */
    private static void choose(Activity screen, int id, String entry) throws Exception {
        AutoCompleteTextView dropdown = screen.findViewById(id);
        // Waits until the adapter holds more than one entry, then opens the list so its rows are
        // laid out.
        waitFor(() -> dropdown.getAdapter() != null && dropdown.getAdapter().getCount() > 1);
        dropdown.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // AutoCompleteTextView has no public access to its popup, so reflection on the private
        // mPopup field reaches the ListView. The click then takes the same item-click path as a
        // finger. The row index equals the adapter position only while the list is laid out from
        // its first entry.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(dropdown)).getListView();
        for (int i = 0; i < dropdown.getAdapter().getCount(); i++) {
            if (dropdown.getAdapter().getItem(i).equals(entry)) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An entry missing from the adapter fails the test.
        throw new AssertionError("no " + entry);
    }

    /** A picture in the gallery; its content Uri as the gallery hands it back, whose stream gives the picture's bytes. */
    private static Uri galleryPicture(String name, String content) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(picture.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The Uri's last segment comes from the name's hash, so two names with the same hash share
        // one Uri.
        Uri uri = Uri.parse("content://media/external/images/media/" + Math.abs(name.hashCode()));
        Gallery.pictures.put(uri, picture);
        // Each openInputStream on this Uri gets a fresh stream of the same bytes. This is what
        // lets the uploaded file be compared byte for byte with the content.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        return uri;
    }

    /** Answers the picker the screen started, as Android hands its result back. */
    private void pickerAnswers(Intent result) {
        // Takes the intent the screen started for a result and answers it with RESULT_OK. Idling
        // runs the screen's result handling before the test goes on.
        Intent picker = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        shadowOf(dashboard).receiveResult(picker, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the tour list

    @Test
    public void viewOwnTours() {
        openTours("E01-000002");
        // TRV-000001 is a seeded tour of E01-000002; the assertions show it sanctioned, three days
        // long and offering the trip-over action.
        View row = row("TRV-000001");
        assertEquals("Application Status: Sanctioned", ((TextView) row.findViewById(R.id.txtTourStatus)).getText().toString());
        assertEquals("Duration: 3 Days", ((TextView) row.findViewById(R.id.txtTourDuration)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtTripOverAction).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txtUpcomingAction).getVisibility());
    }

    @Test
    public void aUserWithoutToursSeesTheEmptyList() {
        // E01-000003 has no tours, so the empty animation replaces the list.
        openTours("E01-000003");
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.emptyAnimation).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.tourRecycler).getVisibility());
    }

    @Test
    public void applyForATour() {
        openTours("E01-000002");
        dashboard.findViewById(R.id.addButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The reporting boss's name is loaded after the sheet opens, so the form is filled only
        // after it has arrived.
        waitFor(() -> ((TextView) sheet.findViewById(R.id.reportingToInput)).getText().length() > 0);
        assertEquals("Rahim Uddin", ((TextView) sheet.findViewById(R.id.reportingToInput)).getText().toString());
        type(sheet, R.id.countryInput, "Bangladesh");
        type(sheet, R.id.addressInput, "Sylhet");
        pickDate(sheet, R.id.fromDateInput, 2026, 2, 5);
        pickDate(sheet, R.id.toDateInput, 2026, 2, 7);
        type(sheet, R.id.agendaInput, "Dealer conference");
        type(sheet, R.id.remarksInput, "By train");
        sheet.findViewById(R.id.submitButton).performClick();
        waitFor(() -> alerted("Successful", "Your application has been sent to your reporting boss."));
        // The backend already holds TRV-000001, so the new application gets TRV-000002.
        JsonObject tour = stored("TRV-000002");
        assertEquals("2026-03-05", tour.get("tr_fdate").getAsString());
        assertEquals("Dealer conference", tour.get("tr_purpose").getAsString());
        assertEquals("Sylhet", tour.get("tr_add").getAsString());
        // Applying also stores an approval row addressed to the reporting boss E01-000001.
        assertEquals("E01-000001", backend.find("tour_approvals", "tr_trno", "TRV-000002").get("tr_rep_usr").getAsString());
        assertEquals("Application Status: Open", ((TextView) row("TRV-000002").findViewById(R.id.txtTourStatus)).getText().toString());
    }

    @Test
    public void aTourApplicationNeedsEachFieldInTurn() {
        openTours("E01-000002");
        dashboard.findViewById(R.id.addButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Each submit reports only the first empty field, so the fields are filled one at a time
        // in form order. At the end, the error on the country field has cleared, and no tour was
        // sent because the table still holds one row.
        sheet.findViewById(R.id.submitButton).performClick();
        assertEquals("Country name is required", error(sheet.findViewById(R.id.countryLayout), R.id.countryLayout));
        type(sheet, R.id.countryInput, "Bangladesh");
        sheet.findViewById(R.id.submitButton).performClick();
        assertEquals("Tour address is required", error(sheet.findViewById(R.id.addressLayout), R.id.addressLayout));
        type(sheet, R.id.addressInput, "Sylhet");
        sheet.findViewById(R.id.submitButton).performClick();
        assertEquals("This date is required", error(sheet.findViewById(R.id.fromDateLayout), R.id.fromDateLayout));
        pickDate(sheet, R.id.fromDateInput, 2026, 2, 5);
        sheet.findViewById(R.id.submitButton).performClick();
        assertEquals("This date is required", error(sheet.findViewById(R.id.toDateLayout), R.id.toDateLayout));
        pickDate(sheet, R.id.toDateInput, 2026, 2, 7);
        sheet.findViewById(R.id.submitButton).performClick();
        assertEquals("Provide your travel agenda", error(sheet.findViewById(R.id.agendaLayout), R.id.agendaLayout));
        assertNull(error(sheet.findViewById(R.id.countryLayout), R.id.countryLayout));
        assertEquals(1, backend.table("tours").size());
    }

    @Test
    public void aTourEndingBeforeItStartsShowsTheServersMessage() {
        openTours("E01-000002");
        dashboard.findViewById(R.id.addButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(() -> ((TextView) sheet.findViewById(R.id.reportingToInput)).getText().length() > 0);
        type(sheet, R.id.countryInput, "Bangladesh");
        type(sheet, R.id.addressInput, "Sylhet");
        pickDate(sheet, R.id.fromDateInput, 2026, 2, 7);
        // The end date comes before the start date; nothing stops the submit on the device, so the
        // server's refusal is shown and no row is added.
        pickDate(sheet, R.id.toDateInput, 2026, 2, 5);
        type(sheet, R.id.agendaInput, "Dealer conference");
        sheet.findViewById(R.id.submitButton).performClick();
        waitFor(() -> alerted("Failed", "The tour can't end before it starts"));
        assertEquals(1, backend.table("tours").size());
    }

    @Test
    public void withoutAReportingBossTheApplicationCantBeSent() {
        openTours("E01-000001");
        dashboard.findViewById(R.id.addButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // E01-000001 has no reporting boss, so the name stays empty and submit ends up disabled.
        waitFor(() -> !sheet.findViewById(R.id.submitButton).isEnabled());
        assertEquals("", ((TextView) sheet.findViewById(R.id.reportingToInput)).getText().toString());
    }

    @Test
    public void startATour() {
        String trno = tour("1-Upcoming");
        openTours("E01-000002");
        Dialog sheet = tapForSheet(row(trno), R.id.txtUpcomingAction);
        sheet.findViewById(R.id.btnStartTourA).performClick();
        waitFor(() -> alerted("Successful", "Your tour has been started"));
        assertEquals("2-Running", stored(trno).get("tour_exec_st").getAsString());
        // A started tour is remembered as "trno|..." in the preferences, the tracking flag is set
        // to "YES", and TravelTrackingService is started.
        assertTrue(prefs.getString("Tour", "").startsWith(trno + "|"));
        assertEquals("YES", prefs.getString("Is_Travel_Tracking_Running", ""));
        assertEquals(TravelTrackingService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        waitFor(() -> row(trno).findViewById(R.id.txtRunningAction).getVisibility() == View.VISIBLE);
    }

    @Test
    public void completeATour() {
        String trno = tour("2-Running");
        openTours("E01-000002");
        // tour() only moved the state on the backend, so the preferences are seeded as if the tour
        // had been started on this device. Completing it must remove both keys and stop the
        // tracking service.
        prefs.edit().putString("Tour", trno + "|Mon, Mar.02.2026").putString("Is_Travel_Tracking_Running", "YES").commit();
        Dialog sheet = tapForSheet(row(trno), R.id.txtRunningAction);
        sheet.findViewById(R.id.btnStartTourC).performClick();
        waitFor(() -> alerted("Tour Completed", "Your tour has been marked as completed"));
        assertEquals("3-Trip_Over", stored(trno).get("tour_exec_st").getAsString());
        assertFalse(prefs.contains("Tour"));
        assertFalse(prefs.contains("Is_Travel_Tracking_Running"));
        assertEquals(TravelTrackingService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void closeATourExpenseClaims() {
        openTours("E01-000002");
        Dialog sheet = tapForSheet(row("TRV-000001"), R.id.txtTripOverAction);
        sheet.findViewById(R.id.btnStartTourB).performClick();
        waitFor(() -> alerted("Successful", "Expense claims of your tour have been submitted"));
        assertEquals("4-Claimed", stored("TRV-000001").get("tour_exec_st").getAsString());
        waitFor(() -> row("TRV-000001").findViewById(R.id.txtTourNoStatus).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTourInAnotherStateIsNotMoved() {
        openTours("E01-000002");
        // The backend row is changed after the list has loaded, so the row still offers the
        // trip-over action while the server already holds "4-Claimed" and refuses the close.
        backend.find("tours", "tr_trno", "TRV-000001").addProperty("tour_exec_st", "4-Claimed");
        Dialog sheet = tapForSheet(row("TRV-000001"), R.id.txtTripOverAction);
        sheet.findViewById(R.id.btnStartTourB).performClick();
        waitFor(() -> alerted("Error", "This tour is not trip over"));
        assertEquals("4-Claimed", stored("TRV-000001").get("tour_exec_st").getAsString());
    }

    // ---- a tour expense with its receipt

    /** The expense form opened from a tour's row. */
    private Frag_Tour_Expense_Claim openExpenseClaim(String trno) {
        openTours("E01-000002");
        // The row's action opens the expense form as the current screen.
        row(trno).findViewById(R.id.txtTourAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (Frag_Tour_Expense_Claim) currentScreen();
    }

    /** The expense form filled for an 850 Taka bus fare from Dhaka to Sylhet, paid in cash. */
    private void fillABusFareClaim() throws Exception {
        // The dropdowns are chosen in form order; sub type, transport, source and destination
        // apply to Conveyance, as anExpenseNeedsItsTypeAndForConveyanceItsTransport shows.
        choose(dashboard, R.id.acTExpense, "Conveyance");
        choose(dashboard, R.id.acSubType, "Intercity");
        choose(dashboard, R.id.acModeOfTransport, "Bus");
        type(dashboard, R.id.etSource, "Dhaka");
        type(dashboard, R.id.etDestination, "Sylhet");
        choose(dashboard, R.id.acPaymentMode, "Cash");
        type(dashboard, R.id.etAmount, "850");
        type(dashboard, R.id.etPurpose, "Intercity bus");
    }

    @Test
    public void claimATourExpenseWithAReceipt() throws Exception {
        String trno = tour("2-Running");
        openExpenseClaim(trno);
        fillABusFareClaim();
        dashboard.findViewById(R.id.btnAttachImage).performClick();
        // A single receipt comes back as the result's data Uri.
        pickerAnswers(new Intent().setData(galleryPicture("ticket.jpg", "bus ticket")));
        dashboard.findViewById(R.id.btnSubmit).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The confirmation repeats the typed amount and the chosen expense type.
        assertEquals("You are going to submit BDT 850/- Taka on purpose of Conveyance",
                ((TextView) sheet.findViewById(R.id.txtExpenseMessage)).getText().toString());
        sheet.findViewById(R.id.btnExpenseYes).performClick();
        waitFor(() -> currentScreen() instanceof Frag_Travel_List);
        JsonObject line = backend.find("tour_expenses", "tr_trn_no", trno);
        // The claim's date is the one the app keeps under "selectedDate".
        assertEquals(prefs.getString("selectedDate", ""), line.get("tr_date").getAsString());
        // The stored fields swap the form's labels: tr_exp_sub holds the transport ("Bus") and
        // tr_exp_source holds the sub type ("Intercity").
        assertEquals("Bus", line.get("tr_exp_sub").getAsString());
        assertEquals("Intercity", line.get("tr_exp_source").getAsString());
        assertEquals("Sylhet", line.get("tr_to_loc").getAsString());
        assertEquals(850, line.get("tr_exp_amt").getAsInt());
        // tr_img names the uploaded file, and backend.files maps that name to the bytes the server
        // received.
        assertArrayEquals("bus ticket".getBytes(StandardCharsets.UTF_8), backend.files.get(line.get("tr_img").getAsString()));
        assertTrue(alerted("Successfully", "Your expense claim has been saved"));
    }

    @Test
    public void claimATourExpenseWithTwoReceiptsSendsBoth() throws Exception {
        String trno = tour("2-Running");
        openExpenseClaim(trno);
        fillABusFareClaim();
        // Several picks come back as ClipData with no data Uri, which is the multi-select form of
        // a picker result; the empty label is not read.
        android.content.ClipData receipts = android.content.ClipData.newRawUri("", galleryPicture("going.jpg", "going fare"));
        receipts.addItem(new android.content.ClipData.Item(galleryPicture("return.jpg", "return fare")));
        Intent result = new Intent();
        result.setClipData(receipts);
        dashboard.findViewById(R.id.btnAttachImage).performClick();
        pickerAnswers(result);
        dashboard.findViewById(R.id.btnSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExpenseYes).performClick();
        waitFor(() -> currentScreen() instanceof Frag_Travel_List);
        // The receipts are stored in the order of the ClipData items.
        JsonArray files = backend.find("tour_expenses", "tr_trn_no", trno).getAsJsonArray("tr_files");
        assertEquals(2, files.size());
        assertArrayEquals("going fare".getBytes(StandardCharsets.UTF_8), backend.files.get(files.get(0).getAsString()));
        assertArrayEquals("return fare".getBytes(StandardCharsets.UTF_8), backend.files.get(files.get(1).getAsString()));
    }

    @Test
    public void anExpenseNeedsItsTypeAndForConveyanceItsTransport() throws Exception {
        openExpenseClaim("TRV-000001");
        // Error checks look up the form container that holds the TextInputLayouts.
        View form = dashboard.findViewById(R.id.public_layout_container);
        dashboard.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Select any expense type", error(form, R.id.tlExpenseType));
        choose(dashboard, R.id.acTExpense, "Conveyance");
        dashboard.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Select Conveyance type", error(form, R.id.tlExpenseSubType));
        choose(dashboard, R.id.acSubType, "Local");
        dashboard.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Select any transport type", error(form, R.id.tlTransportMode));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tlSource).getVisibility());
        // Switching to Food hides the source field, which only Conveyance shows.
        choose(dashboard, R.id.acTExpense, "Food");
        assertEquals(View.GONE, dashboard.findViewById(R.id.tlSource).getVisibility());
        // The seeded tour's two expense lines are still the only ones, so none of the refused
        // submits sent anything.
        assertEquals(2, backend.table("tour_expenses").size());
    }

    // ---- the tour bills, a bill's expense lines and deleting one

    @Test
    public void tourBillExpenseLinesAndDeletingOne() {
        // Moves the seeded tour and all its expense lines to E01-000001, whose bill list is
        // opened.
        stored("TRV-000001").addProperty("tr_emp", "E01-000001");
        backend.table("tour_expenses").forEach(line -> line.getAsJsonObject().addProperty("user_entry", "E01-000001"));
        openDashboard("E01-000001");
        View screen = openFromDrawer(R.id.nav_tour_bill_list).requireView();
        // The bill list shows its no-data text until a date range is picked.
        waitFor(() -> screen.findViewById(R.id.tvNoData).isShown());
        screen.findViewById(R.id.etFromDate).performClick();
        // Only one tap opens a picker, yet two are answered: confirming the From date opens the To
        // picker. Month 10 is November, so the range is 2025-11-01 to 2025-11-30.
        for (int day : new int[] {1, 30}) {
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2025, 10, day);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView bills = screen.findViewById(R.id.rvTourBill);
        waitFor(() -> bills.getChildCount() == 1);
        // The range holds one bill totalling 1100.0, shown with the Taka sign.
        assertEquals("৳ 1100.0", ((TextView) bills.getChildAt(0).findViewById(R.id.txtBAmount)).getText().toString());
        bills.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView dates = screen.findViewById(R.id.rvBillDates);
        // The bill spans three dates, and the first date holds two expense lines.
        assertEquals(3, dates.getAdapter().getItemCount());
        dates.getChildAt(0).performClick();
        RecyclerView lines = screen.findViewById(R.id.rvExpenseEntries);
        waitFor(() -> lines.getChildCount() == 2);
        assertEquals("Bus", ((TextView) lines.getChildAt(0).findViewById(R.id.txtVehicle)).getText().toString());

        // A long press on the second line deletes it on the backend, leaving one line in the table
        // and one row, the Conveyance line.
        lines.getChildAt(1).performLongClick();
        waitFor(() -> lines.getChildCount() == 1);
        assertEquals(1, backend.table("tour_expenses").size());
        assertEquals("Conveyance", ((TextView) lines.getChildAt(0).findViewById(R.id.txtExpenseType)).getText().toString());
    }

    // ---- approving and rejecting as the reporting boss

    /** The supervisor's tour approvals, opened as a tour notification opens the dashboard. */
    private void openApprovals() {
        logIn("E01-000001");
        // Both of the app's permission sets are granted before the dashboard is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCodes.INSTANCE.permissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionCodes.INSTANCE.secondaryPermissions());
        // A notification's "send_to" extra set to "Travel" makes the dashboard open straight on
        // Frag_Tour_Approve_List.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), Act_Dashboard.class).putExtra("send_to", "Travel");
        dashboard = Robolectric.buildActivity(Act_Dashboard.class, notification).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(currentScreen() instanceof Frag_Tour_Approve_List);
    }

    private View approval() {
        RecyclerView list = dashboard.findViewById(R.id.rvTourAuth);
        // Waits for the first pending approval row to be laid out.
        waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void approveATour() {
        String trno = applied();
        openApprovals();
        View row = approval();
        // The row names the applicant together with the employee id.
        assertEquals("Karim Ahmed(E01-000002)", ((TextView) row.findViewById(R.id.txtTourEmpName)).getText().toString());
        // Expands the row before its primary icon is tapped.
        row.findViewById(R.id.txtTourExpand).performClick();
        Dialog sheet = tapForSheet(row, R.id.imgTourPrimary);
        sheet.findViewById(R.id.btnApplicationApprove).performClick();
        // The no-data text appears once the only pending application has been decided and the list
        // is empty.
        waitFor(() -> dashboard.findViewById(R.id.txtTourAuthNoData).getVisibility() == View.VISIBLE);
        assertEquals("3-Sanctioned", stored(trno).get("tr_stat").getAsString());
        // Approving sets the status to "3-Sanctioned" and the execution state to "1-Upcoming".
        assertEquals("1-Upcoming", stored(trno).get("tour_exec_st").getAsString());
    }

    @Test
    public void rejectATourWithAReason() {
        String trno = applied();
        openApprovals();
        Dialog sheet = tapForSheet(approval(), R.id.imgTourSecondary);
        // Confirming with an empty reason shows an error and sends nothing, so the status stays
        // "1-Open".
        sheet.findViewById(R.id.btnAppYes).performClick();
        assertEquals("Please provide a reason for rejecting this travel application ", error(sheet.findViewById(R.id.layoutRejectReason), R.id.layoutRejectReason));
        assertEquals("1-Open", stored(trno).get("tr_stat").getAsString());
        type(sheet, R.id.txtRejectReason, "Dealer meeting moved online");
        sheet.findViewById(R.id.btnAppYes).performClick();
        waitFor(() -> dashboard.findViewById(R.id.txtTourAuthNoData).getVisibility() == View.VISIBLE);
        assertEquals("4-Denied", stored(trno).get("tr_stat").getAsString());
        assertEquals("Dealer meeting moved online", backend.find("tour_approvals", "tr_trno", trno).get("tr_deny_reason").getAsString());
    }

    @Test
    public void aDecisionTheServerRefusesLeavesNoLoadingOverTheList() {
        String trno = applied();
        openApprovals();
        View row = approval();
        // The approval is marked decided on the backend after the row is shown, so the server
        // refuses both decisions that follow.
        backend.find("tour_approvals", "tr_trno", trno).addProperty("tr_app_status", "Approved");
        tapForSheet(row, R.id.imgTourPrimary).findViewById(R.id.btnApplicationApprove).performClick();
        waitFor(() -> alerted("Failed", "No pending approval for this tour"));
        // After a refusal, the shimmer over the list must be hidden again.
        assertEquals(View.GONE, dashboard.findViewById(R.id.fav_shimmer_view_container).getVisibility());
        // Four seconds of main-looper time pass between the two attempts, so tasks posted with
        // delays up to that long run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog sheet = tapForSheet(row, R.id.imgTourSecondary);
        type(sheet, R.id.txtRejectReason, "Dealer meeting moved online");
        sheet.findViewById(R.id.btnAppYes).performClick();
        waitFor(() -> alerted("Failed", "No pending approval for this tour"));
        assertEquals(View.GONE, dashboard.findViewById(R.id.fav_shimmer_view_container).getVisibility());
    }

    @Test
    public void approvalsAreSearchedFromTheToolbar() {
        applied();
        openApprovals();
        approval();
        MenuItem search = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("rahim", false);
        assertTrue(alerted("Sorry", "No data found"));
    }

    // ---- the local expense-claim form

    @Test
    public void claimAnExpenseWithItsImages() throws Exception {
        openDashboard("E01-000002");
        openFromDrawer(R.id.nav_expense_claim);
        // The local expense form accepts a submit with one attached image.
        dashboard.findViewById(R.id.imgAttach).performClick();
        pickerAnswers(new Intent().setData(galleryPicture("receipt.jpg", "receipt")));
        dashboard.findViewById(R.id.btnSubmit).performClick();
        assertTrue(alerted("Successful", "Your expense claim successfully processed"));
        // After a successful claim, the dashboard navigates to the nav_retiler_report destination.
        assertEquals(R.id.nav_retiler_report, navController().getCurrentDestination().getId());
    }

    @Test
    public void theExpenseClaimFormNeedsOneToThreeImages() throws Exception {
        openDashboard("E01-000002");
        openFromDrawer(R.id.nav_expense_claim);
        // The expense type dropdown shows its prompt text until a type is chosen.
        assertEquals("Select Expense Type", ((TextView) dashboard.findViewById(R.id.acExpense)).getText().toString());
        dashboard.findViewById(R.id.btnSubmit).performClick();
        // A submit with no images is refused.
        assertTrue(alerted("Proper documents required", "Please attach valid documents for your expense claim"));
        Uri picture = galleryPicture("receipt.jpg", "receipt");
        // newRawUri adds one item and the loop adds three more, giving four copies of one picture,
        // one over the limit of three.
        android.content.ClipData four = android.content.ClipData.newRawUri("", picture);
        for (int i = 0; i < 3; i++) {
            four.addItem(new android.content.ClipData.Item(picture));
        }
        Intent result = new Intent();
        result.setClipData(four);
        dashboard.findViewById(R.id.imgAttach).performClick();
        pickerAnswers(result);
        dashboard.findViewById(R.id.btnSubmit).performClick();
        assertTrue(alerted("Proper documents required", "Please provide maximum three images"));
    }
}
