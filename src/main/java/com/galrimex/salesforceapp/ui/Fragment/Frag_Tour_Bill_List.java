/*
 * Browses the user's tour bills on three levels, each in its own RecyclerView: bills for the
 * picked range, the dates of a tapped bill, and the expense lines of a tapped date. The fragment
 * is its own listener for the bill and expense adapters, and fields carry the selection from one
 * level to the next. billList feeds onItemClick, tourNo and expenseDate feed loadExpenses, and
 * expenseList feeds the image and long-press handlers. Adapter positions index straight into these
 * lists, so each adapter is built on the same list object the fragment keeps.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import app.adapter.ExpenseClaimDateAdapter;
import app.adapter.ExpenseEntryListAdapter;
import app.adapter.TourBillListAdapter;
import app.factory.TourViewModelFactory;
import app.network.RetrofitClientInstance;
import app.util.Resource;
import app.util.ResourceStatus;
import app.util.Utility;
import app.viewmodel.TourViewModel;

import android.content.Intent;
import android.net.Uri;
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
import com.galrimex.salesforceapp.data.Model.ExpenseClaimChild;
import com.galrimex.salesforceapp.data.Model.ExpenseClaimResponse;
import com.galrimex.salesforceapp.data.Model.TourExpenseResponse;
import com.galrimex.salesforceapp.data.Model.TourExpenseResponseChild;

import java.util.ArrayList;

/**
 * Lists the user's tour bills of a date range (today until the from-date field picks another). A
 * bill's tap shows its dates, a date's tap that day's expense lines, and a line's long press
 * deletes it.
 */
public final class Frag_Tour_Bill_List extends Fragment implements TourBillListAdapter.TourBillClickListener, ExpenseEntryListAdapter.ExpenseClickListener {
    public View rootView;
    public TourViewModel tourViewModel;
    /**
     * Starts empty and is replaced by showBills; a bill tap reads it by adapter position.
     */
    private ArrayList billList = new ArrayList();
    /**
     * Set by loadExpenses; the image and long-press handlers index it, so they always refer to the
     * lines of the last loaded date.
     */
    private ArrayList expenseList = new ArrayList();
    private String userName = "";
    private TextView fromField;
    private TextView toField;
    /**
     * tourNo and expenseDate hold the current selection and loadExpenses reads both, so a bill tap
     * must set tourNo before a date tap sets expenseDate.
     */
    private String tourNo = "";
    private String expenseDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_tour_bill_list, container, false);
        this.userName = Utility.instance.getPreference(this.requireActivity(), "username");
        // Activity-scoped TourViewModel, shared with other fragments of the same activity that ask
        // for it the same way.
        this.tourViewModel = ViewModelProviders.of(this.requireActivity(), new TourViewModelFactory()).get(TourViewModel.class);
        this.fromField = this.rootView.findViewById(R.id.etFromDate);
        this.toField = this.rootView.findViewById(R.id.etToDate);
        Frag_CarRequisition.pickRange(this, this.fromField, this.toField, this::loadBills);
        return this.rootView;
    }

    private void loadBills() {
        this.tourViewModel.fetchTourBills(this.userName, this.fromField.getText().toString(), this.toField.getText().toString()).observe(this.getViewLifecycleOwner(), value -> {
            Resource resource = (Resource) value;
            // Only ERROR shows a toast; a non-error result without data is skipped.
            if (resource.getStatus() == ResourceStatus.ERROR) {
                Toast.makeText(this.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            } else if (resource.getData() != null) {
                this.showBills(((TourExpenseResponse) resource.getData()).getData());
            }
        });
    }

    // An empty list hides the list and shows the no-data text instead
    private void showBills(ArrayList list) {
        // Kept so that onItemClick can map a tapped position back to its bill.
        this.billList = list;
        RecyclerView recyclerView = this.rootView.findViewById(R.id.rvTourBill);
        recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        this.rootView.findViewById(R.id.tvNoData).setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        TourBillListAdapter adapter = new TourBillListAdapter(list);
        // The holders keep the listener they are created with, so it is set first.
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        recyclerView.setAdapter(adapter);
    }

    // Shows each date of the bill's tour; a date's tap loads its expense lines
    @Override
    public void onItemClick(View view, int position) {
        // tourNo is kept for the later expense fetch; the dates come from getDatesBetween on the
        // bill's from-date and to-date.
        TourExpenseResponseChild bill = (TourExpenseResponseChild) this.billList.get(position);
        this.tourNo = bill.getTourNo();
        ArrayList<String> dates = Utility.instance.getDatesBetween(bill.getFromDate(), bill.getToDate());
        ExpenseClaimDateAdapter adapter = new ExpenseClaimDateAdapter(dates);
        // The lambda captures dates, so the tapped index reads from the same list the adapter
        // shows; that date becomes expenseDate before the fetch.
        adapter.setOnItemClickListener((dateView, index) -> {
            this.expenseDate = dates.get(index);
            this.loadExpenses();
        });
        RecyclerView recyclerView = this.rootView.findViewById(R.id.rvBillDates);
        // A horizontal list, so the dates run across the screen.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void loadExpenses() {
        this.tourViewModel.fetchExpenseClaims(this.userName, this.tourNo, this.expenseDate).observe(this.getViewLifecycleOwner(), value -> {
            Resource resource = (Resource) value;
            if (resource.getStatus() == ResourceStatus.ERROR) {
                Toast.makeText(this.requireContext(), resource.getMessage(), Toast.LENGTH_LONG).show();
            } else if (resource.getData() != null) {
                // Replaced before the adapter is built, so later taps and long presses index the
                // lines now on screen.
                this.expenseList = ((ExpenseClaimResponse) resource.getData()).getData();
                ExpenseEntryListAdapter adapter = new ExpenseEntryListAdapter(this.expenseList);
                adapter.setListener(this);
                RecyclerView recyclerView = this.rootView.findViewById(R.id.rvExpenseEntries);
                recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
                recyclerView.setAdapter(adapter);
            }
        });
    }

    // Opens the line's receipt, which the server keeps under its address
    @Override
    public void onImageClick(View view, int position) {
        String image = ((ExpenseClaimChild) this.expenseList.get(position)).getTrImg();
        // The address is the base URL and the stored image path joined as they are, with no
        // separator added. If no app handles ACTION_VIEW for it, startActivity throws
        // ActivityNotFoundException.
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RetrofitClientInstance.Companion.getBaseUrl() + image)));
    }

    // Deletes the line, tells the answer and loads the date's lines again
    @Override
    public void onItemLongClick(View view, int position) {
        ExpenseClaimChild line = (ExpenseClaimChild) this.expenseList.get(position);
        // The row number goes to the server as a string, next to the line's transaction and
        // document numbers.
        this.tourViewModel.deleteExpense(this.userName, line.getTrTrnNo(), line.getTrDocNo(), String.valueOf(line.getTrRow())).observe(this.getViewLifecycleOwner(), value -> {
            Resource resource = (Resource) value;
            CommonSaveResponse response = (CommonSaveResponse) resource.getData();
            // When the Resource carries no CommonSaveResponse, the toast uses the Resource's own
            // message.
            Toast.makeText(this.requireContext(), response != null ? response.getMessage() : resource.getMessage(), Toast.LENGTH_LONG).show();
            // Runs on every value the delete's LiveData gives, whatever its status, and refetches
            // the lines for the unchanged tourNo and expenseDate.
            this.loadExpenses();
        });
    }
}
