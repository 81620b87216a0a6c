/*
 * Shows employees as rows with name, id, designation and a round photo, and reports taps on a
 * row's two text buttons to the caller as a primary or secondary action with the row's position.
 * setOnItemClickListener must run before the RecyclerView creates its first row, because
 * onCreateViewHolder passes the stored listener into each ViewHolder, which wires its clicks once.
 * Each bind stores the row's context in the context field, and getContext reads it back for the
 * Glide photo load, so getContext works only after a row has been bound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.galrimex.salesforceapp.data.Model.EmpInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.network.RetrofitClientInstance;
import app.res.ResourceIds;

import kotlin.jvm.internal.Intrinsics;
import com.galrimex.salesforceapp.R;

public final class AcPlanEmpSelectionAdapter extends RecyclerView.Adapter {
    /**
     * Overwritten with the row view's context on every bind; getContext reads it.
     */
    public Context context;
    /**
     * Held by reference, not copied; each element must be an EmpInfo, since bindItem casts it.
     */
    private final ArrayList empList;
    private OnItemClickListener clickListener;
    private final String logTag;
    private int selectedPosition;
    private ArrayList selectedItems;

    public AcPlanEmpSelectionAdapter(ArrayList empList) {
        Intrinsics.checkNotNullParameter(empList, "empList");
        this.empList = empList;
        this.logTag = "AcPlnEmpSelectionAdapter";
        this.selectedItems = new ArrayList();
        this.selectedPosition = -1;
    }

    /**
     * Callers pass String.valueOf results, so a null model field arrives here as the text "null",
     * not as empty text.
     */
    private final void setTextOrEmpty(TextView textView, String value) {
        textView.setText(value.length() > 0 ? value : "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false, so the parent only supplies layout params; the RecyclerView adds
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employee_selection, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        // With no listener set this throws Kotlin's UninitializedPropertyAccessException, so row
        // creation needs setOnItemClickListener first.
        OnItemClickListener clickListener = this.clickListener;
        if (clickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            clickListener = null;
        }

        // Each holder keeps the listener it gets here; a later setOnItemClickListener call does
        // not reach holders already created.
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
        return empList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, i);
    }

    /**
     * Before any bind the field is null and this takes the throwUninitializedPropertyAccessException path.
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

        // The context is refreshed from the row before the Glide call below uses getContext.
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        setContext(context);

        Object obj = empList.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "empList[position]");

        // Any element that is not an EmpInfo fails here with ClassCastException.
        EmpInfo empInfo = (EmpInfo) obj;

        View view = holder.itemView;
        int id = ResourceIds.txtEmpNa;
        TextView txtEmpNa = (TextView) view.findViewById(id);
        // Fails at once if the inflated layout lacks this view.
        Intrinsics.checkNotNullExpressionValue(txtEmpNa, "holder.itemView.txtEmpNa");
        str = String.valueOf(empInfo.getEmpName());
        setTextOrEmpty(txtEmpNa, str);

        View view2 = holder.itemView;
        int id2 = ResourceIds.txtEmpI;
        TextView txtEmpI = (TextView) view2.findViewById(id2);
        Intrinsics.checkNotNullExpressionValue(txtEmpI, "holder.itemView.txtEmpI");
        str = String.valueOf(empInfo.getEmpId());
        setTextOrEmpty(txtEmpI, str);

        View view3 = holder.itemView;
        int id3 = ResourceIds.txtEmpD;
        TextView txtEmpD = (TextView) view3.findViewById(id3);
        Intrinsics.checkNotNullExpressionValue(txtEmpD, "holder.itemView.txtEmpD");
        str = String.valueOf(empInfo.getEmpDesig());
        setTextOrEmpty(txtEmpD, str);

        View view4 = holder.itemView;
        int id4 = ResourceIds.imgEmp;
        // An image path equal to "" loads the local placeholder. Any other value is appended to
        // the service base URL and loaded, with the placeholder shown meanwhile and a remote
        // fallback image on error. That includes null, since areEqual(null, "") is false.
        if (!Intrinsics.areEqual(empInfo.getEmpImg(), "")) {
            ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(getContext()).load(RetrofitClientInstance.Companion.getBaseUrl() + empInfo.getEmpImg())
                    .error("https://www.svgrepo.com/show/13656/user.svg").fitCenter()).placeholder(R.drawable.ic_employee_placeholder))
                    .into((CircleImageView) view4.findViewById(id4));
        } else {
            ((RequestBuilder) com.bumptech.glide.Glide.with(getContext()).load(Integer.valueOf(R.drawable.ic_employee_placeholder)).fitCenter())
                    .into((CircleImageView) view4.findViewById(id4));
        }
    }

    public interface OnItemClickListener {
        void onPrimaryAction(View view, int i);

        void onSecondaryAction(View view, int i);
    }

    /**
     * Wires the row's two text buttons to the listener once, at creation, so rebinding a recycled
     * holder keeps the same handlers.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");

            final ViewHolder holder = this;

            ((TextView) this.itemView.findViewById(ResourceIds.txtEmpSecondary)).setOnClickListener(v -> onSecondaryClicked(listener, holder, v));

            ((TextView) this.itemView.findViewById(ResourceIds.txtEmpPrimary)).setOnClickListener(v -> onPrimaryClicked(listener, holder, v));
        }

        private static final void onSecondaryClicked(OnItemClickListener listener, ViewHolder holder, View v) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(holder, "this$0");
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or awaits layout, so the listener should check it before indexing the list.
            listener.onSecondaryAction(holder.itemView, holder.getAdapterPosition());
        }

        private static final void onPrimaryClicked(OnItemClickListener listener, ViewHolder holder, View v) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(holder, "this$0");
            listener.onPrimaryAction(holder.itemView, holder.getAdapterPosition());
        }
    }
}
