/*
 * Lists investment models loaded from the server and offers an interest calculator dialog. The
 * list loads on create and again on every restart, with a GIF loading layout shown while
 * ParseJson.getInvestmentModels runs. Each tap on the calculator icon builds a fresh dialog and
 * rebinds the dialog fields. A spinner popup picks a model, setModel fills in its term and yield,
 * and setTextMoney recomputes the interest whenever the model or amount changes. Interest is the
 * amount times the yearly rate, divided by 12, times the term in months, rounded to two decimals.
 */
package com.xh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ant.liao.GifView.GifImageType;
import com.xh.spinerpopuwindow.AbstractSpinerAdapter;
import com.xh.spinerpopuwindow.SpinerPopWindow;
import com.xh.util.ParseJson;
import com.xh.util.Urls;
import com.xh.xinhe.R;

import java.math.BigDecimal;

public class InvestActivity extends Activity implements OnClickListener{
	private ImageView mBack;
	private Dialog mDialog;
	private ImageView mCalc;
	private ListView mLv;
	private LinearLayout mLogGif,lin;
	private GifView gifView;
	private TextView mMessageCount,mModler,day,yield,money,mI;
	private EditText mModlerText;
	private RelativeLayout mRelative1,mRelative2,mRelative3;
	private Button mModlerBtn;
	private RelativeLayout linearLayout2;
	// 模式选择
	private SpinerPopWindow spinerModel;
	/**
	 * Names from R.array.spinner_model. setModel and count compare against these exact strings, so
	 * a name with no matching branch leaves term, yield and interest unchanged.
	 */
	private String[] models;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invest_activity);
		initView();
		mLv.setVerticalScrollBarEnabled(false);
		loadData();
	}
	/**
	 * Reloading on each restart refreshes the list after the user returns from another screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadData();
	}
	private void loadData() {
		// The loading layout is made visible before the request and is passed along with the list
		// to getInvestmentModels.
		mLogGif.setVisibility(View.VISIBLE);
		gifView.setGifImage(R.drawable.loading);
		gifView.setGifImageType(GifImageType.COVER);
		System.out.println("1111111"+Urls.investmentModels);
		ParseJson.getInvestmentModels(Urls.investmentModels, this, mLv,
				mLogGif);
	}
	public void initView(){
		mBack = (ImageView) findViewById(R.id.mInvestBack);
		
		mCalc=(ImageView) findViewById(R.id.mCalc);
		mLv=(ListView) findViewById(R.id.mInvestLv);
		mLogGif = (LinearLayout) findViewById(R.id.mLogGif);
		gifView = (GifView) findViewById(R.id.gif2);
		mCalc.setOnClickListener(this);
		mBack.setOnClickListener(this);
		models = this.getResources().getStringArray(R.array.spinner_model);
		// Created once, but its item listener uses whichever dialog views the latest creatDialog
		// call bound.
		spinerModel = new SpinerPopWindow(InvestActivity.this);
		spinerModel.setSpinnerAdatper(models);
		spinerModel
				.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
					public void onItemClick(int pos) {
						lin.setVisibility(View.VISIBLE);
						setModel(pos);
					}
				});
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mcalcPopuwindow:
			showModels();
			break;
		case R.id.mInvestBack:
			finish();
			break;
		case R.id.mCalc:
			creatDialog();
			break;

		default:
			break;
		}
	}
	private void setModel(int pos) {
		if (pos >= 0 && pos <= models.length) {
			mModler.setText(models[pos]);
			// Each branch sets the shown term and the yearly yield in percent, then recomputes the
			// interest; the rates in count() are these yields divided by 100, so 5.8 becomes
			// 0.058.
			if (models[pos].equals("月满盈")) {
				day.setText("30天");
				yield.setText("5.8");
				setTextMoney();
			}
			if (models[pos].equals("季度盈")) {
				day.setText("3个月");
				yield.setText("8");
				setTextMoney();
			}
			if (models[pos].equals("双季盈")) {
				day.setText("6个月");
				yield.setText("9");
				setTextMoney();
			}
			if (models[pos].equals("月息通")) {
				day.setText("12个月");
				yield.setText("12");
				setTextMoney();
			}
			if (models[pos].equals("信和通")) {
				day.setText("12个月");
				yield.setText("12.68");
				setTextMoney();
			}
			if (models[pos].equals("信和宝")) {
				day.setText("24个月");
				yield.setText("14");
				setTextMoney();
			}
		}
	}
	private void showModels() {
		// The popup takes the width of the dialog's model row so it lines up beneath it.
		spinerModel.setWidth(mRelative1.getWidth());
		spinerModel.showAsDropDown(mModler);
	}
	
	@SuppressLint({ "InflateParams", "CutPasteId" })
	public void creatDialog() {
		// Each call inflates a new layout and overwrites the view fields, so later spinner picks
		// and amount edits act only on the newest dialog.
		View view = getLayoutInflater().inflate(R.layout.alert_calc, null);
		mRelative1=(RelativeLayout)view.findViewById(R.id.linearLayout2);
		mModler=(TextView) view.findViewById(R.id.mCalcTypeText);
		mModlerText=(EditText) view.findViewById(R.id.mCalcText);
		day=(TextView) view.findViewById(R.id.mCalcDay);
		yield=(TextView) view.findViewById(R.id.mCalcyield);
		lin=(LinearLayout) view.findViewById(R.id.lin);
		money=(TextView) view.findViewById(R.id.money);
		mModlerBtn=(Button) view.findViewById(R.id.mcalcPopuwindow);
		linearLayout2=(RelativeLayout) view.findViewById(R.id.linearLayout2);
		mModlerBtn.setOnClickListener(this);
		linearLayout2.setOnClickListener(this);
		mModlerText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit of the amount recomputes the interest immediately.
				setTextMoney();
			}
		});
		mDialog = new Dialog(this, R.style.dialog);
		// Touching outside closes the dialog, but the views it bound stay in the fields until the
		// next dialog is opened.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(view);
		mDialog.show();
	}
	private void setTextMoney(){
		// An empty amount shows 0.00 without parsing; otherwise the text is parsed as an int and
		// passed on with the current model name.
		if(mModlerText.getText().toString().equals("")){
			money.setText("0.00");
		}else{
			int i=Integer.valueOf(mModlerText.getText().toString());
			count(mModler.getText().toString(),money,i);
		}
	}
	/**
	 * For an amount of 10000, 月满盈 gives 10000*0.058/12*1 = 48.333..., shown as 48.33, and 信和宝
	 * gives 10000*0.14/12*24, shown as 2800.0 because the result is concatenated as a double.
	 */
	public void count(String model,TextView tv,int i){
		if (model.equals("月满盈")) {
			tv.setText(""+bigdicimal(i*0.058/12*1));
		}
		if (model.equals("季度盈")) {
			tv.setText(""+bigdicimal(i*0.08/12*3));
		}
		if (model.equals("双季盈")) {
			tv.setText(""+bigdicimal(i*0.09/12*6));
		}
		if (model.equals("月息通")) {
			tv.setText(""+bigdicimal(i*0.12/12*12));
		}
		if (model.equals("信和通")) {
			tv.setText(""+bigdicimal(i*0.1268/12*12));
		}
		if (model.equals("信和宝")) {
			tv.setText(""+bigdicimal(i*0.14/12*24));
		}
	}
	
	/**
	 * new BigDecimal(double) keeps the double's exact binary value before HALF_UP rounding to two
	 * places, and returning a double drops trailing zeros, so 2800.00 comes back as 2800.0.
	 */
	public double bigdicimal(double d) {
		double f = d;
		BigDecimal b = new BigDecimal(f);
		f = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return f;
	}
}
