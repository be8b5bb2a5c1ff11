/*
 * Android screen that shows a grid of place-category buttons plus a navigation bar. onCreate binds
 * every button to its view in activity_search and attaches a click listener. Each category
 * listener opens PlaceListActivity with two string extras: "type", a category keyword, and
 * "title", a localized label. The navigation buttons call private helpers that open MainActivity,
 * FavoriteActivity, SearchGoActivity or MenuActivity. backPressedTime is the only state kept
 * between calls, and onBackPressed uses it to require a second back press within two seconds
 * before the app exits.
 */
package com.rensavan.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

public class SearchActivity extends Activity {

	/**
	 * Epoch time in milliseconds of the last back press that showed the exit prompt. Its starting
	 * value of 0 means the first press always passes the more-than-2000 test, because the current
	 * time is far larger.
	 */
	private long backPressedTime = 0;
	
	/**
	 * Several of these fields are bound to layout ids with different names: btnpubs to btnbar,
	 * btnpetrol to btnbenzinlik, btnservice to btnotoservice, btnart_gallery to btnart. Renaming a
	 * view id means changing the matching lookup in onCreate.
	 */
	Button btncafe, btnrestaurant, btnpubs, btnpetrol, btnatm, btnoto, btnotel,
			btnpost, btncinema, btnmarket, btnpharmacy, btnservice,
			btncoiffeur, btndin, btnbank, btnhospital, btndentist, btnlibrary,
			btnnightclub, btnmuseum, btnzoo, btnamusement, btnart_gallery,
			btntaxi, btnaquarium;
	/**
	 * Navigation controls. They are looked up after all the category listeners are set, and each
	 * one only delegates to a private helper below.
	 */
	ImageButton btnFavorite,btnMap,btnMenu;
	Button btnSearchGo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView. Requesting it after content
		// has been added throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);

		// findViewById returns null when the id is not in activity_search, and the
		// setOnClickListener calls below would then throw a NullPointerException. Every id used
		// here must therefore exist in that layout.
		btncafe = (Button) findViewById(R.id.btncafe);
		btnrestaurant = (Button) findViewById(R.id.btnrestaurant);
		btnpubs = (Button) findViewById(R.id.btnbar);
		btnpetrol = (Button) findViewById(R.id.btnbenzinlik);
		btnatm = (Button) findViewById(R.id.btnatm);
		btnoto = (Button) findViewById(R.id.btnoto);
		btnotel = (Button) findViewById(R.id.btnotel);
		btnpost = (Button) findViewById(R.id.btnpost);
		btncinema = (Button) findViewById(R.id.btncinema);
		btnmarket = (Button) findViewById(R.id.btnmarket);
		btnpharmacy = (Button) findViewById(R.id.btnpharmacy);
		btnservice = (Button) findViewById(R.id.btnotoservice);
		btncoiffeur = (Button) findViewById(R.id.btncoiffeur);
		btndin = (Button) findViewById(R.id.btndin);
		btnbank = (Button) findViewById(R.id.btnbank);
		btnhospital = (Button) findViewById(R.id.btnhospital);
		btndentist = (Button) findViewById(R.id.btndentist);
		btnlibrary = (Button) findViewById(R.id.btnlibrary);
		btnnightclub = (Button) findViewById(R.id.btnnightclub);
		btnmuseum = (Button) findViewById(R.id.btnmuseum);
		btnzoo = (Button) findViewById(R.id.btnzoo);
		btnamusement = (Button) findViewById(R.id.btnamusement);
		btnart_gallery = (Button) findViewById(R.id.btnart);
		btntaxi = (Button) findViewById(R.id.btntaxi);
		btnaquarium = (Button) findViewById(R.id.btnaquarium);

		// Every category listener follows this pattern: an explicit intent to PlaceListActivity, a
		// "type" keyword, and a "title" read from string resources at click time, so it follows
		// the current locale. The receiver can only find these values under these exact key
		// strings. This activity is not finished, so backing out of the list returns here.
		btncafe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "cafe");
				map.putExtra("title", getString(R.string.cafe));
				startActivity(map);
			}
		});

		btnrestaurant.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "restaurant");
				map.putExtra("title", getString(R.string.restaurant));
				startActivity(map);
			}
		});
		btnpubs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "bar");
				map.putExtra("title", getString(R.string.pub));
				startActivity(map);
			}
		});
		btnpetrol.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				// The keyword does not always echo the button name: btnpetrol sends "gas_station"
				// together with the petrol title.
				map.putExtra("type", "gas_station");
				map.putExtra("title", getString(R.string.petrol));
				startActivity(map);
			}
		});
		btnoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				// btnoto sends "car_wash" with the carwash title.
				map.putExtra("type", "car_wash");
				map.putExtra("title", getString(R.string.carwash));
				startActivity(map);
			}
		});
		btnatm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "atm");
				map.putExtra("title", getString(R.string.atm));
				startActivity(map);
			}
		});
		btnotel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "lodging");
				map.putExtra("title", getString(R.string.hotel));
				startActivity(map);
			}
		});
		btnpost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "post_office");
				map.putExtra("title", getString(R.string.postoffice));
				startActivity(map);
			}
		});
		btncinema.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "movie_theater");
				map.putExtra("title", getString(R.string.cinema));
				startActivity(map);
			}
		});
		btnmarket.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				// Here a single button maps to a compound keyword, "grocery_or_supermarket", which
				// is passed unchanged.
				map.putExtra("type", "grocery_or_supermarket");
				map.putExtra("title", getString(R.string.market));
				startActivity(map);
			}
		});
		btnpharmacy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "pharmacy");
				map.putExtra("title", getString(R.string.pharmacy));
				startActivity(map);
			}
		});
		btnservice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "car_repair");
				map.putExtra("title", getString(R.string.autoservice));
				startActivity(map);
			}
		});
		btncoiffeur.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "hair_care");
				map.putExtra("title", getString(R.string.coiffeur));
				startActivity(map);
			}
		});
		btndin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				// One extra carries three keywords joined by "|". The whole string
				// "mosque|synagogue|church" goes through as a single value and nothing here splits
				// it.
				map.putExtra("type", "mosque|synagogue|church");
				map.putExtra("title", getString(R.string.religion));
				startActivity(map);
			}
		});
		btnbank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "bank");
				map.putExtra("title", getString(R.string.bank));
				startActivity(map);
			}
		});
		btnhospital.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "hospital");
				map.putExtra("title", getString(R.string.hospital));
				startActivity(map);
			}
		});
		btndentist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "dentist");
				map.putExtra("title", getString(R.string.dentist));
				startActivity(map);
			}
		});
		btnlibrary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "library");
				map.putExtra("title", getString(R.string.library));
				startActivity(map);
			}
		});
		btnnightclub.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "night_club");
				map.putExtra("title", getString(R.string.nightclub));
				startActivity(map);
			}
		});
		btnmuseum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "museum");
				map.putExtra("title", getString(R.string.museum));
				startActivity(map);
			}
		});
		btnzoo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "zoo");
				map.putExtra("title", getString(R.string.zoo));
				startActivity(map);
			}
		});
		btnamusement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "amusement_park");
				map.putExtra("title", getString(R.string.amusement_park));
				startActivity(map);
			}
		});
		btnart_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "art_gallery");
				map.putExtra("title", getString(R.string.art_gallery));
				startActivity(map);
			}
		});
		btntaxi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "taxi_stand");
				map.putExtra("title", getString(R.string.taxi));
				startActivity(map);
			}
		});
		btnaquarium.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent map = new Intent(SearchActivity.this,
						PlaceListActivity.class);
				map.putExtra("type", "aquarium");
				map.putExtra("title", getString(R.string.aquarium));
				startActivity(map);
			}
			
		});
		
		// These are bound after the category listeners. The order only matters in that each lookup
		// must come before its setOnClickListener call.
		btnFavorite = (ImageButton) findViewById(R.id.btnFavorite);
		btnMap = (ImageButton) findViewById(R.id.btnMap);
		btnMenu = (ImageButton) findViewById(R.id.btnMenu);
		btnSearchGo = (Button) findViewById(R.id.btnSearchGo);
		
		btnFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Favorite();
			}
		});
		btnMap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map();
			}
		});
		btnMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Menu();
			}
		});
		btnSearchGo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchGo();
			}
		});

	}
	/**
	 * Map and Favorite call finish() after starting their target, which takes this screen off the
	 * back stack, so back from there does not return here. SearchGo and Menu do not finish, so
	 * this screen stays beneath them.
	 */
	private void Map() {
		Intent search = new Intent(SearchActivity.this, MainActivity.class);
		startActivity(search);
		finish();
	}
	private void Favorite() {
		Intent favorite = new Intent(SearchActivity.this, FavoriteActivity.class);
		startActivity(favorite);
		finish();
	}
	/**
	 * Opens the search screen with no extras. Nothing is passed from the category grid.
	 */
	private void SearchGo() {
		Intent searchgo = new Intent(SearchActivity.this, SearchGoActivity.class);
		startActivity(searchgo);
	}
	private void Menu() {
		Intent menu = new Intent(SearchActivity.this, MenuActivity.class);
		startActivity(menu);
	}

	/**
	 * Double-press-to-exit. For example, the first press at t=10000 with backPressedTime 0 gives
	 * 10000 > 2000, so it stores 10000 and shows the toast. A press at 11500 gives a gap of 1500,
	 * which is not above 2000, so the else branch runs. A press at 12500 instead gives 2500, which
	 * shows the toast again and resets the stamp. A gap of exactly 2000 counts as the second
	 * press.
	 */
	@Override
	public void onBackPressed() {
		long t = System.currentTimeMillis();
		if (t - backPressedTime > 2000) {
			// The stamp is updated only when the prompt is shown, so the two-second window is
			// always measured from the most recent prompt.
			backPressedTime = t;
			Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT)
					.show();
		} else {
			// System.exit(0) ends the whole app process, not only this activity, so any other
			// activities of the app still on the stack go with it.
			System.exit(0);
			super.onBackPressed();
		}
	}

}
