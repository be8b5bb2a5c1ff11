/*
 * Shows the places in the static placelist as rows with name, vicinity, distance from the device,
 * rating, price and thumbnail, and opens PlaceDetailsActivity on a tap. onCreateView sets up the
 * shared ImageLoader once and reads the distance_unit setting. It takes one GPSTracker reading and
 * hands the unit and position to PlaceAdapter, which works out each row's distance. placelist and
 * title are static and shared with whoever fills them, so they must be set before the view is
 * created; the adapter wraps that same list object.
 */
package com.rensavan.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rensavan.nearby.db.DatabaseHandler;
import com.rensavan.nearby.model.Places;
import com.rensavan.nearby.model.Settings;
import com.rensavan.nearby.utils.Distance;
import com.rensavan.nearby.utils.GPSTracker;

import java.util.List;

/**
 * List tab. It shows one row per entry of the static placelist, which the activity fills before
 * creating this fragment; a tap opens the place's details.
 */
public class PlaceListFragment extends Fragment {

	/**
	 * Places to show, and the list's title passed on to the details screen
	 * */
	public static List<Places> placelist = null;
	/**
	 * Passed on unchanged as the "title" extra of every details intent.
	 */
	public static String title = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_place_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.placelist);

		ImageLoader imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so only the first fragment configures it and
		// later ones reuse it.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
		}
		Settings distance_Unit = new DatabaseHandler(getActivity()).getSetting("distance_unit");
		// A missing setting or "km" gives kilometres; any other value, such as "mi", gives miles.
		boolean km = distance_Unit == null || distance_Unit.getValue().equals("km");
		// Without a fix GPSTracker returns 0, 0, so distances are then measured from latitude 0,
		// longitude 0.
		GPSTracker gps = new GPSTracker(getActivity());

		// The position is taken once here, so row distances don't follow the device while the list
		// is shown.
		listView.setAdapter(new PlaceAdapter(km, gps.getLatitude(), gps.getLongitude()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The adapter wraps placelist itself, so the clicked position indexes the same
				// entry.
				Places place = placelist.get(position);
				Intent in = new Intent(getActivity().getApplicationContext(), PlaceDetailsActivity.class);
				in.putExtra(PlaceListActivity.KEY_REFERENCE, place.getReference());
				in.putExtra("place_name", place.getName());
				in.putExtra("title", title);
				startActivity(in);
			}
		});
		return view;
	}

	/** Binds a place to a place_row. */
	private class PlaceAdapter extends ArrayAdapter<Places> {
		private final boolean km;
		private final double latitude, longitude;

		PlaceAdapter(boolean km, double latitude, double longitude) {
			super(getActivity(), R.layout.place_row, placelist);
			this.km = km;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and every field is set again below, so nothing from a
			// previous place remains.
			View row = convertView != null ? convertView
					: LayoutInflater.from(getContext()).inflate(R.layout.place_row, parent, false);
			Places place = getItem(position);
			Distance distance = new Distance(latitude, longitude, place.getLatitude(), place.getLongitude());
			// Shows one decimal in the default locale, for example 1.234 km as "1.2 Km".
			String distancetxt = km ? String.format("%.1f", distance.getDistanceKM()) + " Km"
					: String.format("%.1f", distance.getDistanceML()) + " Mi";

			((TextView) row.findViewById(R.id.name)).setText(place.getName());
			((TextView) row.findViewById(R.id.vicinity)).setText(place.getVicinity());
			((TextView) row.findViewById(R.id.distance)).setText(distancetxt);
			((TextView) row.findViewById(R.id.rating)).setText(place.getRating());
			((TextView) row.findViewById(R.id.price)).setText(place.getPrice());
			ImageView thumb = (ImageView) row.findViewById(R.id.thumb);
			// Cancelling stops a load still pending for the row's previous place from replacing
			// the placeholder.
			if (place.getThumburl().equals("no-image")) {
				ImageLoader.getInstance().cancelDisplayTask(thumb);
				thumb.setImageResource(R.drawable.not_available);
			} else {
				ImageLoader.getInstance().displayImage(place.getThumburl(), thumb);
			}
			return row;
		}
	}
}
