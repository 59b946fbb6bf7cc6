package com.cyderia.esales.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled: pulling down at the top calls onRefresh(true), pulling
 * up at the bottom calls onRefresh(false). No further refresh starts until onRefreshComplete.
 * A list inflated from a layout pulls both ways and shows a pull-down hint as its first row, so
 * its item positions are one more than the caller's data (the callers take 1 off); a list made
 * with the flags adds no row.
 */
public class PullListView extends ListView {

	public interface OnRefreshListener {
		/** isTop: true when pulled down at the top, false when pulled up at the bottom. */
		void onRefresh(boolean isTop);
	}

	/** Distance, in dp, a pull must cover to start a refresh. */
	private static final int PULL_DISTANCE = 60;

	private OnRefreshListener onRefreshListener;

	private boolean bottomEnabled = true;

	private boolean topEnabled = true;

	private boolean isTop;

	private boolean refreshing;

	private float downY;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView hint = new TextView(context);
		hint.setText("下拉刷新");
		hint.setGravity(Gravity.CENTER);
		addHeaderView(hint, null, false);
	}

	/**
	 * @param bottomEnabled pulling up at the bottom refreshes (the next page)
	 * @param topEnabled pulling down at the top refreshes
	 */
	public PullListView(Context context, boolean bottomEnabled, boolean topEnabled) {
		super(context);
		this.bottomEnabled = bottomEnabled;
		this.topEnabled = topEnabled;
	}

	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** Whether the current pull started at the top of the list. */
	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			isTop = atTop();
			break;
		case MotionEvent.ACTION_UP:
			float distance = ev.getY() - downY;
			float threshold = PULL_DISTANCE * getResources().getDisplayMetrics().density;
			if (topEnabled && isTop && distance > threshold) {
				refresh(true);
			} else if (bottomEnabled && distance < -threshold && atBottom()) {
				refresh(false);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		return getChildCount() == 0 || (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	private void refresh(boolean top) {
		if (refreshing || onRefreshListener == null) {
			return;
		}
		refreshing = true;
		onRefreshListener.onRefresh(top);
	}

	/** Allows the next refresh. */
	public void onRefreshComplete() {
		refreshing = false;
	}
}
