/*
 * Shows offline quick-visit records as rows with client name and type, a reformatted creation time
 * and remarks, and highlights one selected row. bindItem fills the row and attaches click and
 * long-click handlers that capture the bound position. Either gesture stores that position in
 * selectedPosition, calls notifyDataSetChanged so every visible row is rebound with the matching
 * colours, and then forwards to the listener. setOnClickListener must run before rows are created,
 * because onCreateViewHolder and both handlers throw without a listener.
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

import app.util.Utility;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.OfflineQuickVisit;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineQuickVisitAdapter extends RecyclerView.Adapter {
    private OnItemClickListener onClickListener;
    private ArrayList<OfflineQuickVisit> extraList = new ArrayList<>();
    public Context mContext;
    private final ArrayList<OfflineQuickVisit> offlineList;
    /**
     * -1 means no row is selected, so every row starts with the white background and black text.
     */
    private int selectedPosition = -1;
    private final String tag = "OfflineQuickVisitListAdapter";


    public OfflineQuickVisitAdapter(ArrayList<OfflineQuickVisit> offlineList) {
        this.offlineList = offlineList;
    }



    /**
     * Taps are not wired here; bindItem sets the handlers on every bind instead.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View ItemView, OnItemClickListener listener) {
            super(ItemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ViewHolder) holder, position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offline_quick_visit_list, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        OnItemClickListener itemClickListener = this.onClickListener;
        if (itemClickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            itemClickListener = null;
        }
        return new ViewHolder( view, itemClickListener);
    }

    public final void setOnClickListener(OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.onClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.offlineList.size();
    }


    public void bindItem(ViewHolder holder, int position) {

        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        this.setContext(context);
        Object item = this.offlineList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "offlineList[position]");
        OfflineQuickVisit offlineQuickVisit = (OfflineQuickVisit) item;

        ((TextView)holder.itemView.findViewById(R.id.txtQuickVisitClientName)).setText(offlineQuickVisit.getClientName() + "(" + offlineQuickVisit.getClientType() + ")");
        // The creation time is converted from a 24-hour pattern with seconds to a 12-hour pattern
        // with an AM/PM marker.
        String CreateTime1 = String.valueOf(Utility.instance.changeDateFormat(offlineQuickVisit.getCreateTime(), "HH:mm:ss", "hh:mm a"));
        ((TextView)holder.itemView.findViewById(R.id.txtTime)).setText(CreateTime1);
        ((TextView)holder.itemView.findViewById(R.id.txtRemarks)).setText(offlineQuickVisit.getRemarks());

        // The handlers capture position as it was at bind time, so they are set again on every
        // bind to stay correct after views are recycled.
        holder.itemView.setOnClickListener((v) -> {
            onItemClick(this,position,holder,v);
        });

        ((TextView)holder.itemView.findViewById(R.id.txtQuickVisitClientName)).setOnLongClickListener((v) -> {
            onItemLongClick(this,position,holder,v);
            return true;
        });


        // Both branches set all four colours, because a recycled view may still carry the selected
        // colours from the row it showed before.
        if (this.selectedPosition == position) {
            ((LinearLayout) holder.itemView.findViewById(R.id.ll_cement)).setBackgroundColor(Color.parseColor("#00914C"));
            ((TextView)holder.itemView.findViewById(R.id.txtQuickVisitClientName)).setTextColor(Color.parseColor("#ffffff"));
            ((TextView)holder.itemView.findViewById(R.id.txtTime)).setTextColor(Color.parseColor("#ffffff"));
            ((TextView)holder.itemView.findViewById(R.id.txtRemarks)).setTextColor(Color.parseColor("#ffffff"));

        } else {
            ((LinearLayout) holder.itemView.findViewById(R.id.ll_cement)).setBackgroundColor(Color.parseColor("#ffffff"));
            ((TextView)holder.itemView.findViewById(R.id.txtQuickVisitClientName)).setTextColor(Color.parseColor("#000000"));
            ((TextView)holder.itemView.findViewById(R.id.txtTime)).setTextColor(Color.parseColor("#000000"));
            ((TextView)holder.itemView.findViewById(R.id.txtRemarks)).setTextColor(Color.parseColor("#000000"));
        }

    }

    /**
     * selectedPosition is updated and a full rebind is requested before the listener runs. The
     * highlight therefore follows the last row tapped or long-pressed.
     */
    private static final void onItemClick(OfflineQuickVisitAdapter adapter, int position, ViewHolder holder, View it) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        OnItemClickListener listener = adapter.onClickListener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            listener = null;
        }

        listener.onItemClick(holder.itemView, position);
    }

    /**
     * Follows the same order as onItemClick but reports to onItemLongClick.
     */
    private static final void onItemLongClick(OfflineQuickVisitAdapter adapter, int position, ViewHolder holder, View it) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        OnItemClickListener listener = adapter.onClickListener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            listener = null;
        }

        listener.onItemLongClick(holder.itemView, position);
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    /**
     * The host receives the row view and the bound position for both gestures.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
