/*
 * Shows one place's name, address, phone, rating and photo, fetched from the Places details
 * service. onCreate sets the title from the "place_name" extra and, when a network is connected,
 * starts DetailsTask with the KEY_REFERENCE extra; with no network it shows the prompt and loads
 * nothing. The task downloads off the main thread. onPostExecute then fills the labels, stores the
 * photo URL, adds a PhotoFragment and sends the favorite button to AddFavorite with the place's
 * data. A non-OK status or a parse failure goes to PlaceListActivity.alertStatus.
 */
package com.rensavan.nearby;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensavan.nearby.map.Place;
import com.rensavan.nearby.map.PlaceJSONParser;
import com.rensavan.nearby.utils.AlertDialogManager;
import com.rensavan.nearby.utils.ConnectionDetector;

import org.json.JSONObject;

/**
 * Shows one place from the Places details service, found by the KEY_REFERENCE extra, with its
 * photo in a PhotoFragment, and offers to add it to the favorites.
 */
public class PlaceDetailsActivity extends FragmentActivity {

	AlertDialogManager alert = new AlertDialogManager();
	TextView lblName, lblAddress, lblPhone, lblRating;
	Button btnAddFavorite;

	// Photo URL of the place, "no-image" until a photo is known
	private String image_url = "no-image";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_details);
		lblName = (TextView) findViewById(R.id.name);
		lblAddress = (TextView) findViewById(R.id.address);
		lblPhone = (TextView) findViewById(R.id.phone);
		lblRating = (TextView) findViewById(R.id.rating);
		btnAddFavorite = (Button) findViewById(R.id.btnAddFavorite);

		Intent intent = getIntent();
		getActionBar().setTitle(intent.getStringExtra("place_name"));

		if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			alert.displayPromptForEnablingNetwork(PlaceDetailsActivity.this, getApplicationContext());
			// Returning here leaves the labels empty and the favorite button without a listener.
			return;
		}
		String reference = intent.getStringExtra(PlaceListActivity.KEY_REFERENCE);
		// The request joins the base from PlaceListActivity.placesUrl, the details path, the
		// reference and the API key.
		new DetailsTask().execute(PlaceListActivity.placesUrl() + "details/json?reference=" + reference
				+ "&key=" + PlaceListActivity.API_KEY);
	}

	/**
	 * Returns "no-image" until onPostExecute sets the URL, which it does before the PhotoFragment
	 * is added.
	 */
	public String getImage_url() {
		return image_url;
	}

	/** Downloads and parses the details; the status "" stands for no answer. */
	private class DetailsTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... url) {
			try {
				return new JSONObject(PlaceListActivity.downloadUrl(url[0]));
			} catch (Exception e) {
				Log.d("Exception", e.toString());
				// doInBackground cannot throw the checked exceptions, so an empty object stands
				// in, and onPostExecute reads its missing status as "".
				return new JSONObject();
			}
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			String status = json.optString("status");
			// Any status other than "OK" shows an alert and leaves the screen blank.
			if (!"OK".equals(status)) {
				PlaceListActivity.alertStatus(PlaceDetailsActivity.this, alert, status);
				return;
			}
			try {
				JSONObject result = json.getJSONObject("result");
				// getPlace reads geometry.location strictly, so a result without it throws and
				// lands in the catch below.
				final Place place = new PlaceJSONParser().getPlace(result);
				// The details answer's formatted_address is shown here, not the vicinity that
				// getPlace reads.
				final String address = result.optString("formatted_address");
				lblName.setText(place.mPlaceName);
				lblAddress.setText(address);
				lblPhone.setText(result.optString("formatted_phone_number"));
				lblRating.setText(place.mRating);
				// Set before the fragment is added, so the fragment can read it through
				// getImage_url.
				image_url = PlaceListActivity.photoUrl(place);
				getSupportFragmentManager().beginTransaction().add(R.id.photo, new PhotoFragment()).commit();

				btnAddFavorite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(PlaceDetailsActivity.this, AddFavorite.class);
						// Coordinates go on as the strings parsed from the JSON, not as doubles.
						in.putExtra("lat", place.mLat);
						in.putExtra("lng", place.mLng);
						in.putExtra("name", place.mPlaceName);
						in.putExtra("address", address);
						in.putExtra(PlaceListActivity.KEY_REFERENCE, place.mReference);
						startActivity(in);
					}
				});
			} catch (Exception e) {
				Log.d("Exception", e.toString());
				// A null status marks a parse failure, unlike the "" that a failed download
				// produces.
				PlaceListActivity.alertStatus(PlaceDetailsActivity.this, alert, null);
			}
		}
	}
}
