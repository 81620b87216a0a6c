/*
 * Shows the promotional offers for a date range for the stored user. onCreateView inflates the
 * layout, reads the user name, takes the activity-scoped HrViewModel and hands both date fields to
 * Frag_CarRequisition.pickRange with loadOffers as the callback. loadOffers reads the two fields
 * at call time and passes the report's list to showOffers, which switches between the list and the
 * no-data text.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.adapter.PromotionalAdapter;
import app.factory.CommonViewModelFactory;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import app.viewmodel.HrViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.PromotionalReportResponse;

import java.util.ArrayList;

/**
 * Lists the promotional offers the user submitted in a date range (today until the from-date field
 * picks another).
 */
public final class Frag_Running_Promotional_Offer_List extends Fragment {
    public View rootView;
    public HrViewModel commonViewModel;
    private String userName = "";
    private TextView fromField;
    private TextView toField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_running_promotional_offer_list, container, false);
        this.userName = Utility.instance.getPreference(this.requireActivity(), "username");
        // Activity-scoped, so fragments of the same activity share this HrViewModel.
        this.commonViewModel = ViewModelProviders.of(this.requireActivity(), new CommonViewModelFactory()).get(HrViewModel.class);
        this.fromField = this.rootView.findViewById(R.id.etFromDate);
        this.toField = this.rootView.findViewById(R.id.etToDate);
        // The date fields are kept as fields because loadOffers reads their text again each time
        // it runs.
        Frag_CarRequisition.pickRange(this, this.fromField, this.toField, this::loadOffers);
        return this.rootView;
    }

    private void loadOffers() {
        this.commonViewModel.fetchPromotionalReport(this.userName, this.fromField.getText().toString(), this.toField.getText().toString()).observe(this.getViewLifecycleOwner(), value -> {
            Resource resource = (Resource) value;
            // Only ERROR shows a toast; any other status with null data is ignored, so the screen
            // stays as it is until data arrives.
            if (resource.getStatus() == ResourceStatus.ERROR) {
                Toast.makeText(this.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            } else if (resource.getData() != null) {
                // Reached for any non-ERROR status that carries data.
                this.showOffers(((PromotionalReportResponse) resource.getData()).getData());
            }
        });
    }

    // An empty list hides the list and shows the no-data text instead
    private void showOffers(ArrayList list) {
        RecyclerView recyclerView = this.rootView.findViewById(R.id.rvPromotional);
        recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        this.rootView.findViewById(R.id.tvNoData).setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        // A fresh adapter per result replaces the previous list entirely.
        PromotionalAdapter adapter = new PromotionalAdapter(list);
        // The holders keep the listener they are created with, so it is set first; an offer's tap
        // does nothing.
        adapter.setOnItemClickListener((view, position) -> {
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        recyclerView.setAdapter(adapter);
    }
}
