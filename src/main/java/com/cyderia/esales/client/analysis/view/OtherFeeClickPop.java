/*
 * Shows a small popup with one delete button beside a clicked row of the other-fee list, and
 * reports a confirmed delete to a caller's Handler. The constructor sizes the popup from the
 * screen width before initPopWindow builds it. showAsDropDown then records the row's id, position
 * and Handler and shows the popup. The delete button opens a confirm dialog. Only its OK button
 * sends a Message carrying the position and id, after which the popup closes.
 */
package com.cyderia.esales.client.analysis.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

public class OtherFeeClickPop {

	private PopupWindow popWindow;
	private View popupView;
	private Activity context;
	/**
	 * The constructor replaces this with 43.94% of the screen width before the popup is built, so
	 * 450 is not the size the popup gets.
	 */
	private int width=450;
	private final int hight=50;
	private Handler handler;
	/**
	 * Row index and id of the clicked item, copied into the Message that sendMessage builds.
	 */
	private int position=-1;
	private String id="";
	private int locationX;
	
	/**
	 * 构造popWindow
	 * @param context
	 */
	public OtherFeeClickPop(Activity context){
		this.context = context;
		
		int screenWidth = (int)((App)context.getApplication()).getScreenWidth();
		// On a 1280 px wide screen, width = (int)562.432 = 562 and locationX = (int)(1280 - 562 -
		// 256) = 462. width must be set first because both locationX and the PopupWindow use it.
		width = (int)(screenWidth*0.4394f);

		//弹出窗口右侧留出屏幕宽度的20%
		locationX = (int)(screenWidth-width-screenWidth*0.2f);
        
		initPopWindow();
	}
	
	
	private void initPopWindow(){
		LayoutInflater inflater = context.getLayoutInflater();
		popupView=inflater.inflate(R.layout.analysis_loan_pop, null);
		popupView.findViewById(R.id.loan_delete_btn).setOnClickListener(new ButtonClickListener());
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
                // Closes the popup when a touch lands outside it, and returns false so the touch
                // is not consumed here.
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
			case R.id.loan_delete_btn:
				showTipDialog();
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * Puts position in arg1, the id in obj and the flag in what. handler is only set by
	 * showAsDropDown, so the popup must have been shown through it before a message can be sent.
	 */
	private void sendMessage(int flag){
		Message msg = new Message();
		msg.arg1 = position;
		msg.obj = id;
		msg.what = flag;
		handler.sendMessage(msg);
		popWindow.dismiss();
	}
	
	public void showTipDialog(){
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// Shown before its window's content is replaced, because AlertDialog installs its own
		// layout when first shown and would override an earlier setContentView.
		dlg.show();
		Window window = dlg.getWindow();
		
		window.setContentView  
        (R.layout.message_dialog);  
		
		TextView textView = (TextView) window.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window.findViewById(R.id.message_dialog_title);
		
		textViewtitle.setText("删除其他费用");
		textView.setText("确定要删除此项吗？");
		
		final Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  // Sends flag 1 with the stored position and id, which also dismisses the popup, then
			  // closes the dialog.
			  sendMessage(1);
			  dlg.cancel();
		  }
		});
		final Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  dlg.cancel();
		  }
		});
	}
	/**
	 * 显示popWindow
	 * @param anchor
	 * @param handler
	 * @param str
	 * @param position
	 */
	public void showAsDropDown(View anchor,Handler handler,String str,int position){
		LogUtils.logDebug(OtherFeeClickPop.class,"click id>>"+str);
		// A null or empty str keeps the id from the previous call, which starts as an empty
		// string.
		if(str!=null&&!"".equals(str))
		this.id = str;
		this.position = position;
		this.handler = handler;
		// Uses fixed pixel offsets from the anchor's bottom-left corner, not the computed width or
		// locationX.
		popWindow.showAsDropDown(anchor,450,-45);
	}
	//按计算出的locationX和点击位置y显示pop窗口
	public void showAsDropDown(View anchor,Handler handler,String str,int position,float x,float y){
		LogUtils.logDebug(OtherFeeClickPop.class,"click id>>"+str);
		if(str!=null&&!"".equals(str))
		this.id = str;
		this.position = position;
		this.handler = handler;
		// Placed locationX pixels right of the anchor's left edge and y pixels below its bottom
		// edge.
		popWindow.showAsDropDown(anchor,locationX,(int)y);
		LogUtils.logDebug("popTag", "locationX:"+locationX+",anchor:"+anchor.getMeasuredHeight()+","+"y:"+y);
	}
	
}
