/*
 * Robolectric tests for the settings screen (HomePagerActivity with code 3) and the FeedBack,
 * ContectucActivity and SafetyActivity pages, each run against the shared server fixture. They
 * cover the logged-in and logged-out views, the version check and APK download with its
 * notification, feedback, phone-call dialogs, password and head-picture changes, a customer the
 * server does not know, and a stopped server. HttpUtils keeps GET answers in the static
 * sHttpCache, so a check that must reach the server again for the same URL clears it first. Toasts
 * are read as the latest one, so ShadowToast.reset() separates checks that expect the same text.
 */
package com.xh.settingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.xh.AppTestBase;
import com.xh.activity.HomePagerActivity;
import com.xh.activity.LoginActivity1;
import com.xh.activity.MainActivity;
import com.xh.xinhe.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 设置, 版本检查与下载, 反馈, 联系我们, 账户安全, and their memo and failure paths. */
public class SettingsJobsTest extends AppTestBase {

	/** 设置页: HomePagerActivity 带 code 3, 如 MainActivity 打开它 */
	private static Activity settings() {
		// Code 3 selects the settings screen.
		Intent it = new Intent(context(), HomePagerActivity.class).putExtra("code", 3);
		Activity activity = Robolectric.buildActivity(HomePagerActivity.class, it).setup().get();
		settle();
		return activity;
	}

	private static View dialog() {
		// The decor view of the newest dialog, so its buttons and text can be found by id.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void settingsShowCustomerAndLogOut() {
		login("1", "13800000001");
		Activity activity = settings();
		settle();
		assertEquals("张三", text(activity, R.id.mName1));
		assertEquals("13800000001", text(activity, R.id.phone));
		assertNotNull(((ImageView) activity.findViewById(R.id.headPic)).getDrawable());
		activity.findViewById(R.id.exit).performClick();
		// Logging out stores an empty id in the login preferences instead of removing the key;
		// getString would return the null default for a missing key, so "" proves the write.
		assertEquals("", context().getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", null));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mSL2).getVisibility());
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

		// 未登录: 显示未登录, 点个人信息去登录
		activity = settings();
		// A new settings screen after logout shows the logged-out state, and tapping mInfo toasts
		// and then opens the login page.
		assertEquals("未登录", text(activity, R.id.mName1));
		assertEquals(View.GONE, activity.findViewById(R.id.exit).getVisibility());
		activity.findViewById(R.id.mInfo).performClick();
		assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity1.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void versionCheckAndDownload() {
		Activity activity = settings();
		// With the server reporting 1.0, the check shows the dialog holding mVersionCord, whose
		// confirm button only closes it.
		server.setVersion("1.0");
		activity.findViewById(R.id.mVersion).performClick();
		settle();
		assertEquals("1.0", text(dialog(), R.id.mVersionCord));
		dialog().findViewById(R.id.mAlert2DetermineBtn).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 新版本 -> 更新对话框 -> 下载, 通知栏显示进度
		server.setVersion("1.1");
		// The clear is needed because the first check cached the 1.0 answer for this URL; without
		// it the second check would see 1.0 again instead of 1.1.
		HttpUtils.sHttpCache.clear();
		// The place the downloaded APK is expected to land.
		File apk = new File(context().getExternalFilesDir(null), "xinhe.apk");
		activity.findViewById(R.id.mVersion).performClick();
		settle();
		assertEquals("1.1", text(dialog(), R.id.mVersionCord2));
		assertEquals("1. 优化账单显示\n2. 修复已知问题", text(dialog(), R.id.mVerifyphone));
		// Confirming the update dialog toasts at once, then writes the file on a background thread
		// and toasts again when done.
		dialog().findViewById(R.id.mAlertDetermineBtn).performClick();
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		// Notification 0 holds its progress in RemoteViews; apply() inflates them with no parent
		// so the text can be read, and 100% means the progress reached the full length.
		assertEquals("100%", text(n.contentView.apply(context(), null), R.id.text));
		// The server sends 64 × 1024 = 65,536 bytes, and all of them must be on disk.
		assertEquals(64 * 1024, apk.length());
		// A finished download starts an activity whose data is the file URI of the APK.
		assertEquals(Uri.fromFile(apk), nextStarted(activity).getData());

		// 下载中离开设置页: 下载完成后照样打开安装
		ActivityController<HomePagerActivity> left = Robolectric.buildActivity(HomePagerActivity.class,
				new Intent(context(), HomePagerActivity.class).putExtra("code", 3)).setup();
		settle();
		left.get().findViewById(R.id.mVersion).performClick();
		settle();
		dialog().findViewById(R.id.mAlertDetermineBtn).performClick();
		// This second screen is destroyed right after the confirm and before settle(), so the
		// download ends with its activity gone and must still start the install.
		left.pause().stop().destroy();
		settle();
		assertEquals(Uri.fromFile(apk), nextStarted(left.get()).getData());
	}

	@Test
	public void feedback() {
		FeedBack activity = Robolectric.buildActivity(FeedBack.class).setup().get();
		// Empty text is refused before any login check.
		activity.findViewById(R.id.mSubmitButton).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// 未登录 -> 去登录的对话框
		type(activity, R.id.mFeedText, "希望 增加+提醒");
		// While logged out, submitting shows a dialog whose confirm button opens the login page.
		activity.findViewById(R.id.mSubmitButton).performClick();
		dialog().findViewById(R.id.mAlertDetermineBtn).performClick();
		assertEquals(LoginActivity1.class.getName(), nextStarted(activity).getComponent().getClassName());

		login("1", "13800000001");
		// The same activity, now logged in, submits the text it kept, so the login is read when
		// the button is pressed.
		activity.findViewById(R.id.mSubmitButton).performClick();
		settle();
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// The space and the plus sign must reach the server unchanged, and the customer id comes
		// from the login.
		assertEquals("希望 增加+提醒", server.feedbacks().get(0).get("content"));
		assertEquals("1", server.feedbacks().get(0).get("customerId"));
	}

	@Test
	public void contactUsShowsManagerAndStoreAndCalls() {
		login("1", "13800000001");
		ContectucActivity activity = Robolectric.buildActivity(ContectucActivity.class).setup().get();
		// The manager, store and address lines are loaded from the server for customer 1.
		settle();
		assertEquals("理财经理：李明", text(activity, R.id.textView5));
		assertEquals("理财经理电话：13900000002", text(activity, R.id.textView6));
		assertEquals("理财经理邮箱：liming@example.com", text(activity, R.id.textView7));
		assertEquals("门店：朝阳门店", text(activity, R.id.textView4));
		assertEquals("门店地点：北京市朝阳区建国路88号", text(activity, R.id.textView8));
		// relativeLayout1 asks in a dialog before calling; confirming starts an ACTION_CALL
		// intent, and mAlertEventBtn closes the dialog.
		activity.findViewById(R.id.relativeLayout1).performClick();
		dialog().findViewById(R.id.mAlertDetermineBtn).performClick();
		Intent call = nextStarted(activity);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		dialog().findViewById(R.id.mAlertEventBtn).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		activity.findViewById(R.id.relativeLayout6).performClick();
		// relativeLayout6 opens a dialog whose confirm button is mAlertDetermineBtn2, and it calls
		// a different number.
		dialog().findViewById(R.id.mAlertDetermineBtn2).performClick();
		assertEquals("tel:15000000000", nextStarted(activity).getDataString());
	}

	@Test
	public void safetyShowsCertificateChangesPasswordAndPicture() throws Exception {
		login("1", "13800000001");
		SafetyActivity activity = Robolectric.buildActivity(SafetyActivity.class).setup().get();
		settle();
		// The certificate type and number come from customer 1's record on the server.
		assertEquals("身份证", text(activity, R.id.mSettingvoucher));
		assertEquals("110101199001011234", text(activity, R.id.mSettingCord));

		activity.findViewById(R.id.mpass).performClick();
		typePassword(activity.findViewById(R.id.mpassword1), "111111");
		typePassword(activity.findViewById(R.id.mpassword2), "222222");
		typePassword(activity.findViewById(R.id.mpassword3), "222222");
		// The old password 111111 does not match, and the error lands in hint rather than in a
		// toast.
		activity.findViewById(R.id.myes).performClick();
		settle();
		assertEquals("原密码错误", text(activity, R.id.hint));
		// Only the old password is retyped; both new fields still hold 222222.
		typePassword(activity.findViewById(R.id.mpassword1), "123456");
		activity.findViewById(R.id.myes).performClick();
		settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The fixture now holds the new password, and the entry fields are hidden.
		assertEquals("222222", server.customers().get(0).password);
		assertEquals(View.GONE, activity.findViewById(R.id.mpassword1).getVisibility());

		// 头像: 从相册选一张
		activity.findViewById(R.id.updateImage1).performClick();
		// The photo button sends an ACTION_PICK intent, which the test answers itself below.
		dialog().findViewById(R.id.photo).performClick();
		Intent pick = nextStarted(activity);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40 × 40 PNG is registered as the content of a media URI, and receiveResult hands the
		// activity that URI as if the gallery had returned it, so the page reads it and sends it
		// to the server.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The server stored a picture path that begins with upload/head1_.
		assertTrue(server.customers().get(0).pictureUrl.startsWith("upload/head1_"));
	}

	@Test
	public void passwordChecks() {
		login("1", "13800000001");
		SafetyActivity activity = Robolectric.buildActivity(SafetyActivity.class).setup().get();
		activity.findViewById(R.id.mpass).performClick();
		// Both checks stay on the page: a five-digit new password and then a mismatch each put a
		// message in hint, and after settle() the server still holds 123456.
		typePassword(activity.findViewById(R.id.mpassword1), "123456");
		typePassword(activity.findViewById(R.id.mpassword2), "22222");
		typePassword(activity.findViewById(R.id.mpassword3), "22222");
		activity.findViewById(R.id.myes).performClick();
		assertEquals("请输入6位数密码", text(activity, R.id.hint));
		typePassword(activity.findViewById(R.id.mpassword2), "222222");
		typePassword(activity.findViewById(R.id.mpassword3), "333333");
		activity.findViewById(R.id.myes).performClick();
		assertEquals("两次密码不一致", text(activity, R.id.hint));
		settle();
		assertEquals("123456", server.customers().get(0).password);
	}

	@Test
	public void unknownCustomerGetsDataError() {
		// Customer 99 is not in the fixture, so each of the three pages toasts a data error;
		// reset() between them makes each assert see its own toast instead of the one before.
		login("99", "13800000099");
		settings();
		assertEquals("数据异常！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		Robolectric.buildActivity(ContectucActivity.class).setup();
		settle();
		assertEquals("数据异常！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		Robolectric.buildActivity(SafetyActivity.class).setup();
		settle();
		assertEquals("数据异常！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkFailure() {
		// The version dialog opens while the server runs, and the server is stopped before the
		// confirm, so the download fails.
		Activity activity = settings();
		activity.findViewById(R.id.mVersion).performClick();
		settle();
		server.stop();
		dialog().findViewById(R.id.mAlertDetermineBtn).performClick();
		settle();
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// The cached version answer is cleared so the next check really goes to the stopped server
		// and fails.
		HttpUtils.sHttpCache.clear();
		activity.findViewById(R.id.mVersion).performClick();
		settle();
		assertEquals("检测版本失败", ShadowToast.getTextOfLatestToast());
		// Feedback and the safety page then show the network-failure toast, and the newest dialog
		// must be dismissed.
		login("1", "13800000001");
		FeedBack feedback = Robolectric.buildActivity(FeedBack.class).setup().get();
		type(feedback, R.id.mFeedText, "希望增加提醒");
		feedback.findViewById(R.id.mSubmitButton).performClick();
		settle();
		assertEquals("访问网络失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
		Robolectric.buildActivity(SafetyActivity.class).setup();
		settle();
		assertEquals("访问网络失败", ShadowToast.getTextOfLatestToast());
	}
}
