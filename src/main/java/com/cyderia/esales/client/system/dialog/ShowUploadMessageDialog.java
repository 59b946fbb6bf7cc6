/*
 * Shows one status row per upload task, each with a spinner image and a text line, and updates a
 * row when told about its task's progress. Rows are looked up by task type in a map filled at
 * construction, so setMessage only affects types that were in the original list. The close button
 * stays invisible, and back presses and outside touches do nothing, so until showButton is called
 * the user cannot close the dialog.
 */
package com.cyderia.esales.client.system.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.cst.DownloadContentType;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.system.upload.RequestUploadTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowUploadMessageDialog extends Dialog {

	/**
	 * Maps task type to its row's views; a second task with the same type replaces the first
	 * entry, leaving the earlier row on screen but no longer updated.
	 */
	private Map<String, Holder> map = new HashMap<String, ShowUploadMessageDialog.Holder>();

	public ShowUploadMessageDialog(Context context, List<RequestUploadTask> taskList) {

		super(context, R.style.dialog);

		this.setCanceledOnTouchOutside(false);

		this.setContentView(R.layout.system_download_show_message);

		// Hidden at first and revealed by showButton; once visible it dismisses the dialog.
		this.findViewById(R.id.system_download_sure).setVisibility(View.INVISIBLE);

		this.findViewById(R.id.system_download_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		LinearLayout layout = (LinearLayout) this.findViewById(R.id.system_message_linearlayout);

		// A null list yields a dialog with no rows.
		if (taskList != null) {
			for (RequestUploadTask task : taskList) {
				LogUtils.logDebug(ShowUploadMessageDialog.class, "RequestUploadTask===" + task.getType());
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View childview = inflater.inflate(R.layout.progress_dialog_system, null, false);
				Holder holder = new Holder();
				layout.addView(childview);

				holder.imageView = (ImageView) childview.findViewById(R.id.system_loadingImageView);
				holder.textView = (TextView) childview.findViewById(R.id.system_id_tv_loadingmsg);
				// Each row starts with the spinner hidden and a waiting message until setMessage
				// reports progress for its type.
				holder.imageView.setVisibility(View.INVISIBLE);
				holder.textView.setText(DownloadContentType.getTypeName(task.getType()) + "正在等待上传");
				map.put(task.getType(), holder);
			}
		}
	}

	public void showButton() {
		this.findViewById(R.id.system_download_sure).setVisibility(View.VISIBLE);
	}

	public void setMessage(String type, int messageType, String message) {
		// Every known type is first coloured dark red; case 3 then overrides this with green, and
		// an unrecognised messageType changes only the colour.
		if (map.get(type) != null) {
			map.get(type).textView.setTextColor(this.getContext().getResources().getColor(R.color.c_7a0202));
		}
		// Cases 1 and 2 show the spinner, while 3 and 4 hide it; only case 4 appends the message
		// argument to the row text.
		switch (messageType) {
		case 1:
			if (map.get(type) != null) {
				map.get(type).imageView.setVisibility(View.VISIBLE);
				map.get(type).textView.setText(DownloadContentType.getTypeName(type) + "开始上传");
			}
			break;

		case 2:
			if (map.get(type) != null) {
				map.get(type).imageView.setVisibility(View.VISIBLE);
				map.get(type).textView.setText(DownloadContentType.getTypeName(type) + "正在上传");
			}
			break;

		case 3:
			LogUtils.logDebug(this.getClass(), "=========================上传成功=============================" + map.get(type));
			LogUtils.logDebug(this.getClass(), "=========================上传成功=============================" + type);
			if (map.get(type) != null) {
				map.get(type).imageView.setVisibility(View.INVISIBLE);
				LogUtils.logDebug(this.getClass(), "=========================上传成功=============================");
				map.get(type).textView.setTextColor(Color.GREEN);
				map.get(type).textView.setText(DownloadContentType.getTypeName(type) + "上传成功");
			}
			break;

		case 4:
			if (map.get(type) != null) {
				map.get(type).imageView.setVisibility(View.INVISIBLE);
				map.get(type).textView.setTextColor(this.getContext().getResources().getColor(R.color.c_7a0202));
				map.get(type).textView.setText(DownloadContentType.getTypeName(type) + "上传异常" + message);
			}
			break;

		}

	}

	@Override
	public void onBackPressed() {
		LogUtils.logDebug(this.getClass(), "禁用后退键，不允许删除");
	}

	private class Holder {
		public TextView textView;
		public ImageView imageView;

	}
}
