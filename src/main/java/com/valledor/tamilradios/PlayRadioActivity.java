/*
 * Plays one radio station from a category's list and drives the shared MusicService through PLAY
 * and STOP intents. The station, its index and its category arrive as a parcel extra, and the
 * category then selects the stations list read from SharedPreference, which Previous and Next step
 * through. On each resume the activity registers a receiver for button broadcasts and either binds
 * to an already running MusicService or starts playback directly; on pause it undoes both. Buttons
 * move between playing, stopped and busy states through enableButtons, resetButtons and
 * disableButtons, and the volume slider mirrors the music stream volume.
 */
package com.valledor.tamilradios;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valledor.tamilradios.app.AppData;
import com.valledor.tamilradios.parcels.ParcelRadioStation;
import com.valledor.tamilradios.services.MusicService;
import com.valledor.tamilradios.to.RadioStation;
import com.valledor.tamilradios.utilities.CheckNetworkConnection;
import com.valledor.tamilradios.utilities.SharedPreference;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class PlayRadioActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
	Activity activity = this;
	MusicService musicService;
	/**
	 * True only between onServiceConnected and an unbind or disconnect; playStation reads
	 * musicService only while this is set.
	 */
	boolean mBound = false;
	private String category;
	
	// Volumn Settings
	private SeekBar volumnSeekBar;
	private AudioManager audioManager;
	private boolean isMusicServiceRunning;

	private RadioStation radioStation;
	ArrayList<RadioStation> radioStations;
	/**
	 * Position of radioStation in radioStations; Previous and Next move it by one, and
	 * updatePrevNextButtons keeps the enabled buttons within the list's bounds.
	 */
	int currentRadioStationIndex;
	
	// Pointer to application data structure to save/retrieve data. 
	AppData appData;
	
	// Saves/Retrieves stations list
	private SharedPreference sharedPreference;
	
	private ImageButton btnPlay;
	private ImageButton btnStop;
	private ImageButton btnPlaylist;
	private ImageButton btnNext;
	private ImageButton btnPrevious;
	private TextView stationTitle;

	private ImageView stationImage;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player1);
		appData = (AppData) this.getApplicationContext();
		sharedPreference = new SharedPreference();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Banner Ad
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		findViewsById();
		
		// Volumn Settings
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The slider range is the music stream's own range, so each progress value is one volume
		// step. The listener is attached after setProgress, so the initial value does not trigger
		// setStreamVolume.
		volumnSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumnSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		volumnSeekBar.setOnSeekBarChangeListener(this);

		// Must run first: category comes from the parcel extra, and both the title and the
		// stations lookup depend on it.
		setCurrentRadioStationAndIndex();
		activity.setTitle(category);
		setRadioStations();
		setTextValues();
		updatePrevNextButtons();
	}

	private void setRadioStations() {
		radioStations = sharedPreference.getSharedPreference(this, category);
	}
	
	private void setCurrentRadioStationAndIndex() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ParcelRadioStation parcelRadioStation = extras.getParcelable("parcelRadioStation");
			// Get Station from the playlist activity
			if (parcelRadioStation != null) {
				radioStation = parcelRadioStation.getRadioStation();
				currentRadioStationIndex = parcelRadioStation.getIndex();
				category =  parcelRadioStation.getCategory();
			}
		}
	}

	private void updatePrevNextButtons() {
		btnPrevious.setEnabled(false);
		btnNext.setEnabled(false);
		// With no list or fewer than two stations, both buttons stay disabled. For three stations,
		// index 0 enables only Next, index 2 enables only Previous, and index 1 enables both.
		if (radioStations != null && radioStations.size() > 1) {
			// First Radio Station
			if (currentRadioStationIndex == 0) {
				btnNext.setEnabled(true);
			}

			// Last Radio Station
			if (currentRadioStationIndex == radioStations.size() - 1) {
				btnPrevious.setEnabled(true);
			}

			// Some where in the middle
			if (currentRadioStationIndex > 0
					&& currentRadioStationIndex < radioStations.size() - 1) {
				btnPrevious.setEnabled(true);
				btnNext.setEnabled(true);
			}
		}
	}

	private void playStation() {
		// Play Station when there is an Internet connection
		if (CheckNetworkConnection.isConnectionAvailable(this)) {
			
			// Player is already bound, check if same station is playing
			if (mBound) {
				// If the service already plays a station with this URL, playback is not restarted
				// and only Play is disabled.
				RadioStation currentlyPlayingStation = musicService.getRadioStation();
				if (currentlyPlayingStation != null && currentlyPlayingStation.getUrl().equals(radioStation.getUrl())
						&& musicService.isPlaying()) {
					btnPlay.setEnabled(false);
					return;
				}
			}
			// All buttons stay disabled until a broadcast handled by receiver enables or resets
			// them.
			disableButtons();
			Intent intent = new Intent("com.valledor.tamilradios.action.PLAY");
			intent.setPackage(getPackageName());
			// The parcel bundles station, index and category, the same shape as the extra this
			// activity itself receives.
			ParcelRadioStation parcelRadioStation = new ParcelRadioStation(radioStation, currentRadioStationIndex, category);
			intent.putExtra("radioStation", parcelRadioStation);
			startService(intent);
		} else {
			// Without a connection no intent is sent and the buttons keep their current state.
			appData.showResultDialog(getResources().getString(R.string.network_connection), this, true, null);
		}
	}
	
	public void resetButtons() {
		btnPlay.setEnabled(true);
		btnStop.setEnabled(false);
		updatePrevNextButtons();
	}
	
	public void disableButtons() {
		btnPlay.setEnabled(false);
		btnStop.setEnabled(false);
		btnPrevious.setEnabled(false);
		btnNext.setEnabled(false);
	}
	
	public void enableButtons() {
		btnPlay.setEnabled(false);
		btnStop.setEnabled(true);
		updatePrevNextButtons();
	}
	
	private void stopStation() {
		resetButtons();
		Intent intent = new Intent("com.valledor.tamilradios.action.STOP");
		intent.setPackage(getPackageName());
		// The binding is dropped before the STOP intent is sent. mBound is cleared so that onPause
		// does not unbind a second time.
		if (mBound) {
			unbindService(mConnection);
			mBound = false;
		}
		startService(intent);
	}

	/* Finds the views and sets up the button listeners */
	private void findViewsById() {
		btnPlay = (ImageButton) this.findViewById(R.id.btnPlay);
		btnStop = (ImageButton) this.findViewById(R.id.btnStop);
		btnNext = (ImageButton) this.findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) this.findViewById(R.id.btnPrevious);
		btnPlaylist = (ImageButton) this.findViewById(R.id.btnPlaylist);
		stationTitle = (TextView) this.findViewById(R.id.stationTitle);
		volumnSeekBar = (SeekBar) this.findViewById(R.id.volumnSlider);
		stationImage = (ImageView) this.findViewById(R.id.stationImg);
		
		btnPlaylist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() is overridden below to store the category before the screen closes.
				finish();
			}
		});

		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				playStation();

			}
		});
		
		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops playback and then closes the player as well.
				stopStation();
				finish();
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The increment stays in range because updatePrevNextButtons enables Next only
				// below the last index; Previous likewise is enabled only above index 0.
				currentRadioStationIndex++;
				updatePrevNextButtons();
				radioStation = radioStations.get(currentRadioStationIndex);
				setTextValues();
				playStation();
			}
		});

		btnPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentRadioStationIndex--;
				updatePrevNextButtons();
				radioStation = radioStations.get(currentRadioStationIndex);
				setTextValues();
				playStation();
			}
		});
	}

	private void setTextValues() {
		stationTitle.setText(radioStation.getName());
		// A null or blank image URL falls back to the bundled radio drawable; otherwise the image
		// is loaded from the URL.
		if (radioStation.getImageUrl() != null && radioStation.getImageUrl().trim().length() > 0) {
			UrlImageViewHelper.setUrlDrawable(stationImage, radioStation.getImageUrl());
		} else {
			stationImage.setImageResource(R.drawable.fm_radio);
		}
	}
	
	
	@Override
	protected void onResume() {
		
		// Register for broadcasts 
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.valledor.tamilradios.receiver.DISABLEBUTTONS");
		filter.addAction("com.valledor.tamilradios.receiver.ENABLEBUTTONS");
		filter.addAction("com.valledor.tamilradios.receiver.RESETBUTTONS");
		// Registered here and unregistered in onPause, so button broadcasts change the screen only
		// while it is in the foreground.
		registerReceiver(receiver, filter);
		
		// Bind to a running service, otherwise start playing
		isMusicServiceRunning = isMusicServiceRunning();
		// A running service is bound first so that playStation can compare the station it is
		// already playing; onServiceConnected then calls playStation unless the service is
		// preparing. Without a running service, playStation starts it with a PLAY intent.
		if (isMusicServiceRunning) {
			Intent intent = new Intent("com.valledor.tamilradios.action.PLAY");
			intent.setPackage(getPackageName());
			bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		} else {
			// The play button is triggered from here
			playStation();
		}
		
		if (adView != null) {
			adView.resume();
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Undoes the bind and receiver registration made in onResume; each resume creates them
		// again.
		if (mBound) {
			unbindService(mConnection);
			mBound = false;
		}
		unregisterReceiver(receiver);
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void finish() {
		
		// Remember the category for the station list
		appData.setCategory(category);
		
		super.finish();
	}

	private boolean isMusicServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the class name of every running service with MusicService; the first match ends
		// the scan.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (MusicService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** Defines callbacks for service binding, passed to bindService() */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {

			// Bound to MusicService, cast the IBinder and get the MusicService instance
			MusicService.MusicServiceBinder binder = (MusicService.MusicServiceBinder) service;
			musicService = binder.getMusicService();
			
			if (musicService != null) {
				mBound = true;

				// If it is preparing do not call play right away
				if (!musicService.isPreparing()) {
					playStation();
				}
				
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mBound = false;

		}
	};
	
	// Disables, enables or resets the player buttons on broadcast
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.valledor.tamilradios.receiver.DISABLEBUTTONS")) {
				disableButtons();
			} else if (action.equals("com.valledor.tamilradios.receiver.ENABLEBUTTONS")) {
				enableButtons();
			} else if (action.equals("com.valledor.tamilradios.receiver.RESETBUTTONS")) {
				resetButtons();
			}
        }
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for user drags and for the setProgress calls in onKeyDown alike; FLAG_SHOW_UI shows
		// the system volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
	    	int currentValue = volumnSeekBar.getProgress();
	    	// setProgress clamps to the range 0 to max, so pressing up at the maximum leaves the
	    	// volume unchanged. Returning true consumes the key, so the system does not adjust the
	    	// volume a second time.
	    	volumnSeekBar.setProgress(currentValue + 1);
	    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
	    	int currentValue = volumnSeekBar.getProgress();
	    	volumnSeekBar.setProgress(currentValue - 1);
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	    return true;
	}

	
}
