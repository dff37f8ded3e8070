/*
 * Lists the customer's historical investments, with total amount, total income and count in a
 * header, and opens a detail screen when a row is tapped. onStart reads the customer id from the
 * "login" preferences, builds a Base64 query URL, calls getMyMoney and installs a pull-to-refresh
 * listener that repeats the call. getMyMoney's success callback parses the body with Gson, first
 * as Judge to check the memo and then as HistoryInvestmentInfos, and updates the views directly
 * without a Handler. A tapped row builds a second URL from its loanApplicationId and starts
 * HmoneyInfo with it, unless its status is "投资未成功".
 */
package com.xh.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ant.liao.GifView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.adapter.HMoneyAdapter;
import com.xh.moneyinfo.HmoneyInfo;
import com.xh.util.MyListView;
import com.xh.util.NetUtil;
import com.xh.util.Urls;
import com.xh.vo.HistoryInvestmentInfos;
import com.xh.vo.InvestmentInfo;
import com.xh.vo.Judge;
import com.xh.xinhe.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史投资
 * 
 */
@SuppressLint("InflateParams") 
public class HMoneyFragment extends Fragment {
	private Context mContext;
	private MyListView mListView;
	private TextView mAmount;
	private TextView mGrossAmount;
	private TextView count;
	private LinearLayout mLogGif;
	private GifView gf1;
	private String customerId;
	/**
	 * Kept as a field so that the refresh listener's inner AsyncTask reuses the URL from the
	 * latest onStart.
	 */
	private String url;
	/**
	 * Example: 2500000.5 is shown as "2,500,000.5"; values keep at most two decimals.
	 */
	private NumberFormat f = new DecimalFormat("###,###.##");
	private Gson g = new Gson();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.hmymoney_fragment, null);
		View v = LayoutInflater.from(mContext).inflate(R.layout.hmymoney_fragment_head, null);
		mLogGif = (LinearLayout) view.findViewById(R.id.mLogGif);
		gf1 = (GifView) view.findViewById(R.id.gif2);
		mLogGif.setVisibility(View.VISIBLE);
		gf1.setGifImage(R.drawable.loading);
		gf1.setGifImageType(GifView.GifImageType.COVER);
		mListView = (MyListView) view.findViewById(R.id.mHMoneyLv);
		// Added before getMyMoney sets an adapter; false keeps the header row from being selected
		// or clicked.
		mListView.addHeaderView(v, null, false);
		mAmount = (TextView) v.findViewById(R.id.mAmount);
		mGrossAmount = (TextView) v.findViewById(R.id.mGrossAmount);
		count = (TextView) v.findViewById(R.id.mHmyMoneyTZBS);	
		return view;		
	}

	

	@Override
	public void onStart() {
		super.onStart();				
		getListHmoney();	
	}
	@SuppressWarnings("deprecation")
	private void getListHmoney() {
		SharedPreferences SharedHmoney = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
		customerId = SharedHmoney.getString("id", "");
		// A missing id defaults to "", and this branch treats that as not logged in.
		if (customerId.equals("")) {
			mListView.setAdapter(null);
			mLogGif.setVisibility(View.GONE);
		} else {
			if(NetUtil.isNetAvailable(mContext)){//判断网络状态是否打开
				Map<String,String> m = new HashMap<String,String>();
		        m.put("customerId", customerId);
		        String strBase64 = new String(Base64.encode(JSON.toJSONString(m).getBytes(),Base64.DEFAULT));
		        // Base64.DEFAULT ends the output with a line break; trim() drops it
		        // before it is appended to the URL.
		        url = Urls.HistoryInvestmentInfos+strBase64.trim();
				getMyMoney(url);		
				// This runs on every onStart and replaces the previous listener. Each refresh
				// reuses the url field built just above.
				mListView.setonRefreshListener(new MyListView.OnRefreshListener() {		
					@Override
					public void onRefresh() {
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {

								try {
									// getMyMoney only queues the request, so this sleep keeps the
									// refresh indicator up for about a second, whether or not the
									// response has arrived.
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
								getMyMoney(url);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								mListView.onRefreshComplete();
							}
						}.execute();
					}
				});
			}else{
				mListView.setAdapter(null);
				Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
				mLogGif.setVisibility(View.GONE);
			}			
		}
	}

	/**
	 * 查询所有历史投资
	 * @param url
	 */
	public void getMyMoney(String url) {
		HttpUtils hu = new HttpUtils();
		// Clears xUtils' static response cache, which all HttpUtils instances share, so repeated
		// GETs reach the server.
		HttpUtils.sHttpCache.clear();
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				mLogGif.setVisibility(View.GONE);
				Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {				
				// The body is parsed twice: this pass only reads the memo, to spot the two fixed
				// messages that mean there is nothing to show.
				Judge mJudge = g.fromJson(response.result.toString(), Judge.class);
				if (mJudge.getMemo().equals("没有数据!") || mJudge.getMemo().equals("服务异常!")) {
					mListView.setAdapter(null);
					mLogGif.setVisibility(View.GONE);
				} else {
					// Declared final so that the click listener below can read this response's
					// list.
					final HistoryInvestmentInfos l = g.fromJson(response.result.toString(), HistoryInvestmentInfos.class);
					mGrossAmount.setText(f.format(l.getTotalAmount()));
					mAmount.setText(f.format(l.getTotalIncome()));
					count.setText(l.getInvestmentCount() + "");
					List<InvestmentInfo> infos = l.getInvestmentInfos();
					mListView.setAdapter(new HMoneyAdapter(infos, mContext));
					mLogGif.setVisibility(View.GONE);
					mListView.setVerticalScrollBarEnabled(false);// 隐藏滚动条
					// Every successful response installs a new listener, so clicks always map to
					// the most recently loaded list.
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// position counts the rows above the items; subtracting 2 assumes two
							// such rows, so position 2 maps to index 0 and position 5 to index 3.
							if(!l.getInvestmentInfos().get(position-2).getInvestmentStatus().equals("投资未成功")){
								Map<String,String> m = new HashMap<String,String>();
								m.put("loanApplicationId", l.getInvestmentInfos().get(position-2).getLoanApplicationId());
								String strBase64 = new String(Base64.encode(JSON.toJSONString(m).getBytes(),Base64.DEFAULT));
								String detailUrl = Urls.HistoryInvestmentInfo+strBase64.trim();									
								// trim only cuts the ends, but Base64.DEFAULT also breaks lines
								// inside output longer than 76 characters, so every CR and LF is
								// removed to keep the URL on one line.
								detailUrl = detailUrl.replaceAll("\n","").replaceAll("\r","").trim();	
								// The detail screen gets the finished URL as the "url" extra, not
								// the raw loan id.
								Intent in = new Intent(mContext, HmoneyInfo.class).putExtra("url", detailUrl);	
	                            startActivity(in);
							}else{
							// Rows whose status is "投资未成功" only show this toast and open no detail
							// screen.
							Toast.makeText(mContext, "投资未成功!", Toast.LENGTH_SHORT).show();
							}
						}
					});					
				}
			}
		});
	}
}
