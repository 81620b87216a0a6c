/*
 * Fills rows of a leave approval list from LeaveApproveChild items: application number, status,
 * from and to dates, applicant, applied time, day count, a colour-coded leave type, purpose,
 * address, phone and photo. Each row has a collapsible details panel toggled in place by its
 * ViewHolder. Clicks on three image buttons go to the caller's OnItemClickListener with the row's
 * adapter position. The listener must be set before rows are created, since onCreateViewHolder
 * hands it to each ViewHolder once. bindItem stores the row's context in the context field before
 * getContext reads it for the Glide photo load.
 */
package app.adapter;

import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.bumptech.glide.RequestBuilder;
import com.galrimex.salesforceapp.data.Model.LeaveApproveChild;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.res.ResourceIds;
import app.util.Utility;

import kotlin.jvm.internal.Intrinsics;
import com.galrimex.salesforceapp.R;

public final class LeaveApplicationApproveAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Held by reference; every element must be a LeaveApproveChild, since bindItem casts it, and
     * getItemCount follows its current size.
     */
    private final ArrayList applicationList;
    private OnItemClickListener clickListener;
    private final String logTag;
    private ArrayList selectedItems;

    public LeaveApplicationApproveAdapter(ArrayList applicationList) {
        Intrinsics.checkNotNullParameter(applicationList, "applicationList");
        this.applicationList = applicationList;
        this.logTag = "LeaveApplicationApproveAdapter";
        this.selectedItems = new ArrayList();
    }

    private final void setTextOrEmpty(TextView textView, String value) {
        textView.setText(value.length() > 0 ? value : "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leave_application_approve, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        // Throws Kotlin's UninitializedPropertyAccessException when no listener has been set, so
        // setOnItemClickListener must come before the list is shown.
        OnItemClickListener clickListener = this.clickListener;
        if (clickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            clickListener = null;
        }

        // The holder keeps this listener for its lifetime; replacing it later affects only holders
        // created afterwards.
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
        // Reads the list's size on each call, so changes to the list show once the adapter is
        // notified of them.
        return this.applicationList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        bindItem((ViewHolder) holder, i);
    }

    /**
     * Returns the context of the latest bound row. Before any bind the field is null and this
     * takes the throwUninitializedPropertyAccessException path.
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
        String str;

        Intrinsics.checkNotNullParameter(holder, "holder");

        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        // Stored first so that getContext is set when the Glide load at the end of this method
        // runs.
        setContext(context);

        Object obj = this.applicationList.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "applicationList[position]");

        // Fails with ClassCastException if the list holds another type.
        LeaveApproveChild leaveRQ = (LeaveApproveChild) obj;

        View view = holder.itemView;
        int id = ResourceIds.txtApplicationNo;
        TextView txtApplicationNo = (TextView) view.findViewById(id);
        Intrinsics.checkNotNullExpressionValue(txtApplicationNo, "holder.itemView.txtApplicationNo");
        // String.valueOf turns a null field into the text "null", which is then shown as is; the
        // same holds for every valueOf below.
        str = String.valueOf(leaveRQ.getLvTrno());
        setTextOrEmpty(txtApplicationNo, str);

        View view2 = holder.itemView;
        int id2 = ResourceIds.txtApplicationStatus;
        TextView txtApplicationStatus = (TextView) view2.findViewById(id2);
        Intrinsics.checkNotNullExpressionValue(txtApplicationStatus, "holder.itemView.txtApplicationStatus");
        str = String.valueOf(leaveRQ.getLvStat());
        // Only the part of the status after the first "-" is shown; a status without one is shown whole.
        java.util.List statParts = StringsKt.split(str, new String[]{"-"}, false, 0);
        // For "2-Approved" the split gives ["2", "Approved"] and shows "Approved"; "a-b-c" shows
        // only "b", and "Pending" has one piece, so it is shown whole.
        setTextOrEmpty(txtApplicationStatus, statParts.size() > 1 ? (String) statParts.get(1) : str);

        View view3 = holder.itemView;
        int id3 = ResourceIds.txtLeaveDate;
        // Utility.changeDateFormat reads the field as yyyy-MM-dd and rewrites it as weekday, day,
        // short month name and four-digit year, which is then prefixed with "From: ".
        String str2 = String.valueOf(Utility.instance.changeDateFormat(leaveRQ.getLvFdate(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
        TextView txtLeaveDate = (TextView) view3.findViewById(id3);
        Intrinsics.checkNotNullExpressionValue(txtLeaveDate, "holder.itemView.txtLeaveDate");
        setTextOrEmpty(txtLeaveDate, "From: " + str2);

        View view4 = holder.itemView;
        int id4 = ResourceIds.txtLeaveToDate;
        String str3 = String.valueOf(Utility.instance.changeDateFormat(leaveRQ.getLvTdate(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
        TextView txtLeaveToDate = (TextView) view4.findViewById(id4);
        Intrinsics.checkNotNullExpressionValue(txtLeaveToDate, "holder.itemView.txtLeaveToDate");
        setTextOrEmpty(txtLeaveToDate, "To: " + str3);

        View view5 = holder.itemView;
        int id5 = ResourceIds.txtLeaveApplicant;
        TextView txtLeaveApplicant = (TextView) view5.findViewById(id5);
        Intrinsics.checkNotNullExpressionValue(txtLeaveApplicant, "holder.itemView.txtLeaveApplicant");
        // Shows the name followed by the employee id in parentheses with no space, so name "A" and
        // id 7 give "A(7)".
        setTextOrEmpty(txtLeaveApplicant, leaveRQ.getLvEmpName() + "(" + leaveRQ.getLvEmp() + ")");

        // The entry time is read with seconds and rewritten on a 12-hour clock with an AM/PM
        // marker and a two-digit year.
        String str4 = String.valueOf(Utility.instance.changeDateFormat(leaveRQ.getLvEntTime(), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a, EEE, dd MMM yy"));
        TextView textView = (TextView) holder.itemView.findViewById(ResourceIds.txtLeaveApplicationDate);
        Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtLeaveApplicationDate");
        setTextOrEmpty(textView, "Application Date:  " + str4);

        // checkNotNull below throws if the day count is null, so every item needs one.
        Integer lvDays = leaveRQ.getLvDays();
        Intrinsics.checkNotNull(lvDays);
        View view7 = holder.itemView;
        int id7 = ResourceIds.txtLeaveDays;
        // Only counts above one get the plural text: 3 gives "3 Day's leave", while 1, 0 and
        // negatives give "N Day leave". An Integer's text has no ".", so the split's first piece
        // is the whole number.
        if (lvDays.intValue() > 1) {
            TextView textView2 = (TextView) view7.findViewById(id7);
            Intrinsics.checkNotNullExpressionValue(textView2, "holder.itemView.txtLeaveDays");
            setTextOrEmpty(textView2, ((String) StringsKt.split(String.valueOf(leaveRQ.getLvDays()), new String[]{"."}, false, 0).get(0)) + " Day's leave");
        } else {
            TextView textView3 = (TextView) view7.findViewById(id7);
            Intrinsics.checkNotNullExpressionValue(textView3, "holder.itemView.txtLeaveDays");
            setTextOrEmpty(textView3, ((String) StringsKt.split(String.valueOf(leaveRQ.getLvDays()), new String[]{"."}, false, 0).get(0)) + " Day leave");
        }

        // The type code picks label and style: ML is Medical, CL Casual, EL Earn, and any other
        // code, null included as "null", is Other. Each branch sets text, background and text
        // colour together, so a recycled row never keeps the previous item's style; Other alone
        // gets white text.
        if (Intrinsics.areEqual(String.valueOf(leaveRQ.getLvType()), "ML")) {
            View view9 = holder.itemView;
            int id9 = ResourceIds.txtApplicationType;
            TextView textView4 = (TextView) view9.findViewById(id9);
            Intrinsics.checkNotNullExpressionValue(textView4, "holder.itemView.txtApplicationType");
            setTextOrEmpty(textView4, "Medical");
            ((TextView) holder.itemView.findViewById(id9)).setBackgroundResource(R.drawable.leave_type_bg_medical);
            ((TextView) holder.itemView.findViewById(id9)).setTextColor(Color.BLACK);
        } else {
            View view10 = holder.itemView;
            int id10 = ResourceIds.txtApplicationType;
            if (Intrinsics.areEqual(String.valueOf(leaveRQ.getLvType()), "CL")) {
                TextView textView5 = (TextView) view10.findViewById(id10);
                Intrinsics.checkNotNullExpressionValue(textView5, "holder.itemView.txtApplicationType");
                setTextOrEmpty(textView5, "Casual");
                ((TextView) holder.itemView.findViewById(id10)).setBackgroundResource(R.drawable.leave_type_bg_casual);
                ((TextView) holder.itemView.findViewById(id10)).setTextColor(Color.BLACK);
            } else {
                View view12 = holder.itemView;
                int id11 = ResourceIds.txtApplicationType;
                if (Intrinsics.areEqual(String.valueOf(leaveRQ.getLvType()), "EL")) {
                    TextView textView6 = (TextView) view12.findViewById(id11);
                    Intrinsics.checkNotNullExpressionValue(textView6, "holder.itemView.txtApplicationType");
                    setTextOrEmpty(textView6, "Earn");
                    ((TextView) holder.itemView.findViewById(id11)).setBackgroundResource(R.drawable.leave_type_bg_earned);
                    ((TextView) holder.itemView.findViewById(id11)).setTextColor(Color.BLACK);
                } else {
                    View view13 = holder.itemView;
                    int id12 = ResourceIds.txtApplicationType;
                    TextView textView7 = (TextView) view13.findViewById(id12);
                    Intrinsics.checkNotNullExpressionValue(textView7, "holder.itemView.txtApplicationType");
                    setTextOrEmpty(textView7, "Other");
                    ((TextView) holder.itemView.findViewById(id12)).setBackgroundResource(R.drawable.leave_type_bg_other);
                    ((TextView) holder.itemView.findViewById(id12)).setTextColor(Color.WHITE);
                }
            }
        }

        View view15 = holder.itemView;
        int id15 = ResourceIds.txtLeavePurpose;
        // The purpose is always prefixed, so a missing purpose shows "Purpose: null".
        str3 = "Purpose: " + leaveRQ.getLvPurpose();
        TextView txtLeavePurpose = (TextView) view15.findViewById(id15);
        Intrinsics.checkNotNullExpressionValue(txtLeavePurpose, "holder.itemView.txtLeavePurpose");
        setTextOrEmpty(txtLeavePurpose, str3);

        // Address and phone are shown without a label.
        TextView textView8 = (TextView) holder.itemView.findViewById(ResourceIds.txtLeaveAddress);
        Intrinsics.checkNotNullExpressionValue(textView8, "holder.itemView.txtLeaveAddress");
        str = String.valueOf(leaveRQ.getLvAdd());
        setTextOrEmpty(textView8, str);

        TextView textView9 = (TextView) holder.itemView.findViewById(ResourceIds.txtLeaveMobile);
        Intrinsics.checkNotNullExpressionValue(textView9, "holder.itemView.txtLeaveMobile");
        str = String.valueOf(leaveRQ.getLvPhone());
        setTextOrEmpty(textView9, str);

        // The photo value is loaded as given, with no base URL added; the placeholder shows while
        // loading and, through error(), when the load fails.
        String lvEmpPic = String.valueOf(leaveRQ.getLvEmpPic());
        CircleImageView imageView = (CircleImageView) holder.itemView.findViewById(ResourceIds.imgLeaveEmp);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(getContext()).load(lvEmpPic).error(R.drawable.ic_employee_placeholder)).fitCenter()).placeholder(R.drawable.ic_employee_placeholder)).into(imageView);
    }

    public interface OnItemClickListener {
        void onPrimaryAction(View view, int i);

        void onSecondaryAction(View view, int i);

        /**
         * Called from the third image button, with the same row position rule as the other two
         * actions.
         */
        void onTertiaryAction(View view, int i);
    }

    /**
     * Binds the expand label and three image buttons once, at creation; expanded belongs to this
     * holder, not to the item, and bindItem does not reset it.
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

            ((TextView) this.itemView.findViewById(ResourceIds.txtLeaveExpand)).setOnClickListener(v -> toggleDetails(holder, v));

            ((ImageView) this.itemView.findViewById(ResourceIds.imgLeaveSecondary)).setOnClickListener(v -> onSecondaryClicked(listener, holder, v));

            ((ImageView) this.itemView.findViewById(ResourceIds.imgLeaveTertiary)).setOnClickListener(v -> onTertiaryClicked(listener, holder, v));

            ((ImageView) this.itemView.findViewById(ResourceIds.imgLeavePrimary)).setOnClickListener(v -> onPrimaryClicked(listener, holder, v));
        }

        // Slides the details panel in or out and keeps it on top.
        private static final void toggleDetails(ViewHolder this$0, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            // Slide(48) uses Gravity.TOP, so the panel slides in from and out to its top edge over
            // 600 ms; only the details panel is targeted.
            androidx.transition.Transition transition = new androidx.transition.Slide(48);
            transition.setDuration(600L);
            transition.addTarget((LinearLayout) this$0.itemView.findViewById(ResourceIds.layoutLeaveDetails));

            // beginDelayedTransition must run before the visibility change so that the change is
            // animated inside the container. The panel is shown when expanded is false and hidden
            // when it is true, so the flip at the end leaves expanded true exactly while the panel
            // is visible, starting from false.
            TransitionManager.beginDelayedTransition((LinearLayout) this$0.itemView.findViewById(ResourceIds.layoutLeaveContainer), transition);
            ((LinearLayout) this$0.itemView.findViewById(ResourceIds.layoutLeaveDetails)).setVisibility(this$0.expanded ? View.GONE : View.VISIBLE);
            ((LinearLayout) this$0.itemView.findViewById(ResourceIds.layoutLeaveDetails)).bringToFront();
            // This is flipped after the panel is set from the old value: false means the panel was
            // just shown, true that it was just hidden.
            this$0.expanded = !this$0.expanded;
        }

        private static final void onSecondaryClicked(OnItemClickListener listener, ViewHolder this$0, View view) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) if the row is being removed or
            // not yet laid out, so listeners should check it before using it as an index.
            listener.onSecondaryAction(this$0.itemView, this$0.getAdapterPosition());
        }

        private static final void onTertiaryClicked(OnItemClickListener listener, ViewHolder this$0, View view) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            listener.onTertiaryAction(this$0.itemView, this$0.getAdapterPosition());
        }

        private static final void onPrimaryClicked(OnItemClickListener listener, ViewHolder this$0, View view) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            listener.onPrimaryAction(this$0.itemView, this$0.getAdapterPosition());
        }
    }
}
