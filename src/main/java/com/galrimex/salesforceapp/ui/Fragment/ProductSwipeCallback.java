/*
 * Adds swipe-to-remove to the staged delivery list. A right swipe drops the row from the shown
 * list and from the fragment's selectedProducts, rebinds through Frag_Delivery_Program, and offers
 * an Undo snackbar that puts the item back at its old index. Dragging rows is disabled.
 */
package com.galrimex.salesforceapp.ui.Fragment;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DoAddedItemAdapter;
import app.res.ResourceIds;

import com.galrimex.salesforceapp.data.Model.DOInfoResponseChild;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public final class ProductSwipeCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * The same list the adapter displays, passed in by showSelectedProducts.
     */
    final ArrayList items;
    final Frag_Delivery_Program program;
    final DoAddedItemAdapter adapter;

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every drag move.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The item and its index are read before removal, because undo needs both.
        Object item = this.items.get(viewHolder.getAdapterPosition());
        final DOInfoResponseChild deletedItem = (DOInfoResponseChild) item;
        final int deletePos = viewHolder.getAdapterPosition();
        this.items.remove(viewHolder.getAdapterPosition());
        // Removing by object also updates the fragment's staged list, which is what submission
        // serializes.
        this.program.getSelectedProducts().remove(deletedItem);
        this.adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        this.adapter.notifyDataSetChanged();
        // Rebinding replaces the adapter and the swipe helper, so later swipes act on the new
        // pair.
        Frag_Delivery_Program.refreshSelectedList(this.program, this.items);
        Snackbar.make((RecyclerView) this.program.getRootView().findViewById(ResourceIds.rvSelectedProducts), "Quantity " + deletedItem.getDelQty() + " removed", Snackbar.LENGTH_LONG).setAction("Undo", new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                restoreDeletedItem(items, deletePos, deletedItem, program, adapter, it);
            }
        }).show();
    }

    /**
     * Reinserts at the saved index in the adapter's list, which is the fragment's chosen list
     * itself, and rebinds from it.
     */
    private static final void restoreDeletedItem(ArrayList itemList, int deletePos, DOInfoResponseChild deletedItem, Frag_Delivery_Program program, DoAddedItemAdapter adapter, View it) {
        itemList.add(deletePos, deletedItem);
        adapter.notifyItemInserted(deletePos);
        Frag_Delivery_Program.refreshSelectedList(program, itemList);
    }

    ProductSwipeCallback(ArrayList items, Frag_Delivery_Program program, DoAddedItemAdapter adapter) {
        // No drag directions are allowed, and only a right swipe is.
        super(0, ItemTouchHelper.RIGHT);
        this.items = items;
        this.program = program;
        this.adapter = adapter;
    }
}
