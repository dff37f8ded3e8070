/*
 * Binds the bill entries of one investment into rows, each showing a term heading, bill date,
 * expected income, report period, period asset, term count and total asset. The three money values
 * share one format pattern, and recycled rows reuse a tagged holder. The heading and the term
 * count both come from the total term.
 */
package com.xh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xh.vo.mymoneyinfo.BillInfos;
import com.xh.xinhe.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class MyMoneyInfoItemAdapter extends BaseAdapter{
	private List<BillInfos> li;
	private Context mContext;
	private ViewHolder mHolder;
	/**
	 * Thousands are grouped and rounded to two decimals at most, so 12345.678 shows as "12,345.68"
	 * and 500 as "500".
	 */
	private NumberFormat f = new DecimalFormat("###,###.##");
	public MyMoneyInfoItemAdapter(List<BillInfos> li, Context mContext) {
		this.li = li;
		this.mContext = mContext;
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
		// Inflates with a null parent only when no recycled view is given, and keeps the holder in
		// the tag for reuse.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mymoney_info_item, null);
			mHolder = new ViewHolder();
			mHolder.num = (TextView) convertView.findViewById(R.id.t1);
			mHolder.billDate = (TextView) convertView.findViewById(R.id.zhangdanri);
			mHolder.income = (TextView) convertView.findViewById(R.id.yujishouyi);
			mHolder.reportPeriod = (TextView) convertView.findViewById(R.id.baogaoqi);
			mHolder.asset = (TextView) convertView.findViewById(R.id.benbaogaoqi);
			mHolder.term = (TextView) convertView.findViewById(R.id.yujiqishu);
			mHolder.totalAsset = (TextView) convertView.findViewById(R.id.zichanzonge);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		final BillInfos bill = li.get(position);
		// The heading uses the total term. For example, 3 gives "第3期", and term below shows the
		// same number as "3期".
		mHolder.num.setText("第"+bill.getTotalTerm()+"期");
		mHolder.billDate.setText(bill.getBillDate());
		mHolder.income.setText(f.format(bill.getIncome()));
		// The period appears in parentheses with a tilde between start and end, as "(A~B)" for
		// start A and end B.
		mHolder.reportPeriod.setText("("+bill.getReportPeriodStart()+"~"+bill.getReportPeriodEnd()+")");
		mHolder.asset.setText(f.format(bill.getAsset()));
		mHolder.term.setText(bill.getTotalTerm()+"期");
		// The total asset uses the same format as income and asset, so all three amounts show
		// grouped thousands with at most two decimals.
		mHolder.totalAsset.setText(f.format(bill.getTotalAsset()));
		return convertView;
	}
	class ViewHolder{
		TextView num;
		TextView billDate;
		TextView income;
		TextView reportPeriod;
		TextView asset;
		TextView term;
		TextView totalAsset;
	}
}
