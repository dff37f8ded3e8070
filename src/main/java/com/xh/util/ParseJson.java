package com.xh.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.activity.MaActivity;
import com.xh.adapter.InvestAdapter;
import com.xh.vo.InvestmentModels;
import com.xh.vo.Judge;

/**
 * 公用的网络请求和校验方法
 */
public class ParseJson {

	/**
	 * 验证手机号码：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("^1\\d{10}$");
	}

	/**
	 * 取投资模式列表，显示在listView里
	 * 
	 * @param url
	 *            地址
	 * @param loadingView
	 *            加载中的图，完成后隐藏
	 */
	public static void getInvestmentModels(String url, final Activity activity,
			final ListView listView, final View loadingView) {
		HttpUtils hu = new HttpUtils();
		final Gson g = new Gson();
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				InvestmentModels models = g.fromJson(arg0.result.toString(),
						InvestmentModels.class);
				listView.setAdapter(new InvestAdapter(models
						.getLendInvestmentModels(), activity, activity));
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 删除消息，提示结果；在消息列表上删除成功后重新加载列表
	 */
	public static void getDelete(String url, final Context context) {
		HttpUtils hu = new HttpUtils();
		final Gson g = new Gson();
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Judge judge = g.fromJson(arg0.result.toString(), Judge.class);
				if ("".equals(judge.getMemo())) {
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
					if (context instanceof MaActivity) {
						((MaActivity) context).getCustomerInfoFromUrl();
					}
				} else {
					Toast.makeText(context, judge.getMemo(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 隐藏软键盘
	 */
	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
