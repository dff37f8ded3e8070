package com.xh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xh.AppTestBase;
import com.xh.settingactivity.ServiceActivity;
import com.xh.util.Urls;
import com.xh.xinhe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 账户相关的工作: 引导页与启动页、首页、登录、注册、短信验证、设置密码、找回密码、协议页
 */
public class AccountJobsTest extends AppTestBase {

	private static SharedPreferences prefs() {
		return context().getSharedPreferences("login", Activity.MODE_PRIVATE);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 第一次打开显示三页引导，第三页显示进入按钮；以后打开走启动页；每次打开都清掉登录 id
	@Test
	public void guideThenSplash() {
		login("1", "13800000001");
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals("", prefs().getString("id", null));
		View enter = logo.findViewById(R.id.mBtnCss);
		ViewPager pager = (ViewPager) logo.findViewById(R.id.mLogoViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, logo.findViewById(R.id.mPoint3).getVisibility());
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(2);
		idle();
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertEquals(R.drawable.click,
				shadowOf(logo.findViewById(R.id.mPoint3).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.noclick,
				shadowOf(logo.findViewById(R.id.mPoint1).getBackground()).getCreatedFromResId());
		enter.performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(logo).getComponent().getClassName());
		assertTrue(logo.isFinishing());

		login("1", "13800000001");
		Activity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals(StartActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		assertTrue(again.isFinishing());
		assertEquals("", prefs().getString("id", null));

		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertNull(nextStarted(start));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	// 首页轮播图、未读消息数、各入口按钮；未登录时才显示登录按钮
	@Test
	public void homeScreen() {
		login("1", "13800000001");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		ViewPager pager = (ViewPager) main.findViewById(R.id.mMainViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("2", text(main, R.id.messageCount));
		assertEquals(View.VISIBLE, main.findViewById(R.id.messageCount).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.mEnterLogin).getVisibility());

		main.findViewById(R.id.mInvestImage).performClick();
		assertEquals(InvestActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		main.findViewById(R.id.mMessageImage).performClick();
		assertEquals(MaActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		int[] buttons = { R.id.mMoneyImage, R.id.mHMoneyImage, R.id.mBillImage, R.id.mSettingsImage };
		for (int code = 0; code < buttons.length; code++) {
			main.findViewById(buttons[code]).performClick();
			Intent it = nextStarted(main);
			assertEquals(HomePagerActivity.class.getName(), it.getComponent().getClassName());
			assertEquals(code, it.getIntExtra("code", -1));
		}

		prefs().edit().putString("id", "").commit();
		Activity out = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertEquals(View.GONE, out.findViewById(R.id.messageCount).getVisibility());
		View enter = out.findViewById(R.id.mEnterLogin);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertEquals(LoginActivity1.class.getName(), nextStarted(out).getComponent().getClassName());
	}

	// 手机号 + 6 位密码登录，记下 id 和手机号；下次打开登录页时手机号已填好
	@Test
	public void logIn() {
		Activity login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
		type(login, R.id.mLoginEditText, "13800000003");
		typePassword(login.findViewById(R.id.password3), "654321");
		login.findViewById(R.id.mNext1).performClick();
		settle();
		assertEquals("3", prefs().getString("id", null));
		assertEquals("13800000003", prefs().getString("phone", null));
		assertTrue(login.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Activity again = Robolectric.buildActivity(LoginActivity1.class).setup().get();
		assertEquals("13800000003", text(again, R.id.mLoginEditText));
	}

	// 注册：下拉选证件类型、填号码、同意协议 -> 服务器答 存在 / 没有手机号 / 不存在
	@Test
	public void registerCertificate() {
		Activity reg = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		assertEquals("证件类型", text(reg, R.id.mLoginTypeText));
		reg.findViewById(R.id.protocol).performClick();
		assertEquals(WebViewProtocol.class.getName(), nextStarted(reg).getComponent().getClassName());

		chooseType(reg, 2);
		assertEquals("护照", text(reg, R.id.mLoginTypeText));
		type(reg, R.id.mLoginEditText, "E12345678");
		reg.findViewById(R.id.mNext).performClick();
		settle();
		Intent it = nextStarted(reg);
		assertEquals(VerifyActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("3", it.getStringExtra("id"));
		assertEquals("13800000003", it.getStringExtra("phone"));

		chooseType(reg, 0);
		type(reg, R.id.mLoginEditText, "310101198505052345");
		reg.findViewById(R.id.mNext).performClick();
		settle();
		assertEquals("客户存在（没有手机号码）", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.mLoginEditText, "110101199001019999");
		reg.findViewById(R.id.mNext).performClick();
		settle();
		assertEquals("客户不存在", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(reg));
	}

	/** 点“选择”弹出下拉框，点第 pos 行 */
	static void chooseType(Activity reg, int pos) {
		reg.findViewById(R.id.mTypePopuwindow).performClick();
		idle();
		PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
		assertEquals(5, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		assertFalse(popup.isShowing());
	}

	// 短信验证：确认框发出验证码并倒计时；验证码对 -> 设置密码页；错了显示服务器的 memo
	@Test
	public void smsCheck() {
		Intent in = new Intent(context(), VerifyActivity.class).putExtra("id", "1").putExtra("phone",
				"13800000001");
		Activity verify = Robolectric.buildActivity(VerifyActivity.class, in).setup().get();
		View resend = verify.findViewById(R.id.mVerify_time);
		resend.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("13800000001", text(dialog.getWindow().getDecorView(), R.id.phone));
		dialog.findViewById(R.id.mAlertDetermineBtn).performClick();
		assertFalse(dialog.isShowing());
		settle();
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
		String code = server.lastCode("13800000001");
		assertNotNull(code);
		assertEquals("60秒后重新获取验证码", text(verify, R.id.mVerify_time));
		assertFalse(resend.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取验证码", text(verify, R.id.mVerify_time));
		assertTrue(resend.isClickable());

		String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
		type(verify, R.id.mVerifyCode, wrong);
		verify.findViewById(R.id.mVerifyNext).performClick();
		settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(verify));

		type(verify, R.id.mVerifyCode, code);
		verify.findViewById(R.id.mVerifyNext).performClick();
		settle();
		Intent it = nextStarted(verify);
		assertEquals(PassWorkActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("13800000001", it.getStringExtra("phone"));
	}

	// 两次相同的 6 位密码 -> 服务器改密码，自动登录，进首页
	@Test
	public void setPassword() {
		Intent in = new Intent(context(), PassWorkActivity.class).putExtra("phone", "13800000001");
		Activity pass = Robolectric.buildActivity(PassWorkActivity.class, in).setup().get();
		typePassword(pass.findViewById(R.id.password1), "112233");
		typePassword(pass.findViewById(R.id.password2), "112233");
		pass.findViewById(R.id.mFinish).performClick();
		settle();
		settle();
		assertEquals("112233", server.customers().get(0).password);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", prefs().getString("id", null));
		assertEquals("13800000001", prefs().getString("phone", null));
		assertEquals(MainActivity.class.getName(), nextStarted(pass).getComponent().getClassName());
	}

	// 找回密码：手机号、验证码（source 2）、两次新密码 -> 重置 -> 登录页
	@Test
	public void forgotPassword() {
		Activity forget = Robolectric.buildActivity(Forgetpassword.class).setup().get();
		View send = forget.findViewById(R.id.mVerify_time);
		assertFalse(send.isEnabled());
		type(forget, R.id.mLoginEditText, "13800000003");
		assertTrue(send.isEnabled());
		send.performClick();
		settle();
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.mVerifyCode, server.lastCode("13800000003"));
		typePassword(forget.findViewById(R.id.p1), "246810");
		typePassword(forget.findViewById(R.id.p2), "246810");
		forget.findViewById(R.id.resetpassword).performClick();
		settle();
		assertEquals("246810", server.customers().get(2).password);
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity1.class.getName(), nextStarted(forget).getComponent().getClassName());
		assertTrue(forget.isFinishing());
	}

	// 协议页在 WebView 里打开 Urls.PROTOCOL（注册页的用户协议和设置里的服务协议）
	@Test
	public void protocolPages() {
		Activity web = Robolectric.buildActivity(WebViewProtocol.class).setup().get();
		WebView view = (WebView) web.findViewById(R.id.protocolWebView);
		assertEquals(Urls.PROTOCOL, shadowOf(view).getLastLoadedUrl());
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Urls.PROTOCOL));
		web.findViewById(R.id.WebViewBack).performClick();
		assertTrue(web.isFinishing());

		Activity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		view = (WebView) service.findViewById(R.id.mServiceWeb);
		assertEquals(Urls.PROTOCOL, shadowOf(view).getLastLoadedUrl());
		service.findViewById(R.id.mServiceBack).performClick();
		assertTrue(service.isFinishing());
	}
}
