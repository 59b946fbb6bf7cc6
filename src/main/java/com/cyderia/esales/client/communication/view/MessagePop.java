/*
 * Shows a small popup holding a delete button, placed beside a tapped list item. When the button
 * is pressed, the popup dismisses itself and sends DELETE to the Handler passed in the most recent
 * showAsDropDown call, so show must come before any click. A touch outside the popup also closes
 * it.
 */
package com.cyderia.esales.client.communication.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

public class MessagePop {
	private Activity context;
	private Button delButton;
	private PopupWindow popWindow;
	private View popupView;
	public static final int DELETE = 1;
	private Handler handler;
	private int width = 150;
	private int hight = 50;
	private int locationX ;
	int screenWidth ;

	public  MessagePop(Activity context,int selectCount){
		this.context = context;
		initPopWindow();
		screenWidth = ((App)context.getApplication()).getScreenWidth();
		// With a screen width of 1000, width becomes 150 and locationX becomes 1000 - 150 - 200 =
		// 650.
		width = (int)(screenWidth*0.15);
		locationX = (int)(screenWidth-width-screenWidth*0.2f);  
	}

	private void initPopWindow() {
		popupView = context.getLayoutInflater().inflate(R.layout.message_pop, null);
		delButton = (Button) popupView.findViewById(R.id.message_popDelbutton);
		popWindow = new PopupWindow(popupView,width,hight);
		popWindow.setContentView(popupView);
		popWindow.setOutsideTouchable(true);
		popWindow.setAnimationStyle(R.style.communication_pop);
		Drawable pop = context.getResources().getDrawable(R.drawable.sm_pop_bg);
		popWindow.setBackgroundDrawable(pop);
		popWindow.setFocusable(true);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false means the touch is not consumed here, so default handling
				// continues after an outside touch dismisses the popup.
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					popWindow.setFocusable(false);
					popWindow.dismiss();
				}
				return false;
			}
		});
		delButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtils.logDebug(MessagePop.class, "执行了pop里面的删除功能");
				popWindow.dismiss();
				handler.sendEmptyMessage(DELETE);
			}
		});
	}
	
	/**
	 * @param popView
	 * @param handler
	 * @param clickX
	 * @param clickY 这个值是视图顶部到点击位置的距离,这里是相对于该list_item的位置
	 */
	public void showAsDropDown(View popView, Handler handler,float clickX, float clickY) {
		this.handler = handler;
		int location = (int)clickY;
		int h = 45;
		// A negative y offset lifts the popup from the anchor's bottom edge. For an item 100 tall
		// tapped at y 30, the offset is -(100 + 45 - 30) = -115, which places the popup's top 45
		// px above the tap.
		popWindow.showAsDropDown(popView,locationX,-(popView.getMeasuredHeight()+h-location));
	}
}
