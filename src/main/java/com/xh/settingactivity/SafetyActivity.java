/*
 * Account security screen for the logged-in customer. Every request follows the same path: a map
 * holding the saved customerId is turned into JSON and Base64-encoded by toBase64. The result is
 * appended to a Urls base and sent as a GET after the xUtils HTTP cache is cleared. onCreate loads
 * the certificate data and avatar. Tapping the avatar opens a dialog whose album or camera choice
 * returns through onActivityResult to upImage. The password panel is hidden at start, shown by
 * mpass, and its confirm button runs modifyPassword.
 */
package com.xh.settingactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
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
import com.xh.util.SecurityPasswordEditText;
import com.xh.util.Urls;
import com.xh.vo.CustomerInfo;
import com.xh.vo.Judge;
import com.xh.vo.SetPassword;
import com.xh.vo.UpImage;
import com.xh.xinhe.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 账户安全：证件信息、修改头像、修改密码
 *
 */
public class SafetyActivity extends Activity implements View.OnClickListener {
	/**
	 * ALBUM and CAMERA tell the two picker results apart in onActivityResult.
	 */
	private static final int ALBUM = 1;// 相册
	private static final int CAMERA = 2;// 拍照
	private ImageView mImage;// 头像
	private TextView mVoucher;// 证件类型
	private TextView mCord;// 证件号码
	private SecurityPasswordEditText mPass1, mPass2, mPass3;// 原密码、新密码、确认密码
	private TextView mHint;
	/**
	 * Built in initView; showPass sets all of them visible or gone together.
	 */
	private View[] mPassViews;// 修改密码区域的控件
	private Dialog mDialog;
	/**
	 * Login id from the "login" preferences, empty when not logged in; it is sent as customerId in
	 * every request.
	 */
	private String id;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_item);
		id = getSharedPreferences("login", MODE_PRIVATE).getString("id", "");
		initView();
		getCustomerInfo();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		mImage = (ImageView) findViewById(R.id.updateImage1);
		mVoucher = (TextView) findViewById(R.id.mSettingvoucher);
		mCord = (TextView) findViewById(R.id.mSettingCord);
		mPass1 = (SecurityPasswordEditText) findViewById(R.id.mpassword1);
		mPass2 = (SecurityPasswordEditText) findViewById(R.id.mpassword2);
		mPass3 = (SecurityPasswordEditText) findViewById(R.id.mpassword3);
		mHint = (TextView) findViewById(R.id.hint);
		// Includes the confirm and cancel buttons, so they hide with the password fields.
		mPassViews = new View[] { mPass1, mPass2, mPass3, mHint,
				findViewById(R.id.myes), findViewById(R.id.mNo) };
		findViewById(R.id.mMyBackBtn).setOnClickListener(this);
		findViewById(R.id.mpass).setOnClickListener(this);
		findViewById(R.id.myes).setOnClickListener(this);
		findViewById(R.id.mNo).setOnClickListener(this);
		mImage.setOnClickListener(this);
		showPass(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mMyBackBtn:
			finish();
			break;
		case R.id.updateImage1:// 修改头像
			// The dialog's buttons report to this same onClick, where the photo and camear cases
			// dismiss the mDialog created here.
			View view = getLayoutInflater().inflate(R.layout.update_image_item, null);
			view.findViewById(R.id.photo).setOnClickListener(this);
			view.findViewById(R.id.camear).setOnClickListener(this);
			mDialog = new Dialog(this, R.style.dialog);
			mDialog.setContentView(view);
			mDialog.show();
			break;
		case R.id.photo:// 相册
			mDialog.dismiss();
			// The picked image comes back as a content Uri in data.getData().
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
			break;
		case R.id.camear:// 拍照
			mDialog.dismiss();
			// With no output Uri given, the camera returns a small thumbnail Bitmap under the
			// "data" extra.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
			break;
		case R.id.mpass:// 显示修改密码
			mHint.setText("");
			showPass(true);
			break;
		case R.id.myes:// 确定修改密码
			modifyPassword();
			break;
		case R.id.mNo:
			showPass(false);
			break;
		}
	}

	/**
	 * 显示或隐藏修改密码区域
	 */
	private void showPass(boolean show) {
		for (View v : mPassViews) {
			v.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * json 转成 Base64 （去掉换行）
	 */
	private String toBase64(Map<String, String> m) {
		String str = new String(Base64.encode(JSON.toJSONString(m).getBytes(),
				Base64.DEFAULT));
		// Base64.DEFAULT breaks lines every 76 characters, and an avatar payload spans many lines.
		// All line breaks are removed to keep the parameter one URL segment.
		return str.replaceAll("\n", "").replaceAll("\r", "").trim();
	}

	/**
	 * 获取证件信息和头像
	 */
	public void getCustomerInfo() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("customerId", id);
		HttpUtils hu = new HttpUtils();
		// Cleared so a repeated GET of the same URL reaches the server rather than a cached reply.
		HttpUtils.sHttpCache.clear();
		hu.send(HttpRequest.HttpMethod.GET, Urls.myCustomerInfo + toBase64(m),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(SafetyActivity.this, "访问网络失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Judge mag = gson.fromJson(arg0.result.toString(), Judge.class);
						// Only this exact memo is treated as an error; any other reply is read as
						// customer data.
						if (!"数据异常!".equals(mag.getMemo())) {
							CustomerInfo info = gson.fromJson(arg0.result.toString(),
									CustomerInfo.class);
							mVoucher.setText(info.getCustomerInfo().getCertificateType());
							mCord.setText(info.getCustomerInfo().getCertificateNo());
							String pic = info.getCustomerInfo().getPictureUrl();
							// An empty picture URL leaves the current avatar image in place.
							if (pic.length() > 0) {
								BitmapUtils bitmapUtils = new BitmapUtils(SafetyActivity.this);
								// The cache is cleared so an avatar replaced at the same URL is
								// fetched again.
								bitmapUtils.clearCache();
								bitmapUtils.display(mImage, Urls.HEADPICTURE + pic);
							}
						} else {
							Toast.makeText(SafetyActivity.this, "数据异常！", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns here before data is touched.
		if (resultCode != RESULT_OK)
			return;
		Bitmap bitmap = null;
		try {
			if (requestCode == ALBUM) {
				bitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData()));
			} else if (requestCode == CAMERA) {
				bitmap = (Bitmap) data.getExtras().get("data");
			}
		} catch (Exception e) {
			// Any failure while opening or decoding leaves bitmap null, so no upload happens.
			e.printStackTrace();
		}
		// The upload is always a 100×100 image, stretched if the source is not square; true asks
		// for filtered scaling.
		if (bitmap != null)
			upImage(Bitmap.createScaledBitmap(bitmap, 100, 100, true));
	}

	/**
	 * 上传头像
	 */
	public void upImage(final Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		Map<String, String> m = new HashMap<String, String>();
		m.put("customerId", id);
		// NO_WRAP keeps line breaks out of the picture string inside the JSON. toBase64 then
		// encodes the whole JSON again.
		m.put("picture", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		HttpUtils hu = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		hu.send(HttpRequest.HttpMethod.GET, Urls.UserImage + toBase64(m),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(SafetyActivity.this, "访问网络失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						UpImage up = gson.fromJson(arg0.result.toString(), UpImage.class);
						if (up.isResult()) {
							// The local bitmap replaces the avatar only after the server reports
							// success.
							mImage.setImageBitmap(bitmap);
							Toast.makeText(SafetyActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SafetyActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 修改密码
	 */
	public void modifyPassword() {
		String old = mPass1.getInputnumber();
		String pas1 = mPass2.getInputnumber();
		String pas2 = mPass3.getInputnumber();
		// A null from any field shows the six-digit prompt without sending anything.
		if (old == null || pas1 == null || pas2 == null) {
			mHint.setText("请输入6位数密码");
			return;
		}
		if (!pas1.equals(pas2)) {
			mHint.setText("两次密码不一致");
			return;
		}
		Map<String, String> m = new HashMap<String, String>();
		m.put("customerId", id);
		m.put("oldPassword", old);
		m.put("newPassword", pas1);
		HttpUtils hu = new HttpUtils();
		HttpUtils.sHttpCache.clear();
		hu.send(HttpRequest.HttpMethod.GET, Urls.MODIFYPASSWORD + toBase64(m),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(SafetyActivity.this, "访问网络失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The same reply is parsed twice: SetPassword for the result flag and
						// Judge for the memo.
						Judge mag = gson.fromJson(arg0.result.toString(), Judge.class);
						SetPassword sp = gson.fromJson(arg0.result.toString(),
								SetPassword.class);
						if (sp.isResult()) {
							Toast.makeText(SafetyActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							showPass(false);
						} else if (mag.getMemo().length() > 0) {
							// A non-empty memo from the server is shown; an empty one falls back
							// to the old-password message.
							mHint.setText(mag.getMemo());
						} else {
							mHint.setText("原密码错误");
						}
					}
				});
	}

}
