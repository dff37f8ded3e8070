/*
 * Serves the integers minValue to maxValue as wheel text, one item per value.
 */
package com.xh.selecttime;

/**
 * 数字滚轮的 adapter：minValue 到 maxValue，可带格式（如 "%02d"）
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			// With range 1–12 and "%02d", index 2 maps to value 3 and text "03"; without a format
			// it would be "3".
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Compares only the first and last items; for 1990–2100 both have 4 characters.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
