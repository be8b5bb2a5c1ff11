/*
 * Runs the place list for a category the way the home screen starts it, then checks the list tab,
 * the map tab with its markers and info windows, the worship category, and the dialog for each
 * kind of failure. search builds the home screen, clicks a category and builds the list from the
 * queued intent; listTab and mapTab run the main looper until the tab's view, or the map's
 * markers, exist. Each test first starts the local server and puts the device at 41.0, 29.0, and
 * the details tests reuse search and listTab.
 */
package com.rensavan.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.rensavan.nearby.db.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaceListActivityTest {

    @Before
    public void host() throws Exception {
        Host.places();
        Host.location(41.0, 29.0);
    }

    /** The place list as the home screen's category button starts it. */
    static PlaceListActivity search(int category) {
        // The home screen only queues an intent, so the list is built from it here, with setup
        // running it through to resumed.
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        home.findViewById(category).performClick();
        return Robolectric.buildActivity(PlaceListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static ListView listTab(PlaceListActivity list) throws InterruptedException {
        // The list view exists only once the search response is handled, so it is waited for
        // rather than read right after setup.
        Host.waitFor(() -> list.findViewById(R.id.placelist) != null);
        return (ListView) list.findViewById(R.id.placelist);
    }

    private static GoogleMap mapTab(PlaceListActivity list) throws InterruptedException {
        Host.waitFor(() -> list.findViewById(R.id.map) != null);
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) list.findViewById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        // The map is ready before any places are added, so the wait needs a non-empty marker list
        // and not just the map.
        Host.waitFor(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        return map[0];
    }

    @Test
    public void theListTabShowsTheCafesWithinTheRadiusNearestFirst() throws Exception {
        PlaceListActivity list = search(R.id.btncafe);
        assertEquals("Cafe", list.getActionBar().getTitle());
        ListView places = listTab(list);
        // Two cafes lie within the default radius, nearest first: Corner Cafe at 0.5 Km before
        // Bean Bar at 1.5 Km.
        assertEquals(2, places.getAdapter().getCount());
        View first = places.getAdapter().getView(0, null, places);
        assertEquals("Corner Cafe", Host.text(first, R.id.name));
        assertEquals("1 Harbour Street", Host.text(first, R.id.vicinity));
        assertEquals("0.5 Km", Host.text(first, R.id.distance));
        assertEquals("4.5", Host.text(first, R.id.rating));
        assertEquals("2", Host.text(first, R.id.price));
        View second = places.getAdapter().getView(1, null, places);
        assertEquals("Bean Bar", Host.text(second, R.id.name));
        assertEquals("1.5 Km", Host.text(second, R.id.distance));

        // A row click sends the place's reference and name and the list's title on to the details
        // screen.
        places.performItemClick(second, 1, 1);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("r-cafe2", details.getStringExtra(PlaceListActivity.KEY_REFERENCE));
        assertEquals("Bean Bar", details.getStringExtra("place_name"));
        assertEquals("Cafe", details.getStringExtra("title"));
    }

    @Test
    public void theMapTabHasACafeMarkerEachWhoseInfoWindowOpensTheDetails() throws Exception {
        // Storing mi before the search switches the info window to miles, so Corner Cafe's 0.5 km
        // shows as 0.3 Mi.
        new DatabaseHandler(RuntimeEnvironment.getApplication()).upSetting("distance_unit", "mi");
        PlaceListActivity list = search(R.id.btncafe);
        GoogleMap map = mapTab(list);
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        // Icons are compared by the pixel at 16,16; the cafe icon must differ there from
        // ic_map_icon, so the loop proves each marker uses the cafe icon rather than the generic
        // one.
        int cafe = BitmapFactory.decodeResource(list.getResources(), R.drawable.ic_map_kafe).getPixel(16, 16);
        assertNotEquals(BitmapFactory.decodeResource(list.getResources(), R.drawable.ic_map_icon).getPixel(16, 16), cafe);
        for (Marker marker : markers) {
            assertEquals(cafe, marker.getIcon().getBitmap().getPixel(16, 16));
        }
        assertTrue(map.isMyLocationEnabled());

        // Marker 0 is Corner Cafe, the nearest place; showing its window makes getInfoWindow
        // return the view built for it.
        markers.get(0).showInfoWindow();
        View window = map.getInfoWindow();
        assertEquals("Corner Cafe", Host.text(window, R.id.name));
        assertEquals("1 Harbour Street", Host.text(window, R.id.vicinity));
        assertEquals("0.3 Mi", Host.text(window, R.id.distance));
        // Clicking the info window starts details for that marker's place, just as a list row
        // does.
        map.clickInfoWindow();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("r-cafe1", details.getStringExtra(PlaceListActivity.KEY_REFERENCE));
        assertEquals("Corner Cafe", details.getStringExtra("place_name"));
    }

    @Test
    public void withNoUnitStoredTheInfoWindowOpensWithoutADistance() throws Exception {
        // The distance_unit row is deleted rather than emptied, so the info window must cope with
        // a missing setting: the vicinity still shows and the distance stays blank.
        SQLiteDatabase db = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.delete("Settings", "name=?", new String[] { "distance_unit" });
        db.close();
        GoogleMap map = mapTab(search(R.id.btncafe));
        map.getMarkers().get(0).showInfoWindow();
        assertEquals("1 Harbour Street", Host.text(map.getInfoWindow(), R.id.vicinity));
        assertEquals("", Host.text(map.getInfoWindow(), R.id.distance));
    }

    @Test
    public void theReligionButtonFindsAChurch() throws Exception {
        // btndin's search covers several types at once, and of the served places only the church
        // matches.
        ListView places = listTab(search(R.id.btndin));
        assertEquals(1, places.getAdapter().getCount());
        assertEquals("St. Mary Church", Host.text(places.getAdapter().getView(0, null, places), R.id.name));
    }

    private static String dialogMessage() throws InterruptedException {
        // The dialog appears only after the background request, so it is waited for; reset clears
        // it so a later call in the same test waits for a new dialog instead of reading this one
        // again.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void eachFailureShowsItsDialogAndNoTabs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No served place matches the zoo search, which gives error_noplaces.
        search(R.id.btnzoo);
        assertEquals(app.getString(R.string.error_noplaces), dialogMessage());

        // A stored radius of 0 leads to the invalid-request message.
        new DatabaseHandler(app).upSetting("radius", "0");
        search(R.id.btncafe);
        assertEquals(app.getString(R.string.error_invalid), dialogMessage());

        // With the server stopped the request fails outright, giving error_occured and no list
        // tab.
        Host.server.stop();
        PlaceListActivity unreachable = search(R.id.btncafe);
        assertEquals(app.getString(R.string.error_occured), dialogMessage());
        assertNull(unreachable.findViewById(R.id.placelist));
    }

    @Test
    public void withoutAConnectionOrALocationItsPromptShows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the app see no connection; the saved NetworkInfo is
        // put back before the location case, so only one check fails at a time.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search(R.id.btncafe);
        assertTrue(dialogMessage().contains("connect to a network"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With a network present but location turned off, the location prompt shows and the list
        // never builds its tab.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        PlaceListActivity list = search(R.id.btncafe);
        assertTrue(dialogMessage().contains("Location is not enabled"));
        assertNull(list.findViewById(R.id.placelist));
    }
}
