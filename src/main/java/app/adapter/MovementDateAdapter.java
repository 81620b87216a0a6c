/*
 * Shows one row per planned movement date, each with the day name, the date and a nested vertical
 * list of that day's routes. On every bind it builds a fresh RouteInfoAdapter from the day's route
 * list and the plan status given to the constructor. It gives that adapter a vertical
 * LinearLayoutManager and a listener that ignores taps, which RouteInfoAdapter needs before it
 * creates rows. As in the sibling adapters, setOnClickListener must be called before this
 * adapter's own rows are created.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.data.Model.MovementPlanChild1;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.res.ResourceIds;

import app.util.Utility;
import com.galrimex.salesforceapp.R;

public final class MovementDateAdapter extends RecyclerView.Adapter<MovementDateAdapter.MovementDateViewHolder> {
   /**
    * Elements are cast to MovementPlanChild1 when bound.
    */
   private final ArrayList movementDateList;
   /**
    * Passed unchanged to every nested RouteInfoAdapter, which uses it to choose the status icon of
    * each route row.
    */
   private final String planStatus;
   private final String tag;
   public Context context;
   private MovementDateListener clickListener;
   private ArrayList selected;

   public interface MovementDateListener {
      void onItemClick(View view, int position);
   }

   public MovementDateAdapter(ArrayList movementDateList, String planStatus) {
      Intrinsics.checkNotNullParameter(movementDateList, "movementDateList");
      Intrinsics.checkNotNullParameter(planStatus, "planStatus");
      this.movementDateList = movementDateList;
      this.planStatus = planStatus;
      this.selected = (ArrayList)(new ArrayList());
      this.tag = "MovementAppChildOneAdapter";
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

   /**
    * Returns the context saved by the last bind and throws before the first bind. The nested
    * layout manager is built with it.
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
      return this.movementDateList.size();
   }

   @Override
   public void onBindViewHolder(MovementDateViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Context itemContext = holder.itemView.getContext();
      Intrinsics.checkNotNullExpressionValue(itemContext, "holder.itemView.context");
      this.setContext(itemContext);
      Object item = this.movementDateList.get(position);
      Intrinsics.checkNotNullExpressionValue(item, "movementDateList[position]");
      MovementPlanChild1 child = (MovementPlanChild1)item;
      // e.g. "Mon-Jan.01.2024" is split into the day name and the date
      Object formatted = Utility.instance.changeDateFormat(String.valueOf(child.getPlnDate()), "yyyy-MM-dd", "EEE-MMM.dd.yyyy");
      // Splitting on a dash gives the day name in part 0 and the date in part 1. If the formatted
      // text has no dash, the list has one element and parts.get(1) throws
      // IndexOutOfBoundsException.
      List parts = StringsKt.split((CharSequence)String.valueOf(formatted), new String[]{"-"}, false, 0);
      TextView textView = (TextView)holder.itemView.findViewById(ResourceIds.txtDateOfMovementDay);
      Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDateOfMovementDay");
      this.setTextOrEmpty(textView, (String)parts.get(0));
      textView = (TextView)holder.itemView.findViewById(ResourceIds.txtDateOfMovement);
      Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.txtDateOfMovement");
      this.setTextOrEmpty(textView, (String)parts.get(1));
      // A new nested adapter and layout manager are built on every bind. They replace whatever the
      // recycled row showed before, so no route state carries over between dates.
      RouteInfoAdapter routeAdapter = new RouteInfoAdapter(child.getRouteDetails(), this.planStatus);
      // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the layout from being
      // reversed.
      LinearLayoutManager manager = new LinearLayoutManager(this.getContext(), 1, false);
      ((RecyclerView)holder.itemView.findViewById(ResourceIds.recyclerRouteInfo)).setLayoutManager(manager);
      ((RecyclerView)holder.itemView.findViewById(ResourceIds.recyclerRouteInfo)).setAdapter(routeAdapter);
      // Set right after setAdapter and before the nested list lays out its rows, which
      // RouteInfoAdapter.onCreateViewHolder requires. Taps on route rows do nothing.
      routeAdapter.setOnClickListener((RouteInfoAdapter.RouteInfoListener)(new RouteInfoAdapter.RouteInfoListener() {
         @Override
         public void onItemClick(View view, int position) {
         }
      }));
   }

   /**
    * Inflates without attaching, and throws UninitializedPropertyAccessException when
    * setOnClickListener has not been called.
    */
   @Override
   public MovementDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // row layout of one movement date
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movement_date, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      MovementDateListener listener = this.clickListener;
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
         listener = null;
      }

      return new MovementDateViewHolder(view, listener);
   }

   public final void setContext(Context context) {
      Intrinsics.checkNotNullParameter(context, "<set-?>");
      this.context = context;
   }

   /**
    * Only holders created after this call receive the listener.
    */
   public final void setOnClickListener(MovementDateListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.clickListener = listener;
   }

   public static final class MovementDateViewHolder extends RecyclerView.ViewHolder {
      public MovementDateViewHolder(View view, MovementDateListener listener) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "ItemView");
         Intrinsics.checkNotNullParameter(listener, "listener");
         // The adapter position is read at click time and can be NO_POSITION (-1) during pending
         // updates.
         view.setOnClickListener(v -> listener.onItemClick(itemView, getAdapterPosition()));
      }
   }
}
