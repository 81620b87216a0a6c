/*
 * Lists holidays in a RecyclerView, one row per HolidayResponseChild, showing the day part of its
 * date and its description. onCreateViewHolder inflates the row and gives each HolidayViewHolder
 * the adapter's listener, which is told about row taps along with the adapter position. bindItem
 * also styles each row by its day name: Friday rows are hidden and collapsed to zero size,
 * Saturday rows get a fixed label, and all other rows get a third background colour. setListener
 * must be called before the first row is created.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.HolidayResponseChild;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

public final class HolidayAdapter extends RecyclerView.Adapter {
    private final ArrayList holidayInfo;

    private ArrayList pendingList;

    private HolidayClickListener listener;

    private final String tag = "HolidayAdapter";

    public interface HolidayClickListener {
        void onItemClick(@NotNull View view, int s);
    }

    public static final class HolidayViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the layout params the row had when the holder was created. bindItem uses them to
         * give a row its normal size back after it was collapsed for a Friday item.
         */
        private final ViewGroup.LayoutParams originalParams;

        public HolidayViewHolder(@NotNull
                                     final View ItemView, @NotNull
                                     final HolidayClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            this.originalParams = ItemView.getLayoutParams();
            (this.itemView).setOnClickListener( view ->            {

                // The position is read at tap time and can be RecyclerView.NO_POSITION (-1) if the
                // row has been unbound.
                listener.onItemClick(HolidayViewHolder.this.itemView, HolidayViewHolder.this.getAdapterPosition());

            });
        }
    }

    public Context context;

    public HolidayAdapter(ArrayList holidayInfo) {
        Intrinsics.checkNotNullParameter(holidayInfo, "holidayInfo");
        this.holidayInfo = holidayInfo;
        this.pendingList = new ArrayList();
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setListener(@NotNull HolidayClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.holidayInfo.size();
    }

    @Override
    public void onBindViewHolder(@NotNull
                                         final RecyclerView.ViewHolder holder, final int position) {
        this.bindItem((HolidayViewHolder)holder, position);
    }

    public void bindItem(@NotNull final HolidayViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context itemContext = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(itemContext, "holder.itemView.context");
        this.setContext(itemContext);
        Object item = this.holidayInfo.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "holidayInfo[position]");
        // The day text is the third dash-separated part of the holiday date, so a yyyy-MM-dd value
        // shows its dd part. A date with fewer than two dashes throws IndexOutOfBoundsException,
        // and the cast requires the date to be a String.
        HolidayResponseChild people = (HolidayResponseChild)item;
        ((TextView) holder.itemView.findViewById(ResourceIds.txtHolidayDay)).setText(StringsKt.split((String)people.getHolidayDate(), new String[]{"-"}, false, 0).get(2));
        ((TextView) holder.itemView.findViewById(ResourceIds.txtHolidayDesc)).setText(people.getHolidayDesc());
        // Visibility and size are reset first because a recycled holder may still be hidden and
        // zero-sized from an earlier Friday row.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setLayoutParams(holder.originalParams);
        // Day names are compared exactly, so any other spelling or letter case falls through to
        // the default colour. For Saturday rows, a fixed label replaces the description text.
        if (Intrinsics.areEqual(people.getDayName(), "Saturday")) {
            ((TextView) holder.itemView.findViewById(ResourceIds.txtHolidayDesc)).setText("Alternative Holiday");
            (holder.itemView.findViewById(ResourceIds.viewHolidayBackground)).setBackgroundColor(Color.parseColor("#F8D786"));
        } else if (Intrinsics.areEqual(people.getDayName(), "Friday")) {
            (holder.itemView.findViewById(ResourceIds.viewHolidayBackground)).setBackgroundColor(Color.parseColor("#CCCCCC"));
            // Besides hiding the row, 0 by 0 layout params stop it from taking any space in the
            // list.
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            (holder.itemView.findViewById(ResourceIds.viewHolidayBackground)).setBackgroundColor(Color.parseColor("#DC645B"));
        }
    }

    @Override
    public HolidayViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        HolidayClickListener clickListener = this.listener;
        // Throws UninitializedPropertyAccessException when setListener has not run, so no holder
        // is built without a listener.
        if (clickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
        }

        return new HolidayViewHolder(view, clickListener);
    }
}
