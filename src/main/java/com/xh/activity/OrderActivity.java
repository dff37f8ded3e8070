/*
 * Books an investment appointment for the item whose id and type arrive as intent extras, by
 * collecting name, phone, sex, amount, address, a start and end date and an SMS code. The code
 * button checks the phone number, starts a 60-second countdown that locks the button, and sends a
 * GET to Urls.COD with a Base64 JSON payload. Submitting requires every text field to be
 * non-empty, then URL-encodes and Base64-encodes a larger JSON map for Urls.OPPOINTMENT. Both
 * requests show the LoadDialog first and cancel it in every callback, and a successful booking
 * opens a dialog whose button is routed back through onClick to close the page.
 */
package com.xh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.selecttime.GetCity;
import com.xh.selecttime.GetDate;
import com.xh.selecttime.GetDate2;
import com.xh.util.LoadDialog;
import com.xh.util.ParseJson;
import com.xh.util.Urls;
import com.xh.vo.UpImage;
import com.xh.xinhe.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 这个页面是做预约  里面连接了一个复杂的地址选择器~
 *
 */
public class OrderActivity extends Activity implements View.OnClickListener {
	private Button mVerify_time, mSend;// 获取验证码 提交预约
	private TextView mInverstDataStart, mInverstDataEnd;// 开始日期 结束日期
	private EditText name, phone, mInvestMoney, mCode;// 姓名 手机号 金额 验证码
	private TextView mType;// 预约类型
	private Dialog mDialog;// 弹出框
	private LoadDialog load;// 圆圈
	private String mInvestId;// 预约项目的id
	private String mInvestType;// 投资类型
	private RadioGroup mRadioGrop;// 选择男女
	/**
	 * Set to "男" in initView and switched by the radio listener; at submission "男" becomes "1" and
	 * anything else becomes "2".
	 */
	private String mSex;// 性别
	/**
	 * Created in onCreate but only started by the code button, and cancelled in onDestroy.
	 */
	private TimeCount time;// 验证码时间
	private TextView address;//地址拾取
	private TextView back;//返回按钮

	//开启验证码时间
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
			// Integer division drops the fraction, so 42500 ms left shows "42秒后重新获取验证码".
			mVerify_time.setText(millisUntilFinished / 1000 + "秒后重新获取验证码");
		}
	}
	
	//onCreate 方法(第一加载地)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yuyue_activity);
		Intent it = this.getIntent();
		mInvestId = (String) it.getSerializableExtra("id");
		mInvestType = (String) it.getSerializableExtra("type");
		load = new LoadDialog(OrderActivity.this);
		initView();
		// 60000 ms total with a 1000 ms interval gives about one tick per second for a minute.
		time = new TimeCount(60000, 1000);
	}

	//控件初始化方法
	private void initView() {
		back = (TextView) this.findViewById(R.id.back);
		mVerify_time = (Button) this.findViewById(R.id.mVerify_time);
		mSend = (Button) this.findViewById(R.id.send);
		mInverstDataStart = (TextView) this.findViewById(R.id.editText1);
		mInverstDataEnd = (TextView) this.findViewById(R.id.editText2);
		address = (TextView) this.findViewById(R.id.address);
		
		name = (EditText) this.findViewById(R.id.name);
		mType = (TextView) this.findViewById(R.id.type);
		phone = (EditText) this.findViewById(R.id.phone);
		mInvestMoney = (EditText) this.findViewById(R.id.planmoney);

		mRadioGrop = (RadioGroup) findViewById(R.id.radioGroup1);
		mCode  = (EditText) findViewById(R.id.identifyingCode);
		// The default matches the first radio button, so a user who never touches the group is
		// sent as sex "1".
		mSex = "男";
		mRadioGrop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group.getCheckedRadioButtonId() == R.id.radio0) {
					mSex = "男";
				} else {
					mSex = "女";
				}
			}
		});
		// Shows the type string taken from the intent extras.
		mType.setText(mInvestType);

		// Every clickable view routes to onClick, and okDialog later adds the dialog's button to
		// the same listener.
		address.setOnClickListener(this);
		back.setOnClickListener(this);
		mVerify_time.setOnClickListener(this);
		mInverstDataStart.setOnClickListener(this);
		mInverstDataEnd.setOnClickListener(this);
		mSend.setOnClickListener(this);
		
		
	}
	
	/**
	 * 点击事件监听(注：地址拾取器的处理方法已经封装了)
	 */
	public void onClick(View v) {
		//获取验证码的请求参数
		Map<String, String> mMap = new HashMap<String, String>();
		//判断id
		switch (v.getId()) {
			// This id belongs to the button in the confirmation dialog, so this case only runs
			// after okDialog has created mDialog.
			case R.id.mAlertDetermineBtn:
				mDialog.dismiss();
				OrderActivity.this.finish();
				break;
			case R.id.send:
				getStringUrl();
				break;
			case R.id.back:
				OrderActivity.this.finish();
				break;
			case R.id.mVerify_time:
				// An invalid number only shows a toast, and neither the countdown nor the request
				// starts.
				if(ParseJson.isMobileNO(phone.getText().toString())){
					mVerify_time.setBackgroundResource(R.drawable.not_clink);
					// The countdown starts before the request, so the button stays locked for the
					// full minute even if the request fails.
					time.start();
					mMap.put("mobileNo", phone.getText().toString());// 手机号
					// The source field is always sent as "3".
					mMap.put("source", 3 + "");
					String json = JSON.toJSONString(mMap);
					// Base64.DEFAULT ends the output with a newline and wraps long output; trim
					// removes only the trailing break, which is enough for this short two-field
					// payload.
					String base64 = new String(Base64.encode(json.getBytes(), Base64.DEFAULT));
					load.showAlertDialog();
					getCode(Urls.COD + base64.trim());	
				}else{
					Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.address:
				// GetCity fills the address view with a string whose "-" separator is relied on at
				// submission.
				new GetCity(this, address);
				break;
			case R.id.editText1:
				// Both date views are passed, with the one being edited first; GetDate2 below
				// reverses the order for the end date.
				new GetDate(getLayoutInflater(), this,
						mInverstDataStart,mInverstDataEnd);
				break;
			case R.id.editText2:
				new GetDate2(getLayoutInflater(), this,
						mInverstDataEnd,mInverstDataStart);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer from calling onTick or onFinish on views after the activity
		// is gone.
		time.cancel();
		super.onDestroy();
	}
	
	//把数据转换为JSON 你懂的
	public void getStringUrl() {
		Map<String, String> mMap = new HashMap<String, String>();
		try {
			// Sex is not checked because mSex always holds a value.
			if ((!name.getText().toString().equals("")) && (!phone.getText().toString().equals(""))
					&& (!mInvestMoney.getText().toString().equals(""))
					&& (!address.getText().toString().equals(""))
					&& (!mInverstDataStart.getText().toString().equals(""))
					&& (!mInverstDataEnd.getText().toString().equals(""))
					&& (!mCode.getText().toString().equals(""))
					) {
				mMap.put("investmentModelId", mInvestId + "");// 项目的id值
				
				mMap.put("investmentModelType", mInvestType);// 项目的类型
				mMap.put("customerName", name.getText().toString());// 用户的姓名
				if (mSex.equals("男")) {
					mMap.put("sex", "1");// 性别
				} else {
					mMap.put("sex", "2");
				}
				mMap.put("mobileNo", phone.getText().toString());// 手机号
				mMap.put("amount", mInvestMoney.getText().toString());// 理财的金额
				mMap.put("startDate", mInverstDataStart.getText().toString());// 预约日期开始
				mMap.put("endDate", mInverstDataEnd.getText().toString());// 预约日期结束
				mMap.put("identifyingCode", mCode.getText().toString());// 验证码
				// The address is split on "-" and spaces are removed, so "广东 - 深圳" gives province
				// "广东" and city "深圳".
				String str[] = address.getText().toString().split("-");
				mMap.put("province", new String(str[0].replaceAll(" ", "").trim().getBytes(),"utf-8"));// 省
				mMap.put("city", new String(str[1].replaceAll(" ", "").trim().getBytes(),"utf-8"));// 市
				
				String json = JSON.toJSONString(mMap);
				// Unlike the code request, the JSON is URL-encoded before Base64, so Chinese
				// values reach the server percent-escaped.
				String jsonNew = URLEncoder.encode(json, "utf-8");
				String strByBase64 = new String(Base64.encode(jsonNew.getBytes(),Base64.DEFAULT));
				
				
				load.showAlertDialog();
				// The longer payload can make Base64.DEFAULT wrap, so every inner "\n" and "\r" is
				// removed, not just the ends.
				resultInvestMentInfo(Urls.OPPOINTMENT
						+ strByBase64.trim().toString().replaceAll("\n", "")
								.replaceAll("\r", "").trim());
			} else {
				Toast.makeText(getApplicationContext(), "输入信息不完整", Toast.LENGTH_SHORT).show();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void resultInvestMentInfo(String url) {
		HttpUtils hu = new HttpUtils();
		// Connection and socket timeouts are both 15 seconds here, while getCode keeps the
		// HttpUtils defaults.
		hu.configTimeout(15 * 1000);
		hu.configSoTimeout(15 * 1000);
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				load.cancelAlertDialog();
				Toast.makeText(getApplicationContext(), "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 创建解析json对象的Gson对象
				Gson g = new Gson();
				// 把json字符串转换成对应的对象
				UpImage upImage = g.fromJson(responseInfo.result.toString(),
						UpImage.class);
				// Only the result flag of the parsed UpImage decides success; the loading dialog
				// is cancelled on both branches.
				if(upImage.isResult()){
					load.cancelAlertDialog();
					okDialog();
				}else{
					load.cancelAlertDialog();
					Toast.makeText(getApplicationContext(), "预约失败", Toast.LENGTH_SHORT).show();
				}				
			}
		});
	}
	
	public void getCode(String url) {
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				load.cancelAlertDialog();
				Toast.makeText(getApplicationContext(), "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 创建解析json对象的Gson对象
				Gson g = new Gson();
				// 把json字符串转换成对应的对象
				UpImage upImage = g.fromJson(responseInfo.result.toString(),
						UpImage.class);
				//验证码发送成功
				if(upImage.isResult()){
					load.cancelAlertDialog();
					Toast.makeText(getApplicationContext(), "短信发送成功", Toast.LENGTH_SHORT).show();
				}else{
					load.cancelAlertDialog();
					Toast.makeText(getApplicationContext(), "短信发送失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	//弹出框
	public void okDialog() {
		// The OK button's click goes to the mAlertDetermineBtn case in onClick, which dismisses
		// mDialog and finishes the activity.
		View view = LayoutInflater.from(this).inflate(R.layout.alert_order,null);
		Button ok = (Button) view.findViewById(R.id.mAlertDetermineBtn);
		ok.setOnClickListener(this);
		mDialog = new Dialog(this, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.show();
	}
}
