/*
 * Fills a bank selection spinner and forwards bank name and bank-existence lookups to two data
 * access objects. The constructor builds both DAOs from the given context and keeps it.
 * setSpinnerContent casts that same context to an Activity to reach the App and its agent, so the
 * service must be built with an Activity context before the spinner is filled.
 */
package com.cyderia.esales.client.apply.service;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.dao.impl.BankDaoImpl;
import com.cyderia.esales.client.apply.dao.impl.BankIsExistDaoImpl;
import com.cyderia.esales.client.apply.vo.BankItem;
import com.cyderia.esales.client.apply.vo.BankItemDetail;
import com.cyderia.esales.client.pub.GenericService;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人开户银行Service
 */
public class BankService extends GenericService {
	
	private BankDaoImpl bankImpl;
	
	private BankIsExistDaoImpl bankIsexistImpl;
	
	private Context context;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public BankService(Context context) {
		super(context);
		bankImpl = new BankDaoImpl(context);
		bankIsexistImpl = new BankIsExistDaoImpl(context);
		this.context = context;
	}
	
	/**
	 * 设置银行下拉框
	 * @param spinner
	 */
	public void setSpinnerContent(Spinner spinner) {
		App app = (App)((Activity)context).getApplication();
		// The lookup condition is the current agent's organ id; it may be null, which the
		// isNotNull checks below guard against.
		String condition = app.getAgent().getOrganId();
		// The organ id is cut to its first six characters; an id shorter than six is kept
		// whole.
		if(isNotNull(condition)) {
			condition = condition.substring(0, Math.min(6, condition.length()));
		}
		List<BankItem> list = bankImpl.getSpinnerContent(condition);
		// When the six-character prefix gives a null or empty list, the query is retried with a
		// four-character prefix. For example, the id "1234567" is tried first as "123456" and then
		// as "1234".
		if(isNotNull(condition) && (list == null || (list != null && list.isEmpty()))) {
			condition = condition.substring(0, Math.min(4, condition.length()));
			list = bankImpl.getSpinnerContent(condition);
		}
		// A null result becomes an empty list so the placeholder below can still be inserted.
		if(list == null) {
			list = new ArrayList<BankItem>();
		}
		// The placeholder with an empty key goes at index 0, so the spinner's first entry stands
		// for no choice made.
		BankItem fristItem = new BankItem();
		fristItem.setKey("");
		fristItem.setValue("请选择...");
		list.add(0, fristItem);
		ArrayAdapter<BankItem> adapter = new ArrayAdapter<BankItem>(context, R.layout.simple_spinner_item, list);
		spinner.setAdapter(adapter);
	}
	
	/**
	 *  通过上级银行行号查询银行名称
	 * 
	 * @param bankCode
	 * @return
	 */
	public String findBankNameByCode(String bankCode) {
		return bankImpl.findBankName(bankCode);
	}
	/**
	 * 通过银行编码查询银行名称简写
	 * @param bankCode
	 * @return
	 */
	public String findBankShortName(String bankCode) {
		return bankImpl.findBankShortName(bankCode);
	}
	/**
	 * 通过银行编码查询银行名称是否存在
	 * @param bank_code
	 * @param account_type
	 * @return
	 */
	public List<BankItemDetail> findBankExistByCode(String bank_code,String account_type) {
		return bankIsexistImpl.findBankExist(bank_code,account_type);
	}
	
	
}
