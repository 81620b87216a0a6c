/*
 * Displays a list of DealerChild records in a RecyclerView, one dealer_list_items row per record.
 * Each row shows the record's name, mobile number and first address line, plus the single type
 * string given to the constructor. The host must call setOnItemClickListener before the list
 * creates its first row, because onCreateViewHolder passes the stored listener to each new
 * DealerViewHolder and throws if none is set. Each holder sends taps on its layoutDealerItem
 * container to that listener, with the row view and the row's position at the time of the tap.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.DealerChild;

import java.util.ArrayList;

import app.res.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

public final class DealerListAdapter extends RecyclerView.Adapter {
    /**
     * Backing rows, cast to DealerChild when bound. The row count follows its size, so changes to
     * this list appear only after the adapter is notified.
     */
    private final ArrayList dealerList;
    /**
     * Shown as it is in the type field of every row. It is the same for all dealers, not read per
     * record.
     */
    private final String type;
    /**
     * Replaced with the bound row's context on every bind and null until the first bind.
     */
    public Context context;
    private ArrayList filteredItems;
    /**
     * Null until setOnItemClickListener is called. onCreateViewHolder throws while it is still
     * null.
     */
    private OnItemClickListener clickListener;
    private final String tag = "DealerListAdapter";

    public DealerListAdapter(ArrayList dealerList, String type) {
        super();
        Intrinsics.checkNotNullParameter(dealerList, "dealerList");
        Intrinsics.checkNotNullParameter(type, "type");
        this.dealerList = dealerList;
        this.type = type;
        filteredItems = new ArrayList();
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Row count is the full size of dealerList.
        return this.dealerList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this untyped overload. The cast holds because onCreateViewHolder only
        // ever returns DealerViewHolder.
        onBindViewHolder((DealerViewHolder) holder, position);
    }

    /**
     * Looks up each TextView by id on every bind and writes the record's fields into it. The
     * position must lie within dealerList, or get throws IndexOutOfBoundsException.
     */
    public void onBindViewHolder(DealerViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        setContext(context);
        Object obj = this.dealerList.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "dealerList[position]");
        DealerChild item = (DealerChild) obj;
        TextView textView = holder.itemView.findViewById(ResourceIds.txtDealerName);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDealerName");
        String value1 = String.valueOf(item.getDealerName());
        if (value1.length() <= 0) {
            value1 = "";
        }
        String str = value1;
        textView.setText(str);

        TextView textView2 = holder.itemView.findViewById(ResourceIds.txtDealerTypeName);
        Intrinsics.checkNotNullExpressionValue(textView2, "holder.itemView.txtDealerTypeName");
        // The type text comes from the adapter, not from the item, so every row shows the same
        // value.
        String value2 = this.type;
        if (value2.length() <= 0) {
            value2 = "";
        }
        String str2 = value2;
        textView2.setText(str2);

        TextView textView3 = holder.itemView.findViewById(ResourceIds.txtDealerMobile);
        Intrinsics.checkNotNullExpressionValue(textView3, "holder.itemView.txtDealerMobile");
        String value3 = String.valueOf(item.getDealerMobile());
        if (value3.length() <= 0) {
            value3 = "";
        }
        String str3 = value3;
        textView3.setText(str3);

        TextView textView4 = holder.itemView.findViewById(ResourceIds.txtDealerAddress);
        Intrinsics.checkNotNullExpressionValue(textView4, "holder.itemView.txtDealerAddress");
        String value4 = String.valueOf(item.getDealerAdd1());
        if (value4.length() <= 0) {
            value4 = "";
        }
        String str4 = value4;
        textView4.setText(str4);
    }

    @Override
    public DealerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. The
        // parent is passed so the layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dealer_list_items, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        OnItemClickListener listener = this.clickListener;
        // Creating a row before setOnItemClickListener throws here. The listener must therefore be
        // set before the adapter is attached to a laid-out RecyclerView.
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            listener = null;
        }
        return new DealerViewHolder(view, listener);
    }

    /**
     * Receives the clicked row view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public static final class DealerViewHolder extends RecyclerView.ViewHolder {
        private static final void handleClick(OnItemClickListener onItemClickListener, DealerViewHolder dealerViewHolder, View view) {
            Intrinsics.checkNotNullParameter(onItemClickListener, "$listener");
            Intrinsics.checkNotNullParameter(dealerViewHolder, "this$0");
            // The position is read at tap time, not when the holder is built, so a recycled holder
            // reports the row it currently shows. It can be RecyclerView.NO_POSITION (-1) if the
            // row has just been removed.
            onItemClickListener.onItemClick(dealerViewHolder.itemView, dealerViewHolder.getAdapterPosition());
        }

        public DealerViewHolder(View ItemView, OnItemClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            final DealerViewHolder dealerViewHolder = this;
            // Only the layoutDealerItem container listens for taps. The cast fails if the layout
            // changes that view to a type other than LinearLayout.
            LinearLayout linearLayout = (LinearLayout) this.itemView.findViewById(ResourceIds.layoutDealerItem);
            linearLayout.setOnClickListener((View.OnClickListener) (view) -> {
                handleClick(listener, dealerViewHolder, view);
            });
        }
    }
}
