/*
 * Runs DatabaseHandler against a Robolectric application context and checks its settings and
 * favorites tables: the seeded defaults, adding, updating and removing places, rebuilding the
 * settings table, and an upgrade. Each test starts from a freshly seeded database, so the counts
 * below always include the three seed favorites.
 */
package com.rensavan.nearby.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensavan.nearby.model.Locations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * Every place built here differs only by reference, so tests tell rows apart and remove them
     * by that value.
     */
    private static Locations place(String reference) {
        Locations loc = new Locations();
        loc.setPlacename("Corner Cafe");
        loc.setName("Coffee");
        loc.setLatitude(41.0045);
        loc.setLongitude(29.0);
        loc.setIcon("heart");
        loc.setReference(reference);
        loc.setAddress("1 Harbour Street");
        return loc;
    }

    /**
     * Keeps the order getFavorites returns, which the list assertions rely on.
     */
    private List<String> references() {
        List<String> references = new java.util.ArrayList<String>();
        for (Locations loc : db.getFavorites()) {
            references.add(loc.getReference());
        }
        return references;
    }

    @Test
    public void aNewDatabaseHoldsTheDefaultSettingsAndHomeWorkThenAddMore() {
        assertEquals("normal", db.getSetting("map_type").getValue());
        assertEquals("3000", db.getSetting("radius").getValue());
        assertEquals("km", db.getSetting("distance_unit").getValue());
        assertNull(db.getSetting("language"));
        // The seed favorites are Home, Work and a "plus" entry that stays last.
        assertEquals(List.of("Home", "Work", "plus"), references());
        assertEquals("housegrey", db.getFavorites().get(0).getIcon());
    }

    @Test
    public void placesAreAddedUpdatedByIdAndRemovedByReference() {
        long id = db.addPlace(place("r-1"));
        // r-2 is added twice so that removePlace has two matching rows to delete.
        db.addPlace(place("r-2"));
        db.addPlace(place("r-2"));
        // getPlace reports whether a row with that id exists, not the row itself.
        assertTrue(db.getPlace((int) id));
        assertFalse(db.getPlace(99));

        Locations changed = place("r-1");
        changed.setId((int) id);
        changed.setName("Espresso");
        // upPlace matches by id and returns the rows changed. Index 2 is r-1, the first row after
        // Home and Work.
        assertEquals(1, db.upPlace(changed));
        assertEquals("Espresso", db.getFavorites().get(2).getName());

        // Both r-2 copies go, giving 2, and r-1 stays before "plus".
        assertEquals(2, db.removePlace("r-2"));
        assertEquals(List.of("Home", "Work", "r-1", "plus"), references());
        // An unknown reference removes nothing and gives 0.
        assertEquals(0, db.removePlace("r-9"));
    }

    @Test
    public void settingsAreUpdatedOnlyByKnownNameAndResetByRebuildingTheirTable() {
        assertEquals(1, db.upSetting("radius", "5000"));
        // No language row is seeded, so this changes 0 rows and adds none.
        assertEquals(0, db.upSetting("language", "en"));
        assertEquals("5000", db.getSetting("radius").getValue());
        db.addPlace(place("r-1"));

        // Rebuilding restores the default radius but leaves favorites alone: three seeds plus r-1
        // give 4.
        db.createSettingsTable();
        assertEquals("3000", db.getSetting("radius").getValue());
        assertEquals(4, db.getFavorites().size());
    }

    @Test
    public void anUpgradeStartsOverAndFieldsAreFoundByName() {
        db.addPlace(place("r-1"));
        db.upSetting("radius", "5000");
        // Stepping from version 14 to 15 resets both tables, so r-1 and the radius change are gone
        // and 3 seed favorites remain.
        db.onUpgrade(db.getWritableDatabase(), 14, 15);
        assertEquals("3000", db.getSetting("radius").getValue());
        assertEquals(3, db.getFavorites().size());

        assertTrue(db.isFieldExist("Favorites", "reference"));
        assertFalse(db.isFieldExist("Favorites", "phone"));
        // A missing table gives false rather than an error.
        assertFalse(db.isFieldExist("Missing", "name"));
    }
}
