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
	 * @return the billCount
	 */
	public int getBillCount() {
		return billCount;
	}

	/**
	 * @return the bills
	 */
	public List<Bill> getBills() {
		return bills;
	}

}
