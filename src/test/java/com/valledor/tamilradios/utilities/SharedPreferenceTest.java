/*
 * Robolectric tests for how SharedPreference stores the catalog and the registration id: a station
 * missing a key, a stored document that does not parse, and an id read after the app's version
 * code changes.
 */
package com.valledor.tamilradios.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.valledor.tamilradios.to.RadioStation;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreference sharedPreference = new SharedPreference();

	@Test
	public void aStationMissingAKeyEndsTheCategoryBeforeIt() throws Exception {
		// The second station has no "image" key; the first has an empty one, which still counts as
		// present.
		sharedPreference.putSharedPreference(app, new JSONObject("{\"Online\": ["
				+ "{\"fm\": \"One\", \"station\": \"http://radio.example/1\", \"frequency\": \"Web\", \"image\": \"\"},"
				+ "{\"fm\": \"Two\", \"station\": \"http://radio.example/2\", \"frequency\": \"Web\"},"
				+ "{\"fm\": \"Three\", \"station\": \"http://radio.example/3\", \"frequency\": \"Web\", \"image\": \"\"}]}"));

		ArrayList<RadioStation> stations = sharedPreference.getSharedPreference(app, "Online");
		// Reading stops at the station missing a key, so only the first of the three comes back.
		assertEquals(1, stations.size());
		assertEquals("http://radio.example/1", stations.get(0).getUrl());
		// The category's count is still 3, even though only one station reads back.
		assertEquals(3, sharedPreference.getCategories(app).get(0).getCount());
		// A category absent from the stored document reads as null, not as an empty list.
		assertNull(sharedPreference.getSharedPreference(app, "Devotional"));
	}

	@Test
	public void aStoredDocumentThatDoesNotParseGivesNoStationsAndNoCategories() {
		// The stored JSON ends after the opening bracket, so it cannot parse.
		app.getSharedPreferences(SharedPreference.PREFS_NAME, 0).edit().putString("radioStationJSONString", "{\"Online\": [").commit();

		assertNull(sharedPreference.getSharedPreference(app, "Online"));
		assertTrue(sharedPreference.getCategories(app).isEmpty());
	}

	@Test
	public void theRegistrationIdIsDroppedAfterAVersionChange() {
		sharedPreference.storeRegistrationId(app, "registration-1");
		assertEquals("registration-1", sharedPreference.getRegistrationId(app));

		// Changing the installed version code makes the stored id read as empty, and in
		// CategoryListActivity an empty id starts a new registration.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		assertEquals("", sharedPreference.getRegistrationId(app));
	}
}
