/*
 * Displays employees as rows of name, id and photo, and keeps a single highlighted row chosen by
 * tapping. bindEmployee fills each row from empList by position, loads the photo through Glide and
 * attaches the row and detail-button click handlers. A row tap stores selectedPosition and calls
 * notifyDataSetChanged, so every visible row is rebound and only the matching position is painted
 * green. Both click paths call the listener without a null check, so setOnItemClickListener must
 * be called before the user can tap. getItemCount reads empList, which means the rows shown are
 * exactly that list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.EmpInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.network.RetrofitClientInstance;
import app.res.ResourceIds;

public final class EmpSelectionAttendanceAdapter extends RecyclerView.Adapter<EmpSelectionAttendanceAdapter.EmpViewHolder> {
    private final String tag;
    /**
     * Held by reference, so changes the caller makes to this list appear only after the caller
     * triggers a notify call.
     */
    private final ArrayList<EmpInfo> empList;
    private ArrayList<EmpInfo> filteredList;
    /**
     * Replaced on every bind with the row view's context. Glide.with(getContext()) in bindEmployee
     * depends on this, so it must be set before the photo load.
     */
    public Context context;
    private OnItemClickListener onClickListener;
    /**
     * Adapter position of the highlighted row. -1 means no row is highlighted, because positions
     * start at 0.
     */
    private int selectedPosition;

    /**
     * Both callbacks receive the row's itemView and the position that was captured when the row
     * was bound.
     */
    public interface OnItemClickListener {
        void onRowClick(View view, int i);

        void onEditClick(View view, int i);
    }

    public EmpSelectionAttendanceAdapter(ArrayList<EmpInfo> empList) {
        this.empList = empList;
        this.filteredList = new ArrayList<>();
        this.tag = "EmpSelectionAttendanceAdapter";
        this.selectedPosition = -1;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * A non-empty string is shown as given, and an empty one is set as "". Callers pass
     * String.valueOf(...), so a null field arrives as the text "null" and is displayed.
     */
    private final void setTextOrEmpty(TextView textView, String str) {
        String str2 = "";
        if (str.length() > 0) {
            str2 = str;
        }
        textView.setText(str2);
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.empList.size();
    }

    @Override
    public void onBindViewHolder(EmpViewHolder empViewHolder, int i) {
        bindEmployee(empViewHolder, i);
    }

    /**
     * The position is final because the click listeners capture it. A recycled row gets fresh
     * listeners for its new position on its next bind. An empty image path loads the bundled
     * person icon. Any other path is appended to the Retrofit base URL, with the same icon used as
     * placeholder and error image.
     */
    public void bindEmployee(final EmpViewHolder empViewHolder, final int nPosition) {
        Context context = empViewHolder.itemView.getContext();
        setContext(context);
        EmpInfo empInfo = this.empList.get(nPosition);
        EmpInfo empInfo2 = empInfo;
        TextView textView = (TextView) empViewHolder.itemView.findViewById(ResourceIds.txtAEmpN);
        setTextOrEmpty(textView, String.valueOf(empInfo2.getEmpName()));
        TextView textView2 = (TextView) empViewHolder.itemView.findViewById(ResourceIds.txtAEmpI);
        setTextOrEmpty(textView2, String.valueOf(empInfo2.getEmpId()));
        (!"".equals(empInfo2.getEmpImg()) ? Glide.with(getContext()).load(RetrofitClientInstance.Companion.getBaseUrl() + empInfo2.getEmpImg()).error(R.drawable.ic_person).fitCenter().placeholder(R.drawable.ic_person) : Glide.with(getContext()).load(Integer.valueOf(R.drawable.ic_person)).fitCenter()).into((CircleImageView) empViewHolder.itemView.findViewById(ResourceIds.imgI2));
        ((Button) empViewHolder.itemView.findViewById(ResourceIds.detailBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The detail button reports through onEditClick and leaves the selection
                // unchanged.
                EmpSelectionAttendanceAdapter.onDetailButtonClicked(EmpSelectionAttendanceAdapter.this, empViewHolder, nPosition, view);
            }
        });
        // The whole row acts as the selection target.
        empViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EmpSelectionAttendanceAdapter.onRowClicked(EmpSelectionAttendanceAdapter.this, nPosition, empViewHolder, view);
            }
        });
        // Highlight the selected row
        if (this.selectedPosition == nPosition) {
            ((LinearLayout) empViewHolder.itemView.findViewById(ResourceIds.clEmpContainer)).setBackgroundColor(Color.parseColor("#00914C"));
            ((TextView) empViewHolder.itemView.findViewById(ResourceIds.txtAEmpN)).setTextColor(Color.parseColor("#ffffff"));
            ((TextView) empViewHolder.itemView.findViewById(ResourceIds.txtAEmpI)).setTextColor(Color.parseColor("#ffffff"));
            ((Button) empViewHolder.itemView.findViewById(ResourceIds.detailBtn)).setTextColor(Color.parseColor("#ffffff"));
            // Returning here keeps the white-background defaults below from overwriting the
            // highlight colours.
            return;
        }
        ((LinearLayout) empViewHolder.itemView.findViewById(ResourceIds.clEmpContainer)).setBackgroundColor(Color.parseColor("#ffffff"));
        ((TextView) empViewHolder.itemView.findViewById(ResourceIds.txtAEmpN)).setTextColor(Color.parseColor("#000000"));
        ((TextView) empViewHolder.itemView.findViewById(ResourceIds.txtAEmpI)).setTextColor(Color.parseColor("#000000"));
        ((Button) empViewHolder.itemView.findViewById(ResourceIds.detailBtn)).setTextColor(Color.parseColor("#00914C"));
    }

    /**
     * Rebinds all rows and then calls onEditClick with the bound position. selectedPosition is not
     * changed, and the view argument is not used.
     */
    private static final void onDetailButtonClicked(EmpSelectionAttendanceAdapter empSelectionAttendanceAdapter, EmpViewHolder empViewHolder, int i, View view) {
        empSelectionAttendanceAdapter.notifyDataSetChanged();
        OnItemClickListener onItemClickListener = empSelectionAttendanceAdapter.onClickListener;
        onItemClickListener.onEditClick(empViewHolder.itemView, i);
    }

    /**
     * selectedPosition is set before notifyDataSetChanged so that the rebind repaints both rows.
     * For example, tapping position 3 while 1 is selected turns row 1 white and row 3 green. The
     * listener is called afterwards.
     */
    private static final void onRowClicked(EmpSelectionAttendanceAdapter empSelectionAttendanceAdapter, int i, EmpViewHolder empViewHolder, View view) {
        empSelectionAttendanceAdapter.selectedPosition = i;
        empSelectionAttendanceAdapter.notifyDataSetChanged();
        OnItemClickListener onItemClickListener = empSelectionAttendanceAdapter.onClickListener;
        onItemClickListener.onRowClick(empViewHolder.itemView, i);
    }

    @Override
    public EmpViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emp_selection_attendance_list, viewGroup, false);
        OnItemClickListener onItemClickListener = this.onClickListener;
        return new EmpViewHolder(inflate, onItemClickListener);
    }

    /**
     * The listener parameter is not stored, because clicks are wired per bind in bindEmployee.
     */
    public static final class EmpViewHolder extends RecyclerView.ViewHolder {
        public EmpViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view);
        }
    }
}
