/*
 * Stand-in for the push service's client (Google Cloud Messaging), which is not served here and is
 * not rebuilt: register talks to no push service and hands back a new registration id each time.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {
		return UUID.randomUUID().toString();
	}
}
