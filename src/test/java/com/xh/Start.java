package com.xh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.activity.LogoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the launcher activity in Robolectric with the server stand-in up,
 * printing what its first screen holds.
 */
public class Start extends AppTestBase {

	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		System.out.println("Server stand-in: " + System.getProperty("xinhe.server"));
		System.out.println("First screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + " ("
					+ view.getClass().getSimpleName() + ", "
					+ (view.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ")" + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
