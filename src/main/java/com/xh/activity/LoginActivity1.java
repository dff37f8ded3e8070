/*
 * Signs a customer in with a mobile number and a password, and remembers the last number used.
 * onCreate builds the views through initView and prefills the number from the "login" preferences.
 * onClick checks the input when the next button is pressed and passes a Base64-encoded JSON query
 * to login. login sends a GET and, on success, stores the customer id and phone in those same
 * preferences before finishing. The other click targets open the main, forgot-password or
 * registration screen and close this one.
 */
package com.xh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.xh.util.ParseJson;
import com.xh.util.SecurityPasswordEditText;
import com.xh.util.Urls;
import com.xh.vo.Judge;
import com.xh.vo.Login;
import com.xh.xinhe.R;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity1 extends Activity implements View.OnClickListener {
	private Button mNext;
	/**
	 * Static, so every instance of this activity shares one client; each request still gets its
	 * own callback object.
	 */
	private static HttpUtils httpUtils = new HttpUtils();
	private TextView mLoginforgetpass;
	private SecurityPasswordEditText mPassWord;
	private EditText mText;
	private LinearLayout mLoginregister;
	private TextView mLoginfinish;
	private String mNumber;
	private String mPass;
	private static Gson gson = new Gson();
	private  LoadDialog load;//加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, which is why it comes ahead of
		// the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_item1);
		// 把当前activity 放进集合中
		MyActivityManager.getInstance().addActivity(this);
		load = new LoadDialog(this);
		initView();
		//展示上一次输入的手机号 （提高效率）
		SharedPreferences sharedPreferences = getSharedPreferences("login",
				Activity.MODE_PRIVATE);
		// 得到key=phone的保存的value值
		String phone = sharedPreferences.getString("phone", "");
		// Reads the key that login's success branch writes, so a later visit shows the number that
		// last signed in; it is an empty string when nothing has been saved.
		mText.setText(phone);
	}

	/**
	 * 找控件
	 */
	public void initView() {
		mNext = (Button) findViewById(R.id.mNext1);
		mText = (EditText) findViewById(R.id.mLoginEditText);
		mLoginforgetpass = (TextView) findViewById(R.id.mLoginforgetpass);
		mLoginregister = (LinearLayout) findViewById(R.id.mLoginregister);
		mLoginfinish = (TextView) findViewById(R.id.loginFinish1);
		mPassWord = (SecurityPasswordEditText) findViewById(R.id.password3);
		mNext.setOnClickListener(this);
		mLoginforgetpass.setOnClickListener(this);
		mLoginregister.setOnClickListener(this);
		mLoginfinish.setOnClickListener(this);
		// 焦点
		final String str = mText.getHint().toString();
		mText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					// 得到焦点
					mText.setHint(null);
				} else {
					// 失去焦点
					mText.setHint(str);
				}
			}
		});
	}

	// 页面点击事件
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) { // 通过控件的ID判断点击的是那个控件
		// 点击登录完成
		case R.id.loginFinish1:
			Intent it3 = new Intent(this, MainActivity.class);
			startActivity(it3);
			finish();
			break;
		// 如果是下一步
		case R.id.mNext1:
			mNumber = mText.getText().toString().trim();
			// A null result means the password entry is incomplete, which the toast below reports
			// as needing six digits.
			mPass = mPassWord.getInputnumber();
			// 首先验证手机号码合不合法
			if (ParseJson.isMobileNO(mNumber)) {
				if (mNumber != null && mPass != null) {
					Map<String, String> m =new HashMap<String,String>();
					m.put("mobileNo", mNumber);
					m.put("password", mPass);
					// The map becomes {"mobileNo":...,"password":...}, is Base64-encoded and is
					// appended straight to the login URL; trim removes the trailing line break
					// that Base64.DEFAULT adds.
					String jsonStr = JSON.toJSONString(m);
					String str = new String(Base64.encode(jsonStr.getBytes(),
							Base64.DEFAULT));// Base64编码数据
					String loginUrl = Urls.loginUrl + str.trim();//真实的URL
					//开启loading。
					load.showAlertDialog();
					login(loginUrl,this,mNumber);// 带着参数手机号码和密码访问服务器
				}
				if (mPass == null)
					// Toast提示客户输入完整的密码
					Toast.makeText(getApplicationContext(), "请输入6位数密码", Toast.LENGTH_SHORT)
							.show();
			} else
				// Toast提示客户手机号格式不对
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT)
						.show();
			break;
		// 忘记密码
		case R.id.mLoginforgetpass:
			Intent it1 = new Intent(this, Forgetpassword.class);
			startActivity(it1);
			finish();
			break;
		// 注册
		case R.id.mLoginregister:
			Intent it2 = new Intent(this, LoginActivity2.class);
			startActivity(it2);
			finish();
			break;

		}
	}

	/**
	 * 访问数据
	 * 
	 * @param loginUrl
	 *            真实Url
	 * @param activity
	 *            当前上下文
	 * @param phone
	 *            手机号码
	 */
	// 带参数请求服务器
	@SuppressWarnings("deprecation")
	public void login(final String loginUrl, final Activity activity,final String phone) {
		httpUtils.send(HttpRequest.HttpMethod.GET, loginUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						//网络访问失败
						load.cancelAlertDialog();
						Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						//访问成功
						Judge mag = gson.fromJson(arg0.result.toString(),
								Judge.class);
						if (!mag.getMemo().equals("服务异常!")){
							//服务正常，判断用户名和密码
							Login l = gson.fromJson(arg0.result.toString(), Login.class);
							if (l.getResult()){
								// 初始化SharedPreferences
								SharedPreferences preferences = activity.getSharedPreferences("login",
										Activity.MODE_PRIVATE);
								// 初始化Editor
								SharedPreferences.Editor editor = preferences.edit();
								// Same "login" preferences and key that LogoActivity blanks on
								// each launch.
								editor.putString("id", l.getCustomerId());
								editor.putString("phone", phone);//记录一下手机号  (提高效率)
								editor.commit();
								load.cancelAlertDialog();
								// Nothing new is started, so the user returns to whichever
								// activity opened this one.
								activity.finish();
							}else{
								load.cancelAlertDialog();
								Toast.makeText(activity, "用户名或密码错误", Toast.LENGTH_SHORT).show();
							}
							
						}else{
							load.cancelAlertDialog();
							Toast.makeText(activity, "服务异常!", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

}
