/*
 * Holds one LoanAppVersion under the lendAppVersion property, null until set.
 */
package com.xh.vo.version;

public class Version {
	private LoanAppVersion lendAppVersion;

	public LoanAppVersion getLendAppVersion() {
		return lendAppVersion;
	}

	public void setLendAppVersion(LoanAppVersion lendAppVersion) {
		this.lendAppVersion = lendAppVersion;
	}

}
