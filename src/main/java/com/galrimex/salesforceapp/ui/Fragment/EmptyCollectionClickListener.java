/*
 * Ignores every row click from the collection summary adapter, so collection rows do nothing when
 * tapped.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.SalesCollectionSummaryAdapter;

public final class EmptyCollectionClickListener implements SalesCollectionSummaryAdapter.CollectionClickListener {
   @Override
   public void onItemClick(View view, int position) {
   }

   EmptyCollectionClickListener() {
   }
}
