/*
 * Checks three adapters on a Robolectric activity that is built fresh before each test: the text
 * of a route drop-down row, the dealer filter's matches and item id, and the offer page's progress
 * bar.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrimex.salesforceapp.AppTest;
import com.galrimex.salesforceapp.R;
import com.galrimex.salesforceapp.data.Model.DealerChild;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The drop-down adapters and the offer page's progress, as the screens use them. */
public class ListAdaptersTest extends AppTest {
    private AppCompatActivity activity;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void routeDropDownShowsRouteAndDescriptionOfEachItem() {
        // Each item is split at the colon, with the part before it filling txtRoute and the part
        // after it filling txtRouteDisc; position 1 is the second item.
        RouteAdapter adapter = new RouteAdapter(new ArrayList<>(List.of("R-01:Mirpur to Uttara", "R-02:Gulshan")), activity);

        View row = adapter.getView(1, null, new FrameLayout(activity));

        assertEquals(2, adapter.getCount());
        assertEquals("R-02", ((TextView) row.findViewById(R.id.txtRoute)).getText().toString());
        assertEquals("Gulshan", ((TextView) row.findViewById(R.id.txtRouteDisc)).getText().toString());
    }

    @Test
    public void dealerSearchKeepsTheNamesContainingTheTypedTextInAnyCase() {
        ArrayList<DealerChild> dealers = new ArrayList<>();
        for (String json : new String[]{"{\"dealer_code\":\"101\",\"dealer_name\":\"Karim Traders\"}",
                "{\"dealer_code\":\"102\",\"dealer_name\":\"Rahim Enterprise\"}", "{\"dealer_code\":\"103\",\"dealer_name\":\"Nabil Store\"}"}) {
            dealers.add(new Gson().fromJson(json, DealerChild.class));
        }
        DealerAdapter adapter = new DealerAdapter(activity, android.R.layout.simple_list_item_1, dealers);

        // Filter results are published asynchronously, so the test waits for the count to drop to
        // one before reading the row.
        adapter.getFilter().filter("RAHIM");
        waitFor(() -> adapter.getCount() == 1);

        assertEquals("Rahim Enterprise", ((TextView) adapter.getView(0, null, new FrameLayout(activity))).getText().toString());
        // The id of the match is expected to be its dealer code read as a number.
        assertEquals(102L, adapter.getItemId(0));
    }

    @Test
    public void offerPageShowsItsProgressUntilFullyLoaded() {
        View row = activity.getLayoutInflater().inflate(R.layout.item_offer, new FrameLayout(activity), false);
        OfferListAdapter.OfferViewHolder holder = new OfferListAdapter.OfferViewHolder(row, (view, i) -> { });
        OfferWebChromeClient client = new OfferWebChromeClient(holder);
        ProgressBar progress = row.findViewById(R.id.progressOffer);

        // At 40 percent the bar stays visible and at 100 it is gone; passing a null WebView at 100
        // shows the client hides the bar without touching the view.
        client.onProgressChanged((WebView) row.findViewById(R.id.webViewOffer), 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onProgressChanged(null, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
