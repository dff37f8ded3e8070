/*
 * Wraps one InvestmentInfo with no bill data; the reference stays null until set.
 */
package com.xh.vo.mymoneyinfo;

public class HMyMoneyInfo {
	private InvestmentInfo investmentInfo;

	public InvestmentInfo getInvestmentInfo() {
		return investmentInfo;
	}

	public void setInvestmentInfo(InvestmentInfo investmentInfo) {
		this.investmentInfo = investmentInfo;
	}
	
	

}
