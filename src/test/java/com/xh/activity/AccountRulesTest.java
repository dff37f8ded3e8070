/*
 * Drives the account screens (login, registration, verification, set password, forgot password)
 * through Robolectric and checks, for each rejected input, the toast text and that nothing else
 * happened: no dialog, no stored login id, no started activity, an unchanged server password. The
 * helpers wrap one click so the toast read afterwards belongs to that click alone. Each test
 * builds fresh activities against the shared test server from AppTestBase. The last test stops
 * that server first, so each screen it opens takes its network-failure branch.
 */
package com.xh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.xh.AppTestBase;
import com.xh.xinhe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 账户页面所依赖的规则和出错的分支：手机号校验、密码校验、必填项、服务器的失败答复、网络失败
 */
public class AccountRulesTest extends AppTestBase {

	/** 点按钮，等请求结束，返回这次点击后的提示（没有则为 null） */
	private static String toastAfter(Activity activity, int button) {
		// Reset before clicking so a toast from an earlier step cannot be returned when this click
		// shows none; only then does a null result mean the click produced no message.
		ShadowToast.reset();
		activity.findViewById(button).performClick();
		// The toast is read only after settle, because a server reply can post it after
		// performClick returns.
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static boolean loading() {
		// Only the latest dialog is looked at, so this is false both when no dialog was ever
		// created and when the last one was dismissed.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	private static <T extends Activity> T start(Class<T> c, String phone) {
		// The phone extra is what the verification and password screens read; requiredFields
		// passes an empty string to reach the no-phone branch.
		Intent in = new Intent(context(), c).putExtra("phone", phone);
		// setup() runs create, start and resume, so views and click listeners exist before the
		// test types into them.
		return Robolectric.buildActivity(c, in).setup().get();
	}

	private static String storedId() {
		// A null id means no login reached the point of saving the private "login" preferences.
		return context().getSharedPreferences("login", Context.MODE_PRIVATE).getString("id", null);
	}

	// 手机号须是 1 开头的 11 位数字（ParseJson.isMobileNO），不对则不发请求
	@Test
	public void mobileNumberCheck() {
		Activity login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
		// The password is valid here, so only the phone number can cause the rejection.
		typePassword(login.findViewById(R.id.password3), "123456");
		// One value has ten digits, the other has eleven digits but starts with 2; each must be
		// refused before any dialog opens.
		for (String bad : new String[] { "1380000000", "23800000001" }) {
			type(login, R.id.mLoginEditText, bad);
			assertEquals("请输入正确的手机号码", toastAfter(login, R.id.mNext1));
			assertNull(ShadowDialog.getLatestDialog());
		}
		assertNull(storedId());
	}

	// 密码须是两次相同的 6 位数字：登录、设置密码、找回密码
	@Test
	public void passwordChecks() {
		Activity login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
		type(login, R.id.mLoginEditText, "13800000001");
		// A valid phone with a five-digit password, so the length rule alone rejects it.
		typePassword(login.findViewById(R.id.password3), "12345");
		assertEquals("请输入6位数密码", toastAfter(login, R.id.mNext1));
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(storedId());

		Activity pass = start(PassWorkActivity.class, "13800000001");
		typePassword(pass.findViewById(R.id.password1), "111111");
		typePassword(pass.findViewById(R.id.password2), "111112");
		// Two six-digit values that differ give the mismatch text; next, a five-digit second value
		// gives the length text instead, even though the two still differ.
		assertEquals("您输入的密码有误", toastAfter(pass, R.id.mFinish));
		typePassword(pass.findViewById(R.id.password2), "11111");
		assertEquals("请输入6位数密码", toastAfter(pass, R.id.mFinish));
		// The first customer still has password 123456, so neither refused attempt reached the
		// server.
		assertEquals("123456", server.customers().get(0).password);
		assertNull(nextStarted(pass));

		Activity forget = Robolectric.buildActivity(Forgetpassword.class).setup().get();
		type(forget, R.id.mLoginEditText, "13800000001");
		type(forget, R.id.mVerifyCode, "123456");
		typePassword(forget.findViewById(R.id.p1), "222222");
		typePassword(forget.findViewById(R.id.p2), "222223");
		// The forgot-password screen words its mismatch differently from the set-password screen.
		assertEquals("两次输入密码不一致", toastAfter(forget, R.id.resetpassword));
		typePassword(forget.findViewById(R.id.p2), "2222");
		assertEquals("请输入6位数密码", toastAfter(forget, R.id.resetpassword));
		assertEquals("123456", server.customers().get(0).password);
	}

	// 必填项：证件类型、证件号码、同意协议；找回密码的手机号和验证码；验证页没有手机号时只提示
	@Test
	public void requiredFields() {
		Activity reg = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		type(reg, R.id.mLoginEditText, "110101199001011234");
		// An ID number alone is refused until a type is chosen.
		assertEquals("请选择证件类型", toastAfter(reg, R.id.mNext));
		// Picks the first entry of the type list, then empties the number to reach the next check.
		AccountJobsTest.chooseType(reg, 0);
		type(reg, R.id.mLoginEditText, "");
		assertEquals("请输入证件号码", toastAfter(reg, R.id.mNext));
		type(reg, R.id.mLoginEditText, "110101199001011234");
		View next = reg.findViewById(R.id.mNext);
		// After toggling the agreement box the next button is disabled, so the click gives neither
		// a toast nor a started activity.
		reg.findViewById(R.id.chackboxBtn).performClick();
		assertFalse(next.isEnabled());
		assertNull(toastAfter(reg, R.id.mNext));
		assertNull(nextStarted(reg));

		Activity forget = Robolectric.buildActivity(Forgetpassword.class).setup().get();
		typePassword(forget.findViewById(R.id.p1), "222222");
		typePassword(forget.findViewById(R.id.p2), "222222");
		// With matching passwords, the empty phone is reported first; once it is filled, the
		// missing code is.
		assertEquals("手机号不能为空", toastAfter(forget, R.id.resetpassword));
		type(forget, R.id.mLoginEditText, "13800000001");
		assertEquals("请输入验证码", toastAfter(forget, R.id.resetpassword));

		Activity verify = start(VerifyActivity.class, "");
		verify.findViewById(R.id.mVerify_time).performClick();
		// With no phone, the code button shows an alert instead of sending; its confirm button
		// closes it.
		Dialog none = ShadowDialog.getLatestDialog();
		none.findViewById(R.id.mAlert2DetermineBtn).performClick();
		assertFalse(none.isShowing());
	}

	// 服务器答失败时各页的提示，数据不变
	@Test
	public void serverRefusals() {
		Activity login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
		type(login, R.id.mLoginEditText, "13800000001");
		// 654321 differs from the stored 123456, so the server refuses the login.
		typePassword(login.findViewById(R.id.password3), "654321");
		assertEquals("用户名或密码错误", toastAfter(login, R.id.mNext1));
		assertFalse(loading());
		assertNull(storedId());

		Activity forget = Robolectric.buildActivity(Forgetpassword.class).setup().get();
		// The server refuses to send to this number, and lastCode shows no code was issued for it.
		type(forget, R.id.mLoginEditText, "13900000009");
		assertEquals("短信发送失败", toastAfter(forget, R.id.mVerify_time));
		assertNull(server.lastCode("13900000009"));
		type(forget, R.id.mLoginEditText, "13800000001");
		type(forget, R.id.mVerifyCode, "123456");
		typePassword(forget.findViewById(R.id.p1), "222222");
		typePassword(forget.findViewById(R.id.p2), "222222");
		// A complete, matching form still fails when the server refuses the reset, and the loading
		// dialog is closed.
		assertEquals("重置密码失败", toastAfter(forget, R.id.resetpassword));
		assertFalse(loading());
		assertNull(nextStarted(forget));

		// Setting a password for this unknown number is refused, and customer 0 keeps 123456.
		Activity pass = start(PassWorkActivity.class, "13900000009");
		typePassword(pass.findViewById(R.id.password1), "333333");
		typePassword(pass.findViewById(R.id.password2), "333333");
		assertEquals("注册失败", toastAfter(pass, R.id.mFinish));
		assertEquals("123456", server.customers().get(0).password);
		assertNull(nextStarted(pass));
	}

	// 服务器停了：各页提示访问网络失败，加载框关闭
	@Test
	public void networkFailure() {
		// Logged in so that MainActivity requests its data on start.
		login("1", "13800000001");
		// Every request from here on fails at the network layer.
		server.stop();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertEquals("访问网络失败", ShadowToast.getTextOfLatestToast());
		// The unread badge stays hidden when the count could not be loaded.
		assertEquals(View.GONE, main.findViewById(R.id.messageCount).getVisibility());

		Activity login = Robolectric.buildActivity(LoginActivity1.class).setup().get();
		type(login, R.id.mLoginEditText, "13800000001");
		typePassword(login.findViewById(R.id.password3), "123456");
		assertEquals("访问网络失败", toastAfter(login, R.id.mNext1));
		assertFalse(loading());

		Activity reg = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		AccountJobsTest.chooseType(reg, 0);
		type(reg, R.id.mLoginEditText, "110101199001011234");
		assertEquals("访问网络失败", toastAfter(reg, R.id.mNext));
		assertFalse(loading());

		Activity verify = start(VerifyActivity.class, "13800000001");
		type(verify, R.id.mVerifyCode, "123456");
		assertEquals("访问网络失败", toastAfter(verify, R.id.mVerifyNext));
		assertFalse(loading());

		Activity forget = Robolectric.buildActivity(Forgetpassword.class).setup().get();
		type(forget, R.id.mLoginEditText, "13800000001");
		type(forget, R.id.mVerifyCode, "123456");
		typePassword(forget.findViewById(R.id.p1), "222222");
		typePassword(forget.findViewById(R.id.p2), "222222");
		assertEquals("访问网络失败", toastAfter(forget, R.id.resetpassword));
		assertFalse(loading());

		Activity pass = start(PassWorkActivity.class, "13800000001");
		typePassword(pass.findViewById(R.id.password1), "112233");
		typePassword(pass.findViewById(R.id.password2), "112233");
		assertEquals("访问网络失败", toastAfter(pass, R.id.mFinish));
		assertFalse(loading());
	}
}
