/*
 * Shows a table whose first three columns are fixed and whose other columns sit in per-row
 * R.id.head containers handed to a ScrollListView. init measures a width for each column, builds
 * the ScrollListView from the fixed titles, the movable titles and those widths, attaches a
 * TextViewAdapter and adds the list to this layout. The adapter builds ListItemLayout rows from
 * the outer withds array. It appends each row's R.id.head view to mArrayListMovable, the same list
 * passed to setMovabaleView, so rows created later join it. Click listeners may be set before or
 * after init: they are stored and reapplied on each init.
 */
package com.cyderia.esales.client.view.table;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoveTable extends LinearLayout {

	private Class<MoveTable> TAG_LOG = MoveTable.class;
	public ScrollListView lView;
	private Context context;
	public ArrayList<View> mArrayListMovable;
	public TextViewAdapter adapter;
	
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	
	public int[] withds;
	

	public MoveTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * titles must have at least three entries, and each title is also the key read from every row
	 * map. Calling init again clears this layout and rebuilds the list, the adapter and the
	 * movable list.
	 */
	public void init(List<String> titles,List<Map<String,String>> listMap){
		
		this.removeAllViews();
		
		mArrayListMovable = new ArrayList<View>();
		
		this.withds = new int[titles.size()];
		
		String[] mLayoutTitleHeader = new String[3];
		for(int i=0;i<3;i++){
			int withd=0;
			if(listMap!=null){
				withd = getHeaderWithd(titles.get(i),listMap);
				LogUtils.logDebug(TAG_LOG,"-------执行-mLayoutTitleHeader-----map------"+i+"withd: is"+withd);
			}else{
				withd = getHeaderWithd(titles.get(i),null);
				LogUtils.logDebug(TAG_LOG,"-------执行-mLayoutTitleHeader-----------"+i+"withd: is"+withd);
			}
			
			withds[i]=withd;
			mLayoutTitleHeader[i] = titles.get(i);
		}
			
		// With exactly three titles this array is empty.
		String[] mLayoutTitleMovable = new String[titles.size()-3];
		for(int i = 3 ;i<titles.size();i++){
			mLayoutTitleMovable[i-3] = titles.get(i);
			int withd=0;
			if(listMap!=null){
				withd = getHeaderWithd(titles.get(i),listMap);
				LogUtils.logDebug(TAG_LOG,"-------执行-mLayoutTitleMovable------map-----"+i+"withd: is"+withd);
			}else{
				withd = getHeaderWithd(titles.get(i),null);
				LogUtils.logDebug(TAG_LOG,"-------执行-mLayoutTitleMovable-----------"+i+"withd: is"+withd);
			}
			withds[i]=withd;
		}
			
		lView = new ScrollListView(context, mLayoutTitleMovable,mLayoutTitleHeader,withds);
		
		// setAdapter must run after lView exists, since it installs the adapter on it.
		setAdapter(titles, listMap) ;
		
		if(onItemClickListener != null){
			lView.setOnItemClickedListener(onItemClickListener);
		}
		
		if(onItemLongClickListener != null){
			lView.setOnItemLongClickedListener(onItemLongClickListener);
		}
		
		this.addView(lView);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
		if(lView != null){
			lView.setOnItemClickedListener(onItemClickListener);
		}
	}
	
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener){
		this.onItemLongClickListener = onItemLongClickListener;
		if(lView != null){
			lView.setOnItemLongClickedListener(onItemLongClickListener);
		}
	}
	
	public void setAdapter(List<String> titles,List<Map<String,String>> listitem){
		
		int[] to = new int[titles.size()];
		for (int i = 0; i < titles.size(); i++) {
			to[i] = titles.get(i).hashCode();
		}
		
		adapter = new TextViewAdapter(context, titles, listitem,to);
		
		lView.setScrollListViewAdapter(adapter);
		lView.setMovabaleView(mArrayListMovable);
	}
	
	public class TextViewAdapter extends BaseAdapter{

		private List<Map<String,String>> mData;
		private String[] titles;
		private int[] to;
		private int selectItem = -1;
		private Context context;

		
		
		public TextViewAdapter(Context context,List<String> titles,List<Map<String,String>> mData,int[] to) {
			super();
			this.mData = mData;
			this.titles = new String[titles.size()];
			for(int i=0;i<titles.size();i++){
				this.titles[i]=titles.get(i);
			}
			this.to = to;
			this.context = context;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mData.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();
				// A new row is built only when no recycled view is given; the holder caches one
				// cell per title, so later binds skip findViewById.
				holder.view = new View[to.length];
				convertView = new ListItemLayout(context, titles,withds);
				// With exactly three titles the row has no R.id.head view, so null is added.
				mArrayListMovable.add(convertView.findViewById(R.id.head));
				
				for (int i = 0; i < to.length; i++) {
					holder.view[i] = convertView.findViewById(Math.abs(titles[i].hashCode()));
				}
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			for (int i = 0; i < to.length; i++) {

				View v = holder.view[i];

				// A missing key or a null value shows as an empty string.
				Object data = mData.get(position).get(titles[i]);

				String urlText = "";
				if (data == null) {
					urlText = "";
				} else {
					urlText = data.toString();
				}

				if (v instanceof TextView) {
					TextView text = (TextView) v;
					setViewText(text, urlText);
				} 
			}
			
			// Both branches are needed because a recycled row keeps the background it last showed;
			// a selectItem of -1 highlights no row.
			if(position == selectItem){
				convertView.setBackgroundResource(R.drawable.table_selected_bg);
			}else{
				convertView.setBackgroundResource(R.drawable.table_item_bg);
			}
			
			return convertView;
		}

		private void setViewText(TextView v, String text) {
			LogUtils.logDebug(MoveTable.class,text);
			v.setText(text);
		}
		
		
		/**
		 * This only changes which row getView highlights; the list must be redrawn to show it.
		 */
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		private final class ViewHolder {

			public View[] view;
		}
	}
	
	/**
	 * 获取文字宽度
	 * @param title
	 * @param listmap
	 * @return
	 */
	private int getHeaderWithd(String  title,List<Map<String,String>> listmap){
		// The result is the widest measured text among the title and that column's value in every
		// row, plus padding. For example, a title of 48 px and a widest value of 80 px on a screen
		// narrower than 1900 give 80 + 20 = 100.
		int withd = 0;
		
		if(withd<=getTextWidth(title)){
			withd=getTextWidth(title);
		}
		
		if(listmap!=null&&!listmap.isEmpty()){
			
			for(Map<String,String> map:listmap){
				// Rows whose value is narrower than the current maximum are skipped; a missing key
				// measures as zero.
				if(!(withd<=getTextWidth(map.get(title)))){
					
					continue;
				}
				withd = getTextWidth(map.get(title));
			}
		}
		
		// context must be an Activity whose application is App, or these casts throw.
		App app = (App)((Activity)context).getApplication();
		
		int fix = 20;
		if(app.getScreenWidth()>=1900){
			fix=100;
		}
		
		return withd+fix;
	}
	
	/**
	 * Measures with a fresh Paint at text size 16 and truncates the float width; null measures as
	 * the empty string.
	 */
	private int getTextWidth(String title){
		Paint paint=new Paint();
		paint.setTextSize(16);
		LogUtils.logDebug(TAG_LOG, "getTextWidth========"+title);
		return (int)paint.measureText(title == null ? "" : title);
	}
}
