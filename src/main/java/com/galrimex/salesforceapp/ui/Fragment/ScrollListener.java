package com.galrimex.salesforceapp.ui.Fragment;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards only idle scroll states to the base class. onScrolled does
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
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
         super.onScrollStateChanged(recyclerView, newState);
      }

   }
}
