// A small stand-in for xUtils 2 (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 图片加载：后台线程下载并解码，主线程上设置到 ImageView；失败时不做处理。
 * 已加载的图片保存在一个小的内存表里，clearCache() 清空。
 */
public class BitmapUtils {

	private static final int MAX_BITMAPS = 30;

	private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > MAX_BITMAPS;
		}
	};

	// 每个 ImageView 最后要显示的地址（列表复用 View 时，旧的结果不再覆盖新的）
	private final Map<ImageView, String> latest = new WeakHashMap<ImageView, String>();

	/**
	 * The context is ignored and only an in-memory table of 30 bitmaps is kept, unlike xUtils,
	 * which uses the context to place its disk cache.
	 */
	public BitmapUtils(Context context) {
	}

	public void display(final ImageView view, final String url) {
		Bitmap bitmap;
		synchronized (this) {
			latest.put(view, url);
			bitmap = cache.get(url);
		}
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		HttpUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15 * 1000);
					conn.setReadTimeout(15 * 1000);
					final Bitmap bm;
					try {
						InputStream in = conn.getInputStream();
						bm = BitmapFactory.decodeStream(in);
						in.close();
					} finally {
						conn.disconnect();
					}
					if (bm == null) {
						return;
					}
					synchronized (BitmapUtils.this) {
						cache.put(url, bm);
					}
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							synchronized (BitmapUtils.this) {
								if (!url.equals(latest.get(view))) {
									return;
								}
							}
							view.setImageBitmap(bm);
						}
					});
				} catch (Exception e) {
					// 加载失败时保持原样
				}
			}
		});
	}

	public synchronized void clearCache() {
		cache.clear();
	}
}
