/*
 * Lists route plan entries, one numbered row each, showing the route name and a line built from
 * two route fields. A tap on a row goes to the listener set with setOnClickListener, along with
 * the row view and its current adapter position. That method must be called before the first row
 * is created, or onCreateViewHolder throws.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.data.Model.MovementPlanChild2;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.res.ResourceIds;
import com.galrimex.salesforceapp.R;

public final class MovementListAdapter extends RecyclerView.Adapter<MovementListAdapter.MovementListViewHolder> {
   /**
    * Elements are cast to MovementPlanChild2 when bound, so any other type fails there.
    */
   private final ArrayList planList;
   private final String tag;
   public Context context;
   private MovementListListener clickListener;
   private ArrayList selected;

   public interface MovementListListener {
      void onItemClick(View view, int position);
   }

   public MovementListAdapter(ArrayList planList) {
      Intrinsics.checkNotNullParameter(planList, "planList");
      this.planList = planList;
      this.selected = (ArrayList)(new ArrayList());
      this.tag = "MovementListItemAdapter";
   }

   @Override
   public int getItemCount() {
      return this.planList.size();
   }

   @Override
   public void onBindViewHolder(MovementListViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Context itemContext = holder.itemView.getContext();
      Intrinsics.checkNotNullExpressionValue(itemContext, "holder.itemView.context");
      this.setContext(itemContext);
      Object item = this.planList.get(position);
      Intrinsics.checkNotNullExpressionValue(item, "planList[position]");
      MovementPlanChild2 child = (MovementPlanChild2)item;
      ((TextView)holder.itemView.findViewById(ResourceIds.txtRouteName)).setText((CharSequence)child.getRouteName());
      ((TextView)holder.itemView.findViewById(ResourceIds.txtRouteDetails)).setText((CharSequence)(child.getRtHrc5() + " > " + child.getRtLong()));
      // 1-based row number
      ((TextView)holder.itemView.findViewById(ResourceIds.txtSerialNo)).setText((CharSequence) String.valueOf(position + 1));
   }

   /**
    * Inflates without attaching, since RecyclerView attaches rows itself, and throws if no
    * listener has been set yet.
    */
   @Override
   public MovementListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // row layout of one route name
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movement, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      MovementListListener listener = this.clickListener;
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
         listener = null;
      }

      return new MovementListViewHolder(view, listener);
   }

   public final void setContext(Context context) {
      Intrinsics.checkNotNullParameter(context, "<set-?>");
      this.context = context;
   }

   /**
    * Holders already created keep their old listener, so call this before the list first lays out.
    */
   public final void setOnClickListener(MovementListListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.clickListener = listener;
   }

   public static final class MovementListViewHolder extends RecyclerView.ViewHolder {
      public MovementListViewHolder(View view, MovementListListener listener) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "ItemView");
         Intrinsics.checkNotNullParameter(listener, "listener");
         // The position is read when the tap happens, so it follows rebinding, and it may be
         // NO_POSITION (-1) while updates are pending.
         view.setOnClickListener(v -> listener.onItemClick(itemView, getAdapterPosition()));
      }
   }
}
