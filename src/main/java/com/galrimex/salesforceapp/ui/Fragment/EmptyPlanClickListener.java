/*
 * Ignores every date-row click from the movement date adapter, so plan rows do nothing when
 * tapped.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.MovementDateAdapter;

public final class EmptyPlanClickListener implements MovementDateAdapter.MovementDateListener {
   @Override
   public void onItemClick(View view, int position) {
   }

   EmptyPlanClickListener() {
   }
}
