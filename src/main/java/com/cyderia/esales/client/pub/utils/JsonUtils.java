package com.cyderia.esales.client.pub.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.sql.Timestamp;

import org.json.JSONException;

public class JsonUtils {

	/**
	 * JSON字符串转换为对象
	 * @param jsonclass
	 * @param json
	 * @return
	 */
	public static Object json2Obj(Class jsonclass,String json){
		Object obj=null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		try{

			// Timestamp fields are read through TimestampTypeAdapter, so the JSON must use the
			// format that adapter expects.
			gsonBuilder.registerTypeAdapter(Timestamp.class, new TimestampTypeAdapter());
			Gson gson = gsonBuilder.create();  
			obj=gson.fromJson(json,jsonclass);
		}catch(JsonParseException e){
			e.printStackTrace();
			// When Gson cannot parse the text, the result comes from the manual fallback, which
			// currently always yields null.
			obj= ParserJSONManual(jsonclass, json);
		}catch(Exception e){
			// Any other failure is logged with the raw JSON text and the method returns null.
			LogUtils.logInfo("JSON", json);
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 手动解析JSON
	 * @param jsonclass
	 * @param json
	 * @return
	 */
	private static Object ParserJSONManual(Class jsonclass,String json){
		return null;
	}

	/**
	 * 对象转换为JSON字符串
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	public static String obj2Json(Object obj) throws JSONException{
		String json=null;
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.registerTypeAdapter(Timestamp.class,new TimestampTypeAdapter());
		Gson gson = gsonb.create();
		try {
			// Any failure while serializing is printed and the method returns null rather than
			// throwing.
			json=gson.toJson(obj);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 对象转换为JSON字符串
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	public static String obj2JsonReplaceSpeciaCharacters(Object obj) throws JSONException{
		String json=null;
		GsonBuilder gsonb = new GsonBuilder();
		// Only String values go through StringTypeAdapter, which turns every double quote into
		// &quot; before output; Timestamps get Gson's default handling here, unlike obj2Json.
		gsonb.registerTypeAdapter(String.class,new StringTypeAdapter());
		Gson gson = gsonb.create();
		try {
			json=gson.toJson(obj);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
