/*
 * Exercises the customer screens in Robolectric: the customer list, the engineer and contractor
 * databases, customer profiles and the update forms they open. Static helpers act as a user would:
 * pick opens a drop-down and clicks an entry, type sets a field, rows lays a RecyclerView out and
 * reads the texts of each row, and tap clicks a child of the row holding a text. open, pick, rows,
 * type and profile are shared with CustomerAddTest. Each test opens the dashboard as a user,
 * navigates by drawer and picks, acts, then waits for a message and checks the stored rows of the
 * backend inherited from AppTest.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.util.Utility;

/**
 * Browsing and searching customers, engineers, contractors, and from a customer's profile: updating a dealer,
 * retailer, partner, its photo and documents, a visit tag, collection records, the delivery list.
 */
public class CustomersTest extends AppTest {

    /** Picks an entry of a drop-down as the user does, once the screen has filled it: opens it and taps the entry. */
    static void pick(Fragment screen, int field, String entry) {
        AutoCompleteTextView view = screen.requireView().findViewById(field);
        // The screen fills its adapters asynchronously, so this waits until the entry is listed
        // and the field is enabled before touching it.
        waitFor(() -> position(view, entry) >= 0 && view.isEnabled());
        view.showDropDown();
        // AutoCompleteTextView keeps its popup in the private field mPopup; reading it through
        // reflection gives the ListView the drop-down shows, so the click takes the same
        // item-click path as a real tap.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(view, "mPopup")).getListView();
        // Looked up again after opening the drop-down, since the adapter may have changed while
        // waiting.
        int position = position(view, entry);
        // The item view is built from the adapter so the click carries a real view; the position
        // doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Drains the main looper so listeners the selection triggers, such as loading the next
        // level's entries, run before the next pick.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the index of the adapter item equal to the entry, or -1 when there is no adapter yet
     * or no such item; pick polls it until it is not -1.
     */
    private static int position(AutoCompleteTextView view, String entry) {
        ListAdapter adapter = view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (entry.equals(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of each row a list shows. */
    static List<String> rows(Fragment screen, int list) {
        RecyclerView view = screen.requireView().findViewById(list);
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind holders for
        // its rows, which findViewHolderForAdapterPosition needs; only rows that fit this height
        // get one.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        // A hidden list or one without an adapter yields no rows, which is how the empty-route and
        // no-match cases read as empty.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view.getAdapter() != null && i < view.getAdapter().getItemCount(); i++) {
            rows.add(texts(view.findViewHolderForAdapterPosition(i).itemView));
        }
        return rows;
    }

    /**
     * Collects the text of each TextView under the view depth first, each followed by a space, so
     * a row with a name and a code reads like 'Maa Hardware RT-000101 '; views that are neither
     * text nor group add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Taps the row whose texts hold the text; gives the screen shown then. */
    private Fragment tap(Fragment screen, int list, int row, String text) {
        return tap(this, screen, list, row, text);
    }

    private static Fragment tap(AppTest test, Fragment screen, int list, int row, String text) {
        List<String> shown = rows(screen, list);
        int index = 0;
        // Finds the first row whose texts contain the text; when none does, get runs past the end
        // and throws, failing the test.
        while (!shown.get(index).contains(text)) {
            index++;
        }
        ((RecyclerView) screen.requireView().findViewById(list)).findViewHolderForAdapterPosition(index).itemView.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return test.currentScreen();
    }

    private static String text(Fragment screen, int field) {
        return text(screen.requireView(), field);
    }

    static void type(Fragment screen, int field, String text) {
        ((TextView) screen.requireView().findViewById(field)).setText(text);
    }

    /**
     * Opens a customer screen from the drawer once its own first load has landed: on showing, it reloads the last
     * saved selection (none yet: an empty list, "No data found"), which would hide the list the picks load if it
     * landed after it.
     */
    static Fragment open(AppTest test, int item) {
        Fragment screen = test.openFromDrawer(item);
        // Checks the screen's own view for the empty message, not the whole activity.
        waitFor(() -> shows(screen.requireView(), "No data found"));
        return screen;
    }

    /** The customer list showing a type's customers of an area (a retailer's route last). */
    private Fragment customerList(String user, String type, String... area) {
        return customerList(this, user, type, area);
    }

    private static Fragment customerList(AppTest test, String user, String type, String... area) {
        test.openDashboard(user);
        Fragment list = open(test, R.id.nav_retiler_list);
        pick(list, R.id.acClient, type);
        // Area values fill these fields in order, so two values pick division and district, three
        // add the thana and four add the route; more than four would index past the array.
        int[] fields = {R.id.acDivision, R.id.acDistrict, R.id.acThana, R.id.acRoute};
        for (int i = 0; i < area.length; i++) {
            pick(list, fields[i], area[i]);
        }
        // Waits for at least one row so callers can tap at once; an area without customers would
        // never meet this wait.
        waitFor(() -> !rows(list, R.id.rdRetailer).isEmpty());
        return list;
    }

    /** The engineer or contractor database (its area fields given) showing the partners of Dhaka > Gazipur > Tongi. */
    private Fragment database(int item, int division, int district, int thana, int list, int partners) {
        openDashboard("E01-000001");
        Fragment screen = open(this, item);
        pick(screen, division, "Dhaka");
        pick(screen, district, "Gazipur");
        pick(screen, thana, "Tongi");
        // partners is the row count expected for Tongi: 2 engineers or 1 contractor in the tests
        // below.
        waitFor(() -> rows(screen, list).size() == partners);
        return screen;
    }

    /** The profile of the customer named, tapped in the customer list showing its type's customers of the area. */
    static Fragment profile(AppTest test, String user, String type, String name, String... area) {
        // Each list type binds a different clickable layout: dealers layoutDealerItem, retailers
        // l_outer, and any other type, such as engineers and contractors,
        // lnrRowCemntSalesOrderItem.
        int row = type.equals("Dealer") ? R.id.layoutDealerItem : type.equals("Retailer") ? R.id.l_outer : R.id.lnrRowCemntSalesOrderItem;
        return tap(test, customerList(test, user, type, area), R.id.rdRetailer, row, name);
    }

    /** Taps a button of the screen shown; gives the screen shown then. */
    private Fragment press(Fragment screen, int button) {
        screen.requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return currentScreen();
    }

    /** The customer's profile, then its Update: the customer's screen, editable. */
    private Fragment forUpdate(String type, String name, String... area) {
        // Always signs in as E01-000002; in the tests below the profile's btnUpdateCustomer opens
        // Frag_Dealer_Update, Frag_Update_Retailer or Frag_Other_Partner by type.
        return press(profile(this, "E01-000002", type, name, area), R.id.btnUpdateCustomer);
    }

    @Test
    public void browseAndSearchCustomers() {
        Fragment list = customerList("E01-000002", "Retailer", "Dhaka", "Gazipur", "Tongi", "Tongi Bazar");
        List<String> shown = rows(list, R.id.rdRetailer);
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).contains("Maa Hardware"));
        assertTrue(shown.get(1).contains("Bismillah Store"));

        ((SearchView) list.requireView().findViewById(R.id.rMS_Shop)).setQuery("0102", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(list, R.id.rdRetailer).size());

        Fragment retailer = tap(list, R.id.rdRetailer, R.id.l_outer, "Bismillah Store");
        assertTrue(retailer instanceof Frag_Customer_Profile);
        assertEquals("Bismillah Store", text(retailer, R.id.txtCustomerName));
        assertEquals("Retailer: RT-000102", text(retailer, R.id.txtCustomerCode));
    }

    @Test
    public void reopenedListShowsTheSavedTypeAndOpensTheCustomerTapped() {
        tap(customerList("E01-000002", "Retailer", "Dhaka", "Gazipur", "Tongi", "Tongi Bazar"), R.id.rdRetailer, R.id.l_outer, "Maa Hardware");
        // Moving to another screen and back shows the list restores the saved type and area with
        // no new picks, filling the same two rows.
        openFromDrawer(R.id.nav_retiler_report);
        Fragment list = openFromDrawer(R.id.nav_retiler_list);
        waitFor(() -> rows(list, R.id.rdRetailer).size() == 2);
        assertEquals("Retailer", text(list, R.id.acClient));
        Fragment retailer = tap(list, R.id.rdRetailer, R.id.l_outer, "Bismillah Store");
        assertEquals("Retailer: RT-000102", text(retailer, R.id.txtCustomerCode));
    }

    @Test
    public void engineerDatabase() {
        Fragment list = database(R.id.nav_engineer_database, R.id.acDivision1, R.id.acDistrict1, R.id.acThana1, R.id.rdRetailer1, 2);
        assertTrue(rows(list, R.id.rdRetailer1).get(1).contains("Engr. Farhana Akter"));

        ((SearchView) list.requireView().findViewById(R.id.searchView)).setQuery("farhana", false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment engineer = tap(list, R.id.rdRetailer1, R.id.lnrRowCemntSalesOrderItem, "Farhana");
        assertTrue(engineer instanceof Frag_Other_Partner);
        assertEquals("Nirman Consultants", text(engineer, R.id.et_party_name));
        assertEquals(View.VISIBLE, engineer.requireView().findViewById(R.id.btn_update).getVisibility());
    }

    @Test
    public void contractorDatabase() {
        Fragment list = database(R.id.nav_contractor_database, R.id.acDivision2, R.id.acDistrict2, R.id.acThana2, R.id.rdRetailer2, 1);

        // The contractor's row is found by its mobile number, one of the row's texts.
        Fragment contractor = tap(list, R.id.rdRetailer2, R.id.lnrRowCemntSalesOrderItem, "01911000003");
        assertTrue(contractor instanceof Frag_Other_Partner);
        assertEquals("Tongi Builders", text(contractor, R.id.et_party_name));
        assertEquals("Jahangir Alam", text(contractor, R.id.et_contact_person));
        assertEquals(View.VISIBLE, contractor.requireView().findViewById(R.id.btn_update).getVisibility());
    }

    @Test
    public void viewAndUpdateDealer() {
        Fragment dealer = forUpdate("Dealer", "Rahim Traders", "Dhaka", "Gazipur");
        assertTrue(dealer instanceof Frag_Dealer_Update);
        assertEquals("Rahim Traders", text(dealer, R.id.dealerName));
        type(dealer, R.id.dealerAddress1, "14 Station Road");
        type(dealer, R.id.contactPerson, "Rashed Rahim");
        dealer.requireView().findViewById(R.id.updateButton).performClick();

        waitFor(() -> shows("Dealer information has been updated successfully"));
        JsonObject stored = backend.find("dealers", "dealer_code", "1042");
        assertEquals("Rashed Rahim", stored.get("contact_person").getAsString());
        // last_user records who saved, here the user signed in.
        assertEquals("E01-000002", stored.get("last_user").getAsString());
        assertTrue(currentScreen() instanceof Frag_Customer_Profile);
        assertEquals("", Utility.INSTANCE.getPreference(dashboard, "update"));
    }

    @Test
    public void viewAndUpdateRetailer() {
        Fragment retailer = forUpdate("Retailer", "Maa Hardware", "Dhaka", "Gazipur", "Tongi", "Tongi Bazar");
        assertEquals("Shah", text(retailer, R.id.txtBrand2));
        // txtBrand3 gets its choices asynchronously, one per entry of the cement_brands table, so
        // the count is checked only once its adapter is set.
        waitFor(() -> ((AutoCompleteTextView) retailer.requireView().findViewById(R.id.txtBrand3)).getAdapter() != null);
        assertEquals(backend.table("cement_brands").size(),
                ((AutoCompleteTextView) retailer.requireView().findViewById(R.id.txtBrand3)).getAdapter().getCount());
        pick(retailer, R.id.txtBrand3, "Akij");
        type(retailer, R.id.txtProprietorName, "Abdul Kader Mia");
        retailer.requireView().findViewById(R.id.btnUpdate).performClick();

        waitFor(() -> shows("Customer information has been updated successfully"));
        JsonObject stored = backend.find("retailers", "party_code", "RT-000101");
        assertEquals("Abdul Kader Mia", stored.get("owner_name").getAsString());
        assertEquals("Akij", stored.get("party_sell_3").getAsString());
        assertEquals("E01-000002", stored.get("last_user").getAsString());
        Fragment back = currentScreen();
        assertTrue(back instanceof Frag_Customer_List);
        waitFor(() -> rows(back, R.id.rdRetailer).toString().contains("Abdul Kader Mia"));
    }

    @Test
    public void retailerUpdateWithoutShopLengthKeepsItAndStoresTheEditedDesignation() {
        Fragment retailer = forUpdate("Retailer", "Maa Hardware", "Dhaka", "Gazipur", "Tongi", "Tongi Bazar");
        // With the shop front length blanked, the stored 12.0 is kept rather than overwritten,
        // while the edited designation is stored.
        type(retailer, R.id.txtShopFrontLength, "");
        type(retailer, R.id.txtContactDesignation, "Manager");
        retailer.requireView().findViewById(R.id.btnUpdate).performClick();

        waitFor(() -> shows("Customer information has been updated successfully"));
        JsonObject stored = backend.find("retailers", "party_code", "RT-000101");
        assertEquals(12.0, stored.get("shop_front_len").getAsDouble(), 0);
        assertEquals("Manager", stored.get("contact_desig").getAsString());
    }

    @Test
    public void viewAndUpdateOtherPartner() {
        Fragment partner = forUpdate("Contractor", "Jahangir Alam", "Dhaka", "Gazipur", "Tongi");
        type(partner, R.id.et_contact_person, "Jahangir Alam Khan");
        type(partner, R.id.et_party_email, "tongi.builders@example.com");
        partner.requireView().findViewById(R.id.btn_update).performClick();

        waitFor(() -> shows("Party information has been updated successfully"));
        JsonObject stored = backend.find("partners", "party_code", "BP-000003");
        assertEquals("Jahangir Alam Khan", stored.get("contact_person").getAsString());
        assertEquals("tongi.builders@example.com", stored.get("party_email").getAsString());
        assertTrue(currentScreen() instanceof Frag_Customer_Profile);
    }

    @Test
    public void routeWithoutRetailersShowsNoData() {
        openDashboard("E01-000002");
        Fragment list = open(this, R.id.nav_retiler_list);
        pick(list, R.id.acClient, "Retailer");
        pick(list, R.id.acDivision, "Dhaka");
        pick(list, R.id.acDistrict, "Gazipur");
        pick(list, R.id.acThana, "Tongi");
        pick(list, R.id.acRoute, "Cherag Ali");
        // retailerList turns non-null once the route's load has landed, so the visibility checks
        // read its result.
        waitFor(() -> ((Frag_Customer_List) list).retailerList != null);
        assertEquals(View.VISIBLE, list.requireView().findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, list.requireView().findViewById(R.id.rdRetailer).getVisibility());
    }

    @Test
    public void searchWithoutMatchClearsTheList() {
        Fragment list = customerList("E01-000002", "Retailer", "Dhaka", "Gazipur", "Tongi", "Tongi Bazar");
        ((SearchView) list.requireView().findViewById(R.id.rMS_Shop)).setQuery("Rupali", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows("No retailer found"));
        // A search without matches shows a message and removes the adapter, so rows would read
        // empty.
        assertNull(((RecyclerView) list.requireView().findViewById(R.id.rdRetailer)).getAdapter());
    }

    @Test
    public void dealerNameIsRequired() {
        Fragment dealer = forUpdate("Dealer", "Rahim Traders", "Dhaka", "Gazipur");
        type(dealer, R.id.dealerName, "");
        dealer.requireView().findViewById(R.id.updateButton).performClick();
        assertTrue(shows("Dealer Name Required"));
        // The required-field check stops the submit, so the stored name is unchanged and the form
        // stays open.
        assertEquals("Rahim Traders", backend.find("dealers", "dealer_code", "1042").get("dealer_name").getAsString());
        assertTrue(currentScreen() instanceof Frag_Dealer_Update);
    }

    @Test
    public void dealerUpdateRefusedKeepsTheScreen() {
        Fragment dealer = forUpdate("Dealer", "Nur Enterprise", "Dhaka", "Gazipur");
        // Removing dealer 1057 from the backend makes the server refuse this update.
        backend.table("dealers").remove(backend.find("dealers", "dealer_code", "1057"));
        View update = dealer.requireView().findViewById(R.id.updateButton);
        update.performClick();
        // The button is disabled while the request runs and enabled again once the refusal
        // arrives, and the form stays open.
        assertFalse(update.isEnabled());
        waitFor(update::isEnabled);
        assertTrue(currentScreen() instanceof Frag_Dealer_Update);
    }

    @Test
    public void retailerProprietorIsRequired() {
        Fragment retailer = forUpdate("Retailer", "Maa Hardware", "Dhaka", "Gazipur", "Tongi", "Tongi Bazar");
        type(retailer, R.id.txtProprietorName, "");
        retailer.requireView().findViewById(R.id.btnUpdate).performClick();
        assertTrue(shows("Proprietor Name Required"));
        assertEquals("Abdul Kader", backend.find("retailers", "party_code", "RT-000101").get("owner_name").getAsString());
    }

    @Test
    public void retailerUpdateRefusedShowsTheServersMessage() {
        Fragment retailer = forUpdate("Retailer", "Bismillah Store", "Dhaka", "Gazipur", "Tongi", "Tongi Bazar");
        // Removing the retailer makes the server refuse; the screen then shows both the server's
        // text and ERROR and keeps the form.
        backend.table("retailers").remove(backend.find("retailers", "party_code", "RT-000102"));
        retailer.requireView().findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> shows("Retailer not found"));
        assertTrue(shows("ERROR"));
        assertTrue(currentScreen() instanceof Frag_Update_Retailer);
    }

    @Test
    public void partnerContactPersonIsRequired() {
        Fragment engineer = forUpdate("Engineer", "Shafiqul", "Dhaka", "Gazipur", "Tongi");
        type(engineer, R.id.et_contact_person, "");
        engineer.requireView().findViewById(R.id.btn_update).performClick();
        assertTrue(shows("Party Contact Person Required"));
        assertEquals("Engr. Shafiqul Islam", backend.find("partners", "party_code", "BP-000001").get("contact_person").getAsString());
    }

    /** A file of the device picked in the picker the screen started, handed back as Android does. */
    private void pickFile(String name) throws Exception {
        File file = new File(dashboard.getCacheDir(), name);
        // Five bytes of content; the upload test checks the stored file has this length.
        Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Takes the intent of the picker the last press started, so pickFile must follow the press
        // that opened it.
        Intent picker = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        // Hands back RESULT_OK with the file's Uri as data, the way a picker returns its choice,
        // then drains the looper so the upload starts.
        shadowOf(dashboard).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoWithThePositionAndDocuments() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and a fix at 23.8912, 90.4021 stamped now is simulated
        // before the profile opens, so the photo upload records this latitude for the dealer.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.8912);
        here.setLongitude(90.4021);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
        Fragment profile = profile(this, "E01-000002", "Dealer", "Rahim Traders", "Dhaka", "Gazipur");
        press(profile, R.id.imgCustomer);
        pickFile("front.jpg");
        waitFor(() -> shows("Image uploaded successfully"));
        JsonObject dealer = backend.find("dealers", "dealer_code", "1042");
        assertEquals(5, backend.files.get(dealer.get("dealer_image").getAsString()).length);
        assertEquals(23.8912, dealer.get("dealer_lat").getAsDouble(), 0);

        // btnImages adds a general image, stored in party_docs with doc_type Image; the document
        // button then stores a Business Card, whose file path is also written to the dealer's
        // bus_card_img.
        press(profile, R.id.btnImages);
        pickFile("shop.jpg");
        waitFor(() -> backend.table("party_docs").size() == 1);
        pick(profile, R.id.acDocType, "Business Card");
        press(profile, R.id.btnDocument);
        pickFile("card.png");
        waitFor(() -> dealer.has("bus_card_img"));
        JsonObject card = backend.table("party_docs").get(1).getAsJsonObject();
        assertEquals("Image", backend.table("party_docs").get(0).getAsJsonObject().get("doc_type").getAsString());
        assertEquals("png", card.get("doc_ext").getAsString());
        assertEquals(card.get("file_path"), dealer.get("bus_card_img"));
    }

    @Test
    public void tagARetailerVisitForToday() {
        Fragment profile = profile(this, "E01-000002", "Retailer", "Bismillah Store", "Dhaka", "Gazipur", "Tongi", "Tongi Bazar");
        press(profile, R.id.btnVisitTag);
        waitFor(() -> shows("Visit tagged successfully"));
        JsonObject tag = backend.find("visit_tags", "party_code", "RT-000102");
        // The tag's date is today's ISO date, as LocalDate.toString gives it.
        assertEquals(LocalDate.now().toString(), tag.get("party_move_date").getAsString());
        assertEquals("E01-000002", tag.get("entry_user").getAsString());
        navigateTo(R.id.nav_dashboard);
        // Back on the dashboard, its visit summary lists the store tagged.
        waitFor(() -> rows(currentScreen(), R.id.rvSalesVisitSummary).toString().contains("Bismillah Store"));
    }

    @Test
    public void dealerCollectionRecords() {
        // Moves the record's deposit date to today before the profile loads; the records list then
        // shows exactly this one, its amount written as 150,000/-.
        backend.find("collections", "trn_no", "COL-000001").addProperty("depo_date", LocalDate.now().toString());
        Fragment profile = profile(this, "E01-000002", "Dealer", "Rahim Traders", "Dhaka", "Gazipur");
        press(profile, R.id.btnCollectionRecords);
        waitFor(() -> rows(profile, R.id.rvRecords).size() == 1);
        assertTrue(rows(profile, R.id.rvRecords).get(0).contains("150,000/-"));
    }

    @Test
    public void retailerDeliveryList() {
        // Moves the program's entry date to today before the profile loads, so the delivery list
        // shows exactly this one, holding SO-4500012.
        backend.find("programs", "trn_no", "DP-000001").addProperty("entry_date", LocalDate.now().toString());
        Fragment profile = profile(this, "E01-000002", "Retailer", "Maa Hardware", "Dhaka", "Gazipur", "Tongi", "Tongi Bazar");
        press(profile, R.id.btnDeliveryList);
        waitFor(() -> rows(profile, R.id.rvRecords).size() == 1);
        assertTrue(rows(profile, R.id.rvRecords).get(0).contains("SO-4500012"));
    }
}
