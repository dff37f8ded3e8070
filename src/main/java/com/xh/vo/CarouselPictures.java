package com.xh.vo;

import java.util.List;

// 轮播图片vo
public class CarouselPictures {

	private List<Pictures> carouselPictures;

	/**
	 * @return the carouselPictures
	 */
	public List<Pictures> getCarouselPictures() {
		return carouselPictures;
	}

	/**
	 * @param carouselPictures
	 *            the carouselPictures to set
	 */
	public void setCarouselPictures(List<Pictures> carouselPictures) {
		this.carouselPictures = carouselPictures;
	}

}
