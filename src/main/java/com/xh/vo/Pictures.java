package com.xh.vo;

// 轮播图片
public class Pictures {

	// 图片地址
	private String pictureUrl;

	/**
	 * @return the pictureUrl
	 */
	public String getPictureUrl() {
		return pictureUrl;
	}

}
