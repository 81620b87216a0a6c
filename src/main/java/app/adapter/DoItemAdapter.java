/*
 * Shows a list of DOInfoResponseChild records in a RecyclerView, one delivery_order_layout card
 * per record. onCreateViewHolder inflates a card and hands the current click listener to
 * DoItemViewHolder, which wires only the btnEdit button. bindItem then fills the card from the
 * list element at the given position. setClickListener has to be called before the first holders
 * are created, because each holder keeps the listener it was given when it was built.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.DOInfoResponseChild;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class DoItemAdapter extends RecyclerView.Adapter {
    private final String tag;
    private final ArrayList productList;
    public Context context;
    private ArrayList selected;
    private ClickListener clickListener;


    /**
     * The list is kept by reference rather than copied, so the item count and binding follow later
     * changes to it once the adapter is notified.
     */
    public DoItemAdapter(ArrayList productInfo) {
        this.productList = productInfo;
        this.selected = new ArrayList();
        this.tag = "DoItemAdapter";
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.productList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((DoItemViewHolder) viewHolder, position);
    }

    public void bindItem(DoItemViewHolder holder, int position) {
        Context itemContext = holder.itemView.getContext();
        this.setContext(itemContext);
        Object element = this.productList.get(position);
        // Each element is cast to DOInfoResponseChild. The counter below shows a 1-based index
        // over the list size, so position 0 in a list of 3 reads "1/3".
        DOInfoResponseChild item = (DOInfoResponseChild) element;
        ((TextView) holder.itemView.findViewById(R.id.txtVchrNo)).setText(item.getSoNo());
        ((TextView) holder.itemView.findViewById(R.id.txtCurrentcount)).setText(position + 1 + "/" + productList.size());
        // Intrinsics.areEqual is a null-safe equals. Only an item number of exactly "PC" gets the
        // first bag image; any other value, null included, gets the other one.
        if (Intrinsics.areEqual(item.getItemNo(), "PC")) {
            ((ImageView) holder.itemView.findViewById(R.id.imgProduct)).setImageResource(R.drawable.ppc_cement_bag);
        } else {
            ((ImageView) holder.itemView.findViewById(R.id.imgProduct)).setImageResource(R.drawable.wsrc_cement_bag);
        }

        ((TextView) holder.itemView.findViewById(R.id.txtProductName)).setText("Product Name: " + item.getItemNo());
        ((TextView) holder.itemView.findViewById(R.id.txtQuantity)).setText("Available Quantity: " + item.getSoQty() + " Bags");
    }

    @Override
    public DoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_order_layout, parent, false);
        ClickListener clicker = this.clickListener;

        return new DoItemViewHolder(view, clicker);
    }

    public interface ClickListener {
        void onItemClick(View view, int position);
    }

    public static final class DoItemViewHolder extends RecyclerView.ViewHolder {
        public DoItemViewHolder(View ItemView, ClickListener listener) {
            super(ItemView);
            DoItemAdapter.DoItemViewHolder viewHolder = this;
            ((MaterialButton) this.itemView.findViewById(R.id.btnEdit)).setOnClickListener(view -> dispatchClick(listener, viewHolder, view));
        }

        private static final void dispatchClick(ClickListener listener, DoItemViewHolder viewHolder, View view) {
            // The adapter position is read at click time, so it reflects moves since the last
            // bind. The whole itemView is passed, not the button that was tapped.
            listener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
        }
    }
}
