/*
 * Binds each leave-type summary record to a row that shows a localized leave-type title and a
 * two-slice pie chart of leave taken against leave remaining. The RecyclerView calls
 * onCreateViewHolder, which needs setOnClickListener to have run first, then onBindViewHolder,
 * which hands off to bindItem. bindItem stores the row's context and chart view in the shared
 * mContext and pieChart fields before setupPieChart reads them through getContext and getPieChart.
 * Those fields therefore describe the row currently being bound. Taps on the chart layout go
 * through the ViewHolder to the listener with the row's adapter position.
 */
package app.adapter;

import com.github.mikephil.charting.components.Legend;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.LeaveTypeSummaryChild;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class LeaveTypeSummaryAdapter extends RecyclerView.Adapter {
    /**
     * Must be registered through setOnClickListener before any row is created, since
     * onCreateViewHolder hands it to every ViewHolder.
     */
    private OnItemClickListener onClickListener;
    /**
     * Holds the chart of the row bound most recently; bindItem replaces it on every bind, so it
     * only describes the current row while that bind runs.
     */
    public PieChart pieChart;
    private final ArrayList<LeaveTypeSummaryChild> leaveTypeList;
    public Context mContext;
    private ArrayList<LeaveTypeSummaryChild> pendingList = new ArrayList<>();


    /**
     * The list is stored as given, so its size and contents at bind time decide what getItemCount
     * and bindItem see.
     */
    public LeaveTypeSummaryAdapter(ArrayList<LeaveTypeSummaryChild> leaveTypeList) {
        Intrinsics.checkNotNullParameter(leaveTypeList, "leaveTypeList");
        this.leaveTypeList = leaveTypeList;
    }


    /**
     * Replaces the chart's derived legend with two fixed square entries, one per slice, so the
     * legend text can carry counts instead of slice labels. The colours passed in must match the
     * data set colours for each legend entry to line up with its slice.
     */
    private final void setupLegend(String labelTaken, String labelDue, PieChart pieChart, int takenColor, int dueColor) {
        Legend legend = pieChart.getLegend();
        Intrinsics.checkNotNullExpressionValue(legend, "pieChart.legend");
        legend.getEntries();
        legend.setXEntrySpace(5.0F);
        legend.setWordWrapEnabled(true);
        // Both entries use square form, size 10 and line width 2; the null dash effect leaves the
        // form line solid.
        com.github.mikephil.charting.components.LegendEntry[] entries = new com.github.mikephil.charting.components.LegendEntry[]{new com.github.mikephil.charting.components.LegendEntry(labelTaken, Legend.LegendForm.SQUARE, 10.0F, 2.0F, null, takenColor), new com.github.mikephil.charting.components.LegendEntry(labelDue, Legend.LegendForm.SQUARE, 10.0F, 2.0F, null, dueColor)};
        // setCustom makes the legend show these entries instead of deriving them from the data
        // set, whose label is empty.
        legend.setCustom(entries);
        legend.setEnabled(true);

    }


    /**
     * Configures the current pieChart for a static display with no rotation or highlighting, then
     * fills it with two slices: leave taken and leave remaining. bindItem must have set pieChart
     * and mContext for this row first, because getPieChart and getContext throw when they are
     * unset. With percent values on, slices are shown as shares of their sum, so taken 3 and due
     * 10 give slices 3 and 7, labelled 30% and 70%.
     */
    private final void setupPieChart(LeaveTypeSummaryChild leaveTypeSummaryChild) {
        getPieChart().setTouchEnabled(true);
        getPieChart().setClickable(true);
        getPieChart().setUsePercentValues(true);
        getPieChart().getDescription().setEnabled(false);
        getPieChart().setDragDecelerationFrictionCoef(0.95F);
        getPieChart().setDrawHoleEnabled(false);
        getPieChart().setHoleColor(-1);
        getPieChart().setTransparentCircleColor(Color.BLACK);
        getPieChart().setTransparentCircleAlpha(50);
        getPieChart().setDrawCenterText(false);
        getPieChart().setRotationAngle(0.0F);
        getPieChart().setRotationEnabled(false);
        getPieChart().setHighlightPerTapEnabled(false);
        // The 1400 ms entry animation replays on each bind, including when a recycled row is
        // rebound.
        getPieChart().animateY(1400, com.github.mikephil.charting.animation.Easing.EaseInOutQuad);
        getPieChart().setEntryLabelTextSize(16F);

        ArrayList entries = new ArrayList();
        // getLvTkn and getLvDue must be non-null; checkNotNull throws NullPointerException for a
        // null count.
        Integer leaveCount = leaveTypeSummaryChild.getLvTkn();
        Intrinsics.checkNotNull(leaveCount);
        float takenValue = leaveCount.floatValue();
        entries.add(new PieEntry(takenValue));

        leaveCount = leaveTypeSummaryChild.getLvDue();
        Intrinsics.checkNotNull(leaveCount);
        // The remaining slice is due minus taken. Due 10 with taken 3 gives 7, while due 10 with
        // taken 12 gives 0 after the clamp below.
        float dueValue = (float)leaveCount.intValue();
        leaveCount = leaveTypeSummaryChild.getLvTkn();
        Intrinsics.checkNotNull(leaveCount);
        // When taken exceeds due, the remainder is held at zero.
        dueValue = Math.max(0F, dueValue - leaveCount.intValue());
        entries.add(new PieEntry(dueValue));


        PieDataSet dataSet = new PieDataSet(entries,"");
        dataSet.setDrawValues(true);

        // The taken label joins the count directly onto the string resource with no separator,
        // while the due label inserts a space. The due count is the clamped remainder cast to int,
        // for example 7.
        leaveCount = leaveTypeSummaryChild.getLvTkn();
        String takenText = getContext().getString(R.string.Taken);
        String labelTaken = leaveCount + takenText;
        String labelDue = (int) dueValue + " " + getContext().getString(R.string.dues);

        // Colours are added in the same order as the entries, so the first paints the taken slice
        // and the second the remaining slice; setupLegend receives the same pair.
        ArrayList colors = new ArrayList();
        String lvCode = leaveTypeSummaryChild.getLvCode();
        // the leave code does not change the colours used below
        if (lvCode != null) {
            switch (lvCode.hashCode()) {
                case 2463 -> lvCode.equals("ML");
                case 2091 -> lvCode.equals("AL");
                case 2153 -> lvCode.equals("CL");
                default -> {
                }
            }
        }
        colors.add(Color.parseColor("#CC5C54"));
        colors.add(Color.parseColor("#00914C"));
        setupLegend(labelTaken,labelDue,  getPieChart(), Color.parseColor("#CC5C54"), Color.parseColor("#00914C"));
        dataSet.setColors(colors);
        // Highlighting is off on the data set as well as on the chart, matching the disabled
        // per-tap highlight above.
        dataSet.setHighlightEnabled(false);
        PieData pieData = new PieData(dataSet);

        // PercentFormatter adds a percent sign to values that setUsePercentValues has already
        // turned into percentages.
        pieData.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        pieData.setValueTextSize(14.0F);
        pieData.setValueTypeface(Typeface.DEFAULT_BOLD);
        pieData.setValueTextColor(-1);
        getPieChart().setData(pieData);

        getPieChart().setUsePercentValues(true);
        getPieChart().highlightValues(null);
        // These legend settings run after setupLegend, adding grey text and word wrap to the
        // custom entries.
        getPieChart().getLegend().setTextColor(Color.GRAY);
        getPieChart().getLegend().setWordWrapEnabled(true);
        // invalidate at the end makes the chart redraw with the new data and legend.
        getPieChart().invalidate();
    }


    /**
     * Wires the tap handler once per created view, on the chart layout rather than the whole row.
     * The handler reads the adapter position at tap time, so it stays correct after the view is
     * recycled for another row.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View
                                  ItemView, OnItemClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(listener, "listener");
            final OnItemClickListener listener1 = listener;
            ((RelativeLayout)this.itemView.findViewById(R.id.txt_pie_chart_layout)).setOnClickListener((v) -> {
                onItemClick(listener1,this,v);
            });
        }

    }

    /**
     * The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ViewHolder) holder, position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chart_leave_type_summary, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        OnItemClickListener itemClickListener = this.onClickListener;
        if (itemClickListener == null) {
            // Throws UninitializedPropertyAccessException when no listener was registered, so the
            // host must call setOnClickListener before the list is shown.
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            itemClickListener = null;
        }
        return new ViewHolder( view, itemClickListener);
    }

    public final void setOnClickListener(OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.onClickListener = listener;
    }

    public final void setPieChart(PieChart chart) {
        Intrinsics.checkNotNullParameter(chart, "<set-?>");
        this.pieChart = chart;
    }

    @Override
    public int getItemCount() {
        return this.leaveTypeList.size();
    }


    /**
     * Sets the title from the leave code, then points pieChart at this row's chart and draws it.
     * ML, EL and CL map to their own string resources. A null code or any other code, AL included,
     * gets the "other" string.
     */
    public void bindItem(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        this.setContext(context);
        Object item = this.leaveTypeList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "leaveTypeList[position]");
        LeaveTypeSummaryChild leaveTypeList = (LeaveTypeSummaryChild) item;

        String lvCode = leaveTypeList.getLvCode();
        if (lvCode != null) {
            // The hash case only narrows the candidates and equals confirms the code, so a
            // different string sharing one of these hashes still falls to "other".
            switch (lvCode.hashCode()) {
                case 2463 -> {
                    if (lvCode.equals("ML")) {
                        ((TextView) holder.itemView.findViewById(R.id.txtLveType)).setText(this.getContext().getString(R.string.ML));
                    } else {
                        ((TextView) holder.itemView.findViewById(R.id.txtLveType)).setText(this.getContext().getString(R.string.other));
                    }
                }
                case 2215 -> {
                    if (lvCode.equals("EL")) {
                        ((TextView) holder.itemView.findViewById(R.id.txtLveType)).setText(this.getContext().getString(R.string.EL));
                    } else {
                        ((TextView) holder.itemView.findViewById(R.id.txtLveType)).setText(this.getContext().getString(R.string.other));
                    }
                }
                case 2153 -> {
                    if (lvCode.equals("CL")) {
                        ((TextView) holder.itemView.findViewById(R.id.txtLveType)).setText(this.getContext().getString(R.string.CL));
                    } else {
                        ((TextView) holder.itemView.findViewById(R.id.txtLveType)).setText(this.getContext().getString(R.string.other));
                    }
                }
                default -> {
                    ((TextView) holder.itemView.findViewById(R.id.txtLveType)).setText(this.getContext().getString(R.string.other));
                }
            }
        } else {
            ((TextView) holder.itemView.findViewById(R.id.txtLveType)).setText(this.getContext().getString(R.string.other));
        }

        View itemView = holder.itemView;
        // setPieChart must run before setupPieChart, which draws into whichever chart the field
        // holds.
        this.setPieChart((PieChart) itemView.findViewById(R.id.pieChart));
        this.setupPieChart(leaveTypeList);
    }

    public final void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Throws until a row has been bound, because mContext is only set in bindItem.
     */
    public final Context getContext() {
        Context context = this.mContext;
        if (this.mContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        return context;
    }

    /**
     * Throws until bindItem has stored a chart view.
     */
    public final PieChart getPieChart() {
        PieChart chart = this.pieChart;
        if (this.pieChart == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pieChart");
        }

        return chart;
    }

    /**
     * getAdapterPosition is NO_POSITION (-1) for a row tapped while it is being removed; the
     * listener receives that value unchanged.
     */
    private static final void onItemClick(OnItemClickListener listener, ViewHolder holder, View it) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        listener.onItemClick(holder.itemView, holder.getAdapterPosition());
    }

    /**
     * The host implements this to react to a tap on a row's chart area, receiving the row view and
     * its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
