/*
 * Builds and shows a province-city picker as soon as it is constructed. The asset table is parsed
 * into two parallel lists, and one wheel shows the provinces. A change listener on that wheel
 * swaps the city wheel's adapter to the selected province's array. Confirm writes the pair into
 * the given TextView, and either button dismisses the dialog.
 */
package com.xh.selecttime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.xh.xinhe.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择：省、市两个滚轮，确定后把 "省-市" 写进 TextView。
 * 省市表在 assets/citys.txt，每行一个省，如 "广东:广州,深圳,珠海"。
 */
public class GetCity {

	private Activity activity;
	private TextView address;
	private List<String> provinces = new ArrayList<String>();
	/**
	 * Same index as provinces: citys.get(i) holds the cities of provinces.get(i).
	 */
	private List<String[]> citys = new ArrayList<String[]>();

	/**
	 * 创建即弹出对话框
	 */
	public GetCity(Activity activity, TextView address) {
		this.activity = activity;
		this.address = address;
		readCitys();
		showDialog();
	}

	private void readCitys() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					activity.getAssets().open("citys.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(":");
				// Lines without exactly one colon are skipped, so both lists stay aligned. The
				// example line gives province 广东 and the array [广州, 深圳, 珠海].
				if (parts.length == 2) {
					provinces.add(parts[0].trim());
					citys.add(parts[1].trim().split(","));
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	private void showDialog() {
		View view = LayoutInflater.from(activity).inflate(R.layout.citys, null);
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(view);

		// This uses integer math, so a 1280-pixel-high screen gives 1280 / 100 * 3 = 36 pixels.
		int textSize = new ScreenInfo(activity).getHeight() / 100 * 3;
		final WheelView province = (WheelView) view.findViewById(R.id.count);
		final WheelView city = (WheelView) view.findViewById(R.id.city);
		province.textSize = textSize;
		city.textSize = textSize;
		province.setAdapter(new ArrayWheelAdapter(provinces.toArray(new String[0])));
		// The province wheel starts at item 0, so the first province's cities are shown first.
		city.setAdapter(new ArrayWheelAdapter(citys.get(0)));
		// 换了省，市的滚轮换成这个省的市
		province.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				city.setAdapter(new ArrayWheelAdapter(citys.get(newValue)));
				// Resets to the first city, since the previous index may not exist in the new
				// array. If it was already 0, no change event fires.
				city.setCurrentItem(0);
			}
		});

		view.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				address.setText(provinces.get(province.getCurrentItem()) + "-"
						+ city.getAdapter().getItem(city.getCurrentItem()));
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 文字数组的滚轮 adapter
	 */
	private static class ArrayWheelAdapter implements WheelAdapter {
		private String[] items;

		ArrayWheelAdapter(String[] items) {
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.length;
		}

		@Override
		public String getItem(int index) {
			return index >= 0 && index < items.length ? items[index] : null;
		}

		@Override
		public int getMaximumLength() {
			// Length of the longest item, 0 for an empty array; WheelView uses it to size its
			// width.
			int max = 0;
			for (String item : items) {
				max = Math.max(max, item.length());
			}
			return max;
		}
	}
}
