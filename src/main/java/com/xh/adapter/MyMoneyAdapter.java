/*
 * Binds the user's investments into rows showing the lend date, model type, formatted amount,
 * model image and one date field. Type 月满盈 shows its due date under the label 到期日 and hides two
 * extra day views. Every other type shows its bill date under 账单日 and shows those views.
 */
package com.xh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.xh.util.Urls;
import com.xh.vo.InvestmentInfo;
import com.xh.xinhe.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class MyMoneyAdapter extends BaseAdapter {
	private List<InvestmentInfo> li;
	private Context mContext;
	private ViewHolder mHolder;
	private BitmapUtils bu;
	/**
	 * Groups thousands and keeps at most two decimals without trailing zeros: 1234567.5 gives
	 * "1,234,567.5" and 1000.0 gives "1,000".
	 */
	private NumberFormat f = new DecimalFormat("###,###.##");

	public MyMoneyAdapter(List<InvestmentInfo> li, Context mContext) {
		this.li = li;
		this.mContext = mContext;
		bu = new BitmapUtils(mContext);
	}
	@Override
	public int getCount() {
		return li.size();
	}

	@Override
	public Object getItem(int position) {
		return li.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only for a new row; recycled rows reuse the holder kept in the tag.
		if (convertView == null) {
			convertView =  LayoutInflater.from(mContext).inflate(R.layout.mymoney_list, null);
			mHolder = new ViewHolder();
			mHolder.data = (TextView) convertView.findViewById(R.id.data);
			mHolder.day = (TextView) convertView.findViewById(R.id.day);
			mHolder.model = (TextView) convertView.findViewById(R.id.model);
			mHolder.moneys = (TextView) convertView.findViewById(R.id.moneys);
			mHolder.img = (ImageView) convertView.findViewById(R.id.modelImage);
			mHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
			mHolder.mDay1 = (TextView) convertView.findViewById(R.id.mDay1);
			mHolder.mDay2 = (TextView) convertView.findViewById(R.id.mDay2);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final InvestmentInfo money = li.get(position);
		// Visibility is set in both branches because a recycled row may come from a row of the
		// other type.
		if(money.getInvestmentModelType().equals("月满盈")){
			mHolder.text2.setText("到期日");
			mHolder.mDay1.setVisibility(View.GONE);
			mHolder.mDay2.setVisibility(View.GONE);
			mHolder.day.setText(money.getDueDate());
		}else{
			mHolder.text2.setText("账单日");
			mHolder.mDay1.setVisibility(View.VISIBLE);
			mHolder.mDay2.setVisibility(View.VISIBLE);
			mHolder.day.setText(money.getBillDate());
		}
		mHolder.data.setText(money.getLendDate());
		mHolder.model.setText(money.getInvestmentModelType());
		// The amount arrives as a string and is parsed to a double before formatting; text that is
		// not numeric throws NumberFormatException.
		mHolder.moneys.setText(f.format(Double.parseDouble(money.getInvestmentAmount())));
		// The picture path is appended to the image base URL as given, and the image loads
		// asynchronously into the row.
		bu.display(mHolder.img, Urls.investmentModelsImage+money.getPictureUrl());
		return convertView;
	}
	
	class ViewHolder{
		TextView data;
		TextView day;
		TextView model;
		TextView moneys;
		ImageView img;
		TextView text2;
		TextView mDay1;
		TextView mDay2;
	}

}
