/*
 * Bottom popup variant of the end-date picker. It shows the wheels in a PopupWindow anchored at
 * the bottom of the screen. On confirm, the picker's compact value is checked numerically against
 * the start TextView's text with its dashes removed. A value that is not smaller is written into
 * txttime and the popup closes. Otherwise, or when the start text is empty, only a toast appears.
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
 * 底部弹出的结束日期选择（不能早于开始日期）
 */

public class ShowPickDatePopu2 {

	WheelMain wheelMain;
	private PopupWindow popupWindow;
	Calendar mCalendar = Calendar.getInstance();

	private String st, st2;
	private String[] dateSp;
	private String start;
	private boolean hasTime = true;
	private int year, month, day, hour, min, e, s;
	private Activity activity;
	private LayoutInflater layout;
	private TextView txttime, startTime;

	/**
	 * txttime receives the result; startTime is only read. The view is the anchor for
	 * showAtLocation.
	 */
	public ShowPickDatePopu2(LayoutInflater layout, Activity activity, TextView txttime, TextView startTime, View view) {
		this.layout = layout;
		this.activity = activity;
		this.txttime = txttime;
		this.startTime = startTime;
		showPop(view);
	}

	private void showPop(View v) {
		View view = layout.inflate(R.layout.inverttimepicker, null);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		final Button dis = (Button) view.findViewById(R.id.dismiss);
		final Button y = (Button) view.findViewById(R.id.yes);
		ScreenInfo screenInfo = new ScreenInfo(activity);
		wheelMain = new WheelMain(view, hasTime);
		wheelMain.screenheight = screenInfo.getHeight();
		year = mCalendar.get(Calendar.YEAR);
		month = mCalendar.get(Calendar.MONTH);
		// hour and min are not set from the calendar, so both stay 0 and the time wheels start at
		// hour 0, minute 0.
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
				// getTime2 must give a digit-only string, or Integer.valueOf below throws
				// NumberFormatException.
				st2 = wheelMain.getTime2().toString();
				start = startTime.getText().toString();
				// Nothing is compared until the start field holds text.
				if (!start.equals("")) {
					e = Integer.valueOf(st2);
					// The start text with dashes removed must line up digit for digit with
					// getTime2 for the integer comparison to follow date order.
					s = Integer.valueOf(start.replace("-", ""));
					// Equal values pass, so the end may fall on the start date.
					if (e >= s) {
						txttime.setText(wheelMain.getTime().toString());
						popupWindow.dismiss();
					} else {
						Toast.makeText(activity, "结束日期不能小于当前日期", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "请输入当前日期", Toast.LENGTH_SHORT).show();
				}

			}

		});
		dis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes the popup and leaves txttime as it was.
				popupWindow.dismiss();
			}
		});
	}

}
