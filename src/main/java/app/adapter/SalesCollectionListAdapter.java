/*
 * Lists sales collection deposits. Each row shows the payment date, bank code and logo, branch,
 * account details and amount, plus a side marker coloured by deposit status. bindCollection fills
 * the row and forces the slide-down detail panel closed, because holders are reused across
 * deposits. Tapping the dis_desn text toggles that panel through the holder's expanded flag. The
 * row click listener is captured when each holder is created, so setOnItemClickListener must be
 * called before the RecyclerView creates holders. Holders created earlier keep the listener value
 * they were built with.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.SalesCollectionChild;

import java.util.ArrayList;
import java.util.Objects;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.res.ResourceIds;
import kotlin.text.StringsKt;
import app.util.Utility;

public final class SalesCollectionListAdapter extends RecyclerView.Adapter<SalesCollectionListAdapter.SalesCollectionViewHolder> {
    private final String tag;
    /**
     * Held by reference, so items are read from the caller's list at bind time.
     */
    private final ArrayList<SalesCollectionChild> collectionList;
    private ArrayList<SalesCollectionChild> filteredList;
    public Context context;
    /**
     * Read only in onCreateViewHolder, where it is passed to each new holder.
     */
    private SalesCollectionClickListener onClickListener;

    public interface SalesCollectionClickListener {
        void onItemClick(View view, int i);
    }

    public SalesCollectionListAdapter(ArrayList<SalesCollectionChild> collectionList) {
        this.collectionList = collectionList;
        this.filteredList = new ArrayList<>();
        this.tag = "SalesCollectionListAdapter";
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Loads only when a logo path is found. Otherwise any pending load is cleared and the
     * default bank icon is shown.
     */
    private final void loadBankLogo(String str, ImageView imageView) {
        // An empty lookup result selects the default icon branch below. Any non-empty result is
        // loaded as an image.
        String bankLogo = Utility.INSTANCE.getBankLogo(str);
        if (bankLogo.length() > 0) {
            // Memory and disk caching are both turned off, so each bind fetches the logo again.
            Glide.with(getContext()).load(bankLogo).error(R.drawable.ic_bank).circleCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_bank).into(imageView);
        } else {
            // Clearing cancels any request still pending for this recycled view, so a late logo
            // from the previous deposit cannot replace the default icon.
            Glide.with(getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.ic_bank);
        }
    }

    private final void setTextOrEmpty(TextView textView, String str) {
        String str2 = "";
        if (str.length() > 0) {
            str2 = str;
        }
        textView.setText(str2);
    }

    public final void setOnItemClickListener(SalesCollectionClickListener salesCollectionClickListener) {
        this.onClickListener = salesCollectionClickListener;
    }

    @Override
    public int getItemCount() {
        return this.collectionList.size();
    }

    public void bindCollection(SalesCollectionViewHolder salesCollectionViewHolder, int i) {
        Context context = salesCollectionViewHolder.itemView.getContext();
        setContext(context);
        // Resetting the flag and hiding the panel keeps a reused holder from showing the previous
        // deposit's details as open.
        salesCollectionViewHolder.expanded = false;
        salesCollectionViewHolder.itemView.findViewById(ResourceIds.showLayPopup).setVisibility(View.GONE);
        SalesCollectionChild salesCollectionChild = this.collectionList.get(i);
        SalesCollectionChild salesCollectionChild2 = salesCollectionChild;
        Utility companion = Utility.INSTANCE;
        String depoDate = salesCollectionChild2.getDepoDate();
        // Converts the yyyy-MM-dd deposit date into a weekday, month, day and year form behind the
        // "Payment Date: " label.
        String str = "Payment Date: " + companion.changeDateFormat(depoDate, "yyyy-MM-dd", "EEE, MMM dd yyyy");
        TextView textView = (TextView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.txtPayDate);
        setTextOrEmpty(textView, str);
        // StringsKt.equals with ignoreCase false is an exact, case-sensitive match. Any other
        // status, including null, gets the neutral btn_sidebar marker.
        if (StringsKt.equals(salesCollectionChild2.getDep_status(), "Pending", false)) {
            ((ImageView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.imgUpDown)).setBackgroundResource(R.drawable.btn_sidebar_blue);
        } else if (StringsKt.equals(salesCollectionChild2.getDep_status(), "Discarded", false)) {
            ((ImageView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.imgUpDown)).setBackgroundResource(R.drawable.btn_sidebar_red);
        } else if (StringsKt.equals(salesCollectionChild2.getDep_status(), "Approved", false)) {
            ((ImageView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.imgUpDown)).setBackgroundResource(R.drawable.item_btn_sidebar_green);
        } else {
            ((ImageView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.imgUpDown)).setBackgroundResource(R.drawable.btn_sidebar);
        }
        ((TextView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.txtPayD)).setText(salesCollectionChild2.getBankCode());
        // String.valueOf turns a null bank code into "null", and that text is passed to the logo
        // lookup.
        String valueOf = String.valueOf(salesCollectionChild2.getBankCode());
        ImageView imageView = (ImageView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.imgBank);
        loadBankLogo(valueOf, imageView);
        TextView textView2 = (TextView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.txtBranch);
        // Objects.toString with a default of "" shows an empty field for a null value, instead of
        // the text "null".
        setTextOrEmpty(textView2, Objects.toString(salesCollectionChild2.getBrCode(), ""));
        TextView textView3 = (TextView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.txtPayTo);
        setTextOrEmpty(textView3, Objects.toString(salesCollectionChild2.getAccName(), ""));
        TextView textView4 = (TextView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.txtPayType);
        setTextOrEmpty(textView4, Objects.toString(salesCollectionChild2.getPayType(), ""));
        TextView textView5 = (TextView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.txtAccNo);
        setTextOrEmpty(textView5, Objects.toString(salesCollectionChild2.getAccNo(), ""));
        TextView textView6 = (TextView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.txtRouNo);
        setTextOrEmpty(textView6, Objects.toString(salesCollectionChild2.getRoutingNo(), ""));
        TextView textView7 = (TextView) salesCollectionViewHolder.itemView.findViewById(ResourceIds.txtPayAmount);
        // The amount is stringified and then parsed. A null amount leaves the field empty.
        Object depoAmt = salesCollectionChild2.getDepoAmt();
        // The amount is the last field filled, so returning early here skips nothing else.
        if (depoAmt == null) {
            setTextOrEmpty(textView7, "");
            return;
        }
        // For example, an amount of 1500 becomes "1500", then 1500.0, then formatNumber's output
        // followed by "/-". A non-numeric value makes parseDouble throw NumberFormatException.
        String formatNumber = companion.formatNumber(Double.parseDouble(String.valueOf(depoAmt)));
        // Throws NullPointerException if formatNumber returns null, before the text is set.
        Objects.requireNonNull(formatNumber);
        setTextOrEmpty(textView7, formatNumber + "/-");
    }

    @Override
    public void onBindViewHolder(SalesCollectionViewHolder salesCollectionViewHolder, int i) {
        bindCollection(salesCollectionViewHolder, i);
    }

    @Override
    public SalesCollectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sales_collection_list, viewGroup, false);
        SalesCollectionClickListener salesCollectionClickListener = this.onClickListener;
        return new SalesCollectionViewHolder(inflate, salesCollectionClickListener);
    }

    /**
     * Click handlers are attached once here, at creation, rather than on every bind.
     */
    public static final class SalesCollectionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Belongs to the holder, not to the item. When a holder is reused for another deposit the
         * bind resets this flag and hides the panel.
         */
        private boolean expanded;

        public SalesCollectionViewHolder(View view, final SalesCollectionClickListener salesCollectionClickListener) {
            super(view);
            ((TextView) this.itemView.findViewById(ResourceIds.dis_desn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    SalesCollectionListAdapter.SalesCollectionViewHolder.toggleDetails(SalesCollectionViewHolder.this, view2);
                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    SalesCollectionListAdapter.SalesCollectionViewHolder.onItemViewClicked(salesCollectionClickListener, SalesCollectionViewHolder.this, view2);
                }
            });
        }

        /**
         * The delayed transition must start before the visibility change, so TransitionManager can
         * record the starting layout of mFirst. The 600 ms slide targets only the detail panel.
         */
        private static final void toggleDetails(SalesCollectionViewHolder salesCollectionViewHolder, View view) {
            // Slide the detail panel from the top edge (Gravity.TOP)
            Transition slide = new Slide(48);
            slide.setDuration(600L);
            slide.addTarget((LinearLayout) salesCollectionViewHolder.itemView.findViewById(ResourceIds.showLayPopup));
            TransitionManager.beginDelayedTransition((LinearLayout) salesCollectionViewHolder.itemView.findViewById(ResourceIds.mFirst), slide);
            LinearLayout linearLayout = (LinearLayout) salesCollectionViewHolder.itemView.findViewById(ResourceIds.showLayPopup);
            // z is the new visibility: shown when the panel is currently collapsed, hidden when it
            // is expanded.
            boolean z = true;
            if (salesCollectionViewHolder.expanded) {
                z = false;
            }
            // GONE also releases the panel's layout space.
            linearLayout.setVisibility(z ? View.VISIBLE : View.GONE);
            // The flag is flipped after the view change, so it always matches the panel's current
            // state.
            salesCollectionViewHolder.expanded = !salesCollectionViewHolder.expanded;
        }

        /**
         * getAdapterPosition is read at click time, so moves made after binding are reflected. The
         * listener must be non-null when the holder is created, or this call throws.
         */
        private static final void onItemViewClicked(SalesCollectionClickListener salesCollectionClickListener, SalesCollectionViewHolder salesCollectionViewHolder, View view) {
            salesCollectionClickListener.onItemClick(salesCollectionViewHolder.itemView, salesCollectionViewHolder.getAdapterPosition());
        }
    }
}
