package com.xh.vo;

import java.util.List;

public class InvestmentModels {

	private List<Model> lendInvestmentModels;

	/**
	 * @return the lendInvestmentModels
	 */
	public List<Model> getLendInvestmentModels() {
		return lendInvestmentModels;
	}

	/**
	 * @param lendInvestmentModels
	 *            the lendInvestmentModels to set
	 */
	public void setLendInvestmentModels(List<Model> lendInvestmentModels) {
		this.lendInvestmentModels = lendInvestmentModels;
	}

}
