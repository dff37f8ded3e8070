/*
 * Splash screen that shows its layout, then opens MainActivity from a Runnable posted with a 2000
 * ms delay on a main-thread Handler.
 */
package com.xh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.xh.xinhe.R;

/**
 * 启动页 （不是第一次打开应用时显示，片刻后进入首页）
 *
 */
public class StartActivity extends Activity {
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startactivity);// 布局里的 mStartImageView 显示启动图片
		// 2秒后进入首页
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent it = new Intent(StartActivity.this, MainActivity.class);
				startActivity(it);
				// Finishing here keeps Back on the home screen from returning to the splash.
				finish();
			}
		}, 2000);
	}

}
