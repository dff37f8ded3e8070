// A small stand-in for the GifView library (com.ant.liao), written from the app's callers.
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 加载中图片：布局里写作 <com.ant.liao.GifView>，显示 setGifImage 给出的图片（不逐帧解码）。
 */
public class GifView extends ImageView {

	public enum GifImageType {
		COVER
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示这个图片资源 */
	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	public void setGifImageType(GifImageType type) {
	}
}
