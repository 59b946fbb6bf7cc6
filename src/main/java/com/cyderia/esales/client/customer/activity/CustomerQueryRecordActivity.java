/*
 * Shows the record list for one customer: onCreate reads the "id" extra, binds the views in init,
 * then fills the schedule table with the rows that CustomerService.queryRecord returns for that
 * id. Table clicks are accepted but ignored, and the exit button just closes the screen.
 */
package com.cyderia.esales.client.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.schedule.view.ScheduleTable;
import com.cyderia.esales.client.view.MessagePopupWindow;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.List;
import java.util.Map;

public class CustomerQueryRecordActivity extends GenericActivity {
	private ScheduleTable scheduleTable;
	private Button exit;
	private CustomerService customerService = new CustomerService(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_queryrecord);
		String id = getIntent().getStringExtra("id");
		// init must run before the adapter is set, because init is what assigns scheduleTable from
		// the layout.
		init();
		scheduleTable.setAdapter(setQueryTableAdapter(id));

	}

	private void init() {
		scheduleTable = (ScheduleTable) findViewById(R.id.customer_table_query_record);
		exit = (Button) findViewById(R.id.queryrecord_exit);
		// All three callbacks are empty, so tapping, long-pressing or scrolling rows does nothing
		// here.
		scheduleTable.setListener(new TableClickListener());
		exit.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class TableClickListener implements OnTableClickListener {

		@Override
		public void onTableClick(View view, String id, int position) {

		}

		@Override
		public void onTableLongClick(View view, String id, int position) {

		}

		@Override
		public void onScrollListener(View view, String id, int position,
				float x, float y) {

		}

	}

	/**
	 * Builds a fresh CustomerService and returns its rows unchanged, and the result goes straight
	 * to the table as its data.
	 */
	private List<Map<String, String>> setQueryTableAdapter(String id) {
		customerService = new CustomerService(this);
		List<Map<String, String>> list = customerService.queryRecord(id);
		return list;
	}

	/**
	 * 提示窗体弹出
	 */
	public void startMessagePopupWindow(String message, int errorType) {
		// The popup is created once on first use and then reused, dropping down beneath the exit
		// button.
		if (messeagePopupWindow == null) {
			messeagePopupWindow = new MessagePopupWindow(this);
		}
		messeagePopupWindow.showAsDropDown(exit, message, errorType);
	}

}
