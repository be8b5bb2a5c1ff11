package com.rensavan.nearby.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The app's message dialogs.
 */
public class AlertDialogManager {

	/**
	 * Shows a message with an OK button. status picks the icon: true for success, false for
	 * failure, null for none.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		if (status != null) {
			alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		}
		// The cast picks the setButton overload that takes a listener; with null, OK only closes
		// the dialog.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
		alertDialog.show();
	}

	/** Tells that there is no connection and offers the network settings. */
	public void displayPromptForEnablingNetwork(final Activity activity, Context context) {
		new AlertDialog.Builder(activity)
				.setTitle("No Internet Connection")
				.setMessage("Please connect to a network to search for places.")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This opens the system's wireless settings; the dialog offers no retry
						// afterwards.
						activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
