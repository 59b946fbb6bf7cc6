/*
 * Lets the user drag a list row vertically. A long press picks the row, touch moves shift it by
 * the finger's offset from the press point, and release or cancel snaps it back. The rows stay in
 * their list order.
 */
package com.cyderia.esales.client.proposal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**可拖动行的列表：长按一行后该行随手指上下移动，松开或数据变化时复位
 */
public class DragListView extends ListView {

	/**正在拖动的行，没有时为null
	 */
	private View mDragView;
	/**按下时的纵坐标
	 */
	private float mDownY;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so the row's click listener does not
				// fire when the press ends.
				mDragView = view;
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragView != null) {
				// The offset is measured from the ACTION_DOWN point, so the row follows the
				// finger's total travel since the first touch.
				mDragView.setTranslationY(ev.getY() - mDownY);
				// Consuming the move keeps ListView from scrolling while a row is being dragged.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resets before the superclass handles the release, so the row never stays offset
			// after the gesture.
			stopDrag();
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**结束拖动，被拖动的行回到原位
	 */
	public void stopDrag() {
		if (mDragView != null) {
			mDragView.setTranslationY(0);
			mDragView = null;
		}
	}
}
