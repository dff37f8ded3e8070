/*
 * Binds messages into a swipeable list, showing each message's content, send time and a
 * read-status icon. Each row has a delete button and an optional checkbox for multi-select.
 * Checkbox states live in a static boolean array indexed by row position and sized by initCheckBox
 * to the list length at that moment. Each checkbox click recounts the selection and enables the
 * external send button only while at least one row is checked. delItem removes the checked
 * messages from the list.
 */
package com.xh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xh.swipemenulistview.SwipeListView;
import com.xh.util.ParseJson;
import com.xh.util.Urls;
import com.xh.vo.messages.MessageContent;
import com.xh.xinhe.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	/**
	 * Static, so every instance shares one array; each initCheckBox call replaces it.
	 */
	public static boolean[] checkStateArray;
	private boolean isShowCheckBox;
	private SwipeListView mSwipeListView;
	private Context mContext;
	public List<MessageContent> mMessageContent;
	/**
	 * Holder of the row bound most recently, reassigned in getView.
	 */
	ViewHolder holder = null;
	private Button send;

	public MessageAdapter(Context mContext,
			List<MessageContent> messageContent, SwipeListView mSwipeListView,
			Button send) {
		this.mSwipeListView = mSwipeListView;
		this.mMessageContent = messageContent;
		this.mContext = mContext;
		this.send = send;
		initCheckBox(false);
	}

	/**
	 * Allocates a new array matching the list size, filled with b; for example, three messages and
	 * true give {true, true, true}.
	 */
	public void initCheckBox(boolean b) {
		checkStateArray = new boolean[mMessageContent.size()];
		for (int j = 0; j < mMessageContent.size(); j++) {
			checkStateArray[j] = b;
		}
	}

	/**
	 * The state array is not resized here or in addList, so initCheckBox must run before
	 * checkboxes are shown or counted again.
	 */
	public void clearList() {
		mMessageContent.clear();
	}

	public void addList(List<MessageContent> li) {
		for (MessageContent m : li) {
			mMessageContent.add(m);
		}
	}

	public void setIsShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_route, parent, false);
			holder = new ViewHolder();
			holder.mTitleText = (TextView) convertView
					.findViewById(R.id.acc_item_route_title);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.acc_item_route_text1);
			holder.delete = (Button) convertView
					.findViewById(R.id.route_delete);
			holder.cb = (CheckBox) convertView
					.findViewById(R.id.mMessagecCheckBox);
			holder.mUpdateR = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Delete puts the message id under "messageIds", turns it into JSON and then Base64,
		// strips line breaks and appends the result to the delete URL. The swipe list then closes
		// and dismisses the row, and all checks are reset.
		holder.delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BigDecimal urlId = mMessageContent.get(position)
						.getMessageId();
				HashMap<String, BigDecimal> map = new HashMap<String, BigDecimal>();
				map.put("messageIds", urlId);
				// Json -- Base64
				String json = JSON.toJSONString(map);
				String encodeBase64 = new String(Base64.encode(
						json.getBytes(), Base64.DEFAULT));
				String strUrl = (Urls.MESSAGEDELETE + encodeBase64.trim())
						.replaceAll("\n", "").replaceAll("\r", "").trim();
				ParseJson.getDelete(strUrl, mContext);
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
				initCheckBox(false);
			}
		});
		holder.cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Records this row's checked state by position, then recounts to update the send
				// button.
				checkStateArray[position] = ((CheckBox) view).isChecked();
				shouButton();
			}
		});
		if (isShowCheckBox) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 100 px right margin keeps the title clear of the visible checkbox; hidden mode
			// sets it back to 0.
			params.rightMargin = 100;
			holder.mTitleText.setLayoutParams(params);
			holder.cb.setVisibility(View.VISIBLE);
			holder.cb.setChecked(checkStateArray[position]);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 0;
			holder.mTitleText.setLayoutParams(params);
			holder.cb.setVisibility(View.GONE);
			// With checkboxes hidden, every bind reallocates a cleared array, so any selection is
			// discarded.
			initCheckBox(false);
		}
		holder.mTitleText.setText(mMessageContent.get(position).getContent());
		holder.mTime.setText(mMessageContent.get(position).getSendTime());
		// Read status "0" gets the product_68_click icon; any other value gets news.
		if (mMessageContent.get(position).getReadStatus().equals("0")) {
			holder.mUpdateR.setBackgroundResource(R.drawable.product_68_click);
		} else {
			holder.mUpdateR.setBackgroundResource(R.drawable.news);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mMessageContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView mUpdateR;
		Button delete;
		TextView mTitleText;
		TextView mTime;
		CheckBox cb;
	}

	/**
	 * Walking from the end keeps lower indices valid: with [A,B,C] and checks {true,false,true},
	 * index 2 then 0 are removed, leaving [B]. It always returns false and leaves the array
	 * unchanged.
	 */
	public boolean delItem() {
		// Remove from the end so earlier indices stay valid
		for(int i = checkStateArray.length - 1; i >= 0; i--) {
			if(checkStateArray[i]) {
				mMessageContent.remove(i);
			}
		}
		return false;
	}

	/**
	 * Counts the checked entries: one or more enables send with the updatepassword1 background,
	 * none disables it with not_clink. It always returns false.
	 */
	public boolean shouButton() {
		int j = 0;
		for (int i = 0; i < checkStateArray.length; i++) {
			if (checkStateArray[i]) {
				j++;
			}
		}
		if (j > 0) {
			send.setBackgroundResource(R.drawable.updatepassword1);
			send.setEnabled(true);
		} else {
			send.setBackgroundResource(R.drawable.not_clink);
			send.setEnabled(false);
		}
		return false;
	}

}
