package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.AttendanceReportAdapter;
import app.adapter.LeaveApplicationAdapter;
import app.adapter.MealCostAdapter;

/**
 * Item taps in the attendance list, on leave application rows and on meal cost rows are accepted
 * and ignored here.
 */
@SuppressWarnings("ALL")
public final class NoOpItemClickListener implements AttendanceReportAdapter.AttendanceItemClickListener,
        LeaveApplicationAdapter.OnItemClickListener, MealCostAdapter.OnItemClickListener {
    @Override
    public void onItemClick(View view, int i) {
    }

    NoOpItemClickListener() {
    }
}
