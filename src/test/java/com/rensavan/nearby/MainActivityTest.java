/*
 * Checks that the map screen centres its camera on the device's GPS fix, starts in normal map type
 * with the my-location layer on, and shows a map type chosen on the menu screen once it resumes.
 * The map arrives through getMapAsync, and the wait loop runs the main looper until the camera has
 * reached the fix.
 */
package com.rensavan.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theMapShowsTheHostsLocationInTheStoredMapType() throws Exception {
        Host.location(41.0, 29.0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A one-slot array lets the callback lambda store the map, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) controller.get().findViewById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        Host.waitFor(() -> map[0] != null && map[0].getCameraPosition().target.latitude == 41.0);
        assertEquals(29.0, map[0].getCameraPosition().target.longitude, 0);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map[0].getMapType());
        assertTrue(map[0].isMyLocationEnabled());

        controller.get().findViewById(R.id.btnMenu).performClick();
        // The menu's choice is made while this activity is paused, so the satellite check after
        // resume depends on the stored type being applied when it resumes.
        controller.pause();
        Robolectric.buildActivity(MenuActivity.class).setup().get().findViewById(R.id.btnuydutype).performClick();
        controller.resume();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
    }
}
