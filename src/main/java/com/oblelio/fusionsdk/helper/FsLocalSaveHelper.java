/*
 * Keeps the player's privacy choice in a private SharedPreferences file. It also holds, in memory
 * only, the init params and listener that FusionSDK.init parks while the privacy screen is open,
 * so the screen can hand them back.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblelio.fusionsdk.FsInitParams;
import com.oblelio.fusionsdk.FsListener;

/**
 * The privacy choice saved on the device, and the init params and listener kept while the
 * privacy screen is shown.
 */
public class FsLocalSaveHelper {
	private static final String PREFS_NAME = "fs_local_save";
	/**
	 * Absent until a choice is written, so isPrivacyConfirm reads false on a fresh install and the
	 * screen is shown.
	 */
	private static final String KEY_PRIVACY_CONFIRM = "is_privacy_confirm";
	private static final FsLocalSaveHelper _instance = new FsLocalSaveHelper();
	private FsInitParams mFsInitParams;
	private FsListener mFsListener;

	public static FsLocalSaveHelper getInstance() {
		return _instance;
	}

	private SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setIsPrivacyConfirm(Context context, boolean isConfirm) {
		// apply() writes to disk in the background but updates the in-memory map at once, so an
		// isPrivacyConfirm right after sees the new value.
		getPrefs(context).edit().putBoolean(KEY_PRIVACY_CONFIRM, isConfirm).apply();
	}

	public boolean isPrivacyConfirm(Context context) {
		return getPrefs(context).getBoolean(KEY_PRIVACY_CONFIRM, false);
	}

	public FsInitParams getFsInitParams() {
		return mFsInitParams;
	}

	public void setFsInitParams(FsInitParams fsInitParams) {
		mFsInitParams = fsInitParams;
	}

	public FsListener getFsListener() {
		return mFsListener;
	}

	public void setFsListener(FsListener fsListener) {
		mFsListener = fsListener;
	}
}
