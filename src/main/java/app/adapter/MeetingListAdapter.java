/*
 * Lists meeting-room bookings, one row each with the booking date, room name, department code,
 * start time and end time. setOnClickListener must be called before rows are created, because
 * onCreateViewHolder passes the stored listener to each holder and throws when none is set. A tap
 * on a row then reports the row view and its current adapter position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.data.Model.MeetingRoomResponseChild;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.res.ResourceIds;

import app.util.Utility;
import com.galrimex.salesforceapp.R;

public final class MeetingListAdapter extends RecyclerView.Adapter<MeetingListAdapter.MeetingListViewHolder> {
   /**
    * Elements are cast to MeetingRoomResponseChild when bound, so any other type fails there.
    */
   private final ArrayList dataList;
   private final String tag;
   /**
    * Overwritten with the bound row's context on every bind.
    */
   public Context context;
   private MeetingListListener clickListener;
   private ArrayList selected;

   public interface MeetingListListener {
      void onItemClick(View view, int position);
   }

   public MeetingListAdapter(ArrayList dataList) {
      Intrinsics.checkNotNullParameter(dataList, "dataList");
      this.dataList = dataList;
      this.selected = (ArrayList)(new ArrayList());
      this.tag = "MeetingListItem";
   }

   @Override
   public int getItemCount() {
      return this.dataList.size();
   }

   /**
    * Saves the row's context, then writes five fields straight into their text views. Only the
    * date is reformatted, from year-month-day with dashes to day.month.year with dots; the times
    * are shown as the model returns them.
    */
   @Override
   public void onBindViewHolder(MeetingListViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Context itemContext = holder.itemView.getContext();
      Intrinsics.checkNotNullExpressionValue(itemContext, "holder.itemView.context");
      this.setContext(itemContext);
      Object item = this.dataList.get(position);
      Intrinsics.checkNotNullExpressionValue(item, "dataList[position]");
      MeetingRoomResponseChild child = (MeetingRoomResponseChild)item;
      ((TextView)holder.itemView.findViewById(ResourceIds.txtBookDate)).setText((CharSequence)Utility.instance.changeDateFormat(child.getBookDate(), "yyyy-MM-dd", "dd.MM.yyyy"));
      ((TextView)holder.itemView.findViewById(ResourceIds.txtRoomName)).setText((CharSequence)child.getRoomName());
      ((TextView)holder.itemView.findViewById(ResourceIds.txtDeptCode)).setText((CharSequence)child.getDeptCode());
      ((TextView)holder.itemView.findViewById(ResourceIds.txtStartTime)).setText((CharSequence)child.getStartTime());
      ((TextView)holder.itemView.findViewById(ResourceIds.txtEndTime)).setText((CharSequence)child.getEndTime());
   }

   /**
    * Inflates without attaching to the parent, because RecyclerView attaches rows itself. It
    * throws UninitializedPropertyAccessException if no listener was set first.
    */
   @Override
   public MeetingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // row layout of one meeting booking
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      MeetingListListener listener = this.clickListener;
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
         listener = null;
      }

      return new MeetingListViewHolder(view, listener);
   }

   public final void setContext(Context context) {
      Intrinsics.checkNotNullParameter(context, "<set-?>");
      this.context = context;
   }

   /**
    * Holders already created keep the listener they were given, so this has to be called before
    * the list first lays out.
    */
   public final void setOnClickListener(MeetingListListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.clickListener = listener;
   }

   public static final class MeetingListViewHolder extends RecyclerView.ViewHolder {
      public MeetingListViewHolder(View view, MeetingListListener listener) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "ItemView");
         Intrinsics.checkNotNullParameter(listener, "listener");
         // The position is read at click time, so a recycled holder reports its current item. It
         // can be NO_POSITION (-1) while updates are pending.
         view.setOnClickListener(v -> listener.onItemClick(itemView, getAdapterPosition()));
      }
   }
}
