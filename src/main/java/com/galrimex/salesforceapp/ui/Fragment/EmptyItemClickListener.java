/*
 * Implements MovementDateAdapter.MovementDateListener with an onItemClick that ignores both the
 * clicked view and the position.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.MovementDateAdapter;

final class EmptyItemClickListener implements MovementDateAdapter.MovementDateListener {
    @Override
    public void onItemClick(View view, int position) {
        // No-op implementation
    }
}
