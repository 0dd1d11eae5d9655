package com.oblelio.fusionsdk.helper;

import android.app.Activity;

import com.oblelio.fusionsdk.util.JyLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read from assets/fusion_config.properties.
 */
public class FusionConfigHelper {
	private static final String CONFIG_FILE = "fusion_config.properties";
	private static final FusionConfigHelper _instance = new FusionConfigHelper();
	private Properties mConfig;

	public static FusionConfigHelper getInstance() {
		return _instance;
	}

	/** Loads the settings file on the first call; getProjectName reads what it loaded. */
	public String getPlatformTag(Activity activity) {
		if (mConfig == null) {
			mConfig = new Properties();
			try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
				mConfig.load(in);
			} catch (IOException e) {
				JyLog.e(e.getMessage(), e);
			}
		}
		return mConfig.getProperty("platform_tag");
	}

	public String getProjectName() {
		return mConfig.getProperty("project_name");
	}
}
