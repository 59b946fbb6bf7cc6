/*
 * Shows a list of bank accounts, one row per string map, for choosing a card when paying a
 * renewal. getView hands each row to createViewFromResource, which inflates the row layout only
 * when no recycled view is given. bindView then fills in the bank name, the account number masked
 * by hideString, the account holder, and a check box that is ticked when the map's flag is "1".
 * The adapter reads straight from the list it was given, so the row count and contents follow that
 * list.
 */
package com.cyderia.esales.client.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 续保付款页面银行卡选择
 */
public class ApplyRepaymentBankAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied. getCount, getItem and bindView all index into it, so every
	 * position must stay within its size.
	 */
	private List<Map<String, String>> mData;
	private int mResource;
	private LayoutInflater mInflater;

	public ApplyRepaymentBankAdapter(Context context,
			List<Map<String, String>> data) {
		mData = data;
		// Every row uses this one layout, and bindView looks up its view ids inside it.
		mResource = R.layout.apply_repayment_bank_item;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return createViewFromResource(position, convertView, parent, mResource);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View view;

		if (convertView == null) {
			view = mInflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}

		bindView(position, view);

		return view;
	}

	private void bindView(int position, View view) {

		final Map<String, String> bank = mData.get(position);

		// A null entry returns before any field of the row is set.
		if (bank == null) {
			return;
		}

		TextView bankName = (TextView) view
				.findViewById(R.id.apply_repayment_bankName);
		bankName.setText(bank.get("bankName"));

		TextView bankAccNo = (TextView) view
				.findViewById(R.id.apply_repayment_bankAccNo);
		String acc = hideString(bank.get("bankAccNo"));
		bankAccNo.setText(acc);

		TextView bankAccName = (TextView) view
				.findViewById(R.id.apply_repayment_bankAccName);
		bankAccName.setText(bank.get("bankAccName"));

		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.apply_repayment_bank);
		// Both branches are needed because recycled rows keep their previous check state. A
		// missing or null flag counts as unchecked.
		if ("1".equals(bank.get("flag"))) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
	}

	/**
	 *部分隐藏字符串，前4后4（长度不足9位时不隐藏）
	 * @param bankNo 银行卡号
	 * @return 隐藏后的卡号，空值返回空串
	 */
	private String hideString(String bankNo) {
		if (StringUtils.isNullOrEmpty(bankNo)) {
			return "";
		}

		String result = bankNo;
		int length = bankNo.length();
		// Numbers shorter than 9 come back unchanged. Otherwise the loop writes length minus 8
		// stars between the first and last four characters, so 1234567890123456 becomes
		// 1234********3456 and 123456789 becomes 1234*6789.
		if (length >= 9) {
			StringBuffer replaceString = new StringBuffer();
			for (int i = 0; i <= length - 8 - 1; i++) {
				replaceString.append("*");
			}
			String start = bankNo.substring(0, 4);
			String end = bankNo.substring(length - 4, length);

			result = new StringBuilder(start).append(replaceString)
					.append(end).toString();
		}
		return result;
	}
}
