/*
 * Holds one favorite row: id, placename (the service's name), name (the user's label), icon key,
 * reference, address and coordinates. The getters and setters do no checks. SearchGoActivity tells
 * the Home and Work rows apart by a reference equal to "Home" or "Work".
 */
package com.rensavan.nearby.model;

/**
 * One row of the Favorites table.
 */
public class Locations {
	private int id;
	private String placename, name, icon, reference, address;
	private double latitude, longitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlacename() {
		return placename;
	}

	public void setPlacename(String placename) {
		this.placename = placename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
