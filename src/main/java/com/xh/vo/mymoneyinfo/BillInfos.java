/*
 * Mutable holder for one bill's summary: the report period and bill date are unparsed strings,
 * totals are doubles and the term count an int. Nothing is validated or derived, so each getter
 * returns what its setter last stored.
 */
package com.xh.vo.mymoneyinfo;

public class BillInfos {
	// 账单日
	private String billDate;

	// 投资时长
	private String investmentTerm;

	// 报告区间结束时间
	private String reportPeriodEnd;

	// 报告区间开始时间
	private String reportPeriodStart;

	// 总资产
	private double asset;

	// 总收益
	private double income;

	// 累计资产
	private double totalAsset;

	// 累计投资期数
	private int totalTerm;

	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public String getInvestmentTerm() {
		return investmentTerm;
	}

	public void setInvestmentTerm(String investmentTerm) {
		this.investmentTerm = investmentTerm;
	}

	public String getReportPeriodEnd() {
		return reportPeriodEnd;
	}

	public void setReportPeriodEnd(String reportPeriodEnd) {
		this.reportPeriodEnd = reportPeriodEnd;
	}

	public String getReportPeriodStart() {
		return reportPeriodStart;
	}

	/**
	 * Start and end are stored independently; no check keeps the start before the end or in any
	 * particular date format.
	 */
	public void setReportPeriodStart(String reportPeriodStart) {
		this.reportPeriodStart = reportPeriodStart;
	}

	public double getAsset() {
		return asset;
	}

	public void setAsset(double asset) {
		this.asset = asset;
	}

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public double getTotalAsset() {
		return totalAsset;
	}

	public void setTotalAsset(double totalAsset) {
		this.totalAsset = totalAsset;
	}

	/**
	 * Reads 0 when never set, since an int field cannot be null.
	 */
	public int getTotalTerm() {
		return totalTerm;
	}

	public void setTotalTerm(int totalTerm) {
		this.totalTerm = totalTerm;
	}

}
