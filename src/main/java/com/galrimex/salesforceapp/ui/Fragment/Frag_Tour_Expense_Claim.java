/*
 * Collects one tour expense claim from the user and submits it. Dropdown choices (expense types,
 * payment modes, transport modes and sub-types) come from HrViewModel LiveData and fill list
 * fields that back ArrayAdapters. Item clicks store the user's picks in the selected* fields.
 * Image or PDF picks arrive in onActivityResult and fill selectedFiles and fileExtension. The
 * submit button runs validateForm, shows a bottom-sheet confirmation, and its Yes button calls
 * saveExpenseClaim on TourViewModel, which then navigates to the tour screen. onCreateView must
 * set rootView and the view models before anything else, because every helper reaches widgets
 * through getRootView() and data through the view model getters.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.HrViewModel;
import app.viewmodel.TourViewModel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.TourResponseChild;
import com.galrimex.salesforceapp.data.Model.TypeResponse;
import com.galrimex.salesforceapp.data.Model.TypeResponseChild;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.factory.CommonViewModelFactory;
import app.factory.TourViewModelFactory;
import androidx.navigation.Navigation;
import kotlin.text.StringsKt;
import kotlin.io.ByteStreamsKt;
import app.util.DocumentFileResolver;
import app.util.FileUtils;
import app.util.Resource;
import app.util.Utility;

/**
 * Holds the whole form state in fields: the dropdown backing lists, the current selections, the
 * attachment list, and the view and view-model references that onCreateView fills in before use.
 */
public final class Frag_Tour_Expense_Claim extends Fragment {

    /**
     * Backing lists for the three dropdowns and the sub-type dropdown. Each is null until its
     * first successful fetch, which first swaps in a fresh empty list that the populate methods
     * then append to; index 0 is always a placeholder label.
     */
    public ArrayList<String> expenseType;
    public ArrayList<String> subTypeList;
    public ArrayList<String> modeOfTransport;
    public ArrayList<String> paymentMode;
    /**
     * Shared progress dialog built in onCreateView; shown around submission and dismissed when the
     * save observer reports a result.
     */
    public Dialog loadingAnim;

    /**
     * An empty string means nothing has been chosen yet. Item listeners map dropdown position 0,
     * the placeholder, back to "", and validateForm tests these fields against "" to decide which
     * error to show.
     */
    private String selectedExpenseType = "";
    private String selectedSource = "";
    private String selectedDestination = "";
    private String selectedTransport = "";
    private String selectedPaymentMode = "";
    private String selectedSubType = "";
    public TourViewModel tourViewModel;
    /**
     * Tour record restored from the "selectedExpenseInfo" preference JSON; its getTrTrno() value
     * is sent as the tour number on submit, so it must be set before the Yes button is pressed.
     */
    public TourResponseChild travelInfo;
    public HrViewModel commonViewModel;
    public View rootView;
    /**
     * Emptied in onDestroyView so no view references outlive the fragment's view.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private final String uploadFolder = "/demonuts_upload_gallery";
    /**
     * Request code given to the image picker; onActivityResult uses it to route the result to the
     * image branch.
     */
    private final int imageRequestCode = 200;
    private final int maxImageSize = 2048;
    /**
     * Files to upload with the claim. Every picker result replaces this with a new list, so a
     * second pick discards earlier attachments rather than adding to them.
     */
    private ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * selectedDate keeps the stored preference in yyyy-MM-dd form and is what gets submitted,
     * while the date box shows it reformatted. fileExtension is set by onActivityResult to "pdf",
     * "jpg" or the picked image's extension.
     */
    private String selectedDate = "", fileExtension = "";

    /**
     * Submission happens only from the Yes button. No and the cancel text just close the sheet.
     */
    private void showConfirmDialog(String yesMessage) {

        // ---------------------------------------------------
        // INFLATE BOTTOM SHEET LAYOUT
        // ---------------------------------------------------
        View v = getLayoutInflater().inflate(R.layout.sheet_confirm_expense_claim, null);

        // A fresh sheet is built on every submit tap, so each confirmation starts from the current
        // message with nothing left over from the last one.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        // Resizes the window when the keyboard opens so the sheet's buttons stay reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // ---------------------------------------------------
        // GET SHEET WIDGETS
        // ---------------------------------------------------
        MaterialButton btnNo = v.findViewById(R.id.btnExpenseNo);
        MaterialButton btnYes = v.findViewById(R.id.btnExpenseYes);
        TextView txtCancel = v.findViewById(R.id.txtExpenseCancel);
        TextView txtMessage = v.findViewById(R.id.txtExpenseMessage);

        // ---------------------------------------------------
        // SET DYNAMIC MESSAGE
        // ---------------------------------------------------
        txtMessage.setText(yesMessage);

        // ---------------------------------------------------
        // BUTTON CLICK EVENTS
        // ---------------------------------------------------
        dialog.setContentView(v);
        // Back press and outside taps also dismiss the sheet without submitting.
        dialog.setCancelable(true);
        // Listeners are attached after show(); that still works because clicks can only arrive
        // once the sheet is on screen.
        dialog.show();

        // Cancel button
        btnNo.setOnClickListener(view1 -> dialog.dismiss());

        // Cancel text
        txtCancel.setOnClickListener(view1 -> dialog.dismiss());

        // Confirm button
        btnYes.setOnClickListener(view1 -> {
            // Closes the sheet first so it cannot be tapped again while the save request runs.
            dialog.dismiss();
            // String.valueOf turns a missing preference into the text "null" instead of failing.
            String userName = String.valueOf(Utility.instance.getPreference(requireActivity(), "username"));
            getLoadingDialog().show();
            // Values are read at the moment Yes is tapped: dropdown picks come from the selected*
            // fields, while source, destination, amount and purpose come straight from the edit
            // texts. getTravelInfo() must be non-null here or this throws.
            saveExpenseClaim(userName, String.valueOf(getTravelInfo().getTrTrno()), selectedDate, selectedExpenseType,
                    selectedTransport, selectedSubType, String.valueOf(((TextInputEditText) getRootView().findViewById(R.id.etSource)).getText()),
                    String.valueOf(((TextInputEditText) getRootView().findViewById(R.id.etDestination)).getText()),
                    selectedPaymentMode, String.valueOf(((TextInputEditText) getRootView().findViewById(R.id.etAmount)).getText()),
                    String.valueOf(((TextInputEditText) getRootView().findViewById(R.id.etPurpose)).getText()), fileExtension, selectedFiles);
        });
    }

    /**
     * Fetches one named list through HrViewModel. opt decides which dropdown is refilled; only the
     * three labels tested below are handled, and any other label, a non-"200" code or empty data
     * leaves every dropdown as it was.
     */
    private void observeTypeList(String opt) {
        LiveData<Resource<TypeResponse>> data = getCommonViewModel().fetchEmployeeTypes(opt);
        // The view model may return no LiveData, in which case nothing is observed and the
        // dropdown stays empty.
        if (data != null) {
            // The observer is tied to the view's lifecycle, not the activity's. Each call
            // registers another observer on whatever LiveData the fetch returns.
            data.observe(getViewLifecycleOwner(), resource -> {
                // Only SUCCESS and ERROR act; any other status, such as a loading state, is
                // ignored, so the observer simply waits for the next emission.
                switch (resource.getStatus()) {
                    case SUCCESS:
                        TypeResponse mResponse = (TypeResponse) resource.getData();
                        if (mResponse != null) {
                            // Example: opt "Travel Expense Type" with code "200" and three items
                            // resets the list, then fills it with the placeholder plus the three
                            // code numbers, four entries in all.
                            if (Objects.equals(mResponse.getCode(), "200") && opt.equals("Travel Expense Type") && mResponse.getData().size() > 0) {
                                // A new list is set before populating because the populate methods
                                // only append; without the reset, a repeat emission would
                                // duplicate every entry.
                                setExpenseTypeList(new ArrayList<>());
                                populateExpenseTypes((AutoCompleteTextView) getRootView().findViewById(R.id.acTExpense), mResponse.getData());
                            } else if (Objects.equals(mResponse.getCode(), "200") && opt.equals("Mode of Expense Payment") && mResponse.getData().size() > 0) {
                                setPaymentModeList(new ArrayList<>());
                                populatePaymentModes((AutoCompleteTextView) getRootView().findViewById(R.id.acPaymentMode), mResponse.getData());
                            } else if (Objects.equals(mResponse.getCode(), "200") && opt.equals("Mode of Transport") && mResponse.getData().size() > 0) {
                                setTransportModeList(new ArrayList<>());
                                populateTransportModes((AutoCompleteTextView) getRootView().findViewById(R.id.acModeOfTransport), mResponse.getData());
                            }
                        }
                        break;
                    case ERROR:
                        // A failed fetch shows the server or network message and leaves the
                        // dropdown untouched.
                        Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            });
        }
    }

    /**
     * Restores the claim date and tour record that an earlier screen stored in preferences; it
     * must run after setRootView because it writes into etDate.
     */
    private void loadSavedSelections() {
        Utility util = Utility.instance;
        String touringSavedInfo = util.getPreference(requireActivity(), "selectedExpenseInfo");
        Gson gson = new Gson();
        // A missing preference becomes the text "null" through String.valueOf.
        selectedDate = String.valueOf(util.getPreference(requireActivity(), "selectedDate"));
        ((TextInputEditText) getRootView().findViewById(R.id.etDate)).setText(String.valueOf(util.changeDateFormat(selectedDate, "yyyy-MM-dd", "MMM, dd yyyy")));
        // A missing preference also becomes "null" here, which passes the length test; Gson then
        // parses the JSON literal null, so travelInfo ends up null.
        if (String.valueOf(touringSavedInfo).length() > 0) {
            setTravelInfo(gson.fromJson(touringSavedInfo, TourResponseChild.class));
        }
    }

    /**
     * Loads sub-types for one expense type. type is always "Travel Expense Sub-Type" at the call
     * site, and subType is the label the user just clicked.
     */
    private void loadSubTypes(String type, String subType) {
        LiveData<Resource<TypeResponse>> data = getCommonViewModel().fetchSubTypes(type, subType);
        if (data != null) {
            data.observe(getViewLifecycleOwner(), resource -> {
                switch (resource.getStatus()) {
                    case SUCCESS:
                        TypeResponse mResponse = (TypeResponse) resource.getData();
                        if (mResponse != null) {
                            // Only a "200" code with at least one item replaces the list;
                            // otherwise the sub-type dropdown keeps whatever it showed for the
                            // previous expense type.
                            if (Objects.equals(mResponse.getCode(), "200") && mResponse.getData().size() > 0) {
                                setSubTypeList(new ArrayList<>());
                                // Adds the placeholder itself because populateSubTypes adds none.
                                // Example: subType "Conveyance" gives "Select Conveyance Type" at
                                // index 0.
                                getSubTypeList().add("Select " + subType + " Type");
                                populateSubTypes((AutoCompleteTextView) getRootView().findViewById(R.id.acSubType), mResponse.getData());
                            }
                        }

                        break;
                    case ERROR:
                        Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            });
        }
    }

    /**
     * Appends the placeholder and then each item's code number to the current list; the caller
     * must have swapped in an empty list first. The placeholder at index 0 is what the item
     * listener's position > 0 checks rely on.
     */
    private void populateExpenseTypes(AutoCompleteTextView eType, ArrayList<TypeResponseChild> mData) {
        getExpenseTypeList().add("Select Expense Type");
        for (TypeResponseChild exType : mData) {
            // The code number serves as both the label the user sees and the value later sent,
            // because the selection listeners read back this same string.
            getExpenseTypeList().add(String.valueOf(exType.getCodeNo()));
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, getExpenseTypeList());

        // Shows the placeholder as the box text, so a newly loaded list never looks as if
        // something were already chosen.
        eType.setText("Select Expense Type");
        eType.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();

    }

    /**
     * Same pattern as populateExpenseTypes: placeholder at index 0, then one code number per item,
     * on a list the caller has just reset.
     */
    private void populatePaymentModes(AutoCompleteTextView modeOfPayment, ArrayList<TypeResponseChild> mData) {
        getPaymentModeList().add("Select Payment Mode");
        for (TypeResponseChild expenseType : mData) {
            getPaymentModeList().add(String.valueOf(expenseType.getCodeNo()));
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, getPaymentModeList());

        modeOfPayment.setText("Select Payment Mode");
        modeOfPayment.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
    }

    /**
     * Adds no placeholder because loadSubTypes has already put one at index 0 before calling.
     */
    private void populateSubTypes(AutoCompleteTextView abSubType, ArrayList<TypeResponseChild> mData) {
        for (TypeResponseChild expenseType : mData) {
            getSubTypeList().add(String.valueOf(expenseType.getCodeNo()));
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, getSubTypeList());

        // Shows the placeholder that loadSubTypes inserted, such as "Select Conveyance Type".
        abSubType.setText(getSubTypeList().get(0));
        abSubType.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern for transport modes. It runs again on every expense-type pick, because the
     * expense listener refetches "Mode of Transport" each time.
     */
    private void populateTransportModes(AutoCompleteTextView mTransport, ArrayList<TypeResponseChild> mData) {
        getTransportModeList().add("Select Mode of Transport");
        for (TypeResponseChild expenseType : mData) {
            getTransportModeList().add(String.valueOf(expenseType.getCodeNo()));
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, getTransportModeList());

        mTransport.setText("Select Mode of Transport");
        mTransport.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
    }

    /**
     * Wires every widget listener to the selection fields and actions. It needs rootView set, and
     * it runs last in onCreateView so the views already exist.
     */
    private void bindListeners() {
        // -----------------------------------------
        // Expense Type
        // -----------------------------------------
        ((AutoCompleteTextView) getRootView().findViewById(R.id.acTExpense))
                .setOnItemClickListener((parent, view, position, id) -> {
                    // Picking a new expense type clears every dependent choice and text field, so
                    // values chosen for the previous type cannot be submitted with the new one.
                    selectedExpenseType = "";
                    selectedSubType = "";
                    selectedSource = "";
                    selectedDestination = "";
                    selectedTransport = "";
                    selectedPaymentMode = "";
                    ((TextInputEditText) getRootView().findViewById(R.id.etSource)).setText("");
                    ((TextInputEditText) getRootView().findViewById(R.id.etDestination)).setText("");
                    ((TextInputEditText) getRootView().findViewById(R.id.etAmount)).setText("");
                    // Only the payment box text is cleared; its adapter stays, so the previous
                    // payment options remain selectable.
                    AutoCompleteTextView mView = ((AutoCompleteTextView) getRootView().findViewById(R.id.acPaymentMode));
                    mView.setText("");
                    // Runs for every position, including the placeholder, in which case the
                    // placeholder label itself is sent as the sub-type key.
                    loadSubTypes("Travel Expense Sub-Type", parent.getItemAtPosition(position).toString());
                    observeTypeList("Mode of Transport");
                    // Field visibility follows the list position, not the label: position 2 shows
                    // source, destination and transport, and positions 1, 3 and 4 hide them.
                    // Position 0 or anything past 4 leaves selectedExpenseType empty, so
                    // validateForm rejects the form.
                    if (position > 0 && position == 1) {
                        selectedExpenseType = parent.getItemAtPosition(position).toString();
                        ((TextInputLayout) getRootView().findViewById(R.id.tlSource)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlDestination)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlTransportMode)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlReason)).setVisibility(View.GONE);

                    } else if (position > 0 && position == 2) {
                        selectedExpenseType = parent.getItemAtPosition(position).toString();
                        ((TextInputLayout) getRootView().findViewById(R.id.tlSource)).setVisibility(View.VISIBLE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlDestination)).setVisibility(View.VISIBLE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlTransportMode)).setVisibility(View.VISIBLE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlSubType)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlReason)).setVisibility(View.GONE);

                    } else if (position > 0 && position == 3) {
                        selectedExpenseType = parent.getItemAtPosition(position).toString();
                        ((TextInputLayout) getRootView().findViewById(R.id.tlSource)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlDestination)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlTransportMode)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlSubType)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlReason)).setVisibility(View.GONE);

                    } else if (position > 0 && position == 4) {
                        selectedExpenseType = parent.getItemAtPosition(position).toString();
                        ((TextInputLayout) getRootView().findViewById(R.id.tlSubType)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlSource)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlDestination)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlTransportMode)).setVisibility(View.GONE);
                        ((TextInputLayout) getRootView().findViewById(R.id.tlReason)).setVisibility(View.GONE);

                    }
                });

        // -----------------------------------------
        // Source
        // -----------------------------------------
        ((AutoCompleteTextView) getRootView().findViewById(R.id.acSource))
                .setOnItemClickListener((parent, view, position, id) ->
                        selectedSource = (position > 0) ? parent.getItemAtPosition(position).toString() : "");

        // -----------------------------------------
        // Destination
        // -----------------------------------------
        ((AutoCompleteTextView) getRootView().findViewById(R.id.acDestination))
                .setOnItemClickListener((parent, view, position, id) ->
                        selectedDestination = (position > 0) ? parent.getItemAtPosition(position).toString() : "");

        // -----------------------------------------
        // Transport Mode
        // -----------------------------------------
        ((AutoCompleteTextView) getRootView().findViewById(R.id.acModeOfTransport))
                .setOnItemClickListener((parent, view, position, id) -> selectedTransport = (position > 0) ? parent.getItemAtPosition(position).toString() : "");

        // -----------------------------------------
        // Payment Mode
        // -----------------------------------------
        ((AutoCompleteTextView) getRootView().findViewById(R.id.acPaymentMode))
                .setOnItemClickListener((parent, view, position, id) ->
                        selectedPaymentMode = (position > 0) ? parent.getItemAtPosition(position).toString() : "");
        ((AutoCompleteTextView) getRootView().findViewById(R.id.acSubType))
                .setOnItemClickListener((parent, view, position, id) -> {
                    // Net effect is the ternary below: the clicked label for real items, or "" for
                    // the placeholder at position 0.
                    selectedSubType = "";
                    selectedSubType = (position > 0) ? parent.getItemAtPosition(position).toString() : "";
                });

        // -----------------------------------------
        // Attach Image
        // -----------------------------------------
        ((ImageView) getRootView().findViewById(R.id.btnAttachImage))
                .setOnClickListener(v -> openImagePicker());

        ((ImageView) getRootView().findViewById(R.id.btnAttachPdf))
                .setOnClickListener(v -> openPdfPicker());

        // -----------------------------------------
        // Submit
        // -----------------------------------------
        ((Button) getRootView().findViewById(R.id.btnSubmit))
                .setOnClickListener(v -> {
                    // validateForm marks the first missing field with an error and returns false,
                    // so the confirmation appears only when every required value is present.
                    if (validateForm()) {
                        String paymentAmount = String.valueOf(((TextInputEditText) getRootView().findViewById(R.id.etAmount)).getText());
                        // Uses the expense box's visible text. Example: amount "500" with
                        // "Conveyance" gives "You are going to submit BDT 500/- Taka on purpose of
                        // Conveyance".
                        String claimPurpose = String.valueOf(((AutoCompleteTextView) getRootView().findViewById(R.id.acTExpense)).getText());
                        showConfirmDialog("You are going to submit BDT " + paymentAmount + "/- Taka on purpose of " + claimPurpose);
                    }
                });

    }

    /**
     * Lets the user choose one or more images. Several picks come back as clip data and a single
     * pick as getData(), and onActivityResult handles both.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, imageRequestCode);
    }

    /**
     * Opens a PDF chooser limited to local content; the result comes back to onActivityResult
     * under request code 12.
     */
    private void openPdfPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, ".pdf");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // 12 is the request code for a picked PDF document
        startActivityForResult(intent, 12);
    }

    /**
     * Forwards every claim field to TourViewModel and observes the returned LiveData on the view
     * lifecycle, so the result is ignored once the view is destroyed.
     */
    private void saveExpenseClaim(String userName, String trNumber, String claimDate, String expenseType, String transportMode, String expenseSubType, String source, String destination,
                                  String paymentType, String claimAmount, String claimReason, String fileType, ArrayList files) {
        getLoadingDialog().show();
        // files is passed through as the same list the fragment holds, not a copy made here.
        getTourViewModel().saveExpenseClaim(userName, trNumber, claimDate, expenseType, transportMode, expenseSubType, source, destination, paymentType, claimAmount, claimReason, fileType, files)
                .observe(getViewLifecycleOwner(), resource -> {
                    switch (resource.getStatus()) {
                        case SUCCESS:
                            CommonSaveResponse mResponse = (CommonSaveResponse) resource.getData();
                            if (mResponse != null) {
                                // Code "200" shows a success toast and any other code an error
                                // toast. Both then dismiss the loader and navigate to the tour
                                // screen, so the form closes either way.
                                if (Objects.equals(mResponse.getCode(), "200")) {
                                    Utility.instance.showToast(requireActivity(), "Successfully", String.valueOf(mResponse.getMessage()), R.drawable.success, 1);
                                } else {
                                    Utility.instance.showToast(requireActivity(), "Error", String.valueOf(mResponse.getMessage()), R.drawable.deny, 0);
                                }
                                getLoadingDialog().dismiss();
                                FragmentActivity activity = requireActivity();
                                // Navigates through the activity's nav host container, not this
                                // fragment's own controller.
                                Navigation.findNavController(activity, R.id.public_layout_container).navigate(R.id.public_nav_tour_fragment);
                            }
                            break;
                        case ERROR:
                            // On a request error the loader closes and the form stays open with
                            // its values, so the user can submit again.
                            getLoadingDialog().dismiss();
                            Toast.makeText(requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
                            Log.e("ERROR", "saveExpenseClaim: " + resource.getMessage());
                            break;
                        default:
                            break;
                    }
                });
    }


    /**
     * Clears the previous bitmap first, so a missing file leaves the preview empty rather than
     * showing an older image. The file is decoded at full size and stretched to the view.
     */
    private void showImagePreview(File imageFi, ImageView attachedDoc) {
        attachedDoc.setImageBitmap(null);
        if (imageFi.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imageFi.getAbsolutePath());
            attachedDoc.setImageBitmap(myBitmap);
            attachedDoc.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Routes picker results: request code 200 with OK goes to the image branch, code 12 with OK to
     * the PDF branch, and any non-OK result to a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before any check, so even a cancelled pick clears attachments chosen earlier.
        selectedFiles = new ArrayList<>();

        if (resultCode == Activity.RESULT_OK && requestCode == imageRequestCode && data != null) {
            if (requestCode != 200) {
                return;
            }
            // Several images come back as clip data, and each one is resolved, added and previewed
            // in turn.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    File sourceDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    try {
                        sourceDirectory.mkdirs();
                        // Converts the content URI to a filesystem path through FileUtils; if that
                        // fails, the catch below shows a toast and moves on to the next image.
                        File fileToUpload = new File(FileUtils.INSTANCE.getPath(requireContext(), imageUri));
                        selectedFiles.add(fileToUpload);
                        // Takes the text after the last "." of the file name, so "/DCIM/IMG_1.jpg"
                        // gives "jpg". Every image in the batch overwrites the same field, so the
                        // last one wins.
                        String pickedName = fileToUpload.getName();
                        fileExtension = pickedName.substring(pickedName.lastIndexOf('.') + 1);
                        Log.e("extension", "onActivityResult: " + fileExtension);
                        // Every image is previewed in the same view, so only the last one stays
                        // visible.
                        showImagePreview(fileToUpload, (ImageView) getRootView().findViewById(R.id.attachedDoc));
                    } catch (Exception ex) {
                        // A failure affects only this image; the loop goes on with the rest.
                        Toast.makeText(requireContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (data.getData() != null) {
                Uri imageUri = data.getData();
                File sourceDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                try {
                    File fileToUpload;
                    // On API level S_V2 and above, the picked content is copied into a temp file
                    // in the cache dir; below that, the URI is resolved to a path through
                    // FileUtils.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        fileToUpload = copyUriToFile(requireContext(), imageUri);
                    } else {
                        sourceDirectory.mkdirs();
                        fileToUpload = new File(FileUtils.INSTANCE.getPath(requireContext(), imageUri));
                    }
                    selectedFiles.add(fileToUpload);
                    // A single picked image is always labelled "jpg", whatever its real format.
                    fileExtension = "jpg";
                    Bitmap selectedImage;
                    // Decodes the preview from a second stream on the same URI; try-with-resources
                    // closes it even if decoding throws.
                    try (InputStream previewStream = requireContext().getContentResolver().openInputStream(imageUri)) {
                        selectedImage = BitmapFactory.decodeStream(previewStream);
                    }
                    ImageView attachedDoc = getRootView().findViewById(R.id.attachedDoc);
                    attachedDoc.setImageBitmap(selectedImage);
                } catch (Exception ex) {
                    Toast.makeText(requireContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else
                Utility.instance.showToast(requireActivity(), "Failed", "Please select minimum one photo ", R.drawable.deny, 2);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                String uriString = uri.toString();
                // Resolves the document URI to a File that can be uploaded; the display name is
                // found separately below.
                DocumentFileResolver documentResolver = new DocumentFileResolver();
                Context mContext = requireContext().getApplicationContext();
                File myFile = documentResolver.getFileFromUri(mContext, uri);
                String displayName = null;
                // For content URIs the name shown to the user comes from the provider's
                // DISPLAY_NAME column. file URIs use the resolved file's name, and any other
                // scheme leaves it null, so the label shows empty.
                if (StringsKt.startsWith(uriString, "content://", false)) {
                    Cursor cursor = null;
                    try {
                        Context mActivity = getActivity();
                        cursor = mActivity.getContentResolver().query(uri, null, null, null, null);
                        // moveToFirst returns false on an empty result, and displayName then stays
                        // null.
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        // The cursor is closed in finally, so it is released even when reading the
                        // column throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (StringsKt.startsWith(uriString, "file://", false)) {
                    displayName = myFile.getName();
                }
                // Only one PDF is kept per pick, since selectedFiles was just reset.
                selectedFiles.add(myFile);
                fileExtension = "pdf";
                ((TextView) getRootView().findViewById(R.id.fileType)).setText(displayName);
                ((ImageView) getRootView().findViewById(R.id.attachedDoc)).setBackgroundResource(R.drawable.document_placeholder);
                ((ImageView) getRootView().findViewById(R.id.attachedDoc)).setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                Utility.instance.showToast(requireActivity(), "Selection Failed", "Sorry, you didn't select any document", R.drawable.deny, 2);
            }

        } else if (resultCode != Activity.RESULT_OK)
            Utility.instance.showToast(requireActivity(), "Failed", "Sorry, failed to select image/document", R.drawable.deny, 2);
    }

    /**
     * Streams the URI's bytes into a new cache temp file through an 8192-byte buffer and returns
     * it. A write failure returns null, while failing to create the temp file throws to the
     * caller.
     */
    public File copyUriToFile(Context context, Uri imageUri) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
        File destinationFile = createTempImageFile(context);

        try (FileOutputStream outputStream = new FileOutputStream(destinationFile)) {
            // A provider may return no stream; the temp file is then returned empty.
            if (inputStream != null) {
                ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
            }
        } catch (IOException e) {
            e.printStackTrace();
            destinationFile = null;
        } finally {
            // The input stream is opened outside the try-with-resources, so it is closed here by
            // hand on every path.
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return destinationFile;
    }


    /**
     * createTempFile adds a unique number and, with a null suffix, the ".tmp" ending to the given
     * prefix, so each call makes a new file such as temp_image.jpg123.tmp in the cache dir.
     */
    public File createTempImageFile(Context context) throws IOException {
        String tempFileName = "temp_image.jpg";
        File storageDir = context.getCacheDir();
        File tempFile = File.createTempFile(tempFileName, null, storageDir);
        return tempFile;
    }

    public HrViewModel getCommonViewModel() {
        return commonViewModel;
    }

    public ArrayList<String> getExpenseTypeList() {
        return expenseType;
    }

    public Dialog getLoadingDialog() {
        return loadingAnim;
    }

    public ArrayList<String> getTransportModeList() {
        return modeOfTransport;
    }

    public ArrayList<String> getPaymentModeList() {
        return paymentMode;
    }

    public View getRootView() {
        return rootView;
    }

    public ArrayList<String> getSubTypeList() {
        return subTypeList;
    }

    public TourViewModel getTourViewModel() {
        return tourViewModel;
    }

    public TourResponseChild getTravelInfo() {
        return travelInfo;
    }

    public void setCommonViewModel(HrViewModel commonViewModel) {
        this.commonViewModel = commonViewModel;
    }

    /**
     * Callers pass a new empty list just before populating, which replaces the adapter's data
     * source rather than clearing the old one.
     */
    public void setExpenseTypeList(ArrayList<String> expenseType) {
        this.expenseType = expenseType;
    }

    public void setLoadingDialog(Dialog loadingAnim) {
        this.loadingAnim = loadingAnim;
    }

    public void setTransportModeList(ArrayList<String> modeOfTransport) {
        this.modeOfTransport = modeOfTransport;
    }

    public void setPaymentModeList(ArrayList<String> paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setSubTypeList(ArrayList<String> subTypeList) {
        this.subTypeList = subTypeList;
    }

    public void setTourViewModel(TourViewModel tourViewModel) {
        this.tourViewModel = tourViewModel;
    }

    public void setTravelInfo(TourResponseChild travelInfo) {
        this.travelInfo = travelInfo;
    }

    /**
     * Empties the view map so it holds no views after the view hierarchy is gone.
     */
    public void clearFindViewByIdCache() {
        viewCache.clear();
    }

    /**
     * Both view models are scoped to the activity, so they are shared with other fragments of that
     * activity and outlive this fragment's view.
     */
    private void initViewModels() {
        setTourViewModel(ViewModelProviders.of(requireActivity(), new TourViewModelFactory()).get(TourViewModel.class));
        setCommonViewModel(ViewModelProviders.of(requireActivity(), new CommonViewModelFactory()).get(HrViewModel.class));
    }

    /**
     * Clears every field error first, so at most one error shows after each run. It then checks
     * fields in a fixed order and stops at the first failure. Example: "Conveyance" with a
     * transport mode but an empty source marks tlSource and returns false.
     */
    private boolean validateForm() {
        ((TextInputLayout) getRootView().findViewById(R.id.tlExpenseType)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(R.id.tlExpenseType)).setError("");
        ((TextInputLayout) getRootView().findViewById(R.id.tlSubType)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(R.id.tlSubType)).setError("");
        ((TextInputLayout) getRootView().findViewById(R.id.tlTransportMode)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(R.id.tlTransportMode)).setError("");
        ((TextInputLayout) getRootView().findViewById(R.id.tlReason)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(R.id.tlReason)).setError("");
        ((TextInputLayout) getRootView().findViewById(R.id.tlSource)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(R.id.tlDestination)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(R.id.tlSource)).setError("");
        ((TextInputLayout) getRootView().findViewById(R.id.tlDestination)).setError("");
        ((TextInputLayout) getRootView().findViewById(R.id.tlPaymentMode)).setError("");
        ((TextInputLayout) getRootView().findViewById(R.id.tlAmount)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(R.id.tlAmount)).setError("");
        ((TextInputLayout) getRootView().findViewById(R.id.tlExpenseSubType)).setErrorEnabled(false);
        ((TextInputLayout) getRootView().findViewById(R.id.tlExpenseSubType)).setError("");

        // Source and destination are checked from the typed text, not from selectedSource or
        // selectedDestination.
        String expenseSource = String.valueOf(((TextInputEditText) getRootView().findViewById(R.id.etSource)).getText());
        String expenseDestination = String.valueOf(((TextInputEditText) getRootView().findViewById(R.id.etDestination)).getText());
        if (Objects.equals(selectedExpenseType, "")) {
            ((TextInputLayout) getRootView().findViewById(R.id.tlExpenseType)).setErrorEnabled(true);
            ((TextInputLayout) getRootView().findViewById(R.id.tlExpenseType)).setError("Select any expense type");
            return false;
        } else if (Objects.equals(selectedSubType, "")) {
            ((TextInputLayout) getRootView().findViewById(R.id.tlExpenseSubType)).setErrorEnabled(true);
            ((TextInputLayout) getRootView().findViewById(R.id.tlExpenseSubType)).setError("Select " + selectedExpenseType + " type");
            return false;
        } else if (Objects.equals(selectedExpenseType, "Conveyance") && Objects.equals(selectedTransport, "")) {
            ((TextInputLayout) getRootView().findViewById(R.id.tlTransportMode)).setErrorEnabled(true);
            ((TextInputLayout) getRootView().findViewById(R.id.tlTransportMode)).setError("Select any transport type");
            return false;
        } else if (Objects.equals(selectedExpenseType, "Conveyance") && Objects.equals(expenseSource, "")) {
            ((TextInputLayout) getRootView().findViewById(R.id.tlSource)).setErrorEnabled(true);
            ((TextInputLayout) getRootView().findViewById(R.id.tlSource)).setError("From where you started?");
            return false;
        } else if (Objects.equals(selectedExpenseType, "Conveyance") && Objects.equals(expenseDestination, "")) {
            ((TextInputLayout) getRootView().findViewById(R.id.tlDestination)).setError("Where you stopped?");
            ((TextInputLayout) getRootView().findViewById(R.id.tlDestination)).setErrorEnabled(true);
            return false;
        } else if (Objects.equals(selectedPaymentMode, "")) {
            ((TextInputLayout) getRootView().findViewById(R.id.tlPaymentMode)).setErrorEnabled(true);
            ((TextInputLayout) getRootView().findViewById(R.id.tlPaymentMode)).setError("Select any payment type");
            return false;
        } else if (String.valueOf(((TextInputEditText) getRootView().findViewById(R.id.etAmount)).getText()).length() == 0) {
            ((TextInputLayout) getRootView().findViewById(R.id.tlAmount)).setErrorEnabled(true);
            ((TextInputLayout) getRootView().findViewById(R.id.tlAmount)).setError("Provide valid amount");
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: rootView first because every helper reads views through it,
        // then view models, then saved selections, the loader, the initial fetches and finally the
        // listeners.
        View view = inflater.inflate(R.layout.fragment_tour_expense_claim, container, false);
        setRootView(view);
        new TourViewModelFactory();
        new CommonViewModelFactory();
        initViewModels();
        loadSavedSelections();
        // The loader is created once per view and reused by the confirm and save paths.
        setLoadingDialog(Utility.instance.showLoadingDialog(requireActivity(), new Dialog(requireContext()), "P l e a s e    w a i t"));
        // Expense types and payment modes load at start; transport modes and sub-types load only
        // after an expense type is picked.
        observeTypeList("Travel Expense Type");
        observeTypeList("Mode of Expense Payment");
        bindListeners();
        return getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

}
