package com.cyderia.esales.client.tools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.tools.view.ToolsButton;

import java.util.List;
import java.util.Map;

/**
 * 服务器工具列表; flag: 0 未下载, 1 已安装, 2 可更新.
 */
public class ToolsAdapter extends SimpleAdapter {

	private List<? extends Map<String, ?>> data;

	public ToolsAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Map<String, ?> map = data.get(position);
		ToolsButton button = (ToolsButton) view.findViewById(R.id.tools_button);
		button.setTag(map.get("code"));
		Object flag = map.get("flag");
		if (Integer.valueOf(1).equals(flag)) {
			button.setBg();
			button.setText("已安装");
			button.setEnabled(false);
		} else {
			button.setText(Integer.valueOf(2).equals(flag) ? "更新" : "下载");
			button.setEnabled(true);
		}
		return view;
	}
}
