/*
 * Binds a list of saved places to rows of the favorite_row layout, showing each place's name,
 * reference, address, distance and an icon picked from its icon tag. The constructor reads the
 * distance unit once from the settings table through DatabaseHandler. On each row it binds,
 * getView measures from the fixed origin to that place with Distance. Icon tags housegrey,
 * businessgrey and plus turn a row into a placeholder, matching the seeded Home and Work rows and
 * the trailing add-more entry built by DatabaseHandler.getFavorites.
 */
package com.rensavan.nearby.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavan.nearby.R;
import com.rensavan.nearby.db.DatabaseHandler;
import com.rensavan.nearby.model.Locations;
import com.rensavan.nearby.model.Settings;
import com.rensavan.nearby.utils.Distance;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
	private Activity activity;
	private List<Locations> favoriteList;
	/**
	 * Origin for every distance shown; nothing in this class changes it after construction.
	 */
	double latitude ,longitude;
	Distance distance;
	private String distance_unit;
	DatabaseHandler db;
	
	public LocationAdapter(Activity activity, List<Locations> favorites, double latitude, double longitude) {
		this.activity = activity;
		this.favoriteList = favorites;
		this.latitude = latitude;
		this.longitude = longitude;
		
		db = new DatabaseHandler(activity);
		Settings distance_Unit = db.getSetting("distance_unit");
		// A missing distance_unit row makes getSetting return null, so kilometres are used; any
		// stored value other than exactly "km" shows miles.
		if(distance_Unit != null){
			distance_unit = distance_Unit.getValue();
		}else{
			distance_unit = "km";
		}
	}

	@Override
	public int getCount() {
		return favoriteList.size();
	}

	@Override
	public Locations getItem(int position) {
		if (position < favoriteList.size())
			return favoriteList.get(position);
		else
			return null;
	}

	/**
	 * Ids are list positions, not database ids, so they shift after removeItem.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Removes only from the backing list, not from the database, and does not call
	 * notifyDataSetChanged, so the list redraws only once the caller does.
	 */
	public void removeItem(int position) {
        this.favoriteList.remove(position);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder mHolder = null;

		Locations favorite = getItem(position);
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// Holder kept in its tag.
		if (view == null) {
			LayoutInflater mInflater = LayoutInflater.from(activity);
			view = mInflater.inflate(R.layout.favorite_row, null);
			mHolder = new Holder();
			mHolder.placeName = (TextView) view.findViewById(R.id.lblPlaceName);
			mHolder.placeReference = (TextView) view.findViewById(R.id.lblReference);
			mHolder.placeAddress = (TextView) view.findViewById(R.id.lblAddress);
			mHolder.placeIcon = (ImageView) view.findViewById(R.id.FavoriteIcon);
			mHolder.placeDistance = (TextView) view.findViewById(R.id.distance);
			view.setTag(mHolder);
		} else {
			mHolder = (Holder) view.getTag();
		}

		distance = new Distance(latitude, longitude, favorite.getLatitude(), favorite.getLongitude());

		// White is set on every bind because a recycled row may still carry the #ffb729 colour
		// applied by the plus branch.
		if (mHolder.placeName != null) {
			mHolder.placeName.setTextColor(Color.parseColor("#FFFFFF"));
			mHolder.placeName.setText(favorite.getPlacename());
		}
		
		if (mHolder.placeReference != null) {
			mHolder.placeReference.setText(favorite.getReference());
		}
		
		if (mHolder.placeAddress != null) {
			// Re-shown on every bind because the placeholder branches below hide it on rows that
			// may later be reused for ordinary places.
			mHolder.placeAddress.setVisibility(View.VISIBLE);
			mHolder.placeAddress.setText(favorite.getAddress());
		}
		
		if (mHolder.placeDistance != null) {
			// Latitude exactly 0 marks an entry with no real position, such as the seeded Home and
			// Work rows, so no distance is shown; otherwise one decimal in the default locale,
			// e.g. 2.36 becomes "2.4km".
			if(favorite.getLatitude() != 0){
				mHolder.placeDistance.setVisibility(View.VISIBLE);
				if(distance_unit.equals("km"))
				{
					double result = distance.getDistanceKM();
					mHolder.placeDistance.setText(String.format("%.1f",result) + "km");
				}else{
					double result = distance.getDistanceML();
					mHolder.placeDistance.setText(String.format("%.1f",result) + "mi");
				}
			}else{
				mHolder.placeDistance.setVisibility(View.GONE);
			}
		}

		if (mHolder.placeIcon != null) {
			// A null tag gets the house image; a non-null tag matching no branch leaves whatever
			// image the recycled view already held.
			if (favorite.getIcon() != null) {
				if (favorite.getIcon().equals("home") || favorite.getIcon().equals("house"))
					mHolder.placeIcon.setImageResource(R.drawable.ic_house);
				else if (favorite.getIcon().equals("business") || favorite.getIcon().equals("work"))
					mHolder.placeIcon.setImageResource(R.drawable.ic_business);
				else if (favorite.getIcon().equals("flower"))
					mHolder.placeIcon.setImageResource(R.drawable.ic_flower);
				else if (favorite.getIcon().equals("flag"))
					mHolder.placeIcon.setImageResource(R.drawable.ic_flag);
				else if (favorite.getIcon().equals("shop"))
					mHolder.placeIcon.setImageResource(R.drawable.ic_shopping);
				else if (favorite.getIcon().equals("heart"))
					mHolder.placeIcon.setImageResource(R.drawable.ic_heart);
				else if (favorite.getIcon().equals("housegrey")){
					mHolder.placeAddress.setVisibility(View.GONE);
					mHolder.placeIcon.setImageResource(R.drawable.ic_housegrey);
					mHolder.placeName.setText(activity.getString(R.string.home));
				}
				else if (favorite.getIcon().equals("businessgrey")){
					mHolder.placeAddress.setVisibility(View.GONE);
					mHolder.placeIcon.setImageResource(R.drawable.ic_businessgrey);
					mHolder.placeName.setText(activity.getString(R.string.work));
				}
				else if (favorite.getIcon().equals("plus")){
					mHolder.placeAddress.setVisibility(View.GONE);
					mHolder.placeIcon.setImageResource(R.drawable.ic_plus);
					mHolder.placeName.setTextColor(Color.parseColor("#ffb729"));
				}
			} else {
				mHolder.placeIcon.setImageResource(R.drawable.ic_house);
			}
		}
		
		return view;
	}
	
	/**
	 * Caches a row's child views; a field stays null if the layout lacks that id, which is why
	 * getView checks each one.
	 */
	public class Holder {
		private TextView placeName;
		private TextView placeReference;
		private TextView placeAddress;
		private ImageView placeIcon;
		private TextView placeDistance;
	}

}
