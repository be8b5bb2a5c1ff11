/*
 * Lists saved favorites from the local database and is one of the screens linked by the bottom
 * buttons. Favorites are loaded only when GPSTracker reports a location. Taps and long presses are
 * handled only when internet is present. A tap opens either the search-and-go screen for the
 * special "plus", "Home" and "Work" rows or the place details screen. A confirmed long press
 * deletes the row in the database, and only then collapses its view and removes it from the
 * adapter. Back needs two presses within two seconds to exit.
 */
package com.rensavan.nearby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavan.nearby.adapter.LocationAdapter;
import com.rensavan.nearby.db.DatabaseHandler;
import com.rensavan.nearby.model.Locations;
import com.rensavan.nearby.utils.AlertDialogManager;
import com.rensavan.nearby.utils.ConnectionDetector;
import com.rensavan.nearby.utils.GPSTracker;

import java.util.List;

public class FavoriteActivity extends Activity {

    ConnectionDetector cd;
    /**
     * Stays false unless the connection check runs, which happens only when location is available.
     */
    Boolean isInternetPresent = false;
    ListView favoritelist;
    GPSTracker gps;
    AlertDialogManager alert = new AlertDialogManager();
    List<Locations> favorites;
    LocationAdapter myListAdapter;
    DatabaseHandler db;
    ImageButton btnSearch,btnMap,btnMenu,btnFavorite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        favoritelist = (ListView) findViewById(R.id.favoritelist);
        btnSearch = (ImageButton) findViewById(R.id.btnSearch);
        btnMap = (ImageButton) findViewById(R.id.btnMap);
        btnMenu = (ImageButton) findViewById(R.id.btnMenu);
        btnFavorite = (ImageButton) findViewById(R.id.btnFavorite);

        db = new DatabaseHandler(this);
        gps = new GPSTracker(this);

        // check if GPS enabled
        if(gps.canGetLocation()){

            // When location is unavailable, no adapter is set and the list stays empty; the
            // settings alert is shown instead.
            favorites = db.getFavorites();
            // The adapter gets the position read once here; it is not refreshed while the screen
            // stays open.
            myListAdapter = new LocationAdapter(this,favorites,gps.getLatitude(),gps.getLongitude());
            favoritelist.setAdapter(myListAdapter);
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            // Without internet the prompt is shown and no item listeners are attached, so rows can
            // be neither opened nor removed.
            if(!isInternetPresent){
                alert.displayPromptForEnablingNetwork(FavoriteActivity.this, getApplicationContext());
            }else {

                favoritelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                        // Getting reference (link to fetch further information) from the clicked row
                        String reference = ((TextView) view.findViewById(R.id.lblReference)).getText().toString();
                        // The row's hidden reference label decides the target: "plus" opens search
                        // with no name, "Home" and "Work" open search with that name, and any
                        // other value is a place reference.
                        String place_name = ((TextView) view.findViewById(R.id.lblPlaceName)).getText().toString();
                        Intent in;
                        if(reference.equals("plus")){
                            in = new Intent(getApplicationContext(),
                                    SearchGoActivity.class);
                        }else if(reference.equals("Home")){
                            in = new Intent(getApplicationContext(),
                                    SearchGoActivity.class);
                            in.putExtra("name","Home");
                        }else if(reference.equals("Work")){
                            in = new Intent(getApplicationContext(),
                                    SearchGoActivity.class);
                            in.putExtra("name","Work");
                        }
                        else{
                            // Starting a new Intent
                            in = new Intent(getApplicationContext(),
                                    PlaceDetailsActivity.class);
                            // Uses the same key that PlaceListActivity defines, so the details
                            // screen reads the reference under it.
                            in.putExtra(PlaceListActivity.KEY_REFERENCE, reference);
                            in.putExtra("place_name", place_name);
                            in.putExtra("title", "");
                        }
                        // This screen is not finished here, so back from the opened screen returns
                        // to this list.
                        startActivity(in);


                    }
                });

                favoritelist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                        final String  reference = ((TextView) view.findViewById(R.id.lblReference)).getText().toString();
                        // The "plus" row cannot be removed and gets no dialog.
                        if(!reference.equals("plus")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteActivity.this);
                            builder.setTitle(getString(R.string.remove));
                            builder.setMessage(getString(R.string.areusure));
                            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // The row is collapsed only when the database delete reports
                                    // success; once collapsed it leaves the adapter's list too.
                                    if(db.removePlace(reference)!=-1){
                                        deleteCell(view,position);
                                    }
                                    dialog.dismiss();
                                }
                            });

                            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                        // Returning true consumes the long press on every row, including "plus",
                        // so no tap is delivered after it.
                        return true;
                    }
                });

            }
        }else{
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

        // These buttons are wired whatever the GPS and internet checks found.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Search();
            }
        });
        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map();
            }
        });
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Favorite();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Menu();
            }
        });

    }
    /**
     * Length of the collapse before a deleted row leaves the list.
     */
    final static int ANIMATION_DURATION = 400; //In ms
    /**
     * Collapses the row first; only when the animation ends is the item at index removed from the
     * adapter and the list redrawn.
     */
    private void deleteCell(final View v, final int index) {
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // The collapsed view is recycled for another row, so it drops the animation and
                // gets its size back.
                v.clearAnimation();
                v.setVisibility(View.VISIBLE);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The index is the position captured when the long press happened.
                myListAdapter.removeItem(index);
                myListAdapter.notifyDataSetChanged();
            }
            @Override public void onAnimationRepeat(Animation animation) {}

            @Override public void onAnimationStart(Animation animation){}
        };

        collapse(v, al);


    }
    private void collapse(final View v, Animation.AnimationListener al) {
        // The height is read once, before any frame shrinks the view.
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view instead of setting height 0, and the listener then
                // restores it for reuse.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height shrinks linearly with progress: a 120-pixel row at 0.25 becomes 120 -
                    // 30 = 90 pixels.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }
            @Override
            public boolean willChangeBounds() {
                // Tells the animation system that layout bounds change on each frame, not only the
                // drawing.
                return true;
            }
        };

        if (al!=null) {
            anim.setAnimationListener(al);
        }
        anim.setDuration(ANIMATION_DURATION);
        v.startAnimation(anim);
    }

    /**
     * Map, Search and Favorite finish this screen after starting the next one.
     */
    private void Map() {

        Intent search = new Intent(this, MainActivity.class);
        startActivity(search);
        finish();

    }
    private void Search() {
        Intent search = new Intent(this, SearchActivity.class);
        startActivity(search);
        finish();
    }
    private void Favorite() {
        // Starts a new instance of this screen and finishes the current one, which reloads
        // favorites from the database.
        Intent favorite = new Intent(this, FavoriteActivity.class);
        startActivity(favorite);
        finish();
    }
    private void Menu(){
        Intent menu = new Intent(this, MenuActivity.class);
        // Menu does not finish, so back from the menu returns here.
        startActivity(menu);
    }

    /**
     * Zero at first, so the first back press always shows the toast.
     */
    private long backPressedTime = 0;
    @Override
    public void onBackPressed() {

        long t = System.currentTimeMillis();
        // A press at 10000 ms stores that time; a second press at 11500 ms (gap 1500) exits, while
        // one at 12500 ms (gap 2500) shows the toast again and resets the time.
        if (t - backPressedTime > 2000) {
            backPressedTime = t;
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
        } else {
            System.exit(0);
            super.onBackPressed();

        }
    }

}
