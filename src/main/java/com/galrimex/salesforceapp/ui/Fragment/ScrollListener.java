package com.galrimex.salesforceapp.ui.Fragment;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards only idle scroll states (0 is SCROLL_STATE_IDLE) to the base class. onScrolled does
 * nothing.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
   ScrollListener() {
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      if (newState == 0) {
         super.onScrollStateChanged(recyclerView, newState);
      }

   }
}
