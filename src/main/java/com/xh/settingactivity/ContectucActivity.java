/*
 * Shows a contact screen for the logged-in customer's wealth manager and store, and lets the user
 * place one of two phone calls. On creation it binds the back button, two tappable rows and five
 * text views, then asks the server for the manager and store details. The customer id comes from
 * the "login" shared preferences. With an id, it is wrapped in a JSON object, Base64-encoded and
 * appended to a URL for a GET request whose callback fills the text views; without one, only the
 * labels are shown. Each row opens its own confirmation dialog, and that dialog's confirm button
 * starts the call.
 */
package com.xh.settingactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.definedlayout.HondaTextView;
import com.xh.util.Urls;
import com.xh.vo.CustomerInfo;
import com.xh.vo.Judge;
import com.xh.xinhe.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系我们的实现类
 *
 */
@SuppressLint("CutPasteId")
public class ContectucActivity extends Activity implements OnClickListener{
	
	private ImageView mBack;	//标题栏的返回键
	/**
	 * Holds whichever of the two call dialogs was created last; the cancel cases in onClick act on
	 * it, so it is only set once a row has been tapped.
	 */
	private Dialog mDialog;
	private RelativeLayout relativeLayout1;		//点击relativeLayout1弹出提示框
	/**
	 * Tapping this row opens the second call dialog, built by creatDialog2.
	 */
	private RelativeLayout relativeLayout6;
	private ScrollView mSv;	 //页面的滚动视图
	private HondaTextView mMangerName;	//理财经理姓名
	private HondaTextView mMangerPhone;	//理财经理电话
	private HondaTextView mMangerEmails;	//理财经理邮箱
	private HondaTextView mStore;	//门店
	private HondaTextView mStoreAddress;		//门店地点
	
	/**
	 * Kept for the Toast in the network callback, where this refers to the anonymous callback
	 * rather than the activity.
	 */
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = ContectucActivity.this;
		super.onCreate(savedInstanceState);
		// setContentView must come after requestWindowFeature above, because Android throws if a
		// window feature is requested after content has been added.
		setContentView(R.layout.contectuc_item);
		// initView both finds the views and starts the network request, so every text view is
		// bound before the callback can write to it.
		initView();	//初始化控件	
		mSv.setVerticalScrollBarEnabled(false);	//去除ScrollView的滚动条
	}
	
	//----------------------------------初始化页面信息------------------------------
	public void initView(){
		mBack = (ImageView) findViewById(R.id.mUCBackBtn);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		relativeLayout6 = (RelativeLayout) findViewById(R.id.relativeLayout6);
		mSv = (ScrollView) findViewById(R.id.mContScr);
		// The view ids do not follow field order: textView5 is the manager name, while textView4
		// is the store.
		mMangerName = (HondaTextView) findViewById(R.id.textView5);
		mMangerPhone = (HondaTextView) findViewById(R.id.textView6);
		mMangerEmails = (HondaTextView) findViewById(R.id.textView7);
		mStore = (HondaTextView) findViewById(R.id.textView4);
		mStoreAddress = (HondaTextView) findViewById(R.id.textView8);
		
		//点击事件监听器
		mBack.setOnClickListener(this);
		relativeLayout1.setOnClickListener(this);
		relativeLayout6.setOnClickListener(this);
		
		//查询理财经理信息
		getCustomerInfoFromUrl();
	}
	
	//--------------拨打电话
	public void creatDialog(){
		// Each call builds a new Dialog and overwrites mDialog, and an earlier dialog is not
		// dismissed here.
		View view2 = getLayoutInflater().inflate(R.layout.alertdialog, null);
		Button mEventBtn = (Button) view2.findViewById(R.id.mAlertEventBtn);
		Button mDetermineBtn = (Button) view2.findViewById(R.id.mAlertDetermineBtn);
		mEventBtn.setOnClickListener(this);
		mDetermineBtn.setOnClickListener(this);
		mDialog = new Dialog(ContectucActivity.this,R.style.dialog);
		mDialog.setContentView(view2);
		mDialog.show();
	}
	
	/**
	 * Same as creatDialog but with the alertdialog2 layout and its own button ids, so onClick can
	 * tell the two dialogs apart and dial a different number.
	 */
	public void creatDialog2(){
		View view2 = getLayoutInflater().inflate(R.layout.alertdialog2, null);
		Button mEventBtn2 = (Button) view2.findViewById(R.id.mAlertEventBtn2);
		Button mDetermineBtn2 = (Button) view2.findViewById(R.id.mAlertDetermineBtn2);
		mEventBtn2.setOnClickListener(this);
		mDetermineBtn2.setOnClickListener(this);
		mDialog = new Dialog(ContectucActivity.this,R.style.dialog);
		mDialog.setContentView(view2);
		mDialog.show();
	}
	
	//点击事件
	@Override
	public void onClick(View v) {
		// One listener serves the back button, both rows and the buttons of both dialogs,
		// dispatching on the view id.
		switch (v.getId()) {
			case R.id.mAlertEventBtn://弹出的取消按钮
				mDialog.cancel();
				break;
			case R.id.mAlertDetermineBtn://弹出的确定按钮
				// ACTION_CALL dials at once without showing the dialer, which Android allows only
				// with the CALL_PHONE permission.
				Intent intent = new Intent(
					        Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
				startActivity(intent);
				break;
			case R.id.mAlertEventBtn2://弹出的取消按钮
				mDialog.cancel();
				break;
			case R.id.mAlertDetermineBtn2://弹出的确定按钮
				//打电话
				Intent intent2 = new Intent(
				        Intent.ACTION_CALL, Uri.parse("tel:15000000000"));
				startActivity(intent2);
				break;
			// Tapping a row only opens a dialog; the call itself starts from that dialog's confirm
			// button.
			case R.id.relativeLayout1:
				creatDialog();
				break;
			case R.id.relativeLayout6:
				creatDialog2();
				break;
			case R.id.mUCBackBtn:
				finish();
				break;
		}
	}	
	
	// ----------------------查询客户理财经理信息----------------------
		public void getCustomerInfoFromUrl() {
			SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
			// The same preferences file and key are read by the feedback screen; an empty string
			// means no logged-in customer.
			String mLnId = spf.getString("id", "");
			if(mLnId.length()>0){
			Map<String,String> map=new HashMap<String,String>();
			map.put("customerId",mLnId);
			// For example, an id of 42 gives {"customerId":"42"}, which is then Base64-encoded.
			String jsontring=JSON.toJSONString(map);
				 String base64 = new String(Base64.encode(jsontring.getBytes(), Base64.DEFAULT));	//将json字符串转换成base64格式
			
				// Base64.DEFAULT ends its output with a newline, and trim() strips it before the
				// text is appended to the URL.
				String mCustomerUrl = Urls.myCustomerInfo +base64.trim();
				HttpUtils httpUtils = new HttpUtils();
				final Gson gson = new Gson();
				httpUtils.send(HttpRequest.HttpMethod.GET, mCustomerUrl,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								// The body is parsed twice: first as Judge to read the memo, then,
								// when the memo is not the error text, as CustomerInfo for the
								// nested manager and store fields.
								Judge mag = gson.fromJson(arg0.result.toString(),Judge.class);
								if(!mag.getMemo().equals("数据异常!")){
								CustomerInfo customerInfo = gson.fromJson(
										arg0.result.toString(),
										CustomerInfo.class);// 将json转换成javabean
								//将获取到数据设置在TextView组件上
								mMangerName.setText("理财经理："+customerInfo.getCustomerInfo().getCustomerManager());
								mMangerPhone.setText("理财经理电话："+customerInfo.getCustomerInfo().getCustomerManagerTelephone());
								mMangerEmails.setText("理财经理邮箱："+customerInfo.getCustomerInfo().getCustomerManagerEmail());
								mStore.setText("门店："+customerInfo.getCustomerInfo().getStore());
								mStoreAddress.setText("门店地点："+customerInfo.getCustomerInfo().getStoreAddress());
							}else{
								Toast.makeText(mContext, "数据异常！", Toast.LENGTH_SHORT).show();
							}
							}
						});
				
			}else{
				//未登录时只显示标签
				mMangerName.setText("理财经理："+"");
				mMangerPhone.setText("理财经理电话："+"");
				mMangerEmails.setText("理财经理邮箱："+"");
				mStore.setText("门店："+"");
				mStoreAddress.setText("门店地点："+"");
			}
		}
}
