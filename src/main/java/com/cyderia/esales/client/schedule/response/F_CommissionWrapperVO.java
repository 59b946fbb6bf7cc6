/*
 * Wraps a list of F_CommissionVo rows, which WageResponseVo holds as cylists. The getter and
 * setter share the list without copying it.
 */
package com.cyderia.esales.client.schedule.response;

import java.util.ArrayList;

public class F_CommissionWrapperVO {

	private ArrayList<F_CommissionVo> commissionList;

	public ArrayList<F_CommissionVo> getCommissionList() {
		return commissionList;
	}

	public void setCommissionList(ArrayList<F_CommissionVo> commissionList) {
		this.commissionList = commissionList;
	}
	
	
	
}
