package app.adapter;

import C3.g_2;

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

import res.ResourceIds;

import u3.m_2;

import app.util.Utility;

public final class OfferListAdapter extends RecyclerView.Adapter {
    public interface OfferItemClickListener {
        void onItemClick(View view, int i);
    }

    public static final class OfferViewHolder extends RecyclerView.ViewHolder {
        public OfferViewHolder(View ItemView, final OfferItemClickListener listener) {
            super(ItemView);
            m_2.f(ItemView, "ItemView");
            m_2.f(listener, "listener");
            ((FrameLayout)itemView.findViewById(ResourceIds.frameOffer)).setOnClickListener(view -> dispatchClick(listener, this, view));
        }


        
        private static final void dispatchClick(OfferItemClickListener listener, OfferViewHolder holder, View view) {
            m_2.f(listener, "$listener");
            m_2.f(holder, "this$0");
            listener.onItemClick(holder.itemView, holder.getAdapterPosition());
        }
    }

    private final ArrayList list;
    private OfferListAdapter.OfferItemClickListener listener;
    private ArrayList originalList;
    private final String sHashcode = "OfferListAdapter";
    public Context this_ctx;

    public OfferListAdapter(ArrayList list) {
        super();
        m_2.f(list, "offerList");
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

    public void onBindViewHolder(final OfferViewHolder holder, int pos) {
        m_2.f(holder, "holder");
        Context context = holder.itemView.getContext();
        m_2.e(context, "holder.itemView.context");
        this.seThis_ctx(context);
        Object item = this.list.get(pos);
        m_2.e(item, "offerList[position]");
        OfferResponseChild child = (OfferResponseChild)item;
        // The file name is "<title>_<yyyyMMdd>.<extension>"
        String filePath = child.getFilePath();
        m_2.c(filePath);
        // This takes the last "/" segment, the part before its first ".", and then the second "_"
        // piece. For example, "a/b/Promo_yyyyMMdd.pdf" gives the date part "yyyyMMdd". A title
        // that itself contains "_" makes the second piece a title word instead of the date.
        String offerDatet = (String) g_2.m0((CharSequence) g_2.m0((CharSequence) j3.n_2.X(g_2.m0(filePath, new String[]{"/"},
                false, 0, 6, null)), new String[]{"."}, false, 0, 6, null).get(0), new String[]{"_"}, false, 0, 6, null)
                .get(1);
        String titlePath = child.getFilePath();
        m_2.c(titlePath);
        // This is the same path walk as above, taking the first "_" piece as the title. For
        // example, "Promo_yyyyMMdd.pdf" gives "Promo".
        String offerTitle = (String) g_2.m0((CharSequence) g_2.m0((CharSequence) j3.n_2.X(g_2.m0(titlePath, new String[]{"/"},
                false, 0, 6, null)), new String[]{"."}, false, 0, 6, null).get(0), new String[]{"_"}, false, 0, 6, null)
                .get(0);
        TextView view = (TextView)holder.itemView.findViewById(ResourceIds.txtOfferTitle);
        m_2.e(view, "holder.itemView.txtOfferTitle");
        this.setTextOrEmpty(view, offerTitle);
        view = (TextView)holder.itemView.findViewById(ResourceIds.txtOfferDate);
        m_2.e(view, "holder.itemView.txtOfferDate");
        Utility utility = Utility.INSTANCE;
        // The date piece must be in yyyyMMdd form to be reformatted as "dd MMM yyyy".
        this.setTextOrEmpty(view, "Published on: " + utility.changeDateFormat(offerDatet, "yyyyMMdd", "dd MMM yyyy"));
        // The file is shown through the Google Docs viewer
        String url = "https://docs.google.com/gview?embedded=true&url=http://203.0.113.10:8787/" + child.getFilePath();
        // Every bind loads the URL again, so a row scrolled back into view fetches the file a
        // second time.
        this.loadOfferWebView(holder, url);
    }


    @Override
    public OfferListAdapter.OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        m_2.f(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(2131558684, parent, false);
        m_2.e(v, "view");
        OfferListAdapter.OfferItemClickListener listener = this.listener;
        if (listener == null) {
            m_2.w("onClickListener");
            listener = null;
        }

        return new OfferListAdapter.OfferViewHolder(v, listener);
    }

    public final void setOnItemClickListener(OfferListAdapter.OfferItemClickListener listener) {
        m_2.f(listener, "listener");
        this.listener = listener;
    }

    private final void setTextOrEmpty(TextView textView, String value) {
        // value must not be null, because length() is called on it.
        String text = value.length() > 0 ? value : "";
        textView.setText(((CharSequence)text));
    }

    private final void loadOfferWebView(OfferViewHolder holder, String url) {
        ((WebView)holder.itemView.findViewById(ResourceIds.webViewOffer)).setWebViewClient(new WebViewClient());
        ((WebView)holder.itemView.findViewById(ResourceIds.webViewOffer)).getSettings().setCacheMode(-1);
        ((WebView)holder.itemView.findViewById(ResourceIds.webViewOffer)).getSettings().setMixedContentMode(2);
        // CookieManager is process-wide, so this setting affects every WebView in the app.
        CookieManager.getInstance().setAcceptCookie(true);
        ((WebView)holder.itemView.findViewById(ResourceIds.webViewOffer)).setWebChromeClient(new OfferWebChromeClient(holder));
        ((WebView)holder.itemView.findViewById(ResourceIds.webViewOffer)).loadUrl(url);
    }

    public final void seThis_ctx(Context context) {
        m_2.f(context, "<set-?>");
        this.this_ctx = context;
    }


}
