/*
 * Holds S_CommissionVo rows for WageResponseVo.xylists. The field is typed ArrayList, so
 * setCommissionList accepts no other List implementation.
 */
package com.cyderia.esales.client.schedule.response;

import java.util.ArrayList;

public class S_CommissionWrapperVO {

	private ArrayList<S_CommissionVo> commissionList;

	public ArrayList<S_CommissionVo> getCommissionList() {
		return commissionList;
	}

	public void setCommissionList(ArrayList<S_CommissionVo> commissionList) {
		this.commissionList = commissionList;
	}
	
}
