/*
 * Checks the home screen's wiring: every category button must start the place list with its Places
 * type string and its title, the bottom bar's buttons must start their screens and finish the home
 * screen except for menu and search-go, and a first back press only warns with a toast. Each click
 * is read back through the shadow's queue of started activities.
 */
package com.rensavan.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * getNextStartedActivity takes the intent off the queue, so each click is checked against only
     * its own intent.
     */
    private static Intent click(SearchActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachCategoryStartsThePlaceListWithItsTypeAndTitle() {
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Each row pairs a button id with the type extra and title the list must receive; btndin's
        // type joins three types with a bar, so one search covers all three.
        Object[][] categories = {
                { R.id.btncafe, "cafe", "Cafe" }, { R.id.btnrestaurant, "restaurant", "Restaurant" },
                { R.id.btnbar, "bar", "Bar" }, { R.id.btnbenzinlik, "gas_station", "Gas Station" },
                { R.id.btnatm, "atm", "ATM" }, { R.id.btnoto, "car_wash", "Car Wash" },
                { R.id.btnotel, "lodging", "Hotel" }, { R.id.btnpost, "post_office", "Post Office" },
                { R.id.btncinema, "movie_theater", "Cinema" }, { R.id.btnmarket, "grocery_or_supermarket", "Market" },
                { R.id.btnpharmacy, "pharmacy", "Pharmacy" }, { R.id.btnotoservice, "car_repair", "Car Repair" },
                { R.id.btncoiffeur, "hair_care", "Hair Care" }, { R.id.btndin, "mosque|synagogue|church", "Place of Worship" },
                { R.id.btnbank, "bank", "Bank" }, { R.id.btnhospital, "hospital", "Hospital" },
                { R.id.btndentist, "dentist", "Dentist" }, { R.id.btnlibrary, "library", "Library" },
                { R.id.btnnightclub, "night_club", "Night Club" }, { R.id.btnmuseum, "museum", "Museum" },
                { R.id.btnzoo, "zoo", "Zoo" }, { R.id.btnamusement, "amusement_park", "Amusement Park" },
                { R.id.btnart, "art_gallery", "Art Gallery" }, { R.id.btntaxi, "taxi_stand", "Taxi" },
                { R.id.btnaquarium, "aquarium", "Aquarium" } };
        for (Object[] category : categories) {
            // The id is stored as an Integer in the Object array, so it is cast back before the
            // click.
            Intent list = click(home, (Integer) category[0]);
            assertEquals(PlaceListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(category[1], list.getStringExtra("type"));
            assertEquals(category[2], list.getStringExtra("title"));
        }
    }

    @Test
    public void theBottomBarKeepsTheHomeScreenOnlyUnderMenuAndSearchGo() {
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(MenuActivity.class.getName(), click(home, R.id.btnMenu).getComponent().getClassName());
        assertEquals(SearchGoActivity.class.getName(), click(home, R.id.btnSearchGo).getComponent().getClassName());
        // Menu and search-go leave the home screen running, but map finishes it, so the favorite
        // button needs a fresh instance.
        assertFalse(home.isFinishing());
        assertEquals(MainActivity.class.getName(), click(home, R.id.btnMap).getComponent().getClassName());
        assertTrue(home.isFinishing());

        home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(FavoriteActivity.class.getName(), click(home, R.id.btnFavorite).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void theFirstBackPressOnlyWarns() {
        SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // onBackPressed is called directly; only the first press is tested, which shows the toast
        // and does not finish.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}
