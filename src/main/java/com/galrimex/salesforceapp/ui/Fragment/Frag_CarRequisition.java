/*
 * Builds a car requisition from the form's text fields, turns it into JSON with Gson and passes it
 * to the activity-scoped HrViewModel with the stored username. The form closes only when the
 * server answers with code "200". It also holds two static date helpers that Frag_Collection_Auth
 * reuses. pickDate fills one field from a dialog and then runs a follow-up. pickRange fills a
 * from/to pair with today, loads once, and chains two pickers from the from field.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.CarRequisition;
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.google.gson.Gson;

import java.util.Calendar;

import app.factory.CommonViewModelFactory;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import app.viewmodel.HrViewModel;

/**
 * The car requisition form the list's "+" opens: the route, dates, times and purpose the list shows,
 * saved as req_info (CarReqSave); a saved requisition goes back to the list.
 */
public final class Frag_CarRequisition extends Fragment {
    /**
     * Inflated view, kept so that text() can read the fields after onCreateView has returned.
     */
    private View rootView;

    /** Opens a date picker on today; the picked day goes into the field as year-month-day and `then` runs. */
    static void pickDate(Fragment fragment, TextView field, Runnable then) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(fragment.requireContext(), (view, year, month, day) -> {
            // The listener's month is zero-based, so a picked month 2 is written as 3. Neither
            // part is zero-padded, so day 5 is written as 5, not 05.
            field.setText(year + "-" + (month + 1) + "-" + day);
            then.run();
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** A range's fields show today and it loads; picking a start date asks for the end date, which loads the range again. */
    static void pickRange(Fragment fragment, TextView from, TextView to, Runnable load) {
        // Both fields start on today's date in yyyy-MM-dd before the first load, so the first
        // request covers a single day.
        from.setText(Utility.instance.formatCurrentTime("yyyy-MM-dd"));
        to.setText(from.getText());
        // Only the from field is made clickable here. Its picker's follow-up opens the to picker,
        // whose follow-up is load, so a reload happens only after both dates are set. Dismissing
        // either dialog runs nothing.
        from.setOnClickListener(view -> pickDate(fragment, from, () -> pickDate(fragment, to, load)));
        load.run();
    }

    /**
     * Reads a field's current text; it works only after onCreateView has set rootView.
     */
    private String text(int id) {
        return ((TextView) rootView.findViewById(id)).getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_car_requisition, container, false);
        for (int id : new int[]{R.id.etFromDate, R.id.etToDate}) {
            // Each date field opens a picker that writes into that same field and runs nothing
            // afterwards.
            rootView.findViewById(id).setOnClickListener(v -> pickDate(this, (TextView) v, () -> { }));
        }
        rootView.findViewById(R.id.submitButton).setOnClickListener(v -> save());
        return rootView;
    }

    private void save() {
        CarRequisition requisition = new CarRequisition();
        requisition.setFromLoc(text(R.id.etFromLoc));
        requisition.setToLoc(text(R.id.etToLoc));
        requisition.setFromDate(text(R.id.etFromDate));
        requisition.setToDate(text(R.id.etToDate));
        requisition.setStartTime(text(R.id.etStartTime));
        requisition.setEndTime(text(R.id.etEndTime));
        requisition.setPurpose(text(R.id.etPurpose));
        // Scoped to the activity, so this provider returns the HrViewModel instance already held
        // in the activity's store, if there is one.
        HrViewModel viewModel = new ViewModelProvider(requireActivity(), new CommonViewModelFactory()).get(HrViewModel.class);
        String user = Utility.instance.getPreference(requireActivity(), "username");
        // The result is observed with the view's lifecycle, so no toast or navigation fires after
        // the view is destroyed.
        viewModel.saveCarRequisition(user, new Gson().toJson(requisition)).observe(getViewLifecycleOwner(), new Observer<Resource>() {
            @Override
            public void onChanged(Resource it) {
                if (it.getStatus() == ResourceStatus.SUCCESS) {
                    CommonSaveResponse response = (CommonSaveResponse) it.getData();
                    Toast.makeText(requireContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                    // SUCCESS only means the call returned. The form closes only when the body's
                    // code is "200"; otherwise the message is shown and the user stays on the
                    // form.
                    if ("200".equals(response.getCode())) {
                        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).popBackStack();
                    }
                } else {
                    // Any status other than SUCCESS lands here and shows the resource's own
                    // message.
                    Toast.makeText(requireContext(), it.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
