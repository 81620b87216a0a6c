/*
 * Renders promotional-report entries in a RecyclerView using promotional_list_information rows.
 * Each bind fills in a transaction number, an entry date reformatted by Utility, and up to eight
 * optional offer lines that appear only when their value is not an empty string. It then adds
 * market, brand, a hierarchy path made of four codes joined by '>', remarks, and a cement bag
 * image loaded with Glide from a URL Utility derives from the brand code. A bind first stores the
 * row's context, and getContext reads it back for the Glide request, so the image load relies on
 * that order. setOnItemClickListener must be called before rows are created, because
 * onCreateViewHolder throws without a listener.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.PromotionalReportResponseChild;

import java.util.ArrayList;

import app.res.ResourceIds;
import app.util.Utility;

import kotlin.jvm.internal.Intrinsics;

public final class PromotionalAdapter extends RecyclerView.Adapter {
    /**
     * Backing list of PromotionalReportResponseChild records. Its size is the row count.
     */
    private final ArrayList dataList;
    /**
     * Set on every bind and read by getContext for the image request. It is public, so other code
     * can also assign it.
     */
    public Context context;
    private ArrayList items;
    /**
     * Null until setOnItemClickListener is called, and onCreateViewHolder throws while it is null.
     */
    private PromotionalClickListener clickListener;
    private final String tag = "PromotionalAdapter";

    public PromotionalAdapter(ArrayList dataList) {
        super();
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        this.dataList = dataList;
        this.items = new ArrayList();
    }

    @Override
    public PromotionalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotional_list_information, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        PromotionalClickListener listener = this.clickListener;
        // Creating a row before a listener is registered throws here.
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            listener = null;
        }
        return new PromotionalViewHolder(view, listener);
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    public final void setOnItemClickListener(PromotionalClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Row count is the full size of dataList.
        return this.dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this untyped overload. The cast holds because onCreateViewHolder only
        // builds PromotionalViewHolder.
        onBindViewHolder((PromotionalViewHolder) holder, position);
    }

    /**
     * Returns the stored context, or throws UninitializedPropertyAccessException if no row has
     * been bound yet. The return after the throw is never reached.
     */
    public final Context getContext() {
        Context context = this.context;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        return null;
    }

    /**
     * Fills every view of one row from the record at position. Each findViewById runs again on
     * every bind, and position must lie within dataList.
     */
    public void onBindViewHolder(PromotionalViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        // This must run before the Glide request at the end, which reads the context back through
        // getContext.
        setContext(context);
        Object item = dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "dataList[position]");
        PromotionalReportResponseChild dataItem = (PromotionalReportResponseChild) item;

        TextView txtPromId = holder.itemView.findViewById(ResourceIds.txtPromID);
        Intrinsics.checkNotNullExpressionValue(txtPromId, "holder.itemView.txtPromID");
        // The transaction number is shown as its text form.
        String promIdText = String.valueOf(dataItem.getTrnNo());
        if (promIdText.length() <= 0) {
            promIdText = "";
        }
        txtPromId.setText(promIdText);

        TextView txtPromDate = holder.itemView.findViewById(ResourceIds.txtPromDate);
        Intrinsics.checkNotNullExpressionValue(txtPromDate, "holder.itemView.txtPromDate");
        Utility instance = Utility.instance;
        String inputDate = String.valueOf(dataItem.getEntDate());
        String originalFormat = "yyyy-MM-dd";
        String newFormat = "dd MMM yyyy";
        // Asks Utility to turn the entry date from the yyyy-MM-dd pattern into the dd MMM yyyy
        // pattern, which is day, abbreviated month name and year.
        String changeDateFormat = instance.changeDateFormat(inputDate, originalFormat, newFormat);
        // A null result from changeDateFormat throws here and stops the bind.
        Intrinsics.checkNotNull(changeDateFormat);
        if (changeDateFormat.length() <= 0) {
            changeDateFormat = "";
        }
        txtPromDate.setText(changeDateFormat);

        // Each optional promotion line is shown only when it has a value
        if (!Intrinsics.areEqual(dataItem.getCashDisc(), "")) {
            // Each branch sets both the label and its companion view, because a recycled row keeps
            // the visibility it had for its previous record. A null value is not equal to "", so
            // it counts as present and shows as "Cash Discount : null".
            holder.itemView.findViewById(ResourceIds.txtCashDiscount).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(ResourceIds.viewCashDiscount).setVisibility(View.VISIBLE);

            TextView txtDetailCashDisc = holder.itemView.findViewById(ResourceIds.txtCashDiscount);
            String cashDisc = dataItem.getCashDisc();
            // A value of 5%, for example, appears as "Cash Discount : 5%".
            String cashDiscText = "Cash Discount : " + cashDisc;
            txtDetailCashDisc.setText(cashDiscText);
        } else {
            holder.itemView.findViewById(ResourceIds.txtCashDiscount).setVisibility(View.GONE);
            holder.itemView.findViewById(ResourceIds.viewCashDiscount).setVisibility(View.GONE);
        }

        if (!Intrinsics.areEqual(dataItem.getTourSchem(), "")) {
            // Tour scheme follows the same show-or-hide rule, with both views switched together.
            holder.itemView.findViewById(ResourceIds.txtTourScheme).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(ResourceIds.viewTourScheme).setVisibility(View.VISIBLE);

            TextView txtDetailTourSchem = holder.itemView.findViewById(ResourceIds.txtTourScheme);
            String tourSchem = dataItem.getTourSchem();
            // A non-empty value, for example X, appears as "Tour Scheme : X".
            String tourSchemText = "Tour Scheme : " + tourSchem;
            txtDetailTourSchem.setText(tourSchemText);
        } else {
            holder.itemView.findViewById(ResourceIds.txtTourScheme).setVisibility(View.GONE);
            holder.itemView.findViewById(ResourceIds.viewTourScheme).setVisibility(View.GONE);
        }

        if (!Intrinsics.areEqual(dataItem.getGiftOff(), "")) {
            // Gift offer line, shown with its companion view only when the value is not "".
            holder.itemView.findViewById(ResourceIds.txtGiftOffer).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(ResourceIds.viewGiftOffer).setVisibility(View.VISIBLE);

            TextView txtDetailGiftOff = holder.itemView.findViewById(ResourceIds.txtGiftOffer);
            String giftOff = dataItem.getGiftOff();
            String giftOffText = "Gift Offer : " + giftOff;
            txtDetailGiftOff.setText(giftOffText);
        } else {
            holder.itemView.findViewById(ResourceIds.txtGiftOffer).setVisibility(View.GONE);
            holder.itemView.findViewById(ResourceIds.viewGiftOffer).setVisibility(View.GONE);
        }

        if (!Intrinsics.areEqual(dataItem.getScratCard(), "")) {
            // Scratch card line, using the same visibility pairing as the lines above.
            holder.itemView.findViewById(ResourceIds.txtScratchCard).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(ResourceIds.viewScratchCard).setVisibility(View.VISIBLE);

            TextView txtDetailScratCard = holder.itemView.findViewById(ResourceIds.txtScratchCard);
            String scratCard = dataItem.getScratCard();
            String scratCardText = "Scratch Card : " + scratCard;
            txtDetailScratCard.setText(scratCardText);
        } else {
            holder.itemView.findViewById(ResourceIds.txtScratchCard).setVisibility(View.GONE);
            holder.itemView.findViewById(ResourceIds.viewScratchCard).setVisibility(View.GONE);
        }

        if (!Intrinsics.areEqual(dataItem.getMeetProg(), "")) {
            // Meet program line, shown or hidden together with its companion view.
            holder.itemView.findViewById(ResourceIds.txtMeetProgram).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(ResourceIds.viewMeetProgram).setVisibility(View.VISIBLE);

            TextView txtDetailMeetProg = holder.itemView.findViewById(ResourceIds.txtMeetProgram);
            String meetProg = dataItem.getMeetProg();
            String meetProgText = "Meet Program : " + meetProg;
            txtDetailMeetProg.setText(meetProgText);
        } else {
            holder.itemView.findViewById(ResourceIds.txtMeetProgram).setVisibility(View.GONE);
            holder.itemView.findViewById(ResourceIds.viewMeetProgram).setVisibility(View.GONE);
        }

        if (!Intrinsics.areEqual(dataItem.getSpecDel(), "")) {
            holder.itemView.findViewById(ResourceIds.txtSpecialDelivery).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(ResourceIds.viewSpecialDelivery).setVisibility(View.VISIBLE);

            TextView txtDetailSpecDel = holder.itemView.findViewById(ResourceIds.txtSpecialDelivery);
            String specDel = dataItem.getSpecDel();
            // The label reads "Special Delivery System", not just the name of the view id.
            String specDelText = "Special Delivery System : " + specDel;
            txtDetailSpecDel.setText(specDelText);
        } else {
            holder.itemView.findViewById(ResourceIds.txtSpecialDelivery).setVisibility(View.GONE);
            holder.itemView.findViewById(ResourceIds.viewSpecialDelivery).setVisibility(View.GONE);
        }

        if (!Intrinsics.areEqual(dataItem.getTransFacil(), "")) {
            // Transport facility line, visible only when its value is not "".
            holder.itemView.findViewById(ResourceIds.txtTransportFacility).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(ResourceIds.viewTransportFacility).setVisibility(View.VISIBLE);

            TextView txtDetailtransFacil = holder.itemView.findViewById(ResourceIds.txtTransportFacility);
            String transFacil = dataItem.getTransFacil();
            String transFacilText = "Transport Facility : " + transFacil;
            txtDetailtransFacil.setText(transFacilText);
        } else {
            holder.itemView.findViewById(ResourceIds.txtTransportFacility).setVisibility(View.GONE);
            holder.itemView.findViewById(ResourceIds.viewTransportFacility).setVisibility(View.GONE);
        }

        if (!Intrinsics.areEqual(dataItem.getBrandAct(), "")) {
            // Branding activity is the last optional line and uses the same paired visibility.
            holder.itemView.findViewById(ResourceIds.txtBrandingActivity).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(ResourceIds.viewBrandingActivity).setVisibility(View.VISIBLE);

            TextView txtDetailBrandAct = holder.itemView.findViewById(ResourceIds.txtBrandingActivity);
            String brandAct = dataItem.getBrandAct();
            String brandActText = "Branding Activity : " + brandAct;
            txtDetailBrandAct.setText(brandActText);
        } else {
            holder.itemView.findViewById(ResourceIds.txtBrandingActivity).setVisibility(View.GONE);
            holder.itemView.findViewById(ResourceIds.viewBrandingActivity).setVisibility(View.GONE);
        }

        TextView txtMarket = holder.itemView.findViewById(ResourceIds.txtMarket);
        Intrinsics.checkNotNullExpressionValue(txtMarket, "holder.itemView.txtMarket");
        String markPoint = dataItem.getMarkPoint();
        // The label is always prepended, and a null market point appears as "Market: null".
        String marketText = "Market: " + markPoint;
        if (marketText.length() <= 0) {
            marketText = "";
        }
        txtMarket.setText(marketText);

        TextView txtPromCemBrand = holder.itemView.findViewById(ResourceIds.txtPromCemBrand);
        Intrinsics.checkNotNullExpressionValue(txtPromCemBrand, "holder.itemView.txtPromCemBrand");
        String brandCode = dataItem.getBrandCode();
        // Brand code with its label. The same code also selects the cement bag image below.
        String cemBrandText = "Cement brand: " + brandCode;
        if (cemBrandText.length() <= 0) {
            cemBrandText = "";
        }
        txtPromCemBrand.setText(cemBrandText);

        // Joins the four hierarchy codes with '>'. For example, codes A, B, C and D give
        // "A>B>C>D", and each separator appears even when a code is empty, as in "A>>C>D".
        StringBuilder ddtrBuilder = new StringBuilder();
        ddtrBuilder.append(dataItem.getHrc2Code());
        ddtrBuilder.append(">");
        ddtrBuilder.append(dataItem.getHrc3Code());
        ddtrBuilder.append(">");
        ddtrBuilder.append(dataItem.getHrc4Code());
        ddtrBuilder.append(">");
        ddtrBuilder.append(dataItem.getHrc5Code());
        String ddtrText = ddtrBuilder.toString();

        TextView txtDDTR = holder.itemView.findViewById(ResourceIds.txtDDTR);
        Intrinsics.checkNotNullExpressionValue(txtDDTR, "holder.itemView.txtDDTR");
        if (ddtrText.length() <= 0) {
            ddtrText = "";
        }
        txtDDTR.setText(ddtrText);

        TextView txtPromRemarks = holder.itemView.findViewById(ResourceIds.txtPromRemarks);
        Intrinsics.checkNotNullExpressionValue(txtPromRemarks, "holder.itemView.txtPromRemarks");
        String remarks = dataItem.getRemarks();
        // A null remark appears as "Remarks: null" because the label is prepended.
        String remarksText = "Remarks: " + remarks;
        if (remarksText.length() <= 0) {
            remarksText = "";
        }
        txtPromRemarks.setText(remarksText);

        // Utility maps the brand code, as text, to an image URL. An empty URL skips the image
        // request for this row.
        String cementImgUrl = Utility.instance.getCementImageUrl(String.valueOf(dataItem.getBrandCode()));
        // Logs the computed URL at error level on every bind.
        Log.e("CementBAG", cementImgUrl);
        // Show the cement bag image for the brand
        if (!Intrinsics.areEqual(cementImgUrl, "")) {
            // Glide shows the simple_cement_bag drawable while loading, shows a fixed remote image
            // if the load fails, and scales the result with fitCenter. getContext does not throw
            // here because the row's context was stored at the start of bind.
            RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                    .load(cementImgUrl)
                    .error("https://media.istockphoto.com/id/927009062/vector/cement-paper-bags.jpg?s=612x612&w=0&k=20&c=Vc6d2g3Ehm-2Pvy33ccHL8aiif7q45ffNFuYKeE0Hfo=")
                    .fitCenter())
                    .placeholder(R.drawable.simple_cement_bag);
            ImageView imgCementBag = holder.itemView.findViewById(ResourceIds.imgCementBag);
            // Glide ties the request to this ImageView and replaces any earlier request made for
            // the same view.
            requestBuilder.into(imgCementBag);
        }
    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface PromotionalClickListener {
        void onItemClick(View view, int i);
    }

    public static final class PromotionalViewHolder extends RecyclerView.ViewHolder {
        private static final void handleClick(PromotionalClickListener promotionalClickListener, PromotionalViewHolder promotionalViewHolder, View it) {
            Intrinsics.checkNotNullParameter(promotionalClickListener, "$listener");
            Intrinsics.checkNotNullParameter(promotionalViewHolder, "this$0");
            // The position is read at tap time, so it matches the row the recycled holder shows
            // now. It is NO_POSITION (-1) if that row has been removed.
            promotionalClickListener.onItemClick(promotionalViewHolder.itemView, promotionalViewHolder.getAdapterPosition());
        }

        public PromotionalViewHolder(View ItemView, PromotionalClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            final PromotionalViewHolder promotionalViewHolder = this;
            // The whole row view responds to taps.
            this.itemView.setOnClickListener((View.OnClickListener) (it) -> {
                handleClick(listener, promotionalViewHolder, it);
            });
        }
    }
}
