/*
 * Shows payment collection deposits in a RecyclerView, one row per PaymentCollectionResponseChild.
 * Each row holds the deposit date, the dealer part of the customer code, the account name, bank,
 * branch and the formatted amount. onCreateViewHolder inflates the row and gives each
 * CollectionViewHolder the adapter's listener, which is told about row taps along with the adapter
 * position. bindItem sets every field on each bind, so a recycled row keeps nothing from its
 * previous item. setListener must be called before the first row is created.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.PaymentCollectionResponseChild;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

import app.util.Utility;

public final class SalesCollectionSummaryAdapter extends RecyclerView.Adapter {
    /**
     * Backing data, read by position and cast to PaymentCollectionResponseChild in bindItem. The
     * adapter keeps the caller's list reference, so changes to it appear only after the adapter is
     * notified.
     */
    private final ArrayList collectionList;

    private CollectionClickListener listener;

    private final String tag = "SalesCollectionSummaryAdapter";

    private ArrayList pendingList;

    public interface CollectionClickListener {
        void onItemClick(@NotNull View view, int s);
    }

    public static final class CollectionViewHolder extends RecyclerView.ViewHolder {

        public CollectionViewHolder(@NotNull final View ItemView, @NotNull final CollectionClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            (this.itemView).setOnClickListener( view -> {

                // The position comes from getAdapterPosition at tap time and may be
                // RecyclerView.NO_POSITION (-1) for a row that is no longer bound.
                listener.onItemClick(CollectionViewHolder.this.itemView, CollectionViewHolder.this.getAdapterPosition());

            });
        }
    }

    public Context context;

    public SalesCollectionSummaryAdapter(ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "collectionList");
        this.collectionList = list;
        this.pendingList = new ArrayList();
    }

    /**
     * Hands the string to the TextView, keeping a zero-length string empty. A null argument throws
     * NullPointerException on length().
     */
    private final  void setTextOrEmpty(TextView view, String str) {
        if (str.length() <= 0) {
            str = "";
        }

        view.setText((CharSequence)str);
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setListener(@NotNull CollectionClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.collectionList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates CollectionViewHolder instances.
        this.bindItem((CollectionViewHolder)holder, position);
    }

    public void bindItem(@NotNull final CollectionViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context itemContext = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(itemContext, "holder.itemView.context");
        this.setContext(itemContext);
        Object item = this.collectionList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "collectionList[position]");
        PaymentCollectionResponseChild people = (PaymentCollectionResponseChild)item;

        // Utility converts the deposit date from yyyy-MM-dd to dd.MM.yy. If Utility returns null,
        // String.valueOf turns that into the text "null", which is then shown.
        String dateShow = String.valueOf(Utility.instance.changeDateFormat(people.getDepoDate(), "yyyy-MM-dd", "dd.MM.yy"));
        TextView textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtDDate));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDDate");
        this.setTextOrEmpty(textView, dateShow);
        textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtDealer));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDealer");
        // The dealer text is the second dash-separated part of the customer code, so "C-D-E" shows
        // "D". A code with no dash throws IndexOutOfBoundsException.
        this.setTextOrEmpty(textView, StringsKt.split(String.valueOf(people.getCusCode()), new String[]{"-"}, false, 0).get(1));
        textView = ((TextView)holder.itemView.findViewById(ResourceIds.txtCompany));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtCompany");
        this.setTextOrEmpty(textView, String.valueOf(people.getAccName()));
        textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtBank));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtBank");
        this.setTextOrEmpty(textView, String.valueOf(people.getBankCode()));
        textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtSBranch));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtSBranch");
        this.setTextOrEmpty(textView, String.valueOf(people.getBrCode()));
        textView = ((TextView) holder.itemView.findViewById(ResourceIds.txtSumAmount));
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtSumAmount");
        // The amount is turned into text and parsed back to a double before formatting. A missing
        // or non-numeric amount therefore throws NumberFormatException here. A null formatted
        // result fails the checkNotNull below with NullPointerException.
        String  getAmount = Utility.instance.formatNumber(Double.parseDouble(String.valueOf(people.getDepoAmt())));
        Intrinsics.checkNotNull(getAmount);
        this.setTextOrEmpty(textView, getAmount);
    }

    @NotNull
    @Override
    public CollectionViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collection_summary_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        CollectionClickListener clickListener = this.listener;
        // Throws UninitializedPropertyAccessException when setListener has not run, so no holder
        // is built without a listener.
        if (clickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
        }

        return new CollectionViewHolder(view, clickListener);
    }
}
