/*
 * Shows the nearby-search results on a Google map as markers, each with its own info window and a
 * tap-through to place details. The data arrives through static fields that PlaceListActivity
 * fills before it builds its pager adapter, so this fragment reads list, type and title rather
 * than fetching anything itself. Creating the view starts the MapView and asks for the map
 * asynchronously; onMapReady then runs setupMap, which centers on the GPS position, adds one
 * marker per place and fits the camera. Each marker's snippet packs reference, vicinity and
 * distance joined by "/:", and the info-window adapter and click listener split them apart again.
 * The MapView only works if it receives the fragment's lifecycle calls, which the resume, pause
 * and destroy overrides forward.
 */
package com.rensavan.nearby;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rensavan.nearby.db.DatabaseHandler;
import com.rensavan.nearby.model.Settings;
import com.rensavan.nearby.utils.Distance;
import com.rensavan.nearby.utils.GPSTracker;

import java.util.HashMap;
import java.util.List;

public class PlaceListMapFragment extends Fragment implements LocationListener, OnMapReadyCallback{


	/**
	 * Place details to show on map
	 * */
	public static List<HashMap<String, String>> list = null;
	/**
	 * Search type string set by the activity; when it is non-empty it chooses the marker icon
	 * through makeIcon.
	 */
	public static String type = null;
	/**
	 * Screen title set by the activity and passed on to PlaceDetailsActivity under "title" when an
	 * info window is tapped.
	 */
	public static String title = null;

	/**
	 * Define Radius for get place details
	 * */
	public static int PROXIMITY_RADIUS; 

	// Google Map
	private GoogleMap mMap;

	// Details
	Distance distance;

	// GPS Location
	GPSTracker gps;

	//DatabaseHandler
	DatabaseHandler db;
	
	//Location
	Location location = new Location("current");

	/**
	 * Static, so it outlives a fragment instance and may still be attached to an old container
	 * when onCreateView runs again.
	 */
	private static View view;

	private MapView mMapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		// Inflate the Layout
		if (view != null) {
		    // Removes a view left over from an earlier creation from its parent before a fresh
		    // layout replaces it in the static field.
		    ViewGroup parent = (ViewGroup) view.getParent();
		    if (parent != null)
		        parent.removeView(view);
		}
		
		db = new DatabaseHandler(getActivity());
		view = inflater.inflate(R.layout.fragment_map, container,false);

            mMapView = (MapView) view.findViewById(R.id.map);
            // The MapView must get onCreate with the saved state before the map is requested, and
            // later the resume, pause and destroy calls below.
            mMapView.onCreate(savedInstanceState);
            // The map is not ready yet; onMapReady on this fragment receives it later, and only
            // then are markers added.
            mMapView.getMapAsync(this);

        return view;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // For showing a move to my location button
    	if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Reached only when fine or coarse location permission is granted; otherwise neither
            // the my-location layer nor any marker is set up.
            mMap.setMyLocationEnabled(true);
            setupMap();
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

	public void setupMap(){
		// May be null when no distance_unit setting is stored; then every marker's distance text
		// stays empty.
		Settings distance_Unit = db.getSetting("distance_unit");
		// creating GPS Class object
		gps = new GPSTracker(getActivity());

		// check if GPS location can get
		if (gps.canGetLocation()) {
			location.setLatitude(gps.getLatitude());
			location.setLongitude(gps.getLongitude());
			// Centers on the user first; the bounds or zoom update after the loop then replaces
			// this camera position.
			onLocationChanged(location);

			// Collects every marker position so the camera can later be fitted around all of them.
			LatLngBounds.Builder builder = new LatLngBounds.Builder();

			LatLng latlng = null;

			// looping through all the items in list
			for (int i = 0; i < list.size(); i++) {
				MarkerOptions markerOptions = new MarkerOptions();
				// getting a place from the places list
				HashMap<String, String> googlePlace = list.get(i);
				// getting latitude of the place
				double latitude = Double.parseDouble(googlePlace.get("lat"));
				// getting longitude of the place
				double longitude = Double.parseDouble(googlePlace.get("lng"));

				// Getting distance between current location and place
				distance = new Distance(gps.getLatitude(), gps.getLongitude(), latitude, longitude);
				double distanceKM;
				double distanceML;
				String distancetxt = "";
				// Providing Distance List Item Labels
				if(distance_Unit != null){
					// Any stored value other than "km" gives miles. For example, a distance of
					// 2.345 km is shown as "2.3 Km".
					if(distance_Unit.getValue().equals("km")){
						distanceKM = distance.getDistanceKM();
						distancetxt = String.format("%.1f",distanceKM) + " " + "Km";
					}else{
						distanceML = distance.getDistanceML();
						distancetxt = String.format("%.1f",distanceML) + " " + "Mi";
					}
				}

				String placeName = googlePlace.get("place_name");
				String vicinity = googlePlace.get("vicinity");
				String reference = googlePlace.get("reference");
				latlng = new LatLng(latitude, longitude);
				// Set the position for marker
				markerOptions.position(latlng);
				markerOptions.title(placeName);
				// Packs three fields into the snippet, e.g. "abc/:Main St/:2.3 Km". The adapter
				// and click listener below depend on this order and on "/:" as the separator.
				markerOptions.snippet(reference + "/:" + vicinity + "/:" + distancetxt);
				// Change Marker img to something
				if(!type.equals("")){	
					// Decodes a fresh bitmap for each marker; with an empty type the map's default
					// marker icon is kept.
					markerOptions.icon(BitmapDescriptorFactory.fromBitmap(makeIcon(type)));
				}

				builder.include(latlng);

				// adding marker
				mMap.addMarker(markerOptions);
			}

			// With two or more places the camera fits all markers inside 150 px of padding; a
			// single place has no span to fit, so the camera centers on it at zoom 12.
			if(list.size() > 1){
				LatLngBounds bounds = builder.build();
				mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
			}else{
				mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
				mMap.animateCamera(CameraUpdateFactory.zoomTo(12));
			}

			// Returning a full view from getInfoWindow replaces the whole default window frame, so
			// getInfoContents is not used.
			mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

				@Override
				public View getInfoWindow(Marker marker) {
					View v =  getActivity().getLayoutInflater().inflate(R.layout.map_popup, null);
					String title = marker.getTitle();
					String snippet = marker.getSnippet();

					// The limit of -1 keeps trailing empty strings, so "abc/:Main St/:" still
					// yields three parts and words[2] is "" when no distance was computed.
					String[] words = snippet.split("/:", -1);
					String vicinity = words[1];
					String _distance = words[2];

					TextView nametxt = (TextView) v.findViewById(R.id.name);
					TextView vicinitytxt = (TextView) v.findViewById(R.id.vicinity);
					TextView distancelbl = (TextView) v.findViewById(R.id.distance);
					SpannableString ss = new SpannableString(title);
					// Colors the place name white across its full length.
					ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ss.length(), 0);
					nametxt.setText(ss);

					distancelbl.setText(_distance);

					SpannableString ss2 = new SpannableString(vicinity);
					ss2.setSpan(new ForegroundColorSpan(Color.rgb(51, 153, 255)), 0, vicinity.length(), 0);
					vicinitytxt.setText(ss2);

					return v;

				}

				@Override
				public View getInfoContents(Marker marker) {
					// Returning null here is fine, because the map only asks for contents when
					// getInfoWindow returns null.
					return null;
				}
			});

			mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(Marker marker) {

					String title = marker.getTitle();
					String snippet = marker.getSnippet();
					// Only the first part is needed here, so the split needs no limit; an empty
					// reference still comes back as words[0] equal to "".
					String[] words = snippet.split("/:");
					String reference = words[0];

					// Places without a reference open nothing; otherwise PlaceDetailsActivity
					// starts with the reference, name and screen title.
					if(!reference.equals("")){
						Intent in = new Intent(getActivity().getApplicationContext(), PlaceDetailsActivity.class);

						// Pass a reference to details activity
						in.putExtra(PlaceListActivity.KEY_REFERENCE, reference);

						in.putExtra("place_name", title);
						in.putExtra("title", PlaceListMapFragment.title);

						// Starting the Place Details Activity
						startActivity(in);
					}

				}
			});
		} else {
			// Can't get user's current location
			gps.showSettingsAlert();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		LatLng myCoordinates = new LatLng(location.getLatitude(), location.getLongitude());
		// Moves the camera without changing the zoom level.
		mMap.moveCamera(CameraUpdateFactory.newLatLng(myCoordinates));
	}

	@Override
	public void onProviderDisabled(String provider) {
		Toast.makeText(getActivity(), "Gps Disabled", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onProviderEnabled(String provider) {
		Toast.makeText(getActivity(), "Gps Enabled", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	private Bitmap makeIcon(String type){
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_icon);
		// Combined type strings have no matching constant, so this one is first renamed to the
		// religion constant before the enum lookup.
		if(type.equals("mosque|synagogue|church")){
			type = "religion";
		}
		// valueOf needs the string to match a constant name exactly; a type outside Types throws
		// IllegalArgumentException.
		Types t = Types.valueOf(type);
		// Each constant has its own case, so the generic icon decoded above is replaced whenever
		// valueOf succeeds.
		switch (t){
		case restaurant:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_restoran);
			break;
		case cafe:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_kafe);
			break;
		case bar:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_bar);
			break;
		case movie_theater:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_sinema);
			break;
		case hospital:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_hastane);
			break;
		case taxi_stand:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_taksi);
			break;
		case gas_station:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_gas);
			break;
		case car_wash:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_yikama);
			break;
		case atm:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_atm);
			break;
		case lodging:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_otel);
			break;
		case post_office:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_postane);
			break;
		case grocery_or_supermarket:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_market);
			break;
		case pharmacy:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_eczane);
			break;
		case car_repair:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_ototamir);
			break;
		case hair_care:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_kuafor);
			break;
		case bank:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_bank);
			break;
		case library:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_kutuphane);
			break;
		case dentist:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_disci);
			break;
		case night_club:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_geceklubu);
			break;
		case museum:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_muze);
			break;
		case zoo:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_hayvanat);
			break;
		case amusement_park:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_eglence);
			break;
		case art_gallery:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_sanat);
			break;
		case aquarium:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_akvaryum);
			break;
		case religion:
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_din);
			break;
		}

		return icon;
	}
	
	/**
	 * Constant names are the same strings the activity sends as the type parameter of the nearby
	 * search, plus religion for the combined worship type.
	 */
	private enum Types{
		restaurant,
		cafe,
		bar,
		movie_theater,
		hospital,
		taxi_stand,
		gas_station,
		car_wash,
		atm,
		lodging,
		post_office,
		grocery_or_supermarket,
		pharmacy,
		car_repair,
		hair_care,
		bank,
		library,
		dentist,
		night_club,
		museum,
		zoo,
		amusement_park,
		art_gallery,
		aquarium,
		religion
	}
}
