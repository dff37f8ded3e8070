// A small stand-in for xUtils 2 (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.http;

/**
 * 请求结果：send 时是应答正文（UTF-8 字符串），download 时是保存的文件。
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
