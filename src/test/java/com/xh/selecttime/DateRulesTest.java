/*
 * Robolectric tests of the date rules shared by two pickers: the bottom popup opened when a date
 * field of InvestActivity's invest dialog gets focus, and the dialogs that OrderActivity's date
 * fields open on click. The public static helpers build a date relative to today, format it like
 * the field text, turn the year, month and day wheels to it and press confirm. They then run the
 * main looper so that toasts and text changes can be asserted. The rules checked are that a start
 * before today is refused, an end needs a start first and an end before the start is refused,
 * while same-day values are accepted.
 */
package com.xh.selecttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xh.AppTestBase;
import com.xh.activity.InvestActivity;
import com.xh.activity.OrderActivity;
import com.xh.xinhe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** 日期选择的规则：不能早于今天、结束不能早于开始（底部弹出的和对话框的） */
public class DateRulesTest extends AppTestBase {

	/** 今天加 days 天 */
	public static Calendar day(int days) {
		// Calendar.add rolls the month and year as needed, so day(-1) on the first of a month
		// gives the last day of the month before.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return c;
	}

	/** "yyyy-MM-dd"，与 WheelMain.getTime() 相同 */
	public static String text(Calendar c) {
		return String.format("%tF", c);
	}

	/** 把年月日滚轮转到 c（滚轮打开时停在今天），再按确定 */
	public static void pick(View picker, Calendar c) {
		WheelView year = (WheelView) picker.findViewById(R.id.year);
		// The year wheel opens on the current year at an index not known here, so it moves by the
		// difference in years, −1 for day(-1) on January 1; the month index equals Calendar.MONTH
		// (0 to 11) and the day index is the day minus 1.
		year.setCurrentItem(year.getCurrentItem() + c.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(c.get(Calendar.MONTH));
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(c.get(Calendar.DATE) - 1);
		picker.findViewById(R.id.yes).performClick();
		// Runs what the confirm click posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 日期框获得焦点时弹出的底部选择 */
	public static View popup(TextView field) {
		field.requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		// The popup opens on focus, so the newest popup window is the one for this field.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void bottomPickersRejectPastDaysAndEndsBeforeStart() {
		login("1", "13800000001");
		Activity activity = Robolectric.buildActivity(InvestActivity.class).setup().get();
		settle();
		ListView list = (ListView) activity.findViewById(R.id.mInvestLv);
		// The invest button of the adapter row at position 1 opens the dialog that holds both date
		// fields.
		list.getAdapter().getView(1, null, list).findViewById(R.id.mMyinvestBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		TextView start = (TextView) dialog.findViewById(R.id.mInverstDataStart);
		TextView end = (TextView) dialog.findViewById(R.id.mInverstDataEnd);

		// 结束日期：还没有开始日期
		View picker = popup(end);
		pick(picker, day(3));
		assertEquals("请输入当前日期", ShadowToast.getTextOfLatestToast());
		// An end chosen before any start is refused with a toast, and the field stays empty.
		assertEquals("", end.getText().toString());
		// 开始日期：昨天不行，今天可以
		picker = popup(start);
		pick(picker, day(-1));
		assertEquals("日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
		assertEquals("", start.getText().toString());
		pick(picker, day(0));
		assertEquals(text(day(0)), start.getText().toString());
		// A valid pick closes the popup, while refused picks leave it open, which is why the same
		// picker view is reused after a refusal.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// 结束日期：早于开始不行，等于开始可以
		picker = popup(end);
		// The start is now today, so yesterday falls before it and is refused, while an end on the
		// same day is accepted.
		pick(picker, day(-1));
		assertEquals("结束日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
		assertEquals("", end.getText().toString());
		pick(picker, day(0));
		assertEquals(text(day(0)), end.getText().toString());
		// 金额没填
		dialog.findViewById(R.id.send).performClick();
		assertEquals("输入数据不完整", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// The incomplete form creates nothing, so the fixture still has its five investments.
		assertEquals(5, server.investments().size());
	}

	@Test
	public void dialogPickersRejectPastDaysAndEndsBeforeStart() {
		// OrderActivity is used without a login, and its pickers are dialogs reached through the
		// window's decor view.
		Activity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
		TextView start = (TextView) activity.findViewById(R.id.editText1);
		TextView end = (TextView) activity.findViewById(R.id.editText2);

		end.performClick();
		Dialog endDialog = ShadowDialog.getLatestDialog();
		pick(endDialog.getWindow().getDecorView(), day(5));
		assertEquals("请输入当前日期", ShadowToast.getTextOfLatestToast());
		// A refused pick keeps the dialog open, so the same end dialog can be confirmed again
		// later.
		assertTrue(endDialog.isShowing());

		start.performClick();
		Dialog startDialog = ShadowDialog.getLatestDialog();
		pick(startDialog.getWindow().getDecorView(), day(-1));
		assertEquals("日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
		assertTrue(startDialog.isShowing());
		pick(startDialog.getWindow().getDecorView(), day(2));
		assertEquals(text(day(2)), start.getText().toString());
		assertFalse(startDialog.isShowing());

		// 开始日期在结束对话框打开时才填上，按确定时读的是新的开始日期
		pick(endDialog.getWindow().getDecorView(), day(1));
		// day(1) falls before the start day(2) and is refused; day(2) equals it and is accepted.
		assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
		assertEquals("", end.getText().toString());
		pick(endDialog.getWindow().getDecorView(), day(2));
		assertEquals(text(day(2)), end.getText().toString());
		assertFalse(endDialog.isShowing());
	}
}
