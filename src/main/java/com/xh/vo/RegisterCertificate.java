package com.xh.vo;

// 证件注册返回vo
public class RegisterCertificate {

	// 结果：0 客户存在，1 客户存在（没有手机号码），2 客户不存在
	private String result;

	// 客户ID
	private String customerId;

	// 手机号码
	private String mobileNo;

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @return the mobileNo
	 */
	public String getMobileNo() {
		return mobileNo;
	}

}
