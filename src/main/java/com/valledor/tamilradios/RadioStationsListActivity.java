package com.valledor.tamilradios;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valledor.tamilradios.adapters.RadioStationListAdapter;
import com.valledor.tamilradios.app.AppData;
import com.valledor.tamilradios.parcels.ParcelRadioStation;
import com.valledor.tamilradios.services.MusicService;
import com.valledor.tamilradios.to.RadioStation;
import com.valledor.tamilradios.utilities.SharedPreference;

import java.util.ArrayList;

public class RadioStationsListActivity extends SherlockActivity {
	ListView radioStationsListView;
	MusicService musicService;
	boolean mBound = false;
	// Holds the selected radio station
	private RadioStation selectedStation;
	ArrayList<RadioStation> radioStations;
	SharedPreference sharedPreference;
	RadioStationListAdapter radioStationListAdapter;
	AppData appData;
	// Holds the category name for radion stations
	private String category;
	protected Drawable selectedIndicator;
	private Activity context = this;
	AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_stations_list);
		
		appData = (AppData) this.getApplicationContext();
		sharedPreference = new SharedPreference();
		
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		radioStationsListView = (ListView) findViewById(R.id.radio_stations_list);
		getStationsInCategories();
		context.setTitle(category);

		if (radioStations != null) {
			radioStationListAdapter = new RadioStationListAdapter(this, radioStations);
			radioStationsListView.setAdapter(radioStationListAdapter);
		}

		radioStationsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parentView, View childView, final int position, long id) {
				
				// Only allow playing when its not buffering
				if (musicService != null && !musicService.isPreparing()) {
					
					// Set the selected flag as false to the current selected station
					disableSpeakerIcon();
					selectedStation = (RadioStation) radioStationsListView.getItemAtPosition(position);
					
					// Display the speaker icon
					selectedStation.setSpeakerVisible(true);
					updateSpeakerIcon();
					Intent intent = new Intent(getApplicationContext(), PlayRadioActivity.class);
					// The list position becomes the index that PlayRadioActivity uses for Previous
					// and Next.
					ParcelRadioStation parcelRadioStation = new ParcelRadioStation(radioStations.get(position), position, category);
					intent.putExtra("parcelRadioStation", parcelRadioStation);
					startActivity(intent);
				} else if (musicService != null && musicService.isPreparing()) {
					Toast.makeText(context, getResources().getString(R.string.station_connecting), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void getStationsInCategories() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			category = bundle.getString("category");
			radioStations = sharedPreference.getSharedPreference(this, category);
		}
	}
	
	private void disableSpeakerIcon() {
		if (selectedStation != null) {
			// Set the selected flag as false to the current selected station
			selectedStation.setSpeakerVisible(false);
			
			// Refresh the visible row of the selected station
			int start = radioStationsListView.getFirstVisiblePosition();
			for (int i = start, j = radioStationsListView.getLastVisiblePosition(); i <= j; i++) {
				// Rows are matched by reference, because the speaker flag lives on the station
				// object. Only visible rows are rebuilt.
				if (selectedStation == radioStationsListView.getItemAtPosition(i)) {
					// Child views are counted from the first visible row. For example, if the
					// first visible row is 10, position 12 is child 2.
					View view = radioStationsListView.getChildAt(i - start);
					// Passing the existing child to getView rebinds that row in place.
					radioStationsListView.getAdapter().getView(i, view, radioStationsListView);
					break;
				}
			}
		}
	}

	private void updateSpeakerIcon() {
		// Refresh the visible row of the selected station
		int start = radioStationsListView.getFirstVisiblePosition();
		for (int i = start, j = radioStationsListView.getLastVisiblePosition(); i <= j; i++) {
			if (selectedStation == radioStationsListView.getItemAtPosition(i)) {
				View view = radioStationsListView.getChildAt(i - start);
				radioStationsListView.getAdapter().getView(i, view, radioStationsListView);
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Binding happens on every resume and is undone on pause. BIND_AUTO_CREATE creates the
		// service if it is not running.
		if (!mBound) {
			Intent intent = new Intent("com.valledor.tamilradios.action.PLAY");
			intent.setPackage(getPackageName());
			bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mBound) {
			unbindService(mConnection);
			mBound = false;
		}
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/** Defines callbacks for service binding, passed to bindService() */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {

			// Bound to MusicService, cast the IBinder and get the MusicService instance
			MusicService.MusicServiceBinder binder = (MusicService.MusicServiceBinder) service;
			musicService = binder.getMusicService();
			mBound = true;
			
			// With no category extra, the playing service's category is used first, then the one
			// PlayRadioActivity saved in AppData.
			if (category == null) {
				// When music is playing, return it from the music service
				if (musicService != null && (musicService.isPlaying() || musicService.isPreparing())) {
					category = musicService.getCategory();
				} else {
					// When nothing is playing, get it from the app data
					category = appData.getCategory();
				}
				context.setTitle(category);
			}
			
			// Set the radio stations for the current category
			if (category != null && radioStations == null) {
				radioStations = sharedPreference.getSharedPreference(context, category);
				if (radioStations != null) {
					radioStationListAdapter = new RadioStationListAdapter(context, radioStations);
					radioStationsListView.setAdapter(radioStationListAdapter);
				}
			}
			
			// Turns off the speaker icon based on the flag
			disableSpeakerIcon();
			
			// Speaker Icon is turned on when the category whose list is being displayed is playing or buffering
			if (musicService != null && (musicService.isPlaying() || musicService.isPreparing()) && musicService.getCategory().equals(category)) {
				
				// Sets the selected flag to true to the new selected station
				selectedStation = (RadioStation) radioStationsListView.getItemAtPosition(musicService.getStationIndex());
				selectedStation.setSpeakerVisible(true);
				updateSpeakerIcon();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mBound = false;
		}
	};
}
