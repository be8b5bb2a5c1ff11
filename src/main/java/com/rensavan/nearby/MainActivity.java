/*
 * Shows a map centred on the device's location and sends the bottom bar's three buttons to search,
 * favorites and the menu. onCreate forwards the lifecycle to the MapView and asks for the map
 * asynchronously. onMapReady then applies the stored map type, turns on the my-location layer when
 * a location permission is granted, and moves the camera to the GPSTracker fix or offers the
 * location settings. onResume applies the map type again once the map exists, and a second back
 * press within two seconds ends the process.
 */
package com.rensavan.nearby;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.rensavan.nearby.db.DatabaseHandler;
import com.rensavan.nearby.model.Settings;
import com.rensavan.nearby.utils.GPSTracker;

/**
 * The map screen: the map in the stored map type on the device's location, with the bottom bar.
 */
public class MainActivity extends Activity implements OnMapReadyCallback {

	private MapView mMapView;
	private GoogleMap mMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mMapView = (MapView) findViewById(R.id.map);
		// The MapView needs each lifecycle call forwarded to it, and its onCreate must run before
		// getMapAsync asks for the map.
		mMapView.onCreate(savedInstanceState);
		mMapView.getMapAsync(this);

		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MainActivity.this, SearchActivity.class));
				// Search and favorites replace this screen, while the menu button keeps it open,
				// so onResume can pick up a changed map type on return.
				finish();
			}
		});
		findViewById(R.id.btnFavorite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MainActivity.this, FavoriteActivity.class));
				finish();
			}
		});
		findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MainActivity.this, MenuActivity.class));
			}
		});
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		setMapType();
		// Either permission is enough for the my-location layer; with neither,
		// setMyLocationEnabled is never called.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			mMap.setMyLocationEnabled(true);
		}
		GPSTracker gps = new GPSTracker(this);
		if (gps.canGetLocation()) {
			// Centres on the fix at zoom level 14.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gps.getLatitude(), gps.getLongitude()), 14));
		} else {
			// With no known fix the camera stays where it is and the user is offered the location
			// settings.
			gps.showSettingsAlert();
		}
	}

	/** The "map_type" setting that MenuActivity stores: "satellite" or "normal". */
	private void setMapType() {
		Settings map_Type = new DatabaseHandler(this).getSetting("map_type");
		// A missing row or any value other than "satellite" gives the normal map.
		boolean satellite = map_Type != null && map_Type.getValue().equals("satellite");
		mMap.setMapType(satellite ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Back from the menu the map type may have changed.
		if (mMap != null) {
			// mMap stays null until onMapReady, so a resume before the map is ready skips this and
			// onMapReady applies the type itself.
			setMapType();
		}
	}

	@Override
	protected void onPause() {
		// Pause and destroy reach the MapView before the activity's own handling, the reverse of
		// create and resume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Time of the last press that showed the toast; 0 makes the first press always fall in the
	 * toast branch.
	 */
	private long backPressedTime = 0;
	@Override
	public void onBackPressed() {
		long t = System.currentTimeMillis();
		// Example: a press at t=10000 stores 10000. A press at 11500 gives 1500, which is within
		// 2000, so the process exits. A press at 12500 instead stores the new time and shows the
		// toast again.
		if (t - backPressedTime > 2000) {
			backPressedTime = t;
			Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
		} else {
			System.exit(0);
			super.onBackPressed();
		}
	}
}
