package com.mobclick.android;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the umeng analytics SDK, which cannot be had here: it sends nothing and only
 * logs the calls the app makes.
 */
public class MobclickAgent {
	static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onError(Context context) {
		Log.d(TAG, "onError");
	}

	public static void update(Context context) {
		Log.d(TAG, "update");
	}
}
