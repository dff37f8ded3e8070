package com.xh.util;

import android.app.Dialog;
import android.content.Context;

import com.xh.xinhe.R;

/**
 * 加载中的圆圈对话框
 */
public class LoadDialog {

	private Dialog mDialog;

	public LoadDialog(Context context) {
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.loadalert);
		// 点击外部不消失
		mDialog.setCanceledOnTouchOutside(false);
	}

	// 显示加载
	public void showAlertDialog() {
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	// 关闭加载（没有显示时什么也不做）
	public void cancelAlertDialog() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
