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

/**
 * Adapter for the bill periods of one investment, one row per BillInfos.
 */
public class MyMoneyInfoItemAdapter extends BaseAdapter{
	private List<BillInfos> li;
	private Context mContext;
	private ViewHolder mHolder;
	/**
	 * Same format as MyMoneyAdapter. For example, 2500.5 shows as "2,500.5" and 12000 as "12,000".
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
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mymoney_info_item, null);
			mHolder = new ViewHolder();
			mHolder.num = (TextView) convertView.findViewById(R.id.t1);
			mHolder.t1 = (TextView) convertView.findViewById(R.id.zhangdanri);
			mHolder.t2 = (TextView) convertView.findViewById(R.id.yujishouyi);
			mHolder.t3 = (TextView) convertView.findViewById(R.id.baogaoqi);
			mHolder.t4 = (TextView) convertView.findViewById(R.id.benbaogaoqi);
			mHolder.t5 = (TextView) convertView.findViewById(R.id.yujiqishu);
			mHolder.t6 = (TextView) convertView.findViewById(R.id.zichanzonge);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		final BillInfos bill = li.get(position);
		// The heading uses the total term. For example, 3 gives "第3期", and t5 below shows the same
		// number as "3期".
		mHolder.num.setText("第"+bill.getTotalTerm()+"期");
		mHolder.t1.setText(bill.getBillDate());
		mHolder.t2.setText(f.format(bill.getIncome()));
		// Shows the report period as "(start~end)", using each date's text exactly as it arrives.
		mHolder.t3.setText("("+bill.getReportPeriodStart()+"~"+bill.getReportPeriodEnd()+")");
		mHolder.t4.setText(f.format(bill.getAsset()));
		mHolder.t5.setText(bill.getTotalTerm()+"期");
		mHolder.t6.setText(f.format(bill.getTotalAsset()));
		return convertView;
	}
	class ViewHolder{
		TextView num;
		TextView t1;
		TextView t2;
		TextView t3;
		TextView t4;
		TextView t5;
		TextView t6;
	}
}
