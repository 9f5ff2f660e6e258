/*
 * Holds the JSON key names that the stored station list is read with.
 */
package com.valledor.tamilradios.utilities;

public class TagName {

	public final static String TAG_FMS = "fms";
	/**
	 * Read as the station's name; the station key below supplies its URL.
	 */
	public final static String TAG_FM = "fm";
	public final static String TAG_STATION = "station";
	public final static String TAG_FREQUENCY = "frequency";
	public final static String TAG_IMAGE = "image";

}
