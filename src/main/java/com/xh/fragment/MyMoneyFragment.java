/*
 * Shows the customer's current investments, with total amount and count in a list header, and
 * opens MyMoneyInfo for a tapped row. Each onStart reads the customer id from the "login"
 * preferences, builds a Base64 query URL, calls getMyMoney and installs a pull-to-refresh listener
 * that calls it again. The success callback parses the body with Gson, first as Judge to check the
 * memo and then as CurrentInvestmentInfo, and fills the views directly. The HttpUtils and Gson
 * instances are static and shared by every instance of this fragment.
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
import com.xh.adapter.MyMoneyAdapter;
import com.xh.moneyinfo.MyMoneyInfo;
import com.xh.util.MyListView;
import com.xh.util.NetUtil;
import com.xh.util.Urls;
import com.xh.vo.CurrentInvestmentInfo;
import com.xh.vo.InvestmentInfo;
import com.xh.vo.Judge;
import com.xh.xinhe.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的资金
 * 
 */
@SuppressLint("InflateParams")
public class MyMoneyFragment extends Fragment {
	private Context mContext;
	private MyListView mListView;
	private TextView title;
	private TextView count;
	/**
	 * Set in onCreateView to the same activity as mContext; the failure and status toasts use it.
	 */
	private Context context;
	private String customerId;
	private LinearLayout mLogGif;
	private GifView gf1;
	private String url;
	/**
	 * A single static client sends every request from all instances of this fragment.
	 */
	private static HttpUtils hu = new HttpUtils();
	private static Gson g = new Gson();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		final View view = inflater.inflate(R.layout.mymoney_fragment, null);
		mListView = (MyListView) view.findViewById(R.id.mMoneyLv);
		mLogGif = (LinearLayout) view.findViewById(R.id.mLogGif);
		gf1 = (GifView) view.findViewById(R.id.gif2);
		mLogGif.setVisibility(View.VISIBLE);
		gf1.setGifImage(R.drawable.loading);
		gf1.setGifImageType(GifView.GifImageType.COVER);
		View v = LayoutInflater.from(mContext).inflate(R.layout.mymoney_fragment_head, null);
		mListView.addHeaderView(v, null, false);
		title = (TextView) v.findViewById(R.id.mAmount);
		count = (TextView) v.findViewById(R.id.mMymoneyTZBS);
		context = mContext;
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		getListMoney();
	}

	@SuppressWarnings("deprecation")
	private void getListMoney() {
		SharedPreferences SharedMymoney = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
		customerId = SharedMymoney.getString("id", "");
		// An absent id comes back as "", which clears the list and hides the loader without any
		// request.
		if (customerId.equals("")) {
			mListView.setAdapter(null);
			mLogGif.setVisibility(View.GONE);
		} else {
			if(NetUtil.isNetAvailable(mContext)){//判断网络状态是否打开
				Map<String,String> m = new HashMap<String,String>();
		        m.put("customerId", customerId);
		        // The query is a JSON object holding only customerId, Base64-encoded before it is
		        // appended to the endpoint.
		        String strBase64 = new String(Base64.encode(JSON.toJSONString(m).getBytes(),Base64.DEFAULT));
		        // Base64.DEFAULT ends the output with a line break; trim() drops it
		        // before it is appended to the URL.
		        url = Urls.myCurrentInvestmentInfos+strBase64.trim();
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
									// The request is queued before the sleep and runs
									// asynchronously, so the one-second pause only holds the
									// refresh indicator and does not wait for the data.
									getMyMoney(url);
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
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
	 * 查找用户资金详情
	 * 
	 * @param url
	 */
	public void getMyMoney(String url) {
		// Clears the shared static xUtils cache so that a refresh does not return a cached earlier
		// response.
		HttpUtils.sHttpCache.clear();
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				mLogGif.setVisibility(View.GONE);
				Toast.makeText(context, "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// This parse only reads the memo; either fixed message clears the list and leaves
				// the header showing its old values.
				Judge mJudge = g.fromJson(response.result.toString(), Judge.class);
				if (mJudge.getMemo().equals("没有数据!") || mJudge.getMemo().equals("服务异常!")) {
					mListView.setAdapter(null);
					mLogGif.setVisibility(View.GONE);
				} else {
					// Final so that the click listener keeps the list from this response; each
					// later response installs a new listener.
					final CurrentInvestmentInfo l = g.fromJson(response.result.toString(), CurrentInvestmentInfo.class);
					// Same format as the other screens: thousands grouped, at most two decimals,
					// e.g. 98765.43 becomes "98,765.43".
					NumberFormat f = new DecimalFormat("###,###.##");
					title.setText(f.format(l.getTotalAmount()));
					count.setText(l.getInvestmentCount() + "");								
					List<InvestmentInfo> infos = l.getInvestmentInfos();
					mListView.setAdapter(new MyMoneyAdapter(infos, mContext));
					mLogGif.setVisibility(View.GONE);
					mListView.setVerticalScrollBarEnabled(false);// 隐藏滚动条
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// position includes the rows above the items, and subtracting 2 turns
							// it into a list index, so position 2 is the first investment.
							if(!l.getInvestmentInfos().get(position-2).getInvestmentStatus().equals("划扣进行中")){
								Map<String,String> m = new HashMap<String,String>();
								m.put("loanApplicationId", l.getInvestmentInfos().get(position-2).getLoanApplicationId());
								String strBase64 = new String(Base64.encode(JSON.toJSONString(m).getBytes(),Base64.DEFAULT));
								String detailUrl = Urls.CurrentInvestmentInfo+strBase64.trim();									
								// Base64.DEFAULT puts line breaks inside long output and at its
								// end, and trim only removes the ends, so every CR and LF is
								// stripped here.
								detailUrl = detailUrl.replaceAll("\n","").replaceAll("\r","").trim();
								Intent in = new Intent(mContext, MyMoneyInfo.class).putExtra("url", detailUrl);	
	                            startActivity(in);
							}else{
								// A row whose status is "划扣进行中" only shows this waiting message
								// and does not open MyMoneyInfo.
								Toast.makeText(context, "正在划扣进行中,请耐心等待...", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});
	}
}
