package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyActivity;

/**
 * The SDK's entry point: start-up waits for the player's privacy consent before it goes on.
 */
public class FusionSDK {
	private static final FusionSDK _instance = new FusionSDK();
	private Activity _appActivity;

	public static FusionSDK getInstance() {
		return _instance;
	}

	/** The game's activity handed to init. */
	public Activity getAppActivity() {
		return _appActivity;
	}

	/**
	 * Without a confirmed privacy choice on this device, params and listener are kept in
	 * FsLocalSaveHelper and FusionPrivacyActivity is started; otherwise start-up goes straight on.
	 */
	public void init(Activity activity, FsInitParams params, FsListener listener) {
		_appActivity = activity;
		FsLocalSaveHelper saveHelper = FsLocalSaveHelper.getInstance();
		if (saveHelper.isPrivacyConfirm(activity)) {
			onPrivacyConfirm(activity, params, listener);
			return;
		}
		saveHelper.setFsInitParams(params);
		saveHelper.setFsListener(listener);
		activity.startActivity(new Intent(activity, FusionPrivacyActivity.class));
	}

	public void onPrivacyConfirm(Activity activity, FsInitParams params, FsListener listener) {
		listener.onInitFinish();
	}
}
