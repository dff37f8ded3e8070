package com.xh.vo;

import java.util.List;

public class HistoryInvestmentInfos {
	// 投资总额 (Total investment amount )
	private double totalAmount;

	// 投资数量（Quantity of the investment ）
	private int investmentCount;

	// 投资利息累计（The investment interest accumulated ）
	private double totalIncome;

	// 投资盈收模式列表
	private List<InvestmentInfo> investmentInfos;

	/**
	 * @return the totalAmount
	 */
	public double getTotalAmount() {
		return totalAmount;
	}

	/**
	 * @param totalAmount
	 *            the totalAmount to set
	 */
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * @return the investmentCount
	 */
	public int getInvestmentCount() {
		return investmentCount;
	}

	/**
	 * @param investmentCount
	 *            the investmentCount to set
	 */
	public void setInvestmentCount(int investmentCount) {
		this.investmentCount = investmentCount;
	}

	/**
	 * @return the totalIncome
	 */
	public double getTotalIncome() {
		return totalIncome;
	}

	/**
	 * @param totalIncome
	 *            the totalIncome to set
	 */
	public void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}

	/**
	 * @return the investmentInfos
	 */
	public List<InvestmentInfo> getInvestmentInfos() {
		return investmentInfos;
	}

	/**
	 * @param investmentInfos
	 *            the investmentInfos to set
	 */
	public void setInvestmentInfos(List<InvestmentInfo> investmentInfos) {
		this.investmentInfos = investmentInfos;
	}

}
