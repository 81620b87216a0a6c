/*
 * Shows one stored partner record and, when the user is allowed, lets them edit and save it.
 * onCreateView inflates the layout, builds the loading dialog, reads the selected party as JSON
 * from shared preferences into `other`, and copies it into the fields. It then unlocks editing if
 * the "update" preference is "YES" and gets an activity-scoped view model. The update button
 * validates the form, disables itself, and builds an OtherCustomerChild1 from the field texts plus
 * the stored mobile number. It sends that as JSON through the view model, and the observer
 * dismisses the dialog, re-enables the button, shows the result and navigates.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.MasterDataViewModel;
import app.factory.RetailerViewModelFactory;
import androidx.navigation.Navigation;

import app.network.RetrofitClientInstance;
import app.util.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.OtherCustomerChild;
import com.galrimex.salesforceapp.data.Model.OtherCustomerChild1;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class Frag_Other_Partner extends Fragment {
  /**
   * Emptied by clearItems when the view is destroyed.
   */
  public Map<Integer, Object> viewCache;

  public View rootView;

  public MasterDataViewModel retailerViewModel;
  public Dialog loadingAnim;

  /**
   * Filled in onCreateView from the "selectedCustomer" preference; String.valueOf turns a missing
   * value into the text "null".
   */
  private String selectedCustomerId = "";
  /**
   * Holds the "update" preference; only the exact text "YES" unlocks editing.
   */
  private String updateStatus = "";
  /**
   * Party loaded from preferences; submitParty reads its mobile and code, so it must be set before
   * a save can run.
   */
  public OtherCustomerChild other;

  public Frag_Other_Partner() {
    this.viewCache = new LinkedHashMap<>();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_other_partner_update, container, false);
    setRootView(view);
    // One dialog per view: submitParty shows it, and the observer dismisses it on SUCCESS or
    // ERROR.
    this.loadingAnim = Utility.INSTANCE.showLoadingDialog(
      requireActivity()
      , new Dialog(requireActivity())
      , "P l e a s e    w a i t\n communicating with server");
    Utility appUtil = Utility.INSTANCE;
    this.selectedCustomerId = String.valueOf(appUtil.getPreference(requireActivity(), "selectedCustomer"));

    // Gson returns null for the empty default JSON, so a missing "selectedOther" entry makes
    // requireNonNull throw here instead of failing later in bindPartyData.
    OtherCustomerChild listItem = loadSelectedParty(requireActivity());
    Objects.requireNonNull(listItem);
    other = listItem;
    // Must run after setRootView and after `other` is assigned, since it reads both.
    bindPartyData();

    enableEditing();
    RetailerViewModelFactory retailerViewModelFactory = new RetailerViewModelFactory();
    // Sets retailerViewModel before any click can reach saveParty.
    initViewModel();

    ((Button)getRootView().findViewById(R.id.btn_update)).setOnClickListener(v -> {
      onSaveClicked(v);
    });

    return getRootView();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearItems();
  }


  /** Handles the save button click and validations */
  private void onSaveClicked(View v) {
    // The button is disabled only when validation passes; the observer in saveParty re-enables it
    // once a result arrives.
    if (validateForm()) {
      ((Button)getRootView().findViewById(R.id.btn_update)).setEnabled(false);
      submitParty();
    }
  }


  /**
   * Checks name, address, then contact person, and shows a toast for the first empty one only. The
   * test is exact equality with "", so a value of only spaces passes.
   */
  final boolean validateForm() {
    if (String.valueOf(((TextInputEditText)getRootView().findViewById(R.id.et_party_name)).getText()).equals("")) {
      Utility.INSTANCE.showToast(requireActivity(), "Party Name Required", "", R.drawable.ic_cancel_red_96, 2);
      return false;
    } else if (String.valueOf(((TextInputEditText)getRootView().findViewById(R.id.et_party_address)).getText()).equals("")) {
      Utility.INSTANCE.showToast(requireActivity(), "Address Required", "", R.drawable.ic_cancel_red_96, 2);
      return false;
    } else if (String.valueOf(((TextInputEditText)getRootView().findViewById(R.id.et_contact_person)).getText()).equals("")) {
      Utility.INSTANCE.showToast(requireActivity(), "Party Contact Person Required", "", R.drawable.ic_cancel_red_96, 2);
      return false;
    } else {
      return true;
    }
  }


  private void submitParty() {
    loadingAnim.show();
    String username = Utility.INSTANCE.getPreference(requireActivity(), "username");
    // The mobile number comes from the stored party, not from et_party_mobile, because that field
    // holds display text with a "Mobile: " prefix.
    OtherCustomerChild1 otherPartyModel = new OtherCustomerChild1(
      String.valueOf(((TextInputEditText)getRootView().findViewById(R.id.et_party_name)).getText()),
      String.valueOf(((TextInputEditText)getRootView().findViewById(R.id.et_party_address)).getText()),
      String.valueOf(((TextInputEditText)getRootView().findViewById(R.id.et_party_city)).getText()),
      String.valueOf(((TextInputEditText)getRootView().findViewById(R.id.et_party_zip)).getText()),
      String.valueOf(((TextInputEditText)getRootView().findViewById(R.id.et_party_country)).getText()),
      String.valueOf(((TextInputEditText)getRootView().findViewById(R.id.et_party_group)).getText()),
      String.valueOf(((TextInputEditText)getRootView().findViewById(R.id.et_contact_person)).getText()),
      String.valueOf(((TextInputEditText)getRootView().findViewById(R.id.et_party_email)).getText()),
      other.getPartyMobile()
    );

    String otherPartyModelJson = new Gson().toJson(otherPartyModel);

    // The username is the user code and the stored party code is the customer code; a missing
    // username is sent as "null".
    saveParty(String.valueOf(username), String.valueOf(other.getPartyCode()), otherPartyModelJson);
  }


  /**
   * Each call adds a new observer to the LiveData returned by updateOtherValue, tied to the view
   * lifecycle so it stops when the view is destroyed.
   */
  private void saveParty(String userCode, String customerCode, String otherModelJson) {
    getRetailerViewModel()
      .updateOtherValue(userCode, customerCode, otherModelJson)
      .observe(getViewLifecycleOwner(), resource -> {
        // Any status other than SUCCESS or ERROR falls to default and leaves the dialog showing.
        switch (resource.getStatus()) {
          case SUCCESS -> {
            loadingAnim.dismiss();
            CommonSaveResponse response = resource.getData();
            if (response != null) {
              ((Button)getRootView().findViewById(R.id.btn_update)).setEnabled(true);

              // Only response code "200" counts as success; for any other code the button is
              // re-enabled, and no message or navigation follows.
              if ("200".equals(response.getCode())) {
                Utility.INSTANCE.showToast(requireActivity(),
                  "Updated",
                  "Party information has been updated successfully",
                  R.drawable.ic_success_green_96, 1);
                // Leaves this screen through the nav host R.id.nav_Partner_screen once the update
                // succeeds.
                Navigation
                  .findNavController(requireActivity(), R.id.nav_Partner_screen)
                  .navigate(R.id.nav_PartnerInfoUpdate);
              }
            }
          }

          case ERROR -> {
            loadingAnim.dismiss();
            ((Button)getRootView().findViewById(R.id.btn_update)).setEnabled(true);
            // Shows the error text carried by the resource as a long toast.
            Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
          }

          default -> {
          }
        }
        return;

      });
  }


  /**
   * Reads the app's private preference file named after the package; a missing "selectedOther" key
   * yields "", which Gson turns into null.
   */
  private final OtherCustomerChild loadSelectedParty(Activity context) {
    SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    String json = prefs.getString("selectedOther", "");
    Gson gson = new Gson();
    return gson.fromJson(json, OtherCustomerChild.class);
  }

  /** Enables editing if the user has permission to update */
  private void enableEditing() {
    // The permission is used once: it is removed after unlocking, so the next time the view opens
    // it is read-only unless "update" is set to "YES" again. The mobile field gets setFocusable
    // rather than setFocusableInTouchMode, and the group field is not unlocked.
    updateStatus = String.valueOf(Utility.INSTANCE.getPreference(requireActivity(), "update"));
    if (updateStatus.equals("YES")) {
      ((Button)getRootView().findViewById(R.id.btn_update)).setVisibility(View.VISIBLE);

      ((TextInputEditText)getRootView().findViewById(R.id.et_party_name)).setFocusableInTouchMode(true);
      ((TextInputEditText)getRootView().findViewById(R.id.et_party_address)).setFocusableInTouchMode(true);
      ((TextInputEditText)getRootView().findViewById(R.id.et_party_mobile)).setFocusable(true);

      ((TextInputEditText)getRootView().findViewById(R.id.et_party_city)).setFocusableInTouchMode(true);
      ((TextInputEditText)getRootView().findViewById(R.id.et_party_zip)).setFocusableInTouchMode(true);
      ((TextInputEditText)getRootView().findViewById(R.id.et_party_country)).setFocusableInTouchMode(true);
      ((TextInputEditText)getRootView().findViewById(R.id.et_contact_person)).setFocusableInTouchMode(true);
      ((TextInputEditText)getRootView().findViewById(R.id.et_party_email)).setFocusableInTouchMode(true);

      Utility.INSTANCE.removePreference(requireActivity(), "update");
    }
  }

  /** Initialize ViewModel */
  private void initViewModel() {
    // Scoping to the activity shares one MasterDataViewModel with other fragments of the same
    // activity, and lets it outlive this fragment's view.
    retailerViewModel = ViewModelProviders.of(requireActivity(), new RetailerViewModelFactory())
      .get(MasterDataViewModel.class);
  }

  /** Bind partner details to UI */
  private void bindPartyData() {
    // The image is loaded only for a non-empty path, with the base URL prepended, for example base
    // URL + "party/12.jpg". The default avatar shows while loading and on failure.
    if (!String.valueOf(other.getPartyImage()).equals("")) {
      Glide.with(this)
        .load(RetrofitClientInstance.Companion.getBaseUrl() + other.getPartyImage())
        .error(R.drawable.ic_default_user_avatar_72)
        .fitCenter()
        .placeholder(R.drawable.ic_default_user_avatar_72)
        .into((ImageView)getRootView().findViewById(R.id.iv_party_image));
    }

    ((TextInputEditText)getRootView().findViewById(R.id.et_party_name)).setText(other.getPartyName());
    ((TextInputEditText)getRootView().findViewById(R.id.et_party_address)).setText(other.getPartyAdd1());
    ((TextInputEditText)getRootView().findViewById(R.id.et_party_mobile)).setText("Mobile: " + other.getPartyMobile());

    // Reorders the stored year-month-day date into day-month-year so that it matches the format of
    // the current time passed to getTimeAgo.
    String partyOpenDate = Utility.INSTANCE.changeDateFormat(other.getPartyOpenDate(), "yyyy-MM-dd", "dd-MM-yyyy");
    String timeAgo = Utility.INSTANCE.getTimeAgo(String.valueOf(partyOpenDate), Utility.INSTANCE.formatCurrentTime("dd-MM-yyyy"));
    ((TextView)getRootView().findViewById(R.id.tv_party_open_date)).setText(timeAgo);

    ((TextInputEditText)getRootView().findViewById(R.id.et_party_code)).setText("Party Code: " + other.getPartyCode());
    ((TextView)getRootView().findViewById(R.id.tv_geo_hierarchy)).setText(other.getGeoHrc1() + " > " + other.getGeoHrc2() + " > " + other.getGeoHrc3() + " > " + other.getGeoHrc4());
    ((TextInputEditText)getRootView().findViewById(R.id.et_party_city)).setText(other.getPartyCity());
    ((TextInputEditText)getRootView().findViewById(R.id.et_party_zip)).setText(other.getPartyZip());
    ((TextInputEditText)getRootView().findViewById(R.id.et_party_country)).setText(other.getPartyCountry());
    ((TextInputEditText)getRootView().findViewById(R.id.et_party_group)).setText(other.getPartyGroup());
    ((TextInputEditText)getRootView().findViewById(R.id.et_contact_person)).setText(other.getContactPerson());
    ((TextInputEditText)getRootView().findViewById(R.id.et_party_email)).setText(other.getPartyEmail());

  }

  /**
   * Called from onDestroyView so that entries do not outlive the view.
   */
  public void clearItems() {
    this.viewCache.clear();
  }

  public final Dialog getLoadingAnim() {
    return this.loadingAnim;
  }


  public final OtherCustomerChild getOther() {
    return this.other;
  }

  public final MasterDataViewModel getRetailerViewModel() {
    return this.retailerViewModel;
  }

  /**
   * Null until onCreateView calls setRootView; every findViewById lookup goes through it.
   */
  public final View getRootView() {
    return this.rootView;
  }

  public final void setLoadingAnim(Dialog loadingAnim) {
    this.loadingAnim = loadingAnim;
  }


  public final void setOther(OtherCustomerChild other) {
    this.other = other;
  }

  public final void setRetailerViewModel(MasterDataViewModel retailerViewModel) {
    this.retailerViewModel = retailerViewModel;
  }

  public final void setRootView(View rootView) {
    this.rootView = rootView;
  }
}
