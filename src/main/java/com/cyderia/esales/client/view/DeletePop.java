/*
 * Shows a small fixed-size popup with one delete button beside an anchor view. Pressing the button
 * posts a Message to the Handler given in showAsDropDown, with action code 1, the stored position
 * in arg1 and the stored id in obj. The popup closes on that press or on a touch outside it.
 */
package com.cyderia.esales.client.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

public class DeletePop {
	private View popupView ;
	private Button delButton ;
	private PopupWindow popWindow ;
	private Handler handler ;
	private Activity context ;
	private int width = 150 ;
	private int hight = 50 ;
	private int position = -1 ;
	private String id = "" ;
	
	public DeletePop(Activity context){
		this.context = context ;
		initPopWindow() ;
	}
	
	private void initPopWindow(){
		popupView = context.getLayoutInflater().inflate(R.layout.message_pop, null);
		
		delButton = (Button) popupView.findViewById(R.id.message_popDelbutton);
		
		popWindow = new PopupWindow(popupView,  width, hight);
		popWindow.setContentView(popupView);  
		popWindow.setOutsideTouchable(true);
		popWindow.setAnimationStyle(R.style.communication_pop);
		Drawable pop = context.getResources().getDrawable(R.drawable.sm_pop_bg);
		popWindow.setBackgroundDrawable(pop);
		popWindow.setFocusable( true );
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popWindow.setFocusable( false );
					popWindow.dismiss();
				}
				// Returning false lets the event continue to normal handling after an outside
				// touch closes the popup.
				return false;
			}
		});
		delButton.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
				LogUtils.logDebug(DeletePop.class, "执行了pop里面的删除功能");
				// Closes the popup before posting; sendMessage also calls dismiss.
				popWindow.dismiss();
				sendMessage(1) ;
			}
		});
		
	}
	
	private void sendMessage(int flag){
		Message msg = new Message() ;
		msg.arg1 = position ;
		msg.obj = id ;
		msg.what = flag ;
		handler.sendMessage(msg) ;
		
		popWindow.dismiss() ;
	}
	
	public void showAsDropDown(View anchor,Handler handler ,String id , int position){
		// Unlike the customer popup, the id is replaced on every show, even with a null or empty
		// value.
		this.id = id ;
		this.position = position ;
		this.handler = handler ;
		// Fixed offsets: 650 px right of and 50 px above the anchor's bottom-left corner.
		popWindow.showAsDropDown(anchor, 650, -50);
	}

}
