/*
 * Lets the user pick a division, district, thana, route and cement brand, fill offer criteria
 * fields, and send the whole offer as JSON. On view creation it binds activity-scoped view models,
 * builds the loading dialog, requests divisions and brands, and wires the dropdown and button
 * listeners. Picking a division loads districts, a district loads thanas, and a thana loads
 * routes, each result filling the next dropdown through its handle…Result method. Choices live in
 * the selected* string fields, where an empty string means nothing chosen. Submit runs
 * validateForm, then a confirmation sheet, then buildOfferJson and the view model call, and a
 * matching SUCCESS response clears the form.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.HrViewModel;
import app.viewmodel.MasterDataViewModel;
import app.viewmodel.EmployeeMoveViewModel;
import app.factory.CommonViewModelFactory;
import app.factory.RetailerViewModelFactory;
import app.factory.SalesVisitViewModelFactory;
import app.res.ResourceIds;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.galrimex.salesforceapp.data.Model.CallRecordSpinnerData;
import com.galrimex.salesforceapp.data.Model.CallRecordSpinnerResponse;
import com.galrimex.salesforceapp.data.Model.DistrictChild;
import com.galrimex.salesforceapp.data.Model.DistrictResponse;
import com.galrimex.salesforceapp.data.Model.DivisionChild;
import com.galrimex.salesforceapp.data.Model.DivisionResponse;
import com.galrimex.salesforceapp.data.Model.PromotionOfferResponse;
import com.galrimex.salesforceapp.data.Model.PromotionalOffer;
import com.galrimex.salesforceapp.data.Model.RouteChild;
import com.galrimex.salesforceapp.data.Model.RouteResponse;
import com.galrimex.salesforceapp.data.Model.ThanaChild;
import com.galrimex.salesforceapp.data.Model.ThanaResponse;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import com.galrimex.salesforceapp.R;

/**
 * State is split between the dropdown texts in the layout and the selected* fields: validation and
 * the JSON read the fields, while the thana and route lookups read the division and district text
 * straight from the dropdowns. Every view lookup goes through getRootView, so nothing here may run
 * before onCreateView has stored the root view.
 */
public final class Frag_Promotional_Offer extends Fragment {
   /**
    * Set once by initViewModels; the matching getter throws if it is read before that.
    */
   public HrViewModel commonViewModel;
   /**
    * Built in loadInitialData, shown by onConfirmationSubmit and dismissed by handleSubmitResult,
    * so it must exist before the first submit.
    */
   public Dialog loadingAnim;
   public MasterDataViewModel retailerViewModel;
   public EmployeeMoveViewModel salesVisitViewModel;
   public View rootView;
   /**
    * Raw response items from the last successful load of each level, replaced whole on each
    * success; only routeList is read back, by position, in onRouteSelected.
    */
   public ArrayList divisionList;
   public ArrayList districtList;
   public ArrayList thanaList;
   public ArrayList routeList;
   /**
    * Its size gates onBrandSelected, so it must have been filled by a brand response before a
    * brand click is handled.
    */
   public ArrayList brandList;
   private final String logTag = "Frag_Promotional_Offer";
   /**
    * Empty string means no real entry is picked; validateForm compares each of these with "" and
    * clearForm resets all six.
    */
   private String selectedDivision = "";
   private String selectedDistrict = "";
   private String selectedThana = "";
   /**
    * Holds the route number, not the name; this is the value sent as the route in the JSON.
    */
   private String selectedRoute = "";
   private String selectedRouteName = "";
   private String selectedBrand = "";
   /**
    * Emptied by clearViewCache when the view is destroyed.
    */
   public Map viewCache = new LinkedHashMap();

   /**
    * Runs only after a submit that handleSubmitResult accepts. Empties the eight criteria fields
    * and the optional field and resets every selection to "", so validateForm blocks another
    * submit until the user picks a division, district, thana, route and brand again.
    */
   private final void clearForm() {
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria1)).setText((CharSequence)"");
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria2)).setText((CharSequence)"");
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria3)).setText((CharSequence)"");
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria4)).setText((CharSequence)"");
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria5)).setText((CharSequence)"");
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria6)).setText((CharSequence)"");
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria7)).setText((CharSequence)"");
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria8)).setText((CharSequence)"");
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferOptional)).setText((CharSequence)"");
      this.selectedDivision = "";
      this.selectedDistrict = "";
      this.selectedThana = "";
      this.selectedRoute = "";
      this.selectedRouteName = "";
      this.selectedBrand = "";
      // Requests the brand list again and adds another observer, so the brand dropdown is rebuilt
      // with its "Select Brand" prompt.
      this.observeBrandList();
   }

   /**
    * Bottom sheet that asks the user to confirm before anything is sent. Cancelling or dismissing
    * only closes it; the offer is sent only through the submit button.
    */
   private final void showConfirmationDialog() {
      // A null parent is passed because the bottom sheet supplies its own container when
      // setContentView is called below.
      View v = this.getLayoutInflater().inflate(R.layout.offer_confirmation, (ViewGroup)null);
      Intrinsics.checkNotNullExpressionValue(v, "layoutInflater.inflate(R…offer_confirmation, null)");
      BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());
      Window window = dialog.getWindow();
      // Throws NullPointerException if the dialog has no window; the soft input mode on the next
      // line needs one.
      Objects.requireNonNull(window);
      // Resizing lets the sheet move above the on-screen keyboard.
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      View foundView = v.findViewById(R.id.btnOCancel);
      Intrinsics.checkNotNullExpressionValue(foundView, "v.findViewById(R.id.btnOCancel)");
      MaterialButton btnCancelView = (MaterialButton)foundView;
      foundView = v.findViewById(R.id.Ocancel);
      Intrinsics.checkNotNullExpressionValue(foundView, "v.findViewById(R.id.Ocancel)");
      TextView tvCancelView = (TextView)foundView;
      foundView = v.findViewById(R.id.btnOAdd);
      Intrinsics.checkNotNullExpressionValue(foundView, "v.findViewById(R.id.btnOAdd)");
      MaterialButton btnSubmitView = (MaterialButton)foundView;
      dialog.setContentView(v);
      dialog.setCancelable(true);
      dialog.show();
      // Listeners are attached after show(); the cancel button and the cancel text both only
      // dismiss the sheet.
      btnCancelView.setOnClickListener((view) -> onConfirmationCancel(dialog, view));
      tvCancelView.setOnClickListener((view) -> onConfirmationDismiss(dialog, view));
      // The handler is static, so the fragment is handed in explicitly as this$0.
      btnSubmitView.setOnClickListener((view) -> onConfirmationSubmit(dialog, this, view));
   }

   private static final void onConfirmationCancel(BottomSheetDialog $dialog, View it) {
      Intrinsics.checkNotNullParameter($dialog, "$dialog");
      $dialog.dismiss();
   }

   private static final void onConfirmationDismiss(BottomSheetDialog $dialog, View it) {
      Intrinsics.checkNotNullParameter($dialog, "$dialog");
      $dialog.dismiss();
   }

   /**
    * Order matters here. The sheet is closed first, then the loading dialog is shown, and only
    * then is the request sent. handleSubmitResult is what dismisses the loading dialog again.
    */
   private static final void onConfirmationSubmit(BottomSheetDialog $dialog, Frag_Promotional_Offer this$0, View it) {
      Intrinsics.checkNotNullParameter($dialog, "$dialog");
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      $dialog.dismiss();
      this$0.getLoadingAnim().show();
      Utility utility = Utility.instance;
      FragmentActivity activity = this$0.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // The stored username is passed on as the employeeId argument of submitPromotionalOffer.
      String username = String.valueOf(utility.getPreference(activity, "username"));
      // The JSON is built at click time, so it reflects the fields as they are when the user
      // confirms.
      String offerJson = this$0.buildOfferJson();
      this$0.submitPromotionalOffer(username, offerJson);
   }

   /**
    * Called from loadInitialData and again from clearForm; each call adds an observer to the
    * LiveData that fetchCementBrands returns.
    */
   private final void observeBrandList() {
      // Observers are registered with the fragment's view as lifecycle owner.
      this.getSalesVisitViewModel().fetchCementBrands().observe(this.getViewLifecycleOwner(), (result) -> handleBrandResult(this, (Resource)result));
   }

   /**
    * SUCCESS with data stores the list and rebuilds the acCemBrand adapter; ERROR shows the
    * resource message in a long toast. Any other status, or SUCCESS with null data, leaves the UI
    * unchanged.
    */
   private static final void handleBrandResult(Frag_Promotional_Offer this$0, Resource resource) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      ResourceStatus status = resource.getStatus();
      switch (status) {
         case SUCCESS:
            CallRecordSpinnerResponse response = (CallRecordSpinnerResponse)resource.getData();
            if (response != null) {
               this$0.setBrandList(new ArrayList());
               this$0.setBrandList(response.getData());
               AutoCompleteTextView brandView = (AutoCompleteTextView)this$0.getRootView().findViewById(ResourceIds.acCemBrand);
               Intrinsics.checkNotNullExpressionValue(brandView, "rootView.acCemBrand");
               // The dropdown gets a prompt at position 0, so dropdown position n shows brand n-1
               // of response.getData().
               this$0.populateBrandDropdown(brandView, response.getData());
            }
            break;
         case ERROR:
            Toast.makeText(this$0.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }

   /**
    * Called after a division is chosen. It passes country and division to the view model's
    * loadDistricts and fills acDistrict from the DistrictResponse.
    */
   private final void loadDistricts(String country, String division) {
      this.getRetailerViewModel().loadDistricts(country, division).observe(this.getViewLifecycleOwner(), (result) -> handleDistrictResult(this, (Resource)result));
   }

   /**
    * Same pattern as the other handlers, and it also enables acDistrict. The district dropdown is
    * therefore enabled by the first successful district load.
    */
   private static final void handleDistrictResult(Frag_Promotional_Offer this$0, Resource resource) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      ResourceStatus status = resource.getStatus();
      switch (status) {
         case SUCCESS:
            DistrictResponse response = (DistrictResponse)resource.getData();
            if (response != null) {
               ((AutoCompleteTextView)this$0.getRootView().findViewById(ResourceIds.acDistrict)).setEnabled(true);
               this$0.setDistrictList(new ArrayList());
               this$0.setDistrictList(response.getData());
               AutoCompleteTextView districtView = (AutoCompleteTextView)this$0.getRootView().findViewById(ResourceIds.acDistrict);
               // Rebuilding the adapter replaces the previous division's districts.
               this$0.populateDistrictDropdown(districtView, response.getData());
            }
            break;
         case ERROR:
            Toast.makeText(this$0.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }

   /**
    * Called once on start. It passes the country to the view model's loadDivisions and fills
    * acDivision from the DivisionResponse.
    */
   private final void loadDivisions(String country) {
      this.getRetailerViewModel().loadDivisions(country).observe(this.getViewLifecycleOwner(), (result) -> handleDivisionResult(this, (Resource)result));
   }

   /**
    * Unlike the district, thana and route handlers, this one does not change the dropdown's
    * enabled state.
    */
   private static final void handleDivisionResult(Frag_Promotional_Offer this$0, Resource resource) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      ResourceStatus status = resource.getStatus();
      switch (status) {
         case SUCCESS:
            DivisionResponse response = (DivisionResponse)resource.getData();
            if (response != null) {
               this$0.setDivisionList(new ArrayList());
               this$0.setDivisionList(response.getData());
               AutoCompleteTextView divisionView = (AutoCompleteTextView)this$0.getRootView().findViewById(ResourceIds.acDivision);
               Intrinsics.checkNotNullExpressionValue(divisionView, "rootView.acDivision");
               this$0.populateDivisionDropdown(divisionView, response.getData());
            }
            break;
         case ERROR:
            Toast.makeText(this$0.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }

   /**
    * Calls the view model's loadRoutes with country, division, district and the chosen thana, and
    * hands each result to handleRouteResult, which fills acRoute.
    */
   private final void loadThanaList(String country, String division, String disName, String selectedThana) {
      this.getRetailerViewModel().loadRoutes(country, division, disName, selectedThana).observe(this.getViewLifecycleOwner(), (result) -> handleRouteResult(this, (Resource)result));
   }

   /**
    * SUCCESS with data enables acRoute, stores routeList and rebuilds the route dropdown; ERROR
    * shows a toast.
    */
   private static final void handleRouteResult(Frag_Promotional_Offer this$0, Resource resource) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      ResourceStatus status = resource.getStatus();
      switch (status) {
         case SUCCESS:
            RouteResponse response = (RouteResponse)resource.getData();
            if (response != null) {
               ((AutoCompleteTextView)this$0.getRootView().findViewById(ResourceIds.acRoute)).setEnabled(true);
               this$0.setRouteList(new ArrayList());
               // routeList keeps the same order as the dropdown built two lines below, which
               // onRouteSelected relies on when it maps position to index.
               this$0.setRouteList(response.getData());
               AutoCompleteTextView routeView = (AutoCompleteTextView)this$0.getRootView().findViewById(ResourceIds.acRoute);
               this$0.populateRouteDropdown(routeView, response.getData());
            }
            break;
         case ERROR:
            Toast.makeText(this$0.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }

   /**
    * Called after a district is chosen. It passes country, division and district to the view
    * model's loadThanas and fills acThana from the ThanaResponse.
    */
   private final void loadThanas(String countryName, String divName, String districtName) {
      this.getRetailerViewModel().loadThanas(countryName, divName, districtName).observe(this.getViewLifecycleOwner(), (result) -> handleThanaResult(this, (Resource)result));
   }

   /**
    * SUCCESS with data enables acThana, stores thanaList and fills the thana dropdown; ERROR shows
    * the message as a long toast.
    */
   private static final void handleThanaResult(Frag_Promotional_Offer this$0, Resource resource) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      ResourceStatus status = resource.getStatus();
      switch (status) {
         case SUCCESS:
            ThanaResponse response = (ThanaResponse)resource.getData();
            if (response != null) {
               ((AutoCompleteTextView)this$0.getRootView().findViewById(ResourceIds.acThana)).setEnabled(true);
               this$0.setThanaList(new ArrayList());
               this$0.setThanaList(response.getData());
               AutoCompleteTextView thanaView = (AutoCompleteTextView)this$0.getRootView().findViewById(ResourceIds.acThana);
               this$0.populateThanaDropdown(thanaView, response.getData());
            }
            break;
         case ERROR:
            Toast.makeText(this$0.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }

   /**
    * Runs from onCreateView after the view models are bound.
    */
   private final void loadInitialData() {
      Utility utility = Utility.instance;
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // The loading dialog is built on the host activity and kept in loadingAnim; this must happen
      // before any submit, because onConfirmationSubmit calls getLoadingAnim.
      this.setLoadingAnim(utility.showLoadingDialog(activity, new Dialog(this.requireActivity()), "P l e a s e    w a i t"));
      // The country is fixed: the same literal is passed to every district, thana and route lookup
      // and into the offer itself.
      this.loadDivisions("Bangladesh");
      this.observeBrandList();
   }

   /**
    * Builds the display list with the prompt first, then each item's getItem() through
    * String.valueOf. For data [A, B] it gives ["Select Brand", "A", "B"], so positions 1 and 2 are
    * real brands and position 0 is the prompt.
    */
   private final void populateBrandDropdown(AutoCompleteTextView acTextView, ArrayList brandData) {
      ArrayList brandList = new ArrayList();
      brandList.add("Select Brand");
      for (Object element : brandData) {
         CallRecordSpinnerData it = (CallRecordSpinnerData)element;
         brandList.add(String.valueOf(it.getItem()));
      }

      // Uses the platform's one-line dropdown row layout.
      ArrayAdapter brandListAdapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, brandList);
      acTextView.setAdapter(brandListAdapter);
      brandListAdapter.notifyDataSetChanged();
   }

   /**
    * Same shape as populateBrandDropdown: "Select District" at position 0, then one entry per
    * DistrictChild name.
    */
   private final void populateDistrictDropdown(AutoCompleteTextView acTextView, ArrayList districtData) {
      ArrayList districtList = new ArrayList();
      districtList.add("Select District");
      for (Object element : districtData) {
         DistrictChild it = (DistrictChild)element;
         districtList.add(String.valueOf(it.getDisName()));
      }

      ArrayAdapter districtListAdapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, districtList);
      acTextView.setAdapter(districtListAdapter);
      districtListAdapter.notifyDataSetChanged();
   }

   /**
    * "Select Division" at position 0, then each DivisionChild's name in response order.
    */
   private final void populateDivisionDropdown(AutoCompleteTextView acTextView, ArrayList divisionData) {
      ArrayList divisionList = new ArrayList();
      divisionList.add("Select Division");
      for (Object element : divisionData) {
         DivisionChild it = (DivisionChild)element;
         divisionList.add(String.valueOf(it.getDivName()));
      }

      ArrayAdapter adapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, divisionList);
      acTextView.setAdapter(adapter);
      adapter.notifyDataSetChanged();
   }

   /**
    * Shows only route names, while onRouteSelected reads route numbers from routeList at the
    * matching index.
    */
   private final void populateRouteDropdown(AutoCompleteTextView acTextView, ArrayList routeData) {
      ArrayList routeList = new ArrayList();
      routeList.add("Select Route");
      for (Object element : routeData) {
         RouteChild it = (RouteChild)element;
         routeList.add(String.valueOf(it.getRouteName()));
      }

      ArrayAdapter routeListAdapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, routeList);
      acTextView.setAdapter(routeListAdapter);
      routeListAdapter.notifyDataSetChanged();
   }

   /**
    * "Select Thana" at position 0, then each ThanaChild's name.
    */
   private final void populateThanaDropdown(AutoCompleteTextView acTextView, ArrayList thanaData) {
      ArrayList thanaList = new ArrayList();
      thanaList.add("Select Thana");
      for (Object element : thanaData) {
         ThanaChild it = (ThanaChild)element;
         thanaList.add(String.valueOf(it.getThnName()));
      }

      ArrayAdapter thanaListAdapter = new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, thanaList);
      acTextView.setAdapter(thanaListAdapter);
      thanaListAdapter.notifyDataSetChanged();
   }

   /**
    * All selection state changes only through item clicks; text typed into a dropdown without
    * picking an entry leaves the selected* fields as they were.
    */
   private final void setupListeners() {
      ((AutoCompleteTextView)this.getRootView().findViewById(ResourceIds.acDivision)).setOnItemClickListener((parent, view, position, id) -> onDivisionSelected(this, parent, view, position, id));
      ((AutoCompleteTextView)this.getRootView().findViewById(ResourceIds.acDistrict)).setOnItemClickListener((parent, view, position, id) -> onDistrictSelected(this, parent, view, position, id));
      ((AutoCompleteTextView)this.getRootView().findViewById(ResourceIds.acThana)).setOnItemClickListener((parent, view, position, id) -> onThanaSelected(this, parent, view, position, id));
      ((AutoCompleteTextView)this.getRootView().findViewById(ResourceIds.acRoute)).setOnItemClickListener((parent, view, position, id) -> onRouteSelected(this, parent, view, position, id));
      ((AutoCompleteTextView)this.getRootView().findViewById(ResourceIds.acCemBrand)).setOnItemClickListener((parent, view, position, id) -> onBrandSelected(this, parent, view, position, id));
      ((MaterialButton)this.getRootView().findViewById(ResourceIds.btnSubmit)).setOnClickListener((view) -> onSubmitClicked(this, view));
   }

   /**
    * Position 0 is the prompt. A real pick clears district, thana, route and route name before
    * loading districts, so lower choices made under the old division cannot pass validation.
    * Picking the prompt clears only the division.
    */
   private static final void onDivisionSelected(Frag_Promotional_Offer this$0, AdapterView parent, View view, int position, long id) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      if (position > 0) {
         Object item = parent.getItemAtPosition(position);
         Intrinsics.checkNotNullExpressionValue(item, "parent.getItemAtPosition(position)");
         this$0.selectedDivision = item.toString();
         this$0.selectedDistrict = "";
         this$0.selectedThana = "";
         this$0.selectedRoute = "";
         this$0.selectedRouteName = "";
         // The dropdown text was set by the pick, so the district lookup and the later lookups
         // that read acDivision see the same division.
         this$0.loadDistricts("Bangladesh", this$0.selectedDivision);
      } else {
         this$0.selectedDivision = "";
      }

   }

   /**
    * The thana lookup takes the division from acDivision's text rather than selectedDivision.
    * Picking the prompt clears only the district.
    */
   private static final void onDistrictSelected(Frag_Promotional_Offer this$0, AdapterView parent, View view, int position, long id) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      if (position > 0) {
         Object item = parent.getItemAtPosition(position);
         Intrinsics.checkNotNullExpressionValue(item, "parent.getItemAtPosition(position)");
         this$0.selectedDistrict = item.toString();
         this$0.loadThanas("Bangladesh", ((AutoCompleteTextView)this$0.getRootView().findViewById(ResourceIds.acDivision)).getText().toString(), this$0.selectedDistrict);
      } else {
         this$0.selectedDistrict = "";
      }

   }

   /**
    * The route lookup uses the texts of acDivision and acDistrict plus the chosen thana. Picking
    * the prompt clears only selectedThana.
    */
   private static final void onThanaSelected(Frag_Promotional_Offer this$0, AdapterView parent, View view, int position, long id) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      if (position > 0) {
         Object item = parent.getItemAtPosition(position);
         Intrinsics.checkNotNullExpressionValue(item, "parent.getItemAtPosition(position)");
         this$0.selectedThana = item.toString();
         this$0.loadThanaList("Bangladesh", ((AutoCompleteTextView)this$0.getRootView().findViewById(ResourceIds.acDivision)).getText().toString(), ((AutoCompleteTextView)this$0.getRootView().findViewById(ResourceIds.acDistrict)).getText().toString(), this$0.selectedThana);
      } else {
         this$0.selectedThana = "";
      }

   }

   /**
    * Reads the route from routeList rather than from the dropdown text, so the two must stay in
    * the same order.
    */
   private static final void onRouteSelected(Frag_Promotional_Offer this$0, AdapterView parent, View view, int position, long id) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      if (position > 0 && this$0.getRouteList().size() > 0) {
         ArrayList routes = this$0.getRouteList();
         // the dropdown's first entry is the "Select Route" prompt
         int routeIndex = position - 1;
         // Example: position 3 gives routeIndex 2, and selectedRoute becomes routeList.get(2)'s
         // route number as a string.
         this$0.selectedRoute = String.valueOf(((RouteChild)routes.get(routeIndex)).getRouteNo());
         // Joins number and name with ">", so route 12 named North gives "12>North".
         this$0.selectedRouteName = ((RouteChild)this$0.getRouteList().get(routeIndex)).getRouteNo() + ">" + ((RouteChild)this$0.getRouteList().get(routeIndex)).getRouteName();
         Log.e(this$0.logTag, "selectedRoute: " + this$0.selectedRoute);
         Log.e(this$0.logTag, "selectedRouteName: " + this$0.selectedRouteName);
      } else {
         this$0.selectedRoute = "";
      }

   }

   /**
    * The AdapterView parameter is named brandName; the stored value is the display text of the
    * picked entry.
    */
   private static final void onBrandSelected(Frag_Promotional_Offer this$0, AdapterView brandName, View view, int position, long id) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      // getBrandList throws if no brand response has set the list, and an empty list leaves
      // selectedBrand as "".
      if (position > 0 && this$0.getBrandList().size() > 0) {
         Object item = brandName.getItemAtPosition(position);
         Intrinsics.checkNotNullExpressionValue(item, "parent.getItemAtPosition(position)");
         this$0.selectedBrand = item.toString();
      } else {
         this$0.selectedBrand = "";
      }

   }

   /**
    * Only a form that passes validateForm opens the confirmation sheet; a failing one shows its
    * error and nothing else happens.
    */
   private static final void onSubmitClicked(Frag_Promotional_Offer this$0, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      if (this$0.validateForm()) {
         this$0.showConfirmationDialog();
      }

   }

   /**
    * Argument order follows the PromotionalOffer constructor: country, division, district, thana,
    * route number, brand, criteria 1 to 7, three empty strings, criteria 8, then the optional
    * field. Gson writes the object's fields as JSON.
    */
   private final String buildOfferJson() {
      PromotionalOffer promotionalOffer = new PromotionalOffer("Bangladesh", this.selectedDivision, this.selectedDistrict, this.selectedThana, this.selectedRoute, this.selectedBrand, String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria1)).getText()), String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria2)).getText()), String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria3)).getText()), String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria4)).getText()), String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria5)).getText()), String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria6)).getText()), String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria7)).getText()), "", "", "", String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria8)).getText()), String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferOptional)).getText()));
      String json = (new Gson()).toJson(promotionalOffer);
      Intrinsics.checkNotNullExpressionValue(json, "gson.toJson(promotionalOffer)");
      return json;
   }

   /**
    * Turning errorEnabled off as well as clearing the text removes the space the error line took.
    */
   private final void clearLayoutError(TextInputLayout textInputLayout) {
      textInputLayout.setErrorEnabled(false);
      textInputLayout.setError((CharSequence)null);
   }

   /**
    * submitPromotionalOffer sends the offer through the common view model's submitPromotionOffer.
    * If that returns null LiveData, nothing is observed and no result is handled.
    */
   private final void submitPromotionalOffer(String employeeId, String entityJson) {
      // The username from onConfirmationSubmit arrives here as employeeId.
      LiveData liveData = this.getCommonViewModel().submitPromotionOffer(employeeId, entityJson);
      if (liveData != null) {
         liveData.observe(this.getViewLifecycleOwner(), (result) -> handleSubmitResult(this, (Resource)result));
      }

   }

   /**
    * Any SUCCESS dismisses the loading dialog. It counts only when the response code is "200" and
    * the message is exactly "Success Message". Only then are the form cleared and the success
    * toast shown.
    */
   private static final void handleSubmitResult(Frag_Promotional_Offer this$0, Resource resource) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      ResourceStatus status = resource.getStatus();
      switch (status) {
         case SUCCESS:
            PromotionOfferResponse response = (PromotionOfferResponse)resource.getData();
            this$0.getLoadingAnim().dismiss();
            // A SUCCESS with any other code or message closes the dialog but keeps the form and
            // shows no toast.
            if (response != null && Intrinsics.areEqual(response.getCode(), "200") && Intrinsics.areEqual(response.getMessage(), "Success Message")) {
               this$0.clearForm();
               Utility utility = Utility.instance;
               FragmentActivity activity = this$0.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               utility.showToast(activity, "Successful", "Promotional offer submitted", R.drawable.ic_toast_success, 1);
            }
            break;
         case LOADING:
            this$0.getLoadingAnim().dismiss();
            break;
         case ERROR:
            this$0.getLoadingAnim().dismiss();
            Toast.makeText(this$0.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }

   /**
    * Shows the message under the given layout.
    */
   private final void showLayoutError(TextInputLayout textInputLayout, String message) {
      textInputLayout.setErrorEnabled(true);
      textInputLayout.setError((CharSequence)message);
   }

   /**
    * Each view model is scoped to the host activity, so the same instance is returned to other
    * fragments of that activity that request it with the same class. The factories create the
    * instances on first request.
    */
   private final void initViewModels() {
      this.setRetailerViewModel(ViewModelProviders.of(this.requireActivity(), new RetailerViewModelFactory()).get(MasterDataViewModel.class));
      this.setSalesVisitViewModel(ViewModelProviders.of(this.requireActivity(), new SalesVisitViewModelFactory()).get(EmployeeMoveViewModel.class));
      this.setCommonViewModel(ViewModelProviders.of(this.requireActivity(), new CommonViewModelFactory()).get(HrViewModel.class));
   }

   /**
    * Returns true only if every level and the brand are chosen and at least one of criteria 1 to 8
    * has text. Stops at the first failure, so at most one field shows "Required" per attempt.
    */
   private final boolean validateForm() {
      TextInputLayout divLayout = (TextInputLayout)this.getRootView().findViewById(ResourceIds.layoutLeaveDivision);
      Intrinsics.checkNotNullExpressionValue(divLayout, "rootView.layoutLeaveDivision");
      // Errors from an earlier attempt are cleared first, so only the current first failure stays
      // marked.
      this.clearLayoutError(divLayout);
      TextInputLayout disLayout = (TextInputLayout)this.getRootView().findViewById(ResourceIds.layoutLeaveDistrict);
      Intrinsics.checkNotNullExpressionValue(disLayout, "rootView.layoutLeaveDistrict");
      this.clearLayoutError(disLayout);
      TextInputLayout thnLayout = (TextInputLayout)this.getRootView().findViewById(ResourceIds.layoutThana);
      Intrinsics.checkNotNullExpressionValue(thnLayout, "rootView.layoutThana");
      this.clearLayoutError(thnLayout);
      TextInputLayout routeNoLayout = (TextInputLayout)this.getRootView().findViewById(ResourceIds.layoutRoute);
      Intrinsics.checkNotNullExpressionValue(routeNoLayout, "rootView.layoutRoute");
      this.clearLayoutError(routeNoLayout);
      TextInputLayout brandLayout = (TextInputLayout)this.getRootView().findViewById(ResourceIds.layoutCemBrand);
      Intrinsics.checkNotNullExpressionValue(brandLayout, "rootView.layoutCemBrand");
      this.clearLayoutError(brandLayout);
      TextInputLayout errorLayout;
      // Checked in order division, district, thana, route, brand. Example: with a division picked
      // but no district, the district layout shows "Required", false is returned, and thana is not
      // checked.
      if (Intrinsics.areEqual(this.selectedDivision, "")) {
         errorLayout = (TextInputLayout)this.getRootView().findViewById(ResourceIds.layoutLeaveDivision);
         Intrinsics.checkNotNullExpressionValue(errorLayout, "rootView.layoutLeaveDivision");
         this.showLayoutError(errorLayout, "Required");
         return false;
      } else if (Intrinsics.areEqual(this.selectedDistrict, "")) {
         errorLayout = (TextInputLayout)this.getRootView().findViewById(ResourceIds.layoutLeaveDistrict);
         Intrinsics.checkNotNullExpressionValue(errorLayout, "rootView.layoutLeaveDistrict");
         this.showLayoutError(errorLayout, "Required");
         return false;
      } else if (Intrinsics.areEqual(this.selectedThana, "")) {
         errorLayout = (TextInputLayout)this.getRootView().findViewById(ResourceIds.layoutThana);
         Intrinsics.checkNotNullExpressionValue(errorLayout, "rootView.layoutThana");
         this.showLayoutError(errorLayout, "Required");
         return false;
      } else if (Intrinsics.areEqual(this.selectedRoute, "")) {
         errorLayout = (TextInputLayout)this.getRootView().findViewById(ResourceIds.layoutRoute);
         Intrinsics.checkNotNullExpressionValue(errorLayout, "rootView.layoutRoute");
         this.showLayoutError(errorLayout, "Required");
         return false;
      } else if (Intrinsics.areEqual(this.selectedBrand, "")) {
         errorLayout = (TextInputLayout)this.getRootView().findViewById(ResourceIds.layoutCemBrand);
         Intrinsics.checkNotNullExpressionValue(errorLayout, "rootView.layoutCemBrand");
         this.showLayoutError(errorLayout, "Required");
         return false;
      } else if (Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria1)).getText()), "") && Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria2)).getText()), "") && Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria3)).getText()), "") && Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria4)).getText()), "") && Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria5)).getText()), "") && Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria6)).getText()), "") && Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria7)).getText()), "") && Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.etOfferCriteria8)).getText()), "")) {
         Utility utility = Utility.instance;
         FragmentActivity activity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.showToast(activity, "WARNING", "Please fill up minimum one offer criteria ", R.drawable.ic_toast_error, 0);
         return false;
      } else {
         return true;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      View view = inflater.inflate(R.layout.fragment_promotional_offer, container, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…_offer, container, false)");
      // The root view must be set first: every later step finds its views through getRootView,
      // which throws while rootView is unset.
      this.setRootView(view);
      // View models come before loadInitialData because the loaders call through them.
      this.initViewModels();
      this.loadInitialData();
      // Listeners are wired last, after the first loads have been requested.
      this.setupListeners();
      return this.getRootView();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Empties viewCache together with the destroyed view.
      this.clearViewCache();
   }

   /**
    * Returns the field or throws Kotlin's UninitializedPropertyAccessException naming the
    * property; the null return after it is never reached.
    */
   public final EmployeeMoveViewModel getSalesVisitViewModel() {
      EmployeeMoveViewModel viewModel = this.salesVisitViewModel;
      if (viewModel != null) {
         return viewModel;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("salesVisitViewModel");
         return null;
      }
   }

   /**
    * Rejects null through checkNotNullParameter, so a set field is never null again.
    */
   public final void setSalesVisitViewModel(EmployeeMoveViewModel salesVisitViewModel) {
      Intrinsics.checkNotNullParameter(salesVisitViewModel, "<set-?>");
      this.salesVisitViewModel = salesVisitViewModel;
   }

   /**
    * Throws if read before initViewModels has run.
    */
   public final MasterDataViewModel getRetailerViewModel() {
      MasterDataViewModel viewModel = this.retailerViewModel;
      if (viewModel != null) {
         return viewModel;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("retailerViewModel");
         return null;
      }
   }

   public final void setRetailerViewModel(MasterDataViewModel retailerViewModel) {
      Intrinsics.checkNotNullParameter(retailerViewModel, "<set-?>");
      this.retailerViewModel = retailerViewModel;
   }

   /**
    * Throws if read before initViewModels has run; the submit path depends on it.
    */
   public final HrViewModel getCommonViewModel() {
      HrViewModel viewModel = this.commonViewModel;
      if (viewModel != null) {
         return viewModel;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("commonViewModel");
         return null;
      }
   }

   public final void setCommonViewModel(HrViewModel commonViewModel) {
      Intrinsics.checkNotNullParameter(commonViewModel, "<set-?>");
      this.commonViewModel = commonViewModel;
   }

   /**
    * Throws until onCreateView has stored the inflated layout.
    */
   public final View getRootView() {
      View view = this.rootView;
      if (view != null) {
         return view;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         return null;
      }
   }

   public final void setRootView(View rootView) {
      Intrinsics.checkNotNullParameter(rootView, "<set-?>");
      this.rootView = rootView;
   }

   /**
    * Throws until loadInitialData has created the dialog.
    */
   public final Dialog getLoadingAnim() {
      Dialog dialog = this.loadingAnim;
      if (dialog != null) {
         return dialog;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
         return null;
      }
   }

   public final void setLoadingAnim(Dialog loadingAnim) {
      Intrinsics.checkNotNullParameter(loadingAnim, "<set-?>");
      this.loadingAnim = loadingAnim;
   }

   public final void setDivisionList(ArrayList divisionList) {
      Intrinsics.checkNotNullParameter(divisionList, "<set-?>");
      this.divisionList = divisionList;
   }

   public final void setDistrictList(ArrayList districtList) {
      Intrinsics.checkNotNullParameter(districtList, "<set-?>");
      this.districtList = districtList;
   }

   public final void setThanaList(ArrayList thanaList) {
      Intrinsics.checkNotNullParameter(thanaList, "<set-?>");
      this.thanaList = thanaList;
   }

   /**
    * Throws until the first successful route response; onRouteSelected reads it on every route
    * click.
    */
   public final ArrayList getRouteList() {
      ArrayList list = this.routeList;
      if (list != null) {
         return list;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("routeList");
         return null;
      }
   }

   public final void setRouteList(ArrayList routeList) {
      Intrinsics.checkNotNullParameter(routeList, "<set-?>");
      this.routeList = routeList;
   }

   public final void setBrandList(ArrayList brandList) {
      Intrinsics.checkNotNullParameter(brandList, "<set-?>");
      this.brandList = brandList;
   }

   /**
    * Throws until the first successful brand response.
    */
   public final ArrayList getBrandList() {
      ArrayList list = this.brandList;
      if (list != null) {
         return list;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("brandList");
         return null;
      }
   }

   public void clearViewCache() {
      this.viewCache.clear();
   }
}
