package com.xh.definedlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 布局和代码里用的TextView
 */
public class HondaTextView extends TextView {

	public HondaTextView(Context context) {
		super(context);
	}

	public HondaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HondaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
