/*
 * Manages the T_TOOLSBOX table of tools through ToolsDaoImpl and turns server JSON into rows or
 * list maps. check() is the shared decision point: it looks up a tool by name and compares
 * versions as floats. saveToolsJson2Obj uses that result to choose between insert and update, and
 * parseObj2List attaches it to each list item as a status flag. Every SQL statement is built by
 * concatenation, and each value first passes through escapeSql.
 */
package com.cyderia.esales.client.tools.service;

import android.content.Context;

import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.tools.dao.impl.ToolsDaoImpl;
import com.cyderia.esales.client.tools.model.Tools;
import com.cyderia.esales.client.tools.response.ToolsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ToolsService extends GenericService{
	
	private ToolsDaoImpl toolsDao;
	
	
	public ToolsService(Context context) {
		super(context);
		this.context=context;
		toolsDao = new ToolsDaoImpl(context);
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubling single quotes keeps a value inside its SQL literal, so O'Neil is written as
		// 'O''Neil'. A null value stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 
	 * 从db中查询出所有的工具
	 *@return 返回一组工具信息
	 */
	public List<Tools> findAllTools(){
		String sql="select * from T_TOOLSBOX";
		return toolsDao.rawQuery(sql, null);
	}
	
	
	
	/**
	 * Returns the first row whose NAME matches exactly, or null when the query returns null or no
	 * rows.
	 */
	public Tools findToolsByName(String name){
		
		String sql="select * from T_TOOLSBOX"+"  where  NAME='"+escapeSql(name)+"'";
		List<Tools> list=toolsDao.rawQuery(sql, null);
		if(list!=null&&!list.isEmpty()){
			Tools tool=list.get(0);
			return tool;
		}else{
			return null;
		}
		
	}
	
	
	
	/**
	 * 将工具的json对象转换成obj
	 * @param jsonStr
	 * @return  返回一组工具
	 */
	ToolsResponse parseJson2Obj(String jsonStr){
		ToolsResponse resp=(ToolsResponse)JsonUtils.json2Obj(ToolsResponse.class, jsonStr);
		return resp;
		
	}
	
    /**
     * Parses one Tools object, inserts it when check gives 0, updates it when check gives 2, and
     * leaves it alone when check gives 1. It returns true in all three cases and false only when
     * parsing yields null.
     */
    public boolean saveToolsJson2Obj(String jsonStr){

    	boolean b=false;
    	Tools tool=(Tools)JsonUtils.json2Obj(Tools.class, jsonStr);
       	if(tool!=null){
		     // 判断db中是否存在
			int flag =check(tool.getName(), tool.getVersion());
			if(flag==0){
			     toolsDao.insert(tool);
		
			}else if(flag==2){
				updateTool(tool);
			}
				b=true;
		}
    	return b;
    	
    }
	
    /**
	 * 
	 * 查询工具列表json to List
	 * @param jsonStr
	 * @return  list   map数据格式
	 */
	public List<Map<String, Object>> parseObj2List(String jsonStr){
		ToolsResponse resp=parseJson2Obj(jsonStr);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// Items are built only when errorCode is "200". Any other code, or a null response, gives
		// an empty list.
		if(resp!=null&&resp.errorCode.equals("200")){
			
			Tools[] tools=resp.getToolsList();
			if(tools!=null){
				for(Tools tool:tools){
					
					LogUtils.logDebug(ToolsService.class,"Code>>"+tool.getName());
				
				     // 判断db中是否存在
					int flag =check(tool.getName(), tool.getVersion());
					
					LogUtils.logDebug(ToolsService.class,"flag>>"+flag);
					
					
					Map<String, Object> map = new HashMap<String, Object>();
					try {
						// The tool's full JSON is stored under "code". If serialization fails,
						// that key is left out and the other keys are still filled.
						map.put("code", JsonUtils.obj2Json(tool));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					map.put("loge", tool.getLogo());
					map.put("name", tool.getName());
					map.put("desc", tool.getDesc());
					map.put("flag",flag);
					
					map.put("size",tool.getSize());
					map.put("version",tool.getVersion());
					data.add(map);
				}
			}
			
		}
		
		return data;
	}
	
	/* 判断数据库中是否有数据，以及版本
	 * @param name
	 * @param version
	 * @return 0表示没有这个数据需要下载，1表示不需要下载，2表示需要更新
	 */
	public  int check(String name ,String version) {
		String isExist = "select * from T_TOOLSBOX"+" where NAME ='" + escapeSql(name) + "'";
		List<Tools> tools=toolsDao.rawQuery(isExist, null);
		
		if(tools!=null&&tools.size()>0){
			Tools tool=tools.get(0);
			if(Float.valueOf(version)>Float.valueOf(tool.getVersion())){
				  return 2;
			}else
				return 1;
		}else{
			return 0;
		}
	  
	}
	
	/**
	 * 
	 * 按名称更新工具
	 * @param tool
	 * @return  返回是否成功
	 */
	public boolean updateTool(Tools tool){
		String name=tool.getName();
		String version=tool.getVersion();
		String desc=tool.getDesc();
		String entry=tool.getEntry();
		
		// Only version, desc and entry are rewritten, and every row with that name is changed.
		String sql="update t_toolsbox set version='"+escapeSql(version)+"',desc='"+escapeSql(desc)+"',entry='"+escapeSql(entry)+"' where name='"+escapeSql(name)+"'";
		return toolsDao.execSql(sql, null);
	}
	
	
	/***
	 * 删除工具
	 * @return
	 */
	public boolean deleteTool(String name,String version){
    	
    	// Removes only rows that match both the name and the exact version text.
    	String sql="delete from  T_TOOLSBOX"+" where NAME ='" + escapeSql(name) + "' and  version='" + escapeSql(version) + "'";
    	boolean ok =toolsDao.execSql(sql, null);
    	return ok;
    }



	 
	
}
