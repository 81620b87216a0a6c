/*
 * Handles a tap on a sales-visit summary row. A row with a non-empty move_stat only shows an error
 * toast. Otherwise the row goes to the dashboard's saveQuickVisitInfo and the app navigates to the
 * quick-visit destination.
 */
package com.galrimex.salesforceapp.ui.Fragment

import android.view.View

import app.adapter.SalesVisitSummaryAdapter
import androidx.navigation.Navigation
import app.util.Utility

import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.SalesVisitSummary

class SalesVisitClickListener : SalesVisitSummaryAdapter.SalesVisitClickListener {
    private val list: ArrayList<SalesVisitSummary>
    private val dashboard: Frag_Dashboard

    constructor(list: ArrayList<SalesVisitSummary>, dashboard: Frag_Dashboard) {
        this.list = list
        this.dashboard = dashboard
    }

    override fun onItemClick(view: View, position: Int) {
        // move_stat must be non-null because !! throws otherwise; only an empty move_stat lets the
        // visit go ahead.
        if (list[position].move_stat!!.length > 0) Utility.showToast(
            dashboard.requireActivity(),
            "ERROR",
            "You have already added this call record",
            R.drawable.ic_cancel,
            0
        ) else {
            val model = list[position]
            // Runs before navigate, so whatever it saves is written before the destination opens.
            dashboard.saveQuickVisitInfo(model, dashboard.requireActivity())
            Navigation.findNavController(dashboard.requireActivity(), R.id.coordinatorLayout)
                .navigate(R.id.action_quick_visit)
        }
    }
}
