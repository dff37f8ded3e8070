package com.xh.swipemenulistview;

/**
 * SwipeListView 的回调，方法都是空的，用的时候覆盖需要的
 */
public class BaseSwipeListViewListener {

	/** 点了某行的前景 */
	public void onClickFrontView(int position) {
	}

	/** 某行开始滑开，action 为左滑动作（0 = 露出背景），right 为是否向右 */
	public void onStartOpen(int position, int action, boolean right) {
	}

	/** adapter 的数据变了 */
	public void onListChanged() {
	}

	/** 这些行被删掉了，位置从大到小 */
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
