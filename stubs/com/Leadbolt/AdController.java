/*
 * Stand-in for the Leadbolt ad SDK's AdController, which is not available here. It keeps only the
 * members that kidslearning calls, and does nothing: no network, nothing shown.
 */
package com.Leadbolt;

import android.content.Context;

public class AdController {
	public AdController(Context context, String sectionId) {
	}

	public void setAsynchTask(boolean asynchTask) {
	}

	public void loadNotification() {
	}
}
