/*
 * Shows a privacy consent screen that loads a project-specific page in a WebView and reads the
 * rendered HTML back through a JavaScript bridge. From that HTML it decides whether to show the
 * consent buttons or resume start-up at once. Confirming stores the choice and calls
 * FusionSDK.onPrivacyConfirm with the saved init params and listener; refusing stores false and
 * ends the process. A background timer closes the screen after 10 seconds when no qualifying page
 * arrived, and _isPageLoaded is the state it shares with the UI thread.
 */
package com.oblelio.fusionsdk.util.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class FusionPrivacyActivity extends Activity implements View.OnClickListener{
	//加载的网页内容
	private FusionPrivacyWebView wvContent;
	private Button btnConfirm;
	private Button btnRefuse;
	//加载网页内容 title
	private TextView tvContent;
	private Button btnFirstLoading;//启动过渡界面
	private RelativeLayout layout;

	/**
	 * Set true only in refreshHtmlContent when a qualifying page arrives; read by the timer
	 * thread.
	 */
	private boolean _isPageLoaded = false;
	/**
	 * The game's activity from FusionSDK, used for the stored choice and the callbacks instead of
	 * this screen.
	 */
	private Activity _appActivity;



	/**
	 * The choice is always persisted; only true also resumes SDK start-up.
	 */
	private void setIsPrivacyConfirm(boolean isConfirm){
		FsLocalSaveHelper.getInstance().setIsPrivacyConfirm(_appActivity,isConfirm);
		if(isConfirm){
			FusionSDK.getInstance().onPrivacyConfirm(_appActivity,FsLocalSaveHelper.getInstance().getFsInitParams(),FsLocalSaveHelper.getInstance().getFsListener());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_appActivity = FusionSDK.getInstance().getAppActivity();
		_isPageLoaded = false;
		View view = CustomResourceMgmt.getInstance(this).getLayout("jy_privacy_confirm_webview_layout");
		setContentView(view);
		// Views are found by tag, so the layout must set each of these tags; a missing one gives
		// null and the calls below fail.
		layout = view.findViewWithTag("privacy_content");
		btnConfirm = view.findViewWithTag("privacy_confirm_btn");
		btnRefuse = view.findViewWithTag("privacy_refuse_btn");
		btnFirstLoading = view.findViewWithTag("privacy_first_loading_btn");
		btnConfirm.setOnClickListener(this);
		btnRefuse.setOnClickListener(this);
		// The consent block stays hidden until the page proves to contain a policy.
		layout.setVisibility(View.GONE);
		wvContent = view.findViewWithTag("privacy_webview");
		initWebView();
		setTimeOut();
	}
	@Override
	public void onClick(View v) {
		if (v == btnConfirm) {
			finish();
			setIsPrivacyConfirm(true);
		} else if (btnRefuse == v) {
			// Refusal is stored before the whole process exits, not just this screen.
			setIsPrivacyConfirm(false);
			finish();
			// 闪退
			System.exit(0);
		}
	}
	@SuppressLint("JavascriptInterface")
	private void initWebView(){
		wvContent.getSettings().setJavaScriptEnabled(true);
		// The bridge name must match "window.local_obj" in the script injected after each page
		// load.
		wvContent.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		wvContent.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opened from this page goes to FusionPrivacyActivity2 with the url;
				// returning true keeps this WebView on its current page.
				Intent intent = new Intent(FusionPrivacyActivity.this,FusionPrivacyActivity2.class);
				intent.putExtra("url", url);
				startActivity(intent);
				return true;
			}
			@SuppressLint("NewApi")
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Sends the whole html element's markup, wrapped in head tags, back to showSource.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+"+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}
		});
		wvContent.loadUrl(getUrl());
	}
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			// Called on a WebView background thread, hence the hand-off to the UI thread inside
			// refreshHtmlContent.
			refreshHtmlContent(html);
		}
	}
	private void refreshHtmlContent(final String html) {
		Log.i("网页内容",html);
		runOnUiThread(new Runnable() {
			public void run() {
				boolean isEnterGame = true;
					// A page qualifies when it has at least one Chinese character and no "403 " or
					// "404 " text. A qualifying page with the no-content marker, or any page that
					// does not qualify (e.g. "404 Not Found"), keeps isEnterGame true and
					// confirms; only a qualifying page with content shows the buttons.
					if(isContainChinese(html) && !html.contains("403 ") && !html.contains("404 ")){
						_isPageLoaded = true;
						if(html.contains("无内容")){
							//进入游戏
						}else{
							isEnterGame = false;
							//显示隐私协议连接
							layout.setVisibility(View.VISIBLE);
							//取消启动页面界面
							btnFirstLoading.setVisibility(View.GONE);
						}
					}
				if(isEnterGame){
					setIsPrivacyConfirm(isEnterGame);
					finish();//进入游戏
				}
			}
		});
	}
	public boolean isContainChinese(String str) {
		// The character class covers U+4E00 to U+9FA5, so a single such character makes find
		// succeed.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}
	@SuppressLint("DefaultLocale")
	private String getUrl() {
		String mPlatformTag = FusionConfigHelper.getInstance().getPlatformTag(_appActivity);
		String mProjectName = FusionConfigHelper.getInstance().getProjectName();
		// A non-empty project name is required; an empty one makes substring throw.
		String firstWord = mProjectName.substring(0,1).toLowerCase();

		String server = "https://"+mProjectName;

		//判断b、z项目
		if(firstWord.startsWith("b") || firstWord.startsWith("z")){
			server = server + ".portal-one.example/gather/?platform=";
		}else{
			server = server + ".portal-two.example/gather/?platform=";
		}

		String finalUrl = server
				+ mPlatformTag + "&type=android";
		JyLog.i("------------------------------FusionPrivacyActivity url = "+finalUrl);
		return finalUrl;
	}

	private void setTimeOut() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If no qualifying page has arrived after 10 seconds, the screen closes and
					// start-up goes on without storing any choice, unless a page without a policy
					// has already resumed it.
					Thread.sleep(10 * 1000);
                    // Once a qualifying page has arrived the timer does nothing, so a user still
                    // reading the policy is not interrupted.
                    if(!_isPageLoaded){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// isFinishing is true when a click or refreshHtmlContent already
								// closed the screen, which avoids resuming start-up twice.
								if(!isFinishing()){
									FusionSDK.getInstance().onPrivacyConfirm(_appActivity,FsLocalSaveHelper.getInstance().getFsInitParams(),FsLocalSaveHelper.getInstance().getFsListener());
								}
								finish();
							}
						});
                    }
				} catch (InterruptedException e) {
					// An interrupted sleep ends the timer without closing the screen.
					e.printStackTrace();
				}
			}
		}).start();
	}


}
