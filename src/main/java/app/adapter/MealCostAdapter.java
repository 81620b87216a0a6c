/*
 * Lists meal cost entries in a RecyclerView, one row per entry of the constructor's list. Each row
 * shows the date, a confirmed-or-not icon, quantity, rate and amount. onCreateViewHolder inflates
 * the row and attaches the click listener set beforehand. onBindViewHolder shades alternate rows
 * and fills the fields from the model at that position.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Utility;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.MealCost;

import java.util.ArrayList;

public final class MealCostAdapter extends RecyclerView.Adapter<MealCostAdapter.ViewHolder> {

    public Context mContext;
    private final String tag = "MealCostAdapter";
    private final ArrayList<MealCost> mealList;
    private ArrayList<MealCost> filteredList;
    private OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Keeps the caller's list, not a copy; its size is the row count reported by getItemCount.
     */
    public MealCostAdapter(ArrayList<MealCost> mealList) {
        this.mealList = mealList;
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
        return mealList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MealCostAdapter.ViewHolder viewHolder, int position) {
        setContext(viewHolder.itemView.getContext());
        // Shade every other row
        if(position%2 == 1){
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        } else {
            // Even rows are cleared explicitly because a recycled holder may still carry the grey
            // from an odd position: position 0 is transparent, 1 grey, 2 transparent again.
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        MealCost model = mealList.get(position);
        // Date shown as weekday, day, month name and two-digit year.
        String sFormatedDate = String.valueOf(Utility.INSTANCE.changeDateFormat(model.getLnDate(), "yyyy-MM-dd", "EEE, dd MMM yy"));
        ((TextView) viewHolder.itemView.findViewById(R.id.tv_meal_cost_date)).setText(sFormatedDate);

        // Only the exact, case-sensitive text "Confirmed" gets the accept icon; any other status,
        // null included, shows the reject icon.
        if("Confirmed".equals(model.getLnStat())) {
            ((ImageView) viewHolder.itemView.findViewById(R.id.iv_status_confirm)).setImageResource(R.drawable.ic_accept);
        }else {
            ((ImageView) viewHolder.itemView.findViewById(R.id.iv_status_confirm)).setImageResource(R.drawable.ic_reject);
        }
        ((TextView) viewHolder.itemView.findViewById(R.id.tv_meal_cost_qty)).setText(String.valueOf(model.getLnQty()));
        ((TextView) viewHolder.itemView.findViewById(R.id.tv_meal_cost_rate)).setText(String.valueOf(model.getLnRate()));
        ((TextView) viewHolder.itemView.findViewById(R.id.tv_meal_cost_amount)).setText(String.valueOf(model.getLnOvh()));
    }

    @NonNull
    @Override
    public MealCostAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_meal_cost_items, parent, false);
        return new MealCostAdapter.ViewHolder(view, onClickListener);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View ItemView, OnItemClickListener listener) {
            super(ItemView);
            // The holder keeps the listener given at creation, so setOnClickListener must be
            // called before rows are created; the position is looked up at click time so it
            // follows rebinding.
            itemView.setOnClickListener(view -> listener.onItemClick(itemView, getAdapterPosition()));

        }
    }
}
