package com.oblelio.fusionsdk.util;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class JyLog {
	private static final String TAG = "FusionSDK";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
