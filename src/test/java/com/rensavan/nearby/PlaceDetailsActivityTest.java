/*
 * Opens the place details screen the way the cafe list does, then checks its fields, the square
 * photo, the placeholder for a place without photos, the error dialog for an unknown reference,
 * and the path from the add-favorite button through AddFavorite into the favorites list. Before
 * each test the local PlacesServer serves the bundled places and the device is put at 41.0, 29.0,
 * so every activity built later already sees the server URL and the fix.
 */
package com.rensavan.nearby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsActivityTest {

    @Before
    public void host() throws Exception {
        Host.places();
        Host.location(41.0, 29.0);
    }

    /** The details screen as a row of the cafes' list tab opens it. */
    private static PlaceDetailsActivity fromListRow(int row) throws InterruptedException {
        PlaceListActivity list = PlaceListActivityTest.search(R.id.btncafe);
        ListView places = PlaceListActivityTest.listTab(list);
        // Clicking a row view built from the adapter queues the details intent on the list
        // activity, and the details screen is then built from that queued intent.
        places.performItemClick(places.getAdapter().getView(row, null, places), row, row);
        PlaceDetailsActivity details = Robolectric.buildActivity(PlaceDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Waiting for placephoto lets the details request finish and its layout appear before any
        // field is read.
        Host.waitFor(() -> details.findViewById(R.id.placephoto) != null);
        return details;
    }

    private static String text(PlaceDetailsActivity details, int id) {
        return Host.text(details.getWindow().getDecorView(), id);
    }

    @Test
    public void showsThePlaceWithItsPhotoCroppedSquareAndAddsItToTheFavorites() throws Exception {
        PlaceDetailsActivity details = fromListRow(0);
        assertEquals("Corner Cafe", text(details, R.id.name));
        assertEquals("1 Harbour Street, Old Town", text(details, R.id.address));
        assertEquals("+90 212 000 0001", text(details, R.id.phone));
        assertEquals("4.5", text(details, R.id.rating));
        ImageView photo = (ImageView) details.findViewById(R.id.placephoto);
        Host.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The photo is shown as a 200 by 200 bitmap, so the test expects a square result from the
        // served image.
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());

        details.findViewById(R.id.btnAddFavorite).performClick();
        Intent add = shadowOf(details).getNextStartedActivity();
        // The add-favorite intent carries the latitude as a string, 41.0045 for this place in the
        // served data.
        assertEquals("41.0045", add.getStringExtra("lat"));
        AddFavorite addFavorite = Robolectric.buildActivity(AddFavorite.class, add).setup().get();
        // Shop_btn picks a category before btnSave stores the favorite.
        addFavorite.findViewById(R.id.Shop_btn).performClick();
        addFavorite.findViewById(R.id.btnSave).performClick();

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = (ListView) favorites.findViewById(R.id.favoritelist);
        // The saved cafe is expected at row 2 of a fresh favorites list, after the two rows
        // already there.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Corner Cafe", Host.text(row, R.id.lblPlaceName));
        assertEquals("r-cafe1", Host.text(row, R.id.lblReference));
    }

    @Test
    public void aPlaceWithoutPhotosShowsThePlaceholder() throws Exception {
        PlaceDetailsActivity details = fromListRow(1);
        // Row 1 of the cafe list is a place served without photos; its image URL is no-image and
        // the view shows the not_available drawable.
        assertEquals("no-image", details.getImage_url());
        ImageView photo = (ImageView) details.findViewById(R.id.placephoto);
        assertEquals(R.drawable.not_available, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anUnknownReferenceShowsItsDialog() throws Exception {
        // The reference is one the server does not know, sent with the same extras a list row
        // sets, the title left empty.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivity.class)
                .putExtra(PlaceListActivity.KEY_REFERENCE, "r-gone").putExtra("place_name", "Gone").putExtra("title", "");
        PlaceDetailsActivity details = Robolectric.buildActivity(PlaceDetailsActivity.class, unknown).setup().get();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(details.getString(R.string.error_occured), shadowOf(dialog).getMessage().toString());
        // After the error the name field stays empty, so nothing from the failed response is
        // shown.
        assertEquals("", text(details, R.id.name));
    }
}
