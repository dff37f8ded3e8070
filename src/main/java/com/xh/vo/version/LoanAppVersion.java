package com.xh.vo.version;

// 版本信息
public class LoanAppVersion {

	// 版本号
	private String version;

	// 下载地址
	private String downloadAddress;

	// 版本说明
	private String introduction;

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the downloadAddress
	 */
	public String getDownloadAddress() {
		return downloadAddress;
	}

	/**
	 * @param downloadAddress
	 *            the downloadAddress to set
	 */
	public void setDownloadAddress(String downloadAddress) {
		this.downloadAddress = downloadAddress;
	}

	/**
	 * @return the introduction
	 */
	public String getIntroduction() {
		return introduction;
	}

	/**
	 * @param introduction
	 *            the introduction to set
	 */
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

}
