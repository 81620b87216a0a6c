/*
 * Shows one dealer record for viewing and, when allowed, editing, then sends the edited record to
 * the server. onCreateView sets things up in a fixed order. It inflates the layout, prepares a
 * loading dialog, decodes the dealer saved as JSON in shared preferences, copies its fields into
 * the form, unlocks editing if a one-shot "update" flag is set, gets the view model and wires the
 * save button. A save click validates three required fields, locks the button, shows the dialog
 * and posts the form as JSON. The observed result dismisses the dialog, unlocks the button and, on
 * a "200" code, navigates away.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.res.ResourceIds;
import app.util.Utility;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import app.network.RetrofitClientInstance;
import app.util.Resource;
import app.viewmodel.MasterDataViewModel;
import app.factory.RetailerViewModelFactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.DealerChild;
import com.galrimex.salesforceapp.data.Model.DealerChild1;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class Frag_Dealer_Update extends Fragment {

   /**
    * Set once in onCreateView; every field lookup below goes through it, so none of the helpers
    * may run before inflation.
    */
   public View rootView;
   /**
    * Decoded from the "selectedDealer" preference; the save path takes the mobile number and the
    * dealer code from this record rather than from the form.
    */
   public DealerChild dealer;
   /**
    * Holds the raw "update" preference read in enableEditing; only the exact text "YES" unlocks
    * the form.
    */
   private String updateValue;
   private String selectedCustomerId;
   public Dialog loadingAnim;
   public MasterDataViewModel retailerViewModel;
   /**
    * Cleared whenever the view is destroyed, so its entries live no longer than one view.
    */
   public Map cache;

   /**
    * The strings start empty instead of null, so they never hold null before the preferences are
    * read.
    */
   public Frag_Dealer_Update() {
      super();
      this.updateValue = "";
      this.selectedCustomerId = "";
      this.cache = new LinkedHashMap();
   }

   /**
    * Reading before setDealer has run throws an uninitialized-property exception; the null return
    * after it is never reached.
    */
   public final DealerChild getDealer() {
      DealerChild current = this.dealer;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("dealer");
         return null;
      }
   }

   public final void setDealer(DealerChild value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.dealer = value;
   }

   public void clearCache() {
      this.cache.clear();
   }

   /**
    * Clears the cache together with the view, so a fragment that later builds a new view starts
    * with an empty map.
    */
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearCache();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   /**
    * The order of steps matters: the root view must be set before binding, the dealer before
    * binding and before enableEditing, and the view model before any click can reach
    * sendUpdateRequest.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = inflater.inflate(R.layout.fragment_retailer_update, container, false);
      Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…update, container, false)");
      this.setRootView(view);
      Utility appPrefs = Utility.INSTANCE;
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // The dialog is only created here; onSaveClicked shows it and handleUpdateResult dismisses
      // it.
      this.setLoadingAnim(appPrefs.showLoadingDialog(activity, new Dialog(this.requireActivity()), "P l e a s e    w a i t\n communicating with server"));
      activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      this.selectedCustomerId = String.valueOf(appPrefs.getPreference(activity, "selectedCustomer"));
      activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // With no stored dealer, the empty default reaches Gson, which returns null for empty input,
      // and the not-null check that follows throws, so a dealer must be saved before this screen
      // opens.
      DealerChild selectedDealer = this.loadSelectedDealer(activity);
      Intrinsics.checkNotNull(selectedDealer);
      this.setDealer(selectedDealer);
      this.bindDealerData();
      this.enableEditing();
      new RetailerViewModelFactory();
      this.initViewModel();
      ((Button)this.getRootView().findViewById(ResourceIds.updateButton)).setOnClickListener(clicked -> onSaveClicked(this, clicked));
      return this.getRootView();
   }

   public final View getRootView() {
      View current = this.rootView;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("rootView");
         return null;
      }
   }

   public final void setRootView(View value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.rootView = value;
   }

   public final Dialog getLoadingAnim() {
      Dialog current = this.loadingAnim;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("loadingAnim");
         return null;
      }
   }

   public final void setLoadingAnim(Dialog value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.loadingAnim = value;
   }

   /**
    * Reads the preferences file named after the app's package in private mode (0) and decodes the
    * stored JSON into a DealerChild; malformed JSON makes Gson throw.
    */
   private final DealerChild loadSelectedDealer(Activity context) {
      SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
      String json = prefs.getString("selectedDealer", "");
      Gson parser = new Gson();
      Class<DealerChild> dealerType = DealerChild.class;
      return (DealerChild)parser.fromJson(json, dealerType);
   }

   /**
    * Checks the name, the first address line and the contact person in that order, and stops at
    * the first empty one, so each click shows at most one error toast. Only an exactly empty
    * string fails; a field holding a single space passes. For example, with the name filled and
    * the address blank, the toast reads "Dealer Address Required" and the contact person is not
    * checked.
    */
   private final boolean validateInput() {
      Utility appPrefs = Utility.INSTANCE;
      FragmentActivity activity;
      String message;
      if (Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerName)).getText()), "")) {
         activity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         message = "Dealer Name Required";
      } else if (Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerAddress1)).getText()), "")) {
         activity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         message = "Dealer Address Required";
      } else {
         if (!Intrinsics.areEqual(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.contactPerson)).getText()), "")) {
            return true;
         }

         activity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         message = "Contact Person Required";
      }

      // Shared exit for all three failures: the branch above chose the message, and this shows it
      // with the error icon.
      appPrefs.showToast(activity, message, "", R.drawable.error1, 2);
      return false;
   }

   public final MasterDataViewModel getRetailerViewModel() {
      MasterDataViewModel current = this.retailerViewModel;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("retailerViewModel");
         return null;
      }
   }

   public final void setRetailerViewModel(MasterDataViewModel value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.retailerViewModel = value;
   }

   /**
    * The provider is scoped to the host activity, so the same MasterDataViewModel instance is
    * shared with other fragments of that activity and outlives this fragment's view.
    */
   private final void initViewModel() {
      MasterDataViewModel viewModel = ViewModelProviders.of(this.requireActivity(), new RetailerViewModelFactory()).get(MasterDataViewModel.class);
      this.setRetailerViewModel(viewModel);
   }

   /**
    * Fills every form field from the dealer record. The image loads from the base URL joined with
    * the stored path, showing the default user picture while loading and if loading fails. The
    * mobile and dealer code fields get a label prefix, which is why the save path reads those two
    * values from the record rather than from the text. The three geographic levels appear as one
    * path, such as North > East > Zone.
    */
   private final void bindDealerData() {
      if (!Intrinsics.areEqual(String.valueOf(this.getDealer().getDealerImage()), "")) {
         ((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(this)
            .load(RetrofitClientInstance.Companion.getBaseUrl() + this.getDealer().getDealerImage())
            .error(R.drawable.user1))
            .fitCenter())
            .placeholder(R.drawable.user1))
            .into((ImageView)this.getRootView().findViewById(ResourceIds.dealerImage));
      }

      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerName)).setText((CharSequence)this.getDealer().getDealerName());
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerAddress1)).setText((CharSequence)this.getDealer().getDealerAdd1());
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerMobile)).setText((CharSequence)("Mobile: " + this.getDealer().getDealerMobile()));
      Utility appPrefs = Utility.INSTANCE;
      // The open date is converted from year-month-day to day-month-year so that both arguments to
      // getTimeAgo share the format of today's date.
      String openDate = String.valueOf(appPrefs.changeDateFormat(this.getDealer().getDealerOpenDate(), "yyyy-MM-dd", "dd-MM-yyyy"));
      String today = appPrefs.formatCurrentTime("dd-MM-yyyy");
      String openDateText = appPrefs.getTimeAgo(openDate, today);
      ((TextView)this.getRootView().findViewById(ResourceIds.dealerOpenDate)).setText((CharSequence)openDateText);
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerCode)).setText((CharSequence)("Dealer Code: " + this.getDealer().getDealerCode()));
      ((TextView)this.getRootView().findViewById(ResourceIds.geoHierarchy)).setText((CharSequence)(this.getDealer().getGeoHrc1() + " > " + this.getDealer().getGeoHrc2() + " > " + this.getDealer().getGeoHrc3()));
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerAddress2)).setText((CharSequence)this.getDealer().getDealerAdd2());
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerCity)).setText((CharSequence)this.getDealer().getDealerCity());
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerState)).setText((CharSequence)this.getDealer().getDealerState());
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerZip)).setText((CharSequence)this.getDealer().getDealerZip());
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerCountry)).setText((CharSequence)this.getDealer().getDealerCountry());
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerGroup)).setText((CharSequence)this.getDealer().getDealerGroup());
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.contactPerson)).setText((CharSequence)this.getDealer().getContactPerson());
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerEmail)).setText((CharSequence)this.getDealer().getDealerEmail());
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerPhone)).setText((CharSequence)this.getDealer().getDealerPhone());
      ((TextInputEditText)this.getRootView().findViewById(ResourceIds.contactDesignation)).setText((CharSequence)this.getDealer().getContactDesig());
   }

   /**
    * Editing is opt-in for each opening. The flag is read, acted on and then removed, so reopening
    * without setting it again leaves the fields and the button as the layout defines them.
    */
   private final void enableEditing() {
      Utility appPrefs = Utility.INSTANCE;
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      this.updateValue = String.valueOf(appPrefs.getPreference(activity, "update"));
      // setFocusableInTouchMode(true) also makes a view focusable, so the listed fields accept
      // touch editing. The mobile field is only made focusable, and the dealer code field is left
      // unchanged; any value other than "YES" leaves the whole form as inflated.
      if (Intrinsics.areEqual(this.updateValue, "YES")) {
         ((Button)this.getRootView().findViewById(ResourceIds.updateButton)).setVisibility(View.VISIBLE);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerName)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerAddress1)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerMobile)).setFocusable(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerAddress2)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerCity)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerState)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerZip)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerCountry)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerGroup)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.contactPerson)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerEmail)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerPhone)).setFocusableInTouchMode(true);
         ((TextInputEditText)this.getRootView().findViewById(ResourceIds.contactDesignation)).setFocusableInTouchMode(true);
         appPrefs = Utility.INSTANCE;
         activity = this.requireActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
         // Removing the flag after use keeps it from unlocking a later opening.
         appPrefs.removePreference(activity, "update");
      }

   }

   /**
    * Builds the request body from the current form text, takes the mobile number from the stored
    * record because its field shows a "Mobile: " prefix, and sends the body keyed by the stored
    * username and the dealer code.
    */
   private final void submitDealerUpdate() {
      Utility appPrefs = Utility.INSTANCE;
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      String username = appPrefs.getPreference(activity, "username");
      // The arguments are positional and must follow the DealerChild1 constructor's order; the
      // mobile number is the twelfth value and the phone text is the last.
      DealerChild1 dealerModel = new DealerChild1(String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerName)).getText()),
         String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerAddress1)).getText()),
         String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerAddress2)).getText()),
         String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerCity)).getText()),
         String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerState)).getText()),
         String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerZip)).getText()),
         String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerCountry)).getText()),
         String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerGroup)).getText()),
         String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.contactPerson)).getText()),
         String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerEmail)).getText()),
         String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.contactDesignation)).getText()),
         this.getDealer().getDealerMobile(),
         String.valueOf(((TextInputEditText)this.getRootView().findViewById(ResourceIds.dealerPhone)).getText()));
      Gson gson = new Gson();
      String dealerModelJson = gson.toJson(dealerModel);
      // A missing username preference throws NullPointerException here, before any request is
      // made, while the button is still disabled and the dialog is still showing.
      if (username == null) {
         Intrinsics.throwNpe();
      }

      // A null dealer code becomes the text "null" rather than failing.
      String dealerCode = String.valueOf(this.getDealer().getDealerCode());
      Intrinsics.checkNotNullExpressionValue(dealerModelJson, "dealerModelJson");
      // The username travels as the customerId argument.
      this.sendUpdateRequest(username, dealerCode, dealerModelJson);
   }

   private final void sendUpdateRequest(String customerId, String dealerId, String dealerModelJson) {
      // The result is observed with this fragment's view as lifecycle owner, so the callback is
      // removed when the view is destroyed.
      this.getRetailerViewModel().updateDealerValue(customerId, dealerId, dealerModelJson).observe(this.getViewLifecycleOwner(), result -> handleUpdateResult(this, (Resource)result));
   }

   /**
    * Runs for each value the observed LiveData emits. Only SUCCESS and ERROR act; any other status
    * falls to default and leaves the dialog and the button as they are.
    */
   private static final void handleUpdateResult(Frag_Dealer_Update this$0, Resource resource) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      switch (resource.getStatus()) {
         case SUCCESS:
            this$0.getLoadingAnim().dismiss();
            CommonSaveResponse response = (CommonSaveResponse)resource.getData();
            // With null data, the dialog is dismissed but the button stays disabled.
            if (response != null) {
               ((Button)this$0.getRootView().findViewById(ResourceIds.updateButton)).setEnabled(true);
               // Any other code leaves the user on this screen with no message.
               if (Intrinsics.areEqual(response.getCode(), "200")) {
                  Utility appPrefs = Utility.INSTANCE;
                  FragmentActivity activity = this$0.requireActivity();
                  Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                  appPrefs.showToast(activity, "Updated", "Dealer information has been updated successfully", R.drawable.success, 1);
                  FragmentActivity hostActivity = this$0.requireActivity();
                  Intrinsics.checkNotNullExpressionValue(hostActivity, "requireActivity()");
                  NavController navHelper = Navigation.findNavController(hostActivity, R.id.mainLayout);
                  // Uses the navigation controller hosted in the activity's mainLayout and moves
                  // to the notification display destination.
                  navHelper.navigate(R.id.notificationDisplay);
               }
            }
            break;
         // Both exits undo what onSaveClicked did, so the user can try saving again after a
         // failure.
         case ERROR:
            this$0.getLoadingAnim().dismiss();
            ((Button)this$0.getRootView().findViewById(ResourceIds.updateButton)).setEnabled(true);
            Toast.makeText(this$0.requireContext(), (CharSequence)resource.getMessage(), Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }

   /**
    * Click handler for the update button, written as a static method that takes the fragment
    * explicitly.
    */
   private static final void onSaveClicked(Frag_Dealer_Update this$0, View it) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      if (this$0.validateInput()) {
         ((Button)this$0.getRootView().findViewById(ResourceIds.updateButton)).setEnabled(false);
         this$0.getLoadingAnim().show();
         this$0.submitDealerUpdate();
      }

   }
}
