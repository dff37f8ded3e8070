package com.xh.vo;

public class CustomerInfo {
	
	//用户信息
	private UseInfo customerInfo;

	/**
	 * @return the customerInfo
	 */
	public UseInfo getCustomerInfo() {
		return customerInfo;
	}

	/**
	 * @param customerInfo the customerInfo to set
	 */
	public void setCustomerInfo(UseInfo customerInfo) {
		this.customerInfo = customerInfo;
	}

}
