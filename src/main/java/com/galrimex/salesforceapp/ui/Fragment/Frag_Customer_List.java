/*
 * Lets the user pick a client type and then narrow it by division, district, thana and route
 * through chained dropdowns, and shows the matching dealers, retailers or other customers in one
 * RecyclerView. Each fetch method observes a LiveData from the activity-scoped
 * MasterDataViewModel, and its response handler stores the list in a field and rebuilds either the
 * next dropdown's adapter or the customer list adapter. Choices are held in String fields and
 * written to preferences through Utility, so that onResume can rebuild the last query in
 * restoreSelections. A search box filters whichever customer list was loaded. Tapping a row stores
 * that customer as JSON in shared preferences and navigates to the profile destination, while the
 * add button stores a comma-joined location string and navigates to the add destination.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.factory.RetailerViewModelFactory;

import androidx.navigation.Navigation;

import app.adapter.DealerListAdapter;
import app.adapter.OtherCustomerAdapter;
import app.adapter.RetailerListAdapter;
import app.util.Resource;
import app.util.Utility;
import app.viewmodel.MasterDataViewModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.DealerChild;
import com.galrimex.salesforceapp.data.Model.DealerResponse;
import com.galrimex.salesforceapp.data.Model.DistrictChild;
import com.galrimex.salesforceapp.data.Model.DistrictResponse;
import com.galrimex.salesforceapp.data.Model.DivisionChild;
import com.galrimex.salesforceapp.data.Model.DivisionResponse;
import com.galrimex.salesforceapp.data.Model.OtherCustomerChild;
import com.galrimex.salesforceapp.data.Model.OtherCustomerResponse;
import com.galrimex.salesforceapp.data.Model.RetailerChild;
import com.galrimex.salesforceapp.data.Model.RetailerResponse;
import com.galrimex.salesforceapp.data.Model.RouteChild;
import com.galrimex.salesforceapp.data.Model.RouteResponse;
import com.galrimex.salesforceapp.data.Model.ThanaChild;
import com.galrimex.salesforceapp.data.Model.ThanaResponse;
import com.galrimex.salesforceapp.ui.Activity.Act_Splash_Screen;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Behaviour depends on the client type text shown in acClient, which every listener reads at the
 * moment it runs rather than from a stored field.
 */
public final class Frag_Customer_List extends Fragment {
    private View rootView;
    /**
     * Simple class name, used as the tag for every log call in this class.
     */
    private final String logTag = this.getClass().getSimpleName();
    /**
     * An empty string means nothing is picked at that level; the add button tests each of these
     * against "" before it allows navigation.
     */
    private String selectedDivision = "";
    private String selectedDistrict = "";
    private String selectedThana = "";
    /**
     * Set from the picked route's number; it is saved as the "selectedRoute" preference and passed
     * as the route argument of fetchRetailers.
     */
    private String selectedRouteNo = "";
    /**
     * Built as route number, ">" and route name, so route 12 named "North" gives "12>North"; it
     * becomes the last field of the retailer setup string.
     */
    private String selectedRouteName = "";
    /**
     * Obtained with the activity as owner, so every fragment of the same activity that asks the
     * provider for MasterDataViewModel gets this same instance.
     */
    public MasterDataViewModel retailerViewModel;
    /**
     * Index 0 is the placeholder entry; every item listener treats position 0 as "nothing chosen".
     */
    public ArrayList<String> clientTypes;
    /**
     * These three lists stay null until their first successful response; filterCustomers checks
     * for null before it reads them through the getters, which throw on null.
     */
    public ArrayList<RetailerChild> retailerList;
    public ArrayList<DealerChild> dealerList;
    public ArrayList<OtherCustomerChild> otherCustomerList;
    /**
     * Holds the routes in the same order as the route dropdown, where entry i sits at dropdown
     * position i + 1 because of the placeholder.
     */
    public ArrayList<RouteChild> routeList;
    /**
     * A new adapter is created each time a non-empty list is shown, including each filtered
     * result.
     */
    public RetailerListAdapter retailerAdapter;
    public DealerListAdapter dealerAdapter;
    public OtherCustomerAdapter otherAdapter;
    /**
     * Filled from each successful division, district or thana response.
     */
    public ArrayList<DivisionChild> divisionList;
    public ArrayList<DistrictChild> districtList;
    public ArrayList<ThanaChild> thanaList;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public Frag_Customer_List() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initViewModel must run before fetchDivisions, because every fetch goes through
     * getRetailerViewModel, which throws while the view model field is null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_customer_list, container, false);

        // The client type dropdown is built before the listeners are attached, so the placeholder
        // text it writes does not trigger any listener.
        AutoCompleteTextView acClient = rootView.findViewById(R.id.acClient);
        setupClientTypeDropdown(acClient);

        new RetailerViewModelFactory();
        initViewModel();
        // Divisions are loaded straight away so the division dropdown is already filled when the
        // user first picks a client type.
        fetchDivisions("Bangladesh");

        setupListeners();

        return rootView;
    }

    /**
     * The view cache holds views of the hierarchy being destroyed; clearing it keeps
     * findCachedView from returning them once a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Stays 0 until setupClientTypeDropdown first runs and is 1 after that; it lives on the
     * fragment, not the view, so it stays 1 when the view is recreated.
     */
    private int clientTypeInitialized = 0;
    /**
     * Called from onCreateView and again from onResume, so the list is rebuilt each time; the
     * placeholder text is written only on the first call so a later call does not overwrite a type
     * the user chose.
     */
    private void setupClientTypeDropdown(AutoCompleteTextView acClient) {
        clientTypes = new ArrayList<>();
        clientTypes.add("Select Client Type");
        clientTypes.add("Dealer");
        clientTypes.add("Retailer");
        clientTypes.add("Engineer");
        clientTypes.add("IHBs");
        clientTypes.add("Mason");
        clientTypes.add("Contractor");
        ArrayAdapter<String> clientAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, clientTypes);
        if(clientTypeInitialized == 0)
            acClient.setText(clientTypes.get(0));
        acClient.setAdapter(clientAdapter);
        clientAdapter.notifyDataSetChanged(); // Refresh adapter
        clientTypeInitialized = 1;
    }

    /**
     * The factory supplies the MasterDataViewModel instance the first time; later calls with the
     * same activity return the existing one.
     */
    private void initViewModel() {
        retailerViewModel = new ViewModelProvider(requireActivity(), new RetailerViewModelFactory()).get(MasterDataViewModel.class);
    }

    /**
     * Every call site in this class passes "Bangladesh" as the country, and the result is handled
     * by onDivisionResponse.
     */
    private void fetchDivisions(String country) {
        // The view is the lifecycle owner, so this observer is removed when this view is
        // destroyed. Each call adds another observer.
        getRetailerViewModel().loadDivisions(country)
                .observe(getViewLifecycleOwner(), this::onDivisionResponse);
    }

    /**
     * SUCCESS with data stores the list and refills the division dropdown, ERROR shows the message
     * as a long toast, and any other status is ignored. setDivisionList throws when the response's
     * list is null, so the dropdown is then not rebuilt.
     */
    private void onDivisionResponse(Resource<DivisionResponse> resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                DivisionResponse divisions = resource.getData();
                if (divisions != null) {
                    divisionList = new ArrayList<>();
                    setDivisionList(divisions.getData());
                    // The dropdown is built from the same list that was just stored, so dropdown
                    // position p matches list index p - 1.
                    setupDivisionDropdown(rootView.findViewById(R.id.acDivision), divisions.getData());
                }
                break;

            case ERROR:
                Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;


        }
    }

    /**
     * Called from the division listener with the picked division name; the result goes to
     * onDistrictResponse.
     */
    private void fetchDistricts(String country, String division) {
        getRetailerViewModel().loadDistricts(country, division)
                .observe(getViewLifecycleOwner(), this::onDistrictResponse);
    }

    /**
     * Same status handling as onDivisionResponse, with the district field switched to enabled
     * before it is refilled.
     */
    private void onDistrictResponse(Resource<DistrictResponse> resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                DistrictResponse districts = resource.getData();
                if (districts != null) {
                    AutoCompleteTextView autoComplete=rootView.findViewById(R.id.acDistrict);
                    // Enabled here so the user can pick a district once there are districts to
                    // pick.
                    autoComplete.setEnabled(true);
                    districtList = new ArrayList<>();
                    setDistrictList(districts.getData());
                    setupDistrictDropdown(rootView.findViewById(R.id.acDistrict), districts.getData());
                }
                break;

            case ERROR:
                Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * Builds the shown strings with a placeholder first, so divisions [A, B] become ["Select
     * Division", "A", "B"]; String.valueOf turns a null name into the text "null".
     */
    private void setupDivisionDropdown(AutoCompleteTextView acDivision, ArrayList<DivisionChild> divisionList) {
        // Convert objects to strings for display
        ArrayList<String> divisionNames = new ArrayList<>();
        divisionNames.add("Select Division");
        for (DivisionChild division : divisionList) {
            divisionNames.add(String.valueOf(division.getDivName()));
        }

        ArrayAdapter<String> divisionAdapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                divisionNames
        );
        // Replaces any adapter set by an earlier response, so repeated division loads do not stack
        // entries.
        acDivision.setAdapter(divisionAdapter);
        divisionAdapter.notifyDataSetChanged();
    }

    /**
     * Same layout as the division dropdown: "Select District" at position 0 and district i at
     * position i + 1.
     */
    private void setupDistrictDropdown(AutoCompleteTextView acDistrict, ArrayList<DistrictChild> districtList) {
        // Convert objects to strings for display
        ArrayList<String> districtNames = new ArrayList<>();
        districtNames.add("Select District");
        for (DistrictChild district : districtList) {
            districtNames.add(String.valueOf(district.getDisName()));
        }

        ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                districtNames
        );
        acDistrict.setAdapter(districtAdapter);
        districtAdapter.notifyDataSetChanged();
    }

    /**
     * Called from the district listener with the division field's current text and the picked
     * district; the result goes to onThanaResponse.
     */
    private void fetchThanas(String country, String division, String district) {
        getRetailerViewModel().loadThanas(country, division, district)
                .observe(getViewLifecycleOwner(), this::onThanaResponse);
    }

    /**
     * Same status handling as the other dropdown responses; the thana field is enabled before it
     * is refilled.
     */
    private void onThanaResponse(Resource<ThanaResponse> resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                ThanaResponse thanas = resource.getData();
                if (thanas != null) {
                    AutoCompleteTextView autoComplete=rootView.findViewById(R.id.acThana);
                    autoComplete.setEnabled(true);
                    thanaList = new ArrayList<>();
                    setThanaList(thanas.getData());
                    setupThanaDropdown(rootView.findViewById(R.id.acThana), thanas.getData());
                }
                break;

            case ERROR:
                Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * "Select Thana" sits at position 0, and thana i from the list sits at position i + 1.
     */
    private void setupThanaDropdown(AutoCompleteTextView acThana, ArrayList<ThanaChild> thanaList) {
        // Convert objects to strings for display
        ArrayList<String> thanaNames = new ArrayList<>();
        thanaNames.add("Select Thana");
        for (ThanaChild thana : thanaList) {
            thanaNames.add(String.valueOf(thana.getThnName()));
        }

        ArrayAdapter<String> thanaAdapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                thanaNames
        );
        acThana.setAdapter(thanaAdapter);
        thanaAdapter.notifyDataSetChanged();
    }

    /**
     * Looks the id up in viewCache first; on a miss it searches the current view and caches only
     * non-null results. When the fragment has no view it returns null and caches nothing, so a
     * later call can still find the view.
     */
    public View findCachedView(int id) {
        // The int id is boxed to an Integer key, matching the boxing done by put below.
        View v = (View) this.viewCache.get(id);
        if (v == null) {
            View view = getView();
            if (view != null) {
                v = view.findViewById(id);
                if (v != null)
                    this.viewCache.put(id, v);
            } else {
                v = null;
            }
        }
        return v;
    }

    /**
     * Called from onDestroyView so cached views never outlive the hierarchy they came from.
     */
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Raw map from boxed view ids to views, filled only by findCachedView.
     */
    public Map viewCache = new LinkedHashMap();

    /**
     * Called from the thana listener for every client type; the result goes to onRouteResponse.
     */
    private void fetchRoutes(String country, String division, String district, String thana) {
        getRetailerViewModel().loadRoutes(country, division, district, thana)
                .observe(getViewLifecycleOwner(), this::onRouteResponse);
    }

    /**
     * The stored routeList is what routeDropdownPosition and the route listener index into, so it
     * is replaced together with the dropdown it mirrors.
     */
    private void onRouteResponse(Resource<RouteResponse> resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                RouteResponse routes = resource.getData();
                if (routes != null) {
                    AutoCompleteTextView autoComplete=rootView.findViewById(R.id.acRoute);
                    autoComplete.setEnabled(true);
                    routeList = new ArrayList<>();
                    setRouteList(routes.getData());
                    setupRouteDropdown(rootView.findViewById(R.id.acRoute), routes.getData());
                }
                break;

            case ERROR:
                Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * "Select Route" sits at position 0 and route i at position i + 1, the layout that
     * routeDropdownPosition depends on.
     */
    private void setupRouteDropdown(AutoCompleteTextView acRoute, ArrayList<RouteChild> routeList) {
        // Convert objects to strings for display
        ArrayList<String> routeNames = new ArrayList<>();
        routeNames.add("Select Route");
        for (RouteChild route : routeList) {
            routeNames.add(String.valueOf(route.getRouteName()));
        }

        ArrayAdapter<String> routeAdapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                routeNames
        );
        acRoute.setAdapter(routeAdapter);
        routeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the full-dropdown position of the first route whose name text equals the clicked
     * item, or 0 when nothing matches or no routes are loaded. For routes ["East", "West"],
     * clicking "West" returns 2, and the listener then reads routeList index 1. With duplicate
     * names the first one wins.
     */
    private int routeDropdownPosition(Object item) {
        if (routeList == null) return 0;
        for (int i = 0; i < routeList.size(); i++) {
            if (String.valueOf(routeList.get(i).getRouteName()).equals(String.valueOf(item))) return i + 1;
        }
        return 0;
    }

    /**
     * Wires the add button, the five dropdown listeners and the search box; it must run after
     * rootView is inflated because every lookup goes through rootView.
     */
    private void setupListeners() {

        // Setup add button
        ExtendedFloatingActionButton fabAdd = rootView.findViewById(R.id.fabAdd);
        // Three branches keyed on the client text: a dealer gets only a warning, a retailer needs
        // division, district, thana and route, and any other chosen type needs division, district
        // and thana.
        fabAdd.setOnClickListener(view1 -> {
            if(((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString().equals("Dealer")){
                Utility.instance.showToast(requireActivity(), "Warning", "Please contact with sales admin for adding new dealer ", R.drawable.ic_toast_error, 0);
            }else {
                if(((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString().equals("Retailer")) {
                    // Produces "Retailer,<division>,<district>,<thana>,<routeNo>><routeName>", for
                    // example "Retailer,D1,X,Y,12>North"; a name that contains a comma adds an
                    // extra field to the string.
                    StringBuilder deDiThRo = new StringBuilder();
                    if (!this.selectedDivision.equals("") && !this.selectedDistrict.equals("") && !this.selectedThana.equals("") && !this.selectedRouteName.equals("")) {
                        deDiThRo.append("Retailer").append(",").append(this.selectedDivision).append(",").append(this.selectedDistrict).append(",").append(this.selectedThana).append(",").
                                append(this.selectedRouteName);
                        Log.d(logTag, "deDiThRo: " + deDiThRo.toString());
                        // Saved under "RetailerSetupInfo" before navigating, so the value is in
                        // preferences when the add destination opens.
                        Utility.instance.savePreference(requireActivity(), "RetailerSetupInfo", deDiThRo.toString());
                        Navigation.findNavController(requireActivity(), R.id.retailerListCoordinatorLayout).navigate(R.id.nav_customer_add);
                    } else {
                        Utility.instance.showToast(requireActivity(), "Division,District,Thana or Route is missing", "Please select required data", R.drawable.ic_toast_error, 0);
                    }
                } else {
                    // The placeholder text means no type was chosen, so nothing is saved and no
                    // navigation happens.
                    if (((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString().equals("Select Client Type")) {
                        Utility.instance.showToast(requireActivity(), "Customer type is required", "Please select any client type", R.drawable.ic_toast_error, 0);
                        return;
                    } else {
                        // Produces "<type>,<division>,<district>,<thana>", for example
                        // "Mason,D1,X,Y", with no route field.
                        StringBuilder deDiTh = new StringBuilder();
                        if (!this.selectedDivision.equals("") && !this.selectedDistrict.equals("") && !this.selectedThana.equals("")) {
                            deDiTh.append(((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString()).append(",").append(this.selectedDivision).append(",").append(this.selectedDistrict).append(",").append(this.selectedThana);
                            Log.d(logTag, "deDiTh: " + deDiTh.toString());
                            Utility.instance.savePreference(requireActivity(), "RetailerSetupInfo", deDiTh.toString());
                            Navigation.findNavController(requireActivity(), R.id.retailerListCoordinatorLayout).navigate(R.id.nav_customer_add);
                        } else {
                            Utility.instance.showToast(requireActivity(), "Division,District or Thana is missing", "Please select required data", R.drawable.ic_toast_error, 0);
                            return;
                        }
                    }
                }
            }
        });

        // Client type selection listener
        ((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).setOnItemClickListener((parent, view1, position, id) -> {
            // Position 0 is the placeholder, so choosing it changes nothing. Both location fields
            // are hidden first and then shown again by type: Dealer shows neither and hides the
            // add button, Retailer shows both, and every other type shows only the division field.
            if (position > 0) {
                ((TextInputLayout) rootView.findViewById(R.id.tAC_Division)).setVisibility(View.GONE);
                ((TextInputLayout) rootView.findViewById(R.id.tAC_Thana)).setVisibility(View.GONE);

                // Reloads divisions on each type pick; each call adds another observer to the view
                // lifecycle.
                fetchDivisions("Bangladesh");

                // The type is read from clientTypes by position here, while most other code in
                // this class reads it from the field text.
                if(clientTypes.get(position).equals("Dealer")){
                    ((TextInputLayout) rootView.findViewById(R.id.tAC_Division)).setVisibility(View.GONE);
                    ((TextInputLayout) rootView.findViewById(R.id.tAC_Thana)).setVisibility(View.GONE);
                    ((ExtendedFloatingActionButton)rootView.findViewById(R.id.fabAdd)).setVisibility(View.GONE);
                } else {
                    if(clientTypes.get(position).equals("Retailer")){
                        ((TextInputLayout) rootView.findViewById(R.id.tAC_Division)).setVisibility(View.VISIBLE);
                        ((TextInputLayout) rootView.findViewById(R.id.tAC_Thana)).setVisibility(View.VISIBLE);
                        ((ExtendedFloatingActionButton)rootView.findViewById(R.id.fabAdd)).setVisibility(View.VISIBLE);
                        ((ExtendedFloatingActionButton)rootView.findViewById(R.id.fabAdd)).setText("Add New " + "Retailer");
                    }else {
                        ((TextInputLayout) rootView.findViewById(R.id.tAC_Thana)).setVisibility(View.GONE);
                        ((TextInputLayout) rootView.findViewById(R.id.tAC_Division)).setVisibility(View.VISIBLE);
                        ((ExtendedFloatingActionButton)rootView.findViewById(R.id.fabAdd)).setVisibility(View.VISIBLE);
                        ((ExtendedFloatingActionButton)rootView.findViewById(R.id.fabAdd)).setText("Add New " + clientTypes.get(position));
                    }
                }
                ((TextView) rootView.findViewById(R.id.tV_HeadingInfo)).setText(clientTypes.get(position)+" Information");
                // Save the selected client type to preferences
                Utility.instance.savePreference(requireActivity(), "acCustomer", clientTypes.get(position));

            }
        });

        // Division selection listener
        ((AutoCompleteTextView) rootView.findViewById(R.id.acDivision)).setOnItemClickListener((parent, view1, position, id) -> {
            // A real division clears district and thana and reloads districts; position 0 only
            // clears the division.
            if(position > 0) {
                selectedDivision = parent.getItemAtPosition(position).toString();
                // Only district and thana are cleared here; the route fields keep their earlier
                // values until another route is picked.
                selectedDistrict = "";
                selectedThana = "";
                fetchDistricts("Bangladesh", selectedDivision);
            }
            else {
                selectedDivision = "";
            }
        });

        // District selection listener
        ((AutoCompleteTextView) rootView.findViewById(R.id.acDistrict)).setOnItemClickListener((parent, view1, position, id) -> {
            if(position > 0) {
                selectedDistrict = parent.getItemAtPosition(position).toString();
                // Passes the division field's current text rather than selectedDivision; after a
                // pick both hold the same name.
                fetchThanas("Bangladesh", ((AutoCompleteTextView) rootView.findViewById(R.id.acDivision)).getText().toString(), selectedDistrict);


                // Dealers are listed per district, so they load here without waiting for thana or
                // route, and division and district are saved for restoreSelections.
                if(((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString().equals("Dealer")){

                    Utility.instance.savePreference(requireActivity(), "selectedDivision", ((AutoCompleteTextView) rootView.findViewById(R.id.acDivision)).getText().toString());
                    Utility.instance.savePreference(requireActivity(), "selectedDistrict", ((AutoCompleteTextView) rootView.findViewById(R.id.acDistrict)).getText().toString());
                    fetchDealers("Bangladesh", ((AutoCompleteTextView) rootView.findViewById(R.id.acDivision)).getText().toString(), ((AutoCompleteTextView) rootView.findViewById(R.id.acDistrict)).getText().toString());
                }
            }
            else {
                selectedDistrict = "";
            }
        });

        // Thana selection listener
        ((AutoCompleteTextView) rootView.findViewById(R.id.acThana)).setOnItemClickListener((parent, view1, position, id) -> {
            if(position > 0) {
                selectedThana = parent.getItemAtPosition(position).toString();
                // Routes load for every client type once a thana is picked.
                fetchRoutes("Bangladesh", ((AutoCompleteTextView) rootView.findViewById(R.id.acDivision)).getText().toString(), ((AutoCompleteTextView) rootView.findViewById(R.id.acDistrict)).getText().toString(), selectedThana);

                // Types other than Dealer and Retailer load their customers at thana level; Dealer
                // has already loaded at district level and Retailer waits for a route.
                if(!((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString().equals("Dealer")
                        && !((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString().equals("Retailer")){
                    Utility.instance.savePreference(requireActivity(), "selectedDivision", ((AutoCompleteTextView) rootView.findViewById(R.id.acDivision)).getText().toString());
                    Utility.instance.savePreference(requireActivity(), "selectedDistrict", ((AutoCompleteTextView) rootView.findViewById(R.id.acDistrict)).getText().toString());
                    Utility.instance.savePreference(requireActivity(), "selectedThana", ((AutoCompleteTextView) rootView.findViewById(R.id.acThana)).getText().toString());
                    Utility.instance.savePreference(requireActivity(), "acCustomer", ((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString());
                    // The client text is passed as the last argument, which
                    // onOtherCustomerResponse later hands to the adapter.
                    fetchOtherCustomers("Bangladesh", ((AutoCompleteTextView) rootView.findViewById(R.id.acDivision)).getText().toString(), ((AutoCompleteTextView) rootView.findViewById(R.id.acDistrict)).getText().toString(), ((AutoCompleteTextView) rootView.findViewById(R.id.acThana)).getText().toString(), ((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString());
                }
            }
            else {
                selectedThana = "";
            }
        });

        // Route selection listener
        ((AutoCompleteTextView) rootView.findViewById(R.id.acRoute)).setOnItemClickListener((parent, view1, position, id) -> {
            // The clicked position may belong to a filtered list, so the picked name is mapped
            // back to its position in the full dropdown.
            position = routeDropdownPosition(parent.getItemAtPosition(position));
            // position > 0 is tested first, so getRouteList, which throws when no routes were
            // loaded, is reached only after a match was found.
            if(position > 0 && getRouteList().size() > 0) {
                // Position minus one undoes the placeholder offset, so dropdown position 2 reads
                // routeList index 1.
                selectedRouteNo = String.valueOf(getRouteList().get(position - 1).getRouteNo());
                selectedRouteName = getRouteList().get(position - 1).getRouteNo() + ">" + getRouteList().get(position - 1).getRouteName();
                Log.e(logTag, "selectedRoute: " + selectedRouteNo);
                Log.e(logTag, "selectedRouteName: " + selectedRouteName);

                // These four values are what restoreSelections reads back; "selectedRoute" holds
                // the route number, not the display text.
                Utility.instance.savePreference(requireActivity(), "selectedDivision", ((AutoCompleteTextView) rootView.findViewById(R.id.acDivision)).getText().toString());
                Utility.instance.savePreference(requireActivity(), "selectedDistrict", ((AutoCompleteTextView) rootView.findViewById(R.id.acDistrict)).getText().toString());
                Utility.instance.savePreference(requireActivity(), "selectedThana", ((AutoCompleteTextView) rootView.findViewById(R.id.acThana)).getText().toString());
                Utility.instance.savePreference(requireActivity(), "selectedRoute", selectedRouteNo);

                // Only Retailer lists load on a route pick; other types keep the list they loaded
                // earlier.
                if(((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString().equals("Retailer"))
                    fetchRetailers("Bangladesh", ((AutoCompleteTextView) rootView.findViewById(R.id.acDivision)).getText().toString(), ((AutoCompleteTextView) rootView.findViewById(R.id.acDistrict)).getText().toString(),
                            ((AutoCompleteTextView) rootView.findViewById(R.id.acThana)).getText().toString(),selectedRouteNo);
            }
            else {
                // Reached when the clicked text matches no loaded route, which clears both route
                // fields.
                selectedRouteNo = "";
                selectedRouteName = "";
            }
        });

        // Search functionality
        ((SearchView) rootView.findViewById(R.id.rMS_Shop)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.length() > 0) {
                    filterCustomers(query);
                }
                // Returning false lets SearchView carry out its default handling of the submit as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() > 0) {
                    filterCustomers(newText);
                }
                return false;
            }
        });
    }

    /**
     * Case-insensitive substring match against the name or the mobile number, using the device's
     * default locale. For example, query "01" keeps every entry whose mobile contains "01". The
     * list searched depends on the client type text. A null name or mobile on any entry throws.
     * A type whose list was never loaded finds nothing.
     */
    private void filterCustomers(String query) {
        // Both search callbacks already test the length, so they only ever pass a non-empty query.
        if(query.length() > 0) {
            // The client text decides which of the three loaded lists is searched.
            if(((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString().equals("Dealer")){
                // The null test comes first because getDealerList throws when dealers were never
                // loaded.
                if(dealerList != null && getDealerList().size() > 0){
                    ArrayList filteredDealers = new ArrayList();

                    for (DealerChild dealer : getDealerList()) {
                        String dealerName = dealer.getDealerName();
                        Intrinsics.checkNotNull(dealerName);
                        // The locale and the lowercased query are computed again for each entry,
                        // giving the same result on every pass.
                        Locale locale = Locale.getDefault();
                        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");

                        String lowerCaseName = dealerName.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerCaseName, "this as java.lang.String).toLowerCase(locale)");

                        locale = Locale.getDefault();
                        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                        String lowerCaseQuery = query.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerCaseQuery, "this as java.lang.String).toLowerCase(locale)");

                        if (lowerCaseName.contains(lowerCaseQuery) ||
                                Objects.requireNonNull(dealer.getDealerMobile()).toLowerCase(Locale.getDefault())
                                        .contains(query.toLowerCase(Locale.getDefault()))) {

                                filteredDealers.add(dealer);
                            }
                        }
                    // A match list is shown through a new adapter; no match removes the adapter,
                    // which leaves an empty list without showing the empty view.
                    if (!filteredDealers.isEmpty()) {
                        RecyclerView recyclerView = rootView.findViewById(R.id.rdRetailer);
                        Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer");
                        // The filtered list is what the new adapter and its click listener index,
                        // so tapping a row opens the filtered entry at that position.
                        showDealers(recyclerView, filteredDealers, "D");
                    } else {
                        Utility.instance.showToast(requireActivity(), "Sorry", "No dealer found", R.drawable.ic_toast_error, 0);
                        ((RecyclerView)rootView.findViewById(R.id.rdRetailer)).setAdapter(null);
                    }
                } else {
                    // Reached when dealers were never loaded or came back empty.
                    Utility.instance.showToast(requireActivity(), "Sorry", "No data found", R.drawable.ic_toast_error, 2);
                }
            } else {
                if(((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString().equals("Retailer")){
                    // Same checks and matching as the dealer branch, with the party name and party
                    // mobile.
                    if(retailerList != null && getRetailerList().size() > 0){

                        ArrayList filteredRetailers = new ArrayList();

                        for (RetailerChild retailer : getRetailerList()) {
                            String partyName = retailer.getPartyName();
                            Intrinsics.checkNotNull(partyName);
                            Locale locale = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");

                            String lowerCaseName = partyName.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerCaseName, "this as java.lang.String).toLowerCase(locale)");

                            locale = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                            String lowerCaseQuery = query.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerCaseQuery, "this as java.lang.String).toLowerCase(locale)");

                            if (lowerCaseName.contains(lowerCaseQuery) ||
                                    Objects.requireNonNull(retailer.getPartyMobile()).toLowerCase(Locale.getDefault())
                                            .contains(query.toLowerCase(Locale.getDefault()))) {

                                filteredRetailers.add(retailer);
                            }
                        }
                        if (!filteredRetailers.isEmpty()) {
                            RecyclerView recyclerView = rootView.findViewById(R.id.rdRetailer);
                            Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer");
                            // The filtered retailers are shown with the code "R", as after a full
                            // load.
                            showRetailers(recyclerView, filteredRetailers, "R");
                        } else {
                            Utility.instance.showToast(requireActivity(), "Sorry", "No retailer found", R.drawable.ic_toast_error, 0);
                            ((RecyclerView)rootView.findViewById(R.id.rdRetailer)).setAdapter(null);
                        }
                    } else {
                        Utility.instance.showToast(requireActivity(), "Sorry", "No retailer found", R.drawable.ic_toast_error, 2);

                    }
                } else {
                    // Every type other than Dealer and Retailer searches the other customer list,
                    // matching contact person or party mobile.
                    if(otherCustomerList != null && getOtherCustomerList().size() > 0){

                        ArrayList filteredOtherCustomers = new ArrayList();

                        for (OtherCustomerChild otherCustomer : getOtherCustomerList()) {
                            String contactPerson = otherCustomer.getContactPerson();
                            Intrinsics.checkNotNull(contactPerson);
                            Locale locale = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");

                            String lowerCaseName = contactPerson.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerCaseName, "this as java.lang.String).toLowerCase(locale)");

                            locale = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                            String lowerCaseQuery = query.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerCaseQuery, "this as java.lang.String).toLowerCase(locale)");

                            if (lowerCaseName.contains(lowerCaseQuery) ||
                                    Objects.requireNonNull(otherCustomer.getPartyMobile()).toLowerCase(Locale.getDefault())
                                            .contains(query.toLowerCase(Locale.getDefault()))) {

                                filteredOtherCustomers.add(otherCustomer);
                            }
                        }
                        if (!filteredOtherCustomers.isEmpty()) {
                            RecyclerView recyclerView = rootView.findViewById(R.id.rdRetailer);
                            Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer");
                            // The current client text is passed as the code, matching what
                            // fetchOtherCustomers passes after a load.
                            showOtherCustomers(recyclerView, filteredOtherCustomers, ((AutoCompleteTextView) rootView.findViewById(R.id.acClient)).getText().toString());
                        } else {
                            Utility.instance.showToast(requireActivity(), "Sorry", "No data found", R.drawable.ic_toast_error, 0);
                            ((RecyclerView)rootView.findViewById(R.id.rdRetailer)).setAdapter(null);
                        }
                    } else {
                        Utility.instance.showToast(requireActivity(), "Sorry", "No data found", R.drawable.ic_toast_error, 2);

                    }
                }
            }
        } else {
            Utility.instance.showToast(requireActivity(), "Sorry", "No data found", R.drawable.ic_toast_error, 0);
        }

    }
    /**
     * routeId carries the route number saved from the route listener or from the "selectedRoute"
     * preference.
     */
    private void fetchRetailers(String country, String division, String district, String thana, String routeId) {
        getRetailerViewModel().loadRetailers(country, division, district, thana, routeId)
                .observe(getViewLifecycleOwner(), this::onRetailerResponse);
    }

    /**
     * The full list is stored before it is shown, so later searches filter the complete result
     * rather than a filtered one.
     */
    private void onRetailerResponse(Resource<RetailerResponse> resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                RetailerResponse retailers = resource.getData();
                if (retailers != null) {
                    retailerList = new ArrayList<>();
                    setRetailerList(retailers.getData());
                    RecyclerView recyclerView = rootView.findViewById(R.id.rdRetailer);
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer");
                    showRetailers(recyclerView, retailers.getData(), "R");
                }
                break;

            case ERROR:
                Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * Called from the district listener and from restoreSelections with the division and district
     * texts.
     */
    private void fetchDealers(String country, String division, String district) {
        getRetailerViewModel().loadDealers(country, division, district)
                .observe(getViewLifecycleOwner(), this::onDealerResponse);
    }

    /**
     * Stores the full dealer list for search and shows it with the code "D"; ERROR shows the
     * message as a toast.
     */
    private void onDealerResponse(Resource<DealerResponse> resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                DealerResponse dealer = resource.getData();
                if (dealer != null) {
                    setDealerList(dealer.getData());
                    RecyclerView recyclerView = rootView.findViewById(R.id.rdRetailer);
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer");
                    showDealers(recyclerView, dealer.getData(), "D");
                }
                break;

            case ERROR:
                Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * The lambda captures xCode, so the response is shown with the type that was requested even if
     * the client text changed before it arrived.
     */
    private void fetchOtherCustomers(String country, String division, String district, String thana, String xCode) {
        getRetailerViewModel().loadOtherCustomers(country, division, district, thana, xCode)
                .observe(getViewLifecycleOwner(), resource -> onOtherCustomerResponse( xCode,resource));
    }

    /**
     * Same handling as the dealer and retailer responses, with xCode forwarded to the adapter.
     */
    private void onOtherCustomerResponse(String xCode, Resource<OtherCustomerResponse> resource) {
        switch (resource.getStatus()) {
            case SUCCESS:
                OtherCustomerResponse otherCustomers = resource.getData();
                if (otherCustomers != null) {
                    setOtherCustomerList(otherCustomers.getData());
                    RecyclerView recyclerView = rootView.findViewById(R.id.rdRetailer);
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer");
                    showOtherCustomers(recyclerView, otherCustomers.getData(), xCode);
                }
                break;

            case ERROR:
                Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                break;

        }
    }

    /**
     * A non-empty list replaces the adapter and layout manager and hides the empty view. An empty
     * list hides the RecyclerView and shows the empty view, and the old adapter stays attached but
     * unseen.
     */
    private void showRetailers(RecyclerView rvRetailer, ArrayList<RetailerChild> retailerList, String xCode) {
        if(retailerList.size() > 0) {
            rvRetailer.setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.emptyView)).setVisibility(View.GONE);
            retailerAdapter = new RetailerListAdapter(retailerList, xCode);
            rvRetailer.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
            rvRetailer.setAdapter(getRetailerAdapter());

            // A tap saves the client text as "selectedCustomer", stores the tapped retailer as
            // JSON, then navigates to the profile destination.
            getRetailerAdapter().setClickListener(new RetailerListAdapter.ClickListener(){
                public void onItemClick(View view, int position) {
                    Utility.instance.savePreference(requireActivity(), "selectedCustomer", ((AutoCompleteTextView)rootView.findViewById(R.id.acClient)).getText().toString());
                    // retailerList here is the parameter, not the field, so after a search the
                    // position indexes the filtered list the adapter was built from.
                    saveSelectedRetailer(retailerList.get(position), requireActivity());
                    Navigation.findNavController(requireActivity(), R.id.retailerListCoordinatorLayout).navigate(R.id.nav_customer_profile);
                }

            });
        } else {
            rvRetailer.setVisibility(View.GONE);
            ((TextView)rootView.findViewById(R.id.emptyView)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same layout as showRetailers, for dealers; the click listener indexes the dealerList
     * parameter.
     */
    private void showDealers(RecyclerView rvDealer, ArrayList<DealerChild> dealerList, String xCode) {

        if(dealerList.size() > 0) {
            rvDealer.setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.emptyView)).setVisibility(View.GONE);
            dealerAdapter = new DealerListAdapter(dealerList, xCode);
            rvDealer.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
            rvDealer.setAdapter(getDealerAdapter());

            getDealerAdapter().setOnItemClickListener(new DealerListAdapter.OnItemClickListener() {
                public void onItemClick(View view, int position) {
                    Utility.instance.savePreference(requireActivity(), "selectedCustomer", ((AutoCompleteTextView)rootView.findViewById(R.id.acClient)).getText().toString());
                    saveSelectedDealer(((DealerChild) dealerList.get(position)), requireActivity());
                    Navigation.findNavController(requireActivity(), R.id.retailerListCoordinatorLayout).navigate(R.id.nav_customer_profile);
                }
            });
        } else {
            rvDealer.setVisibility(View.GONE);
            ((TextView)rootView.findViewById(R.id.emptyView)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same layout as showRetailers, for other customers; the code passed in is forwarded to the
     * adapter.
     */
    private void showOtherCustomers(RecyclerView rvCustomer, ArrayList<OtherCustomerChild> otherCustomerList, String xCode) {

        if(otherCustomerList.size() > 0) {
            ((TextView)rootView.findViewById(R.id.emptyView)).setVisibility(View.GONE);
            rvCustomer.setVisibility(View.VISIBLE);
            otherAdapter = new OtherCustomerAdapter(otherCustomerList, xCode);
            rvCustomer.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
            rvCustomer.setAdapter(getOtherAdapter());

            getOtherAdapter().setOnClickListener(new OtherCustomerAdapter.OnItemClickListener() {
                public void onItemClick(View view, int position) {
                    Utility.instance.savePreference(requireActivity(), "selectedCustomer", ((AutoCompleteTextView)rootView.findViewById(R.id.acClient)).getText().toString());
                    saveSelectedOther((OtherCustomerChild) otherCustomerList.get(position), requireActivity());
                    Navigation.findNavController(requireActivity(), R.id.retailerListCoordinatorLayout).navigate(R.id.nav_customer_profile);
                }
            });
        } else {
            rvCustomer.setVisibility(View.GONE);
            ((TextView)rootView.findViewById(R.id.emptyView)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serializes the whole retailer with a new Gson into the preferences file named after the
     * package, under "selectedRetailer". commit writes synchronously, so the value is stored
     * before the caller navigates; its boolean result is ignored.
     */
    public final void saveSelectedRetailer(RetailerChild retailer,Activity activity) {

        Intrinsics.checkNotNullParameter(activity, "activity");
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String retailerJson = (new Gson()).toJson(retailer);
        editor.putString("selectedRetailer", retailerJson);
        editor.commit();
    }

    /**
     * Returns the adapter or throws UninitializedPropertyAccessException; the assignment after the
     * throw never runs. showRetailers calls it right after setting the field, so there it does not
     * throw.
     */
    public final RetailerListAdapter getRetailerAdapter() {

        RetailerListAdapter adapter = retailerAdapter;
        if (retailerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("retaileritemAdapter");
            adapter = null;
        }

        return adapter;
    }

    /**
     * Same pattern for the dealer adapter, read only after showDealers has set the field.
     */
    public final DealerListAdapter getDealerAdapter() {

        DealerListAdapter adapter = dealerAdapter;
        if (dealerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dealeritemAdapter");
            adapter = null;
        }

        return adapter;
    }

    /**
     * Same pattern for the other customer adapter, read only after showOtherCustomers has set the
     * field.
     */
    public final OtherCustomerAdapter getOtherAdapter() {

        OtherCustomerAdapter adapter = otherAdapter;
        if (otherAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("otheritemAdapter");
            adapter = null;
        }

        return adapter;
    }

    /**
     * Same storage as saveSelectedRetailer but under "selectedDealer"; each customer kind has its
     * own key, so a choice of another kind made earlier stays stored.
     */
    public final void saveSelectedDealer(DealerChild dealer,Activity activity) {

        Intrinsics.checkNotNullParameter(activity, "activity");
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String dealerJson = (new Gson()).toJson(dealer);
        editor.putString("selectedDealer", dealerJson);
        editor.commit();
    }

    /**
     * Same storage under "selectedOther".
     */
    public final void saveSelectedOther(OtherCustomerChild otherCustomer,Activity activity) {

        Intrinsics.checkNotNullParameter(activity, "activity");
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String otherJson = (new Gson()).toJson(otherCustomer);
        editor.putString("selectedOther", otherJson);
        editor.commit();
    }

    /**
     * Puts back the saved client type and reloads the list that matches it from saved preferences.
     * It is called from onResume after the client dropdown has been rebuilt, so clientTypes is
     * set.
     */
    private void restoreSelections() {
        String customerType = String.valueOf(Utility.instance.getPreference(requireActivity(), "acCustomer"));
        Iterator iterator = this.clientTypes.iterator();

        // Every entry is compared, and only a matching one is written, with filtering off so no
        // dropdown pops up; a saved value that matches no entry leaves the field's text unchanged.
        while(iterator.hasNext()) {
            String clientType = (String) iterator.next();
            if (Intrinsics.areEqual(clientType, customerType)) {
                ((AutoCompleteTextView)this.rootView.findViewById(R.id.acClient)).setText(clientType, false);
            }
        }

        customerType = String.valueOf(Utility.instance.getPreference(requireActivity(), "acCustomer"));
        // Dealer reloads divisions, writes the saved division into its field, reloads that
        // division's districts, and loads dealers for the saved division and district.
        if (Intrinsics.areEqual(customerType, "Dealer")) {
            this.fetchDivisions("Bangladesh");
            ((AutoCompleteTextView)this.findCachedView(R.id.acDivision)).setText(String.valueOf(Utility.instance.getPreference(requireActivity(), "selectedDivision")));
            this.fetchDistricts("Bangladesh", String.valueOf(Utility.instance.getPreference(this.requireActivity(), "selectedDivision")));
            this.fetchDealers("Bangladesh", String.valueOf(Utility.instance.getPreference(this.requireActivity(), "selectedDivision")), String.valueOf(Utility.instance.getPreference(this.requireActivity(), "selectedDistrict")));
        } else if (Intrinsics.areEqual(customerType, "Retailer")) {
            ((TextInputLayout)this.rootView.findViewById(R.id.tAC_Division)).setVisibility(View.VISIBLE);
            ((TextInputLayout)this.rootView.findViewById(R.id.tAC_Thana)).setVisibility(View.VISIBLE);
            this.fetchRetailers("Bangladesh", String.valueOf(Utility.instance.getPreference(this.requireActivity(), "selectedDivision")), String.valueOf(Utility.instance.getPreference(this.requireActivity(), "selectedDistrict")), String.valueOf(Utility.instance.getPreference(this.requireActivity(), "selectedThana")), String.valueOf(Utility.instance.getPreference(this.requireActivity(), "selectedRoute")));
        } else {
            ((TextInputLayout)this.rootView.findViewById(R.id.tAC_Division)).setVisibility(View.VISIBLE);
            String division = String.valueOf(Utility.instance.getPreference(this.requireActivity(), "selectedDivision"));
            String district = String.valueOf(Utility.instance.getPreference(this.requireActivity(), "selectedDistrict"));
            String thana = String.valueOf(Utility.instance.getPreference(this.requireActivity(), "selectedThana"));
            String savedCustomerType = String.valueOf(Utility.instance.getPreference(this.requireActivity(), "acCustomer"));
            this.fetchOtherCustomers("Bangladesh", division, district, thana, savedCustomerType);
        }
    }

    /**
     * The work is posted to the current thread's Handler, so it runs after this resume call has
     * finished.
     */
    @Override
    public void onResume() {
        new Handler().post(() -> {
            Intent intent = requireActivity().getIntent();
            if (intent.equals(null)) {
                // Restarts at the splash activity in a new task with the back stack cleared and no
                // animation, with overridePendingTransition(0, 0) around finish to suppress the
                // transitions.
                Intent splashIntent = new Intent(this.requireActivity(), Act_Splash_Screen.class);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.requireActivity().overridePendingTransition(0, 0);
                this.requireActivity().finish();
                this.requireActivity().overridePendingTransition(0, 0);
                this.startActivity(splashIntent);
            } else {
                // Rebuilds the client dropdown's adapter; because clientTypeInitialized is already
                // 1 after onCreateView, the user's chosen text is kept.
                AutoCompleteTextView acClient = this.rootView.findViewById(R.id.acClient);
                Intrinsics.checkNotNullExpressionValue(acClient, "rootView.acClient");
                this.setupClientTypeDropdown(acClient);
                // The call above has just set clientTypeInitialized to 1, so restoreSelections
                // runs whenever this branch runs.
                if(this.clientTypeInitialized != 0)
                    this.restoreSelections();
            }
        });
        super.onResume();
    }
    /**
     * Each setter throws through checkNotNullParameter when given null; the list setters take raw
     * ArrayLists, so element types are not checked.
     */
    public final void setOtherAdapter(OtherCustomerAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "<set-?>");
        otherAdapter = adapter;
    }

    public final void setRetailerList(ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        retailerList = list;
    }

    public final void setRetailerViewModel(MasterDataViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<set-?>");
        retailerViewModel = viewModel;
    }

    /**
     * Same throwing getter pattern as the adapter getters, keyed on the clientTypes field.
     */
    public final ArrayList<String> getClientTypes() {

        ArrayList<String> types = clientTypes;
        if (clientTypes == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clientTypes");
            types = null;
        }

        return types;
    }

    public final void setRetailerAdapter(RetailerListAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "<set-?>");
        retailerAdapter = adapter;
    }

    public final void setRouteList(ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        routeList = list;
    }

    public final void setThanaList(ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        thanaList = list;
    }

    /**
     * Throws UninitializedPropertyAccessException when dealers were never loaded, which is why
     * filterCustomers tests the field for null first.
     */
    public final ArrayList<DealerChild> getDealerList() {

        ArrayList<DealerChild> list = dealerList;
        if (dealerList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dealerLists");
            list = null;
        }

        return list;
    }

    /**
     * Same throwing pattern for the other customer list, guarded by a null test in
     * filterCustomers.
     */
    public final ArrayList<OtherCustomerChild> getOtherCustomerList() {

        ArrayList<OtherCustomerChild> list = otherCustomerList;
        if (otherCustomerList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("otherCustomerLists");
            list = null;
        }

        return list;
    }

    /**
     * Same throwing pattern for the retailer list, guarded by a null test in filterCustomers.
     */
    public final ArrayList<RetailerChild> getRetailerList() {

        ArrayList<RetailerChild> list = retailerList;
        if (retailerList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("retailerLists");
            list = null;
        }

        return list;
    }

    /**
     * Every fetch method goes through this getter, so it throws if a fetch runs before
     * initViewModel.
     */
    public final MasterDataViewModel getRetailerViewModel() {

        MasterDataViewModel viewModel = retailerViewModel;
        if (retailerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("retailerViewModel");
            viewModel = null;
        }

        return viewModel;
    }

    /**
     * Throws when no routes were loaded; the route listener reaches it only after
     * routeDropdownPosition found a match in a non-null list.
     */
    public final ArrayList<RouteChild> getRouteList() {

        ArrayList<RouteChild> list = routeList;
        if (routeList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("routeList");
            list = null;
        }

        return list;
    }

    public final void setClientTypes(ArrayList types) {
        Intrinsics.checkNotNullParameter(types, "<set-?>");
        clientTypes = types;
    }

    public final void setDealerList(ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        dealerList = list;
    }

    public final void setDealerAdapter(DealerListAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "<set-?>");
        dealerAdapter = adapter;
    }

    public final void setDistrictList(ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        districtList = list;
    }

    public final void setDivisionList(ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        divisionList = list;
    }

    public final void setOtherCustomerList(ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        otherCustomerList = list;
    }


}
