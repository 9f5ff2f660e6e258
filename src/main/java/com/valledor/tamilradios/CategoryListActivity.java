/*
 * Shows the category list from the stored station catalog, filling the store from the raw stations
 * resource when it has no categories, and opens the station list for a tapped category. onCreate
 * reads the categories, seeds the store through readCatalog if none come back, builds one two-line
 * row per category, then starts push registration while no registration id is stored. The
 * categories field keeps the same order as the rows, so a click position indexes it directly.
 */
package com.valledor.tamilradios;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.SherlockListActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valledor.tamilradios.to.Category;
import com.valledor.tamilradios.utilities.DeveloperKey;
import com.valledor.tamilradios.utilities.SharedPreference;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListActivity extends SherlockListActivity {
	private SharedPreference sharedPreference;
	private ArrayList<Category> categories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreference = new SharedPreference();

		// Stores the shipped catalog when nothing is stored yet
		categories = sharedPreference.getCategories(this);
		// An empty result also comes back when the stored text does not parse, so a broken store
		// is replaced by the shipped catalog too.
		if (categories.isEmpty()) {
			sharedPreference.putSharedPreference(this, readCatalog());
			categories = sharedPreference.getCategories(this);
		}

		// One row a category: its title and station count
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Category category : categories) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", category.getTitle());
			row.put("count", String.valueOf(category.getCount()));
			rows.add(row);
		}
		// The from and to arrays pair "title" with text1 and "count" with text2, so a category
		// with 3 stations shows its title above "3".
		setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "count" }, new int[] { android.R.id.text1, android.R.id.text2 }));

		// The id reads as empty until the server has accepted a registration, so each start tries
		// again until one succeeds.
		if (sharedPreference.getRegistrationId(this).equals("")) {
			registerInBackground();
		}
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		Intent intent = new Intent(this, RadioStationsListActivity.class);
		// The station list receives the category's title, not the Category object.
		intent.putExtra("category", categories.get(position).getTitle());
		startActivity(intent);
	}

	private JSONObject readCatalog() {
		Scanner scanner = new Scanner(getResources().openRawResource(R.raw.stations), "UTF-8");
		try {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// resource as one token; an empty resource has no token, and next() throws
			// NoSuchElementException.
			return new JSONObject(scanner.useDelimiter("\\A").next());
		} catch (JSONException e) {
			throw new IllegalStateException("The shipped catalog does not parse", e);
		} finally {
			scanner.close();
		}
	}

	/**
	 * Registers for push messages and hands the id to the app's server; the id is stored only once
	 * the server takes it, so a failed try is made again on the next start.
	 */
	private void registerInBackground() {
		// The application context is captured because the thread may outlive this activity.
		final Context context = getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				try {
					String regId = GoogleCloudMessaging.getInstance(context).register(DeveloperKey.SENDER_ID);
					String form = DeveloperKey.GCM_REG_PARAM + "=" + URLEncoder.encode(regId, "UTF-8") + "&"
							+ DeveloperKey.GCM_APP_PARAM + "=" + URLEncoder.encode(DeveloperKey.APP_ID, "UTF-8");
					HttpURLConnection connection = (HttpURLConnection) new URL(DeveloperKey.GCM_SERVER_REGISTER_URL).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
					// Any other status leaves the id unstored, so the next start registers again.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						sharedPreference.storeRegistrationId(context, regId);
					}
					connection.disconnect();
				} catch (IOException e) {
					// No network or no server: nothing is stored and the app goes on
				}
			}
		}.start();
	}
}
