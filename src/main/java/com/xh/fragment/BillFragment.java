/*
 * Shows the logged-in customer's bills for the current month: total income and bill count in a
 * list header, with the bills below. Every onStart reads the customer id from the "login"
 * preferences, builds a request URL, sends a GET through xUtils and installs a pull-to-refresh
 * listener that repeats the same request. A successful response is passed as message 0 to the
 * Handler. The Handler parses it with Gson, first as Judge to check the memo, then as
 * CurrentMonthBills. Each outcome path, including no id, no network and request failure, hides the
 * loading GIF panel.
 */
package com.xh.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.xh.adapter.BillAdapter;
import com.xh.util.MyListView;
import com.xh.util.NetUtil;
import com.xh.util.Urls;
import com.xh.vo.Bill;
import com.xh.vo.CurrentMonthBills;
import com.xh.vo.Judge;
import com.xh.xinhe.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams") 
public class BillFragment extends Fragment {
	private Context mContext;
	private TextView mAmount;// 收益总额
	private TextView count;// 当月笔数
	private MyListView mLv;// 月账单列表
	private LinearLayout mLogGif;
	private GifView gf1;
	private String jsonStr;
	private Gson g=new Gson();
	/**
	 * Groups thousands and keeps at most two fraction digits with no trailing zeros, e.g. 12345.6
	 * becomes "12,345.6" and 1000.0 becomes "1,000".
	 */
	private NumberFormat f = new DecimalFormat("###,###.##");  

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				jsonStr = (String) msg.obj;			
				Judge mJudge = g.fromJson(jsonStr, Judge.class);
				// Either fixed memo text clears the list, but the header amount and count keep
				// whatever they showed before.
				if(mJudge.getMemo().equals("没有数据!")||mJudge.getMemo().equals("服务异常!")){						
					mLv.setAdapter(null);
					mLogGif.setVisibility(View.GONE);
				}else{
					CurrentMonthBills l =  g.fromJson(jsonStr, CurrentMonthBills.class);
					mAmount.setText(f.format(l.getIncome()));
					count.setText(l.getBillCount() + "");
					List<Bill> infos = l.getBills();
					mLv.setAdapter(new BillAdapter(infos, mContext));
					mLogGif.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		final View view = inflater.inflate(R.layout.bill_fragment, null);
		// The header is a separate layout, so its two TextViews are looked up in v, not in view.
		View v = LayoutInflater.from(mContext).inflate(R.layout.bill_fragment_head, null);
		mAmount = (TextView) v.findViewById(R.id.mBillAmount);
		count = (TextView) v.findViewById(R.id.mBillZDBS);
		mLv = (MyListView) view.findViewById(R.id.mMyMoneyLv);
		mLogGif = (LinearLayout) view.findViewById(R.id.mLogGif);
		gf1 = (GifView) view.findViewById(R.id.gif2);
		mLogGif.setVisibility(View.VISIBLE);
		gf1.setGifImage(R.drawable.loading);  
        gf1.setGifImageType(GifView.GifImageType.COVER);  
		// The header goes in here, before getListBill sets any adapter, which older ListView
		// versions require; passing false keeps the header from being selected.
		mLv.addHeaderView(v, null, false);
		mLv.setVerticalScrollBarEnabled(false);//隐藏滚动条
		return view;
	}

	

	@Override
	public void onStart() {
		super.onStart();				
		// Runs on every start, so coming back to this screen always fetches the bills again.
		getListBill();	
	}
	@SuppressWarnings("deprecation")
	public void getListBill() {
			SharedPreferences SharedHmoney = mContext.getSharedPreferences("login",Context.MODE_PRIVATE);
			String customerId =SharedHmoney.getString("id", "");
				// The preference defaults to "" when no id is stored, and that is treated as
				// having no customer.
				if(customerId.equals("")){
					mLv.setAdapter(null);
					mLogGif.setVisibility(View.GONE);
				}else{
					if(NetUtil.isNetAvailable(mContext)){//判断网络状态是否打开
						Map<String,String> m = new HashMap<String,String>();
				        m.put("customerId", customerId);
				        // Base64.DEFAULT ends the output with a line break; trim() drops
				        // it before it is appended to the URL.
				        String strBase64 = new String(Base64.encode(JSON.toJSONString(m).getBytes(),Base64.DEFAULT));
				        // The query is a JSON object with the single field customerId,
				        // Base64-encoded and appended to the endpoint.
				        String url = Urls.CurrentMonthBills+strBase64.trim();
				        parse(url);
				        // Each onStart installs a new refresh listener that replaces the previous
				        // one and keeps the URL built here.
				        refresh(url);
					}else{
						mLv.setAdapter(null);
						Toast.makeText(mContext, "网络未连接", Toast.LENGTH_SHORT).show();
						mLogGif.setVisibility(View.GONE);
					} 
				}			
	}
	/**
	 * 刷新
	 */
	private void refresh(final String url){
		mLv.setonRefreshListener(new MyListView.OnRefreshListener() {					
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							// parse only queues an asynchronous request, so this one-second sleep
							// is what keeps the refresh indicator visible; onRefreshComplete does
							// not wait for the response.
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}

						parse(url);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mLv.onRefreshComplete();
					}
				}.execute();
			}
		});		
	}
	private void parse(String url) {
		HttpUtils hu = new HttpUtils();
		// Clears xUtils' shared static response cache so that this GET, including a refresh, is
		// not answered from cache.
		HttpUtils.sHttpCache.clear();
		hu.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception,String msg) {
				mLogGif.setVisibility(View.GONE);
				Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
			}				
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// Passes the body to the Handler instead of updating views here; the views are
				// only filled in handleMessage.
				Message message = handler.obtainMessage(0,response.result.toString());			
				handler.sendMessage(message);
			}

		});
	}
}
