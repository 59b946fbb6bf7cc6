/*
 * Binds each map in a list to a row view, showing title, summary, date, publisher and organisation
 * text plus a state icon. The flag array supplies the map keys: index 0 names the top-marker key
 * and 1 to 5 name the text keys, so it needs at least six entries. Row views are reused through a
 * ViewHolder stored as the view's tag. selectItem is set from outside and picks the one row drawn
 * highlighted.
 */
package com.cyderia.esales.client.news.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private int layoutID;
	private List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	// 被选中元素下标
	private int selectItem = -1;
	private String[] flag;

	public NewsListAdapter(Context context, List<Map<String,String>> list, int layoutID, String[] flag) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.layoutID = layoutID;
		this.flag = flag;
		this.list = list;
		LogUtils.logDebug(this.getClass(), "适配器里面的lsit"+this.list.size());
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the map at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is given; its child views are looked up
		// once and kept in the tag.
		if (convertView == null) {
			// setTag & getTag for clickObject(position)
			convertView = mInflater.inflate(layoutID, null);
			holder = new ViewHolder();

			holder.state = (ImageView) convertView.findViewById(R.id.messItem_image);
			holder.title = (TextView) convertView.findViewById(R.id.messItem_title);
			holder.summary = (TextView) convertView.findViewById(R.id.messItem_summary);
			holder.date = (TextView) convertView.findViewById(R.id.messItem_date);
			holder.people = (TextView) convertView.findViewById(R.id.messItem_people);
			holder.org = (TextView) convertView.findViewById(R.id.messItem_org);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each named key must be present, because a missing key gives null and toString then
		// throws.
		holder.title.setText((list.get(position)).get(flag[1]).toString());
		holder.summary.setText((list.get(position)).get(flag[2]).toString());
		holder.date.setText((list.get(position)).get(flag[3]).toString());
		holder.people.setText((list.get(position)).get(flag[4]).toString());
		holder.org.setText((list.get(position)).get(flag[5]).toString());

		// Only the exact value "Y" shows the top icon; any other value shows the read icon.
		if (list.get(position).get(flag[0]).toString().equals("Y")) {
			holder.state.setImageResource(R.drawable.news_top);
		} else{
			holder.state.setImageResource(R.drawable.news_read03);
		}

		// Both branches set the colour and the background, so a recycled view that was highlighted
		// is reset.
		if (position == selectItem) {
			holder.title.setTextColor(context.getResources().getColor(R.color.c_c94b00));
			convertView.setBackgroundResource(R.drawable.sm_listview_item_bg);
		} else if(position != selectItem){
			holder.title.setTextColor(context.getResources().getColor(R.color.c_b19472));
			convertView.setBackgroundResource(R.drawable.sm_pop_bg);
		}
		return convertView;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	class ViewHolder {
		ImageView state;
		TextView title;
		TextView summary;
		TextView date;
		TextView people;
		TextView org;
	}
}
