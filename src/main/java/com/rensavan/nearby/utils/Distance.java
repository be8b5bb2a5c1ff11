/*
 * Computes the distance between two latitude/longitude points in kilometres or miles by loading
 * each pair into an Android Location and scaling the metres returned by distanceTo.
 */
package com.rensavan.nearby.utils;

import android.location.Location;

public class Distance {

	/**
	 * All coordinates default to zero, so the no-argument constructor gives two identical points
	 * and a distance of 0.
	 */
	private double LatitudeA=0;
	private double LongitudeA=0;
	private double LatitudeB=0;
	private double LongitudeB=0;
	
	public Distance(){
		
	}
	
	public Distance(double LatitudeA,double LongitudeA,double LatitudeB,double LongitudeB ){
		this.LatitudeA=LatitudeA;
		this.LongitudeA=LongitudeA;
		this.LatitudeB=LatitudeB;
		this.LongitudeB=LongitudeB;
	}
	

	public double getDistanceKM(){
		double distance=0;
		// The provider name is left empty because only latitude and longitude are set.
		Location locationA = new Location("");
		locationA.setLatitude(LatitudeA);
		locationA.setLongitude(LongitudeA);
		
		Location locationB = new Location("");
		locationB.setLatitude(LatitudeB);
		locationB.setLongitude(LongitudeB);
		
		// distanceTo returns float metres, so 2500 m becomes 2.5 km.
		distance = locationA.distanceTo(locationB) / 1000; // in km
		
		return distance;
	}
	
	public double getDistanceML(){
		double distance=0;
		Location locationA = new Location("");
		locationA.setLatitude(LatitudeA);
		locationA.setLongitude(LongitudeA);
		
		Location locationB = new Location("");
		locationB.setLatitude(LatitudeB);
		locationB.setLongitude(LongitudeB);
		
		// For example, 3218.68 m / 1609.34 gives 2.0 miles.
		distance = locationA.distanceTo(locationB) / 1609.34; // in miles = 1609.34 meter
		
		return distance;
	}
	
}
