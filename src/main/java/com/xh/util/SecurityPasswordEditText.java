package com.xh.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.xinhe.R;

/**
 * 六位数字密码框：输入的数字在六个格子里显示为●
 */
public class SecurityPasswordEditText extends LinearLayout {

	// 实际接收输入的EditText（看不见）
	private EditText mEditText;

	// 六个格子
	private TextView[] mTexts;

	public SecurityPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.edittext_password, this,
				true);
		mTexts = new TextView[] { (TextView) findViewById(R.id.pwd_one),
				(TextView) findViewById(R.id.pwd_two),
				(TextView) findViewById(R.id.pwd_three),
				(TextView) findViewById(R.id.pwd_four),
				(TextView) findViewById(R.id.pwd_five),
				(TextView) findViewById(R.id.pwd_six) };

		mEditText = new EditText(context);
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		mEditText.setCursorVisible(false);
		mEditText.setBackgroundColor(Color.TRANSPARENT);
		mEditText.setTextColor(Color.TRANSPARENT);
		// 1像素大小，只用来接收键盘输入
		addView(mEditText, new LinearLayout.LayoutParams(1, 1));
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (int i = 0; i < mTexts.length; i++) {
					mTexts[i].setText(i < s.length() ? "●" : "");
				}
			}
		});

		// 点击格子时让EditText得到焦点并弹出键盘
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mEditText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	/**
	 * @return 输入的六位数字，不足六位时为null
	 */
	public String getInputnumber() {
		String s = mEditText.getText().toString();
		if (s.length() == 6) {
			return s;
		}
		return null;
	}
}
