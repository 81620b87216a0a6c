/*
 * Shows late-arrival applications in a RecyclerView, one row per entry of the list given to the
 * constructor. onCreateViewHolder inflates the row layout and builds a ViewHolder. The holder
 * captures the click listener and the late-date view's original background. onBindViewHolder then
 * fills the row from the model at that position. setOnClickListener has to be called before rows
 * are created, because each holder keeps the listener it received at creation.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Utility;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.LateAppliedChild;

import java.util.ArrayList;

public final class LateApplicationAdapter extends RecyclerView.Adapter<LateApplicationAdapter.ViewHolder> {

    public Context mContext;
    private final String tag = "AppliedLateApplicationAdapter";
    private final ArrayList<LateAppliedChild> lateAppliedList;
    private ArrayList<LateAppliedChild> filteredList;
    private OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so rows follow the caller's changes once
     * RecyclerView is notified.
     */
    public LateApplicationAdapter(ArrayList<LateAppliedChild> lateAppliedList) {
        this.lateAppliedList = lateAppliedList;
        filteredList = new ArrayList<>();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        onClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return lateAppliedList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // mContext is refreshed from the row's view on every bind, so it always reflects the row
        // bound last.
        setContext(viewHolder.itemView.getContext());
        LateAppliedChild model = lateAppliedList.get(position);
        ((TextView) viewHolder.itemView.findViewById(R.id.tv_application_id)).setText(model.getLt_trno());

        // Converts the stored year-month-day late date to weekday, day, month name and four-digit
        // year for display.
        String apDate = String.valueOf(Utility.INSTANCE.changeDateFormat(model.getLt_date(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
        ((TextView) viewHolder.itemView.findViewById(R.id.tv_late_date)).setText("Late Date: " + apDate);

        ((TextView) viewHolder.itemView.findViewById(R.id.tv_applied_puporse)).setText(model.getLt_purpose());

        String atDate = String.valueOf(Utility.INSTANCE.changeDateFormat(model.getLt_ap_dt(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
        ((TextView) viewHolder.itemView.findViewById(R.id.tv_applied_at)).setText(atDate);

        ((TextView) viewHolder.itemView.findViewById(R.id.tv_status_text)).setText(model.getLt_stat());

        // The status must not be null, since contains is called on it just below.
        assert model.getLt_stat() != null;
        // Any status containing "Open" gets a grey status line; every other status, whatever its
        // text, gets green.
        if (model.getLt_stat().contains("Open")) {
            viewHolder.itemView.findViewById(R.id.line_status).setBackgroundColor(Color.parseColor("#CCCCCC"));
        }else {
            viewHolder.itemView.findViewById(R.id.line_status).setBackgroundColor(Color.parseColor("#00914C"));
        }

        ((TextView) viewHolder.itemView.findViewById(R.id.tv_applied_authority)).setText(model.getLt_hrcpath());

        // Nobody pending: hide the reporting authority row
        if("".equals(model.getLt_pending_to())){
            // Only an exact empty string counts as nobody pending; a null pending-to value takes
            // the else branch and shows the row.
            viewHolder.itemView.findViewById(R.id.layout_reporting_authority).setVisibility(View.GONE);
            viewHolder.itemView.findViewById(R.id.tv_late_date).setBackgroundColor(Color.parseColor("#00914C"));
        }else {
            viewHolder.itemView.findViewById(R.id.layout_reporting_authority).setVisibility(View.VISIBLE);
            // Rows are recycled, so a row turned green above must get its layout background back
            // here; newDrawable builds a fresh drawable from the saved state instead of sharing
            // one instance between rows.
            Drawable.ConstantState lateDateBackground = viewHolder.lateDateBackground;
            viewHolder.itemView.findViewById(R.id.tv_late_date).setBackground(lateDateBackground == null ? null : lateDateBackground.newDrawable());
            ((TextView) viewHolder.itemView.findViewById(R.id.tv_reporting_authority_text)).setText(model.getLt_pending_to());
        }

    }

    @NonNull
    @Override
    public LateApplicationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_late_application_items, parent, false);
        return new LateApplicationAdapter.ViewHolder(view, onClickListener);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Constant state of the late-date view's background as inflated from the layout, or null
         * if it had none; used to restore that background on rebind.
         */
        private final Drawable.ConstantState lateDateBackground;

        public ViewHolder(View ItemView, OnItemClickListener listener) {
            super(ItemView);
            Drawable background = itemView.findViewById(R.id.tv_late_date).getBackground();
            lateDateBackground = background == null ? null : background.getConstantState();
            // The position is read when the click happens, not when the holder is built, so it
            // stays correct after the holder is rebound to another row.
            itemView.setOnClickListener(view -> listener.onItemClick(itemView, getAdapterPosition()));

        }
    }
}
