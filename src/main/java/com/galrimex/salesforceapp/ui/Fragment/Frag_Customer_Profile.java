/*
 * Resolves the customer to show from two preferences. "selectedCustomer" picks the branch, and the
 * matching JSON entry ("selectedDealer", "selectedRetailer" or "selectedOther") is parsed with
 * Gson into name, code, address and image path. Each branch also fixes which update screen the
 * Update button opens and which type-specific buttons are made visible. The buttons then navigate,
 * fill the shared rvRecords list for the current month, or save a visit tag. The photo, images and
 * document buttons start a content picker whose result returns through onActivityResult, and every
 * save or upload is reported through observeSave.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.adapter.ProgramDetailsAdapter;
import app.adapter.SalesCollectionListAdapter;
import app.factory.PaymentViewModelFactory;
import app.factory.RetailerViewModelFactory;
import app.factory.SalesVisitViewModelFactory;
import app.network.RetrofitClientInstance;
import app.util.DocumentFileResolver;
import app.util.LocationHelper;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import app.viewmodel.EmployeeMoveViewModel;
import app.viewmodel.MasterDataViewModel;
import app.viewmodel.PaymentViewModel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.CoverImageUploadResponse;
import com.galrimex.salesforceapp.data.Model.DealerChild;
import com.galrimex.salesforceapp.data.Model.OtherCustomerChild;
import com.galrimex.salesforceapp.data.Model.ProgramDetailsResponse;
import com.galrimex.salesforceapp.data.Model.QuickSalesVisit;
import com.galrimex.salesforceapp.data.Model.RetailerChild;
import com.galrimex.salesforceapp.data.Model.SalesCollectionResponse;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

/**
 * The customer profile that a tap in the customer list opens. It reads the client type saved as
 * "selectedCustomer" and the dealer, retailer or other partner saved with it, shows its name, code,
 * address and photo, and offers that type's jobs: Update (the type's screen, editable), for a
 * retailer its delivery program, delivery list and a visit tag for today, for a dealer its
 * collection entry and collection records, and for every customer a new photo with the current
 * position, images and documents.
 */
public final class Frag_Customer_Profile extends Fragment {
   /**
    * Request codes given to startActivityForResult. onActivityResult uses them to choose the
    * upload, and pick uses the document code to allow any MIME type.
    */
   private static final int photoRequestCode = 1;
   private static final int imagesRequestCode = 2;
   private static final int documentRequestCode = 3;
   private View rootView;
   private String customerType = "";
   private String username = "";
   private String partyCode = "";
   private String partyName = "";
   /**
    * Set only in the Retailer branch. tagVisit reads it, and btnVisitTag is made visible only in
    * that same branch.
    */
   private RetailerChild retailer;
   /**
    * The three view models are activity-scoped and are created in onCreateView before any click
    * listener can fire.
    */
   private MasterDataViewModel retailerViewModel;
   private PaymentViewModel paymentViewModel;
   private EmployeeMoveViewModel salesVisitViewModel;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.fragment_customer_profile, container, false);
      Activity activity = this.requireActivity();
      // String.valueOf turns a missing preference into the text "null", which matches neither type
      // and falls to the other-partner branch.
      this.customerType = String.valueOf(Utility.INSTANCE.getPreference(activity, "selectedCustomer"));
      this.username = String.valueOf(Utility.INSTANCE.getPreference(activity, "username"));
      this.retailerViewModel = ViewModelProviders.of(this.requireActivity(), new RetailerViewModelFactory()).get(MasterDataViewModel.class);
      this.paymentViewModel = ViewModelProviders.of(this.requireActivity(), new PaymentViewModelFactory()).get(PaymentViewModel.class);
      this.salesVisitViewModel = ViewModelProviders.of(this.requireActivity(), new SalesVisitViewModelFactory()).get(EmployeeMoveViewModel.class);
      SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), 0);
      String address;
      String image;
      // Assigned exactly once in each branch, which keeps it effectively final for the Update
      // button's lambda.
      int updateScreen;
      // Dealer branch: its code feeds the collection record query, and the two collection buttons
      // are shown.
      if (this.customerType.equals("Dealer")) {
         DealerChild dealer = new Gson().fromJson(preferences.getString("selectedDealer", ""), DealerChild.class);
         this.partyCode = dealer.getDealerCode();
         this.partyName = dealer.getDealerName();
         address = dealer.getDealerAdd1();
         image = dealer.getDealerImage();
         updateScreen = R.id.nav_dealer_update;
         this.rootView.findViewById(R.id.btnCollection).setVisibility(View.VISIBLE);
         this.rootView.findViewById(R.id.btnCollectionRecords).setVisibility(View.VISIBLE);
      } else if (this.customerType.equals("Retailer")) {
         this.retailer = new Gson().fromJson(preferences.getString("selectedRetailer", ""), RetailerChild.class);
         this.partyCode = this.retailer.getPartyCode();
         this.partyName = this.retailer.getPartyName();
         address = this.retailer.getPartyAdd1();
         image = this.retailer.getPartyImage();
         updateScreen = R.id.nav_retailer_update;
         this.rootView.findViewById(R.id.btnDeliveryProgram).setVisibility(View.VISIBLE);
         this.rootView.findViewById(R.id.btnDeliveryList).setVisibility(View.VISIBLE);
         this.rootView.findViewById(R.id.btnVisitTag).setVisibility(View.VISIBLE);
      } else {
         OtherCustomerChild other = new Gson().fromJson(preferences.getString("selectedOther", ""), OtherCustomerChild.class);
         this.partyCode = other.getPartyCode();
         this.partyName = other.getPartyName();
         address = other.getPartyAdd1();
         image = other.getPartyImage();
         // Any type other than Dealer or Retailer opens nav_contractor_update from the Update
         // button.
         updateScreen = R.id.nav_contractor_update;
      }
      ((TextView) this.rootView.findViewById(R.id.txtCustomerName)).setText(this.partyName);
      ((TextView) this.rootView.findViewById(R.id.txtCustomerCode)).setText(this.customerType + ": " + this.partyCode);
      ((TextView) this.rootView.findViewById(R.id.txtCustomerAddress)).setText(address);
      this.showPhoto(image);
      AutoCompleteTextView docType = this.rootView.findViewById(R.id.acDocType);
      // Document types come from the document_types array. The first entry is preselected, and
      // setText with filter false sets it without filtering or opening the dropdown.
      docType.setAdapter(new ArrayAdapter(this.requireContext(), android.R.layout.simple_dropdown_item_1line, this.getResources().getStringArray(R.array.document_types)));
      docType.setText(docType.getAdapter().getItem(0).toString(), false);

      this.rootView.findViewById(R.id.btnUpdateCustomer).setOnClickListener(clicked -> {
         // Marks the target screen as an update before navigating, as Frag_Customer_Add does
         // before it opens the partner screen.
         Utility.INSTANCE.savePreference(this.requireActivity(), "update", "YES");
         Navigation.findNavController(clicked).navigate(updateScreen);
      });
      this.rootView.findViewById(R.id.btnDeliveryProgram).setOnClickListener(clicked -> Navigation.findNavController(clicked).navigate(R.id.nav_delivery_program));
      this.rootView.findViewById(R.id.btnCollection).setOnClickListener(clicked -> Navigation.findNavController(clicked).navigate(R.id.nav_payment_collection_save));
      this.rootView.findViewById(R.id.btnDeliveryList).setOnClickListener(clicked -> this.showDeliveryList());
      this.rootView.findViewById(R.id.btnCollectionRecords).setOnClickListener(clicked -> this.showCollectionRecords());
      this.rootView.findViewById(R.id.btnVisitTag).setOnClickListener(clicked -> this.tagVisit());
      // Tapping the photo replaces the cover image; this is the only path that also sends the
      // current position.
      this.rootView.findViewById(R.id.imgCustomer).setOnClickListener(clicked -> this.pick(photoRequestCode));
      this.rootView.findViewById(R.id.btnImages).setOnClickListener(clicked -> this.pick(imagesRequestCode));
      this.rootView.findViewById(R.id.btnDocument).setOnClickListener(clicked -> this.pick(documentRequestCode));
      return this.rootView;
   }

   private void showPhoto(String image) {
      // A null or empty path leaves the layout's image. Otherwise the path is appended to the
      // Retrofit base URL, and user1 shows while loading and on failure.
      if (image != null && !image.isEmpty()) {
         Glide.with(this).load(RetrofitClientInstance.Companion.getBaseUrl() + image).error(R.drawable.user1).placeholder(R.drawable.user1).into((ImageView) this.rootView.findViewById(R.id.imgCustomer));
      }
   }

   /** The records of this month up to today. */
   private String[] thisMonth() {
      // The day field of the first pattern is the literal 01, so the pair is the month's first day
      // and today, both in yyyy-MM-dd.
      return new String[]{Utility.INSTANCE.formatCurrentTime("yyyy-MM-01"), Utility.INSTANCE.formatCurrentTime("yyyy-MM-dd")};
   }

   /**
    * Both record lists use rvRecords, so whichever button was pressed last replaces the other's
    * adapter.
    */
   private void showRecords(RecyclerView.Adapter adapter) {
      RecyclerView records = this.rootView.findViewById(R.id.rvRecords);
      records.setLayoutManager(new LinearLayoutManager(this.requireContext(), RecyclerView.VERTICAL, false));
      records.setAdapter(adapter);
   }

   private void showDeliveryList() {
      String[] period = this.thisMonth();
      // Delivery programs are queried by party code and period alone, while collection records
      // also send the username.
      this.retailerViewModel.loadPrograms(this.partyCode, period[0], period[1]).observe(this.getViewLifecycleOwner(), given -> {
         Resource resource = (Resource) given;
         if (resource.getStatus() == ResourceStatus.SUCCESS && resource.getData() != null) {
            ProgramDetailsAdapter adapter = new ProgramDetailsAdapter(((ProgramDetailsResponse) resource.getData()).getData(), this.partyName);
            // Row taps are set to do nothing; the list is for viewing only.
            adapter.setOnClickListener((view, position) -> { });
            this.showRecords(adapter);
         } else if (resource.getStatus() == ResourceStatus.ERROR) {
            // Only ERROR shows a toast; a SUCCESS without data leaves the list as it was.
            Utility.INSTANCE.showToast(this.requireActivity(), "Error", String.valueOf(resource.getMessage()), R.drawable.deny, 0);
         }
      });
   }

   private void showCollectionRecords() {
      String[] period = this.thisMonth();
      this.paymentViewModel.loadCollectionRecords(this.username, this.partyCode, period[0], period[1]).observe(this.getViewLifecycleOwner(), given -> {
         Resource resource = (Resource) given;
         if (resource.getStatus() == ResourceStatus.SUCCESS && resource.getData() != null) {
            SalesCollectionListAdapter adapter = new SalesCollectionListAdapter(((SalesCollectionResponse) resource.getData()).getData());
            // Row taps are set to do nothing, as in the delivery list.
            adapter.setOnItemClickListener((view, position) -> { });
            this.showRecords(adapter);
         } else if (resource.getStatus() == ResourceStatus.ERROR) {
            Utility.INSTANCE.showToast(this.requireActivity(), "Error", String.valueOf(resource.getMessage()), R.drawable.deny, 0);
         }
      });
   }

   /** Tags a visit to the retailer for today, which the home screen then lists. */
   private void tagVisit() {
      // Copies the retailer's stored fields one by one into the visit, with this screen's customer
      // type as the party type. It is then saved under the username and party code.
      QuickSalesVisit visit = new QuickSalesVisit();
      visit.setPartyName(this.retailer.getPartyName());
      visit.setPartyAdd1(this.retailer.getPartyAdd1());
      visit.setPartyContact(this.retailer.getContactPerson());
      visit.setPartyType(this.customerType);
      visit.setMarketPoint(this.retailer.getMarketPoint());
      visit.setPartyMobile(this.retailer.getPartyMobile());
      visit.setOutletCat(this.retailer.getOutletCat());
      visit.setGeoHrc1(this.retailer.getGeoHrc1());
      visit.setGeoHrc2(this.retailer.getGeoHrc2());
      visit.setGeoHrc3(this.retailer.getGeoHrc3());
      visit.setGeoHrc4(this.retailer.getGeoHrc4());
      visit.setGeoHrc5(this.retailer.getGeoHrc5());
      visit.setPartyZone(this.retailer.getPartyZone());
      visit.setPartyLat(this.retailer.getPartyLat());
      visit.setPartyLon(this.retailer.getPartyLon());
      visit.setPartySapCode(this.retailer.getParty_sap_code());
      visit.setPartySell1(this.retailer.getPartySell1());
      visit.setPartySell2(this.retailer.getPartySell2());
      visit.setPartySell3(this.retailer.getPartySell3());
      visit.setPartySell4(this.retailer.getPartySell4());
      visit.setPartySell5(this.retailer.getPartySell5());
      visit.setPartyStatus(this.retailer.getPartyStatus());
      this.observeSave(this.salesVisitViewModel.saveSalesSummary(this.username, this.partyCode, new Gson().toJson(visit)));
   }

   /** Shows the server's answer to a save or upload. */
   private void observeSave(LiveData live) {
      // Chooses by the body's class. A plain save shows its message, and a cover upload also
      // refreshes the photo. Code "200" picks the success title and icon, and any other code picks
      // the error ones.
      live.observe(this.getViewLifecycleOwner(), given -> {
         Resource resource = (Resource) given;
         if (resource.getStatus() == ResourceStatus.SUCCESS && resource.getData() instanceof CommonSaveResponse) {
            CommonSaveResponse response = (CommonSaveResponse) resource.getData();
            boolean saved = "200".equals(response.getCode());
            Utility.INSTANCE.showToast(this.requireActivity(), saved ? "Successful" : "Error", String.valueOf(response.getMessage()), saved ? R.drawable.success : R.drawable.deny, saved ? 1 : 0);
         } else if (resource.getStatus() == ResourceStatus.SUCCESS && resource.getData() instanceof CoverImageUploadResponse) {
            CoverImageUploadResponse response = (CoverImageUploadResponse) resource.getData();
            boolean saved = "200".equals(response.getCode());
            Utility.INSTANCE.showToast(this.requireActivity(), saved ? "Successful" : "Error", String.valueOf(response.getMessage()), saved ? R.drawable.success : R.drawable.deny, saved ? 1 : 0);
            // The returned path goes through showPhoto, so an empty path keeps the picture already
            // shown.
            this.showPhoto(response.getPartyImage());
         } else if (resource.getStatus() == ResourceStatus.ERROR) {
            // ERROR shows the resource's message; other statuses, or a body of another class, show
            // nothing.
            Utility.INSTANCE.showToast(this.requireActivity(), "Error", String.valueOf(resource.getMessage()), R.drawable.deny, 0);
         }
      });
   }

   private void pick(int requestCode) {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType(requestCode == documentRequestCode ? "*/*" : "image/*");
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      this.startActivityForResult(intent, requestCode);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A cancelled pick, or a result without a URI, uploads nothing.
      if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
         return;
      }
      File file = new DocumentFileResolver().getFileFromUri(this.requireContext(), data.getData());
      // The extension is the text after the last dot, so "scan.jpg" gives "jpg". With no dot,
      // lastIndexOf gives -1, the substring starts at 0, and the whole name is used.
      String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
      // The images and document calls take a list; here it holds only the single picked file.
      ArrayList<File> files = new ArrayList<>();
      files.add(file);
      if (requestCode == photoRequestCode) {
         // Only the profile photo needs a position. Without one, the upload is dropped and the
         // user is asked to turn location on.
         Location location = new LocationHelper(this.requireContext()).getLocation();
         if (location == null) {
            Utility.INSTANCE.showToast(this.requireActivity(), "Location not found", "Turn on your location ", R.drawable.deny, 0);
            return;
         }
         // The photo upload sends the customer type and the coordinates as strings, together with
         // the single file.
         this.observeSave(this.retailerViewModel.uploadPartyImage(this.username, this.partyCode, this.customerType, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), file));
      } else if (requestCode == imagesRequestCode) {
         this.observeSave(this.retailerViewModel.uploadPartyImages(this.username, this.partyCode, extension, files));
      } else {
         // The document type is read from the dropdown when the upload starts. It defaults to the
         // first document type set in onCreateView.
         String docType = ((AutoCompleteTextView) this.rootView.findViewById(R.id.acDocType)).getText().toString();
         this.observeSave(this.retailerViewModel.uploadDocument(this.username, this.partyCode, this.customerType, docType, extension, files));
      }
   }
}
