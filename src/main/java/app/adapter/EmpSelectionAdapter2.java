package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.j_2;
import com.galrimex.salesforceapp.data.Model.EmpInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.res.ResourceIds;

import u3.m_2;

/**
 * Shows one EmpInfo per row from empList, which is stored by reference. selectedPosition and
 * selectedItems are only initialised in the code shown.
 */
public final class EmpSelectionAdapter2 extends RecyclerView.h_2 {
    public Context context;
    private final ArrayList empList;
    private OnItemClickListener clickListener;
    private final String logTag;
    private int selectedPosition;
    private ArrayList selectedItems;

    public EmpSelectionAdapter2(ArrayList empList) {
        m_2.f(empList, "empList");
        this.empList = empList;
        this.logTag = "AcPlnEmpSelectionAdapter";
        this.selectedItems = new ArrayList();
        // -1 lies outside every valid row index.
        this.selectedPosition = -1;
    }

    /**
     * The shown text always equals value. value must not be null, or length() throws
     * NullPointerException.
     */
    private final void setTextOrEmpty(TextView textView, String value) {
        textView.setText(value.length() > 0 ? value : "");
    }

    @Override
    public ViewHolder p(ViewGroup parent, int i) {
        m_2.f(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558428, parent, false);
        m_2.e(view, "view");

        // Holders capture this listener when they are created. It must be set before the first row
        // is made, and a later change skips existing holders.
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
        return empList.size();
    }

    @Override
    public void n(RecyclerView.F_2 holder, int i) {
        bindItem((ViewHolder) holder, i);
    }

    /**
     * Before any bind the field is null and this takes the m_2.w path.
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
        String str;
        m_2.f(holder, "holder");

        // The context is refreshed on every bind because the image load below reads it through
        // getContext().
        Context context = holder.itemView.getContext();
        m_2.e(context, "holder.itemView.context");
        setContext(context);

        Object obj = empList.get(i);
        m_2.e(obj, "empList[position]");

        EmpInfo empInfo = (EmpInfo) obj;

        View view = holder.itemView;
        int id = ResourceIds.txtEmpNa;
        TextView txtEmpNa = (TextView) view.findViewById(id);
        m_2.e(txtEmpNa, "holder.itemView.txtEmpNa");
        str = String.valueOf(empInfo.getEmpName());
        setTextOrEmpty(txtEmpNa, str);

        View view2 = holder.itemView;
        int id2 = ResourceIds.txtEmpI;
        TextView txtEmpI = (TextView) view2.findViewById(id2);
        m_2.e(txtEmpI, "holder.itemView.txtEmpI");
        str = String.valueOf(empInfo.getEmpId());
        setTextOrEmpty(txtEmpI, str);

        View view3 = holder.itemView;
        int id3 = ResourceIds.txtEmpD;
        TextView txtEmpD = (TextView) view3.findViewById(id3);
        m_2.e(txtEmpD, "holder.itemView.txtEmpD");
        str = String.valueOf(empInfo.getEmpDesig());
        setTextOrEmpty(txtEmpD, str);

        View view4 = holder.itemView;
        int id4 = ResourceIds.imgEmp;
        // A non-empty image name is appended to a fixed server base and loaded from there. An
        // empty name loads the local drawable directly. Both branches target the same view, so a
        // recycled row never keeps the previous employee's picture.
        if (!m_2.a(empInfo.getEmpImg(), "")) {
            ((j_2) ((j_2) com.bumptech.glide.b_2.t(getContext()).k("http://203.0.113.10:8787/" + empInfo.getEmpImg())
                    .w0("https://www.svgrepo.com/show/13656/user.svg").n()).Z(2131230936))
                    .C0((CircleImageView) view4.findViewById(id4));
        } else {
            ((j_2) com.bumptech.glide.b_2.t(getContext()).i(Integer.valueOf(2131230936)).n())
                    .C0((CircleImageView) view4.findViewById(id4));
        }
    }

    public interface OnItemClickListener {
        void onPrimaryAction(View view, int i);

        void onSecondaryAction(View view, int i);
    }

    public static final class ViewHolder extends RecyclerView.F_2 {
        public ViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            m_2.f(view, "ItemView");
            m_2.f(listener, "listener");

            final ViewHolder holder = this;

            ((TextView) this.itemView.findViewById(ResourceIds.txtEmpSecondary)).setOnClickListener(v -> onSecondaryClicked(listener, holder, v));

            ((TextView) this.itemView.findViewById(ResourceIds.txtEmpPrimary)).setOnClickListener(v -> onPrimaryClicked(listener, holder, v));
        }

        private static final void onSecondaryClicked(OnItemClickListener listener, ViewHolder holder, View v) {
            m_2.f(listener, "$listener");
            m_2.f(holder, "this$0");
            // getAdapterPosition() is read at click time and may be RecyclerView.NO_POSITION (-1)
            // during removal. The listener gets it unchecked.
            listener.onSecondaryAction(holder.itemView, holder.getAdapterPosition());
        }

        private static final void onPrimaryClicked(OnItemClickListener listener, ViewHolder holder, View v) {
            m_2.f(listener, "$listener");
            m_2.f(holder, "this$0");
            listener.onPrimaryAction(holder.itemView, holder.getAdapterPosition());
        }
    }
}
