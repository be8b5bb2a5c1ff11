/*
 * Turns Places web service JSON into Place objects: parse walks a search answer's "results" array
 * and hands each object to getPlace. Optional fields are read with optString or optInt and come
 * back as "" or 0 when missing. "results" and geometry.location are required, and a missing one
 * throws JSONException to the caller.
 */
package com.rensavan.nearby.map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the Places web service's answers.
 */
public class PlaceJSONParser {

	/** The "results" of a search answer, in their order. */
	public Place[] parse(JSONObject jObject) throws JSONException {
		JSONArray results = jObject.getJSONArray("results");
		// Sized to "results", so each place keeps its position from the answer.
		Place[] places = new Place[results.length()];
		for (int i = 0; i < places.length; i++) {
			places[i] = getPlace(results.getJSONObject(i));
		}
		return places;
	}

	/** One result object, as a search or a details answer holds it. */
	public Place getPlace(JSONObject jPlace) throws JSONException {
		Place place = new Place();
		place.mPlaceName = jPlace.optString("name");
		place.mVicinity = jPlace.optString("vicinity");
		JSONObject location = jPlace.getJSONObject("geometry").getJSONObject("location");
		// getString gives the number as text, for example 41.0045 as "41.0045"; callers parse it
		// with Double.parseDouble.
		place.mLat = location.getString("lat");
		place.mLng = location.getString("lng");
		place.mReference = jPlace.optString("reference");
		place.mRating = jPlace.optString("rating");
		place.mprice_level = jPlace.optString("price_level");
		JSONArray photos = jPlace.optJSONArray("photos");
		if (photos != null) {
			// Without "photos" the place keeps Place's empty default array.
			place.mPhotos = new Place.Photo[photos.length()];
			for (int i = 0; i < photos.length(); i++) {
				place.mPhotos[i] = new Place.Photo();
				place.mPhotos[i].mPhotoReference = photos.getJSONObject(i).optString("photo_reference");
				place.mPhotos[i].mWidth = photos.getJSONObject(i).optInt("width");
			}
		}
		return place;
	}
}
