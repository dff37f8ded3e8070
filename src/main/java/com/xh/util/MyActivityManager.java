package com.xh.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存打开过的Activity，进入首页时一起关闭（登录、注册等页面）。
 */
public class MyActivityManager {

	private static MyActivityManager instance;

	private List<Activity> activityList = new ArrayList<Activity>();

	private MyActivityManager() {
	}

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	// 把Activity加入到集合中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭集合中所有的Activity，并清空集合
	public void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
