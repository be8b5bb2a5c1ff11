// Stand-in for the Google Maps Android API (a renderer that draws through Google Play services,
// which this host has none of): only the members this app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
