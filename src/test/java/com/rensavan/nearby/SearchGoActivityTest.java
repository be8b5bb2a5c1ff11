/*
 * Drives the search-and-go screen: a query is typed and sent, results come from the local server,
 * and a tapped result either stores that place under the name extra and opens favorites, or, with
 * no name, opens its details. Each test first starts the server and puts the device at 41.0, 29.0.
 */
package com.rensavan.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchGoActivityTest {

    @Before
    public void host() throws Exception {
        Host.places();
        Host.location(41.0, 29.0);
    }

    /** Search-and-go, as a favorites row opens it, after a search for the query. */
    private static ListView search(String name, String query) throws InterruptedException {
        // The name extra is what a favorites row passes; null opens the screen for plain
        // searching.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoActivity.class).putExtra("name", name);
        SearchGoActivity searchGo = Robolectric.buildActivity(SearchGoActivity.class, intent).setup().get();
        ((EditText) searchGo.findViewById(R.id.txtSearch)).setText(query);
        searchGo.findViewById(R.id.btnGo).performClick();
        ListView results = (ListView) searchGo.findViewById(R.id.resultlist);
        // A blank query sends no request and leaves the adapter unset, so waiting for one would
        // time out after five seconds; only a non-blank query is awaited.
        if (!query.trim().isEmpty()) {
            Host.waitFor(() -> results.getAdapter() != null);
        }
        return results;
    }

    @Test
    public void homeIsSetToAPlaceFoundByAWordOfItsAddress() throws Exception {
        // HARBOUR in capitals still finds both cafes by their addresses, so the match ignores
        // case.
        ListView results = search("Home", "HARBOUR");
        assertEquals(2, results.getAdapter().getCount());
        View first = results.getAdapter().getView(0, null, results);
        assertEquals("Corner Cafe", Host.text(first, android.R.id.text1));
        assertEquals("1 Harbour Street", Host.text(first, android.R.id.text2));
        results.performItemClick(first, 0, 0);
        // The list's context is the activity itself, which gives the shadow holding the started
        // intent.
        SearchGoActivity searchGo = (SearchGoActivity) results.getContext();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(searchGo).getNextStartedActivity().getComponent().getClassName());

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = (ListView) favorites.findViewById(R.id.favoritelist);
        // The favorites list now has three rows, Home first, showing Corner Cafe at 0.5km from the
        // fix at 41.0, 29.0.
        assertEquals(3, list.getAdapter().getCount());
        View home = list.getAdapter().getView(0, null, list);
        assertEquals("Corner Cafe", Host.text(home, R.id.lblPlaceName));
        assertEquals("Home", Host.text(home, R.id.lblReference));
        assertEquals("0.5km", Host.text(home, R.id.distance));
    }

    @Test
    public void otherwiseATapOpensTheDetailsAndAnEmptyQuerySendsNothing() throws Exception {
        ListView results = search(null, "harbour");
        results.performItemClick(results.getAdapter().getView(1, null, results), 1, 1);
        Intent details = shadowOf((SearchGoActivity) results.getContext()).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("r-cafe2", details.getStringExtra(PlaceListActivity.KEY_REFERENCE));

        // The server is stopped first, so the blank query can pass only if nothing is sent and no
        // adapter is set.
        Host.server.stop();
        assertNull(search(null, " ").getAdapter());
    }
}
