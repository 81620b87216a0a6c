/*
 * Runs a call-record form for the customer whose visit summary is stored as JSON under
 * "quickVisitInfo" in the app's shared preferences. onCreateView loads that summary, fills the
 * customer header and the SAP section, and builds the fixed dropdowns (visit type, reference,
 * outlet category). It then subscribes to view-model LiveData that fill the topic, no-order-reason
 * and brand dropdowns. Dropdown listeners copy each chosen text into a string field, where ""
 * means nothing chosen, and switch which input groups are visible. Submit runs validateForm and
 * then a bottom-sheet confirmation, whose start button serialises the form with Gson, posts it
 * through saveCallRecord and navigates on a "200" reply.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import kotlin.text.StringsKt;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import app.util.Utility;
import app.viewmodel.EmployeeMoveViewModel;

import app.factory.SalesVisitViewModelFactory;
import androidx.navigation.Navigation;
import app.res.ResourceIds;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CallRecordSpinnerData;
import com.galrimex.salesforceapp.data.Model.CallRecordSpinnerResponse;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.SalesCallRecord;
import com.galrimex.salesforceapp.data.Model.SalesVisitSummary;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Form state lives in two places: the widgets under rootView and the string fields below. The
 * item-click listeners keep those fields in step with the dropdowns, and validateForm and
 * buildRecordJson read the fields rather than the dropdown text.
 */
public final class Frag_Call_Record extends Fragment {
    /**
     * Raw picker value built by onDateSet as year-month-day, with a one-based month and no zero
     * padding. It stays "" until a date is picked and is sent unchanged in the record JSON.
     */
    private String selectedDate = "";
    /**
     * Selected visit type. It is "" until an item other than the placeholder is picked, and
     * validateForm rejects the form while it is "". The value "Reference" switches both the
     * visible fields and the validation path.
     */
    private String visitType = "";
    /**
     * Selected sell-by reference from acVisitReference; "" when the placeholder is chosen. Only
     * checked when visitType is "Reference".
     */
    private String referenceType = "";
    /**
     * Selected discussion topic, required by validateForm on every path where visitType is not
     * "Reference".
     */
    private String discussionTopic = "";
    /**
     * Selected no-order reason. The exact text "Stock available" makes the last-delivery date and
     * volume groups visible and required.
     */
    private String noReason = "";
    /**
     * Outlet category letter, filled by onOutletSelected or by setupOutletCategory from the
     * customer's saved category. For retailers on a non-Reference visit, validateForm needs it to
     * be non-empty.
     */
    private String outletCategory = "";

    /**
     * Clears the free-text inputs and rebuilds every dropdown except visit type;
     * onVisitTypeSelected calls it so answers from the previous layout do not linger. The string
     * selection fields are not cleared here. setupOutletCategory refills outletCategory when the
     * customer has a stored category, and observeBrands reapplies the saved brands once its data
     * arrives.
     */
    private void reset(){

        // Re-subscribes to the topic list, which puts a fresh adapter on acDTopic when data is
        // delivered.
        observeTopics();
        ((TextInputEditText)getRootView().findViewById(ResourceIds.etDiscussionDetails)).setText("");
        ((TextInputEditText)getRootView().findViewById(ResourceIds.etVisitTarget)).setText("");
        ((TextInputEditText)getRootView().findViewById(ResourceIds.etVolumeAchieved)).setText("");


        // Same for the no-order reasons, whose adapter is set on acNoOrder.
        observeNoReasons();
        ((TextInputEditText)getRootView().findViewById(ResourceIds.etLastDeliveryDate)).setText("");
        ((TextInputEditText)getRootView().findViewById(ResourceIds.etLastDeliveryVolume)).setText("");
        ((TextInputEditText)getRootView().findViewById(ResourceIds.etNoReasonDetails)).setText("");

        // Rebuilding from the fixed list also resets the field text to the saved category or to
        // the placeholder.
        AutoCompleteTextView acOutletCategory = getRootView().findViewById(ResourceIds.acOutletCategory);
        setupOutletCategory(acOutletCategory);
        // Brand adapters and saved brand selections come back asynchronously through this
        // observer.
        observeBrands();
        AutoCompleteTextView acReference = getRootView().findViewById(ResourceIds.acVisitReference);
        // setupReference puts the reference field text back on its placeholder.
        setupReference(acReference);
        ((TextInputEditText)getRootView().findViewById(ResourceIds.etReferenceVolume)).setText("");
        ((TextInputEditText)getRootView().findViewById(ResourceIds.etRemarks)).setText("");

    }



    /**
     * Gets the view model from the hosting activity's ViewModelStore, so the same instance is
     * returned to any caller using the activity and outlives this fragment's view. It must run
     * before any observe method, because they all call getSalesVisitViewModel.
     */
    private void initViewModel() {
        setSalesVisitViewModel(ViewModelProviders.of(requireActivity(),
                new SalesVisitViewModelFactory()).get(EmployeeMoveViewModel.class));
    }

    /**
     * Observes the discussion-topic LiveData while the fragment's view lifecycle is active. On
     * SUCCESS, the response list becomes dicussionList, which onTopicSelected checks, and it feeds
     * the acDTopic adapter. On ERROR, the message is shown as a long toast. Any other status
     * matches no case and is ignored.
     */
    private void observeTopics(){
        getSalesVisitViewModel().fetchDiscussionTopics().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // The cast assumes the resource carries a CallRecordSpinnerResponse. A null
                    // payload is skipped, so the dropdown keeps whatever adapter it already had.
                    CallRecordSpinnerResponse topicResponse = (CallRecordSpinnerResponse) resource.getData();
                    if (topicResponse != null) {
                        setDicussionList(new ArrayList<>());
                        // Stored so onTopicSelected can check whether any topics have arrived
                        // before accepting a click.
                        setDicussionList(topicResponse.getData());

                        AutoCompleteTextView acDTopic = getRootView().findViewById(ResourceIds.acDTopic);

                        setupTopicAdapter(acDTopic, topicResponse.getData());
                    }
                    break;
                case ERROR:
                    // requireContext throws IllegalStateException if the fragment is no longer
                    // attached when the error arrives.
                    Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                    break;
            }
        });
    }

    /**
     * Same pattern as observeTopics for the no-order reasons. SUCCESS stores the list in
     * noReasonList and builds the acNoOrder adapter; ERROR shows the message as a long toast.
     */
    private void observeNoReasons(){
        getSalesVisitViewModel().fetchNoOrderReasons().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    CallRecordSpinnerResponse noReasonResponse = (CallRecordSpinnerResponse) resource.getData();
                    if (noReasonResponse != null) {
                        setNoReasonList(new ArrayList<>());
                        // onNoReasonSelected checks the size of this list before accepting a
                        // selection.
                        setNoReasonList(noReasonResponse.getData());

                        AutoCompleteTextView acNoReason = getRootView().findViewById(ResourceIds.acNoOrder);

                        setupNoReasonAdapter(acNoReason, noReasonResponse.getData());
                    }
                    break;
                case ERROR:
                    Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                    break;
            }
        });
    }

    /**
     * Observes the cement-brand list and gives all five brand dropdowns the same options. It then
     * preselects in each dropdown the brand saved on the customer as partySell1 to partySell5. A
     * saved value equal to "" leaves that dropdown untouched.
     */
    private void observeBrands(){
        getSalesVisitViewModel().fetchCementBrands().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    CallRecordSpinnerResponse spinnerResponse = (CallRecordSpinnerResponse) resource.getData();
                    if (spinnerResponse != null) {
                        // Each dropdown gets its own adapter built from the same list, so the five
                        // can be filtered and chosen independently.
                        AutoCompleteTextView acBrand1 = getRootView().findViewById(ResourceIds.acBrand1);
                        setupBrandAdapter(acBrand1, spinnerResponse.getData());
                        AutoCompleteTextView acBrand2 = getRootView().findViewById(ResourceIds.acBrand2);
                        setupBrandAdapter(acBrand2, spinnerResponse.getData());
                        AutoCompleteTextView acBrand3 = getRootView().findViewById(ResourceIds.acBrand3);
                        setupBrandAdapter(acBrand3, spinnerResponse.getData());
                        AutoCompleteTextView acBrand4 = getRootView().findViewById(ResourceIds.acBrand4);
                        setupBrandAdapter(acBrand4, spinnerResponse.getData());
                        AutoCompleteTextView acBrand5 = getRootView().findViewById(ResourceIds.acBrand5);
                        setupBrandAdapter(acBrand5, spinnerResponse.getData());

                        // With an empty brand list there is nothing to match the saved brands
                        // against, so preselection is skipped.
                        if(spinnerResponse.getData().size() > 0){
                            // Plain names in response order, without the placeholder that the
                            // adapters prepend; used only to look up saved brands.
                            ArrayList<String> brandNames = new ArrayList<>();
                            for(CallRecordSpinnerData spinnerData : spinnerResponse.getData()){
                                brandNames.add(String.valueOf(spinnerData.getItem()));
                            }

                            // The lookup uses indexOf. A saved name missing from the list gives
                            // -1, get(-1) throws IndexOutOfBoundsException, and the catch turns
                            // that into an "Invalid cement brand selected" alert. For example,
                            // with names [X, Y] and saved value Y, index 1 is found and Y is
                            // shown.
                            if(!Objects.equals(getPreviousCustomer().getPartySell1(), "")){
                                // setText with filter false sets the text without running the
                                // adapter's filter, so the dropdown list does not pop open.
                                try{
                                    ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acBrand1)).setText(brandNames.get(brandNames.indexOf(String.valueOf(getPreviousCustomer().getPartySell1()))), false);
                                }catch(Exception e){
                                    Utility utility = Utility.INSTANCE;
                                    FragmentActivity fragmentActivity = requireActivity();
                                    // Each of the five slots has its own try block, so one
                                    // delivery can raise up to five alerts, one per unmatched
                                    // saved brand.
                                    utility.showAlertMessage(fragmentActivity,"Error","Invalid cement brand selected",2);
                                }
                            }

                            // Second slot, using the same lookup and alert as the first.
                            if(!Objects.equals(getPreviousCustomer().getPartySell2(), "")){
                                try{
                                    ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acBrand2)).setText(brandNames.get(brandNames.indexOf(String.valueOf(getPreviousCustomer().getPartySell2()))), false);
                                }catch(Exception e){
                                    Utility utility = Utility.INSTANCE;
                                    FragmentActivity fragmentActivity = requireActivity();
                                    utility.showAlertMessage(fragmentActivity,"Error","Invalid cement brand selected",2);
                                }
                            }

                            if(!Objects.equals(getPreviousCustomer().getPartySell3(), "")){
                                try{
                                    ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acBrand3)).setText(brandNames.get(brandNames.indexOf(String.valueOf(getPreviousCustomer().getPartySell3()))), false);
                                }catch(Exception e){
                                    Utility utility = Utility.INSTANCE;
                                    FragmentActivity fragmentActivity = requireActivity();
                                    utility.showAlertMessage(fragmentActivity,"Error","Invalid cement brand selected",2);
                                }
                            }

                            if(!Objects.equals(getPreviousCustomer().getPartySell4(), "")){
                                try{
                                    ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acBrand4)).setText(brandNames.get(brandNames.indexOf(String.valueOf(getPreviousCustomer().getPartySell4()))), false);
                                }catch(Exception e){
                                    Utility utility = Utility.INSTANCE;
                                    FragmentActivity fragmentActivity = requireActivity();
                                    utility.showAlertMessage(fragmentActivity,"Error","Invalid cement brand selected",2);
                                }
                            }

                            if(!Objects.equals(getPreviousCustomer().getPartySell5(), "")){
                                try{
                                    ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acBrand5)).setText(brandNames.get(brandNames.indexOf(String.valueOf(getPreviousCustomer().getPartySell5()))), false);
                                }catch(Exception e){
                                    Utility utility = Utility.INSTANCE;
                                    FragmentActivity fragmentActivity = requireActivity();
                                    utility.showAlertMessage(fragmentActivity,"Error","Invalid cement brand selected",2);
                                }
                            }
                        }
                    }
                    break;
                case ERROR:
                    Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                    break;
            }
        });
    }

    /**
     * Builds an adapter whose position 0 is the placeholder "Select Cement Brand", followed by
     * each item's text, so real brands start at position 1. The field text is not set here, so an
     * untouched brand dropdown reads as "" when the record is built.
     */
    private void setupBrandAdapter(AutoCompleteTextView spinner, ArrayList<CallRecordSpinnerData> brands) {

        ArrayList<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("Select Cement Brand");

        for (CallRecordSpinnerData brand : brands) {
            spinnerArray.add(String.valueOf(brand.getItem()));
        }

        // simple_dropdown_item_1line is the platform's one-line row layout for dropdowns.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_dropdown_item_1line, spinnerArray);

        spinner.setAdapter(spinnerArrayAdapter);
        spinnerArrayAdapter.notifyDataSetChanged();
    }

    /**
     * Same layout as setupBrandAdapter, with "Select Discussion Topic" at position 0.
     * onTopicSelected treats position 0 as clearing the topic.
     */
    private void setupTopicAdapter(AutoCompleteTextView spinner, ArrayList<CallRecordSpinnerData> topics) {

        ArrayList<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("Select Discussion Topic");

        for (CallRecordSpinnerData topic : topics) {
            spinnerArray.add(String.valueOf(topic.getItem()));
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_dropdown_item_1line, spinnerArray);

        spinner.setAdapter(spinnerArrayAdapter);
        spinnerArrayAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the no-order reason dropdown with "Select No Reason" at position 0, matching the
     * position > 0 check in onNoReasonSelected.
     */
    private void setupNoReasonAdapter(AutoCompleteTextView spinner, ArrayList<CallRecordSpinnerData> noReasonArray){
        ArrayList<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("Select No Reason");

        for (CallRecordSpinnerData topic : noReasonArray) {
            spinnerArray.add(String.valueOf(topic.getItem()));
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_dropdown_item_1line, spinnerArray);

        spinner.setAdapter(spinnerArrayAdapter);
        spinnerArrayAdapter.notifyDataSetChanged();
    }


    /**
     * Replaces outletList with the fixed entries (placeholder, A, B, C, D) and fills the field
     * from the customer's saved outletCat. An empty saved value shows the placeholder and leaves
     * outletCategory as it was. A saved value is found by exact match and also copied into
     * outletCategory, so a retailer with a stored category passes that check without touching the
     * dropdown. previousCustomer must already be set.
     */
    private void setupOutletCategory(AutoCompleteTextView spinner){

        setOutletList(new ArrayList<>());
        getOutletList().add("Select outlet category");
        getOutletList().add("A");
        getOutletList().add("B");
        getOutletList().add("C");
        getOutletList().add("D");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_dropdown_item_1line, getOutletList());

        // Example: a saved "C" gives index 3, field text "C" and outletCategory "C".
        if(getPreviousCustomer().getOutletCat().length() == 0){
            spinner.setText(getOutletList().get(0));
        }else{
            int outletcatIndex = getOutletList().indexOf(getPreviousCustomer().getOutletCat());
            spinner.setText(getOutletList().get(outletcatIndex));
            outletCategory = spinner.getText().toString();
        }

        // The text is set before the adapter is attached, so setting it runs no filtering.
        spinner.setAdapter(spinnerArrayAdapter);
        spinnerArrayAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces refList with the fixed sell-by reference options and resets the field text to the
     * placeholder at index 0. The list is rebuilt on each call, so the new adapter always wraps
     * the same refList that onReferenceSelected checks.
     */
    private void setupReference(AutoCompleteTextView spinner){

        setRefList(new ArrayList<>()); //setting up reference list
        getRefList().add("Select Sell By Reference");
        getRefList().add("Phone Call");
        getRefList().add("Dealer Office");
        getRefList().add("Retailer");
        getRefList().add("Team");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_dropdown_item_1line, getRefList());
        spinner.setText(getRefList().get(0));
        spinner.setAdapter(spinnerArrayAdapter);
        spinnerArrayAdapter.notifyDataSetChanged();

    }

    /**
     * The visit-type list holds only the placeholder and "Self". The field starts on the
     * placeholder, so visitType stays "" until the user picks an item. It is built from
     * onCreateView and not rebuilt by reset, so a chosen visit type stays shown after reset.
     */
    private void setupVisitType(AutoCompleteTextView visitTypeSpinner) {
        setVisitTypeList(new ArrayList<>());
        getVisitTypeList().add("Select Visit Type");
        getVisitTypeList().add("Self");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_dropdown_item_1line, getVisitTypeList());
        visitTypeSpinner.setText(getVisitTypeList().get(0));
        visitTypeSpinner.setAdapter(spinnerArrayAdapter);
        spinnerArrayAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when the form is complete for the current visit type and party type, and
     * marks the first failing field with an error. It first clears every error, then parses two
     * numbers, then walks a decision tree. A missing visit type fails at once; otherwise address
     * and owner name are required. Retailer and non-Retailer customers then each split into a
     * Reference path and a discussion path. Branches that set an error without returning fall
     * through to the final return false.
     */
    private boolean validateForm() {
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVisitType)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVisitType)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilDiscussionTopic)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilDiscussionTopic)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryVolume)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryVolume)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReference)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReference)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilDiscussionTopic)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilDiscussionTopic)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVisitTarget)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVisitTarget)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReferenceVolume)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReferenceVolume)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilNoReasonDetails)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilNoReasonDetails)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVolumeAchieved)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVolumeAchieved)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilNoReason)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilNoReason)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryDate)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryDate)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryVolume)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryVolume)).setError(null);

        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilOutletCategory)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilOutletCategory)).setError(null);

        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilAddress)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilAddress)).setError(null);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilOwnerName)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilOwnerName)).setError(null);

        // A blank target counts as 0. Integer.parseInt accepts only an optional sign and digits
        // within int range; any other text throws NumberFormatException.
        int visitTarget = 0;
        if(!StringsKt.isBlank(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVisitTarget))).getText()))){
            visitTarget = Integer.parseInt(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVisitTarget))).getText()));
        }

        // visitBag is the achieved volume from etVolumeAchieved and feeds the shortfall rule
        // below.
        int visitBag = 0;
        if(!StringsKt.isBlank(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVolumeAchieved))).getText()))){
            visitBag = Integer.parseInt(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVolumeAchieved))).getText()));
        }

        // visitType is "" until an item other than the placeholder is picked, so this check gates
        // every other check.
        if (!Objects.equals(this.visitType, "")) {
            // Address and owner name are prefilled from the customer in populateCustomerInfo, so
            // these fail only if the user clears them. They are checked before party type, so they
            // apply to every visit type.
            if(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etAddress))).getText()).length() == 0){
                ((TextInputLayout) getRootView().findViewById(ResourceIds.tilAddress)).setErrorEnabled(true);
                ((TextInputLayout) getRootView().findViewById(ResourceIds.tilAddress)).setError("Address is required");
                return false;
            }else if(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etOwnerName))).getText()).length() == 0){
                ((TextInputLayout) getRootView().findViewById(ResourceIds.tilOwnerName)).setErrorEnabled(true);
                ((TextInputLayout) getRootView().findViewById(ResourceIds.tilOwnerName)).setError("Owner name is required");
                return false;
            }
            // Retailers get the extra SAP code and outlet category rules. Any other party type,
            // including null, takes the else branch.
            if (Objects.equals(getPreviousCustomer().getPartyType(), "Retailer")) {
                if (Objects.equals(this.visitType, "Reference")) {
                    // Reference visits skip topic, target and volume. They need the reference, its
                    // volume and, for retailers, a SAP code when one is expected.
                    if (Objects.equals(this.referenceType, "")) {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReference)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReference)).setError("Select sell by reference");
                        return false;
                    } else if (String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etReferenceVolume))).getText()).length() == 0) {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReferenceVolume)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReferenceVolume)).setError("Please enter achieved volume");
                        return false;
                    }
                    else if (Objects.equals(getPreviousCustomer().getPartySapCodeExist(), "Yes")
                            && Objects.equals(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etSapCode))).getText()), "")
                    ) {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setError("Provide SAP Code");
                        return false;
                    } else if(((RadioButton) getRootView().findViewById(ResourceIds.rbSapCodeYes)).isChecked() &&
                            Objects.equals(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etSapCode))).getText()), "")
                    ){
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setError("Provide SAP Code");
                        return false;
                    } else {
                        return true;
                    }

                } else {
                    // Visit type is not Reference
                     if (Objects.equals(this.discussionTopic, "")) {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilDiscussionTopic)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilDiscussionTopic)).setError("Select any discussion topic");
                        return false;
                    } else if (String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVisitTarget))).getText()).length() == 0) {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVisitTarget)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVisitTarget)).setError("Provide today's visiting target");
                        return false;
                    } else if (StringsKt.isBlank(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVolumeAchieved))).getText()))) {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVolumeAchieved)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVolumeAchieved)).setError("Provide volume achieved bag");
                        return false;
                    } else if (
                            (visitTarget != 0 && visitBag != 0) &&
                            visitTarget > visitBag &&
                            Objects.equals(this.noReason, "")
                    ) {

                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilNoReason)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilNoReason)).setError("Select reason for no or less achievement");
                        // Fires when target and achieved are both non-zero, target exceeds
                        // achieved and no reason is chosen. Example: target 50 and achieved 30
                        // raises the error. Target 50 and achieved 0 does not, because a zero on
                        // either side disables the rule. Target 30 and achieved 50 also passes.
                        return false;
                    }
                    else if (Objects.equals(this.noReason, "Stock available")
                            && (String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etLastDeliveryDate))).getText()).length() == 0
                            || String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etLastDeliveryVolume))).getText()).length() == 0)) {
                        // Entered when the reason is "Stock available" and at least one delivery
                        // field is empty, so one of the two errors below is always set and control
                        // drops to the final return false. When both fields are filled this branch
                        // is skipped, and the outlet category check decides.
                        if (String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etLastDeliveryDate))).getText()).length() == 0) {
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryDate)).setErrorEnabled(true);
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryDate)).setError("Select Acme last delivery date");
                        } else if (String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etLastDeliveryVolume))).getText()).length() == 0) {
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryVolume)).setErrorEnabled(true);
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryVolume)).setError("Select Acme last delivery volume");
                        } else {
                            return true;
                        }
                    }else if (!Objects.equals(this.outletCategory, "")) {
                        // Only a non-empty outlet category reaches these SAP checks, which use the
                        // same two triggers as the Reference path. An empty category sets the
                        // outlet error in the else below and falls through to return false.
                        if(Objects.equals(getPreviousCustomer().getPartySapCodeExist(), "Yes") &&
                                String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etSapCode))).getText()).length() == 0
                        ){
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setErrorEnabled(true);
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setError("Provide SAP Code");
                            return false;
                        }
                        else if(((RadioButton) getRootView().findViewById(ResourceIds.rbSapCodeYes)).isChecked() &&
                                String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etSapCode))).getText()).length() == 0
                        ){
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setErrorEnabled(true);
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setError("Provide SAP Code");
                            return false;
                        }
                        else {
                            // A retailer discussion visit passes only here, after topic, target,
                            // volume, shortfall reason, delivery details, outlet category and SAP
                            // code all hold.
                            return true;
                        }
                    } else {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilOutletCategory)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilOutletCategory)).setError("Select outlet category");
                    }
                }
            }else {
                // Non-retailer customers have no SAP code or outlet category checks;
                // populateCustomerInfo hides the SAP card for them.
                if (Objects.equals(this.visitType, "Reference")) {
                    if (Objects.equals(this.referenceType, "")) {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReference)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReference)).setError("Select sell by reference");
                        return false;
                    } else if (String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etReferenceVolume))).getText()).length() == 0) {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReferenceVolume)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilReferenceVolume)).setError("Please enter achieved volume");
                        return false;
                    } else {
                        // A non-retailer Reference visit needs only the reference and its volume.
                        return true;
                    }
                } else {
                    // Visit type is not Reference
                    if (Objects.equals(this.discussionTopic, "")) {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilDiscussionTopic)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilDiscussionTopic)).setError("Select any discussion topic");
                        return false;
                    } else if (String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVisitTarget))).getText()).length() == 0) {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVisitTarget)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVisitTarget)).setError("Provide today's visiting target");
                        return false;
                    } else if (StringsKt.isBlank(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVolumeAchieved))).getText()))) {
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVolumeAchieved)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVolumeAchieved)).setError("Provide volume achieved bag");
                        return false;
                    } else if (
                            (visitTarget != 0 && visitBag != 0) &&
                            visitTarget > visitBag &&
                            Objects.equals(this.noReason, "")
                    ) {

                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilNoReason)).setErrorEnabled(true);
                        ((TextInputLayout) getRootView().findViewById(ResourceIds.tilNoReason)).setError("Select reason for no or less achievement");
                        return false;
                    } else if (Objects.equals(this.noReason, "Stock available")) {
                        // Unlike the retailer path, a filled pair of delivery fields returns true
                        // at once. An empty one sets its error and falls through to return false.
                        if (String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etLastDeliveryDate))).getText()).length() == 0) {
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryDate)).setErrorEnabled(true);
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryDate)).setError("Select Acme last delivery date");
                        } else if (String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etLastDeliveryVolume))).getText()).length() == 0) {
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryVolume)).setErrorEnabled(true);
                            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilLastDeliveryVolume)).setError("Select Acme last delivery volume");
                        } else {
                            return true;
                        }
                    } else {
                        // Any other reason passes here, as does no reason when the shortfall rule
                        // did not fire, for example when achieved is 0.
                        return true;
                    }
                }
            }
        } else {
            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVisitType)).setErrorEnabled(true);
            ((TextInputLayout) getRootView().findViewById(ResourceIds.tilVisitType)).setError("Select visit type");
            return false;
        }
        // Reached only from branches that set an error without returning: a missing delivery date
        // or volume, or a retailer with no outlet category.
        return false;
    }

    /**
     * Wires each interactive widget to a static handler that receives this fragment as this$0. It
     * must run after the setup methods in onCreateView, because the handlers read visitTypeList,
     * refList and outletList, which those methods create. The topic and reason lists arrive later
     * and are read on each click.
     */
    private void bindListeners() {

        ((TextInputEditText) getRootView().findViewById(ResourceIds.etLastDeliveryDate)).setOnClickListener(view -> showDatePicker(this, view));

        ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acVisitType)).setOnItemClickListener((adapterView, view, i, l) -> onVisitTypeSelected(this, adapterView, view, i, l));


        ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acVisitReference)).setOnItemClickListener((adapterView, view, i, l) -> onReferenceSelected(this, adapterView, view, i, l));

        ((AutoCompleteTextView)getRootView().findViewById(ResourceIds.acDTopic)).setOnItemClickListener((adapterView, view, i, l) -> onTopicSelected(this, adapterView, view, i, l));

        ((AutoCompleteTextView)getRootView().findViewById(ResourceIds.acNoOrder)).setOnItemClickListener((adapterView, view, i, l) -> onNoReasonSelected(this, adapterView, view, i, l));

        ((RadioButton) getRootView().findViewById(ResourceIds.rbSapCodeNo)).setOnClickListener(view -> onSapCodeNoClick(this, view));

        ((RadioButton) getRootView().findViewById(ResourceIds.rbSapCodeYes)).setOnClickListener(view -> onSapCodeYesClick(this, view));

        ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acOutletCategory)).setOnItemClickListener((parent, view, i, l) -> onOutletSelected(this, parent, view, i, l));

        ((MaterialButton)getRootView().findViewById(ResourceIds.btnSubmit)).setOnClickListener(view -> onSubmitClick(this, view));

    }

    /**
     * Opens a new DatePickerDialog set to today from the device clock and default time zone; each
     * tap replaces the stored picker. Calendar.MONTH is zero-based, as DatePickerDialog also
     * expects, so mMonth is passed unchanged.
     */
    private static final void showDatePicker(Frag_Call_Record this$0, View view) {
        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        this$0.setPicker(new DatePickerDialog(this$0.requireContext(), (view1, year, monthOfYear, dayOfMonth) -> onDateSet(this$0, view1, year, monthOfYear, dayOfMonth), mYear, mMonth, mDay));
        this$0.getPicker().show();

    }

    /**
     * Stores the raw date in selectedDate and shows a reformatted copy in the field. The dialog's
     * month is zero-based, hence the + 1. Parts are not zero-padded, so month index 0 with day 7
     * gives year-1-7.
     */
    private static final void onDateSet(Frag_Call_Record this$0, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this$0.selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        ((TextInputEditText) this$0.getRootView().findViewById(ResourceIds.etLastDeliveryDate)).setText(Utility.INSTANCE.changeDateFormat(this$0.selectedDate, "yyyy-MM-dd", "EEE,MMM dd yyyy"));
    }

    /**
     * Position 0 is the placeholder, so picking it clears visitType and leaves the layout as it
     * was. A real choice first runs reset and then records the type. It then shows either the
     * reference fields or the discussion and reason fields, plus outlet and brand fields for
     * retailers.
     */
    private static final void onVisitTypeSelected(Frag_Call_Record this$0, AdapterView<?> adapterView, View view, int position, long id) {
        if (position > 0 && this$0.getVisitTypeList().size() > 0) {
            // Clears the text inputs of the previous layout before the new set of groups becomes
            // visible.
            this$0.reset();
            this$0.visitType = adapterView.getItemAtPosition(position).toString();
            Log.e("Call Record", "visitType: " + this$0.visitType);

            // "Reference" hides every discussion, delivery, outlet and brand group and shows only
            // the reference pair.
            if (Objects.equals(this$0.visitType, "Reference")) {
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilDiscussionTopic)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilDiscussionDetails)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilVisitTarget)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilVolumeAchieved)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilNoReason)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilLastDeliveryDate)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilLastDeliveryVolume)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilNoReasonDetails)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilOutletCategory)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand1)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand2)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand3)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand4)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand5)).setVisibility(View.GONE);

                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilReference)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilReferenceVolume)).setVisibility(View.VISIBLE);

            } else {
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilDiscussionTopic)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilDiscussionDetails)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilVisitTarget)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilVolumeAchieved)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilNoReason)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilNoReasonDetails)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilOutletCategory)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand1)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand2)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand3)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand4)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand5)).setVisibility(View.VISIBLE);
                // For non-retailers, the outlet and brand groups shown just above are hidden
                // again, so only retailers see them. The delivery groups are not shown in this
                // branch; onNoReasonSelected controls them.
                if(!Objects.equals(this$0.getPreviousCustomer().getPartyType(), "Retailer")){
                    ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilOutletCategory)).setVisibility(View.GONE);
                    ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand1)).setVisibility(View.GONE);
                    ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand2)).setVisibility(View.GONE);
                    ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand3)).setVisibility(View.GONE);
                    ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand4)).setVisibility(View.GONE);
                    ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilBrand5)).setVisibility(View.GONE);
                }

                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilReference)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilReferenceVolume)).setVisibility(View.GONE);

            }

        } else {
            // A placeholder pick or an empty list puts visitType back to "", which validateForm
            // reports as "Select visit type".
            this$0.visitType = "";
        }
    }

    /**
     * Keeps referenceType in step with acVisitReference; position 0, the placeholder, clears it.
     */
    private static final void onReferenceSelected(Frag_Call_Record this$0, AdapterView<?> adapterView, View view, int position, long id) {

        if (position > 0 && this$0.getRefList().size() > 0) {
            this$0.referenceType = adapterView.getItemAtPosition(position).toString();
            Log.e("Call Record", "Reference Type: " + this$0.getRefList());
        } else
            this$0.referenceType = "";
    }

    /**
     * Keeps discussionTopic in step with acDTopic; position 0 clears it. The size check reads
     * dicussionList, which observeTopics fills.
     */
    private static final void onTopicSelected(Frag_Call_Record this$0, AdapterView<?> adapterView, View view, int position, long id) {
        if (position > 0 && this$0.getDicussionList().size() > 0) {
            this$0.discussionTopic = adapterView.getItemAtPosition(position).toString();
            Log.e("Call Record", "discussionTopic : " + this$0.discussionTopic);
        } else
            this$0.discussionTopic = "";
    }

    /**
     * Records the reason, then shows the last-delivery date and volume groups only for "Stock
     * available" and hides them otherwise. Hiding does not clear their text, and buildRecordJson
     * still reads both fields. Position 0 clears noReason but leaves visibility as it was.
     */
    private static final void onNoReasonSelected(Frag_Call_Record this$0, AdapterView<?> adapterView, View view, int position, long id) {
        if (position > 0 && this$0.getNoReasonList().size() > 0) {
            this$0.noReason = adapterView.getItemAtPosition(position).toString();
            Log.e("Call Record", "noReason : " + this$0.noReason);

            // Compared against the exact server item text; validateForm uses the same string to
            // require the delivery fields.
            if (Objects.equals(this$0.noReason, "Stock available")) {
                String partyType = this$0.getPreviousCustomer().getPartyType();
                if (!Objects.equals(partyType, "Retailer")) {
                    Objects.equals(partyType, "Dealer");
                }
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilLastDeliveryDate)).setVisibility(View.VISIBLE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilLastDeliveryVolume)).setVisibility(View.VISIBLE);

            } else {

                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilLastDeliveryDate)).setVisibility(View.GONE);
                ((TextInputLayout) this$0.getRootView().findViewById(ResourceIds.tilLastDeliveryVolume)).setVisibility(View.GONE);

            }
        } else
            this$0.noReason = "";
    }

    /**
     * Hides the SAP code input and empties it, so a later submit sends an empty code.
     * buildRecordJson derives its "Yes"/"No" flag from rbSapCodeYes alone.
     */
    private static final void onSapCodeNoClick(Frag_Call_Record this$0, View view) {
        ((TextInputLayout)this$0.getRootView().findViewById(ResourceIds.tilSapCode)).setVisibility(View.GONE);
        ((TextInputEditText)this$0.getRootView().findViewById(ResourceIds.etSapCode)).setText("");
    }

    /**
     * Only shows the input; any earlier code stays as typed. While Yes is checked, validateForm
     * requires a non-empty code.
     */
    private static final void onSapCodeYesClick(Frag_Call_Record this$0, View view) {
        ((TextInputLayout)this$0.getRootView().findViewById(ResourceIds.tilSapCode)).setVisibility(View.VISIBLE);
    }

    /**
     * A placeholder pick or an empty list leaves outletCategory "". A retailer's non-Reference
     * submit then fails with "Select outlet category".
     */
    private static final void onOutletSelected(Frag_Call_Record this$0, AdapterView<?> adapterView, View view, int position, long id) {
        this$0.outletCategory = (position <= 0 || this$0.getOutletList().size() <= 0) ? "" : adapterView.getItemAtPosition(position).toString();
    }

    /**
     * The confirmation sheet appears only when validateForm passes; on failure the inline error
     * stays on screen.
     */
    private static final void onSubmitClick(Frag_Call_Record this$0, View view) {
        if (this$0.validateForm()) {
            this$0.showConfirmDialog();
        }
    }

    /**
     * Each submit inflates a new sheet. The cancel link and cancel button close it, and the
     * start button saves.
     */
    private void showConfirmDialog() {
        // Inflated with a null parent, because the BottomSheetDialog supplies the container
        // through setContentView.
        View view = this.getLayoutInflater().inflate(R.layout.floating_record_confirmation, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());
        Window window = dialog.getWindow();
        // Fails fast with NullPointerException if the new dialog has no window, rather than at the
        // next line.
        Objects.requireNonNull(window);
        // ADJUST_RESIZE shrinks the window for the soft keyboard instead of letting the keyboard
        // cover it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View materialButton = view.findViewById(R.id.btnCallCancel);
        final MaterialButton mbPopCallCancel = (MaterialButton) materialButton;
        materialButton = view.findViewById(R.id.btnCallStart);
        final MaterialButton mbPopCallStart = (MaterialButton) materialButton;
        View textView = view.findViewById(R.id.cancel);
        final TextView txtViewCancel = (TextView) textView;
        dialog.setContentView(view);
        // Cancelable lets back press and outside touch close the sheet without saving.
        dialog.setCancelable(true);
        dialog.show();
        txtViewCancel.setOnClickListener(view1 -> dismissOnCancel(dialog, view1));
        mbPopCallCancel.setOnClickListener(view2 -> dismissOnButtonCancel(dialog, view2));
        // The start handler needs the fragment to read the form, so it captures this as well as
        // the dialog.
        mbPopCallStart.setOnClickListener(view3 -> submitRecord(dialog, this, view3));
    }

    /**
     * dismiss() closes the dialog and releases its window.
     */
    private static final void dismissOnCancel(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Same effect as dismissOnCancel, for the cancel button.
     */
    private static final void dismissOnButtonCancel(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Hides the sheet, reads the username preference and builds the JSON from the current form. It
     * then passes these, with the move document and row from the customer summary as strings, to
     * saveRecord, which dismisses the sheet.
     */
    private static final void submitRecord(BottomSheetDialog dialog, Frag_Call_Record this$0, View v) {
        dialog.hide();
        Utility utility = Utility.INSTANCE;
        FragmentActivity fragmentActivity = this$0.requireActivity();
        String username = String.valueOf(utility.getPreference(fragmentActivity, "username"));
        // The form is read here, after validateForm passed, so it reflects the values on screen
        // when the sheet was confirmed.
        String callRecordDetails = this$0.buildRecordJson();
        this$0.saveRecord(username, String.valueOf(this$0.getPreviousCustomer().getMove_doc()),
                String.valueOf(this$0.getPreviousCustomer().getMove_row()), callRecordDetails, dialog);
    }

    /**
     * Collects every form value, visible or hidden, into a SalesCallRecord and returns Gson's JSON
     * for it. Blank numeric fields become 0. The constructor is positional, so the argument order
     * must match SalesCallRecord exactly. visitBag comes from etVolumeAchieved, and volumeAchieved
     * comes from etReferenceVolume.
     */
    private String buildRecordJson() {
        // Derived only from the Yes radio button, so an unchecked pair also gives "No".
        String isExistSapCode = ((RadioButton)this.getRootView().findViewById(ResourceIds.rbSapCodeYes)).isChecked()?"Yes":"No";

        int visitTarget = 0;
        if(!StringsKt.isBlank(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVisitTarget))).getText()))){
            visitTarget = Integer.parseInt(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVisitTarget))).getText()));
        }

        // Hidden fields are still read, so a delivery volume typed before the reason was changed
        // is still sent.
        int deliveryVolume = 0;
        if(!StringsKt.isBlank(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etLastDeliveryVolume))).getText()))){
            deliveryVolume = Integer.parseInt(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etLastDeliveryVolume))).getText()));
        }

        int visitBag = 0;
        if(!StringsKt.isBlank(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVolumeAchieved))).getText()))){
            visitBag = Integer.parseInt(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etVolumeAchieved))).getText()));
        }

        int volumeAchieved = 0;
        if(!StringsKt.isBlank(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etReferenceVolume))).getText()))){
            volumeAchieved = Integer.parseInt(String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etReferenceVolume))).getText()));
        }

        // Text from hidden or cleared inputs is sent as "". Brand values are the dropdown text: ""
        // when untouched, or the placeholder text if the user picked position 0.
        SalesCallRecord salesCallRecord = new SalesCallRecord(this.discussionTopic,
                String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etDiscussionDetails))).getText()),
                selectedDate,
                deliveryVolume,
                visitTarget,
                visitBag,
                this.noReason,
                String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etNoReasonDetails))).getText()),
                volumeAchieved,
                String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etRemarks))).getText()),
                this.visitType,
                this.referenceType,
                isExistSapCode,
                String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etSapCode))).getText()),
                ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acBrand1)).getText().toString(),
                ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acBrand2)).getText().toString(),
                ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acBrand3)).getText().toString(),
                ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acBrand4)).getText().toString(),
                ((AutoCompleteTextView) getRootView().findViewById(ResourceIds.acBrand5)).getText().toString(),
                this.outletCategory,
                String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etAddress))).getText()),
                String.valueOf((((TextInputEditText) getRootView().findViewById(ResourceIds.etOwnerName))).getText())
        );
        // Default Gson settings use field names as declared in SalesCallRecord and leave out null
        // fields.
        Gson gson = new Gson();
        String callRecordDetails = gson.toJson(salesCallRecord);
        return callRecordDetails;
    }

    /**
     * Dismisses the sheet, shows the loading dialog and observes the save call with the activity
     * as lifecycle owner. Delivery therefore follows the activity's lifecycle rather than this
     * fragment's view. SUCCESS closes the loader and either shows a success toast and navigates,
     * or shows the server message. ERROR closes the loader and shows a long toast.
     */
    private void saveRecord(String userName, String moveDoc, String moveRow, String callRecordDetails, Dialog dialog) {
        dialog.dismiss();
        getLoadingAnim().show();
        getSalesVisitViewModel().saveCallRecord(userName,
                moveDoc,
                moveRow,
                callRecordDetails).observe(requireActivity(), resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    Frag_Call_Record.this.getLoadingAnim().dismiss();
                    CommonSaveResponse commonSaveResponse = (CommonSaveResponse) resource.getData();
                    if (commonSaveResponse != null) {
                        // Success depends on the code field equalling the string "200". Any other
                        // code, including null, shows getMessage as an error toast. A null payload
                        // only dismisses the loader.
                        if (Objects.equals(commonSaveResponse.getCode(), "200")) {
                            Utility utility = Utility.INSTANCE;
                            FragmentActivity fragmentActivity = Frag_Call_Record.this.requireActivity();
                            utility.showToast(fragmentActivity, "Successful", "Call record information saved successfully",R.drawable.ic_complete, 1);
                            FragmentActivity fragmentActivity1 = Frag_Call_Record.this.requireActivity();
                            // Navigates to the Fragment_Call_Record destination in the
                            // sales_navigation graph, found through the activity's view with that
                            // id.
                            Navigation.findNavController(fragmentActivity1, R.id.sales_navigation).navigate(R.id.Fragment_Call_Record);

                        } else {
                            Utility utility3 = Utility.INSTANCE;
                            FragmentActivity fragmentActivity2 = Frag_Call_Record.this.requireActivity();
                            String message = String.valueOf(commonSaveResponse.getMessage());
                            utility3.showToast(fragmentActivity2, "Error", message, R.drawable.ic_error, 0);

                        }
                    }
                    break;
                case ERROR:
                    Frag_Call_Record.this.getLoadingAnim().dismiss();
                    Toast.makeText(Frag_Call_Record.this.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                    break;
            }
        });
    }

    /**
     * Fills the header and the address and owner fields from the saved customer, then shows the
     * SAP card only for party type "Retailer". For retailers, a saved flag of "Yes" checks Yes,
     * shows the input and fills the code. Any other value, "" included, checks No, clears the
     * input and hides it.
     */
    private void populateCustomerInfo() {
        // Html.fromHtml parses these strings as HTML, so markup or characters such as & and <
        // inside the name or type are interpreted rather than shown literally.
        String customerName = "Customer Name: " + getPreviousCustomer().getPartyName();
        String customerType = "Customer Type: " + getPreviousCustomer().getPartyType();

        ((TextView) getRootView().findViewById(ResourceIds.tvCustomerName)).setText(Html.fromHtml(customerName));
        ((TextView) getRootView().findViewById(ResourceIds.tvCustomerType)).setText(Html.fromHtml(customerType));

        ((TextInputEditText) getRootView().findViewById(ResourceIds.etAddress)).setText(getPreviousCustomer().getPartyAdd1());
        ((TextInputEditText) getRootView().findViewById(ResourceIds.etOwnerName)).setText(getPreviousCustomer().getPartyContact());

        if (Objects.equals(getPreviousCustomer().getPartyType(), "Retailer")) {
            ((CardView) getRootView().findViewById(ResourceIds.cardSapCode)).setVisibility(View.VISIBLE);
            if (!Objects.equals(getPreviousCustomer().getPartySapCodeExist(), "")) {
                if (Objects.equals(getPreviousCustomer().getPartySapCodeExist(), "Yes")) {
                    ((RadioButton) getRootView().findViewById(ResourceIds.rbSapCodeYes)).setChecked(true);
                    ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setVisibility(View.VISIBLE);
                    ((TextInputEditText)getRootView().findViewById(ResourceIds.etSapCode)).setText(getPreviousCustomer().getPartySapCode());
                } else {
                    ((RadioButton) getRootView().findViewById(ResourceIds.rbSapCodeNo)).setChecked(true);
                    ((TextInputEditText)getRootView().findViewById(ResourceIds.etSapCode)).setText("");
                    ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setVisibility(View.GONE);
                }
            } else {
                ((RadioButton) getRootView().findViewById(ResourceIds.rbSapCodeNo)).setChecked(true);
                ((TextInputEditText)getRootView().findViewById(ResourceIds.etSapCode)).setText("");
                ((TextInputLayout) getRootView().findViewById(ResourceIds.tilSapCode)).setVisibility(View.GONE);
            }
        } else {
            ((CardView) getRootView().findViewById(ResourceIds.cardSapCode)).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the form in a fixed order. rootView comes first, because every helper finds views
     * through it. Next come the customer summary, read by populateCustomerInfo,
     * setupOutletCategory and the brand observer, and then the loading dialog. The view model
     * follows, needed by the three observe calls, then the fixed dropdowns, and bindListeners runs
     * last, once the lists its handlers read exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_record, container, false);
        setRootView(view);

        FragmentActivity activity = requireActivity();
        SalesVisitSummary quickVisitInfo = loadQuickVisitInfo(activity);
        // Gson returns null for an empty string, so a missing "quickVisitInfo" entry stops here
        // with NullPointerException instead of failing later in populateCustomerInfo.
        Objects.requireNonNull(quickVisitInfo);
        setPreviousCustomer(quickVisitInfo);

        Utility utility = Utility.INSTANCE;
        FragmentActivity fragmentActivity = requireActivity();
        // The loading dialog is built once per view and reused by saveRecord.
        Dialog dialog = utility.showLoadingDialog(fragmentActivity, new Dialog(requireActivity()), "P l e a s e    w a i t");
        setLoadingAnim(dialog);

        populateCustomerInfo();

        SalesVisitViewModelFactory salesVisitViewModelFactory = new SalesVisitViewModelFactory();
        // initViewModel builds its own factory for the provider call.
        initViewModel();

        AutoCompleteTextView autoTextVisitType = getRootView().findViewById(ResourceIds.acVisitType);
        setupVisitType(autoTextVisitType);

        AutoCompleteTextView autoTextRef= getRootView().findViewById(ResourceIds.acVisitReference);
        setupReference(autoTextRef);

        AutoCompleteTextView autoTextOutletCategory= getRootView().findViewById(ResourceIds.acOutletCategory);
        setupOutletCategory(autoTextOutletCategory);

        observeTopics();
        observeNoReasons();
        observeBrands();



        bindListeners();
        return getRootView();
    }

    /**
     * Called by initViewModel with the activity-scoped instance.
     */
    public final void setSalesVisitViewModel(EmployeeMoveViewModel employeeMoveViewModel) {
        this.salesVisitViewModel = employeeMoveViewModel;
    }

    /**
     * Inflated layout used by every findViewById in this class; set at the start of onCreateView.
     */
    public View rootView;
    /**
     * Customer summary loaded from preferences, read by validation, field population and the brand
     * and outlet setup.
     */
    public SalesVisitSummary previousCustomer;
    /**
     * Backing list of the visit-type dropdown, replaced on each setupVisitType call.
     */
    public ArrayList<String> visitTypeList;
    /**
     * Topics from the last successful observeTopics delivery; null until one arrives.
     */
    public ArrayList<CallRecordSpinnerData> dicussionList;
    /**
     * Backing list of the reference dropdown, replaced on each setupReference call.
     */
    public ArrayList<String> refList;
    /**
     * Backing list of the outlet dropdown, replaced on each setupOutletCategory call.
     */
    public ArrayList<String> outletList;
    /**
     * No-order reasons from the last successful observeNoReasons delivery; null until one arrives.
     */
    public ArrayList<CallRecordSpinnerData> noReasonList;
    /**
     * Loading dialog shown by saveRecord while the save is in flight and dismissed on SUCCESS or
     * ERROR.
     */
    public Dialog loadingAnim;
    public EmployeeMoveViewModel salesVisitViewModel;
    /**
     * The most recently opened date picker; each tap on the delivery date field replaces it.
     */
    public DatePickerDialog picker;
    /**
     * Insertion-ordered map that clearLookupMap empties when the view is destroyed.
     */
    public Map<Integer, View> lookupMap = new LinkedHashMap<>();

    public void clearLookupMap() {
        this.lookupMap.clear();
    }

    /**
     * Reads the "quickVisitInfo" JSON from the activity's private preferences file named after the
     * package and parses it with Gson. It returns null when the key is absent, because the default
     * "" parses to null. Malformed JSON makes Gson throw JsonSyntaxException.
     */
    private SalesVisitSummary loadQuickVisitInfo(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("quickVisitInfo", "");
        SalesVisitSummary salesVisitSummary = gson.fromJson(json, SalesVisitSummary.class);
        return salesVisitSummary;

    }

    /**
     * Runs the platform teardown first, then empties lookupMap so it holds no views after this
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearLookupMap();
    }

    /**
     * Must be called before any helper that looks up views.
     */
    public final void setRootView(View view) {
        this.rootView = view;
    }

    public final void setVisitTypeList(ArrayList<String> arrayList) {
        this.visitTypeList = arrayList;
    }

    public final ArrayList<CallRecordSpinnerData> getDicussionList() {
        return this.dicussionList;
    }

    public final Dialog getLoadingAnim() {
        return this.loadingAnim;
    }

    public final ArrayList<CallRecordSpinnerData> getNoReasonList() {
        return this.noReasonList;
    }

    public final ArrayList<String> getOutletList() {
        return this.outletList;
    }

    public final DatePickerDialog getPicker() {
        return this.picker;
    }

    /**
     * Null until onCreateView stores the loaded summary, so no form helper may run before that.
     */
    public final SalesVisitSummary getPreviousCustomer() {
        return this.previousCustomer;
    }

    public final ArrayList<String> getRefList() {
        return this.refList;
    }

    public final View getRootView() {
        return this.rootView;
    }

    public final EmployeeMoveViewModel getSalesVisitViewModel() {
        return this.salesVisitViewModel;
    }

    public final ArrayList<String> getVisitTypeList() {
        return this.visitTypeList;
    }

    public final void setDicussionList(ArrayList<CallRecordSpinnerData> arrayList) {
        this.dicussionList = arrayList;
    }

    public final void setLoadingAnim(Dialog dialog) {
        this.loadingAnim = dialog;
    }

    public final void setNoReasonList(ArrayList<CallRecordSpinnerData> arrayList) {
        this.noReasonList = arrayList;
    }

    public final void setOutletList(ArrayList<String> arrayList) {
        this.outletList = arrayList;
    }

    public final void setPicker(DatePickerDialog datePickerDialog) {
        this.picker = datePickerDialog;
    }

    public final void setPreviousCustomer(SalesVisitSummary salesVisitSummary) {
        this.previousCustomer = salesVisitSummary;
    }

    public final void setRefList(ArrayList<String> arrayList) {
        this.refList = arrayList;
    }
}
