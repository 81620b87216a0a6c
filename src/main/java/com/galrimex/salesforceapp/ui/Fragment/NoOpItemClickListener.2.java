package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import app.adapter.LeaveApplicationAdapter;

// Ignores clicks on leave application rows.
public final class NoOpItemClickListener implements LeaveApplicationAdapter.OnItemClickListener {
   /**
    * Empty body so a tapped application row triggers nothing.
    */
   @Override
   public void onItemClick(View view, int position) {
   }

   /**
    * Package-private, so only this package can create it.
    */
   NoOpItemClickListener() {
   }
}
