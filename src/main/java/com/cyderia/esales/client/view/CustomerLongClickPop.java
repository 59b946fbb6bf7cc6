/*
 * Shows a long-press action popup for a customer row and reports the chosen action to a
 * caller-supplied Handler as a Message. The constructor sizes the window from the App screen width
 * and builds the popup once. Each showAsDropDown call then stores the row id, list position and
 * handler that later button clicks use. Edit, proposal, schedule and record buttons post straight
 * through sendMessage, while delete first opens a confirmation dialog and posts only on OK. The
 * seven-argument show hides the delete button for type "01" and places the popup next to the touch
 * point.
 */
package com.cyderia.esales.client.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

public class CustomerLongClickPop{
	private View popupView ;
	private PopupWindow popWindow ;
	private Handler handler ;
	private Activity context ;
	/**
	 * Default only; the constructor replaces width with a share of screen width. For example, a
	 * 1000 px screen gives width 539 and locationX 1000 - 539 - 200 = 261.
	 */
	private int width = 550 ;
	private final int hight = 50 ;
	private int position = -1 ;
	private int locationX ;
	/**
	 * Kept across shows: a null or empty id passed to showAsDropDown leaves the previous value
	 * here.
	 */
	private String id = "" ;
	
	public CustomerLongClickPop(Activity context){
		this.context = context ;
		int screens = ((App)context.getApplication()).getScreenWidth();
		width = (int) (screens*0.5394f);
		locationX = (int) (screens-width-screens*0.2f);
		
		initPopWindow() ;
	}
	
	private void initPopWindow(){
		popupView = context.getLayoutInflater().inflate(R.layout.customerlong_pop, null);
		
		//更改操作
		popupView.findViewById(R.id.customer_modif).setOnClickListener(new ButtonClickListener());
		//删除操作
		popupView.findViewById(R.id.customer_delete).setOnClickListener(new ButtonClickListener());
		//创建提案操作
		popupView.findViewById(R.id.customer_proposal).setOnClickListener(new ButtonClickListener());
		//排期操作
		popupView.findViewById(R.id.customer_schedule).setOnClickListener(new ButtonClickListener());
		//查询记录操作
		popupView.findViewById(R.id.customer_query_record).setOnClickListener(new ButtonClickListener());
		popWindow = new PopupWindow(popupView,  width, hight);
		popWindow.setContentView(popupView);  
		popWindow.setOutsideTouchable(true);
		popWindow.setAnimationStyle(R.style.communication_pop);
		Drawable pop = context.getResources().getDrawable(R.drawable.sm_pop_bg);
		popWindow.setBackgroundDrawable(pop);
		popWindow.setFocusable( true );
		// Returning false lets the touch go on to normal handling; a touch outside only drops
		// focus and closes the popup.
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popWindow.setFocusable( false );
					popWindow.dismiss();
				}
				return false;
			}
		});
	}

	/***
	 * 发送操作请求
	 * 0 更改
	 * 1 删除
	 * 7 创建提案
	 * 8 排期
	 * 9 查询记录
	 * 
	 * @param flag
	 */
	private void sendMessage(int flag){
		// Receivers read the action code from what, the row position from arg1 and the id String
		// from obj. The handler is the one given to the latest showAsDropDown call.
		Message msg = new Message() ;
		msg.arg1 = position ;
		msg.obj = id ;
		msg.what = flag ;
		handler.sendMessage(msg) ;
		popWindow.dismiss() ;
	}
	
	public void showTipDialog(){
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);

		TextView textView = (TextView) window.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window.findViewById(R.id.message_dialog_title);
		textViewtitle.setText("删除客户");
		textView.setText("确定要删除此客户吗？");
		
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Only confirmation posts the delete code 1; Cancel closes the dialog
						// without sending anything.
						sendMessage(1);
						dlg.cancel();
					}

				});
		Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dlg.cancel();
					}
				});

	}
	
	public void showAsDropDown(View anchor,Handler handler ,String id , int position){
		LogUtils.logDebug(CustomerLongClickPop.class,"click id>>"+id);
		if(id!=null&&!"".equals(id)){
			this.id = id;
		}
		this.position = position ;
		this.handler = handler ;
		
		// Fixed offsets of 450 px right and 45 px up from the anchor's bottom-left corner.
		popWindow.showAsDropDown(anchor, 450, -45);
	}
	
	public void showAsDropDown(View anchor,Handler handler ,String id , int position,float clickX,final float clickY,String type){
		// Runs before the popup is shown so the delete button's visibility matches this row's
		// type.
		showBt(type);

			
		LogUtils.logDebug(CustomerLongClickPop.class,"click id>>"+id);
		if(id!=null&&!"".equals(id)){
			this.id = id;
		}
		this.position = position ;
		this.handler = handler ;
		
		// The y offset puts the popup top 45 px above the touch point. With anchor height 100 and
		// clickY 30 it is -(100 + 45 - 30) = -115 from the anchor's bottom, which is 30 - 45
		// relative to the anchor's top.
		popWindow.showAsDropDown(anchor, locationX, -(anchor.getMeasuredHeight()+45- (int)clickY));
	}
	
	private void showBt(String type){
		if(type!=null&&"01".equals(type)){
			popupView.findViewById(R.id.customer_delete).setVisibility(View.GONE);
		}else{
			popupView.findViewById(R.id.customer_delete).setVisibility(View.VISIBLE);
		}
	}

	private class ButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.customer_modif:
					sendMessage(0);
					break;
				case R.id.customer_delete:
					showTipDialog();
					break;
				case R.id.customer_proposal:
					sendMessage(7);
					break;
				case R.id.customer_schedule:
					sendMessage(8);
					break;
				case R.id.customer_query_record:
					sendMessage(9);
					break;
				default:
					break;
			}
		}
	}

}
