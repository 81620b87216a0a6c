/*
 * Shows a row's progress bar while that row's WebView loads an offer page and hides it when
 * loading completes. A page that finishes with zero content height is reloaded, and its URL is
 * remembered so that the same URL is not reloaded a second time. A later load that renders content
 * clears the remembered URL.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.res.ResourceIds;

public final class OfferWebChromeClient extends WebChromeClient {
    OfferWebChromeClient(OfferListAdapter.OfferViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * The row whose progress bar this client toggles; OfferListAdapter creates one client per bind
     * for that row.
     */
    final OfferListAdapter.OfferViewHolder viewHolder;

    /**
     * Null, or the URL of the most recent empty-page reload.
     */
    private String reloadedUrl;


    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress < 100) {
            ((ProgressBar)this.viewHolder.itemView.findViewById(ResourceIds.progressOffer)).setVisibility(View.VISIBLE);
        }

        if (progress == 100) {
            // Reload a page that finished loading without content
            if (view != null) {
                // Each reload restarts progress, so a page is reloaded only once until it renders
                // content.
                if (view.getContentHeight() == 0) {
                    String url = view.getUrl();
                    // TextUtils.equals treats two nulls as equal, so a page with a null URL is
                    // reloaded only while reloadedUrl is not already null.
                    if (!TextUtils.equals(url, reloadedUrl)) {
                        reloadedUrl = url;
                        view.reload();
                    }
                } else {
                    reloadedUrl = null;
                }
            }

            ((ProgressBar)this.viewHolder.itemView.findViewById(ResourceIds.progressOffer)).setVisibility(View.GONE);
        }

    }
}
