/*
 * Shows sales visit records in a RecyclerView, one row per SalesVisitSummary. Each row holds a
 * position counter, the party name with its type, the mobile number, a formatted move time and a
 * status image. onCreateViewHolder inflates the row and gives each SalesVisitViewHolder the
 * adapter's listener, which is told about row taps along with the adapter position. bindItem
 * stores the row's context before anything calls getContext, then reads the app's manifest
 * meta-data through the package manager. setListener must be called before the list creates its
 * first row.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.SalesVisitSummary;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

import app.util.Utility;

public final class SalesVisitSummaryAdapter extends RecyclerView.Adapter {
    /**
     * Backing data, read by position in bindItem and cast to SalesVisitSummary. Its size also
     * forms the denominator of each row's serial text.
     */
    private final ArrayList lateAppliedList;

    private ArrayList pendingList;

    private final FragmentManager manager;

    private SalesVisitClickListener listener;

    private final String tag = "SalesVisitSummaryAdapter";

    public interface SalesVisitClickListener {
        void onItemClick(@NotNull
                                 View view, int s);
    }

    public static final class SalesVisitViewHolder extends RecyclerView.ViewHolder {
        public SalesVisitViewHolder(@NotNull
                                        final View ItemView, @NotNull
                                        final SalesVisitClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            (this.itemView).setOnClickListener(view ->


            {
                // The position is read at tap time and may be RecyclerView.NO_POSITION (-1) for a
                // row that is no longer bound.
                listener.onItemClick(SalesVisitViewHolder.this.itemView, SalesVisitViewHolder.this.getAdapterPosition());
            }
            );
        }
    }

    public Context context;

    public SalesVisitSummaryAdapter(ArrayList
                                            lateAppliedList, FragmentManager manager) {
        super();
        Intrinsics.checkNotNullParameter(lateAppliedList, "lateAppliedList");
        Intrinsics.checkNotNullParameter(manager, "manager");
        this.lateAppliedList = lateAppliedList;
        this.manager = manager;
        this.pendingList = new ArrayList();
    }

    /**
     * Returns the stored context. Only setContext fills it, so this throws
     * UninitializedPropertyAccessException until a row has been bound.
     */
    public final Context getContext() {
        Context current = this.context;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }

        return current;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setListener(@NotNull
                                          SalesVisitClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.lateAppliedList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull
                                         final RecyclerView.ViewHolder holder, final int position) {
        this.bindItem((SalesVisitViewHolder) holder, position);
    }

    public void bindItem(@NotNull
                                 final SalesVisitViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context itemContext = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(itemContext, "holder.itemView.context");
        // This must run before the meta-data lookup below, which calls getContext and would
        // otherwise throw on the first bind. The serial text that follows counts from one over the
        // list size, so position 0 of 5 shows "1/5".
        this.setContext(itemContext);
        ((TextView)holder.itemView.findViewById(ResourceIds.txtSerial)).setText(position + 1 + "/" + this.lateAppliedList.size());
        Object item = this.lateAppliedList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "lateAppliedList[position]");
        SalesVisitSummary people = (SalesVisitSummary) item;
        ((TextView) holder.itemView.findViewById(ResourceIds.txtPartyName)).setText(people.getPartyName() + "(" + people.getPartyType() + ")");
        ((TextView) holder.itemView.findViewById(ResourceIds.txtPartyMobile)).setText(people.getPartyMobile());
        // Utility converts the move time from yyyy-MM-dd HH:mm:ss to a weekday, date and 12-hour
        // time pattern. A null result is shown as the text "null".
        String  dateShow = String.valueOf(Utility.instance.changeDateFormat(people.getPartyMoveTime(), "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yyyy (hh:mm a)"));
        ((TextView)holder.itemView.findViewById(ResourceIds.txtMoveTime)).setText(dateShow);
        // A non-empty move status picks one status drawable and an empty status picks the other. A
        // null status throws NullPointerException on length().
        if (people.getMove_stat().length() > 0) {
            (holder.itemView.findViewById(ResourceIds.imgMoveStatus)).setBackgroundResource(R.drawable.ir_b);
        } else {
            (holder.itemView.findViewById(ResourceIds.imgMoveStatus)).setBackgroundResource(R.drawable.ib_g);
        }

        try {
            // Looks up this app's own ApplicationInfo with GET_META_DATA so that metaData holds
            // the manifest meta-data entries. NameNotFoundException is a checked exception, so it
            // is rethrown unchanged through sneakyThrow rather than wrapped.
            ApplicationInfo ai = this.getContext().getPackageManager().getApplicationInfo(this.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Intrinsics.checkNotNullExpressionValue(ai, "mContext.packageManager.…r.GET_META_DATA\n        )");
            String googleKey = String.valueOf(ai.metaData.get("com.google.android.geo.API_KEY"));
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original exception object
        // propagates. The RuntimeException return type exists only so that callers can write
        // throw.
        throw (T) thrown;
    }

    @NotNull
    @Override
    public SalesVisitViewHolder onCreateViewHolder(@NotNull
                                                           final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sales_visit_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        SalesVisitSummaryAdapter.SalesVisitClickListener clickListener = this.listener;
        // Throws UninitializedPropertyAccessException when setListener has not run, so no holder
        // is built without a listener.
        if (clickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
        }

        return new SalesVisitViewHolder(view, clickListener);
    }
}
