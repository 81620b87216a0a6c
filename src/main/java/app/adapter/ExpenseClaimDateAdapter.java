/*
 * Shows expense claim dates as selectable tiles, each with the day number and a month-year label,
 * and keeps one tile highlighted. bindDate splits each "yyyy-MM-dd" string for the day and
 * reformats it through Utility for the month line. A tap stores selectedPosition, rebinds every
 * row through notifyDataSetChanged and then calls ExpenseDateClickListener.onDateClick. That
 * listener is called without a null check, so it must be set before taps can happen.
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

import com.galrimex.salesforceapp.R;

import java.util.ArrayList;

import app.res.ResourceIds;
import kotlin.text.StringsKt;
import app.util.Utility;

public final class ExpenseClaimDateAdapter extends RecyclerView.Adapter<ExpenseClaimDateAdapter.ExpenseDateViewHolder> {
    private final String tag;
    /**
     * Held by reference. Each entry must be a "yyyy-MM-dd" string, because bindDate splits and
     * reformats it on that assumption.
     */
    private final ArrayList<String> dateList;
    private ArrayList<String> filteredList;
    public Context context;
    private ExpenseDateClickListener onClickListener;
    /**
     * Position of the highlighted tile. -1 means none is highlighted.
     */
    private int selectedPosition;

    public interface ExpenseDateClickListener {
        void onDateClick(View view, int i);
    }

    public ExpenseClaimDateAdapter(ArrayList<String> dateList) {
        this.dateList = dateList;
        this.filteredList = new ArrayList<>();
        this.tag = "ExpenseClaimDateAdapter";
        this.selectedPosition = -1;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Callers pass String.valueOf(...), so a null value is shown as the text "null".
     */
    private final void setTextOrEmpty(TextView textView, String str) {
        String str2 = "";
        if (str.length() > 0) {
            str2 = str;
        }
        textView.setText(str2);
    }

    public final void setOnItemClickListener(ExpenseDateClickListener expenseDateClickListener) {
        this.onClickListener = expenseDateClickListener;
    }

    @Override
    public int getItemCount() {
        return this.dateList.size();
    }

    @Override
    public void onBindViewHolder(ExpenseDateViewHolder expenseDateViewHolder, int i) {
        bindDate(expenseDateViewHolder, i);
    }

    /**
     * The day text is the third dash-separated part, so "07" keeps its leading zero. A string with
     * fewer than two dashes makes get(2) throw IndexOutOfBoundsException.
     */
    public void bindDate(final ExpenseDateViewHolder expenseDateViewHolder, final int nPosition) {
        Context context = expenseDateViewHolder.itemView.getContext();
        setContext(context);
        String item = this.dateList.get(nPosition);
        String day_string = item;
        TextView textView = (TextView) expenseDateViewHolder.itemView.findViewById(ResourceIds.txtDateName);
        // Day part of a "yyyy-MM-dd" date
        setTextOrEmpty(textView, (String) StringsKt.split(day_string, new String[]{"-"}, false, 0).get(2));
        // Produces the month-and-year line, such as a three-letter month followed by the
        // four-digit year.
        String monthYear = Utility.INSTANCE.changeDateFormat(day_string, "yyyy-MM-dd", "MMM yyyy");
        TextView textView2 = (TextView) expenseDateViewHolder.itemView.findViewById(ResourceIds.txtMonthName);
        setTextOrEmpty(textView2, String.valueOf(monthYear));
        // Captures nPosition, and a recycled tile gets a new listener on its next bind.
        expenseDateViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ExpenseClaimDateAdapter.onDateClicked(ExpenseClaimDateAdapter.this, nPosition, expenseDateViewHolder, view);
            }
        });
        // Highlight the selected date
        if (this.selectedPosition == nPosition) {
            ((LinearLayout) expenseDateViewHolder.itemView.findViewById(ResourceIds.clCollectionDateContainer)).setBackgroundColor(Color.parseColor("#00914C"));
            ((TextView) expenseDateViewHolder.itemView.findViewById(ResourceIds.txtDateName)).setTextColor(Color.parseColor("#ffffff"));
            ((TextView) expenseDateViewHolder.itemView.findViewById(ResourceIds.txtMonthName)).setTextColor(Color.parseColor("#ffffff"));
            // Returning keeps the default white and black colours below from undoing the
            // highlight.
            return;
        }
        ((LinearLayout) expenseDateViewHolder.itemView.findViewById(ResourceIds.clCollectionDateContainer)).setBackgroundColor(Color.parseColor("#ffffff"));
        ((TextView) expenseDateViewHolder.itemView.findViewById(ResourceIds.txtDateName)).setTextColor(Color.parseColor("#000000"));
        ((TextView) expenseDateViewHolder.itemView.findViewById(ResourceIds.txtMonthName)).setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Updates selectedPosition before the rebind so the old tile is repainted white and the new
     * one green. The listener is told afterwards.
     */
    private static final void onDateClicked(ExpenseClaimDateAdapter expenseClaimDateAdapter, int i, ExpenseDateViewHolder expenseDateViewHolder, View view) {
        expenseClaimDateAdapter.selectedPosition = i;
        expenseClaimDateAdapter.notifyDataSetChanged();
        ExpenseDateClickListener expenseDateClickListener = expenseClaimDateAdapter.onClickListener;
        expenseDateClickListener.onDateClick(expenseDateViewHolder.itemView, i);
    }

    @Override
    public ExpenseDateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expense_claim_date_list, viewGroup, false);
        ExpenseDateClickListener expenseDateClickListener = this.onClickListener;
        return new ExpenseDateViewHolder(inflate, expenseDateClickListener);
    }

    /**
     * The listener parameter is not stored. Clicks are wired in bindDate.
     */
    public static final class ExpenseDateViewHolder extends RecyclerView.ViewHolder {
        public ExpenseDateViewHolder(View view, ExpenseDateClickListener expenseDateClickListener) {
            super(view);
        }
    }
}
