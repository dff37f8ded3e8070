package com.xh.vo;

// 登录返回vo
public class Login {

	// 是否成功
	private boolean result;

	// 客户ID
	private String customerId;

	/**
	 * @return the result
	 */
	public boolean getResult() {
		return result;
	}

	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

}
