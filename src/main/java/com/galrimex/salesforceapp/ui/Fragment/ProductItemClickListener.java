/*
 * Click listener for staged rows that takes no action, so tapping a staged item does nothing.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.DoAddedItemAdapter;

public final class ProductItemClickListener implements DoAddedItemAdapter.DoAddedItemClickListener {

    @Override
    public void onItemClick(View view, int position) {
    }

    ProductItemClickListener() {
    }
}
