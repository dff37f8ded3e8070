/*
 * Binds a list of InvestmentInfo items to hmoney_list rows. Each row shows the lend date, due date
 * and model type, the amount with comma grouping, and an image from Urls.investmentModelsImage
 * plus the item's picture path. Row views are reused through a holder stored as the view's tag.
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

public class HMoneyAdapter extends BaseAdapter {
	
	private List<InvestmentInfo> li;
	private Context mContext;
	private ViewHolder mHolder;
	private BitmapUtils bu;
	/**
	 * Formats amounts with comma grouping and up to two decimals, for example 50000 becomes
	 * "50,000".
	 */
	private NumberFormat f=new DecimalFormat("###,###.##");
	
	public HMoneyAdapter(List<InvestmentInfo> li,Context mContext){
		this.li=li;
		this.mContext=mContext;
		bu=new BitmapUtils(mContext);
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
		// Only new rows are inflated and have their views looked up; recycled rows get their
		// holder back from the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.hmoney_list,null);
			mHolder=new ViewHolder();
			mHolder.data=(TextView) convertView.findViewById(R.id.data);//投资日期
			mHolder.day= (TextView) convertView.findViewById(R.id.druedata);//到期日期
			mHolder.model=(TextView) convertView.findViewById(R.id.model);//投资模式
			mHolder.moneys=(TextView) convertView.findViewById(R.id.moneys);//投资金额
			mHolder.img=(ImageView) convertView.findViewById(R.id.modelImage);//投资模式对应的图片
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		InvestmentInfo money=li.get(position);
		mHolder.data.setText(money.getLendDate());
		mHolder.day.setText(money.getDueDate());
        mHolder.model.setText(money.getInvestmentModelType());
		// The amount arrives as a String and is parsed to double first, so "12500.50" shows as
		// "12,500.5". A non-numeric value throws NumberFormatException.
		mHolder.moneys.setText(f.format(Double.parseDouble(money.getInvestmentAmount())));
		// The model image is fetched asynchronously by BitmapUtils into the row's ImageView.
		bu.display(mHolder.img, Urls.investmentModelsImage+money.getPictureUrl());
		return convertView;
	}
	
	class ViewHolder{
		TextView data;		//投资日期		
		TextView day;	//到期日期
        TextView model;     //投资模式
		TextView moneys;	//投资金额
		ImageView img;
	}

}
