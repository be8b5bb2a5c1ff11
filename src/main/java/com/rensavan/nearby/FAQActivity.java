package com.rensavan.nearby;

import android.app.Activity;
import android.os.Bundle;

/**
 * Questions and answers about the app's settings, search and favorites.
 */
public class FAQActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen has no logic of its own beyond showing the activity_faq layout.
		setContentView(R.layout.activity_faq);
	}
}
