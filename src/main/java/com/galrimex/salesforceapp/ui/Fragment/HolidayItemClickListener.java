/*
 * Row-click listener for the holiday list; its handler ignores the clicked view and position.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.HolidayAdapter;

final class HolidayItemClickListener implements HolidayAdapter.HolidayClickListener {

    @Override
    public void onItemClick(View view, int position) {

    }
}
