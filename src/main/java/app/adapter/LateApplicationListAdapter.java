/*
 * Shows a list of Late records in a RecyclerView, one inflated row per record, and reports taps on
 * a row's status label to a caller-supplied listener. The constructor keeps the caller's list
 * itself, so the row count and contents follow that list. onBindViewHolder casts each holder and
 * fills its text views with reformatted dates and times and a colored status label.
 * setClickListener has to be called before rows are created, because onCreateViewHolder hands the
 * current listener to each new holder and later calls never reach holders already made.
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

import com.galrimex.salesforceapp.data.Model.Late;

import java.util.ArrayList;

import app.util.Utility;

import app.res.ResourceIds;
import com.galrimex.salesforceapp.R;

public final class LateApplicationListAdapter extends RecyclerView.Adapter {
   private LateApplicationListAdapter.LateClickListener clickListener;
   public Context context;
   /**
    * Caller's list, stored by reference. Its size is the row count, and each element is cast to
    * Late when bound.
    */
   private final ArrayList lateList;
   private ArrayList filteredList;
   private final String tag;

   public LateApplicationListAdapter(ArrayList lateList) {
      super();
      this.lateList = lateList;
      this.filteredList = new ArrayList();
      this.tag = "LateApplicationListAdapter";
   }

   public final void setContext(Context context) {
      this.context = context;
   }

   public final void setClickListener(LateApplicationListAdapter.LateClickListener listener) {
      this.clickListener = listener;
   }

   @Override
   public int getItemCount() {
      return this.lateList.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindLate((LateApplicationListAdapter.LateViewHolder)holder, position);
   }

   /**
    * Rewrites every field on each call, because RecyclerView reuses holders and any field left
    * unset would keep the previous row's value. The shared context field is also overwritten with
    * this row's context each time.
    */
   public void bindLate(LateApplicationListAdapter.LateViewHolder holder, int position) {
      Context itemContext = holder.itemView.getContext();
      this.setContext(itemContext);
      Late late = (Late)this.lateList.get(position);
      Utility utility = Utility.instance;
      // The stored date is read with the pattern yyyy-MM-dd and shown with a weekday and a
      // two-digit year, after the "Late on" prefix.
      String lateDate = String.valueOf(utility.changeDateFormat(late.getLt_date(), "yyyy-MM-dd", "EEE, dd MMM yy"));
      ((TextView)holder.itemView.findViewById(ResourceIds.txtLateOn)).setText("Late on " + lateDate);
      ((TextView)holder.itemView.findViewById(ResourceIds.txtLateShift)).setText(late.getAtt_shift());
      // The time arrives as a full date-time string, and only its 12-hour clock part with an AM/PM
      // marker is shown.
      String lateTime = String.valueOf(utility.changeDateFormat(late.getLt_time(), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a"));
      ((TextView)holder.itemView.findViewById(ResourceIds.txtLateTime)).setText(lateTime);
      ((TextView)holder.itemView.findViewById(ResourceIds.txtLateEntryStatus)).setText(late.getLt_ent_stat());
      ((TextView)holder.itemView.findViewById(ResourceIds.txtLateHrcPath)).setText(late.getLt_hrcpath());
      // This is the same view as the status label filled above. It is kept as a View so that the
      // background color chosen below is applied once, for both branches.
      View statusView = holder.itemView.findViewById(ResourceIds.txtLateEntryStatus);
      String statusColor;
      // The raw status is written above before this check, so a recycled row shows the right text
      // when the label is not replaced. When StringsKt.equals holds for the status and "Applied", the label
      // reads "Show" on grey; otherwise the status stays on green.
      if (StringsKt.equals(late.getLt_ent_stat(), "Applied", false)) {
         ((TextView)holder.itemView.findViewById(ResourceIds.txtLateEntryStatus)).setText("Show");
         statusColor = "#CCCCCC";
      } else {
         statusColor = "#00914C";
      }

      ((TextView)statusView).setBackgroundColor(Color.parseColor(statusColor));
   }

   @Override
   public LateApplicationListAdapter.LateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
      // is still passed so the layout's own size parameters apply.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_late_application, parent, false);
      LateApplicationListAdapter.LateClickListener listener = this.clickListener;
      return new LateApplicationListAdapter.LateViewHolder(view, listener);
   }

   public interface LateClickListener {
      void onItemClick(View view, int position);
   }

   public static final class LateViewHolder extends RecyclerView.ViewHolder {
      public LateViewHolder(View ItemView, LateApplicationListAdapter.LateClickListener listener) {
         super(ItemView);
         LateApplicationListAdapter.LateViewHolder holder = this;
         ((TextView)this.itemView.findViewById(ResourceIds.txtLateEntryStatus)).setOnClickListener(view -> notifyItemClick(listener, holder, view));
      }

      /**
       * Sends the whole row view rather than the tapped label, along with the holder's position at
       * tap time. That position reflects moves since binding, and it can be NO_POSITION (-1) while
       * the row is being removed or is waiting for layout.
       */
      private static final void notifyItemClick(LateApplicationListAdapter.LateClickListener listener, LateApplicationListAdapter.LateViewHolder holder, View view) {
         listener.onItemClick(holder.itemView, holder.getAdapterPosition());
      }
   }
}
