package net.youmi.android;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the youmi ad SDK, which cannot be had here: it shows no ads.
 */
public class AdManager {
	public static void init(Context context, String appId, String appSecret, int interval, boolean testMode) {
		Log.d("AdManager", "no ads: " + context.getClass().getSimpleName());
	}
}
