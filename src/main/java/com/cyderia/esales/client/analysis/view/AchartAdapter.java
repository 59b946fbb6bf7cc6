/*
 * Feeds a list of table-row objects to a list view, one row per element, binding a name and six
 * age values into seven TextViews of a row layout. Row views are recycled through a ViewHolder
 * stored as the view tag, so each row's child views are looked up only once.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.bo.AcharTableBO;

import java.util.List;


public class AchartAdapter extends BaseAdapter {
	Context context;
	List<AcharTableBO> list;
	public AchartAdapter(Context context,List<AcharTableBO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order rather than the items
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated with a null parent, so the root's layout params from the XML are not
			// resolved against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.analysis_achart_table_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.achart_table_item1);
			holder.age1 = (TextView) convertView.findViewById(R.id.achart_table_item2);
			holder.age2 = (TextView) convertView.findViewById(R.id.achart_table_item3);
			holder.age3 = (TextView) convertView.findViewById(R.id.achart_table_item4);
			holder.age4 = (TextView) convertView.findViewById(R.id.achart_table_item5);
			holder.age5 = (TextView) convertView.findViewById(R.id.achart_table_item6);
			holder.age6 = (TextView) convertView.findViewById(R.id.achart_table_item7);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A null element skips binding, so a recycled row then keeps the texts of the row it last
		// showed.
		if(list.get(position)!=null){
			holder.name.setText(list.get(position).getName());
			// String concatenation turns each age value into text before it is shown.
			holder.age1.setText(list.get(position).getAge1() +"");
			holder.age2.setText(list.get(position).getAge2() +"");
			holder.age3.setText(list.get(position).getAge3() +"");
			holder.age4.setText(list.get(position).getAge4() +"");
			holder.age5.setText(list.get(position).getAge5() +"");
			holder.age6.setText(list.get(position).getAge6() +"");
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView name,age1,age2,age3,age4,age5,age6;
	}

}
