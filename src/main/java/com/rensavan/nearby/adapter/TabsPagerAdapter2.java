/*
 * Supplies the place list's pages: index 0 builds a new PlaceListFragment, any other index a new
 * PlaceListMapFragment, and getCount limits the pages to two.
 */
package com.rensavan.nearby.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rensavan.nearby.PlaceListFragment;
import com.rensavan.nearby.PlaceListMapFragment;

/**
 * The place list's two tabs: 0 the list, 1 the map.
 */
public class TabsPagerAdapter2 extends FragmentPagerAdapter {

	public TabsPagerAdapter2(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		return index == 0 ? new PlaceListFragment() : new PlaceListMapFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
