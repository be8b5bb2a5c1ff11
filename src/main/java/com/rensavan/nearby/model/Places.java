package com.rensavan.nearby.model;

/**
 * A place found by the nearby search, as the list tab shows it. Rating and price are the
 * service's text, "" where it gave none; thumburl is a photo URL or "no-image".
 */
public class Places {
	/**
	 * reference is handed to the details screen as KEY_REFERENCE.
	 */
	private String name, reference, vicinity, rating, price, thumburl;
	/**
	 * These are measured against the device's position to show each row's distance.
	 */
	private double latitude, longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getVicinity() {
		return vicinity;
	}

	public void setVicinity(String vicinity) {
		this.vicinity = vicinity;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * PlaceListFragment calls equals on this value, so it must never be null.
	 */
	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}
}
