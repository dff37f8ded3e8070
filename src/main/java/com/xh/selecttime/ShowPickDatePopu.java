/*
 * Slides a wheel date-and-time picker up from the bottom of the screen in a PopupWindow, with the
 * wheels starting at the current date, hour and minute. On confirm, the picked year, month and day
 * are checked against the date captured when the object was built. A date that is today or later
 * is written into the given TextView and the popup closes. An earlier date only shows a toast.
 */
package com.xh.selecttime;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.xinhe.R;

import java.util.Calendar;

/**
 * 底部弹出的日期选择（不能早于当前日期）
 */

public class ShowPickDatePopu {

	WheelMain wheelMain;
	private PopupWindow popupWindow;
	Calendar mCalendar = Calendar.getInstance();

	private String st;
	private String[] dateSp;
	private boolean hasTime = true;
	private int year, month, day, hour, min;
	private Activity activity;
	private LayoutInflater layout;
	private TextView txttime;

	/**
	 * view serves only as the anchor for placing the popup; the constructor shows the popup
	 * immediately.
	 */
	public ShowPickDatePopu(LayoutInflater layout, Activity activity, TextView txttime, View view) {
		this.layout = layout;
		this.activity = activity;
		this.txttime = txttime;
		showPop(view);
	}

	private void showPop(View v) {
		View view = layout.inflate(R.layout.inverttimepicker, null);
		// The popup is as wide as its content and as tall as the window.
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Focusable so the popup's buttons and wheels receive input while it is shown.
		popupWindow.setFocusable(true);
		// Gravity.BOTTOM with zero offsets places the popup at the bottom of the window that view
		// belongs to.
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		final Button dis = (Button) view.findViewById(R.id.dismiss);
		final Button y = (Button) view.findViewById(R.id.yes);
		ScreenInfo screenInfo = new ScreenInfo(activity);
		wheelMain = new WheelMain(view, hasTime);
		wheelMain.screenheight = screenInfo.getHeight();
		year = mCalendar.get(Calendar.YEAR);
		month = mCalendar.get(Calendar.MONTH);
		day = mCalendar.get(Calendar.DATE);
		hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		min = mCalendar.get(Calendar.MINUTE);
		if (hasTime) {
			wheelMain.initDateTimePicker(year, month, day, hour, min);
		} else {
			wheelMain.initDateTimePicker(year, month, day);
		}

		y.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				st = wheelMain.getTime().toString();
				dateSp = st.split("-");
				// Integer.valueOf throws NumberFormatException if the first three '-' parts of the
				// picked text are not plain integers.
				int pickedYear = Integer.valueOf(dateSp[0]);
				int pickedMonth = Integer.valueOf(dateSp[1]);
				int pickedDay = Integer.valueOf(dateSp[2]);
				// Calendar.MONTH is zero-based, the picked month is not
				if (pickedYear >= year) {
					if (pickedYear > year || pickedMonth >= month + 1) {
						// Example: with today's month field 2 (so month + 1 is 3) and today's day
						// 15, a pick of month 3, day 15 passes on the day test, while a pick of
						// month 2 fails one level up.
						if (pickedYear > year || pickedMonth > month + 1 || pickedDay >= day) {
							txttime.setText(wheelMain.getTime().toString());
							popupWindow.dismiss();
						} else {
							Toast.makeText(activity, "日期不能小于当前日期", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, "日期不能小于当前日期", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A rejected pick leaves the popup open so the user can change the wheels.
					Toast.makeText(activity, "日期不能小于当前日期", Toast.LENGTH_SHORT).show();
				}

			}

		});
		dis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the popup without writing to txttime.
				popupWindow.dismiss();
			}
		});
	}

}
