/*
 * Robolectric tests for AddFavorite, started with the extras that the details screen sends. rename
 * opens the name dialog, types into its field, confirms, and idles the main looper so posted work
 * runs. One test saves with a name and the heart icon, then checks the toast, the finishing state
 * and the stored row. The other checks the choose-icon and empty-name toasts and that no row is
 * stored.
 */
package com.rensavan.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.rensavan.nearby.db.DatabaseHandler;
import com.rensavan.nearby.model.Locations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddFavoriteTest {

    /**
     * lat and lng go in as strings, as PlaceDetailsActivity passes them.
     */
    private static AddFavorite addFavorite() {
        Intent place = new Intent(RuntimeEnvironment.getApplication(), AddFavorite.class)
                .putExtra("lat", "41.0045").putExtra("lng", "29.0").putExtra("name", "Corner Cafe")
                .putExtra("address", "1 Harbour Street, Old Town").putExtra(PlaceListActivity.KEY_REFERENCE, "r-cafe1");
        // setup drives the activity through create, start and resume, so its views exist before
        // clicks.
        return Robolectric.buildActivity(AddFavorite.class, place).setup().get();
    }

    private static void rename(AddFavorite add, String name) {
        add.findViewById(R.id.btnNokta).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs tasks posted by the dialog's click before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesThePlaceUnderTheChosenNameAndIcon() {
        AddFavorite add = addFavorite();
        rename(add, "Coffee");
        add.findViewById(R.id.Heart_btn).performClick();
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.added_favorite), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // Reads back from the database, so the asserts check what was stored rather than the
        // activity's fields.
        List<Locations> favorites = new DatabaseHandler(add).getFavorites();
        Locations saved = favorites.get(2);
        assertEquals("Coffee", saved.getName());
        // placename keeps the service's name while name takes the typed label.
        assertEquals("Corner Cafe", saved.getPlacename());
        assertEquals("heart", saved.getIcon());
        assertEquals("r-cafe1", saved.getReference());
        assertEquals("1 Harbour Street, Old Town", saved.getAddress());
        // Doubles compare within 1e-9; the value was parsed from the "41.0045" extra.
        assertEquals(41.0045, saved.getLatitude(), 1e-9);
    }

    @Test
    public void refusesAnEmptyNameOrNoIcon() {
        AddFavorite add = addFavorite();
        // Neither icon nor name is set, and the icon message comes first, so the icon is checked
        // before the name.
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.chooseicon), ShadowToast.getTextOfLatestToast());

        // With an icon chosen, only the empty name is left to refuse.
        add.findViewById(R.id.flag_btn).performClick();
        rename(add, "");
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.enterplacename), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // No save went through, so the count stays at the fresh database's 3.
        assertEquals(3, new DatabaseHandler(add).getFavorites().size());
    }
}
