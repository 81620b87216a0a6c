/*
 * Lets the user pick a customer type and then narrow down through division, district, thana and
 * route dropdowns. Each level, and the matching dealer, retailer or other-customer list, is
 * fetched through a shared MasterDataViewModel and shown in one RecyclerView that a SearchView can
 * filter by name or mobile. Each dropdown click stores its choice in a field, for some levels also
 * in preferences, and starts the next load; the LiveData result lands in a static on...Loaded
 * handler that fills the next dropdown or the list. The list, adapter, view-model and rootView
 * fields stay null until set, and their getters throw until then, so onCreateView must set
 * rootView and the view model before any load runs. On each resume the saved type and location are
 * read back from preferences to reload the list, and tapping an item or the add button saves the
 * record or a setup string to preferences before navigating.
 */
package com.galrimex.salesforceapp.ui.Fragment;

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
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.util.Resource;
import app.util.Utility;

import app.adapter.DealerListAdapter;
import app.adapter.OtherCustomerAdapter;
import app.adapter.RetailerListAdapter;

import app.res.ResourceIds;

import app.viewmodel.MasterDataViewModel;

import app.factory.RetailerViewModelFactory;

/**
 * Every load passes the fixed country value "Bangladesh" as its first argument. Whenever the class
 * branches on the customer type, it reads the current text of the acClient1 field rather than a
 * stored field, so what the user sees in that field decides which list is searched, saved or
 * shown.
 */
public final class Frag_Engineer_Database extends Fragment {

   /**
    * Root of the inflated layout, set in onCreateView. Almost every view lookup in the handlers
    * goes through getRootView, which throws while this is null, so nothing that touches the screen
    * can run before onCreateView has stored it.
    */
   public View rootView;
   /**
    * Activity-scoped view model from initViewModel; every load method asks it for a LiveData and
    * observes the result.
    */
   public MasterDataViewModel retailerViewModel;
   /**
    * Adapters for the list on screen. showRetailers, showDealers and showOtherCustomers each
    * replace theirs with a new instance whenever they draw a non-empty list; their getters throw
    * before the first such draw.
    */
   public RetailerListAdapter retaileritemAdapter;
   public DealerListAdapter dealeritemAdapter;
   public OtherCustomerAdapter otheritemAdapter;
   /**
    * Entries of the client-type dropdown, rebuilt by setupClientTypeDropdown on every call.
    * onClientTypeSelected and restoreSelections read it by position and by value.
    */
   public ArrayList clientTypes;
   /**
    * Location lists from the latest successful load of each level, null until that load succeeds.
    */
   public ArrayList divisionLists;
   public ArrayList districtLists;
   public ArrayList thanaLists;
   /**
    * Routes in the same order as the route dropdown without its placeholder, so dropdown position
    * p matches index p - 1 here.
    */
   public ArrayList routeList;
   /**
    * Full customer lists from the last successful load. filterList searches them, and clearing the
    * search text redraws otherCustomerLists from here.
    */
   public ArrayList retailerLists;
   public ArrayList dealerLists;
   public ArrayList otherCustomerLists;
   /**
    * 0 until setupClientTypeDropdown runs, then 1. checkLoginState tests it right after calling
    * that setup.
    */
   private int clientDropdownReady;
   /**
    * Current location choices. The empty string means nothing is chosen; onAddClick refuses to
    * continue while a required one is empty, and picking a dropdown's placeholder at position 0
    * resets the matching field to empty.
    */
   private String selectedDivision;
   private String selectedDistrict;
   private String selectedThana;
   /**
    * Route number alone; it is the retailer filter passed to loadRetailers and is saved under
    * selectedRoute for restoreSelections.
    */
   private String selectedRouteNo;
   /**
    * Route number and name joined by ">", e.g. number 12 and name "Market Road" give "12>Market
    * Road". It is used only in the retailer setup string built by onAddClick.
    */
   private String selectedRouteName;
   private final String logTag = "Frag_Engineer_Database";
   /**
    * Map from view id to View, filled by findCachedView. It must be emptied in onDestroyView so
    * that a later view hierarchy is not served views from the destroyed one.
    */
   public Map viewCache = new LinkedHashMap();

   // Filters the currently shown customer list by name or mobile number
   private final void filterList(String search) {
      // An empty query skips to the final else and only shows a toast, leaving the list unchanged.
      // Otherwise the client-type text picks the list: "Dealer", "Retailer", or any other text for
      // other customers. An item matches if its lowercased name contains the lowercased query,
      // else if its mobile does, so each item is added at most once.
      if (search.length() > 0) {
         // getDealerLists throws while no dealer load has succeeded. If the dealer list is empty,
         // no branch returns, and control falls past the else-if chain to the "No data found"
         // toast with duration argument 2.
         if (Intrinsics.areEqual(((AutoCompleteTextView) this.getRootView().findViewById(ResourceIds.acClient1)).getText().toString(), "Dealer")) {
            if (this.getDealerLists().size() > 0) {
               ArrayList filteredList = new ArrayList();
               for (DealerChild dealer : (ArrayList<DealerChild>) this.getDealerLists()) {
                  String dealerName = dealer.getDealerName();
                  // checkNotNull throws on a null name, so a single record without a name ends the
                  // whole filter with an exception. The mobile check below behaves the same way.
                  Intrinsics.checkNotNull(dealerName);
                  String name = dealerName.toLowerCase(Locale.getDefault());
                  String searchQuery = search.toLowerCase(Locale.getDefault());
                  // Example: query "Sto" becomes "sto", which "green store" contains, so the
                  // dealer is added and its mobile is never checked. Query "017" would miss that
                  // name and be tried against the mobile instead.
                  if (StringsKt.contains(name, searchQuery, false)) {
                     filteredList.add(dealer);
                  } else {
                     String dealerMobile = dealer.getDealerMobile();
                     Intrinsics.checkNotNull(dealerMobile);
                     String mobile = dealerMobile.toLowerCase(Locale.getDefault());
                     String mobileQuery = search.toLowerCase(Locale.getDefault());
                     if (StringsKt.contains(mobile, mobileQuery, false)) {
                        filteredList.add(dealer);
                     }
                  }
               }

               // A non-empty result is drawn through showDealers with type "D". Its click handler
               // indexes this filtered list, so a tap opens the tapped dealer and not the one at
               // the same position in dealerLists.
               if (!filteredList.isEmpty()) {
                  RecyclerView recyclerView = (RecyclerView) this.getRootView().findViewById(ResourceIds.rdRetailer1);
                  Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer1");
                  this.showDealers(recyclerView, filteredList, "D");
                  return;
               }

               // No match: a toast, and the adapter is set to null so the previous results
               // disappear instead of staying on screen.
               Utility utility = Utility.instance;
               FragmentActivity activity = this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               utility.showToast(activity, "Sorry", "No dealer found", R.drawable.ic_info, 0);
               ((RecyclerView) this.getRootView().findViewById(ResourceIds.rdRetailer1)).setAdapter(null);
               return;
            }
         } else if (Intrinsics.areEqual(((AutoCompleteTextView) this.getRootView().findViewById(ResourceIds.acClient1)).getText().toString(), "Retailer")) {
            // Same search as the dealer branch, on party name and party mobile. getRetailerLists
            // throws while no retailer load has succeeded.
            if (this.getRetailerLists().size() > 0) {
               ArrayList filteredList = new ArrayList();
               for (RetailerChild retailer : (ArrayList<RetailerChild>) this.getRetailerLists()) {
                  String partyName = retailer.getPartyName();
                  Intrinsics.checkNotNull(partyName);
                  String name = partyName.toLowerCase(Locale.getDefault());
                  String searchQuery = search.toLowerCase(Locale.getDefault());
                  if (StringsKt.contains(name, searchQuery, false)) {
                     filteredList.add(retailer);
                  } else {
                     String partyMobile = retailer.getPartyMobile();
                     Intrinsics.checkNotNull(partyMobile);
                     String mobile = partyMobile.toLowerCase(Locale.getDefault());
                     String mobileQuery = search.toLowerCase(Locale.getDefault());
                     if (StringsKt.contains(mobile, mobileQuery, false)) {
                        filteredList.add(retailer);
                     }
                  }
               }

               if (!filteredList.isEmpty()) {
                  RecyclerView recyclerView = (RecyclerView) this.getRootView().findViewById(ResourceIds.rdRetailer1);
                  Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer1");
                  // Retailer results use type "R", the same type onRetailersLoaded passes for the
                  // full list.
                  this.showRetailers(recyclerView, filteredList, "R");
                  return;
               }

               Utility utility = Utility.instance;
               FragmentActivity activity = this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               utility.showToast(activity, "Sorry", "No retailer found", R.drawable.ic_info, 0);
               ((RecyclerView) this.getRootView().findViewById(ResourceIds.rdRetailer1)).setAdapter(null);
               return;
            }

            // Reached only when the retailer list is empty. A toast with duration argument 2 is
            // shown and whatever is on screen is left as it is.
            Utility utility = Utility.instance;
            FragmentActivity activity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.showToast(activity, "Sorry", "No retailer found", R.drawable.ic_info, 2);
            return;
         } else if (this.otherCustomerLists != null && this.getOtherCustomerLists().size() > 0) {
            ArrayList filteredList = new ArrayList();
            for (OtherCustomerChild other : (ArrayList<OtherCustomerChild>) this.getOtherCustomerLists()) {
               String contactPerson = other.getContactPerson();
               Intrinsics.checkNotNull(contactPerson);
               String name = contactPerson.toLowerCase(Locale.getDefault());
               String searchQuery = search.toLowerCase(Locale.getDefault());
               if (StringsKt.contains(name, searchQuery, false)) {
                  filteredList.add(other);
               } else {
                  String partyMobile = other.getPartyMobile();
                  Intrinsics.checkNotNull(partyMobile);
                  String mobile = partyMobile.toLowerCase(Locale.getDefault());
                  String mobileQuery = search.toLowerCase(Locale.getDefault());
                  if (StringsKt.contains(mobile, mobileQuery, false)) {
                     filteredList.add(other);
                  }
               }
            }

            if (!filteredList.isEmpty()) {
               RecyclerView recyclerView = (RecyclerView) this.getRootView().findViewById(ResourceIds.rdRetailer1);
               Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer1");
               // The current client-type text goes to the adapter as its code, matching the code
               // passed when the list was loaded from the thana dropdown.
               this.showOtherCustomers(recyclerView, filteredList, ((AutoCompleteTextView) this.getRootView().findViewById(ResourceIds.acClient1)).getText().toString());
               return;
            }

            Utility utility = Utility.instance;
            FragmentActivity activity = this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.showToast(activity, "Sorry", "No data found", R.drawable.ic_info, 0);
            ((RecyclerView) this.getRootView().findViewById(ResourceIds.rdRetailer1)).setAdapter(null);
            return;
         }

         // Reached when the dealer list is empty, or the other-customer list is null or empty.
         Utility utility = Utility.instance;
         FragmentActivity activity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.showToast(activity, "Sorry", "No data found", R.drawable.ic_info, 2);
      } else {
         Utility utility = Utility.instance;
         FragmentActivity activity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.showToast(activity, "Sorry", "No data found", R.drawable.ic_info, 0);
      }

   }

   /**
    * Dealers are filtered by division and district only; thana and route are not part of the
    * request. Results go to onDealersLoaded.
    */
   private final void loadDealers(String country, String division, String district) {
      // Observes with the view lifecycle owner, so the observer is removed when this fragment's
      // view is destroyed. Each call adds another observer.
      this.getRetailerViewModel().loadDealers(country, division, district).observe(this.getViewLifecycleOwner(), resource -> onDealersLoaded(this, (Resource) resource));
   }

   /**
    * The result fills the district dropdown through onDistrictsLoaded.
    */
   private final void loadDistricts(String country, String division) {
      this.getRetailerViewModel().loadDistricts(country, division).observe(this.getViewLifecycleOwner(), resource -> onDistrictsLoaded(this, (Resource) resource));
   }

   /**
    * Scoped to the activity, so the same MasterDataViewModel instance is handed back for as long
    * as that activity lives, including after this fragment's view is recreated. This must run
    * before any load method, because getRetailerViewModel throws while the field is null.
    */
   private final void initViewModel() {
      this.setRetailerViewModel(ViewModelProviders.of(this.requireActivity(), new RetailerViewModelFactory()).get(MasterDataViewModel.class));
   }

   /**
    * The result fills the division dropdown through onDivisionsLoaded.
    */
   private final void loadDivisions(String country) {
      this.getRetailerViewModel().loadDivisions(country).observe(this.getViewLifecycleOwner(), resource -> onDivisionsLoaded(this, (Resource) resource));
   }

   /**
    * xCode is the client-type text. The lambda captures it so that onOtherCustomersLoaded can hand
    * the same value to the adapter.
    */
   private final void loadOtherCustomers(String country, String division, String district, String thana, String xCode) {
      this.getRetailerViewModel().loadOtherCustomers(country, division, district, thana, xCode).observe(this.getViewLifecycleOwner(), resource -> onOtherCustomersLoaded(this, xCode, (Resource) resource));
   }

   /**
    * xCode here carries the route number, not a client type.
    */
   private final void loadRetailers(String country, String division, String district, String thana, String xCode) {
      this.getRetailerViewModel().loadRetailers(country, division, district, thana, xCode).observe(this.getViewLifecycleOwner(), resource -> onRetailersLoaded(this, (Resource) resource));
   }

   /**
    * Routes are requested for the full location chain; onRoutesLoaded fills the route dropdown and
    * routeList.
    */
   private final void loadRoutes(String country, String division, String district, String thana) {
      this.getRetailerViewModel().loadRoutes(country, division, district, thana).observe(this.getViewLifecycleOwner(), resource -> onRoutesLoaded(this, (Resource) resource));
   }

   /**
    * The result fills the thana dropdown through onThanasLoaded.
    */
   private final void loadThanas(String country, String division, String district) {
      this.getRetailerViewModel().loadThanas(country, division, district).observe(this.getViewLifecycleOwner(), resource -> onThanasLoaded(this, (Resource) resource));
   }

   /**
    * Replaces the list with a new single-entry list on each call and writes that entry into the
    * field. Because of this, every call resets the visible type to "Engineer". clientDropdownReady
    * is set only after the field and adapter are in place.
    */
   private final void setupClientTypeDropdown(AutoCompleteTextView autoCompleteTextView) {
      this.setClientTypes(new ArrayList());
      this.getClientTypes().add("Engineer");
      ArrayAdapter adapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, this.getClientTypes());
      autoCompleteTextView.setText((CharSequence) this.getClientTypes().get(0));
      autoCompleteTextView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
      this.clientDropdownReady = 1;
   }

   /**
    * Puts a "Select District" placeholder at position 0, so a click at position p names list entry
    * p - 1, and the selection handlers treat 0 as no choice. String.valueOf turns a null name into
    * the text "null" instead of failing.
    */
   private final void setupDistrictDropdown(AutoCompleteTextView autocompleteTextView, ArrayList llist) {
      ArrayList district = new ArrayList();
      district.add("Select District");
      for (DistrictChild data : (ArrayList<DistrictChild>) llist) {
         district.add(String.valueOf(data.getDisName()));
      }

      ArrayAdapter adapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, district);
      Intrinsics.checkNotNull(autocompleteTextView);
      autocompleteTextView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
   }

   /**
    * Same layout as the district dropdown: placeholder at 0, then names in response order. Unlike
    * the district and thana versions, this does not null-check the field first.
    */
   private final void setupDivisionDropdown(AutoCompleteTextView autocompleteTextView, ArrayList llist) {
      ArrayList division = new ArrayList();
      division.add("Select Division");
      for (DivisionChild data : (ArrayList<DivisionChild>) llist) {
         division.add(String.valueOf(data.getDivName()));
      }

      ArrayAdapter adapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, division);
      autocompleteTextView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
   }

   // Reloads the lists for the customer type and location stored in preferences
   private final void restoreSelections() {
      // Reads acCustomer twice. The first pass looks for it in clientTypes and sets the field's
      // selection index; the second pass picks which chain to reload. Each stored value goes
      // through String.valueOf, so if getPreference returns null, the text "null" is sent on as a
      // filter.
      Utility utility = Utility.instance;
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      String customer = String.valueOf(utility.getPreference(activity, "acCustomer"));
      for (String status : (ArrayList<String>) this.getClientTypes()) {
         if (Intrinsics.areEqual(status, customer)) {
            ((AutoCompleteTextView) this.getRootView().findViewById(ResourceIds.acClient1)).setSelection(this.getClientTypes().indexOf(status));
         }
      }

      utility = Utility.instance;
      activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      customer = String.valueOf(utility.getPreference(activity, "acCustomer"));
      // Dealer: reloads divisions, puts the saved division back into the field, and reloads
      // districts and then dealers using the saved division and district. Thana and route play no
      // part for dealers.
      if (Intrinsics.areEqual(customer, "Dealer")) {
         this.loadDivisions("Bangladesh");
         // Looked up through findCachedView, which reads getView(). That works here because this
         // runs from onResume, after onCreateView has returned the view.
         TextView divisionView = (AutoCompleteTextView) this.findCachedView(ResourceIds.acDivision1);
         FragmentActivity prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         divisionView.setText(String.valueOf(utility.getPreference(prefActivity, "selectedDivision")));
         prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         this.loadDistricts("Bangladesh", String.valueOf(utility.getPreference(prefActivity, "selectedDivision")));
         prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         String division = String.valueOf(utility.getPreference(prefActivity, "selectedDivision"));
         prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         this.loadDealers("Bangladesh", division, String.valueOf(utility.getPreference(prefActivity, "selectedDistrict")));
      } else if (Intrinsics.areEqual(customer, "Retailer")) {
         ((TextInputLayout) this.getRootView().findViewById(ResourceIds.tilThana)).setVisibility(View.VISIBLE);
         ((TextInputLayout) this.getRootView().findViewById(ResourceIds.tilRoute)).setVisibility(View.VISIBLE);
         // Retailer: shows the thana and route fields and reloads retailers with the saved route
         // number (selectedRoute). The stored route name is not used here.
         FragmentActivity prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         String division = String.valueOf(utility.getPreference(prefActivity, "selectedDivision"));
         prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         String district = String.valueOf(utility.getPreference(prefActivity, "selectedDistrict"));
         prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         String thana = String.valueOf(utility.getPreference(prefActivity, "selectedThana"));
         prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         this.loadRetailers("Bangladesh", division, district, thana, String.valueOf(utility.getPreference(prefActivity, "selectedRoute")));
      } else {
         ((TextInputLayout) this.getRootView().findViewById(ResourceIds.tilThana)).setVisibility(View.VISIBLE);
         // Other types: shows the thana field and reloads customers by division, district and
         // thana, passing the saved client type as the code.
         FragmentActivity prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         String division = String.valueOf(utility.getPreference(prefActivity, "selectedDivision"));
         prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         String district = String.valueOf(utility.getPreference(prefActivity, "selectedDistrict"));
         prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         String thana = String.valueOf(utility.getPreference(prefActivity, "selectedThana"));
         prefActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(prefActivity, "requireActivity()");
         this.loadOtherCustomers("Bangladesh", division, district, thana, String.valueOf(utility.getPreference(prefActivity, "acCustomer")));
      }

   }

   /**
    * Same placeholder layout. Items follow routeList order, which is what lets onRouteSelected
    * read routeList at position - 1.
    */
   private final void setupRouteDropdown(AutoCompleteTextView autocompleteTextView, ArrayList llist) {
      ArrayList route = new ArrayList();
      route.add("Select Route");
      for (RouteChild data : (ArrayList<RouteChild>) llist) {
         route.add(String.valueOf(data.getRouteName()));
      }

      ArrayAdapter adapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, route);
      Intrinsics.checkNotNull(autocompleteTextView);
      autocompleteTextView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
   }

   /**
    * Same placeholder layout. The thana names come straight from the response in its order.
    */
   private final void setupThanaDropdown(AutoCompleteTextView autocompleteTextView, ArrayList llist) {
      ArrayList thana = new ArrayList();
      thana.add("Select Thana");
      for (ThanaChild data : (ArrayList<ThanaChild>) llist) {
         thana.add(String.valueOf(data.getThnName()));
      }

      ArrayAdapter adapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, thana);
      Intrinsics.checkNotNull(autocompleteTextView);
      autocompleteTextView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
   }

   /**
    * Wires the add button, the five dropdowns and the search box once per created view. Each
    * dropdown handler is a static method given this fragment, and the chain division, district,
    * thana, route advances one load at a time through them.
    */
   private final void setupListeners() {
      ((ExtendedFloatingActionButton) this.getRootView().findViewById(ResourceIds.fabAddNew)).setOnClickListener(view -> onAddClick(this, view));
      ((AutoCompleteTextView) this.getRootView().findViewById(ResourceIds.acClient1)).setOnItemClickListener((adapterView, view, pos, id) -> onClientTypeSelected(this, adapterView, view, pos, id));
      ((AutoCompleteTextView) this.getRootView().findViewById(ResourceIds.acDivision1)).setOnItemClickListener((adapterView, view, pos, id) -> onDivisionSelected(this, adapterView, view, pos, id));
      ((AutoCompleteTextView) this.getRootView().findViewById(ResourceIds.acDistrict1)).setOnItemClickListener((adapterView, view, pos, id) -> onDistrictSelected(this, adapterView, view, pos, id));
      ((AutoCompleteTextView) this.getRootView().findViewById(ResourceIds.acThana1)).setOnItemClickListener((adapterView, view, pos, id) -> onThanaSelected(this, adapterView, view, pos, id));
      ((AutoCompleteTextView) this.getRootView().findViewById(ResourceIds.acRoute1)).setOnItemClickListener((adapterView, view, pos, id) -> onRouteSelected(this, adapterView, view, pos, id));
      ((SearchView) this.getRootView().findViewById(ResourceIds.searchView)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
         // Both callbacks return false, leaving the event marked as unhandled so SearchView still
         // runs its own default handling. Typing filters on every change. Clearing the text
         // redraws the whole other-customer list with the current type text as its code; while
         // that list is still null, nothing is redrawn.
         @Override
         public boolean onQueryTextChange(String newText) {
            Intrinsics.checkNotNullParameter(newText, "newText");
            // Empty text shows the full list last loaded again, if one has arrived.
            if (newText.length() > 0) {
               filterList(newText);
            } else if (otherCustomerLists != null) {
               showOtherCustomers((RecyclerView) getRootView().findViewById(ResourceIds.rdRetailer1), otherCustomerLists, ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acClient1)).getText().toString());
            }

            return false;
         }

         // Submit filters in the same way; an empty submit does nothing.
         @Override
         public boolean onQueryTextSubmit(String query) {
            Intrinsics.checkNotNullParameter(query, "query");
            if (query.length() > 0) {
               filterList(query);
            }

            return false;
         }
      });
   }

   /**
    * Dealers cannot be added from here, so only a warning toast is shown. Retailers need all four
    * location choices, and the other client types need three. Each path saves a comma-joined setup
    * string as RetailerSetupInfo and then navigates to its add screen.
    */
   private static final void onAddClick(Frag_Engineer_Database fragment, View view) {
      if (Intrinsics.areEqual(((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acClient1)).getText().toString(), "Dealer")) {
         Utility utility = Utility.instance;
         FragmentActivity activity = fragment.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.showToast(activity, "Warning", "Please contact with sales admin for adding new dealer ", R.drawable.ic_info, 0);
      } else if (Intrinsics.areEqual(((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acClient1)).getText().toString(), "Retailer")) {
         if (Intrinsics.areEqual(fragment.selectedDivision, "") || Intrinsics.areEqual(fragment.selectedDistrict, "") || Intrinsics.areEqual(fragment.selectedThana, "") || Intrinsics.areEqual(fragment.selectedRouteName, "")) {
            Utility utility = Utility.instance;
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.showToast(activity, "Division,District,Thana or Route is missing", "Please select required data", R.drawable.ic_info, 0);
            return;
         }

         // Example: division North, district East, thana Central and route "12>Market Road" give
         // "Retailer,North,East,Central,12>Market Road".
         String setupInfo = "Retailer," + fragment.selectedDivision + "," + fragment.selectedDistrict + "," + fragment.selectedThana + "," + fragment.selectedRouteName;
         Log.d(fragment.logTag, "deDiThRo: " + setupInfo);
         Utility utility = Utility.instance;
         FragmentActivity activity = fragment.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.savePreference(activity, "RetailerSetupInfo", setupInfo);
         activity = fragment.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         Navigation.findNavController(activity, R.id.message_position).navigate(R.id.route_add_message);
      } else {
         // While the field still shows "Select Client Type", nothing is saved. After that,
         // division, district and thana are required, but the route is not.
         if (Intrinsics.areEqual(((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acClient1)).getText().toString(), "Select Client Type")) {
            Utility utility = Utility.instance;
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.showToast(activity, "Customer type is required", "Please select any client type", R.drawable.ic_info, 0);
            return;
         }

         if (Intrinsics.areEqual(fragment.selectedDivision, "") || Intrinsics.areEqual(fragment.selectedDistrict, "") || Intrinsics.areEqual(fragment.selectedThana, "")) {
            Utility utility = Utility.instance;
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.showToast(activity, "Division,District or Thana is missing", "Please select required data", R.drawable.ic_info, 0);
            return;
         }

         // Example: type Engineer with North, East and Central gives
         // "Engineer,North,East,Central". The type is taken from the field text.
         String setupInfo = ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acClient1)).getText().toString() + "," + fragment.selectedDivision + "," + fragment.selectedDistrict + "," + fragment.selectedThana;
         Log.d(fragment.logTag, "deDiTh: " + setupInfo);
         Utility utility = Utility.instance;
         FragmentActivity activity = fragment.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.savePreference(activity, "RetailerSetupInfo", setupInfo);
         activity = fragment.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         Navigation.findNavController(activity, R.id.message_position).navigate(R.id.other_add_message);
      }

   }

   /**
    * Position 0 is ignored. Otherwise it hides thana and route, reloads divisions, and then sets
    * field visibility by type. Dealer hides the add button; Retailer shows thana, route and the
    * button; any other type shows thana only and names the button after itself. The type is saved
    * as acCustomer so that restoreSelections can bring it back.
    */
   private static final void onClientTypeSelected(Frag_Engineer_Database fragment, AdapterView adapterView, View view, int pos, long id) {
      if (pos > 0) {
         ((TextInputLayout) fragment.getRootView().findViewById(ResourceIds.tilThana)).setVisibility(View.GONE);
         ((TextInputLayout) fragment.getRootView().findViewById(ResourceIds.tilRoute)).setVisibility(View.GONE);
         fragment.loadDivisions("Bangladesh");
         if (Intrinsics.areEqual(fragment.getClientTypes().get(pos), "Dealer")) {
            ((TextInputLayout) fragment.getRootView().findViewById(ResourceIds.tilThana)).setVisibility(View.GONE);
            ((TextInputLayout) fragment.getRootView().findViewById(ResourceIds.tilRoute)).setVisibility(View.GONE);
            ((ExtendedFloatingActionButton) fragment.getRootView().findViewById(ResourceIds.fabAddNew)).setVisibility(View.GONE);
         } else {
            TextView button;
            String buttonText;
            if (Intrinsics.areEqual(fragment.getClientTypes().get(pos), "Retailer")) {
               ((TextInputLayout) fragment.getRootView().findViewById(ResourceIds.tilThana)).setVisibility(View.VISIBLE);
               ((TextInputLayout) fragment.getRootView().findViewById(ResourceIds.tilRoute)).setVisibility(View.VISIBLE);
               ((ExtendedFloatingActionButton) fragment.getRootView().findViewById(ResourceIds.fabAddNew)).setVisibility(View.VISIBLE);
               button = (ExtendedFloatingActionButton) fragment.getRootView().findViewById(ResourceIds.fabAddNew);
               buttonText = "Add New Retailer";
            } else {
               ((TextInputLayout) fragment.getRootView().findViewById(ResourceIds.tilRoute)).setVisibility(View.GONE);
               ((TextInputLayout) fragment.getRootView().findViewById(ResourceIds.tilThana)).setVisibility(View.VISIBLE);
               ((ExtendedFloatingActionButton) fragment.getRootView().findViewById(ResourceIds.fabAddNew)).setVisibility(View.VISIBLE);
               button = (ExtendedFloatingActionButton) fragment.getRootView().findViewById(ResourceIds.fabAddNew);
               // Example: type "Engineer" gives the button text "Add New Engineer" and the title
               // "Engineer Information".
               buttonText = "Add New " + fragment.getClientTypes().get(pos);
            }
            button.setText(buttonText);
         }

         ((TextView) fragment.getRootView().findViewById(ResourceIds.tvTitle)).setText(fragment.getClientTypes().get(pos) + " Information");
         Utility utility = Utility.instance;
         FragmentActivity activity = fragment.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.savePreference(activity, "acCustomer", (String) fragment.getClientTypes().get(pos));
      }

   }

   /**
    * A new division clears district and thana so that onAddClick cannot pair them with a division
    * they did not come from. loadDistricts then refills the district dropdown. Position 0 clears
    * only the division.
    */
   private static final void onDivisionSelected(Frag_Engineer_Database fragment, AdapterView adapterView, View view, int pos, long id) {
      if (pos > 0) {
         fragment.selectedDivision = adapterView.getItemAtPosition(pos).toString();
         fragment.selectedDistrict = "";
         fragment.selectedThana = "";
         fragment.loadDistricts("Bangladesh", fragment.selectedDivision);
      } else {
         fragment.selectedDivision = "";
      }

   }

   /**
    * Thanas are loaded for every type, using the division field's text rather than
    * selectedDivision. Only for Dealer is the location saved and the dealer list loaded here,
    * because dealers stop at district.
    */
   private static final void onDistrictSelected(Frag_Engineer_Database fragment, AdapterView adapterView, View view, int pos, long id) {
      if (pos > 0) {
         fragment.selectedDistrict = adapterView.getItemAtPosition(pos).toString();
         fragment.loadThanas("Bangladesh", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDivision1)).getText().toString(), fragment.selectedDistrict);
         if (Intrinsics.areEqual(((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acClient1)).getText().toString(), "Dealer")) {
            Utility utility = Utility.instance;
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.savePreference(activity, "selectedDivision", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDivision1)).getText().toString());
            activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.savePreference(activity, "selectedDistrict", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDistrict1)).getText().toString());
            fragment.loadDealers("Bangladesh", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDivision1)).getText().toString(), ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDistrict1)).getText().toString());
         }
      } else {
         fragment.selectedDistrict = "";
      }

   }

   /**
    * Routes are loaded for every type. Dealer and Retailer stop here, and retailers wait for a
    * route. Any other type saves division, district, thana and the type, then loads its customers
    * with the type text as the code.
    */
   private static final void onThanaSelected(Frag_Engineer_Database fragment, AdapterView adapterView, View view, int pos, long id) {
      if (pos > 0) {
         fragment.selectedThana = adapterView.getItemAtPosition(pos).toString();
         fragment.loadRoutes("Bangladesh", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDivision1)).getText().toString(), ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDistrict1)).getText().toString(), fragment.selectedThana);
         if (!Intrinsics.areEqual(((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acClient1)).getText().toString(), "Dealer") && !Intrinsics.areEqual(((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acClient1)).getText().toString(), "Retailer")) {
            Utility utility = Utility.instance;
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.savePreference(activity, "selectedDivision", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDivision1)).getText().toString());
            activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.savePreference(activity, "selectedDistrict", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDistrict1)).getText().toString());
            activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.savePreference(activity, "selectedThana", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acThana1)).getText().toString());
            activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.savePreference(activity, "acCustomer", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acClient1)).getText().toString());
            fragment.loadOtherCustomers("Bangladesh", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDivision1)).getText().toString(), ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDistrict1)).getText().toString(), ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acThana1)).getText().toString(), ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acClient1)).getText().toString());
         }
      } else {
         fragment.selectedThana = "";
      }

   }

   /**
    * Needs a loaded route list. Position p reads routeList entry p - 1 because of the placeholder,
    * so p = 3 reads entry 2. All four location choices are saved, with the route number under
    * selectedRoute. Retailers are loaded only when the type is Retailer.
    */
   private static final void onRouteSelected(Frag_Engineer_Database fragment, AdapterView adapterView, View view, int pos, long id) {
      if (pos > 0 && fragment.getRouteList().size() > 0) {
         fragment.selectedRouteNo = String.valueOf(((RouteChild) fragment.getRouteList().get(pos - 1)).getRouteNo());
         fragment.selectedRouteName = ((RouteChild) fragment.getRouteList().get(pos - 1)).getRouteNo() + ">" + ((RouteChild) fragment.getRouteList().get(pos - 1)).getRouteName();
         Log.e(fragment.logTag, "selectedRoute: " + fragment.selectedRouteNo);
         Log.e(fragment.logTag, "selectedRouteName: " + fragment.selectedRouteName);
         Utility utility = Utility.instance;
         FragmentActivity activity = fragment.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.savePreference(activity, "selectedDivision", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDivision1)).getText().toString());
         activity = fragment.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.savePreference(activity, "selectedDistrict", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDistrict1)).getText().toString());
         activity = fragment.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.savePreference(activity, "selectedThana", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acThana1)).getText().toString());
         activity = fragment.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.savePreference(activity, "selectedRoute", fragment.selectedRouteNo);
         if (Intrinsics.areEqual(((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acClient1)).getText().toString(), "Retailer")) {
            fragment.loadRetailers("Bangladesh", ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDivision1)).getText().toString(), ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDistrict1)).getText().toString(), ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acThana1)).getText().toString(), fragment.selectedRouteNo);
         }
      } else {
         fragment.selectedRouteNo = "";
      }

   }

   // Restarts from the splash screen when the activity has no intent, otherwise restores the last selection
   private static final void checkLoginState(Frag_Engineer_Database fragment) {
      // Runs from onResume through a posted Runnable. In the other branch it rebuilds the client
      // dropdown, which sets clientDropdownReady to 1 just before the check, so restoreSelections
      // runs on each such resume.
      Activity activity = fragment.getActivity();
      Intrinsics.checkNotNull(activity);
      if (activity.getIntent().equals(null)) {
         Intent intent = new Intent(fragment.requireActivity(), Act_Splash_Screen.class);
         intent.addFlags(0x14010000);
         Activity transitionActivity = fragment.getActivity();
         Intrinsics.checkNotNull(transitionActivity);
         // Passing 0 for both animations removes the transition around finishing this activity and
         // starting the splash screen.
         transitionActivity.overridePendingTransition(0, 0);
         Activity finishingActivity = fragment.getActivity();
         Intrinsics.checkNotNull(finishingActivity);
         finishingActivity.finish();
         Activity finishedActivity = fragment.getActivity();
         Intrinsics.checkNotNull(finishedActivity);
         finishedActivity.overridePendingTransition(0, 0);
         fragment.startActivity(intent);
      } else {
         // Rebuilding the dropdown on each resume puts its first entry back into the field before
         // the saved lists are reloaded.
         AutoCompleteTextView clientView = (AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acClient1);
         Intrinsics.checkNotNullExpressionValue(clientView, "rootView.acClient1");
         fragment.setupClientTypeDropdown(clientView);
         if (fragment.clientDropdownReady != 0) {
            fragment.restoreSelections();
         }
      }

   }

   /**
    * An empty list hides the RecyclerView and shows the no-data text. Otherwise a new adapter of
    * type "D" wraps the given list. The click handler reads from that same list, so indexes stay
    * correct whether it is the full or a filtered list. A tap saves the client type as
    * selectedCustomer and the dealer as JSON, then navigates.
    */
   private final void showDealers(RecyclerView recyclerView, ArrayList list, String type) {
      if (list.size() > 0) {
         recyclerView.setVisibility(View.VISIBLE);
         ((TextView) this.getRootView().findViewById(ResourceIds.tvNoData)).setVisibility(View.GONE);
         this.setDealeritemAdapter(new DealerListAdapter(list, type));
         // Orientation 1 is vertical, not reversed. A new layout manager is set on each draw.
         recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext(), 1, false));
         recyclerView.setAdapter(this.getDealeritemAdapter());
         this.getDealeritemAdapter().setOnItemClickListener(new DealerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
               Utility utility = Utility.instance;
               FragmentActivity activity = Frag_Engineer_Database.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               utility.savePreference(activity, "selectedCustomer", ((AutoCompleteTextView) Frag_Engineer_Database.this.getRootView().findViewById(ResourceIds.acClient1)).getText().toString());
               DealerChild dealer = (DealerChild) list.get(index);
               FragmentActivity saveActivity = Frag_Engineer_Database.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(saveActivity, "requireActivity()");
               Frag_Engineer_Database.this.saveSelectedDealer(dealer, saveActivity);
               FragmentActivity navActivity = Frag_Engineer_Database.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(navActivity, "requireActivity()");
               Navigation.findNavController(navActivity, R.id.message_position).navigate(R.id.dealer_click);
            }
         });
      } else {
         recyclerView.setVisibility(View.GONE);
         ((TextView) this.getRootView().findViewById(ResourceIds.tvNoData)).setVisibility(View.VISIBLE);
      }

   }

   /**
    * Same show or hide logic as for dealers, with the code value passed through to the adapter. A
    * tap also saves engineer_update as YES, a flag that onCreateView removes the next time the
    * view is created.
    */
   private final void showOtherCustomers(RecyclerView recyclerView, ArrayList list, String xCode) {
      if (list.size() > 0) {
         ((TextView) this.getRootView().findViewById(ResourceIds.tvNoData)).setVisibility(View.GONE);
         recyclerView.setVisibility(View.VISIBLE);
         this.setOtheritemAdapter(new OtherCustomerAdapter(list, xCode));
         recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext(), 1, false));
         recyclerView.setAdapter(this.getOtheritemAdapter());
         this.getOtheritemAdapter().setOnClickListener(new OtherCustomerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
               Utility utility = Utility.instance;
               FragmentActivity activity = Frag_Engineer_Database.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               utility.savePreference(activity, "engineer_update", "YES");
               activity = Frag_Engineer_Database.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               utility.savePreference(activity, "selectedCustomer", ((AutoCompleteTextView) Frag_Engineer_Database.this.getRootView().findViewById(ResourceIds.acClient1)).getText().toString());
               OtherCustomerChild other = (OtherCustomerChild) list.get(index);
               FragmentActivity saveActivity = Frag_Engineer_Database.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(saveActivity, "requireActivity()");
               Frag_Engineer_Database.this.saveSelectedOther(other, saveActivity);
               FragmentActivity navActivity = Frag_Engineer_Database.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(navActivity, "requireActivity()");
               Navigation.findNavController(navActivity, R.id.message_position).navigate(R.id.other_add_message);
            }
         });
      } else {
         recyclerView.setVisibility(View.GONE);
         ((TextView) this.getRootView().findViewById(ResourceIds.tvNoData)).setVisibility(View.VISIBLE);
      }

   }

   /**
    * Same show or hide logic, with type "R". A tap saves the retailer as JSON and navigates to the
    * same destination as a dealer tap.
    */
   private final void showRetailers(RecyclerView recyclerView, ArrayList list, String type) {
      if (list.size() > 0) {
         recyclerView.setVisibility(View.VISIBLE);
         ((TextView) this.getRootView().findViewById(ResourceIds.tvNoData)).setVisibility(View.GONE);
         this.setRetaileritemAdapter(new RetailerListAdapter(list, type));
         recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext(), 1, false));
         recyclerView.setAdapter(this.getRetaileritemAdapter());
         this.getRetaileritemAdapter().setClickListener(new RetailerListAdapter.ClickListener() {
            @Override
            public void onItemClick(View view, int index) {
               Utility utility = Utility.instance;
               FragmentActivity activity = Frag_Engineer_Database.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               utility.savePreference(activity, "selectedCustomer", ((AutoCompleteTextView) Frag_Engineer_Database.this.getRootView().findViewById(ResourceIds.acClient1)).getText().toString());
               RetailerChild retailer = (RetailerChild) list.get(index);
               FragmentActivity saveActivity = Frag_Engineer_Database.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(saveActivity, "requireActivity()");
               Frag_Engineer_Database.this.saveSelectedRetailer(retailer, saveActivity);
               FragmentActivity navActivity = Frag_Engineer_Database.this.requireActivity();
               Intrinsics.checkNotNullExpressionValue(navActivity, "requireActivity()");
               Navigation.findNavController(navActivity, R.id.message_position).navigate(R.id.dealer_click);
            }
         });
      } else {
         recyclerView.setVisibility(View.GONE);
         ((TextView) this.getRootView().findViewById(ResourceIds.tvNoData)).setVisibility(View.VISIBLE);
      }

   }

   /**
    * On SUCCESS with data, the list is stored for filterList and then drawn. On ERROR, the message
    * is shown in a long toast. Any other status, or SUCCESS with null data, leaves the screen as
    * it is. The other on...Loaded handlers follow the same pattern.
    */
   private static final void onDealersLoaded(Frag_Engineer_Database fragment, Resource resource) {
      switch (resource.getStatus()) {
         case SUCCESS: {
            DealerResponse response = (DealerResponse) resource.getData();
            if (response != null) {
               ArrayList<DealerChild> list = response.getData();
               fragment.setDealerLists(list);
               RecyclerView recyclerView = (RecyclerView) fragment.getRootView().findViewById(ResourceIds.rdRetailer1);
               Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer1");
               fragment.showDealers(recyclerView, list, "D");
            }
            break;
         }
         case ERROR:
            Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }

   }

   /**
    * On success, enables the district field and fills its dropdown from the response.
    */
   private static final void onDistrictsLoaded(Frag_Engineer_Database fragment, Resource resource) {
      switch (resource.getStatus()) {
         case SUCCESS: {
            DistrictResponse response = (DistrictResponse) resource.getData();
            if (response != null) {
               ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDistrict1)).setEnabled(true);
               fragment.setDistrictLists(new ArrayList());
               fragment.setDistrictLists(response.getData());
               fragment.setupDistrictDropdown((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDistrict1), response.getData());
            }
            break;
         }
         case ERROR:
            Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }

   }

   /**
    * On success, stores the divisions and fills the division dropdown. No enabling step is done
    * for this field.
    */
   private static final void onDivisionsLoaded(Frag_Engineer_Database fragment, Resource resource) {
      switch (resource.getStatus()) {
         case SUCCESS: {
            DivisionResponse response = (DivisionResponse) resource.getData();
            if (response != null) {
               fragment.setDivisionLists(new ArrayList());
               fragment.setDivisionLists(response.getData());
               AutoCompleteTextView divisionView = (AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acDivision1);
               Intrinsics.checkNotNullExpressionValue(divisionView, "rootView.acDivision1");
               fragment.setupDivisionDropdown(divisionView, response.getData());
            }
            break;
         }
         case ERROR:
            Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }

   }

   /**
    * xCode is the value captured by loadOtherCustomers. It goes to the adapter together with the
    * list, which is also stored so that search and clearing can use it.
    */
   private static final void onOtherCustomersLoaded(Frag_Engineer_Database fragment, String xCode, Resource resource) {
      switch (resource.getStatus()) {
         case SUCCESS: {
            OtherCustomerResponse response = (OtherCustomerResponse) resource.getData();
            if (response != null) {
               ArrayList<OtherCustomerChild> list = response.getData();
               fragment.setOtherCustomerLists(list);
               RecyclerView recyclerView = (RecyclerView) fragment.getRootView().findViewById(ResourceIds.rdRetailer1);
               Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer1");
               fragment.showOtherCustomers(recyclerView, list, xCode);
            }
            break;
         }
         case ERROR:
            Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }

   }

   /**
    * On success, stores the retailers for filterList and draws them with type "R".
    */
   private static final void onRetailersLoaded(Frag_Engineer_Database fragment, Resource resource) {
      switch (resource.getStatus()) {
         case SUCCESS: {
            RetailerResponse response = (RetailerResponse) resource.getData();
            if (response != null) {
               fragment.setRetailerLists(new ArrayList());
               ArrayList<RetailerChild> list = response.getData();
               fragment.setRetailerLists(list);
               RecyclerView recyclerView = (RecyclerView) fragment.getRootView().findViewById(ResourceIds.rdRetailer1);
               Intrinsics.checkNotNullExpressionValue(recyclerView, "rootView.rdRetailer1");
               fragment.showRetailers(recyclerView, list, "R");
            }
            break;
         }
         case ERROR:
            Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }

   }

   /**
    * On success, enables the route field and stores routeList before building the dropdown from
    * the same data. This keeps the dropdown positions and the routeList indexes aligned for
    * onRouteSelected.
    */
   private static final void onRoutesLoaded(Frag_Engineer_Database fragment, Resource resource) {
      switch (resource.getStatus()) {
         case SUCCESS: {
            RouteResponse response = (RouteResponse) resource.getData();
            if (response != null) {
               ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acRoute1)).setEnabled(true);
               fragment.setRouteList(new ArrayList());
               fragment.setRouteList(response.getData());
               fragment.setupRouteDropdown((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acRoute1), response.getData());
            }
            break;
         }
         case ERROR:
            Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }

   }

   /**
    * On success, enables the thana field and fills its dropdown.
    */
   private static final void onThanasLoaded(Frag_Engineer_Database fragment, Resource resource) {
      switch (resource.getStatus()) {
         case SUCCESS: {
            ThanaResponse response = (ThanaResponse) resource.getData();
            if (response != null) {
               ((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acThana1)).setEnabled(true);
               fragment.setThanaLists(new ArrayList());
               fragment.setThanaLists(response.getData());
               fragment.setupThanaDropdown((AutoCompleteTextView) fragment.getRootView().findViewById(ResourceIds.acThana1), response.getData());
            }
            break;
         }
         case ERROR:
            Toast.makeText(fragment.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }

   }

   public final void setOtheritemAdapter(OtherCustomerAdapter otheritemAdapter) {
      this.otheritemAdapter = otheritemAdapter;
   }

   public final void setRetailerLists(ArrayList retailerLists) {
      this.retailerLists = retailerLists;
   }

   /**
    * Acts like a late-initialized property: it throws UninitializedPropertyAccessException while
    * the field is null. Because that call always throws, the return null after it is never
    * reached. The getters below follow the same pattern.
    */
   public final ArrayList getClientTypes() {
      ArrayList list = this.clientTypes;
      if (list != null) {
         return list;
      }
      Intrinsics.throwUninitializedPropertyAccessException("clientTypes");
      return null;
   }

   public final void setRetailerViewModel(MasterDataViewModel retailerViewModel) {
      this.retailerViewModel = retailerViewModel;
   }

   public final void setRetaileritemAdapter(RetailerListAdapter retaileritemAdapter) {
      this.retaileritemAdapter = retaileritemAdapter;
   }

   public final void setRootView(View rootView) {
      this.rootView = rootView;
   }

   /**
    * Null until onDealersLoaded stores a list, so filterList on the dealer type throws before the
    * first dealer load.
    */
   public final ArrayList getDealerLists() {
      ArrayList list = this.dealerLists;
      if (list != null) {
         return list;
      }
      Intrinsics.throwUninitializedPropertyAccessException("dealerLists");
      return null;
   }

   public final void setRouteList(ArrayList routeList) {
      this.routeList = routeList;
   }

   public final DealerListAdapter getDealeritemAdapter() {
      DealerListAdapter adapter = this.dealeritemAdapter;
      if (adapter != null) {
         return adapter;
      }
      Intrinsics.throwUninitializedPropertyAccessException("dealeritemAdapter");
      return null;
   }

   public final void setThanaLists(ArrayList thanaLists) {
      this.thanaLists = thanaLists;
   }

   /**
    * Null until onOtherCustomersLoaded stores a list. Callers that can run earlier test the field
    * directly instead of calling this getter.
    */
   public final ArrayList getOtherCustomerLists() {
      ArrayList list = this.otherCustomerLists;
      if (list != null) {
         return list;
      }
      Intrinsics.throwUninitializedPropertyAccessException("otherCustomerLists");
      return null;
   }

   public final OtherCustomerAdapter getOtheritemAdapter() {
      OtherCustomerAdapter adapter = this.otheritemAdapter;
      if (adapter != null) {
         return adapter;
      }
      Intrinsics.throwUninitializedPropertyAccessException("otheritemAdapter");
      return null;
   }

   public final ArrayList getRetailerLists() {
      ArrayList list = this.retailerLists;
      if (list != null) {
         return list;
      }
      Intrinsics.throwUninitializedPropertyAccessException("retailerLists");
      return null;
   }

   public final MasterDataViewModel getRetailerViewModel() {
      MasterDataViewModel viewModel = this.retailerViewModel;
      if (viewModel != null) {
         return viewModel;
      }
      Intrinsics.throwUninitializedPropertyAccessException("retailerViewModel");
      return null;
   }

   public final RetailerListAdapter getRetaileritemAdapter() {
      RetailerListAdapter adapter = this.retaileritemAdapter;
      if (adapter != null) {
         return adapter;
      }
      Intrinsics.throwUninitializedPropertyAccessException("retaileritemAdapter");
      return null;
   }

   public final View getRootView() {
      View view = this.rootView;
      if (view != null) {
         return view;
      }
      Intrinsics.throwUninitializedPropertyAccessException("rootView");
      return null;
   }

   public final ArrayList getRouteList() {
      ArrayList list = this.routeList;
      if (list != null) {
         return list;
      }
      Intrinsics.throwUninitializedPropertyAccessException("routeList");
      return null;
   }

   /**
    * Stores the dealer as Gson JSON under selectedDealer in the private preferences file named
    * after the package. commit writes synchronously and returns before the navigation that follows
    * in the click handler; its result is ignored.
    */
   public final void saveSelectedDealer(DealerChild dealer, Activity activity) {
      SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName(), 0).edit();
      editor.putString("selectedDealer", new Gson().toJson(dealer));
      editor.commit();
   }

   /**
    * Same storage as the dealer case, under selectedOther.
    */
   public final void saveSelectedOther(OtherCustomerChild other, Activity activity) {
      SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName(), 0).edit();
      editor.putString("selectedOther", new Gson().toJson(other));
      editor.commit();
   }

   /**
    * Same storage as the dealer case, under selectedRetailer.
    */
   public final void saveSelectedRetailer(RetailerChild retailer, Activity activity) {
      SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName(), 0).edit();
      editor.putString("selectedRetailer", new Gson().toJson(retailer));
      editor.commit();
   }

   public final void setClientTypes(ArrayList clientTypes) {
      this.clientTypes = clientTypes;
   }

   public final void setDealerLists(ArrayList dealerLists) {
      this.dealerLists = dealerLists;
   }

   public final void setDealeritemAdapter(DealerListAdapter dealeritemAdapter) {
      this.dealeritemAdapter = dealeritemAdapter;
   }

   public final void setDistrictLists(ArrayList districtLists) {
      this.districtLists = districtLists;
   }

   /**
    * Called from onDestroyView so the cache does not outlive the views it holds.
    */
   public void clearViewCache() {
      this.viewCache.clear();
   }

   public final void setDivisionLists(ArrayList divisionLists) {
      this.divisionLists = divisionLists;
   }

   /**
    * A cache hit is returned directly. On a miss, it looks in getView(): a view that is found is
    * cached and returned. A null root or a missing id returns null and caches nothing, so a later
    * call tries again.
    */
   public View findCachedView(int viewId) {
      Map cache = this.viewCache;
      View cached = (View) cache.get(viewId);
      if (cached == null) {
         View root = this.getView();
         if (root != null) {
            cached = root.findViewById(viewId);
            if (cached != null) {
               cache.put(viewId, cached);
               return cached;
            }
         }
         cached = null;
      }

      return cached;
   }

   public final void setOtherCustomerLists(ArrayList otherCustomerLists) {
      this.otherCustomerLists = otherCustomerLists;
   }

   /**
    * Every selection starts as the empty string, the value that onAddClick and the placeholder
    * handling treat as nothing chosen.
    */
   public Frag_Engineer_Database() {
      this.selectedDivision = "";
      this.selectedDistrict = "";
      this.selectedThana = "";
      this.selectedRouteNo = "";
      this.selectedRouteName = "";
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   /**
    * Order matters here. rootView is set first because the dropdown setup and the listeners read
    * it, and initViewModel runs before loadDivisions because the load needs the view model.
    * Removing engineer_update drops the flag left by an earlier other-customer tap.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = inflater.inflate(R.layout.frag_engineer_database, container, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026tabase, container, false)");
      this.setRootView(view);
      Utility utility = Utility.instance;
      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      utility.removePreference(context, "engineer_update");
      AutoCompleteTextView clientView = (AutoCompleteTextView) this.getRootView().findViewById(ResourceIds.acClient1);
      Intrinsics.checkNotNullExpressionValue(clientView, "rootView.acClient1");
      this.setupClientTypeDropdown(clientView);
      new RetailerViewModelFactory();
      this.initViewModel();
      this.loadDivisions("Bangladesh");
      this.setupListeners();
      return this.getRootView();
   }

   /**
    * Clears the cache after the view is torn down so that findCachedView cannot return views from
    * the destroyed layout.
    */
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   /**
    * The check is posted to the current thread's looper rather than run inline, so it runs after
    * this onResume has returned.
    */
   @Override
   public void onResume() {
      new Handler().post(() -> checkLoginState(this));
      super.onResume();
   }
}
