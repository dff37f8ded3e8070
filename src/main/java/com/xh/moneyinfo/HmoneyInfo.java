/*
 * Shows the details of one investment, fetched as JSON from a URL passed in the launching Intent
 * under the "url" extra. onCreate builds the views, starts the loading GIF overlay and calls
 * getLoanInfo, which sends an xUtils GET request. The success callback parses the body twice:
 * first as Judge, whose empty memo means success, then as HMyMoneyInfo. The second parse fills the
 * text fields, formats the amounts, shows the last four digits of each bank card and starts
 * AsyncTaskImage loads for both bank logos. Every outcome hides the overlay; a failed request or a
 * non-empty memo also shows a toast.
 */
package com.xh.moneyinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.util.AsyncTaskImage;
import com.xh.util.Urls;
import com.xh.vo.Judge;
import com.xh.vo.mymoneyinfo.HMyMoneyInfo;
import com.xh.xinhe.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class HmoneyInfo extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView xieyibianma;
	private TextView yuqiyilv;
	private TextView qixian;
	private TextView daoqiriqi;
	private TextView zuijinzhangdan;
	private TextView hcorpus;
	private TextView hcincome;
	private TextView hTotalSum;
	private TextView yinhangka;
	private TextView kahao;
	private TextView huikuanyinhangka;
	private TextView huikuankahao;
	private ScrollView mSv;
	private GifView gf1;
	private LinearLayout mLogGif;
	private TextView zui;
	private ImageView imageView1;
	private ImageView imageView2;
	private TextView descrioption;
	private Context mContext;
	/**
	 * With the default half-even rounding, 1234567.891 formats as "1,234,567.89", 12345.6 as
	 * "12,345.6" and 0 as "0".
	 */
	private NumberFormat f = new DecimalFormat("###,###.##");  //金额格式化
	private Gson g = new Gson();
	private BitmapUtils mBankPic;
	private String url;
	/**
	 * The order matters: setContentView must run before initView because findViewById searches the
	 * content view, and initView must run before mLogGif and gf1 are used.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.hmoney_info);
		initView();
		mBankPic = new BitmapUtils(mContext);
		// The loading overlay stays up until a response or a failure arrives.
		mLogGif.setVisibility(View.VISIBLE);
		gf1.setGifImage(R.drawable.loading);  
		gf1.setGifImageType(GifView.GifImageType.COVER);
		
		mSv.setVerticalScrollBarEnabled(false);
		// The extra is read as a Serializable and cast to String, so it must be a String;
		// getLoanInfo then needs it to be non-null.
		url = (String) this.getIntent().getSerializableExtra("url");
		getLoanInfo(url);
	}

	/**
	 * Binds every widget field from the inflated layout and routes the back arrow's clicks to
	 * onClick.
	 */
	public void initView(){
		back = (ImageView) findViewById(R.id.back);
		mSv = (ScrollView) findViewById(R.id.mHScView);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		mLogGif = (LinearLayout) findViewById(R.id.mLogGif);
		gf1 =  (GifView) findViewById(R.id.gif2);
		
		xieyibianma = (TextView) findViewById(R.id.xieyibianma);
		yuqiyilv = (TextView) findViewById(R.id.yuqiyilv);
		qixian = (TextView) findViewById(R.id.qixian);
		daoqiriqi = (TextView) findViewById(R.id.daoqiriqi);
		zuijinzhangdan = (TextView) findViewById(R.id.zuijinzhangdan);
		hcorpus = (TextView) findViewById(R.id.hcorpus);
		hcincome = (TextView) findViewById(R.id.hcincome);
		hTotalSum = (TextView) findViewById(R.id.hTotalSum);
		yinhangka = (TextView) findViewById(R.id.yinhangka);
		kahao = (TextView) findViewById(R.id.kahao);
		huikuanyinhangka = (TextView) findViewById(R.id.huikuanyinhangka);
		huikuankahao = (TextView) findViewById(R.id.huikuankahao);
		descrioption = (TextView) findViewById(R.id.leixing);
		zui = (TextView) findViewById(R.id.zui);
		
		back.setOnClickListener(this);
	}
	
	
	/**
	 * Removes all CR and LF characters and trims the URL before the GET; the URL must be non-null.
	 * The request runs asynchronously, and the overlay shown in onCreate stays up until one of the
	 * two callbacks below runs.
	 */
	public void getLoanInfo(String url){
			HttpUtils h = new HttpUtils();
			h.send(HttpRequest.HttpMethod.GET, url.replaceAll("\n", "").replaceAll("\r", "").trim(),
					new RequestCallBack<String>() {

						// Covers network and HTTP errors: the loading overlay is hidden, the toast
						// is shown and the fields keep their layout defaults.
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							mLogGif.setVisibility(View.GONE);
							Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
						}
						// An empty Judge memo marks a usable payload, so the same JSON string is
						// parsed again as HMyMoneyInfo; a non-empty memo takes the else branch.
						@Override
						public void onSuccess(ResponseInfo<String> result) {
							 Judge judge = g.fromJson(result.result.toString(),Judge.class);
							 if(judge.getMemo().length()<1){
								 HMyMoneyInfo myMoneyInfo = g.fromJson(result.result.toString(), HMyMoneyInfo.class);
							 
								 xieyibianma.setText(myMoneyInfo.getInvestmentInfo().getAgreementCode());
								 System.out.println(myMoneyInfo.getInvestmentInfo().getAgreementCode());
								 yuqiyilv.setText(myMoneyInfo.getInvestmentInfo().getAnnualisedReturn() + "%");
								 daoqiriqi.setText(myMoneyInfo.getInvestmentInfo().getDueDate());
								 zuijinzhangdan.setText(myMoneyInfo.getInvestmentInfo().getBillDate());
								 hcorpus.setText(f.format(myMoneyInfo.getInvestmentInfo().getInvestmentAmount()));
								 hcincome.setText(f.format(myMoneyInfo.getInvestmentInfo().getIncome()));
								 yinhangka.setText(myMoneyInfo.getInvestmentInfo().getPayBankName());
								 huikuanyinhangka.setText(myMoneyInfo.getInvestmentInfo().getReceiveBankName());
								 hTotalSum.setText(f.format(myMoneyInfo.getInvestmentInfo().getReceiveAmount()));
								
								 // For the literal model type, the latest-bill row and its label
								 // are hidden and the term gets the 天 suffix. Every other type
								 // shows them and uses 期; both visibilities are set explicitly in
								 // each branch.
								 if(myMoneyInfo.getInvestmentInfo().getInvestmentModelType().equals("月满盈")){
									 zui.setVisibility(View.GONE);
									 zuijinzhangdan.setVisibility(View.GONE);
									 qixian.setText(myMoneyInfo.getInvestmentInfo().getInvestmentTerm() + " 天");
								 }else{
									 zui.setVisibility(View.VISIBLE);
									 zuijinzhangdan.setVisibility(View.VISIBLE);
									 qixian.setText(myMoneyInfo.getInvestmentInfo().getInvestmentTerm() + " 期");
								 }
								 //银行卡号
								 card(myMoneyInfo.getInvestmentInfo().getPayBankCard(),kahao);
								// 回款银行卡号
								 card(myMoneyInfo.getInvestmentInfo().getReceiveBankCard(),huikuankahao);
								//银行图片
								 String  imageUrl = Urls.investmentModelsImage + myMoneyInfo.getInvestmentInfo().
										 getPayBankPictureUrl();
								 // Each logo URL is Urls.investmentModelsImage plus the relative
								 // picture path, with CR/LF removed and trimmed before the
								 // background load.
								 AsyncTaskImage mAsyncTaskImage =new AsyncTaskImage(imageView1,0);
								 mAsyncTaskImage.execute(imageUrl.replaceAll("\n", "").replaceAll("\r", "").trim());
								 
								//回款银行 图片
								 String  imageUrl2 = Urls.investmentModelsImage + myMoneyInfo.getInvestmentInfo().
										 getReceiveBankPictureUrl();
								 AsyncTaskImage mAsyncTaskImage2 =new AsyncTaskImage(imageView2,0);
								 mAsyncTaskImage2.execute(imageUrl2.replaceAll("\n", "").replaceAll("\r", "").trim());
								 
								 //文字介绍
								 if(myMoneyInfo.getInvestmentInfo().getInvestmentModelDescription().length()>0){
									 descrioption.setText(myMoneyInfo.getInvestmentInfo().getInvestmentModelDescription());
								 }else{
									 // An empty description hides the view instead of leaving a
									 // blank row.
									 descrioption.setVisibility(View.GONE);
								 }
								 mLogGif.setVisibility(View.GONE);
							 }else{
								 // The scroll view is also hidden here, so the screen shows only
								 // the toast and the header.
								 Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
								 mLogGif.setVisibility(View.GONE);
								 mSv.setVisibility(View.GONE);
							 	 }
					   }
					   // Shows the last four characters, e.g. "6222021234567890" gives "尾号:
					   // 7890". An empty card shows the label alone. A non-empty value is expected
					   // to have at least four characters, because substring starts at length-4.
					   private void card(String card,TextView name){
							 if(card.length()>0){
								 String cardnumber = card.substring(card.length()-4, card.length());
								 name.setText("尾号:   " + cardnumber);
							 }else{
								 name.setText("尾号:   ");
							 }
						 }
			});
	}
	
	
	/**
	 * Only the back arrow is registered, and it finishes the activity.
	 */
	public void onClick(View v) {
		 switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
		
	}
}
