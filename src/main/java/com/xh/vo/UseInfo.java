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
	 * @param pictureUrl
	 *            the pictureUrl to set
	 */
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	/**
	 * @return the customerName
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * @param customerName
	 *            the customerName to set
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * @return the mobileNo
	 */
	public String getMobileNo() {
		return mobileNo;
	}

	/**
	 * @param mobileNo
	 *            the mobileNo to set
	 */
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	/**
	 * @return the customerManager
	 */
	public String getCustomerManager() {
		return customerManager;
	}

	/**
	 * @param customerManager
	 *            the customerManager to set
	 */
	public void setCustomerManager(String customerManager) {
		this.customerManager = customerManager;
	}

	/**
	 * @return the customerManagerTelephone
	 */
	public String getCustomerManagerTelephone() {
		return customerManagerTelephone;
	}

	/**
	 * @param customerManagerTelephone
	 *            the customerManagerTelephone to set
	 */
	public void setCustomerManagerTelephone(String customerManagerTelephone) {
		this.customerManagerTelephone = customerManagerTelephone;
	}

	/**
	 * @return the customerManagerEmail
	 */
	public String getCustomerManagerEmail() {
		return customerManagerEmail;
	}

	/**
	 * @param customerManagerEmail
	 *            the customerManagerEmail to set
	 */
	public void setCustomerManagerEmail(String customerManagerEmail) {
		this.customerManagerEmail = customerManagerEmail;
	}

	/**
	 * @return the store
	 */
	public String getStore() {
		return store;
	}

	/**
	 * @param store
	 *            the store to set
	 */
	public void setStore(String store) {
		this.store = store;
	}

	/**
	 * @return the storeAddress
	 */
	public String getStoreAddress() {
		return storeAddress;
	}

	/**
	 * @param storeAddress
	 *            the storeAddress to set
	 */
	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	/**
	 * @return the certificateType
	 */
	public String getCertificateType() {
		return certificateType;
	}

	/**
	 * @param certificateType
	 *            the certificateType to set
	 */
	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	/**
	 * @return the certificateNo
	 */
	public String getCertificateNo() {
		return certificateNo;
	}

	/**
	 * @param certificateNo
	 *            the certificateNo to set
	 */
	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

}
