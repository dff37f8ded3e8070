/*
 * Drives a year, month and day WheelView found in a given view. initDateTimePicker attaches
 * numeric adapters and positions the wheels. It then registers one listener on year and month that
 * rebuilds the day range. getTime and getTime2 read the positions back as a date string.
 */
package com.xh.selecttime;

import android.view.View;

import com.xh.xinhe.R;

import java.util.Calendar;

/**
 * 年月日三个滚轮（布局 timepicker / inverttimepicker 的 year、month、day）
 */
public class WheelMain {

	private static final int START_YEAR = 1990, END_YEAR = 2100;

	private View view;
	private WheelView wv_year, wv_month, wv_day;
	/** 屏幕高度，调用方在 initDateTimePicker 之前设置，决定文字大小 */
	public int screenheight;

	/**
	 * 布局里只有年月日滚轮，没有时分滚轮，所以 hasSelectTime 不改变显示，取到的也只有日期。
	 */
	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
	}

	/**
	 * 时分没有滚轮，只设年月日；month 与 Calendar.MONTH 相同，从 0 开始
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		initDateTimePicker(year, month, day);
	}

	/**
	 * month 与 Calendar.MONTH 相同，从 0 开始
	 */
	public void initDateTimePicker(int year, int month, int day) {
		int textSize = screenheight / 100 * 3;

		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.textSize = textSize;
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		// The year wheel is not cyclic, so a year before 1990 clamps to 1990 and one after 2100
		// clamps to 2100.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.textSize = textSize;
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.textSize = textSize;
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		// The day adapter must exist before setCurrentItem, which does nothing without one.
		updateDays();
		wv_day.setCurrentItem(day - 1);

		// 年或月变了，日的范围跟着变（28/29/30/31 天）
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// Added after the initial positions are set, so those calls do not rebuild the days again.
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Year item 26 with month item 1 is February 2016, so maxDay is 29 and the days run 01 to
		// 29.
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d"));
		// A selected 31st moved into a 29-day month becomes item 28, the 29th.
		if (wv_day.getCurrentItem() > maxDay - 1) {
			wv_day.setCurrentItem(maxDay - 1);
		}
	}

	/** 选中的日期，如 "2015-03-08" */
	public String getTime() {
		return String.format("%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}

	/** 选中的日期不带横线，如 "20150308"，调用方当数字比较 */
	public String getTime2() {
		return getTime().replace("-", "");
	}
}
