/*
 * Binds rows of string maps to a system-message item layout, reusing row views through a
 * ViewHolder kept in each view's tag. The flag array names the map keys for read state, title,
 * summary, date, people and organisation, in that order, and one selected position gets a
 * highlighted background.
 */
package com.cyderia.esales.client.communication.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.esales.client.R;

import java.util.List;
import java.util.Map;

public class SysMessageBaseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;// 动态布局映射
	/**
	 * -1 matches no position, so no row starts highlighted.
	 */
	private int selectItem = -1; // 标记要点亮的item
	private List<Map<String, String>> list;// 数据源
	private int layoutID;
	/**
	 * Needs at least six keys, and every row map must hold a non-null value for each one, since
	 * each value is read with toString.
	 */
	private String[] flag;

	public SysMessageBaseAdapter(Context context, List<Map<String, String>> list,int layoutID,String[] flag) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * The item reported is the position index itself.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = mInflater.inflate(layoutID, null);// 根据自定义的Item布局加载布局
			holder = new ViewHolder();
			holder.state = (ImageView) convertView.findViewById(R.id.messItem_image);
			holder.title = (TextView) convertView.findViewById(R.id.messItem_title);
			holder.summary = (TextView) convertView.findViewById(R.id.messItem_summary);
			holder.date = (TextView) convertView.findViewById(R.id.messItem_date);
			holder.people = (TextView) convertView.findViewById(R.id.messItem_people);
			holder.org = (TextView) convertView.findViewById(R.id.messItem_org);

			convertView.setTag(holder);// 将Holder存储到convertView中
		} else {
			holder = (ViewHolder) convertView.getTag();// 从convertView中获取Holder
		}

		// Every text, icon, colour and background is set on each call, because a recycled view
		// still shows the previous row's values.
		holder.title.setText(list.get(position).get(flag[1]).toString());
		holder.summary.setText(list.get(position).get(flag[2]).toString());
		holder.date.setText(list.get(position).get(flag[3]).toString());
		holder.people.setText(list.get(position).get(flag[4]).toString());
		holder.org.setText(list.get(position).get(flag[5]).toString());

			// 字体显示状态
			if ((list.get(position).get(flag[0]).toString()).equals("N")) {
				// Only a read flag of exactly "N" marks the row unread; any other value, such as
				// "Y", shows as read.
				holder.state.setImageResource(R.drawable.sm_unread);
				holder.title.setTextColor(Color.parseColor("#c94b00"));
			} else {
				holder.state.setImageResource(R.drawable.sm_read);
				holder.title.setTextColor(Color.parseColor("#543e26"));
			}
		

		// 根据list动态设置背景颜色
		if (position == selectItem) {
			convertView.setBackgroundResource(R.drawable.sm_listview_item_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.sm_pop_bg);
		}
		return convertView;
	}

	/** 改变背景颜色 */
	public void setSelectItem(int selectItem) {
		// Takes effect when rows are next rebound by getView; nothing is refreshed here.
		this.selectItem = selectItem;
	}

	
}
