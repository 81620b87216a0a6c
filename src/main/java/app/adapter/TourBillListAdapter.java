/*
 * Lists tour bills in a RecyclerView, one row per TourExpenseResponseChild. Each row holds the
 * tour number, the from and to dates, the distance in kilometres and the total amount.
 * onCreateViewHolder inflates the row and gives each TourBillViewHolder the adapter's listener,
 * which is told about row taps along with the adapter position. bindItem also colours the row
 * header by whether the tour number starts with TRV. setListener must be called before the first
 * row is created.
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
import com.galrimex.salesforceapp.data.Model.TourExpenseResponseChild;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

import app.util.Utility;

public final class TourBillListAdapter extends RecyclerView.Adapter {
    /**
     * Backing data, read by position in bindItem and cast to TourExpenseResponseChild. The adapter
     * keeps the caller's list reference, so changes appear only after the adapter is notified.
     */
    private final ArrayList billList;

    private ArrayList pendingList;

    private TourBillClickListener listener;

    private final String tag = "TourBillListAdapter";

    public interface TourBillClickListener {

        void onItemClick(@NotNull View view, int s);
    }

    public static final class TourBillViewHolder extends RecyclerView.ViewHolder {
        public TourBillViewHolder(@NotNull
                                      final View ItemView, @NotNull
                                      final TourBillClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            (this.itemView).setOnClickListener( view ->


               {
                // The position is read at tap time and may be RecyclerView.NO_POSITION (-1) for a
                // row that is no longer bound.
                listener.onItemClick(TourBillViewHolder.this.itemView, TourBillViewHolder.this.getAdapterPosition());

            }
            );
        }
    }

    public Context context;

    public TourBillListAdapter(ArrayList list) {
        super();
        Intrinsics.checkNotNullParameter(list, "billList");
        this.billList = list;
        this.pendingList = new ArrayList();
    }

    /**
     * Hands the string to the TextView, keeping a zero-length string empty. A null argument throws
     * NullPointerException on length().
     */
    private final void setTextOrEmpty(TextView view, String str) {
        if (str.length() <= 0) {
            str = "";
        }

        view.setText((CharSequence) str);
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * The parameter carries no annotation, but checkNotNullParameter still rejects a null listener
     * with an exception.
     */
    public final void setListener( TourBillClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.billList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull
                                  final RecyclerView.ViewHolder holder, final int position) {
        this.bindItem((TourBillViewHolder) holder, position);
    }

    public void bindItem(@NotNull final TourBillViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context itemContext = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(itemContext, "holder.itemView.context");
        this.setContext(itemContext);
        Object item = billList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "billList[position]");
        TourExpenseResponseChild people = (TourExpenseResponseChild) item;
        TextView textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtTourInvNo));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtTourInvNo");
        this.setTextOrEmpty(textView, String.valueOf(people.getTourNo()));

        // Utility converts both dates from yyyy-MM-dd to the EEE, MMM dd yyyy pattern.
        // String.valueOf below turns a null result into the text "null".
        String from = Utility.instance.changeDateFormat(String.valueOf(people.getFromDate()), "yyyy-MM-dd", "EEE, MMM dd yyyy");
        String to = Utility.instance.changeDateFormat(String.valueOf(people.getToDate()), "yyyy-MM-dd", "EEE, MMM dd yyyy");
        textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtBFrom));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtBFrom");
        this.setTextOrEmpty(textView, String.valueOf(from));
        textView = (TextView) holder.itemView.findViewById(ResourceIds.txtBTo);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtBTo");
        this.setTextOrEmpty(textView, String.valueOf(to));
        Double totDist = people.getTotDist();
        // The total distance is divided by 1000, and a null total counts as 0. For example, 2500.0
        // becomes 2.5 and shows as "2.5 KM", while null shows as "0.0 KM".
        double dist = (totDist != null ? totDist : 0.0) / 1000;
        textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtBDistance));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtBDistance");
        this.setTextOrEmpty(textView, dist + " KM");

        textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtBAmount));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtBAmount");
        // String concatenation shows a null total as "৳ null".
        this.setTextOrEmpty(textView, "৳ " + people.getTotAmt());

        // The prefix test is case-sensitive, so only tour numbers that begin with uppercase TRV
        // get the first header colour; all others get the second, including the text "null". After
        // that, the tour number's text colour is set on every bind.
        if (StringsKt.startsWith(String.valueOf(people.getTourNo()), "TRV", false)) {
            (holder.itemView.findViewById(ResourceIds.layoutBillHeader)).setBackgroundColor(Color.parseColor("#FF018786"));
        } else {
            (holder.itemView.findViewById(ResourceIds.layoutBillHeader)).setBackgroundColor(Color.parseColor("#00914C"));
        }

        ((TextView) holder.itemView.findViewById(ResourceIds.txtTourInvNo)).setTextColor(Color.parseColor("#FFFFFF"));
    }

    @NotNull
    @Override
    public TourBillViewHolder onCreateViewHolder(@NotNull
                                                 final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bill_listing_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        TourBillClickListener clickListener = this.listener;
        // Throws UninitializedPropertyAccessException when setListener has not run, so no holder
        // is built without a listener.
        if (clickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
        }

        return new TourBillViewHolder(view, clickListener);
    }
}
