/*
 * Collects feedback text and sends it to the server for the logged-in customer. Submitting empty
 * text shows a prompt. If there is text but no customer id in the "login" preferences, a dialog
 * offers to open the login screen. Otherwise the content and id are put in a JSON object,
 * URL-encoded, Base64-encoded and appended to the feedback URL, and a loading dialog is shown.
 * getFeekBack then sends a GET request whose callback hides the loading dialog, reports the
 * outcome, and closes the activity on success.
 */
package com.xh.settingactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import com.xh.activity.LoginActivity1;
import com.xh.util.LoadDialog;
import com.xh.util.MyActivityManager;
import com.xh.util.Urls;
import com.xh.vo.UpImage;
import com.xh.xinhe.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 反馈界面
 */
public class FeedBack extends Activity implements OnClickListener {
	private ImageView mBackBtn;// 返回键
	private EditText mFeedText;// 填写反馈信息
	private Button mSubmitButton;// 提交按钮

	/**
	 * Static, so one HttpUtils and one Gson are shared by every FeedBack instance.
	 */
	private static HttpUtils httpUtils = new HttpUtils();
	private static Gson gson = new Gson();
	/**
	 * Shown just before the request starts and cancelled in every callback branch.
	 */
	private LoadDialog load;
	private String mFeedStr;// 反馈内容字符串

	/**
	 * Set only by creatDialog2; the dialog-button cases in onClick dismiss it.
	 */
	private Dialog mDialog;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = FeedBack.this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_item);
		load = new LoadDialog(this);
		MyActivityManager.getInstance().addActivity(FeedBack.this);

		mBackBtn = (ImageView) findViewById(R.id.mFeedBackBtn);
		mFeedText = (EditText) findViewById(R.id.mFeedText);
		mSubmitButton = (Button) findViewById(R.id.mSubmitButton);

		mBackBtn.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);

		// 给EditText设置焦点事件监听
		final CharSequence hint = mFeedText.getHint();
		mFeedText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The hint is cleared while the field has focus and put back when it loses it.
					mFeedText.setHint(null);
				} else {
					mFeedText.setHint(hint);
				}
			}
		});
	}

	// ---------------------点击事件-----------------------------
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mFeedBackBtn:// 返回键
			finish();
			break;
		case R.id.mAlertEventBtn://弹出的取消按钮
			mDialog.dismiss();
			break;
		case R.id.mAlertDetermineBtn://弹出的确定按钮
			// Opens the login screen and closes the dialog without finishing this activity, so the
			// user can come back and submit again.
			Intent it = new Intent(mContext,LoginActivity1.class);
			startActivity(it);
			mDialog.dismiss();
			break;
		case R.id.mSubmitButton:// 提交反馈信息
			// 从设置EditText中点击事件中获取意见反馈填写的内容字符串
			mFeedStr = mFeedText.getText().toString().trim();
			// Because of trim(), text made only of spaces also counts as empty.
			if (mFeedStr.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
			} else {
				// 获取参数信息
				SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
				// An empty string here means no customer is logged in, which leads to the login
				// dialog instead of a request.
				String mCustomerStr = spf.getString("id", "");
				if(mCustomerStr.length()>0){
					Map<String, String> map = new HashMap<String, String>();
					map.put("content", mFeedStr);
					map.put("customerId", mCustomerStr);
					try {
						// Unlike the contact screen, the JSON is URL-encoded before Base64, so a
						// quote becomes %22 and a brace %7B before the bytes are encoded.
						String jsontring = URLEncoder.encode(JSON.toJSONString(map),
								"utf-8");
						String base64 = new String(Base64.encode(jsontring.getBytes(),
								Base64.DEFAULT)); // 将json字符串转换成base64格式
						String FeekBackUrl = Urls.FEEDBACK + base64.trim();
						// Base64.DEFAULT inserts a newline every 76 output characters, so every \n
						// and \r is removed, not just those at the ends, to keep long feedback on
						// one URL line.
						FeekBackUrl =FeekBackUrl.replaceAll("\n", "").replaceAll("\r", "").trim();
						// 显示进度条并开始反馈
						load.showAlertDialog();
						getFeekBack(FeekBackUrl, this);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else{
					creatDialog2();
				}
			}
		}
	}

	//点击没绑定账户后的弹出框
	public void creatDialog2(){
		// The two buttons reuse the ids mAlertEventBtn and mAlertDetermineBtn, which onClick here
		// maps to dismissing the dialog and opening the login screen.
		View view2 = LayoutInflater.from(mContext).inflate(R.layout.alert_feedback, null);
		Button dis=(Button)view2.findViewById(R.id.mAlertEventBtn);
		Button send=(Button)view2.findViewById(R.id.mAlertDetermineBtn);
		mDialog = new Dialog(mContext ,R.style.dialog);
		mDialog.setContentView(view2);
		mDialog.show();
		dis.setOnClickListener(this);
		send.setOnClickListener(this);
	}
	
	// ---------------------反馈数据请求---------------------------------
	public void getFeekBack(String mFeedBackUrl, final Activity activity) {
		httpUtils.send(HttpRequest.HttpMethod.GET, mFeedBackUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						load.cancelAlertDialog();
						Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The response is parsed as UpImage, and only its result flag is read.
						UpImage feedBack = gson.fromJson(
								arg0.result.toString(),
								UpImage.class);
						if (feedBack.isResult()) {
							load.cancelAlertDialog();
							Toast.makeText(activity, "反馈成功", Toast.LENGTH_SHORT)
									.show();
							// The activity finishes only on success, so after a failure the typed
							// text stays on screen and can be resubmitted.
							activity.finish();
						} else {
							load.cancelAlertDialog();
							Toast.makeText(activity, "反馈失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
