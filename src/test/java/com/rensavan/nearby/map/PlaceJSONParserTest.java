/*
 * Feeds PlaceJSONParser literal Places search answers and checks the Place array it builds:
 * results kept in order, numbers held as strings, every photo read, and absent fields given as
 * empty text.
 */
package com.rensavan.nearby.map;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class PlaceJSONParserTest {

    @Test
    public void readsTheResultsInOrderWithEmptyTextWhereAFieldIsAbsent() throws JSONException {
        Place[] places = new PlaceJSONParser().parse(new JSONObject("{\"status\": \"OK\", \"results\": ["
                + "{\"name\": \"Corner Cafe\", \"vicinity\": \"1 Harbour Street\", \"reference\": \"r-1\","
                + " \"geometry\": {\"location\": {\"lat\": 41.0045, \"lng\": 29.0}}, \"rating\": 4.5, \"price_level\": 2,"
                + " \"photos\": [{\"photo_reference\": \"\", \"width\": 100}, {\"photo_reference\": \"p-2\", \"width\": 400}]},"
                + "{\"name\": \"Bean Bar\", \"geometry\": {\"location\": {\"lat\": 41.0135, \"lng\": 29.1}}}]}"));
        assertEquals(2, places.length);
        Place cafe = places[0];
        assertEquals("Corner Cafe", cafe.mPlaceName);
        assertEquals("1 Harbour Street", cafe.mVicinity);
        // Coordinates are stored as strings, so they are parsed and compared with no tolerance.
        assertEquals(41.0045, Double.parseDouble(cafe.mLat), 0);
        assertEquals("r-1", cafe.mReference);
        assertEquals("4.5", cafe.mRating);
        assertEquals("2", cafe.mprice_level);
        // The photo with an empty reference still takes slot 0, so p-2 sits at index 1.
        assertEquals("p-2", cafe.mPhotos[1].mPhotoReference);
        assertEquals(400, cafe.mPhotos[1].mWidth);

        Place bar = places[1];
        assertEquals(29.1, Double.parseDouble(bar.mLng), 0);
        // Joining the four fields checks in one assertion that each is empty text; a null would
        // add the word "null".
        assertEquals("", bar.mVicinity + bar.mReference + bar.mRating + bar.mprice_level);
        assertEquals(0, bar.mPhotos.length);
    }

    @Test
    public void noResultsGiveNoPlaces() throws JSONException {
        // ZERO_RESULTS with an empty results array gives an empty array, not null.
        assertEquals(0, new PlaceJSONParser().parse(new JSONObject("{\"status\": \"ZERO_RESULTS\", \"results\": []}")).length);
    }
}
