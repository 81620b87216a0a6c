/*
 * Binds car requisition records to RecyclerView rows. Each row shows the entry date with the
 * request number, the from and to locations and times, the from and to dates, the purpose, the
 * driver name and mobile, and a status icon with a row background. Dates arrive as yyyy-MM-dd and
 * are shown as dd MMM yyyy through Utility.changeDateFormat. Only a status of exactly "Approved"
 * gets the success icon and its background; any other status, including null, gets the warning
 * icon. As in the other adapters, the click listener must be set before the first view holder is
 * created, and a click reports the holder's current adapter position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.data.Model.CarRequisitionResponseChild;

import java.util.ArrayList;

import app.res.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import app.util.Utility;
import com.galrimex.salesforceapp.R;

public final class CarRequisitionAdapter extends RecyclerView.Adapter {
    public interface CarRequisitionClickListener {
        void onItemClick(View view, int i);
    }

    /**
     * Attaches the click handler once at creation, so it follows the holder through recycling.
     */
    public static final class CarRequisitionViewHolder extends RecyclerView.ViewHolder {
        public CarRequisitionViewHolder(View ItemView, final CarRequisitionClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            itemView.setOnClickListener(view -> dispatchClick(listener, this, view));
        }


        
        /**
         * Reads the position when the click happens, so the reported index matches the row as
         * currently laid out.
         */
        private static final void dispatchClick(CarRequisitionClickListener listener, CarRequisitionViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(holder, "this$0");
            listener.onItemClick(holder.itemView, holder.getAdapterPosition());
        }
    }

    /**
     * The caller's list, kept by reference.
     */
    private final ArrayList carList;
    private CarRequisitionAdapter.CarRequisitionClickListener listener;
    private ArrayList originalcarList;
    private final String logTag = "CarReqListAdapter";
    public Context context;

    public CarRequisitionAdapter(ArrayList carList) {
        super();
        Intrinsics.checkNotNullParameter(carList, "dataList");
        this.carList = carList;
        this.originalcarList = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return this.carList.size();
    }


    @Override
    public void onBindViewHolder(final androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int pos) {
        onBindViewHolder((CarRequisitionAdapter.CarRequisitionViewHolder)holder, pos);
    }

    /**
     * Each view is looked up with findViewById on every bind, because the holder keeps no view
     * references.
     */
    public void onBindViewHolder(final CarRequisitionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        this.setContext(context);
        Object item = this.carList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "dataList[position]");
        CarRequisitionResponseChild child = (CarRequisitionResponseChild)item;
        TextView view = (TextView)holder.itemView.findViewById(ResourceIds.txtCDate);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtCDate");
        Utility utility = Utility.INSTANCE;
        // String.valueOf turns a null entry date into the text "null" before formatting. The check
        // after the call throws if changeDateFormat returned null, which stops the bind.
        String entryDate = utility.changeDateFormat(String.valueOf(child.getEntryDate()), "yyyy-MM-dd", "dd MMM yyyy");
        Intrinsics.checkNotNull(entryDate);
        // Example: a formatted date D and request number R12 show as "D | R12".
        this.setTextOrEmpty(view, entryDate + " | " + child.getReqNo());
        view = (TextView)holder.itemView.findViewById(ResourceIds.txtCarFrom);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtCarFrom");
        // The location, time and mobile fields pass through String.valueOf, so a missing value
        // shows as the text "null" rather than a blank.
        this.setTextOrEmpty(view, String.valueOf(child.getFromLoc()));
        view = (TextView)holder.itemView.findViewById(ResourceIds.txtCarTo);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtCarTo");
        this.setTextOrEmpty(view, String.valueOf(child.getToLoc()));
        view = (TextView)holder.itemView.findViewById(ResourceIds.txtFromTime);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtFromTime");
        this.setTextOrEmpty(view, String.valueOf(child.getStartTime()));
        view = (TextView)holder.itemView.findViewById(ResourceIds.txtToTime);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtToTime");
        this.setTextOrEmpty(view, String.valueOf(child.getEndTime()));
        view = (TextView)holder.itemView.findViewById(ResourceIds.txtFromCDate);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtFromCDate");
        String fromDate = utility.changeDateFormat(String.valueOf(child.getFromDate()), "yyyy-MM-dd", "dd MMM yyyy");
        Intrinsics.checkNotNull(fromDate);
        this.setTextOrEmpty(view, fromDate);
        view = (TextView)holder.itemView.findViewById(ResourceIds.txtToCDate);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtToCDate");
        String toDate = utility.changeDateFormat(String.valueOf(child.getToDate()), "yyyy-MM-dd", "dd MMM yyyy");
        Intrinsics.checkNotNull(toDate);
        this.setTextOrEmpty(view, toDate);
        view = (TextView)holder.itemView.findViewById(ResourceIds.txtCarPurpose);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtCarPurpose");
        // String concatenation likewise shows a null purpose or driver name as "null" after the
        // label.
        this.setTextOrEmpty(view, "Purpose: " + child.getPurpose());
        view = (TextView)holder.itemView.findViewById(ResourceIds.txtDriver);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtDriver");
        this.setTextOrEmpty(view, "Driver: " + child.getDriName());
        view = (TextView)holder.itemView.findViewById(ResourceIds.txtDriverMobile);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtDriverMobile");
        this.setTextOrEmpty(view, String.valueOf(child.getDriMobile()));
        // areEqual is null-safe, so a null status takes the else branch instead of throwing.
        if (Intrinsics.areEqual(child.getReqStatus(), "Approved")) {
            ((ImageView)holder.itemView.findViewById(ResourceIds.imgReqStatus)).setImageResource(R.drawable.ic_toast_success);
            ((LinearLayout)holder.itemView.findViewById(ResourceIds.layoutCarReq)).setBackgroundColor(Color.parseColor("#E3EFE4"));
        } else {
            ((ImageView)holder.itemView.findViewById(ResourceIds.imgReqStatus)).setImageResource(R.drawable.ic_toast_warning);
            ((LinearLayout)holder.itemView.findViewById(ResourceIds.layoutCarReq)).setBackgroundColor(Color.parseColor("#F7E8E2"));
        }

    }


    @Override
    public CarRequisitionAdapter.CarRequisitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The row is inflated against the parent for its layout params but left unattached for the
        // RecyclerView to add.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_requisition, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "view");
        CarRequisitionAdapter.CarRequisitionClickListener listener = this.listener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            listener = null;
        }

        return new CarRequisitionViewHolder(v, listener);
    }

    /**
     * Holders built before a replacement keep the old listener.
     */
    public final void setOnItemClickListener(CarRequisitionAdapter.CarRequisitionClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    /**
     * Every caller passes a non-null string built by concatenation, String.valueOf or a checked
     * date, so the length call cannot fail here.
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
