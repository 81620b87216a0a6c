package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.AttendanceReportAdapter;

/**
 * Item taps in the attendance list are accepted and ignored here.
 */
@SuppressWarnings("ALL")
public final class NoOpItemClickListener implements AttendanceReportAdapter.AttendanceItemClickListener {
    @Override
    public void onItemClick(View view, int i) {
    }

    NoOpItemClickListener() {
    }
}
