/*
 * Runs one MediaPlayer at a time for the station named in a start intent and reports its state to
 * the screens. play releases any current player, marks it as preparing and disables the buttons;
 * onPrepared starts playback, moves the service to the foreground with a notification and enables
 * the buttons; onError and STOP release the player and reset the buttons. Screens read isPlaying,
 * isPreparing and the station getters through the binder.
 */
package com.valledor.tamilradios.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.valledor.tamilradios.R;
import com.valledor.tamilradios.RadioStationsListActivity;
import com.valledor.tamilradios.parcels.ParcelRadioStation;
import com.valledor.tamilradios.to.RadioStation;

import java.io.IOException;

/**
 * Plays a station's stream. PLAY (extra "radioStation") replaces what plays, STOP stops and ends
 * the service; the player buttons follow the DISABLEBUTTONS, ENABLEBUTTONS and RESETBUTTONS
 * broadcasts.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	/**
	 * A single fixed id, so each startForeground replaces the previous station's notification.
	 */
	private static final int NOTIFICATION_ID = 1;

	private final IBinder binder = new MusicServiceBinder();
	private MediaPlayer mediaPlayer;
	/**
	 * True from play until onPrepared, onError or releasePlayer; isPlaying reports false for that
	 * whole time.
	 */
	private boolean preparing;
	/**
	 * These three keep their values after release, so the getters still return the last station
	 * when nothing plays.
	 */
	private RadioStation radioStation;
	private int stationIndex;
	private String category;

	public class MusicServiceBinder extends Binder {
		public MusicService getMusicService() {
			return MusicService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Actions other than PLAY and STOP fall through and change nothing.
		if ("com.valledor.tamilradios.action.PLAY".equals(intent.getAction())) {
			ParcelRadioStation parcelRadioStation = intent.getParcelableExtra("radioStation");
			play(parcelRadioStation);
		} else if ("com.valledor.tamilradios.action.STOP".equals(intent.getAction())) {
			releasePlayer();
			stopForeground(true);
			sendButtonsBroadcast("RESETBUTTONS");
			stopSelf();
		}
		// If the system kills the service, it is not recreated to resume the stream.
		return START_NOT_STICKY;
	}

	private void play(ParcelRadioStation parcelRadioStation) {
		// Releasing first stops any stream already playing, so at most one player exists.
		releasePlayer();
		radioStation = parcelRadioStation.getRadioStation();
		stationIndex = parcelRadioStation.getIndex();
		category = parcelRadioStation.getCategory();
		preparing = true;
		sendButtonsBroadcast("DISABLEBUTTONS");
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		try {
			mediaPlayer.setDataSource(radioStation.getUrl());
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// A data source that fails here goes through onError, so the buttons reset just as
			// they do for a failure while preparing.
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		preparing = false;
		player.start();
		startForeground(NOTIFICATION_ID, buildNotification());
		sendButtonsBroadcast("ENABLEBUTTONS");
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		releasePlayer();
		stopForeground(true);
		sendButtonsBroadcast("RESETBUTTONS");
		// Returning true marks the error as handled, so the player does not go on to call a
		// completion listener.
		return true;
	}

	// Its tap opens the station list with no extras, which then shows the playing category
	private Notification buildNotification() {
		Intent intent = new Intent(this, RadioStationsListActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		return new Notification.Builder(this)
				.setSmallIcon(R.drawable.fm_radio)
				.setContentTitle(radioStation.getName())
				.setContentText(category)
				.setContentIntent(pendingIntent)
				.setOngoing(true)
				.build();
	}

	private void sendButtonsBroadcast(String name) {
		sendBroadcast(new Intent("com.valledor.tamilradios.receiver." + name));
	}

	private void releasePlayer() {
		preparing = false;
		// With no player, only the flag is cleared, so the STOP path and onDestroy can both call
		// this.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	public boolean isPlaying() {
		// The preparing check comes before mediaPlayer.isPlaying(), so only a prepared player is
		// asked.
		return mediaPlayer != null && !preparing && mediaPlayer.isPlaying();
	}

	public boolean isPreparing() {
		return preparing;
	}

	public RadioStation getRadioStation() {
		return radioStation;
	}

	public int getStationIndex() {
		return stationIndex;
	}

	public String getCategory() {
		return category;
	}
}
