/*
 * Shows expense claim entries in a RecyclerView, one row per ExpenseClaimChild taken from the list
 * passed to the constructor. onCreateViewHolder inflates the row layout and gives each
 * ExpenseViewHolder the adapter's listener. The holder reports taps on the document image and long
 * presses on the row, each with the row's adapter position. onBindViewHolder casts the holder and
 * hands it to bindItem, which fills the text fields, shows or hides the route block and sets the
 * document image's enabled state. setListener must be called before the list creates its first
 * row, because onCreateViewHolder throws when no listener is set.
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
import com.galrimex.salesforceapp.data.Model.ExpenseClaimChild;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

import app.util.Utility;

public final class ExpenseEntryListAdapter extends RecyclerView.Adapter {
    /**
     * Backing data, read by position in bindItem and sized by getItemCount. The adapter keeps the
     * caller's list reference, so later changes to that list appear only after the caller notifies
     * the adapter. Each element is cast to ExpenseClaimChild when its row binds, so any other
     * element type fails there with ClassCastException.
     */
    private final ArrayList expenseList;

    private ArrayList pendingList;

    private ExpenseClickListener listener;

    private final String tag = "ExpenseEntryListAdapter";

    /**
     * Both callbacks get the row view and the value of getAdapterPosition at the moment of the
     * gesture. That value can be RecyclerView.NO_POSITION (-1) when the row is no longer bound to
     * an item, so receivers index the list only after checking it.
     */
    public interface ExpenseClickListener {
        void onImageClick(@NotNull
                                  View view, int s);

        void onItemLongClick(@NotNull
                                     View view, int s);
    }

    public static final class ExpenseViewHolder extends RecyclerView.ViewHolder {
        public ExpenseViewHolder(@NotNull
                                     final View ItemView, @NotNull
                                     final ExpenseClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            (this.itemView).findViewById(ResourceIds.imgDocument).setOnClickListener(view -> {
                listener.onImageClick(ExpenseViewHolder.this.itemView, ExpenseViewHolder.this.getAdapterPosition());

            });
            (this.itemView).setOnLongClickListener(view -> {
                listener.onItemLongClick(ExpenseViewHolder.this.itemView, ExpenseViewHolder.this.getAdapterPosition());
                // Returning true marks the long press as handled.
                return true;
            });
        }
    }

    public Context context;

    public ExpenseEntryListAdapter(ArrayList list) {
        super();
        Intrinsics.checkNotNullParameter(list, "expenseList");
        this.expenseList = list;
        this.pendingList = new ArrayList();
    }

    /**
     * Hands the string to the TextView, keeping a zero-length string empty. A null argument fails
     * on length() with NullPointerException.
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

    public final void setListener(@NotNull
                                          ExpenseClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.expenseList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull
                                         final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ExpenseViewHolder instances.
        this.bindItem((ExpenseViewHolder) holder, position);
    }

    public void bindItem(@NotNull
                                 final ExpenseViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context itemContext = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(itemContext, "holder.itemView.context");
        // Refreshes the public context field on each bind, so it holds the context of the row
        // bound most recently.
        this.setContext(itemContext);
        Object item = this.expenseList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "expenseList[position]");
        ExpenseClaimChild people = (ExpenseClaimChild) item;
        TextView textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtTourNoo));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtTourNoo");
        this.setTextOrEmpty(textView, String.valueOf(people.getTrTrnNo()));
        textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtExpenseDate));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtExpenseDate");
        // Utility converts the date from the yyyy-MM-dd pattern to the EEE-MMM, dd yyyy pattern,
        // and a leading space is prepended to the result.
        this.setTextOrEmpty(textView, " " + Utility.instance.changeDateFormat(String.valueOf(people.getTrDate()), "yyyy-MM-dd", "EEE-MMM, dd yyyy"));
        textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtExpenseType));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtExpenseType");
        this.setTextOrEmpty(textView, String.valueOf(people.getTrExpType()));
        textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtEPayType));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtEPayType");
        this.setTextOrEmpty(textView, String.valueOf(people.getTrPayTyp()));
        textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtTotalAmount));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtTotalAmount");
        // The amount sits between the currency sign and a trailing /- mark, so an amount of 500 is
        // shown as " ৳ 500 /-".
        this.setTextOrEmpty(textView, " ৳ " + people.getTrExpAmt() + " /-");
        // The route block shows only when the from-location text is not empty. A null object
        // counts as absent.
        if (people.getTrFrmLoc() != null && !Intrinsics.areEqual(String.valueOf(people.getTrFrmLoc()), "")) {
            ((LinearLayout)holder.itemView.findViewById(ResourceIds.layoutDestination)).setVisibility(View.VISIBLE);
            textView = ((TextView)holder.itemView.findViewById(ResourceIds.txtDestiFrom));
            Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDestiFrom");
            this.setTextOrEmpty(textView, String.valueOf(people.getTrFrmLoc()));
            textView = ((TextView)holder.itemView.findViewById(ResourceIds.txtDestiTo));
            Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDestiTo");
            // Unlike the from-location, the to-location and vehicle values get no empty check of
            // their own; they are shown whenever the route block is visible.
            this.setTextOrEmpty(textView, String.valueOf(people.getTrToLoc()));
            textView = ((TextView)holder.itemView.findViewById(ResourceIds.txtVehicle));
            Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtVehicle");
            this.setTextOrEmpty(textView, String.valueOf(people.getTrExpSub()));
        } else {
            ((LinearLayout)holder.itemView.findViewById(ResourceIds.layoutDestination)).setVisibility(View.GONE);
        }

        // The image is disabled when the image is null or its text is empty. A disabled view does not deliver
        // taps, so onImageClick is then not called for that row. Both branches set the enabled
        // state and the background, so a recycled row never keeps the previous row's state.
        if (people.getTrImg() == null || Intrinsics.areEqual(String.valueOf(people.getTrImg()), "")) {
            (holder.itemView.findViewById(ResourceIds.imgDocument)).setEnabled(false);
            (holder.itemView.findViewById(ResourceIds.imgDocument)).setBackgroundResource(R.drawable.ic_doc);
        } else {
            (holder.itemView.findViewById(ResourceIds.imgDocument)).setEnabled(true);
            (holder.itemView.findViewById(ResourceIds.imgDocument)).setBackgroundResource(R.drawable.ic_doc_test);
        }

    }

    @NotNull
    @Override
    public ExpenseViewHolder onCreateViewHolder(@NotNull
                                                        final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing attachToRoot as false applies the parent's layout params to the row but leaves
        // adding the row to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expense_entry_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        // Copies the listener into a local and fails fast with
        // UninitializedPropertyAccessException if setListener has not run. This keeps the click
        // handlers from ever holding a null listener.
        ExpenseClickListener clickListener = this.listener;
        if (clickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
        }

        return new ExpenseViewHolder(view, clickListener);
    }
}
