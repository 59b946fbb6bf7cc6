/*
 * Builds a vertical table: a header row inflated from the layout resource in listItemLayout, then
 * a PullListView of rows. listItemLayout must be set before initTableWidget, and the caller must
 * supply adapter and listitem, since onClick and nextPage read them. A row tap copies each header
 * label and its matching cell text into details, shows them in a TableItemContentDetails popup if
 * isShowDetails is set, then calls onClick with flag 0. initTableWidget(true) adds long-press
 * handling with flag 1; otherwise a touch listener reports horizontal swipes within one row with
 * flag 2. onClick marks the row selected and passes the row map's idTag value to the
 * OnTableClickListener.
 */
package com.cyderia.esales.client.view.table;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.ItemView;
import com.cyderia.esales.client.view.PullListView;
import com.cyderia.esales.client.view.TableItemContentDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PullBaseTable extends LinearLayout {
	
	public int paddingLeft = 10;
	public PullListView lView;
	public LayoutInflater inflater;
	public Context context;
	public List<Map<String, String>> listitem = new ArrayList<Map<String,String>>();
	public LinearLayout header;
	public int listItemLayout;
	public TextViewAdapter adapter;
	private OnTableClickListener listener;
	public String idTag = "id";
	public boolean isShowDetails = true;
	private List<ItemView> details;
	
	public PullBaseTable(Context context) {
		super(context);
		this.context = context;
	}
	
	public PullBaseTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void initTableWidget(boolean isLong){
		setOrientation(VERTICAL);
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		drawHeader();
		lView = new PullListView(context, true,false);
		lView.setDividerHeight(0);
		lView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT));
		lView.setScrollBarStyle(8);
		this.addView(lView);
		
		lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				details = new ArrayList<ItemView>();
				// Assumes each row's children line up one to one with the header's children and
				// are all TextViews; otherwise the casts throw.
				int count = header.getChildCount();
				for(int i = 0;i<count;i++){
					TextView headerTx = (TextView)header.getChildAt(i);
					TextView contentTx = (TextView)((ViewGroup)view).getChildAt(i);
					ItemView itemView = new ItemView();
					itemView.setKey(headerTx.getText().toString());
					itemView.setValue(contentTx.getText().toString());
					details.add(itemView);
				}
				
				if(isShowDetails){
					TableItemContentDetails TableDetails = new TableItemContentDetails((Activity)context);
					TableDetails.showAsDropDown(header, details);
				}
				onClick(view, position,0,0,0);
			}});
		
		if(!isLong){
			lView.setOnTouchListener(new OnTouchListener() {
				
				float x;
				float y;
				float ux;
				float uy;
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The down coordinates are kept in the listener's fields until the matching up
					// event.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						x = event.getX();
						y = event.getY();
					}
					
					if(event.getAction() == MotionEvent.ACTION_UP){
						ux = event.getX();
						uy = event.getY();
						
						int p1 = lView.pointToPosition((int)x,(int)y); 
						int p2 = lView.pointToPosition((int)ux,(int)uy); 
						
						// An up on the same row as its down, with more than 10 px of horizontal
						// travel, counts as a swipe: for example, down at x 100 and up at x 150.
						// Returning true consumes the up, so the list performs no item click for
						// it. A swipe outside any row (p1 of -1) is consumed without a callback.
						if(p1 == p2){
							if(Math.abs(x - ux) > 10){
								if(p1 >= 0){
									onClick(lView, p1,2,x,y);
								}
								return true;
							}else{
							    return false;
							}
						}
					}
					return false;
				}
			});
		}else{
			lView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					onClick(view, position,1,0,0);
					return true;
				}
			});
		}
		
	}
	
	public void onClick(View view, int position,int flag,float x,float y){
		
		// Without an adapter nothing happens; a position beyond listitem still updates the
		// selection but skips the listener.
		if (adapter != null) {
			LogUtils.logDebug(PullBaseTable.class,"table onClick");
			
			adapter.setSelectItem(position);
			adapter.notifyDataSetChanged();
			if (listener != null && (listitem != null && listitem.size() > position)) {

				Map<String, String> obj = listitem.get(position);
				
				if(obj.containsKey(idTag)){
					LogUtils.logDebug(PullBaseTable.class,"idTag exist");
				}else{
					LogUtils.logDebug(PullBaseTable.class,"idTag is not exist");
				}
				// Flag 1 means long press, 0 means tap, and any other value means swipe with its
				// down coordinates. The id is null when the row map lacks idTag.
				if(flag == 1){
					listener.onTableLongClick(view, obj.get(idTag), position);
				}else if(flag == 0){
				    listener.onTableClick(view, obj.get(idTag), position);
				}else {
					listener.onScrollListener(view, obj.get(idTag), position,x,y);
				}
			}
		}
	}
	
	public void drawHeader(){
		header = (LinearLayout) inflater.inflate(listItemLayout, null);
		header.setBackgroundResource(R.drawable.table_title_bg);
		
		// Every header child except the last gets the edge3 background.
		for (int i = 0; i < header.getChildCount(); i++) {

			if (i != header.getChildCount() - 1) {
				View view = header.getChildAt(i);
				view.setBackgroundResource(R.drawable.edge3);					
			}
		}
		this.addView(header);
	}
	
	public void setListener(OnTableClickListener listener) {
		this.listener = listener;
	}

	public void nextPage (List<Map<String, String>> listitem){
		this.listitem.addAll(listitem);
		// Appends in place, so the listitem list keeps growing; adapter must be non-null.
		adapter.notifyDataSetChanged();
	}
	
	public List<ItemView> getDetails() {
		// This is null until the first row tap, and each tap replaces it.
		return details;
	}
	
}
