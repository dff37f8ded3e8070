/*
 * Flat, mutable record of one investment: identifiers, codes, dates, the yearly rate and picture
 * locations are kept as strings, money as doubles, and the term count as an int. No method
 * validates, converts or derives anything, so every getter returns exactly what its setter last
 * stored. Fields that look related are never kept in step by this class. MymoneyInfo and
 * HMyMoneyInfo each embed one instance.
 */
package com.xh.vo.mymoneyinfo;

public class InvestmentInfo {

	// 投资模式描述
	private String investmentModelDescription;

	// 协议编号
	private String agreementCode;

	// 年化收益率
	private String annualisedReturn;

	// 账单日
	private String billDate;

	// 债权信息Id
	private String creditorInfoId;

	// 兑付日
	private String dueDate;

	// 投资模式Id
	private String investmentModelId;

	// 投资模式类型
	private String investmentModelType;

	// 投资时长
	private String investmentTerm;

	// 投资期数
	private int investmentTermCount;

	// 最近兑付日
	private String latelyDueDate;

	// 出借时间
	private String lendDate;

	// 申请借款Id
	private String loanApplicationId;

	// 借款期Id
	private String loanPhaseId;

	// 借款账户
	private String payBankCard;

	// 借款银行CODE
	private String payBankCode;

	// 借款银行
	private String payBankName;

	// 借款银行图片
	private String payBankPictureUrl;

	// 图片地址
	private String pictureUrl;

	// 回款银行账号
	private String receiveBankCard;

	// 回款银行CODE
	private String receiveBankCode;

	// 回款银行
	private String receiveBankName;

	// 回款银行图片
	private String receiveBankPictureUrl;

	// 投资金额
	private double investmentAmount;

	// 最近兑付日收益
	private double latelyDueDateIncome;

	// 回款/提现金额
	private double receiveAmount;

	// 收益
	private double income;

	public String getInvestmentModelDescription() {
		return investmentModelDescription;
	}

	public void setInvestmentModelDescription(String investmentModelDescription) {
		this.investmentModelDescription = investmentModelDescription;
	}

	public String getAgreementCode() {
		return agreementCode;
	}

	public void setAgreementCode(String agreementCode) {
		this.agreementCode = agreementCode;
	}

	/**
	 * Returned as text, not a number; any calculation with the rate has to parse it first, and the
	 * string may carry whatever formatting its source used.
	 */
	public String getAnnualisedReturn() {
		return annualisedReturn;
	}

	public void setAnnualisedReturn(String annualisedReturn) {
		this.annualisedReturn = annualisedReturn;
	}

	/**
	 * Independent of the billDate held in BillInfos; nothing here copies or compares the two.
	 */
	public String getBillDate() {
		return billDate;
	}

	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	public String getCreditorInfoId() {
		return creditorInfoId;
	}

	public void setCreditorInfoId(String creditorInfoId) {
		this.creditorInfoId = creditorInfoId;
	}

	/**
	 * dueDate and latelyDueDate are separate strings; setting one leaves the other unchanged, and
	 * no ordering between them is checked.
	 */
	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getInvestmentModelId() {
		return investmentModelId;
	}

	public void setInvestmentModelId(String investmentModelId) {
		this.investmentModelId = investmentModelId;
	}

	public String getInvestmentModelType() {
		return investmentModelType;
	}

	public void setInvestmentModelType(String investmentModelType) {
		this.investmentModelType = investmentModelType;
	}

	/**
	 * The textual term and investmentTermCount are stored separately, so changing one does not
	 * update the other.
	 */
	public String getInvestmentTerm() {
		return investmentTerm;
	}

	public void setInvestmentTerm(String investmentTerm) {
		this.investmentTerm = investmentTerm;
	}

	public String getLatelyDueDate() {
		return latelyDueDate;
	}

	public void setLatelyDueDate(String latelyDueDate) {
		this.latelyDueDate = latelyDueDate;
	}

	public String getLendDate() {
		return lendDate;
	}

	public void setLendDate(String lendDate) {
		this.lendDate = lendDate;
	}

	public String getLoanApplicationId() {
		return loanApplicationId;
	}

	public void setLoanApplicationId(String loanApplicationId) {
		this.loanApplicationId = loanApplicationId;
	}

	public String getLoanPhaseId() {
		return loanPhaseId;
	}

	public void setLoanPhaseId(String loanPhaseId) {
		this.loanPhaseId = loanPhaseId;
	}

	/**
	 * Card numbers are strings, so leading zeros and any separators survive exactly as given.
	 */
	public String getPayBankCard() {
		return payBankCard;
	}

	public void setPayBankCard(String payBankCard) {
		this.payBankCard = payBankCard;
	}

	public String getPayBankCode() {
		return payBankCode;
	}

	/**
	 * Code, name, card and picture of the pay bank are set one at a time; nothing keeps them
	 * describing the same bank, and the receive group below works the same way.
	 */
	public void setPayBankCode(String payBankCode) {
		this.payBankCode = payBankCode;
	}

	public String getPayBankName() {
		return payBankName;
	}

	public void setPayBankName(String payBankName) {
		this.payBankName = payBankName;
	}

	public String getPayBankPictureUrl() {
		return payBankPictureUrl;
	}

	public void setPayBankPictureUrl(String payBankPictureUrl) {
		this.payBankPictureUrl = payBankPictureUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getReceiveBankCard() {
		return receiveBankCard;
	}

	public void setReceiveBankCard(String receiveBankCard) {
		this.receiveBankCard = receiveBankCard;
	}

	public String getReceiveBankCode() {
		return receiveBankCode;
	}

	public void setReceiveBankCode(String receiveBankCode) {
		this.receiveBankCode = receiveBankCode;
	}

	public String getReceiveBankName() {
		return receiveBankName;
	}

	public void setReceiveBankName(String receiveBankName) {
		this.receiveBankName = receiveBankName;
	}

	public String getReceiveBankPictureUrl() {
		return receiveBankPictureUrl;
	}

	public void setReceiveBankPictureUrl(String receiveBankPictureUrl) {
		this.receiveBankPictureUrl = receiveBankPictureUrl;
	}

	/**
	 * Defaults to 0 when never set, which cannot be told apart from a real count of zero.
	 */
	public int getInvestmentTermCount() {
		return investmentTermCount;
	}

	public void setInvestmentTermCount(int investmentTermCount) {
		this.investmentTermCount = investmentTermCount;
	}

	/**
	 * Unset amounts read as 0.0, the same as a real zero, because double fields cannot be null.
	 */
	public double getInvestmentAmount() {
		return investmentAmount;
	}

	public void setInvestmentAmount(double investmentAmount) {
		this.investmentAmount = investmentAmount;
	}

	/**
	 * Paired only by name with latelyDueDate; the amount is not checked against that date or
	 * against income.
	 */
	public double getLatelyDueDateIncome() {
		return latelyDueDateIncome;
	}

	public void setLatelyDueDateIncome(double latelyDueDateIncome) {
		this.latelyDueDateIncome = latelyDueDateIncome;
	}

	public double getReceiveAmount() {
		return receiveAmount;
	}

	public void setReceiveAmount(double receiveAmount) {
		this.receiveAmount = receiveAmount;
	}

	/**
	 * Distinct from latelyDueDateIncome; this class does not sum or otherwise relate the two.
	 */
	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

}
