/*
 * Shows interest figures as a table, with one column per interest style and one row per value in
 * the styles' data lists. init measures a pixel width for each column from the widest of its
 * header text and its values, splits the styles into three fixed columns and the rest, builds a
 * ScrollListView from those, and calls setAdapter to fill it. TextViewAdapter builds each row as a
 * ListItemLayout with the same widths, so headers and cells line up, and collects each new row's
 * R.id.head layout into mArrayListMovable for the list view. setAdapter uses lView, so init must
 * run first. A click listener may be set either before or after init.
 */
package com.cyderia.esales.client.proposal.view.table;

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
import com.cyderia.esales.client.proposal.compute.Interest;
import com.cyderia.esales.client.proposal.compute.InterestStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProposalInsteretsTable extends LinearLayout{
	public ScrollListView lView;
	private Class<ProposalInsteretsTable> TAG_LOG = ProposalInsteretsTable.class;
	private Context context;
	/**
	 * Inner R.id.head layouts of the rows built so far. The list is recreated on each init and
	 * grows only when the adapter builds a new row, not when it reuses one.
	 */
	public ArrayList<View> mArrayListMovable;
	public int[] withds; 

	public ProposalInsteretsTable(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * interestStyles must hold at least three entries: the first loop reads indexes 0 to 2, and
	 * the movable array is sized length minus three.
	 */
	public void init(InterestStyle[] interestStyles,Map<String, Interest> interestDataList){
		// Removes the previous list view, so calling init again replaces the table instead of
		// adding a second one.
		this.removeAllViews();
		mArrayListMovable = new ArrayList<View>();
		withds = new int[interestStyles.length];
		InterestStyle intereStyle = null;
		InterestStyle[] mLayoutTitleHeader = new InterestStyle[3];
		for (int i = 0; i < 3; i++) {
			intereStyle = interestStyles[i];
			int withd = 0;
			if(interestDataList != null && interestDataList.size() > i){
				withd = getHeaderWithd(intereStyle, interestDataList.get(intereStyle.getId()));
			}else{
				withd = getHeaderWithd(intereStyle, null);	
			}
			withds[i] = withd;	
			mLayoutTitleHeader[i] = intereStyle;
		}
		// Styles from index 3 onward become the columns that sit in each row's R.id.head layout.
		InterestStyle[] mLayoutTitleMovable = new InterestStyle[interestStyles.length - 3];
		for (int i = 3; i < interestStyles.length; i++) {
			intereStyle = interestStyles[i];
			mLayoutTitleMovable[i - 3] = intereStyle;
			int withd = 0;
			if(interestDataList != null && interestDataList.size() > i){
				withd = getHeaderWithd(intereStyle, interestDataList.get(intereStyle.getId()));	
			}else{
				withd = getHeaderWithd(intereStyle, null);
			}
			withds[i] = withd;
		}
		lView = new ScrollListView(context,mLayoutTitleMovable,mLayoutTitleHeader,withds);
		setAdapter(interestStyles,interestDataList);
		// A listener set before init is stored in this field and applied here to the rebuilt
		// list view.
		if(onItemClickListener != null){
			lView.setOnItemClickedListener(onItemClickListener);
		}
		ProposalInsteretsTable.this.addView(lView);
	}
	
	private AdapterView.OnItemClickListener onItemClickListener;
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
		if(lView != null){
			lView.setOnItemClickedListener(onItemClickListener);
		}
	}
		
	/**
	 * Turns the data into one map per row, keyed by style id, with the z-th value of each style's
	 * list as text. It then passes parallel key and cell-id arrays to the adapter.
	 */
	public void setAdapter(final InterestStyle[] intereStyles,final Map<String, Interest> interestDataList) {
		InterestStyle intereStyle;
		List<Map<String, String>> listitem = new ArrayList<Map<String, String>>();
		int size = 0;
		intereStyle = intereStyles[0];
		// If the map has no entry for the first style's id, the table has no rows.
		if(interestDataList != null && !interestDataList.isEmpty() && interestDataList.get(intereStyle.getId()) != null && interestDataList.get(intereStyle.getId()).getInterestDataList() != null){
			size = interestDataList.get(intereStyle.getId()).getInterestDataList().size();
		}
		// The first style's list sets the row count. For example, if it holds 5 values and another
		// style holds 3, rows 3 and 4 leave that other column blank.
		for (int z = 0; z < size; z++) {
			Map<String, String> map = new HashMap<String, String>();
			for (int j = 0; j < intereStyles.length; j++) {
				intereStyle = intereStyles[j];
				// A style with no entry or no data list in the map is left blank.
				Interest interest = interestDataList.get(intereStyle.getId());
				if(interest != null && interest.getInterestDataList() != null && interest.getInterestDataList().size() > z){
					map.put(intereStyle.getId(), interestDataList.get(intereStyle.getId()).getInterestDataList().get(z).toString());
				}
			}
			listitem.add(map);
		}
		String[] keys = new String[intereStyles.length];
		int[] ids = new int[intereStyles.length];
		for (int i = 0; i < intereStyles.length; i++) {
			keys[i] = intereStyles[i].getId();
			// Cell ids are computed the same way as in ListItemLayout, which lets getView find
			// each cell with findViewById.
			ids[i] = Math.abs(intereStyles[i].hashCode());
		}
		TextViewAdapter adapter = new TextViewAdapter(context, intereStyles,interestDataList,listitem, keys, ids);
		lView.setScrollListViewAdapter(adapter);
		lView.setMovabaleView(mArrayListMovable);
	}
	/**
	 * Binds row maps to ListItemLayout rows, pairing from[i] with the cell whose id is to[i].
	 */
	class TextViewAdapter extends BaseAdapter {
		private Context context;
		private InterestStyle[] intereStyles;
		private List<Map<String, String>> mData;
		private String[] from;
		private int[] to;
		private Map<String, Interest> interestDataList;

		public TextViewAdapter(Context context,InterestStyle[] intereStyles,	Map<String, Interest> interestDataList, List<Map<String, String>> mData, String[] from, int[] to) {
			this.mData = mData;
			this.intereStyles = intereStyles;
			this.from = from;
			this.to = to;
			this.interestDataList = interestDataList;
			this.context = context;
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
			// A row is built and its head layout registered only when the list has no recycled
			// view to offer.
			if (convertView == null) {
				holder = new ViewHolder();
				holder.view = new View[to.length];
				convertView = new ListItemLayout(context,intereStyles,interestDataList,withds);
				mArrayListMovable.add(convertView.findViewById(R.id.head));
				for (int i = 0; i < to.length; i++) {
					holder.view[i] = convertView.findViewById(to[i]);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Object data = null;
			for (int i = 0; i < to.length; i++) {
				data = holder.view[i];
				Object url = mData.get(position).get(from[i]);
				// A missing value is written as an empty string, so a reused row does not keep
				// text from an earlier position.
				String text = url == null ? "" : url.toString();
				if (data instanceof TextView) {
					TextView v = (TextView) data;
					setViewText(v, text);
				}
			}
			return convertView;
		}

		private void setViewText(TextView v, String text) {
			v.setText(text);
		}

		private final class ViewHolder {
			public View[] view;
		}
	}

	/**
	 * Column width is the widest measured text among the header name and all values, plus padding.
	 * The padding is 60 when the app reports a screen width of 1900 or more, and 20 otherwise. For
	 * example, if the widest text measures 64 on a 1080-wide screen, the result is 84.
	 */
	private int getHeaderWithd(InterestStyle sytle, Interest data){
		int max = 0;
		if(max <= this.getTextWidth(sytle.getName())){
			max = this.getTextWidth(sytle.getName());
		}
		if(data != null && data.getInterestDataList() != null){
			for(Object object : data.getInterestDataList()){
				if(max <= this.getTextWidth(object.toString())){
					max = this.getTextWidth(object.toString());
				}
			}
		}
		// The context must be an Activity whose Application is App; otherwise these casts throw.
		int dpi = ((App)((Activity)context).getApplication()).getScreenWidth();
		int v = 20;
		if(dpi >= 1900){
			v = 60;
		}
	    return max + (v);
	}
	
	/**
	 * Measures the text with a new Paint at text size 16. Paint sizes are in raw pixels, so screen
	 * density is not applied.
	 */
	private int getTextWidth(String text){
	   int rt=0;
	   Paint FontPaint = new Paint();
	   FontPaint.setTextSize(16f);
	   rt=(int)FontPaint.measureText(text);
	   return rt;
	}
}
