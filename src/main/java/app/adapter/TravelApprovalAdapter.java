/*
 * Fills rows of a travel approval list from TourApproveResponseChild items: travel number, status,
 * traveller name and id, photo, from and to dates, purpose, applied time and remarks. Each row's
 * ViewHolder toggles a details panel in place with a slide animation. Clicks on two image buttons
 * go to the caller's OnItemClickListener with the row's adapter position. setOnItemClickListener
 * must be called before rows are created, because onCreateViewHolder gives the stored listener to
 * each new ViewHolder once. bindItem stores the row's context before getContext reads it for the
 * Glide photo load.
 */
package app.adapter;

import kotlin.text.StringsKt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.bumptech.glide.RequestBuilder;
import com.galrimex.salesforceapp.data.Model.TourApproveResponseChild;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;
import app.util.Utility;

import kotlin.jvm.internal.Intrinsics;
import com.galrimex.salesforceapp.R;

public final class TravelApprovalAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Held by reference; every element must be a TourApproveResponseChild, since bindItem casts
     * it.
     */
    private final ArrayList approveList;
    private OnItemClickListener clickListener;
    private ArrayList selectedItems;
    private final String logTag;

    public TravelApprovalAdapter(ArrayList approveList) {
        Intrinsics.checkNotNullParameter(approveList, "approveList");
        this.approveList = approveList;
        this.selectedItems = new ArrayList();
        this.logTag = "TravelApprovalListAdapter";
    }

    private final void setTextOrEmpty(TextView textView, String value) {
        textView.setText(value.length() > 0 ? value : "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel_approval, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        // Throws Kotlin's UninitializedPropertyAccessException if no listener is set yet.
        OnItemClickListener clickListener = this.clickListener;
        if (clickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            clickListener = null;
        }

        // The listener is fixed per holder here; setting a new one later reaches only holders
        // created after that.
        return new ViewHolder(view, clickListener);
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return approveList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, i);
    }

    /**
     * Returns the context of the most recently bound row. Before any bind the field is still null,
     * so this takes the throwUninitializedPropertyAccessException path.
     */
    public final Context getContext() {
        Context context = this.context;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        return null;
    }

    public void bindItem(ViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        // Set before the Glide load below, which takes its context from getContext.
        setContext(context);

        Object obj = approveList.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "approveList[position]");

        // Another element type fails here with ClassCastException.
        TourApproveResponseChild trRQ = (TourApproveResponseChild) obj;

        TextView textView = (TextView) holder.itemView.findViewById(ResourceIds.txtTourlId);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtTourlId");
        // A null travel number shows as "Travel No: null" through string concatenation.
        setTextOrEmpty(textView, "Travel No: " + trRQ.getTrTrno());

        TextView textView2 = (TextView) holder.itemView.findViewById(ResourceIds.txtTourStatus);
        Intrinsics.checkNotNullExpressionValue(textView2, "holder.itemView.txtTourStatus");
        // Only the part of the status after the first "-" is shown.
        List parts = StringsKt.split(String.valueOf(trRQ.getTrStat()), new String[]{"-"}, false, 0);
        // For "3-Rejected" the split gives two pieces and the row shows "Status: Rejected". A
        // status with no "-", such as "Pending", shows just "Status: ", and "a-b-c" shows "Status:
        // b".
        setTextOrEmpty(textView2, "Status: " + (parts.size() > 1 ? parts.get(1) : ""));

        TextView textView3 = (TextView) holder.itemView.findViewById(ResourceIds.txtTourEmpName);
        Intrinsics.checkNotNullExpressionValue(textView3, "holder.itemView.txtTourEmpName");
        // Name and id are joined as name(id) with no space; a null part shows as "null".
        setTextOrEmpty(textView3, trRQ.getTrEmpName() + "(" + trRQ.getTrEmp() + ")");

        // The photo value is loaded as given, with no base URL added; the placeholder shows while
        // loading and when the load fails.
        String trEmpPic = String.valueOf(trRQ.getTrEmpPic());
        CircleImageView imageView = (CircleImageView) holder.itemView.findViewById(ResourceIds.imgTourEmp);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(getContext()).load(trEmpPic).error(R.drawable.ic_employee_placeholder)).fitCenter()).placeholder(R.drawable.ic_employee_placeholder)).into(imageView);

        // Both dates are read as yyyy-MM-dd and shown as weekday, day, short month name and
        // four-digit year, with no "From" or "To" label.
        String changeDateFormat = String.valueOf(Utility.instance.changeDateFormat(trRQ.getTrFdt(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
        TextView textView4 = (TextView) holder.itemView.findViewById(ResourceIds.txtTrFDate);
        Intrinsics.checkNotNullExpressionValue(textView4, "holder.itemView.txtTrFDate");
        setTextOrEmpty(textView4, changeDateFormat);

        String changeDateFormat2 = String.valueOf(Utility.instance.changeDateFormat(trRQ.getTrTdt(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
        TextView textView5 = (TextView) holder.itemView.findViewById(ResourceIds.txtTrTDate);
        Intrinsics.checkNotNullExpressionValue(textView5, "holder.itemView.txtTrTDate");
        setTextOrEmpty(textView5, changeDateFormat2);

        TextView textView6 = (TextView) holder.itemView.findViewById(ResourceIds.txtTrPurpose);
        Intrinsics.checkNotNullExpressionValue(textView6, "holder.itemView.txtTrPurpose");
        setTextOrEmpty(textView6, String.valueOf(trRQ.getTrPurpose()));

        // Unlike the dates, the applied time is read with hours, minutes and seconds and shown on
        // a 12-hour clock with an AM/PM marker and a four-digit year.
        String entTime = String.valueOf(Utility.instance.changeDateFormat(trRQ.getTrEntTime(), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a, EEE, dd MMM yyyy"));
        TextView textView7 = (TextView) holder.itemView.findViewById(ResourceIds.txtTrApplyDate);
        Intrinsics.checkNotNullExpressionValue(textView7, "holder.itemView.txtTrApplyDate");
        setTextOrEmpty(textView7, entTime);

        TextView textView8 = (TextView) holder.itemView.findViewById(ResourceIds.txtTrRemarks);
        Intrinsics.checkNotNullExpressionValue(textView8, "holder.itemView.txtTrRemarks");
        // Remarks, like purpose, go through String.valueOf, so a null value shows as "null".
        setTextOrEmpty(textView8, String.valueOf(trRQ.getTrRem()));
    }

    public interface OnItemClickListener {
        void onPrimaryAction(View view, int i);

        void onSecondaryAction(View view, int i);
    }

    /**
     * Wires the expand label and the two image buttons once, at creation; expanded belongs to this
     * holder, not the item, and bindItem never resets it.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Starts false; each tap on the expand label flips it.
         */
        private boolean expanded;

        public ViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            final ViewHolder holder = this;

            ((TextView) this.itemView.findViewById(ResourceIds.txtTourExpand)).setOnClickListener(v -> toggleDetails(holder, v));

            ((ImageView) this.itemView.findViewById(ResourceIds.imgTourSecondary)).setOnClickListener(v -> onSecondaryClicked(listener, holder, v));

            ((ImageView) this.itemView.findViewById(ResourceIds.imgTourPrimary)).setOnClickListener(v -> onPrimaryClicked(listener, holder, v));
        }

        // Slides the details panel in or out.
        private static final void toggleDetails(ViewHolder holder, View v) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            // Slide(48) uses Gravity.TOP, so the panel slides from its top edge over 600 ms, and
            // only the details panel is animated.
            androidx.transition.Transition transition = new androidx.transition.Slide(48);
            transition.setDuration(600L);
            transition.addTarget((LinearLayout) holder.itemView.findViewById(ResourceIds.layoutTourDetails));
            // beginDelayedTransition has to come before the visibility change, or the change
            // happens without animation.
            TransitionManager.beginDelayedTransition((LinearLayout) holder.itemView.findViewById(ResourceIds.layoutTourContainer), transition);
            ((LinearLayout) holder.itemView.findViewById(ResourceIds.layoutTourDetails)).setVisibility(holder.expanded ? View.GONE : View.VISIBLE);
            // The panel was just shown when expanded was false and hidden when it was true, so
            // after this flip expanded is true exactly while the panel is visible.
            holder.expanded = !holder.expanded;
        }

        private static final void onSecondaryClicked(OnItemClickListener listener, ViewHolder holder, View v) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(holder, "this$0");
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) for a row being removed or
            // not yet laid out, so listeners should check it.
            listener.onSecondaryAction(holder.itemView, holder.getAdapterPosition());
        }

        private static final void onPrimaryClicked(OnItemClickListener listener, ViewHolder holder, View v) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(holder, "this$0");
            listener.onPrimaryAction(holder.itemView, holder.getAdapterPosition());
        }
    }
}
