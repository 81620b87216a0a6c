/*
 * Shows one row per attendance record from the list given to the constructor. Each row gets the
 * name, the ID with the designation, the check-in and check-out times, two photos and the buttons
 * that fit the record's status. The host must call setOnClickListener before the RecyclerView
 * creates any row, because onCreateViewHolder hands the stored listener to each new holder and
 * throws when none is set. Each holder sends its button, map, photo, row and switch events to that
 * listener with the row view and its current adapter position. onBindViewHolder saves the row's
 * context, and getContext later gives it to Glide.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galrimex.salesforceapp.data.Model.AttApproveResponseChild;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.network.RetrofitClientInstance;
import app.res.ResourceIds;

import app.util.Utility;
import com.galrimex.salesforceapp.R;

public final class AttApproveAdapter extends RecyclerView.Adapter<AttApproveAdapter.AttApproveViewHolder> {
   /**
    * Elements are cast to AttApproveResponseChild in onBindViewHolder, so an element of any other
    * type fails there with a ClassCastException.
    */
   private final ArrayList attList;
   private final String tag;
   /**
    * Replaced on every bind with the bound row's context, and read through getContext, which
    * throws if no row has been bound yet.
    */
   public Context context;
   /**
    * Null until setOnClickListener runs, and onCreateViewHolder requires it to be set.
    */
   private AttApproveListener clickListener;
   private ArrayList selected;

   public interface AttApproveListener {
      void onApproveClick(View view, int position);

      void onDetailClick(View view, int position);

      void onItemClick(View view, int position);

      void onMapClick(View view, int position);

      void onPhotoClick(View view, int position);

      void onRejectClick(View view, int position);

      void onSwitchChanged(View view, int position);
   }

   public AttApproveAdapter(ArrayList attList) {
      Intrinsics.checkNotNullParameter(attList, "attList");
      this.attList = attList;
      this.selected = (ArrayList)(new ArrayList());
      this.tag = "AttApproveAdapter";
   }

   /**
    * Sets the view to the given string when it has at least one character, and to an empty string
    * otherwise. A null argument throws at length(), so callers pass String.valueOf results, which
    * turn a null field into the text null.
    */
   private final void setTextOrEmpty(TextView view, String text) {
      boolean hasText = false;
      int length = text.length();
      String shown = "";
      if (length > 0) {
         hasText = true;
      }

      if (hasText) {
         shown = text;
      }

      view.setText((CharSequence)shown);
   }

   /**
    * Inflates the row without attaching it, because RecyclerView attaches rows itself, and passes
    * the current listener to the new holder.
    */
   @Override
   public AttApproveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // row layout of one attendance entry
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_att_approve, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      AttApproveListener listener = this.clickListener;
      // Without a prior setOnClickListener call, this throws UninitializedPropertyAccessException
      // before any holder is built.
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
         listener = null;
      }

      return new AttApproveViewHolder(view, listener);
   }

   /**
    * Returns the context saved by the most recent onBindViewHolder, and throws
    * UninitializedPropertyAccessException before the first bind, so it is only reliable during or
    * after binding.
    */
   public final Context getContext() {
      Context current = this.context;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mContext");
         return null;
      }
   }

   @Override
   public int getItemCount() {
      return this.attList.size();
   }

   /**
    * Fills one row from attList at the given position. The row's context is saved first because
    * the Glide calls further down get it through getContext.
    */
   @Override
   public void onBindViewHolder(AttApproveViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Context itemContext = holder.itemView.getContext();
      Intrinsics.checkNotNullExpressionValue(itemContext, "holder.itemView.context");
      this.setContext(itemContext);
      Object item = this.attList.get(position);
      Intrinsics.checkNotNullExpressionValue(item, "attList[position]");
      AttApproveResponseChild child = (AttApproveResponseChild)item;
      TextView textView = (TextView)holder.itemView.findViewById(ResourceIds.txtAttEmpName);
      Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtAttEmpName");
      this.setTextOrEmpty(textView, String.valueOf(child.getEmpName()));
      textView = (TextView)holder.itemView.findViewById(ResourceIds.txtAttEmpID);
      Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtAttEmpID");
      // Joins ID and designation with a bar, for example E12 | Manager.
      StringBuilder builder = new StringBuilder();
      builder.append(child.getEmpId());
      builder.append(" | ");
      builder.append(child.getEmpDesig());
      this.setTextOrEmpty(textView, builder.toString());
      Utility utility = Utility.instance;
      // Both timestamps go from the 24-hour server form to a 12-hour clock with seconds, so
      // 14:30:00 becomes 02:30:00 PM.
      String timeIn = utility.changeDateFormat(String.valueOf(child.getAttIn()), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a");
      String timeOut = utility.changeDateFormat(String.valueOf(child.getAttOut()), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a");
      TextView timeView = (TextView)holder.itemView.findViewById(ResourceIds.txtAttTime);
      Intrinsics.checkNotNullExpressionValue(timeView, "holder.itemView.txtAttTime");
      // Produces text such as In: 09:05:00 AM | Out: 06:10:00 PM.
      builder = new StringBuilder();
      builder.append("In: ");
      builder.append(timeIn);
      builder.append(" | Out: ");
      builder.append(timeOut);
      this.setTextOrEmpty(timeView, builder.toString());
      // approve and reject are offered only for entries without a status and with a real check-in time
      if (Intrinsics.areEqual(child.getAttStat(), "") && !Intrinsics.areEqual(child.getAttIn(), "2999-12-31 00:00:00")) {
         ((Button)holder.itemView.findViewById(ResourceIds.btnApprove)).setVisibility(View.VISIBLE);
         ((Button)holder.itemView.findViewById(ResourceIds.btnReject)).setVisibility(View.VISIBLE);
      } else {
         ((Button)holder.itemView.findViewById(ResourceIds.btnApprove)).setVisibility(View.GONE);
         ((Button)holder.itemView.findViewById(ResourceIds.btnReject)).setVisibility(View.GONE);
      }

      // An Absent record hides the details button and shows the absent label; any other status,
      // including empty, does the reverse. Both visibility blocks set both views in each branch
      // because rows are recycled and would otherwise keep the previous record's state.
      if (Intrinsics.areEqual(child.getAttStat(), "Absent")) {
         ((Button)holder.itemView.findViewById(ResourceIds.btnDetails)).setVisibility(View.GONE);
         ((TextView)holder.itemView.findViewById(ResourceIds.txtAbsent)).setVisibility(View.VISIBLE);
      } else {
         ((Button)holder.itemView.findViewById(ResourceIds.btnDetails)).setVisibility(View.VISIBLE);
         ((TextView)holder.itemView.findViewById(ResourceIds.txtAbsent)).setVisibility(View.GONE);
      }

      // The check-in photo URL is the Retrofit base URL with the record's relative image path
      // appended. Glide shows the in-placeholder while loading and when the load fails.
      ImageView imageView = (ImageView)holder.itemView.findViewById(ResourceIds.imgFrontEmployee);
      StringBuilder url = new StringBuilder();
      url.append(RetrofitClientInstance.Companion.getBaseUrl());
      url.append(child.getEmpImg());
      Glide.with(this.getContext()).load(url.toString()).error(R.drawable.photo_in_placeholder).fitCenter().placeholder(R.drawable.photo_in_placeholder).into(imageView);
      // Both branches load the check-out photo from the base URL plus its path. They differ in
      // whether the image view is enabled and in the placeholder: an empty path disables the view
      // and uses the out-placeholder drawable.
      if (Intrinsics.areEqual(child.getEmp_img_out(), "")) {
         ((ImageView)holder.itemView.findViewById(ResourceIds.imgOutEmployee)).setEnabled(false);
         imageView = (ImageView)holder.itemView.findViewById(ResourceIds.imgOutEmployee);
         StringBuilder outUrl = new StringBuilder();
         outUrl.append(RetrofitClientInstance.Companion.getBaseUrl());
         outUrl.append(child.getEmp_img_out());
         Glide.with(this.getContext()).load(outUrl.toString()).error(R.drawable.photo_out_placeholder).fitCenter().placeholder(R.drawable.photo_out_placeholder).into(imageView);
      } else {
         ((ImageView)holder.itemView.findViewById(ResourceIds.imgOutEmployee)).setEnabled(true);
         imageView = (ImageView)holder.itemView.findViewById(ResourceIds.imgOutEmployee);
         StringBuilder outUrl = new StringBuilder();
         outUrl.append(RetrofitClientInstance.Companion.getBaseUrl());
         outUrl.append(child.getEmp_img_out());
         Glide.with(this.getContext()).load(outUrl.toString()).error(R.drawable.photo_in_placeholder).fitCenter().placeholder(R.drawable.photo_in_placeholder).into(imageView);
      }
   }

   public final void setContext(Context context) {
      Intrinsics.checkNotNullParameter(context, "<set-?>");
      this.context = context;
   }

   /**
    * Must run before the first row is created. Holders that already exist keep the listener they
    * were built with, so a later call only reaches new rows.
    */
   public final void setOnClickListener(AttApproveListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.clickListener = listener;
   }

   /**
    * Each handler reads getAdapterPosition() at click time, so a holder rebound to another item
    * reports its current position. While an update is pending this can be RecyclerView.NO_POSITION
    * (-1), which listener methods have to allow for.
    */
   public static final class AttApproveViewHolder extends RecyclerView.ViewHolder {
      public AttApproveViewHolder(View view, AttApproveListener listener) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "ItemView");
         Intrinsics.checkNotNullParameter(listener, "listener");
         view.findViewById(ResourceIds.animMap).setOnClickListener(v -> listener.onMapClick(itemView, getAdapterPosition()));
         view.findViewById(ResourceIds.btnDetails).setOnClickListener(v -> listener.onDetailClick(itemView, getAdapterPosition()));
         view.findViewById(ResourceIds.btnReject).setOnClickListener(v -> listener.onRejectClick(itemView, getAdapterPosition()));
         view.findViewById(ResourceIds.btnApprove).setOnClickListener(v -> listener.onApproveClick(itemView, getAdapterPosition()));
         view.findViewById(ResourceIds.imgPhoto).setOnClickListener(v -> listener.onPhotoClick(itemView, getAdapterPosition()));
         view.setOnClickListener(v -> listener.onItemClick(itemView, getAdapterPosition()));
         // the switch toggles between the check-in and the check-out photo
         ((SwitchCompat)view.findViewById(ResourceIds.switchImage)).setOnCheckedChangeListener((button, isChecked) -> {
            // Checked shows the check-out photo and hides the check-in photo, and unchecked does
            // the reverse. The listener is told only after the views have been switched.
            if (isChecked) {
               ((ImageView)itemView.findViewById(ResourceIds.imgOutEmployee)).setVisibility(View.VISIBLE);
               ((ImageView)itemView.findViewById(ResourceIds.imgFrontEmployee)).setVisibility(View.GONE);
            } else {
               ((ImageView)itemView.findViewById(ResourceIds.imgOutEmployee)).setVisibility(View.GONE);
               ((ImageView)itemView.findViewById(ResourceIds.imgFrontEmployee)).setVisibility(View.VISIBLE);
            }

            // Fires on every change of the switch, including changes set from code, not only on
            // user taps.
            listener.onSwitchChanged(itemView, getAdapterPosition());
         });
      }
   }
}
