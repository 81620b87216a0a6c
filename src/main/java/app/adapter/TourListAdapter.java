/*
 * Lists tour applications in a RecyclerView. Each row shows dates, duration, sanction status,
 * approval path, and a set of action views chosen by the tour's execution state. bindTour reads
 * the TourResponseChild at the given position and formats its dates through Utility. It then
 * derives the duration and the status word from the raw fields, and sets the visibility of eight
 * action and indicator views so that every path leaves each one explicitly shown or hidden. Each
 * holder wires four action views to the listener captured when the holder was created, passing the
 * row view and its position at tap time. Only views left visible by the last bind can receive
 * taps.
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

import com.airbnb.lottie.LottieAnimationView;
import com.galrimex.salesforceapp.data.Model.TourResponseChild;

import java.util.ArrayList;

import app.util.Utility;

import app.res.ResourceIds;
import com.galrimex.salesforceapp.R;

public final class TourListAdapter extends RecyclerView.Adapter {
   private TourListAdapter.TourClickListener clickListener;
   public Context context;
   /**
    * Caller's list, kept by reference. Its size is the row count, and each element is cast to
    * TourResponseChild on bind.
    */
   private final ArrayList tourList;
   private ArrayList filteredList;
   private final String tag;

   public TourListAdapter(ArrayList tourList) {
      super();
      this.tourList = tourList;
      this.filteredList = new ArrayList();
      this.tag = "TourListAdapter";
   }

   public final void setContext(Context context) {
      this.context = context;
   }

   public final void setClickListener(TourListAdapter.TourClickListener listener) {
      this.clickListener = listener;
   }

   @Override
   public int getItemCount() {
      return this.tourList.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindTour((TourListAdapter.TourViewHolder)holder, position);
   }

   /**
    * Rewrites every text and every visibility on each call, since holders are reused and anything
    * skipped would keep another tour's state.
    */
   public void bindTour(TourListAdapter.TourViewHolder holder, int position) {
      Context itemContext = holder.itemView.getContext();
      this.setContext(itemContext);
      TourResponseChild tour = (TourResponseChild)this.tourList.get(position);
      ((TextView)holder.itemView.findViewById(ResourceIds.txtTourNo)).setText(tour.getTrTrno());
      Utility utility = Utility.instance;
      // All three dates use the input pattern yyyy-MM-dd and are shown with a weekday and a
      // two-digit year.
      String dateAppliedOn = String.valueOf(utility.changeDateFormat(tour.getTrApDt(), "yyyy-MM-dd", "EEE, dd MMM yy"));
      String fromDate = String.valueOf(utility.changeDateFormat(tour.getTrFdate(), "yyyy-MM-dd", "EEE, dd MMM yy"));
      String tillDate = String.valueOf(utility.changeDateFormat(tour.getTrTdate(), "yyyy-MM-dd", "EEE, dd MMM yy"));
      ((TextView)holder.itemView.findViewById(ResourceIds.txtTourAppliedOn)).setText("Applied On: " + dateAppliedOn);
      ((TextView)holder.itemView.findViewById(ResourceIds.txtTourPurpose)).setText("Purpose:  " + tour.getTrPurpose());
      ((TextView)holder.itemView.findViewById(ResourceIds.txtTourFrom)).setText("From:  " + fromDate);
      ((TextView)holder.itemView.findViewById(ResourceIds.txtTourTo)).setText("To:  " + tillDate);
      // Adds one to the daysBetween result, which is computed from the raw date strings rather
      // than the formatted ones. A result of 0 gives "Duration: 1 Day", and a result of 2 gives
      // "Duration: 3 Days".
      int diffDate = utility.daysBetween(String.valueOf(tour.getTrFdate()), String.valueOf(tour.getTrTdate())) + 1;
      TextView durationView = (TextView)holder.itemView.findViewById(ResourceIds.txtTourDuration);
      String durationText;
      // The plural is used only above one. A value of 1 or less, including 0 or a negative number,
      // gets the singular "Day".
      if (diffDate > 1) {
         StringBuilder daysBuilder = new StringBuilder();
         daysBuilder.append("Duration: ").append(diffDate).append(" Days");
         durationText = daysBuilder.toString();
      } else {
         StringBuilder dayBuilder = new StringBuilder();
         dayBuilder.append("Duration: ").append(diffDate).append(" Day");
         durationText = dayBuilder.toString();
      }

      durationView.setText(durationText);
      // Item 1 of StringsKt.split's result for the status and "-" serves the label and the icon below; a
      // status without a "-" (or none) has nothing after it.
      java.util.List statusParts = StringsKt.split(String.valueOf(tour.getTrStat()), new String[]{"-"}, false, 0);
      // For 3-Sanctioned, statusParts is [3, Sanctioned], so status is "Sanctioned". A status with
      // no dash leaves status empty, which sends the row into the pending branch below.
      String status = statusParts.size() > 1 ? (String)statusParts.get(1) : "";
      ((TextView)holder.itemView.findViewById(ResourceIds.txtTourStatus)).setText("Application Status: " + status);
      // Only the exact text "Sanctioned" hides the
      // pending layout; anything else shows it and fills the pending-to name.
      if (status.equals("Sanctioned")) {
         ((ImageView)holder.itemView.findViewById(ResourceIds.imgTourStatus)).setImageResource(R.drawable.ic_toast_success);
         ((LinearLayout)holder.itemView.findViewById(ResourceIds.layoutTourPending)).setVisibility(View.GONE);
      } else {
         ((ImageView)holder.itemView.findViewById(ResourceIds.imgTourStatus)).setImageResource(R.drawable.ic_status_pending);
         ((LinearLayout)holder.itemView.findViewById(ResourceIds.layoutTourPending)).setVisibility(View.VISIBLE);
         ((TextView)holder.itemView.findViewById(ResourceIds.txtTourPendingTo)).setText(tour.getTrPendingTo());
      }

      ((TextView)holder.itemView.findViewById(ResourceIds.txtTourHrcPath)).setText(String.valueOf(tour.getTrHrcpath()));
      // Show only the action views that fit the tour's execution state
      View statusView;
      // statusView and hiddenViewId carry one extra view to hide out of the labeled block. That
      // view is txtTourAction for the upcoming case and txtRunningAction for the fallback, and
      // statusView is the row view on both paths.
      int hiddenViewId;
      // The trip-over and running cases return from inside this block and skip everything after
      // it. Only the upcoming case and the fallback reach the shared hiding steps at the end, so
      // any code added after the block runs only for those two.
      statusViews: {
         String execStatus = tour.getTour_exec_st();
         if (execStatus != null) {
            // The switch narrows by hashCode and then confirms with equals. A different string
            // with a matching hash therefore breaks out and takes the fallback below, just as null
            // or an unknown state does.
            switch(execStatus.hashCode()) {
            case -98540652:
               // Trip over shows the tour action, trip-over action and trip-over label. It hides
               // the upcoming action, the no-status text, the running action, the running label
               // and the animation.
               if (execStatus.equals("3-Trip_Over")) {
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtUpcomingAction)).setVisibility(View.GONE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtTourNoStatus)).setVisibility(View.GONE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtRunningAction)).setVisibility(View.GONE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtRunningLabel)).setVisibility(View.GONE);
                  ((LottieAnimationView)holder.itemView.findViewById(ResourceIds.animTourRunning)).setVisibility(View.GONE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtTourAction)).setVisibility(View.VISIBLE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtTripOverAction)).setVisibility(View.VISIBLE);
                  View tripOverLabel = (TextView)holder.itemView.findViewById(ResourceIds.txtTripOverLabel);
                  tripOverLabel.setVisibility(View.VISIBLE);
                  return;
               }
               break;
            case -140886268:
               // Running shows the running action, tour action, running label and animation. It
               // hides the upcoming action, the no-status text and both trip-over views.
               if (execStatus.equals("2-Running")) {
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtUpcomingAction)).setVisibility(View.GONE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtTourNoStatus)).setVisibility(View.GONE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtTripOverLabel)).setVisibility(View.GONE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtTripOverAction)).setVisibility(View.GONE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtRunningAction)).setVisibility(View.VISIBLE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtTourAction)).setVisibility(View.VISIBLE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtRunningLabel)).setVisibility(View.VISIBLE);
                  View runningAnimation = (LottieAnimationView)holder.itemView.findViewById(ResourceIds.animTourRunning);
                  runningAnimation.setVisibility(View.VISIBLE);
                  return;
               }
               break;
            case 601036632:
               // Upcoming shows only the upcoming action among the actions. The tail after the
               // block then hides the tour action, running label, animation and both trip-over
               // views.
               if (execStatus.equals("1-Upcoming")) {
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtUpcomingAction)).setVisibility(View.VISIBLE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtTourNoStatus)).setVisibility(View.GONE);
                  ((TextView)holder.itemView.findViewById(ResourceIds.txtRunningAction)).setVisibility(View.GONE);
                  statusView = holder.itemView;
                  hiddenViewId = ResourceIds.txtTourAction;
                  break statusViews;
               }
               break;
            default:
               break;
            }
         }

         ((TextView)holder.itemView.findViewById(ResourceIds.txtTourNoStatus)).setVisibility(View.VISIBLE);
         ((TextView)holder.itemView.findViewById(ResourceIds.txtTourAction)).setVisibility(View.GONE);
         ((TextView)holder.itemView.findViewById(ResourceIds.txtUpcomingAction)).setVisibility(View.GONE);
         statusView = holder.itemView;
         hiddenViewId = ResourceIds.txtRunningAction;
      }

      ((TextView)statusView.findViewById(hiddenViewId)).setVisibility(View.GONE);
      ((TextView)holder.itemView.findViewById(ResourceIds.txtRunningLabel)).setVisibility(View.GONE);
      ((LottieAnimationView)holder.itemView.findViewById(ResourceIds.animTourRunning)).setVisibility(View.GONE);
      ((TextView)holder.itemView.findViewById(ResourceIds.txtTripOverLabel)).setVisibility(View.GONE);
      ((TextView)holder.itemView.findViewById(ResourceIds.txtTripOverAction)).setVisibility(View.GONE);
   }

   @Override
   public TourListAdapter.TourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the row itself. The parent still
      // supplies the layout parameters.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tour, parent, false);
      TourListAdapter.TourClickListener listener = this.clickListener;
      return new TourListAdapter.TourViewHolder(view, listener);
   }

   public interface TourClickListener {
      void onTourActionClick(View view, int position);

      void onUpcomingClick(View view, int position);

      void onTripOverClick(View view, int position);

      void onRunningClick(View view, int position);
   }

   public static final class TourViewHolder extends RecyclerView.ViewHolder {
      /**
       * Binds the four action views once per holder. Which of them can be tapped depends on the
       * visibility bindTour last set, since a GONE view receives no touches.
       */
      public TourViewHolder(View ItemView, TourListAdapter.TourClickListener listener) {
         super(ItemView);
         TourListAdapter.TourViewHolder holder = this;
         ((TextView)this.itemView.findViewById(ResourceIds.txtUpcomingAction)).setOnClickListener(view -> notifyUpcomingClick(listener, holder, view));
         ((TextView)this.itemView.findViewById(ResourceIds.txtRunningAction)).setOnClickListener(view -> notifyRunningClick(listener, holder, view));
         ((TextView)this.itemView.findViewById(ResourceIds.txtTourAction)).setOnClickListener(view -> notifyTourActionClick(listener, holder, view));
         ((TextView)this.itemView.findViewById(ResourceIds.txtTripOverAction)).setOnClickListener(view -> notifyTripOverClick(listener, holder, view));
      }

      /**
       * Each notify method passes the row view, not the tapped view, plus the adapter position at
       * tap time. That position can be NO_POSITION (-1) while the row is being removed or is
       * waiting for layout.
       */
      private static final void notifyUpcomingClick(TourListAdapter.TourClickListener listener, TourListAdapter.TourViewHolder holder, View view) {
         listener.onUpcomingClick(holder.itemView, holder.getAdapterPosition());
      }

      /**
       * The running action is visible only after a bind for the 2-Running state.
       */
      private static final void notifyRunningClick(TourListAdapter.TourClickListener listener, TourListAdapter.TourViewHolder holder, View view) {
         listener.onRunningClick(holder.itemView, holder.getAdapterPosition());
      }

      /**
       * The tour action is visible for both the running and the trip-over states.
       */
      private static final void notifyTourActionClick(TourListAdapter.TourClickListener listener, TourListAdapter.TourViewHolder holder, View view) {
         listener.onTourActionClick(holder.itemView, holder.getAdapterPosition());
      }

      /**
       * The trip-over action is visible only after a bind for the 3-Trip_Over state.
       */
      private static final void notifyTripOverClick(TourListAdapter.TourClickListener listener, TourListAdapter.TourViewHolder holder, View view) {
         listener.onTripOverClick(holder.itemView, holder.getAdapterPosition());
      }
   }
}
