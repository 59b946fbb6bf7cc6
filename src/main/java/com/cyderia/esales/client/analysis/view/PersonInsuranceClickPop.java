/*
 * Shows a popup of modify, insert and delete buttons for one row of an insurance list, and passes
 * the chosen action to a caller's Handler. The constructor stores the dialog texts, the list and
 * the row position. initPopWindow then builds the popup and decides whether insert is shown from
 * that row's isMain and isAdd flags. showAsDropDown records the row's id, position and Handler and
 * shows the popup. Modify and insert send a Message at once, while delete first asks for
 * confirmation in a dialog built from popTitle and popContent.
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
import com.cyderia.esales.client.proposal.bo.InsuranceBO;

import java.util.List;

public class PersonInsuranceClickPop {

	private PopupWindow popWindow;
	private Button modifBt;
	private View popupView;
	private Activity context;
	/**
	 * Fixed popup width in pixels, used for the PopupWindow, for the offset in the four-argument
	 * showAsDropDown, and for locationX.
	 */
	private final int width=450;
	private final int hight=50;
	private Handler handler;
	private int position=-1;
	private String id="";
	private String popContent;
	private String popTitle;
	/**
	 * List that the constructor's position indexes into; it must hold that index when
	 * initPopWindow runs.
	 */
	private List<InsuranceBO> mAddList;
	private int locationX;
	
	/**
	 * 构造popWindow
	 * @param context
	 * @param popTitle 删除确认框的标题
	 * @param str	删除确认框的提示内容
	 * @param addList
	 * @param position
	 */
	public PersonInsuranceClickPop(Activity context,String popTitle,String str,List<InsuranceBO> addList,int position){
		this.context = context;
		this.popContent = str;
		this.popTitle = popTitle;
		this.mAddList = addList;
		// Stored before initPopWindow, which reads mAddList at this position.
		this.position = position;
		initPopWindow();
		
		//计算屏幕宽度后算出pop窗口放置位置
		int screenWidth = (int)((App)context.getApplication()).getScreenWidth();
    	// With a 1280 px screen, locationX = (int)(1280 - 450 - 256) = 574, leaving a fifth of the
    	// screen to the popup's right.
    	locationX = (int)(screenWidth-width-screenWidth*0.2f);
	}
	
	
	private void initPopWindow(){
		LayoutInflater inflater = context.getLayoutInflater();
		popupView=inflater.inflate(R.layout.analysis_personal_insurance_pop, null);
		modifBt = (Button)popupView.findViewById(R.id.analisis_popModify);
		modifBt.setOnClickListener(new ButtonClickListener());
		popupView.findViewById(R.id.analisis_popInsert).setOnClickListener(new ButtonClickListener());
		popupView.findViewById(R.id.analisis_popDelete).setOnClickListener(new ButtonClickListener());
    	popWindow = new PopupWindow(popupView,width,hight);
    	popWindow.setContentView(popupView);
        popWindow.setOutsideTouchable(true);
        
        
    	//设置动画
        popWindow.setAnimationStyle(R.style.communication_pop);
        
        Drawable pop=context.getResources().getDrawable(R.drawable.sm_pop_bg);
        popWindow.setBackgroundDrawable(pop);
        popWindow.setFocusable(true);
        
        // A main row shows insert and an added row hides it. The isAdd check runs second, so it
        // wins when both flags are true. A row with neither flag keeps the layout's own
        // visibility.
        if(mAddList.get(position).isMain()){
        	popupView.findViewById(R.id.analisis_popInsert).setVisibility(View.VISIBLE);
        }
        if(mAddList.get(position).isAdd()){
        	popupView.findViewById(R.id.analisis_popInsert).setVisibility(View.INVISIBLE);
        }
        
        //点击popWindow以外的区域时关闭popWindow
        popWindow.setTouchInterceptor(new View.OnTouchListener() {   
            @Override
            public boolean onTouch(View v, MotionEvent event) {   
                // Closes the popup on a touch outside it and returns false so the event is not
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
			// Modify sends flag 0 and insert sends flag 4 at once; delete sends nothing until the
			// dialog's OK is pressed.
			if(v.getId()==R.id.analisis_popModify){
				sendMessage(0);
			}
			if(v.getId()==R.id.analisis_popInsert){
				sendMessage(4);
			}
			if(v.getId()==R.id.analisis_popDelete){
				showTipDialog();
			}
		}
		/**
		 * Copies position and id into the Message, needs handler to have been set by
		 * showAsDropDown, and closes the popup after sending.
		 */
		private void sendMessage(int flag){
			Message msg = new Message();
			msg.arg1 = position;
			msg.obj = id;
			msg.what = flag;
			handler.sendMessage(msg);
			popWindow.dismiss();
		}
	}
	/**
	 * 显示popWindow
	 * @param anchor
	 * @param handler
	 * @param str
	 * @param position
	 */
	public void showAsDropDown(View anchor,Handler handler,String str,int position){
		// Keeps the previous id when str is null or empty.
		if(str!=null&&!"".equals(str))
		this.id = str;
		this.position = position;
		this.handler = handler;
		// Placed width + 100 = 550 px right of the anchor's left edge and 45 px above its bottom.
		popWindow.showAsDropDown(anchor,width+100,-45);
	}
	/**
	 * 显示popWindow
	 * @param handler	 接收返回参数交给handler处理
	 * @param str	传递被显示项id
	 * @param position 传递项所处位置
	 * @param x     所点击项位置
	 * @param y      所点击项位置
	 * 
	 */
	public void showAsDropDown(View anchor,Handler handler,String str,int position,float x,float y){
		if(str!=null&&!"".equals(str))
			this.id = str;
		this.position = position;
		this.handler = handler;
		// The y offset -(height + 45 - y) puts the popup's top 45 px above the touch point, with y
		// measured from the anchor's top. For a 100 px anchor and y = 30 the offset is -115.
		popWindow.showAsDropDown(anchor,locationX, -(anchor.getMeasuredHeight()+45-(int)y));
	}
	
	public void showTipDialog(){
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// Shown before the window content is replaced, since AlertDialog installs its own layout
		// on first show.
		dlg.show();
		Window window = dlg.getWindow();
		
		window.setContentView  
        (R.layout.message_dialog);  
		
		TextView textView = (TextView) window.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window.findViewById(R.id.message_dialog_title);
		
		textViewtitle.setText(popTitle);
		textView.setText(popContent);
		
		final Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  // Closes the dialog, then sends flag 1 with the row's position and id and dismisses
			  // the popup, as the inner sendMessage does.
			  dlg.cancel();
			  //提交服务
			  Message msg = new Message();
			  msg.arg1 = position;
			  msg.obj = id;
			  msg.what = 1;
			  handler.sendMessage(msg);
			  popWindow.dismiss();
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
	 * 设置Pop按钮
	 * @param str	显示文本
	 */
	public void setBtText(String str){
		// modifBt is assigned in initPopWindow during construction, so this can be called on any
		// constructed instance.
		modifBt.setText(str);
	}
	
	
	public void setBtInvisible(){
		modifBt.setVisibility(View.INVISIBLE);
	}

}
