/*
 * Saves a place passed in by the starting intent as a favorite in the local database, after the
 * user picks a name and one of six icons. The intent supplies coordinates, name, address and
 * reference. A dialog on the name button can replace the editable name. Each icon tile's click
 * sets the shared icon field and moves the highlight to itself. Save first validates name and icon
 * with toasts, then requires all intent fields. It then builds a Locations record, stores it
 * through DatabaseHandler, and closes the screen on success.
 */
package com.rensavan.nearby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavan.nearby.db.DatabaseHandler;
import com.rensavan.nearby.model.Locations;

public class AddFavorite extends Activity {
	private Button btnNokta,btnSave,btnCancel;
	/**
	 * icon stays null until a tile is tapped; name starts as the intent's name and is overwritten
	 * by the rename dialog.
	 */
	private String icon,name;
	private TextView address;
	private RelativeLayout rel_business,rel_flag,rel_flower,rel_house,rel_heart,rel_shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_favorite);
		
		btnNokta = (Button) findViewById(R.id.btnNokta);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		address = (TextView) findViewById(R.id.textView4);
		rel_house = (RelativeLayout) findViewById(R.id.House_btn);
		rel_business = (RelativeLayout) findViewById(R.id.Business_btn);
		rel_flower = (RelativeLayout) findViewById(R.id.flower_btn);
		rel_flag = (RelativeLayout) findViewById(R.id.flag_btn);
		rel_heart = (RelativeLayout) findViewById(R.id.Heart_btn);
		rel_shop = (RelativeLayout) findViewById(R.id.Shop_btn);
		
		
 // Gelen kayittaki verileri değişkenlere atıyoruz.
		
		Intent intent = getIntent();
        // Any of these extras may be null, and the save check uses TextUtils.isEmpty, which treats
        // null like an empty string.
        final String lat = intent.getStringExtra("lat");
        final String lng = intent.getStringExtra("lng");
        // name and placename come from the same extra; name can be edited by the dialog, while
        // placename keeps the original value and is stored separately.
        name = intent.getStringExtra("name");
        final String placename = intent.getStringExtra("name");
        final String formatted_address = intent.getStringExtra("address");
        final String reference = intent.getStringExtra(PlaceListActivity.KEY_REFERENCE);

        btnNokta.setText(placename);
        address.setText(formatted_address);

        
       // Kaydet butonuna tıklandiğinda
         btnSave.setOnClickListener(new View.OnClickListener(){
      	  
  			public void onClick(View view) {

  				// Name is checked first, so when both name and icon are missing only the name
  				// toast appears.
  				if(!validateName() || !validateIcon()) {
  	                return;
  	            }
  	            
  	            // If lat, lng, reference or the original name is empty, the click does nothing and
  	            // gives no message.
  	            if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) && !TextUtils.isEmpty(reference) && !TextUtils.isEmpty(placename)) {
  					DatabaseHandler db = new DatabaseHandler(AddFavorite.this);
  					Locations loc = new Locations();
  					// lat and lng must be numeric text; Double.parseDouble throws
  					// NumberFormatException for anything else.
  					loc.setLatitude(Double.parseDouble(lat));
  					loc.setLongitude(Double.parseDouble(lng));
  					loc.setName(name);
  					loc.setIcon(icon);
  					loc.setPlacename(placename);
  					loc.setAddress(formatted_address);
  					loc.setReference(reference);

  					// addPlace returning -1 means the insert failed; then the screen stays open
  					// and the failure is only logged.
  					if (db.addPlace(loc) != -1){
						Toast.makeText(AddFavorite.this, getString(R.string.added_favorite),Toast.LENGTH_SHORT).show();
						// Finishing returns to the screen that started this one.
						finish();
					}else{
  						Log.d("Status", "Kayit basarisiz");
  					}
  				}
  		    }
  	  });

     // iptal butonuna tiklandiginda..
        
    btnCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        	// Cancel behaves exactly like the back key.
        	onBackPressed();
        	
        }
    });
    
    // HouseButonu Tıklama  Olayı
	    rel_house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// All six tile handlers follow one pattern: highlight the tapped tile, clear the
				// other five, and set icon to that tile's key. So at most one tile is highlighted,
				// and icon always matches the last tile tapped.
				rel_house.setBackgroundColor(Color.parseColor("#34d97b28"));
				rel_business.setBackgroundColor(Color.TRANSPARENT);
				rel_flower.setBackgroundColor(Color.TRANSPARENT);
				rel_flag.setBackgroundColor(Color.TRANSPARENT);
				rel_heart.setBackgroundColor(Color.TRANSPARENT);
				rel_shop.setBackgroundColor(Color.TRANSPARENT);
				icon = "house";

			}
		});
    // BusinessButonu Tıklama Olayı
	    rel_business.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rel_house.setBackgroundColor(Color.TRANSPARENT);
				rel_business.setBackgroundColor(Color.parseColor("#34d97b28"));
				rel_flower.setBackgroundColor(Color.TRANSPARENT);
				rel_flag.setBackgroundColor(Color.TRANSPARENT);
				rel_heart.setBackgroundColor(Color.TRANSPARENT);
				rel_shop.setBackgroundColor(Color.TRANSPARENT);
			
					// The key strings such as "business" are what gets stored as the favorite's
					// icon.
					icon = "business";

			}
		});
    // FlowerButonu Tıklama Olayı
	    rel_flower.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rel_house.setBackgroundColor(Color.TRANSPARENT);
				rel_business.setBackgroundColor(Color.TRANSPARENT);
				rel_flower.setBackgroundColor(Color.parseColor("#34d97b28"));
				rel_flag.setBackgroundColor(Color.TRANSPARENT);
				rel_heart.setBackgroundColor(Color.TRANSPARENT);
				rel_shop.setBackgroundColor(Color.TRANSPARENT);
					icon = "flower";

			}
		});
    // FlagButonu Tıklama Olayı
	    rel_flag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			
				
				rel_house.setBackgroundColor(Color.TRANSPARENT);
				rel_business.setBackgroundColor(Color.TRANSPARENT);
				rel_flower.setBackgroundColor(Color.TRANSPARENT);
				rel_flag.setBackgroundColor(Color.parseColor("#34d97b28"));
				rel_heart.setBackgroundColor(Color.TRANSPARENT);
				rel_shop.setBackgroundColor(Color.TRANSPARENT);
				icon = "flag";

			}
		});
    // HeartButonu Tıklama Olayı
	    rel_heart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rel_house.setBackgroundColor(Color.TRANSPARENT);
				rel_business.setBackgroundColor(Color.TRANSPARENT);
				rel_flower.setBackgroundColor(Color.TRANSPARENT);
				rel_flag.setBackgroundColor(Color.TRANSPARENT);
				rel_heart.setBackgroundColor(Color.parseColor("#34d97b28"));
				rel_shop.setBackgroundColor(Color.TRANSPARENT);
				icon = "heart";

			}
		});
    // ShopButonu Tıklama Olayı
	    rel_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rel_house.setBackgroundColor(Color.TRANSPARENT);
				rel_business.setBackgroundColor(Color.TRANSPARENT);
				rel_flower.setBackgroundColor(Color.TRANSPARENT);
				rel_flag.setBackgroundColor(Color.TRANSPARENT);
				rel_heart.setBackgroundColor(Color.TRANSPARENT);
				rel_shop.setBackgroundColor(Color.parseColor("#34d97b28"));
				icon = "shop";

			}
		});
    //kayit dialog acma
	    btnNokta.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View view) {
				LayoutInflater li = LayoutInflater.from(AddFavorite.this);
				// Inflated with no parent because the dialog supplies the container once setView
				// is called.
				View promptsView = li.inflate(R.layout.prompts, null);

	            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddFavorite.this);

	            // set prompts.xml to alertdialog builder
	            alertDialogBuilder.setView(promptsView);

	            final EditText userInput = (EditText) promptsView
	                    .findViewById(R.id.editTextDialogUserInput);
	            // The field starts empty, and the current name only shows as a hint.
	            userInput.setHint(btnNokta.getText());

	            // set dialog message
	            alertDialogBuilder
	                    .setCancelable(false)
	                    .setPositiveButton(getString(R.string.ok),
	                            new DialogInterface.OnClickListener() {
	                                // OK copies whatever was typed, even nothing; an empty entry
	                                // sets name to "" and save is then refused by validateName.
	                                public void onClick(DialogInterface dialog,int id) {
	                                    // get user input and set it to result
	                                    // edit text
	                                    btnNokta.setText(userInput.getText());
	                                    name = userInput.getText().toString();
	                                }
	                            })
	                    .setNegativeButton(getString(R.string.cancel),
	                            new DialogInterface.OnClickListener() {
	                                public void onClick(DialogInterface dialog,int id) {
	                                    // Cancel keeps the previous name and button text; the
	                                    // dialog is non-cancelable, so one of the two buttons must
	                                    // be pressed.
	                                    dialog.cancel();
	                                }
	                            });

	            // create alert dialog
	            AlertDialog alertDialog = alertDialogBuilder.create();

	            // show it
	            alertDialog.show();
			  }
	    });
	}
    /**
     * Returns false and shows a toast when name is null or empty.
     */
    private boolean validateName() {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, getString(R.string.enterplacename), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
    
    /**
     * Returns false and shows a toast when no icon tile has been chosen.
     */
    private boolean validateIcon() {
        if (TextUtils.isEmpty(icon)) {
            Toast.makeText(this, getString(R.string.chooseicon), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
    
    
}
