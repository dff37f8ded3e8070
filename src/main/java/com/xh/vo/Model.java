package com.xh.vo;

public class Model {

	// 理财ID
	private int investmentModelId;

	// 理财名称
	private String investmentModelType;

	// 年化收益
	private String annualisedReturn;

	// 产品简介
	private String introduction;

	// 图片名称
	private String pictureUrl;

	// 期限
	private String investmentTerm;

	/**
	 * @return the investmentModelId
	 */
	public int getInvestmentModelId() {
		return investmentModelId;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * @param investmentModelId
	 *            the investmentModelId to set
	 */
	public void setInvestmentModelId(int investmentModelId) {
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
	 * @return the investmentTerm
	 */
	public String getInvestmentTerm() {
		return investmentTerm;
	}

	/**
	 * @param investmentTerm
	 *            the investmentTerm to set
	 */
	public void setInvestmentTerm(String investmentTerm) {
		this.investmentTerm = investmentTerm;
	}

	/**
	 * @return the annualisedReturn
	 */
	public String getAnnualisedReturn() {
		return annualisedReturn;
	}

	/**
	 * @param annualisedReturn
	 *            the annualisedReturn to set
	 */
	public void setAnnualisedReturn(String annualisedReturn) {
		this.annualisedReturn = annualisedReturn;
	}

}
