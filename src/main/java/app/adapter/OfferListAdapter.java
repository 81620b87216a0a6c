/*
 * Shows offer documents in RecyclerView rows, each with a title and publish date taken from the
 * file name and an embedded WebView that loads the file through an online document viewer.
 * onBindViewHolder derives both texts from the file path, builds the viewer URL with viewerUrl,
 * and then configures and loads the row's WebView. OfferWebChromeClient drives the row's progress
 * bar during that load. Clicks are taken only on the offer frame inside each row and report the
 * holder's current adapter position. The click listener must be set before the first view holder
 * is created.
 */
package app.adapter;

import kotlin.text.StringsKt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrimex.salesforceapp.data.Model.OfferResponseChild;

import java.util.ArrayList;

import app.network.RetrofitClientInstance;
import app.res.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import app.util.Utility;
import com.galrimex.salesforceapp.R;

public final class OfferListAdapter extends RecyclerView.Adapter {
    public interface OfferItemClickListener {
        void onItemClick(View view, int i);
    }

    /**
     * Only the frameOffer view receives the click handler, so taps elsewhere in the row are not
     * reported.
     */
    public static final class OfferViewHolder extends RecyclerView.ViewHolder {
        public OfferViewHolder(View ItemView, final OfferItemClickListener listener) {
            super(ItemView);
            Intrinsics.checkNotNullParameter(ItemView, "ItemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            ((FrameLayout)itemView.findViewById(ResourceIds.frameOffer)).setOnClickListener(view -> dispatchClick(listener, this, view));
        }


        
        private static final void dispatchClick(OfferItemClickListener listener, OfferViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(holder, "this$0");
            listener.onItemClick(holder.itemView, holder.getAdapterPosition());
        }
    }

    /**
     * The caller's list of offers, kept by reference.
     */
    private final ArrayList list;
    private OfferListAdapter.OfferItemClickListener listener;
    private ArrayList originalList;
    private final String logTag = "OfferListAdapter";
    public Context context;

    public OfferListAdapter(ArrayList list) {
        super();
        Intrinsics.checkNotNullParameter(list, "offerList");
        this.list = list;
        this.originalList = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }


    @Override
    public void onBindViewHolder(final androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int pos) {
        onBindViewHolder((OfferListAdapter.OfferViewHolder)holder, pos);
    }

    /**
     * A null file path throws at either null check before any view is touched.
     */
    public void onBindViewHolder(final OfferViewHolder holder, int pos) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Context context = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
        this.setContext(context);
        Object item = this.list.get(pos);
        Intrinsics.checkNotNullExpressionValue(item, "offerList[position]");
        OfferResponseChild child = (OfferResponseChild)item;
        // The file name is "<title>_<yyyyMMdd>.<extension>"
        String filePath = child.getFilePath();
        Intrinsics.checkNotNull(filePath);
        // This takes the last "/" segment, the part before its first ".", and then the last "_"
        // piece. For example, "a/b/Promo_yyyyMMdd.pdf" gives the date part "yyyyMMdd". A title
        // that itself contains "_" still leaves the date as the last piece.
        String offerDatet = (String) kotlin.collections.CollectionsKt.last(StringsKt.split((CharSequence) StringsKt.split((CharSequence) kotlin.collections.CollectionsKt.last(StringsKt.split(filePath, new String[]{"/"},
                false, 0)), new String[]{"."}, false, 0).get(0), new String[]{"_"}, false, 0));
        String titlePath = child.getFilePath();
        Intrinsics.checkNotNull(titlePath);
        // This is the same path walk as above, taking everything before the last "_" as the title. For
        // example, "Promo_yyyyMMdd.pdf" gives "Promo".
        String titleBase = (String) StringsKt.split((CharSequence) kotlin.collections.CollectionsKt.last(StringsKt.split(titlePath, new String[]{"/"},
                false, 0)), new String[]{"."}, false, 0).get(0);
        // When the name has no "_", the fallback argument returns the whole base name, so
        // "Promo.pdf" gives the title "Promo".
        String offerTitle = StringsKt.substringBeforeLast(titleBase, "_", titleBase);
        TextView view = (TextView)holder.itemView.findViewById(ResourceIds.txtOfferTitle);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtOfferTitle");
        this.setTextOrEmpty(view, offerTitle);
        view = (TextView)holder.itemView.findViewById(ResourceIds.txtOfferDate);
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView.txtOfferDate");
        Utility utility = Utility.INSTANCE;
        // The last "_" piece is parsed as yyyyMMdd. Concatenation shows a null formatter result as
        // "Published on: null".
        this.setTextOrEmpty(view, "Published on: " + utility.changeDateFormat(offerDatet, "yyyyMMdd", "dd MMM yyyy"));
        String url = viewerUrl(child);
        // The WebView is reconfigured and reloaded on every bind, so a recycled row always shows
        // the document for its current position.
        this.loadOfferWebView(holder, url);
    }


    /** The file is shown through the Google Docs viewer. */
    public static String viewerUrl(OfferResponseChild child) {
        // The base URL and file path are joined by plain concatenation into the url parameter. For
        // example, base B and path p give "...&url=Bp", so the path must fit directly after the
        // base.
        return "https://docs.google.com/gview?embedded=true&url=" + RetrofitClientInstance.Companion.getBaseUrl() + child.getFilePath();
    }

    @Override
    public OfferListAdapter.OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated unattached; the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "view");
        OfferListAdapter.OfferItemClickListener listener = this.listener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClickListener");
            listener = null;
        }

        return new OfferListAdapter.OfferViewHolder(v, listener);
    }

    /**
     * Must precede holder creation, since each holder captures the listener in its constructor.
     */
    public final void setOnItemClickListener(OfferListAdapter.OfferItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    private final void setTextOrEmpty(TextView textView, String value) {
        String text = value.length() > 0 ? value : "";
        textView.setText(((CharSequence)text));
    }

    /**
     * Each call installs a fresh WebViewClient and a fresh OfferWebChromeClient tied to this
     * holder before loading. Having a WebViewClient set keeps page navigation inside the WebView
     * instead of handing it to another app.
     */
    private final void loadOfferWebView(OfferViewHolder holder, String url) {
        ((WebView)holder.itemView.findViewById(ResourceIds.webViewOffer)).setWebViewClient(new WebViewClient());
        ((WebView)holder.itemView.findViewById(ResourceIds.webViewOffer)).getSettings().setCacheMode(-1);
        ((WebView)holder.itemView.findViewById(ResourceIds.webViewOffer)).getSettings().setMixedContentMode(2);
        // The CookieManager is a process-wide singleton, so this setting applies to every WebView
        // in the app, not just this row.
        CookieManager.getInstance().setAcceptCookie(true);
        ((WebView)holder.itemView.findViewById(ResourceIds.webViewOffer)).setWebChromeClient(new OfferWebChromeClient(holder));
        ((WebView)holder.itemView.findViewById(ResourceIds.webViewOffer)).loadUrl(url);
    }

    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }


}
