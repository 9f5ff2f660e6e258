package com.valledor.tamilradios.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

/**
 * The application: holds the category whose stations were last shown, for a station list that
 * is opened without one.
 */
public class AppData extends Application {
	private String category;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Shows the message with an OK button; with finishActivity set, OK also closes the activity.
	 */
	public void showResultDialog(String message, final Activity activity, final boolean finishActivity, String title) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (finishActivity) {
							activity.finish();
						}
					}
				})
				.show();
	}
}
