/*
 * Shows one system message in full. onCreate reads the message ID from the launching intent and
 * queries it through SysMessageService together with the current agent's code. It then fills the
 * text views from the first returned row, and the exit button just finishes the activity.
 */
package com.cyderia.esales.client.communication.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.communication.form.QueryForm;
import com.cyderia.esales.client.communication.service.SysMessageService;

import java.util.List;
import java.util.Map;

public class SysMessageContentAcitvity extends GenericActivity {
	private TextView titleText;
	private TextView contentText;
	private TextView dateText;
	private TextView orgText;
	private TextView publishNameText;
	private Button exitButton;
	private String id;
	private SysMessageService sysService;
	private List<Map<String, String>> list;
	App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, since Android rejects it
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_item_content);
		init();
		id = getIntent().getStringExtra("ID");
		// The application must be read before getData runs, because the query takes the agent code
		// from it.
		app = (App) getApplication();
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SysMessageContentAcitvity.this.finish();
			}
		});
		sysService = new SysMessageService(app);
		list = getData(id);
		showData();
	}

	private void init() {
		titleText = (TextView) findViewById(R.id.message_item_content_title);
		contentText = (TextView) findViewById(R.id.message_item_content_content);
		dateText = (TextView) findViewById(R.id.message_item_content_date);
		orgText = (TextView) findViewById(R.id.message_item_content_org);
		publishNameText = (TextView) findViewById(R.id.message_item_content_publishName);
		exitButton = (Button) findViewById(R.id.message_item_contentExit);
	}

	private List<Map<String, String>> getData(String id) {
		// Only id and agentCode are set, so the other filter fields stay null.
		QueryForm queryForm=new QueryForm();
		queryForm.setId(id);
		queryForm.setAgentCode(app.getAgent().getAgentCode());
		return sysService.querySysMessage(queryForm);
	}

	private void showData() {
		// Reads the keys title, content, release_time, release_organ and release_user from the
		// first row.
		titleText.setText(list.get(0).get("title"));
		contentText.setText(list.get(0).get("content"));
		dateText.setText(list.get(0).get("release_time"));
		orgText.setText(list.get(0).get("release_organ"));
		publishNameText.setText(list.get(0).get("release_user"));
	}
}
