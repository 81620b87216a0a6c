/*
 * Renders RetailerChild records as retailerlist_layout rows showing name, proprietor, a type
 * label, mobile number and a joined address. The same type string given to the constructor is
 * written on every row. onCreateViewHolder hands the current click listener to RetailerViewHolder,
 * which attaches it to the l_outer layout and reports the adapter position on click.
 * setClickListener must therefore run before the holders are built.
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
import com.galrimex.salesforceapp.data.Model.RetailerChild;

import java.util.ArrayList;

public final class RetailerListAdapter extends RecyclerView.Adapter {
    private final String tag;
    private final ArrayList retailerList;
    private final String type;
    public Context context;
    private ArrayList selected;
    private ClickListener clickListener;

    private final void setTextOrEmpty(TextView textView, String str) {
        // Returns str for non-empty text and "" for empty text, so the view ends up showing str. A
        // null str fails on length().
        textView.setText(str.length() > 0 ? str : "");
    }

    /**
     * type must be non-null, since bindItem passes it straight to setTextOrEmpty for every row.
     */
    public RetailerListAdapter(ArrayList retailerList, String type) {
        this.retailerList = retailerList;
        this.type = type;
        this.selected = new ArrayList();
        this.tag = "RetailerListAdapter";
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.retailerList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((RetailerViewHolder) viewHolder, position);
    }

    public void bindItem(RetailerViewHolder holder, int position) {
        Context itemContext = holder.itemView.getContext();
        this.setContext(itemContext);
        Object element = this.retailerList.get(position);
        RetailerChild item = (RetailerChild) element;
        // String.valueOf turns a null name or mobile number into the text "null", which is then
        // shown.
        String str = String.valueOf(item.getPartyName());
        TextView nameView = (TextView) holder.itemView.findViewById(R.id.txtRetailerName);
        this.setTextOrEmpty(nameView, str);
        // With the fixed prefix the owner text is never empty. A null owner name shows as
        // "Proprietor: null".
        String str1 = "Proprietor: " + item.getOwnerName();
        TextView ownerView = (TextView) holder.itemView.findViewById(R.id.txtRetailerOwner);
        this.setTextOrEmpty(ownerView, str1);
        String str2 = type;
        TextView typeView = (TextView) holder.itemView.findViewById(R.id.txtTypeName);
        this.setTextOrEmpty(typeView, str2);
        String str3 = String.valueOf(item.getPartyMobile());
        TextView mobileView = (TextView) holder.itemView.findViewById(R.id.txtRetailerMobile);
        this.setTextOrEmpty(mobileView, str3);
        // Joins getPartyAdd1, getGeoHrc4 and getGeoHrc3 in that order with ", ", so parts A, B and
        // C give "A, B, C". A null part appears as "null".
        String str4 = item.getPartyAdd1() + ", " + item.getGeoHrc4() + ", " + item.getGeoHrc3();
        TextView addressView = (TextView) holder.itemView.findViewById(R.id.txtRetailerAddress);
        this.setTextOrEmpty(addressView, str4);
    }

    @Override
    public RetailerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.retailerlist_layout, parent, false);
        ClickListener clicker = this.clickListener;

        return new RetailerViewHolder(view, clicker);
    }

    public interface ClickListener {
        void onItemClick(View view, int position);
    }

    public static final class RetailerViewHolder extends RecyclerView.ViewHolder {
        public RetailerViewHolder(View ItemView,
                                  ClickListener listener) {
            super(ItemView);
            RetailerListAdapter.RetailerViewHolder viewHolder = this;
            ((LinearLayout) ItemView.findViewById(R.id.l_outer)).setOnClickListener(view -> dispatchClick(listener, viewHolder, view));
        }

        private static final void dispatchClick(ClickListener listener,
                                                RetailerViewHolder viewHolder, View view) {
            // A click anywhere in l_outer sends the full itemView and the position read at click
            // time.
            listener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
        }
    }
}
