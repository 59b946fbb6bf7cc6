/*
 * Shows a one-button popup beside a clicked insurance row. Pressing the button sends flag 115 with
 * the row's position and id to the caller's Handler and closes the popup. The constructor sizes
 * the popup from the screen width before initPopWindow builds it. Three showAsDropDown overloads
 * each record id, position and Handler and then place the popup differently: at fixed offsets, at
 * locationX aligned with the touch y, or at a spot right of the anchor.
 */
package com.cyderia.esales.client.analysis.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

public class RecInsuranceClickPop {

	private PopupWindow popWindow;
	private View popupView;
	private Activity context;
	/**
	 * Overwritten in the constructor with 43.94% of the screen width before the PopupWindow is
	 * created.
	 */
	private int width=450;
	private final int hight=50;
	private Handler handler;
	private int position=-1;
	private String id="";
	private int locationX;
	
	/**
	 * 构造popWindow
	 * @param context
	 */
	public RecInsuranceClickPop(Activity context){
		this.context = context;
		
		int screenWidth = (int)((App)context.getApplication()).getScreenWidth();
		// On a 1280 px screen, width = (int)562.432 = 562 and locationX = (int)(1280 - 562 - 256)
		// = 462. width must be set first since locationX and the popup size both use it.
		width = (int)(screenWidth*0.4394f);

		//弹出窗口右侧留出屏幕宽度的20%
		locationX = (int)(screenWidth-width-screenWidth*0.2f);
		initPopWindow();
	}
	
	
	private void initPopWindow(){
		LayoutInflater inflater = context.getLayoutInflater();
		popupView=inflater.inflate(R.layout.analysis_rec_insurance_pop, null);
		popupView.findViewById(R.id.analisis_popDesign).setOnClickListener(new ButtonClickListener());
    	popWindow = new PopupWindow(popupView,width,hight);
    	popWindow.setContentView(popupView);
        popWindow.setOutsideTouchable(true);
        
        
    	//设置动画
        popWindow.setAnimationStyle(R.style.communication_pop);
        
        Drawable pop=context.getResources().getDrawable(R.drawable.sm_pop_bg);
        popWindow.setBackgroundDrawable(pop);
        popWindow.setFocusable(true);
        
        //点击popWindow以外的区域时关闭popWindow
        popWindow.setTouchInterceptor(new View.OnTouchListener() {   
            public boolean onTouch(View v, MotionEvent event) {   
                // Closes the popup on a touch outside it, returning false so the touch is not
                // consumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) { 
                	popWindow.setFocusable(false);
                	popWindow.dismiss();                	
                    return false;   
                }   
                return false;   
            }   
        });
       

	}
	
	private class ButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.analisis_popDesign:
				
				sendMessage(115);
				
				break;

			default:
				break;
			}
		}
		
	}
	

	
	/**
	 * Puts position in arg1, id in obj and the flag in what. handler is only set by the
	 * showAsDropDown overloads, so one must run before the button is pressed.
	 */
	private void sendMessage(int flag){
		Message msg = new Message();
		msg.arg1 = position;
		msg.obj = id;
		msg.what = flag;
		handler.sendMessage(msg);
		popWindow.dismiss();
	}
	
	public void showAsDropDown(View anchor,Handler handler,String str,int position){
		LogUtils.logDebug(RecInsuranceClickPop.class,"click id>>"+str);
		// A null or empty str keeps the previous id, which starts as an empty string.
		if(str!=null&&!"".equals(str))
		this.id = str;
		this.position = position;
		this.handler = handler;
		// Fixed offsets of 450 px right and 45 px up from the anchor's bottom-left corner, not
		// based on the computed width.
		popWindow.showAsDropDown(anchor,450,-45);
	}
	//按计算出的locationX和点击位置y显示pop窗口
	public void showAsDropDown(View anchor,Handler handler,String str,int position,float x,float y){
		LogUtils.logDebug(RecInsuranceClickPop.class,"click id>>"+str);
		if(str!=null&&!"".equals(str))
		this.id = str;
		this.position = position;
		this.handler = handler;
		// Offset -(height + 45 - y) puts the popup's top 45 px above the touch point, with y taken
		// from the anchor's top. A 100 px anchor and y = 30 give -115.
		popWindow.showAsDropDown(anchor,locationX, -(anchor.getMeasuredHeight()+45-(int)y));
	}
	//在锚点右侧、点击位置y处显示pop窗口
	public void showAsDropDown(View anchor,Handler handler,String str,int position,float y){
		LogUtils.logDebug(LoanClickPop.class,"click id>>"+str);
		if(str!=null&&!"".equals(str))
		this.id = str;
		this.position = position;
		this.handler = handler;
		// x is anchor.getX(), its position within its parent, plus its width, so the popup starts
		// at the anchor's right edge; y is the touch y unchanged.
		popWindow.showAtLocation(anchor,3,(int)(anchor.getX()+anchor.getWidth()),(int)y);
	}
	
}
