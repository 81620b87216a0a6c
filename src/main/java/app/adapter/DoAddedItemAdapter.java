/*
 * Displays delivery-order items in a RecyclerView using the do_added_price_layout row. Each
 * DOInfoResponseChild fills the item number, delivery quantity, SO number, ghat and delivery
 * address. setOnItemClickListener must be called before rows are created, because
 * onCreateViewHolder passes the stored listener into each DoAddedItemViewHolder and throws when it
 * is null. A tap anywhere on a row reports the row view and its current adapter position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.DOInfoResponseChild;

import java.util.ArrayList;

import app.res.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

public final class DoAddedItemAdapter extends RecyclerView.Adapter {
    /**
     * Backing list. Its size is the row count, and each element must be a DOInfoResponseChild or
     * the cast in bind fails.
     */
    private final ArrayList productInfo;
    /**
     * Replaced with the bound row's context on each bind and null before the first bind.
     */
    public Context context;
    private ArrayList items;
    /**
     * Null until setOnItemClickListener runs. Row creation depends on it being set.
     */
    private DoAddedItemClickListener clickListener;
    private final String tag = "DoAddedItemAdapter";

    public DoAddedItemAdapter(ArrayList productInfo) {
        super();
        Intrinsics.checkNotNullParameter(productInfo, "productInfo");
        this.productInfo = productInfo;
        this.items = new ArrayList();
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    public final void setOnItemClickListener(DoAddedItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.productInfo.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Untyped entry point used by RecyclerView. The cast holds because onCreateViewHolder only
        // returns DoAddedItemViewHolder.
        onBindViewHolder((DoAddedItemViewHolder) holder, position);
    }

    /**
     * Writes five fields of the record into their TextViews, found by id on each bind. A position
     * outside productInfo throws from get.
     */
    public void onBindViewHolder(DoAddedItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        setContext(context);
        Object item = this.productInfo.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "productInfo[position]");
        DOInfoResponseChild data = (DOInfoResponseChild) item;
        TextView textView = holder.itemView.findViewById(ResourceIds.txtItemNo);
        textView.setText(data.getItemNo());
        TextView textView2 = holder.itemView.findViewById(ResourceIds.txtDeliveryQty);
        // The quantity goes through String.valueOf, so it is always shown as text; a quantity of
        // 12, for example, appears as 12.
        textView2.setText(String.valueOf(data.getDelQty()));
        TextView textView3 = holder.itemView.findViewById(ResourceIds.txtSoNo);
        textView3.setText(data.getSoNo());
        TextView textView4 = holder.itemView.findViewById(ResourceIds.txtDeliveryGhat);
        textView4.setText(data.getDel_ghat());
        TextView textView5 = holder.itemView.findViewById(ResourceIds.txtDeliveryAddress);
        textView5.setText(data.getDel_add());
    }

    @Override
    public DoAddedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.do_added_price_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        DoAddedItemClickListener doAddedItemClickListener = this.clickListener;
        // Throws when no listener has been set. Register the listener before the list lays out its
        // rows.
        if (doAddedItemClickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            doAddedItemClickListener = null;
        }
        return new DoAddedItemViewHolder(view, doAddedItemClickListener);
    }

    public interface DoAddedItemClickListener {
        void onItemClick(View view, int i);
    }

    public static final class DoAddedItemViewHolder extends RecyclerView.ViewHolder {
        private static final void handleClick(DoAddedItemClickListener doAddedItemClickListener,
                                              DoAddedItemViewHolder doAddedItemViewHolder, View it) {
            Intrinsics.checkNotNullParameter(doAddedItemClickListener, "$listener");
            Intrinsics.checkNotNullParameter(doAddedItemViewHolder, "this$0");
            // The adapter position is read when the tap happens, so it matches the row the
            // recycled holder currently shows. It is NO_POSITION (-1) if the row was removed
            // before the tap was handled.
            doAddedItemClickListener.onItemClick(doAddedItemViewHolder.itemView, doAddedItemViewHolder.getAdapterPosition());
        }

        public DoAddedItemViewHolder(View ItemView, DoAddedItemClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            final DoAddedItemViewHolder doAddedItemViewHolder = this;
            // The whole row view takes the click, not an inner container.
            this.itemView.setOnClickListener((View.OnClickListener) (it) -> {
                handleClick(listener, doAddedItemViewHolder, it);
            });
        }
    }
}
