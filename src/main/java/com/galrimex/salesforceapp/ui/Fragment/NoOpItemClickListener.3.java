package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.MealCostAdapter;

// Clicks on meal cost rows are ignored
final class NoOpItemClickListener implements MealCostAdapter.OnItemClickListener {

    /**
     * Empty body. No view or position is read, so tapping a row does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    NoOpItemClickListener() {}
}
