package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.MovementDateAdapter;

/**
 * Registered as the listener for plan rows. Item taps have no effect.
 */
public final class PlanClickListener implements MovementDateAdapter.MovementDateListener {

    @Override
    public void onItemClick(View view, int position) {
        // Item clicks are ignored
    }

    PlanClickListener() {
    }
}
