/*
 * Keeps the app's saved places and its key-value settings in one SQLite database managed through
 * SQLiteOpenHelper. onCreate builds a Favorites table and a Settings table with a unique index on
 * the setting name. It then seeds map_type normal, radius 3000 and distance_unit km, plus Home and
 * Work places at latitude and longitude 0. Most other methods open the database, run one insert,
 * update, delete or query and close it again, so the helper reopens it on the next call.
 * getFavorites appends a synthetic add-more entry after the stored rows, which LocationAdapter
 * draws as a plus row.
 */
package com.rensavan.nearby.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rensavan.nearby.R;
import com.rensavan.nearby.model.Locations;
import com.rensavan.nearby.model.Settings;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	/**
	 * Used only to read string resources for the seeded names and the add-more entry.
	 */
	Context mContext;
	
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 14;

	// Database Name
	private static final String DATABASE_NAME = "Navigation";

	// Table Name
	private static final String TABLE_NAME = "Favorites";
	private static final String Settings_TABLE_NAME = "Settings";

	// Table Columns Names
	private static final String KEY_ID = "id"; // Id
	private static final String KEY_PLACENAME = "placename"; // FavoritesPlaceName
	/**
	 * Shared by both tables: the place name in Favorites and the setting key in Settings.
	 */
	private static final String KEY_NAME = "name"; // FavoritesName
	private static final String KEY_LATITUDE = "latitude"; // Latitude
	private static final String KEY_LONGITUDE = "longitude"; // Longitude
	private static final String KEY_ICON = "icon"; // FavoritesIcon
	private static final String KEY_REFERENCE = "reference"; // FavoritesReference
	private static final String KEY_ADDRESS = "address"; // Favorites Address

	// Settings table name columns;
	private static final String KEY_MAP_TYPE = "map_type"; // Map Type
	private static final String KEY_RADIUS = "radius"; // Radius
	private static final String KEY_DISTANCE_UNIT = "distance_unit"; // Distance Unit
	private static final String KEY_VALUE = "value"; // Value
	
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_Favorites_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PLACENAME + " TEXT,"
				+ KEY_NAME + " TEXT," + KEY_LATITUDE + " REAL," + KEY_LONGITUDE + " REAL," + KEY_ICON + " TEXT," + KEY_REFERENCE + " TEXT," + KEY_ADDRESS + " TEXT)";

		String CREATE_Settings_TABLE = "CREATE TABLE " + Settings_TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_VALUE + " TEXT)";
		// Makes setting names unique, so inserting a default key twice cannot leave two rows for
		// getSetting to choose between.
		String CREATE_INDEX_SETTINGS = "CREATE UNIQUE INDEX uniqe_name ON Settings(name)";

		// Create tables.
		db.execSQL(CREATE_Favorites_TABLE);
		db.execSQL(CREATE_Settings_TABLE);
		db.execSQL(CREATE_INDEX_SETTINGS);
		// Seeding works on the db handed in rather than calling getWritableDatabase, which would
		// re-enter the helper while onCreate is still running.
		insertGeneralSettings(db);
		addGeneralFavorites(db);
	}

	/**
	 * Any upgrade discards every stored place and every setting, then rebuilds both tables with
	 * their seeded defaults.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + Settings_TABLE_NAME);
		// Create tables again
		onCreate(db);
	}

	/**
	 * Resets Settings to its three defaults and drops any values the user changed; Favorites is
	 * left as it is.
	 */
	public void createSettingsTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + Settings_TABLE_NAME);
		String CREATE_Settings_TABLE = "CREATE TABLE " + Settings_TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_VALUE + " TEXT)";
		String CREATE_INDEX_SETTINGS = "CREATE UNIQUE INDEX uniqe_name ON Settings(name)";
		db.execSQL(CREATE_Settings_TABLE);
		db.execSQL(CREATE_INDEX_SETTINGS);
		insertGeneralSettings(db);
	}

	public void insertGeneralSettings(SQLiteDatabase db) {
		ContentValues values1 = new ContentValues();
		values1.put(KEY_NAME, KEY_MAP_TYPE);
		values1.put(KEY_VALUE, "normal");
		ContentValues values2 = new ContentValues();
		values2.put(KEY_NAME, KEY_RADIUS);
		values2.put(KEY_VALUE, "3000");
		ContentValues values3 = new ContentValues();
		values3.put(KEY_NAME, KEY_DISTANCE_UNIT);
		values3.put(KEY_VALUE, "km");

		// SQLiteDatabase.insert reports a failure such as a duplicate name by returning -1 rather
		// than throwing, and those results are not checked here.
		try {
			db.insert(Settings_TABLE_NAME, null, values1);
			db.insert(Settings_TABLE_NAME, null, values2);
			db.insert(Settings_TABLE_NAME, null, values3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addGeneralFavorites(SQLiteDatabase db) {
		ContentValues values1 = new ContentValues();
		values1.put(KEY_PLACENAME , mContext.getString(R.string.home));
		values1.put(KEY_NAME, mContext.getString(R.string.home));
		// Latitude 0 is what LocationAdapter reads as having no position, so these rows show no
		// distance.
		values1.put(KEY_LATITUDE, 0);
		values1.put(KEY_LONGITUDE, 0);
		values1.put(KEY_ICON , "housegrey");
		// Home and Work are fixed references, so removePlace can delete these rows by them.
		values1.put(KEY_REFERENCE , "Home");
		values1.put(KEY_ADDRESS , "");
		ContentValues values2 = new ContentValues();
		values2.put(KEY_PLACENAME , mContext.getString(R.string.work));
		values2.put(KEY_NAME, mContext.getString(R.string.work));
		values2.put(KEY_LATITUDE, 0);
		values2.put(KEY_LONGITUDE, 0);
		values2.put(KEY_ICON , "businessgrey");
		values2.put(KEY_REFERENCE , "Work");
		values2.put(KEY_ADDRESS , "");
	
		try {
			db.insert(TABLE_NAME, null, values1);
			db.insert(TABLE_NAME, null, values2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Adding New Place
	public long addPlace(Locations loc) {
		// Stays -1 if the insert throws or fails; otherwise it holds the new row id.
		long n = -1;

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_PLACENAME , loc.getPlacename());
		values.put(KEY_NAME, loc.getName());
		values.put(KEY_LATITUDE, loc.getLatitude());
		values.put(KEY_LONGITUDE, loc.getLongitude());
		values.put(KEY_ICON , loc.getIcon());
		values.put(KEY_REFERENCE , loc.getReference());
		values.put(KEY_ADDRESS , loc.getAddress());

		try {
			n = db.insert(TABLE_NAME, null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (n);
	}
	
	// Update Place
		public long upPlace(Locations loc) {
			long n = -1;

			SQLiteDatabase db = this.getReadableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_PLACENAME , loc.getPlacename());
			values.put(KEY_NAME, loc.getName());
			values.put(KEY_LATITUDE, loc.getLatitude());
			values.put(KEY_LONGITUDE, loc.getLongitude());
			values.put(KEY_ICON , loc.getIcon());
			values.put(KEY_REFERENCE , loc.getReference());
			values.put(KEY_ADDRESS , loc.getAddress());

			try {
				// Matches by numeric id and returns the number of rows changed, 0 when no place
				// has that id.
				n = db.update(TABLE_NAME, values, KEY_ID+"="+loc.getId(), null);
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return (n);
		}

	public long removePlace(String REF) {
		long n = -1;

		SQLiteDatabase db = this.getWritableDatabase();

		try {
			// Deletes every row sharing this reference, so duplicates are removed together, and
			// returns how many went.
			n = db.delete(TABLE_NAME, KEY_REFERENCE + "= ?", new String[] { REF });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (n);
	}

	/**
	 * Only changes a key that already has a row; an unknown key inserts nothing and returns 0.
	 */
	public long upSetting(String key, String value) {
		long n = -1;

		SQLiteDatabase db = this.getReadableDatabase();
		String WHERE = KEY_NAME + "=?";

		ContentValues values = new ContentValues();
		values.put(KEY_VALUE, value);

		try {
			n = db.update(Settings_TABLE_NAME, values, WHERE, new String[] { key });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (n);
	}

	public Settings getSetting(String key) {
		SQLiteDatabase db = this.getReadableDatabase();
		String WHERE = KEY_NAME + "=?";

		Settings setting = new Settings();
		Cursor cursor = db.query(Settings_TABLE_NAME, new String[] { KEY_NAME, KEY_VALUE }, WHERE, new String[] { key }, null, null, null);

		// No row for the key gives null, which callers such as LocationAdapter must check.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			setting.setName(cursor.getString(0));
			setting.setValue(cursor.getString(1));
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
			setting = null;
		}
		return setting;
	}
	
	/**
	 * Reports only whether a Favorites row with this id exists; the row itself is not read.
	 */
	public boolean getPlace(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] { KEY_ID }, KEY_ID + "=?", new String[] { Integer.toString(id) }, null, null, null, null);
		cursor.moveToFirst();
		if(cursor.getCount() > 0){
			cursor.close();
			db.close();
			return true;
		}else{
			cursor.close();
			db.close();
			return false;
		}
	}

	public List<Locations> getFavorites() {
		List<Locations> favorites = new ArrayList<Locations>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Ascending id puts the seeded Home and Work rows, inserted first in onCreate, ahead of
		// places added later unless they were deleted.
		Cursor cursor = db.query(TABLE_NAME, new String[] { KEY_ID, KEY_PLACENAME, KEY_NAME, KEY_LATITUDE, KEY_LONGITUDE, KEY_ICON, KEY_REFERENCE, KEY_ADDRESS }, null, null, null, null, "id ASC");
		Locations value;
		
		while (cursor.moveToNext()) {
			value = new Locations();
			value.setId(cursor.getInt(0));
			value.setPlacename(cursor.getString(1));
			value.setName(cursor.getString(2));
			value.setLatitude(cursor.getDouble(3));
			value.setLongitude(cursor.getDouble(4));
			value.setIcon(cursor.getString(5));
			value.setReference(cursor.getString(6));
			value.setAddress(cursor.getString(7));
			favorites.add(value);
		}
		cursor.close();
		db.close();

		// Trailing "add more" entry
		value = new Locations();
		value.setId(0);
		value.setPlacename(mContext.getResources().getString(R.string.addmore));
		value.setName(mContext.getResources().getString(R.string.addmore));
		value.setLatitude(0);
		value.setLongitude(0);
		value.setIcon("plus");
		value.setReference("plus");
		value.setAddress("");
		favorites.add(value);

		return (favorites);
	}
	
	public boolean isFieldExist(String tableName, String fieldName) {
        boolean isExist = false;
        SQLiteDatabase db = this.getWritableDatabase();
        // table_info gives one row per column; an unknown table gives no rows, so the result is
        // false.
        Cursor res = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        // Each row of table_info describes one column; its "name" holds the column name
        int nameIndex = res.getColumnIndex("name");
        while (nameIndex != -1 && res.moveToNext()) {
            String columnName = res.getString(nameIndex);
            if (columnName != null && columnName.equals(fieldName)) {
                isExist = true;
                break;
            }
        }
        res.close();
        return isExist;
    }
}
