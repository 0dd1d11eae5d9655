/*
 * Drives the privacy flow end to end under Robolectric: FusionSDK.init, the FusionPrivacyActivity
 * it starts, the page bridge, the agree and refuse buttons, the timeout and the
 * FusionPrivacyActivity2 link screen. Views are found by tag and page HTML is fed through the
 * local_obj bridge. Outcomes are read from the stored choice and from initFinished, which counts
 * listener calls.
 */
package com.oblelio.fusionsdk.util.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oblelio.fusionsdk.FsInitParams;
import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class FusionPrivacyActivityTest {
	/**
	 * Contains the text whose presence makes the screen show its consent buttons; the pages in
	 * pageWithoutPolicyConfirmsAndResumes lack it.
	 */
	static final String POLICY_PAGE = "<head><body>隐私保护政策</body></head>";
	private final FsInitParams params = new FsInitParams();
	private Activity game;
	private int initFinished;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Only works while no true choice is stored, since init then starts no activity and the intent
	 * would be null.
	 */
	private FusionPrivacyActivity start() {
		FusionSDK.getInstance().init(game, params, () -> initFinished++);
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(FusionPrivacyActivity.class, intent).setup().get();
	}

	static View find(Activity activity, String tag) {
		return activity.getWindow().getDecorView().findViewWithTag(tag);
	}

	/**
	 * Calls showSource directly, as the page's injected script would, because the shadow WebView
	 * fetches nothing.
	 */
	static void showPage(Activity activity, String html) {
		Object bridge = shadowOf((FusionPrivacyWebView) find(activity, "privacy_webview")).getJavascriptInterface("local_obj");
		((FusionPrivacyActivity.InJavaScriptLocalObj) bridge).showSource(html);
	}

	/**
	 * The file name must match FsLocalSaveHelper's prefs name; an empty map means no choice was
	 * written.
	 */
	private boolean nothingStored() {
		return game.getSharedPreferences("fs_local_save", Context.MODE_PRIVATE).getAll().isEmpty();
	}

	@Test
	public void initShowsPrivacyScreenUntilConfirmed() {
		FusionSDK.getInstance().init(game, params, () -> initFinished++);
		assertEquals(FusionPrivacyActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertSame(params, FsLocalSaveHelper.getInstance().getFsInitParams());
		assertEquals(0, initFinished);

		// Once true is stored, init skips the screen and calls the listener at once.
		FsLocalSaveHelper.getInstance().setIsPrivacyConfirm(game, true);
		FusionSDK.getInstance().init(game, params, () -> initFinished++);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(1, initFinished);
	}

	@Test
	public void screenLoadsPolicyPageBehindLoadingButton() {
		FusionPrivacyActivity screen = start();
		FusionPrivacyWebView webView = (FusionPrivacyWebView) find(screen, "privacy_webview");
		assertEquals("https://zgame.portal-one.example/gather/?platform=fusion&type=android", shadowOf(webView).getLastLoadedUrl());
		// Until the page's HTML arrives only the loading button shows.
		assertEquals(View.VISIBLE, find(screen, "privacy_first_loading_btn").getVisibility());
		assertEquals(View.GONE, find(screen, "privacy_content").getVisibility());

		// Finishing any page makes the client load a javascript: URL that sends the HTML to
		// local_obj.showSource.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://zgame.portal-one.example/");
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource("));
	}

	@Test
	public void policyPageShowsConsent() {
		FusionPrivacyActivity screen = start();
		showPage(screen, POLICY_PAGE);
		assertEquals(View.VISIBLE, find(screen, "privacy_content").getVisibility());
		assertEquals(View.GONE, find(screen, "privacy_first_loading_btn").getVisibility());
		assertFalse(screen.isFinishing());
		// Showing the consent buttons writes no choice and does not resume start-up.
		assertTrue(nothingStored());
		assertEquals(0, initFinished);
	}

	@Test
	public void pageWithoutPolicyConfirmsAndResumes() {
		String[] pages = {"<body>无内容</body>", "<body>Not here</body>", "<h1>403 Forbidden</h1>禁止", "<h1>404 Not Found</h1>未找到"};
		for (String page : pages) {
			// Reset each round: the previous page stored true, and start() needs the screen to be
			// launched again.
			FsLocalSaveHelper.getInstance().setIsPrivacyConfirm(game, false);
			FusionPrivacyActivity screen = start();
			showPage(screen, page);
			assertTrue(page, screen.isFinishing());
			assertTrue(page, FsLocalSaveHelper.getInstance().isPrivacyConfirm(game));
		}
		assertEquals(pages.length, initFinished);
	}

	@Test
	public void agreeClosesStoresAndResumes() {
		FusionPrivacyActivity screen = start();
		showPage(screen, POLICY_PAGE);
		find(screen, "privacy_confirm_btn").performClick();
		assertTrue(screen.isFinishing());
		assertTrue(FsLocalSaveHelper.getInstance().isPrivacyConfirm(game));
		assertEquals(1, initFinished);
	}

	@Test
	public void refuseStoresFalseAndEndsProcess() {
		FusionPrivacyActivity screen = start();
		showPage(screen, POLICY_PAGE);
		SecurityManager previous = System.getSecurityManager();
		// checkExit throws so the refuse button's exit(0) becomes a catchable exception instead of
		// ending the test JVM; the empty checkPermission lets installing and restoring managers
		// and every other check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			find(screen, "privacy_refuse_btn").performClick();
			fail("the process should end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		assertTrue(screen.isFinishing());
		// Refusing writes false, so the map is no longer empty yet the choice still reads false.
		assertFalse(nothingStored());
		assertFalse(FsLocalSaveHelper.getInstance().isPrivacyConfirm(game));
		assertEquals(0, initFinished);
	}

	@Test
	public void timeoutClosesAndResumesOnlyAScreenWithoutPolicyPage() throws InterruptedException {
		// Two init calls share one counter; the second screen is fed the policy page, the first
		// never gets a page.
		FusionPrivacyActivity waiting = start();
		FusionPrivacyActivity shown = start();
		showPage(shown, POLICY_PAGE);
		// Real time passes, then queued main-thread work runs, so a timeout within 11 s fires.
		Thread.sleep(11_000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(waiting.isFinishing());
		assertFalse(shown.isFinishing());
		assertTrue(nothingStored());
		// Only the screen still waiting times out: it closes and resumes without storing a choice.
		assertEquals(1, initFinished);
	}

	@Test
	public void linkOpensPageScreenWithItsTitle() {
		FusionPrivacyActivity screen = start();
		FusionPrivacyWebView webView = (FusionPrivacyWebView) find(screen, "privacy_webview");
		String[][] links = {{"https://zgame.portal-one.example/contract", "用户协议"},
				{"https://zgame.portal-one.example/privacy", "隐私保护政策"}, {"https://zgame.portal-one.example/rules", "协议"}};
		for (String[] link : links) {
			// true means the screen handles the link itself, by starting FusionPrivacyActivity2
			// with the URL as extra url.
			assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link[0]));
			Intent intent = shadowOf(screen).getNextStartedActivity();
			assertEquals(link[0], intent.getStringExtra("url"));
			FusionPrivacyActivity2 page = Robolectric.buildActivity(FusionPrivacyActivity2.class, intent).setup().get();
			// The second screen's title depends on the link's URL.
			assertEquals(link[1], ((TextView) find(page, "privacy_title")).getText().toString());
			FusionPrivacyWebView pageView = (FusionPrivacyWebView) find(page, "privacy_webview");
			assertEquals(link[0], shadowOf(pageView).getLastLoadedUrl());
			// Inside the second screen a link loads in the same WebView and starts no further
			// activity.
			assertTrue(shadowOf(pageView).getWebViewClient().shouldOverrideUrlLoading(pageView, "https://zgame.portal-one.example/next"));
			assertEquals("https://zgame.portal-one.example/next", shadowOf(pageView).getLastLoadedUrl());
			assertNull(shadowOf(page).getNextStartedActivity());
			find(page, "privacy_confirm_btn").performClick();
			assertTrue(page.isFinishing());
		}
	}
}
