/*
 * Sets a six-digit login password for the phone number passed in the intent, then logs in with the
 * same credentials. On the finish button, both SecurityPasswordEditText values must be non-null,
 * equal and six characters long. The mobile number and password are serialized to JSON,
 * Base64-encoded once and appended to both Urls.setPassword and Urls.loginUrl. The instance
 * setPassword sends the first GET, and on success calls the static login, which stores the
 * customer id and phone in the "login" preferences and opens MainActivity.
 */
package com.xh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.util.LoadDialog;
import com.xh.util.MyActivityManager;
import com.xh.util.SecurityPasswordEditText;
import com.xh.util.Urls;
import com.xh.vo.Judge;
import com.xh.vo.Login;
import com.xh.vo.SetPassword;
import com.xh.xinhe.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置登录密码的页面
 *
 */
public class PassWorkActivity extends Activity implements
		View.OnClickListener {
	private SecurityPasswordEditText pass, pass1;
	private LoadDialog load;
	private Button mFinish;
	private ImageView mBack ;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, which Android requires for
		// window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingspassword_item);

		// Registers this page with the shared MyActivityManager instance.
		MyActivityManager.getInstance().addActivity(this);
		load = new LoadDialog(PassWorkActivity.this);

		Intent it = getIntent();
		// This phone extra becomes the mobileNo for both the password and login requests.
		phone = (String) it.getSerializableExtra("phone");
		initView();
	}
	/**
	 * 初始化控件
	 */
	public void initView() {
		mBack = (ImageView) findViewById(R.id.mPassBack);
		mFinish = (Button) findViewById(R.id.mFinish);
		pass = (SecurityPasswordEditText) findViewById(R.id.password1);
		pass1 = (SecurityPasswordEditText) findViewById(R.id.password2);

		mBack.setOnClickListener(this);
		mFinish.setOnClickListener(this);
	}
	//监听
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mPassBack:
			PassWorkActivity.this.finish();// 返回
			break;
		case R.id.mFinish:// 完成
			setPassword();
			break;
		}
	}

	private void setPassword() {
		String pas1 = pass.getInputnumber();
		String pas2 = pass1.getInputnumber();
		// A null value gets the "请输入6位数密码" toast, while a mismatch or wrong length gets
		// "您输入的密码有误"; the loading dialog is not shown yet on either path.
		if (pas1 != null && pas2 != null) {
			if (pas1.equals(pas2) && pas1.length() == 6) {
				SharedPreferences pref = getSharedPreferences(
						"login", Activity.MODE_PRIVATE);
				String id = pref.getString("id", "");
				Map<String, String> mMap = new HashMap<String, String>();
				mMap.put("mobileNo", phone);
				mMap.put("password", pas1);
				String json = JSON.toJSONString(mMap);
				// The same encoded credentials serve both requests, so login uses exactly the
				// password just set.
				String strBase64 = new String(Base64.encode(json.getBytes(),Base64.DEFAULT));
				String setPasswordUrl = Urls.setPassword + strBase64;
				
				
				// Only this URL has inner line breaks removed; the login URL below only trims its
				// ends.
				String url = setPasswordUrl.replaceAll("\n", "")
						.replaceAll("\r", "").trim();
				
				String loginUrl = Urls.loginUrl + strBase64.trim();
				load.showAlertDialog();
				// Calls the four-argument overload, which does the network work.
				setPassword(url,PassWorkActivity.this,phone, loginUrl);
			} else {
				load.cancelAlertDialog();
				Toast.makeText(getApplicationContext(), "您输入的密码有误",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			load.cancelAlertDialog();
			Toast.makeText(getApplicationContext(), "请输入6位数密码",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 提交设置的密码，成功后自动登录
	 */
	public void setPassword(String url,final Activity activity,final String phone, final String loginUrl) {
		HttpUtils hu = new HttpUtils();
		// Declared final so the anonymous callback can use it.
		final Gson g = new Gson();
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				load.cancelAlertDialog();
				Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 把json字符串转换成对应的对象
				SetPassword l = g.fromJson(responseInfo.result.toString(),
						SetPassword.class);
				if (l.isResult()) {// 判断密码是否设置成功
					// login runs asynchronously and never touches the loading dialog, so "注册成功"
					// shows while the login request is still pending.
					login(loginUrl, activity, phone);
					load.cancelAlertDialog();
					Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
				} else {
					load.cancelAlertDialog();
					Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 登录验证的方法
	 */
	public static void login(String loginUrl,final Activity activity,final String phone) {
		HttpUtils hu = new HttpUtils();
		final Gson g = new Gson();
		hu.send(HttpRequest.HttpMethod.GET, loginUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 判断服务是否异常
				Judge mag = g.fromJson(responseInfo.result.toString(),
						Judge.class);
				if (!mag.getMemo().equals("服务异常!")) {
					Login l = g.fromJson(responseInfo.result.toString(),
							Login.class);
					if (l.getResult()) {
						SharedPreferences preferences = activity.getSharedPreferences("login", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("id", l.getCustomerId());
						editor.putString("phone", phone);
						// commit writes synchronously, so the id and phone are stored before
						// MainActivity starts.
						editor.commit();
						// MainActivity is opened, but this page itself is not finished here.
						Intent it = new Intent(activity,MainActivity.class);
						activity.startActivity(it);
					} else {
						Toast.makeText(activity, "登陆失败",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "服务异常!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
