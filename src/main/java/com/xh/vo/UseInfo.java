package com.xh.vo;

// 用户信息
public class UseInfo {

	// 头像地址
	private String pictureUrl;

	// 客户姓名
	private String customerName;

	// 手机号码
	private String mobileNo;

	// 理财经理
	private String customerManager;

	// 理财经理电话
	private String customerManagerTelephone;

	// 理财经理邮箱
	private String customerManagerEmail;

	// 门店
	private String store;

	// 门店地点
	private String storeAddress;

	// 证件类型
	private String certificateType;

	// 证件号码
	private String certificateNo;

	/**
	 * @return the pictureUrl
	 */
	public String getPictureUrl() {
		return pictureUrl;
	}

	/**
	 * @return the customerName
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * @return the mobileNo
	 */
	public String getMobileNo() {
		return mobileNo;
	}

	/**
	 * @return the customerManager
	 */
	public String getCustomerManager() {
		return customerManager;
	}

	/**
	 * @return the customerManagerTelephone
	 */
	public String getCustomerManagerTelephone() {
		return customerManagerTelephone;
	}

	/**
	 * @return the customerManagerEmail
	 */
	public String getCustomerManagerEmail() {
		return customerManagerEmail;
	}

	/**
	 * @return the store
	 */
	public String getStore() {
		return store;
	}

	/**
	 * @return the storeAddress
	 */
	public String getStoreAddress() {
		return storeAddress;
	}

	/**
	 * @return the certificateType
	 */
	public String getCertificateType() {
		return certificateType;
	}

	/**
	 * @return the certificateNo
	 */
	public String getCertificateNo() {
		return certificateNo;
	}

}
