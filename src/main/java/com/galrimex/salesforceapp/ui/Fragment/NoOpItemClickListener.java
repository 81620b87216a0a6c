package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.AttendanceReportAdapter;
import app.adapter.LeaveApplicationAdapter;
import app.adapter.MealCostAdapter;
import app.adapter.MeetingListAdapter;

/**
 * Item taps in the attendance list, on leave application rows, on meal cost rows and on meeting-room
 * bookings are accepted and ignored here.
 */
@SuppressWarnings("ALL")
public final class NoOpItemClickListener implements AttendanceReportAdapter.AttendanceItemClickListener,
        LeaveApplicationAdapter.OnItemClickListener, MealCostAdapter.OnItemClickListener,
        MeetingListAdapter.MeetingListListener {
    @Override
    public void onItemClick(View view, int i) {
    }

    NoOpItemClickListener() {
    }
}
