// A small stand-in for xUtils 2 (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 网络请求：在后台线程上访问 URL，结果回到主线程（调用方在回调里直接操作界面）。
 * GET 的应答按 URL 在 sHttpCache 里保存一小段时间。
 */
public class HttpUtils {

	/** GET 应答缓存，所有实例共用 */
	public static final HttpCache sHttpCache = new HttpCache();

	/** 所有后台请求共用的线程池（与 newCachedThreadPool 相同） */
	public static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(0,
			Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "HttpUtils");
					t.setDaemon(true);
					return t;
				}
			});

	// 尚未结束的后台任务数；任务的回调都在计数减一之前投递到主线程
	private static final AtomicInteger sPending = new AtomicInteger();

	private int connectTimeout = 15 * 1000;
	private int readTimeout = 15 * 1000;

	public HttpUtils() {
	}

	/** 连接超时（毫秒，0 为不限） */
	public HttpUtils configTimeout(int timeout) {
		this.connectTimeout = timeout;
		return this;
	}

	/** 读取超时（毫秒，0 为不限） */
	public HttpUtils configSoTimeout(int timeout) {
		this.readTimeout = timeout;
		return this;
	}

	/**
	 * 发送请求，应答正文（UTF-8）放在 ResponseInfo.result 里。
	 */
	public void send(HttpMethod method, String url,
			final RequestCallBack<String> callBack) {
		final String u = cleanUrl(url);
		callBack.onStart();
		execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The method argument is never used: each request goes out as a plain GET and
					// is read from and stored in sHttpCache whatever method was given, unlike
					// xUtils, which sends the given method and caches only GET answers by default.
					String body = sHttpCache.get(u);
					if (body == null) {
						HttpURLConnection conn = connect(u);
						try {
							InputStream in = conn.getInputStream();
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							byte[] buffer = new byte[8192];
							int n;
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
							}
							in.close();
							body = out.toString("UTF-8");
						} finally {
							conn.disconnect();
						}
						sHttpCache.put(u, body);
					}
					final ResponseInfo<String> info = new ResponseInfo<String>(body);
					post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (Exception e) {
					postFailure(callBack, e);
				}
			}
		});
	}

	/**
	 * 下载到文件 target，过程中在主线程上报 onLoading(总长, 已下载, false)。
	 */
	public void download(String url, final String target,
			final RequestCallBack<File> callBack) {
		final String u = cleanUrl(url);
		callBack.onStart();
		execute(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = new File(target);
					file.getParentFile().mkdirs();
					HttpURLConnection conn = connect(u);
					try {
						final long total = conn.getContentLengthLong();
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buffer = new byte[8192];
							long current = 0;
							int n;
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
								current += n;
								final long now = current;
								post(new Runnable() {
									@Override
									public void run() {
										callBack.onLoading(total, now, false);
									}
								});
							}
						} finally {
							out.close();
							in.close();
						}
					} finally {
						conn.disconnect();
					}
					post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (Exception e) {
					postFailure(callBack, e);
				}
			}
		});
	}

	/** 打开连接；非 2xx 应答作为失败抛出 */
	private HttpURLConnection connect(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			String message = code + " " + conn.getResponseMessage();
			conn.disconnect();
			throw new HttpException(message);
		}
		return conn;
	}

	/** 尚未结束的后台任务数（send、download 与 BitmapUtils.display），测试用它等待请求结束 */
	public static int pendingTasks() {
		return sPending.get();
	}

	/** 在共用线程池上执行，并计入 pendingTasks() */
	static void execute(final Runnable task) {
		sPending.incrementAndGet();
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					sPending.decrementAndGet();
				}
			}
		});
	}

	/** URL 原样使用（Base64 里的 + / = 不再编码），只去掉 Base64.DEFAULT 加入的换行 */
	private static String cleanUrl(String url) {
		return url.replace("\n", "").replace("\r", "").trim();
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void postFailure(final RequestCallBack<?> callBack, Exception e) {
		final HttpException error = e instanceof HttpException ? (HttpException) e
				: new HttpException(e);
		final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
