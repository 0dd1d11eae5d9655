package com.oblelio.fusionsdk.util.privacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblelio.fusionsdk.FsInitParams;
import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: a game starts the SDK, the privacy page arrives, the player agrees.
 * Under Robolectric the WebView is a shadow that fetches nothing, so the page's HTML is handed to
 * the "local_obj" bridge as the loaded page would.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyExample {
	@Test
	public void run() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		FusionSDK.getInstance().init(game, new FsInitParams(), () -> System.out.println("listener: onInitFinish"));

		Intent started = shadowOf(game).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(FusionPrivacyActivity.class, started).setup().get();
		View root = screen.getWindow().getDecorView();
		FusionPrivacyWebView webView = (FusionPrivacyWebView) root.findViewWithTag("privacy_webview");
		System.out.println("loaded: " + shadowOf(webView).getLastLoadedUrl());

		FusionPrivacyActivity.InJavaScriptLocalObj page =
				(FusionPrivacyActivity.InJavaScriptLocalObj) shadowOf(webView).getJavascriptInterface("local_obj");
		page.showSource("<head><body>隐私保护政策</body></head>");
		View confirm = root.findViewWithTag("privacy_confirm_btn");
		System.out.println("consent buttons shown: " + confirm.isShown());

		confirm.performClick();
		System.out.println("stored choice: " + FsLocalSaveHelper.getInstance().isPrivacyConfirm(game));
	}
}
