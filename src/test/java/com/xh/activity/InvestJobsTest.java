/*
 * Exercises the investment screens: the product list loaded from the test server, the income
 * calculator dialog, investing from a product row logged in or out, and the appointment form with
 * its SMS code. Dates are chosen and formatted with DateRulesTest helpers, so expected strings
 * match what the pickers write into fields. Results are checked both on screen and in the server's
 * stored investments and appointments; the tests expect five investments and no appointments
 * before they act.
 */
package com.xh.activity;

import static com.xh.selecttime.DateRulesTest.day;
import static com.xh.selecttime.DateRulesTest.pick;
import static com.xh.selecttime.DateRulesTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xh.AppTestBase;
import com.xh.selecttime.DateRulesTest;
import com.xh.selecttime.WheelView;
import com.xh.server.LendServer;
import com.xh.xinhe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/** 产品列表和收益计算器、从产品行投资、预约 */
public class InvestJobsTest extends AppTestBase {

	private Activity invest() {
		// settle after setup so the product list reply has arrived before rows are read.
		Activity activity = Robolectric.buildActivity(InvestActivity.class).setup().get();
		settle();
		return activity;
	}

	private static View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.mInvestLv);
		// Asks the adapter for a new row view (no convertView), so rows can be read without
		// measuring or laying out the list.
		return list.getAdapter().getView(position, null, list);
	}

	private static void idle() {
		// Runs tasks already posted to the main looper without waiting for any server reply.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 打开计算器，在下拉框里选第 pos 个产品，输入金额 */
	private static View calc(Activity activity, int pos, String amount) {
		activity.findViewById(R.id.mCalc).performClick();
		// The dialog's root is reached through one known child, so later lookups search the whole
		// dialog.
		View view = ShadowDialog.getLatestDialog().findViewById(R.id.mCalcText).getRootView();
		view.findViewById(R.id.mcalcPopuwindow).performClick();
		// The product dropdown is a PopupWindow; Robolectric records the latest one on the
		// application's shadow.
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		// Position and id are both pos; the item listener gets no row view.
		items.performItemClick(null, pos, pos);
		((EditText) view.findViewById(R.id.mCalcText)).setText(amount);
		return view;
	}

	@Test
	public void productListAndCalculator() {
		Activity activity = invest();
		ListView list = (ListView) activity.findViewById(R.id.mInvestLv);
		// Six products; row 0 is counted in days (30 天) and row 5 in months (24 月), each with its
		// yearly rate.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("月满盈", text(row(activity, 0), R.id.inveModel));
		assertEquals("5.8", text(row(activity, 0), R.id.textView1));
		assertEquals("30", text(row(activity, 0), R.id.textView2));
		assertEquals("天", text(row(activity, 0), R.id.inmonth));
		assertEquals("信和宝", text(row(activity, 5), R.id.inveModel));
		assertEquals("14", text(row(activity, 5), R.id.textView1));
		assertEquals("24", text(row(activity, 5), R.id.textView2));
		assertEquals("月", text(row(activity, 5), R.id.inmonth));
		assertEquals(View.GONE, activity.findViewById(R.id.mLogGif).getVisibility());

		View calc = calc(activity, 1, "10000");
		// Picking a product reveals the result area with its name, term and rate.
		assertEquals(View.VISIBLE, calc.findViewById(R.id.lin).getVisibility());
		assertEquals("季度盈", text(calc, R.id.mCalcTypeText));
		assertEquals("3个月", text(calc, R.id.mCalcDay));
		assertEquals("8", text(calc, R.id.mCalcyield));
		// 10000 at 8% for 3 months: 10000 × 0.08 × 3 / 12 = 200.0.
		assertEquals("200.0", text(calc, R.id.money));
	}

	@Test
	public void calculatorIncomeOfEachProduct() {
		Activity activity = invest();
		// The values fit simple interest: amount × rate% × months / 12, and for the day product ×
		// days / 360, e.g. 10000 × 5.8% × 30 / 360 = 48.33. Index 1 is skipped below.
		String[][] expected = { { "30天", "5.8", "48.33" }, null, { "6个月", "9", "450.0" },
				{ "12个月", "12", "1200.0" }, { "12个月", "12.68", "1268.0" }, { "24个月", "14", "2800.0" } };
		for (int i = 0; i < 6; i++) {
			if (i == 1) {
				continue; // 季度盈: productListAndCalculator
			}
			View calc = calc(activity, i, "10000");
			assertEquals(expected[i][0], text(calc, R.id.mCalcDay));
			assertEquals(expected[i][1], text(calc, R.id.mCalcyield));
			assertEquals(expected[i][2], text(calc, R.id.money));
			((EditText) calc.findViewById(R.id.mCalcText)).setText("");
			// An empty amount shows 0.00 rather than keeping the previous income.
			assertEquals("0.00", text(calc, R.id.money));
		}
	}

	@Test
	public void investFromProductRowWhenLoggedIn() {
		login("1", "13800000001");
		Activity activity = invest();
		// Row 1 is product id 2, which the stored investment must carry.
		row(activity, 1).findViewById(R.id.mMyinvestBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Lets the dialog's posted work run before its fields are filled.
		idle();
		((EditText) dialog.findViewById(R.id.mInverstMoney)).setText("20000");
		// Starts at day(1) and ends three months after that date.
		Calendar start = day(1), end = day(1);
		end.add(Calendar.MONTH, 3);
		TextView endText = (TextView) dialog.findViewById(R.id.mInverstDataEnd);
		pick(popup((TextView) dialog.findViewById(R.id.mInverstDataStart)), start);
		pick(popup(endText), end);
		assertEquals(DateRulesTest.text(end), endText.getText().toString());
		dialog.findViewById(R.id.send).performClick();
		// The dialog closes on send, before the server replies.
		assertFalse(dialog.isShowing());
		settle();
		assertEquals("投资成功", waitForToast());
		// Five existing investments plus the new one at index 5.
		assertEquals(6, server.investments().size());
		LendServer.Investment added = server.investments().get(5);
		assertEquals("1", added.customerId);
		assertEquals(2, added.investmentModelId);
		assertEquals(20000, added.amount, 0);
		assertEquals(DateRulesTest.text(start), added.startDate);
		assertEquals("划扣进行中", added.status);
	}

	@Test
	public void investFromProductRowWhenLoggedOut() {
		Activity activity = invest();
		View button = row(activity, 2).findViewById(R.id.mMyinvestBtn);
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Logged out, the row button opens a choice dialog; its login button starts
		// LoginActivity1.
		dialog.findViewById(R.id.mLogin).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(LoginActivity1.class.getName(), nextStarted(activity).getComponent().getClassName());

		button.performClick();
		// The invest choice opens OrderActivity with row 2's product id and name and records no
		// investment.
		ShadowDialog.getLatestDialog().findViewById(R.id.mInvest).performClick();
		Intent order = nextStarted(activity);
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("3", order.getStringExtra("id"));
		assertEquals("双季盈", order.getStringExtra("type"));
		assertEquals(5, server.investments().size());
	}

	@Test
	public void appointment() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
				.putExtra("id", "3").putExtra("type", "双季盈");
		Activity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		assertEquals("双季盈", text(activity, R.id.type));
		type(activity, R.id.name, "赵强");
		// This radio button is stored as sex "2".
		activity.findViewById(R.id.radio1).performClick();
		type(activity, R.id.phone, "13800000009");
		// The SMS code goes to 13800000009, the number whose code is fetched later.
		activity.findViewById(R.id.mVerify_time).performClick();
		settle();
		assertEquals("短信发送成功", waitForToast());
		type(activity, R.id.planmoney, "50000");

		activity.findViewById(R.id.address).performClick();
		View city = ShadowDialog.getLatestDialog().findViewById(R.id.count).getRootView();
		((WheelView) city.findViewById(R.id.count)).setCurrentItem(2);
		((WheelView) city.findViewById(R.id.city)).setCurrentItem(1);
		city.findViewById(R.id.yes).performClick();
		assertEquals("广东-深圳", text(activity, R.id.address));

		Calendar end = day(30);
		activity.findViewById(R.id.editText1).performClick();
		pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), day(0));
		activity.findViewById(R.id.editText2).performClick();
		pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), end);
		// A wrong code fails the appointment and stores nothing.
		type(activity, R.id.identifyingCode, "x");
		activity.findViewById(R.id.send).performClick();
		settle();
		assertEquals("预约失败", ShadowToast.getTextOfLatestToast());
		assertTrue(server.appointments().isEmpty());
		// The code the server last issued for the number makes the second send succeed.
		type(activity, R.id.identifyingCode, server.lastCode("13800000009"));
		activity.findViewById(R.id.send).performClick();
		settle();

		// On success a dialog shows; its confirm button finishes the activity.
		Dialog ok = ShadowDialog.getLatestDialog();
		assertTrue(ok.isShowing());
		Map<String, String> kept = server.appointments().get(0);
		assertEquals("赵强", kept.get("customerName"));
		assertEquals("2", kept.get("sex"));
		assertEquals("13800000009", kept.get("mobileNo"));
		assertEquals("50000", kept.get("amount"));
		assertEquals("广东", kept.get("province"));
		assertEquals("深圳", kept.get("city"));
		assertEquals(DateRulesTest.text(day(0)), kept.get("startDate"));
		assertEquals(DateRulesTest.text(end), kept.get("endDate"));
		assertEquals("3", kept.get("investmentModelId"));
		ok.findViewById(R.id.mAlertDetermineBtn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void appointmentErrors() {
		Activity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
		// Ten digits starting with 2 are refused before any SMS request.
		type(activity, R.id.phone, "2380000000");
		activity.findViewById(R.id.mVerify_time).performClick();
		assertEquals("请输入正确的手机号码", waitForToast());
		// Sending the otherwise empty form is refused as incomplete.
		activity.findViewById(R.id.send).performClick();
		assertEquals("输入信息不完整", waitForToast());
	}
}
