/*
 * Supplies spinner items for the code list named "relationtoappnt" through a SpinnerService built
 * in the constructor.
 */
package com.cyderia.esales.client.proposal.service;

import android.content.Context;

import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.view.ItemView;

import java.util.List;

public class PersonInfoService extends GenericService {
	
	/**
	 * Built once in the constructor and reused for every lookup.
	 */
	SpinnerService spinnerService;
	
	
	public PersonInfoService(Context context) {
		super(context);
		spinnerService=new SpinnerService(context);
	}
	
	
	

	public List<ItemView> getSpinnerCustomerSpinner(){
		return spinnerService.getContent("relationtoappnt");
	}

	
}
