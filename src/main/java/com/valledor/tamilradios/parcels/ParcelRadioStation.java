/*
 * Flattens a station, its index and its category into a Parcel and rebuilds them from it.
 * writeToParcel writes six values, and the private Parcel constructor, reached through CREATOR,
 * reads them back in the same order.
 */
package com.valledor.tamilradios.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.valledor.tamilradios.to.RadioStation;

/**
 * Carries a station, its index in the category's list and the category between the activities
 * and the music service.
 */
public class ParcelRadioStation implements Parcelable {
	private RadioStation radioStation;
	private int index;
	private String category;

	public ParcelRadioStation(RadioStation radioStation, int index, String category) {
		this.radioStation = radioStation;
		this.index = index;
		this.category = category;
	}

	/**
	 * A Parcel holds no keys, so these reads must follow writeToParcel's order exactly; the
	 * speaker flag is not carried, so a rebuilt station has it false.
	 */
	private ParcelRadioStation(Parcel in) {
		radioStation = new RadioStation();
		radioStation.setName(in.readString());
		radioStation.setUrl(in.readString());
		radioStation.setFrequency(in.readString());
		radioStation.setImageUrl(in.readString());
		index = in.readInt();
		category = in.readString();
	}

	public RadioStation getRadioStation() {
		return radioStation;
	}

	public int getIndex() {
		return index;
	}

	public String getCategory() {
		return category;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(radioStation.getName());
		dest.writeString(radioStation.getUrl());
		dest.writeString(radioStation.getFrequency());
		dest.writeString(radioStation.getImageUrl());
		// The int sits between strings, so moving it shifts every later read.
		dest.writeInt(index);
		dest.writeString(category);
	}

	public static final Parcelable.Creator<ParcelRadioStation> CREATOR = new Parcelable.Creator<ParcelRadioStation>() {
		@Override
		public ParcelRadioStation createFromParcel(Parcel in) {
			return new ParcelRadioStation(in);
		}

		@Override
		public ParcelRadioStation[] newArray(int size) {
			return new ParcelRadioStation[size];
		}
	};
}
