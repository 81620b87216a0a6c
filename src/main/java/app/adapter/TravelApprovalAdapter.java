package app.adapter;

import C3.g_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.y_2;

import com.bumptech.glide.j_2;
import com.galrimex.salesforceapp.data.Model.TourApproveResponseChild;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;
import app.util.Utility;

import u3.m_2;

/**
 * Shows one TourApproveResponseChild per row from approveList. The list is stored as passed in,
 * not copied, so the row count follows whatever the caller later adds to or removes from it.
 */
public final class TravelApprovalAdapter extends RecyclerView.h_2 {
    public Context context;
    private final ArrayList approveList;
    private OnItemClickListener clickListener;
    private ArrayList selectedItems;
    private final String logTag;

    public TravelApprovalAdapter(ArrayList approveList) {
        m_2.f(approveList, "approveList");
        this.approveList = approveList;
        this.selectedItems = new ArrayList();
        this.logTag = "TravelApprovalListAdapter";
    }

    /**
     * The shown text always equals value: a non-empty value is kept and an empty one stays empty.
     * value must not be null, because calling length() on null throws NullPointerException.
     */
    private final void setTextOrEmpty(TextView textView, String value) {
        textView.setText(value.length() > 0 ? value : "");
    }

    @Override
    public ViewHolder p(ViewGroup parent, int i) {
        m_2.f(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558733, parent, false);
        m_2.e(view, "view");

        // Each holder captures this listener once, when it is created. setOnItemClickListener must
        // run before the first row is made, and a later call does not reach holders that already
        // exist.
        OnItemClickListener clickListener = this.clickListener;
        if (clickListener == null) {
            m_2.w("onClickListener");
            clickListener = null;
        }

        return new ViewHolder(view, clickListener);
    }

    public final void setContext(Context context) {
        m_2.f(context, "<set-?>");
        this.context = context;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        m_2.f(listener, "listener");
        this.clickListener = listener;
    }

    @Override
    public int e() {
        return approveList.size();
    }

    @Override
    public void n(RecyclerView.F_2 holder, int i) {
        bindItem((ViewHolder) holder, i);
    }

    /**
     * Returns the context of the most recently bound row. Before any bind the field is still null,
     * so this takes the m_2.w path.
     */
    public final Context getContext() {
        Context context = this.context;
        if (context != null) {
            return context;
        }
        m_2.w("mContext");
        return null;
    }

    public void bindItem(ViewHolder holder, int i) {
        m_2.f(holder, "holder");
        // The context is taken again from the row's own view on every bind, because the picture
        // load below reads it through getContext().
        Context context = holder.itemView.getContext();
        m_2.e(context, "holder.itemView.context");
        setContext(context);

        Object obj = approveList.get(i);
        m_2.e(obj, "approveList[position]");

        TourApproveResponseChild trRQ = (TourApproveResponseChild) obj;

        TextView textView = (TextView) holder.itemView.findViewById(ResourceIds.txtTourlId);
        m_2.e(textView, "holder.itemView.txtTourlId");
        setTextOrEmpty(textView, "Travel No: " + trRQ.getTrTrno());

        TextView textView2 = (TextView) holder.itemView.findViewById(ResourceIds.txtTourStatus);
        m_2.e(textView2, "holder.itemView.txtTourStatus");
        // Only the part of the status after the first "-" is shown.
        List parts = g_2.m0(String.valueOf(trRQ.getTrStat()), new String[]{"-"}, false, 0, 6, null);
        // Index 1 exists only if the status text contains a "-"; a status without one has nothing
        // to show after it.
        setTextOrEmpty(textView2, "Status: " + parts.get(1));

        TextView textView3 = (TextView) holder.itemView.findViewById(ResourceIds.txtTourEmpName);
        m_2.e(textView3, "holder.itemView.txtTourEmpName");
        setTextOrEmpty(textView3, trRQ.getTrEmpName() + "(" + trRQ.getTrEmp() + ")");

        String trEmpPic = String.valueOf(trRQ.getTrEmpPic());
        CircleImageView imageView = (CircleImageView) holder.itemView.findViewById(ResourceIds.imgTourEmp);
        ((j_2) ((j_2) ((j_2) com.bumptech.glide.b_2.t(getContext()).k(trEmpPic).l(2131230936)).n()).Z(2131230936)).C0(imageView);

        // The from and to dates must arrive as yyyy-MM-dd. They are shown with weekday and month
        // abbreviations and a four-digit year.
        String changeDateFormat = String.valueOf(Utility.instance.changeDateFormat(trRQ.getTrFdt(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
        TextView textView4 = (TextView) holder.itemView.findViewById(ResourceIds.txtTrFDate);
        m_2.e(textView4, "holder.itemView.txtTrFDate");
        setTextOrEmpty(textView4, changeDateFormat);

        String changeDateFormat2 = String.valueOf(Utility.instance.changeDateFormat(trRQ.getTrTdt(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
        TextView textView5 = (TextView) holder.itemView.findViewById(ResourceIds.txtTrTDate);
        m_2.e(textView5, "holder.itemView.txtTrTDate");
        setTextOrEmpty(textView5, changeDateFormat2);

        TextView textView6 = (TextView) holder.itemView.findViewById(ResourceIds.txtTrPurpose);
        m_2.e(textView6, "holder.itemView.txtTrPurpose");
        setTextOrEmpty(textView6, String.valueOf(trRQ.getTrPurpose()));

        // The apply time must arrive as yyyy-MM-dd HH:mm:ss. It is shown on a 12-hour clock with
        // an AM/PM marker ahead of the date.
        String entTime = String.valueOf(Utility.instance.changeDateFormat(trRQ.getTrEntTime(), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a, EEE, dd MMM yyyy"));
        TextView textView7 = (TextView) holder.itemView.findViewById(ResourceIds.txtTrApplyDate);
        m_2.e(textView7, "holder.itemView.txtTrApplyDate");
        setTextOrEmpty(textView7, entTime);

        TextView textView8 = (TextView) holder.itemView.findViewById(ResourceIds.txtTrRemarks);
        m_2.e(textView8, "holder.itemView.txtTrRemarks");
        setTextOrEmpty(textView8, String.valueOf(trRQ.getTrRem()));
    }

    public interface OnItemClickListener {
        void onPrimaryAction(View view, int i);

        void onSecondaryAction(View view, int i);
    }

    /**
     * Click handlers are wired once per holder, not in bindItem. Because of that, each click reads
     * the row position at the moment of the click.
     */
    public static final class ViewHolder extends RecyclerView.F_2 {
        private boolean expanded;

        public ViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            m_2.f(view, "ItemView");
            m_2.f(listener, "listener");
            final ViewHolder holder = this;

            ((TextView) this.itemView.findViewById(ResourceIds.txtTourExpand)).setOnClickListener(v -> toggleDetails(holder, v));

            ((ImageView) this.itemView.findViewById(ResourceIds.imgTourSecondary)).setOnClickListener(v -> onSecondaryClicked(listener, holder, v));

            ((ImageView) this.itemView.findViewById(ResourceIds.imgTourPrimary)).setOnClickListener(v -> onPrimaryClicked(listener, holder, v));
        }

        // Slides the details panel in or out.
        private static final void toggleDetails(ViewHolder holder, View v) {
            // expanded belongs to the holder, not to a list item. bindItem never resets it or the
            // panel, so a reused holder keeps the open or closed state of its previous row.
            m_2.f(holder, "this$0");
            androidx.transition.n_2 transition = new androidx.transition.m_2(48);
            transition.setDuration(600L);
            transition.addTarget((LinearLayout) holder.itemView.findViewById(ResourceIds.layoutTourDetails));
            y_2.a((LinearLayout) holder.itemView.findViewById(ResourceIds.layoutTourContainer), transition);
            ((LinearLayout) holder.itemView.findViewById(ResourceIds.layoutTourDetails)).setVisibility(holder.expanded ? 8 : View.VISIBLE);
            // This is flipped after the panel is set from the old value: false shows the panel (8
            // is View.GONE for the other case).
            holder.expanded = !holder.expanded;
        }

        private static final void onSecondaryClicked(OnItemClickListener listener, ViewHolder holder, View v) {
            m_2.f(listener, "$listener");
            m_2.f(holder, "this$0");
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or is not laid out yet. The listener receives that value unchecked.
            listener.onSecondaryAction(holder.itemView, holder.getAdapterPosition());
        }

        private static final void onPrimaryClicked(OnItemClickListener listener, ViewHolder holder, View v) {
            m_2.f(listener, "$listener");
            m_2.f(holder, "this$0");
            listener.onPrimaryAction(holder.itemView, holder.getAdapterPosition());
        }
    }
}
