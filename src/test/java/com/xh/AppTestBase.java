package com.xh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lidroid.xutils.HttpUtils;
import com.xh.server.LendServer;
import com.xh.util.SecurityPasswordEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in on 127.0.0.1 (a fresh state for every test, always on the same
 * port, which Urls reads once from the xinhe.server setting) and helps drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static int port;
	protected LendServer server;

	@Before
	public void startServer() throws Exception {
		server = LendServer.start(port);
		port = server.port();
		System.setProperty("xinhe.server", "http://127.0.0.1:" + port + "/lendAppServer/");
		HttpUtils.sHttpCache.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a login id (and phone) as LoginActivity1 does. */
	protected static void login(String id, String phone) {
		context().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("id", id).putString("phone", phone).commit();
	}

	/** Runs the main looper until the condition holds (the replies arrive on worker threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until no request is under way any more. */
	protected static void settle() {
		waitFor(() -> HttpUtils.pendingTasks() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String waitForToast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** Types digits into a six-digit password box. */
	protected static void typePassword(View box, String digits) {
		SecurityPasswordEditText password = (SecurityPasswordEditText) box;
		for (int i = 0; i < password.getChildCount(); i++) {
			if (password.getChildAt(i) instanceof EditText) {
				((EditText) password.getChildAt(i)).setText(digits);
				return;
			}
		}
		throw new AssertionError("no EditText in the password box");
	}

	protected static Intent nextStarted(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
