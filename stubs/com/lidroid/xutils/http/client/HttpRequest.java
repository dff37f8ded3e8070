// A small stand-in for xUtils 2 (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.http.client;

/**
 * 请求方式：只留下调用方用到的枚举 HttpMethod。
 */
public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
