/*
 * Shows leave applications in a RecyclerView, one row per entry of the constructor's list.
 * onCreateViewHolder inflates the row and builds a ViewHolder. The holder records the status
 * label's original text colours and forwards row clicks to the listener set beforehand.
 * onBindViewHolder writes the day count, status badge, date range, purpose and leave category from
 * the model at that position. The context used for status drawables is taken from the row during
 * each bind, so getContext is only meaningful once a row has been bound.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Utility;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.LeaveApplication;

import java.util.ArrayList;

public final class LeaveApplicationAdapter extends RecyclerView.Adapter<LeaveApplicationAdapter.ViewHolder> {
    public Context mContext;
    private final ArrayList<LeaveApplication> leaveApplicationList;
    private ArrayList<LeaveApplication> filteredList;
    private final String tag = "LeaveApplicationListAdapter";
    private OnItemClickListener onClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stores the caller's list rather than a copy; its size is the row count.
     */
    public LeaveApplicationAdapter(ArrayList<LeaveApplication> leaveApplicationList) {
        this.leaveApplicationList = leaveApplicationList;
        filteredList = new ArrayList<>();
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        onClickListener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_leave_application_items, parent, false);
        return new ViewHolder(view, onClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        // Must come first: the status branches below load drawables through getContext(), which
        // returns this value.
        setContext(viewHolder.itemView.getContext());
        LeaveApplication model = leaveApplicationList.get(pos);

        // The day count is a boxed value and must not be null, since comparing it with one unboxes
        // it.
        assert model.getLvDays() != null;
        // Only counts above one get the plural: 3 gives "3 Days, Application", while 1 gives "1
        // Day, Application" and so does 0 with "0 Day, Application".
        if(model.getLvDays() > 1){
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_total_days)).setText(model.getLvDays()+" Days, Application");
        }else{
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_total_days)).setText(model.getLvDays()+" Day, Application");
        }

        // Status label, text colour and background drawable follow the leave status
        assert model.getLvStat() != null;
        // Checks run in this order and the first substring match wins, so a status containing both
        // "Open" and "Canceled" shows as Open. A status matching none of the four words, an empty
        // one included, is shown as Denied with white text.
        if (model.getLvStat().contains("Open")) {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setText("Open");
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setTextColor(viewHolder.statusTextColors);
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.status_open_bg));
        } else if (model.getLvStat().contains("Canceled")) {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setText("Canceled");
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setTextColor(Color.parseColor("#000000"));
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.status_canceled_bg));
        } else if (model.getLvStat().contains("Recommended")) {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setText("Recommended");
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setTextColor(viewHolder.statusTextColors);
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.status_recommended_bg));
        } else if (model.getLvStat().contains("Sanctioned")) {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setText("Sanctioned");
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.status_sanction_bg));
        } else {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setText("Denied");
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setTextColor(Color.parseColor("#FFFFFF"));
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_indicator)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.status_denied_bg));
        }

        // Both ends of the leave period are shown as weekday, day and month name without a year,
        // then joined by " - ".
        String sFormatedDate = String.valueOf(Utility.INSTANCE.changeDateFormat(model.getLvFdate(), "yyyy-MM-dd", "EEE, dd MMM"));
        String eFormatedDate = String.valueOf(Utility.INSTANCE.changeDateFormat(model.getLvTdate(), "yyyy-MM-dd", "EEE, dd MMM"));
        ((TextView) viewHolder.itemView.findViewById(R.id.tv_period_date)).setText(sFormatedDate + " - " + eFormatedDate);
        ((TextView) viewHolder.itemView.findViewById(R.id.tv_purpose_details)).setText("Purpose: " + model.getLvPurpose());

        // Leave type code mapped to its label and colour; unknown codes count as earned leave
        if ("CL".equals(model.getLvType())) {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_category)).setText("Casual");
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_category)).setBackgroundColor(Color.parseColor("#CFEAE6"));
        } else if ("ML".equals(model.getLvType())) {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_category)).setText("Medical");
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_category)).setBackgroundColor(Color.parseColor("#CCCCCC"));
        } else if ("ALT".equals(model.getLvType())) {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_category)).setText("Alternative");
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_category)).setBackgroundColor(Color.parseColor("#CCCCCC"));
        } else {
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_category)).setText("Earn");
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_category)).setBackgroundColor(Color.parseColor("#E4FEC7"));
        }

    }

    @Override
    public int getItemCount() {
        return leaveApplicationList.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after the super call has set itemView, so this reads the status
         * label's colours as inflated, before any bind changes them. Open and Recommended rows
         * reapply these colours, so a recycled row that showed Canceled or Sanctioned does not
         * keep its black or white text.
         */
        private final ColorStateList statusTextColors = ((TextView) itemView.findViewById(R.id.tv_status_indicator)).getTextColors();
        public ViewHolder(View ItemView, OnItemClickListener listener) {
            super(ItemView);
            // The listener passed in at creation receives clicks, with the position looked up at
            // click time rather than fixed when the holder is built.
            itemView.setOnClickListener(view -> listener.onItemClick(itemView, getAdapterPosition()));
        }
    }
}
