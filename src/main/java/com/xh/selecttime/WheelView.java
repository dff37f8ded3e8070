/*
 * Draws adapter items as stacked text rows and turns vertical drags into item changes. Row height
 * is twice the public textSize, so textSize scales both the drawing and the measured size. Drag
 * distance builds up in offset, and each full row height becomes a setCurrentItem step that wraps
 * or clamps and notifies change listeners. Release snaps to the nearest row, and scroll listeners
 * hear when a drag starts and ends.
 */
package com.xh.selecttime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：竖直显示 adapter 的条目，中间一条为当前条目；
 * 上下拖动换条目，松手时对齐到最近的一条。
 */
public class WheelView extends View {
	/** 可见条目数 */
	private static final int VISIBLE_ITEMS = 5;

	/** 文字大小（像素），调用方按屏幕高度设置 */
	public int textSize = 24;

	private WheelAdapter adapter;
	/**
	 * setAdapter leaves this unchanged, so callers that swap in a shorter list bring it back into
	 * range themselves, as GetCity and WheelMain do.
	 */
	private int currentItem;
	private boolean cyclic;
	private String label;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float lastY;
	/**
	 * Positive means the rows moved down. After each move it stays within one row height either
	 * way.
	 */
	private float offset;// 拖动中不满一个条目高度的位移
	private boolean scrolling;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** 循环滚动：最后一条之后接着第一条 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** 当前条目右边的文字，如 "年" */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设当前条目（循环时取模，否则限制在范围内），变化时通知 OnWheelChangedListener */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// Wraps negatives too: index -1 with 12 items gives (-1 % 12 + 12) % 12 = 11.
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		// Listeners run only on a real change and before the redraw. They may replace another
		// wheel's adapter, as GetCity's province listener does.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		return textSize * 2;
	}

	/** 第 index 条的文字，超出范围（不循环时）为 null */
	private String getItemText(int index) {
		int count = adapter.getItemsCount();
		if (cyclic && count > 0) {
			index = (index % count + count) % count;
		}
		if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	private float getLabelWidth() {
		return label == null ? 0 : paint.measureText(label);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽度按字数估计：每个字一个 textSize，另加一个字的空白
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		if (label != null) {
			length += label.length();
		}
		// A year adapter (4 characters) with label 年 gives a width of (4 + 1 + 1) * textSize; the
		// height is 2 * textSize * 5.
		int width = (length + 1) * textSize;
		int height = getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		paint.setTextSize(textSize);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		// 中间的选中条
		paint.setColor(0x3300A0E9);
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);

		float labelWidth = getLabelWidth();
		float centerX = (getWidth() - labelWidth) / 2f;
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		paint.setTextAlign(Paint.Align.CENTER);
		// 当前条目上下各两条，拖动时多画一条
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			// i runs from -3 to 3, covering the five visible rows plus one at each edge that
			// offset can drag into view.
			String text = getItemText(currentItem + i);
			if (text != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text, centerX, centerY + i * itemHeight + offset + baseline, paint);
			}
		}
		if (label != null) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, getWidth() - labelWidth - textSize / 4f, centerY + baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 每拖过一个条目高度，当前条目移一格（向下拖是前面的条目）
			int steps = (int) (offset / getItemHeight());
			if (steps != 0) {
				// With row height 50 and offset 120, steps is 2, offset drops to 20 and the item
				// moves back two. A drag down therefore shows earlier items.
				offset -= steps * getItemHeight();
				setCurrentItem(currentItem - steps);
			}
			// 不循环时到了两头不能再拖
			if (!cyclic && ((currentItem == 0 && offset > 0)
					|| (currentItem == adapter.getItemsCount() - 1 && offset < 0))) {
				// At the first or last item of a non-cyclic wheel, the drag past the end is
				// discarded.
				offset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手时对齐到最近的条目
			if (Math.abs(offset) > getItemHeight() / 2f) {
				// With row height 50, a leftover offset of 30 exceeds 25 and moves one item back,
				// while 20 would snap back to the current item.
				setCurrentItem(currentItem + (offset > 0 ? -1 : 1));
			}
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps the following moves of the
		// gesture coming to this view.
		return true;
	}
}
