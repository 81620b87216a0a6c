/*
 * Lists EmpInfo records as selectable rows, at most one of them highlighted. bindItem fills the
 * name, ID and photo, attaches a row click handler, and paints the row in highlight or normal
 * colours depending on selectedPosition. A click goes through selectItem, which records the
 * position and rebinds every row so only the chosen one stays highlighted. It then reports the
 * click to the listener.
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

import com.bumptech.glide.Glide;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.EmpInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.network.RetrofitClientInstance;

public final class EmpSelectionAdapter extends RecyclerView.Adapter {
    private final String tag;
    private final ArrayList empList;
    private int selectedPosition;
    public Context context;
    private ArrayList selected;
    private EmpSelectionAdapter.ClickListener clickListener;

    public EmpSelectionAdapter(ArrayList empList) {
        this.empList = empList;
        this.selected = new ArrayList();
        this.tag = "EmpSelectionAdapter";
        // -1 matches no row, so nothing is highlighted until the first click.
        this.selectedPosition = -1;
    }


    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.empList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((EmpViewHolder) viewHolder, position);
    }

    public void bindItem(EmpViewHolder holder, int position) {
        Context itemContext = holder.itemView.getContext();
        // The context must be stored before the Glide calls below, which read it through
        // getContext(). A non-empty image path is appended to the Retrofit base URL, and the
        // person icon shows as placeholder while it loads.
        this.setContext(itemContext);
        Object element = this.empList.get(position);
        EmpInfo item = (EmpInfo) element;
        // String.valueOf turns a null name or ID into the text "null", which is non-empty and
        // shown as is.
        String str = String.valueOf(item.getEmpName());
        TextView nameView = (TextView) holder.itemView.findViewById(R.id.txtEmpN);
        this.setTextOrEmpty(nameView, str);
        String str5 = String.valueOf(item.getEmpId());
        TextView idView = (TextView) holder.itemView.findViewById(R.id.txtEmpI);
        this.setTextOrEmpty(idView, str5);
        // Without an image path the default person icon is shown
        (!Intrinsics.areEqual(item.getEmpImg(), "")
                ? Glide.with(this.getContext()).load(RetrofitClientInstance.Companion.getBaseUrl() + item.getEmpImg()).error("https://www.svgrepo.com/show/13656/user.svg").fitCenter().placeholder(R.drawable.ic_baseline_person_24)
                : Glide.with(this.getContext()).load(Integer.valueOf(R.drawable.ic_baseline_person_24)).fitCenter())
            .into((CircleImageView) holder.itemView.findViewById(R.id.imgEmp));
        // The lambda captures the position of this bind. selectItem's notifyDataSetChanged rebinds
        // all rows, so the captured values are refreshed after each selection.
        holder.itemView.setOnClickListener(view -> selectItem(this, position, holder, view));
        // Both branches set the background and both text colours. A recycled row therefore never
        // keeps the colours of a previously highlighted row.
        if (this.selectedPosition == position) {
            ((LinearLayout) holder.itemView.findViewById(R.id.layoutEmp)).setBackgroundColor(Color.parseColor("#00914C"));
            ((TextView) holder.itemView.findViewById(R.id.txtEmpN)).setTextColor(Color.parseColor("#ffffff"));
            ((TextView) holder.itemView.findViewById(R.id.txtEmpI)).setTextColor(Color.parseColor("#ffffff"));
        } else {
            ((LinearLayout) holder.itemView.findViewById(R.id.layoutEmp)).setBackgroundColor(Color.parseColor("#ffffff"));
            ((TextView) holder.itemView.findViewById(R.id.txtEmpN)).setTextColor(Color.parseColor("#000000"));
            ((TextView) holder.itemView.findViewById(R.id.txtEmpI)).setTextColor(Color.parseColor("#000000"));
        }

    }

    private static final void selectItem(EmpSelectionAdapter adapter, int position, EmpViewHolder holder, View view) {
        adapter.selectedPosition = position;
        // Rebinding everything is what clears the old highlight, since the previously selected row
        // is not tracked separately.
        adapter.notifyDataSetChanged();
        // The listener is read from the adapter at click time, so a listener set after the holders
        // were created still receives clicks.
        ClickListener clicker = adapter.clickListener;

        clicker.onItemClick(holder.itemView, position);
    }

    @Override
    public EmpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_list_layout, parent, false);
        ClickListener clicker = this.clickListener;

        return new EmpSelectionAdapter.EmpViewHolder(view, clicker);
    }

    private void setTextOrEmpty(TextView textView, String str) {
        // Empty input is replaced by an empty string, so the view ends up showing exactly str. str
        // must be non-null because length() is called on it.
        textView.setText(str.length() > 0 ? str : "");
    }

    public interface ClickListener {
        void onItemClick(View view, int position);
    }

    public static final class EmpViewHolder extends RecyclerView.ViewHolder {
        public EmpViewHolder(View ItemView, ClickListener listener) {
            super(ItemView);
        }
    }
}
