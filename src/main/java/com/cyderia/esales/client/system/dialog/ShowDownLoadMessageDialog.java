/*
 * A modal dialog showing one status row per download type while downloads run. The constructor
 * builds the rows: an optional main-database row under key "00", then one row for each value of
 * the given map. Each row is indexed in map by its type code. The two synchronized setMessage
 * overloads change a row by status code: 1 start, 2 progress (record overload only), 3 finished, 4
 * failed. A failure clears isDataSuccess. The sure button is hidden until showButton. Pressing it
 * sends message 1000 with isDataSuccess to the handler from setHandler, so setHandler must be
 * called first.
 */
package com.cyderia.esales.client.system.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.cst.DownloadContentType;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.utils.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示各项下载内容进度的dialog
 *
 */
public class ShowDownLoadMessageDialog extends Dialog {
	/**
	 * Maps a type code to its row views; setMessage ignores codes that have no row.
	 */
	private Map<String,Holder> map = new HashMap<String,Holder>();	
	private Handler handler ;
	/**
	 * Starts true and is set false only by status 4 on an existing row. Nothing resets it, so a
	 * single failure marks the whole batch as failed.
	 */
	private boolean isDataSuccess = true ;
	
	public ShowDownLoadMessageDialog(Context context,Map<String,String> list,boolean isUpdateMainDb) {
		super(context, R.style.dialog);
		LogUtils.logError(ShowDownLoadMessageDialog.class,"isDataSuccess>>>构造函数"+isDataSuccess);
		setContentView(R.layout.system_download_show_message);
		setCanceledOnTouchOutside(false);//点击窗体区域之外,不消失
		// INVISIBLE keeps the button's space in the layout until showButton reveals it.
		findViewById(R.id.system_download_sure).setVisibility(View.INVISIBLE);
		findViewById(R.id.system_download_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.logError(ShowDownLoadMessageDialog.class,"isDataSuccess>>>"+isDataSuccess);
				Message msg = new Message() ;
				msg.what = 1000 ;
				// The boolean is autoboxed into obj for the handler to read.
				msg.obj =  isDataSuccess;
				handler.sendMessage(msg);
				ShowDownLoadMessageDialog.this.dismiss();
			}
		});
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.system_message_linearlayout);
		Holder holder ;
		View view ;	
		LayoutInflater inflater;
		//判断是否要更新主数据库
		if(isUpdateMainDb){
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.progress_dialog_system, null, false);
			holder = new Holder();
			linearLayout.addView(view);
			holder.imageView = (ImageView)view.findViewById(R.id.system_loadingImageView);
			holder.textView = (TextView)view.findViewById(R.id.system_id_tv_loadingmsg);
			holder.fileSizeView =  (TextView)view.findViewById(R.id.system_id_tv_file_size);
			holder.loadingSizeView =  (TextView)view.findViewById(R.id.system_id_tv_loading_size);
			holder.imageView.setVisibility(View.INVISIBLE);
			// The fixed code "00" is both the label lookup and the map key that setMessage uses
			// for this row.
			holder.textView.setText(DownloadContentType.getTypeName("00")+"正在等待下载");
			map.put("00", holder);
		}
		if(list!=null){
			// Keys of list are ignored; each value is a type code. A repeated value adds a second
			// row but replaces the first one's entry in map, so only the newest row gets updates.
			for (Map.Entry<String, String> value: list.entrySet()) {		
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.progress_dialog_system, null, false);
				holder = new Holder();
				linearLayout.addView(view);
				holder.imageView = (ImageView)view.findViewById(R.id.system_loadingImageView);
				holder.textView = (TextView)view.findViewById(R.id.system_id_tv_loadingmsg);
				holder.fileSizeView =  (TextView)view.findViewById(R.id.system_id_tv_file_size);
				holder.loadingSizeView =  (TextView)view.findViewById(R.id.system_id_tv_loading_size);
				// The spinner image stays hidden until status 1 shows it.
				holder.imageView.setVisibility(View.INVISIBLE);
				holder.textView.setText(DownloadContentType.getTypeName(value.getValue())+"正在等待下载");
				map.put(value.getValue(), holder);
			}
		}
	}
	public void showButton(){
		findViewById(R.id.system_download_sure).setVisibility(View.VISIBLE);
	}
	/**
	 * This overload has no progress case (2), so progress can only be shown through the
	 * DownloadRecord overload; failure text appends the given errorCode.
	 */
	public synchronized void setMessage(String downloadtype,int type,String errorCode){
		switch (type) {
			case 1:
				if(map.get(downloadtype)!=null){
					map.get(downloadtype).imageView.setVisibility(View.VISIBLE);
					map.get(downloadtype).textView.setText(DownloadContentType.getTypeName(downloadtype)+"开始更新");
					map.get(downloadtype).textView.setTextColor(getContext().getResources().getColor(R.color.c_7a0202));
				}
				break;
			case 3:
				if(map.get(downloadtype)!=null){
					map.get(downloadtype).imageView.setVisibility(View.INVISIBLE);
					map.get(downloadtype).textView.setText(DownloadContentType.getTypeName(downloadtype)+"更新成功");
					map.get(downloadtype).textView.setTextColor(Color.GREEN);
				}
				break;
			case 4:
				if(map.get(downloadtype)!=null){
					isDataSuccess = false ;
					LogUtils.logError(ShowDownLoadMessageDialog.class,"isDataSuccess>>>1111111111111"+isDataSuccess);
					map.get(downloadtype).imageView.setVisibility(View.INVISIBLE);
					map.get(downloadtype).textView.setText(DownloadContentType.getTypeName(downloadtype)+"更新失败:"+errorCode);
					map.get(downloadtype).textView.setTextColor(Color.RED);
				}
				break;
			default:
				break;
		}
	}	
	
	
	/**
	 * Same status codes as the String overload, but the type, sizes, completion and message all
	 * come from the record.
	 */
	public synchronized void setMessage(DownloadRecord dowloadRecord,int type){
		switch (type) {
			case 1:
				if(map.get(dowloadRecord.getDownloadType())!=null){
					map.get(dowloadRecord.getDownloadType()).imageView.setVisibility(View.VISIBLE);
					map.get(dowloadRecord.getDownloadType()).textView.setText(DownloadContentType.getTypeName(dowloadRecord.getDownloadType())+"开始更新");
					map.get(dowloadRecord.getDownloadType()).textView.setTextColor(getContext().getResources().getColor(R.color.c_7a0202));
				}
				break;
			case 2:
				if(map.get(dowloadRecord.getDownloadType())!=null){
					map.get(dowloadRecord.getDownloadType()).textView.setText(DownloadContentType.getTypeName(dowloadRecord.getDownloadType())+"更新中");
					map.get(dowloadRecord.getDownloadType()).textView.setTextColor(getContext().getResources().getColor(R.color.c_7a0202));
					// A zero file size skips the percentage, which avoids dividing by zero and
					// leaves the size texts unchanged.
					if(dowloadRecord.getFileSize().intValue()!=0){
						double fileSize = dowloadRecord.getFileSize().intValue();
						double comSize = dowloadRecord.getComplete();
						// For 512 of 2048 bytes the ratio is 0.25 before NumberUtils.round; the
						// result is multiplied by 100 and cast to int for display.
						double per = NumberUtils.round(comSize/fileSize);
						map.get(dowloadRecord.getDownloadType()).loadingSizeView.setText("已下载"+(int)(per*100)+"%");
						map.get(dowloadRecord.getDownloadType()).fileSizeView.setText("文件大小："+Tool.formatFileSize(dowloadRecord.getFileSize().intValue()));
					}
				}
				break;
			case 3:
				if(map.get(dowloadRecord.getDownloadType())!=null){
					map.get(dowloadRecord.getDownloadType()).imageView.setVisibility(View.INVISIBLE);
					map.get(dowloadRecord.getDownloadType()).textView.setText(DownloadContentType.getTypeName(dowloadRecord.getDownloadType())+dowloadRecord.getMessage());//更新成功/下载失败
					// A null error code or "200" colours the row green, any other code red. Unlike
					// status 4, this case never clears isDataSuccess.
					if(dowloadRecord.getErrorCode() == null){
						map.get(dowloadRecord.getDownloadType()).textView.setTextColor(Color.GREEN);
					}else if(dowloadRecord.getErrorCode().equals("200")){	
						map.get(dowloadRecord.getDownloadType()).textView.setTextColor(Color.GREEN);
					}else{
						map.get(dowloadRecord.getDownloadType()).textView.setTextColor(Color.RED);
					}
					if(dowloadRecord.getFileSize().intValue()!=0){
						// Shows 100% whatever the record's completed count is, as long as the file
						// size is nonzero.
						map.get(dowloadRecord.getDownloadType()).loadingSizeView.setText("已下载100%");
						map.get(dowloadRecord.getDownloadType()).fileSizeView.setText("文件大小："+Tool.formatFileSize(dowloadRecord.getFileSize().intValue()));
						
					}
				}
				break;
			case 4:
				// Also reports partial progress, so the row shows how far the download got before
				// it failed.
				if(map.get(dowloadRecord.getDownloadType())!=null){
					isDataSuccess = false ;
					LogUtils.logError(ShowDownLoadMessageDialog.class,"isDataSuccess>>>22222222222"+isDataSuccess);
					map.get(dowloadRecord.getDownloadType()).imageView.setVisibility(View.INVISIBLE);
					map.get(dowloadRecord.getDownloadType()).textView.setText(DownloadContentType.getTypeName(dowloadRecord.getDownloadType())+"更新失败:"+dowloadRecord.getMessage());
					map.get(dowloadRecord.getDownloadType()).textView.setTextColor(Color.RED);
					if(dowloadRecord.getFileSize().intValue()!=0){
						double fileSize = dowloadRecord.getFileSize().intValue();
						double comSize = dowloadRecord.getComplete();
						double per = NumberUtils.round(comSize/fileSize);
						map.get(dowloadRecord.getDownloadType()).loadingSizeView.setText("已下载"+(int)(per*100)+"%");
						map.get(dowloadRecord.getDownloadType()).fileSizeView.setText("文件大小："+Tool.formatFileSize(dowloadRecord.getFileSize().intValue()));
					}
				}
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		LogUtils.logDebug(getClass(), "禁用后退键，不允许删除");	
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	/**
	 * Views of one inflated progress_dialog_system row, kept so updates skip repeated findViewById
	 * calls.
	 */
	private class Holder{
		public ImageView imageView ;
		public TextView textView ;
		public TextView fileSizeView ;
		public TextView loadingSizeView ;
	}
	
	
}
