/*
 * Shows one investment together with its bill list. The detail fields live in a header view added
 * to a ListView, and the bill rows come from MyMoneyInfoItemAdapter. onCreate inflates the header,
 * binds views, shows the loading GIF overlay and calls getLoanInfo with the "url" Intent extra.
 * getLoanInfo's success callback hands the response to setSource. setSource checks the Judge memo,
 * reads the model type via HMyMoneyInfo, and then either fills a bill-less view for one literal
 * type or reparses the body as MymoneyInfo to fill the bill list. The overlay is hidden on every
 * outcome.
 */
package com.xh.moneyinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.xh.adapter.MyMoneyInfoItemAdapter;
import com.xh.util.AsyncTaskImage;
import com.xh.util.Urls;
import com.xh.vo.Judge;
import com.xh.vo.mymoneyinfo.HMyMoneyInfo;
import com.xh.vo.mymoneyinfo.MymoneyInfo;
import com.xh.xinhe.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * The two layouts are inflated with a null parent because they are attached later or used only for
 * lookups, so the lint warning about that is suppressed.
 */
@SuppressLint("InflateParams")
public class MyMoneyInfo extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView xieyibianma;
	private TextView yuqiyilv;
	private TextView qixian;
	private TextView daoqiriqi;
	private TextView zuijinzhangdan;
	private TextView zuijinshouyi;
	private TextView yinhangka;
	private TextView kahao;
	private TextView huikuanyinhangka;
	private TextView huikuankahao;
	private GifView gf1;
	private LinearLayout mLogGif;
	private TextView qishu;
	private ListView mListView;
	/**
	 * Header inflated from mymoney_head and added to mListView, so its widgets scroll with the
	 * bill rows.
	 */
	private View view;
	private TextView mNotQS;
	private TextView zui , hui;
	private TextView descrioption;
	private ImageView mbankImage1, mbankImage2 ;
	/**
	 * Inflated from mymoney_info_item only so that mNotQS can be looked up in it.
	 */
	private View view2;
	private RelativeLayout Billing1, Billing2;
	private Context mContext;
	private NumberFormat f = new DecimalFormat("###,###.##");  //金额格式化
	private Gson g = new Gson();
	private BitmapUtils mBankPic;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mContext is only a reference to this activity, so assigning it before super.onCreate has
		// no side effects.
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymoney_info);
		// Both layouts must be inflated before initView, which looks up most of its widgets in
		// view and view2 rather than in the content view.
		view = LayoutInflater.from(mContext).inflate(R.layout.mymoney_head,null);
		view2 = LayoutInflater.from(mContext).inflate(R.layout.mymoney_info_item,null);
		initView();
		// The header is added before setSource sets any adapter; older ListView versions reject
		// addHeaderView after setAdapter.
		mListView.addHeaderView(view);
		mListView.setVerticalScrollBarEnabled(false);
		mBankPic = new BitmapUtils(mContext);
		
		// The overlay is hidden once a response or a failure arrives.
		mLogGif.setVisibility(View.VISIBLE);
		gf1.setGifImage(R.drawable.loading);  
		gf1.setGifImageType(GifView.GifImageType.COVER);
		
		// Must be a non-null String, since getLoanInfo calls replaceAll on it.
		url = (String) this.getIntent().getSerializableExtra("url");
		getLoanInfo(url);
	}

	/**
	 * back, the ListView and the overlay come from the content view; the detail widgets come from
	 * the header, and mNotQS comes from view2.
	 */
	public void initView(){
		back = (ImageView) findViewById(R.id.back);
		mListView = (ListView) findViewById(R.id.listview);
		gf1 = (GifView) findViewById(R.id.gif2);
		mLogGif = (LinearLayout) findViewById(R.id.mLogGif);
		
		xieyibianma = (TextView) view.findViewById(R.id.xieyibianma);
		yuqiyilv = (TextView) view.findViewById(R.id.yuqiyilv);
		daoqiriqi = (TextView) view.findViewById(R.id.daoqiriqi);
		qixian = (TextView) view.findViewById(R.id.qixian);
		zuijinzhangdan = (TextView) view.findViewById(R.id.zuijinzhangdan);
		zuijinshouyi = (TextView) view.findViewById(R.id.zuijinshouyi);
		yinhangka = (TextView) view.findViewById(R.id.yinhangka);
		kahao = (TextView) view.findViewById(R.id.kahao);
		huikuanyinhangka = (TextView) view.findViewById(R.id.huikuanyinhangka);
		huikuankahao = (TextView) view.findViewById(R.id.huikuankahao);
		qishu = (TextView) view.findViewById(R.id.qishu);
		zui = (TextView) view.findViewById(R.id.zui);
		hui = (TextView) view.findViewById(R.id.hui);
		Billing1 = (RelativeLayout) view.findViewById(R.id.Billing1);
		Billing2 = (RelativeLayout) view.findViewById(R.id.Billing2);
		mbankImage1 = (ImageView) view.findViewById(R.id.imageView1);
		mbankImage2 = (ImageView) view.findViewById(R.id.imageView2);
		descrioption = (TextView) view.findViewById(R.id.leixing);
		mNotQS = (TextView) view2.findViewById(R.id.mNotQS);
		back.setOnClickListener(this);
	}
	
	
	/**
	 * Strips CR/LF and trims the URL, then sends an asynchronous GET. The failure callback hides
	 * the overlay and shows a toast, leaving the header fields at their layout defaults.
	 */
	public void getLoanInfo(String url){
			HttpUtils h = new HttpUtils();
			h.send(HttpRequest.HttpMethod.GET, url.replaceAll("\n", "").replaceAll("\r", "").trim(),
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							mLogGif.setVisibility(View.GONE);
							Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> result) {
							// All parsing and view updates for a received body happen in
							// setSource.
							setSource(result);
					   }
			});
	}
	
	
	/**
	 * Parses the body as Judge first, where an empty memo means success. Both branches set every
	 * visibility they touch, so the header shows no stale state from a previous layout.
	 */
	private void setSource(ResponseInfo<String> result) {
		Judge judge = g.fromJson(result.result.toString(),Judge.class);
		 if(judge.getMemo().length()<1){
			 // HMyMoneyInfo is parsed here only to read the model type, which picks which class
			 // the rest of the data comes from.
			 HMyMoneyInfo hMoneyInfo = g.fromJson(result.result.toString(), HMyMoneyInfo.class);
			 //月满盈没有账单信息
			 if(hMoneyInfo.getInvestmentInfo().getInvestmentModelType().equals("月满盈")){
					 System.out.println(result.result.toString());
					 xieyibianma.setText(hMoneyInfo.getInvestmentInfo().getAgreementCode());
					 yuqiyilv.setText(hMoneyInfo.getInvestmentInfo().getAnnualisedReturn() + "%");
					 daoqiriqi.setText(hMoneyInfo.getInvestmentInfo().getDueDate());
					 zuijinzhangdan.setText(hMoneyInfo.getInvestmentInfo().getLatelyDueDate());
					 zuijinshouyi.setText(f.format(hMoneyInfo.getInvestmentInfo().getLatelyDueDateIncome()));
					 yinhangka.setText(hMoneyInfo.getInvestmentInfo().getPayBankName());
					 huikuanyinhangka.setText(hMoneyInfo.getInvestmentInfo().getReceiveBankName());
					 qishu.setText(hMoneyInfo.getInvestmentInfo().getInvestmentTermCount() + " 期");  //投资期数
					//银行卡号
					card(hMoneyInfo.getInvestmentInfo().getPayBankCard(),kahao);
					//回款银行卡号
					card(hMoneyInfo.getInvestmentInfo().getReceiveBankCard(),huikuankahao);
					//银行图片
					 String  imageUrl = Urls.investmentModelsImage + hMoneyInfo.getInvestmentInfo().
							 getPayBankPictureUrl();
					 AsyncTaskImage mAsyncTaskImage =new AsyncTaskImage(mbankImage1,0);
					 mAsyncTaskImage.execute(imageUrl.replaceAll("\n", "").replaceAll("\r", "").trim());
					 
					//回款银行 图片
					 String  imageUrl2 = Urls.investmentModelsImage + hMoneyInfo.getInvestmentInfo().
							 getReceiveBankPictureUrl();
					 AsyncTaskImage mAsyncTaskImage2 =new AsyncTaskImage(mbankImage2,0);
					 mAsyncTaskImage2.execute(imageUrl2.replaceAll("\n", "").replaceAll("\r", "").trim());
					 //文字介绍
					 if(hMoneyInfo.getInvestmentInfo().getInvestmentModelDescription().length()>0){
						 descrioption.setText(hMoneyInfo.getInvestmentInfo().getInvestmentModelDescription());
					 }else{
						 descrioption.setVisibility(View.GONE);
					 }
					 // This branch has no bills: the term uses the 天 suffix, the income label
					 // changes, and the latest-bill rows, both billing rows and the empty-list
					 // notice are hidden.
					 qixian.setText(hMoneyInfo.getInvestmentInfo().getInvestmentTerm() + " 天");
					 hui.setText("预计收益");
					 zui.setVisibility(View.GONE);
					 zuijinzhangdan.setVisibility(View.GONE);
					 Billing1.setVisibility(View.GONE);
					 Billing2.setVisibility(View.GONE);
					 mNotQS.setVisibility(View.GONE);
					 // A null adapter removes any bill rows from an earlier adapter.
					 mListView.setAdapter(null);
					 mLogGif.setVisibility(View.GONE);
			 }else{
				 	// The same JSON is parsed again as MymoneyInfo, because that class carries
				 	// getBillInfos for the list below.
				 	MymoneyInfo myMoneyInfo = g.fromJson(result.result.toString(), MymoneyInfo.class);
					 xieyibianma.setText(myMoneyInfo.getInvestmentInfo().getAgreementCode());
					 yuqiyilv.setText(myMoneyInfo.getInvestmentInfo().getAnnualisedReturn() + "%");
					 daoqiriqi.setText(myMoneyInfo.getInvestmentInfo().getDueDate());
					 zuijinzhangdan.setText(myMoneyInfo.getInvestmentInfo().getLatelyDueDate());
					 zuijinshouyi.setText(f.format(myMoneyInfo.getInvestmentInfo().getLatelyDueDateIncome()));
					 yinhangka.setText(myMoneyInfo.getInvestmentInfo().getPayBankName());
					 huikuanyinhangka.setText(myMoneyInfo.getInvestmentInfo().getReceiveBankName());
					 qishu.setText(myMoneyInfo.getInvestmentInfo().getInvestmentTermCount() + " 期");  //投资期数
					//银行卡号
					card(myMoneyInfo.getInvestmentInfo().getPayBankCard(),kahao);
					//回款银行卡号
					card(myMoneyInfo.getInvestmentInfo().getReceiveBankCard(),huikuankahao);
					//银行图片
					 String  imageUrl = Urls.investmentModelsImage + myMoneyInfo.getInvestmentInfo().
							 getPayBankPictureUrl();
					 AsyncTaskImage mAsyncTaskImage =new AsyncTaskImage(mbankImage1,0);
					 mAsyncTaskImage.execute(imageUrl.replaceAll("\n", "").replaceAll("\r", "").trim());
					 
					//回款银行 图片
					 String  imageUrl2 = Urls.investmentModelsImage + myMoneyInfo.getInvestmentInfo().
							 getReceiveBankPictureUrl();
					 AsyncTaskImage mAsyncTaskImage2 =new AsyncTaskImage(mbankImage2,0);
					 mAsyncTaskImage2.execute(imageUrl2.replaceAll("\n", "").replaceAll("\r", "").trim());
					 //文字介绍
					 if(myMoneyInfo.getInvestmentInfo().getInvestmentModelDescription().length()>0){
						 descrioption.setText(myMoneyInfo.getInvestmentInfo().getInvestmentModelDescription());
					 }else{
						 descrioption.setVisibility(View.GONE);
					 }
					 qixian.setText(myMoneyInfo.getInvestmentInfo().getInvestmentTerm() + " 期");
					 hui.setText("最近一个账单日的预计收益");
					 zui.setVisibility(View.VISIBLE);
					 zuijinzhangdan.setVisibility(View.VISIBLE);
					 Billing1.setVisibility(View.VISIBLE);
					 Billing2.setVisibility(View.VISIBLE);
					 // This is a provisional value; the size check below always sets the final
					 // visibility of mNotQS.
					 mNotQS.setVisibility(View.VISIBLE);
				 	// A non-empty list gets a new adapter and the notice is hidden, e.g. three
				 	// bills give three rows under the header. An empty list clears the adapter and
				 	// shows the notice. getBillInfos must be non-null for size() to work.
				 	if(myMoneyInfo.getBillInfos().size()>0){
				 		mListView.setAdapter(new MyMoneyInfoItemAdapter(myMoneyInfo.getBillInfos(),mContext));
				 		mNotQS.setVisibility(View.GONE);
				 		}else{
				 		mListView.setAdapter(null);
				 		mNotQS.setVisibility(View.VISIBLE);
				 	}
					mLogGif.setVisibility(View.GONE);
			 }
				}else{
				 // A non-empty memo shows a toast and hides the overlay; unlike the other screen,
				 // the list stays visible with its header defaults.
				 Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				 mLogGif.setVisibility(View.GONE);
			     }
		}
	

	/**
	 * Keeps the last four characters, e.g. "6222021234567890" gives "尾号:   7890"; an empty card
	 * shows only the label. A non-empty value needs at least four characters, because substring
	 * starts at length-4.
	 */
	private void card(String card,TextView name){
		 if(card.length()>0){
			 String cardnumber = card.substring(card.length()-4, card.length());
			 name.setText("尾号:   " + cardnumber);
		 }else{
			 name.setText("尾号:   ");
		 }
	}
	
	
	/**
	 * Only the back arrow has a listener, and it closes the screen.
	 */
	public void onClick(View v) {
		 switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
		
	}
}
