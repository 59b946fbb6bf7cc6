/*
 * Popup action menu for an application record. The constructor sizes and positions the popup from
 * the screen width and builds it once. showAsDropDown adjusts button visibility for a state code,
 * stores the print number and handler, and shows the popup. Each button click posts a Message to
 * that handler, with an action code in what and the print number in obj, then dismisses the popup.
 * showAsDropDown must run before any click, because it supplies the handler.
 */
package com.cyderia.esales.client.apply.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

/**
 * 投保单事件菜单
 */
public class ApplyMenu{

	/**
	 * Default only; the constructor always overwrites it from the screen width.
	 */
	private int width= 400;
	/**
	 * Popup height in pixels, also used as a negative y offset so the popup is drawn over the
	 * anchor's area.
	 */
	private final int hight= 50;
	private int locationX;
	
	private PopupWindow popWindow;
	private Activity context;
	
	private Button drawback;
	private Button payment;
	private Button sign;
	private Button feeInfo;
	private View popupView;
	
	private Handler handler;
	/**
	 * Keeps the last non-empty print number; a null or empty argument leaves the previous one in
	 * place.
	 */
	private String printNo = "";
	
	public ApplyMenu(Activity context){
		this.context=context;

		App app = (App) context.getApplication();
		int screenWidth = app.getScreenWidth();
		
		// Example: a 1280 px screen gives width 0.390625*1280 = 500 and locationX = 1280-500-256 =
		// 524.
		this.width = (int) (0.390625f*screenWidth);
		this.locationX = (int) (screenWidth-this.width - screenWidth*0.2f);
		
		initPopWindow();
	}
	
	private void initPopWindow() { 
		popupView = context.getLayoutInflater().inflate(R.layout.apply_menu,null);
		
		drawback = (Button)popupView.findViewById(R.id.apply_menu_drawback);
		drawback.setOnClickListener(new ButtonClickListener());
		payment = (Button)popupView.findViewById(R.id.apply_menu_payment);
		payment.setOnClickListener(new ButtonClickListener());
		sign = (Button)popupView.findViewById(R.id.apply_menu_sign);
		sign.setOnClickListener(new ButtonClickListener());
		
		feeInfo = (Button)popupView.findViewById(R.id.apply_menu_feeInfo);
		feeInfo.setOnClickListener(new ButtonClickListener());
		
		popupView.findViewById(R.id.apply_menu_update_state).setOnClickListener(new ButtonClickListener());
		
		popupView.findViewById(R.id.apply_menu_preview).setOnClickListener(new ButtonClickListener());

		popWindow=new PopupWindow(popupView, width, hight); 
		popWindow.setContentView(popupView);
		popWindow.setOutsideTouchable(true);
		popWindow.setAnimationStyle(R.style.communication_pop);
		
		Drawable pop = context.getResources().getDrawable(R.drawable.sm_pop_bg);
		popWindow.setBackgroundDrawable(pop); 
		
		popWindow.setFocusable(true);
		
		 // A touch outside the popup clears focus and dismisses it; returning false leaves the
		 // event to normal handling.
		 popWindow.setTouchInterceptor(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					//点击外部 
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
						popWindow.setFocusable(false);
						popWindow.dismiss();
					}
					return false; 
				}});
	}
	
	public void showAsDropDown(View anchor,Handler handler,String printNo
			,String state){
		// Visibility is set before showing so the popup opens with the right buttons.
		showBt(state);
		
		LogUtils.logDebug(ApplyMenu.class, "click id>>"+printNo);
		if(printNo!=null && !"".equals(printNo))
			this.printNo = printNo;
		this.handler = handler;
		popWindow.showAsDropDown(anchor,locationX,-hight);
	}
	
	
	/**
	 * State "0" shows fee info, drawback and payment. States "1", "2", "-6" and "9" show only fee
	 * info among those three. Any other state hides all four buttons, including sign, which is
	 * never made visible here. The update-state and preview buttons are not changed.
	 */
	private void showBt(String lifeState){
		if("0".equals(lifeState) || "1".equals(lifeState) || "2".equals(lifeState) ||
				"-6".equals(lifeState) || "9".equals(lifeState)){
			
			if ("0".equals(lifeState)) {
				feeInfo.setVisibility(View.VISIBLE);
				drawback.setVisibility(View.VISIBLE);
				payment.setVisibility(View.VISIBLE);
			}else {
				drawback.setVisibility(View.GONE);
				payment.setVisibility(View.GONE);
				feeInfo.setVisibility(View.GONE);
				feeInfo.setVisibility(View.VISIBLE);
			}
		}else{
			drawback.setVisibility(View.GONE);
			payment.setVisibility(View.GONE);
			sign.setVisibility(View.GONE);
			feeInfo.setVisibility(View.GONE);
		}
	}

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {


			// Action codes: drawback 3, payment 2, sign 4, update state 1, preview 6; any other
			// button, fee info here, sends 5.
			if(v.getId()==R.id.apply_menu_drawback){
				sendMessage(3);
			}else if(v.getId()==R.id.apply_menu_payment){
				sendMessage(2);
			}else if(v.getId()==R.id.apply_menu_sign){
				sendMessage(4);
			}else if (v.getId() == R.id.apply_menu_update_state) {
				sendMessage(1);
			} else if (v.getId() == R.id.apply_menu_preview) {
				sendMessage(6);
			}else {
				sendMessage(5);
			}
		}
		
		/**
		 * A new Message carries the current print number; handler is null until showAsDropDown has
		 * been called.
		 */
		private void sendMessage(int what){

			Message msg = new Message();
			msg.obj = printNo;
			msg.what = what;
			handler.sendMessage(msg);
			popWindow.dismiss();
		}
	}
}
