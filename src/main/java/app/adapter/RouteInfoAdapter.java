/*
 * Shows the route entries of one planned day; MovementDateAdapter builds one of these for each
 * date row. Each row gets two route fields as text and a status icon chosen from the plan status
 * given to the constructor, so every row of one instance shows the same icon. setOnClickListener
 * must be called before rows are created, because onCreateViewHolder throws otherwise.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.data.Model.MovementPlanChild2;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.res.ResourceIds;
import com.galrimex.salesforceapp.R;

public final class RouteInfoAdapter extends RecyclerView.Adapter<RouteInfoAdapter.RouteInfoViewHolder> {
   /**
    * Compared with "Approved" exactly and case-sensitively. Any other value, including an empty
    * string, gives the not-visited icon.
    */
   private final String planStatus;
   /**
    * Elements are cast to MovementPlanChild2 when bound.
    */
   private final ArrayList routeInfoList;
   private final String tag;
   public Context context;
   private RouteInfoListener clickListener;
   private ArrayList selected;

   public interface RouteInfoListener {
      void onItemClick(View view, int position);
   }

   public RouteInfoAdapter(ArrayList routeInfoList, String planStatus) {
      Intrinsics.checkNotNullParameter(routeInfoList, "routeInfoList");
      Intrinsics.checkNotNullParameter(planStatus, "planStatus");
      this.routeInfoList = routeInfoList;
      this.planStatus = planStatus;
      this.selected = (ArrayList)(new ArrayList());
      this.tag = "MovementAppChildTwoAdapter";
   }

   /**
    * Shows the string when it is non-empty and an empty string otherwise; a null argument throws
    * at length().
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

   @Override
   public int getItemCount() {
      return this.routeInfoList.size();
   }

   @Override
   public void onBindViewHolder(RouteInfoViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Context itemContext = holder.itemView.getContext();
      Intrinsics.checkNotNullExpressionValue(itemContext, "holder.itemView.context");
      this.setContext(itemContext);
      Object item = this.routeInfoList.get(position);
      Intrinsics.checkNotNullExpressionValue(item, "routeInfoList[position]");
      MovementPlanChild2 child = (MovementPlanChild2)item;
      TextView textView = (TextView)holder.itemView.findViewById(ResourceIds.txtRouteInfo);
      Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtRouteInfo");
      this.setTextOrEmpty(textView, String.valueOf(child.getRtHrc5()));
      textView = (TextView)holder.itemView.findViewById(ResourceIds.txtRouteInfoDe);
      Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtRouteInfoDe");
      this.setTextOrEmpty(textView, String.valueOf(child.getRtLong()));
      // the status icon depends on whether the plan is approved
      if (Intrinsics.areEqual(this.planStatus, "Approved")) {
         ((ImageView)holder.itemView.findViewById(ResourceIds.imgPlanStatus)).setBackgroundResource(R.drawable.plan_status_visited);
      } else {
         ((ImageView)holder.itemView.findViewById(ResourceIds.imgPlanStatus)).setBackgroundResource(R.drawable.plan_status_not_visited);
      }
   }

   /**
    * Inflates without attaching to the parent, and throws UninitializedPropertyAccessException
    * when no listener was set.
    */
   @Override
   public RouteInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // row layout of one route entry
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_info, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      RouteInfoListener listener = this.clickListener;
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
         listener = null;
      }

      return new RouteInfoViewHolder(view, listener);
   }

   public final void setContext(Context context) {
      Intrinsics.checkNotNullParameter(context, "<set-?>");
      this.context = context;
   }

   /**
    * MovementDateAdapter calls this right after setAdapter, before the nested list lays out and
    * creates rows.
    */
   public final void setOnClickListener(RouteInfoListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.clickListener = listener;
   }

   public static final class RouteInfoViewHolder extends RecyclerView.ViewHolder {
      public RouteInfoViewHolder(View view, RouteInfoListener listener) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "ItemView");
         Intrinsics.checkNotNullParameter(listener, "listener");
         // The position is read at click time and may be NO_POSITION (-1) while updates are
         // pending.
         view.setOnClickListener(v -> listener.onItemClick(itemView, getAdapterPosition()));
      }
   }
}
