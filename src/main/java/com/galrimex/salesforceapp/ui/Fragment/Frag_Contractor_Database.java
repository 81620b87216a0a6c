/*
 * Lets the user pick a client type, then a division, district and thana from linked dropdowns, and
 * lists the customers the view model returns for that place, with a search filter and a way into
 * the add or edit screen. Each pick calls the view model, observes the LiveData result against the
 * view lifecycle, and hands it to a static handler that fills the next dropdown or the
 * RecyclerView. The chosen client type and place are written to app preferences when a thana is
 * picked, and are read back on resume to reload the list. The full customer list is kept in a
 * field, so search filters that list and an empty query brings it back. The loading dialog is
 * shown before each customer request and dismissed when the list is drawn or an error arrives.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.MasterDataViewModel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.data.Model.DistrictChild;
import com.galrimex.salesforceapp.data.Model.DistrictResponse;
import com.galrimex.salesforceapp.data.Model.DivisionChild;
import com.galrimex.salesforceapp.data.Model.DivisionResponse;
import com.galrimex.salesforceapp.data.Model.OtherCustomerChild;
import com.galrimex.salesforceapp.data.Model.OtherCustomerResponse;
import com.galrimex.salesforceapp.data.Model.ThanaChild;
import com.galrimex.salesforceapp.data.Model.ThanaResponse;
import com.galrimex.salesforceapp.ui.Activity.Act_Splash_Screen;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.Resource;
import app.util.Utility;

import app.adapter.OtherCustomerAdapter;

import app.factory.RetailerViewModelFactory;

import app.res.ResourceIds;

import kotlin.jvm.internal.Intrinsics;
import com.galrimex.salesforceapp.R;

public final class Frag_Contractor_Database extends Fragment {
    /**
     * Emptied in onDestroyView; no other code here reads or fills it.
     */
    public Map findViewCache = new LinkedHashMap<>();
    private final String logTag = "Frag_Con_Database";
    public MasterDataViewModel retailerViewModel;
    public Dialog loadingAnim;
    public View rootView;
    /**
     * Rebuilt by setupClientTypes on every call, so it holds one entry, "Contractor", at index 0.
     */
    public ArrayList clientTypes;
    /**
     * The last full customer list from a SUCCESS response. Search filtering reads from it and
     * never replaces it, so clearing the query can redraw the whole list.
     */
    public ArrayList otherCustomerLists;
    public ArrayList divisions;
    public ArrayList districts;
    public ArrayList thanas;
    public OtherCustomerAdapter otherItemAdapter;
    /**
     * Set to 1 by setupClientTypes, and refreshOnResume checks it right after that call. As a
     * result, restoreSelections runs on every resume that reaches that check.
     */
    private int clientTypeSelected;
    /**
     * An empty string means no real entry is chosen. onAddNewClicked refuses to continue while any
     * of these three place fields is empty.
     */
    private String selectedDivision = "";
    private String selectedDistrict = "";
    private String selectedThana = "";
    private String selectedContact = "";
    private String selectedMobile = "";

    /**
     * Lateinit-style accessor: it returns the field, or throws
     * UninitializedPropertyAccessException naming the property, so the trailing return null is
     * never reached. The other getters below follow the same pattern.
     */
    public final ArrayList getClientTypes() {
        ArrayList arrayList = this.clientTypes;
        if (arrayList != null) return arrayList;
        Intrinsics.throwUninitializedPropertyAccessException("clientTypes");
        return null;
    }

    public final void setClientTypes(ArrayList arrayList) {
        this.clientTypes = arrayList;
    }

    /**
     * Set once in onCreateView. Shown by loadOtherCustomers and dismissed by showOtherCustomers or
     * by the ERROR branch of onOtherCustomersLoaded.
     */
    public final Dialog getLoadingAnim() {
        Dialog dialog = this.loadingAnim;
        if (dialog != null) return dialog;
        Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
        return null;
    }

    public final void setLoadingAnim(Dialog dialog) {
        this.loadingAnim = dialog;
    }

    public final ArrayList getOtherCustomerLists() {
        ArrayList arrayList = this.otherCustomerLists;
        if (arrayList != null) return arrayList;
        Intrinsics.throwUninitializedPropertyAccessException("otherCustomerLists");
        return null;
    }

    public final void setOtherCustomerLists(ArrayList arrayList) {
        this.otherCustomerLists = arrayList;
    }

    public final void setDivisions(ArrayList arrayList) {
        this.divisions = arrayList;
    }

    public final void setDistricts(ArrayList arrayList) {
        this.districts = arrayList;
    }

    public final void setThanas(ArrayList arrayList) {
        this.thanas = arrayList;
    }

    /**
     * Replaced by a new adapter on every showOtherCustomers call, including each search result, so
     * it always matches the list currently drawn.
     */
    public final OtherCustomerAdapter getOtherItemAdapter() {
        OtherCustomerAdapter otherCustomerAdapter = this.otherItemAdapter;
        if (otherCustomerAdapter != null) return otherCustomerAdapter;
        Intrinsics.throwUninitializedPropertyAccessException("otheritemAdapter");
        return null;
    }

    public final void setOtherItemAdapter(OtherCustomerAdapter otherCustomerAdapter) {
        this.otherItemAdapter = otherCustomerAdapter;
    }

    /**
     * Only valid after initViewModel has run. Any load* call made earlier would throw here.
     */
    public final MasterDataViewModel getRetailerViewModel() {
        MasterDataViewModel masterDataViewModel = this.retailerViewModel;
        if (masterDataViewModel != null) return masterDataViewModel;
        Intrinsics.throwUninitializedPropertyAccessException("retailerViewModel");
        return null;
    }

    public final void setRetailerViewModel(MasterDataViewModel masterDataViewModel) {
        this.retailerViewModel = masterDataViewModel;
    }

    /**
     * Stored first in onCreateView, because every handler below finds its views through this root
     * rather than through the activity.
     */
    public final View getRootView() {
        View view = this.rootView;
        if (view != null) return view;
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        return null;
    }

    public final void setRootView(View view) {
        this.rootView = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        View inflate = inflater.inflate(R.layout.fragment_contractor_database, viewGroup, false);
        setRootView(inflate);
        Utility utility = Utility.instance;
        FragmentActivity requireActivity = requireActivity();
        // Builds the loading dialog once per view. Later customer loads reuse the same instance,
        // so show and dismiss pair up around each request.
        setLoadingAnim(utility.showLoadingDialog(requireActivity, new Dialog(requireActivity()), "P l e a s e    w a i t"));
        Context requireContext = requireContext();
        // Clears any photo path kept from an earlier screen before this one is used.
        utility.removePreference(requireContext, "profilePhotoPath");
        AutoCompleteTextView acClient = (AutoCompleteTextView) getRootView().findViewById(ResourceIds.acClient2);
        // Fills and preselects the client type field before any listener is attached, so this
        // setup does not fire onClientTypeSelected.
        setupClientTypes(acClient);
        new RetailerViewModelFactory();
        // Must come before loadDivisions, which reads the view model through the throwing getter.
        initViewModel();
        // The division dropdown is filled as soon as the view exists; district and thana wait for
        // the user's picks.
        loadDivisions("Bangladesh");
        // Listeners come last, so every view they look up has already been set up.
        setupListeners();
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        findViewCache.clear();
    }

    @Override
    public void onResume() {
        final Frag_Contractor_Database frag_Contractor_Database = this;
        // Posting to a main-thread Handler defers the refresh until after this onResume, including
        // super.onResume, has returned.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                Frag_Contractor_Database.refreshOnResume(frag_Contractor_Database);
            }
        });
        super.onResume();
    }

    /**
     * Runs from the posted Runnable on each resume. It either sends the app back to the splash
     * screen or rebuilds the client type field and reloads the saved selection.
     */
    private static final void refreshOnResume(Frag_Contractor_Database database) {
        Activity activity = database.getActivity();
        Intrinsics.checkNotNull(activity);
        // The splash-screen branch runs only when getIntent().equals(null) is true. It finishes
        // the host activity with transitions set to 0,0 and starts the splash screen in a new,
        // cleared task.
        if (activity.getIntent().equals(null)) {
            Intent intent = new Intent(database.requireActivity(), Act_Splash_Screen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Activity activity2 = database.getActivity();
            Intrinsics.checkNotNull(activity2);
            activity2.overridePendingTransition(0, 0);
            Activity activity3 = database.getActivity();
            Intrinsics.checkNotNull(activity3);
            activity3.finish();
            Activity activity4 = database.getActivity();
            Intrinsics.checkNotNull(activity4);
            activity4.overridePendingTransition(0, 0);
            database.startActivity(intent);
            return;
        }
        // Resets the client type list and text, which also sets clientTypeSelected to 1 before the
        // check below.
        AutoCompleteTextView acClient = (AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acClient2);
        database.setupClientTypes(acClient);
        if (database.clientTypeSelected != 0) {
            database.restoreSelections();
        }
    }

    /**
     * Called from onCreateView and from each client type pick. Each call observes the LiveData the
     * view model returns for that call.
     */
    private final void loadDivisions(String country) {
        getRetailerViewModel().loadDivisions(country).observe(getViewLifecycleOwner(), obj -> onDivisionsLoaded(this, (Resource) obj));
    }

    /**
     * SUCCESS with data replaces the divisions field and refills the division dropdown. ERROR
     * shows the message as a long toast. Any other status, such as loading, is ignored.
     */
    private static final void onDivisionsLoaded(Frag_Contractor_Database database, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                DivisionResponse divData = (DivisionResponse) resource.getData();
                // A SUCCESS without a body leaves the current dropdown and field untouched.
                if (divData == null) return;
                // The empty list is replaced at once by the response data on the next line, so the
                // field ends up holding the response list.
                database.setDivisions(new ArrayList());
                database.setDivisions(divData.getData());
                AutoCompleteTextView acDivision = (AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acDivision2);
                database.populateDivisions(acDivision, divData.getData());
                break;
            }
            case ERROR:
                Toast.makeText(database.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    private final void loadDistricts(String country, String division) {
        getRetailerViewModel().loadDistricts(country, division).observe(getViewLifecycleOwner(), obj -> onDistrictsLoaded(this, (Resource) obj));
    }

    /**
     * Same flow as onDivisionsLoaded for districts. It also enables the district field, so the
     * field is usable only once a district response has arrived.
     */
    private static final void onDistrictsLoaded(Frag_Contractor_Database database, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                DistrictResponse divData = (DistrictResponse) resource.getData();
                if (divData == null) return;
                ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acDistrict2)).setEnabled(true);
                database.setDistricts(new ArrayList());
                database.setDistricts(divData.getData());
                AutoCompleteTextView acDistrict = (AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acDistrict2);
                database.populateDistricts(acDistrict, divData.getData());
                break;
            }
            case ERROR:
                Toast.makeText(database.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    private final void loadThanas(String country, String division, String district) {
        getRetailerViewModel().loadThanas(country, division, district).observe(getViewLifecycleOwner(), obj -> onThanasLoaded(this, (Resource) obj));
    }

    /**
     * Same flow as onDistrictsLoaded, applied to the thana field and the thanas list.
     */
    private static final void onThanasLoaded(Frag_Contractor_Database database, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                ThanaResponse divData = (ThanaResponse) resource.getData();
                if (divData == null) return;
                ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acThana2)).setEnabled(true);
                database.setThanas(new ArrayList());
                database.setThanas(divData.getData());
                AutoCompleteTextView acThana = (AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acThana2);
                database.populateThanas(acThana, divData.getData());
                break;
            }
            case ERROR:
                Toast.makeText(database.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * The dropdown adapter wraps the list itself, so the list and the field shown to the user stay
     * the same object.
     */
    private final void setupClientTypes(AutoCompleteTextView view) {
        setClientTypes(new ArrayList());
        getClientTypes().add("Contractor");
        ArrayAdapter adapter = new ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, getClientTypes());
        // Writes the text directly instead of simulating a pick, so the item click listener is not
        // called for this preselection.
        view.setText((CharSequence) getClientTypes().get(0));
        view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        this.clientTypeSelected = 1;
    }

    /**
     * Builds the district names with a placeholder at position 0, so dropdown position i matches
     * response entry i-1. Example: a response with 3 districts gives 4 rows, and picking row 2
     * selects the second district.
     */
    private final void populateDistricts(AutoCompleteTextView acDistrict, ArrayList districts) {
        Iterator it;
        ArrayList districtList = new ArrayList();
        districtList.add("Select District");
        // A null response list yields a dropdown that contains only the placeholder.
        if (districts == null) {
            it = new ArrayList().iterator();
        } else {
            it = districts.iterator();
        }
        while (it.hasNext()) {
            // String.valueOf turns a missing name into the text "null" instead of failing.
            districtList.add(String.valueOf(((DistrictChild) it.next()).getDisName()));
        }
        ArrayAdapter adapter = new ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, districtList);
        Intrinsics.checkNotNull(acDistrict);
        acDistrict.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same placeholder layout as populateDistricts. onDivisionSelected treats position 0 as "no
     * division".
     */
    private final void populateDivisions(AutoCompleteTextView acDivisions, ArrayList divisions) {
        Iterator it;
        List divisionList = new ArrayList();
        divisionList.add("Select Division");
        if (divisions == null) {
            it = new ArrayList().iterator();
        } else {
            it = divisions.iterator();
        }
        while (it.hasNext()) {
            divisionList.add(String.valueOf(((DivisionChild) it.next()).getDivName()));
        }
        ArrayAdapter adapter = new ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, (ArrayList) divisionList);
        acDivisions.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same placeholder layout as populateDistricts. onThanaSelected treats position 0 as "no
     * thana".
     */
    private final void populateThanas(AutoCompleteTextView acThana, ArrayList thanas) {
        Iterator it;
        ArrayList thanaList = new ArrayList();
        thanaList.add("Select Thana");
        if (thanas == null) {
            it = new ArrayList().iterator();
        } else {
            it = thanas.iterator();
        }
        while (it.hasNext()) {
            thanaList.add(String.valueOf(((ThanaChild) it.next()).getThnName()));
        }
        ArrayAdapter adapter = new ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, thanaList);
        Intrinsics.checkNotNull(acThana);
        acThana.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reapplies what onThanaSelected saved: it marks the saved client type in the field, shows the
     * selection layout, and reloads the customer list for the saved place.
     */
    private final void restoreSelections() {
        Utility utility = Utility.instance;
        FragmentActivity requireActivity = requireActivity();
        // The saved client type is compared as text, so it only matches when the stored value
        // equals an entry in clientTypes exactly.
        final String acCustomerSelected = String.valueOf(utility.getPreference(requireActivity, "acCustomer"));
        Iterator it = getClientTypes().iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (str.equals(acCustomerSelected)) {
                ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acClient2)).setSelection(getClientTypes().indexOf(str));
            }
        }
        ((TextInputLayout) getRootView().findViewById(ResourceIds.selectionLayout)).setVisibility(View.VISIBLE);
        Utility utility3 = Utility.instance;
        FragmentActivity requireActivity2 = requireActivity();
        final String divisionSelected = String.valueOf(utility3.getPreference(requireActivity2, "selectedDivision"));
        FragmentActivity requireActivity3 = requireActivity();
        final String districtSelected = String.valueOf(utility3.getPreference(requireActivity3, "selectedDistrict"));
        FragmentActivity requireActivity4 = requireActivity();
        final String thanaSelected = String.valueOf(utility3.getPreference(requireActivity4, "selectedThana"));
        FragmentActivity requireActivity5 = requireActivity();
        // The saved client type doubles as the xCode argument, just as onThanaSelected passes the
        // client field text.
        loadOtherCustomers("Bangladesh", divisionSelected, districtSelected, thanaSelected, String.valueOf(utility3.getPreference(requireActivity5, "acCustomer")));
    }

    /**
     * Wires the Add New button, the four dropdowns and the search box. The dropdown handlers chain
     * division → district → thana → customer list.
     */
    private final void setupListeners() {
        ((ExtendedFloatingActionButton) getRootView().findViewById(ResourceIds.fabAddNew)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Frag_Contractor_Database.onAddNewClicked(Frag_Contractor_Database.this, view);
            }
        });
        ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acClient2)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
                Frag_Contractor_Database.onClientTypeSelected(Frag_Contractor_Database.this, adapterView, view, i, j);
            }
        });
        ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acDivision2)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
                Frag_Contractor_Database.onDivisionSelected(Frag_Contractor_Database.this, adapterView, view, i, j);
            }
        });
        ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acDistrict2)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
                Frag_Contractor_Database.onDistrictSelected(Frag_Contractor_Database.this, adapterView, view, i, j);
            }
        });
        ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acThana2)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
                Frag_Contractor_Database.onThanaSelected(Frag_Contractor_Database.this, adapterView, view, i, j);
            }
        });
        ((SearchView) getRootView().findViewById(ResourceIds.searchView)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submit is ignored. Returning false keeps the SearchView's default
                // submit handling.
                if (query.length() <= 0) return false;
                Frag_Contractor_Database.filterCustomers(Frag_Contractor_Database.this, query);
                // onQueryTextChange already filtered on each keystroke, so a submit repeats the
                // same filter on the full list.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query shows the full list last loaded again, if one has arrived.
                // Returning false leaves the default SearchView handling in place.
                if (newText.length() <= 0) {
                    if (Frag_Contractor_Database.this.otherCustomerLists != null) {
                        Frag_Contractor_Database.this.showOtherCustomers((RecyclerView) Frag_Contractor_Database.this.getRootView().findViewById(ResourceIds.rdRetailer2), Frag_Contractor_Database.this.otherCustomerLists, ((AutoCompleteTextView) Frag_Contractor_Database.this.getRootView().findViewById(ResourceIds.acClient2)).getText().toString());
                    }
                    return false;
                }
                Frag_Contractor_Database.filterCustomers(Frag_Contractor_Database.this, newText);
                return false;
            }
        });
    }

    /**
     * Requires all three place fields to be set. It then saves them, with the client type, as one
     * comma-joined preference and opens the add screen.
     */
    private static final void onAddNewClicked(Frag_Contractor_Database database, View view) {
        // The fields are compared with "" because the selection handlers reset them to "" whenever
        // the placeholder row or a new parent is chosen.
        if ("".equals(database.selectedDivision) || "".equals(database.selectedDistrict) || "".equals(database.selectedThana)) {
            Utility utility = Utility.instance;
            FragmentActivity requireActivity = database.requireActivity();
            utility.showToast(requireActivity, "Division,District or Thana is missing", "Please select required data", R.drawable.ic_toast_error, 0);
            return;
        }
        // Example: client "Contractor", division "Dhaka", district "Dhaka" and thana "Savar" give
        // "Contractor,Dhaka,Dhaka,Savar". The order is client, division, district, thana.
        String deDiTh = ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acClient2)).getText().toString() + "," + database.selectedDivision + "," + database.selectedDistrict + "," + database.selectedThana;
        Log.d(database.logTag, "deDiTh: " + deDiTh);
        Utility utility2 = Utility.instance;
        FragmentActivity requireActivity2 = database.requireActivity();
        utility2.savePreference(requireActivity2, "RetailerSetupInfo", deDiTh);
        FragmentActivity requireActivity3 = database.requireActivity();
        // This is the same destination as a list item click. Here only RetailerSetupInfo is
        // written, while the item click writes contractor_update, selectedCustomer and
        // selectedOther.
        Navigation.findNavController(requireActivity3, R.id.nav_host_fragment).navigate(R.id.contractor_add_message);
    }

    /**
     * Reloads divisions, shows the selection layout and the Add New button, and labels both with
     * the chosen client type name. It then saves that name under "acCustomer".
     */
    private static final void onClientTypeSelected(Frag_Contractor_Database database, AdapterView adapterView, View view, int i, long j) {
        int itemIndex = i;
        // Position 0 returns before any of this runs. setupClientTypes puts its only entry,
        // "Contractor", at position 0.
        if (itemIndex <= 0) return;

        database.loadDivisions("Bangladesh");
        ((TextInputLayout) database.getRootView().findViewById(ResourceIds.selectionLayout)).setVisibility(View.VISIBLE);
        ((ExtendedFloatingActionButton) database.getRootView().findViewById(ResourceIds.fabAddNew)).setVisibility(View.VISIBLE);
        ((ExtendedFloatingActionButton) database.getRootView().findViewById(ResourceIds.fabAddNew)).setText("Add New " + database.getClientTypes().get(itemIndex));
        ((TextView) database.getRootView().findViewById(ResourceIds.tvInformationTitle)).setText(database.getClientTypes().get(itemIndex) + " Information");
        Utility utility = Utility.instance;
        FragmentActivity requireActivity = database.requireActivity();
        utility.savePreference(requireActivity, "acCustomer", (String) database.getClientTypes().get(itemIndex));
    }

    /**
     * A real division pick clears the district and thana picks, so Add New cannot go ahead with a
     * district from an earlier division. The district dropdown keeps its old entries until the new
     * district response arrives.
     */
    private static final void onDivisionSelected(Frag_Contractor_Database database, AdapterView adapterView, View view, int i, long j) {
        if (i > 0) {
            database.selectedDivision = adapterView.getItemAtPosition(i).toString();
            database.selectedDistrict = "";
            database.selectedThana = "";
            // The district request uses the stored division text, which equals the row text picked
            // from the dropdown.
            database.loadDistricts("Bangladesh", database.selectedDivision);
        } else {
            database.selectedDivision = "";
        }
    }

    /**
     * A real district pick loads thanas. The placeholder clears only selectedDistrict and leaves
     * selectedThana as it was.
     */
    private static final void onDistrictSelected(Frag_Contractor_Database database, AdapterView adapterView, View view, int i, long j) {
        if (i > 0) {
            database.selectedDistrict = adapterView.getItemAtPosition(i).toString();
            // The division is read from the division field's text rather than from
            // selectedDivision. Both hold the picked name after a normal division pick.
            database.loadThanas("Bangladesh", ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acDivision2)).getText().toString(), database.selectedDistrict);
        } else {
            database.selectedDistrict = "";
        }
    }

    /**
     * A real thana pick saves the four field texts under the keys restoreSelections reads, then
     * loads customers for that place.
     */
    private static final void onThanaSelected(Frag_Contractor_Database database, AdapterView adapterView, View view, int i, long j) {
        if (i > 0) {
            database.selectedThana = adapterView.getItemAtPosition(i).toString();
            Utility utility = Utility.instance;
            FragmentActivity requireActivity = database.requireActivity();
            // These are field texts, not the selected* fields, so what restoreSelections reloads
            // is exactly what the user saw.
            utility.savePreference(requireActivity, "acCustomer", ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acClient2)).getText().toString());
            FragmentActivity requireActivity2 = database.requireActivity();
            utility.savePreference(requireActivity2, "selectedDivision", ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acDivision2)).getText().toString());
            FragmentActivity requireActivity3 = database.requireActivity();
            utility.savePreference(requireActivity3, "selectedDistrict", ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acDistrict2)).getText().toString());
            FragmentActivity requireActivity4 = database.requireActivity();
            utility.savePreference(requireActivity4, "selectedThana", ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acThana2)).getText().toString());
            // The client field text is passed as xCode. onOtherCustomersLoaded carries it on to
            // the adapter.
            database.loadOtherCustomers("Bangladesh", ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acDivision2)).getText().toString(), ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acDistrict2)).getText().toString(), ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acThana2)).getText().toString(), ((AutoCompleteTextView) database.getRootView().findViewById(ResourceIds.acClient2)).getText().toString());
            return;
        }
        database.selectedThana = "";
    }

    /**
     * Shows the loading dialog before the request. The dialog stays up through non-terminal
     * statuses until showOtherCustomers or an ERROR dismisses it.
     */
    private final void loadOtherCustomers(String country, String division, String district, String thana, final String xCode) {
        getLoadingAnim().show();
        // Each call registers a new observer bound to the fragment view's lifecycle, so it is
        // removed when the view is destroyed. Repeated selections add more observers on each
        // returned LiveData.
        getRetailerViewModel().loadOtherCustomers(country, division, district, thana, xCode).observe(getViewLifecycleOwner(), obj -> onOtherCustomersLoaded(this, xCode, (Resource) obj));
    }

    /**
     * SUCCESS stores the full list and draws it. ERROR dismisses the dialog and shows the message
     * as a toast. Other statuses leave the dialog visible.
     */
    private static final void onOtherCustomersLoaded(final Frag_Contractor_Database database, final String xCode, Resource resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                OtherCustomerResponse divData = (OtherCustomerResponse) resource.getData();
                if (divData == null) return;
                final ArrayList items = divData.getData();
                // Stored before drawing, so search and query clearing work from this complete
                // response rather than from a filtered view.
                database.setOtherCustomerLists(items);
                RecyclerView rdRetailer = (RecyclerView) database.getRootView().findViewById(ResourceIds.rdRetailer2);
                database.showOtherCustomers(rdRetailer, items, xCode);
                break;
            }
            case ERROR:
                database.getLoadingAnim().dismiss();
                Toast.makeText(database.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Static entry used by the search listener. It forwards to the instance filter.
     */
    public static final void filterCustomers(final Frag_Contractor_Database database, final String query) {
        database.filterOtherCustomers(query);
    }

    /**
     * Either shows the "no data" text, or builds a fresh vertical adapter over items. Both paths
     * dismiss the loading dialog.
     */
    private final void showOtherCustomers(RecyclerView rdRetailer, final ArrayList items, final String xCode) {
        // An empty list hides the RecyclerView and shows the no-data text instead of attaching an
        // empty adapter.
        if (items.size() <= 0) {
            getLoadingAnim().dismiss();
            rdRetailer.setVisibility(View.GONE);
            ((TextView) getRootView().findViewById(ResourceIds.tvNoData)).setVisibility(View.VISIBLE);
            return;
        }

        ((TextView) getRootView().findViewById(ResourceIds.tvNoData)).setVisibility(View.GONE);
        rdRetailer.setVisibility(View.VISIBLE);
        // A new adapter is made per call, so a search result's positions index into the filtered
        // list, not the full one.
        setOtherItemAdapter(new OtherCustomerAdapter(items, xCode));
        // 1 is RecyclerView's vertical orientation constant, and false means the list is not
        // reversed.
        rdRetailer.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        rdRetailer.setAdapter(getOtherItemAdapter());
        getOtherItemAdapter().setOnClickListener(new OtherCustomerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from this adapter, whose data is items. A click on a filtered
                // list therefore picks the right customer from that filtered list.
                int itemIndex = position;

                Utility utility = Utility.instance;
                FragmentActivity requireActivity = Frag_Contractor_Database.this.requireActivity();
                // These preferences, together with selectedOther below, are written before
                // navigation, so the next screen can read them when it opens.
                utility.savePreference(requireActivity, "contractor_update", "YES");
                FragmentActivity requireActivity2 = Frag_Contractor_Database.this.requireActivity();
                utility.savePreference(requireActivity2, "selectedCustomer", ((AutoCompleteTextView) Frag_Contractor_Database.this.getRootView().findViewById(ResourceIds.acClient2)).getText().toString());
                Frag_Contractor_Database frag_Contractor_Database = Frag_Contractor_Database.this;
                Object obj = items.get(itemIndex);
                FragmentActivity requireActivity3 = Frag_Contractor_Database.this.requireActivity();
                // The clicked customer is stored as JSON under selectedOther.
                frag_Contractor_Database.saveSelectedOther((OtherCustomerChild) obj, requireActivity3);
                FragmentActivity requireActivity4 = Frag_Contractor_Database.this.requireActivity();
                Navigation.findNavController(requireActivity4, R.id.nav_host_fragment).navigate(R.id.contractor_add_message);
            }
        });
        // Dismisses the dialog even when this draw came from a search, where the dialog was not
        // shown.
        getLoadingAnim().dismiss();
    }

    /**
     * Filters the stored full list by contact name or mobile and draws the matches. Every miss
     * shows a "No data found" toast and leaves the current list on screen.
     */
    private final void filterOtherCustomers(String query) {
        if (query.length() <= 0) {
            Utility utility = Utility.instance;
            FragmentActivity requireActivity = requireActivity();
            utility.showToast(requireActivity, "Sorry", "No data found", R.drawable.ic_toast_error, 0);
            return;
        }

        // No customer response may have arrived yet, for example when a search is typed before
        // any thana is chosen.
        if (this.otherCustomerLists == null || getOtherCustomerLists().size() <= 0) {
            Utility utility = Utility.instance;
            FragmentActivity requireActivity = requireActivity();
            utility.showToast(requireActivity, "Sorry", "No data found", R.drawable.ic_toast_error, 2);
            return;
        }

        // Collects the matches into a new list, so otherCustomerLists keeps the full response for
        // later queries.
        ArrayList itemlist = new ArrayList();

        Iterator it;
        it = getOtherCustomerLists().iterator();
        while (it.hasNext()) {
            OtherCustomerChild item = (OtherCustomerChild) it.next();
            // Match by contact person name or mobile number, case-insensitive
            if (!item.getContactPerson().toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault())) && !item.getPartyMobile().toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))) {
                continue;
            }
            // Example: query "55" keeps any customer whose mobile number contains "55", even if
            // the contact name does not.
            itemlist.add(item);
        }

        // When nothing matches, the previous list stays visible instead of being replaced by an
        // empty one.
        if (itemlist.isEmpty()) {
            Utility utility = Utility.instance;
            FragmentActivity requireActivity = requireActivity();
            utility.showToast(requireActivity, "Sorry", "No data found", R.drawable.ic_toast_error, 0);
            return;
        }

        // The client field text is passed as xCode, the same value the unfiltered list uses.
        RecyclerView rdRetailer = (RecyclerView) getRootView().findViewById(ResourceIds.rdRetailer2);
        showOtherCustomers(rdRetailer, itemlist, ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acClient2)).getText().toString());
    }

    /**
     * Stores the customer as Gson JSON in the preference file named after the app package, under
     * the key "selectedOther".
     */
    public final void saveSelectedOther(OtherCustomerChild retailer, Activity activity) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
        Gson gson = new Gson();
        String json = gson.toJson(retailer);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("selectedOther", json);
        // commit writes synchronously, so the value is on disk before the caller navigates away.
        editor.commit();
    }

    /**
     * The view model is scoped to the activity, so it outlives this fragment's view and is shared
     * with any other owner that asks the same activity for MasterDataViewModel.
     */
    private final void initViewModel() {
        setRetailerViewModel(ViewModelProviders.of(requireActivity(), new RetailerViewModelFactory()).get(MasterDataViewModel.class));
    }
}
