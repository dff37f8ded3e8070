package com.xh.vo;

import java.io.Serializable;

public class Bill implements Serializable {

	// 结算日
	private String billDate;

	// 投资期限
	private int days;

	// 投资金额
	private double investmentAmount;

	// 收益
	private double income;

	// 起息日
	private String lendDate;

	// 投资盈收模式类型
	private String investmentModelType;

	// 图片地址
	private String pictureUrl;

	// 投资盈收模式ID
	private String investmentModelId;

	// 到息日
	private String dueDate;

	/**
	 * @return the dueDate
	 */
	public String getDueDate() {
		return dueDate;
	}

	/**
	 * @param dueDate
	 *            the dueDate to set
	 */
	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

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
	 * @return the investmentModelId
	 */
	public String getInvestmentModelId() {
		return investmentModelId;
	}

	/**
	 * @param investmentModelId
	 *            the investmentModelId to set
	 */
	public void setInvestmentModelId(String investmentModelId) {
		this.investmentModelId = investmentModelId;
	}

	/**
	 * @return the investmentModelType
	 */
	public String getInvestmentModelType() {
		return investmentModelType;
	}

	/**
	 * @param investmentModelType
	 *            the investmentModelType to set
	 */
	public void setInvestmentModelType(String investmentModelType) {
		this.investmentModelType = investmentModelType;
	}

	/**
	 * @return the billDate
	 */
	public String getBillDate() {
		return billDate;
	}

	/**
	 * @param billDate
	 *            the billDate to set
	 */
	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	/**
	 * @return the days
	 */
	public int getDays() {
		return days;
	}

	/**
	 * @param days
	 *            the days to set
	 */
	public void setDays(int days) {
		this.days = days;
	}

	/**
	 * @return the investmentAmount
	 */
	public double getInvestmentAmount() {
		return investmentAmount;
	}

	/**
	 * @param investmentAmount
	 *            the investmentAmount to set
	 */
	public void setInvestmentAmount(double investmentAmount) {
		this.investmentAmount = investmentAmount;
	}

	/**
	 * @return the income
	 */
	public double getIncome() {
		return income;
	}

	/**
	 * @param income
	 *            the income to set
	 */
	public void setIncome(double income) {
		this.income = income;
	}

	/**
	 * @return the lendDate
	 */
	public String getLendDate() {
		return lendDate;
	}

	/**
	 * @param lendDate
	 *            the lendDate to set
	 */
	public void setLendDate(String lendDate) {
		this.lendDate = lendDate;
	}

}
