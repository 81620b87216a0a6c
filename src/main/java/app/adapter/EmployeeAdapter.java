/*
 * Lists employees with a checkbox on each row for multiple selection. Ticks are stored as adapter
 * positions in checkedPositions. bindEmployee fills the text and photo inside try blocks, so any
 * failure is logged and the checkbox binding still runs, then it restores the row's tick from the
 * set. Callers read and change ticks through isChecked and setChecked. Neither of these notifies
 * the adapter, so visible rows reflect a change only after they are rebound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.EmpInfo;

import java.util.ArrayList;
import java.util.HashSet;

import app.network.RetrofitClientInstance;
import app.res.ResourceIds;

/**
 * Rows show name, designation, code and photo. A row click is routed to onItemClicked, whose body
 * is empty. The ticked rows are kept by position, so a row keeps its tick when it is scrolled away
 * and rebound.
 */
public final class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.EmployeeViewHolder> {
    private final String tag;
    private final ArrayList<EmpInfo> empList;
    private ArrayList<EmpInfo> filteredList;
    public Context context;
    /**
     * Only handed to new view holders in onCreateViewHolder.
     */
    private EmployeeClickListener onClickListener;
    private int selectedPosition;
    /**
     * Keyed by position rather than by employee. Inserting or removing items in empList without
     * adjusting this set moves ticks onto other employees. The set makes duplicate ticks
     * impossible.
     */
    private final HashSet<Integer> checkedPositions = new HashSet<>();

    /**
     * Declares no callbacks, so a listener set here cannot receive row or checkbox events.
     */
    public interface EmployeeClickListener {
    }

    public EmployeeAdapter(ArrayList<EmpInfo> empList) {
        this.empList = empList;
        this.filteredList = new ArrayList<>();
        this.tag = "EmployeeAdapter";
        this.selectedPosition = -1;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    private final void setTextOrEmpty(TextView textView, String str) {
        String str2 = "";
        if (str.length() > 0) {
            str2 = str;
        }
        textView.setText(str2);
    }

    public final boolean isChecked(int position) {
        return this.checkedPositions.contains(position);
    }

    /**
     * Adding an existing position or removing an absent one has no effect.
     */
    public final void setChecked(int position, boolean checked) {
        if (checked) {
            this.checkedPositions.add(position);
        } else {
            // HashSet has only remove(Object), so the int is boxed and removed as a value, not as
            // an index.
            this.checkedPositions.remove(position);
        }
    }

    public final void setOnItemClickListener(EmployeeClickListener employeeClickListener) {
        this.onClickListener = employeeClickListener;
    }

    @Override
    public int getItemCount() {
        return this.empList.size();
    }

    @Override
    public void onBindViewHolder(EmployeeViewHolder employeeViewHolder, int i) {
        bindEmployee(employeeViewHolder, i);
    }

    public void bindEmployee(EmployeeViewHolder employeeViewHolder, int i) {
        Context context = employeeViewHolder.itemView.getContext();
        setContext(context);
        EmpInfo empInfo = this.empList.get(i);
        EmpInfo empInfo2 = empInfo;
        // The outer try logs under "onBindViewHolder". A failure in any text field skips the
        // remaining text and the photo, but execution still reaches the checkbox binding below.
        try {
            TextView textView = (TextView) employeeViewHolder.itemView.findViewById(ResourceIds.txtEmpName);
            setTextOrEmpty(textView, String.valueOf(empInfo2.getEmpName()));
            TextView textView2 = (TextView) employeeViewHolder.itemView.findViewById(ResourceIds.txtDesignation);
            setTextOrEmpty(textView2, String.valueOf(empInfo2.getEmpDesig()));
            TextView textView3 = (TextView) employeeViewHolder.itemView.findViewById(ResourceIds.txtEmpCode);
            setTextOrEmpty(textView3, String.valueOf(empInfo2.getEmpId()));
            // Photo failures are caught here and logged under "image_load", so the text already
            // set stays in place.
            try {
                RequestBuilder<Drawable> requestBuilder;
                ImageView imageView;
                // An empty path loads the bundled person icon. Otherwise the base URL plus the
                // path is loaded, with ic_person as placeholder and a remote image as the error
                // fallback.
                if (!"".equals(empInfo2.getEmpImg())) {
                    String str = RetrofitClientInstance.Companion.getBaseUrl() + empInfo2.getEmpImg();
                    requestBuilder = Glide.with(getContext()).load(str).error("https://www.svgrepo.com/show/13656/user.svg").fitCenter().placeholder(R.drawable.ic_person);
                    imageView = (ImageView) employeeViewHolder.itemView.findViewById(ResourceIds.empImg);
                } else {
                    requestBuilder = Glide.with(getContext()).load(Integer.valueOf(R.drawable.ic_person)).fitCenter();
                    imageView = (ImageView) employeeViewHolder.itemView.findViewById(ResourceIds.empImg);
                }
                requestBuilder.into(imageView);
            } catch (Exception e) {
                Log.e(this.tag, "image_load: " + e.getMessage());
            }
        } catch (Exception e2) {
            Log.e(this.tag, "onBindViewHolder: " + e2.getMessage());
        }
        CheckBox chkEmployee = (CheckBox) employeeViewHolder.itemView.findViewById(R.id.chkEmployee);
        // The old listener is detached first. Otherwise setChecked on a recycled row would fire
        // the listener from its previous position and write this row's state under the old
        // position.
        chkEmployee.setOnCheckedChangeListener(null);
        chkEmployee.setChecked(isChecked(i));
        // Captures i, so toggling writes the tick under the position this row was last bound to.
        chkEmployee.setOnCheckedChangeListener((button, checked) -> setChecked(i, checked));
        // Row taps reach onItemClicked, which does nothing. Ticking happens only through the
        // checkbox.
        employeeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EmployeeAdapter.onItemClicked(view);
            }
        });
    }

    private static final void onItemClicked(View view) {
    }

    @Override
    public EmployeeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_employee_list_2, viewGroup, false);
        EmployeeClickListener employeeClickListener = this.onClickListener;
        return new EmployeeViewHolder(inflate, employeeClickListener);
    }

    /**
     * The listener parameter is not kept.
     */
    public static final class EmployeeViewHolder extends RecyclerView.ViewHolder {
        public EmployeeViewHolder(View view, EmployeeClickListener employeeClickListener) {
            super(view);
        }
    }
}
