/*
 * A TextView subclass with no behaviour of its own, inflatable from layouts.
 */
package com.xh.definedlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 布局和代码里用的TextView
 */
public class HondaTextView extends TextView {

	public HondaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
