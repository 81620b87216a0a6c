/*
 * Lists other customers as rows showing the contact person, the first letter of the adapter-wide
 * type string, a comma-joined address and a mobile number. The RecyclerView creates rows through
 * onCreateViewHolder, which needs setOnClickListener called first, and binds them through
 * bindItem, which writes each field with setTextOrEmpty. Taps on the row's inner layout reach the
 * listener with the row's current adapter position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.OtherCustomerChild;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class OtherCustomerAdapter extends RecyclerView.Adapter {
    public Context mContext;
    private final ArrayList<OtherCustomerChild> otherList;
    /**
     * One type applies to every row, and only its first character is shown.
     */
    private final String type;
    private OnItemClickListener onClickListener;
    private ArrayList items = new ArrayList();
    private final String tag = "OtherCustomerList";

    /**
     * type must be non-empty as well as non-null, since bindItem reads its first character; an
     * empty string makes every bind throw ArrayIndexOutOfBoundsException.
     */
    public OtherCustomerAdapter(ArrayList<OtherCustomerChild> otherList, String type) {
        Intrinsics.checkNotNullParameter(otherList, "otherList");
        Intrinsics.checkNotNullParameter(type, "type");
        this.otherList = otherList;
        this.type = type;
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }


    /**
     * value must be non-null because its length is read. Callers pass String.valueOf results or
     * concatenations, so a null field arrives as the text "null" and is shown that way.
     */
    private final void setTextOrEmpty(TextView textView, String value) {
        if (value.length() > 0) {
            textView.setText(value);
        } else {
            textView.setText("");
        }

    }


    /**
     * Registers the tap once per created view on the inner row layout; the position is read when
     * the tap happens.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View
                                  ItemView, OnItemClickListener listener) {
            super(ItemView);
            this.itemView.findViewById(R.id.lnrRowCemntSalesOrderItem).setOnClickListener((v) -> {
                onItemClick(listener,this,v);
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ViewHolder) holder, position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_other_customer_list, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        OnItemClickListener itemClickListener = this.onClickListener;
        // Throws UninitializedPropertyAccessException when no listener was registered before the
        // first row is created.
        if (itemClickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            itemClickListener = null;
        }
        return new ViewHolder( view, itemClickListener);
    }

    public final void setOnClickListener(OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.onClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.otherList.size();
    }

    /**
     * getAdapterPosition is NO_POSITION for a row tapped during removal, and that value is passed
     * on unchanged.
     */
    private static final void onItemClick(OnItemClickListener listener, ViewHolder holder, View it) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        listener.onItemClick(holder.itemView, holder.getAdapterPosition());
    }

    /**
     * All four texts are overwritten on every bind, so a recycled view shows nothing from the row
     * it held before.
     */
    public void bindItem(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        this.setContext(context);
        Object item = this.otherList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "otherList[position]");
        OtherCustomerChild otherCustomerChild = (OtherCustomerChild) item;
        TextView textView = (TextView) holder.itemView.findViewById(R.id.txtOtherName);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtOtherName");
        String value = String.valueOf( otherCustomerChild.getContactPerson());
        setTextOrEmpty(textView, value);
        textView = (TextView) holder.itemView.findViewById(R.id.txtOtherTypeName);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtOtherTypeName");

        String customerType = this.type;
        // For a type "Xyz" every row shows "X".
        char[] typeChars = customerType.toCharArray();
        Intrinsics.checkNotNullExpressionValue(typeChars, "this as java.lang.String).toCharArray()");
        value = String.valueOf( typeChars[0]);
        setTextOrEmpty(textView, value);
        textView = (TextView) holder.itemView.findViewById(R.id.txtOtherAddress);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtOtherAddress");
        // The separators differ: a comma after the first address line, then a comma and space
        // before the last part, giving "A1,B4, B3". A null part appears as "null" in the joined
        // text.
        value = otherCustomerChild.getPartyAdd1() + "," + otherCustomerChild.getGeoHrc4() + ", " + otherCustomerChild.getGeoHrc3();
        setTextOrEmpty(textView, value);
        textView = (TextView) holder.itemView.findViewById(R.id.txtOtherMobile);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtOtherMobile");
        value = String.valueOf( otherCustomerChild.getPartyMobile());
        setTextOrEmpty(textView, value);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
