/*
 * Robolectric tests for the player screen, with the music service bound through Host. They cover
 * preparing and playing a stream, the notification's route back to the station list, Previous and
 * Next at the ends of a category, stopping, a stream that fails and a missing network. Each test
 * gets fresh fields: the service is bound first, then the "Chennai FM" stations are read from the
 * stored catalog.
 */
package com.valledor.tamilradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valledor.tamilradios.parcels.ParcelRadioStation;
import com.valledor.tamilradios.to.RadioStation;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	static final String CATEGORY = "Chennai FM";

	final Host host = new Host();
	/**
	 * Host.catalog opens the category list once, so the shipped catalog is stored before it is
	 * read.
	 */
	final ArrayList<RadioStation> stations = Host.catalog(CATEGORY);

	/** Opens the player on a station, as the station list does. */
	ActivityController<PlayRadioActivity> open(int index) {
		// The player reads the station, its index and the category from the "parcelRadioStation"
		// extra.
		Intent intent = new Intent().putExtra("parcelRadioStation", new ParcelRadioStation(stations.get(index), index, CATEGORY));
		return Robolectric.buildActivity(PlayRadioActivity.class, intent).setup();
	}

	/** Lets the service's stream get ready and play. */
	void prepare() {
		// Delivering the PLAY start begins preparing; idling 500 ms then covers the preparing
		// delay that Host.stream gives each stream, so onPrepared runs.
		host.deliverStartedServices();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static boolean enabled(PlayRadioActivity player, int button) {
		return player.findViewById(button).isEnabled();
	}

	static void click(PlayRadioActivity player, int button) {
		player.findViewById(button).performClick();
	}

	@Test
	public void playsInTheForegroundStepsThroughTheCategoryAndStops() {
		// Every station in the category gets media info, since Next plays the others.
		for (RadioStation station : stations) {
			Host.stream(station.getUrl());
		}
		ActivityController<PlayRadioActivity> controller = open(0);
		PlayRadioActivity player = controller.get();
		assertEquals(CATEGORY, player.getTitle().toString());
		assertEquals("Chennai One", ((TextView) player.findViewById(R.id.stationTitle)).getText().toString());

		// The start is only delivered, with no 500 ms of idling after it, so the stream is still
		// preparing and Stop stays disabled.
		host.deliverStartedServices();
		assertTrue(host.musicService.isPreparing());
		assertFalse(enabled(player, R.id.btnStop));
		prepare();
		assertTrue(host.musicService.isPlaying());
		assertTrue(enabled(player, R.id.btnStop));
		// The first station: only Next
		assertTrue(enabled(player, R.id.btnNext));
		assertFalse(enabled(player, R.id.btnPrevious));

		// The notification opens the station list on the playing category, its station marked
		Notification notification = shadowOf(host.musicService).getLastForegroundNotification();
		Intent fromNotification = shadowOf(notification.contentIntent).getSavedIntent();
		RadioStationsListActivity list = Robolectric.buildActivity(RadioStationsListActivity.class, fromNotification).setup().get();
		Host.idle();
		assertEquals(CATEGORY, list.getTitle().toString());
		// Child 0 is position 0 because the new list starts at the top, and station 0 is the one
		// playing.
		View firstRow = ((ListView) list.findViewById(R.id.radio_stations_list)).getChildAt(0);
		assertEquals(View.VISIBLE, firstRow.findViewById(R.id.speaker).getVisibility());

		click(player, R.id.btnNext);
		prepare();
		// Two Next clicks from index 0 reach index 2, the last of the category's three stations.
		click(player, R.id.btnNext);
		prepare();
		assertEquals(2, host.musicService.getStationIndex());
		assertEquals("Mylapore Beats", ((TextView) player.findViewById(R.id.stationTitle)).getText().toString());
		// The last station: only Previous
		assertTrue(enabled(player, R.id.btnPrevious));
		assertFalse(enabled(player, R.id.btnNext));

		click(player, R.id.btnStop);
		// Delivers the STOP start the player asked for, which releases the player and stops the
		// service.
		host.deliverStartedServices();
		assertFalse(host.musicService.isPlaying());
		assertTrue(shadowOf(host.musicService).isStoppedBySelf());
		assertTrue(player.isFinishing());
		controller.pause().stop().destroy();

		// With nothing playing, a list opened with no category shows the one the player closed on
		list = Robolectric.buildActivity(RadioStationsListActivity.class).setup().get();
		Host.idle();
		assertEquals(CATEGORY, list.getTitle().toString());
	}

	@Test
	public void aStreamThatFailsResetsTheButtons() {
		// setDataSource throws this IOException, so the service's onError runs inside play and the
		// stream never prepares.
		ShadowMediaPlayer.addException(DataSource.toDataSource(stations.get(1).getUrl()), new IOException("unreachable"));
		PlayRadioActivity player = open(1).get();
		host.deliverStartedServices();

		assertFalse(host.musicService.isPreparing());
		assertTrue(enabled(player, R.id.btnPlay));
		assertFalse(enabled(player, R.id.btnStop));
		// A station in the middle: Previous and Next
		assertTrue(enabled(player, R.id.btnPrevious));
		assertTrue(enabled(player, R.id.btnNext));
	}

	@Test
	public void withoutANetworkThePlayerSaysSoAndCloses() {
		ConnectivityManager connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network, CheckNetworkConnection reports false, and the test expects the
		// player to show the network message instead of starting a stream.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		PlayRadioActivity player = open(0).get();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(player.getString(R.string.network_connection), shadowOf(dialog).getMessage().toString());
		// Pressing OK must finish the player.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(player.isFinishing());
	}
}
