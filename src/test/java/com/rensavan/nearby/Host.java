package com.rensavan.nearby;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

import places.PlacesServer;

/** What the host gives the app in a run: the device's location, the Places stand-in, time. */
final class Host {
    static PlacesServer server;

    private Host() {
    }

    /** The Places stand-in serving the tests' places, and the app pointed at it. */
    static void places() throws Exception {
        places(new String(Host.class.getResourceAsStream("/places.json").readAllBytes(), "UTF-8"));
    }

    /** The Places stand-in serving these places, and the app pointed at it. */
    static void places(String json) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new PlacesServer(json);
        System.setProperty("places.url", server.url());
        // An AsyncTask's background work runs where it is started, so a run stays in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Location permission granted, as at install, and the GPS's last fix here. */
    static void location(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the fix is stored, so an app that checks permission first can read the
        // fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time so the fix reads as recent, not as an old one.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The text of a view's TextView child. */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main thread's work until the condition holds, for at most five seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of at most a 10 ms sleep make the five seconds. Each round first runs the
        // main looper's queued work, so posted callbacks run before the check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
