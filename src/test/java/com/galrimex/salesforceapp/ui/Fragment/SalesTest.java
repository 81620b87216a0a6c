/*
 * Runs the sales screens end to end under Robolectric against the test backend: the call record
 * for a planned visit, bank-deposit collection entry, the collection summary and its
 * authorization, the delivery program built from open orders and plant stock, and promotional
 * offers. Inputs are driven the way a user would: drop-downs are opened and an entry tapped,
 * dialogs and sheets are taken as the latest dialog, dates go through the date picker and image
 * picks are answered as activity results. After each submit the test waits for the success text on
 * the dashboard's window, then reads the rows the backend stored. Where seeded data does not suit
 * a case, setup edits backend rows directly.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;

/** Call record, bank deposit, collection summary, collection authorization, delivery program, promotional offer, running promotional offers. */
public class SalesTest extends AppTest {

    /**
     * The view of the fragment shown now, read afresh each time because navigation replaces the
     * fragment.
     */
    private View screen() {
        return currentScreen().requireView();
    }

    /**
     * Sets the text directly, with no key events or focus changes.
     */
    private void type(int id, String text) {
        ((TextView) screen().findViewById(id)).setText(text);
    }

    /** Opens the drop-down and taps the entry in it. */
    private static void pick(View root, int id, String entry) {
        AutoCompleteTextView field = root.findViewById(id);
        // The popup must be shown and the main looper idled before its ListView holds rows.
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // The platform AutoCompleteTextView keeps its popup in the private mPopup field;
        // reflection reaches its ListView so an entry can be clicked as a user would.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        // Entries are matched by toString, so the text must equal the adapter item exactly.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(entry)) {
                // Scrolls the entry into view first, since getChildAt covers only laid-out rows.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                // The child index is the position minus the first visible position, e.g. entry 12
                // with 10 first visible is child 2; the click goes through the list's item-click
                // path so the field takes the value.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An entry that is absent fails the test by name rather than leaving the field unset.
        throw new AssertionError(entry + " is not offered");
    }

    private void pick(int id, String entry) {
        pick(screen(), id, entry);
    }

    /** Taps a button of the sheet or dialog shown last. */
    private static void tapInDialog(int id) {
        // Sheets and alerts are both dialogs here, so the newest one holds the button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /** Whether a text is on the dashboard's window: its screens, banners and alerts. */
    private boolean shown(String text) {
        // Matches whole texts only: a TextView showing more or less than the given text does not
        // count.
        return contains(dashboard.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        // A TextView with exactly the text matches; otherwise groups are walked depth-first and
        // the first match ends the walk.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waits can poll it before the screen sets
        // one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A row of a list, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so the list scrolls
        // there and the looper runs the layout first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String error(int layoutId) {
        // Null when the field has no error, so a field that passes compares as null.
        CharSequence error = ((TextInputLayout) screen().findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /** The seeded visit of E01-000002 to the retailer Maa Hardware, planned for today. */
    private JsonObject plannedVisit() {
        // Setting party_move_date to today makes this seeded visit one of today's, which the
        // dashboard's visit list shows; later assertions read move_stat and call_info from the
        // returned object.
        JsonObject visit = backend.find("visit_tags", "move_doc", "MV-000001");
        visit.addProperty("party_move_date", LocalDate.now().toString());
        return visit;
    }

    /** The dashboard lists today's planned visits; a tap on one opens its call record. */
    private void openCallRecord() {
        openDashboard("E01-000002");
        RecyclerView visits = dashboard.findViewById(R.id.rvSalesVisitSummary);
        // Exactly one planned visit is expected: the one plannedVisit dates today.
        waitFor(() -> count(visits) == 1);
        row(visits, 0).performClick();
        // Waits for both drop-downs that load from the backend; a pick made before their adapters
        // arrive would find no entries.
        waitFor(() -> currentScreen() instanceof Frag_Call_Record
                && ((AutoCompleteTextView) screen().findViewById(R.id.acDTopic)).getAdapter() != null
                && ((AutoCompleteTextView) screen().findViewById(R.id.acNoOrder)).getAdapter() != null);
    }

    @Test
    public void recordSalesCallForPlannedVisit() {
        JsonObject visit = plannedVisit();
        openCallRecord();
        // The header shows the visit's customer after a fixed prefix.
        assertEquals("Customer Name: Maa Hardware", ((TextView) screen().findViewById(R.id.tvCustomerName)).getText().toString());
        pick(R.id.acVisitType, "Self");
        pick(R.id.acDTopic, "Order collection");
        // 60 achieved against a target of 100 is under target, so a reason must be picked (see the
        // next test).
        type(R.id.etVisitTarget, "100");
        type(R.id.etVolumeAchieved, "60");
        pick(R.id.acNoOrder, "Low demand");
        pick(R.id.acOutletCategory, "B");
        // Answering yes to the SAP question makes the SAP code field required.
        screen().findViewById(R.id.rbSapCodeYes).performClick();
        type(R.id.etSapCode, "SAP-7781");
        screen().findViewById(R.id.btnSubmit).performClick();
        // Submit only opens the confirmation sheet; its start button sends the call record.
        tapInDialog(R.id.btnCallStart);
        waitFor(() -> shown("Call record information saved successfully"));

        // The save marks the visit Done and nests the call fields under call_info, with the
        // quantities as numbers.
        assertEquals("Done", visit.get("move_stat").getAsString());
        JsonObject call = visit.getAsJsonObject("call_info");
        assertEquals("Order collection", call.get("discuss_topic").getAsString());
        assertEquals(100, call.get("today_targ_qty").getAsInt());
        assertEquals(60, call.get("vol_achv_qty").getAsInt());
        assertEquals("Low demand", call.get("reason_no_achv").getAsString());
        assertEquals("B", call.get("outlet_cat").getAsString());
        assertTrue(currentScreen() instanceof Frag_Dashboard);
    }

    @Test
    public void callRecordAsksForTheReasonWhenTargetIsNotAchieved() {
        JsonObject visit = plannedVisit();
        openCallRecord();
        pick(R.id.acVisitType, "Self");
        pick(R.id.acDTopic, "Order collection");
        type(R.id.etVisitTarget, "100");
        type(R.id.etVolumeAchieved, "60");
        screen().findViewById(R.id.btnSubmit).performClick();
        // With 60 of 100 achieved and no reason picked, submit stops at the reason field and the
        // visit keeps its empty status.
        assertEquals("Select reason for no or less achievement", error(R.id.tilNoReason));
        assertEquals("", visit.get("move_stat").getAsString());
    }

    @Test
    public void callRecordRefusesAMissingSapCodeOrAddress() {
        JsonObject visit = plannedVisit();
        openCallRecord();
        pick(R.id.acVisitType, "Self");
        pick(R.id.acDTopic, "Order collection");
        type(R.id.etVisitTarget, "100");
        type(R.id.etVolumeAchieved, "60");
        // A reason is given here, so the form gets past that check to the SAP code and address
        // checks.
        pick(R.id.acNoOrder, "Stock available");
        screen().findViewById(R.id.etLastDeliveryDate).performClick();
        // The last delivery date and volume are filled so that the only gaps left are the ones
        // under test.
        chooseDate(2025, 11, 20);
        type(R.id.etLastDeliveryVolume, "200");
        screen().findViewById(R.id.rbSapCodeYes).performClick();
        screen().findViewById(R.id.btnSubmit).performClick();
        // Yes without a code fails on the SAP code field, and no confirmation sheet opens.
        assertEquals("Provide SAP Code", error(R.id.tilSapCode));
        assertFalse("the confirmation to start the call opens", callConfirmationOpen());

        type(R.id.etSapCode, "SAP-7781");
        // With the code given, an emptied address is the next check to fail.
        type(R.id.etAddress, "");
        screen().findViewById(R.id.btnSubmit).performClick();
        assertEquals("Address is required", error(R.id.tilAddress));
        assertFalse("the confirmation to start the call opens", callConfirmationOpen());
        assertEquals("", visit.get("move_stat").getAsString());
    }

    /** Whether the sheet that starts the call is open, as submit opens it once the form passes. */
    private static boolean callConfirmationOpen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an older, dismissed one, so it must still be showing and hold
        // the call start button.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnCallStart) != null;
    }

    @Test
    public void callRecordOfAPartnerWithoutOutletCategory() throws Exception {
        // Tags partner BP-000001 to E01-000002 with an empty profile object; the call record then
        // opens for that partner, and its outlet category field shows only its prompt.
        send("SalesCallMoveTag", "user_id", "E01-000002", "retail_id", "BP-000001", "profile_info", "{}");
        openCallRecord();
        assertEquals("Customer Name: Rupali Design Studio", ((TextView) screen().findViewById(R.id.tvCustomerName)).getText().toString());
        assertEquals("Select outlet category", ((TextView) screen().findViewById(R.id.acOutletCategory)).getText().toString());
    }

    /** A gallery pick handed back to the screen as Android hands it: a JPEG on the device. */
    private void pickImage() throws Exception {
        // An 8 by 8 pixel bitmap, compressed to JPEG at quality 90, is written to the app's cache
        // directory so the screen has a real file to read.
        File file = new File(dashboard.getCacheDir(), "slip.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Takes the intent the screen started for a result when its add-image view was tapped, so
        // this must follow that tap; the reply hands the file back as a file Uri with RESULT_OK.
        Intent request = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        shadowOf(dashboard).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The customer list, the dealer's profile, its Payment Collection. */
    private void openCollectionEntry() {
        // Opens E01-000002's dealer profile through the customer list, then its collection button;
        // the wait covers the bank list arriving from the backend.
        CustomersTest.profile(this, "E01-000002", "Dealer", "Rahim Traders", "Dhaka", "Gazipur").requireView().findViewById(R.id.btnCollection).performClick();
        waitFor(() -> ((AutoCompleteTextView) screen().findViewById(R.id.acBankName)).getAdapter() != null);
    }

    @Test
    public void submitBankDepositCollection() throws Exception {
        openCollectionEntry();
        pick(R.id.acBankName, "BRAC Bank Ltd");
        // Branches load only after a bank is chosen.
        waitFor(() -> ((AutoCompleteTextView) screen().findViewById(R.id.acBranchName)).getAdapter() != null);
        pick(R.id.acBranchName, "Gulshan");
        // Choosing the branch fills in its account number from the backend.
        waitFor(() -> ((TextView) screen().findViewById(R.id.SFC_et_accountNo)).getText().toString().equals("1501204567001"));
        // From and To are filled in with no input: the dealer and the company receiving the
        // deposit.
        assertEquals("Rahim Traders", ((TextView) screen().findViewById(R.id.SFC_et_from)).getText().toString());
        assertEquals("Galrimex Cement Ltd", ((TextView) screen().findViewById(R.id.SFC_et_to)).getText().toString());
        pick(R.id.SFC_actv_payType, "Bank Deposit");
        type(R.id.SFC_et_refNo, "SLIP-9001");
        type(R.id.SFC_et_amount, "25000");
        // The add-image tap starts the gallery pick that pickImage answers.
        screen().findViewById(R.id.SFC_iv_AddImage).performClick();
        pickImage();
        screen().findViewById(R.id.SFC_btn_save).performClick();
        // Save asks for confirmation in a dialog; its yes button posts the collection.
        tapInDialog(R.id.btnCollectionYes);
        waitFor(() -> shown("Your collection has been submitted successfully"));

        // The stored collection is found by the reference number typed as its doc_no; the customer
        // code joins a code and the dealer name with a hyphen, and a new deposit starts as
        // Pending.
        JsonObject collection = backend.find("collections", "doc_no", "SLIP-9001");
        assertEquals("1042-Rahim Traders", collection.get("cus_code").getAsString());
        assertEquals("E01-000002", collection.get("emp_code").getAsString());
        assertEquals(25000.0, collection.get("depo_amt").getAsDouble(), 0);
        assertEquals("Gulshan", collection.get("br_code").getAsString());
        assertEquals("Bank Deposit", collection.get("pay_type").getAsString());
        assertEquals("Pending", collection.get("dep_status").getAsString());
        // The slip image was uploaded under the name stored in dep_img.
        assertTrue(backend.files.containsKey(collection.get("dep_img").getAsString()));
        assertTrue(currentScreen() instanceof Frag_Customer_Profile);
    }

    @Test
    public void collectionNeedsBankBranchPayTypeAmountAndSlip() throws Exception {
        openCollectionEntry();
        // Each save checks one field at a time, in order: bank, pay type, amount, then the slip;
        // each error appears only once the earlier fields pass.
        screen().findViewById(R.id.SFC_btn_save).performClick();
        assertEquals("Select any bank", error(R.id.SFC_til_bank));
        pick(R.id.acBankName, "BRAC Bank Ltd");
        waitFor(() -> ((AutoCompleteTextView) screen().findViewById(R.id.acBranchName)).getAdapter() != null);
        pick(R.id.acBranchName, "Uttara");
        waitFor(() -> ((TextView) screen().findViewById(R.id.SFC_et_accountNo)).getText().length() > 0);
        screen().findViewById(R.id.SFC_btn_save).performClick();
        assertEquals("Select any payment type", error(R.id.SFC_til_payType));
        // Cash still needs the slip, as the last save shows.
        pick(R.id.SFC_actv_payType, "Cash");
        screen().findViewById(R.id.SFC_btn_save).performClick();
        assertEquals("Provide amount", error(R.id.SFC_til_amount));
        type(R.id.SFC_et_amount, "500");
        screen().findViewById(R.id.SFC_btn_save).performClick();
        assertTrue(shown("please provide valid document"));
        // Still only the two seeded collections, so no refused save reached the backend.
        assertEquals(2, backend.table("collections").size());
    }

    @Test
    public void collectionNeedsABranchOfTheBankChosenLast() throws Exception {
        openCollectionEntry();
        pick(R.id.acBankName, "BRAC Bank Ltd");
        waitFor(() -> ((AutoCompleteTextView) screen().findViewById(R.id.acBranchName)).getAdapter() != null);
        pick(R.id.acBranchName, "Gulshan");
        waitFor(() -> ((TextView) screen().findViewById(R.id.SFC_et_accountNo)).getText().toString().equals("1501204567001"));
        // Changing the bank resets the branch to its prompt, so the earlier branch is not sent
        // with another bank.
        pick(R.id.acBankName, "Dutch Bangla Bank Ltd");
        waitFor(() -> ((TextView) screen().findViewById(R.id.acBranchName)).getText().toString().equals("Select Branch"));
        pick(R.id.SFC_actv_payType, "Bank Deposit");
        type(R.id.SFC_et_refNo, "SLIP-9002");
        type(R.id.SFC_et_amount, "25000");
        screen().findViewById(R.id.SFC_iv_AddImage).performClick();
        pickImage();
        screen().findViewById(R.id.SFC_btn_save).performClick();
        // Every other field is valid, so the save stops only on the branch.
        assertEquals("Select any branch", error(R.id.SFC_til_branch));
        assertEquals(2, backend.table("collections").size());
    }

    @Test
    public void collectionSummaryForSelfAndSubordinates() {
        // A copy of seeded COL-000001 (150,000 pending, as the authorization test shows) is added
        // as an approved 50,000. The first member then has two rows: 150,000 + 50,000 = 200,000 in
        // total, 50,000 of it approved.
        JsonObject second = backend.find("collections", "trn_no", "COL-000001").deepCopy();
        second.addProperty("trn_no", "COL-000003");
        second.addProperty("depo_amt", 50000.0);
        second.addProperty("dep_status", "Approved");
        backend.table("collections").add(second);
        openDashboard("E01-000001");
        openFromDrawer(R.id.nav_payment_summary);
        RecyclerView team = screen().findViewById(R.id.rvEmployeeList);
        // Two team members are listed and the total is not filled in yet.
        waitFor(() -> count(team) == 2 && ((TextView) screen().findViewById(R.id.txtTotalCollection)).getText().toString().equals("00"));

        // Confirming the start date's picker opens the end date's, so two chooseDate calls set the
        // range.
        screen().findViewById(R.id.edtStartDate).performClick();
        chooseDate(2025, 11, 1);
        chooseDate(2025, 11, 30);
        // The range's own load ends when its shimmer hides; only then does a tap's load land last.
        waitFor(() -> screen().findViewById(R.id.shimmerCollectionSum).getVisibility() == View.GONE
            && ((TextView) screen().findViewById(R.id.txtTotalCollection)).getText().toString().equals("00"));

        // Tapping a member loads that member's collections in the range.
        row(team, 0).performClick();
        RecyclerView rows = screen().findViewById(R.id.rvSalesCollectionSum);
        waitFor(() -> count(rows) == 2);
        assertEquals("200,000 /-", ((TextView) screen().findViewById(R.id.txtTotalCollection)).getText().toString());
        assertEquals("50,000 /-", ((TextView) screen().findViewById(R.id.txtApprovedCollection)).getText().toString());

        // The second member has one approved collection, so total and approved are both 82,500.
        row(team, 1).performClick();
        waitFor(() -> count(rows) == 1);
        assertEquals("82,500 /-", ((TextView) screen().findViewById(R.id.txtTotalCollection)).getText().toString());
        assertEquals("82,500 /-", ((TextView) screen().findViewById(R.id.txtApprovedCollection)).getText().toString());
    }

    @Test
    public void approveAndDenySubordinatesCollections() {
        openDashboard("E01-000001");
        openFromDrawer(R.id.nav_collection_auth);
        // No rows show until a date range is chosen.
        waitFor(() -> screen().findViewById(R.id.tvNoData).isShown());
        screen().findViewById(R.id.etFromDate).performClick();
        chooseDate(2025, 11, 1);
        chooseDate(2025, 11, 30);
        RecyclerView rows = screen().findViewById(R.id.rvCollectionAuth);
        // Both seeded collections fall in the range; the first is pending at 150,000.
        waitFor(() -> count(rows) == 2);
        assertEquals("Rahim Traders", text(row(rows, 0), R.id.txtPFromAuth));
        assertEquals("Karim Ahmed", text(row(rows, 0), R.id.txtPayEntry));
        assertEquals("150,000/-", text(row(rows, 0), R.id.txtPayAmountAuth));
        // The status icon is compared by the drawable resource it was built from.
        assertEquals(R.drawable.ic_status_pending, shadowOf(row(rows, 0).findViewById(R.id.imgDepoPy).getBackground()).getCreatedFromResId());

        // Authorizing the first row stores Approved and swaps its icon to green_confirm.
        row(rows, 0).findViewById(R.id.btnAuth).performClick();
        waitFor(() -> shadowOf(row(rows, 0).findViewById(R.id.imgDepoPy).getBackground()).getCreatedFromResId() == R.drawable.green_confirm);
        assertEquals("Approved", backend.find("collections", "trn_no", "COL-000001").get("dep_status").getAsString());
        // Settle on the second row discards it, with a toast and Discarded stored.
        row(rows, 1).findViewById(R.id.btnSettle).performClick();
        waitFor(() -> "Collection Discarded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Discarded", backend.find("collections", "trn_no", "COL-000002").get("dep_status").getAsString());
    }

    /** Sets the date on the date picker shown last and confirms it. */
    private static void chooseDate(int year, int month, int day) {
        // Casts the latest dialog to a DatePickerDialog, so this must follow the tap that opens a
        // picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are passed 1-based and turned into DatePicker's 0-based month, e.g. 11 becomes
        // 10.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted date-set callback and whatever it opens, such as the next picker.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The customer list, the retailer's profile, its Delivery Program. */
    private void openDeliveryProgram() {
        // The retailer is found by division, district, thana and route before its profile opens;
        // the wait expects its two open order lines.
        CustomersTest.profile(this, "E01-000002", "Retailer", "Maa Hardware", "Dhaka", "Gazipur", "Tongi", "Tongi Bazar")
                .requireView().findViewById(R.id.btnDeliveryProgram).performClick();
        waitFor(() -> count(screen().findViewById(R.id.rvProducts)) == 2);
    }

    /** Taps an open order line and picks the plant it is delivered from; gives the line's sheet once the stock is shown. */
    private View openOrderLine(int line, String plant) {
        // The line's edit button opens its bottom sheet; the sheet's root view is reached through
        // a view known to live in it.
        row(screen().findViewById(R.id.rvProducts), line).findViewById(R.id.btnEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.btnAddCementItem).getRootView();
        pick(sheet, R.id.acDeliveryFrom, plant);
        // The plant's stock appears only after the plant is picked, so the sheet is returned only
        // then.
        waitFor(() -> ((TextView) sheet.findViewById(R.id.txtStockQty)).getText().length() > 0);
        return sheet;
    }

    @Test
    public void deliveryProgramFromOpenOrdersAndPlantStock() {
        openDeliveryProgram();
        assertEquals("Dealer name: Rahim Traders", ((TextView) screen().findViewById(R.id.txtDealerName)).getText().toString());
        View sheet = openOrderLine(0, "Kazirhat");
        assertEquals("1500.0 Bags", ((TextView) sheet.findViewById(R.id.txtStockQty)).getText().toString());
        ((TextView) sheet.findViewById(R.id.txtQty)).setText("120");
        ((TextView) sheet.findViewById(R.id.txtDelTo)).setText("\u099f\u0999\u09cd\u0997\u09c0 \u09ac\u09be\u099c\u09be\u09b0");
        // Adding moves the line from open orders to the selected list, leaving one in each.
        sheet.findViewById(R.id.btnAddCementItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(screen().findViewById(R.id.rvSelectedProducts)));
        assertEquals(1, count(screen().findViewById(R.id.rvProducts)));
        screen().findViewById(R.id.btnSubmitProgram).performClick();
        // Submit is confirmed through btnPStart in the dialog.
        tapInDialog(R.id.btnPStart);
        waitFor(() -> shown("Your delivery program submitted successfully"));

        // The new program is DP-000002 beside the seeded one; order SO-4500012 drops to 180 after
        // 120 bags, so 300 were open before.
        JsonObject program = backend.find("programs", "trn_no", "DP-000002");
        assertEquals("RT-000101", program.get("party_code").getAsString());
        assertEquals("PC", program.get("item_code").getAsString());
        assertEquals(120, program.get("del_qty").getAsInt());
        assertEquals("Kazirhat", program.get("del_from").getAsString());
        assertEquals(180, backend.find("sap_orders", "so_no", "SO-4500012").get("so_qty").getAsInt());
        assertTrue(currentScreen() instanceof Frag_Dashboard);
    }

    @Test
    public void deliveryLineTakesNoMoreThanTheOrderStillOpen() {
        openDeliveryProgram();
        View sheet = openOrderLine(0, "Factory");
        ((TextView) sheet.findViewById(R.id.txtQty)).setText("301");
        sheet.findViewById(R.id.btnAddCementItem).performClick();
        assertEquals("Provide valid quantity", ((TextInputLayout) sheet.findViewById(R.id.layoutQty)).getError().toString());
        // The sheet is closed by hand so the screen's submit button can be tapped.
        ShadowDialog.getLatestDialog().dismiss();
        screen().findViewById(R.id.btnSubmitProgram).performClick();
        waitFor(() -> shown("Please select any delivery quantity"));
        assertEquals(1, backend.table("programs").size());
    }

    @Test
    public void deliveryProgramRefusedWhenThePlantStockIsGone() {
        openDeliveryProgram();
        View sheet = openOrderLine(1, "Kazirhat");
        ((TextView) sheet.findViewById(R.id.txtQty)).setText("400");
        ((TextView) sheet.findViewById(R.id.txtDelTo)).setText("\u099f\u0999\u09cd\u0997\u09c0");
        sheet.findViewById(R.id.btnAddCementItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Kazirhat's stock is cut to 100 after the line was added, so the shortfall shows only
        // when the program is submitted.
        for (JsonElement stock : backend.table("plant_stock")) {
            if (stock.getAsJsonObject().get("plant_code").getAsString().equals("Kazirhat")) {
                stock.getAsJsonObject().addProperty("Stock_Qty", 100.0);
            }
        }
        screen().findViewById(R.id.btnSubmitProgram).performClick();
        tapInDialog(R.id.btnPStart);
        waitFor(() -> shown("Not enough OPC in stock at Kazirhat"));
        // The refusal keeps the screen, stores no program and leaves the OPC order at 400.
        assertTrue(currentScreen() instanceof Frag_Delivery_Program);
        assertEquals(1, backend.table("programs").size());
        assertEquals(400, backend.find("sap_orders", "item_no", "OPC").get("so_qty").getAsInt());
    }

    @Test
    public void undoneSwipeKeepsTheDeliveryLineOnce() {
        openDeliveryProgram();
        View sheet = openOrderLine(0, "Kazirhat");
        ((TextView) sheet.findViewById(R.id.txtQty)).setText("120");
        ((TextView) sheet.findViewById(R.id.txtDelTo)).setText("Tongi Bazar");
        sheet.findViewById(R.id.btnAddCementItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView chosen = screen().findViewById(R.id.rvSelectedProducts);
        // A swipe removes the line and shows an undo snackbar, which is found on the dashboard.
        swipeRight(chosen, 0);
        assertEquals(0, count(chosen));
        dashboard.findViewById(R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Undo restores exactly one line.
        assertEquals(1, count(chosen));
        screen().findViewById(R.id.btnSubmitProgram).performClick();
        tapInDialog(R.id.btnPStart);
        waitFor(() -> shown("Your delivery program submitted successfully"));
        // One new program and 180 left on the order: the 120 bags are counted once, not twice.
        assertEquals(2, backend.table("programs").size());
        assertEquals(180, backend.find("sap_orders", "so_no", "SO-4500012").get("so_qty").getAsInt());
    }

    /** Drags the row across the list to the right and lets go, as a finger swipes it away. */
    private static void swipeRight(RecyclerView list, int position) {
        View row = row(list, position);
        // The swipe runs along the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Down near the left edge, then moves a tenth of the width apart and 10 ms apart: a 1000
        // px list gets moves at 5, 105, up to 905 and the up event at 999.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 5; x < list.getWidth(); x += list.getWidth() / 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, list.getWidth() - 1, y, 0));
        // Gives the swipe's animation and callbacks a second on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void openPromotionalOffer() {
        openDashboard("E01-000001");
        openFromDrawer(R.id.nav_promotional_offer_list);
        // Both drop-downs that load from the backend must have adapters before picking.
        waitFor(() -> ((AutoCompleteTextView) screen().findViewById(R.id.acDivision)).getAdapter() != null
                && ((AutoCompleteTextView) screen().findViewById(R.id.acCemBrand)).getAdapter() != null);
        // Each level is enabled only after the one above is picked, so each pick waits for the
        // next field.
        pick(R.id.acDivision, "Dhaka");
        waitFor(() -> screen().findViewById(R.id.acDistrict).isEnabled());
        pick(R.id.acDistrict, "Gazipur");
        waitFor(() -> screen().findViewById(R.id.acThana).isEnabled());
        pick(R.id.acThana, "Tongi");
        waitFor(() -> screen().findViewById(R.id.acRoute).isEnabled());
    }

    @Test
    public void submitPromotionalOffer() {
        openPromotionalOffer();
        pick(R.id.acRoute, "Tongi Bazar");
        pick(R.id.acCemBrand, "Shah");
        // Criteria 1 and 3 are filled and 2 is left empty; they are stored as cash_disc and
        // gift_off.
        type(R.id.etOfferCriteria1, "15 Tk per bag");
        type(R.id.etOfferCriteria3, "Umbrella on 50 bags");
        type(R.id.etOfferOptional, "Seen at three shops");
        screen().findViewById(R.id.btnSubmit).performClick();
        tapInDialog(R.id.btnOAdd);
        waitFor(() -> shown("Promotional offer submitted"));

        // The new offer is PRM-000002; the route picked is stored by its code 101, and the
        // district as hrc3_code.
        JsonObject offer = backend.find("promotions", "trn_no", "PRM-000002");
        assertEquals("E01-000001", offer.get("emp_code").getAsString());
        assertEquals("Gazipur", offer.get("hrc3_code").getAsString());
        assertEquals("101", offer.get("hrc5_code").getAsString());
        assertEquals("Shah", offer.get("brand_code").getAsString());
        assertEquals("15 Tk per bag", offer.get("cash_disc").getAsString());
        assertEquals("Umbrella on 50 bags", offer.get("gift_off").getAsString());
        assertEquals("Seen at three shops", offer.get("remarks").getAsString());
        // A successful submit clears the criteria.
        assertEquals("", ((TextView) screen().findViewById(R.id.etOfferCriteria1)).getText().toString());
    }

    @Test
    public void promotionalOfferNeedsRouteAndOneCriterion() {
        openPromotionalOffer();
        pick(R.id.acCemBrand, "Shah");
        screen().findViewById(R.id.btnSubmit).performClick();
        // Without a route, submit marks that field Required.
        assertEquals("Required", error(R.id.layoutRoute));
        pick(R.id.acRoute, "Tongi Bazar");
        screen().findViewById(R.id.btnSubmit).performClick();
        // With a route but every criterion empty, a message asks for one; the trailing space is
        // part of the matched text.
        assertTrue(shown("Please fill up minimum one offer criteria "));
        // Only the seeded offer remains.
        assertEquals(1, backend.table("promotions").size());
    }

    @Test
    public void runningPromotionalOffersShowASubmittedOffer() throws Exception {
        // The seeded offer is reassigned to E01-000001 so it is listed for this user.
        backend.find("promotions", "trn_no", "PRM-000001").addProperty("emp_code", "E01-000001");
        openDashboard("E01-000001");
        openFromDrawer(R.id.nav_running_promotional_offer_list);
        // No rows show before a date range is chosen.
        waitFor(() -> screen().findViewById(R.id.tvNoData).isShown());
        // A second offer is sent with its call_info as a JSON string, for route 101, with a gift
        // offer.
        send("SalesPromotionEntry", "user_id", "E01-000001", "call_info", "{\"geo_hrc5\":\"101\",\"cem_brand\":\"Premier\",\"gift_off\":\"Cap on 20 bags\"}");
        screen().findViewById(R.id.etFromDate).performClick();
        chooseDate(2025, 11, 1);
        LocalDate today = LocalDate.now();
        // The range runs up to today so the offer just sent falls inside it.
        chooseDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        RecyclerView rows = screen().findViewById(R.id.rvPromotional);
        waitFor(() -> count(rows) == 2);
        // The seeded offer comes first, then the new one with its market name and gift text.
        assertEquals("Cement brand: Shah", text(row(rows, 0), R.id.txtPromCemBrand));
        assertEquals("Market: Station Road", text(row(rows, 1), R.id.txtMarket));
        assertEquals("Gift Offer : Cap on 20 bags", text(row(rows, 1), R.id.txtGiftOffer));
    }
}
