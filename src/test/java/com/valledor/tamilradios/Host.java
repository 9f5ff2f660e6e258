package com.valledor.tamilradios;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.valledor.tamilradios.services.MusicService;
import com.valledor.tamilradios.to.RadioStation;
import com.valledor.tamilradios.utilities.SharedPreference;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The host's part in the tests: keeps the one MusicService and hands it what the app starts. */
final class Host {
	final Application app = RuntimeEnvironment.getApplication();
	MusicService musicService;

	/** Binds the one MusicService, which keeps it alive as a started service is kept. */
	Host() {
		Intent intent = new Intent("com.valledor.tamilradios.action.PLAY").setPackage(app.getPackageName());
		app.bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				musicService = ((MusicService.MusicServiceBinder) binder).getMusicService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		idle();
	}

	/** Opens the category list, which stores the shipped catalog, and reads a category back. */
	static ArrayList<RadioStation> catalog(String category) {
		Robolectric.buildActivity(CategoryListActivity.class).setup();
		return new SharedPreference().getSharedPreference(RuntimeEnvironment.getApplication(), category);
	}

	/** Gives the stream's media info: an hour long, ready after 500 ms of preparing. */
	static void stream(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 500));
	}

	/**
	 * Delivers each service start the app asked for to the one MusicService. Robolectric records
	 * each bindService as a start too: those are the bare PLAY intents, a start of PLAY carries
	 * its station.
	 */
	void deliverStartedServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.hasExtra("radioStation") || !"com.valledor.tamilradios.action.PLAY".equals(intent.getAction())) {
				musicService.onStartCommand(intent, 0, 1);
			}
		}
		idle();
	}

	/** Runs what is due on the main thread, a frame's layout included. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}
}
