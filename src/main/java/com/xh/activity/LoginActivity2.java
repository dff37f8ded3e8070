/*
 * Checks a customer's identity document before registration. The user picks a document type from a
 * dropdown, enters its number and must keep the agreement box ticked. selectType maps the chosen
 * label to a numeric code, and getUrl packs the code and number into Base64-encoded JSON on the
 * register URL. registerCertificate sends a GET and branches on a result code: 0 opens
 * VerifyActivity with the returned customer id and phone, while 1 and 2 show messages. A global
 * layout listener scrolls the root layout so the next button stays above the soft keyboard.
 */
package com.xh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.spinerpopuwindow.AbstractSpinerAdapter;
import com.xh.spinerpopuwindow.SpinerPopWindow;
import com.xh.util.LoadDialog;
import com.xh.util.MyActivityManager;
import com.xh.util.Urls;
import com.xh.vo.RegisterCertificate;
import com.xh.xinhe.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录2(验证数据)
 * 
 */

public class LoginActivity2 extends Activity implements View.OnClickListener {
	private TextView loginFinish;// 返回
	private TextView mLoginTypeText;// 选择证书类型
	private TextView mProtocol;// 协议
	private EditText mLoginEditText;// 证书编号
	private Button mNext;// 下一步的btn
	private ImageView chackboxBtn;// 同意协议
	private Button mTypePopuwindow;// 选择类型
	private ScrollView mLoginscroll;// 滚动
	private LinearLayout mRoot;
	/**
	 * Agreement state. It starts true, so selectType can send requests until the user unticks the
	 * box.
	 */
	private boolean chack = true;
	private SpinerPopWindow spinerType;
	/**
	 * Labels from R.array.spinner_country; selectType compares the shown text against fixed
	 * labels, so these must match exactly or no request is sent.
	 */
	String[] types;
	private static HttpUtils httpUtils = new HttpUtils();
	private static Gson gson = new Gson();
	private LoadDialog load;// 加载

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_item2);
		MyActivityManager.getInstance().addActivity(this);
		load = new LoadDialog(this);
		initView();
		mLoginscroll.setVerticalScrollBarEnabled(false);// 隐藏scroollview 滚动条
		// Uses mRoot and mNext, which initView assigns, so it has to run after initView.
		controlKeyboardLayout(mRoot, mNext);// 调用方法 监听键盘的弹出
	}

	/**
	 * 为每个控件绑定监听事件
	 */
	public void initView() {
		mNext = (Button) findViewById(R.id.mNext);
		mRoot = (LinearLayout) findViewById(R.id.mLoginLinear);
		mTypePopuwindow = (Button) findViewById(R.id.mTypePopuwindow);
		loginFinish = (TextView) findViewById(R.id.loginFinish);
		mLoginTypeText = (TextView) findViewById(R.id.mLoginTypeText);
		mProtocol = (TextView) findViewById(R.id.protocol);
		mLoginEditText = (EditText) findViewById(R.id.mLoginEditText);
		mLoginscroll = (ScrollView) findViewById(R.id.mLoginscroll);
		chackboxBtn = (ImageView) findViewById(R.id.chackboxBtn);
		mNext.setOnClickListener(this);
		mTypePopuwindow.setOnClickListener(this);
		loginFinish.setOnClickListener(this);
		chackboxBtn.setOnClickListener(this);
		mProtocol.setOnClickListener(this);
		types = getResources().getStringArray(R.array.spinner_country);
		spinerType = new SpinerPopWindow(this);
		spinerType.setSpinnerAdatper(types);
		// 设置下拉选择监听
		spinerType
				.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
					public void onItemClick(int pos) {
						// pos is the index of the item chosen in the dropdown, which was filled
						// from types.
						setType(pos);
					}
				});
		// 输入框为空的时候+hint显示 初始化焦点监听
		final String str = mLoginEditText.getHint().toString();// 获取输入框中的提示文字
		mLoginEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					// 得到焦点
					mLoginEditText.setHint(null);
				} else {
					// 失去焦点
					mLoginEditText.setHint(str);
				}
			}
		});
	}

	// 点击事件
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.loginFinish:// 返回
			finish();
			break;
		case R.id.mTypePopuwindow:// 证件类型
			showTypes();
			break;
		case R.id.mNext:// 下一步
			//执行验证
			selectType();
			break;
		case R.id.chackboxBtn:// 同意用戶協議
			// Unticking also disables mNext, so selectType cannot be reached from the button until
			// the box is ticked again.
			chack = !chack;
			if (chack == true) {
				chackboxBtn.setBackgroundResource(R.drawable.chackbox);
				mNext.setBackgroundResource(R.drawable.updatepassword1);
				mNext.setEnabled(true);
			} else {
				chackboxBtn.setBackgroundResource(R.drawable.chackbox_not);
				mNext.setBackgroundResource(R.drawable.not_clink2);
				mNext.setEnabled(false);
			}
			break;
		case R.id.protocol:// 用戶協議
			Intent it = new Intent(this, WebViewProtocol.class);
			startActivity(it);
			break;
		}
	}

	/**
	 * Closes the loading dialog when the user returns, which covers result code 0, where
	 * VerifyActivity is started without closing it.
	 */
	protected void onRestart() {
		load.cancelAlertDialog();
		super.onRestart();
	}

	// 证件类型可选控制
	private void setType(int pos) {
		if (pos >= 0 && pos <= types.length) {
			mLoginTypeText.setText(types[pos]);
		}
	}

	// 相当于下拉选择框
	private void showTypes() {
		// Makes the popup as wide as the type label it drops below.
		spinerType.setWidth(mLoginTypeText.getWidth());
		spinerType.showAsDropDown(mLoginTypeText);
	}

	// 键盘监听 计算出scroll要滚动的高度
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Example: a root view 1920 tall with a visible bottom of 1100 leaves 820
						// hidden, which is over 100, so the keyboard counts as shown. A button
						// whose top is at y 1000 and is 120 tall gives a scroll of 1000 + 120 -
						// 1100 = 20, so its bottom edge meets the visible edge.
						Rect rect = new Rect();
						// 获取root在窗体的可视区域
						root.getWindowVisibleDisplayFrame(rect);
						// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
						int rootInvisibleHeight = root.getRootView()
								.getHeight() - rect.bottom;
						// 若不可视区域高度大于100，则键盘显示
						if (rootInvisibleHeight > 100) {
							int[] location = new int[2];
							// 获取scrollToView在窗体的坐标
							scrollToView.getLocationInWindow(location);
							// 计算root滚动高度，使scrollToView在可见区域
							int srollHeight = (location[1] + scrollToView
									.getHeight()) - rect.bottom;
							// scrollTo sets an absolute offset, so repeated layout passes do not
							// add up, and the hidden-keyboard branch resets it to 0.
							root.scrollTo(0, srollHeight);
						} else {
							// 键盘隐藏
							root.scrollTo(0, 0);
						}
					}
				});
	}

	//进行判断
	private void selectType() {
		String number = mLoginEditText.getText().toString();// 输入的证件号码
		String type = mLoginTypeText.getText().toString();// 选择的证件类型
		// 判断是不是同意用戶協議
		if (chack == true) {
			// Text equal to "证件类型" counts as no type chosen yet.
			if (!type.equals("证件类型")) {
				if (!number.equals("")) {
					// Label to code: 身份证 1, 军官证 2, 护照 3, 户口本 4, 港澳居民往来大陆通行证 5. Any other label
					// sends no request and shows no message.
					if (type.equals("身份证")) {
						getUrl(number, 1 + "");
					}
					if (type.equals("军官证")) {
						getUrl(number, 2 + "");
					}
					if (type.equals("护照")) {
						getUrl(number, 3 + "");
					}
					if (type.equals("户口本")) {
						getUrl(number, 4 + "");
					}
					if (type.equals("港澳居民往来大陆通行证")) {
						getUrl(number, 5 + "");
					}
				} else {
					Toast.makeText(getApplicationContext(), "请输入证件号码", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请选择证件类型", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 拼接出需要访问的普通URl 访问服务器
	private void getUrl(String number, String typeCode) {
		Map<String,String> m = new HashMap<String,String>();
		m.put("certificateType", typeCode);
		m.put("certificateNo", number);
		String jsonStr = JSON.toJSONString(m);
		String str = new String(Base64.encode(jsonStr.getBytes(),
				Base64.DEFAULT));// Base64编码数据
		String s = Urls.registUrl + str;

		// 去掉Base64编码产生的换行与回车，url不认识换行与回车
		String url = s.replaceAll("\n", "").replaceAll("\r", "").trim();
		//加载
		load.showAlertDialog();
		registerCertificate(url, this);
	}

	/**
	 * 访问数据
	 * 
	 * @param url
	 *            真实Url
	 * @param activity
	 *            当前上下文
	 */
	// 带参数请求服务器
	@SuppressWarnings("deprecation")
	public void registerCertificate(final String url, final Activity activity) {
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// 网络访问失败
						load.cancelAlertDialog();
						Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 访问成功,用户判断客户存不存在
						RegisterCertificate r = gson.fromJson(arg0.result.toString(), RegisterCertificate.class);
						// An empty result is reported to the user as a server error.
						if (r.getResult().equals("")) {
							load.cancelAlertDialog();
							Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
						} else {
							// The result is numeric text: 0 means the customer exists with a
							// phone, 1 means the customer exists without one, 2 means no customer
							// was found.
							switch (Integer.valueOf(r.getResult())) {
							case 0:
								// 客户存在，进入输入验证码页面，并且传递必要的参数   		
								Intent it = new Intent(activity,VerifyActivity.class);
								// Extras are passed under the keys "id" and "phone".
								it.putExtra("id", r.getCustomerId());			//传递客户id过去
								it.putExtra("phone", r.getMobileNo());		    //传递手机号过去
								activity.startActivity(it);
								break;
							case 1:
								// 客户存在（没有手机号码）
								load.cancelAlertDialog();
								Toast.makeText(activity, "客户存在（没有手机号码）", Toast.LENGTH_SHORT).show();
								break;
							case 2:
								// 客户不存在;
								load.cancelAlertDialog();
								Toast.makeText(activity, "客户不存在", Toast.LENGTH_SHORT).show();
								break;
							}
						}
					}
				});
	}

	
}
