/*
 * Handles a tap on a leave-type summary row. The row's item is serialized to JSON with Gson and
 * saved under the preference key selectedLvInfo. Then the app navigates through the dashboard's
 * navigation controller to the leave-info destination.
 */
package com.galrimex.salesforceapp.ui.Fragment

import android.view.View

import app.adapter.LeaveTypeSummaryAdapter
import androidx.navigation.Navigation
import app.util.Utility

import com.galrimex.salesforceapp.R
import com.google.gson.Gson

class LvInfoClickListener  : LeaveTypeSummaryAdapter.OnItemClickListener {
    private val list: ArrayList<Any>
    private val dashboard: Frag_Dashboard

    constructor(list: ArrayList<Any>, dashboard: Frag_Dashboard) {
        this.list = list
        this.dashboard = dashboard
    }

    override fun onItemClick(view: View?, position: Int) {
        val json = Gson().toJson(list[position])
        Utility.savePreference(dashboard.requireActivity(), "selectedLvInfo", json)
        // requireActivity throws if the dashboard is no longer attached when a row is tapped.
        Navigation.findNavController(dashboard.requireActivity(), R.id.coordinatorLayout)
            .navigate(R.id.action_leave_info)
    }
}
