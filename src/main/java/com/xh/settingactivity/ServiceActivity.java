/*
 * Shows the service agreement: onCreate points a WebView at Urls.PROTOCOL, and the back control
 * finishes the activity.
 */
package com.xh.settingactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xh.util.Urls;
import com.xh.xinhe.R;

/**
 * 服务协议页面
 *
 */
public class ServiceActivity extends Activity implements View.OnClickListener {
	private WebView mWeb;
	private View mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service);
		mWeb = (WebView) findViewById(R.id.mServiceWeb);
		mBack = findViewById(R.id.mServiceBack);
		mBack.setOnClickListener(this);
		// 链接在本页面内打开
		mWeb.setWebViewClient(new WebViewClient());
		// The WebViewClient is set before loading, so redirects of the first page also stay in
		// this WebView.
		mWeb.loadUrl(Urls.PROTOCOL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mServiceBack:
			finish();
			break;
		}
	}

}
