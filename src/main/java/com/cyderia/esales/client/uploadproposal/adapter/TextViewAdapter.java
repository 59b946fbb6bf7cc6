/*
 * Backs a list of proposals, binding each row's map to views by pairing the keys in from with the
 * view ids in to, and gives each row an upload button. A click checks the network and stores the
 * row's appID (from[9]) and appNum (from[2]) in adapter fields. It then checks that the PDF exists
 * and that the number is set, and runs SubmitApplyTask. The task copies the PDF into a folder
 * named after the number, zips that folder, and posts the zip with DES-encrypted agent
 * credentials. After a reply arrives, it deletes the folder and the zip. appID, appNum, pathPDF
 * and pathZIP are shared between the click handler and the task, so a new click before a task ends
 * changes the values that task reads.
 */
package com.cyderia.esales.client.uploadproposal.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.cst.ApplyState;
import com.cyderia.esales.client.apply.response.ApplyResponse;
import com.cyderia.esales.client.apply.service.SubmitApplyService;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.AntZip;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.FileUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.system.utils.Tool;
import com.cyderia.esales.client.view.MessageDialog;
import com.cyderia.fileexplorer.util.AbortionFlag;
import com.cyderia.fileexplorer.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextViewAdapter extends BaseAdapter {
	private String path;
	private String pathPDF;
	private String pathZIP;
	/**
	 * Set from the clicked row just before the task starts, and read by SubmitApplyTask on its
	 * background thread.
	 */
	private String appID;
	private String appNum;
	/**
	 * -1 means no row is highlighted. The value is set through setSelectItem and compared against
	 * each position in getView.
	 */
	private int selectItem = -1;

	private List<Map<String, String>> mData;
	
	/**
	 * from and to are parallel arrays: key from[i] fills the view with id to[i]. from must be at
	 * least as long as to and must have entries at indexes 2 and 9.
	 */
	private String[] from;
	private int[] to;
	private int resource;

	private LayoutInflater mInflater;
	ViewHolder holder=null;
	private Context context;
	private App app;

	public TextViewAdapter(Context context,
			int resource, List<Map<String, String>> mData,
			String[] from, int[] to) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);

		// Save the event data on this adapter
		this.mData = mData;
		this.resource = resource;
		this.from = from;
		this.to = to;
		this.context=context;
		// The context must be an Activity whose Application is App, or this cast throws. The click
		// paths also cast it to ESalesActivity.
		app=(App) ((Activity) context).getApplication();
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

	
		// A new row is inflated and its views are looked up once. A recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			// 列表子项信息集合为null，说明convertView还没有初始化过
			// 读取布局文件
			holder=new ViewHolder();
			holder.view = new View[to.length];
			
			convertView = mInflater.inflate(resource, null);
			
			for (int i = 0; i < to.length; i++) {
				holder.view[i] = convertView.findViewById(to[i]);
			}

			// Set the data for this view.
			convertView.setTag(holder);
		} else {
			// 有数据，重新指向
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder
		for (int i = 0; i < to.length; i++) {
			View v = holder.view[i];
			Object data = mData.get(position).get(from[i]);
			// A missing key is shown as empty text rather than the string "null".
			String text = (data == null ? "" : data.toString());
			if (v instanceof TextView) {

				TextView text1 = (TextView) v;
				// Column 8 holds a state code, which is turned into display text through
				// ApplyState.getState.
				if (i==8) {
					text =ApplyState.getState(text);
				}
				setViewText(text1, text);
				// In the table layout, view 0 is overwritten with a 1-based row number, so
				// position 3 shows "4".
				if (resource == R.layout.uploadproposal_table_item) {

					TextView serialNumber = (TextView) holder.view[0];
					serialNumber.setText(String.valueOf(position+1));
				}
			}
		}
		// The background is set in both branches so that a recycled row does not keep a stale
		// highlight.
		if (position == selectItem) {

			convertView.setBackgroundResource(R.drawable.table_selected_bg);
		} else

			convertView.setBackgroundResource(R.drawable.table_item_bg);

		// A new listener is attached on every bind, so a recycled row's button always uploads the
		// row it currently shows, through the captured final position.
		Button btn =(Button) convertView.findViewById(R.id.item10);

		btn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
			
				if(!Tool.isConnect(context)){
					new MessageDialog(context).show("网络不可用,请检查网络设置", 2);
				}else{
					
					appID   = ((String) mData.get(position).get(from[9]));
					appNum = ((String) mData.get(position).get(from[2]));
					
					getSDPath(appID,appNum);

				}
			}
			
		});
		
		
		return convertView;
	}

	
	
	private void setViewText(TextView v, String text) {
		v.setText(text);
	}

	private final class ViewHolder {
		public View[] view;

	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	
	
	// 检查SD卡、PDF文件和保单号后提交上传
	private void getSDPath(String ID,String Num) {
				
			// Checks run in order: mounted storage, then the PDF at PROPOSAL_PDF_PATH + ID +
			// ".pdf", then a non-empty number. Each failure shows a popup and stops.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
				
				path =Env.PROPOSAL_PDF_PATH+ID+".pdf";
				File pdf= new File(path);
				if(pdf.exists()){
					if(Num==null||Num.equals("")){
						((ESalesActivity)context).startMessagePopupWindow("无保单号！！！", 1);	
					}else {
						new SubmitApplyTask().execute();
					}	
				}else{

					((ESalesActivity)context).startMessagePopupWindow("PDF不存在！！！", 1);	
	
				}

			
			} else {
				((ESalesActivity)context).startMessagePopupWindow("SD不可用！！！", 1);	
			}
		
	}

	
	private class SubmitApplyTask extends AsyncTask<Void, Void, ApplyResponse> {


		@Override
		protected void onPreExecute() {
			// The progress dialog opens on the UI thread and is closed in onPostExecute.
			ESalesActivity.startProgressDialog("请稍候", context, null);

			super.onPreExecute();
		}

		@Override
		protected ApplyResponse doInBackground(Void... params) {
	
			ApplyResponse resp = null;
			try {
				
				File destinationDir = new File(Env.PROPOSAL_PDF_PATH+appNum);
				 pathPDF = Env.PROPOSAL_PDF_PATH+appNum;
				 File srcFile = new File(Env.PROPOSAL_PDF_PATH+appID+".pdf");
				 // The source file is registered first and then pasted into destinationDir, so
				 // these two calls must stay in this order.
				 if(srcFile.exists()){
				 	LogUtils.logInfo("KT","pdf=========="+Env.PROPOSAL_PDF_PATH+appID+".pdf");
			      	if(!destinationDir.exists()){
				      	destinationDir.mkdirs();
			      	}
				    Util.setPasteSrcFile(srcFile, 0);
		         	Util.paste(0,destinationDir,new AbortionFlag());
				 }else{
					LogUtils.logInfo("KT", "pdf不存在");
				 }
				 
				Map<String, String> postParams = new HashMap<String, String>();
				// Agent code and password are sent only after passing through DES.encryptDES.
				postParams.put("agentCode",DES.encryptDES(app.getAgent().getAgentCode()));//代理人编码
				postParams.put("pwd",DES.encryptDES(app.getAgent().getPassword()));
				postParams.put("clientType", "01");
				postParams.put("applyNo", appNum);
				SubmitApplyService s=new SubmitApplyService();
			    AntZip antZip=new AntZip();
			    File file=new File(Env.PROPOSAL_PDF_PATH+appNum);
				String path2=Env.PROPOSAL_PDF_PATH+appNum+".zip";
				
				// When zipping fails, pathZIP keeps its earlier value (null on the first run), but
				// path2 is still submitted.
				if (antZip.doZip(file.getAbsolutePath(), path2)) {
					pathPDF=Env.PROPOSAL_PDF_PATH+appNum;
					pathZIP=path2;
				} else
					LogUtils.logInfo("KT", "压缩失败");

				
				String applyJson = s.submitApply("http://app-server.example:8080/proposalController.do?method=uploadProposalsFile", path2,
						appNum+".zip", postParams);
				// Any exception during the copy, zip or submit leaves resp null, which
				// onPostExecute treats as no reply.
				resp=(ApplyResponse)JsonUtils.json2Obj(ApplyResponse.class,applyJson);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return resp;
		}
		@Override
		protected void onPostExecute(ApplyResponse result) {
			super.onPostExecute(result);
			LogUtils.logInfo("xqd", "result...."+result);
			ESalesActivity.stopProgressDialog();
			// With no reply, nothing is deleted, so the copied folder and the zip stay on disk.
			if (result==null) {
				LogUtils.logInfo("KT=======", "result is null");
			} else {
				// The server reply must carry at least one errorMessage, because its first entry
				// is logged and shown to the user.
				LogUtils.logInfo("KT=======", result.errorMessage[0]);
				ESalesActivity escalesActivity=(ESalesActivity) TextViewAdapter.this.context;
				escalesActivity.startMessagePopupWindow(result.errorMessage[0], 1);
				// pathPDF names the copied folder for appNum, so the original PDF named by appID
				// is not deleted.
				File pdf = new File(pathPDF);
				if (pdf.exists()) {
					FileUtils.deleteFile(pdf);
				}
				
				if (pathZIP != null) {
					File zip= new File(pathZIP);
					if(zip.exists())
						FileUtils.deleteFile(zip);
				}
			}		
			
		}
	}

}
