package com.xh.vo;

// 服务器返回的判断信息
public class Judge {

	// 说明（""表示正常）
	private String memo;

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

}
