/*
 * Shows a list of strings as selectable crumbs, with at most one of them highlighted. A click
 * stores that row's position in selectedPosition, calls notifyDataSetChanged so every row is
 * rebound and the old and new highlights are redrawn, and then calls the registered listener.
 * selectedPosition starts at -1, so nothing is highlighted until the first click. The listener
 * must be set before any view holder is created or any crumb is clicked, since both paths throw
 * when it is missing.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.res.ResourceIds;

import kotlin.jvm.internal.Intrinsics;
import com.galrimex.salesforceapp.R;

public final class BreadCrumbAdapter extends RecyclerView.Adapter {
    /**
     * Position of the highlighted crumb, or -1 when none is highlighted. It is a plain index that
     * is left unchanged when the list changes.
     */
    private int selectedPosition;
    public interface BreadCrumbClickListener {
        void onItemClick(View view, int i);
    }

    /**
     * This holder attaches no click handler of its own. The click is wired in onBindViewHolder
     * instead, because it needs the position being bound.
     */
    public static final class BreadCrumbViewHolder extends RecyclerView.ViewHolder {
        public BreadCrumbViewHolder(View ItemView, BreadCrumbClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
        }
    }

    /**
     * The caller's list, read directly on every bind and every size query.
     */
    private final ArrayList crumbValues;
    private BreadCrumbAdapter.BreadCrumbClickListener listener;
    private ArrayList originalCrumbValues;
    private final String logTag = "BreadCramAdapter";
    public Context context;

    public BreadCrumbAdapter(ArrayList breadCrumbValues) {
        super();
        Intrinsics.checkNotNullParameter(breadCrumbValues, "breadCrumbValues");
        this.crumbValues = breadCrumbValues;
        this.originalCrumbValues = new ArrayList();
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.crumbValues.size();
    }


    @Override
    public void onBindViewHolder(final androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int pos) {
        onBindViewHolder((BreadCrumbAdapter.BreadCrumbViewHolder)holder, pos);
    }

    /**
     * Each item is cast to String, so any other element type throws ClassCastException.
     */
    public void onBindViewHolder(final BreadCrumbAdapter.BreadCrumbViewHolder holder, final int pos) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        this.setContext(context);
        Object item = this.crumbValues.get(pos);
        Intrinsics.checkNotNullExpressionValue(item, "breadCrumbValues[position]");
        String name = (String)item;
        TextView nameView = (TextView)holder.itemView.findViewById(ResourceIds.txtBreadEmp);
        Intrinsics.checkNotNullExpressionValue(nameView, "holder.itemView.txtBreadEmp");
        this.setTextOrEmpty(nameView, name);
        // The handler is replaced on every bind and captures pos. Every click rebinds all rows
        // through notifyDataSetChanged, which keeps the captured positions current.
        holder.itemView.setOnClickListener(view -> selectItem(this, pos, holder, view));
        // The selected item is highlighted
        if (this.selectedPosition == pos) {
            ((LinearLayout)holder.itemView.findViewById(ResourceIds.layoutBread)).setBackgroundColor(Color.parseColor("#00914C"));
            ((TextView)holder.itemView.findViewById(ResourceIds.txtBreadEmp)).setTextColor(Color.parseColor("#ffffff"));
        } else {
            ((LinearLayout)holder.itemView.findViewById(ResourceIds.layoutBread)).setBackgroundColor(Color.parseColor("#ffffff"));
            ((TextView)holder.itemView.findViewById(ResourceIds.txtBreadEmp)).setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Example: with three crumbs and selectedPosition at -1, tapping row 1 sets it to 1 and
     * rebinds rows 0 to 2 so only row 1 takes the highlight colours. The listener then receives
     * row 1's view and 1. Selection is stored before the listener runs, so the listener sees the
     * new state.
     */
    private static final void selectItem(BreadCrumbAdapter adapter, int pos, BreadCrumbAdapter.BreadCrumbViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        adapter.selectedPosition = pos;
        adapter.notifyDataSetChanged();
        BreadCrumbAdapter.BreadCrumbClickListener listener = adapter.listener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            listener = null;
        }

        listener.onItemClick(holder.itemView, pos);
    }

    @Override
    public BreadCrumbAdapter.BreadCrumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The inflated row is not attached to the parent here; the RecyclerView attaches it when
        // it lays the row out.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bread_crumb, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "view");
        BreadCrumbAdapter.BreadCrumbClickListener listener = this.listener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            listener = null;
        }

        return new BreadCrumbAdapter.BreadCrumbViewHolder(v, listener);
    }

    /**
     * Needed before the first holder is created and before the first click.
     */
    public final void setOnItemClickListener(BreadCrumbAdapter.BreadCrumbClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    /**
     * The value must not be null, since length() on null throws. An empty value is set unchanged.
     */
    private final void setTextOrEmpty(TextView textView, String value) {
        String text = value.length() > 0 ? value : "";
        textView.setText(((CharSequence)text));
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }


}
