/*
 * A themed dialog that lets the user pick a date, optionally with a 24-hour time, and hands the
 * result to an OnSetListener as a formatted string plus the caller's widget id. The flags and the
 * listener are set first, then show(int) records the widget id, and the views are built in
 * onCreate on the first show. OK builds a Date from both pickers, formats it according to hasTime
 * and closes the dialog; Cancel only closes it.
 */
package com.cyderia.esales.client.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.Date;

/**
 * 自定义日期Dialog
 * 
 *
 */
public class DateDialog extends Dialog {

	private DatePicker datePicker;
	private TimePicker timePicker;
	private OnSetListener onSetListener;
	
	/**
	 * Passed back to the listener unchanged, so one dialog and listener can serve several input
	 * fields.
	 */
	private int widgetId;
	private boolean hasTime = false;
	private boolean hasOnlyTime = false;//只要时间
	
	public DateDialog(Context context) {
		super(context, R.style.date_dialog);
	}

	public DateDialog(Context context, int theme) {
		super(context, R.style.date_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android calls onCreate once, on the first show, so hasTime and hasOnlyTime must be set
		// before that; later changes do not alter picker visibility.
		initDialog();
	}

	public void setListener(OnSetListener onSetListener) {
		this.onSetListener = onSetListener;
	}

	private void initDialog() {
		
		setContentView(R.layout.date);
		getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);

		datePicker = (DatePicker) findViewById(R.id.datePicker);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		LogUtils.logDebug(getClass(),"传过来的ID是："+widgetId);
		
		if(!hasTime){
			timePicker.setVisibility(View.GONE);
		}
		
		if(hasOnlyTime){
			datePicker.setVisibility(View.GONE);
			timePicker.setVisibility(View.VISIBLE);
		}
		
		Date currentDate = DateUtils.getCurrentDate();

		// Only the hour is preset here; the minute keeps the picker's own default.
		timePicker.setCurrentHour(currentDate.getHours());
		LogUtils.logDebug(getClass(),DateUtils.formatTime(currentDate));
		
		findViewById(R.id.date_dialog_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Date counts years from 1900, hence the subtraction; DatePicker and Date both use
				// zero-based months.
				Date selectedDate = new Date(datePicker.getYear() - 1900,
						datePicker.getMonth(), datePicker.getDayOfMonth());

				int hour = timePicker.getCurrentHour();
				int minute = timePicker.getCurrentMinute();
				
				// Hour and minute are applied even when the time picker is hidden; the format
				// chosen below decides whether they show up.
				selectedDate.setHours(hour);
				selectedDate.setMinutes(minute);
				
				if (onSetListener != null) {
					LogUtils.logDebug(getClass(),DateUtils.formatTime(selectedDate));
					String date;
					// The format depends only on hasTime, so hasOnlyTime set without hasTime still
					// yields a date-only string.
					if(hasTime){
						date = DateUtils.formatTime(selectedDate); // 添加时间格式
					} else {
						date = DateUtils.formatDate(selectedDate);
					}
					
					LogUtils.logDebug(getClass(), "点击了时间确定按钮======"+hasTime+"-----"+date);
					onSetListener.onSetDate(date,widgetId);
				}
				cancel();
			}
		});

		findViewById(R.id.date_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});

	}

	public void show(int widgetId) {
		this.widgetId = widgetId;
		show();
	}
	
	public void setHasTime(boolean hasTime) {
		this.hasTime = hasTime;
	}
	public void setHasOnlyTime(boolean hasOnlyTime){
		this.hasOnlyTime = hasOnlyTime;
	}
	
	public interface OnSetListener{
		void onSetDate(String date,int widgetId);
	}
}
