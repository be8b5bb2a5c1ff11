package com.rensavan.nearby.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

/**
 * The device's location from the GPS or the network provider: the last known fix, or a fresh one
 * asked for when there is none yet.
 */
public class GPSTracker implements LocationListener {
	private final Context mContext;
	private final LocationManager locationManager;
	private Location location;

	public GPSTracker(Context context) {
		mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS is tried first. The network provider is consulted only when GPS is off or has no
		// last fix.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (location == null && locationManager.isProviderEnabled(provider)) {
				try {
					location = locationManager.getLastKnownLocation(provider);
					if (location == null) {
						// With no cached fix, updates are requested on the main looper. location
						// stays null until the first update arrives, so canGetLocation can be
						// false right after construction even when a provider is on.
						locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
					}
				} catch (SecurityException e) {
					// Location permission not granted: no location.
				}
			}
		}
	}

	/** Whether a location is known. */
	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		// This returns 0 when there is no fix, so callers that skip canGetLocation get 0, 0.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	/** Tells that the location is off and offers the location settings. */
	public void showSettingsAlert() {
		// mContext must be an activity for this dialog to show.
		new AlertDialog.Builder(mContext)
				.setTitle("GPS settings")
				.setMessage("Location is not enabled. Do you want to go to the settings?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	@Override
	public void onLocationChanged(Location fix) {
		location = fix;
		// One fix is enough: this removes the listener from every provider it was registered with.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
