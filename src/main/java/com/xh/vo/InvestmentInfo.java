package com.xh.vo;

public class InvestmentInfo {
	// 信息ID
	private String creditorInfoId;

	// 投资盈收模式类型
	private String investmentModelType;

	// 图片地址
	private String pictureUrl;

	// 起息日
	private String lendDate;

	// 投资盈收模式ID
	private String investmentModelId;

	private String loanApplicationId;

	private String loanPhaseId;

	// 结算日
	private String billDate;

	// 到息日
	private String dueDate;

	// 投资金额
	private String investmentAmount;

	// 合同编号
	private String agreementCode;

	// 合同状态
	private String investmentStatus;

	/**
	 * @return the agreementCode
	 */
	public String getAgreementCode() {
		return agreementCode;
	}

	/**
	 * @param agreementCode
	 *            the agreementCode to set
	 */
	public void setAgreementCode(String agreementCode) {
		this.agreementCode = agreementCode;
	}

	/**
	 * @return the investmentStatus
	 */
	public String getInvestmentStatus() {
		return investmentStatus;
	}

	/**
	 * @param investmentStatus
	 *            the investmentStatus to set
	 */
	public void setInvestmentStatus(String investmentStatus) {
		this.investmentStatus = investmentStatus;
	}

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
	 * @return the investmentAmount
	 */
	public String getInvestmentAmount() {
		return investmentAmount;
	}

	/**
	 * @param investmentAmount
	 *            the investmentAmount to set
	 */
	public void setInvestmentAmount(String investmentAmount) {
		this.investmentAmount = investmentAmount;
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
	 * @return the loanApplicationId
	 */
	public String getLoanApplicationId() {
		return loanApplicationId;
	}

	/**
	 * @param loanApplicationId
	 *            the loanApplicationId to set
	 */
	public void setLoanApplicationId(String loanApplicationId) {
		this.loanApplicationId = loanApplicationId;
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
	 * @return the creditorInfoId
	 */
	public String getCreditorInfoId() {
		return creditorInfoId;
	}

	/**
	 * @param creditorInfoId
	 *            the creditorInfoId to set
	 */
	public void setCreditorInfoId(String creditorInfoId) {
		this.creditorInfoId = creditorInfoId;
	}

	/**
	 * @return the loanPhaseId
	 */
	public String getLoanPhaseId() {
		return loanPhaseId;
	}

	/**
	 * @param loanPhaseId
	 *            the loanPhaseId to set
	 */
	public void setLoanPhaseId(String loanPhaseId) {
		this.loanPhaseId = loanPhaseId;
	}

}
