/*
 * Resets a forgotten password in two steps. First, an 11-character phone entry enables the code
 * button, which starts a 60-second countdown and requests an SMS code. Then the user submits that
 * code with a six-digit password typed twice. Both requests turn a map into JSON, encode it as
 * Base64, append it to a base URL and send it as a GET through xUtils HttpUtils, and Gson parses
 * the replies. A successful reset opens LoginActivity1 and closes this screen, and TimeCount
 * drives the code button's label and clickability until onDestroy cancels it.
 */
package com.xh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.xh.util.SecurityPasswordEditText;
import com.xh.util.Urls;
import com.xh.vo.Judge;
import com.xh.vo.SetPassword;
import com.xh.vo.UpImage;
import com.xh.xinhe.R;

import java.util.HashMap;
import java.util.Map;

public class Forgetpassword extends Activity implements OnClickListener{
	/** 重置密码界面 */
	private Button resetpassword,mVerify_time;
	/**
	 * Custom inputs whose getInputnumber() supplies the two password entries compared on submit.
	 */
	private SecurityPasswordEditText mpassword1,mpassword2;
	/**
	 * Created once in onCreate and restarted by each code-button click; onDestroy cancels it so no
	 * tick reaches the views after the screen is gone.
	 */
	private TimeCount time;
	private EditText mLoginEditText,mVerifyCode;
	private ImageView mBack;
	private LoadDialog load;
	/**
	 * Shared by every instance of this screen and used by reSetPassword, while the SMS request
	 * builds its own HttpUtils and Gson on each call.
	 */
	private static HttpUtils httpUtils = new HttpUtils();
	private static Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		load=new LoadDialog(this);
		initView();
		// Sixty seconds in one-second ticks; it must exist before any click, because the code
		// button becomes enabled as soon as the phone field reaches 11 characters.
		time = new TimeCount(60000, 1000);

	}
	private void initView(){
		mVerify_time=(Button) findViewById(R.id.mVerify_time);
		mBack=(ImageView) findViewById(R.id.mPassBack);
		mLoginEditText=(EditText) findViewById(R.id.mLoginEditText);
		mVerifyCode=(EditText) findViewById(R.id.mVerifyCode);
		mpassword1=(SecurityPasswordEditText) findViewById(R.id.p1);
		mpassword2=(SecurityPasswordEditText) findViewById(R.id.p2);
		resetpassword=(Button) findViewById(R.id.resetpassword);
		// Starts disabled because the phone field starts empty; only the watcher below enables it.
		mVerify_time.setEnabled(false);
		// 手机号显示长度控制
        mLoginEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
                // Counts characters, not digits: exactly 11 enables the button with the orange
                // background, and any other length, such as 10 or 12, disables it again.
                if (mLoginEditText.length() == 11) {
                	mVerify_time.setBackgroundResource(R.drawable.button_orange2_not);
                	mVerify_time.setEnabled(true);
                } else {
                	mVerify_time.setBackgroundResource(R.drawable.not_clink);
                	mVerify_time.setEnabled(false);
                }
			}
		});	
		mVerify_time.setOnClickListener(this);
		mBack.setOnClickListener(this);
		resetpassword.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mPassBack:
			finish();
			break;
		case R.id.mVerify_time: // 获取手机上的验证码
			// The button turns grey here and stays unclickable through the timer ticks until
			// onFinish restores it 60 seconds later.
			mVerify_time.setBackgroundResource(R.drawable.not_clink);
			time.start();
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("mobileNo", mLoginEditText.getText().toString());
			mMap.put("source", "2");
			// Base64.DEFAULT appends a trailing newline, which trim() removes before the text is
			// appended to Urls.COD.
			String strBase64 = new String(Base64.encode(JSON.toJSONString(mMap)
					.getBytes(), Base64.DEFAULT));
			resultInvestMentInfo(Urls.COD + strBase64.trim());
			break;
		case R.id.resetpassword:
			/**
			 * 提交手机 密码
			 * 
			 */
			String pass1=mpassword1.getInputnumber();
			String pass2=mpassword2.getInputnumber();
			String phone=mLoginEditText.getText().toString();
			String code=mVerifyCode.getText().toString();
			// Checks run in this order: phone present, both passwords present, passwords equal and
			// six characters long, code present. The first failing check shows its toast and no
			// request is sent.
			if(phone!=null && !phone.equals("")){
				if(pass1!=null && pass2!=null){
					if(pass1.equals(pass2) &&pass1.length()==6){
						if(!code.equals("")){
			                Map<String, String> m = new HashMap<String, String>();
			                m.put("mobileNo", phone);
			                m.put("password", pass1);
				              m.put("identifyingCode", code);
							String json = JSON.toJSONString(m);
							String base64 = new String(Base64.encode(
									json.getBytes(), Base64.DEFAULT));
							// Base64.DEFAULT also breaks long output into lines, so besides
							// trimming the ends, every \n and \r is removed so the appended text
							// contains no line breaks.
							String url=(Urls.resetPassword+base64.trim()).replaceAll("\n", "").replaceAll("\r", "").trim();
							// Shown before sending; each branch of the callbacks in reSetPassword
							// dismisses it.
							load.showAlertDialog();
							reSetPassword(url,this);
						}else{
							Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
						}
						
					}else{
						Toast.makeText(getApplicationContext(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "请输入6位数密码", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
			}
			

			break;

		default:
			break;
		}
	}
	
	/**
	 * 短信验证
	 * 
	 * @param url
	 */
	public void resultInvestMentInfo(String url) {
		HttpUtils hu = new HttpUtils();
		System.out.println(url);
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(getApplicationContext(), "访问网络失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Gson g = new Gson();
				// The reply is read as an UpImage, and only its result flag picks the success or
				// failure toast; a network failure shows a separate toast.
				UpImage upImage = g.fromJson(arg0.result.toString(),
						UpImage.class);
				if (upImage.isResult()) {
					Toast.makeText(getApplicationContext(), "短信发送成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "短信发送失败", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	/**
	 * 重置 密码
	 * @param url
	 * @param activity
	 */
	public void reSetPassword(String url, final Activity activity) {
		// The activity is passed in so the anonymous callbacks can start the login screen and
		// finish this one.
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						load.cancelAlertDialog();
						Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The body is parsed twice: first as a Judge whose memo is compared with
						// the service-error text, then, if it differs, as a SetPassword whose
						// result flag decides success.
						Judge mag = gson.fromJson(arg0.result.toString(), Judge.class);
						if(!mag.getMemo().equals("服务异常!")){
						SetPassword l = gson.fromJson(arg0.result.toString(), SetPassword.class);
						if (l.isResult()) {
							// On success the login screen is started, the dialog dismissed and
							// this screen finished, in that order, before the toast.
							Intent it = new Intent(activity, LoginActivity1.class);
							activity.startActivity(it);
							load.cancelAlertDialog();
							activity.finish();
							Toast.makeText(activity, "重置密码成功", Toast.LENGTH_SHORT).show();
						}else{
							load.cancelAlertDialog();
							Toast.makeText(activity, "重置密码失败", Toast.LENGTH_SHORT).show();
						}
						}else{
							load.cancelAlertDialog();
							Toast.makeText(activity, "服务异常!", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}
	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Each tick keeps the code button unclickable and shows the seconds left; onFinish restores
	 * its label, orange background and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mVerify_time.setText("重新获取验证码");
			mVerify_time.setBackgroundResource(R.drawable.button_orange2_not);
			mVerify_time.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mVerify_time.setClickable(false);
			// Integer division floors the seconds, so 59400 ms left shows 59 and 999 ms would show
			// 0.
			mVerify_time.setText(millisUntilFinished / 1000 + "秒后重新获取验证码");
		}
	}
}
