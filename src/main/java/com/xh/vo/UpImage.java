package com.xh.vo;

// 只带结果标志的返回vo
public class UpImage {

	// 是否成功
	private boolean result;

	/**
	 * @return the result
	 */
	public boolean isResult() {
		return result;
	}

}
