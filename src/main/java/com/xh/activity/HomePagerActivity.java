/*
 * Hosts four fragments in one container and switches among them from a bottom menu and two tab
 * images, tinting the menu icons and toggling a title bar for each choice. Btn() adds all four
 * fragments once and hides them. After that, selectedFragment shows the one at a given index of
 * fragmentList and hides the rest. The first index comes from the launching intent's "code" extra,
 * default 0, so a caller can open a chosen page. The home button and the back key both finish the
 * activity.
 */
package com.xh.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.fragment.BillFragment;
import com.xh.fragment.HMoneyFragment;
import com.xh.fragment.MyMoneyFragment;
import com.xh.fragment.SettingsFragment;
import com.xh.util.MyActivityManager;
import com.xh.xinhe.R;

import java.util.ArrayList;
import java.util.List;

public class HomePagerActivity extends FragmentActivity implements OnClickListener{
	private ImageView mHomePagerBtn,
	mMoneyBtn, //我的理财
	mBillBtn,//本月账单
	mSettingsBtn,//设置
	mHMoneyFrag,
	mMoneyFrag;
	private List<ImageView> btnList;
	/**
	 * Index order is mMoney 0, mHMoney 1, mBill 2, mSettings 3; onClick and the intent extra refer
	 * to these positions.
	 */
	private List<Fragment> fragmentList;
	private  Fragment
	mMoney, //我的理财
	mHMoney,
	mBill,//本月账单
	mSettings;//设置

	private int selectedIndex;
	private TextView mTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Btn() adds its own four fragments, so none are restored from a saved state.
		super.onCreate(null);
		setContentView(R.layout.homepager_activity);
		MyActivityManager.getInstance().addActivity(this);
		// Both lists must exist before Btn(), which fills them.
		btnList = new ArrayList<ImageView>();
		fragmentList = new ArrayList<Fragment>();
		Btn();
	}
	public void Btn() {
		mTitle=(TextView) findViewById(R.id.mTitle);
		
		mHomePagerBtn = (ImageView)findViewById(R.id.mHomePagerBtn);
		mMoneyBtn = (ImageView) findViewById(R.id.mMyMoneyBtn);
		mBillBtn = (ImageView) findViewById(R.id.mBillBtn);
		mSettingsBtn = (ImageView) findViewById(R.id.mSettingsBtn);

		mMoneyFrag=(ImageView) findViewById(R.id.imageView11);
		mHMoneyFrag=(ImageView) findViewById(R.id.imageView22);
		btnList.add(mHomePagerBtn);
		btnList.add(mBillBtn);
		btnList.add(mSettingsBtn);
		btnList.add(mMoneyBtn);
		mHomePagerBtn.setOnClickListener( this);
		mMoneyBtn.setOnClickListener(this);
		mBillBtn.setOnClickListener(this);
		mSettingsBtn.setOnClickListener(this);
		mMoneyFrag.setOnClickListener(this);
		mHMoneyFrag.setOnClickListener(this);
		mMoney=new MyMoneyFragment();
		mHMoney=new HMoneyFragment();
		mBill=new BillFragment();
		mSettings=new SettingsFragment();
		fragmentList.add(mMoney);
		fragmentList.add(mHMoney);
		fragmentList.add(mBill);
		fragmentList.add(mSettings);

		// One transaction adds all four fragments to R.id.mContent, records itself on the back
		// stack and hides them all, so nothing is visible until selectedFragment shows one.
		getSupportFragmentManager().beginTransaction().
			add(R.id.mContent, mMoney)
			.addToBackStack(null)
			.add(R.id.mContent, mHMoney)
			.addToBackStack(null)
			.add(R.id.mContent, mBill)
			.addToBackStack(null)
			.add(R.id.mContent, mSettings)
			.addToBackStack(null).hide(mMoney).hide(mHMoney).hide(mBill).hide(mSettings).commit();
			
		// A value outside 0 to 3 matches no index in the loop, so every fragment stays hidden.
		selectedIndex = getIntent().getIntExtra("code", 0);
		selectedFragment(selectedIndex);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mHomePagerBtn:
			finish();
			break;
		case R.id.mMyMoneyBtn:
			selectedFragment(0);
			break;
		case R.id.mBillBtn:
			selectedFragment(2);
			break;
		case R.id.mSettingsBtn:
			selectedFragment(3);
			break;
		// The two tab images switch between positions 1 and 0, and the money menu button also goes
		// to 0.
		case R.id.imageView11:
			selectedFragment(1);
			break;
		case R.id.imageView22:
			selectedFragment(0);
			break;

		default:
			break;
		}
	}
	private void selectedFragment(int position){
		// Each fragment gets its own show or hide transaction. Position 2, for example, hides 0, 1
		// and 3, shows the bill page, sets the title text and hides both tab images.
		for (int i = 0; i <fragmentList.size(); i++) {
			if(position==i){
				getSupportFragmentManager().beginTransaction().show(fragmentList.get(i)).commit();
				switch(i){
				// Both money pages keep the money menu icon highlighted and hide the title; they
				// differ only in which images the two tabs show.
				case 0:
					mMoneyBtn.setImageResource(R.drawable.menu_click_05);
					mBillBtn.setImageResource(R.drawable.menu_not_07);
					mSettingsBtn.setImageResource(R.drawable.menu_not_09);
					mHMoneyFrag.setImageResource(R.drawable.button_not2);
					mMoneyFrag.setImageResource(R.drawable.button_click2);
					mMoneyFrag.setVisibility(View.VISIBLE);
					mHMoneyFrag.setVisibility(View.VISIBLE);
					mTitle.setVisibility(View.GONE);
					break;
				case 1:
					mMoneyBtn.setImageResource(R.drawable.menu_click_05);
					mBillBtn.setImageResource(R.drawable.menu_not_07);
					mSettingsBtn.setImageResource(R.drawable.menu_not_09);
					mMoneyFrag.setImageResource(R.drawable.button_click);
					mHMoneyFrag.setImageResource(R.drawable.button_n);
					mMoneyFrag.setVisibility(View.VISIBLE);
					mHMoneyFrag.setVisibility(View.VISIBLE);
					mTitle.setVisibility(View.GONE);
					break;
				case 2:
					mTitle.setText("本月账单");
					mBillBtn.setImageResource(R.drawable.menu_click_07);
					mMoneyBtn.setImageResource(R.drawable.menu_not_05);
					mSettingsBtn.setImageResource(R.drawable.menu_not_09);
					mMoneyFrag.setVisibility(View.GONE);
					mHMoneyFrag.setVisibility(View.GONE);
					mTitle.setVisibility(View.VISIBLE);
					break;
				case 3:
					mTitle.setText("设置");
					mMoneyBtn.setImageResource(R.drawable.menu_not_05);
					mBillBtn.setImageResource(R.drawable.menu_not_07);
					mSettingsBtn.setImageResource(R.drawable.menu_click_09);
					mMoneyFrag.setVisibility(View.GONE);
					mHMoneyFrag.setVisibility(View.GONE);
					mTitle.setVisibility(View.VISIBLE);
					break;
				}
			}else{
				getSupportFragmentManager().beginTransaction().hide(fragmentList.get(i)).commit();
			}
		}
	}
	long time;
	/**
	 * The back key finishes the activity directly instead of popping the fragment back stack
	 * recorded in Btn().
	 */
	@Override
	public void onBackPressed() {
		back();
	}
	private void back() {
		finish();
	}
	
}
