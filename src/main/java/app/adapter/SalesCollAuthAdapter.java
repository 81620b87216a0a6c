/*
 * Binds PaymentCollectionResponseChild deposit records to sales_collection_auth_layout rows.
 * bindItem formats the deposit date and picks a status icon. It loads a bank logo through
 * loadBankLogo, fades it with setGrayscale, and fills the payer, bank, branch, payment type, entry
 * and amount fields from parts of the record's strings. Each PaymentCollectionViewHolder routes
 * three touch targets to the three ClickListener callbacks, using the listener it received in
 * onCreateViewHolder, so setClickListener must come before holders are created.
 */
package app.adapter;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.PaymentCollectionResponseChild;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.util.Utility;

public final class SalesCollAuthAdapter extends RecyclerView.Adapter {
    private final String tag;
    private final ArrayList collectionList;
    public Context context;
    private ArrayList selected;
    private ClickListener clickListener;

    /**
     * For an empty URL any pending load is cancelled and the view's image is cleared. Glide
     * uses getContext(), so bindItem must set the context first.
     */
    private void loadBankLogo(String bankCode, ImageView imageView) {
        String logoUrl = Utility.instance.getBankLogo(bankCode);
        if (logoUrl.length() > 0) {
            // Memory and disk caching are both off, so each bind fetches the logo again. The
            // placeholder shows while it loads, the same drawable replaces it on failure, and the
            // result is cropped to a circle.
            RequestBuilder request = Glide.with(this.getContext())
                    .load(logoUrl)
                    .error(R.drawable.test_driver_icon).circleCrop()
                    .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).placeholder(R.drawable.test_driver_icon);
            request.into(imageView);
        } else {
            Glide.with(this.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }

    }

    private void setTextOrEmpty(TextView textView, String str) {
        // str must be non-null because length() is called on it; non-empty text is shown as is and
        // empty text as "".
        textView.setText(str.length() > 0 ? str : "");
    }

    public SalesCollAuthAdapter(ArrayList collectionList) {
        this.collectionList = collectionList;
        this.selected = new ArrayList();
        this.tag = "SalesCollAuthAdapter";
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.collectionList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindItem((PaymentCollectionViewHolder) viewHolder, position);
    }

    public void bindItem(PaymentCollectionViewHolder holder, int position) {
        Context itemContext = holder.itemView.getContext();
        // Storing the context first matters because loadBankLogo reaches Glide through
        // getContext().
        this.setContext(itemContext);
        Object element = this.collectionList.get(position);
        PaymentCollectionResponseChild item = (PaymentCollectionResponseChild) element;
        Utility utility = Utility.instance;
        // The deposit date must be in yyyy-MM-dd form. It is shown with weekday and month name
        // after the "Deposit : " label.
        String date = String.valueOf(utility.changeDateFormat(item.getDepoDate(), "yyyy-MM-dd", "EEE, MMM dd yyyy"));
        String str1 = "Deposit : " + date;
        TextView dateView = (TextView) holder.itemView.findViewById(R.id.txtDepoDate);
        this.setTextOrEmpty(dateView, str1);
        // StringsKt.equals with ignoreCase false is a case-sensitive, null-safe comparison.
        // "Pending" gets the pending icon and an empty status the red one. Anything else, null or
        // lower-case "pending" included, gets the green one.
        if (StringsKt.equals(item.getDepStatus(), "Pending", false)) {
            ((ImageView) holder.itemView.findViewById(R.id.imgDepoPy)).setBackgroundResource(R.drawable.ic_status_pending);
        } else if (StringsKt.equals(item.getDepStatus(), "", false)) {
            ((ImageView) holder.itemView.findViewById(R.id.imgDepoPy)).setBackgroundResource(R.drawable.red_confirm);
        } else {
            ((ImageView) holder.itemView.findViewById(R.id.imgDepoPy)).setBackgroundResource(R.drawable.green_confirm);
        }

        String bankCode = String.valueOf(item.getBankCode());
        ImageView bankView = (ImageView) holder.itemView.findViewById(R.id.imgAuthBank);
        this.loadBankLogo(bankCode, bankView);
        // The logo view is looked up again and its alpha halved after the load starts. The faded
        // look applies to whatever Glide later draws there.
        ImageView fadedBankView = (ImageView) holder.itemView.findViewById(R.id.imgAuthBank);
        this.setGrayscale(fadedBankView, 0.5F);
        // The customer code is split on "-" and the second part is shown, so "C12-Shop" shows
        // "Shop". The code must contain at least one "-".
        String str2 = StringsKt.split(String.valueOf(item.getCusCode()), new String[]{"-"}, false, 0).get(1);
        TextView fromView = (TextView) holder.itemView.findViewById(R.id.txtPFromAuth);
        this.setTextOrEmpty(fromView, str2);
        // The bank code is shown as text here as well as being used for the logo lookup above.
        String str3 = String.valueOf(item.getBankCode());
        TextView bankNameView = (TextView) holder.itemView.findViewById(R.id.txtPBankAuth);
        this.setTextOrEmpty(bankNameView, str3);
        String str4 = String.valueOf(item.getBrCode());
        TextView branchView = (TextView) holder.itemView.findViewById(R.id.txtBranchAuth);
        this.setTextOrEmpty(branchView, str4);
        String str5 = String.valueOf(item.getPayType());
        TextView payTypeView = (TextView) holder.itemView.findViewById(R.id.txtPayTypeAuth);
        this.setTextOrEmpty(payTypeView, str5);
        String empCode = item.getEmpCode();
        // The employee code must be non-null, or checkNotNull throws. It must also contain "|":
        // the part after the first "|" is shown, so "A|B|C" shows "B".
        Intrinsics.checkNotNull(empCode);
        String enteredBy = StringsKt.split(empCode, new String[]{"|"}, false, 0).get(1);
        String str6 = enteredBy.toString();
        TextView entryView = (TextView) holder.itemView.findViewById(R.id.txtPayEntry);
        this.setTextOrEmpty(entryView, str6);
        // The amount is turned to text and parsed as a double, so depoAmt must read as a number.
        // The formatted result gets a "/-" suffix.
        String amount = utility.formatNumber(Double.parseDouble(String.valueOf(item.getDepoAmt())));
        Intrinsics.checkNotNull(amount);
        String str7 = amount + "/-";
        TextView amountView = (TextView) holder.itemView.findViewById(R.id.txtPayAmountAuth);
        this.setTextOrEmpty(amountView, str7);
    }

    @Override
    public PaymentCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_collection_auth_layout, parent, false);
        ClickListener clicker = this.clickListener;

        return new PaymentCollectionViewHolder(view, clicker);
    }

    // Scales the image's alpha channel by the given factor
    public final void setGrayscale(ImageView imageView, float intensity) {
        // This 4x5 colour matrix leaves red, green and blue unchanged in its first three rows. Its
        // fourth row multiplies alpha by intensity, so 0.5 turns a fully opaque alpha of 255 into
        // about 128.
        float[] matrix = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, intensity, 0.0F};
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(matrix);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        // A hardware layer drawn with this paint applies the filter to everything the view
        // renders, including images loaded later. invalidate forces a redraw.
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        imageView.invalidate();
    }

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onSecondaryClick(View view, int position);

        void onTertiaryClick(View view, int position);
    }

    public static final class PaymentCollectionViewHolder extends RecyclerView.ViewHolder {
        public PaymentCollectionViewHolder(View ItemView, ClickListener listener) {
            super(ItemView);
            PaymentCollectionViewHolder viewHolder = this;
            // The whole row triggers onItemClick, btnAuth onSecondaryClick and btnSettle
            // onTertiaryClick. Each one passes the full itemView and the position read at click
            // time.
            this.itemView.setOnClickListener(view -> dispatchItemClick(listener, viewHolder, view));
            ((Button) this.itemView.findViewById(R.id.btnAuth)).setOnClickListener(view -> dispatchSecondaryClick(listener, viewHolder, view));
            ((Button) this.itemView.findViewById(R.id.btnSettle)).setOnClickListener(view -> dispatchTertiaryClick(listener, viewHolder, view));
        }

        private static final void dispatchItemClick(ClickListener listener, PaymentCollectionViewHolder viewHolder, View view) {
            listener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
        }

        private static final void dispatchSecondaryClick(ClickListener listener, PaymentCollectionViewHolder viewHolder, View view) {
            listener.onSecondaryClick(viewHolder.itemView, viewHolder.getAdapterPosition());
        }

        private static final void dispatchTertiaryClick(ClickListener listener, PaymentCollectionViewHolder viewHolder, View view) {
            listener.onTertiaryClick(viewHolder.itemView, viewHolder.getAdapterPosition());
        }
    }
}
