/*
 * Chooses at launch between a first-run guide and the start screen, using a "show" flag in the
 * "logo" preferences. On the first run the flag is overwritten, so later launches go straight to
 * StartActivity. On that first run, isLogo builds a three-page ViewPager of images with three dot
 * indicators. The enter button appears only on the last page and opens MainActivity. In both
 * branches onCreate also blanks the stored customer id in the "login" preferences, so no id
 * carries over from an earlier run.
 */
package com.xh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.util.MyActivityManager;
import com.xh.xinhe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 * 
 */
public class LogoActivity extends Activity {
	private TextView mCss;// 进入按钮
	private int resId[] = new int[] {
			R.drawable.vp, R.drawable.vp1, R.drawable.vp2 };// 图片数组
	private List<ImageView> list;// 控件数组 每个控件装着一张图片
	private ImageView[] img = new ImageView[3];// 小圆点指示器
	private ViewPager mLogoPager;// 引导页ViewPager
	// 收到消息时循环切换到下一页
	private Handler mHandler = new Handler() {
		// Page index held inside the handler; each message moves it 0→1→2→0 and shows that page,
		// which relies on isLogo having set mLogoPager.
		int p = 0;

		@Override
		public void handleMessage(Message msg) {
			p++;
			if (p == 3) {
				p = 0;
			}
			mLogoPager.setCurrentItem(p);
		}
	};

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 1 代表无标题栏2.去除状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_activity);
		//开启sharepreper 记录判断是第一次进入 还是 记住进入 那个页面
		SharedPreferences settings = getSharedPreferences("logo", MODE_PRIVATE);
		// 取出数据
		String show = settings.getString("show", "1");
		// The default "1" when the key is absent marks a first launch; any other stored value,
		// here "NO", takes the else branch.
		if (show.equals("1")) {
			// 如果为 1 则是第一次打开应用  执行动画
			// 存入数据 ,将不是第一次的标记存入
			SharedPreferences.Editor localEditor = settings.edit();
			localEditor.putString("show", "NO");
			localEditor.commit();
			isLogo();
		} else {
			//如果不为 1 则转到启动页面
			Intent it = new Intent(this, StartActivity.class);
			startActivity(it);
			// finish does not end onCreate, so the preference reset below still runs in this
			// branch.
			finish(); // 关闭欢迎界面
		}
		
		//上面的代码用于判断是不是第一次打开应用
		//初始化SharedPreferences
		SharedPreferences preferences = this.getSharedPreferences("login",
				MODE_PRIVATE);
		// 初始化Editor																					
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("id", "");
		editor.commit();
		//通过put 空 来清除之前存的id
	}

	/**
	 * 引导页
	 */
	private void isLogo() {
		MyActivityManager.getInstance().addActivity(this);// 把当前Activity加入到集合中
		initView(); // 初始化控件
		list = new ArrayList<ImageView>();// 控件集合
		// 小圆点下标
		ImageView imageView1 = (ImageView) this.findViewById(R.id.mPoint1);
		ImageView imageView2 = (ImageView) this.findViewById(R.id.mPoint2);
		ImageView imageView3 = (ImageView) this.findViewById(R.id.mPoint3);
		img[0] = imageView1;
		img[1] = imageView2;
		img[2] = imageView3;
		// resId, img and the dot handling in selectImg all assume exactly three pages.
		for (int i = 0; i < 3; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(resId[i]);
			list.add(imageView);
		}
		mLogoPager.setAdapter(new MyAdapter());
		// onPageSelected fires only on a change, so the dots keep their layout state until the
		// first swipe.
		mLogoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 当页面发生选择改变的时候回调这个方法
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

	/**
	 * 初始化控件
	 */
	public void initView() {
		mCss = (TextView) findViewById(R.id.mBtnCss);
		mLogoPager = (ViewPager) findViewById(R.id.mLogoViewPager);
		mCss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(LogoActivity.this, MainActivity.class);
				startActivity(it);
				finish();
			}
		});
	}

	/**
	 * ViewPager 页面切换的时候回调 索引右移或者左移
	 * 
	 * @param arg0
	 *            当前选中的页面位置
	 */
	public void selectImg(int arg0) {
		for (int i = 0; i < img.length; i++) {
			if (i == arg0) {
				// Index 2 is the last page, the only one that shows the enter button.
				if (i == 2) {
					mCss.setVisibility(View.VISIBLE);
				} else {
					mCss.setVisibility(View.GONE);
				}
				img[i].setBackgroundResource(R.drawable.click);
			} else {
				img[i].setBackgroundResource(R.drawable.noclick);
			}
		}
	}
	/**
	 * 页面适配
	 */
	class MyAdapter extends PagerAdapter {
		/**
		 * 获取展示的个数
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 类似与listview的getView方法
		public Object instantiateItem(ViewGroup container, int position) {
			// Page views are created once in isLogo and reused; destroyItem removes the same
			// instance, so it can be added again when its page returns.
			ImageView imageView = list.get(position);
			container.addView(imageView);
			return imageView;
		}

		// 从当前container中删除指定位置的View
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView imageView = list.get(position);
			container.removeView(imageView);
		}
	}

}
