/*
 * Robolectric tests for the category list: the rows built from the shipped catalog, the intent a
 * tap sends, and push registration, which is retried until a server accepts it and is not repeated
 * after that.
 */
package com.valledor.tamilradios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valledor.tamilradios.utilities.SharedPreference;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.RegistrationServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

	@Test
	public void listsTheShippedCatalogAndOpensACategory() {
		CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
		ListView list = activity.getListView();

		// The shipped catalog holds three categories, listed in this order, with 3, 2 and 2
		// stations.
		assertEquals(3, list.getAdapter().getCount());
		String[] titles = { "Chennai FM", "Online", "Devotional" };
		String[] counts = { "3", "2", "2" };
		for (int i = 0; i < titles.length; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
			assertEquals(counts[i], ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		}

		// Position 1 is "Online", so the station list receives that title as its "category" extra.
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RadioStationsListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Online", next.getStringExtra("category"));
	}

	@Test
	public void registersOnceWithTheAppServer() throws Exception {
		SharedPreference sharedPreference = new SharedPreference();
		CategoryListActivity first = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
		// No server yet: nothing is stored, so the next start tries again
		Thread.sleep(500);
		assertEquals("", sharedPreference.getRegistrationId(first));

		// The fake server listens on the port of the URL in the gcm.server.base.url system
		// property.
		HttpServer server = RegistrationServer.start(URI.create(System.getProperty("gcm.server.base.url")).getPort());
		try {
			Robolectric.buildActivity(CategoryListActivity.class).setup();
			String regId = "";
			// Registration runs on a background thread, so the test checks every 50 ms, for up to
			// 5 s, until an id is stored.
			for (int waited = 0; regId.isEmpty() && waited < 5000; waited += 50) {
				Thread.sleep(50);
				regId = sharedPreference.getRegistrationId(first);
			}
			// The id stored on the device must be one the server recorded, mapped to "4".
			assertEquals("4", RegistrationServer.REGISTRATIONS.get(regId));

			int registrations = RegistrationServer.REGISTRATIONS.size();
			// With an id now stored, this start must not register again, so the server's count is
			// unchanged after 500 ms.
			Robolectric.buildActivity(CategoryListActivity.class).setup();
			Thread.sleep(500);
			assertEquals(registrations, RegistrationServer.REGISTRATIONS.size());
		} finally {
			server.stop(0);
		}
	}
}
