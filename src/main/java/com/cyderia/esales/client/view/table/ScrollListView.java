/*
 * Builds a table view with a header row of fixed columns followed by movable columns, and a
 * ListView of data rows below it. Horizontal swipes update one shared scroll offset, which is
 * applied to the movable header and to every row view registered through setMovabaleView. Vertical
 * swipes that end at the top or bottom of the list are reported to an OnMoveListener. Column
 * widths come from a single array: fixed columns use its leading entries, and movable columns
 * start at index 3. An ImageView acts as a scroll indicator and swaps drawables at the scroll
 * limits.
 */
package com.cyderia.esales.client.view.table;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.OnMoveListener;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ScrollListView extends RelativeLayout {

	private Context mContext;
	private ArrayList<View> mArrayList;
	private ListView listViewMovable;
	private LinearLayout mLayoutTitleMovable;
	private LinearLayout mLayoutHeader;
	private LinearLayout mLayoutListMovable;
	private String[] mTitleFixStr = null;
	private String[] mTitleMovableStr = null;
	private GestureDetector mGesture;
	private OnMoveListener moveListener;
	
	private float startY = 0; 
	private float startX = 0;
	
	public int mTitleHeight = 50; 
	public int mTitleWidth = 100;
	/**
	 * Multiplier on mTitleHeight for the height of every header cell.
	 */
	public int rows = 1;
	
	private int fixLength = 0;
	/**
	 * Subtracted from the app's screen width in getScreenWidth. It is raised to 283 when that
	 * width is at least 1900.
	 */
	private int fixRight = 187;
	/**
	 * Accumulated while the header is built, adding both fixed and movable column widths.
	 */
	private int mLength = 0;//表头总宽度
	/**
	 * Current horizontal scroll in pixels, shared by the movable header and all registered row
	 * views.
	 */
	private int mOffset = 0;
	private int[] withds;//动态宽度
	private int screenWidth;
	private ImageView imageView;
	
	/**
	 * 手势监听
	 */
	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		/**
		 * 横向滚动
		 */
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			
			int realX = (int) distanceX;
			int x = 0;
			
			// Maximum offset x is content width minus visible width plus fixLength. For example,
			// mLength 1200 and app width 1280 with fixRight 187 give a visible width of 1093, so x
			// is 107. If the content fits, x stays 0 and no scrolling happens.
			if((mLength-getScreenWidth()+fixLength)>0){
				x = mLength - getScreenWidth()+fixLength;
				imageView.setBackgroundResource(R.drawable.scoll_02);
			}
				
			int dx = realX;
			// A step that would go below zero is dropped entirely. With mOffset 5 and realX -10,
			// dx becomes 0 and the offset stays at 5.
			if ((mOffset + realX) < 0)
				dx = 0;

			// An overshoot is clipped to land exactly on the limit. With mOffset 100, realX 20 and
			// x 107, dx becomes 7.
			if ((mOffset + realX) > x){
				dx = x - mOffset;
				imageView.setBackgroundResource(R.drawable.scoll_01);
			}

			synchronized (ScrollListView.this) {
				// The gesture is treated as horizontal only when it moves more in x than in y.
				// Otherwise false is returned so the vertical gesture is left to the list.
				if (Math.abs(distanceY) < Math.abs(distanceX)) {
					mOffset += dx;
					for (int i = 0; i < mArrayList.size(); i++) {
						mArrayList.get(i).scrollTo(mOffset, 0);
					}
					mLayoutTitleMovable.scrollTo(mOffset, 0);
					return true;
				}
			}
			imageView.setBackgroundResource(R.drawable.scoll_01);
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true here lets the detector go on delivering onScroll for the rest of the
			// gesture.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	};

	public ScrollListView(Context context) //构造函数
	{
		super(context);
		mContext = context;
	}
	
	public ScrollListView(Context context, String[] title, String[] titleFix ,int[] withds )
	{
		super(context);
		
		mContext = context;
		this.withds = withds;
		// mGesture must exist before the first touch, because dispatchTouchEvent always forwards
		// events to it.
		mGesture = new GestureDetector(context, mOnGesture);
		mLayoutListMovable = new LinearLayout(mContext);
		mLayoutListMovable.setOrientation(LinearLayout.VERTICAL);
		
		mTitleFixStr = titleFix;
		mTitleMovableStr = title;
		
		addView(buidScrollListView(), new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		imageView = new ImageView(mContext);
		imageView.setBackgroundResource(R.drawable.scoll_01);
		LayoutParams parms = new LayoutParams(45, 45);
		parms.width = LayoutParams.WRAP_CONTENT;
		parms.height = LayoutParams.WRAP_CONTENT;
		parms.rightMargin = 2;
		parms.alignWithParent = true;
		parms.topMargin = 60;
		// Places the indicator 45 px left of the visible-width edge, as computed by
		// getScreenWidth.
		parms.leftMargin = getScreenWidth()-45;
		addView(imageView, parms);
		App app = (App) ((Activity) context).getApplication();
		if(app.getScreenWidth()>=1900){
			fixRight = 283;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private View buildMovableHead(List<String> str) {
		int j = 0;
		LinearLayout mLayout = new LinearLayout(mContext);
		for (int i = 0; i < str.size(); i++) {
			TextView tx = new TextView(mContext);
			tx.setText(str.get(i));
			tx.setGravity(Gravity.CENTER);
			tx.setTextColor(mContext.getResources().getColor(R.color.c_543e26));
			// Movable column i takes its width from withds[i + 3].
			mLength += withds[j+3];
			tx.setBackgroundResource(R.drawable.tablehead);
			mLayout.addView(tx, withds[j+3], mTitleHeight*rows);
			j++;
		}
		// Kept so that onScroll can scroll the movable header cells in step with the rows.
		mLayoutTitleMovable = mLayout;
		return mLayout;
	}

	private View buildFixHead(List<String> str) {
		LinearLayout mLayout = new LinearLayout(mContext);
		for (int i = 0; i < str.size(); i++) {
			TextView tx = new TextView(mContext);
			tx.setText(str.get(i));
			tx.setGravity(Gravity.CENTER);
			tx.setTextColor(mContext.getResources().getColor(R.color.c_543e26));
			mLength += withds[i];
			if(i==0)
				tx.setBackgroundResource(R.drawable.firsttablehead);
			else
				tx.setBackgroundResource(R.drawable.tablehead);
			mLayout.addView(tx, withds[i], mTitleHeight*rows);
		}
		return mLayout;
	}

	private View buildHeadLayout() {
		List<String> movable = new ArrayList<String>();
		for (int i = 0; i < mTitleMovableStr.length; i++)
			movable.add(mTitleMovableStr[i]);

		List<String> fixed = new ArrayList<String>();
		for (int i = 0; i < mTitleFixStr.length; i++)
			fixed.add(mTitleFixStr[i]);

		LinearLayout mLayout = new LinearLayout(mContext);
		mLayout.addView(buildFixHead(fixed));
		mLayout.addView(buildMovableHead(movable));
		mLayoutHeader = mLayout;
		return mLayout;
	}

	private View buildMoveableListView() {
		LinearLayout mLayout = new LinearLayout(mContext);
		listViewMovable = new ListView(mContext);
		// A cache colour hint of 0 keeps the row background transparent while the list scrolls.
		listViewMovable.setCacheColorHint(0);
		listViewMovable.setDividerHeight(0);
		mLayout.addView(listViewMovable);
		return mLayout;
	}

	private View buidScrollListView() {
		LinearLayout mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.addView(buildHeadLayout());
		mLayout.addView(buildMoveableListView());
		return mLayout;
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children receive the event first. Their result is discarded, and the gesture detector's
		// result is returned instead.
		super.dispatchTouchEvent(ev);	
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			startX = ev.getX();
			LogUtils.logDebug(ScrollListView.class, "ACTION_DOWN");
			break;
		case MotionEvent.ACTION_UP:
			LogUtils.logDebug(ScrollListView.class, "ACTION_UP");
			float endY = ev.getY(); 	
			float endX = ev.getX();
			float distanceY = Math.abs(endY - startY);
			float distanceX = Math.abs(endX - startX);
			
			// Counts as a vertical swipe only if the finger moved more than 100 px vertically and
			// less than 100 px horizontally between down and up.
			if (distanceY > 100 && distanceX < 100 && moveListener != null	&& startY != endY) {
				if (startY > endY){ // 上滑
					// An upward swipe with the last row visible reports onMove(false). A downward
					// swipe with the first row visible reports onMove(true).
					if (listViewMovable.getLastVisiblePosition() == listViewMovable.getCount() - 1){
						// 到达最底端
						LogUtils.logDebug(ScrollListView.class, "上滑");
						moveListener.onMove(false);
					}
					
				} else if (startY < endY) { // 下滑
					if (listViewMovable.getFirstVisiblePosition() == 0) {
						// 已经到达最顶端
						LogUtils.logDebug(ScrollListView.class, "下滑\t");
						moveListener.onMove(true);
					}
				}
			}
			break;
		}
		return mGesture.onTouchEvent(ev);
	}
	

	/**
	 * These views are scrolled horizontally by onScroll, which iterates this list. It must
	 * therefore be set before the first horizontal swipe.
	 */
	public void setMovabaleView(ArrayList<View> mArrayList) {
		this.mArrayList = mArrayList;
	}

	public View getHeaderLayout() {
		return mLayoutHeader; 
	}
	
	// 设定移动部分的适配器
	public void setScrollListViewAdapter(BaseAdapter basead) {
		listViewMovable.setAdapter(basead);
	}

	// 设定每一项的点击事件
	public void setOnItemClickedListener(AdapterView.OnItemClickListener itemlistener) {
		listViewMovable.setOnItemClickListener(itemlistener);
	}
	
	public void setOnItemLongClickedListener(AdapterView.OnItemLongClickListener longClickedListener){
		listViewMovable.setOnItemLongClickListener(longClickedListener);
	}

	/**
	 * The context must be an Activity whose application is App. Returns the raw app width minus
	 * fixRight and caches the raw width in screenWidth.
	 */
	public int getScreenWidth() {
		App app = (App) ((Activity) mContext).getApplication();
		screenWidth = app.getScreenWidth();
		return screenWidth-fixRight;
	}
	
	public void setMoveListener(OnMoveListener moveListener) {
		this.moveListener = moveListener;
	}
	
	/**
	 * Uses the same bottom-of-list test that dispatchTouchEvent applies before reporting
	 * onMove(false).
	 */
	public boolean isLastVisiblePosition(){
		return listViewMovable.getLastVisiblePosition() == listViewMovable.getCount() - 1;
	}
	
	public boolean isFristVisiblePosition(){
		return listViewMovable.getFirstVisiblePosition() == 0;
	}
	
}
