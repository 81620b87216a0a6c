/*
 * Shows one retailer record read from shared preferences, lets the user edit it when an "update"
 * preference allows, and sends the edited record to the server. onCreateView does the setup in a
 * fixed order: it inflates rootView, loads the stored retailer and acCustomer, builds the loading
 * dialog and the two activity-scoped view models, fills the form, starts the brand-suggestion
 * request and applies edit permissions. The bind methods, the click handlers and the result
 * observers all read the stored retailer through getRetailer and reach their widgets through
 * rootView, so neither may be used before onCreateView has set them. An update click validates
 * three required fields, builds a RetailerChild1 from form text and stored values, serializes it
 * with Gson and passes it to MasterDataViewModel.updateRetailerValue. onUpdateResult handles the
 * reply: a code "200" navigates back to the customer list, and any other code or an error shows a
 * message.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import kotlin.text.StringsKt;

import app.viewmodel.EmployeeMoveViewModel;
import app.viewmodel.MasterDataViewModel;

import app.factory.RetailerViewModelFactory;
import app.factory.SalesVisitViewModelFactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galrimex.salesforceapp.data.Model.CallRecordSpinnerData;
import com.galrimex.salesforceapp.data.Model.CallRecordSpinnerResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.RetailerChild;
import com.galrimex.salesforceapp.data.Model.RetailerChild1;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.adapter.CementBrandAdapter;
import androidx.navigation.Navigation;
import app.network.RetrofitClientInstance;
import app.res.ResourceIds;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;

import kotlin.jvm.internal.Intrinsics;
import com.galrimex.salesforceapp.R;

public final class Frag_Update_Retailer extends Fragment {
   /**
    * Emptied by clearFindViewByIdCache when the view is destroyed; none of the code shown here
    * puts entries into it.
    */
   public Map cache = new LinkedHashMap<>();
   /**
    * Holds the record parsed from the "selectedRetailer" preference; getRetailer throws while it
    * is still null.
    */
   public RetailerChild retailer;
   /**
    * Fetched with the activity as owner, so fragments of the same activity that ask for this class
    * get the same instance; it runs the update request.
    */
   public MasterDataViewModel retailerViewModel;
   /**
    * Also activity-scoped; supplies the cement brand list used for the five brand suggestion
    * fields.
    */
   public EmployeeMoveViewModel salesVisitViewModel;
   /**
    * Replaced by a fresh list on every successful brand load; all five brand adapters share this
    * one list object.
    */
   public ArrayList brandList;
   /**
    * Overwritten by every bindBrandAdapter call, so after one brand load it refers to the adapter
    * attached to txtBrand5, the last one bound.
    */
   public CementBrandAdapter cementBrandAdapter;
   /**
    * Set up in onCreateView, shown just before an update request and dismissed by onUpdateResult.
    */
   public Dialog loadingAnim;
   /**
    * Read from the "acCustomer" preference in onCreateView. It is shown in txtAcCustomer and goes
    * into the update payload straight from this field, not from the form. If getPreference returns
    * null, String.valueOf turns it into the text "null".
    */
   private String acCustomer = "";

   private String selectedCustomer = "";
   /**
    * Holds the value last read from the "update" preference; only the exact text "YES" makes the
    * form editable.
    */
   private String updateFlag = "";
   /**
    * Each brandNSelected holds the text of the last suggestion picked in the matching brand field,
    * or "" when that item's text is blank.
    */
   private String brand1Selected = "";
   private String brand2Selected = "";
   private String brand3Selected = "";
   private String brand4Selected = "";
   private String brand5Selected = "";

   /**
    * Inflated in onCreateView; every widget lookup in this class goes through it, so it must be
    * set before any bind, handler or observer runs.
    */
   private View rootView;

   /**
    * Builds a new CementBrandAdapter for each view on the plain one-line list item layout; the
    * views share the list but not the adapter.
    */
   private final void bindBrandAdapter(ArrayList list, AutoCompleteTextView view) {
      this.setCementBrandAdapter(new CementBrandAdapter(this.requireContext(), android.R.layout.simple_list_item_1, list));
      view.setAdapter(this.getCementBrandAdapter());
   }

   /**
    * Static click target taking the fragment as a parameter. Nothing is sent unless validateForm
    * passes. Most fields come from the form text, while mobile, open date, party code and
    * acCustomer come from stored values.
    */
   private static final void onUpdateClick(Frag_Update_Retailer fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      if (fragment.validateForm()) {
         String partyName = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtRetailerName)).getText());
         String partyAddress1 = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtRetailerAddress)).getText());
         String partyAddress2 = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtPartyAddress2)).getText());
         String contactPerson = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtContactPerson)).getText());
         String partyEmail = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtPartyEmail)).getText());
         String marketPoint = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtMarketPoint)).getText());
         String ownerName = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtProprietorName)).getText());
         // Mobile and open date are sent from the stored record, not read
         // from the form. The mobile field shows "Mobile: ... \n Party Code: ..." and the open
         // date field shows "EEE, dd MMM yyyy", so reading those fields back would not give the
         // raw values.
         String partyMobile = String.valueOf(fragment.getRetailer().getPartyMobile());
         String partyPhone = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtPartyPhone)).getText());
         String managerName = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtManagerName)).getText());
         String managerContact1 = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtManagerContact1)).getText());
         String managerContact2 = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtManagerContact2)).getText());
         // Shop front length and area are the only numeric fields. parseDoubleOrNull turns, for
         // example, "12.5" into 12.5 and an empty or non-numeric entry into null. A field that
         // shows "null" because the stored value was null also ends up as null.
         Double shopFrontLen = parseDoubleOrNull(String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtShopFrontLength)).getText()));
         Double shopArea = parseDoubleOrNull(String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtShopArea)).getText()));
         String outletCategory = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtOutletCategory)).getText());
         String partyStatus = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtPartyStatus)).getText());
         String partySapCode = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtPartySapCode)).getText());
         String contactDesignation = String.valueOf(((TextInputEditText)fragment.rootView.findViewById(ResourceIds.txtContactDesignation)).getText());
         String partyOpenDate = String.valueOf(fragment.getRetailer().getPartyOpenDate());
         // Brand values are the raw field text, so typed text that matches no suggestion is sent
         // as it stands.
         String brand1 = ((AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand1)).getText().toString();
         String brand2 = ((AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand2)).getText().toString();
         String brand3 = ((AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand3)).getText().toString();
         String brand4 = ((AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand4)).getText().toString();
         String brand5 = ((AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand5)).getText().toString();
         // Arguments are positional, so their order must match the RetailerChild1 constructor;
         // acCustomer goes in sixth place, between email and market point.
         RetailerChild1 retailerUpdate = new RetailerChild1(partyName, partyAddress1, partyAddress2, contactPerson, partyEmail, fragment.acCustomer, marketPoint, ownerName, partyMobile, partyPhone, managerName, managerContact1, managerContact2, shopFrontLen, shopArea, outletCategory, partyStatus, partySapCode, contactDesignation, partyOpenDate, brand1, brand2, brand3, brand4, brand5);
         Utility utility = Utility.instance;
         FragmentActivity activity = fragment.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         // The login name comes from the "username" preference. checkNotNull below throws a
         // NullPointerException if that preference returns null.
         String username = utility.getPreference(activity, "username");
         // With default settings Gson leaves out null fields, so a shop length or area that failed
         // to parse is missing from the JSON rather than sent as null.
         String convertToJson = (new Gson()).toJson(retailerUpdate);
         // Shown before the request starts; onUpdateResult dismisses it on an ERROR result or on a
         // SUCCESS result that carries a response.
         fragment.getLoadingAnim().show();
         Intrinsics.checkNotNull(username);
         // The party code from the stored record tells the server which retailer to update; the
         // user cannot change it on this form.
         String partyCode = String.valueOf(fragment.getRetailer().getPartyCode());
         Intrinsics.checkNotNullExpressionValue(convertToJson, "convertToJson");
         fragment.submitUpdate(username, partyCode, convertToJson);
      }

   }

   /**
    * Double.valueOf ignores leading and trailing whitespace, so " 40 " gives 40.0, while "", "abc"
    * or "null" throw NumberFormatException and give null. Callers always pass a String.valueOf
    * result, so text is never null here.
    */
   private static Double parseDoubleOrNull(String text) {
      try {
         return Double.valueOf(text);
      } catch (NumberFormatException e) {
         return null;
      }
   }

   /**
    * A non-blank item is written into txtBrand1 and stored. A blank item (empty or only
    * whitespace, for example "  ") stores "" and leaves the field text as it is.
    */
   private static final void onBrand1Selected(Frag_Update_Retailer fragment, AdapterView parent, View view, int position, long id) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      String item = parent.getItemAtPosition(position).toString();
      if (!StringsKt.isBlank(item)) {
         ((AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand1)).setText((CharSequence)item);
      } else {
         item = "";
      }

      fragment.brand1Selected = item;
   }

   /**
    * Same as onBrand1Selected, for txtBrand2 and brand2Selected.
    */
   private static final void onBrand2Selected(Frag_Update_Retailer fragment, AdapterView parent, View view, int position, long id) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      String item = parent.getItemAtPosition(position).toString();
      if (!StringsKt.isBlank(item)) {
         ((AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand2)).setText((CharSequence)item);
      } else {
         item = "";
      }

      fragment.brand2Selected = item;
   }

   /**
    * Same as onBrand1Selected, for txtBrand3 and brand3Selected.
    */
   private static final void onBrand3Selected(Frag_Update_Retailer fragment, AdapterView parent, View view, int position, long id) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      String item = parent.getItemAtPosition(position).toString();
      if (!StringsKt.isBlank(item)) {
         ((AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand3)).setText((CharSequence)item);
      } else {
         item = "";
      }

      fragment.brand3Selected = item;
   }

   /**
    * Same as onBrand1Selected, for txtBrand4 and brand4Selected.
    */
   private static final void onBrand4Selected(Frag_Update_Retailer fragment, AdapterView parent, View view, int position, long id) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      String item = parent.getItemAtPosition(position).toString();
      if (!StringsKt.isBlank(item)) {
         ((AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand4)).setText((CharSequence)item);
      } else {
         item = "";
      }

      fragment.brand4Selected = item;
   }

   /**
    * Same as onBrand1Selected, for txtBrand5 and brand5Selected.
    */
   private static final void onBrand5Selected(Frag_Update_Retailer fragment, AdapterView parent, View view, int position, long id) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      String item = parent.getItemAtPosition(position).toString();
      if (!StringsKt.isBlank(item)) {
         ((AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand5)).setText((CharSequence)item);
      } else {
         item = "";
      }

      fragment.brand5Selected = item;
   }

   /**
    * Fills the name, owner, address and mobile header through bindPartyContact, with the party
    * code passed already prefixed as "Party Code: <code>".
    */
   private final void bindPartyHeader() {
      this.bindPartyContact(String.valueOf(this.getRetailer().getPartyName()), String.valueOf(this.getRetailer().getOwnerName()), String.valueOf(this.getRetailer().getPartyAdd1()), String.valueOf(this.getRetailer().getPartyMobile()), "Party Code: " + this.getRetailer().getPartyCode());
      // The image is requested only when the stored path, as text, differs from "". Its URL is the
      // Retrofit base URL followed by that path. The placeholder shows while loading and on error,
      // and fitCenter scales the image to fit inside the ImageView.
      if (!Intrinsics.areEqual(String.valueOf(this.getRetailer().getPartyImage()), "")) {
         ((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(this).load(RetrofitClientInstance.Companion.getBaseUrl() + this.getRetailer().getPartyImage()).error(R.drawable.retailer_placeholder)).fitCenter()).placeholder(R.drawable.retailer_placeholder)).into((ImageView)this.rootView.findViewById(ResourceIds.imgRetailer));
      }

   }

   /**
    * Copies text fields straight from the record. The open date is stored as yyyy-MM-dd and is
    * displayed in the longer weekday pattern, which is why onUpdateClick sends the stored date
    * instead of reading it back.
    */
   private final void bindPartyAddress() {
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtPartyAddress2)).setText((CharSequence)this.getRetailer().getPartyAdd2());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtContactPerson)).setText((CharSequence)this.getRetailer().getContactPerson());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtEntryUser)).setText((CharSequence)this.getRetailer().getEntryUser());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtPartyEmail)).setText((CharSequence)this.getRetailer().getPartyEmail());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtContactDesignation)).setText((CharSequence)this.getRetailer().getContactDesig());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtDealerCode)).setText((CharSequence)this.getRetailer().getDealerCode());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtRouteName)).setText((CharSequence)this.getRetailer().getRouteName());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtPartySapCode)).setText((CharSequence)this.getRetailer().getParty_sap_code());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtPartyOpenDate)).setText((CharSequence)Utility.instance.changeDateFormat(this.getRetailer().getPartyOpenDate(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
   }

   /**
    * The mobile view gets "Mobile: <mobile> \n <partyCode>", so a header with code 7 reads
    * "Mobile: <mobile> \n Party Code: 7". The four geo levels are joined with " > ", and the party
    * age text is derived from the open date.
    */
   private final void bindPartyContact(String partyName, String ownerName, String address, String mobile, String partyCode) {
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtRetailerName)).setText((CharSequence)partyName);
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtProprietorName)).setText((CharSequence)String.valueOf(ownerName));
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtRetailerAddress)).setText((CharSequence)String.valueOf(address));
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtRetailerMobile)).setText((CharSequence)("Mobile: " + mobile + " \n " + partyCode));
      ((TextView)this.rootView.findViewById(ResourceIds.txtPartyZone)).setText((CharSequence)("Party Zone: " + this.getRetailer().getPartyZone()));
      ((TextView)this.rootView.findViewById(ResourceIds.txtGeoHierarchy)).setText((CharSequence)(this.getRetailer().getGeoHrc1() + " > " + this.getRetailer().getGeoHrc2() + " > " + this.getRetailer().getGeoHrc3() + " > " + this.getRetailer().getGeoHrc4()));
      Utility utility = Utility.instance;
      // Both dates go to getTimeAgo in the same dd-MM-yyyy pattern: the open date is converted
      // from yyyy-MM-dd and today's date is formatted with that pattern.
      String partyAge = utility.getTimeAgo(String.valueOf(utility.changeDateFormat(this.getRetailer().getPartyOpenDate(), "yyyy-MM-dd", "dd-MM-yyyy")), utility.formatCurrentTime("dd-MM-yyyy"));
      ((TextView)this.rootView.findViewById(ResourceIds.txtPartyAge)).setText((CharSequence)partyAge);
   }

   /**
    * Shop area and front length are written with String.valueOf, so a null value shows as "null".
    * acCustomer comes from the field, so this must run after onCreateView has read that
    * preference.
    */
   private final void bindOutletDetails() {
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtOutletCategory)).setText((CharSequence)this.getRetailer().getOutletCat());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtShopArea)).setText((CharSequence)String.valueOf(this.getRetailer().getShopArea()));
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtMarketPoint)).setText((CharSequence)this.getRetailer().getMarketPoint());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtPartyPhone)).setText((CharSequence)this.getRetailer().getPartyPhone());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtManagerName)).setText((CharSequence)this.getRetailer().getManagerName());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtManagerContact1)).setText((CharSequence)this.getRetailer().getManagerContact1());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtManagerContact2)).setText((CharSequence)this.getRetailer().getManagerContact2());
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtShopFrontLength)).setText((CharSequence)String.valueOf(this.getRetailer().getShopFrontLen()));
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtAcCustomer)).setText((CharSequence)this.acCustomer);
   }

   /**
    * The five partySell values pre-fill the brand fields that onUpdateClick later reads back.
    * Average sale goes into a plain TextView and is not part of the update payload.
    */
   private final void bindSalesDetails() {
      ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand1)).setText((CharSequence)this.getRetailer().getPartySell1());
      ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand2)).setText((CharSequence)this.getRetailer().getPartySell2());
      ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand3)).setText((CharSequence)this.getRetailer().getPartySell3());
      ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand4)).setText((CharSequence)this.getRetailer().getPartySell4());
      ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand5)).setText((CharSequence)this.getRetailer().getPartySell5());
      ((TextView)this.rootView.findViewById(ResourceIds.txtAvgSale)).setText((CharSequence)String.valueOf(this.getRetailer().getPartyAvgSale()));
      ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtPartyStatus)).setText((CharSequence)this.getRetailer().getPartyStatus());
   }

   /**
    * Both view models use requireActivity() as owner, so this needs the fragment to be attached,
    * which is true inside onCreateView.
    */
   private final void initViewModels() {
      this.setRetailerViewModel(ViewModelProviders.of(this.requireActivity(), new RetailerViewModelFactory()).get(MasterDataViewModel.class));
      this.setSalesVisitViewModel(ViewModelProviders.of(this.requireActivity(), new SalesVisitViewModelFactory()).get(EmployeeMoveViewModel.class));
   }

   /**
    * Checks retailer name, then proprietor name, then address. The first empty one gets an error
    * toast and the method returns false. Only exact "" counts as empty, so "   " passes.
    */
   private final boolean validateForm() {
      boolean nameEmpty = Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.rootView.findViewById(ResourceIds.txtRetailerName)).getText()), "");
      boolean valid = false;
      if (nameEmpty) {
         Utility utility = Utility.instance;
         FragmentActivity activity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.showToast(activity, "Retailer Name Required", "", R.drawable.ic_toast_error, 2);
      } else if (Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.rootView.findViewById(ResourceIds.txtProprietorName)).getText()), "")) {
         Utility utility = Utility.instance;
         FragmentActivity activity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.showToast(activity, "Proprietor Name Required", "", R.drawable.ic_toast_error, 2);
      } else {
         // Reached only when name and proprietor are both filled, so a filled address means every
         // required field is present.
         if (!Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.rootView.findViewById(ResourceIds.txtRetailerAddress)).getText()), "")) {
            return true;
         }

         Utility utility = Utility.instance;
         FragmentActivity activity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         utility.showToast(activity, "Retailer Address Required", "", R.drawable.ic_toast_error, 2);
      }

      // Reached only after one of the three toasts, so the result here is false.
      return valid;
   }

   /**
    * Calls updateRetailerValue again on every click and observes the LiveData it returns.
    */
   private final void submitUpdate(String username, String partyCode, String json) {
      // The observer is bound to the view lifecycle, so it stops receiving results once the
      // view is destroyed.
      this.getRetailerViewModel().updateRetailerValue(username, partyCode, json).observe(this.getViewLifecycleOwner(), given -> onUpdateResult(this, (Resource)given));
   }

   /**
    * Handles the update result by status. SUCCESS with code "200" dismisses the dialog, shows a
    * success toast and navigates back. SUCCESS with any other code shows the server message as an
    * error. ERROR dismisses the dialog and shows the result message in a long Toast. Any other
    * status changes nothing.
    */
   private static final void onUpdateResult(Frag_Update_Retailer fragment, Resource result) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      ResourceStatus status = result.getStatus();
      switch(status) {
      case SUCCESS:
         CommonSaveResponse response = (CommonSaveResponse)result.getData();
         if (response != null) {
            if (Intrinsics.areEqual(response.getCode(), "200")) {
               fragment.getLoadingAnim().dismiss();
               Utility utility = Utility.instance;
               FragmentActivity activity = fragment.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               utility.showToast(activity, "Updated", "Customer information has been updated successfully", R.drawable.ic_toast_success, 1);
               activity = fragment.requireActivity();
               Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
               // Finds the NavController of the activity's nav_host_fragment and follows the
               // nav_customer_list_back action.
               Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.nav_customer_list_back);
               break;
            }

            // A response whose code is not "200" ends here: the dialog closes and the form stays
            // open with the user's edits, so the update can be tried again.
            fragment.getLoadingAnim().dismiss();
            Utility utility = Utility.instance;
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            utility.showToast(activity, "ERROR", String.valueOf(response.getMessage()), R.drawable.ic_toast_error, 0);
         }
         break;
      case ERROR:
         fragment.getLoadingAnim().dismiss();
         Toast.makeText(fragment.requireContext(), result.getMessage(), Toast.LENGTH_LONG).show();
         break;
      default:
         break;
      }

   }

   /**
    * Reads the JSON that other screens stored under "selectedRetailer" in the preference file
    * named after the package, using mode 0 (private). If the key is missing the default is "",
    * Gson returns null for it, and checkNotNull in onCreateView then throws.
    */
   private final RetailerChild setRetailerFromPrefs(Activity activity) {
      SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), 0);
      return (RetailerChild)(new Gson()).fromJson(preferences.getString("selectedRetailer", ""), RetailerChild.class);
   }

   // When the "update" flag is set, the form becomes editable once and the flag is cleared.
   private final void applyUpdatePermissions() {
      Utility utility = Utility.instance;
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // The flag is read anew on each onCreateView, so editing is allowed only for the view
      // created after the flag was set to "YES".
      this.updateFlag = String.valueOf(utility.getPreference(activity, "update"));
      if (Intrinsics.areEqual(this.updateFlag, "YES")) {
         ((Button)this.rootView.findViewById(ResourceIds.btnUpdate)).setVisibility(View.VISIBLE);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtRetailerName)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtProprietorName)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtRetailerAddress)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtPartyStatus)).setFocusable(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtPartyAddress2)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtContactPerson)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtPartyEmail)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtContactDesignation)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtShopArea)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtPartyPhone)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtManagerName)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtManagerContact1)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtManagerContact2)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtShopFrontLength)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtPartySapCode)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.rootView.findViewById(ResourceIds.txtMarketPoint)).setFocusableInTouchMode(true);
         ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand1)).setFocusableInTouchMode(true);
         ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand2)).setFocusableInTouchMode(true);
         ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand3)).setFocusableInTouchMode(true);
         ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand4)).setFocusableInTouchMode(true);
         ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand5)).setFocusableInTouchMode(true);
         // Removing the flag after the widgets are unlocked means later views of this screen stay
         // read-only until something sets "update" to "YES" again.
         FragmentActivity currentActivity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(currentActivity, "requireActivity()");
         utility.removePreference(currentActivity, "update");
      }

   }

   /**
    * Tied to the view lifecycle like submitUpdate, so brand results stop arriving once the view is
    * destroyed.
    */
   private final void observeBrandData() {
      this.getSalesVisitViewModel().fetchCementBrands().observe(this.getViewLifecycleOwner(), given -> onBrandsLoaded(this, (Resource)given));
   }

   /**
    * On SUCCESS with data, builds a new list of item texts (a null item becomes "null") and binds
    * it to all five brand fields. ERROR shows a long Toast. Other statuses, and SUCCESS without
    * data, change nothing.
    */
   private static final void onBrandsLoaded(Frag_Update_Retailer fragment, Resource result) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      ResourceStatus status = result.getStatus();
      switch(status) {
      case SUCCESS:
         CallRecordSpinnerResponse response = (CallRecordSpinnerResponse)result.getData();
         if (response != null) {
            // A new list on each emission keeps a repeated result from adding the same brands
            // twice to a list that adapters already hold.
            fragment.setBrandList(new ArrayList());

            // Keeps the server order, so the suggestions appear in the order the response lists
            // them.
            for (CallRecordSpinnerData data : response.getData()) {
               fragment.getBrandList().add(String.valueOf(data.getItem()));
            }

            ArrayList list = fragment.getBrandList();
            AutoCompleteTextView brandView = (AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand1);
            Intrinsics.checkNotNullExpressionValue(brandView, "rootView.txtBrand1");
            fragment.bindBrandAdapter(list, brandView);
            list = fragment.getBrandList();
            brandView = (AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand2);
            Intrinsics.checkNotNullExpressionValue(brandView, "rootView.txtBrand2");
            fragment.bindBrandAdapter(list, brandView);
            list = fragment.getBrandList();
            brandView = (AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand3);
            Intrinsics.checkNotNullExpressionValue(brandView, "rootView.txtBrand3");
            fragment.bindBrandAdapter(list, brandView);
            list = fragment.getBrandList();
            brandView = (AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand4);
            Intrinsics.checkNotNullExpressionValue(brandView, "rootView.txtBrand4");
            fragment.bindBrandAdapter(list, brandView);
            list = fragment.getBrandList();
            brandView = (AutoCompleteTextView)fragment.rootView.findViewById(ResourceIds.txtBrand5);
            Intrinsics.checkNotNullExpressionValue(brandView, "rootView.txtBrand5");
            fragment.bindBrandAdapter(list, brandView);
         }
         break;
      case ERROR:
         Toast.makeText(fragment.requireContext(), result.getMessage(), Toast.LENGTH_LONG).show();
         break;
      default:
         break;
      }

   }

   /**
    * Getter that throws UninitializedPropertyAccessException("retailer") when the field is null;
    * the return null after it is never reached because that call always throws.
    */
   public final RetailerChild getRetailer() {
      RetailerChild value = this.retailer;
      if (value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("retailer");
         return null;
      }
   }

   /**
    * Same throwing getter for retailerViewModel, which initViewModels sets.
    */
   public final MasterDataViewModel getRetailerViewModel() {
      MasterDataViewModel value = this.retailerViewModel;
      if (value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("retailerViewModel");
         return null;
      }
   }

   /**
    * Same throwing getter for salesVisitViewModel.
    */
   public final EmployeeMoveViewModel getSalesVisitViewModel() {
      EmployeeMoveViewModel value = this.salesVisitViewModel;
      if (value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("salesVisitViewModel");
         return null;
      }
   }

   /**
    * Like the other setters below, it rejects null through checkNotNullParameter, so a field can
    * be set to a value but never cleared back to null through a setter.
    */
   public final void setBrandList(ArrayList value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.brandList = value;
   }

   public final void setCementBrandAdapter(CementBrandAdapter value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.cementBrandAdapter = value;
   }

   public final void setLoadingAnim(Dialog value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.loadingAnim = value;
   }

   public final void setRetailer(RetailerChild value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.retailer = value;
   }

   public final void setRetailerViewModel(MasterDataViewModel value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.retailerViewModel = value;
   }

   public final void setSalesVisitViewModel(EmployeeMoveViewModel value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.salesVisitViewModel = value;
   }

   /**
    * Empties the cache map; onDestroyView calls it after super.onDestroyView.
    */
   public void clearFindViewByIdCache() {
      this.cache.clear();
   }

   /**
    * Throws until the first successful brand load has created the list.
    */
   public final ArrayList getBrandList() {
      ArrayList value = this.brandList;
      if (value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("brandList");
         return null;
      }
   }

   /**
    * Throws until bindBrandAdapter has run at least once.
    */
   public final CementBrandAdapter getCementBrandAdapter() {
      CementBrandAdapter value = this.cementBrandAdapter;
      if (value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("cementBrandAdapter");
         return null;
      }
   }

   /**
    * Throws until onCreateView has stored the dialog.
    */
   public final Dialog getLoadingAnim() {
      Dialog value = this.loadingAnim;
      if (value != null) {
         return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
         return null;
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
      this.rootView = inflater.inflate(R.layout.fragment_update_retailer, container, false);
      Utility utility = Utility.instance;
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // Stored as text, so a null preference becomes "null".
      this.selectedCustomer = String.valueOf(utility.getPreference(activity, "selectedCustomer"));
      activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // Must come before any bind call, since all of them read the record through getRetailer.
      RetailerChild storedRetailer = this.setRetailerFromPrefs(activity);
      Intrinsics.checkNotNull(storedRetailer);
      this.setRetailer(storedRetailer);
      activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // The dialog built by showLoadingDialog is kept for submitUpdate and onUpdateResult to show
      // and dismiss.
      this.setLoadingAnim(utility.showLoadingDialog(activity, new Dialog(this.requireActivity()), "P l e a s e    w a i t\n communicating with server"));
      activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // Read before bindOutletDetails, which displays this value.
      this.acCustomer = String.valueOf(utility.getPreference(activity, "acCustomer"));
      new RetailerViewModelFactory();
      new SalesVisitViewModelFactory();
      // Must run before observeBrandData, which needs salesVisitViewModel, and before any update
      // click, which needs retailerViewModel.
      this.initViewModels();
      // The bind calls fill the form from the stored record before applyUpdatePermissions unlocks
      // it, so editing always starts from the stored values.
      this.bindPartyHeader();
      this.bindSalesDetails();
      this.bindOutletDetails();
      this.bindPartyAddress();
      // Brand suggestions arrive later through the observer; until then the brand fields show the
      // stored partySell text with no adapter.
      this.observeBrandData();
      // Runs after the widgets are filled, so only the focus settings and the update button's
      // visibility change here.
      this.applyUpdatePermissions();
      ((Button)this.rootView.findViewById(ResourceIds.btnUpdate)).setOnClickListener(view -> onUpdateClick(this, view));
      ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand1)).setOnItemClickListener((parent, view, position, id) -> onBrand1Selected(this, parent, view, position, id));
      ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand2)).setOnItemClickListener((parent, view, position, id) -> onBrand2Selected(this, parent, view, position, id));
      ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand3)).setOnItemClickListener((parent, view, position, id) -> onBrand3Selected(this, parent, view, position, id));
      ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand4)).setOnItemClickListener((parent, view, position, id) -> onBrand4Selected(this, parent, view, position, id));
      ((AutoCompleteTextView)this.rootView.findViewById(ResourceIds.txtBrand5)).setOnItemClickListener((parent, view, position, id) -> onBrand5Selected(this, parent, view, position, id));
      // The listeners above are attached to views inside rootView, so they belong to this view
      // instance and go away with it.
      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      // super.onDestroyView runs first, then the cache is emptied.
      super.onDestroyView();
      this.clearFindViewByIdCache();
   }
}
