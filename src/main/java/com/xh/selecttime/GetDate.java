/*
 * Shows a modal dialog holding the wheel date-and-time picker, with the wheels starting at the
 * current date, hour and minute. When the user confirms, the handler splits the picked text into
 * year, month and day and compares them with the date captured at construction. If the picked date
 * is today or later, the picked text goes into the start-time TextView and the dialog closes.
 * Otherwise a toast appears and the dialog stays open. Building the object is enough to show the
 * dialog.
 */
package com.xh.selecttime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.xinhe.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 开始日期选择（不能早于当前日期）
 */

@SuppressLint("SimpleDateFormat")
public class GetDate {

	WheelMain wheelMain;
	/**
	 * Captured once when the object is built, so "today" means the moment the picker was opened,
	 * not the moment confirm is pressed.
	 */
	Calendar mCalendar = Calendar.getInstance();
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:ss");

	private String st;
	private String[] dateSp;
	private boolean hasTime = true;
	/**
	 * year, month, day, hour and min are filled in showDialog from mCalendar, and the confirm
	 * handler compares against them.
	 */
	private int i, year, month, day, hour, min;
	private Activity activity;
	private LayoutInflater layout;
	private TextView startTime, endTime;
	private String end;

	public GetDate(LayoutInflater layout, Activity activity, TextView startTime, TextView endTime) {
		this.layout = layout;
		this.activity = activity;
		this.startTime = startTime;
		this.endTime = endTime;
		// The dialog opens from the constructor, so a caller only needs to create the object.
		showDialog();
	}

	/**
	 * Returns the picker text from the last confirm press, including a press that was rejected,
	 * and null before any press.
	 */
	public String getSt() {
		return st;
	}

	@SuppressLint("InflateParams")
	private void showDialog() {
		View timepickerview = layout.inflate(R.layout.timepicker, null);
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(timepickerview);
		// The window size is set after the content is attached so the dialog wraps the picker
		// layout.
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.show();
		Button dis = (Button) timepickerview.findViewById(R.id.dismiss);
		final Button y = (Button) timepickerview.findViewById(R.id.yes);
		ScreenInfo screenInfo = new ScreenInfo(activity);
		wheelMain = new WheelMain(timepickerview, hasTime);
		// The screen height is handed to the wheel before the wheels are initialised below.
		wheelMain.screenheight = screenInfo.getHeight();
		year = mCalendar.get(Calendar.YEAR);
		month = mCalendar.get(Calendar.MONTH);
		day = mCalendar.get(Calendar.DATE);
		hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		min = mCalendar.get(Calendar.MINUTE);

		// hasTime is always true here, so the five-argument initialiser runs and the hour and
		// minute wheels start at the current time.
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
				// The picked text must split on '-' into at least three parts whose first three
				// parse as integers, or Integer.valueOf throws NumberFormatException.
				int pickedYear = Integer.valueOf(dateSp[0]);
				int pickedMonth = Integer.valueOf(dateSp[1]);
				int pickedDay = Integer.valueOf(dateSp[2]);
				// Calendar.MONTH is zero-based, the picked month is not
				if (pickedYear >= year) {
					if (pickedYear > year || pickedMonth >= month + 1) {
						// A later year or later month is accepted at once; only the same month
						// falls through to the day test. Example: today's month field is 2, so
						// month + 1 is 3. A pick of month 3, day 14 against today's day 15 is
						// rejected, while a pick of month 4, day 1 passes.
						if (pickedYear > year || pickedMonth > month + 1 || pickedDay >= day) {
							startTime.setText(wheelMain.getTime().toString());
							dialog.dismiss();
						} else {
							// Each rejecting branch only shows a toast and leaves the dialog open
							// for another pick.
							Toast.makeText(activity, "日期不能小于当前日期", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity, "日期不能小于当前日期", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "日期不能小于当前日期", Toast.LENGTH_SHORT).show();
				}

			}

		});
		dis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the dialog without changing startTime.
				dialog.dismiss();
			}
		});
	}

}
