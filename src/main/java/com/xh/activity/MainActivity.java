/*
 * Home screen. onCreate closes the activities held by MyActivityManager, wires the views and
 * requests the carousel pictures once. onResume runs on every return and re-reads the saved login
 * id to switch between the login button and the unread-message badge. getPictures fills list with
 * ImageViews that MyAdapter hands to the ViewPager by position, and each page change lights the
 * matching dot through selectImg. Clicks either start an activity directly or open
 * HomePagerActivity on a page picked by the "code" extra.
 */
package com.xh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.util.MyActivityManager;
import com.xh.util.Urls;
import com.xh.vo.CarouselPictures;
import com.xh.vo.MessageCount;
import com.xh.vo.Pictures;
import com.xh.xinhe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 *
 */
public class MainActivity extends Activity implements View.OnClickListener {
	private ViewPager mViewPager;// 轮播图
	private ImageView[] img = new ImageView[3];// 小圆点指示器
	/**
	 * Filled by getPictures and read by MyAdapter by position, so the pager's page count is this
	 * list's size.
	 */
	private List<ImageView> list = new ArrayList<ImageView>();// 轮播图片控件
	private TextView messageCount;// 未读消息数
	private View mEnterLogin;// 登录按钮
	private BitmapUtils bitmapUtils;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// 关闭集合中的activity（注册、登录等页面）
		MyActivityManager.getInstance().exit();
		// Created before getPictures because the picture callback loads every carousel image
		// through it.
		bitmapUtils = new BitmapUtils(this);
		initView();
		getPictures();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新登录状态和未读消息数
		String id = getSharedPreferences("login", MODE_PRIVATE).getString("id", "");
		// An empty id means nobody is logged in. Reading it on each resume lets a login finished
		// in another screen take effect here.
		if (id.length() > 0) {
			mEnterLogin.setVisibility(View.GONE);
			// The count is fetched again on every resume, so messages read elsewhere update the
			// badge.
			getMessageCount(id);
		} else {
			mEnterLogin.setVisibility(View.VISIBLE);
			messageCount.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		mViewPager = (ViewPager) findViewById(R.id.mMainViewPager);
		img[0] = (ImageView) findViewById(R.id.mMainPoint1);
		img[1] = (ImageView) findViewById(R.id.mMainPoint2);
		img[2] = (ImageView) findViewById(R.id.mMainPoint3);
		messageCount = (TextView) findViewById(R.id.messageCount);
		mEnterLogin = findViewById(R.id.mEnterLogin);
		findViewById(R.id.mMessageImage).setOnClickListener(this);
		findViewById(R.id.mInvestImage).setOnClickListener(this);
		findViewById(R.id.mMoneyImage).setOnClickListener(this);
		findViewById(R.id.mHMoneyImage).setOnClickListener(this);
		findViewById(R.id.mBillImage).setOnClickListener(this);
		findViewById(R.id.mSettingsImage).setOnClickListener(this);
		mEnterLogin.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				selectImg(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mMessageImage:// 消息
			startActivity(new Intent(this, MaActivity.class));
			break;
		case R.id.mInvestImage:// 投资
			startActivity(new Intent(this, InvestActivity.class));
			break;
		case R.id.mMoneyImage:// 我的理财
			openHomePager(0);
			break;
		case R.id.mHMoneyImage:// 历史理财
			openHomePager(1);
			break;
		case R.id.mBillImage:// 本月账单
			openHomePager(2);
			break;
		case R.id.mSettingsImage:// 设置
			openHomePager(3);
			break;
		case R.id.mEnterLogin:// 登录
			startActivity(new Intent(this, LoginActivity1.class));
			break;
		}
	}

	/**
	 * 打开 HomePagerActivity 的第 code 页
	 */
	private void openHomePager(int code) {
		Intent it = new Intent(this, HomePagerActivity.class);
		// Page indexes sent are 0 for my finances, 1 for history, 2 for this month's bill and 3
		// for settings, as chosen in onClick.
		it.putExtra("code", code);
		startActivity(it);
	}

	/**
	 * 小圆点指示器
	 */
	public void selectImg(int arg0) {
		// For arg0 = 1, dot 1 gets the click drawable and dots 0 and 2 get noclick; an index of 3
		// or more leaves all three unlit.
		for (int i = 0; i < img.length; i++) {
			if (i == arg0) {
				img[i].setBackgroundResource(R.drawable.click);
			} else {
				img[i].setBackgroundResource(R.drawable.noclick);
			}
		}
	}

	/**
	 * 获取轮播图片
	 */
	public void getPictures() {
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, Urls.CarouselPictures,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(MainActivity.this, "访问网络失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						CarouselPictures cp = gson.fromJson(arg0.result.toString(),
								CarouselPictures.class);
						// Cleared first so a second response replaces the pages instead of adding
						// to them.
						list.clear();
						for (Pictures p : cp.getCarouselPictures()) {
							ImageView imageView = new ImageView(MainActivity.this);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							// The server gives a path relative to Urls.investmentModelsImage.
							// BitmapUtils loads it into the view asynchronously, after the view is
							// already in the list.
							bitmapUtils.display(imageView,
									Urls.investmentModelsImage + p.getPictureUrl());
							list.add(imageView);
						}
						// A new adapter is set instead of notifying the old one, so the pager
						// restarts at page 0 and the first dot is lit to match.
						mViewPager.setAdapter(new MyAdapter());
						selectImg(0);
					}
				});
	}

	/**
	 * 获取未读消息数
	 *
	 * @param id
	 *            登录的客户id
	 */
	public void getMessageCount(String id) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("customerId", id);
		// The query is the JSON {"customerId": id} encoded in Base64 and appended to the URL; trim
		// drops the trailing newline that Base64.DEFAULT adds.
		String str = new String(Base64.encode(JSON.toJSONString(m).getBytes(),
				Base64.DEFAULT));
		String url = Urls.messageCountUrl + str.trim();
		HttpUtils hu = new HttpUtils();
		// 清除缓存，保证拿到最新的消息数
		HttpUtils.sHttpCache.clear();
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				messageCount.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MessageCount mc = gson.fromJson(arg0.result.toString(),
						MessageCount.class);
				// A count of zero or less hides the badge instead of showing 0.
				if (mc.getMessageCount() > 0) {
					messageCount.setText("" + mc.getMessageCount());
					messageCount.setVisibility(View.VISIBLE);
				} else {
					messageCount.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 轮播图适配
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		/**
		 * Adds the stored view, not a copy, so destroyItem must remove it before the pager can add
		 * it again, since a view can have only one parent.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = list.get(position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}
	}

}
