/*
 * Commission query screen. The query button sends the trimmed indexCalNo text to
 * CommissionService, with requestListener as the callback. The listener parses the JSON reply into
 * ComissionResponse. If errorCode is "200" and tranDataVo is present, the screen is filled through
 * showWage; otherwise the joined errorMessage texts, or "查询失败", appear in the activity's message
 * popup. showWage lists the wage object's String fields in summary and rebuilds the first-year and
 * renewal lists row by row through addRow.
 */
package com.cyderia.esales.client.schedule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.schedule.response.ComissionResponse;
import com.cyderia.esales.client.schedule.response.F_CommissionVo;
import com.cyderia.esales.client.schedule.response.S_CommissionVo;
import com.cyderia.esales.client.schedule.response.WageResponseVo;
import com.cyderia.esales.client.schedule.service.CommissionService;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 佣金查询: 按佣金年月(indexCalNo, 可空)查询代理人薪资及首年/续年佣金明细.
 */
public class CommissionDetailsFragment extends GenericFragment {

	private EditText indexCalNo;
	private TextView summary;
	private LinearLayout fList, sList;
	private CommissionService commissionService;

	public static CommissionDetailsFragment newInstance() {
		return new CommissionDetailsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container the fragment has no place in a layout, so no view is built and the
		// view fields stay null.
		if (container == null) {
			return null;
		}
		// Inflating with a null parent means the root's layout parameters from the XML are not
		// applied.
		View root = inflater.inflate(R.layout.commission_details, null);
		commissionService = new CommissionService(getActivity());
		indexCalNo = (EditText) root.findViewById(R.id.commission_indexCalNo);
		summary = (TextView) root.findViewById(R.id.commission_summary);
		fList = (LinearLayout) root.findViewById(R.id.commission_f_list);
		sList = (LinearLayout) root.findViewById(R.id.commission_s_list);
		root.findViewById(R.id.commission_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty text is sent as is, since the query month is optional.
				commissionService.queryCommission(indexCalNo.getText().toString().trim(), requestListener);
			}
		});
		return root;
	}

	/**
	 * Created together with the fragment, so it exists before any click. Both callbacks cast the
	 * host to ESalesActivity and rely on the fragment still being attached.
	 */
	private RequestListener requestListener = new RequestListener() {

		@Override
		public void responseResult(String response) {
			LogUtils.logDebug(CommissionDetailsFragment.class, "佣金查询json>>>" + response);
			// The null check below sends a reply that gave no object to the failure popup.
			ComissionResponse resp = (ComissionResponse) JsonUtils.json2Obj(ComissionResponse.class, response);
			if (resp != null && "200".equals(resp.errorCode) && resp.getTranDataVo() != null) {
				showWage(resp.getTranDataVo());
			} else {
				// Error texts are joined with no separator, so ["A", "B"] shows "AB".
				StringBuffer sb = new StringBuffer();
				if (resp != null && resp.errorMessage != null) {
					for (String s : resp.errorMessage) {
						sb.append(s);
					}
				}
				((ESalesActivity) getActivity()).startMessagePopupWindow(sb.length() > 0 ? sb.toString() : "查询失败", 2);
			}
		}

		@Override
		public void responseException(String errorInfo) {
			((ESalesActivity) getActivity()).startMessagePopupWindow(errorInfo, 2);
		}
	};

	/**
	 * 显示薪资各项(字段名: 值)及两张佣金明细
	 */
	void showWage(WageResponseVo wage) {
		StringBuffer sb = new StringBuffer();
		// Only fields declared by WageResponseVo itself are read, not inherited ones. They come in
		// the order getDeclaredFields returns, which the JDK does not fix.
		for (Field field : WageResponseVo.class.getDeclaredFields()) {
			if (field.getType() != String.class) {
				continue;
			}
			try {
				// setAccessible lets private fields be read. If reading still fails, the error is
				// logged and that field is skipped.
				field.setAccessible(true);
				Object value = field.get(wage);
				if (value != null) {
					sb.append(field.getName()).append("：").append(value).append("\n");
				}
			} catch (IllegalAccessException e) {
				LogUtils.logError(CommissionDetailsFragment.class, e.getMessage());
			}
		}
		summary.setText(sb.toString());

		// Clearing first keeps repeated queries from stacking rows on top of old ones.
		fList.removeAllViews();
		if (wage.getCylists() != null && wage.getCylists().getCommissionList() != null) {
			for (F_CommissionVo vo : wage.getCylists().getCommissionList()) {
				// Both lists use the same seven columns: first-year rows come from cylists and
				// renewal rows from xylists.
				addRow(fList, vo.getContno(), vo.getRiskname(), vo.getTransmoney(), vo.getPayIntv(),
						vo.getPaycount(), vo.getFYCRate(), vo.getFyc());
			}
		}
		sList.removeAllViews();
		if (wage.getXylists() != null && wage.getXylists().getCommissionList() != null) {
			for (S_CommissionVo vo : wage.getXylists().getCommissionList()) {
				addRow(sList, vo.getContno(), vo.getRiskname(), vo.getTransmoney(), vo.getPayIntv(),
						vo.getPaycount(), vo.getFYCRate(), vo.getFyc());
			}
		}
	}

	private void addRow(LinearLayout list, String... cells) {
		StringBuffer sb = new StringBuffer();
		for (String cell : cells) {
			// Cells are joined by four spaces, with null shown as empty. Trimming removes only the
			// outer spaces, so ("A", null, "B") gives A and B separated by eight spaces.
			sb.append(cell == null ? "" : cell).append("    ");
		}
		TextView row = new TextView(getActivity());
		row.setText(sb.toString().trim());
		list.addView(row);
	}
}
