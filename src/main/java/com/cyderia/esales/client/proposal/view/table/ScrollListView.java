/*
 * Builds a table whose header and rows scroll sideways together, above a vertical ListView of data
 * rows. The constructor groups the column styles by parent name into one- or two-row headers,
 * builds the fixed and movable header parts, and adds the list and a scroll-hint icon. The total
 * header width is summed while the header is built. A gesture detector turns horizontal drags into
 * one shared offset, which is applied with scrollTo to the movable header and to every row view
 * handed in through setMovabaleView.
 */
package com.cyderia.esales.client.proposal.view.table;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.cyderia.esales.client.proposal.compute.InterestStyle;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 利用view管理左右滑动的表格
 */
public class ScrollListView extends RelativeLayout {

	/**
	 * Height in pixels of one header row; a header cell is this times rows tall.
	 */
	public int mTitleHeight = 30;
	public int mTitleWidth = 100;
	/**
	 * Set to 2 by buildHeadLayout once any parent name groups two or more columns, and otherwise
	 * left at 1.
	 */
	public int rows = 1;

	private InterestStyle[] mTitleFixStr;
	private InterestStyle[] mTitleMovableStr;

	private LinearLayout mLayoutTitleMovable;

	private Context mContext;

	private LinearLayout mLayoutListMovable;
	private LinearLayout mLayoutHeader;

	/**
	 * Column widths in pixels. Fixed headers read from index 0, and movable leaf columns read from
	 * index 3 onward, in order.
	 */
	private int[] withds;

	private Drawable line;
	private int fixLength = 0;
	private ImageView imageView;
	/**
	 * Sum of the widths of all header columns, fixed and movable, added up while the header is
	 * built; it is used as the table's total width.
	 */
	private int mLength = 0;
	private int fixRight = 220;

	private ListView listViewMovable;

	private GestureDetector mGesture;

	/**
	 * Current horizontal scroll offset, shared by the movable header and every registered row
	 * view.
	 */
	private int mOffset = 0;

	/**
	 * onDown returns true so the detector keeps getting the rest of the gesture and onScroll can
	 * fire.
	 */
	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		public boolean onDown(MotionEvent e) {
			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// distanceX is positive when the finger moves left, which pushes the content further
			// right-to-left.
			int dist = (int) distanceX; // can be moved
			int temper = dist;

			/**
			 * 当列表所占宽度大于screenWidth，支持左右滑动.
			 */
			int max = 0;
			// max is how far the content can scroll. For example, with widthPixels 1280 and
			// fixRight 220 the visible width is 1060, so mLength 1500 gives max 440; if mLength is
			// not wider, max stays 0.
			if (mLength - getScreenWidth() + fixLength > 0) {
				max = mLength - getScreenWidth() + fixLength;
				imageView.setBackgroundResource(R.drawable.scoll_02);

			}

			// A step past the left edge is dropped rather than clamped. With mOffset 10 and dist
			// -20, the offset stays at 10.
			if (mOffset + dist < 0) {
				temper = 0;

			}

			// Clamps at the right edge. With mOffset 400, dist 60 and max 440, temper becomes 40
			// and the offset lands on 440, and the icon switches back to scoll_01.
			if (mOffset + dist > max) {
				temper = max - mOffset;
				imageView.setBackgroundResource(R.drawable.scoll_01);
			}

			synchronized (ScrollListView.this) {

				// Only mostly-horizontal drags move the table. Mostly-vertical ones return false
				// so the ListView can scroll. mArrayList must already be set by setMovabaleView
				// before the first horizontal drag.
				if (Math.abs(distanceY) < Math.abs(distanceX)) {
					mOffset += temper;
					for (int i = 0; i < mArrayList.size(); i++) {
						mArrayList.get(i).scrollTo(mOffset, 0);
					}
					mLayoutTitleMovable.scrollTo(mOffset, 0);
					return true;
				} else {
					imageView.setBackgroundResource(R.drawable.scoll_01);
					return false;
				}

			}

		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}
	};

	/**
	 * Row views that follow the horizontal offset, supplied by the caller.
	 */
	private ArrayList<View> mArrayList;
	private int screenWidth;

	/**
	 * Builds no header or list, so listViewMovable stays null and the adapter and click setters
	 * need the other constructor.
	 */
	public ScrollListView(Context context) {
		super(context);
		mContext = context;

	}

	public ScrollListView(Context context, InterestStyle[] movableStr,
			InterestStyle[] fixStr, int[] withds) {
		super(context);

		mContext = context;
		this.withds = withds;
		line = context.getResources().getDrawable(R.drawable.tableline);
		mGesture = new GestureDetector(context, mOnGesture);

		mLayoutListMovable = new LinearLayout(mContext);
		mLayoutListMovable.setOrientation(LinearLayout.VERTICAL);

		mTitleFixStr = fixStr;
		mTitleMovableStr = movableStr;

		LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Builds the header and list first. This fills mLength and creates the views that
		// scrolling and the setters depend on.
		addView(buidScrollListView(), lp);

		// 左右滑动图标
		imageView = new ImageView(mContext);
		imageView.setBackgroundResource(R.drawable.scoll_01);
		lp = new RelativeLayout.LayoutParams(45, 45);
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.rightMargin = 2;
		lp.alignWithParent = true;
		lp.topMargin = 60;
		// fixRight is still 220 here, because the wider 350 value is only set below.
		lp.leftMargin = getScreenWidth() - 45;
		addView(imageView, lp);
		// The context must be an Activity whose Application is App, or these casts throw.
		App mApp = (App) ((Activity) context).getApplication();
		if (mApp.getScreenWidth() >= 1900) {

			fixRight = 350;

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	/**
	 * Leaf widths come from withds[k + 3], where k counts the leaf columns placed so far across
	 * all groups. For example, a single column followed by a two-child group uses indices 3, 4 and
	 * 5.
	 */
	private View buildMovableHead(List<InterestStyle> styles) {

		LinearLayout mLayout = new LinearLayout(mContext);
		int k = 0;
		for (int i = 0; i < styles.size(); i++) {

			// 创建分为两部分 第一部分是标题 第二部分是 子项
			if (!styles.get(i).getChildren().isEmpty()) {
				LinearLayout mMyLayout = new LinearLayout(mContext);
				mMyLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout mRCPLayout = new LinearLayout(mContext);
				LinearLayout mRowLayout = new LinearLayout(mContext);

				int lenght = 0;
				for (int j = 0; j < styles.get(i).getChildren().size(); j++) {

					TextView t = new TextView(mContext);

					t.setText(((InterestStyle) styles.get(i).getChildren().get(j)).getName());
					t.setGravity(Gravity.CENTER);
					t.setTextColor(mContext.getResources().getColor(
							R.color.c_543e26));
					mLength += withds[k + 3];
					lenght += withds[k + 3];
					t.setBackgroundResource(R.drawable.tablehead);
					t.setCompoundDrawablesWithIntrinsicBounds(null, null, line,
							null);
					mRowLayout.addView(t, withds[k + 3], mTitleHeight);
					k++;

				}

				TextView m = new TextView(mContext);

				m.setText(styles.get(i).getName());
				m.setGravity(Gravity.CENTER);
				m.setTextColor(mContext.getResources().getColor(
						R.color.c_543e26));
				m.setBackgroundResource(R.drawable.tablehead);
				// The parent title sits on top of its children and spans the sum of their widths.
				mRCPLayout.addView(m, lenght, 45);

				mMyLayout.addView(mRCPLayout, lenght, mTitleHeight);
				mMyLayout.addView(mRowLayout, lenght, mTitleHeight);
				// A group stacks the parent row over the child row within a height of mTitleHeight
				// * rows.
				mLayout.addView(mMyLayout, lenght, mTitleHeight * rows);

			} else {
				TextView t = new TextView(mContext);

				t.setText(styles.get(i).getName());
				t.setGravity(Gravity.CENTER);
				t.setTextColor(mContext.getResources().getColor(
						R.color.c_543e26));
				mLength += withds[k + 3];
				t.setBackgroundResource(R.drawable.tablehead);
				mLayout.addView(t, withds[k + 3], mTitleHeight * rows);

				k++;

			}

		}
		mLayoutTitleMovable = mLayout;

		return mLayout;

	}

	/**
	 * Fixed columns index withds by position. Ungrouped items use withds[j], and children of a
	 * group at position j use withds[j + k]. Only the first ungrouped item gets the firsttablehead
	 * background.
	 */
	private View buildFixHead(List<InterestStyle> styles) {

		LinearLayout mLayout = new LinearLayout(mContext);

		for (int j = 0; j < styles.size(); j++) {
			LogUtils.logDebug("scrollListView", styles.get(j).getChildren()
					.isEmpty() + "");
			// 先创建一个最外边的layout，然后在此基础上创建放置内部子项的layout
			if (!styles.get(j).getChildren().isEmpty()) {
				LinearLayout mMyLayout = new LinearLayout(mContext);
				mMyLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout mRCPLayout = new LinearLayout(mContext);
				LinearLayout mRowLayout = new LinearLayout(mContext);

				int lenght = 0;
				for (int k = 0; k < styles.get(j).getChildren().size(); k++) {

					TextView t = new TextView(mContext);

					t.setText(((InterestStyle) styles.get(j).getChildren().get(k)).getName());
					t.setGravity(Gravity.CENTER);
					t.setTextColor(mContext.getResources().getColor(
							R.color.c_543e26));
					mLength += withds[j + k];
					lenght += withds[j + k];
					t.setBackgroundResource(R.drawable.tablehead);
					mRowLayout.addView(t, withds[j + k], mTitleHeight);

				}

				// 表头标题占两行 前边给一个RCP占二行的
				TextView m = new TextView(mContext);

				m.setText(styles.get(j).getName());
				m.setGravity(Gravity.CENTER);
				m.setTextColor(mContext.getResources().getColor(
						R.color.c_543e26));
				m.setBackgroundResource(R.drawable.tablehead);
				mRCPLayout.addView(m, lenght, 45);

				mMyLayout.addView(mRCPLayout, lenght, mTitleHeight);
				mMyLayout.addView(mRowLayout, lenght, mTitleHeight);
				mLayout.addView(mMyLayout, lenght, mTitleHeight * rows);

			} else {
				TextView t = new TextView(mContext);
				t.setText(styles.get(j).getName());
				t.setGravity(Gravity.CENTER);
				t.setTextColor(mContext.getResources().getColor(
						R.color.c_543e26));
				mLength += withds[j];
				if (j == 0) {
					t.setBackgroundResource(R.drawable.firsttablehead);
				} else {
					t.setBackgroundResource(R.drawable.tablehead);
				}
				mLayout.addView(t, withds[j], mTitleHeight * rows);
			}
		}

		return mLayout;

	}

	/**
	 * Items with a non-empty parent name are merged: the first one creates a synthetic parent that
	 * keeps the child's id, and later ones join its children and set rows to 2. Other items are
	 * kept as they are, in input order.
	 */
	private View buildHeadLayout() {

		// 用map把同一父标题下的列合并成二合一表头
		Map<String, InterestStyle> mapArray = new HashMap<String, InterestStyle>();
		// The set and map are shared by both loops. A fixed column whose parent name already
		// appeared among the movable columns joins that movable group and is not added to fixList.
		Set<String> set = new HashSet<String>();
		List<InterestStyle> list = new ArrayList<InterestStyle>();

		for (int i = 0; i < mTitleMovableStr.length; i++) {
			if (null != mTitleMovableStr[i].getParentName()
					&& !mTitleMovableStr[i].getParentName().equals("")) {
				if (set.add(mTitleMovableStr[i].getParentName())) {
					// 如果标题没有出现二合一的情况，取1行
					InterestStyle is = new InterestStyle();
					is.setId(mTitleMovableStr[i].getId());
					is.setName(mTitleMovableStr[i].getParentName());
					is.getChildren().add(mTitleMovableStr[i]);
					mapArray.put(mTitleMovableStr[i].getParentName(), is);
					list.add(is);

				} else {
					// 如果标题行占2行
					rows = 2;
					mapArray.get(mTitleMovableStr[i].getParentName())
							.getChildren().add(mTitleMovableStr[i]);
				}
			} else {
				list.add(mTitleMovableStr[i]);
			}

		}
		List<InterestStyle> fixList = new ArrayList<InterestStyle>();
		for (int i = 0; i < mTitleFixStr.length; i++) {
			if (null != mTitleFixStr[i].getParentName()
					&& !mTitleFixStr[i].getParentName().equals("")) {
				if (set.add(mTitleFixStr[i].getParentName())) {
					// 如果标题没有出现二合一的情况，取1行
					InterestStyle is = new InterestStyle();
					is.setId(mTitleFixStr[i].getId());
					is.setName(mTitleFixStr[i].getParentName());
					is.getChildren().add(mTitleFixStr[i]);
					mapArray.put(mTitleFixStr[i].getParentName(), is);
					fixList.add(is);

				} else {
					// 如果标题行占2行
					rows = 2;
					mapArray.get(mTitleFixStr[i].getParentName()).getChildren()
							.add(mTitleFixStr[i]);
				}
			} else {
				fixList.add(mTitleFixStr[i]);
			}

		}

		LinearLayout mLayout = new LinearLayout(mContext);

		// Both heads are built only after grouping has run for both lists, so rows is final before
		// any cell height is computed.
		mLayout.addView(buildFixHead(fixList));
		mLayout.addView(buildMovableHead(list));
		mLayoutHeader = mLayout;
		return mLayout;
	}

	private View buildMoveableListView() {
		LinearLayout mLayout = new LinearLayout(mContext);

		listViewMovable = new ListView(mContext);
		// Cache colour hint 0 and zero divider height keep the rows free of list-drawn backgrounds
		// and dividers.
		listViewMovable.setCacheColorHint(0);
		listViewMovable.setDividerHeight(0);

		mLayout.addView(listViewMovable);

		return mLayout;
	}

	private View buidScrollListView() {
		LinearLayout mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		// 前面是表头后边是表中的数据
		mLayout.addView(buildHeadLayout());
		mLayout.addView(buildMoveableListView());

		return mLayout;
	}

	/**
	 * Children get the event first so the list and its items still respond. The returned value
	 * comes only from the gesture detector, which claims every touch because of onDown.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev);

	}

	/**
	 * The list is kept by reference, not copied. Views added to it later also follow the scroll
	 * offset.
	 */
	public void setMovabaleView(ArrayList<View> movableView) {
		mArrayList = movableView;

	}

	public View getHeaderLayout() {
		return mLayoutHeader;
	}

	public void setScrollListViewAdapter(BaseAdapter adapter) {

		listViewMovable.setAdapter(adapter);

	}

	public void setOnItemClickedListener(
			AdapterView.OnItemClickListener onItemClickListener) {

		listViewMovable.setOnItemClickListener(onItemClickListener);

	}

	/**
	 * Also stores the raw display width in screenWidth. The value returned subtracts the fixRight
	 * margin (220, or 350 on wide screens), so it is the width the scroll bounds are measured
	 * against.
	 */
	public int getScreenWidth() {

		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		return screenWidth - fixRight;

	}

}
