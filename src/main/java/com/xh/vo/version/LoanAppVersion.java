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
	 * @return the downloadAddress
	 */
	public String getDownloadAddress() {
		return downloadAddress;
	}

	/**
	 * @return the introduction
	 */
	public String getIntroduction() {
		return introduction;
	}

}
