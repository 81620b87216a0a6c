/*
 * Shows program detail records as order rows. Each row carries the retailer name, order number,
 * the entry date twice (challan and order date), a delivery date and an item code. It also carries
 * ordered and delivered quantities, their difference, and pickup and delivery locations. bindItem
 * stores the row's context in mContext before getContext is called, and the delivery branch needs
 * that context for the animation URL string. onCreateViewHolder needs setOnClickListener called
 * beforehand, and a tap anywhere on the row reaches the listener with the row's current adapter
 * position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.ProgramDetailsResponseChild;

import java.util.ArrayList;

import app.util.Utility;

import kotlin.jvm.internal.Intrinsics;

public final class ProgramDetailsAdapter extends RecyclerView.Adapter {
    private OnItemClickListener onClickListener;
    public Context mContext;
    private final ArrayList<ProgramDetailsResponseChild> dataList;
    /**
     * Every row shows this same value, because it comes from the constructor rather than from the
     * records.
     */
    private final String retailerName;
    private ArrayList items = new ArrayList();
    private final String tag = "ProgramDetailsAdapter";

    public ProgramDetailsAdapter(ArrayList<ProgramDetailsResponseChild> dataList, String retailerName) {
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        Intrinsics.checkNotNullParameter(retailerName, "retailerName");
        this.dataList = dataList;
        this.retailerName = retailerName;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ProgramDetailsAdapter.ViewHolder) holder, position);
    }


    @Override
    public ProgramDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_program_details, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        OnItemClickListener itemClickListener = this.onClickListener;
        if (itemClickListener == null) {
            // Throws UninitializedPropertyAccessException when no listener was registered before
            // rows are created.
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            itemClickListener = null;
        }
        return new ProgramDetailsAdapter.ViewHolder( view, itemClickListener);
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    public final void setOnClickListener(ProgramDetailsAdapter.OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.onClickListener = listener;
    }

    /**
     * value must be non-null. Every caller passes a String.valueOf result, a formatted date
     * already checked non-null, or a literal.
     */
    private final void setTextOrEmpty(TextView textView, String value) {
        if (value.length() > 0) {
            textView.setText(value);
        } else {
            textView.setText("");
        }

    }


    /**
     * The whole row is the tap target, wired once per created view, and the position is read at
     * tap time.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View
                                  ItemView, ProgramDetailsAdapter.OnItemClickListener listener) {
            super(ItemView);
            this.itemView.setOnClickListener((v) -> {
                onItemClick(listener,this,v);
            });
        }

    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    /**
     * Throws until bindItem has stored a context; bindItem sets it before any resource is read.
     */
    public final Context getContext() {
        Context context = this.mContext;
        if (this.mContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        return context;
    }


    /**
     * getAdapterPosition is NO_POSITION for a row tapped during removal, and the listener receives
     * it unchanged.
     */
    private static final void onItemClick(ProgramDetailsAdapter.OnItemClickListener listener, ProgramDetailsAdapter.ViewHolder holder, View it) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        listener.onItemClick(holder.itemView, holder.getAdapterPosition());
    }

    public void bindItem(ProgramDetailsAdapter.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        this.setContext(context);
        Object item = this.dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "dataList[position]");
        ProgramDetailsResponseChild programDetailsResponseChild = (ProgramDetailsResponseChild) item;
        TextView textView = (TextView) holder.itemView.findViewById(R.id.txtRetailerName);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtRetailerName");
        String value = String.valueOf( this.retailerName);
        setTextOrEmpty(textView, value);
        textView = (TextView) holder.itemView.findViewById(R.id.txtDONumber);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDONumber");
        value = String.valueOf( programDetailsResponseChild.getOrderNo());
        setTextOrEmpty(textView, value);
        textView = (TextView) holder.itemView.findViewById(R.id.txtChallanDate);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtChallanDate");

        value = String.valueOf( programDetailsResponseChild.getEntryDate());
        // The entry date is converted from year-month-day to day, abbreviated month and year;
        // checkNotNull throws NullPointerException if the conversion returns null.
        value = Utility.instance.changeDateFormat(value, "yyyy-MM-dd", "dd MMM yyyy");
        Intrinsics.checkNotNull(value);

        String formattedDate = value;
        setTextOrEmpty(textView, formattedDate);
        textView = (TextView) holder.itemView.findViewById(R.id.txtOrderDate);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtOrderDate");

        // The same entry date fills the order date field as well, so both fields show the same
        // formatted date.
        value = String.valueOf( programDetailsResponseChild.getEntryDate());
        value = Utility.instance.changeDateFormat(value, "yyyy-MM-dd", "dd MMM yyyy");
        Intrinsics.checkNotNull(value);

        formattedDate = value;
        setTextOrEmpty(textView, formattedDate);
        // A null or empty completion date shows the literal "00:00" and loads no animation.
        // Otherwise the date is reformatted like the entry date, and the check animation is loaded
        // from the URL held in the string resource.
        if (programDetailsResponseChild.getCompleteDate() == null || programDetailsResponseChild.getCompleteDate().length() == 0) {
            textView = (TextView) holder.itemView.findViewById(R.id.txtDeliveryDate);
            Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDeliveryDate");
            setTextOrEmpty(textView, "00:00");
        } else {
            textView = (TextView) holder.itemView.findViewById(R.id.txtDeliveryDate);
            Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDeliveryDate");

            value = String.valueOf( programDetailsResponseChild.getCompleteDate());
            value = Utility.instance.changeDateFormat(value, "yyyy-MM-dd", "dd MMM yyyy");
            Intrinsics.checkNotNull(value);
            formattedDate = value;
            setTextOrEmpty(textView, formattedDate);
            ((LottieAnimationView)holder.itemView.findViewById(R.id.task_check_anim)).setAnimationFromUrl(this.getContext().getString(R.string.true_animation_url));
        }

        textView = (TextView) holder.itemView.findViewById(R.id.txtCementType);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtCementType");
        value = String.valueOf( programDetailsResponseChild.getItemCode());
        setTextOrEmpty(textView, value);
        textView = (TextView) holder.itemView.findViewById(R.id.txtDOQty);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDOQty");
        value = String.valueOf( programDetailsResponseChild.getOrderQty());
        setTextOrEmpty(textView, value);
        textView = (TextView) holder.itemView.findViewById(R.id.txtChallanQty);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtChallanQty");
        value = String.valueOf( programDetailsResponseChild.getDelQty());
        setTextOrEmpty(textView, value);
        // Both quantities must be non-null here, or checkNotNull throws NullPointerException. The
        // shown remainder is order minus delivered: 100 ordered and 40 delivered gives 60, and 50
        // ordered with 60 delivered gives -10.
        Integer quantity = programDetailsResponseChild.getOrderQty();
        Intrinsics.checkNotNull(quantity);
        int orderQty = quantity;
        quantity = programDetailsResponseChild.getDelQty();
        Intrinsics.checkNotNull(quantity);
        int endLoadingQty = orderQty - quantity;
        textView = (TextView) holder.itemView.findViewById(R.id.txtCurrentQty);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtCurrentQty");
        value = String.valueOf( endLoadingQty);
        setTextOrEmpty(textView, value);
        textView = (TextView) holder.itemView.findViewById(R.id.txtPickupL);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtPickupL");
        // Pickup and delivery locations go through String.valueOf, so a null location is shown as
        // "null".
        value = String.valueOf( programDetailsResponseChild.getDelFrom());
        setTextOrEmpty(textView, value);
        textView = (TextView) holder.itemView.findViewById(R.id.txtDelL);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDelL");
        value = String.valueOf( programDetailsResponseChild.getShipAdd());
        setTextOrEmpty(textView, value);
    }

    /**
     * The host implements this to react to a tap on a row, receiving the row view and its adapter
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
