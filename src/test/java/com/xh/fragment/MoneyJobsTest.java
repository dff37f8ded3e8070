/*
 * Robolectric tests for the investment screens: the current-investment, history and
 * current-month-bill lists that HomePagerActivity shows for codes 0, 1 and 2, plus the MyMoneyInfo
 * and HmoneyInfo detail pages. A test may change the shared server fixture first. It then starts
 * an activity and reads rows through the ListView adapter, where position 0 is the pull-to-refresh
 * header, position 1 the summary head, and investments follow from position 2. Detail pages get a
 * url extra ending in Base64 JSON that holds a loanApplicationId, as a tapped list row builds it,
 * and expected dates come from fixture start dates through start(index).
 */
package com.xh.fragment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.xh.AppTestBase;
import com.xh.activity.HomePagerActivity;
import com.xh.moneyinfo.HmoneyInfo;
import com.xh.moneyinfo.MyMoneyInfo;
import com.xh.server.LendServer;
import com.xh.util.Urls;
import com.xh.xinhe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Base64;

/** 我的理财、当前投资详情、历史投资、本月账单 */
public class MoneyJobsTest extends AppTestBase {

	/** 如 MainActivity：code 0 我的理财, 1 历史投资, 2 本月账单 */
	private static Activity home(int code) {
		// The code extra picks the screen HomePagerActivity shows, and setup() then takes the
		// activity through create, start and resume before settle() runs.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePagerActivity.class).putExtra("code", code);
		Activity activity = Robolectric.buildActivity(HomePagerActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	/** 列表第 position 行（含头部） */
	private static View row(ListView list, int position) {
		// For header positions HeaderViewListAdapter returns the header view itself whatever
		// convertView is, so a head fetched here is the live header and later reads see its
		// refreshed text.
		return list.getAdapter().getView(position, null, list);
	}

	/** 详情页，地址如列表点击时所拼 */
	private static Activity detail(Class<? extends Activity> type, String url, String loanApplicationId) {
		// The JSON is joined by plain concatenation, so the id must not hold quotes or
		// backslashes; encodeToString uses the basic alphabet with no line breaks, and the tap
		// check decodes the url suffix the same way.
		String json = "{\"loanApplicationId\":\"" + loanApplicationId + "\"}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
				.putExtra("url", url + Base64.getEncoder().encodeToString(json.getBytes(UTF_8)));
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Parses the ISO start date of the fixture investment at index, in the order
	 * server.investments() holds them, so expected due and bill dates follow whatever dates the
	 * fixture holds.
	 */
	private LocalDate start(int index) {
		return LocalDate.parse(server.investments().get(index).startDate);
	}

	/**
	 * Sends one event straight to the list's onTouchEvent with x fixed at 10 and both times set to
	 * now; DOWN at 0, MOVE to 3000 and UP at 3000 make one long downward drag.
	 */
	private static void touch(ListView list, int action, float y) {
		list.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	@Test
	public void currentInvestmentsRefreshAndTap() {
		// Index 2 is the third investment, shown at position 4 because two header rows come first;
		// this status makes the tap at the end show a toast instead of opening a detail page.
		server.investments().get(2).status = "划扣进行中";
		login("1", "13800000001");
		new Instrumentation().setInTouchMode(true); // 如手机上：下拉时列表的第一行是刷新头
		Activity activity = home(0);
		ListView list = (ListView) activity.findViewById(R.id.mMoneyLv);
		View head = row(list, 1);
		assertEquals("350,000", text(head, R.id.mAmount));
		assertEquals("3", text(head, R.id.mMymoneyTZBS));
		// Five adapter rows: the refresh header, the summary head and the three investments
		// counted in mMymoneyTZBS.
		assertEquals(5, list.getAdapter().getCount());
		View first = row(list, 2), second = row(list, 3);
		assertEquals("月满盈", text(first, R.id.model));
		assertEquals("50,000", text(first, R.id.moneys));
		assertEquals("到期日", text(first, R.id.text2));
		// 月满盈 runs by days, so its row shows a due date of start plus 30 days and hides mDay1; 季度盈
		// shows a bill day, the day of month of its start, with the full start date in data.
		assertEquals(start(0).plusDays(30).toString(), text(first, R.id.day));
		assertEquals(View.GONE, first.findViewById(R.id.mDay1).getVisibility());
		assertEquals("季度盈", text(second, R.id.model));
		assertEquals("账单日", text(second, R.id.text2));
		assertEquals(String.valueOf(start(1).getDayOfMonth()), text(second, R.id.day));
		assertEquals(start(1).toString(), text(second, R.id.data));

		// 下拉刷新
		server.investments().get(0).amount = 60000;
		// Investment 0 grows from 50,000 to 60,000 before the pull, so a refreshed head must show
		// 350,000 + 10,000 = 360,000.
		touch(list, MotionEvent.ACTION_DOWN, 0);
		touch(list, MotionEvent.ACTION_MOVE, 3000);
		touch(list, MotionEvent.ACTION_UP, 3000);
		// Right after the release the header shows its refreshing text, and the data is reloaded
		// afterwards, so waitFor polls until the head has the new total and the header is back to
		// its idle text.
		View pull = row(list, 0);
		assertEquals("正在刷新...", text(pull, R.id.head_tipsTextView));
		waitFor(() -> text(head, R.id.mAmount).equals("360,000"));
		waitFor(() -> text(pull, R.id.head_tipsTextView).equals("下拉刷新"));

		// Position 2 is investment 0, so its detail url must be the CurrentInvestmentInfo prefix
		// followed by Base64 JSON that holds its id 1001.
		list.performItemClick(null, 2, 2);
		Intent info = nextStarted(activity);
		assertEquals(MyMoneyInfo.class.getName(), info.getComponent().getClassName());
		String url = info.getStringExtra("url");
		assertTrue(url.startsWith(Urls.CurrentInvestmentInfo));
		String json = new String(Base64.getDecoder().decode(url.substring(Urls.CurrentInvestmentInfo.length())), UTF_8);
		assertTrue(json.contains("\"1001\""));
		// Position 4 is the investment marked 划扣进行中 above, so the tap only toasts and starts
		// nothing.
		list.performItemClick(null, 4, 4);
		assertEquals("正在划扣进行中,请耐心等待...", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(activity));
	}

	@Test
	public void recreatedHomePagerKeepsOneCopyOfEachScreen() {
		// recreate() destroys and rebuilds the activity as a configuration change would; mContent
		// must then hold four children with exactly one visible, and a rebuild that added its
		// screens again would raise the count.
		Intent intent = new Intent(context(), HomePagerActivity.class).putExtra("code", 0);
		ActivityController<HomePagerActivity> home = Robolectric.buildActivity(HomePagerActivity.class, intent).setup();
		settle();
		home.recreate();
		settle();
		ViewGroup content = (ViewGroup) home.get().findViewById(R.id.mContent);
		assertEquals(4, content.getChildCount());
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void currentInvestmentDetailWithBills() {
		// The test expects investment 1003 to be fixture index 2, and every expected date below is
		// built from its start date.
		LocalDate start = start(2);
		Activity activity = detail(MyMoneyInfo.class, Urls.CurrentInvestmentInfo, "1003");
		ListView list = (ListView) activity.findViewById(R.id.listview);
		View head = row(list, 0);
		// The agreement number is XH, then the start date without dashes, then the id, so a start
		// of yyyy-MM-dd gives XHyyyyMMdd1003.
		assertEquals("XH" + start.toString().replace("-", "") + "1003", text(head, R.id.xieyibianma));
		assertEquals("12%", text(head, R.id.yuqiyilv));
		assertEquals("12 期", text(head, R.id.qixian));
		assertEquals(start.plusMonths(12).toString(), text(head, R.id.daoqiriqi));
		// 12% a year on a principal of 200,000 (bill 1's total of 202,000 less its 2,000) is
		// 24,000 / 12 = 2,000 a month, the latest income shown.
		assertEquals("2,000", text(head, R.id.zuijinshouyi));
		assertEquals("中国工商银行", text(head, R.id.yinhangka));
		assertEquals("尾号:   5678", text(head, R.id.kahao));
		assertEquals("尾号:   5678", text(head, R.id.huikuankahao));
		assertEquals(View.VISIBLE, head.findViewById(R.id.Billing1).getVisibility());
		// 已出三期账单
		assertEquals(4, list.getAdapter().getCount());
		View bill = row(list, 1);
		assertEquals("第1期", text(bill, R.id.t1));
		assertEquals(start.plusMonths(1).toString(), text(bill, R.id.zhangdanri));
		// Each bill covers one month that ends the day before its bill date: bill 1 runs from
		// start to start + 1 month − 1 day and is dated start + 1 month.
		assertEquals("(" + start + "~" + start.plusMonths(1).minusDays(1) + ")", text(bill, R.id.baogaoqi));
		assertEquals("2,000", text(bill, R.id.yujishouyi));
		// Total assets add each bill's 2,000 to the principal: 200,000 + 2,000 = 202,000 after
		// bill 1, and 200,000 + 3 × 2,000 = 206,000 after bill 3 at row 3.
		assertEquals("202,000", text(bill, R.id.zichanzonge));
		assertEquals("206,000", text(row(list, 3), R.id.zichanzonge));
		// mLogGif is the loading picture, and it must be hidden once the data has loaded.
		assertEquals(View.GONE, activity.findViewById(R.id.mLogGif).getVisibility());

		// 月满盈：按天计，没有账单
		activity = detail(MyMoneyInfo.class, Urls.CurrentInvestmentInfo, "1001");
		list = (ListView) activity.findViewById(R.id.listview);
		head = row(list, 0);
		// 月满盈 has a term of 30 days and shows an expected income; it hides zui and Billing1, which
		// leaves the header as the adapter's only row.
		assertEquals("30 天", text(head, R.id.qixian));
		assertEquals("预计收益", text(head, R.id.hui));
		assertEquals("241.67", text(head, R.id.zuijinshouyi));
		assertEquals(View.GONE, head.findViewById(R.id.zui).getVisibility());
		assertEquals(View.GONE, head.findViewById(R.id.Billing1).getVisibility());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void historyInvestmentsAndDetail() {
		login("1", "13800000001");
		Activity activity = home(1);
		ListView list = (ListView) activity.findViewById(R.id.mHMoneyLv);
		View head = row(list, 1);
		// The totals 80,000 and 3,600 match the 双季盈 detail below (80,000 + 3,600 = 83,600), while
		// the count of 2 also takes in the 30,000 信和通 row, whose tap reports an unsuccessful
		// investment.
		assertEquals("80,000", text(head, R.id.mGrossAmount));
		assertEquals("3,600", text(head, R.id.mAmount));
		assertEquals("2", text(head, R.id.mHmyMoneyTZBS));
		assertEquals("双季盈", text(row(list, 2), R.id.model));
		// 双季盈 has six periods, so its due date is start(3) plus 6 months.
		assertEquals(start(3).plusMonths(6).toString(), text(row(list, 2), R.id.druedata));
		assertEquals("信和通", text(row(list, 3), R.id.model));
		assertEquals("30,000", text(row(list, 3), R.id.moneys));

		// Row 3 only toasts. Row 2 starts HmoneyInfo, which is built from the captured intent so
		// that it loads with the url extra the list made.
		list.performItemClick(null, 3, 3);
		assertEquals("投资未成功!", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(activity));
		list.performItemClick(null, 2, 2);
		Intent intent = nextStarted(activity);
		Activity info = Robolectric.buildActivity(HmoneyInfo.class, intent).setup().get();
		settle();
		assertEquals("80,000", text(info, R.id.hcorpus));
		assertEquals("3,600", text(info, R.id.hcincome));
		assertEquals("83,600", text(info, R.id.hTotalSum));
		assertEquals("6 期", text(info, R.id.qixian));
		assertEquals(start(3).plusMonths(6).toString(), text(info, R.id.zuijinzhangdan));
		assertEquals("中国工商银行", text(info, R.id.huikuanyinhangka));
	}

	@Test
	public void currentMonthBills() {
		login("1", "13800000001");
		Activity activity = home(2);
		assertEquals("本月账单", text(activity, R.id.mTitle));
		ListView list = (ListView) activity.findViewById(R.id.mMyMoneyLv);
		View head = row(list, 1);
		// The two rows checked add 241.67 + 666.67 = 908.34, which leaves 2,000.00 of the 2,908.34
		// total for the third row.
		assertEquals("2,908.34", text(head, R.id.mBillAmount));
		assertEquals("3", text(head, R.id.mBillZDBS));
		assertEquals(5, list.getAdapter().getCount());
		View first = row(list, 2), second = row(list, 3);
		assertEquals("月满盈", text(first, R.id.mETPType));
		// 月满盈 counts down to its due date of start plus 30 days, and 季度盈 counts down to its next
		// bill date, here start plus 2 months.
		assertEquals("距离到期日", text(first, R.id.mText));
		assertEquals(start(0).plusDays(30).toString(), text(first, R.id.mBillDate));
		assertEquals("2", text(first, R.id.mBillData1));
		assertEquals("0", text(first, R.id.mBillData2));
		assertEquals("50,000", text(first, R.id.mInvestMoney));
		assertEquals("241.67", text(first, R.id.mBillIncome));
		assertEquals("季度盈", text(second, R.id.mETPType));
		assertEquals("距离账单日", text(second, R.id.mText));
		assertEquals(start(1).plusMonths(2).toString(), text(second, R.id.mBillDate));
		assertEquals("666.67", text(second, R.id.mBillIncome));
		assertEquals(start(1).toString(), text(second, R.id.mLendingDate));
	}

	@Test
	public void customerWithoutInvestmentsSeesNoRows() {
		// Customer 3 has no investments. All three lists are found in the one activity started on
		// screen 0, each wraps a null adapter so it holds only its header views, and row 1 is the
		// summary head, which must show 0.
		login("3", "13800000003");
		Activity activity = home(0);
		for (int id : new int[] { R.id.mMoneyLv, R.id.mHMoneyLv, R.id.mMyMoneyLv }) {
			ListView list = (ListView) activity.findViewById(id);
			assertNull(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
			assertEquals("0", text(row(list, 1), id == R.id.mMyMoneyLv ? R.id.mBillAmount : R.id.mAmount));
		}
	}

	@Test
	public void historyDetailOfMonthlyFullWithoutCardAndUnknownInvestment() {
		// With every customer's bank card blank, the tail-number labels must show the prefix with
		// nothing after it.
		for (LendServer.Customer c : server.customers()) {
			c.bankCard = "";
		}
		// The history detail of 1001, a 月满盈 investment, shows its term in days and hides zui and
		// zuijinzhangdan.
		Activity activity = detail(HmoneyInfo.class, Urls.HistoryInvestmentInfo, "1001");
		assertEquals("30 天", text(activity, R.id.qixian));
		assertEquals(View.GONE, activity.findViewById(R.id.zui).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.zuijinzhangdan).getVisibility());
		assertEquals("尾号:   ", text(activity, R.id.kahao));
		assertEquals("尾号:   ", text(activity, R.id.huikuankahao));

		// An id the server does not know gives the failure toast, and the loading picture must
		// still be hidden.
		activity = detail(MyMoneyInfo.class, Urls.CurrentInvestmentInfo, "9999");
		assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.mLogGif).getVisibility());
	}
}
