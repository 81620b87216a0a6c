/*
 * Binds a list of attendance records to RecyclerView rows, one record per row. Each row shows the
 * day, month and weekday of the attendance date, the status text in a colour chosen by status, and
 * the in and out times formatted with the pattern hh:mm:ss a. The list passed to the constructor
 * is kept by reference and read on every bind, so the caller changes rows by changing that list
 * and notifying the adapter. A click listener must be set through setOnItemClickListener before
 * the RecyclerView asks for its first view holder, because onCreateViewHolder throws when none is
 * set.
 */
package app.adapter;

import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.data.Model.AttendanceReportChild;

import java.util.ArrayList;

import app.res.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import app.util.Utility;
import com.galrimex.salesforceapp.R;

public final class AttendanceReportAdapter extends RecyclerView.Adapter {
    /**
     * Receives the clicked row view and its adapter position, which RecyclerView reports as
     * NO_POSITION while a layout update is pending.
     */
    public interface AttendanceItemClickListener {
        void onItemClick(View view, int i);
    }

    /**
     * The click handler is attached once, when the holder is created, so a recycled holder keeps
     * the listener it was built with. The position is read at click time rather than captured, so
     * it stays correct after rows move.
     */
    public static final class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public AttendanceViewHolder(View ItemView, final AttendanceItemClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            itemView.setOnClickListener(view -> dispatchClick(listener, this, view));
        }

        private static final void dispatchClick(AttendanceItemClickListener listener, AttendanceViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(holder, "this$0");
            listener.onItemClick(holder.itemView, holder.getAdapterPosition());
        }
    }

    /**
     * Rows in display order, held as the same list object the caller passed in and never copied.
     */
    private final ArrayList attendenceList;
    private AttendanceReportAdapter.AttendanceItemClickListener listener;
    private ArrayList originalattendenceList;
    private final String logTag = "AttendanceReportAdapter";
    /**
     * Overwritten from the row view on every bind, so it stays null until the first row is bound.
     */
    public Context context;

    public AttendanceReportAdapter(ArrayList attendenceList) {
        super();
        Intrinsics.checkNotNullParameter(attendenceList, "attendenceList");
        this.attendenceList = attendenceList;
        this.originalattendenceList = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return this.attendenceList.size();
    }


    @Override
    public void onBindViewHolder(final androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int pos) {
        // Routes the base adapter callback to the typed overload; a holder of any other class
        // would throw ClassCastException here.
        onBindViewHolder((AttendanceReportAdapter.AttendanceViewHolder)holder, pos);
    }

    public void onBindViewHolder(AttendanceReportAdapter.AttendanceViewHolder holder, int pos) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        // Each bind overwrites context with the context of the row being bound.
        this.setContext(context);
        Object item = this.attendenceList.get(pos);
        Intrinsics.checkNotNullExpressionValue(item, "attendenceList[position]");
        AttendanceReportChild child = (AttendanceReportChild)item;
        Utility utility = Utility.INSTANCE;
        // All three values come from the same yyyy-MM-dd date: the two-digit day, the month
        // abbreviation with the year, and the weekday abbreviation. String.valueOf turns a null
        // formatter result into the text "null".
        String dt = String.valueOf(utility.changeDateFormat(child.getAtt_date(), "yyyy-MM-dd", "dd"));
        String dat = String.valueOf(utility.changeDateFormat(child.getAtt_date(), "yyyy-MM-dd", "MMM-yyyy"));
        String day = String.valueOf(utility.changeDateFormat(child.getAtt_date(), "yyyy-MM-dd", "EEE"));
        // A weekday text of exactly "Fri" forces this status colour, and the colour line after the
        // switch applies the same override again.
        if (Intrinsics.areEqual(day, "Fri")) {
            ((TextView)holder.itemView.findViewById(ResourceIds.txtAttStatus)).setTextColor(Color.parseColor("#F44336"));
        }

        ((TextView)holder.itemView.findViewById(ResourceIds.txtAttDate)).setText(((CharSequence)dt));
        ((TextView)holder.itemView.findViewById(ResourceIds.txtAttMonth)).setText(((CharSequence)dat));
        ((TextView)holder.itemView.findViewById(ResourceIds.txtAttDay)).setText(((CharSequence)day));
        ((TextView)holder.itemView.findViewById(ResourceIds.txtAttStatus)).setText(((CharSequence)child.getAtt_stat()));
        String in_time = String.valueOf(utility.changeDateFormat(child.getAtt_in(), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a"));
        ((TextView)holder.itemView.findViewById(ResourceIds.txtInTime)).setText(((CharSequence)in_time));
        // The split result is not used
        StringsKt.split(in_time, new String[]{":"}, false, 0);

        // The status match is exact and case-sensitive, and any other value falls to the default
        // colour. Because this is a switch on a String, a null status throws NullPointerException.
        String statusColor;
        switch (child.getAtt_stat()) {
            case "Holiday":
                statusColor = "#00914C";
                break;
            case "Late":
            case "Absent":
                statusColor = "#DD2C1F";
                break;
            case "On Leave":
            case "Pending":
                statusColor = "#FC9E14";
                break;
            case "Not-Punched":
                statusColor = "#EF1A0A";
                break;
            default:
                statusColor = "#929292";
                break;
        }
        ((TextView)holder.itemView.findViewById(ResourceIds.txtAttStatus)).setTextColor(Color.parseColor(Intrinsics.areEqual(day, "Fri") ? "#F44336" : statusColor));

        String attOut = child.getAtt_out();
        // A null out time throws here, so every record must carry one.
        Intrinsics.checkNotNull(attOut);
        // Out times containing "1900" are shown as 0:0
        if (!StringsKt.contains(attOut, "1900", false)) {
            ((TextView)holder.itemView.findViewById(ResourceIds.txtOutTime)).setText(((CharSequence)String.valueOf(utility.changeDateFormat(child.getAtt_out(), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a"))));
        } else {
            ((TextView)holder.itemView.findViewById(ResourceIds.txtOutTime)).setText(((CharSequence)"0:0"));
        }
    }


    /**
     * Inflating with the parent but attachToRoot false lets the row take its layout params from
     * the RecyclerView without adding it; RecyclerView attaches the row itself later.
     */
    @Override
    public AttendanceReportAdapter.AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_report, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "view");
        AttendanceReportAdapter.AttendanceItemClickListener listener = this.listener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            listener = null;
        }

        return new AttendanceReportAdapter.AttendanceViewHolder(v, listener);
    }

    /**
     * Must be called before the first holder is created. Holders that already exist keep the
     * listener they captured, so replacing it later affects only holders created afterwards.
     */
    public final void setOnItemClickListener(AttendanceReportAdapter.AttendanceItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }


}
