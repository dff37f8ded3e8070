/*
 * Binds investment models into list rows and runs the apply-to-invest flow from each row's button.
 * Tapping the button reads the user id stored under "id" in the "login" shared preferences. With
 * an id it opens a dialog for an amount and start and end dates; without one it opens a dialog
 * that leads to login or to the order screen. The row click saves the model id, type and user id
 * in fields that onClick reads later, so a row must be tapped before any dialog button is handled.
 * Sending packs the inputs as JSON, URL-encodes and Base64-encodes them into the apply URL, and
 * issues a GET whose result picks a toast.
 */
package com.xh.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.activity.LoginActivity1;
import com.xh.activity.OrderActivity;
import com.xh.definedlayout.HondaTextView;
import com.xh.selecttime.ShowPickDatePopu;
import com.xh.selecttime.ShowPickDatePopu2;
import com.xh.util.LoadDialog;
import com.xh.util.ParseJson;
import com.xh.util.Urls;
import com.xh.vo.Model;
import com.xh.vo.UpImage;
import com.xh.xinhe.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestAdapter extends BaseAdapter implements OnClickListener {
	/**
	 * Holds the views of whichever row getView is binding at the moment, and is reassigned on
	 * every call.
	 */
	private ViewHodler mViewHodler;
	private List<Model> list;
	private Context mContext;
	private Activity activity;
	private BitmapUtils bu;
	/**
	 * Replaced by each creatLoginDialog or creatDialog call, so onClick always dismisses the
	 * dialog shown most recently.
	 */
	private Dialog mDialog;
	private String mMoney, mStart, mEnd;
	private EditText mInverstMoney;
	private TextView mInverstDataStart, mInverstDataEnd;
	private LoadDialog load;
	/**
	 * userId, id and type are written by a row's button click and read by onClick; they describe
	 * the last row tapped, not every row.
	 */
	private String userId;
	/**
	 * Holds the Base64 payload appended to the apply URL on send.
	 */
	private String mUrl;
	private int id;
	private String type;
	public InvestAdapter(List<Model> list, Context mContext, Activity activity) {
		this.list = list;
		this.mContext = mContext;
		this.activity = activity;
		bu = new BitmapUtils(mContext);
		mDialog = new Dialog(mContext, R.style.dialog);
		load = new LoadDialog(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is given; the holder is kept in the view's tag so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.invest_item, null);
			mViewHodler = new ViewHodler();
			mViewHodler.img = (ImageView) convertView
					.findViewById(R.id.modelImage);
			mViewHodler.mMode = (HondaTextView) convertView
					.findViewById(R.id.inveModel);
			mViewHodler.mreturn = (HondaTextView) convertView
					.findViewById(R.id.textView1);
			mViewHodler.mDay = (HondaTextView) convertView
					.findViewById(R.id.textView2);
			mViewHodler.mMyinvestBtn = (Button) convertView
					.findViewById(R.id.mMyinvestBtn);
			mViewHodler.mMonth = (HondaTextView) convertView
					.findViewById(R.id.inmonth);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		final Model model = list.get(position);
		// The picture path is trimmed before being appended to the image base URL, so stray spaces
		// around it do not reach the request.
		bu.display(mViewHodler.img, Urls.investmentModelsImage
				+ model.getPictureUrl().trim());
		mViewHodler.mMode.setText(model.getInvestmentModelType());
		mViewHodler.mDay.setText(model.getIntroduction());
		mViewHodler.mreturn.setText(model.getAnnualisedReturn());
		// Type 月满盈 labels its term unit "天" (day); every other type gets "月" (month).
		if(model.getInvestmentModelType().equals("月满盈")){
			mViewHodler.mMonth.setText("天");
		}else{
			mViewHodler.mMonth.setText("月");
		}
		// A fresh listener is set on every bind because a recycled button would otherwise keep the
		// previous row's model.
		mViewHodler.mMyinvestBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences preferences = mContext
						.getSharedPreferences("login",
								Context.MODE_PRIVATE);
				// An empty string is the default when nothing is stored, and the length check
				// below treats it as not logged in.
				userId = preferences.getString("id", "");
				id = model.getInvestmentModelId();
				type = list.get(position).getInvestmentModelType();
				if (userId.length() > 0) {
					creatDialog();
				} else {
					creatLoginDialog();
				}
			}
		});
		return convertView;
	}

	public void creatLoginDialog() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.alert_mode, null);
		// 为view中的两个按键添加监听器
		Button login = (Button) view.findViewById(R.id.mLogin);
		Button invest = (Button) view.findViewById(R.id.mInvest);
		login.setOnClickListener(this);
		invest.setOnClickListener(this);
		// A new dialog is built each time, replacing the one created in the constructor.
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.show();
	}

	public void creatDialog() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.alert_mode2, null);
		// 为view中的两个按键添加监听器
		Button dis = (Button) view.findViewById(R.id.dis);
		Button send = (Button) view.findViewById(R.id.send);
		mInverstMoney = (EditText) view.findViewById(R.id.mInverstMoney);
		mInverstDataStart = (TextView) view.findViewById(R.id.mInverstDataStart);
		mInverstDataEnd = (TextView) view.findViewById(R.id.mInverstDataEnd);
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.show();
		// The date field opens a picker on focus instead of the keyboard. Clearing focus
		// afterwards lets the next focus gain fire this listener again.
		mInverstDataStart.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ParseJson.HideKeyboard(v);
					new ShowPickDatePopu(LayoutInflater.from(mContext),
							activity, mInverstDataStart,v);
					mInverstDataStart.clearFocus();
				}
			}
		});
		mInverstDataEnd.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ParseJson.HideKeyboard(v);
					// The end-date picker is also handed the start-date field.
					new ShowPickDatePopu2(LayoutInflater.from(mContext),
							activity, mInverstDataEnd,mInverstDataStart,v);
					mInverstDataEnd.clearFocus();
				}
			}
		});
		dis.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	class ViewHodler {
		ImageView img;
		HondaTextView mMode;
		HondaTextView mreturn;
		HondaTextView mDay;
		Button mMyinvestBtn;
		HondaTextView mMonth;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 进行具体的操作
		case R.id.mLogin:
			mDialog.dismiss();
			Intent it = new Intent(mContext, LoginActivity1.class);
			mContext.startActivity(it);
			break;
		case R.id.mInvest:
			mDialog.dismiss();
			// The model id goes out as a string, for example 7 becomes "7", together with the type
			// of the last row tapped.
			Intent it2 = new Intent(mContext, OrderActivity.class);
			it2.putExtra("id", id+"");
			it2.putExtra("type", type);
			mContext.startActivity(it2);
			break;
		case R.id.dis:
			mDialog.dismiss();
			break;
		case R.id.send:
			// The three inputs are read at send time into fields; the same text is read again for
			// the empty check below.
			mMoney=mInverstMoney.getText().toString();
			mStart=mInverstDataStart.getText().toString();
			mEnd=mInverstDataEnd.getText().toString();
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("investmentModelId", id+"");
				params.put("investmentModelType", type);
				params.put("amount", mMoney);
				params.put("startDate", mStart);
				params.put("endDate", mEnd);
				params.put("customerId", userId);
				// If any input is empty, a toast reports incomplete input and break leaves the
				// switch without a request, so the dialog stays open.
				if(mInverstMoney.getText().toString().equals("")||
						mInverstDataStart.getText().toString().equals("")||
						mInverstDataEnd.getText().toString().equals("")){
					Toast.makeText(mContext, "输入数据不完整",Toast.LENGTH_SHORT).show();
					break;
				}
				// The map becomes a JSON object such as {"amount":"1000",...}, which is
				// URL-encoded as UTF-8 and then Base64-encoded.
				String json = JSON.toJSONString(params);
				// Json -- UTF-8 URL encode -- Base64
				String encode = URLEncoder.encode(json, "utf-8");
				// URLEncoder output is ASCII, so the platform charset used by getBytes does not
				// change the bytes.
				String encodeBase64 = new String(Base64.encode(encode.getBytes(),
						Base64.DEFAULT));
				// Base64.DEFAULT breaks its output into lines, so line breaks are stripped to keep
				// the payload in a single URL.
				mUrl = encodeBase64.replaceAll("\n", "").replaceAll("\r", "")
						.trim();
				// The loading dialog shown here is cancelled in every callback branch below.
				load.showAlertDialog();
				resultInvestMentInfo(Urls.APPLYINVESTMENT+mUrl);
				// The input dialog closes as soon as the request is issued, without waiting for
				// the response.
				mDialog.dismiss();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	//解析申请投资接口
	public void resultInvestMentInfo(String url) {
		// Sends the GET and only reports the outcome; nothing in the list changes.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure cancels the loader and shows a failure toast.
						load.cancelAlertDialog();
						Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Gson gson = new Gson();
						// The body is read as an UpImage, and its isResult flag chooses the
						// success or failure toast.
						UpImage upImage = gson.fromJson(arg0.result
								.toString(), UpImage.class);
						if(upImage.isResult()){
							load.cancelAlertDialog();
							Toast.makeText(mContext, "投资成功", Toast.LENGTH_SHORT).show();
						}else{
							load.cancelAlertDialog();
							Toast.makeText(mContext, "投资失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
