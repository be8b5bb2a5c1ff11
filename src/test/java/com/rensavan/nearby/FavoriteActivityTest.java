/*
 * Robolectric tests for FavoriteActivity's list, run on a database that holds the seeded rows plus
 * one saved cafe, with the unit set to miles. They check the row texts and where a tap goes from
 * Home, a saved place and the add-more row. A further test checks that a confirmed long press
 * removes the saved row from both the list and the database. favorites idles the main looper so
 * the list has its children before they are read.
 */
package com.rensavan.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.rensavan.nearby.db.DatabaseHandler;
import com.rensavan.nearby.model.Locations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    /**
     * Runs before each test, so each one starts with the cafe saved.
     */
    @Before
    public void savedPlace() {
        Host.location(41.0, 29.0);
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Miles, so the distance text below ends in "mi".
        db.upSetting("distance_unit", "mi");
        Locations cafe = new Locations();
        cafe.setPlacename("Corner Cafe");
        cafe.setName("Coffee");
        cafe.setLatitude(41.0045);
        cafe.setLongitude(29.0);
        cafe.setIcon("heart");
        cafe.setReference("r-cafe1");
        cafe.setAddress("1 Harbour Street");
        db.addPlace(cafe);
    }

    private static ListView favorites(FavoriteActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.favoritelist);
        // Idling lets the list's posted layout work run, so getChildAt returns rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void listsHomeWorkTheSavedPlaceAndAddMore() {
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = favorites(screen);
        // Four rows: Home, Work, the cafe and the add-more row.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Home", Host.text(list.getChildAt(0), R.id.lblPlaceName));
        assertEquals("Work", Host.text(list.getChildAt(1), R.id.lblPlaceName));
        View cafe = list.getChildAt(2);
        assertEquals("Corner Cafe", Host.text(cafe, R.id.lblPlaceName));
        // From 41.0, 29.0 the 0.0045 degree latitude gap is about 0.50 km, about 0.31 mi, shown to
        // one decimal as "0.3mi".
        assertEquals("0.3mi", Host.text(cafe, R.id.distance));
        // The Home row shows no distance; its distance view is GONE.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.distance).getVisibility());
        assertEquals(screen.getString(R.string.addmore), Host.text(list.getChildAt(3), R.id.lblPlaceName));
    }

    @Test
    public void aTapOpensSearchGoForHomeAndAddMoreAndTheDetailsForAPlace() {
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = favorites(screen);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchGoActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Home", home.getStringExtra("name"));
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchGoActivity.class.getName(), more.getComponent().getClassName());
        // Without a "name" extra, a tap on a search result opens details instead of setting Home
        // or Work.
        assertNull(more.getStringExtra("name"));
        // The saved place's details are found through its stored reference.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("r-cafe1", details.getStringExtra(PlaceListActivity.KEY_REFERENCE));
    }

    @Test
    public void aConfirmedLongPressRemovesTheRow() {
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = favorites(screen);
        // Calls the long-click listener directly on row 2, the cafe.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Advances the main looper by one second, so delayed work posted by the removal runs
        // before the counts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, new DatabaseHandler(screen).getFavorites().size());
        // No remaining row is left hidden after the removal.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).getVisibility());
        }
        // The add-more row moves up to position 2.
        assertEquals(screen.getString(R.string.addmore), Host.text(list.getChildAt(2), R.id.lblPlaceName));
    }
}
