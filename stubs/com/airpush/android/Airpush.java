/*
 * Stand-in for the Airpush ad SDK, which is not available here. It keeps only the constructor
 * that kidslearning calls, and does nothing: no network, nothing shown.
 */
package com.airpush.android;

import android.content.Context;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test, boolean enableNotifications, boolean enableIcon) {
	}
}
