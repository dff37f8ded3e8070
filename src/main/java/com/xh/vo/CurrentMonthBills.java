package com.xh.vo;

import java.util.List;

// 本月账单vo
public class CurrentMonthBills {

	// 本月收益
	private double income;

	// 账单笔数
	private int billCount;

	// 账单
	private List<Bill> bills;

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
	 * @return the billCount
	 */
	public int getBillCount() {
		return billCount;
	}

	/**
	 * @param billCount
	 *            the billCount to set
	 */
	public void setBillCount(int billCount) {
		this.billCount = billCount;
	}

	/**
	 * @return the bills
	 */
	public List<Bill> getBills() {
		return bills;
	}

	/**
	 * @param bills
	 *            the bills to set
	 */
	public void setBills(List<Bill> bills) {
		this.bills = bills;
	}

}
