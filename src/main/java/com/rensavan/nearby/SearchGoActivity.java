/*
 * Runs a Places text search for the typed query and lists each result's name and vicinity. The Go
 * button trims the query, ignores it when empty, checks the network and starts SearchTask.
 * SearchTask parses into the places array off the main thread and returns the status;
 * onPostExecute builds rows from places, or clears it and alerts. A tap uses the same index into
 * places. With the "name" extra Home or Work it overwrites that favorite and goes to
 * FavoriteActivity; otherwise it opens PlaceDetailsActivity.
 */
package com.rensavan.nearby;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.rensavan.nearby.db.DatabaseHandler;
import com.rensavan.nearby.map.Place;
import com.rensavan.nearby.map.PlaceJSONParser;
import com.rensavan.nearby.model.Locations;
import com.rensavan.nearby.utils.AlertDialogManager;
import com.rensavan.nearby.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Finds places by text through the Places text search. With the extra "name" Home or Work, a tap
 * sets that favorite to the place; otherwise it opens the place's details.
 */
public class SearchGoActivity extends Activity {

	EditText txtSearch;
	ListView resultlist;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Starts empty and is replaced by each search; list positions index into it.
	 */
	private Place[] places = new Place[0];
	/**
	 * Null when the activity is started without the "name" extra.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_go);
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		resultlist = (ListView) findViewById(R.id.resultlist);
		name = getIntent().getStringExtra("name");

		((Button) findViewById(R.id.btnGo)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String query = txtSearch.getText().toString().trim();
				// A blank or all-space query sends no request.
				if (query.isEmpty()) {
					return;
				}
				if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
					alert.displayPromptForEnablingNetwork(SearchGoActivity.this, getApplicationContext());
					return;
				}
				// Uri.encode escapes the query, so "corner cafe" is sent as "corner%20cafe".
				new SearchTask().execute(PlaceListActivity.placesUrl() + "textsearch/json?query=" + Uri.encode(query)
						+ "&key=" + PlaceListActivity.API_KEY);
			}
		});

		resultlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows were built from places in order, so position i is places[i].
				Place place = places[position];
				// The constant comes first, so a null name takes the details branch.
				if ("Home".equals(name) || "Work".equals(name)) {
					setFavorite(place);
				} else {
					Intent in = new Intent(getApplicationContext(), PlaceDetailsActivity.class);
					in.putExtra(PlaceListActivity.KEY_REFERENCE, place.mReference);
					in.putExtra("place_name", place.mPlaceName);
					// An empty title, where the list screen passes its own.
					in.putExtra("title", "");
					startActivity(in);
				}
			}
		});
	}

	/** Updates the seeded Home or Work row, found by its reference, to the place. */
	private void setFavorite(Place place) {
		DatabaseHandler db = new DatabaseHandler(this);
		for (Locations loc : db.getFavorites()) {
			// The Home and Work rows are found by a reference equal to the name; both name and
			// placename take the result's name.
			if (name.equals(loc.getReference())) {
				loc.setPlacename(place.mPlaceName);
				loc.setName(place.mPlaceName);
				loc.setAddress(place.mVicinity);
				// The coordinates come from the JSON as text, for example "41.0045" parses to
				// 41.0045.
				loc.setLatitude(Double.parseDouble(place.mLat));
				loc.setLongitude(Double.parseDouble(place.mLng));
				loc.setIcon(name.equals("Home") ? "home" : "work");
				// Each matching row is written back; with no match nothing changes, yet the
				// activity still goes to the favorites.
				db.upPlace(loc);
			}
		}
		startActivity(new Intent(this, FavoriteActivity.class));
		// Finishing keeps back from the favorites screen from returning to this search.
		finish();
	}

	/** Downloads and parses a text search; its answer has the nearby search's shape. */
	private class SearchTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... url) {
			try {
				JSONObject jObject = new JSONObject(PlaceListActivity.downloadUrl(url[0]));
				// places is set before the status is returned, and onPostExecute reads it only
				// after doInBackground has finished.
				places = new PlaceJSONParser().parse(jObject);
				return jObject.getString("status");
			} catch (Exception e) {
				Log.d("Exception", e.toString());
				// A failed download, a parse error or a missing status all reach onPostExecute as
				// null.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String status) {
			List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
			if ("OK".equals(status)) {
				for (Place place : places) {
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("name", place.mPlaceName);
					row.put("vicinity", place.mVicinity);
					rows.add(row);
				}
			} else {
				// Keeps places in line with the empty row list, so no stale result can be tapped.
				places = new Place[0];
				PlaceListActivity.alertStatus(SearchGoActivity.this, alert, status);
			}
			// The adapter is set in both branches, so a failed search also clears the previous
			// results from the list.
			resultlist.setAdapter(new SimpleAdapter(SearchGoActivity.this, rows, android.R.layout.simple_list_item_2,
					new String[] { "name", "vicinity" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	}
}
