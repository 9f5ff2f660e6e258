/*
 * Binds each RadioStation to a radio_station_row view: its name, its frequency and a speaker icon
 * that is shown or hidden by the station's speakerVisible flag.
 */
package com.valledor.tamilradios.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valledor.tamilradios.R;
import com.valledor.tamilradios.to.RadioStation;

import java.util.ArrayList;

public class RadioStationListAdapter extends ArrayAdapter<RadioStation> {

	public RadioStationListAdapter(Context context, ArrayList<RadioStation> radioStations) {
		super(context, R.layout.radio_station_row, radioStations);
	}

	/**
	 * Rebinds a passed convertView in place, so the station list can refresh a visible row's
	 * speaker icon.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// attachToRoot is false because the ListView adds the returned row itself; parent is
			// still passed so the row's layout params apply.
			row = LayoutInflater.from(getContext()).inflate(R.layout.radio_station_row, parent, false);
		}
		RadioStation radioStation = getItem(position);
		((TextView) row.findViewById(R.id.stationName)).setText(radioStation.getName());
		((TextView) row.findViewById(R.id.stationFrequency)).setText(radioStation.getFrequency());
		// INVISIBLE rather than GONE keeps the icon's space, so marked and unmarked rows lay out
		// alike.
		row.findViewById(R.id.speaker).setVisibility(radioStation.isSpeakerVisible() ? View.VISIBLE : View.INVISIBLE);
		return row;
	}
}
