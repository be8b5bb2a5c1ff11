/*
 * Drives the menu screen and the screens it opens: the radius stepper and its stored value, the
 * unit and map-type choices kept in DatabaseHandler across a fresh activity, the rows that start
 * other activities or intents, the rating dialog, the about screen and the FAQ. Each test builds
 * its activities with Robolectric and reads results back from views, from the settings table, or
 * from the shadow's queue of started activities.
 */
package com.rensavan.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rensavan.nearby.db.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private static MenuActivity menu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static String label(MenuActivity menu) {
        return ((TextView) menu.findViewById(R.id.lblradius)).getText().toString();
    }

    /**
     * Returns the intent the click queued, or null if it started nothing; getNextStartedActivity
     * also takes it off the queue, so each call sees only what its own click started.
     */
    private static Intent click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theRadiusStepsByOneBetweenOneAndThirty() {
        MenuActivity menu = menu();
        // A fresh database starts the label at 3, so thirty presses would reach 33 if unbounded;
        // reading 30 afterwards proves the upper limit.
        assertEquals("3", label(menu));
        for (int i = 0; i < 30; i++) {
            menu.findViewById(R.id.btnplus).performClick();
        }
        assertEquals("30", label(menu));
        // The stored radius is the label times 1000, so a label of 30 is kept as 30000.
        assertEquals("30000", new DatabaseHandler(menu).getSetting("radius").getValue());
        // Forty presses down from 30 would reach -10 if unbounded; the label stops at 1 and the
        // stored value at 1000.
        for (int i = 0; i < 40; i++) {
            menu.findViewById(R.id.btnminus).performClick();
        }
        assertEquals("1", label(menu));
        assertEquals("1000", new DatabaseHandler(menu).getSetting("radius").getValue());
    }

    @Test
    public void unitAndMapTypeAreKeptAndShownOnReopening() {
        MenuActivity menu = menu();
        assertTrue(((RadioButton) menu.findViewById(R.id.radioKm)).isChecked());
        // Both choices are made on one instance and checked on a second, so they must come back
        // from the settings table rather than from view state.
        menu.findViewById(R.id.radioML).performClick();
        menu.findViewById(R.id.btnuydutype).performClick();

        menu = menu();
        assertTrue(((RadioButton) menu.findViewById(R.id.radioML)).isChecked());
        assertEquals("mi", ((TextView) menu.findViewById(R.id.unit)).getText().toString());
        // The pressed map-type button is told apart by its text colour, compared as an int.
        assertEquals(Color.parseColor("#18a8de"), ((Button) menu.findViewById(R.id.btnuydutype)).getCurrentTextColor());
        assertEquals("satellite", new DatabaseHandler(menu).getSetting("map_type").getValue());

        // Switching back to km writes distance_unit at once, with no save step.
        menu.findViewById(R.id.radioKm).performClick();
        assertEquals("km", new DatabaseHandler(menu).getSetting("distance_unit").getValue());
    }

    @Test
    public void eachRowOpensWhatItNames() {
        MenuActivity menu = menu();
        assertEquals(FAQActivity.class.getName(), click(menu, R.id.layout_faq).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(menu, R.id.layout_about).getComponent().getClassName());
        assertEquals("market://developer?id=Example+Developer", click(menu, R.id.layout_more_apps).getDataString());
        Intent feedback = click(menu, R.id.layout_feedback);
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        // The feedback click starts a chooser whose EXTRA_INTENT is the mail intent carrying the
        // recipient.
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        menu.findViewById(R.id.layout_i_like).performClick();
        // The rating dialog is found as the latest dialog shown; its rate button must both start
        // the market intent and dismiss the dialog.
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=com.rensavan.nearby", shadowOf(menu).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
    }

    @Test
    public void aboutShowsTheVersionAndItsThreeActions() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.2.3", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
        about.findViewById(R.id.layout_check_version).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(about.getString(R.string.alert_check_version_msg), shadowOf(dialog).getMessage().toString());
        // Mail us also queues a chooser, and its wrapped intent holds the recipient list.
        Intent mail = click(about, R.id.layout_mail_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("http://www.vendor.example", click(about, R.id.layout_go_website).getDataString());
    }

    @Test
    public void theFaqShowsItsQuestions() {
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText searches the whole decor view for the question string, and exactly one
        // match is required, so a missing or repeated question fails.
        faq.getWindow().getDecorView().findViewsWithText(found, faq.getString(R.string.faq_radius_q), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
