/*
 * Shows a modal wheel date picker for choosing an end date. When the user confirms, the handler
 * compares the picker's compact value with the start TextView's text. If the end value is not
 * smaller, the picked time is written into the end TextView and the dialog closes. If it is
 * smaller, or if the start text is empty, only a toast appears and the dialog stays open.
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
 * 结束日期选择（不能早于开始日期）
 */

@SuppressLint("SimpleDateFormat")
public class GetDate2 {

	WheelMain wheelMain;
	Calendar mCalendar = Calendar.getInstance();
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:ss");

	private String st, st2;
	private String[] dateSp;
	private String[] dateSp2;
	private boolean hasTime = true;
	private int i, year, month, day, hour, min, e, s;
	private Activity activity;
	private LayoutInflater layout;
	private TextView startTime, endTime;
	private String start;

	/**
	 * The end TextView comes before the start TextView in this parameter order, so callers must
	 * pass them that way round.
	 */
	public GetDate2(LayoutInflater layout, Activity activity, TextView endTime, TextView startTime) {
		this.layout = layout;
		this.activity = activity;
		this.startTime = startTime;
		this.endTime = endTime;
		showDialog();
	}

	public String getSt() {
		return st;
	}

	@SuppressLint("InflateParams")
	private void showDialog() {
		View timepickerview = layout.inflate(R.layout.timepicker, null);
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(timepickerview);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.show();
		Button dis = (Button) timepickerview.findViewById(R.id.dismiss);
		final Button y = (Button) timepickerview.findViewById(R.id.yes);
		ScreenInfo screenInfo = new ScreenInfo(activity);
		wheelMain = new WheelMain(timepickerview, hasTime);
		wheelMain.screenheight = screenInfo.getHeight();
		year = mCalendar.get(Calendar.YEAR);
		month = mCalendar.get(Calendar.MONTH);
		// hour and min are never read from the calendar, so as int fields they are still 0 and the
		// time wheels start at hour 0, minute 0.
		day = mCalendar.get(Calendar.DATE);

		if (hasTime) {
			wheelMain.initDateTimePicker(year, month, day, hour, min);
		} else {
			wheelMain.initDateTimePicker(year, month, day);
		}
		y.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				st = wheelMain.getTime().toString();
				// getTime2 must yield a digit-only string, since it goes straight into
				// Integer.valueOf.
				st2 = wheelMain.getTime2().toString();
				start = startTime.getText().toString();
				// An empty start field blocks the check entirely and the user is asked to fill it
				// first.
				if (!start.equals("")) {
					e = Integer.valueOf(st2);
					// Removing the dashes turns the start text into one number, so year-month-day
					// text compares numerically only when both values use the same digit layout,
					// such as a four-digit year with two-digit month and day.
					s = Integer.valueOf(start.replace("-", ""));
					// An end date equal to the start is accepted.
					if (e >= s) {
						// The end field receives getTime, not the compact getTime2 value used for
						// the comparison.
						endTime.setText(wheelMain.getTime().toString());
						dialog.dismiss();
					} else {
						Toast.makeText(activity, "结束日期不能小于开始日期", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(activity, "请输入当前日期", Toast.LENGTH_SHORT).show();	
				}
			}
		});
		dis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the dialog and leaves endTime unchanged.
				dialog.dismiss();
			}
		});
	}

}
