/*
 * Loads the collections awaiting approval for the stored user between the two date fields, and
 * lists them with a new adapter on every load. The range helper from Frag_CarRequisition fills
 * both fields with today and runs the first load; each later pair of picks reloads. The two action
 * callbacks map a row position back into the last loaded list. They send that row's transaction
 * number with "Approved" or "Discarded", and the range currently in the fields is then loaded
 * again.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.adapter.SalesCollAuthAdapter;
import app.factory.PaymentViewModelFactory;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import app.viewmodel.PaymentViewModel;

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
import com.galrimex.salesforceapp.data.Model.CommonSaveResponse;
import com.galrimex.salesforceapp.data.Model.PaymentCollectionResponse;
import com.galrimex.salesforceapp.data.Model.PaymentCollectionResponseChild;

import java.util.ArrayList;

/**
 * Lists the collections the supervisor's subordinates deposited in a date range (today until the
 * from-date field picks another), and approves (btnAuth) or denies (btnSettle) one of them.
 */
public final class Frag_Collection_Auth extends Fragment implements SalesCollAuthAdapter.ClickListener {
    public View rootView;
    public PaymentViewModel paymentViewModel;
    /**
     * Last list handed to the adapter. updateStatus reads rows from it by adapter position, so it
     * is replaced together with the adapter in showCollections.
     */
    private ArrayList collectionList = new ArrayList();
    private String userName = "";
    private TextView fromField;
    private TextView toField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_collection_auth, container, false);
        this.userName = Utility.instance.getPreference(this.requireActivity(), "username");
        // Activity-scoped, so this provider returns the PaymentViewModel already held in the
        // activity's store, if there is one.
        this.paymentViewModel = ViewModelProviders.of(this.requireActivity(), new PaymentViewModelFactory()).get(PaymentViewModel.class);
        this.fromField = this.rootView.findViewById(R.id.etFromDate);
        this.toField = this.rootView.findViewById(R.id.etToDate);
        Frag_CarRequisition.pickRange(this, this.fromField, this.toField, this::loadCollections);
        return this.rootView;
    }

    private void loadCollections() {
        // The range is read from the fields at call time, so a reload after a status update uses
        // whatever dates are showing then.
        this.paymentViewModel.loadCollectionsForApproval(this.userName, this.fromField.getText().toString(), this.toField.getText().toString()).observe(this.getViewLifecycleOwner(), value -> {
            Resource resource = (Resource) value;
            // An error only shows a toast and leaves the previous list on screen; any other status
            // shows rows only once the resource carries data.
            if (resource.getStatus() == ResourceStatus.ERROR) {
                Toast.makeText(this.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            } else if (resource.getData() != null) {
                this.showCollections(((PaymentCollectionResponse) resource.getData()).getData());
            }
        });
    }

    // An empty list hides the list and shows the no-data text instead
    private void showCollections(ArrayList list) {
        this.collectionList = list;
        RecyclerView recyclerView = this.rootView.findViewById(R.id.rvCollectionAuth);
        recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        this.rootView.findViewById(R.id.tvNoData).setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        // A new adapter and layout manager on each load keep the displayed rows and collectionList
        // as the same list.
        SalesCollAuthAdapter adapter = new SalesCollAuthAdapter(list);
        // The holders keep the listener they are created with, so it is set first.
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        recyclerView.setAdapter(adapter);
    }

    // Sends the collection's new status, tells the answer and loads the range again
    private void updateStatus(int position, String status) {
        // The position indexes collectionList, whose rows are PaymentCollectionResponseChild
        // objects from the last load.
        String trnNo = ((PaymentCollectionResponseChild) this.collectionList.get(position)).getTrnNo();
        this.paymentViewModel.updateTransactionStatus(this.userName, trnNo, status).observe(this.getViewLifecycleOwner(), value -> {
            Resource resource = (Resource) value;
            CommonSaveResponse response = (CommonSaveResponse) resource.getData();
            // The body's message is used when there is a body; without one, as on an error, the
            // resource's message is shown instead.
            Toast.makeText(this.requireContext(), response != null ? response.getMessage() : resource.getMessage(), Toast.LENGTH_LONG).show();
            // Reloads whatever the outcome, so the list is fetched again from the server after
            // every update attempt.
            this.loadCollections();
        });
    }

    // A tap on the row itself does nothing
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onSecondaryClick(View view, int position) {
        // The secondary action of a row sends the status "Approved" for that row's transaction.
        this.updateStatus(position, "Approved");
    }

    @Override
    public void onTertiaryClick(View view, int position) {
        // The tertiary action of a row sends the status "Discarded" for that row's transaction.
        this.updateStatus(position, "Discarded");
    }
}
