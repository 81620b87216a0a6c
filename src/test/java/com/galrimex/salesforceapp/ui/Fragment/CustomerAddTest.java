/*
 * Drives the add-customer form, in Robolectric, from the customer list and from the engineer
 * database, against the test backend AppTest supplies. Two setup helpers open the dashboard as a
 * user, open a list from the drawer and pick Dhaka > Gazipur > Tongi, using drop-down and row
 * helpers shared from CustomersTest. The tap helper presses a button and returns whatever screen
 * is current once the main looper has drained. Each add test fills the form, submits, waits for
 * the success message, then checks the stored backend row and the list screen returned to. The
 * refusal tests check that the add button leaves the list in place with a missing-area message.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import static com.galrimex.salesforceapp.ui.Fragment.CustomersTest.pick;
import static com.galrimex.salesforceapp.ui.Fragment.CustomersTest.rows;
import static com.galrimex.salesforceapp.ui.Fragment.CustomersTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import app.util.Utility;

/** Adding a customer (the form "Add New" opens), and an engineer opened from its database for an update. */
public class CustomerAddTest extends AppTest {

    /** Taps a button of the screen and gives the screen shown then. */
    private Fragment tap(Fragment screen, int button) {
        screen.requireView().findViewById(button).performClick();
        // Draining the main looper runs the work the click posted, such as the fragment
        // transaction, so currentScreen gives the screen the button opened.
        shadowOf(Looper.getMainLooper()).idle();
        return currentScreen();
    }

    /** The engineer database showing the two engineers of Dhaka > Gazipur > Tongi. */
    private Fragment engineers() {
        openDashboard("E01-000001");
        Fragment list = CustomersTest.open(this, R.id.nav_engineer_database);
        pick(list, R.id.acDivision1, "Dhaka");
        pick(list, R.id.acDistrict1, "Gazipur");
        pick(list, R.id.acThana1, "Tongi");
        // Waits until both Tongi engineers are listed, so each test starts from a filled list; the
        // update test relies on the first row being Rupali Design Studio.
        waitFor(() -> rows(list, R.id.rdRetailer1).size() == 2);
        return list;
    }

    /** The customer list with Retailer and Dhaka > Gazipur > Tongi picked, no route yet. */
    private Fragment retailerList() {
        // Uses the user whose id the add test expects as entry_user; no route is picked, so each
        // test can choose one or leave it out.
        openDashboard("E01-000002");
        Fragment list = CustomersTest.open(this, R.id.nav_retiler_list);
        pick(list, R.id.acClient, "Retailer");
        pick(list, R.id.acDivision, "Dhaka");
        pick(list, R.id.acDistrict, "Gazipur");
        pick(list, R.id.acThana, "Tongi");
        return list;
    }

    @Test
    public void addRetailer() {
        Fragment list = retailerList();
        pick(list, R.id.acRoute, "Cherag Ali");
        Fragment form = tap(list, R.id.fabAdd);
        assertTrue(form instanceof Frag_Customer_Add);
        // The hierarchy line joins type and area with ' > '; the route shows as its code 104 and
        // its name joined by '>' without spaces, and 104 is what the backend then stores as
        // geo_hrc5.
        assertEquals("Retailer > Dhaka > Gazipur > Tongi > 104>Cherag Ali", text(form.requireView(), R.id.tv_geo_hierarchy));
        type(form, R.id.et_party_name, "Nahar Hardware");
        type(form, R.id.et_party_mobile, "01711000104");
        type(form, R.id.et_party_address, "Cherag Ali Market");
        type(form, R.id.et_contact_person, "Kamrun Nahar");
        // Submitting is asynchronous, so the checks below wait for the success message before
        // reading the backend.
        form.requireView().findViewById(R.id.btn_update).performClick();

        waitFor(() -> shows("Customer has been added successfully"));
        JsonObject stored = backend.find("retailers", "party_name", "Nahar Hardware");
        assertEquals("104", stored.get("geo_hrc5").getAsString());
        assertEquals("Tongi", stored.get("geo_hrc4").getAsString());
        assertEquals("E01-000002", stored.get("entry_user").getAsString());
        Fragment back = currentScreen();
        assertTrue(back instanceof Frag_Customer_List);
        // After saving, the form returns to the customer list, which reloads with the new retailer
        // among its rows.
        waitFor(() -> rows(back, R.id.rdRetailer).toString().contains("Nahar Hardware"));
    }

    @Test
    public void addEngineer() {
        // The engineer database's add button is fabAddNew, not fabAdd as on the customer list, and
        // its hierarchy line has no route level.
        Fragment form = tap(engineers(), R.id.fabAddNew);
        assertEquals("Engineer > Dhaka > Gazipur > Tongi", text(form.requireView(), R.id.tv_geo_hierarchy));
        type(form, R.id.et_party_name, "Tongi Structural Works");
        type(form, R.id.et_party_address, "Station Road");
        type(form, R.id.et_party_city, "Tongi");
        type(form, R.id.et_contact_person, "Engr. Mahbub Alam");
        form.requireView().findViewById(R.id.btn_update).performClick();

        waitFor(() -> shows("Customer has been added successfully"));
        // Engineers are stored in the partners table with party_type Engineer, not in a table of
        // their own.
        JsonObject stored = backend.find("partners", "party_name", "Tongi Structural Works");
        assertEquals("Engineer", stored.get("party_type").getAsString());
        assertEquals("Tongi", stored.get("party_city").getAsString());
        Fragment back = currentScreen();
        assertTrue(back instanceof Frag_Engineer_Database);
        waitFor(() -> rows(back, R.id.rdRetailer1).toString().contains("Engr. Mahbub Alam"));
    }

    @Test
    public void engineerOpenedFromTheDatabaseIsUpdated() {
        Fragment list = engineers();
        RecyclerView engineers = list.requireView().findViewById(R.id.rdRetailer1);
        // Clicks the row layout of the first holder; engineers() has already laid the list out
        // through rows, so the holder exists.
        engineers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnrRowCemntSalesOrderItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment engineer = currentScreen();
        assertEquals("Rupali Design Studio", text(engineer.requireView(), R.id.et_party_name));
        assertEquals("", Utility.INSTANCE.getPreference(dashboard, "engineer_update"));
        type(engineer, R.id.et_party_email, "rupali.design@example.com");
        engineer.requireView().findViewById(R.id.btn_update).performClick();

        waitFor(() -> shows("Party information has been updated successfully"));
        // BP-000001 is the code the update is written under, so the email lands on the partner
        // opened rather than on a new row.
        assertEquals("rupali.design@example.com", backend.find("partners", "party_code", "BP-000001").get("party_email").getAsString());
        assertTrue(currentScreen() instanceof Frag_Engineer_Database);
    }

    @Test
    public void retailerWithoutRouteIsNotAdded() {
        Fragment list = retailerList();
        // Counts the retailers first, so the final check shows the refused tap stored nothing.
        int retailers = backend.table("retailers").size();
        assertTrue(tap(list, R.id.fabAdd) instanceof Frag_Customer_List);
        assertTrue(shows("Division,District,Thana or Route is missing"));
        assertEquals(retailers, backend.table("retailers").size());
    }

    @Test
    public void retailerWithAnotherDivisionPickedIsNotAdded() {
        Fragment list = retailerList();
        pick(list, R.id.acRoute, "Cherag Ali");
        // Changes the division after a route was picked; the add button must still refuse.
        pick(list, R.id.acDivision, "Chattogram");
        assertTrue(tap(list, R.id.fabAdd) instanceof Frag_Customer_List);
        assertTrue(shows("Division,District,Thana or Route is missing"));
    }

    @Test
    public void retailerWithTheRoutePlaceholderPickedIsNotAdded() {
        Fragment list = retailerList();
        pick(list, R.id.acRoute, "Cherag Ali");
        // Picking the route placeholder again counts as having no route.
        pick(list, R.id.acRoute, "Select Route");
        assertTrue(tap(list, R.id.fabAdd) instanceof Frag_Customer_List);
        assertTrue(shows("Division,District,Thana or Route is missing"));
    }
}
