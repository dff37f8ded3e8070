// A small stand-in for xUtils 2 (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.http;

import java.util.HashMap;

/**
 * GET 应答的短时缓存：按 URL 保存正文，过期（60 秒）后不再返回。
 * 需要最新数据的调用方先 clear()。
 */
public class HttpCache {

	private final long expiryTime = 60 * 1000;
	private final HashMap<String, String> bodies = new HashMap<String, String>();
	private final HashMap<String, Long> deadlines = new HashMap<String, Long>();

	/** 未缓存或已过期时返回 null */
	public synchronized String get(String url) {
		Long deadline = deadlines.get(url);
		if (deadline == null) {
			return null;
		}
		if (System.currentTimeMillis() > deadline) {
			bodies.remove(url);
			deadlines.remove(url);
			return null;
		}
		return bodies.get(url);
	}

	public synchronized void put(String url, String result) {
		bodies.put(url, result);
		deadlines.put(url, System.currentTimeMillis() + expiryTime);
	}

	public synchronized void clear() {
		bodies.clear();
		deadlines.clear();
	}
}
