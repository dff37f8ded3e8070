/*
 * Binds a list of Bill items to bill_item rows. Each row shows income and amount with grouping
 * separators and the investment type. It shows a due date or a bill date, picked by type, plus the
 * lend date and an image loaded from Urls.HEADPICTURE plus the picture path. The remaining day
 * count is split across two digit views. Row views are recycled through a holder stored as the
 * view's tag.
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
import com.xh.vo.Bill;
import com.xh.xinhe.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 预期收益  对应的bean类是Bill
 */
public class BillAdapter extends BaseAdapter
{
    private List<Bill> list;
    private Context mContext;
    private BitmapUtils bu;
    /**
     * Points at the holder of the row being bound; it is reassigned on every getView call and
     * holds no state between rows.
     */
    private ViewHodler mViewHodler;
    /**
     * The pattern adds comma grouping and at most two decimals without trailing zeros: 1000
     * becomes "1,000" and 12345.678 becomes "12,345.68".
     */
    private NumberFormat f=new DecimalFormat("###,###.##");
    public BillAdapter(List<Bill> list, Context mContext)
    {
        super();
        this.list = list;
        this.mContext = mContext;
        bu=new BitmapUtils(mContext);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row gets its child views looked up once and cached in a holder tag; a recycled row
        // reuses that holder and is fully overwritten below.
        if(convertView==null)
        {
            convertView= LayoutInflater.from(mContext).inflate(R.layout.bill_item, null);

            mViewHodler=new ViewHodler();
            mViewHodler.mBillDate= (TextView) convertView.findViewById(R.id.mBillDate);//账单日
            mViewHodler.mBillIncome= (TextView) convertView.findViewById(R.id.mBillIncome);//今日收益
            mViewHodler.mETPType= (TextView) convertView.findViewById(R.id.mETPType);   //投资类型
            mViewHodler.mInvestMoney= (TextView) convertView.findViewById(R.id.mInvestMoney);   //投资金额
            mViewHodler.mLendingDate= (TextView) convertView.findViewById(R.id.mLendingDate);//放款日
            mViewHodler.mDay1= (TextView) convertView.findViewById(R.id.mBillData1);
            mViewHodler.mDay2= (TextView) convertView.findViewById(R.id.mBillData2);
            mViewHodler.mimg= (ImageView) convertView.findViewById(R.id.mimg);
            mViewHodler.mText= (TextView)convertView.findViewById(R.id.mText);//账单日\到期日
            convertView.setTag(mViewHodler);
        }else{
            mViewHodler= (ViewHodler) convertView.getTag();
        }
        Bill bill=list.get(position);
        mViewHodler.mBillIncome.setText(f.format(bill.getIncome()));//收益
        mViewHodler.mETPType.setText(bill.getInvestmentModelType());//投资类型
        // Only the "月满盈" type counts toward its due date; every other type shows the label and
        // date for the bill date.
        if(bill.getInvestmentModelType().equals("月满盈")){//判断投资类型
        mViewHodler.mText.setText("距离到期日");
        mViewHodler.mBillDate.setText(bill.getDueDate());
        }else{
            mViewHodler.mText.setText("距离账单日");
        mViewHodler.mBillDate.setText(bill.getBillDate());
        }
        mViewHodler.mInvestMoney.setText(f.format(bill.getInvestmentAmount()));//投资金额
        mViewHodler.mLendingDate.setText(bill.getLendDate());//放款日
        // BitmapUtils loads the image asynchronously into the row's ImageView from the base URL
        // plus the bill's picture path.
        bu.display(mViewHodler.mimg, Urls.HEADPICTURE+bill.getPictureUrl());
        // The day count is split into tens and units: 27 shows "2" and "7", 5 shows "0" and "5",
        // and 123 shows "12" and "3".
        if(bill.getDays()>=10){   //计算天数
            mViewHodler.mDay1.setText(""+bill.getDays()/10);
            mViewHodler.mDay2.setText(""+bill.getDays()%10);
        }else{
            mViewHodler.mDay1.setText("0");
            mViewHodler.mDay2.setText(""+bill.getDays());
        }
        return convertView;
    }
    /**
     * Caches a row's child views so binding does not repeat findViewById.
     */
    class ViewHodler
    {
        TextView mBillDate;
        TextView mBillIncome;
        TextView mETPType;
        TextView mInvestMoney;
        TextView mLendingDate;
        TextView mText;
        TextView mDay1;
        TextView mDay2;
        ImageView mimg;
    }
}
