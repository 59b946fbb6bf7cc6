/*
 * Reads and writes greeting records in the T_GREETING table through one DAO built in the
 * constructor. downloadGreeting replaces the whole table, while updateGreeting writes the given
 * list without clearing it first.
 */
package com.cyderia.esales.client.proposal.service;

import android.content.Context;

import com.cyderia.esales.client.proposal.dao.impl.GreetingDaoImpl;
import com.cyderia.esales.client.proposal.model.Greeting;
import com.cyderia.esales.client.pub.GenericService;

import java.util.List;

public class GreetingService extends GenericService {
	
	public GreetingDaoImpl  greetingDaoImpl;
	
	public GreetingService(Context context) {
		super(context);
		greetingDaoImpl = new GreetingDaoImpl(context);
	}
	
	
	/**
	 * 通过类别获取问候语列表。
	 * @param type
	 * @return
	 */
	public List<Greeting> getSpinnerContent(String type) {
		// Selects only valid rows (is_valid 'Y') of the given type, with the oldest update first.
		String sql="select * from T_GREETING where type=?  and  is_valid='Y'   order by update_time asc" ;
		List<Greeting>  items=greetingDaoImpl.rawQuery(sql, new String[]{type});
		return items;
	}
	
	
	public boolean updateGreeting(List<Greeting> list){
		return  greetingDaoImpl.updateGreetingDB(list);	
	}
	
	public boolean downloadGreeting(List<Greeting> list){
		// The table is emptied before the write, so any row that is not in the list is lost.
		String sql="delete from t_greeting" ;	
		greetingDaoImpl.execSql(sql,null);
		return  greetingDaoImpl.updateGreetingDB(list);	
	}


}
