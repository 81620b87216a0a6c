/*
 * Lets a user pick employees and send them a titled notification message. On view creation it
 * loads employees through the activity-scoped HrViewModel, drops those whose emp_hrc2 is
 * "Technical Support", and builds the department, designation and zone dropdown lists. The filter
 * bottom sheet collects a department plus chips of designations and zones. filterEmployees narrows
 * the employees and showRecipients binds the result to the RecyclerView. Send reads the adapter's
 * per-row ticks back through buildRecipientIds, validates title and details, and calls
 * sendNotification. loadingAnim is shown around each request, and recipients is the list whose
 * positions match the adapter rows.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.viewmodel.HrViewModel;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.EmpInfo;
import com.galrimex.salesforceapp.data.Model.EmpResponse;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.factory.CommonViewModelFactory;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;

import app.adapter.EmployeeAdapter;

public final class Frag_PushNotification extends Fragment {
    public View rootView;
    public HrViewModel commonViewModel;
    public ArrayList<EmpInfo> employeeList;
    public ArrayList<String> departmentList;
    public ArrayList<String> designationList;
    public ArrayList<String> zoneList;
    public ArrayList<String> selectedEmployee;
    public Dialog loadingAnim;
    /**
     * Cleared through clearCache in onDestroyView; nothing shown in this class puts entries into
     * it.
     */
    public Map<Integer, View> cache = new LinkedHashMap<>();

    /**
     * The list currently bound to rvRecipient; index o here is also row o in the adapter, which
     * both the check-all handler and buildRecipientIds rely on.
     */
    private ArrayList<EmpInfo> recipients = new ArrayList<>();
    private ArrayList<String> selectedDesignations = new ArrayList<>();
    private ArrayList<String> selectedZones = new ArrayList<>();

    /**
     * "" means no department; set by the department dropdown and cleared by showRecipients after
     * each search.
     */
    private String selectedDepartment = "";
    private String selectedDesignation = "";
    private String selectedZone = "";
    /**
     * Read from preferences once per view creation and sent as the sender of each message.
     */
    private String username = "";

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);

        departmentList = new ArrayList<>();
        designationList = new ArrayList<>();
        zoneList = new ArrayList<>();

        username = Utility.instance.getPreference(
            requireActivity(),
            "username"
        );

        // One dialog is built per view and reused: shown before each request and dismissed by the
        // matching response handler.
        loadingAnim = Utility.instance.showLoadingDialog(
            requireActivity(),
            new Dialog(requireActivity()),
            "P l e a s e    w a i t"
        );

        CommonViewModelFactory viewModelFactory = new CommonViewModelFactory();
        // Must run before loadEmployees, which reads commonViewModel.
        initViewModel();

        loadEmployees();

        ((ImageView) rootView.findViewById(R.id.btnClearFilter)).setOnClickListener(v -> {
            // Fresh chip lists match the newly inflated dialog, whose chip groups start empty; the
            // department choice is not reset here.
            selectedDesignations = new ArrayList<>();
            selectedZones = new ArrayList<>();
            showFilterDialog();
        });

        ((MaterialButton) rootView.findViewById(R.id.btnSend)).setOnClickListener(v -> {
            ((TextInputLayout) rootView.findViewById(R.id.txtLayoutTitle)).setError(null);
            ((TextInputLayout) rootView.findViewById(R.id.txtLayoutTitle)).setErrorEnabled(
                false);
            ((TextInputLayout) rootView.findViewById(R.id.txtLayoutDetails)).setError(null);
            ((TextInputLayout) rootView.findViewById(R.id.txtLayoutDetails)).setErrorEnabled(
                false);

            // Errors are cleared above on every click, so only the current text decides whether
            // the send is blocked.
            if (String.valueOf(((TextInputEditText) rootView.findViewById(R.id.txtMessageTitle)).getText()).isEmpty()
            ) {
                ((TextInputLayout) rootView.findViewById(R.id.txtLayoutTitle)).setError(
                    "Provide message title");
                ((TextInputLayout) rootView.findViewById(R.id.txtLayoutTitle)).setErrorEnabled(
                    true);
            }
            if (String.valueOf(((TextInputEditText) rootView.findViewById(R.id.txtMessageDetails)).getText()).isEmpty()
            ) {
                ((TextInputLayout) rootView.findViewById(R.id.txtLayoutDetails)).setError(
                    "Provide message details");
                ((TextInputLayout) rootView.findViewById(R.id.txtLayoutDetails)).setErrorEnabled(
                    true);
            }

            // An empty recipient string or a missing title or details blocks the send.
            String recipientIds = buildRecipientIds();
            // The recipient check comes first, so with no ticks only the toast shows, though field
            // errors may also be set.
            if (recipientIds.isEmpty()) {
                Utility.instance.showToast(
                    requireActivity(),
                    "Recipient required",
                    "Select minimum one recipient",
                    R.drawable.ic_warning,
                    0
                );
            } else if (!((TextInputLayout) rootView.findViewById(R.id.txtLayoutTitle)).isErrorEnabled()
                && !((TextInputLayout) rootView.findViewById(R.id.txtLayoutDetails)).isErrorEnabled()) {
                // Title and details are sent exactly as typed, without trimming.
                sendMessage(
                    username,
                    String.valueOf(((TextInputEditText) rootView.findViewById(R.id.txtMessageTitle)).getText()),
                    String.valueOf(((TextInputEditText) rootView.findViewById(R.id.txtMessageDetails)).getText()),
                    recipientIds
                );
            }
        });

        ((CheckBox) rootView.findViewById(R.id.checkAllRecipient))
            .setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Each row's checkbox is set to isChecked. With no recipients
                // the box is forced back to unchecked.
                if (recipients.size() > 0) {
                    ((RecyclerView) rootView.findViewById(R.id.rvRecipient))
                        .setItemViewCacheSize(recipients.size());
                    // The adapter keeps the tick of recipients.get(o), shown or not.
                    EmployeeAdapter adapter = (EmployeeAdapter) ((RecyclerView) rootView.findViewById(R.id.rvRecipient)).getAdapter();
                    // Ticks every row of recipients, not just the rows on screen.
                    for (int o = 0; o < recipients.size(); o++) {
                        adapter.setChecked(o,
                            isChecked);
                    }
                    // Redraws visible rows so their checkboxes show the new ticks.
                    adapter.notifyDataSetChanged();
                } else ((CheckBox) rootView.findViewById(R.id.checkAllRecipient)).setChecked(false);
            });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so none outlive the destroyed view hierarchy.
        clearCache();
    }

    public void clearCache() {
        cache.clear();
    }

    // Ids of the checked recipients, comma separated, with all whitespace removed
    private String buildRecipientIds() {
        // Rebuilt on every send click, so getSelectedEmployee returns the last click's picks.
        selectedEmployee = new ArrayList<>();
        if (recipients.size() > 0) {
            ((RecyclerView) rootView.findViewById(R.id.rvRecipient)).setItemViewCacheSize(recipients.size());
            // The adapter's tick for recipients.get(o), as the check-all handler sets it.
            EmployeeAdapter adapter = (EmployeeAdapter) ((RecyclerView) rootView.findViewById(R.id.rvRecipient)).getAdapter();
            for (int o = 0; o < recipients.size(); o++) {
                // Position o in the adapter corresponds to recipients.get(o) because the adapter
                // was built from that same list.
                if (adapter.isChecked(o)) {
                    selectedEmployee.add(String.valueOf(recipients.get(o).getEmpId()));
                }
            }
        }
        // Ids 12 and 40 join to "12, 40", and the loop below strips every space, giving "12,40"; a
        // space inside an id is removed too.
        String joined = TextUtils.join(", ", selectedEmployee);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < joined.length(); i++) {
            char c = joined.charAt(i);
            // isSpaceChar also catches Unicode spaces such as no-break space, which isWhitespace
            // does not.
            if (!(Character.isWhitespace(c) || Character.isSpaceChar(c))) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private void loadEmployees() {
        loadingAnim.show();
        // The observer is bound to the view lifecycle, so no callback arrives after onDestroyView.
        commonViewModel.fetchEmployees().observe(
            getViewLifecycleOwner(),
            res -> onEmployeesLoaded((Resource<EmpResponse>) res)
        );
    }

    /**
     * Any status other than SUCCESS or ERROR falls to default and leaves the dialog as it is.
     */
    private void onEmployeesLoaded(Resource<EmpResponse> res) {
        switch (res.getStatus()) {
            case SUCCESS: {
                EmpResponse data = res.getData();
                if (data != null) {
                    // A new list per response, so a repeated load never appends to an earlier one.
                    employeeList = new ArrayList<>();
                    // Code is compared as the string "200"; any other code leaves employeeList
                    // empty.
                    if (Objects.equals(data.getCode(), "200")) {
                        if (data.getData().size() > 0) {
                            for (EmpInfo emp : data.getData()) {
                                // String.valueOf turns a null emp_hrc2 into "null", so such
                                // employees are kept.
                                if (!String.valueOf(emp.getEmp_hrc2()).equals("Technical Support")) {
                                    employeeList.add(emp);
                                }
                            }
                        }
                    }
                    // Dropdown lists are built before the dialog is dismissed, so they are ready
                    // when the filter sheet opens.
                    populateFilterLists();
                    loadingAnim.dismiss();
                }
                break;
            }

            case ERROR:
                loadingAnim.dismiss();
                // The error branch shows the resource's message text as a plain toast.
                Toast.makeText(requireContext(), res.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                // Handle other cases or do nothing
                break;
        }
    }

    private void populateFilterLists() {
        // With no employees the dropdown lists keep their earlier contents, which are empty after
        // onCreateView.
        if (employeeList.size() > 0) {
            departmentList = new ArrayList<>();
            // Index 0 is a placeholder; the dropdown listeners treat position 0 as no choice.
            departmentList.add("Select Department");
            designationList = new ArrayList<>();
            designationList.add("Select Designation");
            zoneList = new ArrayList<>();
            zoneList.add("Select Zone");
            for (EmpInfo en : employeeList) {
                // Each value is added once, in first-seen order; a null department shows as
                // "null".
                if (!departmentList.contains(String.valueOf(en.getEmpDept()))) departmentList.add(String.valueOf(en.getEmpDept()));
                if (!designationList.contains(String.valueOf(en.getEmpDesig())))
                    designationList.add(String.valueOf(en.getEmpDesig()));
                // Employees with an empty zone add no zone entry.
                if (!String.valueOf(en.getEmp_zone()).equals("") && !zoneList.contains(String.valueOf(en.getEmp_zone())))
                    zoneList.add(String.valueOf(en.getEmp_zone()));
            }
        }
    }

    private void sendMessage(
        String username,
        String title,
        String details,
        String recipient
    ) {
        // Dismissed in onSendResponse, on both the success and error paths.
        loadingAnim.show();
        commonViewModel.sendNotification(
            username,
            title,
            details,
            recipient
        ).observe(
            getViewLifecycleOwner(),
            res -> onSendResponse((Resource<CommonSaveResponse>) res)
        );
    }

    private void onSendResponse(Resource<CommonSaveResponse> res) {
        switch (res.getStatus()) {
            case SUCCESS: {
                CommonSaveResponse data = res.getData();
                if (data != null) {
                    // On "200" the user sees the server's message and is moved to nav_dashboard;
                    // otherwise the screen stays so the message can be edited and sent again.
                    if (Objects.equals(data.getCode(), "200")) {
                        Utility.instance.showToast(
                            requireActivity(),
                            "Message Sent",
                            String.valueOf(data.getMessage()),
                            R.drawable.ic_success,
                            1
                        );
                        Navigation.findNavController(
                            requireActivity(),
                            R.id.nav_host_fragment
                        ).navigate(R.id.nav_dashboard);
                    } else {
                        Utility.instance.showToast(
                            requireActivity(),
                            "Failed",
                            String.valueOf(data.getMessage()),
                            R.drawable.ic_success,
                            0
                        );
                    }
                    // Dismissed after either toast when data is present.
                    loadingAnim.dismiss();
                }
                break;
            }

            case ERROR:
                loadingAnim.dismiss();
                // The error branch dismisses the dialog and shows the resource's message text as a
                // plain toast.
                Toast.makeText(requireContext(), res.getMessage(), Toast.LENGTH_LONG).show();
                break;
            default:
                // Handle other cases or do nothing
                break;
        }
    }

    private void initViewModel() {
        // Scoped to the activity, so fragments of the same activity share one HrViewModel
        // instance.
        commonViewModel = ViewModelProviders.of(requireActivity(), new CommonViewModelFactory()).get(
            HrViewModel.class
        );
    }

    /**
     * A non-empty result rebinds the list with a new adapter. An empty one hides the list, shows
     * the warning and empties recipients.
     */
    private void showRecipients(ArrayList<EmpInfo> empList) {
        if (empList.size() > 0) {
            ArrayList<EmpInfo> selEmp = new ArrayList<>();
            this.recipients = empList;

            ((RecyclerView) rootView.findViewById(R.id.rvRecipient)).setVisibility(View.VISIBLE);
            ((LinearLayout) rootView.findViewById(R.id.linSelectAll)).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txtWarning)).setVisibility(View.GONE);
            // A new adapter per search, so ticks from the previous list are not carried over.
            EmployeeAdapter EmpListAdapter = new EmployeeAdapter(empList);
            RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
            ((RecyclerView) rootView.findViewById(R.id.rvRecipient)).setLayoutManager(layoutManager);
            ((RecyclerView) rootView.findViewById(R.id.rvRecipient)).setAdapter(EmpListAdapter);
            // RecipientClickListener declares nothing of its own.
            EmpListAdapter.setOnItemClickListener(new RecipientClickListener());

        } else {
            this.recipients = empList;
            ((RecyclerView) rootView.findViewById(R.id.rvRecipient)).setVisibility(View.GONE);
            ((LinearLayout) rootView.findViewById(R.id.linSelectAll)).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.txtWarning)).setVisibility(View.VISIBLE);
        }

        // Clears the department so the next sheet starts without one.
        selectedDepartment = "";
        selectedDesignation = "";
    }

    /**
     * The adapter wraps the given list object, so the dropdown shows that list's contents as it is
     * at this point.
     */
    private void bindDropdown(AutoCompleteTextView dropdown, ArrayList<String> data) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
            requireContext(), android.R.layout.simple_dropdown_item_1line, data
        );
        dropdown.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showFilterDialog() {
        // A new layout per call, so chips from an earlier sheet never reappear.
        View v =
            getLayoutInflater().inflate(R.layout.filter_emp_sorting_dialog, null);
        BottomSheetDialog dialog =
            new BottomSheetDialog(requireContext());
        // The sheet resizes for the keyboard so the dropdowns and buttons stay reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        MaterialButton btnSearch =
            (MaterialButton) v.findViewById(R.id.btnSearch);

        TextView btnCancel = (TextView) v.findViewById(R.id.cancelD);
        AutoCompleteTextView mabDepartment = (AutoCompleteTextView) v.findViewById(R.id.acDepartment);
        AutoCompleteTextView mabDesignation = (AutoCompleteTextView) v.findViewById(R.id.acDesignation);
        AutoCompleteTextView mabZone = (AutoCompleteTextView) v.findViewById(R.id.acZone);

        ChipGroup destinationChip = (ChipGroup) v.findViewById(R.id.destinationChip);
        ChipGroup chZoneChip =
            (ChipGroup) v.findViewById(R.id.zoneChip);

        // Before employees load these lists are empty, so the dropdowns offer nothing.
        bindDropdown(mabDepartment, departmentList);
        bindDropdown(mabDesignation, designationList);
        bindDropdown(mabZone, zoneList);

        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.show();

        btnCancel.setOnClickListener(view -> dialog.dismiss());
        mabDepartment.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the "Select Department" placeholder and clears the choice.
            if (position > 0)
                selectedDepartment = parent.getItemAtPosition(position).toString();
            else selectedDepartment = "";
        });
        mabDesignation.setOnItemClickListener((parent, view, position, id) -> {
            if (position > 0) {
                selectedDesignation = parent.getItemAtPosition(position).toString();
                // A designation already chipped is rejected with an alert instead of adding a
                // second chip.
                if (!isDesignationSelected(selectedDesignation))
                    addDesignationChip(selectedDesignation, destinationChip);
                else Utility.instance.showAlertMessage(
                    requireActivity(), "Error",
                    "already selected this designation", 2
                );
            }
            else selectedDesignation = "";
        });

        mabZone.setOnItemClickListener((parent, view, position, id) -> {
            if (position > 0) {
                selectedZone = parent.getItemAtPosition(position).toString();
                // A zone already chipped is rejected with an alert instead of adding a second
                // chip.
                if (!isZoneSelected(selectedZone))
                    addZoneChip(selectedZone, chZoneChip);
                else Utility.instance.showAlertMessage(
                    requireActivity(), "Error",
                    "already selected this zone", 2
                );
            } else
                selectedZone = "";
        });

        // Closes the sheet first, then filters and rebinds the list with the chosen department and
        // chips.
        btnSearch.setOnClickListener(view -> {
            dialog.dismiss();
            showRecipients(
                filterEmployees(
                    selectedDepartment,
                    selectedDesignations,
                    selectedZones
                )
            );
        });
    }

    /**
     * Department narrows first. Designations then keep employees matching any chip. Zones finally
     * keep employees in any chipped zone. Each step searches the previous result. The designation
     * step searches all employees when that result is empty; the zone step does so only when no
     * department or designation was set.
     */
    private ArrayList<EmpInfo> filterEmployees(
        String department,
        ArrayList<String> designations,
        ArrayList<String> zones
    ) {
        // The filter runs synchronously, so the dialog is shown and dismissed within this call.
        loadingAnim.show();
        ArrayList<EmpInfo> filterList = new ArrayList<>();
        // Department must match exactly through Objects.equals.
        if (!department.equals("")) {
            filterList = new ArrayList<>();
            for (EmpInfo x : employeeList) {
                if (Objects.equals(x.getEmpDept(), department)) filterList.add(x);
            }
        }
        if (designations.size() > 0) {
            ArrayList<EmpInfo> desList = new ArrayList<>();
            for (String des : designations) {
                // Narrow the current result if there is one, else search all employees
                ArrayList<EmpInfo> selectedEmp = new ArrayList<>();
                // If department "Sales" matched nobody, filterList is empty here and each
                // designation searches all employees instead.
                for (EmpInfo x : filterList.size() > 0 ? filterList : employeeList) {
                    if (Objects.equals(x.getEmpDesig(), des)) selectedEmp.add(x);
                }
                // Each employee has one designation and chips are unique, so no employee is added
                // twice.
                desList.addAll(selectedEmp);
            }
            filterList = new ArrayList<>();
            filterList.addAll(desList);
        }
        // The zone step runs on the earlier result whenever a department or designation was set.
        // So zone "North" after the step above keeps only the northern managers and clerks.
        if (zones.size() > 0) {
            ArrayList<EmpInfo> zoneList = new ArrayList<>();
            for (String zn : zones) {
                ArrayList<EmpInfo> selectedEmp = new ArrayList<>();
                // With a department set but no matches, filterList is empty and the zone step
                // returns nothing, unlike the designation step.
                for (EmpInfo x : (!department.equals("") || designations.size() > 0) ? filterList : employeeList) {
                    if (Objects.equals(x.getEmp_zone(), zn)) selectedEmp.add(x);
                }
                zoneList.addAll(selectedEmp);
            }
            filterList = new ArrayList<>();
            filterList.addAll(zoneList);
        }

        // Reads the fields, which are the same lists passed in by the search button; with nothing
        // chosen every employee is returned.
        if (department.equals("") && selectedDesignations.size() == 0 && selectedZones.size() == 0) {
            filterList = new ArrayList<>();
            filterList.addAll(employeeList);
        }

        loadingAnim.dismiss();

        return filterList;
    }

    /**
     * Linear scan over the chipped designations.
     */
    private boolean isDesignationSelected(String designation) {
        for (String des : selectedDesignations)
            if (Objects.equals(designation, des))
                return true;
        return false;
    }

    private void addDesignationChip(String designation, ChipGroup chi) {
        // The entry is added before the chip exists, so filterEmployees sees it at once.
        selectedDesignations.add(designation);
        // Clears any checked chip in the group before the new chip is added.
        chi.clearCheck();
        Chip chip = new Chip(requireContext());
        chip.setText(designation);
        chip.setTextSize(10f);
        chip.setChipIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_close));
        chip.setChipIconTintResource(R.color.chipIconColor);
        chi.addView(chip);
        // Tapping a chip fades it out over 250 ms; removal happens only when the fade ends.
        chip.setOnClickListener(v -> {
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(250);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    chi.removeView(v);
                    // Removes the chip's text from selectedDesignations, so a later search no
                    // longer uses it.
                    selectedDesignations.remove(chip.getText());
                }
            });
            v.startAnimation(anim);
        });
    }

    private void addZoneChip(String zone, ChipGroup chi) {
        // The zone is added to selectedZones before its chip is created, so filterEmployees sees
        // it at once.
        selectedZones.add(zone);
        chi.clearCheck();
        Chip chip = new Chip(requireContext());
        chip.setText(zone);
        chip.setTextSize(10f);
        chip.setChipIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_close));
        chip.setChipIconTintResource(R.color.chipIconColor);
        chi.addView(chip);
        // Tapping a zone chip fades it out over 250 ms and removes it only when the fade ends.
        chip.setOnClickListener(v -> {
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(250);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    chi.removeView(v);
                    // Removes the chip's text from selectedZones, so a later search no longer uses
                    // it.
                    selectedZones.remove(chip.getText());
                }
            });
            v.startAnimation(anim);
        });
    }

    /**
     * Linear scan over the chipped zones.
     */
    private boolean isZoneSelected(String zone) {
        for (String des : selectedZones)
            if (Objects.equals(zone, des))
                return true;
        return false;
    }

    public HrViewModel getCommonViewModel() {
        return commonViewModel;
    }

    public ArrayList<String> getDepartmentList() {
        return departmentList;
    }

    public ArrayList<String> getDesignationList() {
        return designationList;
    }

    public ArrayList<EmpInfo> getEmployeeList() {
        return employeeList;
    }

    public Dialog getLoadingAnim() {
        return loadingAnim;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Returns the live list; changes made through it affect the next search.
     */
    public ArrayList<String> getSelectedDesignations() {
        return selectedDesignations;
    }

    /**
     * Null until the send button is first clicked.
     */
    public ArrayList<String> getSelectedEmployee() {
        return selectedEmployee;
    }

    public ArrayList<String> getSelectedZones() {
        return selectedZones;
    }

    public ArrayList<String> getZoneList() {
        return zoneList;
    }

    /**
     * Replaces the view model used by later loads and sends.
     */
    public void setCommonViewModel(HrViewModel commonViewModel) {
        this.commonViewModel = commonViewModel;
    }

    public void setDepartmentList(ArrayList<String> departmentList) {
        this.departmentList = departmentList;
    }

    public void setDesignationList(ArrayList<String> designationList) {
        this.designationList = designationList;
    }

    /**
     * Does not rebuild the dropdown lists; filterEmployees reads this list on the next search.
     */
    public void setEmployeeList(ArrayList<EmpInfo> employeeList) {
        this.employeeList = employeeList;
    }

    public void setLoadingAnim(Dialog loadingAnim) {
        this.loadingAnim = loadingAnim;
    }

    /**
     * Every view lookup in this class goes through rootView.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setSelectedEmployee(ArrayList<String> selectedEmployee) {
        this.selectedEmployee = selectedEmployee;
    }

    /**
     * Takes effect the next time the filter sheet binds its dropdowns.
     */
    public void setZoneList(ArrayList<String> zoneList) {
        this.zoneList = zoneList;
    }
}
