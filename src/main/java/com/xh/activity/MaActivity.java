/*
 * Shows the logged-in customer's messages from a server in a swipe list, with an edit mode for
 * selecting and deleting several at once. onCreate binds the views with an empty adapter, then
 * getCustomerInfoFromUrl reads the customer id from the "login" preferences, sends it as
 * Base64-encoded JSON in a GET URL, parses the reply with Gson and installs a fresh adapter and
 * swipe settings. The edit button toggles checkbox mode through showCheckBoxContent, the
 * select-all button checks or clears every box, and the delete button sends the checked ids and
 * reloads. Tapping a row opens MessageInfo with a detail URL.
 */
package com.xh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xh.adapter.MessageAdapter;
import com.xh.swipemenulistview.BaseSwipeListViewListener;
import com.xh.swipemenulistview.SwipeListView;
import com.xh.util.ParseJson;
import com.xh.util.Urls;
import com.xh.vo.messages.MessageContent;
import com.xh.vo.messages.Messages;
import com.xh.xinhe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaActivity extends Activity implements View.OnClickListener {

	private ImageView mBack;
	private SwipeListView mSwipeListView;
	/**
	 * Set from the screen width on each successful load and used for the swipe offset, e.g. 1080
	 * px gives 1080 * 3 / 4 = 810.
	 */
	public static int deviceWidth;
	private MessageAdapter mAdapter;
	private Messages mess;
	private Context mContext;
	private TextView mCompile;
	private LinearLayout mLinear;
	private CheckBox mMessagecompileImage;
	private Button mMessageBtn1, mMessageBtn2;
	/**
	 * Counts the checked rows across delete clicks; only showCheckBoxContent(false) resets it to
	 * 0.
	 */
	private int numSelected;
	private boolean isAllChecked;
	/**
	 * Toggled by the edit button and forced back to false whenever edit mode closes.
	 */
	private boolean isShowCheckBox;
	private boolean isFirstDelItem = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.contact_list_layout);
		
		initView();
		mSwipeListView.setVerticalScrollBarEnabled(false);

		getCustomerInfoFromUrl();

	}

    @Override
    protected void onRestart() {
    	super.onRestart();
		// Coming back to this screen leaves edit mode, disables the delete button and reloads the
		// list from the server.
		showCheckBoxContent(false);
		mMessageBtn1.setBackgroundResource(R.drawable.not_clink);
		mMessageBtn1.setEnabled(false);
    	
    	getCustomerInfoFromUrl();
    }
	
	
    ParseJson ps = new ParseJson();
	public void initView() {
		mBack = (ImageView) findViewById(R.id.mMessageBackBtn);
		mSwipeListView = (SwipeListView) findViewById(R.id.example_lv_list);
		mCompile = (TextView) findViewById(R.id.mMessagecompile);
		mLinear = (LinearLayout) findViewById(R.id.messageLin);
		mMessageBtn1 = (Button) findViewById(R.id.mMessageBtn1);
		mMessageBtn2 = (Button) findViewById(R.id.mMessageBtn2);
		mAdapter = new MessageAdapter(this, new ArrayList<MessageContent>(), mSwipeListView, mMessageBtn1);

		mBack.setOnClickListener(this);
		mCompile.setOnClickListener(this);
		mMessageBtn1.setOnClickListener(this);
		mMessageBtn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mMessageBackBtn:
			finish();
			break;
		case R.id.mMessagecompile:
			isShowCheckBox = !isShowCheckBox;
			showCheckBoxContent(isShowCheckBox);
			
			mMessageBtn1.setBackgroundResource(R.drawable.not_clink);
			mMessageBtn1.setEnabled(false);
			break;
		case R.id.messageLin:
			mMessagecompileImage.setVisibility(View.VISIBLE);
			mLinear.setVisibility(View.VISIBLE);
			break;
		case R.id.mMessageBtn1:
			List<MessageContent> mMessageContent = mAdapter.mMessageContent;
			StringBuffer sb = new StringBuffer();
			// Relies on checkStateArray indexes matching the adapter's list, e.g. states [true,
			// false, true] over ids 5, 6, 7 build "5,7,", and the trailing comma is then removed
			// to give "5,7".
			for (int i = 0; i < MessageAdapter.checkStateArray.length; i++) {
				if (MessageAdapter.checkStateArray[i]) {
					numSelected++;
					sb.append(mMessageContent.get(i).getMessageId()).append(",");
				} 
			}
			if(sb.length()>0) {
				sb.deleteCharAt(sb.lastIndexOf(","));
				Map<String, String> m = new HashMap<String, String>();
				m.put("messageIds", sb.toString());
				// Base64.DEFAULT wraps output with line breaks; the next two lines strip every \n
				// and \r so the URL carries one unbroken token.
				String base64 = new String(Base64.encode(JSON.toJSONString(m).getBytes(),Base64.DEFAULT));
				String deleteUrl = Urls.MESSAGEDELETE	+base64.trim();
				String url = deleteUrl.replaceAll("\n", "").replaceAll("\r", "").trim();
				// The delete request is only sent when at least one id was collected.
				ParseJson.getDelete(url,mContext);
			}
			// With zero or one row counted, the adapter's own delItem also runs.
			if(numSelected<=1){
				mAdapter.delItem();
			}
			// The list is reloaded from the server whether or not anything was deleted.
			getCustomerInfoFromUrl();
			// A non-zero count closes edit mode; otherwise the toast says no item was chosen and
			// the mode stays open.
			if (numSelected > 0) {
				showCheckBoxContent(false);
			} else {
				Toast.makeText(this, "未选择删除项", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.mMessageBtn2:
			// Each press flips between checking every box, which enables the delete button, and
			// clearing them all, which disables it.
			isAllChecked = !isAllChecked;
			if (!isAllChecked) {
				mMessageBtn2.setText("全选");
				mMessageBtn1.setBackgroundResource(R.drawable.not_clink);
				mMessageBtn1.setEnabled(false);
				mAdapter.initCheckBox(false);
			} else {
				mMessageBtn2.setText("全不选");
				mMessageBtn1.setBackgroundResource(R.drawable.updatepassword1);
				mMessageBtn1.setEnabled(true);
				mAdapter.initCheckBox(true);
			}
			mAdapter.notifyDataSetChanged();
			break;
		}

	}

	/**
	 * 初始化checkbox及其事件
	 */
	private void showCheckBoxContent(boolean showCheckBox) {
		// Closing the mode also unchecks every box, resets the count, the flag and the select-all
		// label, so the next opening starts clean.
		mLinear.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
		if (showCheckBox) {
			mCompile.setText("取消");
		} else {
			mCompile.setText("编辑");
			mAdapter.initCheckBox(false);
			numSelected = 0;
			isShowCheckBox = false;
			mMessageBtn2.setText("全选");
		}
		mAdapter.setIsShowCheckBox(showCheckBox);
		mAdapter.notifyDataSetChanged();
	}

	public void getCustomerInfoFromUrl() {
		SharedPreferences prefs = getSharedPreferences("login", MODE_PRIVATE);
		String cid = prefs.getString("id", "");
		// An empty id means nobody is logged in, so no request is made and only the toast is
		// shown.
		if (cid.length() > 0) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("customerId", cid);
			// Base64.DEFAULT adds line breaks; trim only removes the trailing one.
			String base64 = new String(Base64.encode(
					JSON.toJSONString(m).getBytes(), Base64.DEFAULT));
			String url = Urls.MESSAGES + base64.trim();
			System.out.println(url);

			HttpUtils hu = new HttpUtils();
			final Gson g = new Gson();

			// Clearing the shared xUtils HTTP cache makes this GET fetch a fresh reply instead of
			// a cached one.
			HttpUtils.sHttpCache.clear();
			hu.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(MaActivity.this, "访问网络失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// The reply body is parsed into Messages, and its message list backs
							// the new adapter.
							mess = g.fromJson(arg0.result.toString(),
									Messages.class);
							// Until the first response the adapter is an empty one; every load
							// replaces it.
							mAdapter = new MessageAdapter(MaActivity.this, mess
									.getMessages(), mSwipeListView,
									mMessageBtn1);
							mSwipeListView.setAdapter(mAdapter);

							deviceWidth = getResources().getDisplayMetrics().widthPixels;

							// Each load attaches a new listener bound to the adapter and data just
							// received.
							SwipeListViewListener slvl = new SwipeListViewListener();
							mSwipeListView.setSwipeListViewListener(slvl);
							// swipe mode 3, left swipe action 0
							mSwipeListView
									.setSwipeMode(3);
							mSwipeListView
									.setSwipeActionLeft(0);
							mSwipeListView.setOffsetLeft(deviceWidth * 3 / 4);
							mSwipeListView.setAnimationTime(0);

						}
					});
		} else {
			Toast.makeText(mContext, "您还未登录", Toast.LENGTH_SHORT).show();
		}
	}

	class SwipeListViewListener extends BaseSwipeListViewListener {
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			Map<String, String> m = new HashMap<String, String>();
			// The row's id is read from the last parsed response, wrapped as {"messageId": id},
			// Base64-encoded and appended to the detail URL, which MessageInfo receives as the
			// "messageId" extra.
			m.put("messageId",
					""
							+ mess.getMessages().get(position).getMessageId());
			String base64 = new String(Base64.encode(
					JSON.toJSONString(m).getBytes(), Base64.DEFAULT));
			String url = Urls.MESSAGEINFO + base64.trim();
			Intent it = new Intent(mContext, MessageInfo.class);
			it.putExtra("messageId", url);
			startActivity(it);
		}

		@Override
		public void onStartOpen(int position, int action, boolean right) {
			super.onStartOpen(position, action, right);
			// Closing the other rows when one starts opening keeps at most one row swiped open.
			mSwipeListView.closeOpenedItems();
		}

		@Override
		public void onListChanged() {
			super.onListChanged();
			mSwipeListView.closeOpenedItems();
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			Log.d("MainActivity", "ondismiss");
			// The positions arrive in descending order, so removing each one leaves the smaller
			// indexes still to be removed unchanged, e.g. [4, 1] removes index 4 and then index 1.
			for (int position : reverseSortedPositions) {
				mAdapter.mMessageContent.remove(position);
			}
			mAdapter.notifyDataSetChanged();
		}

	}
}
