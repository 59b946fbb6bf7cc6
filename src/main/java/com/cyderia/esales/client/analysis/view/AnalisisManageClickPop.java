/*
 * Shows a small popup with two buttons next to a tapped row and reports the choice to a Handler.
 * Each showAsDropDown call stores the Handler, id and position, and this must happen before a
 * button is pressed, since sendMessage posts to that handler. The first button sends a message at
 * once with what 0; the second opens a confirmation dialog whose OK button sends what 1. Each
 * message carries the position in arg1 and the id in obj, and the popup is dismissed after
 * sending.
 */
package com.cyderia.esales.client.analysis.view;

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
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.pub.utils.LogUtils;

public class AnalisisManageClickPop {


    private PopupWindow popWindow;
    
    private View popupView;
    
    private Activity context;
    private Handler handler;
    
    private int width = 450;
    private int locationX;
    private final int hight = 50;
    /**
     * Stays -1 until the first showAsDropDown call.
     */
    private int position = -1;
    
    private String id = "";
    
    public AnalisisManageClickPop(Activity context){
    	this.context = context;
    	int screeenWidth = ((App)context.getApplication()).getScreenWidth();
    	// E.g. a 1000-pixel screen gives width (int)439.4 = 439 and locationX (int)(1000 - 439 -
    	// 200) = 361.
    	width = (int) (screeenWidth *(0.4394F));
    	locationX = (int) (screeenWidth-width-(screeenWidth*0.2f));
    	initPopWindow();
    }
	
	private void initPopWindow(){
		popupView = context.getLayoutInflater().inflate(R.layout.analysis_manage_pop, null);
		popupView.findViewById(R.id.analisis_modif_pop).setOnClickListener(new ButtonClickListener());
		popupView.findViewById(R.id.analisis_delete_pop).setOnClickListener(new ButtonClickListener());
		popWindow = new PopupWindow(popupView, width, hight);
		popWindow.setContentView(popupView);
		popWindow.setOutsideTouchable(true);
		popWindow.setAnimationStyle(R.style.communication_pop);
		Drawable pop = context.getResources().getDrawable(R.drawable.sm_pop_bg);
		popWindow.setBackgroundDrawable(pop);
		popWindow.setFocusable(true);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside the popup clear its focus and dismiss it; returning false lets
				// the PopupWindow handle the event as usual as well.
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					popWindow.setFocusable(false);
					popWindow.dismiss();
				}
				return false;
			}
		});
	}
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
            switch (v.getId()) {
            case R.id.analisis_modif_pop:
            	sendMessage(0);
            	AnalysisGalleryListFragment.inden = 2;
				break;
			case R.id.analisis_delete_pop:
				showTipDialog();
				break;
            default:
            	break;
            }
		}
		
	}

	private void sendMessage(int operateType){

		Message msg = new Message();
		msg.arg1 = position;
		msg.obj = id;
		msg.what = operateType;
		handler.sendMessage(msg);
		popWindow.dismiss();
	}
	
	public void showTipDialog(){
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		final Window window = dlg.getWindow();
		// The custom layout is set after show(), so it replaces the dialog's own content in its
		// window.
		window.setContentView(R.layout.message_dialog);
		TextView textView = (TextView) window.findViewById(R.id.message_dialog_centerText);
		TextView title = (TextView) window.findViewById(R.id.message_dialog_title);
		title.setText("删除需求分析");
		textView.setText("确定要删除此项吗？");
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendMessage(1);
				dlg.cancel();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	public void showAsDropDown(View anchor,Handler handler,String id,int position){
		LogUtils.logDebug(AnalisisManageClickPop.class, "click id>>" + id);
		// A null or empty id keeps the id from the previous call.
		if(id != null && !"".equals(id)){
			this.id = id;
		}
		this.position = position;
		this.handler = handler;
		// Uses a fixed offset of 450, -45 rather than the computed locationX.
		popWindow.showAsDropDown(anchor,450,-45);
	}
	
	public void showAsDropDown(View anchor,Handler handler,String id,int position,float relativeX,float relativeY){
		LogUtils.logDebug(AnalisisManageClickPop.class, "click id>>" + id);
		if(id != null && !"".equals(id)){
			this.id = id;
		}
		this.position = position;
		this.handler = handler;
		// The y offset places the popup relative to the touch point: with a 100-pixel anchor and
		// relativeY 30 it is -(45 + 100 - 30) = -115, so the popup top sits 15 pixels above the
		// anchor top and 45 above the touch.
		popWindow.showAsDropDown(anchor, locationX, -(45 + anchor.getMeasuredHeight() - (int)relativeY));
	}

}
