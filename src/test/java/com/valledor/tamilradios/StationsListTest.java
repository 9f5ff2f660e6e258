/*
 * Robolectric tests for a category's station list: its title and rows, the marking of the tapped
 * station, the player it opens with the station's parcel, and a tap while the service is still
 * preparing a stream, which only shows a toast.
 */
package com.valledor.tamilradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valledor.tamilradios.parcels.ParcelRadioStation;
import com.valledor.tamilradios.to.RadioStation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationsListTest {

	static RadioStationsListActivity open(String category) {
		// Stores the catalog first, since the list reads its stations from the store.
		Host.catalog(category);
		Intent intent = new Intent().putExtra("category", category);
		RadioStationsListActivity activity = Robolectric.buildActivity(RadioStationsListActivity.class, intent).setup().get();
		// Idling runs the layout pass, so the list has child views for row() to find.
		Host.idle();
		return activity;
	}

	static View row(ListView list, int position) {
		// getChildAt takes an index among the attached child views, not an adapter position, so
		// the first visible position is subtracted; with the list at the top, position 1 is child
		// 1.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void listsTheStationsAndOpensThePlayer() {
		RadioStationsListActivity activity = open("Chennai FM");
		ListView list = (ListView) activity.findViewById(R.id.radio_stations_list);

		assertEquals("Chennai FM", activity.getTitle().toString());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Marina Radio", ((TextView) row(list, 1).findViewById(R.id.stationName)).getText().toString());
		assertEquals("93.5 FM", ((TextView) row(list, 1).findViewById(R.id.stationFrequency)).getText().toString());

		shadowOf(list).performItemClick(1);
		// Only the tapped row shows its speaker; row 0 keeps it hidden.
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.speaker).getVisibility());
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.speaker).getVisibility());

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayRadioActivity.class.getName(), next.getComponent().getClassName());
		ParcelRadioStation parcel = next.getParcelableExtra("parcelRadioStation");
		assertEquals("http://radio.example/marina", parcel.getRadioStation().getUrl());
		// The parcel carries the tapped position as the station's index within the category.
		assertEquals(1, parcel.getIndex());
		assertEquals("Chennai FM", parcel.getCategory());
	}

	@Test
	public void aTapWhileConnectingOnlySaysSo() {
		RadioStationsListActivity activity = open("Online");
		// Host is created after the list opens, so the bound service is in place when the PLAY
		// start is delivered.
		Host host = new Host();
		RadioStation station = Host.catalog("Online").get(0);
		Host.stream(station.getUrl());
		// Starts the service as the player would, with the station in the "radioStation" extra;
		// Host.stream gives it 500 ms of preparing, so it is still preparing at the tap.
		activity.startService(new Intent("com.valledor.tamilradios.action.PLAY").setPackage(activity.getPackageName())
				.putExtra("radioStation", new ParcelRadioStation(station, 0, "Online")));
		host.deliverStartedServices();
		assertTrue(host.musicService.isPreparing());

		shadowOf((ListView) activity.findViewById(R.id.radio_stations_list)).performItemClick(1);
		assertEquals(activity.getString(R.string.station_connecting), ShadowToast.getTextOfLatestToast());
		// No player is opened while the service is connecting.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
