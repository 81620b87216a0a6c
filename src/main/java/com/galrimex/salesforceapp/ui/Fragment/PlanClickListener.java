/*
 * Handles item clicks on the movement plan list for the employee plan report; clicks do nothing.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.MovementDateAdapter;

public final class PlanClickListener implements MovementDateAdapter.MovementDateListener {
   PlanClickListener() {
   }

   @Override
   public void onItemClick(View view, int position) {
   }
}
