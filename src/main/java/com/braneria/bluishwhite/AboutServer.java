/*
 * A screen that shows a web page in a WebView. The URL, title and optional description come from
 * intent extras; the title falls back to the app name when empty. initListeners reads the extras,
 * sets up the WebView and starts the load with a fixed Referer header. loadData then attaches the
 * WebViewClient and WebChromeClient. A boolean "KEY_SHARE" extra shows the top-right view.
 * onActivityResult finishes on request code 1, ignores request code 2, and hands any other code to
 * the base class.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;

import java.util.HashMap;

public class AboutServer extends BaseActivity {
	public static final String KEY_STR_URL = "KEY_STR_URL";
	public static final String KEY_STR_TITLE = "KEY_STR_TITLE";
	public static final String KEY_STR_DESC = "KEY_STR_DESC";

	private String desc;

	private TextView rightTitleText;
	private WebView webView;
	private String title;
	private String url;
	private WebSettings settings;
	private boolean firstLoad = true;
	Handler webHandler = new AboutServerHandler(this);

	/**
	 * Every page this screen loads goes through here, so the Referer header is sent with the first
	 * request.
	 */
	void loadWithReferer(WebView view, String url) {
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("Referer", "https://www.portal.example");
		view.loadUrl(url, header);
	}

	@Override
	public void initData() {
		setContentView(R.layout.aboutserver);
	}

	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}

	@Override
	public void initViews() {
		rightTitleText = (TextView) findViewById(R.id.title_right_textview);
		webView = (WebView) findViewById(R.id.webview_detail);
	}

	@Override
	public void initListeners() {
		// 视图初始化
		boolean isPrivacy = false;
		ViewHelper.setBackArrowTitle(titleLeftView);

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra(KEY_STR_URL);
			title = intent.getStringExtra(KEY_STR_TITLE);
			desc = intent.getStringExtra(KEY_STR_DESC);
			intent.getStringExtra("KEY_PRODUCT");

			// This is the same literal URL that AboutActivity passes for its service page. Only
			// that page can get the single-column layout below.
			isPrivacy = "http://site.example/privacy_policies_app.html".equals(url);

			//显示右上角分享按钮
			boolean isShare = intent.getBooleanExtra("KEY_SHARE", false);
			if (isShare) {
				rightTitleText.setVisibility(View.VISIBLE);
			}
		}
		//设置标题
		if(!TextUtils.isEmpty(title)){
			titleLabel.setText(title);
		} else {
			titleLabel.setText(R.string.app_name);
		}

		//启用控件特性
		settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 打开js
		settings.setJavaScriptEnabled(true);
		// 启用插件
		settings.setPluginState(WebSettings.PluginState.ON);

		// The single-column layout is used only on API level 16 and only for the privacy page.
		// Every other case keeps the wide-viewport overview settings.
		if(isPrivacy && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN){
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
		// 在 Android 5.0 上，WebView 默认不允许混合模式,https当中不能加载http资源,需要设置
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Network images are explicitly allowed.
		settings.setBlockNetworkImage(false); 
		// url may be null when the intent did not carry KEY_STR_URL. It is passed on as it is.
		loadWithReferer(webView,url);
	}

	@Override
	public void loadData() {
		// The two clients are attached here, in loadData, not next to the settings in
		// initListeners.
		webView.setWebViewClient(new ServerWebViewClient(this));
		webView.setWebChromeClient(new AboutChromeClient(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 is ignored and code 1 closes this screen. Only other codes reach the base class.
		switch (requestCode) {
		case 2:
			break;
		case 1:
			finish();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Before the activity is destroyed, the WebView is switched to a minimal inline page,
		// replacing whatever page was showing.
		webView.loadData("<a></a>", "text/html", "utf-8");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_textview: //返回
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
