/*
 * Queries a customer's policies from the server and reshapes policy data for display.
 * queryCustomerConts posts the agent's credentials and the customer number through a RequestTask,
 * which reports to the caller's RequestListener. Failures while building the request go as a
 * Message to errorMessageHandler, which shows a dialog through handleException. object2Map and
 * CustomerCont2Json turn ID-type codes into descriptions with CodeTable, using the context held in
 * a static field.
 */
package com.cyderia.esales.client.customer.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.customer.model.CustomerCont;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.exception.NetException;
import com.cyderia.esales.client.view.ErrorMessageDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerContService extends GenericService {

	private App app;
	/**
	 * Static, so each new instance replaces it; the static object2Map also reads it for its
	 * CodeTable lookup.
	 */
	private static Context context;
	
	/**
	 * Created without a Looper, so it runs on the thread that built the service; msg.obj is cast
	 * to Exception, so only exceptions may be sent here.
	 */
	private Handler errorMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			handleException((Exception) msg.obj, "查询出错，请重试");
		}
	};

	public void queryCustomerConts(String customerNo, RequestListener requestListener) {
		// Any exception thrown while building or starting the request is caught below and shown as
		// a dialog.
		try {
			PubURL pubUrl = new PubURL();
			pubUrl.setUrl("http://service.example:8080/customerController.do");

			Map<String, String> params = new HashMap<String, String>();
			params.put("method", "queryCustomerConts");
			params.put("agentCode", app.getAgent().getAgentCode());
			params.put("pwd", app.getAgent().getPassword());
			params.put("customerNo", customerNo);
			pubUrl.setPostData(params);
			
			new RequestTask(context, requestListener, true, null, null).execute(pubUrl);
		} catch (Exception e) {
			Message msg = new Message();
			msg.obj = e;
			errorMessageHandler.sendMessage(msg);
			e.printStackTrace();
		}
	}
	
	public void handleException(Exception exception,String exceptionName){
		// Chooses the dialog title and text by exception type; any other type shows exceptionName
		// as its message.
		if(exception instanceof NetException) {
	        new ErrorMessageDialog(context,"网络异常").setMessage("网络不可用，请检查");
	    } else if(exception instanceof ConnectException) {
	        new ErrorMessageDialog(context,"连接异常").setMessage("网络不可用，请检查");
	    } else if(exception instanceof SocketTimeoutException){
	        new ErrorMessageDialog(context,"连接超时").setMessage("请求服务超时");
	    } else {
	        ErrorMessageDialog messageDialog = new ErrorMessageDialog(context,"其他异常");
	        messageDialog.setMessage(exceptionName);
	    }
		
	}
	
	public CustomerContService(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.app = (App) ((Activity) context).getApplication();
		CustomerContService.context = context;
	}
	
	public List<Map<String,String>> customerConts2Map(List<CustomerCont> customerConts){
		// Null or empty input gives null, not an empty list, so callers must check for null.
		if(customerConts == null || customerConts.isEmpty()){
			return null;
		}
		int size = customerConts.size();
		List<Map<String,String>> maps = new ArrayList<Map<String,String>>();
		for(int i = 0; i<size;i++){
			maps.add(object2Map(customerConts.get(i)));
		}
		return maps;
	}
	
	
	public static Map<String,String> object2Map(Object obj){
		Map<String,String> map = new HashMap<String,String>();
		Class<?> clz = obj.getClass();
		Field[] fields = clz.getDeclaredFields();
		// Any failure, such as a field with no matching getter, ends the loop, and the map then
		// holds only the entries added before it.
		try {
			for(Field field : fields){
				String name = field.getName();  
		        // Example: field contno becomes getContno. getDeclaredMethod finds only methods
		        // declared on the object's own class.
		        String getMethodName = "get"+name.substring(0, 1).toUpperCase()+name.substring(1, name.length());  
	            Method getMethod = clz.getDeclaredMethod(getMethodName);  
	            //执行get方法返回一个Object  
	            Object object = getMethod.invoke(obj); 
	            // A null result becomes an empty string, and a list such as lcpol becomes its
	            // toString text.
	            String value = object != null?object.toString():"";
	            // Only the two ID-type fields are translated from code to idtype description.
	            if(!StringUtils.isNullOrEmpty(name) && (name.equals("appntIdType")||name.equals("insuredIdType"))){
	            	value = CodeTable.getCodeDescByCode(context, value, "idtype");
	            }
	            map.put(name,value);  
			}
		} catch (Exception e) {
			e.getMessage();
		}
		
		return map;
	}
	
	public String CustomerCont2Json(String customerCont){
		// Starts as the input, so on a JSONException the text comes back unchanged; edits made
		// before the failure are lost because the string is rebuilt only at the end.
		String tempJson = customerCont;
		try {
			JSONObject customerContObj = new JSONObject(customerCont);
			String appntIdType = customerContObj.optString("appntIdType");
			customerContObj.put("appntIdType",CodeTable.getCodeDescByCode(context, appntIdType, "idtype"));
			String insuredIdType = customerContObj.optString("insuredIdType");
			customerContObj.put("insuredIdType",CodeTable.getCodeDescByCode(context, insuredIdType, "idtype"));
			// lcpol must exist, and each entry needs payintv, years and, unless paid in one sum,
			// payyears; otherwise getJSONArray or getString throws and the original text is
			// returned.
			JSONArray array = customerContObj.getJSONArray("lcpol");
			int size = array.length();
			for(int i =0 ;i<size;i++){
				JSONObject obj = (JSONObject) array.get(i);
				String payintv = obj.getString("payintv");
				String years = obj.getString("years");
				String payyears;
				// Example: payintv "一次交清" sets payyears to that same text; otherwise payyears "20"
				// becomes "20年".
				if(payintv != null && payintv.equals("一次交清")){
					payyears = "一次交清";
				} else {
					payyears = obj.getString("payyears") + "年";
				}
				obj.put("payyears", payyears);
				// years "1000" is shown as "终身" and yearsflag is cleared; any other value is left
				// as it is.
				if(years !=null && years.equals("1000")){
					years = "终身";
					obj.put("yearsflag", "");
					obj.put("years", years);
				}
			}
			tempJson = customerContObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tempJson;
	}
	
}
