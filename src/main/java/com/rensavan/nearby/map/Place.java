package com.rensavan.nearby.map;

/**
 * One result of the Places web service; every text field is "" where the service gave none.
 */
public class Place {
	public String mPlaceName = "";
	public String mVicinity = "";
	public String mLat = "";
	public String mLng = "";
	public String mReference = "";
	public String mRating = "";
	public String mprice_level = "";
	/**
	 * This is empty, never null, when the result has no "photos".
	 */
	public Photo[] mPhotos = new Photo[0];

	/** One entry of a place's "photos". */
	public static class Photo {
		public String mPhotoReference = "";
		/**
		 * This is 0 when the entry has no width.
		 */
		public int mWidth;
	}
}
