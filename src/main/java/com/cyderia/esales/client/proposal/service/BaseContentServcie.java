/*
 * Passes a list of base content records to a data-access object for saving and reports whether
 * that call succeeded.
 */
package com.cyderia.esales.client.proposal.service;

import android.content.Context;

import com.cyderia.esales.client.proposal.dao.impl.BaseContentDaoImpl;
import com.cyderia.esales.client.proposal.model.BaseContent;
import com.cyderia.esales.client.pub.GenericService;

import java.util.List;

public class BaseContentServcie extends GenericService {
	BaseContentDaoImpl baseContentDaoIntent ;
	public BaseContentServcie(Context context) {
		super(context);
	}

	/**
	 * 更新basecontent list
	 * @param list
	 * @return
	 */
	public boolean CommintUpdateContent(List<BaseContent> list){
		// The DAO is rebuilt on each call, and the field only keeps the latest one.
		baseContentDaoIntent = new BaseContentDaoImpl(context);
		return baseContentDaoIntent.CommintUpdateContent(list);
	}
}
