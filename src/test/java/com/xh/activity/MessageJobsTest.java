/*
 * Covers the message list (MaActivity) and message detail (MessageInfo) against the test server:
 * tapping rows, edit mode with select-all and batch delete, swipe to reveal a per-row delete,
 * marking read, empty and missing data, logged out, and network loss. Touches are raw MotionEvents
 * on a list laid out at a fixed 480×800, so rows exist with real coordinates. Deletions are
 * checked in the list and in the server's messages, counted per customer.
 */
package com.xh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.xh.AppTestBase;
import com.xh.server.LendServer;
import com.xh.util.Urls;
import com.xh.xinhe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 消息列表, 消息详情, and the memo and failure paths of both screens. */
public class MessageJobsTest extends AppTestBase {

	/** Lays the list out again (after a reload or notifyDataSetChanged) and returns it. */
	private static ListView list(MaActivity activity) {
		// Posted work runs first so adapter changes are in place before the list is measured.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.example_lv_list);
		// A ListView creates child rows only during layout, so an explicit measure and layout at
		// 480×800 is needed before getChildAt.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are 0; the event is recycled once dispatched.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** 详情页的 intent, 如 MaActivity 所发: extra "messageId" 是完整的详情 URL */
	private static Intent detail(String messageId) {
		// NO_WRAP keeps the Base64 on one line, so the extra can be compared as an exact string.
		String json = "{\"messageId\":\"" + messageId + "\"}";
		return new Intent(context(), MessageInfo.class).putExtra("messageId",
				Urls.MESSAGEINFO + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
	}

	private int messagesOf(String customerId) {
		int n = 0;
		// Counts server messages for one customer; the list screen shows only that customer's.
		for (LendServer.Message m : server.messages()) {
			n += m.customerId.equals(customerId) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void messagesListEditSwipeDeleteAndOpen() {
		login("1", "13800000001");
		MaActivity activity = Robolectric.buildActivity(MaActivity.class).setup().get();
		settle();
		ListView list = list(activity);
		// Customer 1 has three messages on the server.
		assertEquals(3, list.getChildCount());
		assertEquals("您出借的月满盈已成功起息。", text(list.getChildAt(0), R.id.acc_item_route_title));
		assertEquals("2015-05-20 15:45", text(list.getChildAt(2), R.id.acc_item_route_text1));

		// 点第二行 -> 它的详情
		float y = list.getChildAt(1).getTop() + 10;
		touch(list, MotionEvent.ACTION_DOWN, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		Intent detail = nextStarted(activity);
		assertEquals(MessageInfo.class.getName(), detail.getComponent().getClassName());
		assertEquals(detail("2").getStringExtra("messageId"), detail.getStringExtra("messageId"));

		// 编辑: 行里显示勾选框; 全选, 去掉第三行的勾, 删除勾选的两行
		activity.findViewById(R.id.mMessagecompile).performClick();
		assertEquals("取消", text(activity, R.id.mMessagecompile));
		// Select-all checks every row and flips its label.
		activity.findViewById(R.id.mMessageBtn2).performClick();
		assertEquals("全不选", text(activity, R.id.mMessageBtn2));
		View box = list(activity).getChildAt(2).findViewById(R.id.mMessagecCheckBox);
		assertEquals(View.VISIBLE, box.getVisibility());
		// Unchecks the third row, leaving the first two for the batch delete.
		box.performClick();
		assertTrue(activity.findViewById(R.id.mMessageBtn1).isEnabled());
		activity.findViewById(R.id.mMessageBtn1).performClick();
		settle();
		// After the delete the edit bar is hidden and only the former third row remains.
		assertEquals(View.GONE, activity.findViewById(R.id.messageLin).getVisibility());
		list = list(activity);
		assertEquals(1, list.getChildCount());
		assertEquals("2015-05-20 15:45", text(list.getChildAt(0), R.id.acc_item_route_text1));
		assertEquals(1, messagesOf("1"));

		// 左滑剩下的一行, 点它的删除键
		y = list.getChildAt(0).getTop() + 10;
		// Drags from x 400 to 100 on the last row, which slides its front view left to reveal the
		// delete key.
		touch(list, MotionEvent.ACTION_DOWN, 400, y);
		touch(list, MotionEvent.ACTION_MOVE, 300, y);
		touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		assertTrue(list.getChildAt(0).findViewById(R.id.front).getTranslationX() < 0);
		list.getChildAt(0).findViewById(R.id.route_delete).performClick();
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(activity).getChildCount());
		assertEquals(0, messagesOf("1"));
		// Customer 3's message is untouched by customer 1's deletes.
		assertEquals(1, messagesOf("3"));
	}

	@Test
	public void swipeDeleteInEditModeRemovesOnlyThatRow() {
		login("1", "13800000001");
		MaActivity activity = Robolectric.buildActivity(MaActivity.class).setup().get();
		settle();
		activity.findViewById(R.id.mMessagecompile).performClick();
		ListView list = list(activity);
		// In edit mode the third row is checked, then row 0 is swiped and deleted.
		list.getChildAt(2).findViewById(R.id.mMessagecCheckBox).performClick();
		float y = list.getChildAt(0).getTop() + 10;
		touch(list, MotionEvent.ACTION_DOWN, 400, y);
		touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, y);
		list.getChildAt(0).findViewById(R.id.route_delete).performClick();
		// The adapter drops the row at once, before the server reply.
		assertEquals(2, list.getAdapter().getCount());
		settle();
		// Only the swiped row is deleted on the server; the checked third row stays.
		assertEquals(2, messagesOf("1"));
		assertEquals(2, list(activity).getCount());
	}

	@Test
	public void tapOnClosedRowsRightEndOpensItAndDeletesNothing() {
		login("1", "13800000001");
		MaActivity activity = Robolectric.buildActivity(MaActivity.class).setup().get();
		settle();
		ListView list = list(activity);
		float y = list.getChildAt(0).getTop() + 10;
		// A tap at x 470 on a closed row opens it instead of deleting.
		touch(list, MotionEvent.ACTION_DOWN, 470, y);
		touch(list, MotionEvent.ACTION_UP, 470, y);
		Intent detail = nextStarted(activity);
		assertEquals(detail("1").getStringExtra("messageId"), detail.getStringExtra("messageId"));
		settle();
		assertEquals(3, messagesOf("1"));
	}

	@Test
	public void messageDetailShowsItAndMarksItRead() {
		login("1", "13800000001");
		MessageInfo info = Robolectric.buildActivity(MessageInfo.class, detail("2")).setup().get();
		settle();
		assertEquals("您本月的账单已生成，请注意查收。", text(info, R.id.mMessageInfoContent));
		assertEquals("2015-06-10 10:00", text(info, R.id.mMessageInfoTime));
		// The opened message, index 1 on the server, is marked read ("1").
		assertEquals("1", server.messages().get(1).readStatus);
		// 首页的未读数从 2 降到 1
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertEquals("1", text(main, R.id.messageCount));
	}

	@Test
	public void memoBranches() {
		// 没有消息的客户: "没有数据!" -> 空列表
		login("2", "");
		MaActivity activity = Robolectric.buildActivity(MaActivity.class).setup().get();
		settle();
		assertEquals(0, list(activity).getCount());
		// 不存在的消息: "服务异常!"
		MessageInfo info = Robolectric.buildActivity(MessageInfo.class, detail("99")).setup().get();
		settle();
		assertEquals("服务异常!", ShadowToast.getTextOfLatestToast());
		// For an unknown message id the toast shows and the content stays empty.
		assertEquals("", text(info, R.id.mMessageInfoContent));
		// 未登录: 不请求, 提示
		login("", "");
		ActivityController<MaActivity> out = Robolectric.buildActivity(MaActivity.class).setup();
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
		// The pause, stop, restart and resume cycle runs with no login, and the edit button still
		// toggles after it.
		out.pause().stop().restart().start().resume();
		out.get().findViewById(R.id.mMessagecompile).performClick();
		assertEquals("取消", text(out.get(), R.id.mMessagecompile));
	}

	@Test
	public void networkFailure() {
		login("1", "13800000001");
		MaActivity activity = Robolectric.buildActivity(MaActivity.class).setup().get();
		settle();
		ListView list = list(activity);
		server.stop();
		// With the server stopped, a row delete and then opening a detail each show the
		// network-failure toast.
		list.getChildAt(0).findViewById(R.id.route_delete).performClick();
		settle();
		assertEquals("访问网络失败", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		Robolectric.buildActivity(MessageInfo.class, detail("1")).setup();
		settle();
		assertEquals("访问网络失败", ShadowToast.getTextOfLatestToast());
	}
}
