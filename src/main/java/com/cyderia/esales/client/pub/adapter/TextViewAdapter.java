/*
 * Binds a list of string maps to list rows by inflating one layout per row. For each index i, it
 * writes the value under key from[i] into the view with id to[i]. Views found on first inflation
 * are cached in a ViewHolder, so recycled rows skip the lookups. setSelectItem stores one position
 * for a highlight background, which appears when rows are next bound.
 */
package com.cyderia.esales.client.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.esales.client.R;

import java.util.List;
import java.util.Map;

public class TextViewAdapter extends BaseAdapter {
	  private LayoutInflater mInflater;
	  private List<Map<String, String>> mData;
	  private int resource;
	  private String[] from;
	  /**
	   * Parallel to from; to.length drives the binding loop, so from needs at least that many
	   * keys.
	   */
	  private int[] to;
		/**
		 * -1 matches no position, so no row starts highlighted.
		 */
		private int selectItem = -1;

	  public TextViewAdapter(Context context,// 上下文
	    int resource,  // 布局文件ID
	    List<Map<String, String>> data,  // 数据-------
	    String[] from,  // key
	    int[] to  // TextView的ID
	  ) {
	    mInflater = LayoutInflater.from(context);
	    this.mData = data;
	    this.resource = resource;
	    this.from = from;
	    this.to = to;
	  }

	  @Override
	  public int getCount() {
	    return mData.size();
	  }

	  @Override
	  public Object getItem(int position) {
	    return mData.get(position);
	  }

	  @Override
	  public long getItemId(int position) {
	    return position;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    int i;
	    
	    if (convertView == null) {
	      holder = new ViewHolder();
	      holder.view = new View[to.length];
	      convertView = mInflater.inflate(resource, null);
	      for (i = 0; i < to.length; i++) {
	        holder.view[i] = convertView.findViewById(to[i]);
	       }
	       convertView.setTag(holder);
	     } else {
	       holder = (ViewHolder) convertView.getTag();
	     }

	     for (i = 0; i < to.length; i++) {
	       View v = holder.view[i];
	       // A missing key or null value shows as an empty string.
	       Object o = mData.get(position).get(from[i]);
	       String text = o == null ? "" : o.toString();

	       if (v instanceof TextView) {
	         TextView tv = (TextView) v;
	         setViewText(tv, text);
	         // For this layout, the first view is overwritten with the 1-based row number, so
	         // position 0 shows "1".
	         if(this.resource == R.layout.uncommitted_table_item){
	        	 TextView tv_serial = (TextView) holder.view[0];
	        	 tv_serial.setText(String.valueOf(position+1));
	         }
	       }
	     }
	     // Both branches set a background so a recycled row never keeps a previous row's
	     // highlight.
	     if(position == selectItem){
	    	 convertView.setBackgroundResource(R.drawable.table_selected_bg);
	     }else{
	    	 convertView.setBackgroundResource(R.drawable.table_item_bg);
	     }
	     return convertView;
	  }

	  private void setViewText(TextView v, String text) {   
	    v.setText(text);  //设置文本值
	  }
	  
	  private final class ViewHolder {
	     public View[] view;
	  }

	  public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
}
