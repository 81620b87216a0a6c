/*
 * Click handler handed to each CarRequisitionAdapter; onItemClick has an empty body, so row taps
 * change nothing.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.CarRequisitionAdapter;

public final class ItemClickListener implements CarRequisitionAdapter.CarRequisitionClickListener {
    @Override
    public void onItemClick(View view, int position) {
    }

    ItemClickListener() {
    }
}
