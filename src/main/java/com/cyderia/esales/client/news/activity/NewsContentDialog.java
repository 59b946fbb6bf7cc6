/*
 * Shows one news item from a list of string maps in a dialog, with buttons to step to the next or
 * previous item and a button to close it. The constructor stores the list, start index, size and
 * list adapter, then builds and shows the dialog at once, so creating an instance displays it. The
 * shared index pos changes on each button press and is held between 0 and the last index. Each
 * press also passes pos to the adapter, so the list highlights the same row.
 */
package com.cyderia.esales.client.news.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;

import java.util.List;
import java.util.Map;

public class NewsContentDialog {
	
	private Dialog dlg;
	private Activity context;
	private Button exitButton;
	// 下一个
	private Button nextButton;
	// 上一个
	private Button backButton;
	private WebView webView;
	private TextView titleTextView;
	private TextView dateTextView;
	private TextView peopleTextView;
	private TextView orgTextView;
	private List<Map<String, String>> list;
	/**
	 * Index into list of the shown item; the constructor's value must be valid, because putData
	 * reads it right away.
	 */
	private int pos;
	private int width;
	private int height;
	private NewsListAdapter newsAdapter;

	public NewsContentDialog(Activity context, List<Map<String, String>> list,int pos,int width, int height,NewsListAdapter newsAdapter){
		this.context = context;
		this.list = list;
		this.pos = pos;
		this.width =width;
		this.height = height;
		this.newsAdapter = newsAdapter;
		init();
		initWindow();
	}
	
	private void initWindow(){
		
	}
	
	public void init(){
		dlg = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is set, and the news_content layout then
		// replaces the window's content.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.news_content);
		window.setWindowAnimations(R.style.newsContentAnim);
		webView = (WebView) window.findViewById(R.id.news_content_webView);
		exitButton = (Button) window.findViewById(R.id.news_content_exit);
		backButton = (Button) window.findViewById(R.id.news_content_backButton);
		nextButton = (Button) window.findViewById(R.id.news_content_nextButton);
		titleTextView = (TextView) window.findViewById(R.id.news_content_title);
		dateTextView = (TextView) window.findViewById(R.id.news_content_date);
		peopleTextView = (TextView) window.findViewById(R.id.news_content_people);
		orgTextView = (TextView) window.findViewById(R.id.news_content_org);
		
		initView();
		
		WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
       // Moves the dialog 18 pixels up from the position its gravity gives.
       p.y = -18;
       window.setAttributes(p);
		window.setGravity(Gravity.RIGHT);
		window.setAttributes(p);
		// The root is 80 pixels narrower than the given width and as tall as the given height; for
		// example, a width of 1280 gives a 1200-pixel-wide panel.
		RelativeLayout root = (RelativeLayout) window.findViewById(R.id.news_content_root);
		root.setLayoutParams(new FrameLayout.LayoutParams(
				width - 80, height));
	}
	
	private void initView(){
		putData(pos);
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Past the end, pos is moved back with no reload. For example, in a 5-item list
				// pos 4 becomes 5 and is reset to 4, so the last item stays shown.
				pos++;
				if(pos <= list.size()-1){
					putData(pos);
				}else{
					pos = list.size()-1;
				}
				// Runs in both cases, so the highlighted list row follows pos.
				setSelectIten(pos);
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				// At the first item, pos goes to -1 and is reset to 0 with no reload.
				pos--;
				if(pos >= 0){
					putData(pos);
				}else{
					pos = 0;
				}
				setSelectIten(pos);
			}
		});
		
		exitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	/**
	 * Fills the header from the title, release_time, release_user and release_organ keys, then
	 * loads the content value as HTML with no base URL.
	 */
	private void putData(int pos){
		titleTextView.setText(list.get(pos).get("title"));
		dateTextView.setText(list.get(pos).get("release_time"));
		peopleTextView.setText(list.get(pos).get("release_user"));
		orgTextView.setText(list.get(pos).get("release_organ"));
		webView.loadDataWithBaseURL(null, list.get(pos).get("content"), "text/html", "utf-8", null);
	}
	/**
	 * 高亮层更新
	 */
	private void setSelectIten(int i) {
		// notifyDataSetChanged redraws the rows, so getView paints the new selection.
		newsAdapter.setSelectItem(i);
		newsAdapter.notifyDataSetChanged();
	}
	/**
	 * Shows the dialog again after a cancel; the constructor has already shown it once.
	 */
	public void show(){
		dlg.show();
	}
}
