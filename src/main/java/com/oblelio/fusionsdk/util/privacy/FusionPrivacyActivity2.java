/*
 * Displays one document linked from the consent page: the "url" extra sets the title and is loaded
 * into a WebView, and further link clicks stay inside that WebView. The confirm button only closes
 * the screen.
 */
package com.oblelio.fusionsdk.util.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;

public class FusionPrivacyActivity2 extends Activity implements View.OnClickListener{
	private Button btnConfirm;
	// 规则
	private FusionPrivacyWebView wvContent;
	//加载网页内容 title
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = CustomResourceMgmt.getInstance(this).getLayout("jy_privacy_confirm_webview_layout2");
		setContentView(view);
		tvTitle = view.findViewWithTag("privacy_title");
		btnConfirm = view.findViewWithTag("privacy_confirm_btn");
		btnConfirm.setOnClickListener(this);
		wvContent = view.findViewWithTag("privacy_webview");
		initWebView();
	}
	@Override
	public void onClick(View v) {
		if(v == btnConfirm){
			//关闭页面
			finish();
		}
	}
	
	private void initWebView(){
		wvContent.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//在当前页面内加载
				view.loadUrl(url);
				return true;
			}
		});
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		// The "url" extra must be present, since a null url fails here; a url holding both words
		// gets the first title, and one holding neither keeps the title from the layout.
		if(url.contains("contract")){
			tvTitle.setText("用户协议");
		}else if(url.contains("privacy")){
			tvTitle.setText("隐私保护政策");
		}
		wvContent.loadUrl(url);
	}
}
