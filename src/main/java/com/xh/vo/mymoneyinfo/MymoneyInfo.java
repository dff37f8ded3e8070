/*
 * Pairs one InvestmentInfo with its BillInfos list; the setter keeps the caller's list itself, so
 * later changes to that list show through getBillInfos.
 */
package com.xh.vo.mymoneyinfo;

import java.util.List;

public class MymoneyInfo {
	private InvestmentInfo investmentInfo;
	
	private List<BillInfos>billInfos;
	
	public InvestmentInfo getInvestmentInfo() {
		return investmentInfo;
	}

	public void setInvestmentInfo(InvestmentInfo investmentInfo) {
		this.investmentInfo = investmentInfo;
	}

	public List<BillInfos> getBillInfos() {
		return billInfos;
	}

	public void setBillInfos(List<BillInfos> billInfos) {
		this.billInfos = billInfos;
	}

	

	

}
