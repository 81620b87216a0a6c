package com.galrimex.salesforceapp.ui.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.OtherCustomer;
import com.galrimex.salesforceapp.data.Model.OtherNewCustomerResponse;
import com.galrimex.salesforceapp.data.Model.Retailer;
import com.galrimex.salesforceapp.data.Model.RetailerSaveResponse;
import com.google.gson.Gson;

import app.factory.RetailerViewModelFactory;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import app.viewmodel.MasterDataViewModel;

/**
 * The add-customer form that "Add New" opens from the customer list and the engineer and contractor
 * databases. It reads "RetailerSetupInfo" ("Type,Division,District,Thana", a retailer's followed by
 * ",RouteNo>RouteName") and saves a new retailer through addRetailer, or another partner type through
 * addOtherCustomer. Opened from an engineer or contractor ("engineer_update" / "contractor_update" = "YES"),
 * it is the partner screen with the chosen partner ("selectedOther") editable.
 */
public final class Frag_Customer_Add extends Frag_Other_Partner {
  private String[] setupInfo;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Utility utility = Utility.instance;
    boolean update = "YES".equals(utility.getPreference(requireActivity(), "engineer_update"))
      || "YES".equals(utility.getPreference(requireActivity(), "contractor_update"));
    // Cleared after use, as the update screens clear "update": the next opening is an add again.
    utility.removePreference(requireActivity(), "engineer_update");
    utility.removePreference(requireActivity(), "contractor_update");
    if (update) {
      utility.savePreference(requireActivity(), "update", "YES");
      return super.onCreateView(inflater, container, savedInstanceState);
    }

    View view = inflater.inflate(R.layout.fragment_other_partner_update, container, false);
    setRootView(view);
    setLoadingAnim(utility.showLoadingDialog(requireActivity(), new Dialog(requireActivity()), "P l e a s e    w a i t\n communicating with server"));
    setRetailerViewModel(ViewModelProviders.of(requireActivity(), new RetailerViewModelFactory()).get(MasterDataViewModel.class));
    for (int field : new int[] {R.id.et_party_name, R.id.et_party_mobile, R.id.et_party_address, R.id.et_party_city,
      R.id.et_party_zip, R.id.et_party_country, R.id.et_party_group, R.id.et_contact_person, R.id.et_party_email}) {
      view.findViewById(field).setFocusableInTouchMode(true);
    }
    view.findViewById(R.id.btn_update).setVisibility(View.VISIBLE);
    setupInfo = String.valueOf(utility.getPreference(requireActivity(), "RetailerSetupInfo")).split(",");
    ((TextView) view.findViewById(R.id.tv_geo_hierarchy)).setText(String.join(" > ", setupInfo));
    view.findViewById(R.id.btn_update).setOnClickListener(v -> {
      if (validateForm()) {
        addCustomer();
      }
    });
    return view;
  }

  private String field(int id) {
    return ((TextView) getRootView().findViewById(id)).getText().toString();
  }

  /** The new customer in the area chosen, its country the one every list is asked for. */
  private void addCustomer() {
    getLoadingAnim().show();
    String username = Utility.instance.getPreference(requireActivity(), "username");
    if (setupInfo[0].equals("Retailer")) {
      Retailer retailer = new Retailer();
      retailer.setPartyName(field(R.id.et_party_name));
      retailer.setPartyMobile(field(R.id.et_party_mobile));
      retailer.setPartyAdd1(field(R.id.et_party_address));
      retailer.setContactPerson(field(R.id.et_contact_person));
      retailer.setPartyEmail(field(R.id.et_party_email));
      retailer.setGeoHrc1("Bangladesh");
      retailer.setGeoHrc2(setupInfo[1]);
      retailer.setGeoHrc3(setupInfo[2]);
      retailer.setGeoHrc4(setupInfo[3]);
      // The route is sent by its number, as the retailer list asks for it.
      retailer.setGeoHrc5(setupInfo[4].split(">")[0]);
      getRetailerViewModel().addRetailer(username, new Gson().toJson(retailer))
        .observe(getViewLifecycleOwner(), result -> onCustomerAdded((Resource<?>) result));
    } else {
      OtherCustomer other = new OtherCustomer();
      other.setPartyName(field(R.id.et_party_name));
      other.setPartyMobile(field(R.id.et_party_mobile));
      other.setPartyAdd1(field(R.id.et_party_address));
      other.setPartyCity(field(R.id.et_party_city));
      other.setPartyZip(field(R.id.et_party_zip));
      other.setPartyCountry(field(R.id.et_party_country));
      other.setParty_group(field(R.id.et_party_group));
      other.setContactPerson(field(R.id.et_contact_person));
      other.setPartyEmail(field(R.id.et_party_email));
      other.setGeoHrc1("Bangladesh");
      other.setGeoHrc2(setupInfo[1]);
      other.setGeoHrc3(setupInfo[2]);
      other.setGeoHrc4(setupInfo[3]);
      getRetailerViewModel().addOtherCustomer(username, setupInfo[0], new Gson().toJson(other))
        .observe(getViewLifecycleOwner(), result -> onCustomerAdded((Resource<?>) result));
    }
  }

  /** Code "200" counts as added and goes back to the list; another code keeps the form, as on the update screens. */
  private void onCustomerAdded(Resource<?> result) {
    getLoadingAnim().dismiss();
    if (result.getStatus() == ResourceStatus.ERROR) {
      Toast.makeText(requireContext(), result.getMessage(), Toast.LENGTH_LONG).show();
    } else if ("200".equals(result.getData() instanceof RetailerSaveResponse
      ? ((RetailerSaveResponse) result.getData()).getCode() : ((OtherNewCustomerResponse) result.getData()).getCode())) {
      Utility.instance.showToast(requireActivity(), "Saved", "Customer has been added successfully", R.drawable.ic_success_green_96, 1);
      Navigation.findNavController(requireActivity(), R.id.nav_Partner_screen).navigate(R.id.nav_PartnerInfoUpdate);
    }
  }
}
