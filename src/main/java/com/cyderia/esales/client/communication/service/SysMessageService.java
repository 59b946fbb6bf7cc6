/*
 * Backs the system-message screen with SQL against t_sys_message: it builds filtered queries from
 * a QueryForm, marks or removes read messages, deletes by id and bulk-inserts new messages, all
 * through one DAO. querySysMessage and findRecordTotalCount share createSql, so the page and the
 * total always use the same filters. Every user-supplied value passes through escapeSql before it
 * is concatenated into the statement text.
 */
package com.cyderia.esales.client.communication.service;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.communication.dao.impl.SysMessageDaoImpl;
import com.cyderia.esales.client.communication.form.QueryForm;
import com.cyderia.esales.client.communication.model.SysMessage;
import com.cyderia.esales.client.pub.GenericService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SysMessageService extends GenericService{
	
	List<Map<String,String>> list;
	private SysMessageDaoImpl sysMessageDao;
	private App app;
	public SysMessageService(App app) {
		super(app);
		this.app=app;
		// The DAO is built from the inherited context, which is only available after super(app)
		// has run.
		sysMessageDao = new SysMessageDaoImpl(context);
	}
	public void deleteReadedMsgs(){
		String sql="delete from t_sys_message where has_read = '";
		
		sql += "Y";
		sql += "'";
		sysMessageDao.execSql(sql, null);
	}
	
	/**
	 * 根据id 删除信息
	 * @param sqlId
	 */
	public void delMessage(long sqlId){
		sysMessageDao.delete(sqlId);
	}
	
	/**
	 * 更改状态为已读
	 * @param id
	 */
	public void updateStatus2Readed(String id){
		String sql="update t_sys_message set has_read = '";
		sql += "Y";
		sql += "' where id = '";
		sql += escapeSql(id);
		sql += "'";
		sysMessageDao.execSql(sql, null);
		
		// After the row is updated, the app's message observer is notified so it can refresh; both
		// the app and the observer may be absent.
		if(app != null && app.getMessageObserver() != null){
			app.getMessageObserver().onNotify();
		}
	}
	
	/**
	 * 保存消息列表
	 * @param list
	 * @return
	 */
	public int saveSysMessage(List<SysMessage> list) {
		
		return this.sysMessageDao.insertList(list);
	}
	
	/**
	 * 消息查询，按接收时间倒序取前10条
	 * scollWay=UP 查询receiveTime之前的消息
	 * scollWay=DOWN 查询receiveTime之后的消息
	 * receiveTime为空时不按接收时间过滤
	 * @param form
	 * @return
	 */
	public List<Map<String,String>> querySysMessage(QueryForm form) {
		String sql = createSql(form);
		// "limit 0,10" means offset 0 and 10 rows, so each call returns the newest ten rows that
		// match the filters.
		sql += " order by receive_time desc limit 0,10";
		List<Map<String,String>>list = this.sysMessageDao.query2MapList(sql, null);
		if (list == null) {
			// A null DAO result becomes an empty list, so callers can iterate without a null
			// check.
			list = new ArrayList<Map<String,String>>();
		}
		
		return list;
	}
	
	public int findRecordTotalCount(QueryForm form) {
		String sql = createSql(form);
		// The total is taken as the size of the full unpaged result, with no order or limit
		// applied.
		List<Map<String,String>> mesList = sysMessageDao.query2MapList(sql, null);
		int recordTotalCount = 0;
		if (mesList != null) {
			recordTotalCount = mesList.size();
		}
		return recordTotalCount;
	}
	private String createSql(QueryForm form) {
		String sql="select * from T_SYS_MESSAGE where agent_code ='";
		sql += escapeSql(form.getAgentCode());
		sql += "' ";
		//消息id不为空
		if ((form.getId()!=null) && !form.getId().equals("")) {
			sql += " and id = '";
			sql += escapeSql(form.getId());
			sql += "'";
		}
		//过滤条件不为空
		if ((form.getKey() != null) && !form.getKey().equals("")) {
			sql += " and (title like '%";
			sql += escapeSql(form.getKey());
			sql += "%' or content like '%";
			sql += escapeSql(form.getKey());
			sql += "%')";
		}
		//消息状态不为空
		if ("Y".equals(form.getHasRead())) {
			sql += " and has_read = '";
			sql += "Y";
			sql += "' ";
		}else if("N".equals(form.getHasRead())){
			sql += " and has_read = '";
			sql += "N";
			sql += "' ";
		}
		//判断当前查询方式是否是上拉查询
		if("UP".equals(form.getScollWay())){
				//receiveTime不为空说明不是第一次查询
				if ((form.getReceiveTime() != null) && !form.getReceiveTime().equals("")) {
					sql += " and receive_time < '";
					sql += escapeSql(form.getReceiveTime());
					sql += "'";
				}
		}
		//判断当前查询方式是否是下拉查询
		if("DOWN".equals(form.getScollWay())){
			//receiveTime不为空说明不是第一次查询
			if ((form.getReceiveTime() != null) && !form.getReceiveTime().equals("")) {
				sql += " and receive_time > '";
				sql += escapeSql(form.getReceiveTime());
				sql += "'";
			}
		}
		
		return sql;
	}
	
	/**
	 * 转义SQL字符串中的单引号
	 */
	private String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its quoted literal, so O'Neil
		// becomes O''Neil; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}
}
