/*
 * Shows the detail of one message. onCreate hands the "messageId" extra to getMessageInfo, which
 * sends it as a GET with xUtils HttpUtils. The reply text is parsed twice with Gson: first as
 * Judge to check the memo for the service-error string, then as MessageInfoc to fill the content
 * and send-time views. A network failure or that memo each end in a toast, and the back control
 * finishes the activity.
 */
package com.xh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.vo.Judge;
import com.xh.vo.messageinfo.MessageInfoc;
import com.xh.xinhe.R;

/**
 * 消息详情
 *
 */
public class MessageInfo extends Activity implements View.OnClickListener {
	private View mBack;
	private TextView mContent;// 消息内容
	private TextView mTime;// 发送时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_info);
		mBack = findViewById(R.id.mMessageInfoBackBtn);
		mContent = (TextView) findViewById(R.id.mMessageInfoContent);
		mTime = (TextView) findViewById(R.id.mMessageInfoTime);
		mBack.setOnClickListener(this);
		// MaActivity 传过来的 "messageId" 是完整的详情 URL
		getMessageInfo(getIntent().getStringExtra("messageId"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mMessageInfoBackBtn:
			finish();
			break;
		}
	}

	/**
	 * 访问服务器获取消息详情
	 *
	 * @param url
	 *            详情 URL
	 */
	public void getMessageInfo(String url) {
		HttpUtils hu = new HttpUtils();
		// Declared final so the anonymous callback below can use it.
		final Gson g = new Gson();
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(MessageInfo.this, "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Judge mag = g.fromJson(arg0.result.toString(), Judge.class);
				// Only an exact match of the error text takes the error branch. Any other memo,
				// null included, is treated as a message detail.
				if (!"服务异常!".equals(mag.getMemo())) {
					MessageInfoc info = g.fromJson(arg0.result.toString(),
							MessageInfoc.class);
					mContent.setText(info.getMessage().getContent());
					mTime.setText(info.getMessage().getSendTime());
				} else {
					Toast.makeText(MessageInfo.this, "服务异常!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
