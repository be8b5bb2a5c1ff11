package com.rensavan.nearby;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;

import com.rensavan.nearby.adapter.TabsPagerAdapter2;
import com.rensavan.nearby.db.DatabaseHandler;
import com.rensavan.nearby.map.Place;
import com.rensavan.nearby.map.PlaceJSONParser;
import com.rensavan.nearby.model.Places;
import com.rensavan.nearby.model.Settings;
import com.rensavan.nearby.utils.AlertDialogManager;
import com.rensavan.nearby.utils.ConnectionDetector;
import com.rensavan.nearby.utils.GPSTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows nearby places for one type from the intent. It builds a nearby-search request from the
 * device location, the stored radius and that type. The download and the parsing each run in an
 * AsyncTask, and the results go into static fields of the two tab fragments before the pager is
 * attached.
 */
public class PlaceListActivity extends FragmentActivity implements ActionBar.TabListener{

	//Tabs
	private ViewPager viewPager;
	private TabsPagerAdapter2 mAdapter;
	private ActionBar actionBar;
	private String title;
	
	// Progress dialog
	ProgressDialog pDialog;
	
    //Connection Detector
	ConnectionDetector cd;
	
    // flag for Internet connection status
    Boolean isInternetPresent = false;
    
    // Alert Dialog Manager
    AlertDialogManager alert = new AlertDialogManager();
    
    // GPS Location
    GPSTracker gps;
    
    //DatabaseHandler
    DatabaseHandler db;

	// Settings
	List<Settings> settings;
	// Search radius, read from settings
	private int PROXIMITY_RADIUS; 
	
	// Place JSON Status String.
	private String status = null;

	//Place type
	private String type = null;

	//Google API key 
	static String API_KEY = "YOUR_PLACES_API_KEY";
	
	//Photos API key
	private static String PHOTOS_API_KEY = "YOUR_PHOTOS_API_KEY";
	
	//Tab Icons
	private int[] tabIcons = {
			R.drawable.ic_tab_icon_list,
			R.drawable.ic_tab_icon_map
	};
    

	/**
	 * KEY_REFERENCE is reference key string to pass to intent
	 * */
	public static String KEY_REFERENCE = "reference";

	/** Root of the Places web service: the system property places.url where set. */
	static String placesUrl() {
		return System.getProperty("places.url", "https://maps.googleapis.com/maps/api/place/");
	}
		
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	setContentView(R.layout.activity_place_list);
    	// Initilization
    	viewPager = (ViewPager) findViewById(R.id.pager);
    	actionBar = getActionBar();
    	
    	// Title from the intent
		Intent intent = getIntent();
		// The title is shown in the action bar and later copied to both fragments, which pass it
		// on to the details screen.
		title = intent.getStringExtra("title");
    	
    	actionBar.setTitle(title);
    	
    	actionBar.show();

	    // Check if Internet present
        cd = new ConnectionDetector(getApplicationContext());
	    // With no connection only the prompt is shown; no request is sent, and the tabs and pager
	    // adapter are never set up.
	    isInternetPresent = cd.isConnectingToInternet();
	    if (!isInternetPresent) {
	        // Device is not connected to internet
	    	alert.displayPromptForEnablingNetwork(PlaceListActivity.this, getApplicationContext());
	        return;
	    }else{
	    	//get settings
			db = new DatabaseHandler(getApplicationContext());
			Settings radius = db.getSetting("radius");
			if(radius != null){
				// The radius setting is stored as text. If the row is missing, PROXIMITY_RADIUS
				// stays 0 and the request is sent with radius=0.
				PROXIMITY_RADIUS = Integer.parseInt(radius.getValue()); //Parse from string
			}
		    // creating GPS Class object
		    gps = new GPSTracker(this);
		    
		    // check if GPS location can be get
	        if (gps.canGetLocation()) {
	            Log.d("Your Location", "latitude:" + gps.getLatitude()
	                    + ", longitude: " + gps.getLongitude());
	        } else {
	            // Can't get user's current location
	        	gps.showSettingsAlert();
	        	// Returning here leaves only the titled action bar, and no download is started.
	        	return;
	        }

			intent = getIntent();
			// The type extra picks the search category and, in the map fragment, the marker icon.
			// An empty value stops before any request is made.
			if(!intent.getStringExtra("type").isEmpty()){
				type = intent.getStringExtra("type");
			}else{
				Log.d("Error", "type is null");
				return;
			}

			//get GPS location
			String location = "location=" + gps.getLatitude() + ","+ gps.getLongitude();
			
			
        	//type
			String types = "&type=" + type;
        	
			// radius
			String radius_= "&radius=" + PROXIMITY_RADIUS;
			
			//key
			String key = "&key=" + API_KEY;
			
			// Building the url to the web service
			String url = placesUrl() + "nearbysearch/json?";
			// Example result: ...json?location=41.0,29.0&radius=1000&type=cafe&sensor=false&key=K.
			// The first parameter follows the '?' directly, so only the later ones start with '&'.
			String uri = url + location + radius_  + types +"&sensor=false" + key ;
			
			//http request
			PlacesTask placesTask = new PlacesTask();
			// PlacesTask only downloads; its onPostExecute starts ParserTask, and all UI setup
			// waits for that second task.
			placesTask.execute(uri);
	    }
    }
    
    /** A method to download json data from url */
	static String downloadUrl(String strUrl) throws IOException{
		// Any exception while connecting or reading is logged, and "" is returned. Only close() in
		// the finally block can raise the declared IOException.
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try{
			URL url = new URL(strUrl);
			// Creating an http connection to communcate with url 
			urlConnection = (HttpURLConnection) url.openConnection();

			// Connecting to url 
			urlConnection.connect();

			// Reading data from url 
			iStream = urlConnection.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

			StringBuffer sb  = new StringBuffer();

			String line = "";
			while( ( line = br.readLine())  != null){
				// readLine strips line breaks; the JSON text stays parseable without them.
				sb.append(line);
			}

			data = sb.toString();

			br.close();

		}catch(Exception e){
			Log.d("Exception while downloading url", e.toString());
		}finally{
			if(iStream != null){
				iStream.close();
			}
			if(urlConnection != null){
				urlConnection.disconnect();
			}
		}
		return data;
	}

	
	/** A method to add Tabs to ActionBar */
	private void addTabs(ActionBar actionBar) {
		ActionBar.Tab tab;
		
		tab = actionBar.newTab();
		tab.setText(" " +  getString(R.string.list));
		tab.setTabListener(this);
		tab.setIcon(tabIcons[0]);
		
		actionBar.addTab(tab);
		
		tab = actionBar.newTab();
		tab.setText(" " + getString(R.string.map));
		tab.setTabListener(this);
		tab.setIcon(tabIcons[1]);
		
		actionBar.addTab(tab);
	}
    
    /** A class, to download Google Places */
	private class PlacesTask extends AsyncTask<String, Integer, String>{

		String data = null;

		// Show Progress dialog before downloading data from url
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(PlaceListActivity.this);
			pDialog.setMessage(Html.fromHtml("<b>" + getString(R.string.search) +"</b><br/>" + getString(R.string.loadingplaces) + "..."));
			pDialog.setIndeterminate(false);
			// The dialog cannot be cancelled, so it stays up through both tasks until ParserTask
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		// Invoked by execute() method of this object
		@Override
		protected String doInBackground(String... url) {
			try{
				data = downloadUrl(url[0]);	
			}catch(Exception e){
				Log.d("Background Task",e.toString());
			}
			return data;		
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(String result){			
			// The parser is started from the UI thread here, and the progress dialog opened in
			// onPreExecute remains open meanwhile.
			ParserTask parserTask = new ParserTask();
			parserTask.execute(result);
		}
	}
	
	/** A class to parse the Google Places in JSON format */
	private class ParserTask extends AsyncTask<String, Integer, Place[]>{
		
		JSONObject jObject;
	
		// Invoked by execute() method of this object
		@Override
		protected Place[] doInBackground(String... jsonData) {
	
			Place[] places = null;
			PlaceJSONParser placeJsonParser = new PlaceJSONParser();
	
			try{
				jObject = new JSONObject(jsonData[0]);

				/** Getting the parsed data */
				places = placeJsonParser.parse(jObject);
				// status is read after parse. If parsing throws earlier, status keeps its
				// previous value (null at first), which leads to the generic error message.
				status = jObject.getString("status");

			}catch(Exception e){
				Log.d("Exception",e.toString());
			}
			return places;
		}
	
		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(Place[] places){
			// The dialog is dismissed before branching, so every status outcome closes it.
			pDialog.dismiss();
			if ("OK".equals(status))
			// Parsing the places json to get references and places names
			{
				List<HashMap<String, String>> placesList = new ArrayList<HashMap<String, String>>();
				List<Places> nearbyplaces = new ArrayList<Places>();
				if(places.length > 0){              //If Json returns some place results
					for (int i = 0; i < places.length; i++) {
						Place place = places[i];
						HashMap<String, String> placeMap = new HashMap<String, String>();
						placeMap.put("place_name", place.mPlaceName);
						placeMap.put("vicinity", place.mVicinity);
						placeMap.put("lat", place.mLat);
						placeMap.put("lng", place.mLng);
						placeMap.put("reference", place.mReference);
						Places nearbyplace = new Places();
						nearbyplace.setName(place.mPlaceName);
						nearbyplace.setReference(place.mReference);
						nearbyplace.setVicinity(place.mVicinity);
						nearbyplace.setLatitude(Double.parseDouble(place.mLat));
						nearbyplace.setLongitude(Double.parseDouble(place.mLng));
						nearbyplace.setRating(place.mRating);
						nearbyplace.setPrice(place.mprice_level);
						 nearbyplace.setThumburl(photoUrl(place));
						 
						 placesList.add(placeMap);
						 nearbyplaces.add(nearbyplace);
					}
				}
				//Assign parsed places list to static variable for other fragments to use
				PlaceListMapFragment.list = placesList;
				PlaceListMapFragment.type =type;
				PlaceListMapFragment.title = title;
				PlaceListFragment.title = title;
				PlaceListMapFragment.PROXIMITY_RADIUS = PROXIMITY_RADIUS;

				PlaceListFragment.placelist = nearbyplaces;
				
				// Adding ViewPagerAdapter to ViewPager
				mAdapter = new TabsPagerAdapter2(getSupportFragmentManager());
				viewPager.setAdapter(mAdapter);
				actionBar.setHomeButtonEnabled(true);
		        actionBar.setDisplayHomeAsUpEnabled(true);
				// Tab navigation mode is switched on before addTabs so that the added tabs are
				// shown as tabs.
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				// Adding Tabs
				addTabs(actionBar);
				
				/**
				 * on swiping the viewpager make respective tab selected
				 * */
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						// on changing the page
						// make respected tab selected
						actionBar.setSelectedNavigationItem(position);
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
			}else{
				alertStatus(PlaceListActivity.this, alert, status);
			}
		}
	}

	/** Shows the dialog for a status other than OK. */
	static void alertStatus(Activity activity, AlertDialogManager alert, String status) {
		if("ZERO_RESULTS".equals(status)){
			alert.showAlertDialog(activity, activity.getString(R.string.nearplaces), activity.getString(R.string.error_noplaces), false);
		}else if("UNKNOWN_ERROR".equals(status)){
			alert.showAlertDialog(activity, activity.getString(R.string.error_places), activity.getString(R.string.error_unknown), false);
		}else if("OVER_QUERY_LIMIT".equals(status)){
			alert.showAlertDialog(activity, activity.getString(R.string.error_places), activity.getString(R.string.error_query_limit), false);
		}else if("REQUEST_DENIED".equals(status)){
			alert.showAlertDialog(activity, activity.getString(R.string.error_places), activity.getString(R.string.error_denied), false);
		}else if("INVALID_REQUEST".equals(status)){
			alert.showAlertDialog(activity, activity.getString(R.string.error_places), activity.getString(R.string.error_invalid), false);
		}else{
			alert.showAlertDialog(activity, activity.getString(R.string.error_places), activity.getString(R.string.error_occured), false);
		}
	}

	/**
	 * The photo URL uses the first photo's reference, or the second one's if the first is empty.
	 * That photo's width becomes maxwidth, with 2048 kept when neither reference is set. Example:
	 * width 400, reference R gives photo?&key=K&maxwidth=400&photoreference=R. Places without
	 * photos get the marker text "no-image".
	 */
	static String photoUrl(Place place) {
		if(place.mPhotos.length == 0){
			return "no-image";
		}
		String url = placesUrl() + "photo?";
		String photoreference = null;
		int size = 2048;
		if(!place.mPhotos[0].mPhotoReference.equals("")){
			photoreference = "photoreference=" + place.mPhotos[0].mPhotoReference;
			size = place.mPhotos[0].mWidth;
		}else if(!place.mPhotos[1].mPhotoReference.equals("")){
			photoreference = "photoreference=" + place.mPhotos[1].mPhotoReference;
			size = place.mPhotos[1].mWidth;
		}
		String key = "key="+PHOTOS_API_KEY;
		String maxwidth = "maxwidth=" + size;
		url = url + "&" + key + "&" + maxwidth;
		return url + "&"+ photoreference;
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// on tab selected
		// show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
