/*
 * Shows late-arrival approval entries in a RecyclerView. Each row has the employee's name and
 * photo, status, times, reason and remarks, plus a collapsible details section. onBindViewHolder
 * passes each holder to bindLateApproval, which stores the row's context, reads the
 * LateApproveChild at that position, and writes every text field through setTextOrEmpty. Each
 * holder owns its own expand state and wires three taps: one toggles the details locally, and the
 * other two go to the listener with the row's current position. The listener is read when a holder
 * is created, so setClickListener must come first.
 */
package app.adapter;

import kotlin.text.StringsKt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.galrimex.salesforceapp.data.Model.LateApproveChild;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.util.Utility;

import app.res.ResourceIds;
import com.galrimex.salesforceapp.R;

public final class LateApprovalListAdapter extends RecyclerView.Adapter {
   private LateApprovalListAdapter.LateApprovalClickListener clickListener;
   public Context context;
   /**
    * Caller's list, kept by reference. Its size is the row count, and each element is cast to
    * LateApproveChild on bind.
    */
   private final ArrayList lateApprovalList;
   private ArrayList filteredList;
   private final String tag;

   public LateApprovalListAdapter(ArrayList LateApprovalList) {
      super();
      this.lateApprovalList = LateApprovalList;
      this.filteredList = new ArrayList();
      this.tag = "LateApprovalListAdapter";
   }

   /**
    * Puts str into the view, and an empty str leaves the view empty. Every caller here passes a
    * concatenated or String.valueOf result, so str is never null, which length() would reject with
    * an exception.
    */
   private final void setTextOrEmpty(TextView textView, String str) {
      String text;
      if (str.length() > 0) {
         text = str;
      } else {
         text = "";
      }

      textView.setText((CharSequence)text);
   }

   @Override
   public LateApprovalListAdapter.LateApprovalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_late_approval, parent, false);
      LateApprovalListAdapter.LateApprovalClickListener listener = this.clickListener;
      return new LateApprovalListAdapter.LateApprovalViewHolder(view, listener);
   }

   public final Context getContext() {
      return this.context;
   }

   public final void setContext(Context context) {
      this.context = context;
   }

   public final void setClickListener(LateApprovalListAdapter.LateApprovalClickListener listener) {
      this.clickListener = listener;
   }

   @Override
   public int getItemCount() {
      return this.lateApprovalList.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindLateApproval((LateApprovalListAdapter.LateApprovalViewHolder)holder, position);
   }

   public void bindLateApproval(LateApprovalListAdapter.LateApprovalViewHolder holder, int position) {
      Context itemContext = holder.itemView.getContext();
      // Stored first because the Glide call below loads through getContext(), which reads this
      // field.
      this.setContext(itemContext);
      LateApproveChild item = (LateApproveChild)this.lateApprovalList.get(position);
      TextView lateIdView = (TextView)holder.itemView.findViewById(ResourceIds.txtLateId);
      this.setTextOrEmpty(lateIdView, "Late No: " + item.getLtTrno());
      TextView statusView = (TextView)holder.itemView.findViewById(ResourceIds.txtLateStatus);
      StringBuilder status = new StringBuilder();
      // Shows item 1 of StringsKt.split's result for the status and "-"; a status without a "-" has
      // nothing to show after it.
      java.util.List parts = StringsKt.split(String.valueOf(item.getLtStat()), new String[]{"-"}, false, 0);
      // For a stat of 2-Pending, parts is [2, Pending] and the label reads "Status: Pending". When
      // there are more dashes, only the second piece is kept.
      this.setTextOrEmpty(statusView, status.append("Status: ").append(parts.size() > 1 ? (String)parts.get(1) : "").toString());
      TextView empNameView = (TextView)holder.itemView.findViewById(ResourceIds.txtLateEmpName);
      // Shown as the name followed by the employee code in parentheses, with no space between
      // them.
      this.setTextOrEmpty(empNameView, item.getLtEmpName() + "(" + item.getLtEmp() + ")");
      // The placeholder and the error use the same drawable, so both a slow load and a failed load
      // show the employee placeholder. Glide is tied to the row context stored above.
      Glide.with(this.getContext()).load(String.valueOf(item.getLtEmpPic())).error(R.drawable.ic_employee_placeholder).fitCenter().placeholder(R.drawable.ic_employee_placeholder).into((CircleImageView)holder.itemView.findViewById(ResourceIds.imgLateEmpPic));
      Utility utility = Utility.instance;
      // A time-only value, parsed with HH:mm:ss and shown in 12-hour form with an AM/PM marker.
      // Below, it is joined with the date as "time | date".
      String inTime = String.valueOf(utility.changeDateFormat(item.getLtIntime(), "HH:mm:ss", "hh:mm:ss a"));
      String lateDate = String.valueOf(utility.changeDateFormat(item.getLtDt(), "yyyy-MM-dd", "EEE, dd MMM yyyy"));
      TextView textView = (TextView)holder.itemView.findViewById(ResourceIds.txtLaDate);
      this.setTextOrEmpty(textView, inTime + " | " + lateDate);
      // The apply time arrives as a full date-time and is shown as one string: the time first,
      // then the weekday and date.
      String applyTime = String.valueOf(utility.changeDateFormat(item.getLtEntTime(), "yyyy-MM-dd HH:mm:ss", "hh:mm:ss a, EEE, dd MMM yyyy"));
      textView = (TextView)holder.itemView.findViewById(ResourceIds.txtLApplyDate);
      this.setTextOrEmpty(textView, applyTime);
      textView = (TextView)holder.itemView.findViewById(ResourceIds.txtLateReason);
      this.setTextOrEmpty(textView, String.valueOf(item.getLtPurpose()));
      textView = (TextView)holder.itemView.findViewById(ResourceIds.txtLateRemarks);
      this.setTextOrEmpty(textView, String.valueOf(item.getLtRem()));
   }

   public interface LateApprovalClickListener {
      void onCancelClick(View view, int position);

      void onViewClick(View view, int position);
   }

   public static final class LateApprovalViewHolder extends RecyclerView.ViewHolder {
      /**
       * Per-holder flag that starts false, so the first toggle tap shows the details. Binding
       * never resets it or the details visibility, so a reused holder keeps whatever state it had
       * for the row it showed before.
       */
      private boolean expanded;

      public LateApprovalViewHolder(View ItemView, LateApprovalListAdapter.LateApprovalClickListener listener) {
         super(ItemView);
         LateApprovalListAdapter.LateApprovalViewHolder holder = this;
         ((TextView)this.itemView.findViewById(ResourceIds.txtLateToggle)).setOnClickListener(view -> toggleDetails(holder, view));
         ((ImageView)this.itemView.findViewById(ResourceIds.imgLateView)).setOnClickListener(view -> notifyViewClick(listener, holder, view));
         ((ImageView)this.itemView.findViewById(ResourceIds.imgLateCancel)).setOnClickListener(view -> notifyCancelClick(listener, holder, view));
      }

      // Slides the details section in or out
      private static final void toggleDetails(LateApprovalListAdapter.LateApprovalViewHolder holder, View view) {
         // The slide runs for 600 ms. addTarget limits it to the details layout, so other children
         // of the card are not animated by it.
         Transition transition = new androidx.transition.Slide(48);
         transition.setDuration(600L);
         transition.addTarget((View)((LinearLayout)holder.itemView.findViewById(ResourceIds.layoutLateDetails)));
         // Must run before the visibility change, because beginDelayedTransition records the
         // card's current state and animates the change made next.
         TransitionManager.beginDelayedTransition((ViewGroup)((LinearLayout)holder.itemView.findViewById(ResourceIds.layoutLateCard)), transition);
         ((LinearLayout)holder.itemView.findViewById(ResourceIds.layoutLateDetails)).setVisibility(holder.expanded ? View.GONE : View.VISIBLE);
         // XOR with true flips the flag to match the visibility just set: true after showing,
         // false after hiding.
         holder.expanded = holder.expanded ^ true;
      }

      private static final void notifyViewClick(LateApprovalListAdapter.LateApprovalClickListener listener, LateApprovalListAdapter.LateApprovalViewHolder holder, View view) {
         // The view and cancel icons report through separate callbacks, but both pass the row view
         // rather than the tapped icon.
         listener.onViewClick(holder.itemView, holder.getAdapterPosition());
      }

      private static final void notifyCancelClick(LateApprovalListAdapter.LateApprovalClickListener listener, LateApprovalListAdapter.LateApprovalViewHolder holder, View view) {
         // The position is read at tap time and can be NO_POSITION (-1) while the row is being
         // removed or is waiting for layout.
         listener.onCancelClick(holder.itemView, holder.getAdapterPosition());
      }
   }
}
