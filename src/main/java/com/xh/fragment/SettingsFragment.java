/*
 * Shows a settings screen that loads the signed-in customer's profile and opens the account,
 * feedback, contact and service screens. It also handles sign-out and checks for and downloads an
 * app update. load reads the customer id from the "login" preferences and sends it as
 * Base64-encoded JSON in a GET URL; getCustomerInfoFromUrl then fills in the avatar, name and
 * phone. getVersion compares the installed versionName with the server's and shows either an
 * up-to-date dialog or an update dialog whose confirm button calls download. Both dialogs are
 * stored in mDialog, and onClick handles their dismiss buttons along with the screen's rows.
 */
package com.xh.fragment;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.xh.activity.LoginActivity1;
import com.xh.activity.MainActivity;
import com.xh.definedlayout.HondaTextView;
import com.xh.settingactivity.ContectucActivity;
import com.xh.settingactivity.FeedBack;
import com.xh.settingactivity.SafetyActivity;
import com.xh.settingactivity.ServiceActivity;
import com.xh.util.Urls;
import com.xh.vo.CustomerInfo;
import com.xh.vo.Judge;
import com.xh.vo.version.Version;
import com.xh.xinhe.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment itself is the click listener for the rows, the exit button and both dialogs'
 * dismiss buttons, so onClick tells them apart by view id.
 */
public class SettingsFragment extends Fragment implements OnClickListener{
	private Button exit;
	/**
	 * Shared by getVersion and download; getCustomerInfoFromUrl creates its own local instance
	 * instead.
	 */
	private HttpUtils httpUtils=new HttpUtils();
	private Gson gson=new Gson();
	private Context mContext;
	/**
	 * Set in getVersion's success callback before either dialog is built; creatDialog2 shows
	 * currentVersion and creatDialog shows newVersion.
	 */
	private String currentVersion;
	private String newVersion;
	private String customerId;
	// 通用dialog
	private Dialog mDialog;
	// 版本更新dialog
	private HondaTextView mVersionCord;
	private HondaTextView mVersionCord2;
	private HondaTextView mVer;
	private RelativeLayout mInfo;
	private RelativeLayout mVersion;
	private RelativeLayout mFeed;
	private RelativeLayout mCalMe;
	private RelativeLayout mServer;
	private ScrollView mSv;
	// 更新通知
	private NotificationManager manager;
	private Notification notification;

	private ImageView pic;
	private BitmapUtils bitmapUtils;
	private HondaTextView name;
	private HondaTextView phone;
	
	/**
	 * mSL1 is shown once a profile has loaded, and mSL2 is shown after sign-out.
	 */
	private LinearLayout mSL1;
	private HondaTextView mSL2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so toasts and dialogs in the asynchronous callbacks have a Context to use.
		mContext = getActivity();
		View view=inflater.inflate(R.layout.settings_fragment, null);
		bitmapUtils=new BitmapUtils(getActivity());
		mInfo=(RelativeLayout) view.findViewById(R.id.mInfo);
		mVersion=(RelativeLayout) view.findViewById(R.id.mVersion);
		mFeed=(RelativeLayout) view.findViewById(R.id.mFeed);
		mCalMe=(RelativeLayout) view.findViewById(R.id.mCalMe);
		mServer=(RelativeLayout) view.findViewById(R.id.mServer);
		mSv=(ScrollView) view.findViewById(R.id.mSettingScr);
		pic=(ImageView) view.findViewById(R.id.headPic);
		exit=(Button) view.findViewById(R.id.exit);
		name=(HondaTextView) view.findViewById(R.id.mName1);
		phone=(HondaTextView) view.findViewById(R.id.phone);
		mSL2=(HondaTextView) view.findViewById(R.id.mSL2);
		mSL1=(LinearLayout) view.findViewById(R.id.mSL1);
		mInfo.setOnClickListener(this);
		mVersion.setOnClickListener(this);
		mFeed.setOnClickListener(this);
		mCalMe.setOnClickListener(this);
		mServer.setOnClickListener(this);
		exit.setOnClickListener(this);
		mSv.setVerticalScrollBarEnabled(false);
		// onStart calls load again, so the profile is requested on every start, including the one
		// right after creation.
		load();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		bitmapUtils = new BitmapUtils(getActivity());
		load();
	}
	
	private void load(){
		SharedPreferences preferences = getActivity()
				.getSharedPreferences("login", Context.MODE_PRIVATE);
		 // Sign-out writes "" here rather than removing the key, so the length check below treats
		 // both null and empty as signed out.
		 customerId = preferences.getString("id", null);
		 if(customerId != null && customerId.length()>0){
		Map<String, String> m=new HashMap<String, String>();
		m.put("customerId", customerId);
		// Example: id "42" becomes the JSON text {"customerId":"42"} before encoding.
		// Base64.DEFAULT adds a line terminator at the end, which trim strips before the text is
		// appended to the URL.
		String strBase64=new String(Base64.encode(JSON.toJSONString(m).getBytes(), Base64.DEFAULT));
		String url = Urls.myCustomerInfo+strBase64.trim();
		System.out.println(url);
		getCustomerInfoFromUrl(url);
		exit.setVisibility(View.VISIBLE);
		 }else{
			 // onClick later compares the name label with this exact text to decide whether the
			 // user is signed in.
			 name.setText("未登录");
			 phone.setText("未登录");
			 exit.setVisibility(View.GONE);
		 }
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mAlertEventBtn:
			// Closes whichever dialog was shown last, because both dialog builders assign this
			// field.
			mDialog.dismiss();
			break;
		case R.id.mAlert2DetermineBtn:
			mDialog.dismiss();
			break;
		case R.id.mInfo:
			// Signed-in state is read from the name label that load sets, not from the
			// preferences.
			if(name.getText().equals("未登录")){
				Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
				Intent it=new Intent(getActivity(),LoginActivity1.class);
				startActivity(it);
			}else{
				Intent it=new Intent(getActivity(),SafetyActivity.class);
				startActivity(it);
			}
			
			break;
		case R.id.mVersion:
			getVersion(Urls.VERSION);
			break;
		case R.id.mFeed:
			Intent it3=new Intent(getActivity(),FeedBack.class);
			startActivity(it3);
			break;
		case R.id.mCalMe:
			Intent it4=new Intent(getActivity(),ContectucActivity.class);
			startActivity(it4);
			break;
		case R.id.mServer:
			Intent it5=new Intent(getActivity(),ServiceActivity.class);
			startActivity(it5);
			break;
		case R.id.exit:
			SharedPreferences preferences = getActivity()
					.getSharedPreferences("login", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("id", "");
			// commit writes synchronously, so the cleared id is saved before MainActivity starts.
			editor.commit();	
			mSL2.setVisibility(View.VISIBLE);
			mSL1.setVisibility(View.GONE);
			exit.setVisibility(View.GONE);
			Intent it=new Intent(mContext,MainActivity.class);
			mContext.startActivity(it);
			break;
		default :
			break;
		}
	}
	
	public void getCustomerInfoFromUrl(String url) {
		HttpUtils httpUtils=new HttpUtils();
        final Gson gson=new Gson();
        httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The body is parsed twice: first as Judge to read its memo, and then, only if
                // that check passes, as CustomerInfo.
                Judge mag = gson.fromJson(arg0.result.toString(), Judge.class);
                // Only this exact memo text counts as a failed lookup; any other memo is treated
                // as a valid profile.
                if (!mag.getMemo().equals("数据异常!")) {
                	
                    CustomerInfo customerInfo =gson.fromJson(arg0.result.toString(), CustomerInfo.class);
                    // An empty picture path falls back to a bundled drawable. Otherwise the cache
                    // is cleared so the avatar is fetched again from HEADPICTURE plus the returned
                    // path.
                    if(customerInfo.getCustomerInfo().getPictureUrl().equals("")){
      				  pic.setBackgroundResource(R.drawable.product_99);
      			  }else{
      				   bitmapUtils.clearCache();
      				   bitmapUtils.display(pic, Urls.HEADPICTURE+ customerInfo.getCustomerInfo().getPictureUrl());
      			  }
                    name.setText(customerInfo.getCustomerInfo().getCustomerName());
    				 phone.setText(customerInfo.getCustomerInfo().getMobileNo());
    				 // Switches to the signed-in layout, which is the reverse of what the exit
    				 // branch of onClick does.
    				 mSL2.setVisibility(View.GONE);
    				 mSL1.setVisibility(View.VISIBLE);
    				 
                } else {
                    Toast.makeText(mContext, "数据异常！", Toast.LENGTH_SHORT).show();
                }

            }

        });
}
	
	
	/**
	 * Shows the server's introduction text and version. The cancel button is handled by the
	 * mAlertEventBtn case in onClick, and the confirm button starts download with apkUrl and then
	 * closes the dialog.
	 */
	public void creatDialog(final String apkUrl,String mIntroduction) {
		System.out.println("apkDialog--------" + apkUrl);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_version, null);
		Button dis = (Button) view.findViewById(R.id.mAlertEventBtn);
		Button send = (Button) view.findViewById(R.id.mAlertDetermineBtn);
		mVer=(HondaTextView) view
				.findViewById(R.id.mVerifyphone);
		mVer.setText(mIntroduction);
		mDialog = new Dialog(mContext, R.style.dialog);
		mVersionCord2 = (HondaTextView) view.findViewById(R.id.mVersionCord2);
		mDialog.setContentView(view);
		 mVersionCord2.setText(newVersion);
		mDialog.show();
		dis.setOnClickListener(this);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				download(getActivity(), apkUrl);
				mDialog.dismiss();
			}
		});

	}
	/**
	 * Shows the installed version; its single button is handled by the mAlert2DetermineBtn case in
	 * onClick.
	 */
	public void creatDialog2() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_version2, null);
		Button dis = (Button) view.findViewById(R.id.mAlert2DetermineBtn);
		mVersionCord = (HondaTextView) view.findViewById(R.id.mVersionCord);
		mVersionCord.setText(currentVersion);
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.show();
		dis.setOnClickListener(this);
	}
	
	public void getVersion(String url) {
        httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
        	@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(mContext, "检测版本失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Judge mag = gson.fromJson(arg0.result.toString(), Judge.class);
				// Only this memo text counts as a server error; any other response is parsed as
				// Version.
				if (!mag.getMemo().equals("服务异常!")) {
					Version vs = gson.fromJson(arg0.result.toString(),
							Version.class);
					try {
						currentVersion = getVersionName();
						newVersion = vs.getLendAppVersion().getVersion();
						// Uses an exact string comparison, so any difference offers an update.
						// Example: installed "1.0.2" and server "1.0.3" opens the update dialog,
						// while equal strings open the up-to-date dialog.
						if (currentVersion.equals(newVersion)) {
							creatDialog2();
						} else {
							creatDialog(vs.getLendAppVersion()
									.getDownloadAddress(),vs.getLendAppVersion()
									.getIntroduction());
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "检测版本失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(mContext, "服务异常！", Toast.LENGTH_SHORT).show();
				}

			}});
	}

	   // 获取版本号
		private String getVersionName() throws Exception {
			// Reads versionName from this app's own package info; flag 0 requests no extra data.
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			String version = packInfo.versionName;
			return version;
		}

		public void download(final Context context, String url) {
			// A fixed file name in the app's external files directory. An existing file from an
			// earlier download is deleted on a separate thread.
			final File tempFile = new File(context.getExternalFilesDir(null), "xinhe.apk");
			if (tempFile.exists()) {
				new Thread() {
					@Override
					public void run() {
						tempFile.delete();
					}
				}.start();
			}
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Built through the notification's public fields; tapping it opens the APK file with
			// the package-archive MIME type.
			notification = new Notification();
			notification.icon = R.drawable.notification;
			notification.when = System.currentTimeMillis();
			notification.tickerText = "正在下载....";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(tempFile),
					"application/vnd.android.package-archive"); // 附着intent的Notification
			// FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and updates its data
			// instead of creating another.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			final RemoteViews re = new RemoteViews(context.getPackageName(),
					R.layout.notification);
			httpUtils.download(url, tempFile.getPath(),
					new RequestCallBack<File>() {
						@Override
						public void onSuccess(ResponseInfo<File> arg0) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// NEW_TASK lets the installer start from whatever Context was passed
							// in.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							intent.setDataAndType(
									Uri.fromFile(tempFile),
									"application/vnd.android.package-archive");
							context.startActivity(intent);
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							// Example: current 512000 of total 1024000 gives 0.5 times 100, so 50
							// is shown as text and as bar progress out of 100.
							int i = (int) (((float) current / total) * 100);
							re.setTextViewText(R.id.text, i + "%");
							re.setProgressBar(R.id.progressBar1, 100, i, false);
							re.setImageViewResource(R.id.imageView1,
									R.drawable.notification);
							notification.contentView = re;
							// Posting with id 0 each time replaces the same notification rather
							// than stacking new ones.
							manager.notify(0, notification);
							// The toast fires when the computed percentage reaches exactly 100.
							if (i == 100) {
								Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onStart() {
							super.onStart();
							Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
						}

					});
		}


}
