/*
 * Lets the user search occupations by code, by name and with an exact or fuzzy flag, pick one from
 * the result table, and return it to the caller. Row clicks store the picked code in queryId, and
 * the query button clears it and reloads the table. Confirm or a long press hands the code to
 * setActivityResult, which loads the Occupation. When the caller passed an OccupationVO extra,
 * setActivityResult validates it against the layout root before returning it with RESULT_OK.
 */
package com.cyderia.esales.client.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.customer.view.OccupationTable;
import com.cyderia.esales.client.customer.vo.OccupationVO;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.service.OccupationService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class OccupationActivity extends GenericActivity {
	private OccupationService occService;
	private OccupationTable scTable;
	private View parent; // 验证用
	private String queryId;
	private EditText occCode, occName; // 职业代码、职业名称
	private CheckBox isFullText; // 精确模糊查询

	private OccupationVO occupationVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_occupation);
		init();
	}

	@SuppressWarnings("unchecked")
	private void init() {
		// parent is the root view passed to validate, which ties the validation to this layout.
		parent = findViewById(R.id.customer_detail_root);
		// This extra is optional, and when it is absent setActivityResult skips validation
		// entirely.
		occupationVO = (OccupationVO) getIntent().getSerializableExtra(
				"occupationVO");
		occService = new OccupationService(this);
		scTable = (OccupationTable) findViewById(R.id.customer_occ_table);
		scTable.idTag = "occupation_code";
		scTable.setListener(new TableClickListener());// 职业表监听器
		findViewById(R.id.customer_occ_exit).setOnClickListener(
				new ViewOnClickListener());
		findViewById(R.id.customer_occ_query).setOnClickListener(
				new ViewOnClickListener());
		findViewById(R.id.customer_occ_confirm).setOnClickListener(
				new ViewOnClickListener());
		occCode = (EditText) findViewById(R.id.customer_occupation_code);
		occName = (EditText) findViewById(R.id.customer_occupation_name);
		isFullText = (CheckBox) findViewById(R.id.customer_occupation_is_full_text);
	}

	/**
	 * 职业列表的点击事件
	 * 
	 */
	private class TableClickListener implements OnTableClickListener {

		@Override
		public void onTableClick(View view, String id, int position) {
			// A single tap only remembers the selection, so the confirm button is still needed to
			// return it.
			queryId = id;
		}

		@Override
		public void onTableLongClick(View view, String id, int position) {
			queryId = id;
			// A long press on a row without an id just records it and does nothing more.
			if (isNotNull(id)) {
				setActivityResult(id);
			}
		}

		@Override
		public void onScrollListener(View view, String id, int position,
				float x, float y) {

		}

	}

	/**
	 * 按钮的点击事件
	 * 
	 */
	private class ViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.customer_occ_query:
				// Clearing the selection means a code picked from the previous result can't be
				// confirmed after the table is reloaded.
				queryId = null; // 点击查询后将queryId置空
				// 按照输入职业代码、职业名称、精确模糊匹配查询
				List<Map<String, String>> list = occService.findOccupations(
						occCode.getText().toString(),
						occName.getText().toString(),
						isFullText.isChecked());
				// A null result leaves the old table contents in place, and isFrist is set before
				// each new adapter.
				if (list != null) {
					scTable.isFrist = true;
					scTable.setAdapter(list);
				}
				break;
			case R.id.customer_occ_confirm:
				// 点击确定按钮时，queryId不能为空
				if (queryId != null && !queryId.equals("")) {
					setActivityResult(queryId);
				} else {
					startMessagePopupWindow(v, "请选择一项", 2);
				}
				break;
			case R.id.customer_occ_exit:
				finish();
				break;
			}

		}

	}

	/**
	 * 按照条件查找到的职业
	 * 
	 */
	private void setActivityResult(String queryId) {
		Intent data = new Intent();
		Occupation occ = occService.findOccupationByCode(queryId);
		// The code is copied into the caller's VO so the XML rules check the newly picked
		// occupation.
		if (occupationVO != null) {
			LogUtils.logDebug(OccupationActivity.class,"occupationVO is not null");
			occupationVO.setOccupationCode(occ.getCode());
			// 进行职业的相关验证
			if (!validate("validators/occupation-validation.xml",occupationVO, parent)) {
				LogUtils.logDebug(OccupationActivity.class,"验证不通过");
				// On failure the screen stays open and no result is set, so the user can pick
				// another row.
				return;
			}
		}
		LogUtils.logDebug(OccupationActivity.class,"验证通过");
		data.putExtra(Cst.OCCUPATION, occ);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

}
